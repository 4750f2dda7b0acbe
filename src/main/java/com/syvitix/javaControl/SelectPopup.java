/*
 * A full-width popup that lists choices from a list of maps above a cancel row at the bottom, over
 * a translucent dark background. showItems rebuilds the whole content view on each call and stores
 * the list and id that the adapter and click handler read later. A tapped row sends the stored id,
 * plus that item's "name" and "id" values, to the listener. The cancel row, or a touch released
 * above the list, dismisses the popup. showItems only sets the content; showing the popup is left
 * to the PopupWindow show methods.
 */
package com.syvitix.javaControl;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.jyViewV2.tdxV2LJSZView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelectPopup extends PopupWindow {

	/**
	 * Shared with ItemAdapter and the item click handler, and replaced on each showItems call.
	 */
	private ArrayList<Map<String, Object>> items = null;
	private Context mContext = null;
	private com.syvitix.jyViewV2.tdxV2LJSZView.ZzSelectListener listener = null;
	/**
	 * Passed back to the listener unchanged, so one listener can tell apart several popups.
	 */
	private int mId = 0;

	/**
	 * Normal and selected theme colours, read once in the constructor and used for the cancel row
	 * and every item row.
	 */
	private int mBackColor;
	private int mBackColor_sel;

	public SelectPopup(Context context) {
		mContext = context;
		mBackColor = ThemeManager.getInstance().getZhglColor("BackColor1");
		mBackColor_sel = ThemeManager.getInstance().getZhglColor("BackColor1_sel");
	}

	public void showItems(ArrayList<Map<String, Object>> mdata, int id) {
		items = mdata;
		mId = id;

		RelativeLayout layoutScroll = new RelativeLayout(mContext);
		layoutScroll.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams Lp_scrolllayout = new RelativeLayout.
			LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		layoutScroll.setLayoutParams(Lp_scrolllayout);

		RelativeLayout.LayoutParams LP_titlelayout = new RelativeLayout.
			LayoutParams(MATCH_PARENT, (int) (70 * AppManager.getInstance().getScaleY()));
		// RelativeLayout treats -1 as true for this rule, so the cancel row is pinned to the
		// bottom of the container.
		LP_titlelayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		ActionTextView mCancelText = new ActionTextView(mContext , 1);
		mCancelText.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.9f);
		mCancelText.setText(AppManager.getInstance().convertToTraditional("取消"));
		mCancelText.setGravity(Gravity.CENTER);
		mCancelText.setBackgroundDisabled(true);
		// The ABOVE rule below refers to the cancel row by this id, so the id must be set before
		// that rule is built.
		mCancelText.setId(10);
		mCancelText.setTextColor(ThemeManager.getInstance().getZhglColor("CtrlTxtColor"));
		mCancelText.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mBackColor, mBackColor_sel));
		layoutScroll.addView(mCancelText, LP_titlelayout);

		LinearLayout layoutList = new LinearLayout(mContext);
		layoutList.setOrientation(LinearLayout.VERTICAL);
		layoutList.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams Lp_listlayout = new RelativeLayout.
			LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		// Places the list directly above the cancel row, so the list grows upward from it.
		Lp_listlayout.addRule(RelativeLayout.ABOVE, mCancelText.getId());
		LinearLayout.LayoutParams listlayout = new LinearLayout.
			LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		listlayout.setMargins(0, 0, 0, (int) (10 * AppManager.getInstance().getScaleY()));
		listlayout.gravity = Gravity.CENTER_HORIZONTAL;
		
		ListView mListView = new ListView(mContext);
		mListView.setDividerHeight(1);
		mListView.setId(12);
		mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZhglColor("DivideColor")));
		// setDivider resets the divider height from the drawable, so the scaled height must be set
		// after it; the earlier setDividerHeight(1) is overwritten.
		mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY()));
		layoutList.addView(mListView, listlayout);
		layoutScroll.addView(layoutList, Lp_listlayout);

		ItemAdapter adapter = new ItemAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				// arg2 is the tapped position in items. The "name" and "id" values are cast to
				// String, so they must be Strings. The listener must be set before any row is
				// tapped, because it is called without a null check.
				listener.onZzSelected(mId, (String) items.get(arg2).get("name"),
						(String) items.get(arg2).get("id"));
			}
		});
		
		mCancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		this.setContentView(layoutScroll);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Translucent black behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// Dismiss when the touch is released above the list area
		layoutScroll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Child views that handle a touch take it first, so this listener only sees
				// touches on uncovered parts of the container. It returns true to keep the rest of
				// each gesture.
				int height = layoutList.getTop();
				int y = (int) arg1.getY();
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}

				return true;
			}
		});
	}

	public void setListener(com.syvitix.jyViewV2.tdxV2LJSZView.ZzSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds a new row for every position and ignores convertView. getItem returns null and
	 * getItemId returns 0, so clicks are resolved through the position only.
	 */
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView,
			ViewGroup parent) {
			LinearLayout mLinearLayout = new LinearLayout(mContext);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout.LayoutParams layout_lp = new LinearLayout.
				LayoutParams(MATCH_PARENT, (int)(70 * AppManager.getInstance().getScaleY()));

			ActionTextView textview = new ActionTextView(mContext , 1);
			textview.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.9f);
			// When the QSID frame config is 119, only the name is shown. Otherwise a non-empty
			// "addr" is appended in parentheses, for example name "A" and addr "B" give "A(B)". In
			// that branch "addr" must be present, because equals is called on it.
			if(AppManager.getInstance().getFrameIntConfig("QSID", 0) == 119)
			{
				textview.setText(items.get(position).get("name").toString());
				textview.setTextColor(ThemeManager.getInstance().getZhglColor("CtrlTxtColor"));
			}
			else
			{
				if (items.get(position).get("addr").equals("")) {
					textview.setText(items.get(position).get("name").toString());
					textview.setTextColor(ThemeManager.getInstance().getZhglColor("CtrlTxtColor"));
				} else {
					textview.setText(items.get(position).get("name") + "(" + 
							items.get(position).get("addr") + ")");
					textview.setTextColor(ThemeManager.getInstance().getZhglColor("CtrlTxtColor"));
				}
			}
			textview.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mBackColor, mBackColor_sel));
			mLinearLayout.addView(textview, layout_lp);
			return mLinearLayout;
		}
	}

}
