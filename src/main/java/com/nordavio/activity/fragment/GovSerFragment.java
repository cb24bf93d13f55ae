package com.nordavio.activity.fragment;

/**
 * 政务tab的状态
 */
public class GovSerFragment {

	/** 政务tab当前是否选中 */
	public static boolean isCurrent = false;
}
