/*
 * Base class for the order-entry screens. It builds a two-page swipe area with page dots, an
 * order-book panel taken from the quote module, stock-picker dialogs for buy and sell, a confirm
 * box that shows the holder code, fast-order confirm and result sheets, a market chooser and a
 * password prompt. The constructor reads trade settings once for the current broker id, and those
 * values steer later branches. A picked code reaches SetCodeInfo or SetGCodeInfo from the pickers,
 * from list clicks or from onNotify. SendCallBackMsg then pushes a code to the panel and to every
 * cached page. The mbV2Jy... flags keep their false defaults in this class, yet they choose dialog
 * content and code checks, so they must hold their final values before any dialog is first built.
 */
package com.syvitix.JyViewV3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.QueryResponse;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ResultParser;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewFactory;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.View.UIXySearchGgView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.PressStateImageView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyViewV2.CfgDefine.ContractInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.ChineseNumberFormatter;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several protected hooks in this class have empty bodies: SetCodeInfo apart from clearing the
 * panel, SetFromXxpkPrice, refreshZdtData, SetGCodeInfo, OnWtjy, onQuickWtjyOK, onViewClick,
 * SetChooesGpdm and OnGgWtjy. The dialogs and listeners below call them, so any real work for
 * those steps comes from an override. Every dialog here is created lazily on first use, kept in a
 * field, and shown again on later calls.
 */
public class V2JyWtBaseView2 extends V2JyBaseView {
    /**
     * Paged container that holds the two swipe pages. It stays null until InitGuideView runs,
     * which is why tdxActivity, SetCurPange and ExitView check it before use.
     */
    protected tdxGuideView mGuideBottomView = null;
    protected com.syvitix.AndroidCore.tdxGuideView.AdapterListener mGuideAdpter = null;
    /**
     * Page views cached by pager position. The adapter's createView fills it, and only with pages
     * whose root view carries a UIViewBase tag, so every stored value is non-null. tdxActivity,
     * tdxUnActivity, ExitView and SendCallBackMsg walk it, and onNotify looks up the selected
     * entry, so InitGuideView must run before any of those.
     */
    protected SparseArray<UIViewBase> mListView = null;
    /**
     * Copied from the current user in the constructor, with 99 folded to 0. A value of 1 makes
     * ShowViewDialog pick the buy picker from the flag and the config. A value of 0 makes
     * setFuncAndName use the PTMR column set.
     */
    protected int mHostType = 0;            //主站类型
    /**
     * Index of the visible page. onNotify updates it, and createView compares against it to decide
     * whether a freshly built page is activated at once.
     */
    private int mSelectedNo = 0;
    /**
     * Page-indicator images. The index in this list matches the page position, and onNotify
     * brightens the entry equal to mSelectedNo and darkens the rest.
     */
    private ArrayList<View> mDotList = null;
    protected View aJyShzqMrCxShowView =  null; //沪深最新买入引导页
    protected View aJyShzqMcCxShowView =  null; //沪深最新卖出引导页
    /**
     * Buy picker and its root view. Both are created together the first time InitBuyDialogView
     * runs and are reused afterwards.
     */
    protected JySearchGgBaseView mJyMrCxViewBase = null;
    /**
     * Sell picker, created on the first InitSellDialogView call. ShowViewDialog reactivates it
     * when the dialog is reopened for a sell.
     */
    protected V2JyMcCxView mJyMcCxViewBase = null;
    /**
     * Single picker dialog shared by buy and sell. Its content is fixed when it is first built, so
     * later ShowViewDialog calls show that same content whatever nType they pass.
     */
    protected Dialog mDialog = null;
    /**
     * Panel object created by the quote module in InitXxpkView. It stays null when no quote module
     * is reachable, and SetCodeInfo and SendCallBackMsg check it first.
     */
    protected NoFuncControlView mViewXxpk = null;
    protected RelativeLayout mTheLayout = null;  //最底层的Layout
    protected String mCurFlag="PTJY";        //通用委托交易标识
    /**
     * One-shot guard so that tdxActivity sets the pager page count only on the first activation.
     */
    protected boolean mbSetGuideViewFlag = false;//刷新主站类型以后的标识
    /**
     * Body text of the confirm box. Each layout builder (tdxGddmView or tdxGddmViewV2) replaces
     * it, and SetCont writes into whichever one was built last.
     */
    protected ActionTextView mTextView = null;   //通用对话框文本控件
    /**
     * Confirm box shared by ShowViewEditDialog. It is built once, so the title, button labels and
     * width from the first call stay; later calls change only the text through SetCont.
     */
    protected Dialog mGddmDialog = null;          //通用对话框
    protected ActionTextView mCommGddm = null;   //股东代码内容控件
    protected ActionTextView mLabelGddm = null;  //股东代码表签控件
    protected Dialog mQuickJySureDialog = null;   //急速交易确定框
    protected Dialog mQuickJySubmitFeekBackDialog = null;   //急速交易提交反馈框
    /**
     * Confirm button of the fast-order sheet. SetQuickJyEnterInfo recolors and relabels it on each
     * showing.
     */
    private ActionTextView mSureText = null;
    private ActionTextView mTxtGd =  null;
    private ActionTextView mQuickJySubmitText = null;
    private ImageView mQuickJySubmitImageView = null;
    /**
     * Web page created by CreateJyWebView. onHqRefresh forwards quote refreshes to it when it
     * exists.
     */
    protected UIViewBase mZdyWebView = null;
    /**
     * Root view and picker used for margin-style buy searches. InitXySearchBuyDialogView creates
     * them once.
     */
    protected View mXyRzMrCxShowView = null;
    protected UIXySearchGgView mXyRzMrCxViewBase = null;
    /**
     * Busy dialog shown while an order is sent. The key-dismiss option is turned off in the
     * constructor, and mJywtHandler closes it after 30 seconds if nothing else does.
     */
    protected LoadingDialog mTdxJywtDialog = null;        //等待对话框
    protected Dialog mQueryHqGpdmDialog = null;
    protected EditText mZjmmText = null;
    protected Dialog mZjmmDialog = null;
    /**
     * Business flag passed to the list page through setViewType. setFuncAndName(String) sets it,
     * and the int overload sets it to TM_RZMR or TM_RQMC in two of its branches.
     */
    protected String mGpWtjyLxFlag = "";   //当前股票委托业务标识

    /**
     * When this is 0, a five-character code picked in the buy or sell picker under
     * mbV2JyGgtWtViewFlag is refused with a toast.
     */
    protected int mGgtWtFlag = 0;         //港股通业务交易权限
    protected int mDbpbuySC = 0;        //新的担保品买入模式
    protected int mRzbuySC = 0;         //新的融资买入模式
    /**
     * When this is 1, getWtsl multiplies the quantity by 10 for market 1. mJyWtSlSZ does the same
     * for market 0.
     */
    protected int mJyWtSlSH = 0;        //交易委托数量股数单位参数设置(沪市)
    protected int mJyWtSlSZ = 0;        //交易委托数量股数单位参数设置(深市)
    /**
     * The constructor wraps this text in brackets, so the default becomes "(价格警示)". SetCont
     * searches the content for that bracketed form to decide whether to color part of it red.
     */
    protected String szJgExpToast = "价格警示";//交易操作提示错误信息内容

    /**
     * Holder text tied to the chosen code. A list-row click or a sell selection sets it, and it
     * falls back to "" when the row lacks it.
     */
    protected String mCurDMGdInfo = "";         //当前代码股东号信息
    //公用配置
    protected int mWtjyCleanData = 0;   //委托交易后,是否清空界面数据 0-不清空,1-清空
    /**
     * getCurGdInfo returns this field. No method in this class assigns it beyond its null start,
     * and the confirm layouts and the fast sheet read it when mbV2JyWtView2Flag or the related
     * flag is set.
     */
    protected JyUserInfo.GdInfo mGdInfo = null;    //账号交易信息
    /**
     * Parallel arrays for the position buttons in InitCwView. Labels come from mListStr, and the
     * notify id for button i is mListKey[i], so both arrays must stay the same length.
     */
    protected String[]       mListStr = {"全仓","半仓","1/3","1/4"};
    protected int[]          mListKey = {1342177433, 1342177434, 1342177435, 1342177436};
    protected int mCwViewFlag = 0;                 //是否显示沪股通(港股通)仓位
    /**
     * Ids for the fast-order sheet. RelativeLayout rules such as RIGHT_OF CANCEL_BUTTON and ABOVE
     * btnLayout resolve by these ids, so they must be distinct among siblings.
     */
    private final static int CANCEL_BUTTON 		= 10;           //取消按钮ID
    private final static int ENTER_BUTTON 		= 11;           //确定按钮ID
    private final static int ENTER_BTNLAYOUT 		= 12; 				//确定按钮布局ID
    private final static int POPUP_DIVIDER 			= 13; 			//分隔线label控件id
    //委托数量是否弹出提示的配置 0:不提示 1：提示
    protected int mWtslPopupWindow = 0;
    /**
     * Read from the ConfirmBoxStyle config. A value of 1 builds the confirm box with
     * tdxGddmViewV2. Values of 0 or below let SetCont size the text by content length.
     */
    private int mJyConfirmBoxStyle = 0;

    /**
     * Business flags. They start false and are not assigned anywhere in this class. The first
     * matching flag decides picker content, which code lengths are accepted, and where the holder
     * text comes from.
     */
    protected boolean mbV2JyGznhgViewFlag = false;
    protected boolean mbV2JyMgWtView2Flag = false;
    protected boolean mbV2JyWtView2Flag = false;
    protected boolean mbV2JyGgWtView2Flag = false;
    protected boolean mbV2JwBgAndHgtWtViewFlag = false;
    protected boolean mbV2JyGgtWtViewFlag = false;
    protected boolean mbV2JyGhgtWtViewFlag = false;
    protected boolean mbV2JyWtView2XyFlag = false;
    protected boolean mbV2JyTgWtView2Flag = false;
    //交易可用张数处理单位 0：按交易配置走,1：张,2：手
    public int mJyKyDw = 0;

    //快速交易二次确认显示转换后的委托数量
    public int mJyQrkSlCn = 0;

    /**
     * View ids. VID_GGDM is given to the holder-code text in the confirm box and the fast sheet,
     * so an onViewClick override can tell the views apart by id.
     */
    public final static int VID_GGDM 			= 1;            //证券代码
    public final static int VID_BJFS 			= 2;            //报价方式
    public final static int VID_RZRQ 			= 3;            //融资融券
    public final static int VID_ZKQ 			= 4;            //股东
    /**
     * Ids for the three sections of the confirm box. The middle section is laid out BELOW the top
     * one and ABOVE the bottom one by these ids.
     */
    private static final int MSGDIALOG_TOP		= 0x1001;		//对话框相对布局菜单部分ID号
    private static final int MSGDIALOG_VIEW		= 0x1002;		//对话框相对布局内容部分ID号
    private static final int MSGDIALOG_BOTTOM	= 0x1003;		//对话框相对布局菜单部分ID号

    //交易委托按钮上的文本显示标志位，0-默认，1-锁定委托时显示具体方向（买入，卖出）文本
    public int mJyBtnHintTxtFlag = 0;

    /**
     * Message id that mJywtHandler handles to close the busy dialog. ShowJywtDialog posts it with
     * a 30-second delay, and DismissJywtDialog removes any pending copy.
     */
    public static final int CHEAR_LOCK_WTJYDIALOG=16;     //解锁等待对话框
    /**
     * Rows last delivered by the list page's data listener. Each row maps a field number to its
     * text, and a row click reads the row at the clicked position from this list.
     */
    private List<ArrayMap<Integer,String>> mDataMapList;    //用于保留查询列表返回的数据
    private UITdxXyJyListView mJyListView;
    /**
     * Column labels, request and field map for the list page. They are filled by setFuncAndName
     * and handed to the list inside createZdyView, so setFuncAndName has to run before page 0 is
     * built.
     */
    private String mHeadLabelStr[];     //保留查询列表表头标签值、排序标签值
    private String mStrFuncAndName;      //保存当前请求的功能号和功能名
    private String mHeadLabelFuncStr[]; //保存当前表头内容

    public static final String Flag_PTJY = "PTJY";         //普通交易业务类型
    public static final String Flag_GGT = "GGT";           //港股通(沪股通)港股交易业务标识类型

    /**
     * Value cells of the fast-order sheet. The row builders create them, and they stay null until
     * the sheet is first built, which is why SetQuickJyEnterInfo checks each one.
     */
    private tdxZdyTextView mTxtZq;
    private tdxZdyTextView mTxtJg;
    private tdxZdyTextView mTxtZjzh;
    private tdxZdyTextView mTxtZqdm;
    private tdxZdyTextView mTxtWtsl;

