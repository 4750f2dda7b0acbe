/*
 * Builds a vertical screen from two child views that AppManager creates by numeric type id: a
 * 65-scaled-pixel strip on top and a second view below it. Message, activity and exit calls are
 * passed on to both children. InitView must run first; until then both children are null, and
 * SendCallBackMsg returns -1 without passing the message on.
 */
package com.syvitix.JyHqViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

import org.json.JSONObject;

public class JyMobileFst extends UIViewBase
{
	public final static int JAMSG_REFRESH = 0x0002;
	private static final int JAMSG_RESETSTK = 0x0001;
	public final static int JAMSG_ONLYFST = 0x0003;
	public final static int JAMSG_ONLYXXPK = 0x0004;
	private UIViewBase mViewGgxx = null;
	private UIViewBase mViewFst = null;
	private LinearLayout mLayout = null;
	public JyMobileFst(Context context)
	{
		super(context);
	}
	@Override
	public View InitView(Handler hand, Context context)
	{
		// Later calls return the same layout, so the children are created only once.
		if(mLayout != null)
			return mLayout;
		// The outer layout is registered as the shown view before its children exist; GetShowView
		// returns this same object.
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		SetShowView(mLayout);
		LinearLayout mGgxxlayout = new LinearLayout(context);
		mGgxxlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mFstlayout = new LinearLayout(context);
		mFstlayout.setOrientation(LinearLayout.VERTICAL);
		// Only the top strip gets a fixed height; the lower view asks to match its container in
		// both directions.
		LinearLayout.LayoutParams LP_ggxx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppManager.getInstance().toScaledPixel(65.0F));
		LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// Child views are created by their view type ids
		mViewGgxx = AppManager.getInstance().createView(791805952, null);
		// If creation returns null, its empty container is still added, so the layout keeps two
		// slots.
		if (mViewGgxx != null)
			mGgxxlayout.addView(mViewGgxx.GetShowView(), LP_ggxx);
		mViewFst = AppManager.getInstance().createView(791740416, null);
		if (mViewFst != null)
			mFstlayout.addView(mViewFst.GetShowView(), LP_fst);
		mLayout.addView(mGgxxlayout);
		mLayout.addView(mFstlayout);
		return mLayout;
	}
	@Override
	public int SendCallBackMsg(JSONObject jsonMsg)
	{
		// A message goes to both children or to neither; the result is 1 whatever the children
		// return.
		if (mViewGgxx == null || mViewFst == null)
			return -1;
		mViewGgxx.SendCallBackMsg(jsonMsg);
		 mViewFst.SendCallBackMsg(jsonMsg);
		return 1;
	}
	@Override
	public void tdxActivity(boolean bCreated)
	{
		if(mViewGgxx != null)
			mViewGgxx.tdxActivity(bCreated);
		if(mViewFst != null)
			mViewFst.tdxActivity(bCreated);
		// The children are notified before the base class.
		super.tdxActivity(bCreated);
	}
	@Override
	public void tdxActivity()
	{
		tdxActivity(false);
	}
	@Override
	public void ExitView()
	{
		// The order is reversed here: the base class exits first, then each child.
		super.ExitView();
		if (mViewGgxx != null)
			mViewGgxx.ExitView();
		if (mViewFst != null)
			mViewFst.ExitView();
	}
	@Override
	public View GetShowView()
	{
		return mLayout;
	}
}
