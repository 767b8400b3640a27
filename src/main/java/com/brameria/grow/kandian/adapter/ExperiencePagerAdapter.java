package com.brameria.grow.kandian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per category fragment (stories, experiences, news).
 */
public class ExperiencePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private Object pendingPrimary;
	private int pendingPosition;

	public ExperiencePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	/**
	 * The fragment manager finds a page again by this id, so a new fragment list set with a new
	 * adapter gets new pages instead of the ones of the old list.
	 */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}

	/**
	 * A page is made the current one only once its fragment is added: ExperienceFragment loads
	 * when it becomes visible and needs its activity then. A page set before that is made current
	 * in finishUpdate, right after the pager's transaction has added it.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (((Fragment) object).isAdded()) {
			pendingPrimary = null;
			super.setPrimaryItem(container, position, object);
		} else {
			pendingPrimary = object;
			pendingPosition = position;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		if (pendingPrimary != null && ((Fragment) pendingPrimary).isAdded()) {
			Object object = pendingPrimary;
			pendingPrimary = null;
			super.setPrimaryItem(container, pendingPosition, object);
		}
	}
}
