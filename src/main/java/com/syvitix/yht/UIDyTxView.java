/*
 * Shows the news-subscription settings page and keeps three subscription check items in step with
 * the message service. CMSGetColumns2 and CMSGetSubColumns2 send queries tagged with a send mark,
 * and OnRecTqlData uses that mark to route each reply to a resolver that refills mLmInfoArr or
 * mDyInfoArr. Once the subscribed-column reply is parsed, SetCheckState copies the server state
 * into the check items and into the mb flags. DoCheckBox and DoCheckBoxEx later compare each check
 * item with its flag and send one batched subscribe request holding only the items that changed.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.javaControlV2.TextCheckItem;
import com.syvitix.javaControlV2.TextNoteItemView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UIDyTxView extends UIViewBase
{
	//服务
	public static final String SM_UISETGGTXVIEW_CMSGETCOLUMNS2 = "SM_UISETGGTXVIEW_CMSGETCOLUMNS2";
	/**
	 * Send marks tag each outgoing request so that OnRecTqlData can tell the replies apart; the
	 * subscribe reply is matched against SM_UISETGGTXVIEW_CMSSUBSCRIBE2.
	 */
	public static final String SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2 = "SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2";
	public static final String SM_UISETGGTXVIEW_CMSSUBSCRIBE2 = "SM_UISETGGTXVIEW_CMSSUBSCRIBE2";

	private LinearLayout mLayout = null;
	private boolean mbLock = false;
	// 反回的栏目总信息
	private ArrayList<ColumnInfo> mLmInfoArr = null;
	// 订阅的栏目信息
	private ArrayList<SubColumnInfo> mDyInfoArr = null;

	/**
	 * Server-side state from the last SetCheckState; DoCheckBox and DoCheckBoxEx use these as the
	 * baseline, so before the subscribed-column reply arrives every flag is false and any checked
	 * item counts as a change.
	 */
	private boolean mbZxgCheck = false;
	private boolean mbCcCheck = false;
	private boolean mbCjhbCheck = false;
	/**
	 * Created in InitView; DoCheckBox and DoCheckBoxEx dereference all three without a null check,
	 * so they must run after InitView.
	 */
	private TextCheckItem mZxgxwCheckBox = null;
	private TextCheckItem mCcgxwCheckBox = null;
	private TextCheckItem mCjhbCheckBox = null;

	public static final String COLFROM_ZXXT = "101";
	// 持仓股
	public static final String COLID_CCG = "TDXTDXCOL-SYSID-00000005-000";
	// 自选股
	public static final String COLID_ZXG = "TDXTDXCOL-SYSID-00000004-000";
	// 成交回报
	public static final String COLID_CJHB = "";

	/**
	 * Columns whose linkto equals one of these values are skipped while parsing the full column
	 * list.
	 */
	public static final String LINKTO_ZXG = "zxg";
	public static final String LINKTO_CC = "cc";
	public static final String LINKTO_CJHB = "cjhb";


	public UIDyTxView(Context context)
	{
		super(context);

		// Base-class settings for the top bar; the lists are allocated here so later code can
		// clear and iterate them without null handling.
		mDoToggle = true;

		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "订阅提醒";
		mPhoneTopbarType = 23;
		mLmInfoArr = new ArrayList<ColumnInfo>(0);
		mDyInfoArr = new ArrayList<SubColumnInfo>(0);
	}

	// 获取栏目信息
	public void CMSGetColumns2()
	{
		// Without an active service the query is dropped silently and no reply will arrive to
		// refill the lists.
		if ((AppManager.getInstance().getMsgZxManager().getActiveService() == null))
		{
			return;
		}
		try
		{
			AppManager.getInstance().getMsgZxManager().queryPageByColumn(SM_UISETGGTXVIEW_CMSGETCOLUMNS2,
					"0", "500", "2", COLFROM_ZXXT, "0", GenServiceSendID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	// 获取已订阅栏目信息
	public void CMSGetSubColumns2()
	{
		// Same guard as CMSGetColumns2; the reply to this query is what drives SetCheckState.
		if ((AppManager.getInstance().getMsgZxManager().getActiveService() == null))
		{
			return;
		}
		try
		{
			AppManager.getInstance().getMsgZxManager().queryColumn(SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2,
					COLFROM_ZXXT, GenServiceSendID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
	                         int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm)
	{
		// A transport-level error only toasts the converted text; every branch except a failed
		// subscribe reply still reaches the super call. When nErrFlag is 0, szSendMark must be
		// non-null for the equals checks.
		if (nErrFlag != 0)
		{
			String szHint = AppManager.getInstance().convertToTraditional(szResult);
			ToastTs(szHint);
		}
		else
		{
			if(szSendMark.equals(SM_UISETGGTXVIEW_CMSGETCOLUMNS2))
			{
				ResolverCMSGetColumns2(theJIXComm);
			}
			else if(szSendMark.equals(SM_UISETGGTXVIEW_CMSGETSUBCOLUMNS2))
			{
				ResolverCMSGetSubColumns2(theJIXComm);
			}
			else if(szSendMark.equals(SM_UISETGGTXVIEW_CMSSUBSCRIBE2))
			{
				int retCode = theJIXComm.getReturnNo();
				// A failed subscribe reply toasts and returns early, so super.OnRecTqlData is not
				// called for it.
				if (retCode != 0)
				{
					ToastTs(theJIXComm.getErrmsg());
					return;
				}
			}
		}
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
	}

	// 解析CMSGetColumns2服务
	public void ResolverCMSGetColumns2(JIXCommon theJIXComm)
	{
		try
		{

			int retCode = theJIXComm.getReturnNo();
			if (retCode != 0)
			{
				ToastTs(theJIXComm.getErrmsg());
				return;
			}
			else
			{
				// Cleared before parsing, so a reply with zero rows leaves the list empty; an
				// exception midway leaves only the rows parsed so far.
				mLmInfoArr.clear();

				int nNum = theJIXComm.getTotalReturn();
				theJIXComm.moveToFirst();

				// Rows are addressed from 1 to getTotalReturn(), not from 0.
				for (int i = 1; i <= nNum; i++)
				{
					theJIXComm.moveToLine(i);
					String theId = theJIXComm.getItemValue("id");
					String theColName = theJIXComm.getItemValue("col_name");
					String theColId = theJIXComm.getItemValue("col_id");
					String theColInfo = theJIXComm.getItemValue("col_info");
					String theTimestamp = theJIXComm.getItemValue("timestamp");
					String theSubscribeTimes = theJIXComm.getItemValue("subscribe_times");
					String theUnsubscribeTimes = theJIXComm.getItemValue("unsubscribe_times");
					String theEnabled = theJIXComm.getItemValue("enabled");
					String theLinkto = theJIXComm.getItemValue("linkto");
					String theColFrom = theJIXComm.getItemValue("col_from");
					String theColType = theJIXComm.getItemValue("col_type");

					if (theLinkto.equals(LINKTO_ZXG) || theLinkto.equals(LINKTO_CC) ||
							theLinkto.equals(LINKTO_CJHB))
					{ // zxg, cc的不用代码里编组
						continue;
					}

					//过滤掉失效栏目
					boolean bValidCol = !theEnabled.contains("1")? false:true;
					if(!bValidCol)
					{
						continue;
					}
					ColumnInfo theTblColumnInfo = new ColumnInfo(theId, theColName,
							theColId, theColInfo, theTimestamp, theSubscribeTimes,
							theUnsubscribeTimes, theEnabled, theLinkto, theColFrom, theColType);
					mLmInfoArr.add(theTblColumnInfo);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	//解析CMSGetSubColumns服务
	public void ResolverCMSGetSubColumns2(JIXCommon theJIXComm)
	{
		try
		{
			int retCode = theJIXComm.getReturnNo();
			if (retCode != 0)
			{
				// This path toasts through AppManager, while ResolverCMSGetColumns2 uses the
				// view's own ToastTs.
				AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
				return;
			}
			else
			{
				// Replaced wholesale on each successful reply; a non-zero return code returns
				// before this point and keeps the previous list.
				mDyInfoArr.clear();

				int nNum = theJIXComm.getTotalReturn();
				theJIXComm.moveToFirst();
				// Each row becomes one SubColumnInfo with no filtering; the enabled value is
				// checked later in GetDyCheckStateByColID.
				for (int i = 1; i <= nNum; i++)
				{
					theJIXComm.moveToLine(i);
					String theSeq = theJIXComm.getItemValue("seq");
					String theColId = theJIXComm.getItemValue("col_id");
					String theColFrom = theJIXComm.getItemValue("col_from");
					String theCategory = theJIXComm.getItemValue("category");
					String theEnabled = theJIXComm.getItemValue("enabled");
					String theColName = theJIXComm.getItemValue("col_name");
					String theColInfo = theJIXComm.getItemValue("col_info");

					SubColumnInfo theTblSubColumnInfo = new SubColumnInfo(theSeq, theColId, theColFrom,
							theCategory, theEnabled, theColName, theColInfo);
					mDyInfoArr.add(theTblSubColumnInfo);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Sits outside the try, so it still runs when parsing throws partway, but not after the
		// early return on a non-zero code.
		SetCheckState();//data ready. 更新checkbox UI state
	}

	/**
	 * Each item is set only if InitView has created it; the matching flag is updated in the same
	 * branch, so the flag and the check item always start out equal.
	 */
	public void SetCheckState()
	{
		//自选股
		if(mZxgxwCheckBox != null)
		{
			mbZxgCheck = GetDyCheckStateByColID(COLID_ZXG);
			mZxgxwCheckBox.setChecked(mbZxgCheck);
		}
		//持仓股
		if(mCcgxwCheckBox != null)
		{
			mbCcCheck = GetDyCheckStateByColID(COLID_CCG);
			mCcgxwCheckBox.setChecked(mbCcCheck);
		}
		//成交回报
		if(mCjhbCheckBox != null)
		{
			mbCjhbCheck = GetDyCheckStateByColID(COLID_CJHB);
			mCjhbCheckBox.setChecked(mbCjhbCheck);
		}
	}

	/**
	 * Returns true only when some subscribed entry has this exact col_id and an enabled value
	 * containing '1'. For example, an entry with colId COLID_ZXG and enabled "0" yields false.
	 */
	public boolean GetDyCheckStateByColID(String colid) {
		if (mDyInfoArr == null || mDyInfoArr.size() < 1)
		{
			return false;
		}
		for (int i = 0; i < mDyInfoArr.size(); i++)
		{
			if (colid.equals(mDyInfoArr.get(i).colId) && mDyInfoArr.get(i).enabled.contains("1"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回Lm info
	 * zxg，cc，cjhb
	 */
	public ColumnInfo GetLmInfoByLinkto(String szlinkto)
	{
		// Linear scan that returns the first entry whose linkto equals szlinkto, or null when none
		// matches.
		if(mLmInfoArr == null)
		{
			return null;
		}
		for(int i = 0; i < mLmInfoArr.size(); i++)
		{
			if(szlinkto.equals(mLmInfoArr.get(i).linkto))
			{
				return mLmInfoArr.get(i);
			}
		}
		return null;
	}

	/**
	 * Builds one element of the batched subscribe array, with subscribe "1" to subscribe and "0"
	 * to unsubscribe; r_account, comment and seq are sent empty. A JSONException is only logged,
	 * so the returned object may be partly filled.
	 */
	public JsonObjectWrapper NewSubscribeJsIX(String colId, String colFrom, boolean bSubscribe)
	{
		String subscribe = "0";
		if(bSubscribe)
		{
			subscribe = "1";
		}
		JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
		try
		{
			theJsonIXComm.putObject("r_account", "");
			theJsonIXComm.putObject("col_id", colId);
			theJsonIXComm.putObject("col_from", colFrom);
			theJsonIXComm.putObject("subscribe", subscribe);
			theJsonIXComm.putObject("comment", "");
			theJsonIXComm.putObject("seq", "");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


		return theJsonIXComm;
	}


	//批量处理
	public void DoCheckBoxEx()
	{
		// Uses the fixed COLID constants and COLFROM_ZXXT instead of looking columns up, so it
		// does not depend on the full column list having been loaded.
		JSONArray lmArr = new JSONArray();
		// An entry is added only when the user's choice differs from the server baseline, for
		// example flag false and item checked gives a subscribe "1" entry.
		if(mbZxgCheck != mZxgxwCheckBox.isCheckBoxChecked())
		{//自选股状态改变
			JsonObjectWrapper jsColInfo = NewSubscribeJsIX(UIDyTxView.COLID_ZXG,UIDyTxView.COLFROM_ZXXT,
					mZxgxwCheckBox.isCheckBoxChecked());
			lmArr.put(jsColInfo.getJsonObject());
		}
		if(mbCcCheck != mCcgxwCheckBox.isCheckBoxChecked())
		{//持仓股状态改变
			JsonObjectWrapper jsColInfo = NewSubscribeJsIX(UIDyTxView.COLID_CCG,UIDyTxView.COLFROM_ZXXT,
					mCcgxwCheckBox.isCheckBoxChecked());
			lmArr.put(jsColInfo.getJsonObject());
		}

		if(mbCjhbCheck != mCjhbCheckBox.isCheckBoxChecked())
		{//成交回报状态改变
			JsonObjectWrapper jsColInfo = NewSubscribeJsIX(UIDyTxView.COLID_CJHB,UIDyTxView.COLFROM_ZXXT,
					mCjhbCheckBox.isCheckBoxChecked());
			lmArr.put(jsColInfo.getJsonObject());
		}

		// No request is sent when nothing changed or no service is active. The mb flags are not
		// updated here, so the baseline stays the last server state until SetCheckState runs
		// again.
		if ((AppManager.getInstance().getMsgZxManager().getActiveService() != null) &&
				(lmArr.length() > 0))
		{
			try
			{
				AppManager.getInstance().getMsgZxManager().sendJsonRequest(SM_UISETGGTXVIEW_CMSSUBSCRIBE2,
						lmArr.toString(), GenServiceSendID());

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same diff as DoCheckBoxEx, but each column's id and source come from GetLmInfoByLinkto; a
	 * changed item whose linkto has no entry in mLmInfoArr is skipped without notice.
	 */
	public void DoCheckBox()
	{
		JSONArray lmArr = new JSONArray();
		if(mbZxgCheck != mZxgxwCheckBox.isCheckBoxChecked())
		{//自选股状态改变
			ColumnInfo stLmInfo = GetLmInfoByLinkto(LINKTO_ZXG);
			if(stLmInfo != null)
			{
				JsonObjectWrapper jsColInfo = NewSubscribeJsIX(stLmInfo.colId,stLmInfo.colFrom,
						mZxgxwCheckBox.isCheckBoxChecked());
				lmArr.put(jsColInfo.getJsonObject());
			}
		}

		if(mbCcCheck != mCcgxwCheckBox.isCheckBoxChecked())
		{//持仓股状态改变
			ColumnInfo stLmInfo = GetLmInfoByLinkto(LINKTO_CC);
			if(stLmInfo != null)
			{
				JsonObjectWrapper jsColInfo = NewSubscribeJsIX(stLmInfo.colId,stLmInfo.colFrom,
						mCcgxwCheckBox.isCheckBoxChecked());
				lmArr.put(jsColInfo.getJsonObject());
			}
		}

		if(mbCjhbCheck != mCjhbCheckBox.isCheckBoxChecked())
		{//成交回报股状态改变
			ColumnInfo stLmInfo = GetLmInfoByLinkto(LINKTO_CJHB);
			if(stLmInfo != null)
			{
				JsonObjectWrapper jsColInfo = NewSubscribeJsIX(stLmInfo.colId,stLmInfo.colFrom,
						mCjhbCheckBox.isCheckBoxChecked());
				lmArr.put(jsColInfo.getJsonObject());
			}
		}

		if ((AppManager.getInstance().getMsgZxManager().getActiveService() != null) &&
				(lmArr.length() > 0))
		{
			try
			{
				AppManager.getInstance().getMsgZxManager().sendJsonRequest(SM_UISETGGTXVIEW_CMSSUBSCRIBE2,
						lmArr.toString(), GenServiceSendID());

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public View InitView(Handler ahandler, Context context)
	{
		super.InitView(ahandler, context);

		float nNormalFontSize = AppManager.getInstance().getNormalFontSize();
		// Sizes are scaled by the device factors from AppManager, so 20 * getScaleY() gives the
		// top margin of each row in pixels.
		int nVPadding = (int) (80 * AppManager.getInstance().getScaleX());
		int nHMargin = (int) (0 * AppManager.getInstance().getScaleX());
		int ColorBg = ThemeManager.getInstance().getMiscColor("BackColor");

		mLayout =  new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mLayout);

		// Rows take the full width and one control height; the same params object is passed to
		// both addView calls below.
		LinearLayout.LayoutParams LP_Firstchildlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (AppManager.getInstance().getCtrlHeight() * (1.0f)));
		LP_Firstchildlayout.setMargins(nHMargin, (int) (20 * AppManager.getInstance().getScaleY()), nHMargin, (int) (0 * AppManager.getInstance().getScaleY()));

		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (AppManager.getInstance().getCtrlHeight() * (1.0f)));
		LP_childlayout.setMargins(nHMargin, (int) (1 * AppManager.getInstance().getScaleY()), nHMargin, (int) (1 * AppManager.getInstance().getScaleY()));


		TextNoteItemView dyIndicate = new TextNoteItemView(context, this);
		dyIndicate.setTitleText("资讯订阅");
		// The arrow posts a message to the base-class handler whose bundle carries tdxItemInfo =
		// "DYHTX"; the numeric codes are passed through unchanged.
		dyIndicate.setOnArrowClickListener(new TextNoteItemView.OnArrowClickListener() {
			@Override
			public void onArrowClick(View v) {
				Message msg1 = new Message();
				msg1.what = 1342177281;
				msg1.arg1 = 1665138688;
				msg1.arg2 = 2;
				Bundle bd = new Bundle();
				bd.putString("tdxItemInfo","DYHTX");
				msg1.setData(bd);
				mHandler.sendMessage(msg1);
			}
		});
		mLayout.addView(dyIndicate.GetShowView(), LP_Firstchildlayout);

		// The three check items are created and stored in fields for SetCheckState and the
		// DoCheckBox methods, and their check listeners do nothing, so choices are only read when
		// a DoCheckBox method runs.
		mZxgxwCheckBox = new TextCheckItem(context, this);
		mZxgxwCheckBox.setText("自选股新闻订阅");
		mZxgxwCheckBox.setOnCheckListener(new TextCheckItem.OnCheckListener() {
			@Override
			public void onCheck(View v) {
			}
		});

		mCcgxwCheckBox = new TextCheckItem(context, this);
		mCcgxwCheckBox.setText("持仓股新闻订阅");
		mCcgxwCheckBox.setOnCheckListener(new TextCheckItem.OnCheckListener() {
			@Override
			public void onCheck(View v) {
			}
		});

		mCjhbCheckBox = new TextCheckItem(context, this);
		mCjhbCheckBox.setText("成交回报");
		mCjhbCheckBox.setOnCheckListener(new TextCheckItem.OnCheckListener() {
			@Override
			public void onCheck(View v) {
			}
		});


		TextNoteItemView ggtxIndicate = new TextNoteItemView(context, this);
		ggtxIndicate.setTitleText("我的提醒");
		ggtxIndicate.setOnArrowClickListener(new TextNoteItemView.OnArrowClickListener() {
			@Override
			public void onArrowClick(View v) {
				// Opens the configured "WOREMIND" menu entry; if the menu configuration has no
				// such item, the click does nothing.
				MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo("WOREMIND");
                if( theItemInfo != null )
                {
                    ItemDispatcher theItemDispatcher = new ItemDispatcher(mContext);
                    theItemDispatcher.openItem(theItemInfo);
                }

			}
		});
		mLayout.addView(ggtxIndicate.GetShowView(), LP_Firstchildlayout);


		// The background uses the settings colour table, not the misc colour read into ColorBg.
		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		return mLayout;
	}

	///////view 消息/////////////////
	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data);
	}


	@Override
	public void ExitView()
	{
		super.ExitView();
	}


	//子栏目信息
	public static class SubColumnInfo
	{
		String seq = "";
		String colId = "";
		String colFrom = "";
		String category = "";
		String enabled = "";
		String colName = "";
		String colInfo = "";
		public SubColumnInfo(String szSeq, String szColId,String szColForm,
		                     String szCategory,String szEnabled, String szColName,String szColInfo)
		{
			seq = szSeq;
			colId = szColId;
			colFrom = szColForm;
			category = szCategory;
			enabled = szEnabled;
			colName = szColName;
			colInfo = szColInfo;
		}
	}

//主栏目信息
	public static class ColumnInfo
	{
		/**
		 * The constructor leaves index at 0.
		 */
		int index = 0;
	    String id = "";
	    String colName = "";
	    String colId = "";
	    String colInfo = "";
	    String timestamp = "";
	    String subscribeTimes = "";
	    String unsubscribeTimes = "";
	    String enabled = "";
	    String linkto = "";
	    String colFrom = "";
	    String colType = "";
		public ColumnInfo(String szId, String szColName,String szColId,
		                  String szColInfo,String szTimestamp, String szSubscribeTimes,String szUnsubscribeTimes,
		                  String szEnabled, String szLinkto,String szColFrom, String szColType)
		{
			id = szId;
			colName = szColName;
			colId = szColId;
			colInfo = szColInfo;
			timestamp = szTimestamp;
			subscribeTimes = szSubscribeTimes;
			unsubscribeTimes = szUnsubscribeTimes;
			enabled = szEnabled;
			linkto = szLinkto;
			colFrom = szColFrom;
			colType = szColType;
		}
	}

}
