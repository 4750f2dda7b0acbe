// Small stand-in for the drag-sort list library's cursor adapter, written for this project.
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A CursorAdapter that shows the cursor rows in an order the user changes by dragging (and
 * without the rows the user removed). Row i of the list is cursor row getCursorPosition(i); the
 * cursor itself is never changed. A new cursor starts again in its own order.
 */
public abstract class DragSortCursorAdapter extends CursorAdapter
		implements DragSortListView.DropListener, DragSortListView.RemoveListener {

	private final ArrayList<Integer> mListMapping = new ArrayList<Integer>();

	public DragSortCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		resetMapping(c);
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		Cursor old = super.swapCursor(newCursor);
		resetMapping(newCursor);
		return old;
	}

	private void resetMapping(Cursor c) {
		mListMapping.clear();
		int nCount = c == null ? 0 : c.getCount();
		for (int i = 0; i < nCount; i++) {
			mListMapping.add(i);
		}
		notifyDataSetChanged();
	}

	/** Moves the row shown at from to to; the rows between shift by one. */
	@Override
	public void drop(int from, int to) {
		if (from != to) {
			mListMapping.add(to, mListMapping.remove(from));
			notifyDataSetChanged();
		}
	}

	/** Drops the row shown at which from the list. */
	@Override
	public void remove(int which) {
		mListMapping.remove(which);
		notifyDataSetChanged();
	}

	/** The cursor row shown at list position position. */
	public int getCursorPosition(int position) {
		return mListMapping.get(position);
	}

	/** The cursor row of each shown row, in list order. */
	public ArrayList<Integer> getCursorPositions() {
		return new ArrayList<Integer>(mListMapping);
	}

	@Override
	public int getCount() {
		return super.getCount() == 0 ? 0 : mListMapping.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(mListMapping.get(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(mListMapping.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(mListMapping.get(position), convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(mListMapping.get(position), convertView, parent);
	}
}
