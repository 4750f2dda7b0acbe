/*
 * Hosts two pages in a tdxGuideView pager, a UIZsHqZxgView first and a UIHqscScrollView second,
 * each registered as a child view. mCurViewBase tracks the visible page: a page-change message
 * activates one page and deactivates the other, and two message IDs are forwarded to that page
 * alone. A click message switches the page, and every message also reaches super.onNotify.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.zxgListView.UIZsHqZxgView;

public class UIZxgScScrollView extends UIViewBase {

    protected tdxGuideView mGuideView = null;
    protected UIZsHqZxgView mtheZsHqZxgView;
    protected UIHqscScrollView mtheHqscScrollView;
    protected UIViewBase mCurViewBase;

    /**
     * Sets top-bar fields inherited from UIViewBase.
     */
    public UIZxgScScrollView(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "   ";
        mPhoneTopbarType = 11;
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        // super.InitView runs first; the pages are then added in order, so index 0 is
        // UIZsHqZxgView and index 1 is UIHqscScrollView.
        super.InitView(ahandler, context);
        mGuideView = new tdxGuideView(context);
        mGuideView.SetOwner(this);
        mGuideView.mViewType = 537853952;
        mGuideView.SetGuideViewLoopPagerFlag(false);  // fixed pages can't loop (one view per page)
        View aShowView = mGuideView.InitView(AppManager.getInstance().getHandler(), context);
        SetShowView(aShowView);
        // 自选指数
        mtheZsHqZxgView = new UIZsHqZxgView(context);
        mtheZsHqZxgView.SetTopBarType(35);
        mtheZsHqZxgView.SetTopBarClassName("com.syvitix.toolbar.UIPhoneTopBarV2");
        RegistChildView(mtheZsHqZxgView);
        View theZxgView = mtheZsHqZxgView.InitView(ahandler, mContext);
        mGuideView.AddView(theZxgView);

        mtheHqscScrollView = new UIHqscScrollView(context); // 沪深市场
        mtheHqscScrollView.SetTopBarType(36);
        mtheHqscScrollView.SetTopBarClassName("com.syvitix.toolbar.UIPhoneTopBarV2");
        RegistChildView(mtheHqscScrollView);
        View theHqscView = mtheHqscScrollView.InitView(ahandler, context);
        mGuideView.AddView(theHqscView);
        // Called once, after both pages have been added.
        mGuideView.notifyDataSetChanged();
        // The first page counts as current until a page-change message arrives.
        mCurViewBase = mtheZsHqZxgView;
        return aShowView;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case 268488776: {
                // Forwarded only to the current page; the same holds for the last case below.
                if (mCurViewBase != null) {
                    mCurViewBase.onNotify(nMsgID, param, nCtrlPtr);
                }
                break;
            }
            case 1342177365:
                // Index 0 activates the first page and any other value the second; parseInt throws
                // if the parameter is not an integer string.
                int nIndex = Integer.parseInt(param.getParamByNo(0));
                if (nIndex == 0) {
                    mtheZsHqZxgView.tdxActivity();
                    mtheHqscScrollView.tdxUnActivity();
                    mCurViewBase = mtheZsHqZxgView;
                } else {
                    mtheHqscScrollView.tdxActivity();
                    mtheZsHqZxgView.tdxUnActivity();
                    mCurViewBase = mtheHqscScrollView;
                }
                break;
            case 1342177417:
                int nClickId = Integer.parseInt(param.getParamByNo(0));
                // Click id 1 shows page 0; any other id shows page 1.
                if (nClickId == 1) {
                    mGuideView.SetCurPageItem(0);
                } else {
                    mGuideView.SetCurPageItem(1);
                }
                break;
            case 1342181502: {
                if (mCurViewBase != null) {
                    mCurViewBase.onNotify(nMsgID, param, nCtrlPtr);
                }
            }
        }
        // Every message, whether handled above or not, is also passed to super.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // Falls back to the first page when none is current, then activates only the current page.
        if(mCurViewBase==null)
        {
            mCurViewBase = mtheZsHqZxgView;
        }
        if (mCurViewBase != null) {
            mCurViewBase.tdxActivity();
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        // Both pages are deactivated whichever one is current.
        mtheZsHqZxgView.tdxUnActivity();
        mtheHqscScrollView.tdxUnActivity();


    }
}
