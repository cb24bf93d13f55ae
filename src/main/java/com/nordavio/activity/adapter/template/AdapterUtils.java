/*
 * Static helpers that list templates call to fill row views from raw string data: each takes a
 * value (a type code, count, tag, time or title) and target views, then sets visibility and text,
 * sometimes with colored spans. The helpers keep no state of their own and do not depend on each
 * other, except that both donate-count methods pass the count through formatMyCount and then build
 * one digit view per character. Colors come from the App singleton's resources and from
 * StyleManager's night-mode flag. The nested holder classes only group view references so a row's
 * views can be kept and reused; they contain no logic.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.widget.AudioPlayerView;
import com.nordavio.activity.widget.CollectView;
import com.nordavio.activity.widget.DonutProgress;
import com.nordavio.activity.widget.HelpButton;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.activity.widget.ReminderButton;
import com.nordavio.activity.widget.ShareButton;
import com.nordavio.activity.widget.ShareDialog;
import com.nordavio.activity.widget.TwoTipTwoBtnDialog;
import com.nordavio.activity.widget.cycleviewpager.CycleViewPager;
import com.nordavio.base.App;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pdframework.util.StringUtils;
import com.nordavio.pdframework.util.TimeUtils;

/**
 * 模板岀缓存公用方法
 */
public class AdapterUtils {
	/**
	 * 显示标题view
	 * 
	 * @param title_style
	 * @param title
	 * @param titleView
	 */
	public static void showTitleView(String title_style, String title,
			TextView titleView) {
		// Only the exact value "title_style1" gives a single line with an end ellipsis. Any other
		// value, null included, takes the else branch. That branch sets multi-line explicitly, so
		// a reused view that was single-line before is reset.
		if ("title_style1".equals(title_style)) {
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			titleView.setSingleLine(false);
		}
		titleView.setText(title);
	}

	/**
	 * 按类型显示图片、音频、视频标识view
	 * 
	 * @param audio
	 * @param video
	 * @param mediaTimes
	 * @param imgLayout
	 * @param type
	 * @return 是否为音视频
	 */
	public static boolean showTypeView(ImageView audio, ImageView video,
			TextView mediaTimes, View imgLayout, String type) {
		// The method returns true only for "audio_1", "video_1" and "video_3". An unknown or null
		// type falls to the last branch, which shows the image area with every media marker
		// hidden, just as "normal_2" does.
		boolean isMedia = false;
		if ("normal_1".equals(type)) {
			// Only imgLayout is changed here. The audio, video and time views keep whatever
			// visibility they already had, for example from an earlier row that used the same
			// views.
			imgLayout.setVisibility(View.GONE);
		} else if ("normal_2".equals(type)) {
			imgLayout.setVisibility(View.VISIBLE);
			video.setVisibility(View.GONE);
			audio.setVisibility(View.GONE);
			mediaTimes.setVisibility(View.GONE);
		} else if ("audio_1".equals(type)) {
			imgLayout.setVisibility(View.VISIBLE);
			video.setVisibility(View.GONE);
			audio.setVisibility(View.VISIBLE);
			mediaTimes.setVisibility(View.VISIBLE);
			isMedia = true;
		} else if ("video_1".equals(type) || "video_3".equals(type)) {
			imgLayout.setVisibility(View.VISIBLE);
			video.setVisibility(View.VISIBLE);
			audio.setVisibility(View.GONE);
			mediaTimes.setVisibility(View.VISIBLE);
			isMedia = true;
		} else {
			imgLayout.setVisibility(View.VISIBLE);
			video.setVisibility(View.GONE);
			audio.setVisibility(View.GONE);
			mediaTimes.setVisibility(View.GONE);
		}
		return isMedia;
	}

