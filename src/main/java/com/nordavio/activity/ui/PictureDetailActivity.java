/*
 * Pages through the image urls in the intent's images extra using a ViewPager and builds one
 * ImageView per page. The title always shows the current page over the total.
 */
package com.nordavio.activity.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordavio.activity.R;
import com.nordavio.utils.ImageUtils;

/**
 * 图集：左右滑动查看extra "images"中的图片，标题显示当前页数
 */
public class PictureDetailActivity extends MActivity {

	private String[] images;

	@Override
	protected View getCenterView() {
		hideNextBtn();
		images = getIntent().getStringArrayExtra("images");
		if (images == null) {
			// A missing extra becomes an empty array, so the pager has no pages and the title is
			// blank.
			images = new String[0];
		}
		ViewPager pager = (ViewPager) inflater.inflate(R.layout.picture_detail, null);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so matching by
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				ImageUtils.loadBitmapOnlyWifi(images[position], image, false, 0);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The page listener only reports changes, so the first page's title is set here; with 5
		// images it reads 1/5.
		showPage(0);
		return pager;
	}

	private void showPage(int position) {
		setTitle(images.length == 0 ? "" : (position + 1) + "/" + images.length);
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
