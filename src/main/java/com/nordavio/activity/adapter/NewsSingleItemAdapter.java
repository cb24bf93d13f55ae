/*
 * Backs a news ListView by turning server NewsGroup lists into one row per item and drawing each
 * row with a matching template class. setNewsGroups replaces the data and addMoreData appends to
 * it, and both run convertData, which splits ordinary groups into one-item groups and passes group
 * styles 2, 3, 4 and 5 through whole. For each row, getItemViewType picks an integer view type
 * from the group style, the host fragment's category or the first GroupData's view_type string.
 * getView switches on that type to call a template's static getView. The fragment, sensor and
 * floating-view helper are kept only so they can be handed to particular templates.
 */
package com.nordavio.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordavio.activity.adapter.template.BaseAudioFocusEmptyTemplate;
import com.nordavio.activity.adapter.template.BaseTypeAdvert3Template;
import com.nordavio.activity.adapter.template.BaseTypeAdvert4Template;
import com.nordavio.activity.adapter.template.BaseTypeAsk1Template;
import com.nordavio.activity.adapter.template.BaseTypeAsk2Template;
import com.nordavio.activity.adapter.template.BaseTypeAsk3Template;
import com.nordavio.activity.adapter.template.BaseTypeAudio3Template;
import com.nordavio.activity.adapter.template.BaseTypeAudioTitle1Template;
import com.nordavio.activity.adapter.template.BaseTypeAudioTitle2Template;
import com.nordavio.activity.adapter.template.BaseTypeCardTemplate;
import com.nordavio.activity.adapter.template.BaseTypeFlashesTemplate;
import com.nordavio.activity.adapter.template.BaseTypeFocusImgTemplate;
import com.nordavio.activity.adapter.template.BaseTypeFocusLocalTemplate;
import com.nordavio.activity.adapter.template.BaseTypeGovTemplate;
import com.nordavio.activity.adapter.template.BaseTypeGroup3Template;
import com.nordavio.activity.adapter.template.BaseTypeGroup4Template;
import com.nordavio.activity.adapter.template.BaseTypeHelp1Template;
import com.nordavio.activity.adapter.template.BaseTypeHelp2Template;
import com.nordavio.activity.adapter.template.BaseTypeHelp3Template;
import com.nordavio.activity.adapter.template.BaseTypeImg1Template;
import com.nordavio.activity.adapter.template.BaseTypeImgsTemplate;
import com.nordavio.activity.adapter.template.BaseTypeLive3Template;
import com.nordavio.activity.adapter.template.BaseTypeLiveAndInterViewTemplate;
import com.nordavio.activity.adapter.template.BaseTypeNewsTemplate;
import com.nordavio.activity.adapter.template.BaseTypeTopic2Template;
import com.nordavio.activity.adapter.template.BaseTypeTopicAboutByGdvTemplate;
import com.nordavio.activity.adapter.template.BaseTypeTopicButtonTemplate;
import com.nordavio.activity.adapter.template.BaseTypeTopicFocusTemplate;
import com.nordavio.activity.adapter.template.BaseTypeTopicTitleTemplate;
import com.nordavio.activity.adapter.template.BaseTypeVideo4Template;
import com.nordavio.activity.fragment.BaseFragment;
import com.nordavio.activity.fragment.BaseListFragment;
import com.nordavio.activity.sensor.AccelerateSensor;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.SettingManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.video.FloatingViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 *
 */
public class NewsSingleItemAdapter extends BaseAdapter {
	
	
	private Context context;
	/**
	 * Always holds converted rows, never the caller's raw list, because both setNewsGroups and
	 * addMoreData store the result of convertData.
	 */
	private ArrayList<NewsGroup> newsGroups;
	private PullToRefreshListView listView;
	private LayoutInflater inflater;
	/**
	 * Set from SettingManager in the constructors, but getView overwrites it from
	 * App.isOnlyWifiForList before each row is drawn, so the global flag is the value the
	 * templates actually receive.
	 */
	private boolean isOnlyWifi;
	/**
	 * Supplies the category id and type that choose the focus type for style-2 groups. It is also
	 * cast to BaseListFragment for the style-3 video group and focus-image templates, so it must
	 * be a BaseListFragment whenever those rows appear.
	 */
	private BaseFragment fragment;
	private int previousCount;

