/*
 * Shows a comment or reply editor as a bottom-anchored dialog, with an optional photo when
 * launched from live. onCreate reads the ids from the launch extras, restores a saved draft whose
 * article id matches, then appends any CONTENTSTR text. The photo path runs from addPhoto (camera
 * code 1, gallery code 2) through onActivityResult to cropImageUri, which restarts with code plus
 * 1000, then back to the 1001 and 1002 branches, which decode the temp file and write a JPEG copy
 * as picture2. Save returns every field and the picture path to the caller, and onStop keeps or
 * clears the draft depending on unSaveFlag.
 */
package com.nordavio.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.base.FileCache;
import com.nordavio.base.ImageCache;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.utils.MLog;
import com.nordavio.utils.StatisticUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 编辑评论页面
 */
public class CommentEditActivity extends BaseActivity implements OnClickListener {
	//comment edit request code
	public static final int COMMENT_EDIT_REQUEST_CODE = 10001;
	/**
	 * Passed to setResult as the result code itself, so callers compare against this value instead
	 * of RESULT_OK.
	 */
	public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

	/**
	 * These keys serve both for reading the launch extras in onCreate and for writing the result
	 * extras on save; CONTENT and PIC_PATH are only written, CONTENTSTR only read.
	 */
	public static final String CONTENT = "content";
	public static final String COMMENT_ID = "comment_id";
	public static final String TAGID = "tagid";
	public static final String ARTICLEID = "articleid";
	public static final String ARTICLE_TYPE = "article_type";
	public static final String REPCOMMENTID = "repcommentid";
	public static final String REPUSERID = "repuserid";
	public static final String REPUSER_NAME = "repusername";
	public static final String PIC_PATH = "pic_path";
	public static final String FLOOR = "floor";
	public static final String IS_FROM_LIVE = "isFromLive";
	/**
	 * Static, so it holds the value from the most recently created instance; onCreate sets it from
	 * the IS_FROM_LIVE extra, defaulting to false.
	 */
	public static boolean isFromLive = false;

	public static final String CONTENTSTR = "content_str";

	private String commentId = "";
	private String content = "";
	private String tagId = "";
	private String articleId = "";
	private String articleType = "";
	private String repcommentId = "";
	private String repuserId = "";
	private String repuserName = "";
	/**
	 * Applied through a LengthFilter in onCreate, which caps both typed and programmatically set
	 * text at 1000 characters.
	 */
	private final int CommentContentCount = 1000;
	private String floor;
	
	/**
	 * Loaded from the "commentEditHistory" and "commentEditHistoryId" preferences, which onStop
	 * writes or removes.
	 */
	private String historyEditCom;  // 评论草稿
	private String historyComArtId; // 评论历史对应的文章

