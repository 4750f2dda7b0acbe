/*
 * Shows a MultiplePmCtrl filling a LinearLayout and keeps the page number that SetScrollInfo
 * reports. That number is applied to the control when it is created and sent to it again each time
 * the view becomes active.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.MultiplePmCtrl;

public class UIZhPmView extends UIViewBase {

    private static  final  int UIHQPMVIEW_ZHPM = 1; // 综合排名
    /**
     * -1 means no page has been chosen, so InitView skips setCurNo.
     */
    private int mCurPageNo = -1; // tdxdata 返回结果后切换到对应场景

    private LinearLayout mLayout = null;
    private MultiplePmCtrl mZhpm = null;

    public UIZhPmView(Context context) {
        super(context);

        mNativeClass = "CUIZhpmView";

        // 手机上用的顶栏
        mPhoneTobBarTxt = " ";
        mPhoneTopbarType = 3;

    }

    public View InitView(Handler ahandler, Context context) {
        // 使用父类的InitView接口做些基本的内存初始化
        super.InitView(ahandler, context);

        mHandler = ahandler;

        mLayout = new LinearLayout(context);
        SetShowView(mLayout);

        mZhpm = new MultiplePmCtrl(context);
        // The control is created with the view type plus one.
        mZhpm.InitControl(mViewType + 1, nNativeViewPtr, ahandler, context, this);

        // addView方法来添加，有一点要注意的就是，必须给要添加的view设置LayoutParams
        LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mZhpm,LP_FF);

        if ( mCurPageNo != -1 )
            mZhpm.setCurNo(mCurPageNo);
        return mLayout;
    }

    @Override
    public void SetScrollInfo(int nInfoPtr, int nNo)
    {
        super.SetScrollInfo(nInfoPtr, nNo);
        mCurPageNo = nNo;
    }

    public void tdxActivity() {
        super.tdxActivity();
        if ( mZhpm != null )
        {
            tdxParam pParam = new tdxParam();
            // The page number is sent as a string in parameter slot 0, so "-1" goes out when no
            // page was set.
            pParam.setTdxParam(0, 0, "" + mCurPageNo);
            mZhpm.OnCtrlNotify(268496897, pParam);
        }
    }
}
