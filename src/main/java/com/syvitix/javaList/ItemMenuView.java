/*
 * Implements a list row that slides its content left to reveal menu buttons behind it. The last
 * child is the content, and every earlier child is a menu button laid out from the right edge.
 * mContentOffset, the content's horizontal shift, is shared by layout, dragging and the
 * MenuScroller animation: it is 0 when closed and -mMenuWidth when open. onInterceptTouchEvent
 * decides whether the row claims a gesture, and onTouchEvent then drags the content and, on
 * release, animates it open or closed. A FocusManager is told of each touch-down so it can close
 * another row.
 */
package com.syvitix.javaList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ItemMenuView extends ViewGroup {
    private MenuScroller mScroller;

    private FocusManager mFocusManager;

    private MenuCloseListener mCloseListener;
    private boolean isOpen;

    /**
     * Touch states: UNKNOWN marks a press to the right of the shifted content, NONE waits for the
     * slop test, and DOWN and DRAGING make the row intercept, because onInterceptTouchEvent
     * returns true for any value above NONE.
     */
    private static final int TOUCH_UNKNOWN = -1;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DOWN = 1;
    private static final int TOUCH_DRAGING = 2;

    private int mTouchMode;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop; // 滑动多少距离后开始拖动(dp)
    private int mMaxDrag; // 边界回弹时最大拖动距离(dp)

    private View mContent;
    private int mMenuWidth;
    /**
     * Horizontal shift of the content child; it survives a re-layout because onLayout adds it to
     * the content's left edge.
     */
    private int mContentOffset;

    private float mDensity;

    public ItemMenuView(Context context) {
        super(context);
        mCloseListener = null;
        isOpen = false;
        mTouchMode = TOUCH_NONE;
        initView(null, 0);
    }

    public ItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCloseListener = null;
        isOpen = false;
        mTouchMode = TOUCH_NONE;
        initView(attrs, 0);
    }

    public ItemMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCloseListener = null;
        isOpen = false;
        mTouchMode = TOUCH_NONE;
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle){
        mScroller = new MenuScroller();
        mDensity = getResources().getDisplayMetrics().density;
        // Touch slop is scaled by screen density, and mMaxDrag is 50 dp in pixels, the overscroll
        // limit used by dragContent.
        mTouchSlop = (int)((float)ViewConfiguration.getTouchSlop() * mDensity);
        mMaxDrag = (int)(50 * mDensity);
    }

    /**
     * Sizes the view to its largest child and records the last child as the content that dragging
     * moves; applyOffset needs this to have run with at least one child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int count = this.getChildCount();
        if(count>0){
            mContent = this.getChildAt(count - 1);
        }
        for (int i = 0; i < count; i++) {
            View v = this.getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);

            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();

            width = Math.max(width, childWidth);
            height = Math.max(height, childHeight);
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Places the content at its shifted position and stacks the other children leftward from the
     * right padding, summing their widths into mMenuWidth. For example, with no padding, a width
     * of 400 and menu children 80 and 60 wide, they land at x=320 and x=260 and mMenuWidth becomes
     * 140.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = (r - l);
        int count = getChildCount();
        mMenuWidth = 0;
        for (int j = 0; j < count; j++) {
            View v = getChildAt(j);
            int y = getPaddingTop();
            if (j == count - 1) {
                int x = getPaddingLeft() + mContentOffset;
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            } else {
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                mMenuWidth += width;
                int x = right - getPaddingRight() - mMenuWidth;
                v.layout(x, y, width + x, height + y);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(mFocusManager != null) {
                    mFocusManager.onItemTouched(this);
                }

                float evX = ev.getX();

                // The content's right edge sits at getWidth()+mContentOffset, so when the row is
                // open a press over the exposed buttons is left for them to handle.
                if (evX > getWidth() + mContentOffset) { // 超出内容区域的部分不响应touch
                    mTouchMode = TOUCH_UNKNOWN;
                } else {
                    mTouchMode = isOpen ? TOUCH_DOWN : TOUCH_NONE; // 菜单已展开时直接拦截，否则等touchSlop判定后再决定是否切换为drag状态
                    // A press during the animation makes the row intercept at once; the DOWN then
                    // reaches onTouchEvent, which stops the animation and restarts from
                    // TOUCH_DOWN.
                    if (!mScroller.isFinished()) {
                        mTouchMode = TOUCH_DRAGING;
                        break;
                    }
                    mScroller.abort();
                    mDownX = evX;
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an undecided gesture is tested: a mostly horizontal move of at least the
                // slop claims it, and vertical moves stay with the children and the list.
                if (mTouchMode == TOUCH_NONE) {
                    float dx = Math.abs(mDownX - ev.getX());
                    float dy = Math.abs(mDownY - ev.getY());
                    if ((dx > dy && dx >= mTouchSlop)) { // 水平的touchSlop
                        mTouchMode = TOUCH_DRAGING;
                    }
                }
                break;
        }
        return mTouchMode > TOUCH_NONE; // TOUCH_DOWN或TOUCH_DRAGING模式时拦截touch事件
    }

    /**
     * Also reached directly when no child consumed the DOWN, so it repeats the edge test and the
     * down-point bookkeeping.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchMode == TOUCH_UNKNOWN) { // 超出内容区域的touch不处理
            return false;
        }

        float evX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (evX > getWidth() + mContentOffset) { // 超出内容区域的部分不响应touch
                    mTouchMode = TOUCH_UNKNOWN;
                    return false;
                }
                mScroller.abort();
                mDownX = evX;
                mDownY = event.getY();
                mTouchMode = TOUCH_DOWN; // DOWN事件先置为TOUCH_DOWN模式，等待touchSlop抉择后决定是否置为TOUCH_DRAGING模式
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_DRAGING) { // 拖动
                    // Moves by the delta since the last MOVE, then rebases the reference point so
                    // that deltas don't accumulate.
                    dragContent((int) (evX - mDownX));
                    mDownX = evX;
                    mDownY = event.getY();
                } else {
                    float dx = Math.abs(mDownX - evX);
                    float dy = Math.abs(mDownY - event.getY());
                    if ((dx > dy && dx >= mTouchSlop)) { // 根据touch后的实际滚动距离和mTouchSlop最小滑动距离阈值的比较确定是滚动还是点击事件
                        mTouchMode = TOUCH_DRAGING;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchMode == TOUCH_DOWN) {// 单击事件
                    closeMenu();
                } else { // 抬起手势后根据拖动距离展开或关闭菜单
                     // With mMenuWidth 140, a release at offset -80 is past -70 and opens the
                     // menu; a release at -60 closes it.
                     if (mContentOffset < -mMenuWidth / 2) {// 左划超过菜单一半宽度时
                         showMenu();
                     } else {
                         closeMenu();
                     }
                }
                break;
        }
        return true;
    }

    public void setFocusManager(FocusManager manager) {
        mFocusManager = manager;
    }

    /**
     * isOpen flips at once while the content animates to -mMenuWidth.
     */
    public void showMenu() {
        isOpen = true;
        mScroller.animateTo(-mMenuWidth);
    }

    /**
     * Notifies the close listener on every call, even when the row is already closed, before
     * animating back to 0.
     */
    public void closeMenu() {
        if(mCloseListener != null){
            mCloseListener.onClosed();
        }
        isOpen = false;
        mScroller.animateTo(0);
    }

    public boolean getOpenStat() {
        return isOpen;
    }

    /**
     * Passes drag deltas through unchanged inside 0..-mMenuWidth and damps them beyond that range.
     * Past the open edge, the step shrinks with the room left before -mMenuWidth-mMaxDrag: with
     * mMenuWidth 140, mMaxDrag 100, offset -140 and dx -20, (100*-20)/100/2 gives -10. Pulling
     * right past 0 yields about a third of dx and never goes beyond mMaxDrag/3; at offset 0, a dx
     * of 30 moves 10.
     */
    private void dragContent(int dx) {
        int tmpMenuW = mMenuWidth;
        int tmpMaxDrag = mMaxDrag;

        int targetOffset = mContentOffset + dx; // 拖动后内容应到达的偏移量
        int excess = 0; // 越界时带阻尼的位移
        if (targetOffset < -tmpMenuW && dx < 0) { // 超过完全展开的边界值后
            int maxContentL = -tmpMenuW - tmpMaxDrag;
            excess = Math.max((tmpMenuW + tmpMaxDrag + mContentOffset) * dx / tmpMaxDrag / 2, maxContentL - mContentOffset);
            dx = excess;
        } else if (targetOffset > 0 && dx > 0) { // 未展开状态下继续向右拉
            excess = Math.min(dx * 2 * (tmpMaxDrag - mContentOffset) / tmpMaxDrag / 6, tmpMaxDrag / 3 - mContentOffset);
            dx = excess;
        }
        applyOffset(dx);
    }

    /**
     * Every change of offset goes through here; offsetLeftAndRight moves the content without a
     * re-layout.
     */
    private void applyOffset(int dx) {
        mContentOffset += dx;
        mContent.offsetLeftAndRight(dx);
    }

    /**
     * Converts an absolute offset into the delta that applyOffset expects.
     */
    private void scrollContentTo(int offset) {
        applyOffset(offset - mContentOffset);
    }

    /**
     * Animates opening and closing by stepping a Scroller once per animation frame in run() and
     * feeding its x into scrollContentTo.
     */
    private class MenuScroller implements Runnable{
        private Scroller mScroller;

        public MenuScroller() {
            mScroller = new Scroller(getContext(), new Interpolator() {

                // Quintic ease-out: (t-1)^5+1 maps 0 to 0 and 1 to 1, moving fast at first and
                // slowing near the end.
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f; // Quint ease out
                }
            });
        }

        /**
         * Duration is 4 ms per dp of distance, capped at 200 ms; at density 2, 40 px takes 80 ms
         * and 140 px hits the cap.
         */
        private void animateTo(int offset) {
            abort();
            int dx = offset - mContentOffset;
            int width = Math.abs(dx);
            mScroller.startScroll(mContentOffset, 0, dx, 0, Math.min((int) (width * 4 / mDensity), 200));
            postOnAnimation(this);
        }

        private boolean isFinished() {
            return mScroller.isFinished();
        }

        private void abort() {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }

        /**
         * Once the Scroller reports finished, snaps to its final x and stops reposting itself.
         */
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int currX = mScroller.getCurrX();

                if (!mScroller.isFinished()) {
                    scrollContentTo(currX);
                    postOnAnimation(this);
                } else {
                    scrollContentTo(mScroller.getFinalX());
                    abort();
                }
            }
        }
    }

    /**
     * Told on each touch-down on a row, before the row decides whether to intercept.
     */
    public interface FocusManager {
        void onItemTouched(ItemMenuView view);
    }

    public interface MenuCloseListener{
        void onClosed();
    }

    public void setCloseListener(MenuCloseListener lis){
        mCloseListener = lis;
    }
}
