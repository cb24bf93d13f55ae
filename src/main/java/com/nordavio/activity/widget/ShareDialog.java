/*
 * Bottom-anchored sharing sheet. A caller first fills a ShareEntry through one of the setData
 * variants; showing the dialog then inflates a day or night layout and builds a six-cell grid of
 * share targets. Tapping a cell hands the cell position and the stored entry to a new ShareManager
 * and closes the dialog, while the cancel button or the background layout only closes it. Both
 * onCreate and onStart inflate the layout and run init, so every show rebuilds the views and
 * rereads the night-mode flag.
 */
package com.nordavio.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.ShareAdapter;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsDetail;
import com.nordavio.entry.ShareEntry;
import com.nordavio.manager.ShareManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.utils.EnityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private GridView mShareGv;
	private Button mCancelBtn;
	private String govLogoUrl;
	private RelativeLayout share_bg;
	private ShareEntry shareEntry;
	private RelativeLayout bg_layout;
	
	
	/**
	 * Only stores the context; nothing is inflated until onCreate, so the view fields stay null
	 * until the dialog is first shown.
	 */
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(StyleManager.getInstance().isNightMode()){
			this.setContentView(R.layout.share_dialog_night);
		}else{
			this.setContentView(R.layout.share_dialog);
		}
		
		init();
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart() {
		// Repeats the work of onCreate, so a dialog shown again after a day/night switch gets the
		// current layout, at the cost of new views and a new adapter on each start.
		super.onStart();
		if(StyleManager.getInstance().isNightMode()){
			this.setContentView(R.layout.share_dialog_night);
		}else{
			this.setContentView(R.layout.share_dialog);
		}
		init();
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Whichever setData or helper runs last replaces the entry, so one of them must run before a
	 * grid cell is tapped.
	 */
	public void setData(GroupData dataset) {
		shareEntry = EnityUtils.GroupDataToShareEntry(dataset);
	}
	
	public void setData(NewsDetail dataset) {
		shareEntry = EnityUtils.NewsDetailToShareEntry(dataset);	
	}
	
	/**
	 * A comment share carries only id, title, description and URL; the other fields are empty
	 * strings and the image type is fixed to "share_comment".
	 */
	public void setCommentData(String id, String title, String desc,String share_url){
		setData(id, title, desc, share_url, "", "", "", "share_comment", "", "");
	}
	
	/**
	 * Like a comment share but with an image URL and the image type "share_gov_institution".
	 */
	public void setInistitutionData(String id,String title,String desc,String share_url,String img_url){
		setData(id, title, desc, share_url, img_url, "", "", "share_gov_institution", "", "");
	}

	
	/** 
    * 设置数据 
    */  
    public void setData(String id, String title, String desc,String share_url,String img_url,
    					String music_url,String extenson_url,String share_type_img,String share_type_media,String share_logo) {  
    	// Always a fresh entry, so no field from an earlier call survives.
    	shareEntry = new ShareEntry();
    	shareEntry.setId(id);
    	shareEntry.setTitle(title);
    	shareEntry.setDesc(desc);
    	shareEntry.setShare_url(share_url);
        shareEntry.setMusic_url(music_url);
        shareEntry.setImg_url(img_url);
        shareEntry.setExtenson_url(extenson_url);
        shareEntry.setShare_type_img(share_type_img);
        shareEntry.setShare_type_media(share_type_media);
        shareEntry.setShare_logo(share_logo);

    } 
	
	private void init() {
		bg_layout = (RelativeLayout)findViewById(R.id.bg_layout);
		share_bg = (RelativeLayout)findViewById(R.id.share_bg);
		mShareGv = (GridView) this.findViewById(R.id.shareGridView);
		mShareGv.setOnItemClickListener(this);
		mCancelBtn = (Button) this.findViewById(R.id.shareCancel);
		mCancelBtn.setOnClickListener(this);
		bg_layout.setOnClickListener(this);

		ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
		Class<R.drawable> draw = R.drawable.class;
		String[] shareTexts = { "微信好友", "微信朋友圈", "QQ好友", "QQ空间","新浪微博" , "复制链接"  };
		try {
			// Icons are found by reflection on R.drawable by name: cell i uses share_icon_i, or
			// share_icon_night_i in night mode, so label i and drawable i must stay in step;
			// getInt(null) reads the static resource id.
			for (int i = 0; i < shareTexts.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				if(StyleManager.getInstance().isNightMode()){
					map.put("ItemImage", draw.getDeclaredField("share_icon_night_" + i).getInt(null));
					map.put("ItemText", shareTexts[i]);
					shareItems.add(map);
				}else{
					map.put("ItemImage", draw.getDeclaredField("share_icon_" + i)	.getInt(null));
					map.put("ItemText", shareTexts[i]);
					shareItems.add(map);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	
		ShareAdapter mShareAdapter = new ShareAdapter(this.context, shareItems);
		mShareGv.setAdapter(mShareAdapter);

		// Full-width window whose height fits its content, pinned to the bottom edge with the
		// share animation.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lp);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.share_dialog_animation);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareManager mShareManager = new ShareManager(this.context);
		// position is the tapped grid position, 0 to 5 in shareTexts order.
		mShareManager.doShare(position, shareEntry,false);
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// The background layout and the cancel button both just dismiss; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.bg_layout:
			dismiss();
			break;
		case R.id.shareCancel:
			dismiss();
			break;
		}

	}
}
