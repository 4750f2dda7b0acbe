/*
 * Hosts a ZbSettingDialog inside an Android Dialog and passes its events on to the caller's
 * listeners. Callers set SetZbAssit, SetHpMode and, if wanted, SetVerticalHeight before
 * ShowDialog, because InitView copies those values into ZbSettingDialog.InitInfo when it first
 * builds the inner view and does not rebuild it later. ShowDialog places the window from the
 * half-screen flag: on the right and 39% wide in that mode, at the bottom and full width
 * otherwise. Every dismissal, whether by an outside touch, by CloseDialog or by the inner view's
 * close callback, runs the same dismiss listener.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.tdxUtil.CommandConstants;

import org.json.JSONObject;

public class V2SetFxtZbDialog extends UIViewBase{

    /**
     * One of these constants is expected as szType in SetZbAssit; the value is passed to
     * ZbSettingDialog and to the listeners without being checked here.
     */
    public final static String TYPE_FXT = "FXT";
    public final static String TYPE_DRZST = "DRZST";
    public final static String TYPE_FST = "FST";

    private String mSzViewType = "";
    private ZbSettingDialog mSetFxtZb;
    private Context mContext;
    private int mBackColor;
    private Dialog mDialog;

    /**
     * If SetZbAssit is never called, InitView uses an assist value of 2, a null JSON object and an
     * empty view type.
     */
    private int mZbAssit = 2;
    private JSONObject mJsObjAcCode = null;
    private boolean mbViewHp = false;
    /**
     * Zero or a negative value means no height was given, and GetHeight then falls back to 64% of
     * the app height.
     */
    private int mVerticalHeight;

    public V2SetFxtZbDialog(Context context)
    {
        super(context);
        mContext = context;
        mBackColor = ThemeManager.getInstance().getHq4Color("BackColor");
    }

    // 外层调用先设置参数,然后再显示view
    public void SetZbAssit(String szType, int nZbAssit, JSONObject jsObjAc)
    {
        this.mSzViewType = szType;
        this.mZbAssit = nZbAssit;
        this.mJsObjAcCode = jsObjAc;
    }

    // 设置半屏模式
    public void SetHpMode(boolean bHp) {
        this.mbViewHp = bHp;
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        // Create View
        if (mSetFxtZb == null) {

            mSetFxtZb = new ZbSettingDialog(mContext, new ZbSettingDialog.InitInfo(
                                                mSzViewType, mZbAssit, mbViewHp, mJsObjAcCode)
            );

            // Control ID 1 and this view's native pointer are passed, with this object as the
            // control's owner.
            mSetFxtZb.InitControl(1, this.nNativeViewPtr, mHandler, mContext, this);

            // The listener fields are read only when a callback fires, so listeners set after
            // ShowDialog still receive events.
            mSetFxtZb.setSelectListener(new ZbSettingDialog.ZbSelectListener() {
                @Override
                public void onZbSelected(String szType, int nZbAssit, String szAcCode) {
                    if (mOnXzZbClickListener != null) {
                        mOnXzZbClickListener.onXzZbClick(szType, nZbAssit, szAcCode);
                    }
                }
            });

            mSetFxtZb.setChangeListener(new ZbSettingDialog.ZbChangeListener() {
                @Override
                public void onZbChanged(String szType, int nAssit) {
                    if (mOnRefreshZbListener != null)
                        mOnRefreshZbListener.onRefreshZb(szType, nAssit);
                }
            });

            mSetFxtZb.setCloseListener(new ZbSettingDialog.CloseListener() {
                @Override
                public void onClose() {
                    // This only dismisses the dialog; the dismiss listener installed in ShowDialog
                    // then does the rest of the closing.
                    CloseDialog();
                }
            });
        }

        return mSetFxtZb.showView(1);
    }

    // 设置竖屏模式dialog高度(半屏模式默认全高)
    public void SetVerticalHeight(int nVerticalHeight) {
        mVerticalHeight = nVerticalHeight;
    }

    private int GetHeight() {
        // For an app height of 1000: half-screen mode gives 1000; otherwise a vertical height of
        // 500 gives 500, and 0 gives (int)(1000 * 0.64f) = 640.
        int nHeight = mbViewHp ? AppManager.getInstance().GetHeight() :
                (mVerticalHeight > 0 ? mVerticalHeight : (int) (AppManager.getInstance().GetHeight() * 0.64f));
        return nHeight;
    }

    public static int GetWidth(boolean bHp) {
        // For an app width of 1080, half-screen mode gives (int)(0.39 * 1080) = 421 and the other
        // mode gives 1080.
        int nWidth = bHp ? (int) (0.39 * AppManager.getInstance().GetWidth()) :
                AppManager.getInstance().GetWidth();
        return nWidth;
    }

    // 显示弹窗
    public void ShowDialog()
    {
        // Each call creates a new Dialog and overwrites mDialog, so CloseDialog reaches only the
        // most recent one.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // InitView runs here, which is why the SetZbAssit and SetHpMode values must be in place
        // before the first ShowDialog.
        mDialog.setContentView(InitView(mHandler, mContext));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The inner view's checkZbChanged runs first, the close listener is then given the
                // view type, and ExitView comes last.
                if (mSetFxtZb != null) {
                    mSetFxtZb.checkZbChanged();
                }
                if (mOnDialogCloseListener != null) {
                    mOnDialogCloseListener.onDialogClose(mSzViewType);
                }
                ExitView();
            }
        });
        Window dialogWindow = mDialog.getWindow();
        if (mbViewHp) {
            dialogWindow.setGravity(Gravity.RIGHT);
        } else {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height are set on the window attributes only after the content view is set and
        // before show().
        lp.width = GetWidth(mbViewHp);//宽高可设置具体大小
        lp.height = GetHeight();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        mDialog.show();

        // After the dialog is shown, the opening of this settings view is reported to the root
        // view with these fixed strings.
        AppManager.getInstance().getRootView().SetClientOperInfo(
                "OPENZBSET", "OPENZBSET", "",
                CommandConstants.cmd, "FXTZB", "");
    }

    public void CloseDialog()
    {
        // Does nothing until ShowDialog has created a dialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface OnXzZbClickListener{
        void onXzZbClick(String szType, int nZbAssit, String szAcCode);
    }

    public interface OnRefreshZbListener{
        void onRefreshZb(String szType, int nAssit);
    }

    public interface OnDialogCloseListener {
        void onDialogClose(String szType);
    }

    private OnXzZbClickListener mOnXzZbClickListener;
    private OnRefreshZbListener mOnRefreshZbListener;
    private OnDialogCloseListener mOnDialogCloseListener;
    public void SetOnXzZbClickListener(OnXzZbClickListener l){
        mOnXzZbClickListener = l;
    }
    public void SetOnRefreshZbListener(OnRefreshZbListener l){
        mOnRefreshZbListener = l;
    }
    public void SetOnDialogCloseListener(OnDialogCloseListener l) { mOnDialogCloseListener = l;}

}
