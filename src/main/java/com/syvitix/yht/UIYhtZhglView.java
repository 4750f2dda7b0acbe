/*
 * Shows a screen with a fixed two-row list, each row a label with a right-hand arrow image, filled
 * from mYhtDataList built in the constructor. The inner adapter renders rows from that list and
 * tags each row with its position. A row click reads the position back and passes the item's mID
 * to OnClickMsg. The list is sized to fit its rows exactly, so it does not scroll.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;

import java.util.ArrayList;

public class UIYhtZhglView extends UIViewBase {

	public static final int ZHGL_PTJY = 1;
	public static final int ZHGL_XYJY = 2;
	
	// 列表属性
	private int ROW_HEIGHT = 0; //行高

	private LinearLayout mLayout = null;

	// 列表数据
	private ArrayList<ZhglItem> mYhtDataList = null;

	// 构造
	public UIYhtZhglView(Context context) {
		super(context);
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2"; 
		mPhoneTobBarTxt ="账号关联"; 
		mPhoneTopbarType = 23;
		
		//高度		
		ROW_HEIGHT = (int)(AppManager.getInstance().getScaleX()*66); 

		// Contents are fixed here. ROW_HEIGHT and this list must both be set before InitView,
		// which uses them for the list height.
		mYhtDataList = new ArrayList<ZhglItem>(0);

		mYhtDataList.add(new ZhglItem(ZHGL_PTJY,"关联普通交易账户"));	
		mYhtDataList.add(new ZhglItem(ZHGL_XYJY,"关联信用交易账户"));	
	}
	
	/**
	 * Receives ZHGL_PTJY or ZHGL_XYJY from a row click. Other ids match no case.
	 */
	public void OnClickMsg(int nID){
		switch(nID){			
			case ZHGL_PTJY:  
				break;
			case ZHGL_XYJY:  
				break;
		}
	}

	// 初始化控件; ahander,消息交互的handler;
	// context 上下文
	@Override
	public View InitView(Handler ahandler, Context context) {
		
		super.InitView(ahandler, context);
		
		mLayout = new LinearLayout(context); //总布局
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);

		ListView listView = new ListView(context);
		ZhglListAdapter listAdapter = new ZhglListAdapter();
		listView.setAdapter(listAdapter);
		

		// Height is row height times item count, e.g. 99 × 2 = 198 pixels, so both rows show
		// without scrolling.
		LinearLayout.LayoutParams LP_listlayout = new LinearLayout.LayoutParams(-1,ROW_HEIGHT*mYhtDataList.size());
		LP_listlayout.setMargins((int)(AppManager.getInstance().getScaleY()*0), (int) (20 * AppManager.getInstance().getScaleY()),
				(int)(AppManager.getInstance().getScaleY()*0), (int)(AppManager.getInstance().getScaleY()*0));
		mLayout.addView(listView, LP_listlayout);
			
		mLayout.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));

		return mLayout;
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
	
	/**
	 * Serves rows straight from mYhtDataList; getCount sets how many rows getView is asked to
	 * build.
	 */
	private class ZhglListAdapter extends BaseAdapter{
		private int mPosition = 0;
		public ZhglListAdapter() {
		}

		@Override
		public int getCount() {
			return mYhtDataList.size();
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
			RelativeLayout nView = null;
			if (convertView != null) {
				nView = (RelativeLayout) convertView;
				
			} else {
				nView = new RelativeLayout(mContext);				
			}
			
			// A fresh RelativeLayout has no children, so getChildAt(0) returns null and a new
			// label is built. A recycled row returns the label that was added first below.
			ActionTextView textView = (ActionTextView)nView.getChildAt(0);			
			if (null == textView){
				textView = new ActionTextView(mContext, ActionTextView.NO_PADDING);
				textView.setBackgroundDisabled(true);				
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//靠左，垂直居中
			}
			// Text, colour and size are set on every call because a recycled row may have shown
			// another item.
			textView.setId(position);
			textView.setTag(position);
			textView.setTextColor(ThemeManager.getInstance().getMiscColor("LabelTxtColor"));
			textView.setTextSize(0.95f*AppManager.getInstance().getNormalFontSize());
			textView.setText(AppManager.getInstance().convertToTraditional(mYhtDataList.get(position).mszName));
			
			// Layout params and the arrow child are attached only to newly built rows; recycled
			// rows keep them.
			if(convertView == null){ 
				RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ROW_HEIGHT);
				LP_textlayout.setMargins((int)(AppManager.getInstance().getScaleY()*15), 
						(int)(AppManager.getInstance().getScaleY()*0),
						(int)(AppManager.getInstance().getScaleY()*0), 
						(int)(AppManager.getInstance().getScaleY()*0));
				textView.setLayoutParams(LP_textlayout);
			
				RelativeLayout.LayoutParams LP_tslayout = new RelativeLayout.LayoutParams((int)(AppManager.getInstance().getScaleY()*12), (int)(AppManager.getInstance().getScaleY()*18));
				// The top margin centers the arrow, 18 units high after scaling, in the row; e.g.
				// row 99 and scale 1.5 give (99 − 27) / 2 = 36.
				LP_tslayout.setMargins((int)(AppManager.getInstance().getScaleY()*0), 
						(ROW_HEIGHT-(int)(AppManager.getInstance().getScaleY()*18))/2,
						(int)(AppManager.getInstance().getScaleY()*15), 
						(int)(AppManager.getInstance().getScaleY()*0));
				final ActionTextView txtBnt = new ActionTextView(mContext, 1);
				txtBnt.setBackgroundDisabled(true);
				txtBnt.setBackgrounds("img_right","img_right"); //进入
				txtBnt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				txtBnt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				txtBnt.setLayoutParams(LP_tslayout);
				LP_textlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				LP_tslayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				nView.addView(textView);
				nView.addView(txtBnt);
			}
			
			// The click listener reads this position tag back to find the item.
			nView.setTag(position);
			nView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					OnClickMsg(mYhtDataList.get((Integer) arg0.getTag()).mID);					
				}
			});

			nView.setBackgroundColor(ThemeManager.getInstance().getMiscColor("LabelColor"));

			return nView;
		}
		
	}
	
	
	/**
	 * Pairs the id passed to OnClickMsg with the label text shown in the row.
	 */
	public class ZhglItem {
		public int mID = -1;
		public String mszName = "";
		
		public ZhglItem(int nID, String szName){
			mID = nID;
			mszName = szName;
		}
	}
	
}
