package com.syvitix.javaList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for a MenuListView: every row is an ItemMenuView (content with a swipe-open menu
 * behind it), tied to the list so that only one row menu stays open. Subclasses build the rows in
 * getItemView; onItemClick and onDeleteItem are hooks for them and do nothing here.
 */
public abstract class MenuListAdapter extends BaseAdapter {

	public abstract ItemMenuView getItemView(int position, ItemMenuView convertView, ViewGroup parent);

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemMenuView itemView = getItemView(position,
				convertView instanceof ItemMenuView ? (ItemMenuView) convertView : null, parent);
		if (itemView != null && parent instanceof ItemMenuView.FocusManager) {
			itemView.setFocusManager((ItemMenuView.FocusManager) parent);
		}
		return itemView;
	}

	public void onItemClick(int pos) {
	}

	public void onDeleteItem(int position, ItemMenuView itemView) {
	}
}
