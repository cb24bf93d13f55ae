/*
 * Two-button dialog with a title and a message. Its day or night layout is inflated in the
 * constructor, so the views from the getters are ready right after construction. Callers set the
 * text and the click handlers through those getters, and the dialog attaches no listeners of its
 * own.
 */
package com.nordavio.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.StyleManager;

public class TwoTipTwoBtnDialog extends Dialog {
	private Context context;
	private TextView tvTitle;
	private TextView tvMsg;
	private Button btnLeft;
	private Button btnRight;

	public TwoTipTwoBtnDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		if(StyleManager.getInstance().isNightMode()){
			this.setContentView(R.layout.two_tip_two_btn_dialog_night);
		}else{
			this.setContentView(R.layout.two_tip_two_btn_dialog);
		}
		
		tvTitle = (TextView) this.findViewById(R.id.two_tip_two_btn_dialog_title);
		tvMsg = (TextView) this.findViewById(R.id.two_tip_two_btn_dialog_msg);
		btnLeft = (Button) this.findViewById(R.id.two_tip_two_btn_dialog_btn_left);
		btnRight = (Button) this.findViewById(R.id.two_tip_two_btn_dialog_btn_right);
		
	}
	
	/**
	 * The style argument is not read; this constructor only picks the larger layout, which must
	 * use the same view ids.
	 */
	public TwoTipTwoBtnDialog(Context context, int theme,int style) {
		super(context, theme);
		this.context = context;
		if(StyleManager.getInstance().isNightMode()){
			this.setContentView(R.layout.two_tip_two_btn_dialog_big_night);
		}else{
			this.setContentView(R.layout.two_tip_two_btn_dialog_big);
		}
		
		tvTitle = (TextView) this.findViewById(R.id.two_tip_two_btn_dialog_title);
		tvMsg = (TextView) this.findViewById(R.id.two_tip_two_btn_dialog_msg);
		btnLeft = (Button) this.findViewById(R.id.two_tip_two_btn_dialog_btn_left);
		btnRight = (Button) this.findViewById(R.id.two_tip_two_btn_dialog_btn_right);
	}
	
	
	
	public TextView getTitleView(){
		return tvTitle;
	}
	
	/**
	 * Returns the message view.
	 */
	public TextView getMagView(){
		return tvMsg;
	}
	
	public Button getLeftBtn(){
		return btnLeft;
	}
	
	public Button getRightBtn(){
		return btnRight;
	}
	
}
