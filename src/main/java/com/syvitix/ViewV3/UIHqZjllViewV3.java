/*
 * Shows the recently browsed stock codes in a WatchlistView and fills them through a message
 * exchange. Requests go out through OnViewNotify and answers come back in onNotify. Each
 * tdxActivity sends a load message; the reply carrying a JSON array of codes replaces the rows and
 * at once requests quote data; the quote reply is handed to the view as a JSON string. A separate
 * message sets the column layout. Row taps go to mOemListener. InitView must run before any answer
 * arrives, because the handlers use mZjllV3 directly.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.menu.MenuConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近浏览
 */
public class UIHqZjllViewV3 extends UIViewBase {
	/**
	 * IDs 1, 3, 5 and 6 are sent from this view through OnViewNotify; 2, 4 and 7 arrive in
	 * onNotify.
	 */
	private static final int JAMSG_LOADZJLLINFO = 1;// 加载最近浏览信息
	private static final int JAMSG_SETZJLLINFO = 2;// 设置最近浏览代码列表
	private static final int JAMSG_REQZJLLDATA = 3;// 请求最近浏览数据
	private static final int JAMSG_ANSZJLLDATA = 4;// 应答最近浏览数据
	private static final int JAMSG_DELZJLLGG = 5;// 删除个股
	private static final int JAMSG_SETV2MODE = 6;// 设置接口模式
	private static final int JAMSG_SETCOLINFO = 7;// 设置列显示类型信息
	
	private LinearLayout mLayout;
	private WatchlistView mZjllV3;
	/**
	 * The default of 76 is replaced in the constructor by the font manager's "Height" value; it is
	 * unscaled until InitView multiplies it by the vertical scale, e.g. 76 with a scale of 1.5
	 * gives 114 px rows.
	 */
	private float mEdgeRowHeight = 76;
	
	public UIHqZjllViewV3(Context context) {
		super(context);
		
		LoadXtFontAndEdgeSet();
		
		mNativeClass = "UMobileZjllV2";
		mPhoneTobBarTxt = "最近浏览";
		mPhoneTopbarType = 23;
		// The item info is looked up only when MenuConfigManager exists and the pending flag is
		// set; otherwise mTdxBaseItemInfo keeps whatever the base constructor left.
		if(MenuConfigManager.getInstance() != null && AppManager.getInstance().isPendingFlag()) {
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQ_ZJLLV2");
		}
		
		mbUseZdyTitle = true;
	}
	
	/**
	 * 加载页面设置
	 */
	protected void LoadXtFontAndEdgeSet() {
		mEdgeRowHeight = FontScaleManager.getInstance().getZXGridFontSize("Height");
	}

	@Override
	public View InitView(Handler ahandler, Context context) {

		super.InitView(ahandler, context);
		mHandler = ahandler;
		mLayout = new LinearLayout(context);
		this.SetShowView(mLayout);
		LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mZjllV3 = new WatchlistView(context);
		// The mode message is sent with a null parameter after the list view exists and before it
		// is sized and built.
		OnViewNotify(JAMSG_SETV2MODE, null);
		mZjllV3.setCellHeight((int) (mEdgeRowHeight * AppManager.getInstance().getScaleY()));
		// Built after setCellHeight, once the scaled row height is in place.
		mZjllV3.buildLayout();
		mZjllV3.setClickListener(new WatchlistView.ClickListener() {

			@Override
			public void onCodeSelected(JSONObject jsonMSg) {
				// A selection is dropped when no OEM listener has been set.
				if (mOemListener != null) {
					mOemListener.handleOemMessage(jsonMSg);
				}
			}
		});
		mLayout.addView(mZjllV3.GetShowView(), LP_Child);
		return mLayout;
	}
	
