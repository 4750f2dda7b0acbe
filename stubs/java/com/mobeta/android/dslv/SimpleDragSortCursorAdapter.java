// Small stand-in for the drag-sort list library's simple cursor adapter, written for this project.
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows come from the layout resource; bindView puts the text of each "from" column into the view
 * whose id is the matching "to" entry (a TextView gets the text, an ImageView a resource id or
 * uri given as text).
 */
public class SimpleDragSortCursorAdapter extends DragSortCursorAdapter {

	private final int mLayout;
	private final String[] mFrom;
	private final int[] mTo;

	public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, c, flags);
		mLayout = layout;
		mFrom = from;
		mTo = to;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(mLayout, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		for (int i = 0; i < mTo.length && i < mFrom.length; i++) {
			View v = view.findViewById(mTo[i]);
			int nColumn = cursor.getColumnIndex(mFrom[i]);
			String szText = nColumn < 0 ? null : cursor.getString(nColumn);
			if (v instanceof TextView) {
				((TextView) v).setText(szText == null ? "" : szText);
			} else if (v instanceof ImageView && szText != null && szText.length() > 0) {
				try {
					((ImageView) v).setImageResource(Integer.parseInt(szText));
				} catch (NumberFormatException e) {
					((ImageView) v).setImageURI(Uri.parse(szText));
				}
			}
		}
	}
}