	/** 普通视图类型 **/
	// viewType=0
	public static final int INT_TYPE_NORMAL_1 = 0;
	public static final String TYPE_NORMAL_1 = "normal_1";
	// viewType=1
	public static final int INT_TYPE_NORMAL_2 = 1;
	public static final String TYPE_NORMAL_2 = "normal_2";

	/** 视频视图类型 **/
	// viewType=2
	public static final int INT_TYPE_VIDEO_1 = 2;
	public static final String TYPE_VIDEO_1 = "video_1";

	// viewType=3
	public static final int INT_TYPE_VIDEO_2 = 3;
	public static final String TYPE_VIDEO_2 = "video_2";

	// viewType=4
	public static final int INT_TYPE_VIDEO_3 = 4;
	public static final String TYPE_VIDEO_3 = "video_3";

	// viewType=5
	public static final int INT_TYPE_VIDEO_4 = 5;
	public static final String TYPE_VIDEO_4 = "video_4";

	/** 音频视图类型 **/
	// viewType=6
	public static final int INT_TYPE_AUDIO_1 = 6;
	public static final String TYPE_AUDIO_1 = "audio_1";
	// viewType=7
	public static final int INT_TYPE_AUDIO_2 = 7;
	public static final String TYPE_AUDIO_2 = "audio_2";

	// viewType=8
	public static final int INT_TYPE_AUDIO_3 = 8;
	public static final String TYPE_AUDIO_3 = "audio_3";

	// viewType=9
	public static final int INT_TYPE_AUDIO_4 = 9;
	public static final String TYPE_AUDIO_4 = "audio_4";

	// viewType=10
	public static final int INT_TYPE_AUDIO_5 = 10;
	public static final String TYPE_AUDIO_5 = "audio_5";
	
	//viewType = 48
	public static final int INT_TYPE_AUDIO_10 = 48;
	public static final String TYPE_AUDIO_10 = "audio_10";
	
	public static final int INT_TYPE_AUDIO_8 = 37;
	public static final String TYPE_AUDIO_8 = "audio_8";
	public static final String TYPE_AUDIO_9 = "audio_8";

	/** 报纸视图类型 **/
	// viewType=11
	public static final int INT_TYPE_PAPER_1 = 11;
	public static final String TYPE_PAPER_1 = "paper_1";

	// viewType=12
	public static final int INT_TYPE_PAPER_2 = 12;
	public static final String TYPE_PAPER_2 = "paper_2";

	// viewType=13
	public static final int INT_TYPE_PAPER_3 = 13;
	public static final String TYPE_PAPER_3 = "paper_3";

	// viewType=14
	public static final int INT_TYPE_PAPER_4 = 14;
	public static final String TYPE_PAPER_4 = "paper_4";
	public static final String TYPE_PAPER_5 = "paper_5";

	

	/**
	 * Style 1 is not in convertData's pass-through list, so style-1 groups are split into one row
	 * per GroupData.
	 */
	public static final String GROUP_STYLE1 = "1";// 默认老模板（资讯）

	// viewType=16
	public static final int INT_TYPE_ASK_2 = 16;
	public static final String TYPE_ASK_2 = "ask_2";
	public static final String GROUP_STYLE2 = "2";// 为你推荐

	// viewType=49
	public static final int INT_TYPE_ASK_1 = 49;
	public static final String TYPE_ASK_1 = "ask_1";

	//viewType=50
	public static final int INT_TYPE_ASK_3 = 50;
	public static final String TYPE_ASK_3 = "ask_3";

	// viewType=17
	public static final int INT_TYPE_HELP_1 = 17;
	public static final String TYPE_HELP_1 = "help_1";

	// viewType=18
	public static final int INT_TYPE_HELP_2 = 18;
	public static final String TYPE_HELP_2 = "help_2";
	
	//viewType=41
	public static final int INT_TYPE_HELP_3 = 41;
	public static final String TYPE_HELP_3 = "help_3";
	
	// 视频组模板
	public static final String GROUP_STYLE3 = "3";
	/**
	 * Style-3 groups get this type straight from their group style, without checking view_type,
	 * and keep all their GroupData.
	 */
	public static final int INT_TYPE_GROUP_3 = 38;

	// viewType=19
	public static final int INT_TYPE_LIVE_1 = 19;
	public static final String TYPE_LIVE_1 = "live_1";

