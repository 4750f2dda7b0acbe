/*
 * Builds a stock search screen for margin-financing or collateral buy trades. It has a search bar
 * with a code field and an enter button, a tip line, a four-column header and a result list.
 * setBundleData stores the RZRQFLAG value, and InitView reads it to choose the header columns and
 * the search field type, so the bundle must arrive before InitView runs. A chosen code reaches the
 * registered SelGgListener by one of two paths: the enter button after its checks, or a list pick
 * whose first "|"-separated field is passed on. On activation the app's own keyboard is hidden and
 * then shown for the code field.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ImageCache;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.SearchHistory;

//融资融券或者担保品买入查询股票
public class UIXySearchGgView extends UIViewBase {
    /**
     * Names both the SearchHistory store and the SharedPreferences file read in the constructor,
     * so changing it detaches previously saved history and the stored record count.
     */
    public static final String JYGG_RECORD = "JYGG_RECORD";
    /**
     * Ids for the tip text, title text and divider lines; they sit in a range apart from the
     * DIALOG_ ids below, so no two views in this tree share an id.
     */
    private static final int ID_TITLE = 0x2000;
    private static final int ID_TS = 0x2001;
    private static final int ID_LINE = 0x2002;
    private static final int ID_DEL = 0x2003;
    private static final int ID_LINEB = 0x2004;

    /**
     * Ids for the containers, the code field and the close button built in InitView.
     */
    private static final int DIALOG_TOP = 0x1001;
    private static final int DIALOG_VIEW = 0x1002;
    private static final int DIALOG_DM = 0x1003;
    private static final int DIALOG_CLOSE = 0x1004;
    private static final int DIALOG_TITLE = 0x1005;
    private static final int DIALOG_LIST = 0x1006;

    // 交易请求码
    private static final int JAMSG_REQSTR = 1;// 请求代码
    private static final int JAMSG_REDRAWLIST = 2;// 重画列表
    private static final int JAMSG_LOADRECORD = 3;// 加载最近使用
    private static final int JAMSG_SELROW = 4;// 选择行消息
    private static final int JAMSG_CLEANCURINFO = 5;// 清空标题
    private static final int JAMSG_KEYBOARDENTER = 6;// 键盘消息

    /**
     * Static, so every constructor recomputes it and all instances share the value: screen height
     * minus twice the dialog top-bar height minus 8 scaled pixels. For example, height 1920, top
     * bar 120 and scale 1 give 1920 − 240 − 8 = 1672.
     */
    private static int MAXLIST_HEIGHT = 0;

    private ActionTextView mTxtTs = null;
    private GgSearchView mEditDM = null;
    private ActionTextView mTxtDEL = null;
    private LinearLayout mLayoutScroll = null;
    private LinearLayout mLayoutNormal = null;
    private LinearLayout mLayoutView = null;
    private LayoutParams mLP_TS = null;
    private LayoutParams mLP_DEL = null;
    private LayoutParams mLP_LSIT = null;
    private int mRowHeight = 0;
    private int mRecordNum = 0;
    private Context mContext = null;
    private SelGgListener mSelGgListener = null;
    private int mHostType = 0;
    private ListView mListView = null;
    /**
     * Empty until setBundleData supplies RZRQFLAG. InitView reads it for both the search field
     * type and the header columns, so the screen keeps whatever value is held when InitView runs.
     */
    private String mRzrqFlag = "";
    private SearchHistory mSearchRecord;
    public UIXySearchGgView(Context context) {
        super(context);
        mContext = context;
        //获取当前的交易用户信息
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo != null) {
            mHostType = theV2JyUserInfo.mHostType; //设置券商区分类型
        }

        mSearchRecord = new SearchHistory(context,JYGG_RECORD);
        // The history keeps at most seven entries.
        mSearchRecord.setMaxRecordCount(7);
        MAXLIST_HEIGHT = (int) (AppManager.getInstance().GetHeight() - AppManager.getInstance().getDlgTopHeight() * 2 - 8 * AppManager.getInstance().getScaleX());
        // Count persisted under "RECORD_NUM"; it is 0 when nothing has been stored yet.
        mRecordNum = mContext.getSharedPreferences(JYGG_RECORD, Context.MODE_PRIVATE).getInt("RECORD_NUM", 0);
        // Twice the single-line height that getFontHeight gives for the normal font size.
        mRowHeight = getFontHeight((int)AppManager.getInstance().getNormalFontSize())*2;  // 两行高度
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mHandler = handler;
        // 根布局
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        SetShowView(layoutRoot);
        mLayoutScroll = layoutRoot;

        mLayoutNormal = new LinearLayout(context);
        mLayoutNormal.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layoutTitle = new LinearLayout(context);// 标题
        LinearLayout layoutTop = new LinearLayout(context);// 中间
        mLayoutView = new LinearLayout(context);// 主界面

        // Heights derive from the dialog top-bar height: title 1.5×, search bar 1.1× and code
        // field 0.9×. A 100 px top bar gives 150, 110 and 90 px. Dividers are a fixed 2 px.
        LayoutParams LP_Titile = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getDlgTopHeight() * 1.5f));
        LayoutParams LP_Top = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getDlgTopHeight() * 1.1f));
        LayoutParams LP_View = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams LP_GG = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getDlgTopHeight() * 0.9f));
        LayoutParams LP_LINE = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        mLP_LSIT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLP_TS = new LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getDlgTopHeight());
        LP_GG.setMargins((int)(10*AppManager.getInstance().getScaleX()),0,(int)(10*AppManager.getInstance().getScaleX()),0);

        // 标题栏
        layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
        layoutTitle.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_topbar"));
        layoutTitle.setId(DIALOG_TITLE);
        layoutTitle.setLayoutParams(LP_Titile);
        layoutTitle.setPadding(0, (int)(6*AppManager.getInstance().getScaleY()), 0, 0);

        // 搜索框
        layoutTop.setBackgroundColor(ThemeManager.getInstance().getTradeSearchColor("BackColor"));
        layoutTop.setId(DIALOG_TOP);
        layoutTop.setLayoutParams(LP_Top);
        layoutTop.setPadding((int)(2*AppManager.getInstance().getScaleY()), 0, (int)(2*AppManager.getInstance().getScaleY()), 0);

        // 主界面
        mLayoutView.setOrientation(LinearLayout.VERTICAL);
        mLayoutView.setId(DIALOG_VIEW);
        mLayoutView.setLayoutParams(LP_View);

        // 添加布局
        layoutRoot.addView(layoutTop);
        layoutRoot.addView(mLayoutView);

        ImageCache.getInstance().getBitmap("btn_pyxg_yy").getWidth();
        RelativeLayout.LayoutParams LP_DM;
        // Title width leaves 65 scaled pixels for the close button, and the title starts 100
        // scaled pixels from the left.
        LP_DM = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() - (int) (65 * AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
        LP_DM.setMargins((int) (100 * AppManager.getInstance().getScaleX()), 0, 0, 0);
        // TITLE SETTING
        ActionTextView title = new ActionTextView(context, 1);
        title.setId(ID_TITLE);
        title.setText(AppManager.getInstance().convertToTraditional("股票查询"));
        title.setTextSize((int)(1.7*AppManager.getInstance().getNormalFontSize()));
        title.setTextColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
        title.setBackgroundColor(Color.BLUE);
        title.setLayoutParams(LP_DM);

        layoutTitle.addView(title,LP_DM);

        RelativeLayout.LayoutParams LP_Close = new RelativeLayout.LayoutParams((int) (50 * AppManager.getInstance().getScaleX()),
                (int) (50 * AppManager.getInstance().getScaleX()));
        LP_Close.setMargins(0, 0, (int) (10 * AppManager.getInstance().getScaleX()), 0);
        TextButton mCloseBtn = new TextButton(context);
        mCloseBtn.setId(DIALOG_CLOSE);
        mCloseBtn.setImages("btn_close", "btn_close");
        mCloseBtn.setLayoutParams(LP_Close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layoutTitle.addView(mCloseBtn);

        //dm
        RelativeLayout mDmLayout = new RelativeLayout(context);
        LayoutParams LP_mDMLayout = new LayoutParams(LayoutParams.MATCH_PARENT,(int) (AppManager.getInstance().getDlgTopHeight() * 0.9f));
        LP_mDMLayout.setMargins((int) (10 * AppManager.getInstance().getScaleX()),(int)(5*AppManager.getInstance().getScaleX()),(int) (10 * AppManager.getInstance().getScaleX()),0);
        mDmLayout.setLayoutParams(LP_mDMLayout);

        RelativeLayout layoutImageBtn = new RelativeLayout(context);
        RelativeLayout.LayoutParams LP_Imagebtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.MATCH_PARENT);
        LP_Imagebtn.setMargins(0,0,0,0);
        LP_Imagebtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        LP_Imagebtn.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutImageBtn.setLayoutParams(LP_Imagebtn);
        layoutImageBtn.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams LP_ImageBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        TextView mImageBtnOkBig = new TextView(mContext);
        // The enter button checks the typed code before handing it on. Every rejection shows a
        // toast and never calls the listener.
        layoutImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the digit check on the trimmed text passes, a 5- or 6-character entry is sent
                // with position -1. A 4-character entry such as 1234 gets the error toast and the
                // field is cleared. An empty field gets the "cannot be empty" toast.
                if(MarketUtil.isAllDigits(mEditDM.getText().toString().trim())) {
                    if (mEditDM != null && mEditDM.getText().toString().length() == 6 || mEditDM.getText().toString().length() == 5) {
                        if (mSelGgListener != null) {
                            mSelGgListener.onGgSelected(-1,mEditDM.getText().toString().trim());
                        }
                    } else {
                        if (mEditDM.getText().toString().length() == 0) {
                            ToastTs(AppManager.getInstance().convertToTraditional("代码不能为空,请输入代码"));
                        } else {
                            ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
                            mEditDM.setText("");
                        }
                    }
                }else{
                    // When the digit check fails, non-empty text gets the "codes only" toast and
                    // the text is kept. An empty field gets the "cannot be empty" toast instead.
                    if (mEditDM != null && mEditDM.getText().toString().length() != 0) {
                        ToastTs(AppManager.getInstance().convertToTraditional("只能输入股票代码"));
                    }else {
                        if (mEditDM.getText().toString().length() == 0) {
                            ToastTs(AppManager.getInstance().convertToTraditional("代码不能为空,请输入代码"));
                        }
                    }
                }
            }
        });

        mImageBtnOkBig.setText(AppManager.getInstance().convertToTraditional("进入"));
        mImageBtnOkBig.setTextColor(Color.WHITE);
        mImageBtnOkBig.setGravity(Gravity.CENTER);
        layoutImageBtn.addView(mImageBtnOkBig,LP_ImageBtn);

        layoutImageBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gpss_button"));
        // mHandler was assigned at the top of this method, so the search field receives the live
        // handler rather than null.
        mEditDM = new GgSearchView(context,this,mHandler);
        // Receives the flag as held now; a later setBundleData does not reach the field.
        mEditDM.setRzrqType(mRzrqFlag);

        mEditDM.setId(DIALOG_DM);
        mEditDM.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit"));
        mEditDM.setPadding((int) (60 * AppManager.getInstance().getScaleX()), 0, 0, 0);
        mEditDM.setTextSize(AppManager.getInstance().getNormalFontSize());
        mEditDM.setTextColor(ThemeManager.getInstance().getTradeSearchColor("TxtColor"));
        mEditDM.setHint(AppManager.getInstance().convertToTraditional(" 请输入股票代码/首字母"));
        mEditDM.setHintTextColor(ThemeManager.getInstance().getTradeSearchColor("NoteTxtColor"));
        mEditDM.setKeyType(1);
        mEditDM.setMaxInputLength(6);// 最多6位代码
        mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
        // 限制输入
        mEditDM.setInputLimit(4);
        mEditDM.setGravity(Gravity.CENTER_VERTICAL);
        mEditDM.setLayoutParams(LP_GG);
        mEditDM.applyInputSettings();
        // The system soft keyboard is turned off here; the app's own keyboard is shown for this
        // field further down.
        mEditDM.setSoftInputEnabled(false);
        mDmLayout.addView(mEditDM);
        mDmLayout.addView(layoutImageBtn);
        layoutTop.addView(mDmLayout);

        // Closes the app keyboard if it is open, then shows the code field's keyboard 300 ms later
        // on the shared app handler. tdxReActivity repeats the same sequence.
        if(AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
            AppManager.getInstance().getKeyBoard().HideKey();
        }
        AppManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditDM.showTdxKeyboard(false);
            }
        }, 300);

        // 提示栏
        mTxtTs = new ActionTextView(context, 0);
        mTxtTs.setId(ID_TS);
        mTxtTs.setText(AppManager.getInstance().convertToTraditional("以下为查询股票信息"));
        mTxtTs.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mTxtTs.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("NoteTxtColor"));
        mTxtTs.setTextSize(AppManager.getInstance().scaleFontSize52(45F));
        mTxtTs.setLayoutParams(mLP_TS);
        mLayoutNormal.addView(mTxtTs);

        // 第一条线
        ActionTextView txtLine = new ActionTextView(context, 1);
        txtLine.setId(ID_LINE);
        txtLine.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("DivideColor"));
        txtLine.setLayoutParams(LP_LINE);
        mLayoutNormal.addView(txtLine);

        // Header row 50 scaled pixels tall, with columns chosen by the flag.
        LayoutParams Lp_titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * AppManager.getInstance().getScaleY()));
        mLayoutNormal.addView(InitTitleView(mRzrqFlag),Lp_titleParams);

        // 第二条线
        ActionTextView txtLineB = new ActionTextView(context, 1);
        txtLineB.setId(ID_LINEB);
        txtLineB.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("DivideColor"));
        txtLineB.setLayoutParams(LP_LINE);
        mLayoutNormal.addView(txtLineB);

        // 查询列表
        mListView = new ListView(mContext);
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getTradeSearchHistoryColor("DivideColor")));
        mListView.setCacheColorHint(0);
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mListView.setLayoutParams(mLP_LSIT);
        mLayoutNormal.addView(mListView);
        // No adapter is set in this file, so the list's contents come from the search field it is
        // handed to.
        mEditDM.setParamsListView(mListView);
        mEditDM.bindSearchInput("");
        // A picked row string is split on "|" with limit -1, which keeps empty trailing fields.
        // For "600000|name" the listener gets "600000". A string without "|" leaves the array
        // empty, so nothing is sent.
        mEditDM.setSearchListener(new GgSearchView.SearchListener() {
            @Override
            public void onItemSelected(String s) {
                String[] Data=new String[0];
                if(s.contains("|")){
                    Data = s.split("\\|",-1);
                }
                if (Data.length > 0 && UIXySearchGgView.this.mSelGgListener != null) {
                    UIXySearchGgView.this.mSelGgListener.onGgSelected(-1, Data[0]);
                }
            }
        });

        // Uses the same match-parent parameters as mLayoutView, so the list area fills the space
        // below the search bar.
        mLayoutNormal.setLayoutParams(LP_View); //设置布局参数
        mLayoutView.addView(mLayoutNormal);
        layoutRoot.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("BackColor"));
        return layoutRoot;
    }

    /**
     * Clears only the typed text; before InitView has built the field, it does nothing.
     */
    public void ResetCxInfo() {
        if (mEditDM != null) {
            mEditDM.setText("");
        }
    }

    @Override
    public void tdxReActivity() {
        if(AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
            AppManager.getInstance().getKeyBoard().HideKey();
        }
        AppManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditDM.showTdxKeyboard(false);
            }
        }, 300);
        super.tdxReActivity();
    }

    /**
     * 获取当前交易用户的券商ID
     *
     * @return 券商ID，无用户信息时为999
     */
    public int GetCurJyQsID() {
        //获取当前的交易用户信息
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo != null) {
            return theV2JyUserInfo.mQsid;
        }
        return 999; //默认为999
    }

    /**
     * The flag picks the config key. TM_RZMR maps to XYRZBUYSEAR and TM_DBPMR to XYDBPBUYSEAR,
     * each passed with its own comma-separated text naming four columns. Any other flag leaves all
     * four headings blank.
     */
    private View InitTitleView(String szRzrqFlag) {
        String nTitle = "";
        if( szRzrqFlag.equals("TM_RZMR")) {
            nTitle = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),
                    "XYRZBUYSEAR", "代码,名称,保证金比例,融资状态");
        } else if( szRzrqFlag.equals("TM_DBPMR")) {
            nTitle = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),
                    "XYDBPBUYSEAR", "代码,名称,折算率,交易所名称");
        }
        String mFuncTitle1 = "";
        String mFuncTitle2 = "";
        String mFuncTitle3 = "";
        String mFuncTitle4 = "";
        // Splitting with limit -1 keeps empty fields, and the headings are taken in order. Text
        // without a comma leaves every heading empty.
        if (nTitle.contains(",")) {
            String[] func = nTitle.split(",",-1);
            mFuncTitle1 = func[0];
            mFuncTitle2 = func[1];
            mFuncTitle3 = func[2];
            mFuncTitle4 = func[3];
        }
        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout childLayout = new RelativeLayout(mContext);
        // Row margins are 15 scaled pixels on the left and 30 on the right.
        int nLeftMargin = (int)(15*AppManager.getInstance().getScaleX());
        int nRightMargin = (int)(30*AppManager.getInstance().getScaleX());
        LayoutParams Lp_chindParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * AppManager.getInstance().getScaleY()));
        Lp_chindParams.leftMargin = nLeftMargin;
        Lp_chindParams.rightMargin = nRightMargin;
        childLayout.setLayoutParams(Lp_chindParams);

        // Usable width is split into ninths: code 2, name 2, third heading 3, fourth heading 2.
        // For width 1080 and scale 1, (1080 − 15 − 30) / 9 = 115, so the columns are 230, 230, 345
        // and 230 px.
        int nWight = (AppManager.getInstance().GetWidth() - nLeftMargin - nRightMargin) / 9;
        RelativeLayout.LayoutParams Lp_GgmcParams = new RelativeLayout.LayoutParams(nWight*2, LayoutParams.MATCH_PARENT);
        Lp_GgmcParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ActionTextView rzGpdm = new ActionTextView(mContext, 1);
        // Ids 100, 2, 4 and 3 only need to differ within childLayout for the RIGHT_OF and LEFT_OF
        // rules to resolve.
        rzGpdm.setId(100);
        rzGpdm.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("SubTxtColor"));
        rzGpdm.setPadding(0, 0, 0, 0);
        rzGpdm.setText(mFuncTitle1);
        rzGpdm.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rzGpdm.setTextSize(AppManager.getInstance().scaleFontSize52(40F));
        childLayout.addView(rzGpdm, Lp_GgmcParams);

        // The second heading sits directly right of the code heading.
        RelativeLayout.LayoutParams Lp_GgdmParams = new  RelativeLayout.LayoutParams(nWight*2, LayoutParams.MATCH_PARENT);
        Lp_GgdmParams.addRule(RelativeLayout.RIGHT_OF,rzGpdm.getId());
        ActionTextView rzGpdmmc = new ActionTextView(mContext, 1);
        rzGpdmmc.setId(2);
        rzGpdmmc.setText(mFuncTitle2);
        rzGpdmmc.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("SubTxtColor"));
        rzGpdmmc.setPadding(0, 0, 0, 0);
        rzGpdmmc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rzGpdmmc.setTextSize(AppManager.getInstance().scaleFontSize52(40F));
        childLayout.addView(rzGpdmmc, Lp_GgdmParams);

        // The fourth heading is pinned to the right edge and right-aligned, so it anchors the
        // third heading.
        RelativeLayout.LayoutParams Lp_SctsParams = new RelativeLayout.LayoutParams(nWight*2, LayoutParams.MATCH_PARENT);
        Lp_SctsParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        Lp_SctsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        ActionTextView mFuncItem3 = new ActionTextView(mContext, 1);
        mFuncItem3.setId(4);
        mFuncItem3.setText(mFuncTitle4);
        mFuncItem3.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("TypeTxtColor"));
        mFuncItem3.setPadding(0, 0, 0, 0);
        mFuncItem3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mFuncItem3.setTextSize(AppManager.getInstance().scaleFontSize52(40F));
        childLayout.addView(mFuncItem3, Lp_SctsParams);

        // The third heading takes 3/9 directly left of the fourth and is centred.
        RelativeLayout.LayoutParams Lp_AddParams = new RelativeLayout.LayoutParams(nWight*3, LayoutParams.MATCH_PARENT);
        Lp_AddParams.addRule(RelativeLayout.LEFT_OF,mFuncItem3.getId());
        ActionTextView mFuncItem4 = new ActionTextView(mContext, 1);
        mFuncItem4.setId(3);
        mFuncItem4.setText(mFuncTitle3);
        mFuncItem4.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("SubTxtColor"));
        mFuncItem4.setPadding(0, 0, 0, 0);
        mFuncItem4.setGravity(Gravity.CENTER);
        mFuncItem4.setTextSize(AppManager.getInstance().scaleFontSize52(40F));
        childLayout.addView(mFuncItem4, Lp_AddParams);

        contentView.addView(childLayout);
        contentView.setBackgroundColor(ThemeManager.getInstance().getSearchHistoryColor("BackColor"));
        return contentView;
    }

    // 注册监听
    public void SetSelRzBuyGgListener(SelGgListener listener) {
        mSelGgListener = listener;
    }

    /**
     * Both callers here pass -1 as nPos and ignore the returned boolean.
     */
    public interface SelGgListener {
        // 代码选择监听
        public boolean onGgSelected(int nPos, String szGgInfo);
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            mRzrqFlag = data.getString("RZRQFLAG", "");
        }
    }

    /**
     * A negative size returns 0. Otherwise the result is the distance from the font's top (a
     * negative offset) down to its descent, rounded up. For example, top −30.2 and descent 7.1
     * give 37.3, which becomes 38.
     */
    private int getFontHeight(int fontSize) {
        if(fontSize<0){
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top);
    }
    @Override
    public void tdxActivity() {
        super.tdxActivity();
        mEditDM.showTdxKeyboard(false);
    }

    @Override
    public void ExitView() {
        super.ExitView();
        mHandler.sendEmptyMessage(1342177396);
        AppManager.getInstance().getKeyBoard().SetGuyKeyType(0);
    }

    /**
     * Clears the search results but keeps the typed text, unlike ResetCxInfo, which clears the
     * text.
     */
    public void ResetRzBuyInfo() {
        if (mEditDM != null) {
            mEditDM.clearResults();
        }
    }

}
