/*
 * Shows a two-pane institution browser: categories on the left and, on the right, a
 * pull-to-refresh list of institutions in the selected category. Both panes are first filled from
 * objects that FileUtils deserializes from cache files. NetTask3 requests are then started, and
 * their replies come back through bindData, keyed by an integer tag. A reply replaces cached data
 * only when its timestamp differs from the cached one. The argument value 13 or 14 picks the cache
 * files and request tags used for the fragment's whole lifetime.
 */
package com.nordavio.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.InstitutionDetailActivity;
import com.nordavio.base.App;
import com.nordavio.entry.Institution2;
import com.nordavio.entry.InstitutionChild;
import com.nordavio.entry.InstitutionParent;
import com.nordavio.entry.InstitutionSystem;
import com.nordavio.entry.Subscription;
import com.nordavio.http.IBindData3;
import com.nordavio.http.NetTask3;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.SubscribeManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pulltorefresh.library.PullToRefreshBase;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.utils.FileUtils;
import com.nordavio.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IBindData3 so that every NetTask3 started here reports its result through bindData on
 * this instance.
 */
@SuppressLint("ValidFragment")
public class InstitutionFragment2 extends Fragment implements IBindData3 {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	/**
	 * Cache path of the category list, set in setData and reused by bindData when a newer list is
	 * written back.
	 */
	private String pathParent = "";
	private InstitutionParent institutionParent;
	private InstitutionChild institutionChild;
	private InstitutionSystemAdapter adapter;
	private InstitutionAdapter institutionAdapter;
	private LayoutInflater inflater;
	private String noNet = "无网络连接";
	/**
	 * Left-pane categories; stays null when there is no cache and no reply has arrived yet.
	 */
	private List<InstitutionSystem> institutionSystems;
	/**
	 * The same list object is handed to institutionAdapter, so clearing or appending here changes
	 * the adapter's data before the next notifyDataSetChanged.
	 */
	private ArrayList<Institution2> institution2s;
	/**
	 * Index of the selected category. Starting at 0 makes initDatalv2 load the first category, and
	 * InstitutionSystemAdapter uses it to pick the highlighted row.
	 */
	private int cPosition = 0;
	/**
	 * Id of the category whose institutions are shown. Replies for tags 16, 17 and 18 carrying a
	 * different id are dropped, so a late reply for an earlier selection cannot overwrite the
	 * list.
	 */
	private String currentid = "";
	/**
	 * Argument value 13 sets tagBoolean to true and 14 sets it to false. Any other value leaves it
	 * false, so the fragment then behaves as for 14.
	 */
	private int mtag;
	public boolean tagBoolean = false;
	/**
	 * Read in onResume and used by both adapters when drawing rows, so rows drawn before the first
	 * onResume use day colours.
	 */
	private boolean isNightMode = false;

	protected TextView progress_msg;
	protected View progress_layout;
	private ImageView shadow;
	private ProgressBar progress_loading;

