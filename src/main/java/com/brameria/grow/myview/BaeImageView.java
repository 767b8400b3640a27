/*
 * An ImageView subclass that adds no behaviour of its own; the one- and two-argument constructors
 * chain to the three-argument one with null attributes and a zero default style.
 */
package com.brameria.grow.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaeImageView extends ImageView {

	public BaeImageView(Context context) {
		this(context, null);
	}

	public BaeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
