/*
 * Builds a segmented selector of three equally weighted text buttons, and the horizontal layout
 * returned by GetView, not this View, is what goes on screen. A click maps the button's id back to
 * an index, stores it as the selection, redraws every button's background and notifies the owner
 * view, if any. setVisibleCount shows only the first n buttons, and updateItemBackground picks
 * head, middle or tail artwork from a button's place relative to visibleCount and the selection.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;

public class SelectBarView extends View
{	
	//可视页面个数
	private int visibleCount = 3;
	//当前的选中页号
	private int selectedIndex = 0;
	//初始化 分页 三个
	private ActionTextView[]  items = null;	
	//外控件布局
	private LinearLayout  mLayout = null;
	//内层控件布局
	private LinearLayout  itemLayout = null;
	
	protected UIViewBase  mOwnerView = null;
	
	public SelectBarView(Context context, UIViewBase  OwnerView)
    {
		super(context);
				
		mOwnerView = OwnerView;
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_defualt"));
		
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams  Lp_InLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Margins follow the app's scale factors: a scaleX of 1.5 makes the side margins 30 px.
		Lp_InLayout.setMargins((int)(20*AppManager.getInstance().getScaleX()), (int)(8*AppManager.getInstance().getScaleY()),
				(int)(20*AppManager.getInstance().getScaleX()), (int)(8*AppManager.getInstance().getScaleY()));
		
		itemLayout.setLayoutParams(Lp_InLayout);
		
		LinearLayout.LayoutParams  Lp_Button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		Lp_Button.setMargins(0, 0, 0, 0);
		// One shared LayoutParams with weight 1 makes the buttons split the inner width equally.
		Lp_Button.weight = 1.0f;
		
		items = new ActionTextView[3];
		
		for( int i = 0; i < 3; i++ )
		{
			items[i] = new ActionTextView(context, 1);
			// Ids run from 1 to 3 so that onItemClick can recover the array index as id minus one.
			items[i].setId(i+1);
			items[i].setLayoutParams(Lp_Button);
			items[i].setBackgroundDisabled(true);
			// With the defaults (visibleCount 3, selectedIndex 0), button 0 gets selected head
			// art, button 1 unselected middle art and button 2 unselected tail art.
			updateItemBackground(i);
			items[i].setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					 onItemClick(v);
					 
				 }
			 });
			
			itemLayout.addView(items[i]);
		}	
			
		mLayout.addView(itemLayout);
    }
	
	public View GetView()
	{
		return mLayout;
	}
	
	public void setItemText(String szCont, int nIndex)
	{
		if( nIndex >= 0 && nIndex < 3 && szCont != null )
			items[nIndex].setText(szCont);
	}
	
	public void setVisibleCount(int nNum)
	{
		// Counts outside 1 to 3 are ignored. Hidden buttons keep their text, so a later call can
		// show them again.
		if( nNum > 0 && nNum <= 3 )
		{
			visibleCount = nNum;
			//重新控制items 布局
			itemLayout.removeAllViews();
			for( int i = 0; i < nNum; i++ )
			{				
				itemLayout.addView(items[i]);
			}
			
			//重新设置背景图片
			for( int i = 0; i < visibleCount; i++ )
				updateItemBackground(i);
		}
	}
	
	@Override  
    public void setId(int id)  
    {  
        // Copying the id onto the outer layout means a lookup by id finds the layout that GetView
        // hands out.
        super.setId(id); 
        mLayout.setId(id);
        return;  
    }
	
	protected void onItemClick(View v)
	{		
		int nId = v.getId();
		int nNo = nId - 1;
		// Any id outside 1 to 3 leaves the selection unchanged and sends no notification.
		if( nNo >= 0 && nNo < 3 )
		{
			selectedIndex = nNo;
			for( int i = 0; i < 3; i++ )
				updateItemBackground(i);
			
			//通知宿主选中项改变
			if( mOwnerView != null )
				mOwnerView.SendNotify(1342177341, selectedIndex, 0, 0);
		}
	}
	
	/**
	 * The first button gets head art, the one at visibleCount - 1 gets tail art and any other
	 * index middle art. With visibleCount 2, hidden index 2 matches neither end, so it gets middle
	 * art. With one visible button, every button gets plain unselected art and the text colour is
	 * left alone.
	 */
	protected void updateItemBackground(int nCurNo)
	{
		if( visibleCount == 1 )
		{		
			items[nCurNo].setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_syzx_unsel"));			
		}
		else
		{
			if( nCurNo == 0 )
			{			
				if( selectedIndex == nCurNo )
					items[nCurNo].setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_syzx_head_sel"));
				else
					items[nCurNo].setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_syzx_head_unsel"));
			}
			else if( nCurNo == visibleCount - 1 )
			{
				if( selectedIndex == nCurNo )
					items[nCurNo].setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_syzx_tail_sel"));
				else
					items[nCurNo].setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_syzx_tail_unsel"));
			}
			else
			{
				if( selectedIndex == nCurNo )
					items[nCurNo].setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_syzx_sel"));
				else
					items[nCurNo].setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_syzx_unsel"));
			}
			
			items[nCurNo].setTextColor(Color.WHITE);
		}
	}
}