	/**
	 * 显示标题view
	 * 
	 * @param titleView
	 * @param text
	 * @param viewType
	 */
	public static void showTitleView(TextView titleView, final String text,
			String viewType) {
		// Example: text "abc" becomes "话题：abc\n", which is 7 characters. Characters 0..3 (the
		// three-character prefix) get the red span, and 3..7 get the title color. Both branches
		// append "\n". A null text turns into the string "null" through concatenation.
		if ("test".equals(viewType)) {
			String title = "话题：" + text + "\n";
			SpannableStringBuilder spanString = new SpannableStringBuilder(
					title);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.parseColor("#cc3333"));
			ForegroundColorSpan titleSpan = new ForegroundColorSpan(App
					.getInstance().getResources()
					.getColor(R.color.list_news_title_color));
			// The end index 3 is the length of the prefix "话题：". If the prefix text changes, this
			// bound must change with it, or the red span will cover the wrong characters.
			spanString.setSpan(redSpan, 0, 3,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanString.setSpan(titleSpan, 3, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(spanString);
		} else {
			titleView.setText(text + "\n");
		}
	}

	/**
	 * 前缀与正文分色显示
	 * 
	 * @param textView
	 * @param text
	 * @param tips
	 */
	public static void setDifText(TextView textView, final String text,
			final String tips) {
		// tips must be non-null, because its length sets the span bounds. Example: tips "[专题]" (4
		// chars) with text "abc" colors 0..4 as the prefix and 4..7 as the body. An empty text
		// hides the view; a later non-empty text shows it again.
		if (!CheckUtils.isEmptyStr(text)) {
			textView.setVisibility(View.VISIBLE);
			String title = tips + text;
			SpannableStringBuilder spanString = new SpannableStringBuilder(
					title);
			// In night mode the prefix gets a fixed red and the body gets the night title color.
			// Otherwise both colors come from day-theme resources. Either way the span bounds are
			// the same.
			if (StyleManager.getInstance().isNightMode()) {
				ForegroundColorSpan redSpan = new ForegroundColorSpan(
						Color.parseColor("#ea6d6c")); // 红色
				ForegroundColorSpan titleSpan = new ForegroundColorSpan(App
						.getInstance().getResources()
						.getColor(R.color.night_item_title_text_color));
				spanString.setSpan(redSpan, 0, tips.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				spanString.setSpan(titleSpan, tips.length(), title.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan redSpan = new ForegroundColorSpan(App
						.getInstance().getResources().getColor(R.color.daoyu));
				ForegroundColorSpan titleSpan = new ForegroundColorSpan(App
						.getInstance().getResources()
						.getColor(R.color.list_news_title_color));
				spanString.setSpan(redSpan, 0, tips.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				spanString.setSpan(titleSpan, tips.length(), title.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(spanString);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 评论数
	 * 
	 * @param comment_count
	 * @param countView
	 */
	public static void showCommentCountView(final String comment_count,
			TextView countView) {
		// The value is formatted first, and the check runs on the formatted result. The view is
		// hidden when that result is empty or exactly "0".
		String count = StringUtils.formatCommentCount(comment_count);
		if (CheckUtils.isNoEmptyStr(count) && !"0".equals(count)) {
			countView.setVisibility(View.VISIBLE);
			countView.setText("" + count);
			// The comment icon is set again on every visible call, so a reused view always shows
			// it on the left.
			countView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.newstem_comment, 0, 0, 0);// 设置图标
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示参与数
	 * 
	 * @param join_count
	 * @param layout
	 * @param joinView
	 */
	public static void showJoinCountView(String join_count, ViewGroup layout,
			TextView joinView) {
		// The check compares the raw string, so only the exact text "0" hides the row. The number
		// is shown unformatted, and visibility is set on the enclosing layout, not on joinView.
		if (CheckUtils.isNoEmptyStr(join_count) && !"0".equals(join_count)) {
			layout.setVisibility(View.VISIBLE);
			joinView.setText(join_count);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示有用数
	 * 
	 * @param like_count
	 * @param likeView
	 */
	public static void showLikeView(String like_count, TextView likeView) {
		// The check uses the raw string, but the view shows the value after
		// CommonUtils.getNumberFormat.
		if (CheckUtils.isNoEmptyStr(like_count) && !"0".equals(like_count)) {
			likeView.setVisibility(View.VISIBLE);
			likeView.setText(CommonUtils.getNumberFormat(like_count));
		} else {
			likeView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示参与数和评论数相同view
	 * 
	 * @param join_count
	 * @param layout
	 * @param joinView
	 */
	public static void showJoinCountSameCommentCount(String join_count,
			ViewGroup layout, TextView joinView) {
		if (CheckUtils.isNoEmptyStr(join_count) && !"0".equals(join_count)) {
			layout.setVisibility(View.VISIBLE);
			// This matches showJoinCountView except that the shown number is passed through
			// CommonUtils.getNumberFormat.
			joinView.setText(CommonUtils.getNumberFormat(join_count));
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示tag
	 * 
	 * @param tags
	 * @param tagView
	 */
	public static void showTagView(String tags, TextView tagView) {
		if (CheckUtils.isNoEmptyStr(tags)) {
			tagView.setVisibility(View.VISIBLE);
			// The advert text color is applied only when the tag contains "推广". This method does
			// not reset the color for other tags.
			if (tags.contains("推广")) {
				StyleManager.getInstance().setAdvertItemTagTextColor(tagView);
			}
			tagView.setText(tags);
		} else {
			tagView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示时间
	 * 
	 * @param time
	 * @param dateView
	 */
	public static void showDateView(String time, TextView dateView) {
		// The view is made visible before formatting. If formatting throws, the exception is
		// swallowed and the text is cleared.
		try {
			dateView.setVisibility(View.VISIBLE);
			String strTime = TimeUtils.getFormatTime(time);
			dateView.setText(strTime);
		} catch (Exception e) {
			dateView.setText("");
		}
	}

	/**
	 * 捐了多少
	 * 
	 * @param context
	 * @param numsView
	 * @param loveCount
	 */
	public static void showDonateCountView(Context context,
			LinearLayout numsView, String loveCount) {
		// Clearing first means that calling this again on the same container replaces the digits
		// instead of adding more.
		numsView.removeAllViews();
		// A single LayoutParams object with a 2dp left margin is shared by every digit view added
		// below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceParameter.dip2px(context, 2), 0, 0, 0);
		// Example: "123" becomes "00123", so five digit views are added. A value of five or more
		// characters is used as it is, so "123456" gives six views.
		String displayCount = formatMyCount(loveCount);
		for (int j = 0; j < displayCount.length(); j++) {
			char s = displayCount.charAt(j);
			TextView tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv.setBackgroundResource(R.drawable.digital_red_bg);
			tv.setGravity(Gravity.CENTER);
			tv.setText(String.valueOf(s));
			int space = DeviceParameter.dip2px(context, 3);
			tv.setPadding(space, 0, space, 0);
			tv.setIncludeFontPadding(false);
			tv.setTextColor(context.getResources().getColor(R.color.white));
			tv.setLayoutParams(lp);
			numsView.addView(tv);
		}
	}

	/**
	 * 捐了多少（点击后刷新）
	 * 
	 * @param context
	 * @param numsView
	 * @param loveCount
	 */
	public static void showDonateCountViewForClick(Context context,
			LinearLayout numsView, String loveCount) {
		// The body repeats showDonateCountView step for step, so both methods build the same digit
		// row for the same input.
		numsView.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceParameter.dip2px(context, 2), 0, 0, 0);
		String displayCount = formatMyCount(loveCount);
		for (int j = 0; j < displayCount.length(); j++) {
			char s = displayCount.charAt(j);
			TextView tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv.setBackgroundResource(R.drawable.digital_red_bg);
			tv.setGravity(Gravity.CENTER);
			tv.setText(String.valueOf(s));
			int space = DeviceParameter.dip2px(context, 3);
			tv.setPadding(space, 0, space, 0);
			tv.setIncludeFontPadding(false);
			tv.setTextColor(context.getResources().getColor(R.color.white));
			tv.setLayoutParams(lp);
			numsView.addView(tv);
		}
	}

	/**
	 * 捐助数不足五位自动补0
	 * 
	 * @return
	 */
	public static String formatMyCount(String count) {
		// A null count throws at count.length(). Examples: "42" needs 3 padding zeros and becomes
		// "00042". "" becomes "00000". "12345" and longer values are returned unchanged. append(0)
		// appends the int 0, which adds the character '0'.
		StringBuffer myCount = new StringBuffer("");
		if (count.length() < 5) {
			int padding = 5 - count.length();
			for (int i = 0; i < padding; i++) {
				myCount.append(0);
			}
		}
		myCount.append(count);
		return myCount.toString();
	}

	/**
	 * The holder classes are plain field containers with no behavior. Most are package-private, so
	 * only classes in this package can use them.
	 */
	static class ViewHolder {
		ViewPager mViewPager;
		LinearLayout mTipGroupLayout;
		TextView mTitle;
		TextView currentTv;
		TextView countTv;
		RelativeLayout mMasklayout;
		/**
		 * BaseTypeFocusViewHolder declares the same kind of status flag as a TextView, so the two
		 * holders cannot stand in for each other.
		 */
		ImageView mStatusFlag;
		View divid_line;
	}

	static class PicsTypeViewHolder {
		TextView title;
		TextView description;
		TextView commentCount;
		TextView imgCounts;
		LinearLayout imgsLayout;
		RelativeLayout title_rl;
		View line;
		View line2;
		View view_bg;
		ImageView iv_count;
		View _count_bg;
		View line_1;
		View line_2;
	}

	static class BaseType2ViewHolder {
		TextView mTitle;
		RelativeLayout layout;
	}

	static class BaseTypeAudio2ViewHolder {
		TextView mTv_title;
		TextView mTv_time;
		TextView mTv_name;
		TextView mTv_tag;
		DonutProgress mView_progress;
		ShareButton mShare;
		ImageView mIv_left_icons;
		View mLine;
		RelativeLayout mLayout_parent;
		View mDivider1;
		ImageView mIv_line;
		CollectView mCollect;
		View view_line;
	}

	/**
	 * This is the only public holder here, and only three of its fields are public. Code outside
	 * this package can reach just those three.
	 */
	public static class BaseTypeAudioPlayerViewHolder {
		ImageView btn_previous;
		public ImageView btn_download;
		ImageView btn_next;

		CheckBox playOrstop;
		TextView tv_time;
		MyImageView mIv_image;
		TextView mListen_player_title;
		SeekBar seekBar;
		View view_bg;

		AudioPlayerView mPlayerView;
		public TextView tv_download;
		public CheckBox cb_go_ahead;
	}

	static class BaseTypeSubjectViewHolder {
		ImageView mIv_image;
		TextView mTv_title;
		TextView mTv_comment;
		TextView mTv_tag;
		View mLine;
	}

	static class BaseTypeNewsViewHolder {
		MyImageView mImg;
		RelativeLayout mTitle_layout;
		RelativeLayout mImg_layout;
		LinearLayout mButtom_group_layout;
		View mLine;
		ImageView mImg_layout_p;
		ImageView mImg_video;
		TextView mTitle;
		TextView mDate;
		TextView mSource;
		TextView mTag;
		TextView mComment_count;
		TextView mSurvey;
		TextView mAudio_time_tv;
		ImageView mImg_audio;
	}

	static class BaseTypeFocusViewHolder {
		ViewPager mViewPager;
		LinearLayout mTipGroupLayout;
		RelativeLayout mMasklayout;
		TextView mTitle;
		TextView currentTv;
		TextView countTv;
		/**
		 * This field is a TextView here but an ImageView in ViewHolder, even though the other
		 * fields largely match.
		 */
		TextView mStatusFlag;
	}

	static class BaseOlympicViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		TextView text5;
	}

	static class BaseOlympicViewHolder2 {
		MyImageView avatar;
		MyImageView image;
		TextView title;
		TextView sportMan;
		TextView date;
		TextView distanceTime;
		TextView winTime;
		TextView goldNum1;
		TextView goldNum2;
		ImageView medalTable;
		ImageView icon1;
		RelativeLayout layout;
		RelativeLayout newsLayout;
		RelativeLayout dateLayout;
	}

	static class BaseTypeFocusViewHolder2 {
		CycleViewPager mViewPager;
		LinearLayout ll_focus_bottom;
		RelativeLayout rl_focus;
		TextView tv_focus_bottom_title;
		// 问政
		View vline;
		RelativeLayout mAsk_tab_asking;
		RelativeLayout mAsk_tab_local;
		TextView mAsk_tv_asking;
		TextView mAsk_tv_local;
		View mAsk_tab;
		ImageView iv_big_focus;
	}

	/**
	 * 图集样式一
	 */
	static class BaseTypeImg1ViewHolder {
		TextView mTv_title;
		ImageView mIv_1;
		ImageView mIv_2;
		TextView mTv_comment_count;
		TextView tv_pic_count;
		View mLine;
		View mImglay;
		ImageView iv_count;
		View _count_bg;
	}

	static class BaseTypeGovViewHolder {
		ImageView mImg;
		RelativeLayout mTitle_layout;
		RelativeLayout mImg_layout;
		LinearLayout mButtom_group_layout;
		View mLine;
		ImageView mImg_layout_p;
		TextView mTitle;
		TextView mComment_count;
		TextView mSource;
		TextView mTag;
		TextView mGovsub;
	}

	static class GroupStyle2ViewHolder {
		TextView pageName;
		ImageView iv_1;
		ImageView iv_2;
		View view_bg;
		View divid_line;
		View bottom_line;
		View view_bg2;
	}

	/**
	 * 分组样式四
	 */
	static class BaseTypeGroup4ViewHolder {

		LinearLayout ll_other;

		View view1;

		View view2;

		View view3;

	}

	/**
	 * 分组样式三
	 */
	static class BaseTypeGroup3ViewHolder {
		/**
		 * Each array is fixed at four slots, indexed 0..3, and the slots are null until assigned.
		 * The arrays are parallel: one index refers to the same item across mTitle, mplayTime,
		 * mProgress, mLayout, mImage, mLine and line.
		 */
		TextView[] mTitle = new TextView[4];
		TextView[] mplayTime = new TextView[4];
		DonutProgress[] mProgress = new DonutProgress[4];
		RelativeLayout[] mLayout = new RelativeLayout[4];
		MyImageView[] mImage = new MyImageView[4];
		ImageView[] mLine = new ImageView[4];
		View[] line = new View[4];
		View singleView1;
		View singleView2;
		View singleView3;
		View singleView4;
		View view_divider;
		TextView tv_changeGroup;
		AudioPlayerView mAudioPlayer;
	}

	static class BaseTypeHelp1ViewHolder {
		ImageView mIv_image;
		RelativeLayout mLayout_1;
		TextView mTv_title;
		TextView mTv_des;
		TextView num_before;
		TextView num_after;
		RelativeLayout rl_number;
		TextView tv_number;
		TextView mTv_donation;
		LinearLayout peopleNum;
		HelpButton mIv_help;
		ImageView mIv_help_love;
		ImageView iv_status;
		View mLine;
	}

	static class BaseTypeHelp2ViewHolder {
		/**
		 * Three ImageView fields are declared on one line. mIv_recom exists only in this holder,
		 * not in BaseTypeHelp1ViewHolder.
		 */
		ImageView mIv_image, mIv_help_love, mIv_recom;
		RelativeLayout mLayout_1;
		TextView mTv_title;
		TextView mTv_des;
		TextView num_before;
		TextView num_after;
		RelativeLayout rl_number;
		TextView tv_number;
		TextView mTv_donation;
		LinearLayout peopleNum;
		HelpButton mIv_help;
		View mLine;
		View view_divider;
		/**
		 * 已捐助几人(员)
		 */
		TextView tv_status;
	}

	/**
	 * 助力viewholder(左图右文)
	 */
	static class BaseTypeHelp3Viewholder {
		TextView mTitle;
		TextView mDes;
		ImageView mImg;
		// 点赞
		ImageView mImg_praise;
		TextView mPraise_count;
		RelativeLayout mPraise_lay;
		// 助力按钮
		ImageView mIv_help_love;
		HelpButton mIv_help;
		View mLine;
		View mVline;
	}

	/**
	 * 焦点图音频
	 */
	static class BaseTypeFocusAudioViewHolder {
		TextView mIv_date, mTv_time;
		DonutProgress mView_progress;
		ImageView mline;
		MyImageView mIv_image;
	}

	/**
	 * 问政样式1
	 */
	static class BaseTypeAsk1ViewHolder {
		TextView mTv_title, mTv_like_num, mTv_name, mTv_tag, mTv_subTitle1;
		ImageView mIv_like, mIv_left_icons;
		RelativeLayout mLayout1;
		View view_line;
		View mLine, mDivider1;
		ShareButton mIv_share;
	}

	static class BaseTypeAsk2ViewHolder {
		View view_bg;
		// 用户图片,用户名,用户职位,时间
		ImageView mHeadPic;
		/**
		 * 用户名
		 */
		TextView mTitle;
		TextView mGovName;
		TextView mDate;
		/**
		 * 标签,政府回复
		 */
		TextView mType, base_type8_gover;
		/**
		 * 内容
		 */
		TextView mReplay;
		// 评论数
		TextView mCommCount;
		TextView mReplyCount;
		ImageView base_type8_line1, base_type8_line2, base_type8_line3;
		TextView base_type8_type;

		View ask_item_divid_line;

		RelativeLayout mGovLayout;
		View ask_item_line, ask_item_line2, ask_item_line3;
		View ask_item_line4, ask_item_line5;
		View ask_item_line6;
	}

	static class MyQuestionViewHolder {
		TextView mQuestionTitle;
		TextView mReplyCount;
		ImageView mStatus;
		TextView mReply;
		TextView mReturnCode;

		Button mAction1, mAction2, mAction3, mAction4;

		/**
		 * 分隔线
		 */
		View line3, mDivider2;
		/**
		 * 点赞
		 */
		TextView tv_praise;
		ImageView iv_praise;
		LinearLayout ll_praise;
		LinearLayout mActionLayout;
		RelativeLayout mParent;
		// 菜单选项弹出的对话框
		ShareDialog mShareDialog;
		TwoTipTwoBtnDialog mTipDialog;
	}

	static class BaseTypeAboutVideoViewHolder {
		RelativeLayout mLay0;
		ImageView mVideo_icon;
		ImageView mImg0;
		TextView mTitle0;
		RelativeLayout mImg_lay0;
		TextView mTime;
		View view1, line, line2, bg_lay2, bg_lay3;
		View view_bg;
	}

	static class BaseTypeAboutImgViewHolder {
		TextView mImg_count, title0;
		ImageView img0;
		View view1, bg_lay2, bg_lay3;
		View view_bg;
	}

	static class BaseTypeFlashesViewHolder {
		TextView mTitle;
		RelativeLayout mTitle_layout;
		RelativeLayout mFlash_layout;
		ImageView mFlash_txt;
		View mLine;
	}

	/**
	 * 直播互动
	 */
	static class BaseTypeLiveAndInterViewViewHolder {
		/**
		 * 标题
		 */
		TextView mTv_title;
		/**
		 * 作者/直播时间
		 */
		TextView mTv_subTitle1, mTv_time;

		RelativeLayout mRl_author, mRl_title;
		/**
		 * 数字(观看/投票)
		 */
		TextView mTv_subTitle2;
		TextView mTv_type, mTv_tag;
		View mLine;
		View mV_divider1;
		/**
		 * 分享
		 */
		ShareButton mIv_share;
		CollectView mIv_collect;
		LinearLayout ll_join;
		/**
		 * 参与互动
		 */
		TextView tv_join;
		TextView tv_join_p;
		TextView tv_keyword;
		RelativeLayout layout1;
		/**
		 * 提醒
		 */
		ReminderButton tv_reminder;

	}

	static class BaseTypeLive3ViewViewHolder {
		MyImageView mImage_Left, mImage_right;
		TextView mText_left, mText_point, mText_right, mTitle;
		ReminderButton mTv_reminder;

		TextView mTv_status, mTv_time;
	}

	static class BaseTypeCardViewHolder {
		ImageView cardDivier;
		LinearLayout content_view;
		View headerContainer;
		TextView hotTag;
		MyImageView img;
		TextView left;
		View leftRightDivider;
		View mLine;
		TextView right;
		TextView title;
		View titleContainer;
	}

	static class BaseTypeAdvert4ViewHolder {
		RelativeLayout mAdvert;
		ImageView mImg;
		View mLine;
		TextView mTag;
	}

	static class BaseTypeAdvert3ViewHolder {
		TextView mComment_count;
		MyImageView mImg;
		RelativeLayout mImg_layout;
		View mLine;
		TextView mTag;
		TextView mTitle;
		RelativeLayout mTitle_layout;
	}

	static class BaseTypeVideo4ViewHolder {
		MyImageView myImg;
		RelativeLayout rLayout;

		CollectView collect;
		ShareButton share;

		View mLine;

		View time_lay;

		RelativeLayout ll_join;

		ViewGroup layout_comment;
		/**
		 * 参与互动
		 */
		TextView tv_join;
		TextView tv_join_p;

		View bgView;

		LinearLayout layout;

		LinearLayout time_ly;
		TextView tvTime;
		TextView tvTitle;

		ImageView iv_comment;

		ImageView videoPlay;

		ImageView videoPic;

		RelativeLayout down_lay;

		TextView tvJoinCount;

		ImageView downloading;

		ImageView time_icon;

		ImageView iv_live_tag_dot;

		ImageView iv_live_tag;

		ImageView down;
		TextView mComment_count;

		ProgressBar mProgressBar;

		TextView tv_tag;

	}

}