	// viewType=20
	public static final int INT_TYPE_INTERVIEW_1 = 20;
	public static final String TYPE_INTERVIEW_1 = "interview_1";

	public static final int INT_TYPE_FLASHES_1 = 21;
	public static final String TYPE_FLASHES_1 = "flashes_1";

	public static final int INT_TYPE_TOPIC_1 = 22;
	public static final String TYPE_TOPIC_1 = "topic_1";

	// 增加topic2
	public static final int INT_TYPE_TOPIC_2 = 23;
	public static final String TYPE_TOPIC_2 = "topic_2";

	public static final int INT_TYPE_GOVERNMENT_1 = 24;
	public static final String TYPE_GOVERNMENT_1 = "government_1";

	// viewType=25
	public static final int INT_TYPE_IMGS = 25;
	/**
	 * The strings img_2 to img_7 all map to the single INT_TYPE_IMGS type. img_8 is not among the
	 * matched strings, so it ends up as normal_2.
	 */
	public static final String TYPE_IMG_2 = "img_2";
	public static final String TYPE_IMG_3 = "img_3";
	public static final String TYPE_IMG_4 = "img_4";
	public static final String TYPE_IMG_5 = "img_5";
	public static final String TYPE_IMG_6 = "img_6";
	public static final String TYPE_IMG_7 = "img_7";
	public static final String TYPE_IMG_8 = "img_8";

	//焦点图视图
	public static final int INT_TYPE_FOCUS_IMG = 26;
	public static final int INT_TYPE_FOCUS_AUDIO = 27;
	public static final int INT_TYPE_FOCUS_VIDEO = 28;
	public static final int INT_TYPE_FOCUS_ASK = 29;
	public static final int INT_TYPE_FOCUS_LOCAL = 30;


	//直播模板2（预告)
	public static final int INT_TYPE_LIVE_2 = 51;//预告
	public static final String TYPE_LIVE_2 = "live_2";
	public static final int INT_TYPE_INTERVIEW_2 = 52;// 录播
	public static final String TYPE_INTERVIEW_2 = "interview_2";
	public static final int INT_TYPE_LIVE_3 = 56;
	public static final String TYPE_LIVE_3 = "live_3";

	public static final int INT_TYPE_TOPIC_WEB = 31;
	public static final String TYPE_TOPIC_WEB = "type_topic_web";

	public static final int INT_TYPE_TOPIC_TITLE = 32;
	public static final String TYPE_TOPIC_TITLE = "type_topic_title";

	// viewType=33
	public static final int INT_TYPE_AUDIO_TITLE1 = 33;
	public static final String TYPE_AUDIO_TITLE1 = "type_audio_title1";

	public static final int INT_TYPE_AUDIO_TITLE2 = 34;
	public static final String TYPE_AUDIO_TITLE2 = "type_audio_title2";

	//纯文章
	public static final int INT_TYPE_IMG1 = 36;
	public static final String TYPE_IMG_1 = "img_1";
	//纯图集
	public static final int INT_TYPE_GROUP_4 = 39;
	public static final String GROUP_STYLE4 = "4";
	//GDV专题
	public static final int INT_TYPE_GROUP_5 = 40;
	public static final String GROUP_STYLE5 = "5";

	public static final String TYPE_ADVERT_0 = "advert_0";
	// viewType=42
	public static final int INT_TYPE_ADVERT_1 = 42;
	public static final String TYPE_ADVERT_1 = "advert_1";
	//viewType=47
	public static final int INT_TYPE_ADVERT_4 = 47;
	public static final String TYPE_ADVERT_4 = "advert_4";
	/**
	 * Static, so it is shared by every adapter instance. It holds the position of the advert_4 row
	 * that was rendered most recently by any adapter.
	 */
	public static int advert4_postion;

	// viewType=43左图右文 (中间区域放一张广告)
	public static final int INT_TYPE_ADVERT_2 = 43;
	public static final String TYPE_ADVERT_2 = "advert_2";
	
	// viewType=44 全图
	public static final int INT_TYPE_ADVERT_3 = 44;
	public static final String TYPE_ADVERT_3 = "advert_3";
	
	//专题发表
	public static final int INT_TYPE_TOPIC_FOCUS = 45;
	public static final String TYPE_TOPIC_FOCUS = "type_topic_focus";

