/*
 * Holds one grid menu cell's id, position and label and reports them to the owner view when
 * notifyClick runs; a cell with a badge also posts a message to the app handler.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

public class GridItemView extends View
{
	private int badgeCount;
	private int menuId;
	private int position;

	private TextView textView;
	
	private UIViewBase mOwnerView;

	public GridItemView(Context context)
	{
		super(context);
	}

	public boolean hasBadge()
	{
		// A badge counts only outside layout mode one and only with a positive count.
		return AppManager.getInstance().isLayoutModeNotOne() && badgeCount>0;
	}

	public void notifyClick()
	{
		// Without an owner nothing is sent, not even the badge message.
		if(mOwnerView!=null){
			tdxParam pData = new tdxParam();
			pData.setTdxParam(0 /*Id*/,0, String.valueOf(menuId));
			pData.setTdxParam(1 /*position*/,0, String.valueOf(position));
			pData.setTdxParam(2 /*txt*/,3, textView.getText().toString().trim());
			mOwnerView.SendNotify(1342177298, pData,0);

			if(hasBadge()){
				Message msg=new Message();
				msg.what=1342177321;
				AppManager.getInstance().getHandler().sendMessage(msg);
			}

		}
	}
}
