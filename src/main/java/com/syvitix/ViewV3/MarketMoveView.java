/*
 * Shows a one-row banner with a fixed label, a time, a name and an arrow image, filled from data
 * pushed back through onNotify. InitControl calls InitView, which builds the row, makes the whole
 * layout open another view on tap, and sends request code 1 through OnCtrlNotify at once. When
 * onNotify gets message 2, updateRecord parses the JSON object in parameter 1 and writes either a
 * placeholder or an H:MM time and a name into the two text fields. Colors and row height are read
 * once in the constructor, before any view is built.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONObject;

public class MarketMoveView extends NoFuncControlView {
    private LinearLayout mLayout;
    private TextView timeText;
    private TextView nameText;

    private int timeColor;

    /**
     * Theme colors and the row height in scaled pixels, all set in the constructor and only read
     * while building views, so later theme changes do not restyle an existing banner.
     */
    private int mBackColor;
    private int mTxtColor;
    private int mNoteTxtColor;
    private int mHeight;

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase) {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);

        InitView(ahandler,context);
        return 0;
    }

    public View InitView(Handler ahandler, Context context){
        mHandler = ahandler;

        mLayout = new LinearLayout(context);
        // The title row fills the width and takes the height read from the HQDPYDBAR domain.
        LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);

        mLayout.addView(createTitleView(),LP_view);
        mLayout.setBackgroundColor(mBackColor);
        // The listener sits on the outer layout, so a tap anywhere on the banner opens the detail
        // view.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });

        // The request is sent only after createTitleView has created timeText and nameText, so a
        // reply handled by updateRecord finds both non-null.
        requestDetailData();
        return mLayout;
    }

    private void openDetail(){
        // The target view gets an empty Bundle; nothing from the shown record is passed on.
        Bundle data = new Bundle();
        AppManager.getInstance().openView(794558464,2,data);
    }
    /**
     * 请求大盘异动
     */
    private void requestDetailData(){
        tdxParam param = new tdxParam();
        // Code 1 carries an empty tdxParam; the only reply handled in onNotify is message 2, which
        // feeds updateRecord.
        int code = 1;
        OnCtrlNotify(code,param);
    }

    /**
     * All four children have width 0 and weights 0.22, 0.13, 0.45 and 0.2, which add to 1, so each
     * takes exactly that share of the row width.
     */
    private View createTitleView(){
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mBackColor);

        TextView text1 = new TextView(mContext);
        text1.setPadding(AppManager.getInstance().toScaledPixel(15),0,0,0);
        text1.setTextColor(mNoteTxtColor);
        text1.setText("大盘异动");
        text1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        text1.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(36)));

        timeText = new TextView(mContext);
        timeText.setTextColor(timeColor);

        timeText.setPadding(0,0,AppManager.getInstance().toScaledPixel(10),0);
        // Time and name start empty and are filled only by updateRecord.
        timeText.setText("");

        timeText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        timeText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(29)));

        nameText = new TextView(mContext);
        nameText.setTextColor(mTxtColor);
        nameText.setText("");
        nameText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        nameText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(29)));

        TextView textBtn  = new TextView(mContext);
        textBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("dpydbar_to_xq"));
        textBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        // The arrow is a square 26 scaled pixels on a side with a 15 pixel right margin, wrapped
        // in its own layout so right gravity pushes it to the end of its weighted cell.
        int nBtnWidth = AppManager.getInstance().toScaledPixel(26);
        LinearLayout.LayoutParams lP_btn = new LinearLayout.LayoutParams (nBtnWidth,nBtnWidth);
        lP_btn.setMargins(0,0,AppManager.getInstance().toScaledPixel(15),0);
        //------add btn to layout----------------
        LinearLayout lyBtn = new LinearLayout(mContext);
        lyBtn.setOrientation(LinearLayout.HORIZONTAL);
        lyBtn.setBackgroundColor(mBackColor);
        lyBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        lyBtn.addView(textBtn,lP_btn);
        LinearLayout.LayoutParams lP_1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_3 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_4 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);

        lP_1.weight = (float) 0.22;
        lP_2.weight = (float) 0.13;
        lP_3.weight = (float) 0.45;
        lP_4.weight = (float) 0.2;

        layout.addView(text1,lP_1);
        layout.addView(timeText,lP_2);
        layout.addView(nameText,lP_3);
        layout.addView(lyBtn,lP_4);
        return layout;
    }

    /**
     * 更新记录
     */
    private void updateRecord(tdxParam param){
        // Returns without change if called with no data or before the title row exists.
        if(param==null || timeText==null || nameText==null){
            return;
        }

        // Parameter 1 carries a JSON object string; when it is null the current text stays as it
        // is.
        String szInfo = param.getParamByNo(1);
        if(szInfo!=null){
            try {
                JSONObject obj = new JSONObject(szInfo);
                if(obj!=null){
                    // NoData defaults to 1, so a reply without that key is treated as having no
                    // record: the time is cleared and the placeholder goes into the name slot.
                    int nNoData = obj.optInt("NoData",1);
                    if(nNoData==1){
                        timeText.setText("");
                        nameText.setText("暂无异动记录");
                    }else{
                        int nTime = obj.optInt("Time", 0);
                        String szName = obj.optString("Name", "");

                        // Time is an integer in HHMM form: 935 gives nH 9 and nM 35, shown as
                        // 9:35, and 1405 gives 14:05. Minutes are zero-padded but hours are not,
                        // and a missing Time shows 0:00.
                        int nH = nTime/100;
                        int nM = nTime%100;

                        String szTime = nH +":"+String.format("%02d",nM);
                        timeText.setText(szTime);
                        nameText.setText(szName);
                    }
                }

            } catch (Exception e) {

            }
        }
    }

    @Override
    public  View GetAddView()
    {
        return mLayout;
    }

    @Override
    public int onNotify(int msgID, tdxParam param, int ctrlPtr) {
        // Only message 2 is handled here; every message, handled or not, also goes to the base
        // onNotify, whose result is returned.
        switch (msgID){
            case 2:
                updateRecord(param);
                break;
        }
        return super.onNotify(msgID, param, ctrlPtr);
    }

    public MarketMoveView(Context context) {
        super(context);
        // Colors come from the theme's getHqDpydjlColor group; the height value from
        // FontScaleManager is converted with toScaledPixel.
        mBackColor = ThemeManager.getInstance().getHqDpydjlColor("BackColor");
        timeColor = ThemeManager.getInstance().getHqDpydjlColor("DateColor");
        mTxtColor = ThemeManager.getInstance().getHqDpydjlColor("TxtColor");
        mNoteTxtColor = ThemeManager.getInstance().getHqDpydjlColor("NoteTxtColor");
        mHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getFontSizeByDomain("HQDPYDBAR", "Height"));
    }
}
