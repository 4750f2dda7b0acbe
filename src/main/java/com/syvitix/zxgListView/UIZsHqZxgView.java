/*
 * Hosts the watch-list screen. It builds either a ZxgListView or a ZxgListPanel inside a
 * LinearLayout and relays data between that list and the native side through OnViewNotify and
 * onNotify. Outgoing messages ask for the code list, quotes and index stocks. Incoming messages
 * deliver the code list, quote rows, index quotes, column info and counts, which are pushed into
 * the list. mZxgJsonArray keeps the last full code list so a reordered group can be merged back
 * before saving. Index stocks come from preferences when stored, otherwise from the zxg_zs_zst
 * zone config.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxUtil.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZsHqZxgView extends UIViewBase
{
	final private static int JAMSG_LOADZXGINFO			= 1 ;	// 加载自定义特殊设置信息
	final private static int JAMSG_SETZXGINFO			= 2 ;	// 设置自选股信息
	final private static int JAMSG_REQZXGDATA			= 3 ;	// 请求自选股数据
	final private static int JAMSG_ANSZXGDATA			= 4 ;	// 应答自选股数据
	final private static int JAMSG_SETZSINFO			= 5 ;	// 设置指数数据
	final private static int JAMSG_DELETZXG				= 6 ;	// 删除自选信息
	final private static int JAMSG_REFRESHDATA			= 7 ;	// 刷新数据
	final private static int JAMSG_SETZXGINFO_SX		= 8 ;	// 设置竖屏自选股信息
	final private static int JAMSG_SETXGXXDATA			= 9 ;	// 设置行高、列宽、字体大小
	final private static int JAMSG_SETZSSTKINFO		    = 10 ;	//设置指数股
	final private static int JAMSG_UPDATEZXGDATA		= 11 ;	//更新自选行情数据
	final private static int JAMSG_SETGROUPNAME         = 12;   //设置组名
	/**
	 * JAMSG_SETV2MODE is sent without parameters when the panel variant is built;
	 * JAMSG_SETZXGCOLINFO arrives in onNotify with the column info in parameter 1.
	 */
	final private static int JAMSG_SETV2MODE			= 13;
	final private static int JAMSG_SETZXGCOLINFO		= 14;
	/**
	 * Last code list received in onNotify, not filtered by group; processZxg walks it to rebuild
	 * the full list when one group was reordered.
	 */
	private JSONArray			mZxgJsonArray ;

	private PopupWindow			popupWindow		 = null;
	private LinearLayout 		mLayout			 = null;
	private ZxgListView2		mZsZxg;
	/**
	 * Row height before scaling; it stays 76 until LoadXtFontAndEdgeSet replaces it from the font
	 * settings, and InitView multiplies it by the Y scale.
	 */
	private float				mEdge_ZxgRowHeight = 76 ;
	protected void LoadXtFontAndEdgeSet() {
		this.mEdge_ZxgRowHeight	= FontScaleManager.getInstance().getZXGridFontSize("Height");
	}
	private PreferenceStore mSharedPref;

	/**
	 * The HQZXG menu item is looked up only when a menu config exists and the pending flag is set;
	 * otherwise mTdxBaseItemInfo is left as the base class set it.
	 */
	public UIZsHqZxgView(Context context)
	{
		super(context);
		LoadXtFontAndEdgeSet();
		mNativeClass		= "CUIZsHqZxgView" ;
		mPhoneTobBarTxt		= "我的自选";
		mPhoneTopbarType	= 2;

		if(com.syvitix.menu.MenuConfigManager.getInstance()!=null){
			if(com.syvitix.AndroidCore.AppManager.getInstance().isPendingFlag()){
				mTdxBaseItemInfo = com.syvitix.menu.MenuConfigManager.getInstance().findItemById("HQZXG");
			}
		}
		mbUseZdyTitle = true;
	}

	@Override
	protected int onCallBackMsgNotify(JSONObject theMsg) {
		int nRet = 0;

		try {
			String msgTypeString = theMsg.getString("MSGTYPE");

			if (msgTypeString.equalsIgnoreCase("reqzxgdata")) {
				tdxParam aParam = new tdxParam();
				aParam.setTdxParam(0, 0, "1");
				OnViewNotify(JAMSG_REQZXGDATA, aParam);
			} else if (msgTypeString.equalsIgnoreCase("setzxgzsinfo")) {
				String strJsonParam = theMsg.getString("PARAM0");
				JSONArray theZsStkInfo = new JSONArray(strJsonParam);
				int nNum = theZsStkInfo.length();
				// Only the first three index slots are filled; with five entries in PARAM0, slots
				// 0, 1 and 2 are set and the rest are ignored.
				if(nNum > 3){
					nNum = 3;
				}
				for(int i=0;i<nNum;i++){
					JSONArray theStkInfo = theZsStkInfo.getJSONArray(i);
					tdxParam aParam = new tdxParam();
					aParam.setTdxParam(0, 0, i+"");
					aParam.setTdxParam(1, 0, theStkInfo.getString(0));
					aParam.setTdxParam(2, 3, theStkInfo.getString(1));
					OnViewNotify(JAMSG_SETZSSTKINFO, aParam);
				}
			}

			nRet = super.onCallBackMsgNotify(theMsg);

		} catch (JSONException e) {
		}

		return nRet;
	}


	@Override
	public View InitView(Handler Handle, Context context)  {
		super.InitView(Handle, context);
		this.mHandler = Handle;
		mLayout = new LinearLayout(context);

		SetShowView(mLayout);
		LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//弹性布局参数

		// An HQ_DLZXG value of 0, which is also the default when the key is unset, selects
		// ZxgListView; any other value selects ZxgListPanel.
		if(AppManager.getInstance().getHqIntConfig("HQ_DLZXG",0) == 0){
			mZsZxg = new ZxgListView(context);
		}else{
			mZsZxg = new ZxgListPanel(context);
		}
		// Column width is a fixed 76 scaled by X, while row height uses the font-derived value
		// scaled by Y.
		mZsZxg.setColumnWidth((int)(76 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleX()));
		mZsZxg.setRowHeight((int) (mEdge_ZxgRowHeight * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));
		// A pending reorder is saved before the group dialog opens, so switching groups keeps it;
		// the group chosen in the dialog goes to ProcessGroupClick.
		mZsZxg.setClickListener(new ZxgListView.HeightCallback() {
			@Override
			public void onHeightChanged(int nHeight) {
				recordZxg();
				GroupSelectDialog zxgFzDialog = new GroupSelectDialog(mContext, mHandler);
				zxgFzDialog.showDialog(nHeight);
				zxgFzDialog.setGroupSelectListener(new GroupSelectDialog.OnGroupSelectListener() {
					@Override
					public void onGroupSelected(boolean resort, String groupLabel, String zxgGroupId) {
						ProcessGroupClick(resort,groupLabel, zxgGroupId);
					}
				});
			}
		});
		mZsZxg.setDataCallback(new ZxgDataCallback() {
			@Override
			public void onDataReceived(JSONObject jsonMSg) {
				// A message flagged ClickSync 1 only saves a pending reorder; every other message,
				// null included, goes to the OEM listener when one is set.
				if(jsonMSg != null && jsonMSg.optInt("ClickSync") == 1){
					recordZxg();
				}else{
					if(mOemListener != null){
						mOemListener.handleOemMessage(jsonMSg);
					}
				}
			}

			@Override
			public void onRefresh() {
				if(mOemListener != null){
					JsonMessage theMsg = new JsonMessage("ZXGVIEWADDZXG");
					theMsg.addStringParam("FindFzStk");
					mOemListener.handleOemMessage(theMsg.getJson());
				}
			}
		});
		// The native side is told about panel mode before the panel builds its layout.
		if(mZsZxg instanceof ZxgListPanel){
			OnViewNotify(JAMSG_SETV2MODE,null);
			((ZxgListPanel) mZsZxg).buildLayout();
		}
		mLayout.addView(mZsZxg.GetShowView(), LP_Child);

		mSharedPref = new PreferenceStore(mContext);
		// A stored ZXGZSINFO list takes priority over the zone config defaults.
		String zsStkInfo = mSharedPref.getString("ZXGZSINFO");
		if(TextUtils.isEmpty(zsStkInfo)){
			SetZsStkInfo();
		}else{
			setZsStkInfoFromPref(zsStkInfo);
		}

		tdxParam theParam = new tdxParam();
		theParam.setTdxParam(0, 0, "1");
		OnViewNotify(JAMSG_LOADZXGINFO, theParam);

		AppManager.getInstance().getRootView().RegistSyncTimeChangedListener(mSyncTimeChangedListener);
		return mLayout;
	}

	/**
	 * A null or empty id is ignored. Otherwise the group becomes current, sorting is reset only
	 * when resort is true, and the native side is sent the group id.
	 */
	private void ProcessGroupClick(boolean resort, String groupLabel, final String zxgGroupId) {
		if(zxgGroupId  == null || zxgGroupId.isEmpty()){
			return;
		}

		ZdyFxtSettings.setCurrentGroup(groupLabel, zxgGroupId);
		if(mZsZxg != null && resort){
			mZsZxg.resetSort();
		}
		// The native side receives the normalized id, while ZdyFxtSettings keeps the id as selected.
		String szRealID = ZdyFxtSettings.normalizeGroupId(zxgGroupId);
		tdxParam aParam = new tdxParam();
		aParam.setTdxParam(0, 3,  szRealID);
		OnViewNotify(JAMSG_SETGROUPNAME, aParam);
	}

	private void recordZxg() {
		// The list is saved only when the panel's row menu changed its order; ZxgListView never
		// saves.
		if(mZsZxg instanceof ZxgListPanel && ((ZxgListPanel) mZsZxg).isOrderChanged()){
			String szJson = processZxg(((ZxgListPanel) mZsZxg).buildListJson());
			tdxParam param = new tdxParam();
			param.setTdxParam(0,3,szJson);
			AppManager.getInstance().getRootView().
					OnViewNotify(RootView.MSG_RECORDZXG,param);
		}
	}

	/**
	 * For a special current group, strJson holds only that group's rows in their new order. Each
	 * row of mZxgJsonArray whose set code belongs to the group is replaced in turn by the next
	 * edited row, and other rows keep their place. Example: full list [a, x, b] with a and b in
	 * the group, plus edited [b, a], gives [b, x, a]. A non-special group returns strJson
	 * unchanged, and unparsable strJson returns the stored list.
	 */
	private String processZxg(String strJson) {
		JSONArray jsResult = new JSONArray();
		if(ZdyFxtSettings.isSpecialGroup(ZdyFxtSettings.GroupState.currentGroupId)){
			int nEditCount = 0;
			JSONArray curJsonArr;
			try{
				curJsonArr = new JSONArray(strJson);
			}catch (Exception e){
				return mZxgJsonArray.toString();
			}
			for (int i=0;i<mZxgJsonArray.length();i++){
				JSONArray tempJs;
				int nSetCode;
				try{
					tempJs =  mZxgJsonArray.getJSONArray(i);
					if(tempJs == null){
						continue;
					}
					// Rows that are not arrays, or that lack an integer set code, are skipped and
					// so do not appear in the result.
					nSetCode = tempJs.getInt(0);
				}catch (Exception e){
					continue;
				}
				if(ZdyFxtSettings.isCodeInGroup(nSetCode, ZdyFxtSettings.GroupState.currentGroupId)){
					// Group rows beyond the length of the edited list are left out of the result.
					if(curJsonArr.length()>nEditCount){
						JSONArray jsEditSub;
						try{
							jsEditSub = curJsonArr.getJSONArray(nEditCount);
							nEditCount++;
							if(jsEditSub == null){
								continue;
							}
						}catch (Exception e){
							continue;
						}
						jsResult.put(jsEditSub);
					}
				}else{
					jsResult.put(tempJs);
				}
			}
			strJson = jsResult.toString();
		}
		return strJson;
	}

	@Override
	public void tdxReActivity(){
		super.tdxReActivity();
		if(mZsZxg != null){
			mZsZxg.refresh();
		}
	}

	@Override
	public int onNotify(int nMsgID, tdxParam aParam, int nCtrlPtr) {
		int res = 0;
		switch (nMsgID) {
			case JAMSG_SETZXGINFO:
			// Both variants replace the stored list, reset sorting and show only the current
			// group's rows; only JAMSG_SETZXGINFO then requests quotes.
			case JAMSG_SETZXGINFO_SX: {
				Integer.parseInt(aParam.getParamByNo(0));
				String szCodeList = aParam.getParamByNo(1);

				try {
					mZxgJsonArray = new JSONArray(szCodeList);
				} catch (Exception e) {
					return res;
				}
				mZsZxg.resetSort();
				mZsZxg.setData(ZdyFxtSettings.filterByGroup(mZxgJsonArray));
				if(nMsgID == JAMSG_SETZXGINFO){
					tdxParam theParam = new tdxParam();
					theParam.setTdxParam(0, 0, "1");
					OnViewNotify(JAMSG_REQZXGDATA, theParam);
				}
				break;
			}

			case JAMSG_SETZXGCOLINFO:{
				String szColInfo = aParam.getParamByNo(1);
				mZsZxg.setColumnInfo(szColInfo);
				break;
			}

			case JAMSG_ANSZXGDATA:
				int nIndex = Integer.parseInt(aParam.getParamByNo(0));
				String szData = aParam.getParamByNo(1);
				mZsZxg.updateQuotes(szData);
				break;
			case JAMSG_SETZSINFO: {
				int nPos = Integer.parseInt(aParam.getParamByNo(0));
				String szStkInfo = aParam.getParamByNo(1);
				mZsZxg.setIndexQuote(nPos, szStkInfo);
				break;
			}

			// The request parameter is 1 when the layout is on screen and 0 otherwise. For the
			// panel variant, no request is sent while it is scrolling.
			case JAMSG_REFRESHDATA: {
				tdxParam theParam = new tdxParam();
				if(mLayout.isShown()) {
					theParam.setTdxParam(0, 0, "1");
				}else {
					theParam.setTdxParam(0, 0, "0");
				}
				if(mZsZxg instanceof ZxgListView || (mZsZxg instanceof ZxgListPanel && !((ZxgListPanel) mZsZxg).isScrolling())){
					OnViewNotify(JAMSG_REQZXGDATA, theParam);
				}
				break;
			}
			case JAMSG_SETXGXXDATA:
				szData = aParam.getParamByNo(1);

				try {
					JSONArray theJsonArray = new JSONArray(szData);
					// The JSON order is [nSggs, nZqgs, nXggs], but setXgCounts takes the second
					// and third values swapped.
					int nSggs = theJsonArray.getInt(0);
					int nZqgs = theJsonArray.getInt(1);
					int nXggs = theJsonArray.getInt(2);
					mZsZxg.setXgCounts(nSggs, nXggs, nZqgs);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case 268488776:
				OnViewNotify(JAMSG_LOADZXGINFO, null);
				break;

			case 1342181502:
				// The message is read as a click id only when it has two parameters and the first
				// is type 0. Id 11 saves a pending reorder before posting to the handler.
				if(aParam.getParamNum() == 2 && aParam.getParamTypeByNo(0) == 0){
					int nClickId = Integer.parseInt(aParam.getParamByNo(0));
					switch (nClickId) {
						case 11: {
							recordZxg();
							Message msg = new Message();
							msg.what = 1342177281;
							msg.arg1 = 790495232;
							msg.arg2 = 2;
							mHandler.sendMessage(msg);
							break;
						}
						case 12:
							if(mUITopBar != null){
								mUITopBar.SendNotify(1342177373, 1, 0, 0);
							}
							break;
						default:
							break;
					}
				}
				break;

			default:
				break;
		}

		res = super.onNotify(nMsgID, aParam, nCtrlPtr);
		return res;
	}

	@Override
	public void tdxActivity() {

		super.tdxActivity();

		mZsZxg.clearSelection();
		String zsinfo = mSharedPref.getString("ZXGZSINFO");
		setZsStkInfoFromPref(zsinfo);

	}

	@Override
	public void tdxUnActivity() {
		recordZxg();
	}

	@Override
	public void ExitView() {
		super.ExitView();
		recordZxg();
		AppManager.getInstance().getRootView().UnRegistSyncTimeChangedListener(mSyncTimeChangedListener);
	}

	/**
	 * Sends one index stock for each entry of the zxg_zs_zst zone, carrying setcode, code and
	 * name. Nothing is sent when the zone is missing or empty, and no three-slot limit is applied
	 * here.
	 */
	protected void SetZsStkInfo(){
		
		HqZoneConfig theHqZoneConfig = new HqZoneConfig();
		
		HqZoneConfig.HqZone theHqZoneInfo = theHqZoneConfig.hqZoneMap.get("zxg_zs_zst");
		if (theHqZoneInfo == null ) return ;
		
		if( theHqZoneInfo.stocks == null || theHqZoneInfo.stocks.size() == 0 ) return ;
		
		for(int i=0;i<theHqZoneInfo.stocks.size();i++){
			HqZoneConfig.ZoneStock theStkInfo = theHqZoneInfo.stocks.get(i);
			tdxParam aParam = new tdxParam();
			aParam.setTdxParam(0, 0, i+"");
			aParam.setTdxParam(1, 0, theStkInfo.mstrSetCode);
			aParam.setTdxParam(2, 3, theStkInfo.mstrCode);
			aParam.setTdxParam(3, 3, theStkInfo.mstrName);
			OnViewNotify(JAMSG_SETZSSTKINFO, aParam);
		}
	}

	/**
	 * Stored entries are arrays read as [name, setcode, code]: index 1 becomes the setcode, index
	 * 2 the code and index 0 the name. Missing fields become empty strings through optString.
	 */
	private void setZsStkInfoFromPref(String info){
		if(info == null || info.isEmpty()){
			return;
		}else{
			try {
				JSONArray jsonArray = new JSONArray(info);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsArr = jsonArray.getJSONArray(i);
					tdxParam aParam = new tdxParam();
					aParam.setTdxParam(0, 0, i + "");
					aParam.setTdxParam(1, 0, jsArr.optString(1));
					aParam.setTdxParam(2, 3, jsArr.optString(2));
					aParam.setTdxParam(3, 3, jsArr.optString(0));
					OnViewNotify(JAMSG_SETZSSTKINFO, aParam);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHqRefresh() {
		// The list is scrolled back to the top before fresh quotes are requested.
		mZsZxg.scrollToTop();

		tdxParam aParam = new tdxParam();
		aParam.setTdxParam(0, 0, "1");
		OnViewNotify(JAMSG_REQZXGDATA, aParam);
	}
	/**
	 * Registered in InitView and removed in ExitView; the list updates its shown sync time
	 * whenever the root view reports a change.
	 */
	RootView.SyncTimeChangedListener mSyncTimeChangedListener = new RootView.SyncTimeChangedListener() {
		@Override
		public void onSyncTimeChanged() {
			mZsZxg.updateSyncTime();
		}
	};
}
