/*
 * Shows a bottom dialog for picking a security: type 0 shows a search view for buying, and any
 * other type shows a holdings list for selling. A pick sets mViewIdFlag from the shape of the code
 * through DistinguishGpLx, passes the code to SetCodeInfo and closes the dialog. The dialog and
 * both inner views are built on first use and then reused, while the pick listeners are attached
 * again on every show.
 */
package com.syvitix.JyViewV4;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.JyViewV3.JySearchGgBaseView;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V4JyWtBaseViewGgOneness extends V2JyWtBaseView2 {

	protected Dialog mDialog = null;
	protected String mViewIdFlag = "";

	protected static final String ONE_BGJY = "ONE_BGJY";

	protected static final String ONE_HGTJY = "ONE_HGTJY";

	protected static final String ONE_SGTJY = "ONE_SGTJY";

	protected static final String ONE_MGJY = "ONE_MGJY";

	protected static final String ONE_GGJY = "ONE_GGJY";

	public V4JyWtBaseViewGgOneness(Context context) {
		super(context);
	}
	@Override
	public void ShowViewDialog(int nType) {
		ShowViewDialog(nType,"");
	}

	@Override
	public void ShowViewDialog(int nType, String nQzQrFlag) {

		if(AppManager.getInstance().getKeyBoard() != null && AppManager.getInstance().getKeyBoard().IsKeyBoardShow()){
			AppManager.getInstance().getKeyBoard().HideKey();
		}

		// The dialog is built only once. Later calls set the content for nType again before
		// showing it.
		if (mDialog == null) {
			mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(
					mContext, "dialog"));
			if (nType == 0) {
				mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
			} else {
				mDialog.setContentView(InitSellDialogView(nQzQrFlag));
			}

			// 点其他地方Dialog消失
			mDialog.setCanceledOnTouchOutside(true);

			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}

			});

			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog takes the full screen width. Its height is set only when mTheLayout
			// exists, to the layout height less 12 scaled units; for example 800 - 12*1.5 gives
			// 782 at scale 1.5.
			lp.width = AppManager.getInstance().GetWidth();
			if (mTheLayout != null) {
				lp.height = GetLayoutheight()
						- (int) (12 * AppManager.getInstance().getScaleX());
			}
			lp.alpha = 1.0f; // 透明度

			dialogWindow.setAttributes(lp);
		} else {
			if (nType == 0) {
				mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
			} else {
				mDialog.setContentView(InitSellDialogView(nQzQrFlag));
			}
			// When the dialog is reopened for selling, the holdings list is refreshed; the first
			// show does not refresh it.
			if (nType != 0
					&& mJyMcCxViewBase != null) {
				mJyMcCxViewBase.tdxReActivity();// 刷新一下，应对持仓情况改变的时刻
			}
		}
		mDialog.show();
		// The search view is reset and its keyboard opened only after the dialog is visible.
		if (nType == 0
				&& mJyMrCxViewBase != null) {
			mJyMrCxViewBase.ResetLscxInfo();
			mJyMrCxViewBase.ShowEditKeyBoard();
		}
	}

	@Override
	protected View InitBuyDialogView(String szViewFalg) {
		// The search view is created once, but the listener below is set on every call and
		// replaces the previous one.
		if (null == aJyShzqMrCxShowView) {
			Bundle data = new Bundle();

			UIViewBase aJyMrCxView = ViewManager.createView(
					mContext, 1377959936, null);
			mJyMrCxViewBase = (JySearchGgBaseView) aJyMrCxView;
			mJyMrCxViewBase.setBundleData(data);
			aJyMrCxView.SetViewActiveListenerFlag(1);
			aJyMrCxView.mViewType = 1377959936;
			aJyShzqMrCxShowView = aJyMrCxView.InitView(mHandler, mContext);
		}


		mJyMrCxViewBase.SetSelGgListener(new JySearchGgBaseView.SelGgListener() {

			@Override
			public boolean onGgSelected(int nSetCode, String szCode, String szName) {
				//选中的是指数返回不处理
				if (nSetCode >= 0 && MarketUtil.isIndexCode(szCode, nSetCode)) {

					ToastTs(AppManager.getInstance().convertToTraditional("指数无法交易,请重新选择)"));

					return false;
				}
				DistinguishGpLx(szCode);
				// Buying passes -1 as the second SetCodeInfo argument, while selling passes 1 with
				// -1 for the market.
				SetCodeInfo(szCode, -1,nSetCode);
				if (mDialog != null) {
					mDialog.dismiss();
				}
				return true;
			}

			@Override
			public boolean canSelect() {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				return false;
			}

		});

		return aJyShzqMrCxShowView;
	}

	@Override
	protected View InitSellDialogView(String nQzQrFlag) {
		// nQzQrFlag reaches the sell view only when it is first built; later calls with another
		// flag do not change its bundle.
		if (null == aJyShzqMcCxShowView) {
			UIViewBase aJyMcCxView = ViewManager.createView(mContext, 1375862784,null);
			mJyMcCxViewBase = (V2JyMcCxView) aJyMcCxView;
			aJyMcCxView.SetViewActiveListenerFlag(1);
			Bundle data = new Bundle();
			//卖出设置权证确认类别flag
			data.putString("xyqzqrtype", nQzQrFlag);
			aJyMcCxView.setBundleData(data);
			aJyMcCxView.mViewType = 1375862784;
			aJyShzqMcCxShowView = aJyMcCxView.InitView(mHandler, mContext);
		}

		mJyMcCxViewBase.SetOnSelMcListener(new V2JyMcCxView.OnMcSelectListener() {
			@Override
			public void onMcSelected(String szCode, boolean bRqMc,
									 String szGdInfo) {//卖出持仓选中代码回调
				// 记录股东信息
				mCurDMGdInfo = szGdInfo;

				DistinguishGpLx(szCode);
				SetCodeInfo(szCode, 1,-1);
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onMcSelectedWithMarket(String szCode, int bZhlb, String szGdInfo) {

			}
		});

		return aJyShzqMcCxShowView;
	}

	//根据代码区分交易类型
	protected void DistinguishGpLx(String szGpdm) {
		// For an all-digit code, five digits give ONE_GGJY; six digits give ONE_BGJY when they
		// start with 9 or 2, ONE_HGTJY with 6, and ONE_SGTJY otherwise; other lengths give empty.
		// Any other code starting with an ASCII letter gives ONE_MGJY. Examples: 00700 gives
		// ONE_GGJY, 600000 ONE_HGTJY, 000001 ONE_SGTJY, AAPL ONE_MGJY and 1234 empty.
		if (MarketUtil.isAllDigits(szGpdm)) {
			if (szGpdm.length() == 5) {//港股股票
				mViewIdFlag = ONE_GGJY;
			}else if (szGpdm.length() == 6) {
				if (szGpdm.charAt(0) == '9' || szGpdm.charAt(0) == '2') {
					//9或2开头
					mViewIdFlag = ONE_BGJY;

				}else if (szGpdm.charAt(0) == '6') {
					//6开头
					mViewIdFlag = ONE_HGTJY;

				}else if (!(szGpdm.charAt(0) == '2'
						|| szGpdm.charAt(0) == '9'
						|| szGpdm.charAt(0) == '6')) {
					//其他开头
					mViewIdFlag = ONE_SGTJY;

				}else {
					mViewIdFlag = "";

				}
			}else {
				mViewIdFlag = "";
			}
		}else {
			if (CheckMg(szGpdm.charAt(0))) {//美股股票
				mViewIdFlag = ONE_MGJY;
			}else {
				mViewIdFlag = "";
			}
		}
	}

	//判断美股股票代码
	private boolean CheckMg(char txt) {

		// Matches exactly one ASCII letter, so accented or other letters give false; the pattern
		// is compiled again on each call.
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(String.valueOf(txt));

		return m.matches();
	}
}
