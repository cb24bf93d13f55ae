/*
 * Switches one container between two InstitutionFragment2 children with a single checkbox. When
 * the box is checked, the child is given MTAG 13 and the title "按类型". When it is unchecked, the
 * child is given MTAG 14 and the title "按区域". Each change also sets the switch background for day
 * or night mode. setMyStyle repaints the switch, the title and the background on every resume, so
 * a change of StyleManager mode is picked up when the screen returns.
 */
package com.nordavio.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CommonUtils;

@SuppressLint("ValidFragment")
public class MoreInstitutionFragment extends Fragment {

	/**
	 * Instances are created lazily and reused, so switching back and forth builds at most two
	 * children.
	 */
	private InstitutionFragment2 fragment_sys = null;
	private InstitutionFragment2 fragment_area = null;
	private TextView title;
	private CheckBox checkBox;

	private View lay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_institution, null);
		initView(view);
		return view;
	}
	
	private View view;

	@Override
	public void onResume() {
		super.onResume();
		setMyStyle();
	}

	public void initView(View view) {
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		lay = view.findViewById(R.id.lay);
		title = (TextView) view.findViewById(R.id.title);
		// The listener is attached only when CommonUtils.isUpJELLY_BEAN() returns true; otherwise
		// toggling the box swaps no fragment and changes no title.
		if (CommonUtils.isUpJELLY_BEAN()) {
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isCheck) {
					if (isCheck) {// 按类型
						showFragment(0);
						title.setText("按类型");
						if(StyleManager.getInstance().isNightMode()){
							checkBox.setBackgroundResource(R.drawable.switch_on_type_night);
						}else {
							checkBox.setBackgroundResource(R.drawable.switch_on_type);
						}
						
					} else {// 按区域
						showFragment(1);
						title.setText("按区域");
						if(StyleManager.getInstance().isNightMode()){
							checkBox.setBackgroundResource(R.drawable.switch_on_area_night);
						}else {
							checkBox.setBackgroundResource(R.drawable.switch_on_area);
						}
					}
				}
			});
		}

		// The type view is shown first. If the box starts unchecked, setChecked(true) fires the
		// listener, which shows child 0 again and sets its title and background.
		showFragment(0);
		checkBox.setChecked(true);
	}

	/**
	 * Each call builds a new argument Bundle and replaces whatever fills R.id.fragment_lay. For
	 * example, pos 1 installs fragment_area with MTAG 14. Any pos other than 0 or 1 does nothing.
	 */
	public void showFragment(int pos) {
		if (pos == 0) {
			if (fragment_sys == null) {
				fragment_sys = new InstitutionFragment2();
			}
			Bundle b = new Bundle();
			b.putInt(MTAG, 13);
			fragment_sys.setArguments(b);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.fragment_lay, fragment_sys).commit();
		} else if (pos == 1) {
			if (fragment_area == null) {
				fragment_area = new InstitutionFragment2();
			}
			Bundle b = new Bundle();
			b.putInt(MTAG, 14);
			fragment_area.setArguments(b);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.fragment_lay, fragment_area).commit();
		}
	}
	
	/**
	 * The checked state picks the drawable: in night mode a checked box gets switch_on_type_night
	 * and an unchecked one gets switch_on_area_night.
	 */
	private void setMyStyle() {
		if (StyleManager.getInstance().isNightMode()) {
			if(checkBox.isChecked()){
				checkBox.setBackgroundResource(R.drawable.switch_on_type_night);
			}else {
				checkBox.setBackgroundResource(R.drawable.switch_on_area_night);
			}
			title.setTextColor(Color.parseColor("#707f90"));
			lay.setBackgroundResource(R.drawable.bg_night_p2);
		}else {
			if(checkBox.isChecked()){
				checkBox.setBackgroundResource(R.drawable.switch_on_type);
			}else {
				checkBox.setBackgroundResource(R.drawable.switch_on_area);
			}
			title.setTextColor(Color.parseColor("#999999"));
			lay.setBackgroundResource(R.drawable.white);
		}
	}
	
	/**
	 * Argument key read by InstitutionFragment2; the value is 13 for by-type and 14 for by-area.
	 */
	public static final String MTAG = "mtag";

}