	/**
	 * Set on each icon click to the opposite of that row's state when it was bound.
	 */
	private boolean mIsSubscribed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.institution_fragment2, null);
		// Requires arguments that contain MoreInstitutionFragment.MTAG; getArguments() returning
		// null would throw here.
		mtag = getArguments().getInt(MoreInstitutionFragment.MTAG);
		if (mtag == 13) {
			tagBoolean = true;
		} else if (mtag == 14) {
			tagBoolean = false;
		}
		// initView must run before setData, because setData fills adapters that initView creates;
		// without them, refreshDataLv1 and refreshDataLv2 would do nothing.
		initView(view);
		setData();
		return view;
	}

	private void excuteNetTask() {
		if (tagBoolean) {
			// Only an empty string is passed, so the tag alone distinguishes the two category
			// requests; the reply arrives in bindData as tag 13 or 14.
			new NetTask3(this, 13).execute("");
		} else {
			new NetTask3(this, 14).execute("");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before onCreateView, so the null checks skip the refresh until the
		// adapter and activity exist.
		if (isVisibleToUser && institutionAdapter != null && getActivity() != null) {
			refreshDataLv2();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Night mode is re-read on each resume, and both lists are redrawn so their rows pick up
		// the current colours.
		isNightMode = StyleManager.getInstance().isNightMode();
		refreshDataLv2();
		setbackground();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		setMyStyle();
	}

	/**
	 * Called again after each child-list reply so the background follows the result. In night mode
	 * the list gets the item colour when institutions are loaded, and the default picture when the
	 * list is null or empty.
	 */
	public void setbackground() {
		if (pullToRefreshListView != null) {
			if (StyleManager.getInstance().isNightMode()) {
				if (institution2s != null && institution2s.size() != 0) {
					pullToRefreshListView.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.night_item_bg_color));
				} else {
					pullToRefreshListView
							.setBackgroundResource(R.drawable.pic_default_new);
				}
			} else {
				if (institution2s != null && institution2s.size() != 0) {
					pullToRefreshListView.setBackgroundColor(Color.WHITE);
				} else {
					pullToRefreshListView
							.setBackgroundResource(R.drawable.pic_default_new);
					pullToRefreshListView.setBackgroundColor(Color.WHITE);
				}
			}
		}
	}

	private void initView(View view) {
		vline = view.findViewById(R.id.v_line);
		progress_layout = view.findViewById(R.id.progress_layout);
		progress_msg = (TextView) view.findViewById(R.id.progress_msg);
		progress_loading = (ProgressBar) view.findViewById(R.id.progress_loading);
		listview = (ListView) view.findViewById(R.id.lv1);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv2);
		shadow = (ImageView) view.findViewById(R.id.shadow);
		// When CommonUtils.isUpJELLY_BEAN() is false, pulling is disabled and both click handlers
		// and the subscribe icon do nothing.
		if (CommonUtils.isUpJELLY_BEAN()) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		adapter = new InstitutionSystemAdapter(getActivity());
		institutionAdapter = new InstitutionAdapter(getActivity());
		pullToRefreshListView.setAdapter(institutionAdapter);
		listview.setAdapter(adapter);
		// Stores the clicked index so the left adapter highlights that row, then makes the
		// category current and reloads the right pane through setData2.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (CommonUtils.isUpJELLY_BEAN()) {
					cPosition = position;
					adapter.notifyDataSetChanged();
					InstitutionSystem institutionSystem = (InstitutionSystem) listview
							.getItemAtPosition(position);
					String parentid = institutionSystem.getId();
					currentid = parentid;
					setData2(parentid);
				}
			}
		});
		// Opens the detail screen, passing the institution's id, name and page URL as extras under
		// these keys.
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (CommonUtils.isUpJELLY_BEAN()) {
					Institution2 institution = (Institution2) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(),
							InstitutionDetailActivity.class);
					intent.putExtra("institution_id", institution.getId());
					intent.putExtra("institution_name", institution.getName());
					intent.putExtra("institution_url", institution.getWap_url());
					institution.getWap_url();
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				}
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Only a pull at the footer loads more. The last loaded institution's id
						// is sent as maxid, together with the current category and a count of 15,
						// and the reply arrives as tag 18.
						if (pullToRefreshListView.isFooterShown()) {
							if (institution2s != null && institution2s.size() > 0) {
								String endid = institution2s.get(
										institution2s.size() - 1).getId();
								Map<String, String> paramsmap = new HashMap<String, String>();
								String moreurl;
								if (tagBoolean) {
									moreurl = "http://newsapi.example:80/government/get?apiname=gov_menu";
								} else {
									moreurl = "http://newsapi.example:80/government/get?apiname=gov_menu&type=area";
								}
								paramsmap.put("parentid", currentid);
								paramsmap.put("count", "15");
								paramsmap.put("maxid", endid);
								new NetTask3(InstitutionFragment2.this, 18)
										.execute(moreurl, paramsmap);
							} else {
								// With nothing loaded there is no maxid to page from, so the
								// refresh ends at once; the toast appears only when the device is
								// offline.
								toastNoNet();
								pullToRefreshListView.onRefreshComplete();
							}
						}
					}
				});
	}

	/**
	 * Shows cached categories first so the screen has content before the network answers, then
	 * loads the category at cPosition, and finally requests fresh categories.
	 */
	private void setData() {
		if (tagBoolean) {
			pathParent = FileUtils.getInstitutionParentFilePath(13);
		} else {
			pathParent = FileUtils.getInstitutionParentFilePath(14);
		}
		institutionParent = (InstitutionParent) FileUtils
				.unserializeObject(pathParent);
		// When the cache yields null, institutionSystems keeps its current value, so on first load
		// the left list stays empty until the reply arrives.
		if (institutionParent != null) {
			institutionSystems = institutionParent.getData();
		}
		refreshDataLv1();
		initDatalv2();
		excuteNetTask();
	}

	private void refreshDataLv1() {
		if (adapter != null) {
			adapter.setList(institutionSystems);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests fresh data for the category, sending the cached timestamp (empty when nothing is
	 * cached) so bindData can compare it. The cache path travels with the params, and replies come
	 * back as tag 16 or 17.
	 */
	private void setData2(String id) {
		showProgress();
		String pathChild;
		// Clearing in place also empties the adapter's list, since both hold the same object; when
		// no cache exists for this category, this emptied list stays shown.
		if (institution2s != null) {
			institution2s.clear();
		}
		if (tagBoolean) {
			pathChild = FileUtils.getInstitutionChildFilePath(13, id);
		} else {
			pathChild = FileUtils.getInstitutionChildFilePath(14, id);
		}
		institutionChild = (InstitutionChild) FileUtils
				.unserializeObject(pathChild);
		String timestampChild = "";
		if (institutionChild != null) {
			// A cached child object must have a non-null result here.
			timestampChild = institutionChild.getResult().getTimestamp();
			institution2s = (ArrayList<Institution2>) institutionChild
					.getData();
		}
		refreshDataLv2();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("parentid", id);
		paramsMap.put("count", "15");
		paramsMap.put("timestamp", timestampChild);
		if (tagBoolean) {
			new NetTask3(this, 16).execute(paramsMap, pathChild);
		} else {
			new NetTask3(this, 17).execute(paramsMap, pathChild);
		}
	}

	/**
	 * Hands the adapter the current reference, which is needed after institution2s has been
	 * reassigned.
	 */
	private void refreshDataLv2() {
		if (institutionAdapter != null) {
			institutionAdapter.setList(institution2s);
			institutionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requires cPosition to be a valid index into institutionSystems. Returns without loading
	 * anything when no categories are known.
	 */
	private void initDatalv2() {
		if (institutionSystems == null || institutionSystems.size() == 0) {
			return;
		}
		InstitutionSystem institutionSystem = institutionSystems
				.get(cPosition);
		String id = institutionSystem.getId();
		currentid = id;
		setData2(id);
	}

	/**
	 * Redraws the rows so each subscribe icon queries SubscribeManager again after a subscription
	 * reply.
	 */
	private void refreshSubscribe() {
		if (institutionAdapter != null) {
			institutionAdapter.notifyDataSetChanged();
		}
	}

	static class Viewholder2 {
		private ImageView img_photo;
		private TextView tv_name;
		private TextView tv_likes;
		private ImageView img_read;
		private View photo_frame;
	}

	/**
	 * Keeps the reference passed to setList rather than a copy, so changes to institution2s show
	 * on the next notifyDataSetChanged.
	 */
	class InstitutionAdapter extends BaseAdapter {
		private ArrayList<Institution2> list;
		private Context context;

		public InstitutionAdapter(Context context) {
			this.context = context;
			// Sets the fragment's inflater field, which InstitutionSystemAdapter's rows also use.
			// That adapter never sets it, so both depend on this constructor having run.
			inflater = LayoutInflater.from(context);
		}

		public List<Institution2> getList() {
			return list;
		}

		public void setList(ArrayList<Institution2> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty or null list; a position beyond the list size throws.
			return list == null || list.size() <= 0 ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void initViewholder(Viewholder2 holder, View convertView) {
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_likes = (TextView) convertView.findViewById(R.id.tv_likes);
			holder.img_read = (ImageView) convertView
					.findViewById(R.id.img_read);
			holder.photo_frame = convertView.findViewById(R.id.lay_photo);
			convertView.setTag(holder);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Viewholder2 holder;
			if (convertView == null) {
				holder = new Viewholder2();
				convertView = inflater.inflate(R.layout.institution_item, null);
				initViewholder(holder, convertView);
			} else {
				// A recycled view without a Viewholder2 tag is replaced by a fresh inflation
				// rather than reused.
				Object obj = convertView.getTag();
				if (obj instanceof Viewholder2) {
					holder = (Viewholder2) obj;
				} else {
					holder = new Viewholder2();
					convertView = inflater.inflate(R.layout.institution_item, null);
					initViewholder(holder, convertView);
				}
			}

			// Colours and icons are reset on every bind because recycled rows keep the previous
			// row's styling.
			if (isNightMode) {
				holder.img_photo.setBackgroundResource(R.drawable.photo_frame_night);
				holder.img_read.setImageResource(R.drawable.subscribe_night);
				holder.tv_likes.setTextColor(getResources().getColor(R.color.night_gov_sub));
				holder.tv_name.setTextColor(getResources().getColor(R.color.night_main_title_color));
			} else {
				holder.img_photo.setBackgroundResource(R.drawable.photo_frame);
				holder.img_read.setImageResource(R.drawable.subscribe);
				holder.tv_likes.setTextColor(getResources().getColor(R.color.ask_text_gray));
				holder.tv_name.setTextColor(getResources().getColor(R.color.shallow_gray));
			}
			StyleManager.getInstance().setTitleBackground(convertView);
			final Institution2 institution = list.get(position);
			ImageUtils.loadBitmapOnlyWifi(
					institution.getLogo(),
					holder.img_photo,false,
					R.drawable.icon_gov_default);
			if (institution != null) {
				holder.tv_name.setText("" + institution.getName());
				holder.tv_likes.setText("订阅数：" + institution.getLikes());
				final String id = institution.getId();
				// Subscription state is read from SubscribeManager at bind time and captured in
				// the click listener below.
				final boolean isSubscribed= SubscribeManager.getInstance().query(id);
				if(isSubscribed){
					if (isNightMode) {
						holder.img_read.setImageResource(R.drawable.hadsubscribe_night);
					} else {
						holder.img_read.setImageResource(R.drawable.hadsubscribe);
					}
				}else{
					if (isNightMode) {
						holder.img_read.setImageResource(R.drawable.subscribe_night);
					} else {
						holder.img_read.setImageResource(R.drawable.subscribe);
					}
				}
				if (CommonUtils.isUpJELLY_BEAN()) {
					// The new listener replaces the one left on the recycled row, so a click acts
					// on this row's institution.
					holder.img_read.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Only an icon drawn as not subscribed starts a request. It sends a
							// Subscription with is_del "0" as tag 9, and bindData then hides the
							// progress and redraws the rows.
							mIsSubscribed = !isSubscribed;
							if (mIsSubscribed) {
								// 订阅
								Subscription subscription = new Subscription(institution);
								subscription.setIs_del("0");
								showProgress();
								new NetTask3(InstitutionFragment2.this, 9)
										.execute(subscription);
							}
						}
					});
				}

			}
			return convertView;
		}
	}

	/**
	 * Caches the text and recommend views of a category row.
	 */
	static class Viewholder {
		private TextView tv;
		private ImageView img_recommend;
	}

	private View vline;

	/**
	 * Draws the categories, colouring the row at cPosition as selected.
	 */
	class InstitutionSystemAdapter extends BaseAdapter {
		private List<InstitutionSystem> list;
		private Context context;

		public InstitutionSystemAdapter(Context context) {
			this.context = context;
		}

		public List<InstitutionSystem> getList() {
			return list;
		}

		public void setList(List<InstitutionSystem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null || list.size() <= 0 ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void initViewHolder(Viewholder holder, View convertView) {
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.img_recommend = (ImageView) convertView
					.findViewById(R.id.img_recommend);
			convertView.setTag(holder);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Viewholder holder;
			if (convertView == null) {
				holder = new Viewholder();
				convertView = inflater.inflate(
						R.layout.more_institution_item1, null);
				initViewHolder(holder, convertView);
			} else {
				Object obj = convertView.getTag();
				if (obj instanceof Viewholder) {
					holder = (Viewholder) obj;
				} else {
					holder = new Viewholder();
					convertView = inflater.inflate(
							R.layout.more_institution_item1, null);
					initViewHolder(holder, convertView);
				}
			}
			InstitutionSystem institutionSystem = list.get(position);
			// The recommend image is hidden on every row.
			holder.img_recommend.setVisibility(View.GONE);
			// For example, after row 2 is clicked, cPosition is 2, so in day mode only that row's
			// text is drawn in red_p.
			if (cPosition == position) {
				if (isNightMode) {
					holder.tv.setTextColor(getResources().getColor(R.color.night_main_title_color));
				} else {
					holder.tv.setTextColor(context.getResources().getColor(
							R.color.red_p));
				}
			} else {
				if (isNightMode) {
					holder.tv.setTextColor(context.getResources().getColor(R.color.night_dialog_text));
				} else {
					holder.tv.setTextColor(context.getResources().getColor(
							R.color.my_item_text_color2));
				}
			}
			holder.tv.setText(institutionSystem.getTitle());
			return convertView;
		}
	}

	/**
	 * An empty message hides the text line and leaves only the spinner. The views must exist, so
	 * this needs initView to have run.
	 */
	public void showProgress(String msg) {
		if (CheckUtils.isNoEmptyStr(msg)) {
			progress_msg.setVisibility(View.VISIBLE);
			progress_msg.setText(msg);
		} else {
			progress_msg.setVisibility(View.GONE);
		}
		progress_layout.setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		showProgress("");
	}

	public void hideProgress() {
		progress_layout.setVisibility(View.GONE);
	}

	/**
	 * Shows the toast only when the App instance exists and the device reports no network
	 * connection, so failures while online show nothing.
	 */
	public void toastNoNet() {
		if (App.getInstance() != null && !CommonUtils.isNetworkConnected(App.getInstance())) {
			Toast.makeText(App.getInstance(), noNet, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(int tag, Object object) {
		hideProgress();
		if (tag == 9) {
			refreshSubscribe();
		}
		if (object == null) {
			return;
		}
		if(tag == 13 || tag == 14){
			InstitutionParent webinstitutionParent = (InstitutionParent) object;
			// The reply's timestamp must be non-null. The cached list is replaced and rewritten to
			// pathParent only when the timestamps differ; for example, cache "100" and reply "100"
			// leave it untouched. initDatalv2 runs either way, so the selected category is
			// requested again.
			String webTimestamp = webinstitutionParent.getResult().getTimestamp();
			String timestampParent = "";
			if (institutionParent != null) {
				timestampParent = institutionParent.getResult().getTimestamp();
			}
			// 后台将此数据更新后，本地数据更新完后更新界面
			if (!webTimestamp.equals(timestampParent)) {
				institutionSystems = webinstitutionParent.getData();
				FileUtils.serializeObject(pathParent, webinstitutionParent);
				refreshDataLv1();
			}
			initDatalv2();
		}else if (tag == 16 || tag == 17) {
			// The reply is a two-element list: the category id it was requested for, then the
			// institution data, which may be null.
			List<Object> all = (List<Object>) object;
			String id = (String) all.get(0);
			InstitutionChild webinstitutionChild = (InstitutionChild) all.get(1);
			if (currentid.equals(id) && webinstitutionChild != null) {
				// 这是2级对象
				String cachetimestamp = "";
				if (institutionChild != null) {
					cachetimestamp = institutionChild.getResult().getTimestamp();
				}
				String webtimestamp = webinstitutionChild.getResult().getTimestamp();
				// 后台将此数据更新后，本地数据更新完后更新界面
				if (!webtimestamp.equals(cachetimestamp)) {
					if (webinstitutionChild.getData() != null) {
						institution2s = (ArrayList<Institution2>) webinstitutionChild
								.getData();
						refreshDataLv2();
					}
				}
			}
			if (webinstitutionChild == null) {
				toastNoNet();
			}
			setbackground();
		} else if (tag == 18) {
			// Appends the next page to institution2s in place; an empty page shows an end-of-list
			// toast instead. onRefreshComplete then ends the footer spinner.
			List<Object> moreList = (List<Object>) object;
			String id = "" + moreList.get(0);
			InstitutionChild child = (InstitutionChild) moreList.get(1);
			if (id.equals(currentid) && child != null) {
				List<Institution2> moreInstitutions = child.getData();
				if (moreInstitutions != null && moreInstitutions.size() != 0) {
					institution2s.addAll(moreInstitutions);
					refreshDataLv2();
				} else {
					if (App.getInstance() != null) {
						Toast.makeText(App.getInstance(), "到底了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			if (child == null) {
				toastNoNet();
			}
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * Applies night or day drawables to the left list, the shadow and the spinner; StyleManager
	 * styles the right list and the divider.
	 */
	private void setMyStyle() {
		StyleManager.getInstance().setBackgound(pullToRefreshListView);
		StyleManager.getInstance().setItemDividLine(vline);
		if (isNightMode) {
			listview.setBackgroundResource(R.drawable.list_news_normal_bg_night);
			shadow.setImageResource(R.drawable.shadow_night);
			progress_loading.setIndeterminateDrawable(getResources().getDrawable(R.drawable.drawable_progress_night));
		}else{
			shadow.setImageResource(R.drawable.shadow);
			listview.setBackgroundResource(R.drawable.gray_fa);
			progress_loading.setIndeterminateDrawable(getResources().getDrawable(R.drawable.drawable_progress));
		}
	}
}
