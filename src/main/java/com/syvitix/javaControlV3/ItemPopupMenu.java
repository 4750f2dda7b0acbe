/*
 * Shows a bottom popup grid of the children of a menu item looked up by id in MenuConfigManager,
 * optionally with a cancel row beneath it. showPopup builds a RelativeLayout holding the grid and
 * the cancel row, wraps it in a PopupWindow, and shows it from an anchor view or from the current
 * screen. createGridView and ItemAdapter turn each child into an icon-over-title cell. Picking a
 * cell reports it through PopupListener.onItemSelected and then dismisses, and each dismissal
 * detaches the anchor's layout listener and calls PopupListener.onDismiss.
 */
package com.syvitix.javaControlV3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.CommonHelper;

import java.util.ArrayList;

public class ItemPopupMenu {

    private PopupWindow mPopupView;
    private Context mContext;
    /**
     * showPopup lowers this to the item count while building the grid when there are fewer items
     * than columns.
     */
    private int columnCount = 4;

    /**
     * showPopup replaces this with the menu item's theme color before createGridView paints the
     * grid and its selector with it.
     */
    private int mBackColor = Color.rgb(255, 255, 255);

    private PopupListener listener;

    private View mAnchorView;
    /**
     * Kept with the anchor so a later showPopup or a dismissal can detach it from the right view.
     */
    private View.OnLayoutChangeListener mAnchorLayoutListener;

    private AppManager appFuncs = AppManager.getInstance();
    private ThemeManager appColors = ThemeManager.getInstance();
    private FontScaleManager appConfig = FontScaleManager.getInstance();

    public ItemPopupMenu(Context context) {
        mContext = context;
    }

    public void setColumnCount(int num){
        columnCount = num;
    }


