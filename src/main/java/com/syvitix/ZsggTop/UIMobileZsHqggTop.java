/*
 * Shows a quote header table for one security, with data supplied by the native side. SetCodeInfo
 * sends the code and market out through OnViewNotify. A JSON quote comes back in onNotify, is
 * parsed into mCurHqggInfo, and is posted to HqggTopView on the app handler. That view pulls each
 * cell from HqggInfo.getColumnData through one shared Bundle. The HqDataListener hears about every
 * new quote, and again after the table is updated; the view's subscribe callback turns the quote's
 * industry into a board code and sends it out.
 */
package com.syvitix.ZsggTop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.BreedConstTable;
import com.syvitix.AndroidCore.BreedHqLoader;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxUtil.NumberFormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UIMobileZsHqggTop extends UIViewBase
{
	/**
	 * Message ids shared with the native side. Only JAMSG_SETHQGGINFO is handled in onNotify; the
	 * other two are only sent out.
	 */
	private static final int JAMSG_SETSTKINFO = 1;
	private static final int JAMSG_SETHQGGINFO = 2;
	private static final int JAMSG_REFRESHHQ = 3;
	
	/**
	 * The table view that renders the quote; setHqggInfo feeds it and its subscribe callback calls
	 * back into this class.
	 */
	private HqggTopView mZsggTopView;
	/**UIVIew根元素*/
	private RelativeLayout mLayout;
	
	/**
	 * Optional; every call site checks it for null, so leaving it unset only skips the callbacks.
	 */
	private HqDataListener mOnSetHqDataListener;
	/**板块编码加载器*/
    private BreedConstTable mBreedConstTable;
	/**行业行情配置类*/
	private BreedHqLoader mTdxBreedHqUtil;
	/**行业参数对象*/
	private BreedHqLoader.BreedHq mTdxBreedHq;
	
	/**板块代码*/
	private String mBreedType = "ABGG";
	/**证券代码*/
	private String mstrZqdm = "";
	/**市场*/
	private int mSetcode = 0;
	/**表格数据*/
	Bundle mResultData = null;

	
	/**
	 * 构造函数
	 * @param context 调用UiView的上下文环境
	 */
	public UIMobileZsHqggTop(Context context)
	{
		super(context);
		// load() must run here, because SetBreedType later reads configs from this loader.
		mTdxBreedHqUtil = new BreedHqLoader();
		mTdxBreedHqUtil.load();
		this.mNativeClass="CUIZsHqggTopView";
		mZsggTopView = new HqggTopView(context);//表格控件
		// The callback reads mBreedConstTable when it fires, not here. It sends nothing until a
		// quote has arrived and its industry maps to a non-empty board code.
		mZsggTopView.setSubscribeListener(new HqggTopView.SubscribeListener() {
			@Override
			public void onSubscribe() {
				if (null != mCurHqggInfo) {
					// The quote's industry id and market pick the board; an empty or null code
					// means no message is sent.
					String strBkCode = mBreedConstTable.getBkCode(mCurHqggInfo.belongHy, mCurHqggInfo.mSetcode);
					if (null != strBkCode && strBkCode.length() > 0) {
						String strName = mBreedConstTable.getName(mCurHqggInfo.belongHy, mCurHqggInfo.mSetcode);
						JsonMessage theCallBackMsg = new JsonMessage("BKZSSUB");
						theCallBackMsg.addStringParam(strName);
						theCallBackMsg.addStringParam(strBkCode);
						// The message carries the board name first and the code second, and the
						// receiver reads them in that order.
						mOemListener.handleOemMessage(theCallBackMsg.getJson());
					}
				}
			}
		});
		mBreedConstTable = new BreedConstTable();
		// One Bundle reused by every getColumnData call, so a caller must read a cell before
		// asking for the next.
		mResultData = new Bundle();
	}
	
	/**
	 * 创建UIView控件
	 * @context 调用UiView的上下文环境
	 */
	@Override
	public View InitView(Handler anHandler,Context context)
	{
		super.InitView(anHandler,context);
		// The cast needs GetShowView to return a RelativeLayout; any other type throws
		// ClassCastException.
		mLayout=(RelativeLayout) mZsggTopView.GetShowView();
		SetShowView(mLayout);
		return mLayout;
	}
	/*
	 * 设置板块类型
	 */
	public void SetBreedType(String szBreedType)
	{
		mBreedType = szBreedType;
		// Each call replaces the table's breed config with the one looked up for the new type.
		mTdxBreedHq = mTdxBreedHqUtil.getBreedHq(mBreedType);
		mZsggTopView.setBreedHq(mTdxBreedHq);
	}
	/**
	 * 设置代码
	 */
	 public void SetCodeInfo(String szCode,int nSetcode)
	 {		 
		 mstrZqdm = szCode;
		 mSetcode = nSetcode;
		 tdxParam theParam = new tdxParam();
		 // Slot 0 carries the code and slot 1 carries the market as decimal text, so market 1 is
		 // sent as "1".
		 theParam.setTdxParam(0, 3, mstrZqdm);
		 theParam.setTdxParam(1, 0, "" + mSetcode);
		 OnViewNotify(JAMSG_SETSTKINFO, theParam);
	 }

	 @Override
	 public void onHqRefresh() {
	     super.onHqRefresh();
	     // Asks for a refresh with no parameters; new data arrives later through onNotify.
	     OnViewNotify(JAMSG_REFRESHHQ, null);
	 }
	 
	 @Override 
	 public int onNotify(int ctrlid,tdxParam theParam,int reserved)
	 {
		// Every id, handled or not, still reaches super.onNotify below.
		switch(ctrlid)
		 {
			case JAMSG_SETHQGGINFO:
				String szHqggInfo = theParam.getParamByNo(0);
				// A new object replaces the field each time. The posted task reads the field when
				// it runs, so if a newer quote lands first, the newer one is shown.
				mCurHqggInfo = new HqggInfo(szHqggInfo);
				//设置表格数据
				AppManager.getInstance().getHandler().postAtTime(new Runnable()
				{
					@Override
					public void run()
					{
						mZsggTopView.setHqggInfo(mCurHqggInfo);
						if(null != mOnSetHqDataListener) {
							mOnSetHqDataListener.onDataRefreshed();
						}
					}
				}, 100);
				
				if (null != mOnSetHqDataListener)
				{
					// 回调onHqggInfoChanged
					mOnSetHqDataListener.onHqggInfoChanged(mCurHqggInfo);
				}
				break;
		 }
		return super.onNotify(ctrlid, theParam, reserved);
	 }

	 
	 /*
	  * 就新数据处理器调用单独函数，重置数据
	  */
	 public void ResetHqData()
	 {
		 // Resends the last parsed quote without parsing again; does nothing before the first
		 // quote or without a listener.
		 if(null != mOnSetHqDataListener && null != mCurHqggInfo){
			 mOnSetHqDataListener.onHqggInfoChanged(mCurHqggInfo);
		 }
	 }
	 /**
	 * 取比较颜色，当前固定返回-1
	 * @param fValue fBase 比较的两个数值
	 * @return 颜色值
	 */
	public int GetCmpColor(double fValue,double fBase)
	{
		// Always returns -1, so every cell colored by it gets -1; only column 1004 picks real
		// theme colors.
		return -1;
	}
	/**
	 * 表格数据结构体，以及自描述方法
	 */
	private HqggInfo mCurHqggInfo; 
	/**
	 * A non-static inner class, so its cells use the outer mResultData, mBreedConstTable and
	 * GetCmpColor.
	 */
	public class HqggInfo
	{
		public int mSetcode=0;
		public String mstrCode = "";	//代码
		public String mstrName = "";	//名称
		public double close = 0.0;		//昨收
		public double open = 0.0;		//开盘
		public double high = 0.0;		//最高
		public double low = 0;			//最低
		public double now = 0.0;		//现价
		public int vol = 0;		//总手
		public double lb = 0.0;		//量比
		public double amount = 0.0;		//金额
		public int inside = 0;		//内盘
		public int outside = 0;		//外盘
		public double zgb = 0.0;		//总股本
		public double activeCapital = 0.0;		//流通股本
		public double mgsy = 0.0;		//每股收益
		public double mgjzc = 0.0;		//每股净资产
		public double lead = 0.0;		//领先
		public double zsz = 0.0;		//总市值
		public double syl = 0.0;		//市盈
		public double buyp1 = 0.0;		//买一
		public double sellp1 = 0.0;		//卖一
		public int hqDate = 0;		//时间戳日期
		public int hqTime = 0;		//时间戳时间
		public int preVolInStock = 0;		//昨持仓
		public int volInStock = 0;		//持仓
		public double clearPrice = 0;		//结算价
		/**
		 * Bid and ask volumes; shown by columns 23/24 and 1001/1002.
		 */
		public int buyv1 = 0;
		public int sellv1 = 0;
		public int nowVol = 0;		//现量
		public double hsl = 0.0;
		/**
		 * Industry id; with the market it keys BreedConstTable for the board name and code.
		 */
		public int belongHy = 0;
		public double hyZaf = 0;
		public int mFlag = 0;
		/**
		 * Passed as the decimal-place argument of most formatFixed calls.
		 */
		public int xsFlag = 0;
		
		public HqggInfo(String szJsonInfo)
		{
			this.parseJson(szJsonInfo);
		}
		
		/**
		 * 行情数据解析
		 * @param szJsonInfo 行情数据JSON
		 */
		public void parseJson(String szJsonInfo)
		{
			try
			{
				// Only this constructor can throw here. On bad text every field keeps its initial
				// value, because the opt reads never run.
				JSONObject theJson = new JSONObject(szJsonInfo);
				// Missing keys read as 0 for optInt but as NaN for optDouble. A NaN price fails
				// every "< 0.0001" test, so it takes the branches meant for a real price.
				this.mSetcode = theJson.optInt("setcode");
				this.mstrCode = theJson.optString("Code");
				this.mstrName = theJson.optString("Name");
				this.close = theJson.optDouble("Close");
				this.open = theJson.optDouble("Open");
				this.high = theJson.optDouble("Max");
				this.low = theJson.optDouble("Min");
				this.now = theJson.optDouble("Now");
				this.vol = theJson.optInt("Vol");
				this.lb = theJson.optDouble("LB");
				this.amount = theJson.optDouble("Amount");
				this.inside = theJson.optInt("Inside");
				this.outside = theJson.optInt("Outside");
				this.zgb = theJson.optDouble("ZGB");
				this.activeCapital = theJson.optDouble("Activecapital");
				this.mgsy = theJson.optDouble("MGSY");
				this.mgjzc = theJson.optDouble("MGJZC");
				this.lead = theJson.optDouble("Lead");
				this.zsz = theJson.optDouble("ZSZ");
				this.syl = theJson.optDouble("SYL");
				this.buyp1 = theJson.optDouble("Buyp1");
				this.sellp1 = theJson.optDouble("Sellp1");
				this.hqDate = theJson.optInt("HqDate");
				this.hqTime = theJson.optInt("HqTime");
				this.preVolInStock = theJson.optInt("PreVolInStock");
				this.volInStock = theJson.optInt("VolInStock");
				this.clearPrice = theJson.optDouble("ClearPrice");
				this.buyv1 = theJson.optInt("Buyv1");
				this.sellv1 = theJson.optInt("Sellv1");
				this.nowVol = theJson.optInt("Nowvol");
				this.hsl = theJson.optDouble("HSL");
				this.belongHy = theJson.optInt("Belonghy");
				this.hyZaf = theJson.optDouble("HYZAF");
				this.mFlag = theJson.optInt("Flag");
				this.xsFlag = theJson.optInt("XsFlag");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * Returns 0 when now is within 1e-4 of zero (no trade), else the sign of now minus close
		 * with the same tolerance. For example, now 10.5 and close 10 give 1, while now 10.00005
		 * and close 10 give 0.
		 */
		public int getTrend() {
			int zf = 0;
			if((this.now > -1E-4 && this.now < 1E-4)) {
				zf = 0;
			} else if (this.now - this.close > 1E-4) {
				zf = 1;
			} else if (this.now - this.close < -1E-4) {
				zf = -1;
			}
			return zf;
		}

		public Bundle getColumnData(int idCol)
		{
			Bundle resultData = mResultData;
			// Both keys are reset on each call, so a column that sets nothing (default) returns an
			// empty value and color -1.
			resultData.putString("value", "");
			resultData.putInt("color", GetCmpColor(0.0, 0.0));
			switch (idCol)
			{
				case 1: // 名称
					resultData.putString("value", this.mstrName);
					break;
				case 2: // 昨收
					resultData.putString("value", NumberFormatUtil.formatFixed(this.close, this.xsFlag));
					break;
				case 3: // 今开
					// Below 0.0001 counts as no price; both branches show the same number, and
					// only the color basis differs.
					if (this.open < 0.0001) {
						resultData.putInt("color", GetCmpColor(0.0, 0.0));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.open, this.xsFlag));
					} else {
						resultData.putInt("color", GetCmpColor(this.open, this.close));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.open, this.xsFlag));
					}
					break;
				case 4: // 最高
					if (this.high < 0.0001) {
						resultData.putInt("color", GetCmpColor(0.0, 0.0));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.high, this.xsFlag));
					} else {
						resultData.putInt("color", GetCmpColor(this.high, this.close));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.high, this.xsFlag));
					}
					break;
				case 5: // 最低
					if (this.low < 0.0001) {
						resultData.putInt("color", GetCmpColor(0.0, 0.0));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.low, this.xsFlag));
					} else {
						resultData.putInt("color", GetCmpColor(this.low, this.close));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.low, this.xsFlag));
					}
					break;
				case 6: // 现价-3
					if (this.now < 0.0001) {
						resultData.putInt("color", GetCmpColor(0.0, 0.0));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.now, this.xsFlag));
					} else {
						resultData.putInt("color", GetCmpColor(this.now, this.close));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.now, this.xsFlag));
					}
					break;
				case 9: // 总量
					resultData.putString("value", NumberFormatUtil.formatWan(this.vol));
					break;
				case 10: // 金额
					resultData.putString("value", NumberFormatUtil.formatScaled(this.amount, 1));
					break;
				case 11: // 现量
					resultData.putString("value", NumberFormatUtil.formatWan(this.nowVol));
					break;
				case 12: // 涨跌-2
					double dpriceZd;
					// With no trade price but equal, positive bid and ask, this picks a price,
					// such as 9.8 when both are 9.8. It only decides between showing 0 and showing
					// now - close.
					if (this.now < 0.0001 && sellp1 > 0.0001 && Math.abs(buyp1-sellp1) < 0.0001 && buyp1 > 0.0001 && sellp1 > 0.0001) {
						dpriceZd = Math.max(buyp1, sellp1);
					} else {
						dpriceZd = now;
					}
					if (dpriceZd < 0.0001) {
						resultData.putInt("color", GetCmpColor(0.0, 0.0));
						resultData.putString("value", NumberFormatUtil.formatSigned(0.0, this.xsFlag));
					} else {
						resultData.putInt("color", GetCmpColor(this.now - this.close, 0.0));
						resultData.putString("value", NumberFormatUtil.formatSigned((this.now - this.close), this.xsFlag));
					}
					break;
				case 14: // 涨幅
					double dpriceZF;
					if (this.now < 0.0001 && sellp1 > 0.0001 && Math.abs(buyp1-sellp1) < 0.0001 && buyp1 > 0.0001 && sellp1 > 0.0001) {
						dpriceZF = Math.max(buyp1, sellp1);
					} else {
						dpriceZF = now;
					}
					// The close check stops a division by zero. For example, now 10.5 and close 10
					// give (0.5*100/10) = "+5.00%".
					if (this.close < 0.0001 || dpriceZF < 0.0001) {
						resultData.putString("value", NumberFormatUtil.formatSigned(0.0, 2) + "%");
					} else {
						resultData.putInt("color", GetCmpColor(this.now - this.close, 0.0));
						resultData.putString("value", NumberFormatUtil.formatSigned((this.now - this.close) * 100 / this.close, 2) + "%");
					}
					break;
				case 15: // 振幅
					// Amplitude uses high minus low over close: high 11, low 9.5 and close 10 give
					// 15.00%.
					if (this.close < 0.0001 || this.now < 0.0001) {
						resultData.putString("value", NumberFormatUtil.formatFixed(0.0, 2) + "%");
					} else {
						resultData.putInt("color", GetCmpColor(this.now - this.close, 0.0));
						resultData.putString("value", NumberFormatUtil.formatFixed(((this.high - this.low) * 100 / this.close), 2) + "%");
					}
					break;
				case 17: // 市盈（持仓）
					// This mSetcode is HqggInfo's own field, which hides the outer one. Markets
					// above 1 show volInStock; others show syl.
					if (mSetcode > 1) {
						resultData.putString("value", NumberFormatUtil.formatFixed((this.volInStock*1.0), this.xsFlag));
					} else {
						resultData.putString("value", NumberFormatUtil.formatFixed(this.syl, this.xsFlag));
					}
					break;
				case 19: // 内盘
					resultData.putString("value", "" + this.inside);
					break;
				case 20: // 外盘
					resultData.putString("value", "" + this.outside);
					break;
				
				case 23: // 买量
					resultData.putString("value", "" + this.buyv1);
					break;
				case 24: // 卖量
					resultData.putString("value", "" + this.sellv1);
					break;
				case 25: // 买一
					if (this.buyp1 < 0.0001) {
						resultData.putString("value", NumberFormatUtil.formatFixed(0.0, this.xsFlag));
					} else {
						resultData.putInt("color", GetCmpColor(this.buyp1 - this.close, 0.0));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.buyp1, this.xsFlag));
					}
					break;
				case 26: // 卖一
					if (this.sellp1 < 0.0001) {
						resultData.putString("value", NumberFormatUtil.formatFixed(0.0, this.xsFlag));
					} else {
						resultData.putInt("color", GetCmpColor(this.sellp1, this.close));
						resultData.putString("value", NumberFormatUtil.formatFixed(this.sellp1, this.xsFlag));
					}
					break;
				case 35: // 量比
					resultData.putInt("color", GetCmpColor(this.lb, 1));
					resultData.putString("value", NumberFormatUtil.formatFixed(this.lb, this.xsFlag));
					break;
				case 36: // 换手
					resultData.putString("value", NumberFormatUtil.formatFixed(this.hsl, this.xsFlag) + "%");
					break;
				case 37: // 流通股
					resultData.putString("value", NumberFormatUtil.formatFixed(this.activeCapital, this.xsFlag));
					break;
				case 38: // 流通值
					// Market value uses now when traded, else close. For example, 10 * 5000 =
					// 50000 is passed with 10000 as the scale argument.
					if (0.0001 < this.now) {
						resultData.putString("value", NumberFormatUtil.formatScaled(now * this.activeCapital, 10000));
					} else {
						resultData.putString("value", NumberFormatUtil.formatScaled(this.close * this.activeCapital, 10000));
					}
					break;
				case 39: // 总市值
					resultData.putString("value", NumberFormatUtil.formatScaled(this.zsz, 1));
					break;
				
				case 52: // 总股本
					resultData.putString("value", NumberFormatUtil.formatFixed(this.zgb, this.xsFlag));
					break;
				
				case 83: // 每股收益
					resultData.putString("value", NumberFormatUtil.formatFixed(this.mgsy, this.xsFlag));
					break;
				case 85: // 每股净资产
					resultData.putString("value", NumberFormatUtil.formatFixed(this.mgjzc, this.xsFlag));
					break;
				case 89: // 昨结
					resultData.putString("value", NumberFormatUtil.formatFixed(this.clearPrice, this.xsFlag));
					break;
				case 100: // 基金净值
					resultData.putString("value", NumberFormatUtil.formatFixed(this.clearPrice, 3));
					break;
				case 107: // 持仓增减
					// Change in open interest: 1200 now against 1000 before gives "200".
					int nZc = (this.volInStock-this.preVolInStock);
					resultData.putString("value", "" + nZc);
					break;
				case 110: // 市净
					{
						double price = this.now;
						// Falls back to close when there is no trade. For example, close 8 and
						// mgjzc 4 give "2.00", and a zero or negative mgjzc shows "0.00".
						if (price < 0.001) price = this.close;
						if (price > 0.001 && this.mgjzc > 0.001) {
							double dsjv = price / this.mgjzc;
							resultData.putString("value", NumberFormatUtil.formatFixed(dsjv, 2));
						} else {
							resultData.putString("value", NumberFormatUtil.formatFixed(0.0, 2));
						}
					}
					break;
				case 168: // 现价-1
					resultData.putString("value", NumberFormatUtil.formatFixed(this.now, this.xsFlag));
					break;
				case 169: // 领先-1
					resultData.putString("value", NumberFormatUtil.formatFixed(this.lead, this.xsFlag));
					break;
				case 170: // 领先-1
					resultData.putString("value", NumberFormatUtil.formatFixed(this.lead, this.xsFlag));
					break;
				case 171: // 现价-1
					resultData.putString("value", NumberFormatUtil.formatFixed(this.now, this.xsFlag));
					break;
				case 172: // 现价-1
					resultData.putString("value", NumberFormatUtil.formatFixed(this.now, this.xsFlag));
					break;
				case 173: // 昨收-1
					resultData.putString("value", NumberFormatUtil.formatFixed(this.close, this.xsFlag));
					break;
				
				//板块指数附加价格
				case 1001: // 买量
					resultData.putString("value", "" + this.buyv1);
					break;
				case 1002: // 卖量
					resultData.putString("value", "" + this.sellv1);
					break;
				case 1003: // 所属板块
					// Looks up the board name from this quote's industry id and market.
					resultData.putString("value", mBreedConstTable.getName(this.belongHy, mSetcode));
					break;
				case 1004:	//板块指数涨幅
					// Compares against zero in float with a 0.0001 tolerance. For example, hyZaf
					// 1.5 gets the theme "Up" color, -1.5 gets "Down", and 0 gets -1; the value
					// gets xsFlag decimals plus "%".
					float yszf = (float) this.hyZaf;
					float basezf = 0;
					int upColor = ThemeManager.getInstance().getGgkColor("Up");
					int downColor = ThemeManager.getInstance().getGgkColor("Down");
					int norColor = -1;
					if(yszf-basezf<-0.0001)
					{
						resultData.putInt("color", downColor);
					}
					else if(yszf - basezf > 0.0001)
					{
						resultData.putInt("color", upColor);
					}
					else
					{
						resultData.putInt("color", norColor);
					}
					resultData.putString("value", NumberFormatUtil.formatFixed(this.hyZaf, this.xsFlag) + "%");
					break;
				default :
					break;
			}
			return resultData;
		}

	}

	/**
	 * 行情实时数据变化
	 */
	public interface HqDataListener {

		/**
		 * 行情数据值发生改变
		 * @param HqggInfo 新的行情数据
		 */
		void onHqggInfoChanged(HqggInfo HqggInfo);

		/**
		 * 行情数据刷新
		 */
		void onDataRefreshed();
	}

	public void SetHqDataListener(HqDataListener l) {
		// Replaces any earlier listener; passing null turns the callbacks off.
		mOnSetHqDataListener = l;
	}
}