    /**
     * Picks the first holder of the current session user as its current holder, then loads every
     * trade setting this class reads. The settings are read once, so a settings change needs a new
     * view instance.
     */
    public V2JyWtBaseView2(Context context) {
        super(context);
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo != null)
        {
            // Makes index 0 the user's current holder whenever a user exists. Without a user,
            // mHostType stays 0.
            theV2JyUserInfo.setCurrentGdInfo(theV2JyUserInfo.getGdInfoAt(0));
            mHostType = theV2JyUserInfo.mHostType;
        }
        // Host type 99 is handled the same way as 0 by every host-type check in this class.
        if(mHostType==99){
            mHostType=0;
        }
        mDotList = new ArrayList<View>();
        mDataMapList = new ArrayList<>();
        //预设该对话框
        mTdxJywtDialog = new LoadingDialog(context,"正在委托中,请稍后...");
        mTdxJywtDialog.setDismissOnKey(false);
        //港股通业务标识(默认为0未开通权限,1：开通权限)
        mGgtWtFlag = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GGTWT",0);
        mDbpbuySC = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"XYDPBBUYSC",0);
        mRzbuySC = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"XYRQBUYSC",0);
        mJyWtSlSH = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"JYWTSLCVTSH",0);
        mJyWtSlSZ = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"JYWTSLCVTSZ",0);
        szJgExpToast = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"AGWTJGYCJSXX","价格警示");
        mWtjyCleanData = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GPWTCLEANDATA",0);
        mCwViewFlag = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GGWTCWVIEW",0);
        mWtslPopupWindow = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"WTSL_POPUP",0);
        mJyConfirmBoxStyle = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"ConfirmBoxStyle",0);
        mJyKyDw = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"JYKYDW",0);
        //快速交易二次确认显示转换后的委托数量
        mJyQrkSlCn = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"JYQRKSLCN",0);
        //交易委托按钮上的文本显示标志位，0-默认，1-锁定委托时显示具体方向（买入，卖出）文本
        mJyBtnHintTxtFlag = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"JYBTNTXT",0);

        // Turns "价格警示" into "(价格警示)". SetCont relies on the brackets, both to find the warning in
        // the content and to place its red span.
        if(null != szJgExpToast)
            szJgExpToast = "("+szJgExpToast+")";
    }

    @Override
    // 获取当前股东信息
    public JyUserInfo.GdInfo getCurGdInfo(){
        return mGdInfo;
    }

    @Override
    public void setCurGdInfo(JyUserInfo.GdInfo nGdInfo)
    {
    }

    @Override
    public int getCurZhlb() {
        return -1;
    }

    @Override
    public View InitView(Handler nHandler, Context mContext)
    {
        mTheLayout = (RelativeLayout)super.InitView(nHandler, mContext);
        return mTheLayout;
    }

    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm2)
    {
        return super.SetViewInfo(strType, theJIXComm2);
    }

    protected View InitGuideView(){
        return InitGuideView("");
    }
    /**
     * Builds a FrameLayout holding the pager with a row of dots at the bottom centre. Pages are
     * not built here; the adapter creates them on demand through createZdyView and passes
     * nQzQrFlag along. Each call adds two more dots to mDotList and resets the page cache.
     */
    protected View InitGuideView(String nQzQrFlag){
        mListView = new SparseArray<UIViewBase>();
        FrameLayout theLayout=new FrameLayout(mContext);
        // Two pages, matching SetDynPageNum(2) in tdxActivity. When mbV2JyGznhgViewFlag is set,
        // the page count is 1 and the dots are left out.
        int nNum = 2;
        LinearLayout theDotLayout=new LinearLayout(mContext);
        // The dot row is 10 scaled pixels tall. With scaleY 1.5 it is 15 pixels.
        FrameLayout.LayoutParams LP_DotLayout=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int)(10*AppManager.getInstance().getScaleY()));
        LP_DotLayout.gravity=Gravity.BOTTOM|Gravity.CENTER;
        theDotLayout.setLayoutParams(LP_DotLayout);
        LinearLayout.LayoutParams LP_img=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < nNum; i++) {
            PressStateImageView	dot_image=new PressStateImageView(mContext);
            dot_image.setLayoutParams(LP_img);
            dot_image.setPadding(10, 0, 10, 0);
            // Page 0 is shown first, so its dot starts bright.
            if(i==0){
                dot_image.setImageResources("dot_bright", "dot_bright");
            }
            else{
                dot_image.setImageResources("dot_dark", "dot_dark");
            }
            mDotList.add(dot_image);
            theDotLayout.addView(dot_image);
        }

        mGuideBottomView=new tdxGuideView(mContext);
        // Paging stops at the last page instead of wrapping around to the first.
        mGuideBottomView.SetGuideViewLoopPagerFlag(false);  //不进行无限循环
        mGuideAdpter=new com.syvitix.AndroidCore.tdxGuideView.AdapterListener() {
            @Override
            public int getItemPosition(Object object) {
                if(object!=null&&object instanceof UIViewBase){
                    ((UIViewBase)object).getId();
                }
                return 0;
            }

            @Override
            public View createView(View container, int position) {
                // Reuses a page that was already built if the cache holds one. Otherwise
                // createZdyView builds it, and the page's UIViewBase, read from the root view's
                // tag, is stored at this position. A page created while it is the selected one is
                // activated here, because the onNotify switch only touches cached pages.
                UIViewBase theCacheViewBase = mListView.get(position);
                View theView=null;
                if(theCacheViewBase!=null){
                    theView = theCacheViewBase.GetShowView();
                }
                if(theView==null){
                    theView= createZdyView(position, nQzQrFlag);
                    Object theViewBase = theView.getTag();
                    if(theViewBase!=null&&theViewBase instanceof UIViewBase){
                        mListView.put(position, (UIViewBase)theViewBase);
                        if(mSelectedNo==position)
                            ((UIViewBase)theViewBase).tdxActivity(false);//底部视图的激活
                    }
                }

                return theView;
            }

            @Override
            public void removeView(View container, Object object) {

            }
        };

        // The owner, view type and InitView must come before the adapter is attached, and
        // GetShowView is read only after InitView has run.
        mGuideBottomView.SetOwner(this);
        mGuideBottomView.mViewType = 537853952;
        mGuideBottomView.InitView(AppManager.getInstance().getHandler(),mContext);
        mGuideBottomView.SetMyAdpterListener(mGuideAdpter);
        FrameLayout.LayoutParams LP_GuideViewLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        theLayout.addView(mGuideBottomView.GetShowView(),LP_GuideViewLayout);
        if (!mbV2JyGznhgViewFlag)
            theLayout.addView(theDotLayout);
        return theLayout;
    }

    protected View InitXxpkView(){
        // Default panel size: a third of the screen width and half of the usable height from
        // GetLayoutheight. With a width of 1080 and a usable height of 1560, that is 360 by 780.
        return InitXxpkView(AppManager.getInstance().GetWidth()/3, GetLayoutheight()/2);
    }

    //初始化盘口视图
    protected View InitXxpkView(int width, int height){
        return InitXxpkView(width, height, null, null);
    }
    /**
     * Asks the quote module for a panel and wires two callbacks. A tapped price goes to
     * SetFromXxpkPrice, and a close or refresh goes to refreshZdtData. When no core interface or
     * no quote module is available, an empty LinearLayout is returned and mViewXxpk stays null.
     */
    protected View InitXxpkView(int width, int height, String[] szBuyArr, String[] szSellArr){
        View view;
        if(mAppCoreInterface!=null){
            DataService theModuleIn=mAppCoreInterface.getPage("tdxHqModule");
            if(null==theModuleIn){
                view =new LinearLayout(mContext);
            }else{
                ViewFactory theHQIn=(ViewFactory) theModuleIn.getHandle();
                ViewFactory.OnResultListener thePKClickListener = new ViewFactory.OnResultListener() {
                    @Override
                    public void onResult(String szPrice, String szDir) {
                        // Prices at or below 0.0001 are ignored, so "0" or "0.000" from an empty
                        // book level never overwrite the price entered.
                        if (null != szPrice && !szPrice.isEmpty() && NumberParser.parseFloat(szPrice) > 0.0001f)
                            SetFromXxpkPrice(szPrice);
                    }
                };
                ViewFactory.OnCloseListener theRefreshXxpkListener = new ViewFactory.OnCloseListener() {
                    @Override
                    public void onClose() {
                            refreshZdtData();
                    }
                };
                // The buy and sell arrays may be null; InitXxpkView(width, height) passes null for
                // both.
                mViewXxpk = theHQIn.createItem(szBuyArr, szSellArr, nNativeViewPtr, thePKClickListener, theRefreshXxpkListener);
                mViewXxpk.SetOwnerView(this);
                view =mViewXxpk.GetAddView();
            }
        }else{
            view =new LinearLayout(mContext);
        }
        return view;
    }

    //重新刷新数据
    protected void refreshZdtData() {

    }

    //根据买卖数据进行设置对应的值
    protected void SetFromXxpkPrice(String price)
    {

    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        if(mViewXxpk!=null){
        }
        if(mListView!=null){
            for (int i = 0; i < mListView.size(); i++) {
                int key = mListView.keyAt(i);
                // get the object by the key.
                UIViewBase theViewBase = mListView.get(key);
                theViewBase.tdxActivity();
            }
        }

        if(mGuideBottomView!=null){
            if(mbSetGuideViewFlag==false){
                mbSetGuideViewFlag=true;
                if(mbV2JyGznhgViewFlag) {
                    mGuideBottomView.SetDynPageNum(1);
                } else {
                    mGuideBottomView.SetDynPageNum(2);
                }
            }
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        if(mListView!=null){
            for (int i = 0; i < mListView.size(); i++) {
                int key = mListView.keyAt(i);
                // get the object by the key.
                UIViewBase theViewBase = mListView.get(key);
                theViewBase.tdxUnActivity();
            }
        }
    }

    /**
     * Moves the pager to page nNo. It is skipped until InitGuideView has created the pager.
     */
    protected void SetCurPange(int nNo){
        if(mGuideBottomView!=null)
            mGuideBottomView.SetCurPageItem(nNo);
    }


    @Override
    public void onHqRefresh() {
        super.onHqRefresh();

        if(mZdyWebView!=null){
            mZdyWebView.onHqRefresh();
        }
        if(mJyListView!=null){
            mJyListView.onHqRefresh();
        }
    }

    protected View CreateJyWebView(){
        mZdyWebView = ViewManager.createView(mContext,839254016,null);
        mZdyWebView.mViewType=839254016;
        if(mZdyWebView instanceof UIJyWebview)
        {
            UIJyWebview aZjgfJyWebView = (UIJyWebview)mZdyWebView;
            aZjgfJyWebView.SetLoadUrlLaterFlag(true);
            if(mTdxBaseItemInfo!=null){
                String szUrl = mTdxBaseItemInfo.getRunParam("WebUrl");
                if(szUrl!=null&&!szUrl.isEmpty()){
                    aZjgfJyWebView.SetUrl("file:///"+tdxAndroidCore.GetUserPath()+"webApp/app/"+szUrl);
                }
            }
        }
        // The child is registered before InitView, and its UIViewBase is stored as the root view's
        // tag, so a pager adapter can cache it like the other pages.
        RegistChildView(mZdyWebView);//解析完毕后注册子控件
        View theView = mZdyWebView.InitView(mHandler, mContext);
        theView.setTag(mZdyWebView);
        // The false argument is passed through to tdxActivity as is.
        mZdyWebView.tdxActivity(false);
        return theView;
    }

    /**
     * Builds a page for a pager position. Position 0 is either a plain view from the factory (when
     * mbV2JyGznhgViewFlag is set) or the list page configured from setFuncAndName's values.
     * Position 1 is the factory view. Any other position gets a "解析错误！" text view, which has no
     * UIViewBase tag and so is never cached. nRzRqFlag is not read.
     */
    protected View createZdyView(int nNo, String nRzRqFlag){
        View view;
        //静态方式的添加
        UIViewBase theZdyVIew=null;
        if(nNo==0){
            if (mbV2JyGznhgViewFlag) {
                theZdyVIew = ViewManager.createView(mContext, 1376911360, null);
                theZdyVIew.mViewType = 1376911360;
                RegistChildView(theZdyVIew);//解析完毕后注册子控件
                view = theZdyVIew.InitView(mHandler, mContext);
                view.setTag(theZdyVIew);
            } else {
                mJyListView = new UITdxXyJyListView(mContext);
                // Keeps the list's latest rows so that a row click can look up the tapped row by
                // position.
                mJyListView.setOnGetListDataListener(new UITdxXyJyListView.ListDataListener() {
                    @Override
                    public void onListDataReceived(List<ArrayMap<Integer, String>> dataMapList, int qryFunc) {
                        mDataMapList = dataMapList;
                    }
                });
                // The labels and request must be set before InitView builds the list. They are
                // whatever setFuncAndName last stored, or null if it was never called.
                mJyListView.setLabelFuncAndNameArr(mHeadLabelStr, mHeadLabelFuncStr);
                mJyListView.setFuncStrAndNames(mStrFuncAndName);
                mJyListView.setViewType(mGpWtjyLxFlag);
                RegistChildView(mJyListView);//解析完毕后注册子控件
                //委托列表布局
                view = mJyListView.InitView(mHandler, mContext);
                view.setTag(mJyListView);  //刷新时需要找到这个视图
                //设置点击列表项证券代码获取详情
                mJyListView.setOnListItemClickListener(new UITdxXyJyListView.ListItemClickListener() {
                    @Override
                    public void onListItemClick(int queryFunc, int position) {
                        // Reads row fields 140, 100, 125 and 123 as the code, the market code, the
                        // account category and the holder text. Rows are fetched by the clicked
                        // position, so the position must be inside mDataMapList.
                        if(mDataMapList.size()!=0){
                            String szCode = mDataMapList.get(position).get(140);
                            String setCode = mDataMapList.get(position).get(100);
                            String szZhlb = mDataMapList.get(position).get(125);
                            mCurDMGdInfo = mDataMapList.get(position).get(123);
                            if(mCurDMGdInfo == null)
                                mCurDMGdInfo = "";
                            // A missing, empty or non-numeric market code leaves nSetCode at -1.
                            // For example, "1" gives 1, and "" or "x" gives -1.
                            int nSetCode = -1;
                            if(setCode != null) {
                                try{
                                    if(!setCode.isEmpty())
                                        nSetCode = Integer.parseInt(setCode);
                                }catch (Exception e){

                                }
                            }
                            // Code length is checked against the business. Under the
                            // five-character businesses a code of another length is refused, and
                            // under the six-character ones a code that is not six characters is
                            // refused; each refusal shows a toast and resets the buy picker's
                            // history. A null code passes both checks and goes on to SetCodeInfo
                            // or SetGCodeInfo.
                            if((mbV2JyGgtWtViewFlag || mbV2JyGhgtWtViewFlag) && szCode!=null && szCode.length()!=5) {
                                ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务针对港股交易)"));
                                    if(mJyMrCxViewBase != null) {
                                        mJyMrCxViewBase.ResetLscxInfo();
                                    }
                            } else if ((mbV2JyWtView2Flag || mbV2JyWtView2XyFlag) && szCode!=null && szCode.length()!=6){
                                ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务针对沪深市场)"));
                                    if(mJyMrCxViewBase != null) {
                                        mJyMrCxViewBase.ResetLscxInfo();
                                    }
                            } else {
                                // The mbV2JyGhgtWtViewFlag business sends the code with its
                                // account category to SetGCodeInfo. Every other business sends the
                                // code and the market code to SetCodeInfo.
                                if(mbV2JyGhgtWtViewFlag)
                                {
                                    SetGCodeInfo(szCode, NumberParser.parseInt(szZhlb));
                                }else {
                                    SetCodeInfo(szCode, -1, nSetCode);
                                }
                            }
                        }
                    }
                });
            }
        } else if(nNo==1){
            //静态方式的添加
            theZdyVIew= ViewManager.createView(mContext, 1376911360,null);
            theZdyVIew.mViewType = 1376911360;
            RegistChildView(theZdyVIew);//解析完毕后注册子控件
            view = theZdyVIew.InitView(mHandler, mContext);
            view.setTag(theZdyVIew);
        }else{
            ActionTextView theTxtView = new ActionTextView(mContext,0x01);
            theTxtView.setText("解析错误！");
            view = theTxtView;
        }
        return view;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param,int nCtrlPtr)
    {
        switch (nMsgID) {
            // Page-change message. It is acted on only when it has two parameters and the first is
            // of type 0. The old page is deactivated, the first parameter becomes the new index,
            // and that page is activated. For example, "1" moves from page 0 to page 1, turning
            // the second dot bright.
            case 1342177365:
            {
                if(param.getParamNum()==2&&param.getParamTypeByNo(0)==0)
                {
                    UIViewBase theViewBase = mListView.get(mSelectedNo);
                    if(theViewBase!=null)
                        theViewBase.tdxUnActivity();
                    // The first parameter must be a decimal integer string, because
                    // Integer.parseInt throws on anything else.
                    mSelectedNo=Integer.parseInt(param.getParamByNo(0));
                    theViewBase = mListView.get(mSelectedNo);
                    if(theViewBase!=null){
                        theViewBase.tdxActivity(false);
                    }
                    for (int i = 0; i < mDotList.size(); i++) {
                        if(i==mSelectedNo){
                            ((PressStateImageView)(mDotList.get(i))).setImageResources("dot_bright", "dot_bright");
                        }else{
                            ((PressStateImageView)(mDotList.get(i))).setImageResources("dot_dark", "dot_dark");
                        }
                    }
                }
                break;
            }
            // Price message. Like the panel callback, it forwards only prices above 0.0001.
            case 1342177438:
            {
                String strPrice = param.getParamByNo(0);
                if(null != strPrice && !strPrice.isEmpty() && NumberParser.parseFloat(strPrice) > 0.0001f)
                    SetFromXxpkPrice(strPrice);
            }
            break;

            default:
                break;
        }
        return super.onNotify(nMsgID, param,nCtrlPtr);
    }

    //公用函数
    //公用函数-设置证券信息
    protected void SetCodeInfo(String szCode,int nRzrqFlag,int nSetCode)
    {
        if(mViewXxpk!=null)
            mViewXxpk.callFunction("ClearXxpk","");
    }

    //弹出框初始化
    protected View InitBuyDialogView(String szViewFalg){
        /*最新买入界面点击股票事件*/
        if(aJyShzqMrCxShowView==null){
            Bundle data = new Bundle();
            data.putString("RZRQFLAG", szViewFalg);
            UIViewBase aJyMrCxView = ViewManager.createView(mContext,1377959936,null);
            mJyMrCxViewBase = (JySearchGgBaseView)aJyMrCxView;
            mJyMrCxViewBase.setBundleData(data);
            aJyMrCxView.SetViewActiveListenerFlag(1);//设置没有视图底层处理
            aJyMrCxView.mViewType = 1377959936;
            aJyShzqMrCxShowView = aJyMrCxView.InitView(mHandler, mContext);
        }
        //设置选择查询最新买入的信息监听器
        mJyMrCxViewBase.SetSelGgListener(new JySearchGgBaseView.SelGgListener() {
            @Override
            public boolean onGgSelected(int nSetCode,String szCode,String szName) {
                // mbV2JyMgWtView2Flag accepts any pick without checks. Otherwise index codes are
                // refused, and the checks below then depend on code length and business flag.
                if (mbV2JyMgWtView2Flag){
                    SetCodeInfo(szCode, -1, nSetCode);
                }else {
                    if (nSetCode >= 0 && MarketUtil.isIndexCode(szCode, nSetCode)) {
                        ToastTs(AppManager.getInstance().convertToTraditional("指数无法交易,请重新选择)"));
                        return false;
                    }else if (szCode !=null && szCode.length()==6){
                        if(mbV2JyWtView2Flag){
                            SetCodeInfo(szCode,-1,nSetCode);
                        }else if(mbV2JyGgWtView2Flag){
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务针对港股交易)"));
                            mJyMrCxViewBase.ResetLscxInfo();
                            return false;
                        } else if(mbV2JwBgAndHgtWtViewFlag) {
                            SetCodeInfo(szCode, -1, nSetCode);
                        }else if(mbV2JyGgtWtViewFlag) {
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务是针对港股通)"));
                            mJyMrCxViewBase.ResetLscxInfo();
                            return false;
                        }else{
                            SetCodeInfo(szCode,-1,nSetCode);
                        }
                    }else if(szCode !=null && szCode.length()==5){
                        if(mbV2JyWtView2Flag){
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务不包括港股通)"));
                            mJyMrCxViewBase.ResetLscxInfo();
                            return false;
                        }else if(mbV2JyGgtWtViewFlag){
                            if (mGgtWtFlag == 0) {
                                ToastTs(AppManager.getInstance().convertToTraditional("港股通业务尚未开通权限."));
                                mJyMrCxViewBase.ResetLscxInfo();
                                return false;
                            }
                            SetCodeInfo(szCode,-1,nSetCode);
                        }else if(mbV2JwBgAndHgtWtViewFlag){
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误"));
                            mJyMrCxViewBase.ResetLscxInfo();
                            return false;
                        }else{
                            SetCodeInfo(szCode,-1,nSetCode);
                        }
                    }
                }
                // Returning true after closing tells the picker that the selection was taken. The
                // false returns above leave the dialog open for another try.
                if(mDialog!=null){
                    mDialog.dismiss();
                }
                return true;
            }

            @Override
            public boolean canSelect() {
                if(mDialog!=null)
                    mDialog.dismiss();
                return false;
            }
        });
        return aJyShzqMrCxShowView;
    }

    //弹出框初始化
    protected View InitXySearchBuyDialogView(String szRzRqFalg){
        /*最新买入界面点击股票事件*/
        if(mXyRzMrCxShowView==null){
            Bundle data = new Bundle();
            data.putString("RZRQFLAG", szRzRqFalg);
            UIViewBase aJyMrCxView = ViewManager.createView(mContext,1396965376,null);
            mXyRzMrCxViewBase = (UIXySearchGgView)aJyMrCxView;
            mXyRzMrCxViewBase.setBundleData(data);
            mXyRzMrCxViewBase.SetViewActiveListenerFlag(1);//设置没有视图底层处理
            mXyRzMrCxViewBase.mViewType = 1396965376;
            mXyRzMrCxShowView = mXyRzMrCxViewBase.InitView(mHandler, mContext);
        }
        //设置选择查询最新买入的信息监听器
        mXyRzMrCxViewBase.SetSelRzBuyGgListener(new UIXySearchGgView.SelGgListener() {
            @Override
            public boolean onGgSelected(int nSetCode,String szCode) {
                if (mbV2JyMgWtView2Flag){
                    SetCodeInfo(szCode, nSetCode, nSetCode);
                }else {
                    if (nSetCode >= 0 && MarketUtil.isIndexCode(szCode, nSetCode)) {
                        ToastTs(AppManager.getInstance().convertToTraditional("指数无法交易,请重新选择)"));
                        return false;
                    }else if (szCode !=null && szCode.length()==6){
                        if(mbV2JyWtView2Flag){
                            SetCodeInfo(szCode,-1,nSetCode);
                        }else if(mbV2JyGgtWtViewFlag) {
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务是针对港股通)"));
                            mXyRzMrCxViewBase.ResetRzBuyInfo();
                            return false;
                        }else{
                            SetCodeInfo(szCode,-1,nSetCode);
                        }
                    }else if(szCode !=null && szCode.length()==5){
                        if(mbV2JyWtView2Flag){
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务不包括港股通)"));
                            mXyRzMrCxViewBase.ResetRzBuyInfo();
                            return false;
                        }else if(mbV2JyGgtWtViewFlag){
                            if (mGgtWtFlag == 0) {
                                ToastTs(AppManager.getInstance().convertToTraditional("港股通业务尚未开通权限."));
                                mXyRzMrCxViewBase.ResetRzBuyInfo();
                                return false;
                            }
                            SetCodeInfo(szCode,nSetCode,-1);
                        }else{
                            SetCodeInfo(szCode,-1,nSetCode);
                        }
                    }
                }
                if(mDialog!=null){
                    mDialog.dismiss();
                }
                return true;
            }
        });

        return mXyRzMrCxShowView;
    }

    /**
     * Gives anonymous inner code this instance; tdxGddmView passes it to the dialog title control.
     */
    private  V2JyWtBaseView2 RelView(){
        return this;
    }
    //弹出框初始化
    protected View InitSellDialogView(String nQzQrFlag){
        if(aJyShzqMcCxShowView==null){
            UIViewBase aJyMcCxView = ViewManager.createView(mContext,1375862784,null);
            mJyMcCxViewBase = (V2JyMcCxView)aJyMcCxView;
            aJyMcCxView.SetViewActiveListenerFlag(1);//设置没有视图底层处理
            Bundle data=new Bundle();
            data.putString("xyqzqrtype", nQzQrFlag);
            aJyMcCxView.setBundleData(data);
            aJyMcCxView.mViewType = 1375862784;
            aJyShzqMcCxShowView = aJyMcCxView.InitView(mHandler, mContext);
        }

        //卖出设置监听器
        mJyMcCxViewBase.SetOnSelMcListener(new V2JyMcCxView.OnMcSelectListener() {
            @Override
            public void onMcSelected(String szCode,boolean bRqMc,String szGdInfo) {
                //获取代码的同时,获取代码的股东信息,在委托时使用
                mCurDMGdInfo = szGdInfo;

                if (mbV2JyMgWtView2Flag){
                    SetCodeInfo(szCode, 1, -1);
                }else{
                    // For six-character codes under mbV2JyWtView2Flag, the second SetCodeInfo
                    // argument is 1 when bRqMc is true and 0 otherwise. For example, a
                    // six-character pick with bRqMc true calls SetCodeInfo(code, 1, -1). Refused
                    // picks return without closing the dialog.
                    if (szCode != null && szCode.length() == 6) {
                        if(mbV2JyWtView2Flag) {
                            if (bRqMc == true)
                                SetCodeInfo(szCode, 1, -1);
                            else
                                SetCodeInfo(szCode, 0, -1);
                        }else if(mbV2JyGgtWtViewFlag) {
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务是针对港股通)"));
                            return;
                        }else{
                            SetCodeInfo(szCode, -1,-1);
                        }
                    } else if (szCode != null && szCode.length() == 5) {
                        if(mbV2JyWtView2Flag){
                            ToastTs(AppManager.getInstance().convertToTraditional("业务类型错误(此业务不包括港股通)"));
                            return;
                        }else if(mbV2JyGgtWtViewFlag){
                            if (mGgtWtFlag == 0) {
                                ToastTs(AppManager.getInstance().convertToTraditional("港股通业务尚未开通权限."));
                                return;
                            }
                            SetCodeInfo(szCode,-1, -1);
                        }else{
                            SetCodeInfo(szCode,-1,-1);
                        }
                    }
                }
                if(mDialog!=null){
                    mDialog.dismiss();
                }
            }

            @Override
            public void onMcSelectedWithMarket(String szCode, int bZhlb, String szGdInfo) {
                if(mbV2JyGhgtWtViewFlag)
                {
                    if(szCode!=null && szCode.length()==5)
                    {
                        mCurDMGdInfo = szGdInfo;
                        SetGCodeInfo(szCode, bZhlb);
                    }else {
                        AppManager.getInstance().ToastTs("代码错误.");
                        return;
                    }
                }
                if(mDialog!=null){
                    mDialog.dismiss();
                }
            }
        });
        return aJyShzqMcCxShowView;
    }

    public void SetGCodeInfo(String szCode, int bZhlb)
    {

    }

    //弹出框显示
    public void ShowViewDialog(int nType){
        ShowViewDialog(nType, "");
    }
    //弹出框显示
    public void ShowViewDialog(int nType, String nQzQrFlag){
        if(AppManager.getInstance().getKeyBoard()!=null&&AppManager.getInstance().getKeyBoard().IsKeyBoardShow()){
            AppManager.getInstance().getKeyBoard().HideKey();
        }

        if(mDialog==null){
            mDialog = new Dialog(mContext,ResourceIdHelper.getStyleId(mContext,"dialog"));
            // Under mbV2JyWtView2Flag with mHostType 1, a buy uses the plain picker for TM_ZXRZMR,
            // for TM_DBPMR when XYDPBBUYSC is 1, and for TM_RZMR when XYRQBUYSC is 1. Every other
            // buy uses the margin picker. For example, TM_DBPMR with XYDPBBUYSC 0 gets
            // InitXySearchBuyDialogView. When no business flag is set, the dialog gets no content.
            if(mbV2JyWtView2Flag) {
                if (nType == 0) {
                    if(mHostType==1) {
                        if (nQzQrFlag.equals("TM_DBPMR") && mDbpbuySC == 1) {
                            mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                        } else if (nQzQrFlag.equals("TM_RZMR") && mRzbuySC == 1) {
                            mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                        } else if (nQzQrFlag.equals("TM_ZXRZMR")) {
                            mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                        }else {
                            mDialog.setContentView(InitXySearchBuyDialogView(nQzQrFlag));
                        }
                    }else{
                        mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                    }
                }else {
                    mDialog.setContentView(InitSellDialogView(nQzQrFlag));
                }
            }else if (mbV2JyGgtWtViewFlag || mbV2JyGhgtWtViewFlag){
                if(nType==0){
                    mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                }else{
                    mDialog.setContentView(InitSellDialogView(nQzQrFlag));
                }
            }else if (mbV2JyGgWtView2Flag){
                if(nType==0){
                    mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                }else {
                    mDialog.setContentView(InitSellDialogView(nQzQrFlag));
                }
            }else if (mbV2JwBgAndHgtWtViewFlag){
                if(nType==0){
                    mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                }else {
                    mDialog.setContentView(InitSellDialogView(nQzQrFlag));
                }
            }else if(mbV2JyMgWtView2Flag){
                if(nType==0){
                    mDialog.setContentView(InitBuyDialogView(nQzQrFlag));
                }else {
                    mDialog.setContentView(InitSellDialogView(nQzQrFlag));
                }
            }

            // A touch outside the dialog dismisses it. The cancel listener does nothing.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //计算popup的宽度
            lp.width = AppManager.getInstance().GetWidth();
            //计算popup的高度
            if(mTheLayout!=null) {
                // The dialog is full width and 12 scaled pixels shorter than GetLayoutheight. With
                // a height of 1560 and scaleX 1.5 that is 1542. If mTheLayout is null, the window
                // keeps its default height.
                lp.height = GetLayoutheight()- (int) (12 * AppManager.getInstance().getScaleX());
            }
            lp.alpha = 1.0f; //设置背景透明度
            dialogWindow.setAttributes(lp);
        }else{
            //卖出方向时重新激活卖出查询视图
            if (nType!=0&&mJyMcCxViewBase != null) {
                mJyMcCxViewBase.tdxReActivity();
            }
        }

        mDialog.show();
        // After showing, a buy clears the last search and raises the keyboard on whichever picker
        // the same branch rules chose above. The margin picker only has its search reset. Sells
        // get no reset here.
        if(mbV2JyWtView2Flag){
            if (nType==0){
                if(mHostType==1) {
                    if (nQzQrFlag.equals("TM_DBPMR") && mDbpbuySC == 1) {
                        if(mJyMrCxViewBase != null) {
                            mJyMrCxViewBase.ResetLscxInfo();
                            mJyMrCxViewBase.ShowEditKeyBoard();
                        }
                    } else if (nQzQrFlag.equals("TM_RZMR") && mRzbuySC == 1) {
                        if(mJyMrCxViewBase != null) {
                            mJyMrCxViewBase.ResetLscxInfo();
                            mJyMrCxViewBase.ShowEditKeyBoard();
                        }
                    } else if (nQzQrFlag.equals("TM_ZXRZMR")) {
                        if(mJyMrCxViewBase != null) {
                            mJyMrCxViewBase.ResetLscxInfo();
                            mJyMrCxViewBase.ShowEditKeyBoard();
                        }
                    } else {
                        if(mXyRzMrCxViewBase != null)
                            mXyRzMrCxViewBase.ResetCxInfo();
                    }
                }else {
                    if(mJyMrCxViewBase != null) {
                        mJyMrCxViewBase.ResetLscxInfo();
                        mJyMrCxViewBase.ShowEditKeyBoard();
                    }
                }
            }
        }else if(mbV2JyGgtWtViewFlag){
            if (nType==0){
                if(mJyMrCxViewBase!=null){
                    mJyMrCxViewBase.ResetLscxInfo();
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
        } else if(mbV2JyGgWtView2Flag){
            if (nType==0){
                if(mJyMrCxViewBase!=null){
                    mJyMrCxViewBase.ResetLscxInfo();
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
        }else if(mbV2JwBgAndHgtWtViewFlag){
            if (nType==0){
                if(mJyMrCxViewBase!=null){
                    mJyMrCxViewBase.ResetLscxInfo();
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
        }else if(mbV2JyMgWtView2Flag){
            if (nType==0){
                if(mJyMrCxViewBase!=null){
                    mJyMrCxViewBase.ResetLscxInfo();
                    mJyMrCxViewBase.ShowEditKeyBoard();
                }
            }
        }
    }

    /**
     * Usable height equals screen height plus state-title height, minus status bar, top bar and a
     * scaled indicator height. For example, with 1800 + 0 − (60 + 120) − 40×1.5, the result is
     * 1560.
     */
    protected int GetLayoutheight(){

        // 屏幕可见区域,去除状态栏、顶栏和指示条后的高度
        Rect frame = new Rect();
        AppManager.getInstance().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int top=AppManager.getInstance().getTopBarHeight() + statusBarHeight;
        int Indicator = (int)(FontScaleManager.getInstance().getScrollFontSize("Height")* AppManager.getInstance().getScaleY());
        int  WtViewHeight=AppManager.getInstance().GetHeight()+AppManager.getInstance().getStateTitleHeight()- top -Indicator;

        return WtViewHeight;

    }

    @Override
    public void ExitView(){
        super.ExitView();
        if(mGuideBottomView!=null){
            mGuideBottomView.ExitView();
        }
        if(mListView!=null){
            for (int i = 0; i < mListView.size(); i++) {
                int key = mListView.keyAt(i);
                // get the object by the key.
                UIViewBase theViewBase = mListView.get(key);
                if(theViewBase!=null)
                    theViewBase.ExitView();
            }
        }
        if(mJyListView!=null){
            mJyListView.ExitView();
        }
    }

    //公用函数-发送证券代码
    protected void SendCallBackMsg(String szZqdm, String szZqmc, String szScinfo){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("MSGTYPE","refreshview");
            jsObj.put("zqdm", szZqdm);
            jsObj.put("zqname", szZqmc);
            jsObj.put("domain", szScinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mViewXxpk!=null){
            // The panel gets its own object with setcode, code and name, followed by a Refresh
            // call.
            int nDomain = jsObj.optInt("domain", -1);
            JSONObject theJsonParam = new JSONObject();
            try {
                theJsonParam.put("setcode",nDomain);
                theJsonParam.put("code",szZqdm);
                theJsonParam.put("name",szZqmc);
                mViewXxpk.callFunction("SetZqInfo",theJsonParam);
                mViewXxpk.callFunction("Refresh",null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i=0;i<mListView.size();i++) {
            int key = mListView.keyAt(i);
            // get the object by the key.
            UIViewBase theViewBase = mListView.get(key);
            if(theViewBase!=null)
                theViewBase.SendCallBackMsg(jsObj);
        }

    }

    /**
     * Builds the default confirm box: a title strip, a scrolling body with an optional holder row,
     * and a bottom bar with up to two buttons. A null title or button label leaves that part out.
     * The confirm button calls OnWtjy and then closes mGddmDialog. mTextView, mLabelGddm and
     * mCommGddm are replaced here, and SetCont depends on them.
     */
    private View tdxGddmView(String mszTitle,String mszCont,String mszNegativeBtn,String mszPositiveBtn,int nWidth,int isGddmDisplay){
        int mClrContBackGroud = Color.WHITE;
        int mClrTitle = Color.WHITE;//标题文字颜色
        int mPositiveBtnTxtColor = Color.rgb(255, 0, 0);
        int mNegativeBtnTxtColor = Color.rgb(0, 0, 0);

        final int UIDIALOG_DLGTITLE = 3;
        RelativeLayout layout2 = new RelativeLayout(mContext);
        RelativeLayout layoutTop = new RelativeLayout(mContext);
        RelativeLayout layoutView = new RelativeLayout(mContext);
        RelativeLayout layoutBottom = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getDlgTopHeight());
        RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getDlgBottomHeight());

        layoutTop.setId(MSGDIALOG_TOP);
        layoutTop.setLayoutParams(LP_Top);
        layoutView.setId(MSGDIALOG_VIEW);
        layoutView.setLayoutParams(LP_View);
        layoutView.setBackgroundColor(mClrContBackGroud);
        layoutBottom.setId(MSGDIALOG_BOTTOM);
        layoutBottom.setLayoutParams(LP_Bottom);

        // -1 is RelativeLayout.TRUE. The body sits between the top and bottom strips through the
        // id rules that follow.
        LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
        LP_View.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
        LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        // 设置相对布局部分的边距
        LP_View.setMargins(AppManager.getInstance().getFontWidthA(), AppManager.getInstance().getFontWidthC(), AppManager.getInstance().getFontWidthD(), AppManager.getInstance().getFontWidthB());//设置外边距（左，上，右，下）
        layout2.addView(layoutTop);
        layout2.addView(layoutView);
        layout2.addView(layoutBottom);

        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams cont_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout layoutBtn = new LinearLayout(mContext);
        layoutBtn.setGravity(Gravity.CENTER);
        layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        layoutBtn.setLayoutParams(LP);

        mTextView = new ActionTextView(mContext,0);
        mTextView.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
        //处理链接超过行数无法再次打开的问题
        int nIndex = mszCont.indexOf("http://");
        int nIndexHttps = mszCont.indexOf("https://");
        if(nIndex >= 0 || nIndexHttps >= 0)
            mTextView.setAutoLinkMask(Linkify.WEB_URLS);
        mTextView.setVerticalScrollBarEnabled(true);
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance()); //链接部分增加滚动事件处理
        mTextView.setLayoutParams(cont_lp);
        if(mszTitle!=null){
            DialogTitleView ctrlDlgTitle=new DialogTitleView(mContext);
            // The title control gets id mViewType + 3 and this view as owner, so its events reach
            // this instance.
            ctrlDlgTitle.InitControl(mViewType+UIDIALOG_DLGTITLE, nNativeViewPtr, mHandler, mContext, RelView());
            ctrlDlgTitle.setLayoutParams(LP);
            ctrlDlgTitle.setText(mszTitle);
            ctrlDlgTitle.setTitleColor(mClrTitle);
            layoutTop.addView(ctrlDlgTitle);
        }

        int nSpace = 0*AppManager.getInstance().getFontWidthA();
        // Each button is half the given width, and nSpace is 0, so the two buttons sit side by
        // side with no gap.
        int nBtnWidth = nWidth/2;
        int nM = 0;
        if(mszNegativeBtn!=null){
            TextButton CancelButton = new TextButton(mContext);
            CancelButton.setText(mszNegativeBtn);
            CancelButton.setGravity(Gravity.CENTER);
            CancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(mGddmDialog!=null){
                        mGddmDialog.dismiss();
                    }
                }
            });
            CancelButton.setImages("btn_dialog_left", "btn_dialog_left");
            CancelButton.setButtonTextColor(mNegativeBtnTxtColor);
            CancelButton.setTextSize(AppManager.getInstance().getNormalFontSize());
            LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            CancelButton.setImages("btn_dialog_left", "btn_dialog_left");
            LP_Btn.setMargins(nM, (int)(0*AppManager.getInstance().getScaleY()), nSpace, 0);
            CancelButton.setLayoutParams(LP_Btn);
            layoutBtn.addView(CancelButton);
        }
        if(mszPositiveBtn!=null){
            TextButton OkButton = new TextButton(mContext);
            OkButton.setText(mszPositiveBtn);
            OkButton.setGravity(Gravity.CENTER);
            OkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    OnWtjy();
                    if(mGddmDialog!=null){
                        mGddmDialog.dismiss();
                    }
                }
            });
            OkButton.setImages("btn_dialog_right", "btn_dialog_right");
            OkButton.setButtonTextColor(mPositiveBtnTxtColor);
            OkButton.setTextSize(AppManager.getInstance().getNormalFontSize());
            LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            OkButton.setImages("btn_dialog_right", "btn_dialog_right");
            layoutBtn.addView(OkButton, LP_Btn);
        }
        ScrollView szScrollView = new ScrollView(mContext);
        LinearLayout contLayout = new LinearLayout(mContext);
        contLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams LP_bottomView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contLayout.setLayoutParams(LP_bottomView);

        contLayout.addView(mTextView);
        szScrollView.addView(contLayout);

        LinearLayout GddmLayout = new LinearLayout(mContext);
        GddmLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_LabelGddmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLabelGddm = new ActionTextView(mContext, 0);
        mLabelGddm.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
        mLabelGddm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.85f);
        mLabelGddm.setText("股东代码:");
        mLabelGddm.setBackgroundDisabled(true);
        mLabelGddm.setLayoutParams(LP_LabelGddmParams);
        GddmLayout.addView(mLabelGddm);

        LinearLayout.LayoutParams LP_TextGddmParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mCommGddm = new ActionTextView(mContext,0);
        mCommGddm.setId(VID_GGDM);
        mCommGddm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.85f);
        mCommGddm.setBackgroundDisabled(true);
        mCommGddm.getPaint().setFakeBoldText(true); //文本加粗
        mCommGddm.setTextColor(Color.rgb(64, 118, 184));

        // For businesses other than mbV2JyWtView2Flag and mbV2JyWtView2XyFlag, the holder label
        // comes from the session user's current holder, which needs a logged-in user. For those
        // two businesses it comes from mGdInfo. A missing holder shows "".
        if(!mbV2JyWtView2Flag && !mbV2JyWtView2XyFlag){

            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if(theV2JyUserInfo.mGdInfo!=null)
                mCommGddm.setText(theV2JyUserInfo.mGdInfo.getFullLabel());	//当前股东信息
            else
                mCommGddm.setText(""); //设置为空
        }else{
            if(mGdInfo!=null){
                mCommGddm.setText(mGdInfo.getFullLabel());
            }else{
                mCommGddm.setText(""); //设置为空
            }
        }
        mCommGddm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        mCommGddm.setLayoutParams(LP_TextGddmParams);
        GddmLayout.addView(mCommGddm);

        //设置股东 查询菜单 child　layout
        int nHMargin = (int)(AppManager.getInstance().getFontWidthA() * 0.8);
        int nCtrlHeight = (int)(AppManager.getInstance().getCtrlHeight()*0.7);
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        LP_childlayout.setMargins(nHMargin, 0, nHMargin, (int)(JD_MARGIN_B * 0.75));

        // The holder row is added only when isGddmDisplay is 1; any other value shows the body
        // text alone.
        if(isGddmDisplay == 1)
            contLayout.addView(GddmLayout,LP_childlayout);

        layoutView.addView(szScrollView);
        layoutBottom.addView(layoutBtn);

        layout2.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));

        return layout2;
    }

    /**
     * Shows the busy dialog and posts a 30-second timeout that closes it if DismissJywtDialog has
     * not done so first.
     */
    public void ShowJywtDialog(){
        if(mTdxJywtDialog!=null){
            mTdxJywtDialog.show();
            mJywtHandler.sendEmptyMessageDelayed(CHEAR_LOCK_WTJYDIALOG,30000);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view, and that thread must have a looper. It handles only the timeout message.
     */
    public Handler mJywtHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CHEAR_LOCK_WTJYDIALOG://超时关闭等待对话框
                    if(mTdxJywtDialog!=null && mTdxJywtDialog.isShowing()){
                        mTdxJywtDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order-sending hooks with empty bodies. The confirm buttons call the no-argument form, and
     * JyCheckUpSdx calls the two-argument form with 1 and the parsed result.
     */
    public void OnWtjy(){};
    public void OnWtjy(int nIsCheckUpSdx){};
    public void OnWtjy(int nIsCheckUpSdx, QueryResponse szSdxT2EEReuslt){};

    /**
     * 自定义弹出框,带股东信息,带取消确定按钮
     */
    public void ShowViewEditDialog(String mszTitle, String mszCont, String mszNegativeBtn, String mszPositiveBtn)
    {
        ShowViewEditDialog(mszTitle, mszCont, mszNegativeBtn, mszPositiveBtn, 1);
    }

    /**
     * Shows the shared confirm box, or toasts "弹框异常" if it is already visible. The size is
     * computed from this first call's content and kept afterwards. The box is shown before
     * SetCont, and SetCont then sets the text, font size and holder label for this call.
     */
    public void ShowViewEditDialog(String mszTitle,String mszCont,String mszNegativeBtn,String mszPositiveBtn,int isGddmDisplay){
        if(mGddmDialog !=null && mGddmDialog.isShowing()){
            ToastTs("弹框异常");
        }else{
            if(mGddmDialog == null){
                int nWidth =  (int)(AppManager.getInstance().GetWidth()*0.8);
                int nHeight = AppManager.getInstance().getTopBarHeight() + AppManager.getInstance().getDlgBottomHeight();
                //根据内容长度计算对话框高度
                if(mszCont.length()<20){
                    nHeight = nHeight + AppManager.getInstance().getCtrlHeight() *2;
                }else if(mszCont.length()<60){
                    nHeight = nHeight + (int)(2.5 * AppManager.getInstance().getCtrlHeight() );
                }else if(mszCont.length()<140){
                    nHeight = nHeight + (int)(5.5 * AppManager.getInstance().getCtrlHeight() );
                }else if(mszCont.length()<200){
                    nHeight = (int)(AppManager.getInstance().GetHeight() * 0.65 );
                }else{
                    nWidth =  AppManager.getInstance().GetWidth();
                    nHeight = AppManager.getInstance().GetHeight();
                }
                // ConfirmBoxStyle 1 uses the configurable layout of tdxGddmViewV2. Any other value
                // uses tdxGddmView.
                mGddmDialog = new Dialog(mContext,ResourceIdHelper.getStyleId(mContext,"dialog_web"));
                if(mJyConfirmBoxStyle == 1)
                    mGddmDialog.setContentView(tdxGddmViewV2(mszTitle, mszCont, mszNegativeBtn, mszPositiveBtn, nWidth, isGddmDisplay));
                else
                    mGddmDialog.setContentView(tdxGddmView(mszTitle, mszCont, mszNegativeBtn, mszPositiveBtn,nWidth, isGddmDisplay));
                mGddmDialog.setCanceledOnTouchOutside(false);
                mGddmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                Window dialogWindow = mGddmDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = nWidth;
                lp.height = (int)(AppManager.getInstance().getCtrlHeight()*0.7)+nHeight;
                lp.alpha = 1.0f; // 设置背景透明度
                dialogWindow.setAttributes(lp);
            }
            mGddmDialog.show();
            SetCont(mszCont);
        }
    }

    /**
     * 急速交易确定对话框处理
     */
    public void showQuickJySureDialog(String gddm, String gpmc, String jg, String gpdm, String wtsl, String btnText, int btnColor){
        if(mQuickJySureDialog !=null && mQuickJySureDialog.isShowing()){
            ToastTs("弹框异常");
        }else{
            if(mQuickJySureDialog == null) {
                mQuickJySureDialog = new Dialog(mContext,ResourceIdHelper.getStyleId(mContext,"dialog"));

                mQuickJySureDialog.setContentView(QuickJySureInitView());

                mQuickJySureDialog.setCanceledOnTouchOutside(false);
                mQuickJySureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                mQuickJySureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                Window dialogWindow = mQuickJySureDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                //计算 popup 的宽度
                lp.width = AppManager.getInstance().GetWidth();
                //计算 popup 的高度
                lp.height = (int) (250 * AppManager.getInstance().getScaleY());
                lp.alpha = 1.0f; //设置背景透明度
                dialogWindow.setAttributes(lp);
            }
            SetQuickJyEnterInfo(gddm, gpmc, jg, gpdm, wtsl, btnText, btnColor);
            mQuickJySureDialog.show();
        }
    }

    /**
     * Shows the result sheet with the success or failure image and the given text. It is built
     * once, refilled on each call, and sized the same way as the confirm sheet.
     */
    public void showQuickJySubmitFeekBackDialog(String szHth, boolean szResult){
        if(mQuickJySubmitFeekBackDialog !=null && mQuickJySubmitFeekBackDialog.isShowing()){
            ToastTs("弹框异常");
        }else{
            if(mQuickJySubmitFeekBackDialog == null) {
                mQuickJySubmitFeekBackDialog = new Dialog(mContext,ResourceIdHelper.getStyleId(mContext,"dialog"));

                mQuickJySubmitFeekBackDialog.setContentView(QuickJySubmitFeekBackInitView());

                mQuickJySubmitFeekBackDialog.setCanceledOnTouchOutside(false);
                mQuickJySubmitFeekBackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                mQuickJySubmitFeekBackDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                Window dialogWindow = mQuickJySubmitFeekBackDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                //计算 popup 的宽度
                lp.width = AppManager.getInstance().GetWidth();
                //计算 popup 的高度
                lp.height = (int) (250 * AppManager.getInstance().getScaleY());
                lp.alpha = 1.0f; //设置背景透明度
                dialogWindow.setAttributes(lp);
            }
            SetQuickJySubmitFeekBackResult(szHth, szResult);
            mQuickJySubmitFeekBackDialog.show();
        }
    }

    //提交反馈确定框数据设置
    private void SetQuickJySubmitFeekBackResult(String szHth, boolean szResult)
    {
        if(mQuickJySubmitImageView != null)
        {
            if(szResult)
            {
                mQuickJySubmitImageView.setImageDrawable(AppManager.getInstance().getDrawable("quickjy_wtok"));
            }
            else
            {
                mQuickJySubmitImageView.setImageDrawable(AppManager.getInstance().getDrawable("quickjy_wtfailure"));
            }
        }
        if(mQuickJySubmitText != null)
        {
            mQuickJySubmitText.setText(szHth);
        }
    }

    /**
     * Lays out the result sheet from the bottom up. The confirm bar is aligned to the bottom, a
     * one-pixel divider sits above it, and the content block, whose height comes from the font
     * config, sits above the divider and holds the image with up to five scrollable lines below
     * it.
     */
    private View QuickJySubmitFeekBackInitView(){


        int nTxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtColor");

        RelativeLayout layoutScroll=new RelativeLayout(mContext);
        layoutScroll.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams Lp_scrolllayout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutScroll.setLayoutParams(Lp_scrolllayout);

        RelativeLayout btnLayout = new RelativeLayout(mContext);
        btnLayout.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("BackColor"));
        // This id is what the divider's ABOVE rule refers to, so it must stay distinct within
        // layoutScroll.
        btnLayout.setId(100);
        RelativeLayout.LayoutParams LP_Btnlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(FontScaleManager.getInstance().getGGFlaTrdMsgBoxFontSize("ButtonHeight")*AppManager.getInstance().getScaleY()));
        LP_Btnlayout.setMargins(0, 0, 0, 0);
        LP_Btnlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        RelativeLayout.LayoutParams LP_BtnSurelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This button uses a local variable, so the mSureText field keeps pointing at the confirm
        // sheet's button. Tapping it only closes the result sheet.
        ActionTextView mSureText=new ActionTextView(mContext, 1);
        mSureText.setTextSize(AppManager.getInstance().getNormalFontSize()*0.9f);
        mSureText.setText(AppManager.getInstance().convertToTraditional("确认"));
        mSureText.setGravity(Gravity.CENTER);
        mSureText.setTypeface(Typeface.DEFAULT);
        mSureText.setBackgroundDisabled(true);
        mSureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mQuickJySubmitFeekBackDialog!=null){
                    mQuickJySubmitFeekBackDialog.dismiss();
                }
            }
        });
        mSureText.setId(ENTER_BUTTON);
        mSureText.setTextColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtOkColor"));
        btnLayout.addView(mSureText, LP_BtnSurelayout);

        layoutScroll.addView(btnLayout, LP_Btnlayout);


        RelativeLayout.LayoutParams LP_dividerlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(1*AppManager.getInstance().getScaleY()));
        LP_dividerlayout.addRule(RelativeLayout.ABOVE, btnLayout.getId());
        ActionTextView mZzfgxView=new ActionTextView(mContext,0);
        mZzfgxView.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("DivideColor"));
        mZzfgxView.setId(POPUP_DIVIDER);
        layoutScroll.addView(mZzfgxView, LP_dividerlayout);

        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams LP_Contentlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(FontScaleManager.getInstance().getGGFlaTrdMsgBoxFontSize("Height") * AppManager.getInstance().getScaleY()));
        LP_Contentlayout.addRule(RelativeLayout.ABOVE, mZzfgxView.getId());
        contentLayout.setLayoutParams(LP_Contentlayout);

        LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout childLayout = new RelativeLayout(mContext);
        childLayout.setGravity(Gravity.CENTER);
        // The image area is 240 by 100 scaled pixels, centred horizontally, and the text sits 15
        // scaled pixels below it.
        RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams((int)(240 * AppManager.getInstance().getScaleX()), (int)(100 * AppManager.getInstance().getScaleY()));
        mQuickJySubmitImageView = new ImageView(mContext);
        lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mQuickJySubmitImageView.setId(1);
        childLayout.addView(mQuickJySubmitImageView, lp_img);

        RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(-2, -2);
        lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_txt.addRule(RelativeLayout.BELOW, mQuickJySubmitImageView.getId());
        lp_txt.setMargins(0,(int)(15 * AppManager.getInstance().getScaleY()),0, 0);
        mQuickJySubmitText = new ActionTextView(mContext,0);
        mQuickJySubmitText.setTextSize(AppManager.getInstance().getNormalFontSize()*0.7f);
        mQuickJySubmitText.setGravity(Gravity.CENTER);
        mQuickJySubmitText.setTypeface(Typeface.DEFAULT);
        mQuickJySubmitText.setTextColor(nTxtColor);
        mQuickJySubmitText.setBackgroundDisabled(true);
        mQuickJySubmitText.setSingleLine(false);
        mQuickJySubmitText.setMovementMethod(new ScrollingMovementMethod());  //滚动信息设置
        mQuickJySubmitText.setMaxLines(5);//设置最大的展示行数
        childLayout.addView(mQuickJySubmitText,lp_txt);
        contentLayout.addView(childLayout, Lp);

        layoutScroll.addView(contentLayout);
        layoutScroll.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("BackColor"));

        return layoutScroll;
    }
    /**
     * 急速交易二次确认后确定事件
     */
    public void onQuickWtjyOK(boolean showFxtsToast){};

    /**
     * Builds the confirm sheet. Cancel and Confirm each take half the screen width in the bottom
     * bar, with Confirm laid out RIGHT_OF Cancel by id. The divider and a config-height content
     * block are stacked above the bar. The three rows are added in this order: code name and
     * price, code and quantity, then holder and account.
     */
    private View QuickJySureInitView(){

        RelativeLayout layoutScroll=new RelativeLayout(mContext);
        layoutScroll.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams Lp_scrolllayout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutScroll.setLayoutParams(Lp_scrolllayout);

        RelativeLayout btnLayout = new RelativeLayout(mContext);
        btnLayout.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("BackColor"));
        btnLayout.setId(ENTER_BTNLAYOUT);
        RelativeLayout.LayoutParams LP_Btnlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(FontScaleManager.getInstance().getGGFlaTrdMsgBoxFontSize("ButtonHeight")*AppManager.getInstance().getScaleY()));
        LP_Btnlayout.setMargins(0, 0, 0, 0);
        LP_Btnlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        ActionTextView mCancelText=new ActionTextView(mContext, 1);
        mCancelText.setTextSize(AppManager.getInstance().getNormalFontSize()*0.9f);
        mCancelText.setText(AppManager.getInstance().convertToTraditional("取消"));
        mCancelText.setGravity(Gravity.CENTER);
        mCancelText.setTypeface(Typeface.DEFAULT);
        mCancelText.setBackgroundDisabled(true);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mQuickJySureDialog!=null){
                    mQuickJySureDialog.dismiss();
                }
            }
        });
        mCancelText.setId(CANCEL_BUTTON);
        mCancelText.setTextColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtCancelColor"));

        mSureText = new ActionTextView(mContext, 1);
        mSureText.setTextSize(AppManager.getInstance().getNormalFontSize()*0.9f);
        mSureText.setText(AppManager.getInstance().convertToTraditional("确认"));
        mSureText.setGravity(Gravity.CENTER);
        mSureText.setTypeface(Typeface.DEFAULT);
        mSureText.setBackgroundDisabled(true);
        mSureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onQuickWtjyOK(true);
                if(mQuickJySureDialog!=null){
                    mQuickJySureDialog.dismiss();
                }
            }
        });
        mSureText.setId(ENTER_BUTTON);
        RelativeLayout.LayoutParams LP_BtnCancellayout = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LP_BtnSurelayout = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_BtnSurelayout.addRule(RelativeLayout.RIGHT_OF, CANCEL_BUTTON);


        btnLayout.addView(mCancelText, LP_BtnCancellayout);
        btnLayout.addView(mSureText, LP_BtnSurelayout);


        layoutScroll.addView(btnLayout, LP_Btnlayout);


        RelativeLayout.LayoutParams LP_dividerlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(1*AppManager.getInstance().getScaleY()));
        LP_dividerlayout.addRule(RelativeLayout.ABOVE, btnLayout.getId());
        ActionTextView mZzfgxView=new ActionTextView(mContext,0);
        mZzfgxView.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("DivideColor"));
        mZzfgxView.setId(POPUP_DIVIDER);
        layoutScroll.addView(mZzfgxView, LP_dividerlayout);

        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams LP_Contentlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(FontScaleManager.getInstance().getGGFlaTrdMsgBoxFontSize("Height") * AppManager.getInstance().getScaleY()));
        LP_Contentlayout.addRule(RelativeLayout.ABOVE, mZzfgxView.getId());
        contentLayout.setLayoutParams(LP_Contentlayout);


        LinearLayout contentchildLayout = new LinearLayout(mContext);
        contentchildLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams LP_ContentChildlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LP_ContentChildlayout.leftMargin = (int)(25 * AppManager.getInstance().getScaleY());
        LP_ContentChildlayout.rightMargin = (int)(25 * AppManager.getInstance().getScaleY());
        contentchildLayout.setLayoutParams(LP_ContentChildlayout);
        contentLayout.addView(contentchildLayout);


        int nLabelWidth = (int) (40*AppManager.getInstance().getScaleX());
        LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(nLabelWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Txt.leftMargin = (int)(8*AppManager.getInstance().getScaleY());
        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(40*AppManager.getInstance().getScaleY()));
        LP_Layout.topMargin = (int)(5*AppManager.getInstance().getScaleY());

        contentchildLayout.addView(QuickJyScondLineView());
        contentchildLayout.addView(QuickJyThirdLineView());
        contentchildLayout.addView(QuickJyOneLineView());

        layoutScroll.addView(contentLayout);
        layoutScroll.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("BackColor"));

        return layoutScroll;
    }

    /**
     * Holder and account row. The holder cell is underlined and sends clicks to onViewClick, so an
     * override can offer a holder change. Its first text follows the same source rule as the
     * confirm box, with a null-user check here.
     */
    private View QuickJyOneLineView(){

        int nLabelTxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("SubTxtColor");
        int nTxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtColor");
        int nLabelWidth = (int) (80*AppManager.getInstance().getScaleX());
        int nLabelWidthGd = (int) (40*AppManager.getInstance().getScaleX());
        float nTxtTextSize = AppManager.getInstance().getNormalFontSize()*0.65f;
        float nLabelTxtSize = AppManager.getInstance().getNormalFontSize()*0.65f;


        LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(nLabelWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Label.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams LP_LabelGd = new LinearLayout.LayoutParams(nLabelWidthGd,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Txt.leftMargin = (int)(8*AppManager.getInstance().getScaleY());
        LinearLayout.LayoutParams LP_TxtGd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_TxtGd.leftMargin = (int)(13*AppManager.getInstance().getScaleY());
        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, (int)(40*AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(40*AppManager.getInstance().getScaleY()));
        LP_RowLayout.topMargin = (int)(5*AppManager.getInstance().getScaleY());

        tdxZdyTextView LabelGddm=new tdxZdyTextView(mContext);
        LabelGddm.setText("股东");
        LabelGddm.setTextColor(nLabelTxtColor);
        LabelGddm.setTextSize(nLabelTxtSize);
        LabelGddm.setLayoutParams(LP_LabelGd);
        LabelGddm.setSkipClickStyle(true);
        LabelGddm.setPadding(0,0,0,0);

        mTxtGd = new ActionTextView(mContext,0);
        mTxtGd.setBackgroundDisabled(true);
        mTxtGd.setGravity(Gravity.CENTER_VERTICAL);
        mTxtGd.setTextSize(nTxtTextSize);
        mTxtGd.setTextColor(nTxtColor);
        mTxtGd.setId(VID_GGDM);

        if(!mbV2JyWtView2Flag && !mbV2JyWtView2XyFlag){
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if(theV2JyUserInfo!=null && theV2JyUserInfo.mGdInfo!=null)
                mTxtGd.setText(theV2JyUserInfo.mGdInfo.getShortLabel());	//从当前股东里面读取
            else
                mTxtGd.setText("");
        }else{
            if(mGdInfo!=null){
                mTxtGd.setText(mGdInfo.getShortLabel());
            }else{
                mTxtGd.setText(""); //设置为空
            }
        }
        mTxtGd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        mTxtGd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//开启下划线
        mTxtGd.setPadding(0,0,0,0);
        mTxtGd.setLayoutParams(LP_TxtGd);

        tdxZdyTextView mLabelJg=new tdxZdyTextView(mContext);
        mLabelJg.setTextColor(nLabelTxtColor);
        mLabelJg.setTextSize(nLabelTxtSize);
        mLabelJg.setText("资金账号");
        mLabelJg.setTextAlign(257);
        mLabelJg.setLayoutParams(LP_Label);
        mLabelJg.setSkipClickStyle(true);
        mLabelJg.setPaddingSymmetric((int)(2 * AppManager.getInstance().getScaleX()),0);

        mTxtZjzh=new tdxZdyTextView(mContext);
        mTxtZjzh.setTextAlign(257);
        mTxtZjzh.setLayoutParams(LP_Txt);
        mTxtZjzh.setTextSize(nTxtTextSize);
        mTxtZjzh.setText("");
        mTxtZjzh.setTextColor(nTxtColor);
        mTxtZjzh.setSkipClickStyle(true);
        mTxtZjzh.setPadding(0,0,0,0);

        LinearLayout LayoutSec = new LinearLayout(mContext);
        LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
        LayoutSec.setLayoutParams(LP_RowLayout);
        LinearLayout LayoutGd = new LinearLayout(mContext);
        LayoutGd.setLayoutParams(LP_Layout);

        LayoutGd.addView(LabelGddm);
        LayoutGd.addView(mTxtGd);

        LinearLayout LayoutJg = new LinearLayout(mContext);
        LayoutJg.setLayoutParams(LP_Layout);

        LayoutJg.addView(mLabelJg);
        LayoutJg.addView(mTxtZjzh);

        LayoutSec.addView(LayoutGd);
        LayoutSec.addView(LayoutJg);

        return LayoutSec;
    }

    /**
     * Fills the confirm sheet's cells. The account shows the current fund account, or the user's
     * client id when that account is missing or empty. This needs a logged-in user. btnText must
     * not be null; an empty btnText keeps the button's earlier label and color.
     */
    private void SetQuickJyEnterInfo(String gddm, String gpmc, String jg, String gpdm, String wtsl, String btnText, int btnColor){
        if(mTxtGd != null)
            mTxtGd.setText(gddm);
        if(mTxtZq != null)
            mTxtZq.setText(gpmc);
        if(mTxtJg != null)
            mTxtJg.setText(jg);
        if(mTxtZqdm != null)
            mTxtZqdm.setText(gpdm);
        if(mTxtWtsl != null)
            mTxtWtsl.setText(wtsl);
        if(mTxtZjzh != null)
        {
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if(theV2JyUserInfo.currentZjzh == null || theV2JyUserInfo.currentZjzh.zjzhAccount == null || theV2JyUserInfo.currentZjzh.zjzhAccount.length() <= 0)
            {
                mTxtZjzh.setText(theV2JyUserInfo.clientId);
            } else
                mTxtZjzh.setText(theV2JyUserInfo.currentZjzh.zjzhAccount);
        }

        if(mSureText != null && btnText.length() > 0)
        {
            mSureText.setTextColor(btnColor);
            mSureText.setText(AppManager.getInstance().convertToTraditional(btnText));
        }
    }

    /**
     * Name and price row. The cells start empty and are filled by SetQuickJyEnterInfo.
     */
    private View QuickJyScondLineView(){

        int nLabelTxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("SubTxtColor");
        int nTxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtColor");
        int nLabelWidth = (int) (40*AppManager.getInstance().getScaleX());
        float nTxtTextSize = AppManager.getInstance().getNormalFontSize()*0.65f;
        float nLabelTxtSize = AppManager.getInstance().getNormalFontSize()*0.65f;


        LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(nLabelWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Txt.leftMargin = (int)(8*AppManager.getInstance().getScaleY());
        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, (int)(40*AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(40*AppManager.getInstance().getScaleY()));
        LP_RowLayout.topMargin = (int)(5*AppManager.getInstance().getScaleY());

        tdxZdyTextView mLabelZq = new tdxZdyTextView(mContext);
        mLabelZq.setTextColor(nLabelTxtColor);
        mLabelZq.setText("证券");
        mLabelZq.setTextSize(nLabelTxtSize);
        mLabelZq.setLayoutParams(LP_Label);
        mLabelZq.setSkipClickStyle(true);
        mLabelZq.setPadding(0,0,0,0);

        mTxtZq = new tdxZdyTextView(mContext);
        mTxtZq.setTextAlign(257);
        mTxtZq.setLayoutParams(LP_Txt);
        mTxtZq.setTextSize(nTxtTextSize);
        mTxtZq.setTextColor(nTxtColor);
        mTxtZq.setText("");
        mTxtZq.setSkipClickStyle(true);
        mTxtZq.setPadding(0,0,0,0);

        tdxZdyTextView mLabelJg=new tdxZdyTextView(mContext);
        mLabelJg.setTextColor(nLabelTxtColor);
        mLabelJg.setTextSize(nLabelTxtSize);
        mLabelJg.setText("价格");
        mLabelJg.setLayoutParams(LP_Label);
        mLabelJg.setSkipClickStyle(true);
        mLabelJg.setPadding(0,0,0,0);

        mTxtJg=new tdxZdyTextView(mContext);
        mTxtJg.setTextAlign(257);
        mTxtJg.setLayoutParams(LP_Txt);
        mTxtJg.setTextSize(nTxtTextSize);
        mTxtJg.setText("");
        mTxtJg.setTextColor(nTxtColor);
        mTxtJg.setSkipClickStyle(true);
        mTxtJg.setPadding(0,0,0,0);

        LinearLayout LayoutSec = new LinearLayout(mContext);
        LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
        LayoutSec.setLayoutParams(LP_RowLayout);

        LinearLayout LayoutZq = new LinearLayout(mContext);
        LayoutZq.setLayoutParams(LP_Layout);

        LayoutZq.addView(mLabelZq);
        LayoutZq.addView(mTxtZq);

        LinearLayout LayoutJg = new LinearLayout(mContext);
        LayoutJg.setLayoutParams(LP_Layout);

        LayoutJg.addView(mLabelJg);
        LayoutJg.addView(mTxtJg);

        LayoutSec.addView(LayoutZq);
        LayoutSec.addView(LayoutJg);

        return LayoutSec;
    }

    /**
     * Code and quantity row, built the same way as the name and price row.
     */
    private View QuickJyThirdLineView(){

        int nLabelTxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("SubTxtColor");
        int nTxtColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtColor");
        int nLabelWidth = (int) (40*AppManager.getInstance().getScaleX());
        float nTxtTextSize = AppManager.getInstance().getNormalFontSize()*0.65f;
        float nLabelTxtSize = AppManager.getInstance().getNormalFontSize()*0.65f;


        LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams(nLabelWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Txt.leftMargin = (int)(8*AppManager.getInstance().getScaleY());
        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, (int)(40*AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(40*AppManager.getInstance().getScaleY()));
        LP_RowLayout.topMargin = (int)(5*AppManager.getInstance().getScaleY());

        tdxZdyTextView mLabelZqdm = new tdxZdyTextView(mContext);
        mLabelZqdm.setTextColor(nLabelTxtColor);
        mLabelZqdm.setText("代码");
        mLabelZqdm.setTextSize(nLabelTxtSize);
        mLabelZqdm.setLayoutParams(LP_Label);
        mLabelZqdm.setSkipClickStyle(true);
        mLabelZqdm.setPadding(0,0,0,0);

        mTxtZqdm = new tdxZdyTextView(mContext);
        mTxtZqdm.setTextAlign(257);
        mTxtZqdm.setLayoutParams(LP_Txt);
        mTxtZqdm.setText("");
        mTxtZqdm.setTextColor(nTxtColor);
        mTxtZqdm.setTextSize(nTxtTextSize);
        mTxtZqdm.setSkipClickStyle(true);
        mTxtZqdm.setPadding(0,0,0,0);

        tdxZdyTextView mLabelWtsl=new tdxZdyTextView(mContext);
        mLabelWtsl.setTextColor(nLabelTxtColor);
        mLabelWtsl.setTextSize(nLabelTxtSize);
        mLabelWtsl.setText("数量");
        mLabelWtsl.setLayoutParams(LP_Label);
        mLabelWtsl.setSkipClickStyle(true);
        mLabelWtsl.setPadding(0,0,0,0);

        mTxtWtsl = new tdxZdyTextView(mContext);
        mTxtWtsl.setTextAlign(257);
        mTxtWtsl.setLayoutParams(LP_Txt);
        mTxtWtsl.setTextSize(nTxtTextSize);
        mTxtWtsl.setTextColor(nTxtColor);
        mTxtWtsl.setText("");
        mTxtWtsl.setSkipClickStyle(true);
        mTxtWtsl.setPadding(0,0,0,0);

        LinearLayout LayoutThird = new LinearLayout(mContext);
        LayoutThird.setOrientation(LinearLayout.HORIZONTAL);
        LayoutThird.setLayoutParams(LP_RowLayout);
        LinearLayout LayoutZqdm = new LinearLayout(mContext);
        LayoutZqdm.setLayoutParams(LP_Layout);

        LayoutZqdm.addView(mLabelZqdm);
        LayoutZqdm.addView(mTxtZqdm);

        LinearLayout LayoutWtsl = new LinearLayout(mContext);
        LayoutWtsl.setLayoutParams(LP_Layout);

        LayoutWtsl.addView(mLabelWtsl);
        LayoutWtsl.addView(mTxtWtsl);

        LayoutThird.addView(LayoutZqdm);
        LayoutThird.addView(LayoutWtsl);

        return LayoutThird;
    }

    /**
     * Sets the confirm box text and refreshes the holder label. It needs a box built first,
     * because it writes to mTextView, mLabelGddm and mCommGddm. With ConfirmBoxStyle 0 or below,
     * the font shrinks as the text grows. For example, with a normal size of 20, fewer than 10
     * characters gives 20.0, under 300 gives 17.0, and longer text gives 16.0.
     */
    public void SetCont(String szCont){
        if(szCont!=null && mTextView!=null){
            if(mJyConfirmBoxStyle <= 0) {
                if (szCont.length() < 10) {
                    float txtSize = (float) (AppManager.getInstance().getNormalFontSize() * 0.9 + 2.0);
                    mTextView.setTextSize(txtSize);
                    mLabelGddm.setTextSize(txtSize);
                    mCommGddm.setTextSize(txtSize);
                } else if (szCont.length() < 300) {
                    float txtSize = (float) (AppManager.getInstance().getNormalFontSize() * 0.85);
                    mTextView.setTextSize(txtSize);
                    mLabelGddm.setTextSize(txtSize);
                    mCommGddm.setTextSize(txtSize);
                } else {
                    float txtSize = AppManager.getInstance().getNormalFontSize() * 0.8f;
                    mTextView.setTextSize(txtSize);
                    mLabelGddm.setTextSize(txtSize);
                    mCommGddm.setTextSize(txtSize);
                }
            }

            // The holder label source is the same rule as in tdxGddmView, applied again so that a
            // holder change since the box was built is shown.
            if(!mbV2JyWtView2Flag && !mbV2JyWtView2XyFlag){
                JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                if(theV2JyUserInfo!=null&&theV2JyUserInfo.mGdInfo!=null)
                    mCommGddm.setText(theV2JyUserInfo.mGdInfo.getFullLabel());	//从当前股东里面读取
                else
                    mCommGddm.setText(""); //设置为空
            }else{
                if(mGdInfo!=null){
                    mCommGddm.setText(mGdInfo.getFullLabel());
                }else{
                    mCommGddm.setText(""); //设置为空
                }
            }

            if(szCont != null)
            {
                // Text containing the bracketed warning is set as-is with a red span, without the
                // traditional-character conversion that the other branch applies.
                if(null != szJgExpToast && !szJgExpToast.isEmpty() && szCont.contains(szJgExpToast))
                {
                    //价格校验错误修改字体颜色显示
                    SpannableStringBuilder builder = new SpannableStringBuilder(szCont);
                    //ForegroundColorSpan 为文字前景色
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    // Everything before the first "(" counts as the lead-in. For example,
                    // "委托价格偏离(价格警示)，是否继续" gives "委托价格偏离", length 6.
                    String[] szData = szCont.split("\\(",-1);
                    int nSpanStart = 0;
                    if(szData != null && szData.length > 0)
                    {
                        String foreString = szData[0];
                        if(foreString != null)
                        {
                            nSpanStart = foreString.length();
                        }
                    }

                    // The span is a fixed six characters, the length of the default warning once
                    // the constructor wraps it as "(价格警示)". For "委托价格偏离(价格警示)，是否继续" nSpanStart is 6, so
                    // characters 6 to 11 turn red. The span is set only when at least one
                    // character precedes the bracket and at least one follows the six. A
                    // configured warning of another length is colored only in part.
                    if(nSpanStart > 0 && nSpanStart + 6 < szCont.length())
                        builder.setSpan(redSpan, nSpanStart, nSpanStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextView.setText(builder);
                }else
                    mTextView.setText(AppManager.getInstance().convertToTraditional(szCont));
            }

            // Multi-line text, marked by CRLF, is left-aligned and anything else is centred.
            if (szCont != null && szCont.contains("\r\n"))
            {
                mTextView.setGravity(Gravity.LEFT);
            } else {
                mTextView.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Click hook for the holder cells in the confirm box and the fast sheet; it does nothing here.
     */
    protected void onViewClick(View v){

    };

    @Override
    public int OnParentNotify(Message msg){
        switch (msg.what) {
            case 1342177432:// 选择框
            {
                Bundle theData = msg.getData();
                if (theData != null) {
                    String szCode = theData.getString("gpdm", "");
                    if (szCode != null && !szCode.isEmpty()) {
                        SendNotify(1342177429, szCode, "-1", 0);
                    } else {
                        return super.OnParentNotify(msg);
                    }
                } else {
                    return super.OnParentNotify(msg);
                }
                break;
            }
            default:
                return super.OnParentNotify(msg);
        }

        return 1;
    }
    //获取股票委托交易查询类型和名称
    protected void setFuncAndName(String szGpWtjyLxFlag)
    {
        mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"GGTCCHEADER", "名称/代码,盈亏(￥),持仓/可卖,最新价/成本价");
        mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"GGTCCQUERY", "1458,持仓");
        mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"GGTCCFUNC","141:140,5847,521:201,5844:5843");
        mGpWtjyLxFlag = szGpWtjyLxFlag;
    }
    /**
     * Picks the list's column labels, request and field map, each from config with a default.
     * TM_ZXRZMR and TM_ZXRQMC take priority over host type. Otherwise host type 0 uses the PTMR
     * set. Any other host type chooses by direction, where isBuy 0 is buy and 1 is sell, and by
     * initFuncNo 0 or 1. A combination outside these leaves the previous values in place.
     */
    protected void setFuncAndName(int isBuy, int initFuncNo, String mszQzQrFlag)
    {
        if(null != mszQzQrFlag && mszQzQrFlag.equals("TM_ZXRZMR"))
        {
            mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYZXRZMRLABLE", "名称/代码,保证金比例,融资状态");
            mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYZXRZMRQUERY", "TM_RZMR,融资标的");
            mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYZXRZMRFIELD", "141:140,546,5550");
        }else
        if(null != mszQzQrFlag && mszQzQrFlag.equals("TM_ZXRQMC"))
        {
            mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYZXRQMCHLABLE", "名称/代码,可融券数量,保证金比例,融券状态");
            mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYZXRQMCQUERY", "3232,融券标的");
            mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYZXRQMCFIELD", "141:140,201,546,5549");
        }else
        if(mHostType==0){
            mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"PTMRHEADER", "名称/代码,盈亏/比例,持仓/可卖,现价/成本");
            mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"PTMRQUERY", "1114,持仓");
            mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"PTMRFUNC","141:140,204:230,200:201,949:202");
        } else {
            // Only the two initFuncNo 0 branches also set mGpWtjyLxFlag, to TM_RZMR or TM_RQMC.
            // The other branches keep the flag as it was.
            if(isBuy == 0) {
                if (initFuncNo == 0) {
                    mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYRZMRHEADER", "名称/代码,保证金比例,融资状态");
                    mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYRZMRQUERY", "TM_RZMR,融资标的");
                    mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYRZMRFUNC", "141:140,546,5550");
                    mGpWtjyLxFlag = "TM_RZMR"; //定义相应的标识，用于全仓和半仓的使用
                } else if (initFuncNo == 1) {
                    mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYDBPMRHEADER", "名称/代码,股票折算率,交易所");
                    mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYDBPMRQUERY", "TM_DBPMR,担保品查询");
                    mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYDBPMRFUNC","141:140,1187,101");
                }
            }else if (isBuy ==1){
                if(initFuncNo==0){
                    mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYRQMCHEADER", "名称/代码,可融券数量,保证金比例,融券状态");
                    mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYRQMCQUERY", "3232,融券标的");
                    mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYRQMCFUNC", "141:140,201,546,5549");
                    mGpWtjyLxFlag = "TM_RQMC"; //定义相应的标识，用于全仓和半仓的使用
                }else if (initFuncNo==1){
                    mHeadLabelStr =  AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYDBPMCHEADER", "名称/代码,盈亏/比例,持仓/可卖,市值/当前价");
                    mStrFuncAndName = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYDBPMCQUERY", "1114,担保品持仓");
                    mHeadLabelFuncStr = AppManager.getInstance().getQsStringArray(GetCurJyQsID(),"XYDBPMCFUNC","141:140,204:230,200:201,205:949");
                }
            }
        }
    }

    /**
     * Scales a quantity by 10 when the matching market setting is 1. Market 1 uses JYWTSLCVTSH and
     * market 0 uses JYWTSLCVTSZ. For example, "100" on market 1 with the setting on gives "1000".
     * Contracts that are invalid or have status -1, other markets, or settings of 0 return the
     * input unchanged. A non-integer quantity is toasted and also returned unchanged.
     */
    protected  String getWtsl(ContractInfo scinfo2,String szWtsl){
        if(scinfo2.isValid()==true && scinfo2.status != -1){
            if (scinfo2.market==1){ //上海
                if (mJyWtSlSH == 1) {
                    try {
                        int wtsl = Integer.parseInt(szWtsl);
                        szWtsl = "" + wtsl*10;
                    } catch (Exception e1) {
                        ToastTs("委托数量异常,重新输入");
                    }
                }
            }else if (scinfo2.market==0){ //深圳
                if (mJyWtSlSZ == 1) {
                    try {
                        int wtsl = Integer.parseInt(szWtsl);
                        szWtsl = "" + wtsl*10;
                    } catch (Exception e1) {
                        ToastTs("委托数量异常,重新输入");
                    }
                }
            }
        }
        return  szWtsl;
    }

    //公用函数-清除视图数据
    public void CleanViewData(){
        SendCallBackMsg("000000","","0");
        SetCurPange(0);
    }

    /**
     * Returns the price step for a price string as text with three decimals. The price is turned
     * into thousandths, truncated, and matched to a band. For example, "12.5" gives 12500, which
     * falls in the 10000–20000 band, so the step is 20 and the result is "0.020". "0.25" gives
     * 250, so the result is "0.005". A null or non-numeric input returns "".
     */
    protected String CalcGgWtjg(String szWtjz) {
        String szStep = "";
        try{
            double dWtjg = Double.parseDouble(szWtjz);
            int nWtjg = (int)(dWtjg*1000);
            int nStep = 1;
            if(nWtjg<250) nStep = 1;
            else if(nWtjg>=250 && nWtjg<500) nStep = 5;
            else if(nWtjg>=500 && nWtjg<10000) nStep = 10;
            else if(nWtjg>=10000 && nWtjg<20000) nStep = 20;
            else if(nWtjg>=20000 && nWtjg<100000) nStep = 50;
            else if(nWtjg>=100000 && nWtjg<200000) nStep = 100;
            else if(nWtjg>=200000 && nWtjg<500000) nStep = 200;
            else if(nWtjg>=500000 && nWtjg<1000000) nStep = 500;
            else if(nWtjg>=1000000 && nWtjg<2000000) nStep = 1000;
            else if(nWtjg>=2000000 && nWtjg<5000000) nStep = 2000;
            else nStep = 5000;

            DecimalFormat df = new DecimalFormat("0.000");
            szStep = df.format((double)nStep/1000);
        }catch(Exception e1){

        }

        return szStep;
    }

    /**
     * Closes the busy dialog and removes the pending timeout, so a later ShowJywtDialog starts a
     * fresh 30 seconds.
     */
    public void DismissJywtDialog(){
        if(mTdxJywtDialog!=null&&mTdxJywtDialog.isShowing()){
            mTdxJywtDialog.dismiss();
        }
        if(mJywtHandler!=null)
            mJywtHandler.removeMessages(CHEAR_LOCK_WTJYDIALOG);
    }

    public void ShowViewQueryHqGpdmDialog(){
        ShowViewQueryHqGpdmDialog(0);
    }

    //市场选择对话框 0-沪深市场 1-港股通市场
    public void ShowViewQueryHqGpdmDialog(int szViewFlag){
        if(mQueryHqGpdmDialog == null){
            mQueryHqGpdmDialog = new Dialog(mContext,ResourceIdHelper.getStyleId(mContext,"dialog_web"));
            if(szViewFlag == 0){
                mQueryHqGpdmDialog.setContentView(InitViewQueryHqGpdmDialog(mContext));
            }else{
                if(szViewFlag != 1){
                    AppManager.getInstance().ToastTs("对话框,界面初始化id错误");
                    return;
                }
                mQueryHqGpdmDialog.setContentView(InitViewGhgtDialog(mContext));
            }
            mQueryHqGpdmDialog.setCanceledOnTouchOutside(false);
            mQueryHqGpdmDialog.setCancelable(false);
            mQueryHqGpdmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            Window dialogWindow = mQueryHqGpdmDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int)(0.85 * AppManager.getInstance().GetWidth());
            lp.height = (int)(0.3 * AppManager.getInstance().GetHeight());
            lp.alpha = 1.0f; //设置背景透明度
            dialogWindow.setAttributes(lp);
        }
        mQueryHqGpdmDialog.show();
    }

    /**
     * Two-button market chooser. The button labelled 深港通 passes 41 to SetChooesGpdm and the one
     * labelled 沪港通 passes 40; each closes the dialog first. The heights are fractions of 30% of
     * the screen. With a screen height of 2000 that is 600, split as a 171 title, a 1-pixel
     * divider, a 240 body and a 150 button row.
     */
    public View InitViewGhgtDialog(Context context){
        LinearLayout mChooseLayout = new LinearLayout(context);
        mChooseLayout.setOrientation(LinearLayout.VERTICAL);
        int nTxtColor = Color.BLACK;
        int nHeight = (int)(0.3 * AppManager.getInstance().GetHeight());
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(nHeight/3.5));
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(nHeight/2.5));
        LinearLayout.LayoutParams LP_OK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight/4, 1.0f);

        ActionTextView mTitle = new ActionTextView(context, 0);
        mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());
        mTitle.setText(AppManager.getInstance().convertToTraditional("请选择"));
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(nTxtColor);
        mChooseLayout.addView(mTitle, LP_title);

        ActionTextView mFgxNc = new ActionTextView(context, 0);
        mFgxNc.setBackgroundColor(Color.GRAY);
        mChooseLayout.addView(mFgxNc, LP_Fgx);

        ActionTextView mTxtCont = new ActionTextView(context, 0);
        mTxtCont.setTextSize(AppManager.getInstance().getNormalFontSize());
        mTxtCont.setText("客户端无法判断该股票的市场类型,请选择该股票所属市场:");
        mTxtCont.setTextColor(nTxtColor);
        mTxtCont.setBackgroundColor(Color.WHITE);
        mChooseLayout.addView(mTxtCont, LP_cont);

        LinearLayout nButLayout = new LinearLayout(context);
        nButLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LP_Btn.gravity = Gravity.CENTER_VERTICAL;

        TextButton CancelButton = new TextButton(context);
        CancelButton.setText("深港通");
        CancelButton.setGravity(Gravity.CENTER);
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mQueryHqGpdmDialog!=null){
                    mQueryHqGpdmDialog.dismiss();
                    SetChooesGpdm(41);
                }
            }
        });
        CancelButton.setImages("btn_dialog_left", "btn_dialog_left");
        CancelButton.setButtonTextColor(nTxtColor);
        CancelButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        nButLayout.addView(CancelButton, LP_Btn);

        TextButton OkButton = new TextButton(context);
        OkButton.setText("沪港通");
        OkButton.setGravity(Gravity.CENTER);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mQueryHqGpdmDialog!=null){
                    mQueryHqGpdmDialog.dismiss();
                    SetChooesGpdm(40);
                }
            }
        });
        OkButton.setImages("btn_dialog_right", "btn_dialog_right");
        OkButton.setButtonTextColor(nTxtColor);
        OkButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        nButLayout.addView(OkButton, LP_Btn);

        mChooseLayout.addView(nButLayout, LP_OK);
        mChooseLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));
        return mChooseLayout;
    }

    /**
     * Same layout as InitViewGhgtDialog. The button labelled 深圳股票 passes 0 and the one labelled
     * 上海股票 passes 1, the same market numbers that getWtsl tests.
     */
    public View InitViewQueryHqGpdmDialog(Context context){
        LinearLayout mChooseLayout = new LinearLayout(context);
        mChooseLayout.setOrientation(LinearLayout.VERTICAL);
        int nTxtColor = Color.BLACK;
        int nHeight = (int)(0.3 * AppManager.getInstance().GetHeight());
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(nHeight/3.5));
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(nHeight/2.5));
        LinearLayout.LayoutParams LP_OK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight/4, 1.0f);

        ActionTextView mTitle = new ActionTextView(context, 0);
        mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());
        mTitle.setText(AppManager.getInstance().convertToTraditional("请选择"));
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(nTxtColor);
        mChooseLayout.addView(mTitle, LP_title);

        ActionTextView mFgxNc = new ActionTextView(context, 0);
        mFgxNc.setBackgroundColor(Color.GRAY);
        mChooseLayout.addView(mFgxNc, LP_Fgx);

        ActionTextView mTxtCont = new ActionTextView(context, 0);
        mTxtCont.setTextSize(AppManager.getInstance().getNormalFontSize());
        mTxtCont.setText("客户端无法判断该股票的市场类型,请选择该股票所属市场:");
        mTxtCont.setTextColor(nTxtColor);
        mTxtCont.setBackgroundColor(Color.WHITE);
        mChooseLayout.addView(mTxtCont, LP_cont);

        LinearLayout nButLayout = new LinearLayout(context);
        nButLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LP_Btn.gravity = Gravity.CENTER_VERTICAL;

        TextButton CancelButton = new TextButton(context);
        CancelButton.setText("深圳股票");
        CancelButton.setGravity(Gravity.CENTER);
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mQueryHqGpdmDialog!=null){
                    mQueryHqGpdmDialog.dismiss();
                    SetChooesGpdm(0);
                }
            }
        });
        CancelButton.setImages("btn_dialog_left", "btn_dialog_left");
        CancelButton.setButtonTextColor(nTxtColor);
        CancelButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        nButLayout.addView(CancelButton, LP_Btn);

        TextButton OkButton = new TextButton(context);
        OkButton.setText("上海股票");
        OkButton.setGravity(Gravity.CENTER);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mQueryHqGpdmDialog!=null){
                    mQueryHqGpdmDialog.dismiss();
                    SetChooesGpdm(1);
                }
            }
        });
        OkButton.setImages("btn_dialog_right", "btn_dialog_right");
        OkButton.setButtonTextColor(nTxtColor);
        OkButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        nButLayout.addView(OkButton, LP_Btn);

        mChooseLayout.addView(nButLayout, LP_OK);
        mChooseLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));
        return mChooseLayout;
    }

    //选择市场后的处理
    public void SetChooesGpdm(int nSetCode){

    }

    //交易密码验证对话框
    public void ShowViewZjmmDialog(){
        if(mZjmmDialog == null){
            mZjmmDialog = new Dialog(mContext,ResourceIdHelper.getStyleId(mContext,"dialog_web"));
            mZjmmDialog.setContentView(InitZjmmViewDialog(mContext));
            mZjmmDialog.setCanceledOnTouchOutside(false);
            mZjmmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            Window dialogWindow = mZjmmDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int)(0.75 * AppManager.getInstance().GetWidth());
            lp.height = (int)(0.3 * AppManager.getInstance().GetHeight());
            lp.alpha = 1.0f; //设置背景透明度
            dialogWindow.setAttributes(lp);
        }
        mZjmmDialog.show();
    }

    /**
     * Builds the password prompt. Height is split into fifths of 30% of the screen, with 1.5
     * fifths for the title, 1.6 for the input and 1.7 for the buttons. Confirm with empty input
     * only toasts. Otherwise the field is cleared, OnGgWtjy receives the entered text, and the
     * dialog closes. Cancel clears the field and closes.
     */
    public View InitZjmmViewDialog(Context context){
        LinearLayout mNcLayout = new LinearLayout(context);
        mNcLayout.setOrientation(LinearLayout.VERTICAL);
        int nTxtColor = Color.BLACK;
        int mHeight = (int)(0.3 * AppManager.getInstance().GetHeight());
        int mEachHeight = mHeight/5;
        int nHMargin = (int)(AppManager.getInstance().getFontWidthA() * 0.8);

        LinearLayout LPtitleLayout = new LinearLayout(mContext);
        LPtitleLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(mEachHeight*1.5));
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(mEachHeight*1.6));
        LP_cont.setMargins((int)(AppManager.getInstance().getFontWidthA()*0.6), nHMargin, (int)(AppManager.getInstance().getFontWidthA()*0.6), nHMargin);
        LinearLayout.LayoutParams LP_OK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(mEachHeight*1.7), 1.0f);

        LinearLayout titleLayout = new LinearLayout(mContext);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams LP_titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LP_titleLayout.gravity = Gravity.CENTER;
        titleLayout.setLayoutParams(LP_titleLayout);
        LinearLayout.LayoutParams LP_title1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LP_title1.gravity = Gravity.CENTER_HORIZONTAL;

        ActionTextView mTitle1 = new ActionTextView(context, 0);
        mTitle1.setTextSize((float)(AppManager.getInstance().getNormalFontSize()*0.9));
        mTitle1.setText(AppManager.getInstance().convertToTraditional("交易密码验证"));
        mTitle1.setGravity(Gravity.CENTER);
        mTitle1.setTextColor(nTxtColor);

        ActionTextView mTitle2 = new ActionTextView(context, 0);
        mTitle2.setTextSize((float)(AppManager.getInstance().getNormalFontSize()*0.8));
        mTitle2.setText(AppManager.getInstance().convertToTraditional("为了确保您的资金和股票安全"));
        mTitle2.setGravity(Gravity.CENTER);
        mTitle2.setTextColor(Color.rgb(152, 154, 161));

        titleLayout.addView(mTitle1, LP_title1);
        titleLayout.addView(mTitle2, LP_title1);
        LPtitleLayout.addView(titleLayout);
        mNcLayout.addView(LPtitleLayout, LP_title);

        mZjmmText = new EditText(context);
        mZjmmText.setTextSize((float)(0.35 * AppManager.getInstance().getNormalFontSize()));
        mZjmmText.setText("");
        mZjmmText.setTextColor(Color.rgb(201, 201, 201));
        // The password transformation masks the typed characters on screen.
        mZjmmText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mZjmmText.setHint("请输入当前账号交易密码");
        mZjmmText.setBackgroundColor(Color.WHITE);
        mZjmmText.setBackgroundDrawable(AppManager.getInstance().getDrawable("jymm_check"));
        mNcLayout.addView(mZjmmText, LP_cont);

        ActionTextView mFgx = new ActionTextView(context, 0);
        mFgx.setBackgroundColor(Color.GRAY);
        mNcLayout.addView(mFgx, LP_Fgx);

        LinearLayout nButLayout = new LinearLayout(context);
        nButLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LP_Btn.gravity = Gravity.CENTER_VERTICAL;

        TextButton CancelButton = new TextButton(context);
        CancelButton.setText("取消");
        CancelButton.setGravity(Gravity.CENTER);
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mZjmmDialog!=null){
                    mZjmmText.setText("");
                    mZjmmDialog.dismiss();
                }
            }
        });
        CancelButton.setImages("btn_dialog_left", "btn_dialog_left");
        CancelButton.setButtonTextColor(nTxtColor);
        CancelButton.setTextSize((int)(0.85 * AppManager.getInstance().getNormalFontSize()));
        nButLayout.addView(CancelButton, LP_Btn);

        TextButton OkButton = new TextButton(context);
        OkButton.setText("确定");
        OkButton.setGravity(Gravity.CENTER);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mZjmmDialog!=null){
                    String inputName = mZjmmText.getText().toString();
                    if(inputName.length() < 1){
                        ToastTs("请输入当前账号交易密码");
                    }else{
                        mZjmmText.setText("");
                        OnGgWtjy(inputName);
                        mZjmmDialog.dismiss();
                    }
                }
            }
        });
        OkButton.setImages("btn_dialog_right", "btn_dialog_right");
        OkButton.setButtonTextColor(nTxtColor);
        OkButton.setTextSize((int)(0.85 * AppManager.getInstance().getNormalFontSize()));
        nButLayout.addView(OkButton, LP_Btn);

        mNcLayout.addView(nButLayout, LP_OK);
        mNcLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));
        return mNcLayout;
    }

    //仓位选择视图(全仓、半仓、1/3、1/4)
    protected View InitCwView(int nCtrlHeight){
        LinearLayout CwLeftLayout = new LinearLayout(mContext);
        CwLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_CwLeftView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        LP_CwLeftView.setMargins(0, 0, 0, (int)(JD_MARGIN_B * 0.4));
        CwLeftLayout.setLayoutParams(LP_CwLeftView);
        for (int i = 0; i < mListStr.length; i++) {
            ActionTextView theTextView = new ActionTextView(mContext, 1);
            theTextView.setBackgroundDisabled(true);
            theTextView.setTextSize(AppManager.getInstance().getNormalFontSize()*0.65f);
            theTextView.setGravity(Gravity.CENTER);
            theTextView.setTag(Integer.valueOf(mListKey[i]));
            theTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) v.getTag();
                    SendNotify(pos.intValue(), 0, 0, 0);
                }
            });
            theTextView.setText(AppManager.getInstance().convertToTraditional(mListStr[i]));
            theTextView.setBackgrounds("gg_ggwt_cw", "gg_ggwt_cw_p");
            LinearLayout.LayoutParams LP_Item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            int nLR = (int)(10 * AppManager.getInstance().getScaleX());
            int nTB = (int)(5 * AppManager.getInstance().getScaleY());
            LP_Item.setMargins(nLR, nTB, nLR, nTB);
            CwLeftLayout.addView(theTextView, LP_Item);
        }
        return CwLeftLayout;
    }

    /**
     * Receives the password entered in the password dialog; it does nothing here.
     */
    public void OnGgWtjy(String zjmm){

    }

    /**
     * Formats with the default-locale NumberFormat without grouping separators, so 12345.6789
     * becomes "12345.679" where the decimal mark is a point. The default rounding keeps at most
     * three fraction digits.
     */
    protected String TransfersNumberFormat(double d){
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    /**
     * Configurable confirm box, used when ConfirmBoxStyle is 1. Each size comes from the font
     * config, with a fallback when it is below 1. For example, a missing JyConfirmTxtLeft becomes
     * 40, which is 60 pixels at scaleX 1.5. Title and bar heights fall back to the dialog defaults
     * when their scaled value is under 1 pixel. The buttons behave as in tdxGddmView.
     */
    private View tdxGddmViewV2(String mszTitle,String mszCont,String mszNegativeBtn,String mszPositiveBtn,int nWidth,int isGddmDisplay){
        int mClrContBackGroud = Color.WHITE;
        float leftP = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmTxtLeft");
        if(leftP < 1.0f)
            leftP = 40.0f;
        int leftPadding = (int)(AppManager.getInstance().getScaleX() * leftP);
        float btnleftP = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmBtnLR");
        if(btnleftP < 1.0f)
            btnleftP = 48.0f;
        int btnLeftPadding = (int)(AppManager.getInstance().getScaleX() * btnleftP);
        float btnBtmP = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmBtnBom");
        if(btnBtmP < 1.0f)
            btnBtmP = 25.0f;
        int btnBtmPadding = (int)(AppManager.getInstance().getScaleY() * btnBtmP);
        float topP = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmTxtTop");
        if(topP < 1.0f)
            topP = 10.0f;
        int topTxtPadding = (int)(AppManager.getInstance().getScaleY() * topP);
        float btnW = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmBtnW");
        if(btnW < 1.0f)
            btnW = 120.0f;
        int btnWidth = (int)(AppManager.getInstance().getScaleX() * btnW);
        float btnH = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmBtnH");
        if(btnH < 1.0f)
            btnH = 52.0f;
        int btnHeight = (int)(AppManager.getInstance().getScaleY() * btnH);
        float Top_H = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmTitleH");
        // Scaling happens before the fallback test, so a config value that scales to under 1 pixel
        // also falls back.
        int LP_Top_H = (int)(AppManager.getInstance().getScaleY() * Top_H);
        if(LP_Top_H < 1)
            LP_Top_H = AppManager.getInstance().getDlgTopHeight();
        float Bottom_H = FontScaleManager.getInstance().getJyConfirmBoxFontSize("JyConfirmBtnLayoutH");
        int LP_Bottom_H = (int)(AppManager.getInstance().getScaleY() * Bottom_H);
        if(LP_Bottom_H < 1)
            LP_Bottom_H = AppManager.getInstance().getDlgBottomHeight();
        float titleSize = AppManager.getInstance().scaleDpFontSize43(FontScaleManager.getInstance().getJyConfirmBoxFontSize("FontTitle"));
        float txtSize = AppManager.getInstance().scaleDpFontSize43(FontScaleManager.getInstance().getJyConfirmBoxFontSize("FontTxt"));
        float btnSize = AppManager.getInstance().scaleDpFontSize43(FontScaleManager.getInstance().getJyConfirmBoxFontSize("FontBtn"));

        RelativeLayout layout2 = new RelativeLayout(mContext);
        RelativeLayout layoutTop = new RelativeLayout(mContext);
        RelativeLayout layoutView = new RelativeLayout(mContext);
        RelativeLayout layoutBottom = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LP_Top_H);
        RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LP_Bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LP_Bottom_H);
        RelativeLayout.LayoutParams LP_ctrlDlgLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        LP_ctrlDlgLine.setMargins(leftPadding, 0, leftPadding, 0);

        //标题下方分隔线
        tdxZdyTextView ctrlDlgLine = new tdxZdyTextView(mContext);
        ctrlDlgLine.setSkipClickStyle(true);
        ctrlDlgLine.setLayoutParams(LP_ctrlDlgLine);
        ctrlDlgLine.setBackgroundColor(Color.rgb(235, 235, 235));

        layoutTop.setId(MSGDIALOG_TOP);
        layoutTop.setLayoutParams(LP_Top);
        layoutView.setId(MSGDIALOG_VIEW);
        layoutView.setLayoutParams(LP_View);
        layoutView.setBackgroundColor(mClrContBackGroud);
        layoutBottom.setId(MSGDIALOG_BOTTOM);
        layoutBottom.setLayoutParams(LP_Bottom);

        LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        LP_View.addRule(RelativeLayout.BELOW, layoutTop.getId());
        LP_View.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
        LP_Bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        LP_View.setMargins(AppManager.getInstance().getFontWidthA(), 0, AppManager.getInstance().getFontWidthD(), AppManager.getInstance().getFontWidthB());
        layout2.addView(layoutTop);
        layout2.addView(layoutView);
        layout2.addView(layoutBottom);

        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams cont_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout layoutBtn = new LinearLayout(mContext);
        layoutBtn.setGravity(Gravity.CENTER);
        layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        layoutBtn.setLayoutParams(LP);

        mTextView = new ActionTextView(mContext,0);
        mTextView.setPadding(leftPadding, topTxtPadding, leftPadding, 0);
        mTextView.setTextColor(ThemeManager.getInstance().getJyConfirmBoxColor("JyConfirmTxtColor"));
        //处理链接超过行数无法再次打开的问题
        int nIndex = mszCont.indexOf("http://");
        int nIndexHttps = mszCont.indexOf("https://");
        if(nIndex >= 0 || nIndexHttps >= 0)
            mTextView.setAutoLinkMask(Linkify.WEB_URLS);
        mTextView.setVerticalScrollBarEnabled(true);
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance()); //链接部分增加滚动事件处理
        mTextView.setTextSize(txtSize);
        mTextView.setLayoutParams(cont_lp);
        if(mszTitle!=null){
            tdxZdyTextView ctrlDlgTitle = new tdxZdyTextView(mContext);
            ctrlDlgTitle.setText(mszTitle);
            ctrlDlgTitle.setTextAlign(4352);
            ctrlDlgTitle.setSkipClickStyle(true);
            ctrlDlgTitle.setTextSize(titleSize);
            ctrlDlgTitle.setTextColor(ThemeManager.getInstance().getJyConfirmBoxColor("JyConfirmTitleColor"));
            ctrlDlgTitle.setFakeBold(true);
            layoutTop.addView(ctrlDlgTitle);
        }

        // Each button sits in its own half-width cell, with Cancel inset from the left and OK
        // inset from the right, both the same padding from the edge.
        int nBtnWidth = nWidth/2;
        if(mszNegativeBtn!=null){
            TextButton CancelButton = new TextButton(mContext);
            CancelButton.setText(mszNegativeBtn);
            CancelButton.setGravity(Gravity.CENTER);
            CancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(mGddmDialog!=null){
                        mGddmDialog.dismiss();
                    }
                }
            });
            CancelButton.setImages("jy_sure_cancel", "jy_sure_cancel");
            CancelButton.setButtonTextColor(ThemeManager.getInstance().getJyConfirmBoxColor("JyConfirmCancelBtnColor"));
            CancelButton.setTextSize(btnSize);
            LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            LP_Btn.setMargins(btnLeftPadding, 0, 0, btnBtmPadding);
            CancelButton.setLayoutParams(LP_Btn);
            LinearLayout CancelBtnLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams LP_CancelBtnParams = new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            CancelBtnLayout.setLayoutParams(LP_CancelBtnParams);
            CancelBtnLayout.addView(CancelButton);
            layoutBtn.addView(CancelBtnLayout);
        }
        if(mszPositiveBtn!=null){
            TextButton OkButton = new TextButton(mContext);
            OkButton.setText(mszPositiveBtn);
            OkButton.setGravity(Gravity.CENTER);
            OkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    OnWtjy();
                    if(mGddmDialog!=null){
                        mGddmDialog.dismiss();
                    }
                }
            });
            OkButton.setImages("jy_sure_ok", "jy_sure_ok");
            OkButton.setButtonTextColor(ThemeManager.getInstance().getJyConfirmBoxColor("JyConfirmOkBtnColor"));
            OkButton.setTextSize(btnSize);
            LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            LP_Btn.setMargins(0, 0, btnLeftPadding, btnBtmPadding);
            OkButton.setLayoutParams(LP_Btn);
            LinearLayout OkBtnLayout = new LinearLayout(mContext);
            OkBtnLayout.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams LP_OkBtnParams = new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            OkBtnLayout.setLayoutParams(LP_OkBtnParams);
            OkBtnLayout.addView(OkButton);
            layoutBtn.addView(OkBtnLayout);
        }
        ScrollView szScrollView = new ScrollView(mContext);
        LinearLayout contLayout = new LinearLayout(mContext);
        contLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams LP_bottomView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contLayout.setLayoutParams(LP_bottomView);

        contLayout.addView(mTextView);
        szScrollView.addView(contLayout);

        LinearLayout GddmLayout = new LinearLayout(mContext);
        GddmLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_LabelGddmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLabelGddm = new ActionTextView(mContext, 0);
        mLabelGddm.setTextColor(ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
        // The label keeps two trailing carriage returns after the colon, as set in this literal.
        mLabelGddm.setText("股东代码：\r\r");
        mLabelGddm.setPadding(leftPadding, 0, 0, 0);
        mLabelGddm.setBackgroundDisabled(true);
        mLabelGddm.setGravity(Gravity.LEFT);
        mLabelGddm.setTextSize(txtSize);
        mLabelGddm.setLayoutParams(LP_LabelGddmParams);
        GddmLayout.addView(mLabelGddm);

        LinearLayout.LayoutParams LP_TextGddmParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mCommGddm = new ActionTextView(mContext,0);
        mCommGddm.setGravity(Gravity.LEFT);
        mCommGddm.setId(VID_GGDM);
        mCommGddm.setTextSize(txtSize);
        mCommGddm.setBackgroundDisabled(true);
        mCommGddm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//开启下划线
        mCommGddm.setPadding(0, 0, leftPadding, 0);
        mCommGddm.getPaint().setFakeBoldText(true); //文本加粗
        mCommGddm.setTextColor(Color.rgb(64, 118, 184));

        // The holder source is chosen here by mbV2JyWtView2Flag and mbV2JyGznhgViewFlag, while
        // tdxGddmView and SetCont test mbV2JyWtView2XyFlag instead of mbV2JyGznhgViewFlag. The
        // user branch needs a logged-in user.
        if(!mbV2JyWtView2Flag && !mbV2JyGznhgViewFlag){
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if(theV2JyUserInfo.mGdInfo!=null)
                mCommGddm.setText(theV2JyUserInfo.mGdInfo.getFullLabel());
            else
                mCommGddm.setText("");
        }else{
            if(mGdInfo!=null){
                mCommGddm.setText(mGdInfo.getFullLabel());
            }else{
                mCommGddm.setText(""); //设置为空
            }
        }
        mCommGddm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        mCommGddm.setLayoutParams(LP_TextGddmParams);
        GddmLayout.addView(mCommGddm);

        int nHMargin = (int)(AppManager.getInstance().getFontWidthA() * 0.8);
        int nCtrlHeight = (int)(AppManager.getInstance().getCtrlHeight()*0.7);
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        LP_childlayout.setMargins(0, 0, 0, (int)(JD_MARGIN_B * 0.75));

        if(isGddmDisplay == 1)
            contLayout.addView(GddmLayout,LP_childlayout);

        // The thin line goes into the body before the scroll view, so it sits under the title
        // strip.
        layoutView.addView(ctrlDlgLine);
        layoutView.addView(szScrollView);
        layoutBottom.addView(layoutBtn);

        layout2.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));

        return layout2;
    }

    //适当性检测,检测通过后继续委托
    protected void JyCheckUpSdx(String szPageId, String theJsonParam){
        AppManager.getInstance().postWebCall(szPageId, "tdxSdxCheckUp", theJsonParam.toString(), new WebCallBridge.WebCallback() {
            @Override
            public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {
                QueryResponse theResult = ResultParser.parse(tdxResult);
                if(theResult == null){
                    AppManager.getInstance().ToastTs("适当性检测错误");
                }else if(theResult.mErrorCode == 0){
                    OnWtjy(1, theResult);
                }else if(theResult.message != null && !theResult.message.isEmpty()){
                    AppManager.getInstance().ToastTs(theResult.message);
                }
            }
        });
    }

    //数字转中文大写
    public String cnUpperCaser(String original){
        return ChineseNumberFormatter.getInstance().toChinese((int) NumberParser.parseDouble(original));
    }

    @Override
    public int OnQueryHqGpdmResult(String szFuncName, String szResult){
        return super.OnQueryHqGpdmResult(szFuncName, szResult);
    }

    /**
     * Plain holder of a text, a type and an info string. As a non-static inner class, each
     * instance keeps a reference to its enclosing view.
     */
    public class ItemInfo {
        public String szText = "";
        public int nType = 0;
        public String szInfo = "";
    }
}
