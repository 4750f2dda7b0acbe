/*
 * Extends ListView so that horizontal swipes on rows reach their ItemMenuView while vertical drags
 * still scroll the list. As the FocusManager of its rows, it remembers the last touched row. It
 * closes that row when another row is pressed or when a press lands outside the row's vertical
 * bounds. Each close of the remembered row is forwarded to the list's own ListCloseListener.
 */
package com.syvitix.javaList;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MenuListView extends ListView implements ItemMenuView.FocusManager {
    private ItemMenuView mOpenItemMenu;
    private float mDownX;
    private float mDownY;
    private int mTouchMode; // 拦截touch事件
    private int mTouchSlop; // 最小滑动距离阈值，超过则滚动事件（而不是点击）

    /**
     * Gesture direction, fixed once movement passes the slop and reset on each DOWN.
     */
    private static final int TOUCH_HORIZONTAL = -1;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VERTICAL = 1;

    private MenuListView.ListCloseListener mCloseListener;  //左滑菜单关闭回调

    public MenuListView(Context context) {
        super(context);
        mTouchMode = TOUCH_NONE;
        mTouchSlop = 0;
        mCloseListener = null;
        init();
    }

    private void init(){
        mTouchSlop = (int)((float)ViewConfiguration.getTouchSlop() * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();

        // This runs before the row receives the DOWN, so mOpenItemMenu still names the previously
        // touched row at this point.
        if (action == MotionEvent.ACTION_DOWN) { // 记录DOWN时的位置坐标，点击在已展开的ItemMenu之外时将其关闭，再交给super判定
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchMode = TOUCH_NONE;
            if(mOpenItemMenu != null) {
                if(mDownY < mOpenItemMenu.getTop() || mDownY > mOpenItemMenu.getBottom()){
                    mOpenItemMenu.closeMenu();
                    mOpenItemMenu = null;
                }
            }
            result = super.onInterceptTouchEvent(ev);
        } else if (mTouchMode != TOUCH_HORIZONTAL) { // 水平滑动时不拦截，交给itemView处理
            if (mTouchMode == TOUCH_VERTICAL) {// 垂直滑动，交给ListView判定
                result = super.onInterceptTouchEvent(ev);
            } else {
                if (action == MotionEvent.ACTION_MOVE) { // 尚未确定滑动方向时，根据移动距离判定
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // A tie, where dx equals dy, counts as vertical.
                    if (dx > mTouchSlop || dy > mTouchSlop) { // 本身拖动过程中会有抖动，先判断dx和dy是否超过可以区分的微小变动
                        if (dx > dy) {
                            mTouchMode = TOUCH_HORIZONTAL; // 水平滑动，不拦截，直接return false
                            return result;
                        }
                        mTouchMode = TOUCH_VERTICAL; // 垂直滑动，交给原ListView滚动
                    }
                }
                result = super.onInterceptTouchEvent(ev);
            }
        }
        return result;
    }

    /**
     * Replaces the row's close listener on every touch, so that its closes reach mCloseListener.
     */
    @Override
    public void onItemTouched(ItemMenuView view) {
        if (mOpenItemMenu != null && mOpenItemMenu != view) { // 其他itemMenuView已打开时直接关闭
            mOpenItemMenu.closeMenu();
        }
        mOpenItemMenu = view;
        mOpenItemMenu.setCloseListener(new ItemMenuView.MenuCloseListener() {
            @Override
            public void onClosed() {
                if (mCloseListener != null) {
                    mCloseListener.onClosed();
                }
            }
        });
    }

    /**
     * Reports the open flag of the last touched row, which may be a row that was only tapped.
     */
    public boolean getCurItemMenuState(){
        if (mOpenItemMenu == null) {
            return false;
        } else {
            return mOpenItemMenu.getOpenStat();
        }
    }

    public void setCloseListener(MenuListView.ListCloseListener listener) {
        mCloseListener = listener;
    }

    public interface ListCloseListener{// 左侧菜单关闭时的回调接口
        void onClosed();
    }
}
