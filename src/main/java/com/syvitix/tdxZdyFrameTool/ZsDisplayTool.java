/*
 * Bottom-bar index display. Instead of the base button, it shows a lazily built vertical layout
 * with a toggle icon, the index value, its short name and the change percent. RefZsData messages
 * fill the texts and colour them by rise or fall against the close, and ShowHideZs messages set
 * the icon's selected state. A click asks the callback to show the index (passing the last data)
 * or to hide it. The shown flag changes only through ShowHideZs, so a click does not flip it by
 * itself.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.annotation.TargetApi;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.tdxUtil.CommonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZsDisplayTool extends ZdyToolBase {
    private TextView priceText;        // 当前值
    private TextView nameText;      // 简称
    private TextView percentText;    // 涨跌幅
    private ImageView mImageView;
    private LinearLayout mLayout;
    /**
     * The theme text colour, set in buildLayout and used when the index is level with its close.
     */
    private int mTxtColor;
    /**
     * Stored even before the layout exists, so a later click can pass the latest data on.
     */
    private String lastZsData;
    private boolean isZsShown;//记录是否已显示

    public ZsDisplayTool(Context context) {
        super(context);
    }

    /**
     *  处理推送的指数数据并刷新显示
     */
    @Override
    public String handleMsg(String szMsg, String szParam) {
        if(szMsg.equals("RefZsData")){
            lastZsData=szParam;
            // Texts are updated only once the layout has been built; until then the data is just
            // cached in lastZsData.
            if(percentText!=null){
                JSONObject jsobj = null;
                try {
                    jsobj = new JSONObject(szParam);
                    // optDouble gives NaN for a missing field, which String.valueOf shows as
                    // "NaN".
                    double dNow = jsobj.optDouble("now");
                    priceText.setText(String.valueOf(dNow));
                    nameText.setText(jsobj.optString("jc"));
                    percentText.setText(jsobj.optString("zdf"));

                    double dClose = jsobj.optDouble("close");

                    //颜色与涨跌一致
                    int  color = CommonHelper.getPriceColorLevel(dNow,dClose);
                    // Values within 0.0001 count as level. For example, now 3000.12 and close
                    // 3000.12 use the theme colour instead of the rise or fall colour.
                    if (Math.abs(dNow - dClose) < 0.0001) { //相等为平盘色
                        color = mTxtColor;
                    }
                    priceText.setTextColor(color);
                    percentText.setTextColor(color);

                    // The icon stays hidden until the first RefZsData that parses without error.
                    mImageView.setVisibility(View.VISIBLE);   //显示图

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(szMsg.equals("ShowHideZs")){   //刷新图像
            if(mImageView!=null) {
                // Boolean.valueOf is true only for "true" in any letter case; null or any other
                // text gives false.
                isZsShown = Boolean.valueOf(szParam);
                mImageView.setSelected(isZsShown);   //刷新图像
            }
        }
        return null;
    }

    /**
     * 点击后通知显示或隐藏指数
     */
    @Override
    protected void onToolClick() {
        // Without a callback, clicks are ignored; isDoubleClick is not consulted here.
        if(callback!=null){
            if(!isZsShown) {
                // Show sends the cached data, which is null if no RefZsData has arrived yet; hide
                // sends an empty string.
                callback.onToolMessage(this, "ShowHideZs", lastZsData);   //通知 显示
            }else{
                callback.onToolMessage(this, "ShowHideZs","");   //通知 隐藏
            }
        }
    }


    /**
     * 代码创建的布局
     * @return
     */
    @Override
    public View getView() {
        // The layout is built on the first request and the same view is returned afterwards; the
        // base button's view is never returned by this tool.
        if (mLayout == null) {
            buildLayout();
        }
        return mLayout;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void buildLayout() {
        float mFontZS;
        float mfontZd;

        mFontZS = AppManager.getInstance().scaleDpFontSize52Info(
                FontScaleManager.getInstance().getGGBottomBar2FontInfo("FontPrice"));
        mfontZd = AppManager.getInstance().scaleDpFontSize52Info(
                FontScaleManager.getInstance().getGGBottomBar2FontInfo("FontUpDown"));

        // 创建最外层LinearLayout（竖排）
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // 第一个ImageView
        int iconSize = AppManager.getInstance().toScaledPixel(
                FontScaleManager.getInstance().getGGBottomBar2FontSize("Icon1"));
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(iconSize, iconSize);

        lpIcon.gravity = Gravity.CENTER_HORIZONTAL;
        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE);// 初始隐藏
        mImageView.setClickable(false);

        // 创建StateListDrawable（选择器）
        StateListDrawable drawable = new StateListDrawable();
        // The selected state must be added before the empty state set, because the empty set
        // matches every state. Selected shows the down icon; otherwise the up icon is shown.
        drawable.addState(new int[]{android.R.attr.state_selected},
                AppManager.getInstance().getDrawable("bottom_tool_zsxs_icon_down"));
        drawable.addState(new int[]{},
                AppManager.getInstance().getDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(drawable);// 根据setSelected()的状态决定图标

        mImageView.setLayoutParams(lpIcon);

        // 第一个TextView
        LinearLayout.LayoutParams lpZs = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);   // 比权4.5
        // The price text and the name/percent row share the height left after the fixed-size icon
        // in a 4.5 to 3 ratio, that is 60% and 40%.
        lpZs.weight = 4.5f;
        lpZs.gravity = Gravity.CENTER_HORIZONTAL;
        priceText = new TextView(mContext);
        priceText.setTextSize(mFontZS);   //设置字号
        priceText.setGravity(Gravity.CENTER);
        priceText.setLayoutParams(lpZs);

        // 创建第三个LinearLayout（横排）
        LinearLayout.LayoutParams lpSub = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);  // 比权3.0
        lpSub.gravity = Gravity.CENTER_HORIZONTAL;
        lpSub.weight = 3.0f;

        LinearLayout subLayout = new LinearLayout(mContext);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 第一个子TextView
        LinearLayout.LayoutParams lpMc = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        lpMc.gravity = Gravity.CENTER_VERTICAL;
        // With weights 1 and 2, the name and the percent split the row width into one third and
        // two thirds.
        lpMc.weight = 1;
        nameText = new TextView(mContext);
        nameText.setTextSize(mfontZd);
        mTxtColor = ThemeManager.getInstance().getGgBottomBarColor("BtnTxtColor");
        nameText.setTextColor(mTxtColor);
        nameText.setGravity(Gravity.CENTER);

        nameText.setTextColor(ThemeManager.getInstance().getGgBottomBarColor("BtnTxtColor"));

        nameText.setLayoutParams(lpMc);
        subLayout.addView(nameText);

        // 第二个子TextView  涨跌幅
        LinearLayout.LayoutParams lpZf = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        lpZf.gravity = Gravity.CENTER_VERTICAL;
        lpZf.weight = 2;
        percentText = new TextView(mContext);
        percentText.setTextSize(mfontZd);
        percentText.setGravity(Gravity.CENTER);
        percentText.setLayoutParams(lpZf);
        subLayout.addView(percentText);

        mLayout.addView(mImageView);
        mLayout.addView(priceText);
        mLayout.addView(subLayout, lpSub);

        //触发点击事件
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolClick();
            }
        });
    }


}
