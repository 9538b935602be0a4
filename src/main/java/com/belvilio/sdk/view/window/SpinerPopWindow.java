/*
 * Shows the saved accounts in a focusable popup list under an input field. The owner calls
 * refreshData with the UnlockEditText the list drops from, which reloads the accounts from
 * AccountInfoHelper. A tapped row goes to the item listener and the popup closes. Every dismissal,
 * by tap or otherwise, calls closeDropOn on that edit text.
 */
package com.belvilio.sdk.view.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvilio.sdk.adapter.AbstractSpinerAdapter;
import com.belvilio.sdk.helper.AccountInfoHelper;
import com.belvilio.sdk.view.widget.UnlockEditText;

/**
 * 输入框下的账号下拉列表（登录过的账号，最近的在前）
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	private Context mCtx;
	private ListView mListView;
	private AbstractSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemListener;
	private UnlockEditText mDropEt;

	public SpinerPopWindow(Context ctx) {
		super(ctx);
		this.mCtx = ctx;
		mAdapter = new AbstractSpinerAdapter(ctx);
		mListView = new ListView(ctx);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
		setFocusable(true);
		setOnDismissListener(this);
	}

	/**
	 * 重新读取保存的账号，index为选中的行
	 */
	public void refreshData(UnlockEditText dropEt, int index) {
		mDropEt = dropEt;
		mAdapter.refreshData(AccountInfoHelper.getAccounts(mCtx));
		// A negative or out-of-range index, including any index when the list is empty, leaves the
		// list's position unchanged.
		if (index >= 0 && index < mAdapter.getCount()) {
			mListView.setSelection(index);
		}
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mItemListener != null) {
			mItemListener.onItemClick(mAdapter.getItem(position));
		}
		// Dismissing here also runs onDismiss, because the constructor registered this popup as
		// its own dismiss listener.
		dismiss();
	}

	@Override
	public void onDismiss() {
		//收起时下拉图标转回
		if (mDropEt != null) {
			mDropEt.closeDropOn();
		}
	}
}
