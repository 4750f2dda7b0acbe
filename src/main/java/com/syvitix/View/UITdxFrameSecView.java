/*
 * Shows each child of a menu item as a page in a ViewPager, creating page views on demand through
 * UITdxZdyView.CreateZdyView. Created pages are kept in mViewManager by position. mCurNo, the
 * selected page index, decides which page receives forwarded lifecycle calls, refreshes and parent
 * messages. A page change deactivates the old page and activates the new one. For the item with id
 * "Trade", initCurSel picks the start page from the static mJyLastSel and isJyLogin checks.
 * setBundleData must run before InitView, since it sets mbScrollFlag and mCurNo, which InitView
 * reads.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.tdxViewPager;
import com.syvitix.menu.MenuItem;

/**
 * 系统框架二级界面
 */
public class UITdxFrameSecView extends UITdxZdyView {
    /**
     * Index of the page that receives forwarded calls. It starts from the bundle's "firstgn" value
     * when scrolling is allowed.
     */
    private int mCurNo = 0;
    /**
     * True when the bundle held "firstgn". It stops initCurSel restoring the last Trade page and
     * stops the next InitState from resetting mCurNo to 0. InitState clears it, so it applies
     * once.
     */
    private boolean mbSetFirstNo = false;
    private boolean mIsJyFrameSec = false;
    /**
     * Static, so the last selected Trade page is shared by all instances and survives leaving the
     * view.
     */
    private static int mJyLastSel = 0;
    private FrameSecPagerAdapter mPageAdapter; //PageView内容适配器
    private tdxViewPager mViewPager;
    /**
     * Holds only pages the adapter has instantiated. destroyItem removes entries, so lookups for
     * dropped pages return null.
     */
    private SparseArray<View> mViewManager;
    /**
     * Set false by setBundleData for template "FrameSec2". That disables touch swiping and ignores
     * "firstgn".
     */
    private boolean      mbScrollFlag = true;
    private Bundle      mBundle = null;

    public UITdxFrameSecView(Context context) {
        super(context);
        mViewPager = new tdxViewPager(context);
        mbManageChildViewAuto = false;
        mViewManager = new SparseArray<>();
    }

