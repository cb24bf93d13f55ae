package com.zenmero.media;

/**
 * AUTO-GENERATED FILE.  DO NOT MODIFY.
 * 资源文件索引
 */
public final class R {
    public static final class style {
        public static final int SeekBarAppTheme = 2131296270;
        public static final int MediaController_Text_Total = 2131296266;
        public static final int MediaController_Text = 2131296265;
        public static final int MediaController_SeekBar2 = 2131296264;
        public static final int MediaController_SeekBar = 2131296263;
    }

    public static final class string {
        public static final int ijkplayer_dummy = 2131165325;
        public static final int giraffe_player_url_empty = 2131165319;
        public static final int can_not_play = 2131165291;
        public static final int small_problem = 2131165450;
        public static final int not_support = 2131165393;
        public static final int app_name = 2131165275;
    }

    public static final class layout {
        public static final int simple_player_controlbar = 2130903354;
        public static final int touch_gesture = 2130903404;
        public static final int simple_video_view = 2130903360;
        public static final int simple_player_list_item = 2130903355;
        public static final int simple_player_topbar = 2130903356;
        public static final int simple_player_touch_gestures = 2130903357;
        public static final int simple_player_view = 2130903358;
        public static final int simple_player_view_player = 2130903359;
        public static final int control_bar = 2130903109;
    }

    public static final class id {
        public static final int app_video_currentTime_full = 2131428510;
        public static final int app_video_seekBar = 2131427676;
        public static final int ijk_iv_rotation = 2131428517;
        public static final int app_video_fullscreen = 2131427674;
        public static final int simple_player_volume_controller = 2131428548;
        public static final int iv_trumb = 2131428538;
        public static final int app_video_currentTime = 2131427675;
        public static final int app_video_brightness = 2131428529;
        public static final int media_controller = 2131428554;
        public static final int app_video_center_box = 2131428523;
        public static final int video_view = 2131428536;
        public static final int app_video_endTime_left = 2131428513;
        public static final int simple_player_select_streams_list = 2131428552;
        public static final int pause_image = 2131428553;
        public static final int app_video_center = 2131428514;
        public static final int app_video_play = 2131427672;
        public static final int app_video_menu = 2131428522;
        public static final int app_video_title = 2131428521;
        public static final int app_video_replay = 2131428539;
        public static final int app_video_endTime_full = 2131428515;
        public static final int simple_player_brightness_controller = 2131428550;
        public static final int app_video_endTime = 2131427677;
        public static final int app_video_brightness_icon = 2131428528;
        public static final int simple_player_settings_container = 2131428546;
        public static final int app_video_finish = 2131428520;
        public static final int app_video_netTie_icon = 2131428543;
        public static final int simple_player_select_stream_container = 2131428551;
        public static final int app_video_loading = 2131428544;
        public static final int app_video_controllbar = 2131427671;
        public static final int app_video_lift = 2131428511;
        public static final int ll_bg = 2131428537;
        public static final int app_video_volume_box = 2131428524;
        public static final int simple_player_volume_controller_container = 2131428547;
        public static final int ll_bottom_bar = 2131427670;
        public static final int app_video_fastForward_box = 2131428531;
        public static final int app_video_brightness_box = 2131428527;
        public static final int app_video_process_panl = 2131427673;
        public static final int app_video_fastForward = 2131428532;
        public static final int simple_player_brightness_controller_container = 2131428549;
        public static final int app_video_speed = 2131428545;
        public static final int play_icon = 2131428419;
        public static final int operation_bg = 2131428530;
        public static final int app_video_fastForward_target = 2131428533;
        public static final int app_video_netTie = 2131428542;
        public static final int simple_player_stream_name = 2131428518;
        public static final int app_video_top_box = 2131428519;
        public static final int app_video_status_text = 2131428540;
        public static final int app_video_fastForward_all = 2131428534;
        public static final int app_video_volume_icon = 2131428525;
        public static final int app_video_volume = 2131428526;
        public static final int app_video_box = 2131428535;
        public static final int app_video_replay_icon = 2131428541;
        public static final int app_video_currentTime_left = 2131428512;
        public static final int app_video_stream = 2131428516;
    }

