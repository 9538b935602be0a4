/*
 * Builds, in code, a horizontal row of a checkbox image and the terms text, and tracks whether the
 * player has agreed. Tapping the image flips the agreed flag and swaps between the checked and
 * unchecked drawables. Tapping the text reports to whichever OnTvClickListener was set, if any.
 * The row starts out agreed because the constructor ends by calling setTermIvClicked.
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
 * 服务条款：勾选框（点击切换是否同意）和条款文字（点击打开条款页面）
 */
public class UnlockTermServiceView extends LinearLayout implements View.OnClickListener {

	private ImageView mTermIv;
	private TextView mTermTv;
	/**
	 * setTermIvClicked and setTermIvUnClicked are the only writers of this flag, and each also
	 * sets the matching image, so the flag and the image stay in step.
	 */
	private boolean mIsTermIvClicked = true;
	private OnTvClickListener mOnTvClickListener;

	public UnlockTermServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mTermIv = new ImageView(context);
		mTermTv = new TextView(context);
		mTermTv.setText(ResourceUtil.getStringIdentifer(context, "unlock_term_service"));
		addView(mTermIv);
		addView(mTermTv);
		mTermIv.setOnClickListener(this);
		mTermTv.setOnClickListener(this);
		setTermIvClicked();
	}

	@Override
	public void onClick(View v) {
		if (v == mTermIv) {
			if (mIsTermIvClicked) {
				setTermIvUnClicked();
			} else {
				setTermIvClicked();
			}
		} else if (mOnTvClickListener != null) {
			mOnTvClickListener.onTvClick(this);
		}
	}

	public boolean isTermIvClicked() {
		return mIsTermIvClicked;
	}

	public void setTermIvClicked() {
		mIsTermIvClicked = true;
		mTermIv.setImageResource(ResourceUtil.getDrawableIdentifer(getContext(), "unlock_term_checked"));
	}

	public void setTermIvUnClicked() {
		mIsTermIvClicked = false;
		mTermIv.setImageResource(ResourceUtil.getDrawableIdentifer(getContext(), "unlock_term_unchecked"));
	}

	public void setOnTvClickListener(OnTvClickListener listener) {
		mOnTvClickListener = listener;
	}

	public interface OnTvClickListener {
		void onTvClick(View view);
	}
}
