/*
 * Shows a full-width popup listing strings, with an optional cancel row pinned under the list. The
 * constructor reads theme colors, then builds a RelativeLayout holding the list and, if requested,
 * a divider and cancel button. setItems swaps the adapter's data, and setNodeName labels the list
 * for the listener. Tapping a row stores its index, notifies the OptionListener and closes the
 * popup. Releasing a touch above the list also closes it.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

/**
 * 通用的下级列表弹框
 * 可设置点击后的回调事件
 * 要在使用时指定节点名称
 *
 */
public class PopupListWindow extends PopupWindow {

    /**
     * onClick fires first with the tapped row view; onItemSelected follows with the row index, the
     * name set by setNodeName and the row text.
     */
    public interface OptionListener {
        void onItemSelected(int position, String nodeName, String item);

        void onClick(View view);
    }

    ;
    private Context mContext = null;
    private Drawable mBackgroundDrawable = null;
    private int mBtnTxtColor = Color.WHITE;
    private int mTextColor = Color.WHITE;
    /**
     * Multiplied by the screen's vertical scale for divider heights: with scale 2.0 a divider is 2
     * pixels, and the int cast drops fractions, so 1.5 gives 1.
     */
    private int mDividerScale = 1;
    /**
     * Builds a new row on every getView call and ignores convertView; getItem and getItemId return
     * fixed placeholders, so row text and the selected value come straight from mItems.
     */
    private class OptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams layout_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);

            ActionTextView textview = new ActionTextView(mContext, 1);
            // The tag carries the row index to the click handler, which reads it back from the
            // clicked view.
            textview.setTag(position);
            textview.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.8f);
            textview.setText(mItems.get(position));

            textview.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mBackColor, mBackColorSelected));
            textview.setTextColor(mTextColor);
            textview.setBackgroundDisabled(true);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectedPosition = (Integer) arg0.getTag();
                    if (mListener != null) {
                        mListener.onClick(arg0);
                        mListener.onItemSelected(mSelectedPosition, mNodeName, mItems.get((Integer) arg0.getTag()));
                    }

                    // The popup closes after every row tap, whether or not a listener is set.
                    dismiss();
                }
            });

            linearLayout.addView(textview, layout_lp);

            return linearLayout;
        }
    }

    ;
    private OptionAdapter mAdapter = null;
    private ArrayList<String> mItems = null;
    private String mNodeName = "";
    private int mSelectedPosition = 0;
    private int mItemHeight = 40;
    private OptionListener mListener = null;
    private boolean mShowCancel = false;
    private String mCancelText = "取消";
    private int mBackColor = 0;
    private int mBackColorSelected = 0;
    private int mBackColorNormal = 0;
    private int mDividerBackColor = 0;
    private int mDivideColor = 0;
    private ActionTextView mCancelButton = null;
    private ListView listView = null;
    private ActionTextView mDividerView = null;

    /**
     * Order matters: applyArguments must set item height, the cancel flag and the colors before
     * buildLayout reads them.
     */
    public PopupListWindow(Context context, int itemHeight, boolean nCancelButton) {
        applyArguments(context, itemHeight, nCancelButton);
        mDividerBackColor = ThemeManager.getInstance().getPopNewsColor("DivideColor");
        mDivideColor = ThemeManager.getInstance().getPopNewsColor("DivideColor");

        buildLayout();
    }

    private void applyArguments(Context context, final int itemHeight, boolean nCancelButton) {
        this.mContext = context;

        mItems = new ArrayList<String>(0);
        // Default background, which the setBackgroundDrawable override remembers when buildLayout
        // applies it at the end.
        mBackgroundDrawable = new ColorDrawable(0xb0000000);
        mAdapter = new OptionAdapter();

        this.mItemHeight = itemHeight;
        mShowCancel = nCancelButton;
        
        mBackColor = ThemeManager.getInstance().getPopNewsColor("BackColor");
        mBackColorSelected = ThemeManager.getInstance().getPopNewsColor("BackColor_Sel");
        mBackColorNormal = ThemeManager.getInstance().getPopNewsColor("BackColor");
        mTextColor = ThemeManager.getInstance().getPopNewsColor("TxtColor");
    }

    private void buildLayout() {
        RelativeLayout layoutScroll = new RelativeLayout(mContext);
        layoutScroll.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams Lp_scrolllayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutScroll.setLayoutParams(Lp_scrolllayout);

        LinearLayout layoutList = new LinearLayout(mContext);
        layoutList.setOrientation(LinearLayout.VERTICAL);
        layoutList.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams Lp_listlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 添加取消按钮和一个背景View
        if (mShowCancel) {
            RelativeLayout.LayoutParams LP_titlelayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            // -1 is RelativeLayout.TRUE, so the cancel row is pinned to the bottom at one item
            // height.
            LP_titlelayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

            mCancelButton = new ActionTextView(mContext, 1);
            mCancelButton.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.8f);
            mCancelButton.setText(AppManager.getInstance().convertToTraditional(mCancelText));
            mCancelButton.setGravity(Gravity.CENTER);
            mCancelButton.setBackgroundDisabled(true);
            // The ids 10 and 11 must be set before the ABOVE rules read them with getId; from the
            // bottom up, the stack is cancel button, divider, then list.
            mCancelButton.setId(10);

            mCancelButton.setTextColor(mTextColor);
            mCancelButton.setBackgroundDrawable(MarketUtil.createColorStateDrawable(mBackColorNormal, mBackColorSelected));

            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            layoutScroll.addView(mCancelButton, LP_titlelayout);

            RelativeLayout.LayoutParams LP_dividerlayout =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mDividerScale * AppManager.getInstance().getScaleY()));
            LP_dividerlayout.addRule(RelativeLayout.ABOVE, mCancelButton.getId());
            mDividerView = new ActionTextView(mContext, 0);
            mDividerView.setBackgroundDrawable(new ColorDrawable(mDividerBackColor));
            mDividerView.setId(11);
            layoutScroll.addView(mDividerView, LP_dividerlayout);

            // Without a cancel button the list gets no ABOVE rule and sits at the top of the root.
            Lp_listlayout.addRule(RelativeLayout.ABOVE, mDividerView.getId());
        }

        LinearLayout.LayoutParams listlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listlayout.gravity = Gravity.CENTER_HORIZONTAL;

        listView = new ListView(mContext);
        listView.setId(3);
        listView.setDivider(new ColorDrawable(mDivideColor));
        listView.setDividerHeight((int) (mDividerScale * AppManager.getInstance().getScaleY()));
        layoutList.addView(listView, listlayout);

        layoutScroll.addView(layoutList, Lp_listlayout);
        listView.setAdapter(mAdapter);

        setContentView(layoutScroll);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(mBackgroundDrawable);

        // Every touch on the root is consumed, and a release above the list's top edge counts as a
        // tap on the empty area: with the list top at 300 pixels, releasing at y 120 dismisses and
        // y 400 does not.
        layoutScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // 获取弹框上部分高度，如果点击的事件是弹框上部的空白部分则取消显示
                int height = layoutList.getTop();

                int y = (int) arg1.getY();
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Null or empty lists are ignored and the previous items stay shown; otherwise the caller's
     * list object itself is held, so later edits to it appear after the next notify.
     */
    public void setItems(ArrayList<String> theList) {
        if (theList == null || theList.size() < 1)
            return;

        mItems = theList;

        mAdapter.notifyDataSetChanged();
    }

    public void setNodeName(String szNode){
        mNodeName = szNode;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background != null) {
            mBackgroundDrawable = background;
        }
        super.setBackgroundDrawable(background);
    }

    public void setListener(OptionListener listener) {
        mListener = listener;
    }
}
