package com.brameria.grow.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's fake TabSpec shadow, so indicators and content reach the TabHost. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
