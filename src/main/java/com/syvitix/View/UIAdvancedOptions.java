/*
 * Builds an advanced-options settings screen. It has one switch that sets the log level stored
 * under Public/LogLevel in syscfg.json, and a feedback row that shows only while the switch is on.
 * The switch state is read from that config when the view is built. Each toggle writes it back, 4
 * when on and 0 when off. tdxActivity reads the value again and turns the switch off if the stored
 * level has become "0". Tapping the feedback row sends a message to the view's handler that
 * carries a local web page path.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControlV2.TextCheckItem;
import com.syvitix.tdxUtil.MarketUtil;

public class UIAdvancedOptions extends UIViewBase {

    private TextCheckItem mCheckLog;
    private RelativeLayout mLogLayout;
    public UIAdvancedOptions(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        String szLocalCfgFileName = "syscfg.json";
        // The config value is read as a string. Only "4" counts as on, so null, "0" or any other
        // level starts the switch off.
        String szLogLevel = AppManager.getInstance().getRootView().GetLocalCfg(szLocalCfgFileName, "0", "Public", "LogLevel");
        boolean ischeck = false;
        if (szLogLevel != null && szLogLevel.equals("4"))
            ischeck = true;
        // Horizontal margin for labels and icons, taken from the font-scale settings and scaled by
        // the vertical factor.
        int nEdge = (int) (FontScaleManager.getInstance().getSettingLeft2FontSize("Edge") * AppManager.getInstance().getScaleY());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
        SetShowView(layout);

        LinearLayout.LayoutParams lp_lable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(45));
        lp_lable.leftMargin = nEdge;
        ActionTextView lableTV = new ActionTextView(context, 1);
        lableTV.setText(AppManager.getInstance().convertToTraditional("高级选项"));
        lableTV.setPaddings(0, 0, 0, 0);
        lableTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        lableTV.setTextColor(ThemeManager.getInstance().getSettingColor("NoteTxtColor2"));
        lableTV.setTextSize(AppManager.getInstance().scaleFontSize52(40));
        lableTV.setLayoutParams(lp_lable);
        layout.addView(lableTV);

        int nItemHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSettingFontSize("Height"));
        LinearLayout.LayoutParams lp_switch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                nItemHeight);
        mCheckLog = new TextCheckItem(context,this);
        mCheckLog.setText(AppManager.getInstance().convertToTraditional("上传系统运行记录"));
        if(ischeck)
            mCheckLog.setChecked(true);
        else
            mCheckLog.setChecked(false);
        // The listener is attached after the initial setChecked, so setting the starting state
        // does not write the config back through it.
        mCheckLog.setOnCheckListener(new TextCheckItem.OnCheckListener() {
            @Override
            public void onCheck(View v) {
                // Keeps the feedback row's visibility and the stored level in step: on writes 4
                // and shows the row, off writes 0 and hides it. mLogLayout is assigned later in
                // InitView, and it is only used here once the user toggles the switch.
                if(mCheckLog.isChecked()) {
                    mLogLayout.setVisibility(View.VISIBLE);
                    AppManager.getInstance().getRootView().SetLocalCfg(szLocalCfgFileName, "0", "Public", "LogLevel", 4);
                } else{
                    mLogLayout.setVisibility(View.GONE);
                    AppManager.getInstance().getRootView().SetLocalCfg(szLocalCfgFileName, "0", "Public", "LogLevel", 0);
                }
            }
        });
        // The icon size uses the horizontal scale factor, while nEdge uses the vertical one.
        int nIcon = (int) (FontScaleManager.getInstance().getSettingFontSize("Icon2X") * AppManager.getInstance().getScaleX());
        LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nItemHeight);
        // A one-pixel top margin separates the feedback row from the switch above it.
        lp_item.topMargin = 1;
        mLogLayout = new RelativeLayout(context);
        mLogLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(ThemeManager.getInstance()
                .getSettingColor("BackColor1")), new ColorDrawable(ThemeManager.getInstance().getSettingColor("BackColor1_sel"))));
        mLogLayout.setLayoutParams(lp_item);
        RelativeLayout.LayoutParams lp_name = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(250.0f),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_name.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp_name.leftMargin = nEdge;
        RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(nIcon, nIcon);
        lp_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_img.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_img.rightMargin = nEdge;
        ActionTextView textView = new ActionTextView(context, 1);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setText(AppManager.getInstance().convertToTraditional("反馈完善信息"));
        textView.setPaddings(0, 0, 0, 0);
        textView.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance()
                .getSettingFontInfo("FontFunc")));
        textView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));

        BadgeImageButton imgButton = new BadgeImageButton(mContext);
        imgButton.setBackgroundRes("img_hb", "img_hb");
        textView.setLayoutParams(lp_name);
        imgButton.setLayoutParams(lp_img);
        mLogLayout.addView(textView);
        mLogLayout.addView(imgButton);
        layout.addView(mCheckLog.GetShowView(),lp_switch);
        layout.addView(mLogLayout);
        // Visibility is set after both views are added and follows the switch's starting state, so
        // the row starts hidden when logging is off.
        if(!mCheckLog.isChecked())
            mLogLayout.setVisibility(View.GONE);
        mLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开反馈网页
                Message msg = new Message();
                // The page to open travels in the bundle; the what, arg1 and arg2 values are the
                // same for every tap.
                msg.what = 1342177281;
                msg.arg1 = 829554688;
                msg.arg2 = 2;
                Bundle data = new Bundle();
                // tdxItemInfo is always set, while webpage is added only when mTdxBaseItemInfo is
                // present.
                data.putString("tdxItemInfo", "Deafult");
                if(mTdxBaseItemInfo != null) {
                    String szPath = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mTdxBaseItemInfo.runTag;
                    data.putString("webpage", szPath);
                }
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
        return layout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // mCheckLog is null until InitView has run, so this refresh is skipped before the view is
        // built.
        if(mCheckLog != null) {
            String szLocalCfgFileName = "syscfg.json";
            String szLogLevel = AppManager.getInstance().getRootView().GetLocalCfg(szLocalCfgFileName, "0", "Public", "LogLevel");
            // Only a stored "0" changes the UI here, unchecking the switch and hiding the row. A
            // stored "4" or a missing value leaves the current state as it is.
            if (TextUtils.equals(szLogLevel, "0")) {
                mCheckLog.setChecked(false);
                mLogLayout.setVisibility(View.GONE);
            }
        }
    }
}
