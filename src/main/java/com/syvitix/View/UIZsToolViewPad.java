/*
 * Tablet form of the index bar: a single horizontal bar with a fixed-width logo and title block
 * followed by three ThreeColumnItem cells. A JAMSG_SETZSINFO notification passes a JSON array
 * string from parameter 1 through SetZsData to ProcessZsInfo. ProcessZsInfo fills the cells in
 * order, takes each label from GetJcByCode rather than from the JSON, and shows "cjje" as the
 * right-hand text. A cell click only shows a toast with the code and name; this view keeps no
 * selection, chart area or stored current code.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV3.ThreeColumnItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 平板模式
 * 指数工具
 */
public class UIZsToolViewPad extends UIViewBase {
    /**
     * Root vertical layout returned by GetShowView; it holds only the bar, which fills it.
     */
    protected LinearLayout mLayout = null;
    public static final int JAMSG_SETZSINFO = 0x0001;
    /**
     * Cells in bar order, so position i matches JSON element i and the id set with SetID.
     */
    private ArrayList<ThreeColumnItem> mZsCtrlList;
    private ThreeColumnItem mZsCtrl1;
    private ThreeColumnItem mZsCtrl2;
    private ThreeColumnItem mZsCtrl3;


    /**
     *  构造函数
     * @param ahandler handler
     * @param context context
     */
    public UIZsToolViewPad(Handler ahandler, Context context) {
        // The cells must exist before InitView, which adds them to the bar.
        super(context);
        mHandler = ahandler;
        mContext = context;
        mNativeClass = "UMobileZsCtrlV2";

        mLayout = new LinearLayout(context);
        mZsCtrl1 = new ThreeColumnItem(context);
        mZsCtrl2 = new ThreeColumnItem(context);
        mZsCtrl3 = new ThreeColumnItem(context);
        mZsCtrlList = new ArrayList<>(0);
        mZsCtrlList.add(mZsCtrl1);
        mZsCtrlList.add(mZsCtrl2);
        mZsCtrlList.add(mZsCtrl3);

        InitView(mHandler, mContext);
    }

    public void SetID(int nID)
    {
        if(mLayout != null)
        {
            mLayout.setId(nID);
        }
    }

    /**
     * 获取控件的View对象
     * @return View
     */
    @Override
    public View GetShowView() {
        return mLayout;
    }

