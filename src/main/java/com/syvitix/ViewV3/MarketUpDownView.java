/*
 * Shows a thin two-color bar above two labels that give an up count and a down count, with the bar
 * split in proportion to those counts. InitControl calls InitView, which builds the bar row and
 * the label row in CreateZdView and sends request code 1 through OnCtrlNotify. When onNotify gets
 * message 2, SetAnsHqData reads N and A from the JSON in parameter 1, writes them into the labels,
 * changes the weights of the two bar segments in place and asks the bar row to lay out again. The
 * segments' LayoutParams are kept as fields so that update can reach them.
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
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONObject;

public class MarketUpDownView extends NoFuncControlView {
    private LinearLayout mLayout;
    /**
     * Bar row, kept so requestLayout can be called on it after the segment weights change.
     */
    private LinearLayout mBarLayout;
    private TextView mTextZ1;
    private TextView mTextD1;
    private int mHeight;
    private int mColorUp;
    private int mColorDown;

    /**
     * LayoutParams of the up and down bar segments; SetAnsHqData edits their weight fields
     * directly, which does not re-measure by itself, hence the requestLayout there.
     */
    private LinearLayout.LayoutParams upBarParams;
    private LinearLayout.LayoutParams downBarParams;

    private int mBackColor;

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase) {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);

        InitView(ahandler,context);
        return 0;
    }

    private View InitView(Handler ahandler, Context context){
        mHandler = ahandler;

        mLayout = new LinearLayout(context);
        // Full width, with a height taken from the HQZDJSBAR domain in the constructor.
        LinearLayout.LayoutParams LP_view = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);

        mLayout.addView(CreateZdView(),LP_view);
        mLayout.setBackgroundColor(mBackColor);

        // Sent after CreateZdView has set the label, bar and params fields that SetAnsHqData
        // writes.
        requestMarketData();
        return mLayout;
    }

    private void requestMarketData(){
        tdxParam param = new tdxParam();
        int code = 1;
        OnCtrlNotify(code,param);
    }

    private View CreateZdView(){
        LinearLayout zDlayout = new LinearLayout(mContext);
        zDlayout.setOrientation(LinearLayout.VERTICAL);
        zDlayout.setBackgroundColor(mBackColor);

        // The bar row is 3 scaled pixels tall (lP_T), while the label row below fills the
        // remaining height.
        LinearLayout tLayout = new LinearLayout(mContext);//for bar
        tLayout.setOrientation(LinearLayout.HORIZONTAL);
        tLayout.setBackgroundColor(mBackColor);
        mBarLayout = tLayout;

        LinearLayout bLayout = new LinearLayout(mContext);//for txt
        bLayout.setOrientation(LinearLayout.HORIZONTAL);
        bLayout.setBackgroundColor(mBackColor);

        mTextZ1 = new TextView(mContext);
        mTextZ1.setTextColor(mColorUp);
        mTextZ1.setText("沪深上涨");
        mTextZ1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mTextZ1.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(27)));

        TextView textZBar = new TextView(mContext);
        textZBar.setBackgroundColor(mColorUp);
        textZBar.setTextColor(mColorUp);
        textZBar.setText("");
        textZBar.setGravity(Gravity.CENTER);
        textZBar.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(27)));

        TextView textDBar = new TextView(mContext);
        textDBar.setBackgroundColor(mColorDown);
        textDBar.setTextColor(mColorDown);
        textDBar.setText("");
        textDBar.setGravity(Gravity.CENTER);
        textDBar.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(27)));
        mTextD1 = new TextView(mContext);
        mTextD1.setTextColor(mColorDown);
        mTextD1.setText("沪深下跌");
        mTextD1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mTextD1.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(27)));
        int nTopHeight = AppManager.getInstance().toScaledPixel(3);
        int nZdBarHeight = nTopHeight;
        // One LayoutParams object serves both labels, so they share weight 0.5 and 15 pixel
        // margins on both sides; editing it later would change both.
        LinearLayout.LayoutParams lP_LR = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lP_T = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nTopHeight);
        LinearLayout.LayoutParams lP_B = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Both segments start at weight 0.5, so before data arrives the bar is split evenly; the
        // up segment keeps a 15 pixel left margin and the down segment a 15 pixel right one,
        // matching the outer margins of the labels.
        upBarParams = new LinearLayout.LayoutParams(0, nZdBarHeight);
        downBarParams = new LinearLayout.LayoutParams(0, nZdBarHeight);
        lP_LR.setMargins(AppManager.getInstance().toScaledPixel(15),0,AppManager.getInstance().toScaledPixel(15),0);

        upBarParams.setMargins(AppManager.getInstance().toScaledPixel(15),0,0,0);
        downBarParams.setMargins(0,0,AppManager.getInstance().toScaledPixel(15),0);

        lP_LR.weight = (float) 0.5;
        upBarParams.weight = (float) 0.5;
        downBarParams.weight = (float) 0.5;

        // Added up first, then down, so up fills the left and down the right.
        tLayout.addView(textZBar,upBarParams);
        tLayout.addView(textDBar,downBarParams);

        bLayout.addView(mTextZ1,lP_LR);
        bLayout.addView(mTextD1,lP_LR);

        zDlayout.addView(tLayout,lP_T);
        zDlayout.addView(bLayout,lP_B);
        return zDlayout;
    }

    private void SetAnsHqData(tdxParam param){
        // Counts start at 0, so a parse failure still updates the labels, showing zeros.
        int nSZNum = 0;
        int nXDNum = 0;

        if(param == null)
            return;
        String hqInfo = param.getParamByNo(1);
        if(hqInfo != null){
            try {
                JSONObject obj = new JSONObject(hqInfo);
                // N feeds the up count and A the down count; missing keys give 0.
                nSZNum = obj.optInt("N",0);
                nXDNum = obj.optInt("A",0);
            } catch (Exception e) {

            }

            if(mTextZ1!=null){
                mTextZ1.setText("沪深上涨  "+nSZNum+"只");
            }

            if(mTextD1!=null){
                mTextD1.setText(nXDNum+"只  沪深下跌");
            }

            if(upBarParams!=null){
                // Each weight is that side's share of the total scaled to 0.5, so only the ratio
                // matters: N 300 and A 100 give 0.375 and 0.125, a 3:1 split. The cast binds to
                // nSZNum before the division, so this is float division; with both counts 0 it
                // yields NaN.
                upBarParams.weight = (float) nSZNum/(nSZNum+nXDNum)*(float)0.5;
            }

            if(downBarParams!=null){
                downBarParams.weight = (float) nXDNum/(nSZNum+nXDNum)*(float)0.5;
            }

            // When neither count is positive, including the 0/0 case, both weights go back to 0.5
            // for an even split.
            if(nSZNum<=0 && nXDNum<=0){
                downBarParams.weight = (float)0.5;
                upBarParams.weight = (float)0.5;
            }

            if(mBarLayout!=null){
                // Needed because the weights were changed on existing LayoutParams objects.
                mBarLayout.requestLayout();
            }
        }
    }

    @Override
    public  View GetAddView()
    {
        // Returns null until InitControl has run InitView.
        return mLayout;
    }

    @Override
    public int onNotify(int msgID, tdxParam param, int ctrlPtr) {
        // Only message 2 is handled; all messages are still passed to the base onNotify and its
        // result returned.
        switch (msgID){
            case 2:
                SetAnsHqData(param);
                break;
        }
        return super.onNotify(msgID, param, ctrlPtr);
    }

    public MarketUpDownView(Context context) {
        super(context);
        // Up, down and background colors come from the theme's getHqDpydldColor group.
        mColorUp = ThemeManager.getInstance().getHqDpydldColor("Up");
        mColorDown = ThemeManager.getInstance().getHqDpydldColor("Down");
        mBackColor = ThemeManager.getInstance().getHqDpydldColor("BackColor");
        mHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getFontSizeByDomain("HQZDJSBAR", "Height"));
    }
}
