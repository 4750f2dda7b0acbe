/*
 * Native indicator control of class "CMobileZbLevel2"; requestZbLevel2 sends the indicator string
 * to native code with notify code 3.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

/** Level2指标 */
public class Level2ZbView extends baseContrlView
{

    public Level2ZbView(Context context)
    {
        super(context);
        mType = 16386;
        mszNativeCtrlClass = "CMobileZbLevel2";
    }

    /**
     * 请求Level2指标
     */
    public void requestZbLevel2(String szL2Zb)
    {
        tdxParam theParam = new tdxParam();
        theParam.setTdxParam(0, 3, szL2Zb);
        OnCtrlNotify(3, theParam);
    }
}