	public static final int INT_TYPE_TOPIC_BUTTON = 46;
	public static final String TYPE_TOPIC_BUTTON = "type_topic_button";
	
	public static final int INT_TYPE_CARD_1 = 53;
	public static final String TYPE_CARD_1 = "card_1";

	// 视图总类型数目
	public static final int SINGLE_ITEM_TOTAL_NUMS = 57;

	/**
	 * Passed only to BaseTypeVideo4Template, for the video_2, live_2, interview_2 and video_4
	 * rows. It stays null until setFloatingViewHelper is called.
	 */
	private FloatingViewHelper floatingViewHelper;

	/**
	 * Full constructor used by list fragments. It starts with an empty list, so getCount is 0
	 * until data is set.
	 */
	public NewsSingleItemAdapter(Context context, PullToRefreshListView listView, BaseFragment fragment) {
		super();
		this.context = context;
		this.listView = listView;
		this.newsGroups = new ArrayList<NewsGroup>();
		inflater = LayoutInflater.from(context);
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		this.fragment = fragment;
	}
	
	/**
	 * Lighter constructor that leaves listView and fragment null. Style-2 groups call
	 * fragment.getCategoryid() in getItemViewType, so they need the other constructor.
	 */
	public NewsSingleItemAdapter(Context context) {
		super();
		this.context = context;
		this.newsGroups = new ArrayList<NewsGroup>();
		inflater = LayoutInflater.from(context);
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
	}
	
	/**
	 * Returns the adapter's own list object rather than a copy, so changes made through it are
	 * seen by getCount and getView.
	 */
	public ArrayList<NewsGroup> getNewsGroups() {
		return newsGroups;
	}

	/**
	 * Stores a new converted list, not the argument itself. It does not notify the ListView, so
	 * the caller must call notifyDataSetChanged afterwards to redraw.
	 */
	public void setNewsGroups(ArrayList<NewsGroup> newsGroups) {
		this.newsGroups = convertData(newsGroups);
	}

