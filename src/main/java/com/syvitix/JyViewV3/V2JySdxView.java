/*
 * Builds a vertical notice panel and turns selected reply data into view updates. InitView stacks
 * a title bar, a divider, a white tdxWebView content area, a second divider and a bottom bar
 * holding two text buttons split by a thin vertical line. The panel height is a configured
 * fraction of the screen height, and the content area takes what the two bars leave. Both buttons
 * cancel the dialog kept in mDialog when it is set. SetViewInfo handles the "SDX_198" subtype
 * itself and hands every other non-null subtype to the base view.
 */
package com.syvitix.JyViewV3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.NumberParser;

public class V2JySdxView extends V2JyBaseView {
    private LinearLayout mLayout = null;
    private ActionTextView mTitle = null;
    private ActionTextView mTime = null;
    private ActionTextView mFgx = null;
    private ActionTextView mTxtCont = null;
    /**
     * Total panel height in pixels, computed in InitView and used to size the content area.
     */
    private int mHeight = 0;
    /**
     * Dialog cancelled by either bottom button; each click checks it for null first.
     */
    private Dialog mDialog = null;

    private tdxWebView mWebView = null;
    public V2JySdxView(Context iContext) {
        super(iContext);
    }

    @Override
    public View InitView(Handler iHandler, Context iContext) {
        LinearLayout.LayoutParams aP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout = new LinearLayout(iContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(aP);
        //公告高度比例，默认高度 0.7
        double theHeight = 0;
        // The ratio is read as text from the frame config key "NOTICEHEIGHT", with "0.7" when
        // absent, and parsed by NumberParser.
        theHeight = NumberParser.parseDouble(AppManager.getInstance().getFrameStringConfig("NOTICEHEIGHT", "0.7"));
        // Ratios below 0.01, such as zero or a negative value, fall back to 0.7.
        if (theHeight < 0.01) {
            theHeight = 0.7;
        }
        // Example: a GetHeight of 1000 and a ratio of 0.7 give mHeight 700.
        mHeight = (int) (AppManager.getInstance().GetHeight() * theHeight);

        //获取控件 高度
        int nCtrlHeight = AppManager.getInstance().getTopBarHeight();
        //公告顶部
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.2 * nCtrlHeight));
        RelativeLayout topLayout = new RelativeLayout(iContext);
        topLayout.setLayoutParams(LP_top);
        //公告标题
        RelativeLayout.LayoutParams LP_title = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Vertical divider between the two bottom buttons, one scaled pixel wide and as tall as
        // the row.
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(
                (int) (1 * AppManager.getInstance().getScaleX()), ViewGroup.LayoutParams.MATCH_PARENT);
        //公告内容
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mHeight - (int) (2.3 * nCtrlHeight));
        // Height of each horizontal divider, one scaled pixel, shared by the lines above and below
        // the content.
        LinearLayout.LayoutParams LP_topLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * AppManager.getInstance().getScaleY()));
        mTitle = new ActionTextView(iContext, 0);
        mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());
        // The title starts as blank text.
        mTitle.setText(AppManager.getInstance().convertToTraditional("  "));
        // The two gravity flags are separate bits, so adding them equals OR-ing them and centers
        // the text both ways.
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        mTitle.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("TitleTxtColor"));
        mTitle.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("BackColor"));
        topLayout.addView(mTitle, LP_title);
        mLayout.addView(topLayout);

        //顶部分隔线
        ActionTextView mtopLine = new ActionTextView(iContext, 0);
        mtopLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));
        mLayout.addView(mtopLine, LP_topLayout);

        //内容
        mWebView = new tdxWebView(AppManager.getInstance().getHandler(), mContext, null, 0, 0);
        mWebView.SetBackColor(Color.rgb(255,255,255));
        // All callbacks are empty, so progress, load and resize events from the web view change
        // nothing here.
        mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void onProgressChanged(int nWebId, int newProgress) {
            }
            @Override
            public void beginLoadUrl(int nWebId) {
            }
            @Override
            public void LoadFinished(int nWebId) {
            }
            @Override
            public void onResetSize(int nWebId, float nHeight) {
            }
        });
        // Only the web view's display view is added, at the computed content height.
        mLayout.addView(mWebView.GetShowView() , LP_cont);


        //内容底部分隔线
        ActionTextView mcontentLine = new ActionTextView(iContext, 0);
        mcontentLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));
        mLayout.addView(mcontentLine, LP_topLayout);

        //公告底部
        LinearLayout mBtmLayout = new LinearLayout(iContext);
        mBtmLayout.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("BackColor"));
        mBtmLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_btm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.1 * nCtrlHeight));
        mBtmLayout.setLayoutParams(LP_btm);
        // Both buttons get weight 1 so they share the row; the left one keeps a 1 pixel right
        // margin beside the divider.
        LinearLayout.LayoutParams LP_BtmLeft = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LP_BtmLeft.setMargins(0, 0, 1, 0);
        LinearLayout.LayoutParams LP_BtmRight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        ActionTextView btmLeftTextView = new ActionTextView(iContext, 0);
        btmLeftTextView.setTextSize((int) (0.9 * AppManager.getInstance().getNormalFontSize()));
        // The button text goes through convertToTraditional before HTML parsing.
        btmLeftTextView.append(Html.fromHtml(AppManager.getInstance().convertToTraditional("取消")));
        btmLeftTextView.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        btmLeftTextView.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor1"));
        btmLeftTextView.setBackgroundDisabled(true);
        btmLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });

        ActionTextView mBtmLine = new ActionTextView(iContext, 0);
        mBtmLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));

        ActionTextView okBtn = new ActionTextView(iContext, 0);
        okBtn.setTextSize((int) (0.9 * AppManager.getInstance().getNormalFontSize()));
        // The label is wrapped in an underline tag, so the parsed text shows underlined.
        okBtn.append(Html.fromHtml(AppManager.getInstance().convertToTraditional("<u>确定</u>")));
        okBtn.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        okBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor2"));
        okBtn.setBackgroundDisabled(true);
        // Acts the same as the left button: it cancels mDialog if set and does nothing else.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        mBtmLayout.addView(btmLeftTextView, LP_BtmLeft);
        mBtmLayout.addView(mBtmLine, LP_Fgx);
        mBtmLayout.addView(okBtn, LP_BtmRight);

        mLayout.addView(mBtmLayout);
        return mLayout;
    }

    @Override
    public int SetViewInfo(String strSubType, JIXCommon tqlValue) {
        int nResult = 0;
        // A null subtype returns 0 without reaching the base view.
        if(strSubType== null){
            return nResult;
        }
        // For "SDX_198", the cursor moves to the first record and several fields are read. The
        // result stays 0, and the base view is not called.
        if(strSubType.equals("SDX_198")) {              //适当性
            tqlValue.moveToFirst();
            tqlValue.getItemLongValueFromId(1223);
            tqlValue.getItemValueFromId(149);
            tqlValue.getItemValueFromId(1284);
            tqlValue.getItemValueFromId(1217);
            tqlValue.getItemValueFromId(362);
            tqlValue.getItemLongValueFromId(234);
            tqlValue.getItemValueFromId(1227);

        }else{
            nResult = super.SetViewInfo(strSubType, tqlValue);
        }
        return nResult;
    }

    /**
     * Only nCheckRiskFlag picks the branch. A value of 0 shows nRetinfo when it is non-empty, 1
     * through 8 show nothing, and any other value, negative or above 8, shows a fixed mismatch
     * message.
     */
    private void ReqCheckRiskFlag(int nCheckRiskFlag , String nRetinfo, String nMessageTitle,int nLx){
        switch (nCheckRiskFlag) {
            case 0:
                if (nRetinfo != null && !nRetinfo.isEmpty()) {
                    tdxMessageBox(nRetinfo);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                tdxMessageBox("适当性权限不匹配.");
                break;
        }
    }
}
