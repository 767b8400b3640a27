package com.brameria.grow.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.util.DensityUtil;

/**
 * 标题栏：左按钮、居中标题、右按钮，右按钮左边可有一个搜索按钮。
 * 按钮可以是图片(xxButton_src)、文字(xxButton_text)或两者都有；都没有的按钮不显示。
 */
public class Topbar extends RelativeLayout {

	private TextView leftButton;
	private TextView rightButton;
	private TextView searchButton;
	private TextView title;
	private onTopbarClickListener listener;

	public interface onTopbarClickListener {
		void onLeftButtonClick();

		void onRightButtonClick();

		void onSearchButtonClick();
	}

	public Topbar(Context context) {
		this(context, null);
	}

	public Topbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Topbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Topbar);
		int minWidth = DensityUtil.dip2px(context, 48);
		int padding = DensityUtil.dip2px(context, 10);

		title = new TextView(context);
		title.setId(View.generateViewId());
		title.setText(ta.getString(R.styleable.Topbar_text));
		title.setTextColor(ta.getColor(R.styleable.Topbar_text_color, Color.BLACK));
		setTextSize(title, ta, R.styleable.Topbar_text_size, 18);
		title.setMaxLines(1);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setGravity(Gravity.CENTER);
		Drawable titleBg = ta.getDrawable(R.styleable.Topbar_text_background);
		if (titleBg != null) {
			title.setBackgroundDrawable(titleBg);
		}

		leftButton = makeButton(context, ta.getDrawable(R.styleable.Topbar_leftButton_src),
				ta.getString(R.styleable.Topbar_leftButton_text),
				ta.getColor(R.styleable.Topbar_leftText_color, Color.BLACK), padding);
		setTextSize(leftButton, ta, R.styleable.Topbar_leftText_size, 15);
		LayoutParams leftParams = new LayoutParams(
				(int) ta.getDimension(R.styleable.Topbar_leftButton_width, LayoutParams.WRAP_CONTENT),
				LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftButton.setMinWidth(minWidth);
		addView(leftButton, leftParams);

		rightButton = makeButton(context, ta.getDrawable(R.styleable.Topbar_rightButton_src),
				ta.getString(R.styleable.Topbar_rightButton_text),
				ta.getColor(R.styleable.Topbar_rightText_color, Color.BLACK), padding);
		rightButton.setId(View.generateViewId());
		setTextSize(rightButton, ta, R.styleable.Topbar_rightText_size, 15);
		LayoutParams rightParams = new LayoutParams(
				(int) ta.getDimension(R.styleable.Topbar_rightButton_width, LayoutParams.WRAP_CONTENT),
				LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightButton.setMinWidth(minWidth);
		addView(rightButton, rightParams);

		searchButton = makeButton(context, ta.getDrawable(R.styleable.Topbar_searchButton_src), null,
				Color.BLACK, padding);
		LayoutParams searchParams = new LayoutParams(
				(int) ta.getDimension(R.styleable.Topbar_searchButton_width, LayoutParams.WRAP_CONTENT),
				LayoutParams.MATCH_PARENT);
		searchParams.addRule(LEFT_OF, rightButton.getId());
		searchParams.rightMargin = (int) ta.getDimension(R.styleable.Topbar_searchButton_marginRight, 0);
		addView(searchButton, searchParams);
		ta.recycle();

		// 标题在整条栏里居中，左右留出按钮的最小宽度
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleParams.addRule(CENTER_IN_PARENT);
		titleParams.leftMargin = minWidth;
		titleParams.rightMargin = minWidth;
		addView(title, titleParams);

		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftButtonClick();
				}
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightButtonClick();
				}
			}
		});
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSearchButtonClick();
				}
			}
		});
	}

	/** 图片居中显示在文字左边；没有图片也没有文字时隐藏 */
	private TextView makeButton(Context context, Drawable src, String text, int color, int padding) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setPadding(padding, 0, padding, 0);
		button.setTextColor(color);
		button.setCompoundDrawablesWithIntrinsicBounds(src, null, null, null);
		button.setText(text);
		button.setClickable(true);
		if (src == null && TextUtils.isEmpty(text)) {
			button.setVisibility(View.GONE);
		}
		return button;
	}

	private void setTextSize(TextView view, TypedArray ta, int index, int defaultSp) {
		if (ta.hasValue(index)) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(index, 0));
		} else {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSp);
		}
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setOnTopbarClickListener(onTopbarClickListener listener) {
		this.listener = listener;
	}
}
