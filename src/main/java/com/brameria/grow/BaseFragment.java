/*
 * Each method casts getActivity() to BaseActivity, so these calls work only while the fragment
 * sits in such an activity. dismissLoadDialog alone checks for a null activity first.
 */
package com.brameria.grow;

import android.support.v4.app.Fragment;

/**
 * 各页面里的Fragment的基类，加载框、提示和登录检查交给所在的BaseActivity
 */
public class BaseFragment extends Fragment {

	private BaseActivity host() {
		return (BaseActivity) getActivity();
	}

	public void showLoadingDialog() {
		host().showLoadDialog();
	}

	public void dismissLoadDialog() {
		// A fragment without an activity skips the call instead of casting null.
		if (getActivity() != null) {
			host().dismissLoadDialog();
		}
	}

	public void showToast(String msg) {
		host().showToast(msg);
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public boolean checkLogin() {
		return host().checkLogin();
	}

	public boolean checkUidAndImei() {
		return host().checkUidAndImei();
	}

	public void checkOauth(int errorCode) {
		host().checkOauth(errorCode);
	}
}
