/*
 * Shows one FixBlockCtrl that fills a LinearLayout. setBundleData stores a title and two type
 * strings, and InitView passes the type strings to the control in a single notification, so the
 * bundle must arrive before InitView. On reactivation the control is sent a refresh notification.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.FixBlockCtrl;

public class UIHqFixBlockView extends UIViewBase {
    private final static int UIHQFIXBLOCK_FIXBLOCK = 1;
    /**
     * Created only in InitView; until then it is null, which tdxReActivity checks for.
     */
    private FixBlockCtrl mhfixblock = null;
    private String mszBlockType = "";
    private String mszDomainType = "";

    public UIHqFixBlockView(Context context) {
        super(context);

        mNativeClass = "";
        mPhoneTopbarType = 3;
    }

    //============================================= 初始化处理 ========================================================
    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mHandler = ahandler;


        LinearLayout layout = new LinearLayout(context);
        SetShowView(layout);

        mhfixblock = new FixBlockCtrl(context);
        // The control gets this view's type plus one and its native pointer.
        mhfixblock.InitControl(this.mViewType+1, this.nNativeViewPtr, ahandler, context, this);


        LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layout.addView(mhfixblock.GetAddView(), LP_FF);

        // 给行情板块
        tdxParam param = new tdxParam();
        // Slots 0 and 1, both of param type 3, carry the block and domain strings. They are ""
        // when no bundle was set, or null when its keys are missing.
        param.setTdxParam(0, 3, this.mszBlockType);
        param.setTdxParam(1, 3, this.mszDomainType);
        mhfixblock.OnCtrlNotify(268488738, param);

        return layout;
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();

        // 刷新
        if (mhfixblock != null) {
            // A refresh notification that carries no parameters.
            mhfixblock.OnCtrlNotify(268488737, null);
        }
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null){
            // 普通行情类界面需要加title等数据
            mPhoneTobBarTxt = data.getString("name");

            // 类型和值
            mszBlockType = data.getString("param1");
            mszDomainType = data.getString("param3");
        }
    }
}