    /**
     * Clears the root and rebuilds the bar, so calling it again replaces the old bar rather than
     * adding a second one.
     */
    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mLayout.removeAllViews();
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getHq5Color("ZsBarBackColor"));

        LinearLayout.LayoutParams LP_ZsBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(InitZsBarView(), LP_ZsBar);
        return mLayout;
    }

    /**
     * 指数条
     * @return view
     */
    public View InitZsBarView()
    {
        LinearLayout zsBarLayout = new LinearLayout(mContext);
        zsBarLayout.removeAllViews();
        zsBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        zsBarLayout.setBackgroundColor(ThemeManager.getInstance().getHq5Color("ZsBarBackColor"));

        int nOffset = 0;
        int nSpaceWidth =  AppManager.getInstance().toScaledPixel(140);
        int nMargins = AppManager.getInstance().toScaledPixel(0);
        // The space left after the logo block, margins and offset is split evenly among three
        // cells; for a 1280-pixel width with a 280-pixel block and zero margins, each cell gets
        // (1280 - 280) / 3 = 333 pixels, with integer division dropping the remainder.
        int nWidth = (AppManager.getInstance().GetWidth() - nSpaceWidth - nMargins*3 - nOffset) / 3;
        LinearLayout.LayoutParams LP_text = new LinearLayout.LayoutParams(nWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LP_text.setMargins(nMargins,0,0,0);
        LinearLayout.LayoutParams LP_Logo = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(18), AppManager.getInstance().toScaledPixel(18));
        // The title is as wide as the block minus 22 scaled pixels and 22 scaled pixels tall,
        // which leaves room beside the 18-scaled logo.
        LinearLayout.LayoutParams LP_qsTxt = new LinearLayout.LayoutParams(nSpaceWidth -  AppManager.getInstance().toScaledPixel(22),  AppManager.getInstance().toScaledPixel(22));

        LinearLayout.LayoutParams LP_space = new LinearLayout.LayoutParams(nSpaceWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        ActionTextView logo = new ActionTextView(mContext,1);
        logo.setBackgroundDisabled(true);
        logo.setBackgroundDrawable(AppManager.getInstance().getDrawable("icon"));
        ActionTextView qsTxt = new ActionTextView(mContext,1);
        qsTxt.setBackgroundDisabled(true);
        qsTxt.setTextSize(AppManager.getInstance().scaleFontSize43(29));
        qsTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        qsTxt.setBackgroundColor(ThemeManager.getInstance().getHq5Color("ZsBarBackColor"));
        qsTxt.setTextColor(Color.RED);
        qsTxt.setText("示例行情");

        LinearLayout layoutLogo = new LinearLayout(mContext);
        layoutLogo.setOrientation(LinearLayout.HORIZONTAL);
        layoutLogo.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        layoutLogo.addView(logo,LP_Logo);
        layoutLogo.addView(qsTxt,LP_qsTxt);

        mZsCtrl1.setBackColor(Color.TRANSPARENT);
        mZsCtrl2.setBackColor(Color.TRANSPARENT);
        mZsCtrl3.setBackColor(Color.TRANSPARENT);
        mZsCtrl1.setLabelTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        mZsCtrl2.setLabelTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        mZsCtrl3.setLabelTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        mZsCtrl1.setRightTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        mZsCtrl2.setRightTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        mZsCtrl3.setRightTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        // The logo block is added first so it sits left of the three cells.
        zsBarLayout.addView(layoutLogo, LP_space);
        zsBarLayout.addView(mZsCtrl1.GetShowView(), LP_text);
        zsBarLayout.addView(mZsCtrl2.GetShowView(), LP_text);
        zsBarLayout.addView(mZsCtrl3.GetShowView(), LP_text);
        return zsBarLayout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam obj, int nCtrlPtr) {
        // Parsing is delegated to SetZsData; super.onNotify is reached on every path, including a
        // missing parameter or bad JSON.
        switch (nMsgID) {
            case JAMSG_SETZSINFO:
                SetZsData(obj);
                break;
        }
        return super.onNotify(nMsgID, obj, nCtrlPtr);
    }

    /**
     * A label is returned only when both the code and the market number match one of the three
     * fixed pairs; the same code under another setcode, any other code, or a null code all give an
     * empty label.
     */
    public String GetJcByCode(String szCode,int nSetCode)
    {
        if(szCode == null)
        {
            return "";
        }
        if(szCode.contentEquals("999999") && nSetCode==1)
        {
            return "上证";
        }
        else if(szCode.contentEquals("399001") && nSetCode==0)
        {
            return "深证";
        }
        else if(szCode.contentEquals("399006") && nSetCode==0)
        {
            return "创业";
        }
        else
        {
            return "";
        }
    }

    /**
     * A null param object, a missing parameter 1 or invalid JSON leaves the cells unchanged,
     * because any exception from parsing is swallowed.
     */
    private void SetZsData(tdxParam obj)
    {
        if(obj != null)
        {
            String szInfo = obj.getParamByNo(1);
            if(szInfo != null)
            {
                try
                {
                    JSONArray jsArr = new JSONArray(szInfo);
                    //指数信息
                    ProcessZsInfo(jsArr);
                } catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * A null or empty array changes nothing. Otherwise the raw "now", "zdf" and "cjje" strings are
     * shown as received, and the parsed doubles only choose the value colours.
     */
    public void ProcessZsInfo(JSONArray jsArr)
    {
        if(jsArr == null || jsArr.length() == 0)
        {
            return;
        }
        for (int i = 0; i < jsArr.length(); i++) {
            JSONObject zsInfo = jsArr.optJSONObject(i);
            ThreeColumnItem zsCtrl = mZsCtrlList.get(i);
            if(zsCtrl != null)
            {
                int nSetcode = zsInfo.optInt("setcode", 0);
                String szCode = zsInfo.optString("code", "");
                String szName = zsInfo.optString("name", "");
                double dNow = zsInfo.optDouble("now", 0.0);
                double dclose = zsInfo.optDouble("close", 0.0);
                zsCtrl.setLabelText(GetJcByCode(szCode,nSetcode));
                zsCtrl.setValueText(zsInfo.optString("now",""));
                zsCtrl.setValueSubText(zsInfo.optString("zdf",""));
                zsCtrl.setRightText(zsInfo.optString("cjje",""));
                zsCtrl.setValueTextColor(GetColor(dNow,dclose));
                zsCtrl.setValueSubTextColor(GetColor(dNow,dclose));
                // The id lets the row click report the cell's position to ProcessZsClick.
                zsCtrl.SetID(i);
                zsCtrl.setZsInfo(zsInfo);
                // The listener is replaced on every update, so each cell keeps exactly one click
                // handler however often data arrives.
                zsCtrl.setClickListener(new ThreeColumnItem.OnRowClickListener() {
                    @Override
                    public void onRowClick(int id, JSONObject zsInfo) {
                        ProcessZsClick(id,zsInfo);
                    }
                });
            }
        }
    }

    /**
     * Ignores a negative id or null info; otherwise it only shows a toast with the code followed
     * by the name.
     */
    private void ProcessZsClick(int id,JSONObject zsInfo)
    {
        if(id < 0 || zsInfo == null)
        {
            return;
        }
        int nSetcode = zsInfo.optInt("setcode", 0);
        String szCode = zsInfo.optString("code", "");
        String szName = zsInfo.optString("name", "");
        AppManager.getInstance().ToastTs("联动点击:" + szCode + szName);
    }

    /**
     * Returns Level when now is below 0.0001, as with the 0.0 default for a missing "now"; it
     * returns Up when now exceeds close, Down when it is lower, and Level when they are equal.
     */
    public int GetColor(double dNow,double dClose)
    {
        if (dNow < 0.0001) {
            return ThemeManager.getInstance().getDefaultColor("Level");
        } else if (dClose < dNow) {
            return ThemeManager.getInstance().getDefaultColor("Up");
        } else if (dNow < dClose) {
            return ThemeManager.getInstance().getDefaultColor("Down");
        } else {
            return ThemeManager.getInstance().getDefaultColor("Level");
        }
    }
}
