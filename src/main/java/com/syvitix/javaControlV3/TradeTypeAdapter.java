/*
 * Adapter for a segmented selector over NameKeyPair items, first loaded from the trade session
 * manager's list of trade types. getView builds a new button for each position, and all buttons
 * share the total width equally; each gets a left, middle or right background and a selected or
 * unselected text colour. Selecting an item, by index or by key, stores the index, sends the owner
 * the item's key as a string parameter and calls notifyDataSetChanged so the buttons are rebuilt.
 * With a single item, both text colours become one segment colour and no background is drawn.
 * Full-screen mode switches to another set of background names and adds a backing colour.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;

import java.util.ArrayList;

public class TradeTypeAdapter extends BaseAdapter {
    private String midSelBg = "bkg_Jy_MidSel";
    private String midUnSelBg = "bkg_Jy_MidUnSel";
    private String rightSelBg = "bkg_Jy_RightSel.9";
    private String rightUnSelBg = "bkg_Jy_RightUnSel.9";
    private String leftSelBg = "bkg_Jy_LeftSel.9";
    private String leftUnSelBg = "bkg_Jy_LeftUnSel.9";

    private int mSelectedNo = 0;
    protected Handler mHandler = null;

    private UIViewBase mOwner = null;
    private Context mContext;

    private ArrayList<NameKeyPair> mItems = null;//交易类型
    /**
     * Total width for all segments, split by item count in getView; SegmentAdapter's width is per
     * item instead.
     */
    private int mWidth = 0;

    private int selTextColor;
    private int unselTextColor;
    private float mTextSize = 0;//字体大小

    private boolean mbFullScreenMode = false;

    public TradeTypeAdapter(Handler handler, Context context, UIViewBase owner) {
        mOwner = owner;
        mHandler = handler;
        mContext = context;

        mWidth = AppManager.getInstance().toScaledPixel(200);
        mTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
        mItems = TradeSessionManager.getInstance().getTradeTypes();

        selTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor_Sel");
        unselTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor");

        // With exactly one item the selected and unselected text colours become the same
        // trade-login segment colour.
        if (mItems.size() == 1) {
            selTextColor = unselTextColor = ThemeManager.getInstance().getTradeLoginColor("SegBackColor_Sel");
        }
    }

    public void setTextColors(int nSelTxtColor, int nUnSelTxtColor) {
        selTextColor = nSelTxtColor;
        unselTextColor = nUnSelTxtColor;
        // The single-item rule is applied again afterwards, so with one item the colours passed in
        // are replaced.
        setSingleColor(ThemeManager.getInstance().getTradeLoginColor("SegBackColor_Sel"));//单个提示颜色
    }

    /**
     * 设置单个提示颜色
     */
    public void setSingleColor(int color) {
        if (mItems.size() == 1) {
            selTextColor = unselTextColor = color;
        }
    }

    public void setItemWidth(int nWidth) {
        mWidth = nWidth;
    }

    public void setItems(ArrayList<NameKeyPair> jylxArr) {
        // Only the list reference changes; the single-item colour rule is not re-run and observers
        // are not notified.
        mItems = jylxArr;
    }

    public void setTextSize(float nSize) {
        mTextSize = nSize;
    }

    public void setFullScreenMode() {
        // The backgrounds and text colours change for views built after this call; the colours are
        // reset to the top-bar pair, replacing any earlier setTextColors or single-item colour.
        mbFullScreenMode = true;

        midSelBg = "bkg_FrameSec_MidSel";
        midUnSelBg = "bkg_FrameSec_MidUnSel";
        rightSelBg = "bkg_FrameSec_RightSel.9";
        rightUnSelBg = "bkg_FrameSec_RightUnSel.9";
        leftSelBg = "bkg_FrameSec_LeftSel.9";
        leftUnSelBg = "bkg_FrameSec_LeftUnSel.9";

        selTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor_Sel");
        unselTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor");
    }

    public void selectByType(int nJylx) {
        for (int i = 0; i < mItems.size(); i++) {
            // The first item whose key matches is selected; if none match, the selection stays as
            // it was and nothing is sent.
            if (nJylx == mItems.get(i).key) {
                selectItem(i);
                break;
            }
        }
    }

    public void selectItem(int nId) {
        // The index is stored even when out of range; in that case the owner is not notified, but
        // observers still are.
        mSelectedNo = nId;

        if ((mItems != null) && (-1 < nId) && (nId < mItems.size())) {
            tdxParam Param = new tdxParam();
            // The key is sent as a decimal string, for example key 3 becomes "3".
            Param.setTdxParam(0, 0, mItems.get(nId).key + "");

            if (mOwner != null) {
                // The message code is passed through unchanged, with the parameter and 0 as the
                // other arguments.
                mOwner.onNotify(268484640, Param, 0);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return (mItems != null) ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // getItem and getItemId both return the position itself.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // These defaults apply only when mItems is null: one segment and an empty label.
        int nSize = 1;
        String szLxName = "";
        if (mItems != null) {
            nSize = mItems.size();
            szLxName = mItems.get(position).name;
        }

        LinearLayout layout = new LinearLayout(mContext);
        if (mbFullScreenMode) {
            layout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
        }
        layout.setGravity(Gravity.CENTER);

        ActionTextView button = new ActionTextView(mContext, 1);
        button.setText(szLxName);
        button.setTextSize(mTextSize * 0.8f);
        if (mItems.size() > 1) {
            button.setBackgroundDrawable(AppManager.getInstance().getDrawable(getItemBackground(position, nSize)));
        }
        if (mSelectedNo == position) {
            button.setTextColor(selTextColor);
        } else {
            button.setTextColor(unselTextColor);
        }
        button.setPadding(0, 0, 0, 0);
        button.setHeight(AppManager.getInstance().getCtrlHeight());
        // Integer division splits the width: 400 px over 3 items gives 133 px each, and the
        // remaining 1 px is left unused.
        ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(mWidth / nSize, ViewGroup.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(LP_childlayout);

        layout.addView(button);
        layout.setId(position);

        return layout;
    }

    protected String getItemBackground(int nNo, int nMax) {
        if ((nNo < 0) || (nNo >= nMax)) return "";

        // The order matches SegmentAdapter: index 0 is left, the last index is right and the ones
        // between are middle.
        if (nNo == 0) {
            return (nNo == mSelectedNo) ? leftSelBg : leftUnSelBg;
        } else if (nNo == (nMax - 1)) {

            return (nNo == mSelectedNo) ? rightSelBg : rightUnSelBg;
        } else {
            return (nNo == mSelectedNo) ? midSelBg : midUnSelBg;
        }
    }
}
