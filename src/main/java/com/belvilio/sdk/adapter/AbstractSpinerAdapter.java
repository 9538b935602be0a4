/*
 * Backs a drop-down list of account strings. refreshData swaps in a new list and redraws, and
 * getView renders each string as a padded TextView built in code.
 */
package com.belvilio.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表适配器：每行显示一个账号
 */
public class AbstractSpinerAdapter extends BaseAdapter {

	/**
	 * 下拉列表选中回调
	 */
	public interface IOnItemSelectListener {
		void onItemClick(String account);
	}

	private Context mCtx;
	private List<String> mItems = new ArrayList<String>();

	public AbstractSpinerAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public void refreshData(List<String> items) {
		// The list is held by reference, not copied.
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public String getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs follow list order and change when a refresh
		// reorders items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are always TextViews because this method builds nothing else, so the cast
		// holds. Padding and color are set once, at creation, and only the text changes per row.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mCtx);
			tv.setPadding(24, 24, 24, 24);
			tv.setTextColor(0xFF212121);
		}
		tv.setText(getItem(position));
		return tv;
	}
}