	@Override  
	public void tdxReActivity() {
		super.tdxReActivity();
		if (mZjllV3 != null) {
			// When the page becomes active again, the list's saved scroll position is restored
			// instead of starting from the top.
			mZjllV3.restoreScrollPosition();
		}
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {

		switch (nMsgID) {
		case JAMSG_SETZJLLINFO:// 设置最近浏览代码列表
			SetZjllCodeList(param);
			break;	
		case JAMSG_ANSZJLLDATA:// 应答最近浏览数据
			AnsZjllData(param);
			break;	
		case JAMSG_SETCOLINFO:// 设置列显示类型信息
			SetColInfo(param);
			break;	
		case 1342181502:// 自定义按钮被点击
			ZdyBtnClick(param);
			break;
		default:
			break;
		}
		// Every message, handled here or not, is also passed to the base class, and its result is
		// returned.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * 设置列显示类型和点击后事件类型信息
	 * @param param
	 */
	private void SetColInfo(tdxParam param) {
		if (param != null) {
			// Slot 1 holds the column info string, which is passed on unchanged.
			String szColInfo = param.getParamByNo(1);
			mZjllV3.setColumnInfo(szColInfo);
		}
	}

	/*
	 * 设置最近浏览代码列表
	 */
	private void SetZjllCodeList(tdxParam param) {
		if (param != null) {
			// Slot 0 must be a decimal integer; any other text throws NumberFormatException out of
			// onNotify before the list is touched.
			int nOK = Integer.parseInt(param.getParamByNo(0)); // 返回标识
			String szJsonStr = param.getParamByNo(1);

			JSONArray zjllJsonArray;
			try {
				zjllJsonArray = new JSONArray(szJsonStr);
			} catch (Exception e) {
				// If the JSON cannot be parsed, the rows stay as they were and no quote request is
				// sent.
				return;
			}
			mZjllV3.updateRows(zjllJsonArray);

			// Each accepted code list triggers an immediate quote request ("1"), so quotes follow
			// the new rows.
			ReqZjllData(true);
		}
	}
	
	/** 
	 * 应答最近浏览行情数据
	 * @param param
	 */
	private void AnsZjllData(tdxParam param) {
		if (param != null) {
			int nOK = Integer.parseInt(param.getParamByNo(0)); // 返回标识
			String szJsonStr = param.getParamByNo(1);
			// The quote payload is passed to the view as the raw string, without parsing here.
			mZjllV3.updateQuotes(szJsonStr);
		}
	}

	/*
	 * 自定义按钮被点击
	 */
	private void ZdyBtnClick(tdxParam param) {
		// A click ID is read only from a message with exactly two parameters whose first one is of
		// type 0.
		if (param != null && param.getParamNum() == 2) {
			if (param.getParamTypeByNo(0) == 0) {
				int nClickId = Integer.parseInt(param.getParamByNo(0));

				switch (nClickId) {
				default:
					break;
				}
			}
		}
	}

	/*
	 * 加载最近浏览文件
	 */
	private void LoadZjllFile() {
		tdxParam theParam = new tdxParam();
		// Slot 0, type 0, value "1".
		theParam.setTdxParam(0, 0, "1");
		OnViewNotify(JAMSG_LOADZJLLINFO, theParam);
	}

	/*
	 * 请求最近浏览数据
	 */
	private void ReqZjllData(boolean bNow) {
		tdxParam aParam = new tdxParam();
		// The flag goes into slot 0 as "1" when true and "0" when false.
		aParam.setTdxParam(0, 0, bNow ? "1" : "0");
		OnViewNotify(JAMSG_REQZJLLDATA, aParam);
	}


	/*
	 * 删除个股
	 */
	private void DelZjllHqgg(int nSetCote, String szCode) {
		tdxParam param = new tdxParam();
		// Slot 0 carries nSetCote as a decimal string with type 0, and slot 1 carries the code
		// with type 3.
		param.setTdxParam(0, 0, "" + nSetCote);
		param.setTdxParam(1, 3, szCode);
		OnViewNotify(JAMSG_DELZJLLGG, param);
	}

	@Override
	public void onHqRefresh() {
		// A refresh only resets the list's scroll; the data is reloaded on activation instead.
		mZjllV3.resetScroll();
	}

	@Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg) {
		return super.onCallBackMsgNotify(jsonMsg);
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		// Each activation reloads the list, which starts the load, set and request chain again.
		LoadZjllFile();
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
}
