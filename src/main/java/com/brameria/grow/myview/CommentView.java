/*
 * A vertical layout that rebuilds all its children from a CommentModel on each setModel call.
 * First comes an optional like row with an icon and the getZan text. A one-pixel grey divider
 * follows only when both likes and names exist. Then each name gets one horizontal row, paired
 * with the comment at the same index.
 */
package com.brameria.grow.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.DensityUtil;
import com.brameria.grow.wode.model.CommentModel;

public class CommentView extends LinearLayout {

	Context context;
	CommentModel model;

	public CommentView(Context context) {
		this(context, null);
	}

	public CommentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public CommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setModel(CommentModel model) {
		// Clearing first makes repeated setModel calls replace, not append to, the previous
		// content.
		this.removeAllViews();
		// A null model fails here with a NullPointerException before anything is added.
		MyLog.e("malus", model.toString());
		this.model = model;
		if (!TextUtils.isEmpty(model.getZan())) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.zan_icon_pressed);
			linearLayout.addView(iv);
			TextView tv = new TextView(context);
			tv.setText(model.getZan());
			linearLayout.addView(tv);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			addView(linearLayout);
		}
		// The divider sits only between the like row and the name rows, so it is skipped when
		// either is absent.
		if (!TextUtils.isEmpty(model.getZan())
				&& (model.getName() != null && model.getName().size() > 0)) {
			View view = new View(context);
			view.setBackgroundColor(Color.parseColor("#cccccc"));
			LinearLayout.LayoutParams lParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			view.setLayoutParams(lParams);
			addView(view);
		}
		if (model.getName() != null && model.getName().size() > 0) {
			// getComment must hold at least as many entries as getName, because entry i of each is
			// paired: names [A, B] with comments [x, y] give rows "A x" and "B y", and a shorter
			// comment list throws on get.
			for (int i = 0; i < model.getName().size(); i++) {
				String name = model.getName().get(i);
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);

				TextView tv1 = new TextView(context);
				tv1.setTextColor(getResources().getColor(R.color.topic));
				// 5dp top padding, converted to pixels for the device density, spaces each name
				// row from the one above.
				tv1.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);
				tv1.setText(name);
				TextView tv2 = new TextView(context);
				tv2.setText(model.getComment().get(i));

				linearLayout.addView(tv1);
				linearLayout.addView(tv2);

				addView(linearLayout);
			}
		}

	}

}
