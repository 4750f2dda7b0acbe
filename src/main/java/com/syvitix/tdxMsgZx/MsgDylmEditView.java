/*
 * Builds a screen for editing which message-center columns are subscribed: a draggable grid of
 * subscribed column tiles on top and a button grid of unsubscribed tiles below. Both grids are
 * filled from public static lists that outlive any instance, so those lists must be filled before
 * InitView. Each tile is a bitmap of the column name with the column id as its tag, and a tap
 * moves the same tile object to the other grid. SaveData rebuilds both lists from the grids'
 * current child order by looking each tag up in the all-columns list, sets the static save flag
 * and posts the back message. tdxReActivity clears that flag, so GetSaveFlag tells whether a save
 * ran since the view was re-entered.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.RoundCornerImageView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.DragGridView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.javaControl.ButtonGridLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MsgDylmEditView extends UIViewBase {
	
	public static final String SM_MSGZX_GETCOLUMNS    = "SM_MSGZX_GETCOLUMNS";//栏目查询
	public static final String SM_MSGZX_DELCOLUMN     = "SM_MSGZX_DELCOLUMN";//删除订阅栏目
	public static final String SM_MSGZX_TDSUBSCRIBE   = "SM_MSGZX_DDSUBSCRIBE";
	public static final String SM_MSGZX_DYSUBSCRIBE   = "SM_MSGZX_DYSUBSCRIBE";    //订阅
	
	public static final int ZDY_TOOL_XXZXSAVE = 1;//信息中心保存
	
	private DragGridView mSelItemView = null;      //已订阅栏目视图
	private ButtonGridLayout mUnSelItemView = null;//未订阅栏目视图
	
	/**
	 * Shared lists of unsubscribed, subscribed and all columns; they stay null until a getter or
	 * other code sets them. SaveData maps tile tags through mAllLmList, so a column missing from
	 * it is dropped from both lists on save.
	 */
	public static ArrayList<MsgZxContentScrollView.ColumnInfo> mWdyLmList = null;
	public static ArrayList<MsgZxContentScrollView.ColumnInfo> mYdyLmList = null;
	public static ArrayList<MsgZxContentScrollView.ColumnInfo> mAllLmList = null;
	
	// 最大订阅栏目数
	public static final int MAX_LM = 80;
	// 保存信息标志
	private static boolean mSaveFlag = false;
	/**
	 * Stays -1 unless setBundleData gets a non-null bundle; Bundle.getInt then yields 0 when the
	 * key is absent.
	 */
	private int mOwnerGenID = -1;

	/**
	 * These defaults are replaced by GetCfgValue, which the constructor calls.
	 */
	private int mTitleBarColor = Color.rgb(29, 34, 40);//标题栏背景色
	private int mTitleBarTextColor = Color.rgb(29, 34, 40);//标题栏文字颜色
	private int mTopColor = Color.rgb(29, 34, 40);   //上部分背景
	private int mBottomColor = Color.rgb(29, 34, 40);//下部分背景
	private int mFgxColor =  Color.rgb(29, 34, 40);  //分割线颜色
	
	public MsgDylmEditView(Context context) {
		super(context);
		mTopBarClass="com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "栏目订阅编辑";
		mPhoneTopbarType = 12;
		GetCfgValue();
	}

	/**
	 * Top and bottom backgrounds read the same theme key, so the two grids always share one color.
	 */
	public void GetCfgValue() {
		mTitleBarColor = AppManager.getInstance().getColorByName("ScEdit_TitleBarColor");
		mTitleBarTextColor = ThemeManager.getInstance().getEditSelColor("SubTxtColor");
		mTopColor = ThemeManager.getInstance().getNewsMoreColor("BackColor");
		mBottomColor = ThemeManager.getInstance().getNewsMoreColor("BackColor");
		mFgxColor = AppManager.getInstance().getColorByName("ScEdit_FkxColor");
	}

	/**
	 * Creates an empty list on first call and then returns that same shared instance, so callers
	 * that add to it change what this view shows on its next build.
	 */
	public static ArrayList<MsgZxContentScrollView.ColumnInfo> GetYdyLmList() {
		if( mYdyLmList == null ) {
			mYdyLmList = new ArrayList<MsgZxContentScrollView.ColumnInfo>(0);
		}
		return mYdyLmList;
	}
	
	/**
	 * Same lazy creation as GetYdyLmList, for the unsubscribed list.
	 */
	public static ArrayList<MsgZxContentScrollView.ColumnInfo> GetWdyLmList() {
		if( mWdyLmList == null ) {
			mWdyLmList = new ArrayList<MsgZxContentScrollView.ColumnInfo>(0);
		}
		return mWdyLmList;
	}
	
	/**
	 * Same lazy creation, for the list SaveData searches by column id.
	 */
	public static ArrayList<MsgZxContentScrollView.ColumnInfo> GetAllLmList() {
		if( mAllLmList == null ) {
			mAllLmList = new ArrayList<MsgZxContentScrollView.ColumnInfo>(0);
		}
		return mAllLmList;
	}
	
	//进入保存标志为false
	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
		// Reset after super so a save from an earlier visit does not count for this one.
		mSaveFlag = false;
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		LinearLayout aLayout = new LinearLayout(context);
		aLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Subscribed grid gets 35% of screen height; the unsubscribed grid gets what is left minus
		// 3.6 top-bar heights. Example: height 2000, bar 100 gives 700 and 2000 - 700 - 360 = 940.
		int nTopHeight = (int)(0.35 * AppManager.getInstance().GetHeight());
		
		AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSCEditSelFontSize("FontSub"));
		
		LinearLayout.LayoutParams LP_SelView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nTopHeight);
		LinearLayout.LayoutParams LP_UnSelView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				(int)(AppManager.getInstance().GetHeight() - nTopHeight - 3.6 * AppManager.getInstance().getTopBarHeight()));
		LinearLayout.LayoutParams LP_TXTTS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				(int)(0.8 * AppManager.getInstance().getTopBarHeight()));
		LinearLayout.LayoutParams LP_FGX = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1.5 * AppManager.getInstance().getScaleX()));
		LP_TXTTS.setMargins(0, (int)(1.0f * AppManager.getInstance().getScaleY()), 0, (int)(1.0f * AppManager.getInstance().getScaleY()));
			
		mSelItemView = new DragGridView(context);
		mSelItemView.setBackgroundColor(mTopColor);
		mUnSelItemView = new ButtonGridLayout(context);
		mUnSelItemView.setBackgroundColor(mBottomColor);
		
		ActionTextView txtTopTs = new ActionTextView(context, 0);
		txtTopTs.setId(0xB000);
		txtTopTs.setText(AppManager.getInstance().convertToTraditional("单击移除/长按拖动调整排序 "));
		txtTopTs.setTextSize((int)(0.75 * AppManager.getInstance().getNormalFontSize()));
		txtTopTs.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		txtTopTs.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("NoteBackColor"));
		txtTopTs.setTextColor(ThemeManager.getInstance().getNewsMoreColor("NoteTxtColor"));
		txtTopTs.setBackgroundDisabled(true);
		txtTopTs.setLayoutParams(LP_TXTTS);
		
		ActionTextView txtFgx = new ActionTextView(context,0);
		txtFgx.setId(0xB001);
		txtFgx.setBackgroundDisabled(true);
		txtFgx.setBackgroundColor(mFgxColor);
		txtFgx.setLayoutParams(LP_FGX);
		
		ActionTextView txtBottomTs = new ActionTextView(context, 0);
		txtBottomTs.setId(0xB002);
		txtBottomTs.setText(AppManager.getInstance().convertToTraditional("点击添加更多栏目"));
		txtBottomTs.setTextSize((int)(0.75 * AppManager.getInstance().getNormalFontSize()));
		txtBottomTs.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		txtBottomTs.setTextColor(ThemeManager.getInstance().getNewsMoreColor("NoteTxtColor"));
		txtBottomTs.setBackgroundDisabled(true);
		txtBottomTs.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("NoteBackColor"));
		txtBottomTs.setLayoutParams(LP_TXTTS);
		
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams LP_btnOK =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// In the title row, cancel is a quarter of the width and the caption half; done is added
		// last with MATCH_PARENT and fills the rest, e.g. width 1080 gives 270, 540 and 270.
		LinearLayout.LayoutParams LP_btnTxt =  new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_btnHY =  new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/4, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(52.0f * AppManager.getInstance().getScaleX()));
		LP_title.setMargins(0, (int)(1.0f*AppManager.getInstance().getScaleY()), 0, (int)(1.0f *AppManager.getInstance().getScaleY()));

		ActionTextView txtOK = new ActionTextView(context,0);
		txtOK.setId(0xA000);
		txtOK.setText(AppManager.getInstance().convertToTraditional("完成"));
		txtOK.setTextSize((int)(0.8 *  AppManager.getInstance().getNormalFontSize()));
		txtOK.setGravity(Gravity.CENTER);
		txtOK.setTextColor(mTitleBarTextColor);
		txtOK.setBackgroundDisabled(true);
		txtOK.setBackgroundColor(mTitleBarColor);
		txtOK.setLayoutParams(LP_btnOK);
		txtOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveData();
			}
		});

		ActionTextView txtHY = new ActionTextView(context,0);
		txtHY.setId(0xA001);
		txtHY.setText(AppManager.getInstance().convertToTraditional("取消"));
		txtHY.setTextSize((int)(0.8 *  AppManager.getInstance().getNormalFontSize()));
		txtHY.setGravity(Gravity.CENTER);
		txtHY.setTextColor(mTitleBarTextColor);
		txtHY.setBackgroundDisabled(true);
		txtHY.setBackgroundColor(mTitleBarColor);
		txtHY.setLayoutParams(LP_btnOK);
		// Cancel posts the back message without SaveData, so the static lists and the save flag
		// stay as they were.
		txtHY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftBack();
			}
		});

		ActionTextView txtTs = new ActionTextView(context,0);
		txtTs.setId(0xA001);
		txtTs.setText(AppManager.getInstance().convertToTraditional("显示设置"));
		txtTs.setTextSize((int)(0.9 *  AppManager.getInstance().getNormalFontSize()));
		txtTs.setGravity(Gravity.CENTER);
		txtTs.setTextColor(mTitleBarTextColor);
		txtTs.setBackgroundDisabled(true);
		txtTs.setBackgroundColor(mTitleBarColor);

		btnLayout.addView(txtHY, LP_btnHY);
		btnLayout.addView(txtTs, LP_btnTxt);
		btnLayout.addView(txtOK, LP_btnOK);
		
		aLayout.addView(btnLayout, LP_title);
		aLayout.addView(txtTopTs, LP_TXTTS);
		aLayout.addView(mSelItemView, LP_SelView);
		aLayout.addView(txtBottomTs, LP_TXTTS);
		aLayout.addView(mUnSelItemView, LP_UnSelView);
		
		aLayout.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("BackColor"));
		SetShowView(aLayout);
		
		// Must follow creation of both grids, since the fill methods return early while a grid is
		// null.
		SetSelItemView();
		SetUnSelItemView();
		
		setSelViewListeners();
		setUnselViewListeners();
		
		return aLayout;
	}
	
	/**
	 * Posts a message with a fixed code to mHandler; what happens next is up to that handler, so
	 * call only once mHandler is set.
	 */
	public void SoftBack(){ 
		Message msg = new Message();
		msg.what = 1342177300;
		mHandler.sendMessage(msg);
	}
	
	public void ReLoadMsgZx() {
    	
    	// In OEM mode with a listener, the request goes as a "msgzx" JSON message with int
    	// parameter 1; otherwise a message with fixed codes is posted to mHandler.
    	if( mOemListener != null 
    			&& AppManager.getInstance().isOemMode()){
	        JsonMessage theCallBackMsg = new JsonMessage("msgzx");		        
	        theCallBackMsg.addIntParam(1);
	        mOemListener.handleOemMessage(theCallBackMsg.getJson());
    	}
    	else {
    		Message msg = new Message();
    		msg.what = 1342177281;
    		msg.arg1 = 1657798656;
    		msg.arg2 = 2;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,int nErrFlag, String szResult,String szSendMark, JIXCommon theJIXComm) {
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark,theJIXComm);
		// Only a non-zero error flag shows szResult as a toast; successful results go to super
		// alone.
		if (nErrFlag != 0) {
			ToastTs(AppManager.getInstance().convertToTraditional(szResult));
		}
	}
	
	//设置已订阅栏目
	public void SetSelItemView() {
		if( mYdyLmList == null || mSelItemView==null)
			return;
		// Clearing first lets this be called again without duplicating tiles.
		mSelItemView.removeAllViews();
		for( int i=0; i<mYdyLmList.size(); i++ ) {
			RoundCornerImageView view = new RoundCornerImageView(mContext, 0, 0);
			// Subscribed tiles use ModuleTxtColor1 and unsubscribed ones ModuleTxtColor2; a moved
			// tile keeps its bitmap, so it keeps the color of the grid it was built in.
			view.setImageBitmap((getThumb(AppManager.getInstance().convertToTraditional(mYdyLmList.get(i).columnName), ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor1"))));
			// SaveData reads this tag back as a String and matches it against colId.
			view.setTag(mYdyLmList.get(i).colId);
			mSelItemView.addView(view);
		}
	}

	//设置未订阅栏目
	public void SetUnSelItemView() {
		if( mWdyLmList == null || mUnSelItemView==null)
			return;
		mUnSelItemView.removeAllViews();
		for( int i=0; i<mWdyLmList.size(); i++ ) {
			RoundCornerImageView view = new RoundCornerImageView(mContext, 0, 0);
			view.setImageBitmap(getThumb(AppManager.getInstance().convertToTraditional(mWdyLmList.get(i).columnName), ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor2")));
			view.setTag(mWdyLmList.get(i).colId);
			mUnSelItemView.addView(view);
		}
	 }
	
	//已订阅视图事件
	private void setSelViewListeners() {
		mSelItemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Returning false leaves the long click unconsumed by this listener.
				return false;
			}
		});

		mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (mSelItemView != null) {
					// At least three subscribed tiles are kept: with four, a tap removes one
					// leaving three, and the next tap only shows the toast.
					if (mSelItemView.getChildCount() <= 3) {
						Toast.makeText(mContext, "可显示栏目过少！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// The tapped position is used as the child index, and the same view, tag
						// and bitmap included, is appended to the bottom grid.
						mSelItemView.removeViewAt(arg2);
						mUnSelItemView.addView(arg1);
					}
				}
			}
		});
	}

	//未订阅视图事件
	private void setUnselViewListeners() {

		mUnSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tile is appended at the end of the subscribed grid, so on save it gets the
				// highest subscribed seq.
				mUnSelItemView.removeViewAt(arg2);
				mSelItemView.addView(arg1);
			}
		});
	}
	
	/**
	 * Height is ceil(descent - top) from the font metrics for the given size; a negative size
	 * gives 0.
	 */
	public int getFontHeight(int fontSize) {
		if (fontSize < 0)
			return 0;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top);
	}
	
	/**
	 * Draws the text centered into a bitmap one fifth of the screen wide and half that high; a
	 * color of 0 becomes opaque white. Example: width 1080 gives 216x108 with the baseline at 70;
	 * text wider than the bitmap is clipped.
	 */
	private Bitmap getThumb(String s, int color) {
		if (color == 0)
			color = 0xffffffff;
		float nFontSize = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSCEditSelFontSize("Font"));
		int nWidth = AppManager.getInstance().GetWidth() / 5;
		int nHeigth = nWidth / 2;
		Bitmap bmp = Bitmap.createBitmap(nWidth, nHeigth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();  
		paint.setTextSize(nFontSize);
		paint.setAntiAlias(true);// 去锯齿
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);  
		paint.setColor(color);  
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(s, nWidth / 2, (int) (0.65 * nHeigth), paint);
		return bmp;
	}
	
	//保存订阅设置
	public void SaveData() {
		if( mSelItemView == null || mUnSelItemView==null)
			return;
		
		JSONArray lmArr = new JSONArray();
		int nSelViewNum = mSelItemView.getChildCount();    //已订阅栏目数量
		if(mYdyLmList!=null) mYdyLmList.clear();
		// Child order is the on-screen order, including drag moves, and seq is the child index i,
		// so a skipped child leaves a gap in the numbers.
		for( int i=0; i<nSelViewNum; i++ ) {
			View aView = mSelItemView.getChildAt(i);
			if( aView == null )
				continue;
			// Children with no matching column are skipped and appear in neither list nor array.
			String nTag = (String)aView.getTag();          //已订阅栏目ID
			MsgZxContentScrollView.ColumnInfo tempLmInfo = GetAllLmInfoByTag(nTag);
			if( tempLmInfo == null)
				continue;
			// The column is added to the list before the JSON entry is built, so a JSONException
			// drops only the array entry.
			mYdyLmList.add(tempLmInfo);
			
			JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
			try {
				theJsonIXComm.putObject("r_account", "");
				theJsonIXComm.putObject("col_id", tempLmInfo.colId);
				theJsonIXComm.putObject("subscribe", "1");
				theJsonIXComm.putObject("comment", "");
				theJsonIXComm.putObject("seq", ""+i);
				lmArr.put(theJsonIXComm.getJsonObject());
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		
		// Unsubscribed entries continue seq after the subscribed count: five subscribed entries
		// make three unsubscribed ones get "5", "6" and "7".
		int nDyLmNums = lmArr.length();                    //已订阅栏目数量
		int nUnSelViewNum = mUnSelItemView.getChildCount();//未订阅栏目数量
		if(mWdyLmList!=null) mWdyLmList.clear();
		for( int i=0; i<nUnSelViewNum; i++ ) {
			View aView = mUnSelItemView.getChildAt(i);
			if( aView == null )
				continue;
			String nTag = (String)aView.getTag();
			MsgZxContentScrollView.ColumnInfo wdyLm = GetAllLmInfoByTag(nTag);
			if( wdyLm == null )
				continue;
			mWdyLmList.add(wdyLm);
			JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
			try {
				theJsonIXComm.putObject("r_account", "");
				theJsonIXComm.putObject("col_id", wdyLm.colId);
				theJsonIXComm.putObject("subscribe", "0");
				theJsonIXComm.putObject("comment", "");
				theJsonIXComm.putObject("seq", ""+nDyLmNums++);
				lmArr.put(theJsonIXComm.getJsonObject());
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Set before SoftBack so code that runs after the back message sees true.
		mSaveFlag = true;
		SoftBack();
	}
	
	//按照ID查找栏目列表中的栏目信息
	public MsgZxContentScrollView.ColumnInfo GetAllLmInfoByTag(String nTag ) {
		if( mAllLmList != null ) {
			for( int i=0; i<mAllLmList.size(); i++ ) {
				if( nTag .equals(mAllLmList.get(i).colId) ) {
					return mAllLmList.get(i);
				}
			}
		}
		return null;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
	    // This one notification id saves first; every id, this one included, is then passed to
	    // super.
	    switch (nMsgID) {
		  case 1342181502:
			  SaveData();
			  break;
		default:
			break;
	    }
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if( data != null ) {
			mOwnerGenID = data.getInt("GENID_CONTENTSCROLLVIEW");
		}
	}
	@Override
    public void ExitView() {
    	super.ExitView();
    }

	/**
	 * The flag is static, so it is shared by every instance and by callers that never build the
	 * view.
	 */
	public static boolean GetSaveFlag(){return mSaveFlag;}
	public static void SetSaveFlag(Boolean nSaveFlag){mSaveFlag=nSaveFlag;}
	    
}
