/*
 * Hosts one UIViewBase screen, chosen by an integer id in the launching intent's extras, under a
 * title bar whose centre text also comes from the extras. The layout is a vertical stack: a bar at
 * the app's top-bar height above a content area that fills the rest. The bar's left button
 * finishes the activity, and onDestroy lets the hosted view shut down through ExitView.
 */
package com.syvitix.yht;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.DialogViewV2.DialogTitleBar;

public class tdxSecondActivity extends FragmentActivity {
	public static final String KEY_VIEWID	= "viewid";
	public static final String KEY_TOBARTXT	= "topbartxt";
	private App myApp;
	private UIViewBase mTheViewBase;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must run before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp = (App)getApplication();
		Bundle bundle = getIntent().getExtras();
		LinearLayout mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mTopBarLayout = new LinearLayout(this);
		LinearLayout mContLayout = new LinearLayout(this);
		LinearLayout.LayoutParams LP_TopBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppManager.getInstance().getTopBarHeight());
		LinearLayout.LayoutParams LP_Cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mTopBarLayout, LP_TopBar);
		mLayout.addView(mContLayout, LP_Cont);
		setContentView(mLayout);
		// Without extras, the activity shows only the empty bar and content areas.
		if(bundle!=null) {
			String strTopbarTxt = bundle.getString(KEY_TOBARTXT);
			// A missing viewid reads as 0; if ViewManager returns no view, no title bar is added
			// either.
			int nViewId = bundle.getInt(KEY_VIEWID);
			mTheViewBase = ViewManager.createView(this, nViewId, null);
			if(mTheViewBase!=null) {
				// The view is initialised with the app-wide handler, so its messages go to that
				// handler and not to this activity.
				mTheViewBase.InitView(AppManager.getInstance().getHandler(), this);
				mContLayout.addView(mTheViewBase.GetShowView(),LP_Child);
				DialogTitleBar theTopBar = new DialogTitleBar(this);
				theTopBar.setCenterText(strTopbarTxt);
				theTopBar.setClickListener(new DialogTitleBar.OnTitleBarClickListener() {
					@Override
					public void onLeftClick() { tdxSecondActivity.this.finish(); }
					@Override
					public void onCenterClick() { }
					@Override
					public void onRightClick() { }
					@Override
					public void onAfterClick() { }
				});
				mTopBarLayout.addView(theTopBar.GetShowView(), LP_Child);//添加顶部条
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because no view exists when the extras were missing or creation failed.
		if(mTheViewBase!=null){
			mTheViewBase.ExitView();
		}
	}
}
