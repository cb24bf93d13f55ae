/*
 * Shows the web page whose URL arrives as the "institution_url" argument, inside a pull-to-refresh
 * WebView hosted by GovCenterMainActivity. initWebView sets the night-mode user agent, the cache
 * mode and the ForJsMethods bridge, with this fragment as its callback. Pulling down asks the page
 * to refresh through JSManager.refreshGovCenter. The indicator only closes when loadComplete posts
 * to the handler. Load errors, and pages that finish while offline, show an error layer; tapping
 * it reloads the URL. Login and city-selection results come back through onActivityResult, and H5
 * payment opens PayActivity.
 */
package com.nordavio.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.GovCenterMainActivity;
import com.nordavio.activity.ui.PayActivity;
import com.nordavio.activity.ui.SelectLocalCityActivity;
import com.nordavio.activity.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.nordavio.activity.widget.pulltorefreshwebview.PullableWebView;
import com.nordavio.base.App;
import com.nordavio.hybrid.SchemeWebViewClient;
import com.nordavio.manager.JSManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.manager.UserDataManager;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.utils.ForJsMethods;
import com.nordavio.utils.JSCallback;
import com.nordavio.utils.Locate;
import com.nordavio.utils.MLog;

public class MyGovcenterWebViewFragment extends Fragment implements
		JSCallback,ForJsMethods.BannerClickWayToPayListener{
	private GovCenterMainActivity govCenterMainActivity;
	
	private boolean isActive = false;

	private String jumpUrl;

	private String redirect_url;
	private View view;
	private PullableWebView mWebview;
	private PullToRefreshLayout layout;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The hosting activity must be a GovCenterMainActivity; the cast fails otherwise, and
		// MyListener and onActivityResult rely on it.
		govCenterMainActivity = (GovCenterMainActivity) activity;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (StyleManager.getInstance().isNightMode()) {
			view = inflater.inflate(R.layout.govwebview_layout_night,
					container, false);
		} else {
			view = inflater.inflate(R.layout.govwebview_layout, container,
					false);
		}
		jumpUrl = getArguments().getString("institution_url");
		initView(view);
		cityName = Locate.getCity();
		// When locating is not available the city falls back to "北京" rather than whatever Locate
		// reported.
		if(!SystemManager.getInstance().isGetLocate()){
			cityName = "北京";
		}
		loadJumpUrl();
		return view;
	}
	
	private ProgressBar progressBar;
	private boolean isFromLogin=false;
	private String cityName;

	@Override
	public void onResume() {
		
		super.onResume();
		// The first resume follows creation and only sets the flag. The night flag is already in
		// the user agent from initWebView. Later resumes push the current mode into the page
		// through JSManager.nightMode: 1 for night, 0 for day.
		if(isActive){
			if(StyleManager.getInstance().isNightMode()){//夜间模式
				JSManager.nightMode(mWebview, 1);
			}
			else{
				JSManager.nightMode(mWebview, 0);
			}
			
		}else{
			isActive = true;
		}
		
	}

	/**
	 * 初始化界面
	 */
	private void initView(View view) {
		error_lay = view.findViewById(R.id.error_lay);
		// The error layer starts hidden and is shown by the WebViewClient. A tap hides it and
		// retries jumpUrl.
		error_lay.setVisibility(View.INVISIBLE);
		mWebview = (PullableWebView) view
				.findViewById(R.id.comment_list_act_webview);
		mWebview.setEnablePullDown(true);
		mWebview.setEnablePullUp(false);
		layout = (PullToRefreshLayout) view
				.findViewById(R.id.comment_list_act_pull_layout);
		initWebView(view);
		error_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				error_lay.setVisibility(View.GONE);
				loadJumpUrl();
			}
		});

	}

	private View error_lay;
	
	/**
	 * Created with the fragment, so loadComplete can be called from another thread and
	 * refreshFinish still runs on the fragment's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MLog.s("gov::handleMessage");
			layout.refreshFinish(0);
		}
	};

	public void initWebView(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progress);
		mWebview.setBackgroundColor(App.getInstance().getResources()
				.getColor(R.color.transparent));
		mWebview.setHorizontalScrollBarEnabled(false);
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true); // 默认加载图片
		// Online pages load normally; offline they fall back to cache. The call to
		// setCacheModeByNetworkState below then tightens the offline case to LOAD_CACHE_ONLY.
		if(CommonUtils.isNetworkConnected(App.getInstance())){
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
		// For example, a user agent "UA" becomes "UA;isNightMode" in night mode. In day mode any
		// such suffix is stripped, so repeated setup does not stack it.
		String oldUa = webSettings.getUserAgentString();
		if (StyleManager.getInstance().isNightMode()) {
			webSettings.setUserAgentString(oldUa+";isNightMode");
		}else {
			webSettings.setUserAgentString(oldUa.replaceAll(";isNightMode", ""));
		}
		

		// 缩放设置
		webSettings.setLoadWithOverviewMode(true);

		// 启用缓存
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// These names are interfaces some system WebViews add on their own; removing them leaves
		// ForJsMethods as the bridge exposed to page scripts.
		mWebview.removeJavascriptInterface("accessibility");
		mWebview.removeJavascriptInterface("accessibilityTraversal");
		mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		// The fragment is passed twice: once as the JSCallback that receives loadComplete and once
		// as the pay listener that receives payH5 and payNative.
		mWebview.addJavascriptInterface(new ForJsMethods(getActivity(),
				mWebview, this,this), "ForJsMethods");
		setCacheModeByNetworkState();

		mWebview.setWebViewClient(new SchemeWebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MLog.s("-----onReceivedError::-" + description);
				MLog.s("------onReceivedError-::" + errorCode);
				error_lay.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// A page served from cache can finish without an error while offline, so the error
				// layer is also shown then.
				if(!CommonUtils.isNetworkConnected(App.getInstance())){
					error_lay.setVisibility(View.VISIBLE);
				}

			}
		});

		// 支持Js交互
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			};
		});
		mWebview.setEnablePullUp(false);
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				
				MLog.s("gov::onRefresh");
				// Only the page is asked to reload; the spinner stays until the page calls
				// loadComplete.
				JSManager.refreshGovCenter(mWebview);
				
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-up is disabled, so a load-more request is closed at once.
				layout.loadmoreFinish(0);
			}
		});

	}

	@Override
	public void onDestroy() {
		destroyWebView();
		super.onDestroy();
		
	}

	private void destroyWebView() {
	}

	/**
	 * 跳转网页
	 */
	private void loadJumpUrl() {
		MLog.s("------------跳转网页:" + jumpUrl);
		// A missing or empty URL loads nothing, leaving the WebView blank.
		if (!TextUtils.isEmpty(jumpUrl)) {
			mWebview.loadUrl(jumpUrl);
		}

	}

	/**
	 * Web history is consumed first; only at its start does back close the whole activity. Before
	 * the WebView exists this does nothing.
	 */
	public void goBack() {
		if (mWebview != null) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				getActivity().finish();
			}
		}
	}
	
	public void setCacheMode(int mode){
		// The setting is written only when it differs from the current mode.
		if(mWebview != null && mWebview.getSettings().getCacheMode() != mode){
			mWebview.getSettings().setCacheMode(mode);
		}
	}
	
	public void setCacheModeByNetworkState(){
		if(CommonUtils.isNetworkConnected(App.getInstance())){
			setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else{
			setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
	}
	
	public void setMyStyle(){
		if(StyleManager.getInstance().isNightMode()){
			view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_bg_color));
		}
		else{
			view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
		}
	}

	/**
	 * Called back through the bridge when the page finishes refreshing; an empty message is
	 * enough, since the handler ignores its content.
	 */
	@Override
	public void loadComplete() {
		Message message = new Message();
		handler.sendMessage(message);
		
	}
	
	/**
	 * Shows the host's progress while a user-center request runs and hides it on either finish or
	 * failure.
	 */
	class MyListener implements UserCenterResultListener {

		public MyListener() {
		}

		@Override
		public void onRequestStart(String msg) {
			govCenterMainActivity.showProgress();
		}

		@Override
		public void onRequestFinish(int type, UserCenterResult result) {
			govCenterMainActivity.hideProgress();
		}

		@Override
		public void onRequestFail(int type, int statusCode) {
			govCenterMainActivity.hideProgress();
		}

	}
	
	private void goPayNative(){
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		MLog.s("GovSerFragment:onActivityResult");
		MLog.s("onActivityResult:GovSerFragment");
		// Request code 1 carries two independent outcomes: RESULT_OK means a login, which syncs
		// collections, comments and subscriptions. SelectLocalCityActivity.RESULT means a city was
		// chosen; the city is then re-read and jumpUrl reloaded when no redirect URL is set.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				isFromLogin = true;
				MLog.s("onActivityResult");
				govCenterMainActivity.showProgress();
				UserDataManager.SynCollectAndCommentAndSubscribe(true,
						false, true, false, false);
				govCenterMainActivity.hideProgress();
			}
			if (resultCode == SelectLocalCityActivity.RESULT) {
				cityName = Locate.getCity();
				if(TextUtils.isEmpty(redirect_url)){
					jumpTo(jumpUrl);
				}
			}
			break;
		default:
			break;
		}
		
		
		
	}
	
	private void jumpTo(String url){
		MLog.e(" --------------------- + url = " + url);
		// Null or empty URLs are skipped.
		if(CheckUtils.isNoEmptyStr(url)){
			mWebview.loadUrl(url);
		}
		
	}
	

	@Override
	public void payNative(String orderType) {
		
	}
	
	@Override
	public void payH5(String redirectUrl) {
		// The redirect URL from the page is handed to PayActivity under its TYPE_URL extra.
		startActivity(new Intent(getActivity(), PayActivity.class).putExtra(PayActivity.TYPE_URL, redirectUrl));
	}

}
