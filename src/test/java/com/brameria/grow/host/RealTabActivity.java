package com.brameria.grow.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's TabActivity shadow, whose getTabHost() returns a new empty TabHost. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
