/*
 * Shows a titled list of records for one date, with a date picker in the title row and a list
 * rebuilt from JSON pushed back through onNotify. The constructor loads colors and font info and
 * sets the native control class name; InitControl then calls InitView, which builds the title row
 * and an empty list and requests date 0 with code 1. When onNotify gets message 2, onDataReceived
 * shows the answer date from parameter 0 and rebuilds the list from the JSON array in parameter 1.
 * Picking a date in the dialog shows it, re-requests with that date and tells the optional
 * DateChooseListener.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.FontScaleManager.FontInfo;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogView.WebDatePickerDialog;
import com.syvitix.javaControlV3.SignalView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoveRecordView extends NoFuncControlView {
    private LinearLayout mLayout;
    private LinearLayout listLayout;

    private TextView dateText;

    private int mBackColor;
    private int dateColor;
    private int mTxtColor;
    private int mHeadTxtColor;
    private int mNoteTxtColor;


    /**
     * Optional; told only when a picked date parses and is shown, which yields a positive value.
     */
    private DateChooseListener dateListener;

    /**
     * Font info read from the HQZDJSBAR font settings at construction.
     */
    private FontInfo fontConfig;

    public MoveRecordView(Context context) {
        super(context);

        InitColor();
        LoadXtFontAndEdgeSet();

        // Set in the constructor, so the class name is in place before InitControl runs.
        mszNativeCtrlClass = "UMobileDpydListV3";
    }

    private void InitColor(){
        mBackColor = ThemeManager.getInstance().getHqDpydjlColor("BackColor");
        dateColor = ThemeManager.getInstance().getHqDpydjlColor("DateColor");

        mTxtColor = ThemeManager.getInstance().getHqDpydjlColor("TxtColor");
        mHeadTxtColor = ThemeManager.getInstance().getHqDpydjlColor("HeadTxtColor");
        mNoteTxtColor = ThemeManager.getInstance().getHqDpydjlColor("NoteTxtColor");
    }

    /**
     * Protected and called from the constructor, so a subclass override runs before the subclass's
     * own fields are initialized.
     */
    protected void LoadXtFontAndEdgeSet() {
        fontConfig = FontScaleManager.getInstance().getHQZDJSBARFontInfo("Font");
    }


    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase) {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);

        InitView(ahandler,context);
        return 0;
    }

    public View InitView(Handler ahandler, Context context){
        mHandler = ahandler;

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // The title row is a fixed 50 scaled pixels tall; the list below wraps its content and
        // grows with the number of rows.
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(50));
        LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mLayout.addView(CreateTitleView(),LP_title);
        mLayout.addView(createListLayout(),LP_view);
        mLayout.setBackgroundColor(mBackColor);

        // The empty listener still makes the layout clickable, so taps on its background are
        // consumed here.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The first request uses date 0; the date then shown comes from the answer through
        // applyAnswerDate.
        int nDate = 0;
        requestDate(nDate);

        return mLayout;
    }

    private void requestDate(int nDate){
        tdxParam param = new tdxParam();
        int code = 1;
        // The date goes as text in slot 0 of the parameter, e.g. 512 becomes "512".
        param.setTdxParam(0,0,""+nDate);
        OnCtrlNotify(code,param);
    }

    private View CreateTitleView(){
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mBackColor);

        TextView text1 = new TextView(mContext);
        text1.setPadding(AppManager.getInstance().toScaledPixel(15),0,0,0);
        text1.setTextColor(mHeadTxtColor);
        text1.setText("异动记录");
        text1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        text1.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(38)));

        TextView textBtn  = new TextView(mContext);
        textBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("btn_set_date"));
        textBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        dateText = new TextView(mContext);
        dateText.setTextColor(dateColor);
        dateText.setPadding(AppManager.getInstance().toScaledPixel(10),0,0,0);
        dateText.setText("");
        dateText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        dateText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(29)));
        // Both the date text and the icon container open the same picker.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // The calendar icon is a square 16 scaled pixels on a side with no margin.
        int nBtnWidth = AppManager.getInstance().toScaledPixel(16);
        LinearLayout.LayoutParams lP_btn = new LinearLayout.LayoutParams (nBtnWidth,nBtnWidth);
        lP_btn.setMargins(0,0,0,0);
        LinearLayout lyBtn = new LinearLayout(mContext);
        lyBtn.setOrientation(LinearLayout.HORIZONTAL);
        lyBtn.setBackgroundColor(mBackColor);
        lyBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        lyBtn.addView(textBtn,lP_btn);

        lyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        LinearLayout.LayoutParams lP_1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_3 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);

        // Width shares of 0.6, 0.15 and 0.25 add to 1 across the label, the icon and the date
        // text.
        lP_1.weight = (float) 0.6;
        lP_2.weight = (float) 0.15;
        lP_3.weight = (float) 0.25;

        layout.addView(text1,lP_1);
        layout.addView(lyBtn,lP_2);
        layout.addView(dateText,lP_3);

        return layout;
    }

    private void showDatePicker(){
        // A new dialog is built on each tap; its chosen-date callback is the only path that
        // re-requests data by date.
        WebDatePickerDialog webDialog = new WebDatePickerDialog(mContext);
        webDialog.SetOnDialogDismissClickListener(new WebDatePickerDialog.OnDialogDismissListener() {
            @Override
            public void onDateChosen(String szChooseDate) {
                // applyChooseDate also writes the formatted date into dateText, so the title shows
                // the new date before the reply arrives; a result of 0 means the text did not
                // parse or could not be shown, and nothing is requested.
                int nChooseDate = applyChooseDate(szChooseDate);
                if(nChooseDate>0){
                    requestDate(nChooseDate);
                    if(dateListener != null){
                        dateListener.onDateSelected(nChooseDate);
                    }
                }
            }
        });
        webDialog.ShowDialog();
    }

    private View createListLayout(){
        listLayout = new LinearLayout(mContext);
        listLayout.setOrientation(LinearLayout.VERTICAL);

        return listLayout;
    }

    private void showMoveList(String szInfo){
        if(listLayout==null || szInfo==null){
            return;
        }

        // Every record row is 160 scaled pixels tall with 20 pixel side margins, and all rows
        // share the single LP_E object.
        int nMargins = AppManager.getInstance().toScaledPixel(20);
        LinearLayout.LayoutParams LP_E = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(160));
        LP_E.setMargins(nMargins,0,nMargins,0);

        // Old rows are cleared first, so each reply replaces the list rather than adding to it. If
        // the text then fails to parse, the list stays empty with no placeholder.
        listLayout.removeAllViews();

        try {
            JSONArray jsYdArr = new JSONArray(szInfo);
            if(jsYdArr!=null){

                // Walks from the last element to the first, so the array's final item is shown at
                // the top.
                for(int i=jsYdArr.length()-1; i>=0; i--){
                    SignalView ydElement = new SignalView(mContext);

                    // Each element is read as a string and parsed again as an object; a failure
                    // here jumps to the catch and stops the loop, leaving the rows added so far.
                    JSONObject obj = new JSONObject(jsYdArr.getString(i));
                    if(obj!=null){

                        ydElement.setData(obj);
                        listLayout.addView(ydElement,LP_E);
                    }
                }

                // An empty array shows the placeholder view instead of rows.
                if(jsYdArr.length()==0){
                    listLayout.removeAllViews();
                    listLayout.addView(createEmptyView());
                }
            }

        } catch (Exception e) {

        }

    }

    private View createEmptyView(){
        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackgroundColor(mBackColor);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView BtnNull = new TextView(mContext);
        BtnNull.setBackgroundDrawable(AppManager.getInstance().getDrawable("btn_no_data"));
        TextView nullDes = new TextView(mContext);
        nullDes.setTextColor(mNoteTxtColor);
        nullDes.setPadding(0,AppManager.getInstance().toScaledPixel(10),0,0);
        nullDes.setText("暂无异动记录");
        nullDes.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        nullDes.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(35)));
        //------add btn to layout----------------
        int nBtnWidth = AppManager.getInstance().toScaledPixel(65);
        // The image is 1.31 times as tall as it is wide: if 65 scales to 130 pixels, the height is
        // (int)170.3, i.e. 170.
        LinearLayout.LayoutParams lP_btn = new LinearLayout.LayoutParams (nBtnWidth,(int)(nBtnWidth*1.31));
        lP_btn.setMargins(0,0,0,0);

        LinearLayout lyBtn = new LinearLayout(mContext);
        lyBtn.setOrientation(LinearLayout.HORIZONTAL);
        lyBtn.setBackgroundColor(mBackColor);
        lyBtn.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        lyBtn.addView(BtnNull,lP_btn);
        // The image sits at the bottom of a 200 pixel cell, and the text starts at the top of the
        // 120 pixel cell below, so the two meet in the middle.
        LinearLayout.LayoutParams LP_T = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(200));
        LinearLayout.LayoutParams LP_B = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(120));

        layout.addView(lyBtn,LP_T);
        layout.addView(nullDes,LP_B);

        return layout;
    }

    private void onDataReceived(tdxParam param){
        if(param==null){
            return;
        }

        // Parameter 0 holds the answer JSON with the date under PD; parameter 1 holds the record
        // array.
        String szAns = param.getParamByNo(0);
        String szInfo = param.getParamByNo(1);

        // The date and the list are handled independently; a null parameter 1 leaves the current
        // list as it is while the date is still updated.
        applyAnswerDate(szAns);
        showMoveList(szInfo);
    }

    private void applyAnswerDate(String szAns){
        if(szAns!=null){
            try {
                JSONObject obj = new JSONObject(szAns);
                String szDate = obj.optString("PD", "");

                // The return value is not used here; a missing PD gives an empty string, which
                // fails the length check and leaves dateText unchanged.
                applyChooseDate(szDate);
            } catch (Exception e) {

            }
        }
    }

    // Returns the parsed date, or 0 if it could not be parsed or shown
    private int applyChooseDate(String szChoose){
        // Needs at least three characters, and parseInt rejects non-digits, which the catch turns
        // into 0. The number splits as YYYYMMDD: year is n/10000, month n%10000/100 and day n%100,
        // so "512" shows as 0000-05-12 and returns 512.
        if(szChoose!=null && szChoose.length()>=3) {
            try {
                int nDate = Integer.parseInt(szChoose);
                int nY = nDate / 10000;
                int nM = nDate % 10000 / 100;
                int nD = nDate % 100;

                String szDate = String.format("%04d", nY) + "-" + String.format("%02d", nM) + "-" + String.format("%02d", nD);
                if(dateText!=null){
                    dateText.setText(szDate);
                    return nDate;
                }

            } catch (Exception e) {
            }
        }

        return 0;
    }

    @Override
    public  View GetAddView()
    {
        // Returns null until InitControl has run InitView.
        return mLayout;
    }

    @Override
    public int onNotify(int msgID, tdxParam param, int ctrlPtr)
    {
        // Only message 2 is handled; every message still goes to the base onNotify, whose result
        // is returned.
        switch (msgID)
        {
            case 2:
                onDataReceived(param);
                break;
        }
        return super.onNotify(msgID, param, ctrlPtr);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setDateListener(DateChooseListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * Receives the picked date as the same integer that was sent with the new request.
     */
    public interface DateChooseListener{
        public void onDateSelected(int nChooseDate);
    }
}
