package com.nordavio.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.nordavio.activity.R;

/**
 * 在Tab页的ViewStub上显示红包，点击打开活动链接，关闭后隐藏
 */
public class RedPacketHelper {

	private Activity activity;
	private ViewStub viewStub;
	private RedPacket redPacket;
	private View layout;

	public RedPacketHelper(Activity activity, ViewStub viewStub, RedPacket redPacket) {
		this.activity = activity;
		this.viewStub = viewStub;
		this.redPacket = redPacket;
	}

	public void show() {
		if (layout == null) {
			layout = viewStub.inflate();
		}
		layout.setVisibility(View.VISIBLE);
		TextView title = (TextView) layout.findViewById(R.id.red_packet_title);
		title.setText(redPacket.getTitle());
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.setVisibility(View.GONE);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redPacket.getUrl())));
			}
		});
		layout.findViewById(R.id.red_packet_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.setVisibility(View.GONE);
			}
		});
	}
}