	/**
	 * Appends the raw groups to the already-converted list and then converts the whole list again.
	 * Earlier rows already hold one item each, so each comes out as a fresh one-item copy, and
	 * setGold_medal_in runs again on its GroupData.
	 */
	public void addMoreData(ArrayList<NewsGroup> newsGroups) {
		if (this.newsGroups != null){
		    this.newsGroups.addAll(newsGroups);
		    this.newsGroups = convertData(this.newsGroups);
		}
	}
	/**
	 * 数据格式转化。
	 * 将原先 NewsGroup - GroupData 格式转换成新格式。
	 * 转换后：每个 NewsGroup 只包含一条 GroupData（组样式 2、3、4、5 保持原样）。
	 */
	private ArrayList<NewsGroup> convertData(ArrayList<NewsGroup> newsGroups) {
		long startTime = System.currentTimeMillis() ;
		// A new list is built on every call, so the list passed in is only read and never
		// reordered in place.
		ArrayList<NewsGroup> tempGroups = new ArrayList<NewsGroup>();
		for (NewsGroup newsGroup : newsGroups) {
			// Null groups are dropped here, so getItemViewType can call methods on any stored row
			// without a null check.
			if (newsGroup == null) {
				continue;
			}
	
			// Styles 2, 5, 3 and 4 are kept as single rows with all their GroupData, because their
			// templates draw the whole group together.
			if (GROUP_STYLE2.equals(newsGroup.getGroup_style())) {
				tempGroups.add(newsGroup);
				continue;
			}
			/**存在GDV专题样式、则不作转换该数据的操作**/
			if (GROUP_STYLE5.equals(newsGroup.getGroup_style())) {
				tempGroups.add(newsGroup);
				continue;
			}
			if (GROUP_STYLE3.equals(newsGroup.getGroup_style())) {
				tempGroups.add(newsGroup);
				continue;
			}
	
			if (GROUP_STYLE4.equals(newsGroup.getGroup_style())) {
				tempGroups.add(newsGroup);
				continue;
			}
	
			// Ordinary groups with an empty data list are dropped. Every remaining split row
			// therefore has exactly one GroupData, which getItemViewType relies on when it reads
			// index 0.
			if (CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
				continue;
			}
			// Each GroupData becomes its own NewsGroup that copies the parent's header fields. For
			// example, a style-1 group with 3 items becomes 3 rows with the same group code and
			// head, holding items 0, 1 and 2.
			for ( GroupData groupData : newsGroup.getGroup_data() ) {
				NewsGroup temp = new NewsGroup();
	
				temp.setGroup_card_code(newsGroup.getGroup_card_code());
				temp.setGroup_code(newsGroup.getGroup_code());
				temp.setGroup_data(newsGroup.getGroup_data());
				
				temp.setGroup_data_type(newsGroup.getGroup_data_type());
				temp.setGroup_head(newsGroup.getGroup_head());
				temp.setGroup_style(newsGroup.getGroup_style());
				temp.setTopicid(newsGroup.getTopicid());
				temp.setAreaid(newsGroup.getAreaid());
				temp.setHas_more_data(newsGroup.isHas_more_data());
				temp.setGroup_tail(newsGroup.getGroup_tail());
	
				ArrayList<GroupData> tempDatas = new ArrayList<GroupData>();
				tempDatas.add(groupData);
				
				groupData.setGold_medal_in();//记录进入时间
				temp.setGroup_data(tempDatas);
				
				tempGroups.add(temp);
			}
		}
		return tempGroups;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return newsGroups == null ? 0 : newsGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return newsGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids are not stable once rows are inserted or
		// removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Re-read on every row so that a change to the global wifi-only flag takes effect on the
		// next redraw without rebuilding the adapter.
		isOnlyWifi = App.isOnlyWifiForList ;

		View view = null;
		// With an empty list no branch runs, and null is returned.
		if (!CheckUtils.isEmptyList(newsGroups)) {
			// The type chosen here also decides which recycled convertView the ListView offers, so
			// each template receives views it built itself for the same type.
			int view_type = getItemViewType(position);
			switch (view_type) {
			case NewsSingleItemAdapter.INT_TYPE_GROUP_3:// 视频组模板
				// This template also receives the accelerate sensor, which is null unless
				// setAccelerateSenor was called.
				view = BaseTypeGroup3Template.getView(convertView, newsGroups.get(position), inflater, context ,accelerateSenor ,(BaseListFragment)fragment);
				break;
			case NewsSingleItemAdapter.INT_TYPE_GROUP_4:
				view = BaseTypeGroup4Template.getView(convertView, newsGroups.get(position), inflater, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_GROUP_5:
				view = BaseTypeTopicAboutByGdvTemplate.getView(convertView,newsGroups.get(position),inflater,isOnlyWifi,context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_HELP_1:// 日历模板
				view = BaseTypeHelp1Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi,context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_HELP_2:// 日历模板
				view = BaseTypeHelp2Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi,context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_HELP_3:// 投票模板
				view = BaseTypeHelp3Template.getView(convertView, newsGroups.get(position), inflater,isOnlyWifi, context);
				break;
			// These six types all share the generic news template.
			case NewsSingleItemAdapter.INT_TYPE_NORMAL_1:// 默认老模板（资讯）
			case NewsSingleItemAdapter.INT_TYPE_NORMAL_2:
			case NewsSingleItemAdapter.INT_TYPE_VIDEO_1:
			case NewsSingleItemAdapter.INT_TYPE_AUDIO_1:
			case NewsSingleItemAdapter.INT_TYPE_TOPIC_1:
			case NewsSingleItemAdapter.INT_TYPE_ADVERT_2:// 左图右文
				view = BaseTypeNewsTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi,context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_AUDIO_2:// 音频模板
				view = BaseTypeAudio3Template.getView(convertView, newsGroups.get(position), inflater,context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_AUDIO_TITLE1:// 音频模板
				view = BaseTypeAudioTitle1Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_ASK_2: // 问答模板
				view = BaseTypeAsk2Template.getView(convertView, newsGroups.get(position), inflater, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_LIVE_1:// 全屏视频模板
			case NewsSingleItemAdapter.INT_TYPE_INTERVIEW_1: //直播视频模板
				view = BaseTypeLiveAndInterViewTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_VIDEO_2:// 视频模板
			case NewsSingleItemAdapter.INT_TYPE_LIVE_2:// 预告
			case NewsSingleItemAdapter.INT_TYPE_INTERVIEW_2:// 录播
				// These three types use the same video template as video_4 below. The only
				// difference is the boolean argument, false here and true for video_4.
				view = BaseTypeVideo4Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context,false,position,floatingViewHelper);
				break;
			case NewsSingleItemAdapter.INT_TYPE_VIDEO_4:
				view = BaseTypeVideo4Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context,true,position,floatingViewHelper);
				break;
			case NewsSingleItemAdapter.INT_TYPE_FLASHES_1:// 快讯模板
				view = BaseTypeFlashesTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi,context);
				break;
			// Focus audio and focus video rows both use an empty template that gets only the
			// inflater and never reads the row's data.
			case NewsSingleItemAdapter.INT_TYPE_FOCUS_AUDIO:
				view = BaseAudioFocusEmptyTemplate.getView(convertView, inflater);
				break;
			case NewsSingleItemAdapter.INT_TYPE_FOCUS_VIDEO:
				// 不生成视图
				view = BaseAudioFocusEmptyTemplate.getView(convertView, inflater);
				break;
			case NewsSingleItemAdapter.INT_TYPE_FOCUS_IMG:
				view = BaseTypeFocusImgTemplate.getView(convertView, newsGroups.get(position), inflater, context,(BaseListFragment)fragment);
				break;
			case NewsSingleItemAdapter.INT_TYPE_FOCUS_LOCAL:
				view = BaseTypeFocusLocalTemplate.getView(convertView, newsGroups.get(position), inflater, context,fragment);
				break;
			case NewsSingleItemAdapter.INT_TYPE_TOPIC_2:// 专题模板
				view = BaseTypeTopic2Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi,context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_GOVERNMENT_1:// 政府模板
				view = BaseTypeGovTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_IMGS: // 图组模板
				view = BaseTypeImgsTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_TOPIC_TITLE:
				view = BaseTypeTopicTitleTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_TOPIC_BUTTON:
				view = BaseTypeTopicButtonTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_TOPIC_FOCUS:
				view = BaseTypeTopicFocusTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_AUDIO_TITLE2:
				view = BaseTypeAudioTitle2Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_IMG1:// 纯文章模板
				view = BaseTypeImg1Template.getView(convertView, newsGroups.get(position), inflater,isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_ADVERT_3:// 广告
				view = BaseTypeAdvert3Template.getView(convertView, newsGroups.get(position), inflater,isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_ADVERT_4:// 广告
				// Recorded as a side effect of drawing, so the stored value follows whichever
				// advert_4 row was rendered most recently.
				advert4_postion = position;
				view = BaseTypeAdvert4Template.getView(convertView, newsGroups.get(position), inflater,isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_CARD_1:
				view = BaseTypeCardTemplate.getView(convertView, newsGroups.get(position), inflater,context);
				break;

			case NewsSingleItemAdapter.INT_TYPE_ASK_1:
				view = BaseTypeAsk1Template.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi,
						context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_ASK_3:
				view = BaseTypeAsk3Template.getView(convertView, newsGroups.get(position), inflater,
						isOnlyWifi, context);
				break;
			case NewsSingleItemAdapter.INT_TYPE_LIVE_3:
				view = BaseTypeLive3Template.getView(convertView, newsGroups.get(position), inflater,
						isOnlyWifi, context);
				break;
			// Types that getItemViewType can return but that have no case above fall back to the
			// news template. These are focus_ask, audio_3, audio_4, audio_5, audio_10, video_3,
			// type_topic_web and advert_1.
			default:
				// 默认老模板
				view = BaseTypeNewsTemplate.getView(convertView, newsGroups.get(position), inflater, isOnlyWifi,context);
				break;
			}
		}

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = -1;
		// position must be within 0 to getCount()-1, because the list's get throws otherwise.
		NewsGroup newsgroup = newsGroups.get(position);
		String group_style =   newsgroup.getGroup_style();
		// 图文区域-特殊区域焦点图+为你推荐
		if (GROUP_STYLE2.equals(group_style)) {
			if ("testwen".equals(fragment.getCategoryid())) {
				viewType = INT_TYPE_FOCUS_ASK;
			}else if ("testting".equals(fragment.getCategoryid())) {
				viewType = INT_TYPE_FOCUS_AUDIO;
			}else if ("testshi".equals(fragment.getCategoryid())){
				viewType = INT_TYPE_FOCUS_VIDEO;
			}else if ("local".equals(fragment.getCategorytype())){
				viewType = INT_TYPE_FOCUS_LOCAL;
			}else{
				viewType = INT_TYPE_FOCUS_IMG;
			}
			return viewType;
		}
		// 视频组
		else if (GROUP_STYLE3.equals(group_style)) {
			return INT_TYPE_GROUP_3;
		}
		else if (GROUP_STYLE4.equals(group_style)) {
			return INT_TYPE_GROUP_4;
		}
		/**GDV专题类型**/
		else if (GROUP_STYLE5.equals(group_style)) {
			return INT_TYPE_GROUP_5;
		}
		// For split rows, index 0 is their only item. For style 2 to 5 groups the method has
		// already returned above, so their first item is never read here.
		if (newsgroup.getGroup_data() != null) {
			GroupData data = newsgroup.getGroup_data().get(0);
			
			String view_type = data.getView_type();
			
			// A row whose item has an empty view_type string is drawn as normal_2.
			if (CheckUtils.isEmptyStr(view_type)) {
				return INT_TYPE_NORMAL_2;
			}
			if (TYPE_NORMAL_1.equals(view_type)) {
				// The chain below compares view_type against the string constants one by one, and
				// the first match wins.
				return INT_TYPE_NORMAL_1;
			}else if (TYPE_NORMAL_2.equals(view_type)) {
				return INT_TYPE_NORMAL_2;
				
			}else if (TYPE_AUDIO_1.equals(view_type)) {
				return INT_TYPE_AUDIO_1;
			}else if (TYPE_AUDIO_2.equals(view_type)) {
				return INT_TYPE_AUDIO_2;
			}else if (TYPE_AUDIO_3.equals(view_type)) {
				return INT_TYPE_AUDIO_3;
			}else if (TYPE_AUDIO_4.equals(view_type)) {
				return INT_TYPE_AUDIO_4;
			}else if (TYPE_AUDIO_5.equals(view_type)) {
				return INT_TYPE_AUDIO_5;
			}else if (TYPE_AUDIO_10.equals(view_type)) {
				return INT_TYPE_AUDIO_10;
			}else if (TYPE_VIDEO_1.equals(view_type)) {
				return INT_TYPE_VIDEO_1;

			}else if (TYPE_VIDEO_2.equals(view_type)) {
				return INT_TYPE_VIDEO_2;
			}else if (TYPE_VIDEO_3.equals(view_type)) {
				return INT_TYPE_VIDEO_3;
			}else if (TYPE_VIDEO_4.equals(view_type)) {
				return INT_TYPE_VIDEO_4;
				
			}else if (TYPE_TOPIC_1.equals(view_type)) {
				return INT_TYPE_TOPIC_1;
			}else if (TYPE_TOPIC_2.equals(view_type)) {
				return INT_TYPE_TOPIC_2;
			} else if (TYPE_CARD_1.equals(view_type)) {
				return INT_TYPE_CARD_1;
			}else if (TYPE_GOVERNMENT_1.equals(view_type)) {
				return INT_TYPE_GOVERNMENT_1;
			}else if (TYPE_FLASHES_1.equals(view_type)) {
				return INT_TYPE_FLASHES_1;
			}else if (TYPE_LIVE_1.equals(view_type)) {
				return INT_TYPE_LIVE_1;
			}else if (TYPE_LIVE_2.equals(view_type)) {
				return INT_TYPE_LIVE_2;
			}else if (TYPE_INTERVIEW_1.equals(view_type)) {
				return INT_TYPE_INTERVIEW_1;
			}else if (TYPE_INTERVIEW_2.equals(view_type)) {
				return INT_TYPE_INTERVIEW_2;
			}else if (TYPE_TOPIC_WEB.equals(view_type)) {
				return INT_TYPE_TOPIC_WEB;
			}else if (TYPE_TOPIC_TITLE.equals(view_type)) {
				return INT_TYPE_TOPIC_TITLE;
			} else if (TYPE_AUDIO_TITLE1.equals(view_type)) {
				return INT_TYPE_AUDIO_TITLE1;
			}
			else if (TYPE_AUDIO_TITLE2.equals(view_type)) {
				return INT_TYPE_AUDIO_TITLE2;
			}else if (TYPE_ASK_1.equals(view_type)) {
				return INT_TYPE_ASK_1;
			}else if (TYPE_ASK_2.equals(view_type)) {
				return INT_TYPE_ASK_2;
			}else if (TYPE_ASK_3.equals(view_type)) {
				return INT_TYPE_ASK_3;
			}else if (TYPE_HELP_1.equals(view_type)) {
				return INT_TYPE_HELP_1;
			}else if (TYPE_HELP_2.equals(view_type)) {
				return INT_TYPE_HELP_2;
			}else if (TYPE_IMG_1.equals(view_type)) {
				return INT_TYPE_IMG1;
			}else if (TYPE_IMG_2.equals(view_type) ||
							TYPE_IMG_3.equals(view_type) ||
							TYPE_IMG_4.equals(view_type) ||
							TYPE_IMG_5.equals(view_type) ||
							TYPE_IMG_6.equals(view_type) ||
							TYPE_IMG_7.equals(view_type) ) {
				return INT_TYPE_IMGS;
			}else if (TYPE_HELP_3.equals(view_type)){
				return INT_TYPE_HELP_3;
			}else if (TYPE_ADVERT_1.equals(view_type)){
				return INT_TYPE_ADVERT_1;
			}else if (TYPE_ADVERT_2.equals(view_type)){
				return INT_TYPE_ADVERT_2;
			}else if (TYPE_ADVERT_3.equals(view_type)){
				return INT_TYPE_ADVERT_3;
			}else if (TYPE_ADVERT_4.equals(view_type)){
				return INT_TYPE_ADVERT_4;
			}else if (TYPE_TOPIC_BUTTON.equals(view_type)){
				return INT_TYPE_TOPIC_BUTTON;
			}else if (TYPE_TOPIC_FOCUS.equals(view_type)) {
				return INT_TYPE_TOPIC_FOCUS;
			}else if (TYPE_LIVE_3.equals(view_type)) {
				return INT_TYPE_LIVE_3;
			}
		}

		// 未识别的类型按 normal_2 处理
		return INT_TYPE_NORMAL_2;
	}

	/**
	 * ListView requires every value from getItemViewType to lie in 0 to count-1. The largest type
	 * returned here is live_3 at 56, so 57 keeps them all in range, and any new type must stay
	 * below this count or the count must be raised.
	 */
	@Override
	public int getViewTypeCount() {
		return SINGLE_ITEM_TOTAL_NUMS;
	}

	public int getPreviousCount() {
		return previousCount;
	}

	public void setPreviousCount(int previousCount) {
		this.previousCount = previousCount;
	}
	/**
	 * 获取最后一个item的id
	 */
	public String getMaxId() {
		// Returns the id of the last GroupData in the last row, or an empty string when there are
		// no rows or that data is missing. For split rows this is the row's only item. For a
		// style-3 group with 4 items it is the id of item index 3.
		String id = "";
		if (newsGroups != null && newsGroups.size() > 0) {
			NewsGroup lastNewsGroup = newsGroups.get(newsGroups.size() - 1);
			if (lastNewsGroup != null) {
				if (lastNewsGroup.getGroup_data() != null) {
					List<GroupData> newsGroupDatas = lastNewsGroup.getGroup_data();
					if (newsGroupDatas != null && newsGroupDatas.size() > 0) {
						GroupData groupData = newsGroupDatas.get(newsGroupDatas.size() - 1);
						if (groupData != null) {
							id = groupData.getId();
						}
					}
				}
			}
		}
		return id;
	}
	
	/**
	 * Used only by the style-3 video group template, which receives it in getView.
	 */
	private AccelerateSensor accelerateSenor;
	public AccelerateSensor getAccelerateSenor() {
		return accelerateSenor;
	}

	/**
	 * Takes effect on rows drawn after this call, and rows already on screen keep the value they
	 * were built with until they are redrawn.
	 */
	public void setAccelerateSenor(AccelerateSensor accelerateSenor) {
		this.accelerateSenor = accelerateSenor;
	}
	/**
	 * 给悬浮窗加的工具类
     */
	public void setFloatingViewHelper(FloatingViewHelper floatingViewHelper) {
		// Rows already drawn keep the helper they were given, which was null if none had been set,
		// until they are redrawn.
		this.floatingViewHelper = floatingViewHelper;
	}

}
