/*
 * Hosts a horizontally paged set of child views inside a tdxGuideView pager, with one page per
 * entry of a list. The list comes either from a native control pointer or from a JSON array.
 * setBundleData or ReLoadBundeData fills the data and the selection, InitView builds the pager,
 * and CreateGuideView installs an adapter whose createView builds each child with ViewManager and
 * records it in mViewMap. onNotify messages update the selected index and activate only the
 * matching child, while tdxActivity, tdxUnActivity and ExitView fan out over mViewMap. A reset
 * from a child, or a reload, tears down the pager and every child and rebuilds them.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControlV3.LoopPagerAdapter;
import com.syvitix.tdxhq.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqScrollView extends UIViewBase {
    protected tdxGuideView mGuideView = null;
    /**
     * Keys are pager positions taken from the view's creation tag; only children created with such
     * a tag are stored, and only these receive activation, refresh and exit calls.
     */
    protected SparseArray<UIViewBase> mViewMap;//viewpager中可复用multiview的View和Item的映射
    /**
     * When non-zero, children get their data from this pointer plus an index instead of from
     * mJsonDataArray.
     */
    protected int mHqCtrlNativePtr = 0;
    protected JSONArray mJsonDataArray;
    /**
     * Kept from setBundleData so onReset can restore the list after ReLoadBundeData has replaced
     * mJsonDataArray.
     */
    protected JSONArray mJsonInitDataArray;//初始的
    protected int mViewNum = 0;
    protected int mSelNo = 0;
    protected int mScrollViewType = 0;
    protected boolean mUseDynView = true;
    /**
     * When true, the next child built by createView is activated at once; set after every teardown
     * and whenever the selected index has no stored child yet.
     */
    private boolean mbHasNoCreateView = true;
    /**
     * Set by ReLoadBundeData and cleared by onReset; while true, new children get top bar type 37
     * and tdxActivity shows the cancel button.
     */
    private boolean mbShowCancel = false;
    protected int mLastNo = 0;
    protected boolean mbFirstReload = true;
    /**
     * Pager position last reported by the page-scrolled message; the swipe message steps from it.
     */
    private int mRealPos = 0;
    protected static final int JAMSG_GETPAGENUM = 1;
    protected static final int JAMSG_SETPAGENUM = 2;

    public UIHqScrollView(Context context) {
        super(context);
        mNativeClass = "CUIHqScrollView";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "   ";
        mPhoneTopbarType = 11;
        mbViewNeedSendClientOperaInfo = false;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Both maps are created here, so ReLoadBundeData and the onNotify cases that walk mViewMap
        // require InitView to have run first.
        mViewMap = new SparseArray<>();
        mViewPositionToKeyMap = new SparseArray<>();
        mGuideView = new tdxGuideView(context);
        mGuideView.SetOwner(this);
        mGuideView.mViewType = 537853952;
        View aShowView = mGuideView.InitView(AppManager.getInstance().getHandler(), context);
        SetShowView(aShowView);
        // With a native pointer, the page count is requested, passing the pointer as text, before
        // CreateGuideView hands mViewNum to the pager.
        if (0 != mHqCtrlNativePtr) {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, "" + mHqCtrlNativePtr);
            OnViewNotify(JAMSG_GETPAGENUM, param);
        }
        CreateGuideView();
        return aShowView;
    }

    protected tdxGuideView.AdapterListener mGuideAdpter = null;
    /**
     * Does nothing unless mUseDynView is set. It installs the item adapter and the cache listener
     * first, then sets the page count and the selected page and refreshes, so items are built
     * through the new adapter.
     */
    private void CreateGuideView()
    {
        if (mUseDynView) {

            mGuideAdpter = new tdxGuideView.AdapterListener() {
                @Override
                public int getItemPosition(Object obj) {
                    return -2;
                }

                @Override
                public View createView(View theView, int nNo) {
                    UIViewBase aView = null;
                    // The pager tags each item with its creation position; without a tag the child
                    // gets nNo as its id and is not put in mViewMap.
                    Integer thePosition = (Integer)theView.getTag(R.id.loopviewpager_createposition);
                    if (null != thePosition)
                        mViewPositionToKeyMap.put(thePosition,nNo);
                    if (null == aView) {
                        // Each call builds a fresh child of mScrollViewType; if ViewManager
                        // returns none, the pager gets null for this page.
                        aView = ViewManager.createView(mContext, mScrollViewType, null);
                        if (null == aView)
                            return null;
                        // Children that can lock scrolling get a listener through which they
                        // toggle pager scrolling or ask for a full reset.
                        if( aView instanceof ScrollFlagSetter)
                        {
                            ((ScrollFlagSetter) aView).SetOnViewScrollFlagListener(new ScrollFlagListener() {
                                @Override
                                public void onReset() {
                                    if (null != mGuideView)
                                        mGuideView.ExitView();
                                    int nsize = mViewMap.size();
                                    for (int i = 0; i < nsize; i++) {
                                        int key = mViewMap.keyAt(i);
                                        UIViewBase aHqGgView = mViewMap.get(key);
                                        aHqGgView.ExitView();
                                    }
                                    mViewMap.clear();
                                    mbHasNoCreateView = true;
                                    //重新创建引导页面
                                    mGuideView = new tdxGuideView(mContext);
                                    mGuideView.SetOwner(UIHqScrollView.this);
                                    mGuideView.mViewType = 537853952;
                                    View aShowView = mGuideView.InitView(AppManager.getInstance().getHandler(), mContext);
                                    SetShowView(aShowView);
                                    mSelNo = mLastNo;
                                    mJsonDataArray = mJsonInitDataArray;
                                    if (null != mJsonDataArray)
                                        mViewNum = mJsonDataArray.length();
                                    CreateGuideView();
                                    AppManager.getInstance().getLayoutManager().setViewBase(UIHqScrollView.this);
                                    mbShowCancel = false;
                                    tdxActivity();
                                }

                                @Override
                                public void onScrollFlagChanged(boolean bScroll) {
                                    mGuideView.SetViewPagerScrollFlag(bScroll);
                                }
                            });
                        }
                        if( mbShowCancel)
                        {
                            aView.SetTopBarType(37);
                        }
                        aView.mViewType = mScrollViewType;
                        // The native pointer takes precedence over JSON data; with JSON, optString
                        // returns an empty string for an index past the end.
                        if (0 != mHqCtrlNativePtr) {
                            aView.SetScrollInfo(mHqCtrlNativePtr, nNo);
                        } else if (null != mJsonDataArray) {
                            aView.SetScrollInfo(mJsonDataArray.optString(nNo));
                        }
                        aView.InitView(mHandler, mContext);
                        if(null == thePosition)
                        {
                            aView.setId(nNo);
                        }
                        else
                        {
                            aView.setId(thePosition);
                        }
                        // The child is stored as the view's tag so the cache listener can recover
                        // it from the cached View.
                        aView.GetShowView().setTag(aView);
                    }
                    RegistChildView(aView);//注册view
                    if(null != thePosition) {
                        mViewMap.put(thePosition,aView );
                    }
                    // Only the first child built after a teardown, or after a selection that had
                    // no child, is activated here; the others stay inactive until a selection
                    // message reaches them.
                    if( mbHasNoCreateView)
                    {
                        mbHasNoCreateView = false;
                        aView.tdxActivity();
                    }
                    // pass the page count to the top bar
                    AppManager.getInstance().getViewManager().getTopBar().SendNotify(1342177455, mViewNum, 0, 0);

                    return aView.GetShowView();
                }

                @Override
                public void removeView(View theView, Object obj) {
                    // removeView unregisters the child and exits it; a cached item is only
                    // unregistered and deactivated, so it can be reused.
                    if( obj == null || !(obj instanceof UIViewBase))
                        return;

                    RemoveChildView((UIViewBase) obj);
                    // Removal is by value because the pager position key is not known here.
                    int nIndex = mViewMap.indexOfValue((UIViewBase) obj);
                    if (nIndex >= 0)
                        mViewMap.removeAt(nIndex);
                    ((UIViewBase) obj).ExitView();

                }
            };
            mGuideView.SetMyAdpterListener( mGuideAdpter );
            mGuideView.SetUseCacheViewListener(new LoopPagerAdapter.CacheListener()
            {

                @Override
                public void onCachedItemReused(Object theCacheObject, int Position, int innerposition) {
                    Object theViewBase = null;
                    if( theCacheObject instanceof View)
                    {
                        theViewBase = ((View)theCacheObject).getTag();
                    }
                    if( theViewBase != null && theViewBase instanceof UIViewBase)
                        ((UIViewBase) theViewBase).setId(innerposition);
                }

                @Override
                public void onItemCached(Object theCacheObject) {
                    Object theViewBase = null;
                    if( theCacheObject instanceof View)
                    {
                        theViewBase = ((View)theCacheObject).getTag();
                    }
                    if( theViewBase != null && theViewBase instanceof UIViewBase)
                    {
                        RemoveChildView((UIViewBase) theViewBase);
                        ((UIViewBase) theViewBase).tdxUnActivity();
                    }
                }
            });
            mGuideView.SetDynPageNum(mViewNum);
            mGuideView.SetCurPageItem(mSelNo, true);
            mGuideView.notifyDataSetChanged();
        }
    }

    @Override
    public void onHqRefresh()
    {
        super.onHqRefresh();
        // The refresh reaches only the child stored under mSelNo; if there is none, only the base
        // refresh runs.
        UIViewBase aView = GetViewByNo(mSelNo);
        if( null != aView)
            aView.onHqRefresh();
    }
    @Override
    public int SetTopbarText() {
        UIViewBase aView = GetViewByNo(mSelNo);
        if( aView != null)
            return aView.SetTopbarText();
        else
            return super.SetTopbarText();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case 268464173:
            case 1342177442:
            {
                UIViewBase aView = GetViewByNo(mSelNo);
                if (aView != null)
                    aView.SendNotify(nMsgID, param, 0);
                break;
            }
            case 268464174: {
                UIViewBase aView = GetViewByNo(mSelNo);
                if (aView != null)
                    aView.SendNotify(nMsgID, param, 0);
                break;
            }
            case 1342177395: // forwarded to every created view
            {
                int nsize = mViewMap.size();
                for(int i = 0;i < nsize;i++)
                {
                    int key = mViewMap.keyAt(i);
                    UIViewBase aHqGgView = mViewMap.get(key);
                    aHqGgView.onNotify(nMsgID, param, nCtrlPtr);
                }
                break;
            }
            case JAMSG_SETPAGENUM://viewNum
            {
                // Only a two-parameter message whose first parameter has type 0 is accepted;
                // parseInt throws on non-numeric text.
                if( param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
                {
                    mViewNum = Integer.parseInt(param.getParamByNo(0));
                }
            }
            break;
            case 1342177365: // page scrolled: real position, data index
            {
                // The first parameter is the pager's real position and the second is the data
                // index that becomes mSelNo. Example: real position 7 with index 2 activates the
                // child stored under key 2 and deactivates the rest.
                if( param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
                {
                    mRealPos = Integer.parseInt(param.getParamByNo(0));
                    int nPosition = Integer.parseInt(param.getParamByNo(1));
                    mSelNo = nPosition;
                    for(int i = 0;i < mViewMap.size();i++)
                    {
                        int key = mViewMap.keyAt(i);
                        UIViewBase aHqGgView = mViewMap.get(key);
                        if( key == nPosition)
                            aHqGgView.tdxActivity();
                        else
                            aHqGgView.tdxUnActivity();
                    }
                    // If no child exists for the new index yet, the flag makes createView activate
                    // it when it is built.
                    if( mViewMap.indexOfKey(mSelNo) < 0)
                        mbHasNoCreateView = true;
                }
                break;
            }
            case 1342177454:
            {
                // With zero or one page there is nowhere to swipe, so the message is consumed and
                // returns 1 without reaching the base class.
                if( mViewNum <= 1 )
                    return  1;
                String type = param.getParamByNo(0);
                // Type "0" steps back from mRealPos, wrapping to the last page; type "1" steps
                // forward. Example with mViewNum 5: real position 0 and "0" go to 4; real position
                // 3 and "1" go to 4; any other type moves nothing.
                if ("0".equals(type)) {
                    //左滑
                    mGuideView.SetCurPageItem(mRealPos <= 0? mViewNum-1 : mRealPos - 1);
                } else if ("1".equals(type)) {
                    //右滑
                    mGuideView.SetCurPageItem(mRealPos < mViewNum ? mRealPos + 1 : 0);
                }
                break;
            }
            case 1342177453:
            {
                // A negative selection leaves mSelNo and child activation untouched, but the flag
                // check below still runs for the current mSelNo.
                int nSel = Integer.parseInt(param.getParamByNo(0));
                if( nSel >= 0)
                {
                    mSelNo =  nSel;
                    for(int i = 0;i < mViewMap.size();i++)
                    {
                        int key = mViewMap.keyAt(i);
                        UIViewBase aHqGgView = mViewMap.get(key);
                        if( key == mSelNo)
                            aHqGgView.tdxActivity();
                        else
                            aHqGgView.tdxUnActivity();
                    }
                }
                if( mViewMap.indexOfKey(mSelNo) < 0)
                    mbHasNoCreateView = true;
                break;
            }
            case 1342181502:
            {
                    UIViewBase aView = GetViewByNo(mSelNo);
                    if (aView != null)
                        aView.onNotify(nMsgID, param, nCtrlPtr);
                break;
            }
            default:
                break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        // For this view type the bundle carries an "Index" text and a "StkInfo" JSON array of
        // arrays. Each inner array [setcode, code, name] becomes an object, e.g. ["1","A01","N"]
        // gives {"ZQSETCODE":"1","ZQCODE":"A01","ZQNAME":"N","TARGET":"0"}, and missing entries
        // default to "0" or "".
        if (mViewType == 793116672) {
            if (null != data) {
                mHqCtrlNativePtr = 0;
                mSelNo = 0;
                String szSelNo = data.getString("Index");
                try {
                    // A missing, empty or unparseable Index leaves the selection at 0.
                    if (null != szSelNo && !szSelNo.isEmpty())
                        mSelNo = Integer.parseInt(szSelNo);
                } catch (Exception e) {

                }
                mLastNo = mSelNo;
                mScrollViewType = 738197504;
                String strStkInfo = data.getString("StkInfo");
                try {
                    // If parsing throws, mViewNum and mJsonInitDataArray keep their earlier
                    // values, while mJsonDataArray may already hold the entries converted so far.
                    JSONArray theJson = new JSONArray(strStkInfo);
                    mJsonDataArray = new JSONArray();
                    int nNum = theJson.length();
                    for(int i = 0;i < nNum;i++)
                    {
                        JSONArray theStkArray = theJson.getJSONArray(i);
                        JSONObject theStkJson = new JSONObject();
                        theStkJson.put("ZQSETCODE",theStkArray.optString(0,"0"));
                        theStkJson.put("ZQCODE", theStkArray.optString(1, ""));
                        theStkJson.put("ZQNAME", theStkArray.optString(2, ""));
                        theStkJson.put("TARGET","0");
                        mJsonDataArray.put(theStkJson);
                    }
                    mViewNum = nNum;
                    // The initial array is the same object as the current one until a reload
                    // replaces mJsonDataArray.
                    mJsonInitDataArray = mJsonDataArray;
                    ZdyFxtSettings.getInstance().setDataArray( mJsonDataArray);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            if (null != data) {
                // Other view types read the native pointer, current row, child view type and an
                // optional JSON list directly; without "scrolldata" the list and count keep their
                // earlier values.
                mHqCtrlNativePtr = data.getInt("phctrlptr");
                mSelNo = data.getInt("currow");
                mLastNo = mSelNo;
                mScrollViewType = data.getInt("scrollview");
                String aJsonData = data.getString("scrolldata");
                if (null != aJsonData) {
                    try {
                        mJsonDataArray = new JSONArray(aJsonData);
                        mJsonInitDataArray = mJsonDataArray;
                        mViewNum = mJsonDataArray.length();
                        ZdyFxtSettings.getInstance().setDataArray( mJsonDataArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void ReLoadBundeData(Bundle theData) {
        super.ReLoadBundeData(theData);
        if (null != theData) {
            // Only the first reload records mLastNo, converting the current pager position to its
            // data index, so onReset returns to the page shown before any reload. The null check
            // is needed because GetPositisonKey unboxes the stored Integer.
            if (mbFirstReload) {
                if (null != mViewPositionToKeyMap.get(mSelNo))
                    mLastNo = GetPositisonKey(mSelNo);
                mbFirstReload = false;
            }
            mHqCtrlNativePtr = theData.getInt("phctrlptr");
            // mJsonInitDataArray is not replaced here, so a later reset restores the data from
            // setBundleData.
            mSelNo = theData.getInt("currow");
            mScrollViewType = theData.getInt("scrollview");
            String aJsonData = theData.getString("scrolldata");
            if (null != aJsonData) {
                try {
                    mJsonDataArray = new JSONArray(aJsonData);
                    mViewNum = mJsonDataArray.length();
                    ZdyFxtSettings.getInstance().setDataArray( mJsonDataArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //重新创建单个的view
            if (null != mGuideView)
                mGuideView.ExitView();
            int nsize = mViewMap.size();
            for(int i = 0;i < nsize;i++)
            {
                int key = mViewMap.keyAt(i);
                UIViewBase aHqGgView = mViewMap.get(key);
                aHqGgView.ExitView();
            }
            mViewMap.clear();
            mbHasNoCreateView = true;

            //重新创建引导页面
            mGuideView = new tdxGuideView(mContext);
            mGuideView.SetOwner(this);
            mGuideView.mViewType = 537853952;
            View aShowView = mGuideView.InitView(AppManager.getInstance().getHandler(), mContext);
            SetShowView(aShowView);
            CreateGuideView();
            AppManager.getInstance().getLayoutManager().setViewBase(this);
            // Set after CreateGuideView but before tdxActivity, so the cancel button appears now
            // and children built later get top bar type 37.
            mbShowCancel = true;
            tdxActivity();
        }
    }


    @Override
    public void tdxActivity() {
        super.tdxActivity();
        for(int i = 0;i < mViewMap.size();i++)
        {
            int key = mViewMap.keyAt(i);
            UIViewBase aHqGgView = mViewMap.get(key);
            if( key == mSelNo)
                aHqGgView.tdxActivity();
            else
                aHqGgView.tdxUnActivity();
        }
        if( mbShowCancel)
        {
            mUITopBar.ShowCancelBtn();
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        int nsize = mViewMap.size();
        for(int i = 0;i < nsize;i++)
        {
            int key = mViewMap.keyAt(i);
            UIViewBase aHqGgView = mViewMap.get(key);
            aHqGgView.tdxUnActivity();
        }
    }
    /**
     * Scans the keys linearly and returns null when no child is stored under nNo.
     */
    private UIViewBase GetViewByNo(int nNo)
    {
        for(int i = 0;i < mViewMap.size();i++)
        {
            int key = mViewMap.keyAt(i);
            UIViewBase aHqGgView = mViewMap.get(key);
            if( key == nNo)
                return aHqGgView;
        }
        return null;
    }

    @Override
    public void ExitView() {
        super.ExitView();
        if( null != mGuideView)
            mGuideView.ExitView();
        int nsize = mViewMap.size();
        for(int i = 0;i < nsize;i++)
        {
            int key = mViewMap.keyAt(i);
            UIViewBase aHqGgView = mViewMap.get(key);
            aHqGgView.ExitView();
        }
        mViewMap.clear();
    }

    @Override
    public void SetExtraSubView(View aView, int nHeight, String szCode, int nSetcode) {
        UIViewBase ggView = GetViewByNo( mSelNo);
        if( ggView != null)
            ggView.SetExtraSubView(aView,nHeight,szCode,nSetcode);
    }
    // pager position -> data index of the view created there
    protected SparseArray<Integer> mViewPositionToKeyMap;
    /**
     * Returns the data index recorded by createView for pager position nNo; the position must have
     * been recorded, because a missing entry yields null, which cannot unbox to int.
     */
    public int GetPositisonKey(int nNo)
    {
        return mViewPositionToKeyMap.get(nNo);
    }

    /**
     * Given by this view to children that implement ScrollFlagSetter: onScrollFlagChanged sets
     * whether the pager may scroll, and onReset rebuilds the whole pager from its initial data.
     */
    public interface ScrollFlagListener
    {
        public void onScrollFlagChanged(boolean bScroll);
        public void onReset();
    }
    public interface ScrollFlagSetter
    {
        public void SetOnViewScrollFlagListener(ScrollFlagListener theScrollFlagListener);
    }

}
