/*
 * Builds a navigation drawer from two children created in the constructor: a vertical content
 * column and a full-width menu panel on the start edge. Callers put screens into the column with
 * addContent and put the menu into the panel with setMenu. toggle opens and closes the panel, and
 * isMenuShowing reports its state; all of these act on the start edge only.
 */
package com.syvitix.drawer;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DrawerContainer extends DrawerLayout {

	private Context mContext;
	private RelativeLayout menuLayout;
    private LinearLayout contentLayout;
    private View menuView;
	
	public DrawerContainer(Context context) {
		this(context, null);
	}
	
	public DrawerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(false);	// back goes to the activity, which closes the locked drawer
		mContext = context;
		ViewCompat.setFitsSystemWindows(this, true);
		initLayout();
	}
	
    private void initLayout(){

    	menuLayout = new RelativeLayout(mContext);
    	contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams lp_menu = 
				new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Gravity START is what makes DrawerLayout treat this child as the sliding drawer; the
		// content child gets no gravity.
		lp_menu.gravity =  Gravity.START;
		LayoutParams lp_con = 
				new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ViewCompat.setFitsSystemWindows(menuLayout, true);
		ViewCompat.setFitsSystemWindows(contentLayout, true);
		// DrawerLayout expects the content view as its first child, with drawers added after it,
		// so the order of these two calls matters.
		addView(contentLayout, lp_con);
		addView(menuLayout, lp_menu);

	}
    
    /**
     * Each call adds another child to the menu panel, while getMenu returns only the last view
     * passed in.
     */
    public void setMenu(View view){
    	menuView = view;
    	menuLayout.addView(view);
    }
    
    public void addContent(View view){
    	LinearLayout.LayoutParams lp_con = 
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	contentLayout.addView(view,lp_con);
    }

    public View getMenu(){
    	return menuView;
    }
    public View getContent(){
    	return contentLayout;
    }
    
    public void toggle(){
		if (isDrawerOpen(Gravity.START)) {
			closeDrawer(Gravity.START);
		} else {
			openDrawer(Gravity.START);
		}
    }
    
    public boolean isMenuShowing(){
    	return isDrawerOpen(Gravity.START);
    }
}