	private EditText mEditView;
	private Button mCancelView;
	private Button mSaveView;
	private TextView mRemainView;
	private RelativeLayout commentView;
	private LayoutInflater inflater;
	/**
	 * Stays true until Save gets past the network check; onStop then stores the draft when true
	 * and removes it when false.
	 */
	private boolean unSaveFlag = true;
	private ImageView mPicView;
	/**
	 * The cached JPEG sent as PIC_PATH on save; while it is non-null the picture tap does nothing,
	 * and only deletePic sets it back to null.
	 */
	private File picture2;
	private File picture;
	/**
	 * This is a fixed file in the app image cache. The camera and every crop write to it, so each
	 * new picture replaces the last one.
	 */
	Uri uri = Uri.fromFile(new File(FileCache.getAppImageCacheDirectory(), "live_temp.jpg"));
	/**
	 * Content URI of the picked gallery image, the crop source for request code 2.
	 */
	Uri galleryUri;
	private ImageView iv_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		useCustomTheme = false;
		super.onCreate(savedInstanceState);
		MLog.s("CommentEditActivity::onCreate");
		inflater = LayoutInflater.from(this);
		if (StyleManager.getInstance().isNightMode()) {
			setContentView(R.layout.comment_edit_dialog_night);
		} else {
			setContentView(R.layout.comment_edit_dialog);
		}
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Full display width, anchored to the bottom with the content behind dimmed to 30%.
		lp.width = display.getWidth();
		lp.dimAmount = 0.3f;
		lp.alpha = 1.0f;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		Intent intent = getIntent();
		// getStringExtra returns null for an absent extra, so these fields can be null despite
		// their "" initializers, and save forwards them unchanged.
		commentId = intent.getStringExtra(COMMENT_ID);
		tagId = intent.getStringExtra(TAGID);
		articleId = intent.getStringExtra(ARTICLEID);
		articleType = intent.getStringExtra(ARTICLE_TYPE);
		repcommentId = intent.getStringExtra(REPCOMMENTID);
		repuserId = intent.getStringExtra(REPUSERID);
		repuserName = intent.getStringExtra(REPUSER_NAME);
		floor = intent.getStringExtra(FLOOR);
		isFromLive = intent.getBooleanExtra(CommentEditActivity.IS_FROM_LIVE, false);
		mEditView = (EditText) findViewById(R.id.edit);
		mCancelView = (Button) findViewById(R.id.back);
		mSaveView = (Button) findViewById(R.id.save);
		mRemainView = (TextView) findViewById(R.id.tv_remain);
		commentView = (RelativeLayout) findViewById(R.id.commentView);
		mPicView = (ImageView) findViewById(R.id.iv_pic);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		mEditView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

