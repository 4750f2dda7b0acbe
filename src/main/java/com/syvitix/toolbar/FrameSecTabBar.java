/*
 * Builds and maintains a horizontal row of tab labels for the children of a menu item, with one
 * child highlighted. buildView decides from each incoming MenuItem whether to rebuild the row or
 * only move the highlight. selectItem and ResetView then restyle the existing labels in place.
 * mCurSelNo and mListView are shared by all three, and bgKeyFor reads the index to pick
 * backgrounds. A click sets the index, tells the registered listener, then notifies the top item's
 * owner view.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuItem;

import java.util.ArrayList;

public class FrameSecTabBar {

    private Context mContext;
    private LinearLayout mLayout = null;
    private MenuItem topItemInfo;
    /**
     * Holds only the clickable tabs built in the multi-child branch; it stays empty when a single
     * label is shown, so selectItem then does nothing.
     */
    private ArrayList<ActionTextView> mListView;
    private int selTextColor = 0;
    private int normTextColor = 0;
    private int selBackColor = 0;
    private int normBackColor = 0;
    /**
     * Index of the highlighted tab; reset to 0 on each rebuild, and selectItem only accepts values
     * below mListView.size().
     */
    private int mCurSelNo = 0;

    /**
     * Drawable keys looked up through AppManager.getDrawable; bgKeyFor picks the left, middle or
     * right pair by position, then the selected or unselected member of that pair.
     */
    private String midSelBkg  = "bkg_FrameSec_MidSel";
    private String midNormBkg  = "bkg_FrameSec_MidUnSel";
    private String rightSelBkg = "bkg_FrameSec_RightSel.9";
    private String rightNormBkg = "bkg_FrameSec_RightUnSel.9";
    private String leftSelBkg = "bkg_FrameSec_LeftSel.9";
    private String leftNormBkg = "bkg_FrameSec_LeftUnSel.9";

    public interface OnSelectListener {
        void onItemSelected(int idx);
    }
    private OnSelectListener listener;

    /**
     * Only one listener is kept; a later call replaces it, and null turns callbacks off.
     */
    public void setOnSelectListener(OnSelectListener l) {
        listener = l;
    }

    /**
     * Colors are read once here and again in ResetView; the empty layout lets buildView return a
     * view before any rebuild.
     */
    public FrameSecTabBar(Context context) {
        mContext = context;
        mListView = new ArrayList<>();
        InitColor();
        mLayout = new LinearLayout(mContext);
    }

    /**
     * A FrameSec item becomes topItemInfo and the row is rebuilt from its children. An item whose
     * run param FixTitle is "1" also rebuilds, keeping an earlier topItemInfo if one is set. Any
     * other item leaves the row as is; if it is a direct child of topItemInfo, only the highlight
     * moves to its index.
     */
    public View buildView(MenuItem theItemInfo) {
        if (theItemInfo == null) {
            return mLayout;
        }

        String szUseFixTitle = theItemInfo.getRunParam("FixTitle");
        boolean bUseFixTitle = false;
        if (szUseFixTitle != null && szUseFixTitle.equals("1")) {
            bUseFixTitle = true;
            if (topItemInfo == null) {
                topItemInfo = theItemInfo;
            }
        }

        if (theItemInfo.isFrameSec()) {
            topItemInfo = theItemInfo;
        } else if (!bUseFixTitle) { // 非二级刷新
            if (topItemInfo != null ) { // 不是第一次
                if (topItemInfo == theItemInfo.parent) { // 同级子项切换时只更新选中项
                    int nNo = topItemInfo.findChildIndex(theItemInfo.id);
                    if (nNo >= 0) {
                        this.selectItem(nNo);
                    }
                }
            }
            return mLayout;
        }

        mCurSelNo = 0;
        // Empties the list so indexes restart at 0 and match the new views' ids.
        mListView.removeAll(mListView);
        mLayout = new LinearLayout(mContext);
        // An empty layout comes back when there is no top item, when it is neither FixTitle nor
        // FrameSec, or when it has no children; past this check children.get(0) cannot fail.
        if (topItemInfo == null || !(bUseFixTitle || topItemInfo.isFrameSec()) || topItemInfo.children == null || topItemInfo.children.size() == 0) {
            return mLayout;
        }

        // Falls back to 40 when the font manager gives less than 1, then scales by the Y factor;
        // for example 40 at scaleY 1.5 gives a 60-pixel row.
        int nHeight = (int) FontScaleManager.getInstance().getTopBarFontSize("Height2");
        if (nHeight < 1) {
            nHeight = 40;
        }
        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)(nHeight * AppManager.getInstance().getScaleY()));
        // Weight 1 on every tab splits the row's spare width equally among them.
        LP_Child.weight = 1;
        int nChildNum = topItemInfo.children.size();
        // One child, or FixTitle mode, shows a single plain label with no click handler and no
        // entry in mListView; in FixTitle mode it shows the item's own title, not the child's.
        if (nChildNum == 1 || bUseFixTitle) {
            MenuItem theChildItem = topItemInfo.children.get(0);
            ActionTextView theTextView = new ActionTextView(mContext, Gravity.CENTER_HORIZONTAL);
            theTextView.setBackgroundDisabled(true);
            String szTitle = theChildItem.title;
            if (bUseFixTitle) {
                szTitle = theItemInfo.title;
            }
            theTextView.setTextSize(AppManager.getInstance().scaleFontSize52Info
                    (FontScaleManager.getInstance().getTopBarFontInfo("Font")));
            theTextView.setText(AppManager.getInstance().convertToTraditional(szTitle));
            theTextView.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
            this.mLayout.addView(theTextView, LP_Child);
            return this.mLayout;
        }

        for (int i = 0; i < nChildNum; i++) {
            MenuItem theChildItem = topItemInfo.children.get(i);
            ActionTextView theTextView = new ActionTextView(mContext, Gravity.CENTER_HORIZONTAL);
            // The view id carries the child index, so the shared click code can read which tab was
            // hit.
            theTextView.setId(i);
            theTextView.setBackgroundDisabled(true);
            theTextView.setTextSize((int) AppManager.getInstance().scaleFontSize52Info(FontScaleManager.
                    getInstance().getTopBarFontInfo("FontEdit")));
            theTextView.setText(AppManager.getInstance().convertToTraditional(theChildItem.title));
            // mCurSelNo was just reset to 0, so the first tab starts selected.
            if (i == mCurSelNo) {
                theTextView.setTextColor(selTextColor);
            } else {
                theTextView.setTextColor(normTextColor);
            }
            theTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable(bgKeyFor(i, nChildNum)));
            theTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is restyled before the listener and the owner view are told, so
                    // mCurSelNo already holds the new index when they run.
                    int nNo = v.getId();
                    selectItem(nNo);
                    if (listener != null) {
                        listener.onItemSelected(nNo);
                    }
                    if (topItemInfo.ownerView != null) {
                        topItemInfo.ownerView.SendNotify(1342177427, nNo, 0, 0);
                    }
                }
            });
            mListView.add(theTextView);
            this.mLayout.addView(theTextView, LP_Child);
        }
        return this.mLayout;
    }

    /**
     * With 3 tabs and mCurSelNo 1, this gives left unselected, middle selected, right unselected.
     * A single tab takes the left pair, and an out-of-range index gives an empty key.
     */
    protected String bgKeyFor(int nNo, int nMax) {
        if (nNo < 0 || nNo >= nMax) {
            return "";
        }
        if (nNo == 0) {
            return nNo == mCurSelNo ? leftSelBkg : leftNormBkg;
        } else if (nNo == nMax - 1) {
            return nNo == mCurSelNo ? rightSelBkg : rightNormBkg;
        } else {
            return nNo == mCurSelNo ? midSelBkg : midNormBkg;
        }
    }

    /**
     * Out-of-range positions, including every position when no tabs were built, are ignored, and
     * so is the current one.
     */
    public void selectItem(int nPos) {
        int nNum = mListView.size();
        if (nPos < 0 || nPos >= nNum)
            return;

        if (mCurSelNo != nPos) {
            ActionTextView theCurTextView = mListView.get(mCurSelNo);
            theCurTextView.setTextColor(normTextColor);
            // mCurSelNo is updated before the old tab's background is fetched, because bgKeyFor
            // compares against it; the other way round, the old tab would keep its selected image.
            int nOldPos = mCurSelNo;
            mCurSelNo = nPos;
            theCurTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable(bgKeyFor(nOldPos, nNum)));

            theCurTextView = mListView.get(mCurSelNo);
            theCurTextView.setTextColor(selTextColor);
            theCurTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable(bgKeyFor(mCurSelNo, nNum)));
        }
    }

    /**
     * Reads selected and normal colors from the theme; the text colors stored here are the ones
     * buildView, selectItem and ResetView apply.
     */
    public void InitColor() {
        selTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor_Sel");
        normTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor");
        selBackColor = ThemeManager.getInstance().getGgBarColor("BtnbackColor_Sel");
        normBackColor = ThemeManager.getInstance().getGgBarColor("BtnbackColor");
    }

    /**
     * Restyles every existing tab from freshly read theme colors without rebuilding, keeping
     * mCurSelNo.
     */
    public void ResetView() {
        InitColor();
        int nSize = mListView.size();
        for (int i = 0; i < nSize; i++) {
            ActionTextView theTextView = mListView.get(i);
            theTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable(bgKeyFor(i, nSize)));
            if (i == mCurSelNo) {
                theTextView.setTextColor(selTextColor);
            } else {
                theTextView.setTextColor(normTextColor);
            }
        }
    }
}
