/*
 * Shows a bottom-anchored dialog for picking a security to buy or sell, then hands the chosen code
 * to the entrust view through SetCodeInfo and closes the dialog. ShowViewDialog hides the soft
 * keyboard, builds or reuses mDialog, and fills it with the buy picker when nType is 0 or the sell
 * picker otherwise. Each picker view is created once and cached in inherited fields, while a fresh
 * selection listener is registered on every call. The listeners read the inherited mb...Flag
 * fields to accept or reject a code, so those flags must be set before a selection arrives.
 */
package com.syvitix.JyViewV3;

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
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.tdxUtil.MarketUtil;

public class V2JyWtBaseViewGg extends V2JyWtBaseView2{
    /**
     * Shared by both pickers and kept after the first ShowViewDialog call, so the listeners
     * dismiss this same instance.
     */
    protected Dialog mDialog = null; // 买入卖出等弹框

    public V2JyWtBaseViewGg(Context context) {
        super(context);
    }

    @Override
    public void ShowViewDialog(int nType){
        ShowViewDialog(nType,"");
    }

    @Override
    public void ShowViewDialog(int nType,String nQzQrFlag) {
        // 键盘正在显示时先隐藏
        if ((AppManager.getInstance().getKeyBoard() != null) && (AppManager.getInstance().getKeyBoard().IsKeyBoardShow())) {
            // Hidden first so the keyboard does not stay over the dialog that opens at the bottom
            // of the screen.
            AppManager.getInstance().getKeyBoard().HideKey();
        }

        // The dialog is built once and then reused. Later calls set the content for nType again
        // before showing it.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext, "dialog"));

            if (nType==0||nType==0) {
                mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
            }else {
                mDialog.setContentView(InitSellDialogView(nQzQrFlag));
            }

            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }

            });

            // Window setup runs only when the dialog is first created; later calls keep this
            // gravity and size.
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (AppManager.getInstance().GetWidth()); // 宽度

            if (mTheLayout != null) {
                // Height is the layout height less 12 scaled units, e.g. a scaleX of 2.0 gives 24
                // pixels less; without mTheLayout the default height is kept.
                lp.height = GetLayoutheight()-(int)(12*AppManager.getInstance().getScaleX());
            }

            lp.alpha = 1.0f;
            dialogWindow.setAttributes(lp);
        }else{
            if (nType==0) {
                mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
            }else {
                mDialog.setContentView(InitSellDialogView(nQzQrFlag));
            }
            // Only on reuse does the cached sell view get tdxReActivity; on first build it is
            // freshly initialised instead.
            if (nType!=0) {
                if (mJyMcCxViewBase!=null) {
                    mJyMcCxViewBase.tdxReActivity();
                }
            }
        }

        mDialog.show();
        
        // For these three subclasses, opening the buy picker also clears its history query info
        // and opens its edit keyboard; other subclasses and the sell picker skip this.
        if (this instanceof V2JyGgWtView2){
            if (nType==0) {

                if (mJyMrCxViewBase!=null){
                    mJyMrCxViewBase.ResetLscxInfo();
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
           
        }else if (this instanceof V2JwBgAndHgtWtView){
            if (nType==0) {

                if (mJyMrCxViewBase!=null){
                    mJyMrCxViewBase.ResetLscxInfo();
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
        }else if (this instanceof V2JyMgWtView2) { // 美股默认买入也强制打开键盘
            if (nType==0) {
                if (mJyMrCxViewBase!=null){
                    mJyMrCxViewBase.ResetLscxInfo();
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
        }
        
    }

    // //////////////// 买入卖出选择弹出框///////////////////
    @Override
    protected View InitBuyDialogView(String szViewFalg) {

        // The Bundle with szViewFalg under "RZRQFLAG" is applied only when the view is first
        // built, so a different flag on later calls has no effect.
        if (aJyShzqMrCxShowView==null){
            Bundle data = new Bundle();
            data.putString("RZRQFLAG",szViewFalg );


            UIViewBase aJyMrCxView = ViewManager.createView(mContext, 1377959936, null);

            mJyMrCxViewBase = (JySearchGgBaseView) aJyMrCxView;
            mJyMrCxViewBase.setBundleData(data);

            aJyMrCxView.SetViewActiveListenerFlag(1);
            // The same id passed to createView is stored as the view type.
            aJyMrCxView.mViewType = 1377959936;

            aJyShzqMrCxShowView = aJyMrCxView.InitView(mHandler, mContext);
        }

        // Replaces the previous listener on every call, so the flags are read at selection time,
        // not at build time.
        mJyMrCxViewBase.SetSelGgListener(new JySearchGgBaseView.SelGgListener() {
            @Override
            public boolean onGgSelected(int nSetCode, String szCode, String szName) {
                boolean bRet = false;

                // With either flag set, the code is accepted with none of the checks below.
                if (mbV2JyMgWtView2Flag || mbV2JyTgWtView2Flag) {
                    SetCodeInfo(szCode, -1, nSetCode);
                }else {

                    // A negative nSetCode skips the index check.
                    if (nSetCode >= 0) {
                        if (MarketUtil.isIndexCode(szCode, nSetCode)) {
                            ToastTs(AppManager.getInstance().convertToTraditional("指数无法交易,请重新选择)"));
                            // Returning false here leaves the dialog open so the user can pick
                            // again.
                            return bRet;
                        }
                    }
                    
                    // Code length picks the branch: six characters are refused when
                    // mbV2JyGgWtView2Flag is set, five are refused when mbV2JwBgAndHgtWtViewFlag
                    // is set. A null code or any other length sets nothing but still closes the
                    // dialog and returns true.
                    if ((szCode != null) && (szCode.length() == 6)) {

                        if (mbV2JyGgWtView2Flag){
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务针对港股交易)"));
                            mJyMrCxViewBase.ResetLscxInfo();
                            return bRet;
                        }else if (mbV2JwBgAndHgtWtViewFlag) {
                            SetCodeInfo(szCode,-1, nSetCode);
                        } else {
                            SetCodeInfo(szCode,-1, nSetCode);
                        }
                    } else if ((szCode != null) && (szCode.length() == 5)) { // 港股
                        if (mbV2JwBgAndHgtWtViewFlag){
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误"));
                            mJyMrCxViewBase.ResetLscxInfo();
                            return bRet;
                        }else {
                            SetCodeInfo(szCode,-1, nSetCode);
                        }
                    }
                }
               

                if (mDialog != null) {
                    mDialog.dismiss();
                }

                return true;
            }


            @Override
            public boolean canSelect() {
    
                // Closes the dialog and reports that selection is not possible.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                return false;
            }
        });

        return aJyShzqMrCxShowView;
    }



    // //////////////// 买入卖出选择弹出框///////////////////
    @Override
    protected View InitSellDialogView(String nQzQrFlag) {
        
        // The Bundle with nQzQrFlag under "xyqzqrtype" is applied only at first build.
        if (aJyShzqMcCxShowView==null){
            UIViewBase aJyMcCxView = ViewManager.createView(mContext, 1375862784, null);
            mJyMcCxViewBase = (V2JyMcCxView) aJyMcCxView;

            aJyMcCxView.SetViewActiveListenerFlag(1);
            Bundle data = new Bundle();
            data.putString("xyqzqrtype",nQzQrFlag );

            aJyMcCxView.setBundleData(data);
            aJyMcCxView.mViewType = 1375862784;

            aJyShzqMcCxShowView = aJyMcCxView.InitView(mHandler, mContext);
        }

        mJyMcCxViewBase.SetOnSelMcListener(new V2JyMcCxView.OnMcSelectListener() {
            @Override
            public void onMcSelected(String szCode, boolean bRqMc,String szGdInfo) {

                // Saved before any code check, so it is updated even when the code is null or of
                // another length.
                mCurDMGdInfo = szGdInfo;

                if (mbV2JyMgWtView2Flag || mbV2JyTgWtView2Flag) {
                    // With these two flags the second argument is 1; the other branches pass -1,
                    // and the market argument is -1 in every case.
                    SetCodeInfo(szCode, 1, -1);
                }else {

                    if ((szCode != null) && (szCode.length() == 6)) {
                        SetCodeInfo(szCode, -1, -1);
                    } else if ((szCode != null) && (szCode.length() == 5)) { // 港股
                        SetCodeInfo(szCode, -1, -1);
                    }
                }

                // Dismissed whatever the code length, including when no code was set.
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




    
}