    public static final class drawable {
        public static final int video_seek_thumb = 2130838607;
        public static final int volume_off_white = 2130838612;
        public static final int simple_player_icon_media_pause = 2130838385;
        public static final int controller_play = 2130837769;
        public static final int scrubber_control_normal_holo = 2130838304;
        public static final int simple_player_bg_normal = 2130838369;
        public static final int center_bg = 2130837735;
        public static final int simple_player_circle_outline_white_36dp = 2130838377;
        public static final int simple_player_iv_rotation = 2130838386;
        public static final int scrubber_progress_horizontal_holo_dark = 2130838308;
        public static final int simple_player_control_pressed_holo = 2130838381;
        public static final int scrubber_background_holo = 2130838301;
        public static final int scrubber_control_selector_holo = 2130838306;
        public static final int simple_player_secondary_holo = 2130838390;
        public static final int simple_player_progress_horizontal_holo_dark = 2130838389;
        public static final int scrubber_control_pressed_holo = 2130838305;
        public static final int video_list_full_screen = 2130838594;
        public static final int center_play = 2130837737;
        public static final int brightness_white = 2130837667;
        public static final int center_pause = 2130837736;
        public static final int simple_player_primary_holo = 2130838388;
        public static final int play_circle = 2130838259;
        public static final int scrubber_track_holo_dark = 2130838310;
        public static final int simple_player_bg_pressed = 2130838370;
        public static final int video_seekbar_style = 2130838608;
        public static final int qcloud_player_icon_audio_vol_mute = 2130838279;
        public static final int simple_player_chevron_left_white_36dp = 2130838376;
        public static final int simple_player_control_selector_holo_dark = 2130838382;
        public static final int btn_bg_pressed = 2130837676;
        public static final int simple_player_control_normal_holo = 2130838380;
        public static final int scrubber_primary_holo = 2130838307;
        public static final int btn_bg_normal = 2130837675;
        public static final int simple_player_control_focused_holo = 2130838379;
        public static final int qcloud_player_icon_brightness = 2130838280;
        public static final int simple_player_control_disabled_holo = 2130838378;
        public static final int video_list_small_screen = 2130838597;
        public static final int volume_up_white = 2130838613;
        public static final int simple_player_brightness_6_white_36dp = 2130838371;
        public static final int simple_player_track_holo_dark = 2130838392;
        public static final int controller_pause = 2130837768;
        public static final int scrubber_secondary_holo = 2130838309;
        public static final int simple_player_stop_white_24dp = 2130838391;
        public static final int simple_player_arrow_white_24dp = 2130838368;
        public static final int scrubber_control_focused_holo = 2130838303;
        public static final int scrubber_control_disabled_holo = 2130838302;
        public static final int simple_player_icon_fullscreen_stretch = 2130838384;
        public static final int simple_player_center_play = 2130838375;
        public static final int simple_player_volume_up_white_36dp = 2130838394;
        public static final int simple_player_icon_fullscreen_shrink = 2130838383;
        public static final int simple_player_menu = 2130838387;
        public static final int simple_player_center_bg = 2130838373;
        public static final int simple_player_volume_off_white_36dp = 2130838393;
        public static final int qcloud_player_icon_audio_vol = 2130838278;
        public static final int simple_player_center_pause = 2130838374;
        public static final int simple_player_btn = 2130838372;
    }

    public static final class color {
        public static final int simple_player_stream_name_playing = 2131362039;
        public static final int Grey_800 = 2131361800;
        public static final int simple_player_stream_name_normal = 2131362038;
        public static final int Grey_400 = 2131361795;
        public static final int Grey_50 = 2131361796;
        public static final int Grey_900 = 2131361801;
        public static final int Grey_100 = 2131361792;
        public static final int Grey_200 = 2131361793;
        public static final int Grey_500 = 2131361797;
        public static final int Grey_600 = 2131361798;
        public static final int ee7470 = 2131361866;
        public static final int Grey_300 = 2131361794;
        public static final int Grey_700 = 2131361799;
    }
}
