package com.nordavio.activity.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the home pager pages. Holds the channel arguments a list page reads and the hooks the
 * pager calls on a page change or a day/night switch.
 */
public abstract class BaseFragment extends Fragment implements FragmentChangeListener {

	protected String pDir, key, itemId, eName, name, categoryid, categorytype, systype, sinceid;
	/** True when no refresh is running; a pull only loads while it is true. */
	protected boolean refreshFlag = true;

	public String getCategoryid() {
		return categoryid;
	}

	public String getCategorytype() {
		return categorytype;
	}

	public String getSystype() {
		return systype;
	}

	public String getSinceid() {
		return sinceid;
	}

	public String getpDir() {
		return pDir;
	}

	public String getKey() {
		return key;
	}

	public void setRefreshFlag(boolean refreshFlag) {
		this.refreshFlag = refreshFlag;
	}

	/** Re-applies the day/night style; pages with styled views override it. */
	public void OnStyleChange() {
	}

	@Override
	public void onFragmentChange() {
	}

	@Override
	public void currentFragment(int index) {
	}
}
