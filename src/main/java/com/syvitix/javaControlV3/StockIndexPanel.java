/*
 * Builds a vertical panel with a ZstControl header 285dp tall above a MoveRecordView list that
 * fills the rest of the space. It links the two so that choosing a date in the list sets that date
 * on the header and refreshes it. The parent pointer, handler and UIViewBase given to the
 * constructor are passed to the InitControl of both controls. Callers attach the view from
 * GetAddView and can call setIndexQuote to point the header at one fixed index.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.ZstControl;
import com.syvitix.ViewV3.MoveRecordView;
import com.syvitix.ViewV3.MoveRecordView.DateChooseListener;

public class StockIndexPanel {
	
    private LinearLayout mlayout = null;	
    private Context mContext;
    private ZstControl indexHeader = null;
    
    public StockIndexPanel(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
    		Context context,   UIViewBase aViewBase, Bundle data) {
		mContext = context;
		buildLayout(nCtrlID,aNativeParentViewPtr, ahandler, context,aViewBase);
		
	}
    public View GetAddView(){
		return mlayout;
    } 
    private View buildLayout(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
    		Context context,   UIViewBase aViewBase){
		// Builds only once; any later call returns the same layout.
		if (mlayout != null) 
			return mlayout;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		mlayout.setBackgroundColor(ThemeManager.getInstance().getColor("BackColor"));
		
		LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().dpToPx(285));		
		LinearLayout.LayoutParams LP_list = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
        indexHeader = new ZstControl(context);
        // The header gets control id 1 and the list gets id 2; both share the same native parent,
        // handler and view base.
        indexHeader.InitControl(1, aNativeParentViewPtr, ahandler,context,aViewBase);
        indexHeader.reloadAll();
        indexHeader.resetView();
        
        MoveRecordView  dpydList = new MoveRecordView (context);
        dpydList.InitControl(2, aNativeParentViewPtr, ahandler,context,aViewBase);
        dpydList.setDateListener(new DateChooseListener() {
			@Override
			public void onDateSelected(int nChooseDate) {				
				if(indexHeader != null)
				{
					indexHeader.setDate(nChooseDate);
					indexHeader.CtrlRefresh();
				}				
	        }
		});
        mlayout.addView(indexHeader,LP_fst);
        // The list goes into the panel through the view its GetAddView returns, not as itself.
        mlayout.addView(dpydList.GetAddView(),LP_list);
        
        return mlayout;
        
	}
	public void setIndexQuote(){
		// Does nothing until buildLayout has created the header, which the constructor always
		// does.
		if(indexHeader != null)
		{
			indexHeader.SetHqCtrlStkInfoEx("999999", "上证指数", 1);
		}
		
		
	}
}
