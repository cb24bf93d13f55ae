/*
 * Lists the finished downloads found under the app's files/media directory, which has one
 * subfolder per media type. A tapped file is opened with an ACTION_VIEW intent whose type comes
 * from its folder.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordavio.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载：已下载完成的音视频，点击播放
 */
public class MyLoadActivity extends MActivity {

	/**
	 * Index-aligned with the names shown in the list, so a row's position picks its file.
	 */
	private final List<File> files = new ArrayList<File>();

	@Override
	protected View getCenterView() {
		setTitle(R.string.my_load_title);
		hideNextBtn();
		File[] types = new File(getFilesDir(), "media").listFiles();
		List<String> names = new ArrayList<String>();
		if (types != null) {
			for (File type : types) {
				File[] media = type.listFiles();
				for (int i = 0; media != null && i < media.length; i++) {
					// Names ending in .part are skipped, so they never appear in the list.
					if (!media[i].getName().endsWith(".part")) {
						files.add(media[i]);
						names.add(media[i].getName());
					}
				}
			}
		}
		ListView listView = (ListView) inflater.inflate(R.layout.my_load, null);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.paper_item, R.id.paper_item_title, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				String type = file.getParentFile().getName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), ("audio".equals(type) ? "audio" : "video") + "/*");
				startActivity(intent);
			}
		});
		return listView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		back();
	}
}