    @Override
    public View InitView(Handler aHandler, Context context) {
        super.InitView(aHandler, context);
        if (!mbScrollFlag) mViewPager.setCanTouchScroll(false);
        SetShowView(mViewPager);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The old page is looked up before mCurNo changes, so the page being left is the
                // one deactivated.
                View theOldView = mViewManager.get(mCurNo);
                if(theOldView!=null){
                    Object theViewBase = theOldView.getTag();
                    if(theViewBase!=null && theViewBase instanceof UIViewBase)
                        ((UIViewBase)theViewBase).tdxUnActivity();
                }
                mCurNo = arg0;
                if(mIsJyFrameSec) mJyLastSel = mCurNo; //保持当前为最后点击的
                View theCurView = mViewManager.get(mCurNo);
                if(theCurView!=null){
                    Object theViewBase = theCurView.getTag();
                    if(theViewBase!=null && theViewBase instanceof UIViewBase)
                        ((UIViewBase)theViewBase).tdxActivity();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {/* 滑动状态改变触发 */}
        });
        mPageAdapter = new FrameSecPagerAdapter();
        if(mTdxBaseItemInfo!=null && mTdxBaseItemInfo.children!=null)
            mPageAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mPageAdapter);
        // initCurSel runs 500 ms later on the app handler. It updates mCurNo and may send a
        // request, but does not call setCurrentItem itself.
        AppManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initCurSel();
            }
        }, 500);
        mViewPager.setCurrentItem(mCurNo);
        // Keeps two pages on each side alive, so up to five pages can be in mViewManager at once.
        mViewPager.setOffscreenPageLimit(2);	// 缓存的界面数
        return mViewPager;
    }

    @Override
    public void InitState() {
        super.InitState();
        // The Trade view re-picks its start page. Other views re-init every cached page and return
        // to page 0 unless "firstgn" was just given.
        if(mIsJyFrameSec){
            initCurSel();
            mViewPager.setCurrentItem(mCurNo);
        }
        else{
            for(int i=0;i<mViewManager.size();i++){
                View theView = mViewManager.valueAt(i);
                // Cached pages are assumed non-null here, since mViewManager stores only views
                // created by instantiateItem.
                Object theViewBase = theView.getTag();
                if(theViewBase!=null && theViewBase instanceof UIViewBase)
                    ((UIViewBase)theViewBase).InitState();
            }
            if(!mbSetFirstNo) mCurNo =0;
            mbSetFirstNo = false;
            mViewPager.setCurrentItem(mCurNo);
        }
    }

    private void initCurSel()
    {
        //如果是交易二级界面,则进入时默认选中某一个子界面
        if(mTdxBaseItemInfo.id.equals("Trade")) {
            mIsJyFrameSec = true;
            // Example: mJyLastSel 2 on a child whose id contains "Trade.Credit" with isJyLogin(1)
            // true keeps page 2. With no matching login, page 2 is still kept only when
            // isJyLogin(-1) is false, and the scan below still runs.
            if(!mbSetFirstNo && mJyLastSel>=0 && mJyLastSel<mTdxBaseItemInfo.children.size())
            {
                MenuItem theSelItemInfo = mTdxBaseItemInfo.children.get(mJyLastSel);
                if(theSelItemInfo.id.contains("Trade.Stock") && AppManager.getInstance().isJyLogin(0)){
                    mCurNo = mJyLastSel; return;
                }
                if(theSelItemInfo.id.contains("Trade.Credit") && AppManager.getInstance().isJyLogin(1)){
                    mCurNo =mJyLastSel; return;
                }
                if(theSelItemInfo.id.contains("Trade.QQ") && AppManager.getInstance().isJyLogin(4)){
                    mCurNo =mJyLastSel; return;
                }
                if(!AppManager.getInstance().isJyLogin(-1))
                    mCurNo = mJyLastSel;
            }

            // Picks the first child whose id kind has its login active and reports that number.
            // Example: children [Trade.Credit.., Trade.Stock..] with only isJyLogin(0) true gives
            // mCurNo 1 and request "0".
            for(int i=0;i<mTdxBaseItemInfo.children.size();i++){
                MenuItem theItemInfo = mTdxBaseItemInfo.children.get(i);
                if(theItemInfo.id.contains("Trade.Stock") && AppManager.getInstance().isJyLogin(0)){
                    mCurNo =i;
                    AppManager.getInstance().requestFromModules("set_curjyzhinfo", "0", this);
                    return;
                }
                if(theItemInfo.id.contains("Trade.Credit") && AppManager.getInstance().isJyLogin(1)){
                    mCurNo =i;
                    AppManager.getInstance().requestFromModules("set_curjyzhinfo", "1", this);
                    return;
                }
                if(theItemInfo.id.contains("Trade.QQ") && AppManager.getInstance().isJyLogin(4)){
                    mCurNo =i;
                    AppManager.getInstance().requestFromModules("set_curjyzhinfo","4", this);
                    return;
                }
            }
        }
    }

    @Override
    public void ResetColorSet() {
        super.ResetColorSet();
        // Because getItemPosition returns POSITION_NONE, this recreates all pages so they pick up
        // the new colors.
        mPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        View theCurView = mViewManager.get(mCurNo);
        if(theCurView!=null){
            Object theViewBase = theCurView.getTag();
            if(theViewBase!=null && theViewBase instanceof UIViewBase)
                ((UIViewBase)theViewBase).onHqRefresh();
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        View theCurView = mViewManager.get(mCurNo);
        if(theCurView!=null){
            Object theViewBase = theCurView.getTag();
            if(theViewBase!=null && theViewBase instanceof UIViewBase)
                ((UIViewBase)theViewBase).tdxActivity();
        }
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        View theCurView = mViewManager.get(mCurNo);
        if(theCurView!=null){
            Object theViewBase = theCurView.getTag();
            if(theViewBase!=null && theViewBase instanceof UIViewBase)
                ((UIViewBase)theViewBase).tdxReActivity();
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        View theCurView = mViewManager.get(mCurNo);
        if(theCurView!=null){
            Object theViewBase = theCurView.getTag();
            if(theViewBase!=null && theViewBase instanceof UIViewBase)
                ((UIViewBase)theViewBase).tdxUnActivity();
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
        for(int i=0;i<mViewManager.size();i++){
            View theView = mViewManager.valueAt(i);
            Object theViewBase = theView.getTag();
            if(theViewBase!=null && theViewBase instanceof UIViewBase)
                ((UIViewBase)theViewBase).ExitView();
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam pParam, int nCtrlPtr) {
        switch(nMsgID){
            case 1342177427:
                // Parameter 0 is a page index. A non-numeric value throws NumberFormatException.
                int nNo = Integer.parseInt(pParam.getParamByNo(0));
                mViewPager.setCurrentItem(nNo);
                break;
            default:
                // Other messages go to the adapter's primary page, and then also to the base class
                // below.
                if(mPageAdapter.currentView!=null) {
                    UIViewBase theViewBase = (UIViewBase)mPageAdapter.currentView.getTag();
                    if(theViewBase!=null){
                        theViewBase.onNotify(nMsgID,pParam,nCtrlPtr);
                    }
                }
                break;
        }
        return super.onNotify(nMsgID, pParam, nCtrlPtr);
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        // Must run after super.setBundleData, which sets mTdxBaseItemInfo.
        if(mTdxBaseItemInfo!=null && mTdxBaseItemInfo.template!=null &&
           mTdxBaseItemInfo.template.equals("FrameSec2")) mbScrollFlag = false;
        if(data!=null){
            if(mbScrollFlag) {
                // Defaults to 0 when "firstgn" is absent, and mbSetFirstNo stays false.
                mCurNo = data.getInt("firstgn", 0);
                if (data.containsKey("firstgn"))
                    mbSetFirstNo = true;
            }
            // Kept for instantiateItem, which passes it to every page it creates.
            mBundle = data;
        }
    }

    @Override
    public int OnParentNotify(Message msg) {
        View theCurView = mViewManager.get(mCurNo);
        if(theCurView!=null){
            Object theViewBase = theCurView.getTag();
            // The tag is cast without a type check. Returns 1 only when the current page reports
            // it handled the message.
            if(((UIViewBase)theViewBase).OnParentNotify(msg)==1)
                return 1;
        }
        return 0;
    }

    @Override
    public MenuItem GetBaseItemInfo() {
        // Reports the primary page's menu item when a page is shown, otherwise this view's own
        // item.
        if(mPageAdapter !=null && mPageAdapter.currentView!=null) {
            UIViewBase theViewBase = (UIViewBase)mPageAdapter.currentView.getTag();
            if(theViewBase!=null){
                return theViewBase.GetBaseItemInfo();
            }
        }
        return super.GetBaseItemInfo();
    }

    /**
     * ViewPager界面适配器----对应child界面的显示
     */
    protected class FrameSecPagerAdapter extends PagerAdapter {
        public View currentView = null;
        @Override
        public int getCount() {
            // Zero pages until a base item with children is set.
            return ((UITdxFrameSecView.this.mTdxBaseItemInfo != null && UITdxFrameSecView.this.mTdxBaseItemInfo.children!=null)?
                    UITdxFrameSecView.this.mTdxBaseItemInfo.children.size(): 0);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as changed, so notifyDataSetChanged destroys and recreates all
            // live pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // The entry is removed before the view is torn down, so forwarding never reaches a
            // destroyed page.
            mViewManager.remove(arg1);
            ((ViewPager) arg0).removeView((View) arg2);
            DestroyViewPagerItem(arg2);
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // Builds the page for position arg1 from the children list, passing the current index
            // and the stored bundle.
            View theView = UITdxZdyView.CreateZdyView(UITdxFrameSecView.this,UITdxFrameSecView.this.mContext,
                                                      UITdxFrameSecView.this.mTdxBaseItemInfo, UITdxFrameSecView.this.mTdxBaseItemInfo.children,
                                                      arg1,mCurNo,mBundle);
            ((ViewPager) arg0).addView(theView);
            mViewManager.put(arg1,theView);
            return theView;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}
        @Override
        public Parcelable saveState() { return null; }
        @Override
        public void startUpdate(View arg0) {}
        @Override
        public void finishUpdate(View arg0) {}

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // The primary page tracked here is what onNotify and GetBaseItemInfo use, while the
            // lifecycle forwards use mViewManager.get(mCurNo).
            currentView = (View)object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
