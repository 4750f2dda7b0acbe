/*
 * Shows a ranked list of sector blocks in a DgColumnView with fixed columns for change, rise speed
 * and leading stock, loading rows page by page on demand. setBundleData and the menu item "HQPM"
 * settle the block type, market type and sort column. InitView then configures the list and sends
 * JAMSG_SETBLOCKTYPE, and each range the list asks for is sent on as JAMSG_SETREQDATA. Replies
 * reach onNotify as JSON rows, which LeadingBlockItem turns into ZxgStockInfo entries, plus a
 * total row count. A row tap sends either a drill-down message or a stock list to mOemListener,
 * and GetCientOperaInfoParam writes the state back under the keys setBundleData reads.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DGView.DgColumnView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.zxgListView.ZxgStockInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqLzbkxxViewV2 extends UIViewBase {

	/**
	 * These column IDs appear in the header JSON and are what the list reports back as the sort
	 * column.
	 */
	private static final int COL_ZAF = 14;
	private static final int COL_ZHANGSU = 46;
	/**
	 * IDs 1, 6 and 8 are sent through OnViewNotify; 2 and 7 are handled as replies in onNotify.
	 */
	private static final int JAMSG_SETBLOCKTYPE = 1;
	private static final int JAMSG_SETBLOCKINFO = 2;
	private static final int JAMSG_GETNEXTPAGE = 3;
	private static final int JAMSG_GETPREPAGE = 4;
	private static final int JAMSG_SETPAGEINFO = 5;
	private static final int JAMSG_SETREQDATA = 6;
	public static final int JAMSG_SETTOTALNUM = 7;
	private static final int JAMSG_SETV2MODE = 8;

	protected int mBlockType = 0;	//板块类型
	protected int mSortType = 0;	//排序类型
	protected String mszFlphColType = ""; //行情访问类型： AB：AB股，HK：港股
	private ActionTextView mZdfTextView; // 涨幅
	private ActionTextView mZhangsuTextView; // 涨速
	/**
	 * Default sort column. setBundleData switches it to COL_ZHANGSU when the bundle has a non-zero
	 * "BKZhangsu".
	 */
	private int mSortColID = COL_ZAF;		//当前排序ColID
	private int mLastStartPos = 0;		//上一次起始位置
	protected DgColumnView mDgView;		//DG列表

	/**
	 * Each header entry is [title, column ID, 0]; the third column uses ID 9001.
	 */
	protected static final String mHeadJsonInfo = 
			"[[\"涨幅\"," + COL_ZAF + ",0]," +
					"[\"涨速\"," + COL_ZHANGSU + ",0]," +
					"[\"领涨\"," + 9001 + ",0]]";

	protected static final String[] mHeadInfo = { "名称", "涨幅", "涨速", "领涨" };

	public UIHqLzbkxxViewV2(Context context) {
		super(context);
		mNativeClass = "CUIHqLzbkxxView";
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 4;
		LoadXtColorSet(); // 取系统配色方案
		LoadXtFontAndEdgeSet(); // 取系统边框和大小信息

		// When the manager is absent, no config item is looked up here, and GetCachePageID falls
		// back to the base ID.
		if(MenuConfigManager.getInstance() != null){
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQPM");
		}
		mbUseZdyTitle = true; // 使用标题自定义元素
	}

	/**
	 * These empty hooks are called from the constructor, so an override runs before the subclass's
	 * own field initializers and must not rely on them.
	 */
	protected void LoadXtColorSet(){
		//跳过，子类实现
	}
	protected void LoadXtFontAndEdgeSet(){
		//跳过，子类实现
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		OnViewNotify(JAMSG_SETV2MODE, null);
				
		mDgView = new DgColumnView(context);
		mDgView.setColumnScrollEnabled(false); // 禁止滚动
		mDgView.disableSort(false);

		mDgView.setColumnInfoArray(mHeadJsonInfo); // 设置表头信息
		mDgView.setSortColumn(mSortColID); // 设置默认排序列

		mDgView.setSortType(1);

		tdxParam param = new tdxParam();
		// Slot 0 is the block type, slot 1 the sort type, slot 2 the market type string set by
		// setBundleData.
		param.setTdxParam(0, 0, mBlockType + ""); // BlockType
		param.setTdxParam(1, 0, mSortType + ""); // SortType
		param.setTdxParam(2, 3, mszFlphColType); // FlphColType
		OnViewNotify(JAMSG_SETBLOCKTYPE, param);

		mDgView.setRequestListener(new DgColumnView.PageRequestListener(){
			@Override
			public void onRangeRequested(int nReqNo, int nReqNum,
					int nColType, int nSortType) {
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, nReqNo + "");
				theParam.setTdxParam(1, 0, nReqNum + "");
				// The list's column ID maps to a block column index: 46 (rise speed) gives 1, and
				// anything else, including 14, gives 0. A negative sort type sets the descending
				// flag to 1. For example, sort -1 on column 46 sends BKColID 1 and BKDesc 1.
				int nBkColID = 0;
				if(nColType == COL_ZHANGSU){ //SetColID==46的是涨速
					nBkColID = 1;
				}
				theParam.setTdxParam(2, 0, nBkColID + ""); //BKColID
				theParam.setTdxParam(3, 0, (nSortType < 0 ? 1 : 0) + ""); //BKDesc
				OnViewNotify(JAMSG_SETREQDATA, theParam);
			}

			@Override
			public void onRowClicked(SparseArray<ZxgStockInfo> theHqggInfoList,
					int nStartNo, int nRecNum, int nClickPos) {
				// Taps are ignored while no listener is attached.
				if (mOemListener == null) {
					return;
				}
				// 点击进入个股详情页面
				ZxgStockInfo theHqggInfo = theHqggInfoList
						.get(nClickPos);

				//数据回调
				if (theHqggInfo.setCode > 1) { // 港股打开下钻行情
					JsonMessage theCallBackMsg = new JsonMessage("OPENBKGG");
					theCallBackMsg.addIntParam(theHqggInfo.setCode);
					theCallBackMsg.addStringParam(theHqggInfo.code);
					theCallBackMsg.addStringParam(theHqggInfo.name);
					theCallBackMsg.addStringParam("HK");
					theCallBackMsg.addIntParam(1);
					theCallBackMsg.addIntParam(1);

					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}else{
					JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");

					JSONArray theJsonCodeInfo = new JSONArray();
					// Only non-null rows in the visible range are sent, so the selected index
					// counts only those rows. For example, start 10, count 5, row 11 empty and a
					// tap on 13 give entries for rows 10, 12, 13 and 14, with index 2.
					int nRealIndex = 0; // 修改点击位置
					int nSelectedIndex = 0;
					for (int i = nStartNo; i < nStartNo + nRecNum; i++) {
						ZxgStockInfo theABHqggInfo = theHqggInfoList.get(i);
						if (theABHqggInfo != null) {
							if(i == nClickPos){
								nSelectedIndex = nRealIndex;
							}
							nRealIndex++;

							JSONObject theJson = new JSONObject();
							try {
								theJson.put("zqdm", theABHqggInfo.code);
								theJson.put("ZQNAME", theABHqggInfo.name);
								theJson.put("setcode", theABHqggInfo.setCode);
								theJson.put("target", 0);
								theJson.put("BEFROM", "领涨行业");
								theJsonCodeInfo.put(theJson);
							} catch (JSONException e) {
								e.printStackTrace();
								// A JSON failure drops the whole tap, and nothing is sent.
								return;
							}
						}
					}
					theMsgCallBack.addArrayParam(theJsonCodeInfo);
					theMsgCallBack.addIntParam(nSelectedIndex);
					mOemListener.handleOemMessage(theMsgCallBack.getJson());					
				}
			}
		});

		mDgView.initView();
		View theShowView = mDgView.GetShowView();
		// The list's own view becomes the show view; no wrapper layout is added.
		SetShowView(theShowView);
		return theShowView;
	}

	@Override
	public String GetCachePageID() {
		if(mTdxBaseItemInfo != null){ //配置项+排序类型+板块类型
			// The cache key joins the item ID, sort type and block type. For example, sort 0 and
			// block 3 give "<id>_0_3", so each block type is cached separately.
			return mTdxBaseItemInfo.id+"_"+mSortType+"_"+mBlockType;
		}
		return super.GetCachePageID();
	}
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case JAMSG_SETBLOCKINFO: { // 设置板块信息 ReqNo, BlockInfo(Json)
			// Slot 0 holds the first row number. A non-numeric value throws NumberFormatException,
			// which is not caught here.
			int nCurReqNo = Integer.parseInt(param.getParamByNo(0));
			String szJsonArray = param.getParamByNo(1);

			try {
				JSONArray theJsonReuslt = new JSONArray(szJsonArray);
				int nNum = theJsonReuslt.length();
				// Row i goes to list index nCurReqNo + i. For example, reply number 20 with 3 rows
				// fills rows 20 to 22 and sets the range (20, 3).
				for (int i = 0; i < nNum; i++) {
					JSONArray theJsonItem = theJsonReuslt.getJSONArray(i);
					LeadingBlockItem theLzbkxx = new LeadingBlockItem(theJsonItem);
					mDgView.putRowData(nCurReqNo + i, theLzbkxx.toHqggInfo());
				}
				mDgView.setRecRange(nCurReqNo, nNum);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case JAMSG_SETTOTALNUM: { //设置总记录数
			int nTotalNum = Integer.parseInt(param.getParamByNo(0));
			mDgView.setTotalRowCount(nTotalNum);
		}
		break;
		default:
			break;
		}
		// Every message, handled here or not, is also passed to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * One reply row. It is a JSON array read by position as set code, code, name, previous close,
	 * last price, change percent, data type and two extra strings.
	 */
	protected class LeadingBlockItem {
		public int mSetcode;
		public String mstrCode;
		public String mstrName;
		public double preClose;
		public double lastPrice;
		public double changePercent;
		public int dataType;
		public String extra1;
		public String extra2;

		public LeadingBlockItem(JSONArray theJsonInfo){
			mSetcode = 0;
			mstrCode = "";
			mstrName = "";

			preClose = 0f;
			lastPrice = 0f;
			changePercent = 0f;
			dataType = 0;
			extra1 = "";
			extra2 = "";

			// Fields are read in order, so a missing or mistyped element stops reading there.
			// Earlier fields keep their parsed values, and later ones keep the defaults above.
			try {
				mSetcode = theJsonInfo.getInt(0);
				mstrCode = theJsonInfo.getString(1);
				mstrName = theJsonInfo.getString(2);
				preClose = theJsonInfo.getDouble(3);
				lastPrice = theJsonInfo.getDouble(4);
				changePercent = theJsonInfo.getDouble(5);
				dataType = theJsonInfo.getInt(6);
				extra1 = theJsonInfo.getString(7);
				extra2 = theJsonInfo.getString(8);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public String getChangeRate(){
			// A zero previous close gives "" instead of dividing by zero.
			if(Math.abs(preClose - 0f) < 1e-5){
				return "";
			}

			double dNow = lastPrice;
			// A zero last price is treated as unchanged, giving "0.00%".
			if(Math.abs(dNow - 0f) < 1e-5){
				dNow = preClose;
			}

			// For example, previous close 10 and last price 10.5 give (10.5-10)/10*100, shown as
			// "5.00%".
			double dZd = (dNow - preClose)/preClose;
			dZd *= 100;
			return String.format("%.2f%%", dZd);
		}

		public String getChangePercentText(){
			// The stored value is formatted as a percentage without scaling, so 1.234 gives
			// "1.23%".
			return String.format("%.2f%%", changePercent);
		}

		public int getPriceTrendColor(){
			// The color is Up when the last price exceeds the previous close by more than 1e-4,
			// Down when it is lower by more than that, and Level within the band.
			if(preClose - lastPrice < -1e-4){
				return ThemeManager.getInstance().getGridColor("Up");
			}else if(preClose - lastPrice > 1e-4){
				return ThemeManager.getInstance().getGridColor("Down");
			}else{
				return ThemeManager.getInstance().getGridColor("Level");
			}
		}

		public int getChangeColor(){
			if(changePercent > 1e-4){
				return ThemeManager.getInstance().getGridColor("Up");
			}else if(changePercent < -1e-4){
				return ThemeManager.getInstance().getGridColor("Down");
			}else{
				return ThemeManager.getInstance().getGridColor("Level");
			}
		}

		/**
		 * The computed price change fills the changePercent column, and the stored change percent
		 * fills the riseSpeed column. extra1 and extra2 go to extraText2 and extraText1 in swapped
		 * order, both colored Level.
		 */
		public ZxgStockInfo toHqggInfo(){
			ZxgStockInfo theHqggInfo = new ZxgStockInfo();
			theHqggInfo.setCode = mSetcode;
			theHqggInfo.code = mstrCode;
			theHqggInfo.name = mstrName;
			theHqggInfo.changePercent = getChangeRate();
			theHqggInfo.changePercentColor = getPriceTrendColor();
			theHqggInfo.riseSpeed = getChangePercentText();
			theHqggInfo.riseSpeedColor = getChangeColor();
			theHqggInfo.extraText2 = extra1;
			theHqggInfo.extraText1 = extra2;

			theHqggInfo.extraColor1 = theHqggInfo.extraColor2 = ThemeManager.getInstance().getGridColor("Level");
			return theHqggInfo;
		}
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		// Bundle values are read first. Run params of the config item below then override the
		// block type and market type when present.
		if (data != null) {
			// 板块类型
			String szBlockType = data.getString("blocktype");
			mBlockType = NumberParser.parseInt(szBlockType);

			mszFlphColType = data.getString("flphcoltype");
			// A missing or empty market type defaults to "AB".
			if(mszFlphColType == null || mszFlphColType.isEmpty()){
				mszFlphColType = "AB";
			}

			//设置title信息
			mPhoneTobBarTxt = data.getString("name");
			String szZhangsu = data.getString("BKZhangsu");
			// Any non-empty value other than "0" selects the rise-speed sort; for example, "1"
			// gives COL_ZHANGSU.
			if(szZhangsu != null && !szZhangsu.isEmpty() && !szZhangsu.equals("0")){
				mSortColID = COL_ZHANGSU;
			}else{
				mSortColID = COL_ZAF;
			}
		}

		if(mTdxBaseItemInfo != null){
			String szBlockType = mTdxBaseItemInfo.getRunParam("blocktype");
			if(szBlockType != null && !szBlockType.isEmpty()){
				mBlockType = NumberParser.parseInt(szBlockType);
			}

			String szHostType = mTdxBaseItemInfo.getRunParam("HostType");
			if(szHostType != null && !szHostType.isEmpty()){
				try {
					int nHostTyp = Integer.parseInt(szHostType);
					// HostType 0 means "AB" and any other number means "HK". A non-numeric value
					// is ignored, and the bundle's choice stays.
					if(nHostTyp == 0){
						mszFlphColType = "AB";
					}else{
						mszFlphColType = "HK";
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected String GetCientOperaInfoParam() {
		JSONObject theJsonObject = new JSONObject();
		String s = "";
		try {
			theJsonObject.put("name", mPhoneTobBarTxt);
			theJsonObject.put("blocktype", mBlockType);
			theJsonObject.put("flphcoltype", mszFlphColType);

			int nBkZhangsuFlag = 0;
			// BKZhangsu is written as 1 whenever the sort column is not COL_ZAF, matching the test
			// setBundleData applies.
			if(mSortColID != COL_ZAF){
				nBkZhangsuFlag = 1;
			}
			theJsonObject.put("BKZhangsu", nBkZhangsuFlag);
			s = theJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSON error returns "".
		return s;
	}
}
