/*
 * Shows a security search view in a dialog anchored to the bottom of the screen and hands the
 * chosen code to a caller-supplied listener. The Dialog and its content are built on the first
 * show call and reused afterwards. Each show call overwrites pageId and resultListener, and the
 * selection handler reads both when a code is picked. A picked index code is refused with a toast.
 * Any other code goes to the listener with those stored values, and the dialog is dismissed. The
 * showing flag is set by show and cleared by the dismiss listener.
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.JyViewV3.JySearchGgBaseView;
import com.syvitix.tdxUtil.MarketUtil;

public class SearchGgDialog2
{
    private App myApp = null;
    private Dialog mDialog = null;
    private View contentView = null;
    /**
     * Same object as the view built in createContentView, held as its search type so the keyboard
     * and the selection listener can be reached; null until the first show.
     */
    protected JySearchGgBaseView searchView = null;
    /**
     * Overwritten on every show; a later selection forwards the page id and callback from the most
     * recent show call.
     */
    private String pageId = "";
    private DataService.MessageCallback resultListener = null;
    /**
     * Tracks this class's own view of visibility: true from show until the dismiss listener runs.
     */
    private boolean showing = false;
    public void show(Context context, String szParam, String szPageId, final SearchGgDialog2.SelectListener listener, DataService.MessageCallback szLinster)
    {
        showing = true;
        myApp = (App) context.getApplicationContext();
        pageId = szPageId;
        resultListener = szLinster;
        // Any app keyboard that is currently shown is hidden before the dialog opens.
        if(AppManager.getInstance().getKeyBoard() != null && AppManager.getInstance().getKeyBoard().IsKeyBoardShow())
        {
            AppManager.getInstance().getKeyBoard().HideKey();
        }
        // Only the first call builds the dialog, so the SelectListener captured here stays in use
        // on later calls even if those calls pass a different one.
        if ((mDialog == null))
        {
            mDialog = new Dialog(context, ResourceIdHelper.getStyleId(context, "dialog"));
            mDialog.setContentView(createContentView(context, szParam, listener));

            // A touch outside cancels the dialog, which also dismisses it, so the dismiss listener
            // still resets showing.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                public void onCancel(DialogInterface dialog)
                {

                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    showing = false;
                }
            });
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = AppManager.getInstance().GetWidth(); // 宽度
            // Bottom gap scaled by the vertical factor, for example 12 × 1.5 = 18 px taken off the
            // layout height.
            int margin_h = (int)(12 * AppManager.getInstance().getScaleY());
            lp.height = GetLayoutheight() - margin_h; // 高度
            lp.alpha = 1f; // 透明度

            dialogWindow.setAttributes(lp);
        }
        // createContentView sets searchView inside the first-call branch, so from then on every
        // show asks it to raise its input keyboard.
        if(searchView != null)
        {
            searchView.ShowEditKeyBoard();
        }

        mDialog.show();

    }

    public boolean isShowing()
    {
        return showing;
    }

    private View createContentView(Context context, String szParam, final SearchGgDialog2.SelectListener listener)
    {
        if (contentView == null)
        {
            Bundle data = new Bundle();
            data.putString("PARAM", szParam);
            // The cast on the next line needs the created view to be a JySearchGgBaseView, or it
            // throws ClassCastException.
            UIViewBase aJyMrCxView = ViewManager.createView(context, 1397817344, null);
            searchView = (JySearchGgBaseView) aJyMrCxView;
            searchView.setBundleData(data);
            aJyMrCxView.SetViewActiveListenerFlag(1);
            aJyMrCxView.mViewType = 1397817344;
            contentView = aJyMrCxView.InitView(AppManager.getInstance().getHandler(),context);
        }
        // Runs whenever createContentView runs, replacing any earlier selection listener.
        searchView.SetSelGgListener(new JySearchGgBaseView.SelGgListener() {
            @Override
            public boolean onGgSelected(int nSetCode, String szCode, String szName) {
                boolean bSucc = true;
                // The index check only applies to non-negative set codes; a negative set code
                // skips it and is accepted.
                if(nSetCode >= 0 && MarketUtil.isIndexCode(szCode, nSetCode))
                {
                    AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("指数无法交易,请重新选择)"));
                    bSucc = false;
                }
                else
                {
                    if (listener != null) {
                        listener.onSelected(nSetCode, szCode, szName, pageId, resultListener);
                    }
                    if (mDialog != null)
                    {
                        mDialog.dismiss();
                    }
                }
                // false only for a rejected index code; an accepted pick returns true after
                // forwarding and dismissing.
                return bSucc;
            }
            @Override
            public boolean canSelect()
            {
                if (mDialog != null)
                {
                    mDialog.dismiss();
                }
                return false;
            }
        });
        return contentView;
    }

    /**
     * Screen height plus status/title height, minus status bar top, top bar and a scaled scroll
     * height; e.g. 1800 + 60 − (60 + 120) − 40×1.5 = 1620, from which show later subtracts the
     * bottom gap.
     */
    protected int GetLayoutheight() {
        //获取状态栏和标题栏高度总和;
        Rect frame = new Rect();
        AppManager.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int TopBarHeight = statusBarHeight + AppManager.getInstance().getTopBarHeight();
        int scrollWidth = (int) (FontScaleManager.getInstance().getScrollFontSize("Height") * AppManager.getInstance().getScaleY()) ;

        return AppManager.getInstance().GetHeight() + AppManager.getInstance().getStateTitleHeight() - TopBarHeight - scrollWidth;
    }

    /**
     * Receives the picked security together with the page id and callback stored by the latest
     * show call.
     */
    public interface SelectListener
    {
        void onSelected(int nSetCode, String szCode, String szName, String pageId, DataService.MessageCallback resultListener);
    }
}
