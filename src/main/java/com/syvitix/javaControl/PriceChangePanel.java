/*
 * Builds and updates a compact price strip of paired label and value text views for the percent
 * change and two limit values, laid out in one horizontal row that GetShowView hands to the
 * caller. A constructor picks either the quick or the full builder, and mGgtWtFlag (set only by
 * the four-argument constructor) decides label text, colours, click messages, cell widths and
 * which cells enter the row. After construction, callers push values through setChangePercent or
 * setChangeValue and the limit setters, and clearValues blanks them. Taps on the value cells are
 * forwarded to the owner view through SendNotify.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class PriceChangePanel {
    private LinearLayout middleLayout;
    private tdxZdyTextView riseLabel;
    private tdxZdyTextView riseText;
    private tdxZdyTextView limitUpLabel;
    private tdxZdyTextView limitUpText;
    private tdxZdyTextView limitDownLabel;
    private tdxZdyTextView limitDownText;
    private tdxZdyTextView availableLabel;
    private tdxZdyTextView availableText;
    private LinearLayout mLayout;
    private LinearLayout mLayoutBottom;
    protected int JD_MARGIN_B = 15;
    private LinearLayout rowLayout = null;
    private App myApp = null;
    private UIViewBase mOwnerView = null;
    /**
     * Layout variant switch read by both builders and by every click listener at tap time; it
     * stays 0 unless the four-argument constructor sets it, and the code tests for 0, 1 and 3.
     */
    private int mGgtWtFlag = 0;
    private boolean quickMode = false;
    private ImageView iconTop = null;
    private ImageView iconBottom = null;

    /**
     * Stores the flag before building because initFullLayout reads mGgtWtFlag while sizing and
     * filling the row; this constructor always builds the full layout, whatever bQuickMode holds.
     */
    public PriceChangePanel(Context context, UIViewBase OwnerView, int bGgtFlag,Boolean bQuickMode) {
        mGgtWtFlag = bGgtFlag;
        quickMode = bQuickMode;
        initFullLayout(context, OwnerView);
    }

    /**
     * Leaves mGgtWtFlag at 0, so either builder it chooses takes the flag-0 branches.
     */
    public PriceChangePanel(Context context, UIViewBase OwnerView,Boolean bQuickMode) {
        quickMode = bQuickMode;
        if(quickMode)
        {
            initQuickLayout(context,OwnerView);
        }
        else
        {
            initFullLayout(context, OwnerView);
        }
    }
    /**
     * Compact builder: creates the same text views as initFullLayout but uses sub-text colours and
     * quarter-screen cells, with no available-quota views.
     */
    private void initQuickLayout(Context context, UIViewBase OwnerView)
    {
        myApp = (App) context.getApplicationContext();
        mOwnerView = OwnerView;
        int nLabelTxtColor = ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor");
        int nLabelWidth = (int) (40 * AppManager.getInstance().getScaleX());
        // Integer division of the screen width by 4, e.g. 1080 gives 270 pixels per cell.
        int nLayoutWidht = AppManager.getInstance().GetWidth()/2/2;
        // Values use 0.6 and labels 0.63 of the normal font size, e.g. 20 gives 12 and 12.6.
        float nTxtTextSize = AppManager.getInstance().getNormalFontSize() * (float) 0.6;
        float nLabelTxtSize = AppManager.getInstance().getNormalFontSize() * (float) 0.63;

        // One params object is shared by every label (and LP_Txt by every value view), so changing
        // a field on it later alters all views that hold it.
        LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(nLabelWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(nLayoutWidht,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_LayoutHl = new LinearLayout.LayoutParams(nLayoutWidht,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        riseLabel = new tdxZdyTextView(context);
        riseLabel.setTextColor(nLabelTxtColor);
        riseLabel.setText("涨幅");
        riseLabel.setTextSize(nLabelTxtSize);
        riseLabel.setLayoutParams(LP_Label);
        riseLabel.setSkipClickStyle(true);
        // Tapping the change cell sends the same notification with zero arguments whether the
        // label or the value is hit.
        riseLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOwnerView.SendNotify(1342177401, 0, 0, 0);
            }
        });
        riseLabel.setPadding(0, 0, 0, 0);


        // No text colour is set here, so this view keeps its default until setChangeValue or
        // setChangePercent colours it.
        riseText = new tdxZdyTextView(context);
        riseText.setTextAlign(257);
        riseText.setLayoutParams(LP_Txt);
        riseText.setTextSize(nTxtTextSize);
        riseText.setSkipClickStyle(true);

        riseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOwnerView.SendNotify(1342177401,
                        0, 0, 0);
            }
        });
        riseText.setPadding(0, 0, 0, 0);

        limitDownLabel = new tdxZdyTextView(context);
        limitDownLabel.setTextColor(nLabelTxtColor);
        limitDownLabel.setTextSize(nLabelTxtSize);
        // The label text next to limitDownText depends on the flag, so the same view shows a
        // different kind of figure when mGgtWtFlag is 1.
        if(mGgtWtFlag == 1){
            limitDownLabel.setText("汇率");
        }else{
            limitDownLabel.setText("跌停");
        }

        limitDownLabel.setLayoutParams(LP_Label);
        limitDownLabel.setSkipClickStyle(true);
        // An empty listener with skipped click style means taps on this label do nothing here,
        // unlike the full layout where it notifies the owner.
        limitDownLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        limitDownLabel.setPadding(0, 0, 0, 0);

        limitDownText = new tdxZdyTextView(context);
        limitDownText.setTextAlign(257);
        limitDownText.setLayoutParams(LP_Txt);
        // Only the flag-0 variant gets a fixed colour for this value; otherwise it keeps its
        // default.
        if (mGgtWtFlag == 0) {
            limitDownText.setTextColor(ThemeManager.getInstance()
                    .getDefaultColor("Down"));
        }
        limitDownText.setTextSize(nTxtTextSize);
        limitDownText.setSkipClickStyle(true);
        limitDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens; in flag 0 the shown limit text is sent
                // along with the key string, in other modes a different message with zero
                // arguments is sent.
                if (mGgtWtFlag == 0) {
                    mOwnerView.SendNotify(
                            1342177401,
                            limitDownText.getText().toString(),
                            "GGINFO_ZDPRICE", 0);
                } else {
                    mOwnerView.SendNotify(
                            1342177404, 0, 0, 0);
                }
            }
        });
        limitDownText.setPadding(0, 0, 0, 0);

        limitUpLabel = new tdxZdyTextView(context);
        limitUpLabel.setTextColor(nLabelTxtColor);
        limitUpLabel.setTextSize(nLabelTxtSize);
        limitUpLabel.setLayoutParams(LP_Label);
        limitUpLabel.setText("涨停");
        limitUpLabel.setPadding(0, 0, 0, 0);
        limitUpText = new tdxZdyTextView(context);
        limitUpText.setTextAlign(257);
        limitUpText.setLayoutParams(LP_Txt);
        limitUpText.setTextSize(nTxtTextSize);
        limitUpText.setSkipClickStyle(true);
        limitUpText.setPadding(0, 0, 0, 0);
        limitUpText
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGgtWtFlag == 0) {
                            mOwnerView.SendNotify(
                                    1342177401,
                                    limitUpText.getText()
                                            .toString(),
                                    "GGINFO_ZDPRICE", 0);
                        } else {
                            mOwnerView.SendNotify(
                                    1342177404,
                                    0, 0, 0);
                        }
                    }
                });
        // Flag 0 colours the upper limit with the rising colour, any other flag with the neutral
        // one.
        if (mGgtWtFlag == 0) {
            limitUpText.setTextColor(ThemeManager.getInstance()
                    .getMiscColor("Up"));
        } else {
            limitUpText.setTextColor(ThemeManager.getInstance()
                    .getMiscColor("Level"));
        }

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayoutBottom = new LinearLayout(context);
        middleLayout = new LinearLayout(context);
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(LP_RowLayout);

        LinearLayout LayoutZf = new LinearLayout(context);
        LayoutZf.setLayoutParams(LP_Layout);
        LayoutZf.addView(riseLabel);
        LayoutZf.addView(riseText);


        // In flag 0 the cell gets the fixed quarter width; otherwise it takes LP_Txt and fills the
        // remaining row space.
        LinearLayout LayoutZt = new LinearLayout(context);
        if (mGgtWtFlag == 0) {
            LayoutZt.setLayoutParams(LP_Layout);
        } else {
            LayoutZt.setLayoutParams(LP_Txt);
        }
        LayoutZt.addView(limitUpLabel);
        LayoutZt.addView(limitUpText);
        LinearLayout LayoutDt = new LinearLayout(context);
        if (mGgtWtFlag == 0) {
            LayoutDt.setLayoutParams(LP_Layout);
        } else {
            LayoutDt.setLayoutParams(LP_LayoutHl);
        }

        LayoutDt.addView(limitDownLabel);
        LayoutDt.addView(limitDownText);
        // The row receives LayoutDt first and, in flag 0, LayoutZt; LayoutZf is assembled above
        // but this method adds it to no parent.
        rowLayout.addView(LayoutDt);

        if(mGgtWtFlag == 0){
            rowLayout.addView(LayoutZt);
        }
        LinearLayout LayoutThr = new LinearLayout(context);
        LayoutThr.setOrientation(LinearLayout.HORIZONTAL);
        LayoutThr.setLayoutParams(LP_RowLayout);

    }
    /**
     * Full builder used by both constructors; widths are derived from two thirds of the screen and
     * split according to mGgtWtFlag.
     */
    private void initFullLayout(Context context, UIViewBase OwnerView) {
        myApp = (App) context.getApplicationContext();
        mOwnerView = OwnerView;
        int nLabelTxtColor = ThemeManager.getInstance().getTradeBarColor("PriceLabelColor");
        int nTxtColor = ThemeManager.getInstance().getTradeBarColor("PriceColor");
        int nLabelWidth = (int) (40 * AppManager.getInstance().getScaleX());
        // Two thirds of the width split into three, e.g. 1080*2/3/3 = 240 per cell and 480 for
        // LP_LayoutHl; multiplying before dividing keeps integer truncation small.
        int nLayoutWidht = AppManager.getInstance().GetWidth()*2/3/3;
        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(nLayoutWidht,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_LayoutHl = new LinearLayout.LayoutParams(nLayoutWidht*2,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Flags 1 and 3 split the two thirds into tenths instead: with width 1080, 72 per tenth
        // gives 288 for LP_Layout and 432 for LP_LayoutHl.
        if(mGgtWtFlag == 1 ||mGgtWtFlag == 3){
            nLayoutWidht = AppManager.getInstance().GetWidth()*2/3/10;
            LP_Layout = new LinearLayout.LayoutParams(nLayoutWidht*4,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LP_LayoutHl = new LinearLayout.LayoutParams(nLayoutWidht*6,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        float nTxtTextSize = AppManager.getInstance().getNormalFontSize() * (float) 0.6;
        float nLabelTxtSize = AppManager.getInstance().getNormalFontSize() * (float) 0.63;

        LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(nLabelWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        riseLabel = new tdxZdyTextView(context);
        riseLabel.setTextColor(nLabelTxtColor);
        riseLabel.setText("涨幅");
        riseLabel.setTextSize(nLabelTxtSize);
        riseLabel.setLayoutParams(LP_Label);
        riseLabel.setSkipClickStyle(true);
        riseLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOwnerView.SendNotify(1342177401, 0, 0, 0);
            }
        });
        riseLabel.setPadding(0, 0, 0, 0);


        riseText = new tdxZdyTextView(context);
        riseText.setTextAlign(257);
        riseText.setLayoutParams(LP_Txt);
        riseText.setTextColor(nTxtColor);
        riseText.setTextSize(nTxtTextSize);
        riseText.setSkipClickStyle(true);

        riseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOwnerView.SendNotify(1342177401,
                        0, 0, 0);
            }
        });
        riseText.setPadding(0, 0, 0, 0);

        limitDownLabel = new tdxZdyTextView(context);
        limitDownLabel.setTextColor(nLabelTxtColor);
        limitDownLabel.setTextSize(nLabelTxtSize);
        if(mGgtWtFlag == 1){
            limitDownLabel.setText("汇率");
        }else{
            limitDownLabel.setText("跌停");
        }

        limitDownLabel.setLayoutParams(LP_Label);
        limitDownLabel.setSkipClickStyle(true);
        // Here a tap on the lower-limit label sends the same notification as the change cell.
        limitDownLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOwnerView.SendNotify(1342177401, 0, 0, 0);
            }
        });
        limitDownLabel.setPadding(0, 0, 0, 0);

        limitDownText = new tdxZdyTextView(context);
        limitDownText.setTextAlign(257);
        limitDownText.setLayoutParams(LP_Txt);
        // Outside flag 0 the value reuses the label colour from the trade-bar theme.
        if (mGgtWtFlag == 0) {
            limitDownText.setTextColor(ThemeManager.getInstance()
                    .getDefaultColor("Down"));
        } else {
            limitDownText.setTextColor(nLabelTxtColor);
        }
        limitDownText.setTextSize(nTxtTextSize);
        limitDownText.setSkipClickStyle(true);
        limitDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGgtWtFlag == 0) {
                    mOwnerView.SendNotify(
                            1342177401,
                            limitDownText.getText().toString(),
                            "GGINFO_ZDPRICE", 0);
                } else {
                    mOwnerView.SendNotify(
                            1342177404, 0, 0, 0);
                }
            }
        });
        limitDownText.setPadding(0, 0, 0, 0);

        limitUpLabel = new tdxZdyTextView(context);
        limitUpLabel.setTextColor(nLabelTxtColor);
        limitUpLabel.setTextSize(nLabelTxtSize);
        limitUpLabel.setLayoutParams(LP_Label);
        limitUpLabel.setText("涨停");
        limitUpLabel.setPadding(0, 0, 0, 0);
        limitUpText = new tdxZdyTextView(context);
        limitUpText.setTextAlign(257);
        limitUpText.setLayoutParams(LP_Txt);
        limitUpText.setTextSize(nTxtTextSize);
        limitUpText.setSkipClickStyle(true);
        limitUpText.setPadding(0, 0, 0, 0);
        limitUpText
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGgtWtFlag == 0) {
                            mOwnerView.SendNotify(
                                    1342177401,
                                    limitUpText.getText()
                                            .toString(),
                                    "GGINFO_ZDPRICE", 0);
                        } else {
                            mOwnerView.SendNotify(
                                    1342177404,
                                    0, 0, 0);
                        }
                    }
                });
        // Same colour rule as in the quick builder: rising colour for flag 0, neutral otherwise.
        if (mGgtWtFlag == 0) {
            limitUpText.setTextColor(ThemeManager.getInstance()
                    .getMiscColor("Up"));
        } else {
            limitUpText.setTextColor(ThemeManager.getInstance()
                    .getMiscColor("Level"));
        }

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayoutBottom = new LinearLayout(context);
        middleLayout = new LinearLayout(context);
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(LP_RowLayout);

        LinearLayout LayoutZf = new LinearLayout(context);
        LayoutZf.setLayoutParams(LP_Layout);
        LayoutZf.addView(riseLabel);
        LayoutZf.addView(riseText);


        LinearLayout LayoutZt = new LinearLayout(context);
        if (mGgtWtFlag == 0) {
            LayoutZt.setLayoutParams(LP_Layout);
        } else {
            LayoutZt.setLayoutParams(LP_Txt);
        }
        LayoutZt.addView(limitUpLabel);
        LayoutZt.addView(limitUpText);
        LinearLayout LayoutDt = new LinearLayout(context);
        if (mGgtWtFlag == 0) {
            LayoutDt.setLayoutParams(LP_Layout);
        } else {
            LayoutDt.setLayoutParams(LP_LayoutHl);
        }

        LayoutDt.addView(limitDownLabel);
        LayoutDt.addView(limitDownText);
        // Row order is lower cell, change cell, upper cell; with width 1080, flag 0 gives three
        // 240 cells (720), flag 1 gives 432 plus 288 (720), and flag 3 leaves only the 288-wide
        // change cell.
        if (mGgtWtFlag == 0 || mGgtWtFlag == 1) {
            rowLayout.addView(LayoutDt);
        }

        rowLayout.addView(LayoutZf);
        if(mGgtWtFlag == 0){
            rowLayout.addView(LayoutZt);
        }
        LinearLayout LayoutThr = new LinearLayout(context);
        LayoutThr.setOrientation(LinearLayout.HORIZONTAL);
        LayoutThr.setLayoutParams(LP_RowLayout);

        // The quota label is 2.4 label widths, e.g. 40 scaled by 1.5 is 60, giving 144 pixels,
        // while its value fills the rest of LayoutThr.
        LinearLayout.LayoutParams LP_SckyedLabel = new LinearLayout.LayoutParams(
                (int) (2.4F * nLabelWidth),
                LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams LP_SckyedTxt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        availableLabel = new tdxZdyTextView(context);
        availableLabel.setTextColor(nLabelTxtColor);
        availableLabel.setTextSize(nLabelTxtSize);
        availableLabel.setText("市场可用额度");
        availableLabel.setLayoutParams(LP_SckyedLabel);

        availableText = new tdxZdyTextView(context);
        availableText.setTextAlign(257);
        availableText.setLayoutParams(LP_SckyedTxt);
        availableText.setTextColor(ThemeManager.getInstance().getMiscColor(
                "Level"));
        availableText.setTextSize(nTxtTextSize);
        LayoutThr.addView(availableLabel);
        LayoutThr.addView(availableText);
    }

    /**
     * Returns the row built by the constructor; both builders assign rowLayout, so this is never
     * null after construction.
     */
    public View GetShowView() {
        return rowLayout;

    }
    /**
     * Three-way comparison of two numeric strings with a tolerance: 1 if value exceeds ref by more
     * than 0.0001, -1 if below by more, else 0, e.g. "10.5" vs "10.0" gives 1.
     */
    private int compareValues(String szValue, String szRef) {
        int result = 0;
        // Any parse failure, such as a null or non-numeric string, is swallowed and leaves the
        // result at 0, which callers treat as unchanged.
        try {
            Double fValue = Double.parseDouble(szValue);
            Double fRef = Double.parseDouble(szRef);
            if (fValue - fRef > 0.0001) {
                result = 1;
            } else if (fValue - fRef < -0.0001) {
                result = -1;
            }
        } catch (Exception e) {

        }
        return result;
    }
    /**
     * Formats with nXs decimals for 1 to 5; any other count, including 0 or negative, falls back
     * to two decimals. String.format uses the default locale, so the decimal separator may not be
     * a dot.
     */
    private String GetFloatString(Double dValue,int nXs){
        String s;
        switch(nXs){
            case 1:
                s = String.format("%.1f", dValue);
                break;
            case 2:
                s = String.format("%.2f", dValue);
                break;
            case 3:
                s = String.format("%.3f", dValue);
                break;
            case 4:
                s = String.format("%.4f", dValue);
                break;
            case 5:
                s = String.format("%.5f", dValue);
                break;
            default:
                s = String.format("%.2f", dValue);
                break;
        }
        return s;
    }
    /**
     * Computes the percent change of szValue against szRef, formats it with nXsws decimals and
     * colours it by direction through setChangeValue.
     */
    public void setChangePercent(String szValue, String szRef,int nXsws) {
        // Compared before the guard so the colour direction uses the 0.0001 tolerance
        // independently of the percent formatting.
        int nColorRef = compareValues(szValue, szRef);
        try {
            // A zero, negative or near-zero price or reference shows the placeholder in the
            // neutral colour, which also keeps the division below away from a zero reference.
            if (Float.parseFloat(szValue) < 0.0001F
                    || Float.parseFloat(szRef) < 0.0001F) {
                riseText.setTextColor(ThemeManager.getInstance().getMiscColor(
                        "Level"));
                riseText.setText("- --");
            } else {
                Double fValue = Double.parseDouble(szValue);
                Double fRef = Double.parseDouble(szRef);
                // Example: value 11 and ref 10 give (1/10)*100 = 10, formatted with nXsws 2 as
                // "10.00%", coloured rising because compareValues returned 1.
                Double fResult = ((fValue - fRef) / fRef) * 100;
                String szResult = GetFloatString(fResult, nXsws) + "%";
                setChangeValue(szResult, nColorRef);
            }
        } catch (Exception e) {
            // Parse failures (null or non-numeric input) land here and show the same placeholder
            // as the guard branch.
            if (riseText != null) {
                riseText.setTextColor(ThemeManager.getInstance().getMiscColor(
                        "Level"));
                riseText.setText("- --");
            }
        }
    }
    /**
     * Colours the change text by sign of nColorRef (positive rising, negative falling, zero
     * neutral) and shows szZf unchanged, so callers can pass any preformatted text.
     */
    public void setChangeValue(String szZf, int nColorRef){
        if (nColorRef > 0) {
            riseText.setTextColor(ThemeManager.getInstance().getMiscColor(
                    "Up"));
        } else if (nColorRef < 0) {
            riseText.setTextColor(ThemeManager.getInstance().getMiscColor(
                    "Down"));
        } else {
            riseText.setTextColor(ThemeManager.getInstance().getMiscColor(
                    "Level"));
        }
        riseText.setText(szZf);
    }
    /**
     * Writes the text as given; its colour was fixed at build time by the flag.
     */
    public void setLimitUpValue(String szZt) {
        limitUpText.setText(szZt);
    }

    /**
     * Writes the same view as setLimitDownText; what it means depends on the label the flag gave
     * it.
     */
    public void setLimitDownValue(String szDt) {
        limitDownText.setText(szDt);
    }

    public void setLimitDownText(String szHl) {
        limitDownText.setText(szHl);
    }

    /**
     * Blanks the three value views, leaving their colours and the available-quota text as they
     * were.
     */
    public void clearValues() {
        if (riseText != null) {
            riseText.setText("");
        }
        if (limitUpText != null) {
            limitUpText.setText("");
        }
        if (limitDownText != null) {
            limitDownText.setText("");
        }
    }
}
