/*
 * Draws a five-row market depth table with a summary row above it. Buy volumes sit in the left
 * column, fixed band labels in the middle and sell volumes on the right, and horizontal bars are
 * scaled to the largest volume. SetZqInfo stores the security identifiers and sends notification
 * 1. When onNotify receives message 2, parseParam replaces the close price and the JSON depth
 * array, and the view invalidates. onLayout records the size and positions every text cell, onDraw
 * fills and draws those cells from the current data, and setCounts separately supplies the up,
 * down, flat and total numbers for the summary row.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.AlignedTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuySellView extends baseContrlView {
    /**
     * Set from parameter 0 of message 2, and falls back to 0 when that text does not parse as a
     * number.
     */
    private double closePrice = 0;
    /**
     * Middle-column labels, listed top row first; row i shows levelLabels[i] while its volumes
     * come from depth element 4 - i.
     */
    private String[] levelLabels = {"涨停  跌停", "(  > 7)%", "(5 - 7)%", "(3 - 5)%", "(0 - 3)%"};
    private int upCount = 0;
    private int downCount = 0;
    /**
     * Derived in setCounts as total minus up minus down; nothing clamps it, so up plus down larger
     * than total gives a negative count.
     */
    private int flatCount = 0;
    private int totalCount = 0;
    private float titleRatio = 0.185f; // 顶部汇总栏占高度的18.5%
    /**
     * Fractions of the width: [0]-[1] is left text, [1]-[2] the buy-bar area, [2]-[3] the labels,
     * [3]-[4] the sell-bar area, [4]-[5] right text; at width 1000 these are 45-150, 150-400,
     * 400-600, 600-850 and 850-955.
     */
    private float[] columnRatios = {0.045f, 0.150f, 0.400f, 0.600f, 0.850f, 0.955f}; // 6条竖线的比例位置
    private String mszCode = "";
    private String mszName = "";
    private int mSetcode = 0;
    /**
     * Each element is parsed as a JSON object with Sellv and Buyv; at least five elements are
     * needed, because a missing index throws JSONException and that row is left blank.
     */
    private JSONArray depthArray = null;

    /**
     * Local rectangle (0, 0, width, height), reset in onLayout and read by layout and every draw
     * step.
     */
    private Rect bounds = null;


    /**
     * Five cells per column, created in createTexts, positioned in layoutCells and given text and
     * colour on each draw.
     */
    private ArrayList<AlignedTextView> leftTexts, rightTexts, midTexts;
    /**
     * Eight cells; even indices hold the summary names and odd indices their values.
     */
    private ArrayList<AlignedTextView> titleTexts;

    public BuySellView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mszNativeCtrlClass = "UMobileXxpkV2";

        depthArray = new JSONArray();
        bounds = new Rect();
        createTexts(context);
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase) {
        return super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        super.onCtrlActivity(nActivityFlag);
        if (nActivityFlag > 0) {
            if (mbFirstActivityFlag) {
                mbFirstActivityFlag = false;
            }
        } else {
            mbFirstActivityFlag = true;
        }

    }

    //发送通知码查询代码信息
    public void SetZqInfo(int setcode, String code, String name) {
        this.mSetcode = setcode;
        this.mszCode = (code == null) ? "" : code;
        this.mszName = (name == null) ? "" : name;

        requestQuote();
    }

    public void requestQuote() {
        if (mszCode != null) {
            // Parameter 0 carries the setcode as text and parameters 1 and 2 carry the code and
            // name; the reply data is handled in onNotify under message 2.
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, "" + this.mSetcode);
            param.setTdxParam(1, 3, this.mszCode);
            param.setTdxParam(2, 3, this.mszName);
            OnCtrlNotify(1, param);
        }
    }

    //接收周边发送的信息
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // Only message 2 reparses and repaints, but every message, 2 included, is also passed to
        // the base class, whose result is returned.
        switch (nMsgID) {
            case 2:  //通知界面刷新
                parseParam(param);
                //刷新界面
                this.invalidate();
                break;
            default:
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    //解析信息值
    public void parseParam(tdxParam param) {
        // Parameter 0 is the close price text and parameter 1 the depth array as JSON text.
        String szClose=param.getParamByNo(0);
        String szJsonParam=param.getParamByNo(1);
        try {
            depthArray = new JSONArray(szJsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON leaves an empty array, so the rows draw blank and no bars appear.
            depthArray = new JSONArray();
        }
        try {
            closePrice=Double.parseDouble(szClose);
        } catch (Exception e) {
            e.printStackTrace();
            closePrice = 0;
        }
    }

    /**
     * For example up 30, down 20 and total 60 give flat 10; this does not invalidate, so new
     * counts show on the next draw.
     */
    public void setCounts(int nUp, int nDown, int nTotal) {
        this.upCount = nUp;
        this.downCount = nDown;
        this.flatCount = nTotal - nUp - nDown;
        this.totalCount = nTotal;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored in local coordinates because drawing happens relative to the view, and
        // layoutCells needs the final size before it can place cells.
        bounds.set(0, 0, right - left, bottom - top);

        layoutCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawContent(canvas);
    }

    private void createTexts(Context context){
        leftTexts = new ArrayList<>();
        midTexts = new ArrayList<>();
        rightTexts = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            AlignedTextView lDrawText = new AlignedTextView(context);
            lDrawText.setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));

            AlignedTextView MDrawText = new AlignedTextView(context);
            MDrawText.setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));

            AlignedTextView rDrawText = new AlignedTextView(context);
            rDrawText.setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));

            lDrawText.setTextAlign(257);
            MDrawText.setTextAlign(4352);
            rDrawText.setTextAlign(272);

            leftTexts.add(lDrawText);
            midTexts.add(MDrawText);
            rightTexts.add(rDrawText);
        }

        titleTexts=new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            AlignedTextView TDrawText = new AlignedTextView(context);
            TDrawText.setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));
            TDrawText.setTextAlign(257);
            titleTexts.add(TDrawText);
        }
    }



    /**
     * With height 400, the title band is 74 px and each row is (400 - 74) / 5 = 65 px, so row i
     * spans y 74 + 65i to 74 + 65(i + 1), leaving 1 px unused at the bottom.
     */
    private void layoutCells() {
        if(bounds==null)return;

        int nWidth = bounds.right - bounds.left;
        int nHeight = bounds.bottom - bounds.top;
        int nTitle = (int) (titleRatio * nHeight);
        int nCell = (nHeight - nTitle) / 5;
        int nYstart = bounds.top + nTitle; // 从分隔横线下开始计算
        //中间线
        int i = (int) (nWidth * 0.500f);

        int nXL0 = (bounds.left + (int) (columnRatios[0] * nWidth));
        int nXL1 = (bounds.left + (int) (columnRatios[1] * nWidth));
        int nXM0 = (bounds.left + (int) (columnRatios[2] * nWidth));
        int nXM1 = (bounds.left + (int) (columnRatios[3] * nWidth));
        int nXR0 = (bounds.left + (int) (columnRatios[4] * nWidth));
        int nXR1 = (bounds.left + (int) (columnRatios[5] * nWidth));
        int i1;

        for (i1 = 0; i1 < 5; i1++) {
            Rect lRect = new Rect(nXL0, i1 * nCell + nYstart, nXL1, (i1 + 1) * nCell + nYstart);
            AlignedTextView lDrawText = leftTexts.get(i1);
            lDrawText.setRect(lRect);

            Rect MRect = new Rect(nXM0, i1 * nCell + nYstart, nXM1, (i1 + 1) * nCell + nYstart);
            AlignedTextView MDrawText = midTexts.get(i1);
            MDrawText.setRect(MRect);

            Rect rRect = new Rect(nXR0, i1 * nCell + nYstart, nXR1, (i1 + 1) * nCell + nYstart);
            AlignedTextView rDrawText = rightTexts.get(i1);
            rDrawText.setRect(rRect);
        }



        // The summary width minus both side margins is split into four slots; at width 1000 each
        // slot is (1000 - 90) / 4 = 227 px.
        int nTopCW = (nWidth-(int) (columnRatios[0] * nWidth)*2)/4;

        for (i1 = 0 ; i1<4; i1 ++)
        {
            int nTLX0 = bounds.left + (int) (columnRatios[0] * nWidth)+i1*nTopCW;
            // The label takes 40% of the slot and the value the next 40%, leaving a 20% gap; slot
            // 0 gives the label 45-135 and the value 135-225, and slot 1 starts at 272.
            int nTLX1 = nTLX0+(int)(0.4*nTopCW);

            Rect ARect=new Rect(nTLX0,bounds.top,nTLX1,bounds.top+nTitle );
            AlignedTextView TDrawText=titleTexts.get(i1*2);
            TDrawText.setRect(ARect);

            nTLX0 = nTLX1;
            nTLX1 = nTLX0+(int)(0.4*nTopCW);
            Rect BRect=new Rect(nTLX0,bounds.top,nTLX1,bounds.top+nTitle );
            AlignedTextView BDrawText=titleTexts.get(i1*2+1);
            BDrawText.setRect(BRect);
        }

    }

    // 绘制整个控件内容
    private void drawContent(Canvas canvas) {
        if(bounds!=null) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);

            // The background covers the whole view first, so text, bars and summary drawn
            // afterwards sit on top of it.
            paint.setColor(ThemeManager.getInstance().getDpjlColor("BackColor"));

            canvas.drawRect(bounds, paint);


            // 绘制5行数据
            for (int i = 0; i < 5; i++) {
                String szSellv="";//卖量
                String szBuyv="";//买量
                // With no depth data both strings stay empty; a malformed or missing element also
                // keeps the empty defaults, because the exception is caught after they are set.
                if (depthArray == null || depthArray.length()==0) {

                }else
                {
                    try {
                        // Reversed index: element 4 fills the top row and element 0 the bottom
                        // row; volumes are shown as the raw strings from the JSON.
                        JSONObject jsInfo = new JSONObject(depthArray.getString(4 - i));
                        szSellv=jsInfo.optString("Sellv","");
                        szBuyv=jsInfo.optString("Buyv","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AlignedTextView LDrawText=leftTexts.get(i);
                LDrawText.setTextColor(ThemeManager.getInstance().getDpjlColor("Up"));
                LDrawText.setText(szBuyv);
                LDrawText.onDraw(canvas);

                AlignedTextView MDrawText=midTexts.get(i);
                MDrawText.setTextColor(ThemeManager.getInstance().getDpjlColor("txtColor1"));
                MDrawText.setText(levelLabels[i]);
                MDrawText.onDraw(canvas);

                AlignedTextView RDrawText=rightTexts.get(i);
                RDrawText.setTextColor(ThemeManager.getInstance().getDpjlColor("Down"));
                RDrawText.setText(szSellv);
                RDrawText.onDraw(canvas);
            }


            // 根据买卖量绘制横向柱状图
            drawDepthBars(canvas);

            // 绘制顶部汇总
            drawSummary(canvas);
        }

    }

    /**
     * A first pass collects the volumes and their maximum, and a second pass scales each bar
     * against it. With an empty array or all-zero volumes, nMax stays 0 and no bars are drawn.
     */
    private void drawDepthBars(Canvas canvas) {
        if(bounds!=null) {

            int nMax = 0;
            int nSvArr[] = new int[5];
            int nBvArr[] = new int[5];
            //获取各档买卖量及其最大值
            for (int i = 0; i < 5; i++) {
                if (depthArray == null || depthArray.length()==0) {
                } else
                {
                    try {
                        JSONObject jsInfo = new JSONObject(depthArray.getString(4 - i));
                        // Non-numeric or absent values read as 0 and do not raise the maximum.
                        int nSellv = jsInfo.optInt("Sellv", 0);
                        int nBuyv = jsInfo.optInt("Buyv", 0);
                        nMax = MarketUtil.MAX(nMax, MarketUtil.MAX(nSellv, nBuyv));
                        nSvArr[i] = nSellv;
                        nBvArr[i] = nBuyv;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (nMax > 0) {
                Rect rcTemp = new Rect();
                int nWidth = bounds.right - bounds.left;
                int nHeight = bounds.bottom - bounds.top;
                int nRcWidth = (int) (nWidth * (columnRatios[2] - columnRatios[1]));
                int nTitle = (int) (titleRatio * nHeight);
                int nCell = (nHeight - nTitle) / 5;
                int nYstart = bounds.top + nTitle; // 从分隔横线下开始计算
                // Trims 23.5% of the row height from the top and the bottom; a 65 px row gets an
                // offset of 15 and a bar 35 px tall.
                int nOffset = (int) (nCell * 0.235);
                int nVLen = 0;
                int nBase = AppManager.getInstance().toScaledPixel(1f);
                for (int i = 0; i < 5; i++) {

                    // Length is the volume's share of the maximum times the bar area; with max
                    // 2000, area 250 and buy 500, the bar is 62 px. At least one scaled pixel is
                    // drawn, so zero-volume rows still show a sliver.
                    nVLen = MarketUtil.MAX(nBase, (int) (nBvArr[i] * 1.0f / nMax * nRcWidth));
                    rcTemp.top = i*nCell + nYstart + nOffset;
                    rcTemp.bottom = (i + 1) * nCell + nYstart - nOffset;
                    // Buy bars are right-aligned against the label column and grow leftward, so
                    // they never exceed the area starting at columnRatios[1].
                    rcTemp.left = bounds.left + (int) (nWidth * (columnRatios[1])) + nRcWidth - nVLen;
                    rcTemp.right = bounds.left + (int) (nWidth * (columnRatios[2]));
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setAlpha(255);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(1);
                    paint.setColor(ThemeManager.getInstance().getDpjlColor("Up"));
                    canvas.drawRect(rcTemp, paint);

                    nVLen = MarketUtil.MAX(nBase, (int) (nSvArr[i] * 1.0f / nMax * nRcWidth));
                    // Sell bars start at the right edge of the label column and grow rightward,
                    // reaching columnRatios[4] at most.
                    rcTemp.left = bounds.left + (int) (nWidth * (columnRatios[3]));
                    rcTemp.right = rcTemp.left + nVLen;
                    paint.setColor(ThemeManager.getInstance().getDpjlColor("Down"));
                    canvas.drawRect(rcTemp, paint);
                }
            }
        }
    }

    // 绘制顶部汇总信息
    private void drawSummary(Canvas canvas) {

        if(bounds!=null) {

            // The four pairs map to titleTexts indices 2i and 2i + 1, in the order set up by
            // layoutCells.
            String[] szNameArr = {"上涨", "下跌", "平停", "总数"};
            int[] nValueArr = {upCount, downCount, flatCount, totalCount};

            int i = 0;
            for (i = 0; i < 4; i++) {
                AlignedTextView LDrawText = titleTexts.get(i*2);
                LDrawText.setTextColor(ThemeManager.getInstance().getDpjlColor("txtColor1"));
                LDrawText.setText(szNameArr[i]);
                LDrawText.onDraw(canvas);

                AlignedTextView RDrawText = titleTexts.get(i*2+1);
                // Up and down values use the Up and Down theme colours, and flat and total use
                // Level.
                if(i==0)
                    RDrawText.setTextColor(ThemeManager.getInstance().getDpjlColor("Up"));
                else
                if(i==1)
                    RDrawText.setTextColor(ThemeManager.getInstance().getDpjlColor("Down"));
                else
                    RDrawText.setTextColor(ThemeManager.getInstance().getDpjlColor("Level"));

                // Only the total's value cell gets the right column's alignment code; the other
                // value cells keep the code set in createTexts.
                if(i == 3)
                    RDrawText.setTextAlign(272);

                RDrawText.setText(""+nValueArr[i]);
                RDrawText.onDraw(canvas);

            }
        }
    }
}
