/*
 * Shows a choice dialog that lists strings parsed from a JSON array, with an optional title and up
 * to two buttons. InitView stacks three RelativeLayout strips: a title strip, a list strip and a
 * button strip. The list strip is pinned between the other two. The ChoiceListAdapter reads
 * mJsonList directly whenever the ListView asks for counts and rows, so SetListCont should have
 * run before the list is displayed. Tapping a row reports its zero-based position to the
 * registered TdxListViewListener and cancels the dialog. The negative button goes through
 * onNotify, which cancels the dialog for that control.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.ButtonView;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.javaControl.ActionTextView;

import org.json.JSONArray;
import org.json.JSONException;

public class tdxListChoiceDialog extends UIDialogBase {
	/**
	 * View IDs for the three strips, so the RelativeLayout BELOW and ABOVE rules can refer to the
	 * top and bottom strips.
	 */
	private static final int LISTDIALOG_TOP = 0x1001;
	private static final int LISTDIALOG_VIEW = 0x1002;
	private static final int LISTDIALOG_BOTTOM = 0x1003;

	private ListView mListView;
	/**
	 * Holds the parsed list, or null after a parse failure; the adapter treats null as an empty
	 * list.
	 */
	private JSONArray mJsonList;
	private ChoiceListAdapter mChoiceListAdapter;
	/**
	 * Row height in pixels, computed in InitView and read by the adapter for every row it builds.
	 */
	private int mItemHeight=0;
	private TdxListViewListener mTdxListViewListener;
	

	public tdxListChoiceDialog(Context context) {
		super(context);
	}
	
	/**函数功能： 设置列表内容 
	 */ 
	@Override
	public void SetListCont(String szJsonListStr) {
		// For example, a string holding a two-element array gives two rows. Malformed JSON sets
		// the list to null, so any earlier list is dropped and the dialog shows no rows instead of
		// throwing.
		try {
			mJsonList = new JSONArray(szJsonListStr);
		} catch (JSONException e) {
			e.printStackTrace();
			mJsonList = null;
		}
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		RelativeLayout layout = new RelativeLayout(context);
		SetShowView(layout);
		// The height is the font manager's "Height" size times the vertical screen scale; for
		// example, 40 at scale 1.5 gives 60 pixels.
		mItemHeight = (int) (FontScaleManager.getInstance()
				.getMsgBoxFontSize("Height") * AppManager.getInstance()
				.getScaleY());
		RelativeLayout layoutTop = new RelativeLayout(context); //标题
		RelativeLayout layoutView = new RelativeLayout(context);
		RelativeLayout layoutBottom = new RelativeLayout(context); //按钮

		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mTitleHigh);
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mTitleHigh);

		layoutTop.setId(LISTDIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		layoutView.setId(LISTDIALOG_VIEW);
		layoutView.setLayoutParams(LP_View);
		layoutView.setBackgroundColor(mClrContBackGroud);
		layoutBottom.setId(LISTDIALOG_BOTTOM);
		layoutBottom.setLayoutParams(LP_Bottom);
		LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// With BELOW the top strip and ABOVE the bottom strip, the MATCH_PARENT height of the
		// middle strip is limited to the space between them.
		LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
		LP_View.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
		LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

		int nMargin1 = AppManager.getInstance().getFontWidthB();
		int nMargin2 = AppManager.getInstance().getFontWidthC();
		int nMargin3 = AppManager.getInstance().getFontWidthD();
		int nMargin4 = AppManager.getInstance().getFontWidthA();
		// The margins are given in the order left, top, right, bottom.
		LP_View.setMargins(nMargin1, nMargin2, nMargin3, nMargin4);
		
		layout.addView(layoutTop);
		layout.addView(layoutView);
		layout.addView(layoutBottom);
			
		// This one LayoutParams object is shared by the button row, the list and the title
		// control, so all three fill their parent.
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout layoutBtn=new LinearLayout(context);
		layoutBtn.setGravity(Gravity.CENTER);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setLayoutParams(LP);
		
		mChoiceListAdapter = new ChoiceListAdapter();
		mListView = new ListView(context);
		mListView.setAdapter(mChoiceListAdapter);
		mListView.setLayoutParams(LP);
		mListView.setFadingEdgeLength(0);
		mListView.setDivider(new ColorDrawable(ThemeManager.getInstance()
				.getMsgBoxColor("DivideColor3")));
		mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY()));
		// A row click bypasses onNotify: the listener, if set, gets the position first, and then
		// the dialog is cancelled.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, int position, long id) {
				if(mTdxListViewListener != null) {
					mTdxListViewListener.onItemSelected(position);
				}
				mDialog.cancel();
			}
		});
		
		//加入标题
        if(mszTitle!=null){
        	DialogTitleView ctrlDlgTitle =new DialogTitleView(context);
        	// Controls are numbered relative to mViewType: +1 is the positive button, +2 the
        	// negative button and +3 the title. onNotify subtracts mViewType to tell them apart.
        	ctrlDlgTitle.InitControl(mViewType+3, nNativeViewPtr, ahandler, context, this);	
			ctrlDlgTitle.setLayoutParams(LP);
			ctrlDlgTitle.setText(mszTitle);
			ctrlDlgTitle.setTitleColor(mClrTitle);
			layoutTop.addView(ctrlDlgTitle);
        }
        layoutView.addView(mListView);
        
	    // The button bar and the dialog background are attached only when at least one button
	    // label is set.
	    if(mszPositiveBtn!=null || mszNegativeBtn!=null){
	    	LinearLayout.LayoutParams LP_Btn=null;
			AppManager.getInstance().getFontWidthB();
			int nSpace= 0;
	    	// When both buttons are shown, each one takes half the dialog width.
	    	int nBtnWidth=mDialogWidth/2;
			int nBtnHeight= (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")
				* AppManager.getInstance().getScaleY());
		
			// The negative button is added before the positive one, so it sits on the left. With
			// both buttons present, they use left and right images; a lone button spans the full
			// width with the full image.
			if(mszNegativeBtn!=null){
				ButtonView ctrlNegativeBtn =new ButtonView(context);
				ctrlNegativeBtn.InitControl(mViewType+2, nNativeViewPtr, ahandler, context, this);
				ctrlNegativeBtn.setFontSize(0);
				ctrlNegativeBtn.setText(mszNegativeBtn);	
				if(mszPositiveBtn!=null){
					LP_Btn=new LinearLayout.LayoutParams(nBtnWidth,nBtnHeight);
					ctrlNegativeBtn.setImageRes("btn_dialog_left",
							"btn_dialog_left");
				}
				else {
					LP_Btn=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nBtnHeight);
					ctrlNegativeBtn.setImageRes("btn_dialog_full",
							"btn_dialog_full");
				}
				ctrlNegativeBtn.setTextColor(mNegativeBtnTxtColor);
				// nSpace is 0, so the two buttons touch with no gap between them.
				LP_Btn.setMargins(0, (int)(0*AppManager.getInstance().getScaleY()), nSpace, 0);
				ctrlNegativeBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlNegativeBtn);
			}
		
			if(mszPositiveBtn!=null){
				ButtonView ctrlPositiveBtn =new ButtonView(context);
				ctrlPositiveBtn.InitControl(mViewType+1, nNativeViewPtr, ahandler, context, this);
				ctrlPositiveBtn.setFontSize(0);
				ctrlPositiveBtn.setText(mszPositiveBtn);
				if(mszNegativeBtn!=null){
					LP_Btn=new LinearLayout.LayoutParams(nBtnWidth,nBtnHeight);
					ctrlPositiveBtn.setImageRes("btn_dialog_right",
							"btn_dialog_right");
				}
				else {
					LP_Btn=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nBtnHeight);
					ctrlPositiveBtn.setImageRes("btn_dialog_full",
							"btn_dialog_full");
				}
				ctrlPositiveBtn.setTextColor(mPositiveBtnTxtColor);
				LP_Btn.setMargins(nSpace, (int)(0*AppManager.getInstance().getScaleY()),0,0);
				ctrlPositiveBtn.setLayoutParams(LP_Btn);
				layoutBtn.addView(ctrlPositiveBtn);
			}
			
			layoutBottom.addView(layoutBtn);
			
			layout.setBackgroundDrawable(AppManager.getInstance().getDrawable(
					"bkg_dialog"));
	    }
		return layout;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam aParam, int nCtrlHashCode) {
		switch (nMsgID) {
		// Only a negative-button click (offset 2) is handled here: it cancels the dialog and then
		// forwards the message. Every other message, including a positive-button click, goes only
		// to the base class.
		case 268435459: //控件点击
			baseContrlView aCtrl = GetControlByHashCode(nCtrlHashCode);
			switch (aCtrl.getCtrlID() - mViewType) {
			case 2:
				//取消，返回
				mDialog.cancel();
				return super.onNotify(nMsgID, aParam, nCtrlHashCode);
			default:
				break;
			}
		}
		return super.onNotify(nMsgID, aParam, nCtrlHashCode);
	}
	
	private class ChoiceListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The list has no rows when nothing was set or the JSON failed to parse.
			return (mJsonList == null) ? 0 : mJsonList.length();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a new row container and text view; convertView is not reused.
			LinearLayout layout = new LinearLayout(mContext);
			ActionTextView theTextView = new ActionTextView(mContext, 1);
			theTextView.setBackgroundDisabled(true);
			theTextView.setGravity(Gravity.CENTER);
			// The tag stores the row position as an Integer.
			theTextView.setTag(Integer.valueOf(position));
			try {
				// If the element cannot be read as a string, the exception is printed and the row
				// stays without text.
				theTextView.setText(mJsonList.getString(position));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			theTextView.setTextColor(Color.rgb(38, 38, 38));
			theTextView.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
			theTextView.setLayoutParams(LP_childlayout);
			// A grey container sits behind the white text view.
			layout.setBackgroundColor(Color.rgb(0x80, 0x80, 0x80));
			layout.addView(theTextView);
			return layout;
		}
	}
	
	@Override
	public void SetTdxListViewListener(TdxListViewListener l) {
		// Passing null is allowed; a row click then only cancels the dialog.
		mTdxListViewListener = l;
	}
}
