/*
 * Draws a market-depth panel with up to ten sell levels in the upper half and the matching buy
 * levels in the lower half; each row shows a label, a price and a volume. SetZqInfo or
 * requestQuote sends message 1 to the native control. The reply comes back through onNotify as
 * message 2, and updateData stores the previous close and the level array before a redraw is
 * requested. onDraw works out the row height, then drawFrame paints the background, the dividers
 * and the pressed row before drawRows lays out the texts. Touches set the highlighted row, and a
 * single tap maps the row back to a level and reports its price and side to the trade listener.
 * The first activation defers a clear and a re-request until the next draw.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ViewFactory.OnCloseListener;
import com.syvitix.AndroidCore.ViewFactory.OnResultListener;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.AlignedTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XxpkView extends NoFuncControlView {

    /**
     * Each level has COL_NUM text cells per side, and initCells and drawRows both index a cell as
     * COL_NUM * level + column, so the cell lists and this count must stay in step.
     */
    public int COL_NUM = 3;                                                 // 每行列数（标签、价格、数量）
    /**
     * setBspNum only accepts values from 1 to 10. That upper bound matches the ten cells per
     * column created in initCells and the ten default labels.
     */
    public int bspNum = 5;                                                  // 显示买卖档位
    public double closePrice = 0;                                              // 昨收价
    public String buyLabels[] = { "买一", "买二", "买三", "买四", "买五",
            "买六", "买七", "买八", "买九", "买十" };// 买卖用标签
    public String sellLabels[] = { "卖一", "卖二", "卖三", "卖四", "卖五",
            "卖六", "卖七", "卖八", "卖九", "卖十" };
    /**
     * Once setLabels succeeds, this stays true and updateLabels no longer replaces the labels from
     * native data.
     */
    private boolean labelsSet = false;                                        // 是否主动设置了标签文字
    private Rect bounds;
    private ArrayList<AlignedTextView> sellTexts;                             // 卖档文字
    private ArrayList<AlignedTextView> buyTexts;                              // 买档文字

    /**
     * These are the fractional x boundaries of the three columns, read as pairs. With a width of
     * 500 the label column spans 0-120, the price column 120-310 and the volume column 310-500.
     */
    private double columnWeights[] = { 0, 0.24, 0.62, 1.0 };

    /**
     * This is only computed in onDraw, so it is zero until the first draw, and rowAt returns -1
     * for touches before that.
     */
    private double rowHeight;

    private String mszCode = "";                                             // 当前代码
    private String mszName = "";                                           // 当前名称
    private int mSetcode = 0;                                               // 本地市场号
    /**
     * Entry i describes level i on both sides and is read for the keys Sellp, Sellv, Buyp and
     * Buyv. It is replaced, never appended to.
     */
    private JSONArray quoteData = null;                                      // 档位行情数据
    private OnResultListener tradeListener = null;                           // 交易监听
    private OnCloseListener refreshListener;                                  // 刷新监听

    private float dividerWidth = 1f;                                          // 分割线宽度
    /**
     * Set by OnDown and reset to -1 by OnTouchUp. drawFrame fills this row before the texts are
     * drawn, so the text stays on top of the highlight.
     */
    private int pressedRow = -1;                                            // 被按下的行，-1表示无

    /**
     * Set on the first activation and consumed by the next onDraw, which clears the old quote and
     * requests a new one.
     */
    private boolean needsRefresh = false;                                     // 激活后首次绘制时清空并重新请求数据

    private boolean singleRow = false;                                          // 仅显示第一档
    private boolean compactText = false;                                    // 10档时是否缩小字体
    private boolean showBottomLine = true;                                  //是否显示底部的线


    // ---------------------------------------------------------
    // 构造函数
    public XxpkView(Context context) {
        super(context);
        init(context);
    }

    // ---------------------------------------------------------
    // 构造函数
    public XxpkView(Context context, int nBspNum) {
        // The level count is set before init so that it is in place before any drawing. A value
        // outside 1..10 leaves the default of 5.
        super(context);
        setBspNum(nBspNum);
        init(context);
    }

    private void init(Context context) {
        // This names the native control class that the base class talks to through OnCtrlNotify
        // and onNotify.
        mszNativeCtrlClass = "UMobileXxpkV2";
        quoteData = new JSONArray();
        bounds = new Rect();
        initCells(context);
    }

    /**
     * Takes effect only while bspNum is 10, where drawRows then uses the smaller font size.
     */
    public void setCompactText(boolean bViewHP) {
        compactText = bViewHP;
    }

    public void setBspNum(int nBspNum) {                                    // 设置档位数
        if (1 <= nBspNum && 10 >= nBspNum) {
            bspNum = nBspNum;
        }

    }


    public void setSingleRow(boolean bFlag) {
        singleRow = bFlag;
    }

    public void setLabels(String[] buyArr, String[] sellArr) {              // 设置买卖标签
        // Both arrays must be non-empty, otherwise the call is ignored. drawRows indexes them from
        // 0 to bspNum - 1.
        if (buyArr != null && buyArr.length > 0 && sellArr != null && sellArr.length > 0) {
            buyLabels = buyArr;
            sellLabels = sellArr;
            labelsSet = true;
            invalidate();
        }
    }


    public void setColumnWidths(float fBl1, float fBl2) {

        // Each width must be between 0 and 0.5, which keeps the price column's right edge at or
        // below 1.0. For example, (0.24, 0.38) rebuilds the default boundaries 0, 0.24, 0.62 and
        // 1.0.
        if (fBl1 < 0 || 0.5 < fBl1 || fBl2 < 0 || 0.5 < fBl2)                  // 单项小于0或大于0.5时不起作用
            return;

        columnWeights[0] = 0;
        columnWeights[1] = fBl1;
        columnWeights[2] = fBl1 + fBl2;
        columnWeights[3] = 1.0;
        invalidate();
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
                           Context context, UIViewBase aViewBase) {
        return super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        super.onCtrlActivity(nActivityFlag);
        // A positive flag means the control is active. Only the first activation after a
        // deactivation arms needsRefresh, and deactivating re-arms mbFirstActivityFlag for the
        // next time.
        if (0 < nActivityFlag) {
            if (mbFirstActivityFlag) {
                mbFirstActivityFlag = false;
                needsRefresh = true;
            }
        } else {
            mbFirstActivityFlag = true;
            needsRefresh = false;
        }
    }

    public void SetZqInfo(int setcode, String code, String name) {
        mSetcode = setcode;
        mszCode = (code != null) ? code : "";
        mszName = (name != null) ? name : "";
        requestQuote();
    }

    public void requestQuote() {
        if (mszCode != null) {
            tdxParam param = new tdxParam();
            // Message 1 carries the market number as text in slot 0, the code in slot 1 and the
            // name in slot 2. The native side answers through onNotify with message 2.
            param.setTdxParam(0, 0, mSetcode + "");
            param.setTdxParam(1, 3, mszCode);
            param.setTdxParam(2, 3, mszName);
            OnCtrlNotify(1, param);
        }
    }

    public void Refresh() {
        if (mszCode != null) {
            tdxParam param = new tdxParam();
            // Message 3 sends an empty parameter, so the native side refreshes the security that
            // was last set through SetZqInfo.
            OnCtrlNotify(3, param);
        }
    }

    // ---------------------------------------------------------
    /**
     * 清除行情数据并重绘
     * **/
    public void clearData() {
        // Resetting the previous close to 0 makes colorFor treat any later positive price as above
        // it until new data arrives.
        closePrice = 0;
        quoteData = new JSONArray();
        invalidate();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {

            // Message 2 is the quote reply. After the data is stored and a redraw is requested,
            // refreshListener is told through its onClose callback.
            case 2:
                updateData(param);
                invalidate();
                if (null != refreshListener) {
                    refreshListener.onClose();
                }
                break;
            // Message 4 carries a specType and may switch the level labels. The change appears on
            // the next redraw.
            case 4:
                updateLabels(param);
                break;
            default:
                break;
        }
        // Every message is also passed to the base class, whatever case handled it here.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    public void updateData(tdxParam param) {
        // Slot 0 is the previous close and slot 1 is the level array as JSON text, matching what
        // drawRows and dispatchTap read.
        String szClose = param.getParamByNo(0);                             // 昨收
        String szJsonParam = param.getParamByNo(1);
        try {
            // If the JSON fails to parse, the view falls back to an empty array, so it shows
            // labels only and taps are ignored.
            quoteData = new JSONArray(szJsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
            quoteData = new JSONArray();
        }
        try {
            // An unparseable close becomes 0, which colors every positive price as rising.
            closePrice = Double.parseDouble(szClose);                       // 转double
        } catch (Exception e) {
            e.printStackTrace();
            closePrice = 0;
        }
    }


    /**
     * 更新买卖标签
     *
     * @param param specType为5或6时使用另一组标签
     ***/
    private void updateLabels(tdxParam param) {

        // Labels set through setLabels take priority, so native data never overrides them.
        if (!labelsSet) {
            // 外部没有主动设置标签时
            String szJsParam;
            int nSpecType = 0;
            szJsParam = param.getParamByNo(1);

            try {

                JSONObject json = new JSONObject(szJsParam);

                // If slot 1 is not a JSON object, nSpecType stays 0 and the standard buy and sell
                // labels are restored.
                nSpecType = json.optInt("specType", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Spec types 5 and 6 use the same five alternate labels on both sides. Levels six to
            // ten then get empty labels.
            if (nSpecType == 5 || nSpecType == 6) {
                String buyArr[] = new String[]{"参考", "未匹", "最优", "最优", "最优", "", "", "", "", ""};
                String buySellArr[] = new String[]{"参考", "未匹", "最优", "最优", "最优", "", "", "", "", ""};
                buyLabels = buyArr;
                sellLabels = buySellArr;


            } else {
                String buyArr[] = { "买一", "买二", "买三", "买四", "买五",
                        "买六", "买七", "买八", "买九", "买十" };// 买卖用标签
                String sellArr[] = { "卖一", "卖二", "卖三", "卖四", "卖五",
                        "卖六", "卖七", "卖八", "卖九", "卖十" };
                buyLabels = buyArr;
                sellLabels = sellArr;
            }


        }

    }


    @Override
    public void OnDown(MotionEvent event) {
        super.OnDown(event);
        // The row is taken from the touch height so that drawFrame can fill it.
        pressedRow = rowAt(event);
        invalidate();
    }

    @Override
    public void OnTouchUp(MotionEvent event) {
        super.OnTouchUp(event);
        pressedRow = -1;
        invalidate();
    }

    @Override
    public void OnSingleTap(MotionEvent event) {
        super.OnSingleTap(event);

        // The base class handles the tap first, then the tapped level may be reported to the trade
        // listener.
        dispatchTap(event);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are kept in the view's own coordinates, so top and left are always 0 and rows are
        // measured from the top edge.
        bounds.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds != null) {
            // Both halves share the height equally, one row per level per side. A 400 px view with
            // 5 levels gives rows 40 px high.
            rowHeight = (bounds.bottom - bounds.top) / (2.0 * bspNum);      // 每档行高
            drawFrame(canvas);
            // The refresh runs after the frame has been drawn. clearData calls invalidate, so one
            // more draw follows with empty values until the reply arrives.
            if (needsRefresh) {
                needsRefresh = false;
                clearData();
                requestQuote();
            }
        }

    }

    private int rowAt(MotionEvent event) {
        // A row height below 1 means the view has not been drawn yet or is too small, so no row is
        // chosen.
        if (bounds != null && !(rowHeight < 1)) {
            // The result is not clamped: with rows 40 px high a touch at y = 130 gives row 3. Rows
            // 0 to bspNum - 1 are the sell side, with the highest level at the top.
            int row = (int) ((event.getY() - bounds.top) / rowHeight);      // 第一行是最高卖档，以此类推
            return row;
        } else {
            return -1;
        }

    }

    // 点击某档时，将该档价格和买卖方向回调给交易监听
    private void dispatchTap(MotionEvent event) {
        // With no data there is no price to report, so the listener is not called.
        if (quoteData == null || quoteData.length() == 0) {
            return;
        }
        int nRow = rowAt(event);

        if (tradeListener != null && tradeEnabled) {
            String sellOrBuy = "";
            String szPrice = "";
            try {
                // A sell row maps back to level bspNum - 1 - row. With 5 levels, row 0 is sell
                // five (index 4). A buy row maps to row - bspNum, so row 7 is buy three (index 2).
                if (nRow < bspNum) {
                    JSONObject jsInfo = new JSONObject(quoteData.getString(bspNum - 1 - nRow));
                    if (jsInfo != null) {
                        szPrice = jsInfo.optString("Sellp", "");
                    }
                    sellOrBuy = "SELL";
                } else {
                    JSONObject jsInfo = new JSONObject(quoteData.getString(nRow - bspNum));
                    if (jsInfo != null) {
                        szPrice = jsInfo.optString("Buyp", "");
                    }
                    sellOrBuy = "BUY";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the entry is missing or is not an object, the listener still gets the side
                // but an empty price.
                szPrice = "";
            }

            tradeListener.onResult(szPrice, sellOrBuy);
        }
    }
    // --------------------------------------------------------
    // 初始化各单元格文字
    private void initCells(Context context) {
        sellTexts = new ArrayList<AlignedTextView>();
        buyTexts = new ArrayList<AlignedTextView>();
        // This builds COL_NUM × 10 cells per side, enough for three columns at the maximum of ten
        // levels. The outer counter only repeats the batch and is not an index.
        for (int r = 0; r < COL_NUM; r++) {
            for (int i = 0; i < 10; i++) {// 最多10档
                AlignedTextView sellDrawText = new AlignedTextView(context);
                sellDrawText.setTextSize(AppManager.getInstance().scaleFontSize43(27));
                AlignedTextView buyDrawText = new AlignedTextView(context);
                buyDrawText.setTextSize(AppManager.getInstance().scaleFontSize43(27));

                sellTexts.add(sellDrawText);
                buyTexts.add(buyDrawText);
            }
        }
    }

    // --------------------------------------------------------
    // 画背景、分割线和按下区域
    private void drawFrame(Canvas canvas) {
        if (bounds == null || canvas == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(ThemeManager.getInstance().getPanKouColor("BackColor"));
        canvas.drawRect(bounds, paint);

        // 1.画买卖分割线
        int nStartY = bounds.top + (bounds.bottom - bounds.top) / 2;
        Paint paintFgx = new Paint();
        paintFgx.setAntiAlias(false);
        paintFgx.setAlpha(255);
        paintFgx.setStyle(Paint.Style.FILL);
        paintFgx.setStrokeWidth(dividerWidth);
        paintFgx.setColor(ThemeManager.getInstance().getPanKouColor("DivideColor"));
        // A single level has no divider in the middle, only a line along the bottom drawn with a
        // 1-pixel inset.
        if (bspNum == 1) {
            // 不做分割，仅画底线
            canvas.drawLine(bounds.left + AppManager.getInstance().toScaledPixel(1), bounds.bottom - 1,
                    bounds.right - AppManager.getInstance().toScaledPixel(1), bounds.bottom - 1, paintFgx);
        } else {

            // The middle divider and the bottom line use a 3-pixel inset. The bottom line is
            // skipped when showBottomLine is false.
            canvas.drawLine(bounds.left + AppManager.getInstance().toScaledPixel(3), nStartY, bounds.right - AppManager.getInstance().toScaledPixel(3), nStartY, paintFgx);

            // 2.画底部线
            if (showBottomLine) {
                canvas.drawLine(bounds.left + AppManager.getInstance().toScaledPixel(3), bounds.bottom - 1, bounds.right - AppManager.getInstance().toScaledPixel(3), bounds.bottom - 1, paintFgx);
            }
        }

        // 3.画按下区域
        if (-1 < pressedRow) {
            Paint paintRow = new Paint();
            paintRow.setAntiAlias(true);
            paintRow.setAlpha(255);
            paintRow.setStyle(Paint.Style.FILL);
            paintRow.setColor(ThemeManager.getInstance().getPanKouColor("DivideColor"));
            Rect rowRect = new Rect();
            rowRect.left = bounds.left;
            rowRect.right = bounds.right;
            // The highlight covers the full width of the pressed row. A row past the last level
            // simply falls outside the view.
            rowRect.top = (int) (bounds.top + pressedRow * rowHeight);
            rowRect.bottom = (int) (bounds.top + (pressedRow + 1) * rowHeight);
            canvas.drawRect(rowRect, paintRow);
        }
        // 数据
        drawRows(canvas);
    }

    // --------------------------------------------------------
    // 画买卖盘的每一行内容
    private void drawRows(Canvas canvas) {
        if (bounds == null || canvas == null) {
            return;
        }
        // 期货买卖用标签为 买入，卖出
        if (MarketUtil.isCommodityType(mSetcode) && bspNum==1) {
            buyLabels[0] = "买入";
            sellLabels[0] = "卖出";
        }
        float fSize = AppManager.getInstance().scaleFontSize43(27);
        // The smaller size applies only when all ten levels share the height and compact text was
        // requested.
        if (compactText && bspNum == 10) {
            fSize = AppManager.getInstance().scaleFontSize43(23);
        }
        AlignedTextView sText1;
        AlignedTextView sText2;
        AlignedTextView sText3;
        AlignedTextView bText1;
        AlignedTextView bText2;
        AlignedTextView bText3;
        Rect sRc1;
        Rect sRc2;
        Rect sRc3;
        Rect bRc1;
        Rect bRc2;
        Rect bRc3;
        int nWidth = bounds.right - bounds.left;
        double dCol[] = columnWeights;
        JSONObject jsInfo;
        // Level i is drawn on both sides in one pass. Sell level i takes row bspNum - 1 - i and
        // buy level i takes row bspNum + i, so level one on each side sits next to the divider.
        for (int i = 0; i < bspNum; i++) {
            // In single-row mode only level one is drawn. It stays at its usual place beside the
            // divider, and the other rows are left as background.
            if (singleRow) {
                if (i > 0) {    // 仅显示第一行，直接退出循环
                    break;
                }
            }
            jsInfo = null;
            if (quoteData != null && quoteData.length() != 0) {
                try {
                    // quoteData entry i holds both the sell and buy side of level i. A missing or
                    // unparseable entry leaves jsInfo null, and that row then shows only its
                    // label.
                    jsInfo = new JSONObject(quoteData.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsInfo = null;
                }
            }


            // 卖档
            sText1 = sellTexts.get(COL_NUM * i + 0);
            sText2 = sellTexts.get(COL_NUM * i + 1);
            sText3 = sellTexts.get(COL_NUM * i + 2);

            // Each rectangle's y values span row bspNum - i - 1, and its x values come from the
            // column boundaries scaled by the width.
            sRc1 = new Rect(
                    (int) (dCol[0] * nWidth), (int) ((bspNum - i) * rowHeight),
                    (int) (dCol[1] * nWidth), (int) ((bspNum - i - 1) * rowHeight));

            sRc2 = new Rect(
                    (int) (dCol[1] * nWidth), (int) ((bspNum - i) * rowHeight),
                    (int) (dCol[2] * nWidth), (int) ((bspNum - i - 1) * rowHeight));

            sRc3 = new Rect(
                    (int) (dCol[2] * nWidth), (int) ((bspNum - i) * rowHeight),
                    (int) (dCol[3] * nWidth), (int) ((bspNum - i - 1) * rowHeight));
            sText1.setRect(sRc1);
            sText2.setRect(sRc2);
            sText3.setRect(sRc3);
            sText1.setTextSize(fSize);
            sText2.setTextSize(fSize);
            sText3.setTextSize(fSize);
            // The label column uses one alignment code and the price and volume columns share
            // another, for both sides.
            sText1.setTextAlign(257);
            sText2.setTextAlign(272);
            sText3.setTextAlign(272);
            sText1.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
            // Labels are passed through convertToTraditional before display. Prices are not.
            sText1.setText(AppManager.getInstance().convertToTraditional(sellLabels[i]));
            if (null != jsInfo) {
                // The price color compares the price with the previous close. cleanZero then
                // blanks zero prices, so an empty level shows no number.
                sText2.setTextColor(colorFor(closePrice, jsInfo.optString("Sellp", "")));
                sText2.setText(cleanZero(jsInfo.optString("Sellp", "")));
            }
            if (null != jsInfo) {
                sText3.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
                sText3.setText(formatLargeNumber(cleanZero(jsInfo.optString("Sellv", ""))));
            } else {
                // With no entry for this level, both number cells are blanked, so text from an
                // earlier draw does not remain.
                sText2.setText("");
                sText3.setText("");
            }

            sText1.onDraw(canvas);
            sText2.onDraw(canvas);
            sText3.onDraw(canvas);

            // 买档
            bText1 = buyTexts.get(COL_NUM * i + 0);
            bText2 = buyTexts.get(COL_NUM * i + 1);
            bText3 = buyTexts.get(COL_NUM * i + 2);
            // Buy rectangles span row bspNum + i, which is below the divider.
            bRc1 = new Rect(
                    (int) (dCol[0] * nWidth), (int) ((bspNum + i) * rowHeight),
                    (int) (dCol[1] * nWidth), (int) ((bspNum + i + 1) * rowHeight));

            bRc2 = new Rect(
                    (int) (dCol[1] * nWidth), (int) ((bspNum + i) * rowHeight),
                    (int) (dCol[2] * nWidth), (int) ((bspNum + i + 1) * rowHeight));

            bRc3 = new Rect(
                    (int) (dCol[2] * nWidth), (int) ((bspNum + i) * rowHeight),
                    (int) (dCol[3] * nWidth), (int) ((bspNum + i + 1) * rowHeight));

            bText1.setRect(bRc1);
            bText2.setRect(bRc2);
            bText3.setRect(bRc3);
            bText1.setTextSize(fSize);
            bText2.setTextSize(fSize);
            bText3.setTextSize(fSize);
            bText1.setTextAlign(257);
            bText2.setTextAlign(272);
            bText3.setTextAlign(272);
            bText1.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
            bText1.setText(AppManager.getInstance().convertToTraditional(buyLabels[i]));
            if (null != jsInfo) {
                // Buy prices use the same rule as sell prices: above the close shows as rising,
                // below as falling.
                bText2.setTextColor(colorFor(closePrice, jsInfo.optString("Buyp", "")));
                bText2.setText(cleanZero(jsInfo.optString("Buyp", "")));
            }
            if (null != jsInfo) {
                bText3.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
                bText3.setText(formatLargeNumber(cleanZero(jsInfo.optString("Buyv", ""))));
            } else {
                bText2.setText("");
                bText3.setText("");
            }

            bText1.onDraw(canvas);
            bText2.onDraw(canvas);
            bText3.onDraw(canvas);

        }
    }

    // --------------------------------------------------------
    // 字符串为零时，转为空
    public static String cleanZero(String szValue) {
        // Null, empty and any value below 0.00001 become empty, including zero and negatives. Text
        // that cannot be parsed is returned unchanged.
        if (szValue == null || szValue.isEmpty()) {
            szValue = "";
        } else {
            try {
                if (Double.parseDouble(szValue) < 0.00001) {
                    szValue = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return szValue;
    }

    // --------------------------------------------------------
    // 数值大于1万的转为以万为单位
    public static String formatLargeNumber(String szValue) {
        if (szValue == null || szValue.isEmpty()) {
            szValue = "";
        } else {
            double dValue;
            try {
                dValue = Double.parseDouble(szValue);
            } catch (Exception e) {
                e.printStackTrace();
                return szValue;
            }
            // From 1,000,000 up the value is truncated to whole 万: 1234567 gives 123万. From
            // 100,000 there is one decimal, so 234567 gives 23.5万. From 10,000 there are two
            // decimals, so 12345 gives 1.23万. Anything smaller, or non-numeric, is returned as it
            // was.
            if (1000000 <= dValue) {
                szValue = (long) (dValue / 10000) + "万";
            } else if (100000 <= dValue) {
                szValue = String.format("%.1f万", dValue / 10000);
            } else if (10000 <= dValue) {
                szValue = String.format("%.2f万", dValue / 10000);
            }
        }

        return szValue;
    }

    // --------------------------------------------------------
    // 按与昨收比较取文字颜色（涨、跌、平）
    public static int colorFor(double dCmpBase, String szValue) {
        // The neutral color is the default for empty, zero, unparseable and unchanged prices.
        int nLevelColor = ThemeManager.getInstance().getPanKouColor("Level");       // Level
        if (szValue == null || szValue.isEmpty()) {
            return nLevelColor;
        }
        double dPrice;
        try {
            dPrice = Double.parseDouble(szValue);
        } catch (Exception e) {
            e.printStackTrace();
            dPrice = 0;
        }
        // A zero or unparseable price keeps the neutral color, so an empty level is never colored
        // as falling.
        if (dPrice < 0.00001) {
            return nLevelColor;
        }
        // With a close of 10.00, a price of 10.05 gets Up, 9.98 gets Down and 10.00 stays Level.
        if (dCmpBase < dPrice) {
            nLevelColor = ThemeManager.getInstance().getPanKouColor("Up");                  // Up
        } else if (dPrice < dCmpBase) {
            nLevelColor = ThemeManager.getInstance().getPanKouColor("Down");        // Down
        }
        return nLevelColor;
    }

    // ---------------------------------------------------------
    // 监听交易事件设置
    public void setTradeListener(OnResultListener listener) {
        tradeListener = listener;
    }

    /**
     * When false, taps still highlight rows but are not reported to tradeListener.
     */
    private boolean tradeEnabled = true;                                      // 点击档位是否回调交易

    public void setTradeEnabled(boolean bEnabled) {
        tradeEnabled = bEnabled;
    }

    public void setOnRefreshXxpkListener(OnCloseListener listener) {
        refreshListener = listener;
    }

    // 供外部调用的接口
    @Override
    public String callFunction(String szFuncName, Object theParam) {
        String szRet;
        // An empty or null name returns a fixed marker string without reaching the base class.
        if (szFuncName == null || szFuncName.isEmpty()) {
            szRet = "#!!NOFUNCS";
            return szRet;
        }
        // ClearXxpk returns at once. Refresh and SetZqInfo do their work and then also pass the
        // call to the base class.
        if (szFuncName.equalsIgnoreCase("ClearXxpk")) {
            clearData();
            return "";
        } else if (szFuncName.equalsIgnoreCase("Refresh")) {
            Refresh();
        } else if (szFuncName.equalsIgnoreCase("SetZqInfo")) {
            if (theParam != null && theParam instanceof JSONObject) {
                JSONObject theJsonParam = (JSONObject) theParam;
                // Keys that are missing become 0 or an empty string. A parameter that is not a
                // JSONObject skips the update.
                int nDomain = theJsonParam.optInt("setcode");
                String szCode = theJsonParam.optString("code");
                String szName = theJsonParam.optString("name");
                SetZqInfo(nDomain, szCode, szName);
            }
        }
        szRet = super.callFunction(szFuncName, theParam);
        return szRet;
    }
}
