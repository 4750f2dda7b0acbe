/*
 * Shows cached push messages as a list in which read rows are drawn gray and unread rows white,
 * each with a time stamp in the corner. The constructor loads the messages once from PushMsgCache
 * and splits today's date integer into year, month and day fields. The adapter reads both the
 * message list and those date fields to build each row. A tap on a row marks an unread message as
 * read, both in the cache and in memory, then opens a detail view with the title, formatted time
 * and content. ExitView closes the cache, so the cache must not be used after that.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.db.PushMsgCache;
import com.syvitix.db.PushMsgCache.PushMessage;
import com.syvitix.javaControl.ActionTextView;

import java.util.ArrayList;

public class UITdxPushMsgListView extends UIViewBase  {

	private ListView mPushMsgListView = null;
	private PushMsgCache mPushMsgDBManager;
	private ArrayList<PushMessage> mpushMsgList;
	private int mYear=0;
	private int mMon=0;
	private int mDay=0;
    
	public UITdxPushMsgListView(Context context) {
		super(context);
		mPushMsgDBManager=new PushMsgCache(context);
		mpushMsgList=mPushMsgDBManager.queryPushMsgs(0);
	    mPushMsgListView = new ListView(context);
	    mPushMsgListView.setAdapter(new PushMsgAdapter());
	    int nDate = AppManager.getInstance().getRootView().GetXtState(17);
		// Splits the packed date by powers of ten: 1234567 gives mYear 23 (only two digits of the
		// part above the last four are kept), mMon 45 and mDay 67.
		mYear= (nDate / 10000 % 100);
		mMon= (nDate % 10000) / 100;
		mDay= (nDate % 100);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		LinearLayout theLayout = new LinearLayout(context);
		SetShowView(theLayout);
		LinearLayout.LayoutParams LP_listView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		theLayout.addView(mPushMsgListView,LP_listView);
		return theLayout;
	}

	@Override
	public void ExitView() {
		super.ExitView();
		mPushMsgDBManager.close();
	}

    protected class PushMsgAdapter extends BaseAdapter {
		// ----getCount()----
		@Override
		public int getCount() {
			return mpushMsgList.size();
		}

		// ----getItem()----
		@Override
		public Object getItem(int position) {
			return null;
		}

		// ----getItemId()----
		@Override
		public long getItemId(int position) {
			return 0;
		}

		// ----getView()----
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PushMessage aPushMsg = mpushMsgList.get(position);
			RelativeLayout layout = new RelativeLayout(mContext);
			ActionTextView theTextView=new ActionTextView(mContext,0);
            theTextView.setBackgroundDisabled(true);
            // readFlag above zero means read, so the title turns gray; zero stays white.
            if(aPushMsg.readFlag > 0){
            	theTextView.setTextColor(Color.DKGRAY);
            } else{
            	theTextView.setTextColor(Color.WHITE);
            }
            // The click listener reads the row position back from the tag to find its message.
            theTextView.setTag(position);
			theTextView.setPadding(AppManager.getInstance().getFontWidthB(), (int)(5* AppManager.getInstance().getScaleY()), AppManager.getInstance().getFontWidthB(), 0);
			theTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int nPos=(Integer)v.getTag();
					PushMessage aPushMsg = mpushMsgList.get(nPos);
					if(aPushMsg != null){
						// Only an unread message is written to the cache. Setting readFlag in
						// memory as well lets later rows render gray without querying the cache
						// again.
						if(aPushMsg.readFlag == 0){
							mPushMsgDBManager.markRead(aPushMsg.msgId);
							aPushMsg.readFlag = 1;
						}
						Bundle data = new Bundle();
			            data.putString("msgtitle", aPushMsg.msgTitle); 
			            // The subtitle joins the message's year, month, day, hour and minute as
			            // "y-m-d h:m" without zero padding.
			            data.putString("msgsubtitle", aPushMsg.mYear+"-"+aPushMsg.mMon+"-"+aPushMsg.mDay+" "+aPushMsg.hour+":"+aPushMsg.minute); 
			            data.putString("msgcont", aPushMsg.msgCont);
						AppManager.getInstance().openView(0x2F1C0000, 2, data);
					}
				}
			});
			theTextView.setText(aPushMsg.msgTitle);
			ActionTextView theTimeTxt=new ActionTextView(mContext,1);
			theTimeTxt.setTypeface(AppManager.getInstance().getTypeface(9));
			theTimeTxt.setTextSize(AppManager.getInstance().getNormalFontSize()*0.8f);
			RelativeLayout.LayoutParams LP_childlayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)(62.5*AppManager.getInstance().getScaleY()));
            theTextView.setLayoutParams(LP_childlayout);
            RelativeLayout.LayoutParams LP_time = new RelativeLayout.LayoutParams(
					 (int)(75*  AppManager.getInstance().getScaleX()),
					 (int)(30*AppManager.getInstance().getScaleY()));
            // -1 is the value RelativeLayout uses for a true rule, which pins the time label to
            // the bottom right corner.
            LP_time.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            LP_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            theTimeTxt.setLayoutParams(LP_time);
            // Packs both dates as year*10000+month*100+day and compares them. A message from
            // another day shows month-day in blue; a message from today shows hour:minute in red.
            if((mYear*10000+mMon*100+mDay) != (aPushMsg.mYear*10000+aPushMsg.mMon*100+aPushMsg.mDay)){
            	theTimeTxt.setTextColor(Color.BLUE);
            	theTimeTxt.setText(aPushMsg.mMon+"-"+aPushMsg.mDay);
            }else{
            	theTimeTxt.setTextColor(Color.RED);
            	theTimeTxt.setText(aPushMsg.hour+":"+aPushMsg.minute);
            }
			layout.addView(theTextView);
			layout.addView(theTimeTxt);
			return layout;
		}
	}

	
}
