/*
 * Builds, in code, a horizontal title bar with a back icon on the left and the title text after
 * it; setTitleContent fills the text. The icon does nothing until setOnIvLeftClickListener wraps
 * the given listener in a click handler, and each later call replaces the previous handler.
 */
package com.belvilio.sdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilio.sdk.util.ResourceUtil;

/**
 * 标题栏：左侧返回图标和标题文字
 */
public class UnlockTitleView extends LinearLayout {

	private ImageView mLeftIv;
	private TextView mTitleTv;

	public UnlockTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mLeftIv = new ImageView(context);
		mLeftIv.setImageResource(ResourceUtil.getDrawableIdentifer(context, "unlock_back"));
		mTitleTv = new TextView(context);
		addView(mLeftIv);
		addView(mTitleTv);
	}

	public void setTitleContent(String title) {
		mTitleTv.setText(title);
	}

	public void setOnIvLeftClickListener(final OnIvLeftClickListener listener) {
		mLeftIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The captured listener is called without a null check, so callers must pass a
				// non-null one.
				listener.onIvClick(v);
			}
		});
	}

	public interface OnIvLeftClickListener {
		void onIvClick(View view);
	}
}