				// Also runs for each setText call below, so content and the counter follow
				// programmatic changes; the counter shows the current length, not what remains.
				content = s.toString();
                mRemainView.setText("" + content.length());

			}

		});
		mPicView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the chooser only while no picture is attached; an attached picture is
				// removed through iv_delete first.
				if(picture2 == null){
					addPhoto();
					
					if ("interview".equals(articleType)) {
						StatisticUtils.setClickDb("INTERVIEW_ADD_PHOTO_BTN");
					}
				}
			}
		});
		
		iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deletePic();
			}
		});
		commentView.setOnClickListener(this);
		mCancelView.setOnClickListener(this);
		mSaveView.setOnClickListener(this);
		// The photo button appears only for live comments, so the camera and crop flow is
		// reachable only there.
		if(isFromLive){
			mPicView.setVisibility(View.VISIBLE);
		}else{
			mPicView.setVisibility(View.GONE);
		}
		mRemainView.setText("" + content.length());
		if (!CheckUtils.isEmptyStr(repuserName)) {
			mEditView.setHint("回复" + repuserName);
		}
		mEditView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(CommentContentCount)});
		
		// 如果有草稿,则自动填充上次编辑内容
		historyEditCom = PreferenceUtils.getStringPreference("commentEditHistory", "", App.getInstance());
		historyComArtId = PreferenceUtils.getStringPreference("commentEditHistoryId", "", App.getInstance());
		// The draft is restored only when its stored article id is non-empty and equal to this
		// articleId; a draft for article A is skipped when B is opened, and onStop then overwrites
		// it with B's text.
		if (!TextUtils.isEmpty(historyComArtId) && TextUtils.equals(historyComArtId, articleId) && !TextUtils.isEmpty(historyEditCom)) {
			mEditView.setText(historyEditCom);
			mEditView.setSelection(historyEditCom.length());
			content = historyEditCom;
			mRemainView.setText("" + content.length());
		}

		// Appended after any restored draft, so draft "hi" plus extra "@x" gives "hi@x".
		if (!TextUtils.isEmpty(getIntent().getStringExtra(CONTENTSTR))) {
			content += getIntent().getStringExtra(CONTENTSTR);
			mEditView.setText(content);
			mEditView.setSelection(content.length());
			mRemainView.setText("" + content.length());
		}

	}

	/**
	 * Clears only the file references and restores the placeholder image; after this, save sends
	 * no PIC_PATH.
	 */
	private void deletePic() {
		picture= null;
		picture2= null;
		mPicView.setImageResource(R.drawable.comment_edit_pic);
		iv_delete.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MLog.s("CommentEditActivity::onResume");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 (camera) and 2 (gallery) lead to a crop started with 1001 and 1002; code 2 is
		// not checked for RESULT_OK, only for non-null data, and code 3 is ignored.
		if(requestCode==1 && resultCode == Activity.RESULT_OK){
			cropImageUri(uri,requestCode);
		}else if(requestCode==2){
			if(data!=null){
				galleryUri = data.getData();
				cropImageUri(galleryUri,requestCode);
			}
		}else if(requestCode ==3){
		}else if( 1001 == requestCode && resultCode == Activity.RESULT_OK){
    		if (uri != null) {
    			Bitmap bitmap = decodeUriAsBitmap(uri);
    			if(bitmap != null){
    				mPicView.setImageBitmap(bitmap);
    				iv_delete.setVisibility(View.VISIBLE);
    				try {
    					// Each attach writes a new cache file named userId_currentMillis.jpg, so
    					// two pictures never share a name.
    					String imgUrl = UserCenterManager.getUserId(this) + "_" + System.currentTimeMillis();
    					picture2 = ImageCache.getInstance().getFileForKeyWithoutMd5(imgUrl, ".jpg");
    					try (FileOutputStream out = new FileOutputStream(picture2)) {
    						// JPEG at quality 85; try-with-resources closes the stream, and any
    						// exception (including a null bitmap file) falls to deletePic so no
    						// path is sent.
    						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
    						MLog.i("GGGG111="+picture2.length());
    						out.flush();
    					}
    				} catch (Exception e) {
    					// A picture that could not be written is not attached.
    					deletePic();
    				}
				}
    		}
		}else if(1002 == requestCode && resultCode == Activity.RESULT_OK){
			if(galleryUri != null){
    			Bitmap bitmap = decodeUriAsBitmap(uri);
    			 if(bitmap != null){
    				mPicView.setImageBitmap(bitmap);
    				iv_delete.setVisibility(View.VISIBLE);
    				try {
    					String imgUrl = UserCenterManager.getUserId(this) + "_" + System.currentTimeMillis();
    					picture2 = ImageCache.getInstance().getFileForKeyWithoutMd5(imgUrl, ".jpg");
    					MLog.i("GGGG222="+picture2.length());
    					try (FileOutputStream out = new FileOutputStream(picture2)) {
    						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
    						out.flush();
    					}
    				} catch (Exception e) {
    					// A picture that could not be written is not attached.
    					deletePic();
    				}
				}
    		}
		}
	}
	
	
	 /**
	  * Returns null when the URI cannot be opened or its bytes do not decode; the IOException is
	  * swallowed, and callers then leave the preview unchanged.
	  */
	 private Bitmap decodeUriAsBitmap(Uri uri){
	        Bitmap bitmap = null;
	        try (InputStream in = getContentResolver().openInputStream(uri)) {
	            bitmap = BitmapFactory.decodeStream(in);
	        } catch (IOException e) {
	        }
	        return bitmap;
	    }
	
	private void cropImageUri(Uri uri, int requestCode) {
		// Asks for the crop result written to the temp URI rather than returned as data; adding
		// 1000 maps camera 1 to 1001 and gallery 2 to 1002.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// The crop writes its output to the temp file, never over a picked gallery picture, so
		// both the 1001 and the 1002 branch decode this.uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode+1000);
	}
	
	/**
	 * Builds a chooser dialog with camera and gallery options; each starts its activity and
	 * dismisses the dialog.
	 */
	private void addPhoto() {

		// 添加对话框类
		AlertDialog.Builder ab = new AlertDialog.Builder(this);

		// 生成对话框
		final AlertDialog dlg = ab.create();

		// 装载对话框Layout
		View view = null;
		if (isNightMode) {
			view = inflater.inflate(R.layout.alert_add_photo_layout_night, null);
		} else {
			view = inflater.inflate(R.layout.alert_add_photo_layout, null);
		}
		TextView add_by_camera = (TextView) view.findViewById(R.id.add_by_camera);
		TextView add_by_gallery = (TextView) view.findViewById(R.id.add_by_gallery);

		add_by_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full image to the same temp file the crop then reads and
				// overwrites.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 1);
				dlg.dismiss();
			}
		});

		add_by_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
				dlg.dismiss();
			}
		});

		dlg.setCanceledOnTouchOutside(true);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		dlg.onWindowAttributesChanged(lp);
		lp.x = 0;
		lp.y = 0;
		dlg.show();
		// The view and width of 400 pixels are set after show, since an AlertDialog installs its
		// own content when first shown and would replace an earlier view.
		dlg.getWindow().setContentView(view);

		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.width = 400;
		dlg.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
			case R.id.save :

				// Without a network the activity stays open and unSaveFlag stays true, so the text
				// is kept as a draft on stop.
				if (!CommonUtils.isNetworkConnected(App.getInstance())) {
					toast(R.string.error_web_notify_text);
					return;
				}
				// Cleared before the empty check, so tapping Save on blank text still removes the
				// draft at onStop.
				unSaveFlag = false;
				if (content == null || content.trim().length() == 0) {
					toast("请填写评论内容");
					return;
				}
				intent = new Intent();
				intent.putExtra(COMMENT_ID, commentId);
				intent.putExtra(CONTENT, content);
				intent.putExtra(TAGID, tagId);
				intent.putExtra(ARTICLEID, articleId);
				intent.putExtra(REPCOMMENTID, repcommentId);
				intent.putExtra(REPUSERID, repuserId);
				intent.putExtra(REPUSER_NAME, repuserName);
				intent.putExtra(ARTICLE_TYPE, articleType);
				intent.putExtra(FLOOR, floor);
				// PIC_PATH is only added when a picture was written; callers find it absent
				// otherwise.
				if(picture2 != null){
					intent.putExtra(PIC_PATH, picture2.getPath());
				}
				setResult(COMMENT_EDIT_RESPONSE_CODE, intent);
				// Removes the draft at once and empties the box; onStop removes it again because
				// unSaveFlag is false.
				if (!TextUtils.isEmpty(mEditView.getText().toString().trim())) {
					PreferenceUtils.removePreference("commentEditHistory", App.getInstance());
					PreferenceUtils.removePreference("commentEditHistoryId", App.getInstance());
					mEditView.setText("");
				}
				finish();
				break;

			// Finishes without setResult, and unSaveFlag stays true, so onStop stores the typed
			// text as the draft.
			case R.id.back :
				
				if ("interview".equals(articleType)) {
					StatisticUtils.setClickDb("INTERVIEW_COMMENT_CLOST_BTN");
				}
				
				finish();
				break;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// 保存评论草稿
		if (unSaveFlag) {
			// The draft is trimmed; a blank box stores "", which the isEmpty check in onCreate
			// then skips.
			PreferenceUtils.saveStringPreference("commentEditHistory", mEditView.getText().toString().trim(),
					App.getInstance().getApplicationContext());
			PreferenceUtils.saveStringPreference("commentEditHistoryId", articleId,
					App.getInstance().getApplicationContext());
		} else if (!unSaveFlag) {
			PreferenceUtils.removePreference("commentEditHistory", App.getInstance());
			PreferenceUtils.removePreference("commentEditHistoryId", App.getInstance());
		}

	}

	/**
	 * Appends to the trimmed current text, so "hello " plus "x" becomes "hellox"; null or empty
	 * text changes nothing.
	 */
	public void setCommentEd(String commentContent) {
		changeEv(commentContent);
	}
	private void changeEv(String text) {

		if (!TextUtils.isEmpty(text)) {
			if (!TextUtils.isEmpty(mEditView.getText().toString().trim())) {
				content  = mEditView.getText().toString().trim() + text;
			} else {
				content  = text;
			}

			mEditView.setText(content);
			mEditView.setSelection(content.length());
		}

	}

	@Override
	protected void onDestroy() {
		// onStop has already run by now, so clearing the field and view here does not affect the
		// stored draft.
		content = "";
		mEditView.setText("");
		super.onDestroy();
	}

}