    /**
     * Returns without showing anything when the configuration manager, the item or its children
     * list is missing. With the default four columns, three children give one row of three
     * columns, while six children give four columns in a grid two item heights tall.
     */
    public void showPopup(String strID, View anchor, boolean cancelButton) {
        MenuItem theItemInfo = null;
        if (MenuConfigManager.getInstance() != null) {
            theItemInfo = MenuConfigManager.getInstance().fetchItemById(strID);
        }
        if (theItemInfo == null || theItemInfo.children == null) {
            return;
        }
        // The content and the PopupWindow are created anew on every call.
        RelativeLayout gridLayout = new ClickableLayout(mContext);
        int itemNum = theItemInfo.children.size();
        int mItemHeight = appFuncs.toScaledPixel(appConfig.getShareWindowFontSize("Height"));
        int nGridHeight = mItemHeight;
        int configuredColumnCount = columnCount;
        if (itemNum <= columnCount) {
            // When the item count is at or below columnCount, columnCount is overwritten with the
            // count while the grid is built, and the configured value is restored afterwards.
            columnCount = itemNum;
        } else {
            nGridHeight = mItemHeight * 2;
        }

        RelativeLayout.LayoutParams lp_grid = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nGridHeight);
        mBackColor = appColors.getColorInDomain(theItemInfo.colorDomain, "BackColor");
        // The cancel row is pinned to the bottom, a 1 px divider sits above it and the grid sits
        // above the divider. Ids 16 and 17 exist so the ABOVE rules can name them.
        if (cancelButton) {
            RelativeLayout.LayoutParams lp_cancel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    appFuncs.toScaledPixel(appConfig.getFontSizeByDomain(theItemInfo.sizeDomain, "Height2")));
            lp_cancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tdxZdyTextView cancelText = new tdxZdyTextView(mContext);
            cancelText.setText("取 消");
            cancelText.setSkipClickStyle(true);
            cancelText.setTextAlign(4352);
            cancelText.setBackgroundColor(mBackColor);
            cancelText.setTextSize(appFuncs.scaleFontSize52Info(appConfig.getFontInfoByDomain(theItemInfo.sizeDomain, "Font2")));
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupView != null) {
                        mPopupView.dismiss();
                    }
                }
            });

            cancelText.setTextColor(appColors.getColorInDomain(theItemInfo.colorDomain, "TxtColor2"));
            cancelText.setId(16);

            View view = new View(mContext);
            view.setBackgroundColor(appColors.getColorInDomain(theItemInfo.colorDomain, "DivideColor"));
            view.setId(17);
            RelativeLayout.LayoutParams lp_divider = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            lp_divider.addRule(RelativeLayout.ABOVE, cancelText.getId());
            gridLayout.addView(cancelText, lp_cancel);
            gridLayout.addView(view, lp_divider);
            lp_grid.addRule(RelativeLayout.ABOVE, view.getId());
        } else {
            lp_grid.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // createGridView reads columnCount, so the configured value may only be restored after
        // this call.
        View itemsView = this.createGridView(theItemInfo);
        columnCount = configuredColumnCount;
        gridLayout.addView(itemsView, lp_grid);
        gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupView = new PopupWindow(mContext);
        mPopupView.setAnimationStyle(ResourceIdHelper.getStyleId(mContext, "BottomPopAnimation"));
        mPopupView.setContentView(gridLayout);
        mPopupView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupView.setOutsideTouchable(true);
        mPopupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With an anchor, the window is as tall as the screen minus the anchor and is placed at
        // the top, so the bottom-aligned grid leaves empty space above it. Without an anchor, it
        // wraps its content and shows at the bottom of the current view.
        if (anchor != null) {
            mPopupView.setHeight(appFuncs.GetHeight() - anchor.getHeight());
        } else {
            mPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPopupView.setFocusable(true);
        // A fully transparent background lets the empty area above the grid show what lies
        // beneath.
        mPopupView.setBackgroundDrawable(new ColorDrawable(0));
        mPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Detaching here stops the anchor from resizing a window that is no longer shown.
                if (mAnchorView != null && mAnchorLayoutListener != null) {
                    mAnchorView.removeOnLayoutChangeListener(mAnchorLayoutListener);
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Consumes every touch. On release, a touch whose y within the layout is smaller than the
        // grid's on-screen top dismisses the window.
        gridLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int[] location = new int[2];

                itemsView.getLocationOnScreen(location);
                int yPos = location[1];
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < yPos) {
                        mPopupView.dismiss();
                    }
                }
                return true;
            }
        });
        if (anchor != null) {
            // Removing the previous listener first keeps repeated showPopup calls from leaving
            // listeners on old anchors.
            if (mAnchorView != null && mAnchorLayoutListener != null) {
                mAnchorView.removeOnLayoutChangeListener(mAnchorLayoutListener);
            }
            mAnchorLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // While showing, each relayout of the anchor resizes the window to the screen
                    // height minus the anchor's new height.
                    if (mPopupView.isShowing()) {
                        mPopupView.update(v, ViewGroup.LayoutParams.MATCH_PARENT, appFuncs.GetHeight() - v.getHeight());
                    }
                }
            };
            mAnchorView = anchor;
            anchor.addOnLayoutChangeListener(mAnchorLayoutListener);
            mPopupView.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        } else {
            mPopupView.showAtLocation(appFuncs.getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The window alpha is set 100 ms after the popup is shown.
        gridLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonHelper.setWindowAlpha(mContext, 0.55f);
            }
        }, 100);
    }


    private View createGridView(MenuItem theItemInfo) {
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(columnCount);
        gridView.setBackgroundColor(mBackColor);
        gridView.setSelector(new ColorDrawable(mBackColor));
        ItemAdapter adapter = new ItemAdapter(mContext, theItemInfo);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is reported before dismiss, so onItemSelected always runs before
                // onDismiss.
                if (listener != null) {
                    listener.onItemSelected((MenuItem) adapter.getItem(position));
                }
                if (mPopupView != null) {
                    mPopupView.dismiss();
                }
            }
        });
        return gridView;
    }

    public void setPopupListener(PopupListener listener) {
        this.listener = listener;
    }

    public interface PopupListener {
        void onItemSelected(MenuItem item);

        void onDismiss();
    }

    /**
     * Only delegates to super, because the touch listener set on this layout returns true for
     * every event and never calls performClick.
     */
    private static class ClickableLayout extends RelativeLayout {
        public ClickableLayout(Context context) {
            super(context);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }

    /**
     * Builds a fresh vertical icon-over-title cell for every position without reusing convertView.
     * All sizes are computed once in the constructor from the menu item's size and color domains.
     */
    private static class ItemAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<MenuItem> items;
        private final float textSize;
        private final int iconSize;
        private int textColor;
        private int mItemHeight;
        private final LinearLayout.LayoutParams iconParams;
        private final LinearLayout.LayoutParams textParams;
        private AppManager appFuncs = AppManager.getInstance();
        private FontScaleManager appConfig = FontScaleManager.getInstance();

        ItemAdapter(Context context, MenuItem itemInfo) {
            mContext = context;
            items = itemInfo.children;
            iconSize = appFuncs.toScaledPixel(appConfig.getFontSizeByDomain(itemInfo.sizeDomain, "IconX"));
            iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER;
            // Each title is a quarter of the screen wide and 30 scaled pixels tall, whatever the
            // column count is.
            textParams = new LinearLayout.LayoutParams(appFuncs.GetWidth() / 4, appFuncs.toScaledPixel(30));
            textParams.gravity = Gravity.CENTER;
            textParams.topMargin = appFuncs.toScaledPixel(appConfig.getFontSizeByDomain(itemInfo.sizeDomain, "Space"));
            textSize = appFuncs.scaleFontSize52Info(appConfig.getFontInfoByDomain(itemInfo.sizeDomain, "Font"));
            // Uses the same key as showPopup, so each cell is as tall as the row height the grid
            // was sized for.
            mItemHeight = appFuncs.toScaledPixel(appConfig.getShareWindowFontSize("Height"));
            // Centers the icon and the text together in the cell. With an item height of 160, an
            // icon of 60, spacing of 10 and a text height of 60, the icon's top margin is (160 -
            // 60 - 10 - 60) / 2 = 15.
            iconParams.topMargin = (mItemHeight - iconSize - textParams.topMargin - textParams.height) / 2;
            textColor = ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain, "TxtColor");
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem childItemInfo = items.get(position);
            LinearLayout itemLayout = new LinearLayout(mContext);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(appFuncs.getDrawable(childItemInfo.image));
            itemLayout.addView(imageView, iconParams);
            ActionTextView textView = new ActionTextView(mContext, 1);
            textView.setBackgroundDisabled(true);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setText(childItemInfo.title);
            textView.setPadding(0, 0, 0, 0);
            textView.setTextSize(textSize);
            itemLayout.addView(textView, textParams);
            ViewGroup.LayoutParams lp_item = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            itemLayout.setLayoutParams(lp_item);
            return itemLayout;
        }
    }
}
