/*
 * Builds and runs the trading-account management screen: a ScrollView that stacks, by
 * configuration, a unified-account login row, a phone Level2 row, a list of accounts linked to the
 * unified account, a list of locally stored accounts, and lock and log-out-all buttons. Two record
 * lists feed one AccountListAdapter class. After each reload, local duplicates of linked accounts
 * are dropped and online flags are recomputed. Row taps set mCurJyUserInfo and raise dialogs that
 * onNotify acts on. Linking runs as a chain: an SSO request, a bind request carrying the returned
 * token, then a fresh query of linked accounts.
 */
package com.syvitix.jyView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.javaList.ItemMenuView;
import com.syvitix.javaList.MenuListAdapter;
import com.syvitix.javaList.MenuListView;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jyuser.UserRecordStore;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.L2UserInfo;
import com.syvitix.tdxUtil.AccountMasker;
import com.syvitix.tdxUtil.BrokerNames;
import com.syvitix.tdxUtil.LoginSession;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.StockRecord;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易账户管理View
 * 
 */
public class UIJyzhglViewEx extends UIViewBase implements RootView.DataChangedListener
{

  /**
   * Dialog ids handed to tdxMessageBox and matched again in onNotify. DLG_BASE + 1 is 8193 and + 2
   * is 8194, and DIALOG_JCGL's 8195 continues the same run, so the three ids stay distinct.
   */
  private final static int DLG_BASE = 8192;
  private final static int DIALOG_TCZH = DLG_BASE + 1; // 退出账户
  private final static int DIALOG_SCZH = DLG_BASE + 2; // 删除账户
  private static final int DIALOG_JCGL = 8195; // 解除关联

  /**
   * Send marks tag outgoing requests so OnRecTqlData can tell the replies apart. The connect and
   * off-connect marks lead to ResolverConnectAccount, and the get-connect mark leads to
   * ResolverGetZhConnect. FLAG_ZHGL_APPLYSSO is only a prefix: the SSO request appends account
   * fields to it, so its replies are recognised with contains rather than equals.
   */
  private final static String SM_UIJYZHGLVIEW_CONNECTACCOUNT = "SM_UIJYZHGLVIEW_CONNECTACCOUNT";
  private final static String SM_UIJYZHGLVIEW_OFF_CONNECT = "SM_UIJYZHGLVIEW_OFF_CONNECT";
  private final static String SM_UIJYZHGLVIEW_GETZHCONNECT = "SM_UIJYZHGLVIEW_GETZHCONNECT";
  private static final String FLAG_ZHGL_APPLYSSO = "zhgl_applysso";

  private final static int JAMSG_BASE = 0x1000;
  /**
   * Message id sent through OnViewNotify, with a session key as its only parameter, when a local
   * account record is deleted or, in management mode 1, unlinked.
   */
  private final static int JAMSG_DELJYZH = JAMSG_BASE + 1;

  private final static int ID_BASE = 0x3000;
  /**
   * Style tags that tell the two AccountListAdapter instances apart. getCount and getItemView pick
   * mJyUserList or mYhtGlZhList by this value, and the row click handlers pass it back to
   * OnTcClick and OnDelClick.
   */
  private final static int LIST_JYZH = ID_BASE + 0x10;
  private final static int LIST_YHTZH = ID_BASE + 0x20;

  /**
   * Row height and swipe-button width in pixels. LoadXtFontAndEdgeSet fills them before any view
   * is built.
   */
  private int mCellHeight = 0;
  private int mBtnWidth = 0;

  // 用户登录的信息
  private StockRecord mCurJyUserInfo = null;

  // 在线颜色、文字颜色
  private int mOnLineTxtColor = ThemeManager.getInstance().getZhglColor("TxtColor");
  /**
   * Theme colours are read once, when the instance is created. Nothing in this class reads them
   * again.
   */
  private int mOffLineTxtColor = ThemeManager.getInstance().getZhglColor("SubTxtColor");

  // 背景及文字颜色
  private int BackColor = ThemeManager.getInstance().getZhglColor("BackColor");
  private int BackColor1 = ThemeManager.getInstance().getZhglColor("BackColor1");
  private int BackColor1_sel = ThemeManager.getInstance().getZhglColor("BackColor1_sel");
  private int DivideColor = ThemeManager.getInstance().getZhglColor("DivideColor");
  private int TxtColor = ThemeManager.getInstance().getZhglColor("TxtColor");
  private int NoteTxtColor = ThemeManager.getInstance().getZhglColor("NoteTxtColor");
  private int NoteTxtColor2 = ThemeManager.getInstance().getZhglColor("NoteTxtColor2");
  private int CtrlTxtColor = ThemeManager.getInstance().getZhglColor("CtrlTxtColor");

  
  /**
   * Two swipe-menu lists share AccountListAdapter: the first shows locally stored accounts and the
   * second shows accounts linked to the unified account. Each stays null when InitView does not
   * build its section, which is why later code checks the adapters before touching them.
   */
  private MenuListView mJyZhMenuListView = null; //交易账号列表
  private AccountListAdapter mJyZhListAdapter = null;
  private MenuListView mYhtMenuListView = null;  //关联账号列表
  private AccountListAdapter mYhtZhListAdapter = null;
  
  /**
   * Backing lists for the two adapters. They are created in the constructor and afterwards only
   * cleared and refilled, never replaced, so the adapters keep reading the same objects. Records
   * reuse StockRecord fields: mPriceText holds the login account, mVolume the branch id,
   * mPriceScale the login type, mSearchKey the customer number, mStockCode the broker name, and
   * mMarketId the online flag from JyLoginHelper.getSessionState.
   */
  private ArrayList<StockRecord> mJyUserList = null;
  private ArrayList<StockRecord> mYhtGlZhList = null;
  
  //交易列表的布局
  private LinearLayout.LayoutParams mLP_JyZh = null;
  /**
   * Layout params kept so that HideSameJyZh can replace the list heights with heights computed
   * from the row counts.
   */
  private LinearLayout.LayoutParams mLP_YhtZh = null;
  
  /**
   * X皮肤控制参数
   */
  private int mLeftMargin = 0;// 左边图标起始偏移
  private int mRightMargin = 0;// 终端按钮
  private int mIconWidth = 0;// 图标宽
  private int mIconHeight = 0;// 图标高
  private int mMargin_spaceIcon = 0;// 图标间距
  private int mMargin_spaceArrow = 0;// 文字距离箭头间距
  private int mSpace = 0;// 第一个分组间隔
  private int mSpaceName = 0;//分组名到图标距离
  private int mTwoLineSpace = 0; //两行之间的间隔(用户名-交易账号）
  private int mTwoLineHeight = 0; //两行高度
  private int mFirstLine_margin = 0; //第一行到顶部的距离

  /**
   * Configuration flags filled by loadConfig. A mcfgLoginMode above 0 routes logins through
   * processLoginDialog, and 0 routes them through JyLoginHelper.startLoginAction. mCfgYht and
   * mCfgYhtJJB decide which sections InitView adds and whether list rows get a link icon. An
   * mCfgZhglMode of 1 leaves out the local list, and a successful unlink then also deletes the
   * local record.
   */
  private int mcfgLoginMode = 1; //登录模式
  private int mJyzhBdphone = 0; //交易账号绑定手机
  private int mCfgYht = 1; //是否显示一户通
  private int mCfgYhtJJB = 0; //一户通精简版
  
  private int mCfgZhglMode = 0; //终端交易登录账号管理模式

  /**
   * With mVisiGjzh at 0 the Level2 row is added, since InitView checks for 0. A mLocalZhGlIconVis
   * of 1 draws the link icon on rows even in the simplified mode.
   */
  private int mVisiGjzh = 0;  //是否显示高级账号(手机Level2)
  private int mLocalZhGlIconVis = 0; //是否显示本地关联账号的关系图标
  
  /**
   * Views of the Level2 row, kept so UpdateL2Info can refresh them in place. They stay null when
   * InitGjzhView was not called, and UpdateL2Info checks each one before use.
   */
  private ImageView mLevel2imgFlag = null; //选中标志对象

  private ActionTextView mLevel2Btn = null; //开通/续期
  private ActionTextView mLevel2ZhView = null; //level2账户名
  private ActionTextView mLevel2ZhData = null; //level2时间
  
  /**
   * The first Level2 entry whose limits contain "Z", set by InitGjzhView or UpdateL2Info. When it
   * is present, the button shows the renewal label and the check mark and expiry date are shown.
   */
  private L2UserInfo mCurPhoneL2Info = null; //手机level2用户信息
  
  public UIJyzhglViewEx(Context context)
  {
    super(context);

    this.mDoToggle = true;//true打开时隐藏标题栏，返回时显示false相反
    this.mNativeClass = "CUIJyzhglView";
    this.mPhoneTobBarTxt = "账号管理";
    this.mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
    this.mPhoneTopbarType = 23;
    
    // Sizes must be computed before InitView runs, because every row layout built there and in
    // getItemView reads them.
    this.LoadXtFontAndEdgeSet();

    mJyUserList = new ArrayList<>(0);
    mYhtGlZhList = new ArrayList<>(0);
    
    loadConfig();
    
    // Both lists must already exist at this point, because a type-3 data-changed callback refills
    // mYhtGlZhList at once. ExitView removes this registration.
    AppManager.getInstance().getRootView().AddDataChangedListener(this);

  }

  /**
   * Each key falls back to the default given here when the frame config lacks it. Without
   * configuration, YHT is on, the simplified mode and phone binding are off, and login mode is 1.
   */
  private void loadConfig()
  {
    this.mJyzhBdphone = AppManager.getInstance().getFrameIntConfig("JYZHBDPHONE", 0);
    
    this.mVisiGjzh = AppManager.getInstance().getFrameIntConfig("gjzhvisi", 0);
    this.mLocalZhGlIconVis  = AppManager.getInstance().getFrameIntConfig("LOCALZHGLICON", 0);

    this.mCfgYht = AppManager.getInstance().getFrameIntConfig("YHT", 1);
    this.mCfgYhtJJB = AppManager.getInstance().getFrameIntConfig("YHTJJB", 0);

    this.mcfgLoginMode  = AppManager.getInstance().getFrameIntConfig("ZHGLLOGINMODE", 1);
    
    // The management mode comes from JyLoginHelper, not from the frame config. A value of 0 builds
    // the local account list, and deleteAccRecord checks for 1.
    this.mCfgZhglMode = JyLoginHelper.getZhglMode();
  }

  // 根据字体设置设置Item
  protected void LoadXtFontAndEdgeSet()
  {
    // Each size is a font-scale design value multiplied by the screen scale and truncated to int.
    // Widths use getScaleX and heights use getScaleY. For example, a design Height of 60 at scaleY
    // 1.5 gives a 90-pixel cell.
    this.mCellHeight = (int) (FontScaleManager.getInstance().getZhgl1FontSize("Height") * AppManager.getInstance().getScaleY());
    this.mTwoLineHeight = (int) (FontScaleManager.getInstance().getZhgl2FontSize("Height") * AppManager.getInstance().getScaleY());

    // Swipe-button width is a fixed 85 design units, so at scaleX 2.0 each swipe button is 170
    // pixels wide.
    this.mBtnWidth = (int) (85 * AppManager.getInstance().getScaleX());

    // X皮肤
    // 左边图标起始偏移
    this.mLeftMargin = (int) (FontScaleManager.getInstance().getZhgl1FontSize("Edge") * AppManager.getInstance().getScaleX());
    // The right margin reuses the same Edge value as the left margin, so row content is inset
    // equally on both sides.
    this.mRightMargin = (int) (FontScaleManager.getInstance().getZhgl1FontSize("Edge") * AppManager.getInstance().getScaleX());
    // 图标宽高
    this.mIconWidth = (int) (FontScaleManager.getInstance().getZhgl1FontSize("IconWidth") * AppManager.getInstance().getScaleX());
    // Icon height scales the IconWidth key vertically. Icons are square in design units but can
    // differ in pixels when scaleX and scaleY differ.
    this.mIconHeight = (int) (FontScaleManager.getInstance().getZhgl1FontSize("IconWidth") * AppManager.getInstance().getScaleY());
    // 图标间距
    this.mMargin_spaceIcon = (int) (FontScaleManager.getInstance().getZhgl1FontSize("SpaceIcon") * AppManager.getInstance().getScaleX());
    // 文字距离箭头间距
    this.mMargin_spaceArrow = (int) (FontScaleManager.getInstance().getZhgl1FontSize("SpaceArrow") * AppManager.getInstance().getScaleX());
    // 第一个分组间隔
    this.mSpace = (int) (FontScaleManager.getInstance().getZhgl1FontSize("Space") * AppManager.getInstance().getScaleY());
    //分组名到图标间距
    this.mSpaceName = (int) (FontScaleManager.getInstance().getZhgl1FontSize("SpaceGroupName") * AppManager.getInstance().getScaleY());
    //两行间隔
    this.mTwoLineSpace = (int) (FontScaleManager.getInstance().getZhgl2FontSize("Space") * AppManager.getInstance().getScaleY());
    //顶部间隔
    this.mFirstLine_margin = (int) (FontScaleManager.getInstance().getZhgl2FontSize("TopSpace") * AppManager.getInstance().getScaleY());
  }

  @Override
  public View InitView(Handler handler, Context context)
  {
    // Sections are appended top to bottom in a vertical layout wrapped in the ScrollView that
    // SetShowView receives and that is returned. LoadJyUserList is called only at the end, after
    // every section, adapter and list layout param exists, because it resizes the lists and
    // redraws the adapters.
    super.InitView(handler, context);
    LinearLayout mainLayout = new LinearLayout(context);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    
    ScrollView mScrolView = new ScrollView(context);
    mScrolView.setVerticalScrollBarEnabled(false);
    mScrolView.setBackgroundColor(BackColor);
    
    this.SetShowView(mScrolView);
    // 一户通
    if(mCfgYht == 1)
    {
      // The unified-account login row and the Level2 row appear only outside the simplified mode
      // and only in management mode 0. The Level2 row also requires mVisiGjzh to be 0.
      if(mCfgYhtJJB == 0 && mCfgZhglMode == 0)  // 非一户通精简版时显示一户通登录信息
      {
        mainLayout.addView(InitYhtLoginView(context));
        if(mVisiGjzh == 0)
          mainLayout.addView(InitGjzhView(context));
      }

      //已连接交易账号
      if (AppManager.getInstance().getMsgZxManager() != null &&
          AppManager.getInstance().getMsgZxManager().isLoggedIn())
      {
        try
        {
          // When the unified account is already logged in, its linked accounts are requested at
          // once with the get-connect mark, and the reply fills mYhtGlZhList in
          // ResolverGetZhConnect. Any exception, such as missing account info, is caught and
          // printed, and no request goes out.
          AppManager.getInstance().getMsgZxManager().queryAccountInfo(
             UIJyzhglViewEx.SM_UIJYZHGLVIEW_GETZHCONNECT,
             AppManager.getInstance().getMsgZxManager().getZhInfo().account,
             "340",
             "", GenServiceSendID());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // The linked list section is left out only when the simplified mode is on and phone binding
      // is also configured. Every other combination shows it.
      if(mCfgYhtJJB == 0 || mJyzhBdphone == 0)
      {
        mainLayout.addView(InitYhtZhView(context));
      }
    }
    // 本地交易账号
    if(mCfgZhglMode == 0)
    {
      // The local list is built only in management mode 0. In other modes mJyZhListAdapter stays
      // null, and mJyUserList is still filled but is not shown.
      mainLayout.addView(InitJyZhView(context));
    }
    
    //终端锁定交易
    LinearLayout.LayoutParams LP_btnSd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCellHeight);
    // The top margin mSpace separates the button from the sections above, and the 1-pixel bottom
    // margin leaves a thin gap to the log-out button.
    LP_btnSd.setMargins(0, mSpace, 0, 1);
    final Button mBtnSdjy = new Button(mContext);
    // The initial label follows the current lock state. The listener registered below keeps the
    // label in step afterwards.
    if(SessionManager.getInstance().isTradeLocked())
    {
      mBtnSdjy.setText("解除锁定");
    }else
    {
      mBtnSdjy.setText("锁定交易");
    }
    mBtnSdjy.setGravity(Gravity.CENTER);
    mBtnSdjy.setPadding(0, 0, 0, 0);
    mBtnSdjy.setTextColor(TxtColor);
    mBtnSdjy.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"))));
    mBtnSdjy.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(BackColor1),new ColorDrawable(BackColor1_sel)));
    // The callback captures the button, so the label follows every lock change until ExitView
    // clears this listener with null.
    SessionManager.getInstance().setTradeLockListener(new SessionManager.TradeLockListener() {
      
      @Override
      public void onTradeLockChanged(boolean bLockStat)
      {
        if(bLockStat)
        {
          mBtnSdjy.setText("解除锁定");
        }else
        {
          mBtnSdjy.setText("锁定交易");
        }
      }
    });
    mBtnSdjy.setOnClickListener(new View.OnClickListener() { 
      public void onClick(View v)
      {
        // When the current trade type query answers "99", the button does nothing. Otherwise, with
        // a logged-in session that is not yet locked, it sets the lock and shows a toast. When
        // trading is already locked, IsLockJy itself calls lockJy.
        if (AppManager.getInstance().queryModules("query_curjytype", "").equals("99"))
            return;
        if (AppManager.getInstance().isJyLogin(-1))
        {
          if (!IsLockJy())
          {
            AppManager.getInstance().ToastTs("交易已锁定.");
            SessionManager.getInstance().setTradeLocked(true);
          }
        }else
        {
          AppManager.getInstance().ToastTs("交易未登录.");
        }
      }
    });
    mainLayout.addView(mBtnSdjy, LP_btnSd);
    
    //退出终端登陆的所有账号
    LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCellHeight);
    // A bottom margin of 50 scaled pixels leaves space below the last button at the end of the
    // scroll.
    LP_btn.setMargins(0, 0, 0, AppManager.getInstance().toScaledPixel(50));
    final Button mBtnTcjy = new Button(mContext);
    mBtnTcjy.setText("退出所有登录交易账号");
    mBtnTcjy.setGravity(Gravity.CENTER);
    mBtnTcjy.setPadding(0, 0, 0, 0);
    mBtnTcjy.setTextColor(TxtColor);
    mBtnTcjy.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"))));
    mBtnTcjy.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(BackColor1),new ColorDrawable(BackColor1_sel)));

    mBtnTcjy.setOnClickListener(new View.OnClickListener() { 
      public void onClick(View v)
      {
        // A locked session blocks the action, and IsLockJy also triggers lockJy. A session status
        // of "0" is treated as not logged in and only shows a toast.
        if (!IsLockJy())
        {
          String szSession = ServiceLocator.sessionManager.getStatusByType(-1);
           
          if (szSession.equals("0"))
          {
            AppManager.getInstance().ToastTs("交易未登录");
            return;
          }else
          {
            //先关闭所有打开的子菜单
            if(mJyZhListAdapter != null)
            {
             // Any row whose swipe menu is open is closed before the confirmation appears. Rows
             // are looked up by child index in the list view, and indices with no attached child
             // return null and are skipped.
             for (int i = 0; i < mJyZhListAdapter.getCount(); i++)
             {
              ItemMenuView itemMenuView = (ItemMenuView)mJyZhMenuListView.getChildAt(i);
              if (itemMenuView != null && itemMenuView.getOpenStat())
              {
               itemMenuView.closeMenu();
              }
             }
            }
            //退出所有登录的账号
            tdxMessageBox(0, "提示", "确定要退出所有登录账号？", "确定", "取消", new UIDialogBase.DialogClickListener()
            {
              @Override
              public void onButtonClick(int nBtnId)
              {
                // Button id 1 is the confirm button. On it every session is cleared and the online
                // flags of both lists are recomputed from the emptied session set. The top bar
                // title is then refreshed, falling back to the session manager's trade type name.
                if(nBtnId == 1)
                {
                  ServiceLocator.sessionManager.clearSessions();
                  ResetOnLineFlag();
                  ((UIPhoneTopBarV2)AppManager.getInstance().getViewManager().getTopBar()).SetDropTileText(
                      AppManager.getInstance().queryModules("query_curjydroptitle", ServiceLocator.sessionManager.getJyTypeName()));
                }
              }
            });
          }
        }
      }
    });
    mainLayout.addView(mBtnTcjy, LP_btn);

    // 添加到显示View
    mScrolView.addView(mainLayout);

    // 初始化账号
    LoadJyUserList();
    // The ScrollView is returned, with mainLayout as its only child.
    return mScrolView;
  }

  /**
   *    手机Level2高级账号
   */
  @SuppressLint("ResourceType")
  private View InitGjzhView(Context context)
  {
    // The defaults describe the case with no Level2 entry. The loop switches to the renewal label
    // and the account name on the first entry whose limits contain "Z", and ignores later entries.
    String szL2Zhmc = "您还没有手机高级行情账号（手机level2）";
    String szL2Btn = "开通";
    
    ArrayList<L2UserInfo> szL2UserList = AppManager.getInstance().getRootView().GetL2UserInfo();
    if(szL2UserList != null)
    {
      for(int i =0;i<szL2UserList.size();i++)
      {
        L2UserInfo szCurL2Info = szL2UserList.get(i);
        if(szCurL2Info != null && szCurL2Info.getLimits().contains("Z"))
        {
          szL2Btn = "续期";
          szL2Zhmc = szCurL2Info.getUno();
          mCurPhoneL2Info = szCurL2Info;
          break;
        }
      }
    }

    float fTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontGroupName"));
    
    // 高级行情账号分组
    LinearLayout mYhtLoginlayout = new LinearLayout(context);
    mYhtLoginlayout.setOrientation(LinearLayout.VERTICAL);
    // 设置文本框
    LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    ActionTextView yhtTsTxt = new ActionTextView(mContext, 1);
    yhtTsTxt.setTextSize(fTextSize);
    yhtTsTxt.setBackgroundDisabled(true);
    yhtTsTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    yhtTsTxt.setBackgroundColor(BackColor);
    yhtTsTxt.setTextColor(NoteTxtColor2);
    yhtTsTxt.setText("高级行情账号");
    yhtTsTxt.setPadding(0, 0, 0, 0);
    LP_Cell.setMargins(mLeftMargin, mSpace, 0, mSpaceName);
    mYhtLoginlayout.addView(yhtTsTxt, LP_Cell);

    //一户通当前登录的高级行情账号
    RelativeLayout zhLayout = new RelativeLayout(context);
    zhLayout.setBackgroundColor(BackColor1);
    
    // 选中标志
    RelativeLayout.LayoutParams LP_imgFlagLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    LP_imgFlagLayout.leftMargin = mLeftMargin;
    LP_imgFlagLayout.addRule(RelativeLayout.CENTER_VERTICAL);
    mLevel2imgFlag = new ImageView(mContext);
    mLevel2imgFlag.setVisibility(View.INVISIBLE);
    // The fixed ids 0x64 and 0xC8 let the RelativeLayout rules further down place the text column
    // between the check mark and the button. They only need to be unique among the children of
    // zhLayout.
    mLevel2imgFlag.setId(0x64);
    mLevel2imgFlag.setImageDrawable(AppManager.getInstance().getDrawable("img_check"));
    zhLayout.addView(mLevel2imgFlag, LP_imgFlagLayout);
    
    // The check mark starts hidden and is shown only when the loop above matched an entry.
    if(this.mCurPhoneL2Info != null)
    { //默认选中
      mLevel2imgFlag.setVisibility(View.VISIBLE);
    }

    //开通、续期按钮
    RelativeLayout.LayoutParams LP_L2viewLayout = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(80),LinearLayout.LayoutParams.MATCH_PARENT);
    LP_L2viewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    LP_L2viewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
    // Button margins are 1.2 times the first-line margin, truncated. For example, a first-line
    // margin of 20 gives 24 on the top, right and bottom.
    final int tmargin = (int) (mFirstLine_margin *1.2);
    LP_L2viewLayout.setMargins(0,tmargin,tmargin,tmargin);
    mLevel2Btn = new ActionTextView(mContext, 1);
    mLevel2Btn.setText(szL2Btn);
    mLevel2Btn.setBackgroundDisabled(true);
    mLevel2Btn.setId(0xC8);
    mLevel2Btn.setTextColor(Color.WHITE);
    mLevel2Btn.setTextSize((float) (AppManager.getInstance().getNormalFontSize()*0.8));
    mLevel2Btn.setBackgroundDrawable(AppManager.getInstance().getDrawable("l2btn"));
    mLevel2Btn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        // When the messaging manager exists but is not logged in, mDoToggle is cleared and the
        // handler is asked to open the unified-account login item. When the manager is logged in,
        // or is null, the configured LEVEL2 menu item is opened with this view as its userData.
        if(AppManager.getInstance().getMsgZxManager() != null 
            && !AppManager.getInstance().getMsgZxManager().isLoggedIn())
        {
          mDoToggle = false;
          
          Bundle data = new Bundle();
          data.putInt("key_openviewid", 1663041536);
          data.putString("tdxItemInfo", "GRZLYHTDL");
          
          Message msg = new Message();
          msg.what = 1342177281;
          msg.arg1 = 1661140992;
          msg.arg2 = 1;
          msg.setData(data);
          mHandler.sendMessage(msg);
        }
        else
        { //执行一户通菜单开通项
          MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo("LEVEL2");
          ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);
          theItemInfo.userData = UIJyzhglViewEx.this;
          theZdyListViewClickProcess.openItem(theItemInfo);
        }
      }
    });
    zhLayout.addView(mLevel2Btn, LP_L2viewLayout);
    
    LinearLayout zhLy = new LinearLayout(context);
    zhLy.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams LP_yhtZhchindLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams LP_yhtZhmcchindLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    LP_yhtZhchindLayout.setMargins(0, mFirstLine_margin, 0,0);
    LP_yhtZhmcchindLayout.setMargins(0,0, 0, 0);
    
    LinearLayout.LayoutParams LP_yht = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTwoLineHeight);
    RelativeLayout.LayoutParams LP_yhtZh = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTwoLineHeight);
    LP_yhtZh.leftMargin = mMargin_spaceIcon;
    // These rules hold the text column between the check mark (id 0x64) and the button (id 0xC8),
    // so long account text stops at the button's left edge.
    LP_yhtZh.addRule(RelativeLayout.RIGHT_OF,0x64);
    LP_yhtZh.addRule(RelativeLayout.LEFT_OF,0xC8);
    mLevel2ZhView = new ActionTextView(mContext, 1);
    mLevel2ZhView.setBackgroundDisabled(true);
    mLevel2ZhView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    mLevel2ZhView.setPadding(0, 0, 0, 0);
    mLevel2ZhView.setTextColor(TxtColor);
    mLevel2ZhView.setText(szL2Zhmc);
    mLevel2ZhView.setBackgroundColor(BackColor1);
    // The account text is 70% of the function font size.
    mLevel2ZhView.setTextSize((float)(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"))*0.7));
    if(this.mCurPhoneL2Info != null)
    {
      // The Level2 badge is drawn to the right of the account text. setCompoundDrawables uses the
      // drawable's own bounds, so the fixed 80 by 25 scaled-pixel bounds must be set first or the
      // badge has no size.
      Drawable szL2Drawable = AppManager.getInstance().getDrawable("jylx_level2");
      szL2Drawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(80), AppManager.getInstance().toScaledPixel(25));
      mLevel2ZhView.setCompoundDrawables(null, null, szL2Drawable, null);
      mLevel2ZhView.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(5));
    }
    
    //有效期
    mLevel2ZhData = new ActionTextView(mContext, 1);
    if(this.mCurPhoneL2Info != null)
    {
      // The expiry line joins the fixed prefix, the date string exactly as L2UserInfo returns it,
      // and the 到期 suffix.
      mLevel2ZhData.setText("手机level2  " +
        this.mCurPhoneL2Info.getDate()+ "到期");
    }else
    {
      mLevel2ZhData.setText("");
    }
    
    mLevel2ZhData.setBackgroundColor(BackColor1);
    mLevel2ZhData.setGravity(Gravity.LEFT | Gravity.TOP);
    mLevel2ZhData.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl2FontInfo("FontFuncSub")));
    mLevel2ZhData.setPadding(0, 0, 0, 0);
    mLevel2ZhData.setTextColor(mOffLineTxtColor);
    
    zhLy.addView(mLevel2ZhView, LP_yhtZhchindLayout);
    zhLy.addView(mLevel2ZhData, LP_yhtZhmcchindLayout);
    zhLayout.addView(zhLy, LP_yhtZh);
    
    mYhtLoginlayout.addView(zhLayout, LP_yht);
    return mYhtLoginlayout;
  }
  
  // 交易账号列表
  private View InitJyZhView(Context context)
  {
    // Builds the header, the local account list and, when configured, the add-account row.
    // mLP_JyZh starts at MATCH_PARENT, and HideSameJyZh replaces its height with a row-count
    // height once records are loaded.
    float fTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontGroupName"));

    // 交易账号层
    LinearLayout mJyZhlayout = new LinearLayout(context);
    mJyZhlayout.setOrientation(LinearLayout.VERTICAL);

    mLP_JyZh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    mJyZhMenuListView = new MenuListView(context);
    // The adapter is created with LIST_JYZH, so it reads mJyUserList. One-pixel dividers in
    // DivideColor separate the rows.
    mJyZhListAdapter = new AccountListAdapter(LIST_JYZH);
    mJyZhMenuListView.setAdapter(mJyZhListAdapter);

    mJyZhMenuListView.setDivider(new ColorDrawable(DivideColor));
    mJyZhMenuListView.setDividerHeight(1);

    // 设置文本框
    LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    LP_Cell.setMargins(mLeftMargin, mSpace, 0, mSpaceName);
    ActionTextView tsTxt = new ActionTextView(mContext, 1);
    tsTxt.setTextSize(fTextSize);
    tsTxt.setBackgroundColor(BackColor);
    tsTxt.setTextColor(NoteTxtColor2);
    tsTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    tsTxt.setText("本地交易账号管理");
    tsTxt.setPadding(0, 0, 0, 0);

    mJyZhlayout.addView(tsTxt, LP_Cell);
    mJyZhlayout.addView(mJyZhMenuListView, mLP_JyZh);

    // 新增账号
    LinearLayout.LayoutParams LP_AddJyZh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
    LP_AddJyZh.setMargins(mMargin_spaceIcon, 0, 0, 0);
    LinearLayout mAddJyZhLayout = new LinearLayout(context);
    mAddJyZhLayout.setOrientation(LinearLayout.HORIZONTAL);
    mAddJyZhLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(BackColor1), new ColorDrawable(BackColor1_sel)));

    LinearLayout.LayoutParams LP_addImg = new LinearLayout.LayoutParams(mIconWidth, mIconHeight);
    LP_addImg.setMargins(mLeftMargin, 0, 0, 0);
    ImageView imageAdd = new ImageView(mContext);
    imageAdd.setBackgroundDrawable(AppManager.getInstance().getDrawable("addzh"));
    LP_addImg.gravity = Gravity.CENTER_VERTICAL;// 居中显示
    mAddJyZhLayout.addView(imageAdd, LP_addImg);

    ActionTextView addTxt = new ActionTextView(mContext, 1);
    addTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    addTxt.setText("添加新账号");
    addTxt.setTextColor(CtrlTxtColor);
    addTxt.setPadding(0, 0, 0, 0);
    addTxt.setTextSize((AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"))));
    mAddJyZhLayout.addView(addTxt, LP_AddJyZh);

    // When handleVerifyLogin returns true, the client-side check has taken over and the tap does
    // nothing more. Otherwise a new login starts only when trading is not locked and no
    // V2JyLoginDialog is already open.
    mAddJyZhLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        //客户端登录校验处理
        if(JyLoginHelper.handleVerifyLogin(null) == true)
        {
            return;
        }
        else if (!IsLockJy() && !V2JyLoginDialog.IsJyLoginOpened())
        {
          mDoToggle = false;
          // This add path passes login action 17. With a login mode above 0, success comes back
          // through processLoginDialog as a plain list reload (isGl false). With mode 0,
          // startLoginAction runs with no bundle at all.
          if (mcfgLoginMode > 0)
          {
            Bundle data = new Bundle();
            data.putInt("loginaction", 17);
            processLoginDialog(data,false);
          } 
          else
          {
            
            JyLoginHelper.startLoginAction(null);
          }
        }
      }
    });

    // The add row is attached only when ZHGLADDJYZH is 1, which is also its default. The row and
    // its listener are built either way.
    if(AppManager.getInstance().getFrameIntConfig("ZHGLADDJYZH", 1) == 1)
    {
      mJyZhlayout.addView(mAddJyZhLayout);
    }

    return mJyZhlayout;
  }

  // 一户通登录信息
  private View InitYhtLoginView(Context context)
  {
    // Builds a header and one two-line row. When the unified account is logged in, the row shows
    // the account and its name; otherwise it shows a not-logged-in label. The text column takes
    // half the screen width, and the remaining width holds the right-aligned action label and
    // arrow.
    float fTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontGroupName"));
    LinearLayout mYhtLoginlayout = new LinearLayout(context);
    mYhtLoginlayout.setOrientation(LinearLayout.VERTICAL);

    // 设置文本框
    LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    ActionTextView yhtTsTxt = new ActionTextView(mContext, 1);
    yhtTsTxt.setTextSize(fTextSize);
    yhtTsTxt.setGravity(Gravity.CENTER_VERTICAL);
    yhtTsTxt.setBackgroundColor(BackColor);
    yhtTsTxt.setTextColor(NoteTxtColor2);
    yhtTsTxt.setText("一户通账号");
    yhtTsTxt.setPadding(0, 0, 0, 0);
    LP_Cell.setMargins(mLeftMargin, mSpace, 0, mSpaceName);
    mYhtLoginlayout.addView(yhtTsTxt, LP_Cell);

    LinearLayout zhLayout = new LinearLayout(context);
    zhLayout.setOrientation(LinearLayout.HORIZONTAL);
    zhLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(BackColor1), new ColorDrawable(BackColor1_sel)));
    
    LinearLayout zhLy = new LinearLayout(context);
    zhLy.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams LP_yhtZhchindLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams LP_yhtZhmcchindLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LP_yhtZhchindLayout.setMargins(mLeftMargin, mFirstLine_margin, 0,mTwoLineSpace);
    LP_yhtZhmcchindLayout.setMargins(mLeftMargin, 0, 0, 0);

    //一户通登录信息
    LinearLayout.LayoutParams LP_yht = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTwoLineHeight);
    LinearLayout.LayoutParams LP_yhtZh = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, mTwoLineHeight);
    LinearLayout.LayoutParams LP_yhtZhSm = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, mTwoLineHeight);

    String szSm = "登录";

    // 一户通账号
    final ActionTextView yhtZh = new ActionTextView(mContext, 1);
    yhtZh.setTextSize((AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"))));
    yhtZh.setGravity(Gravity.LEFT | Gravity.BOTTOM);// 文字左对齐
    yhtZh.setPadding(0, 0, 0, 0);

    ActionTextView yhtZhmc = new ActionTextView(mContext, 1);
    yhtZhmc.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl2FontInfo("FontFuncSub")));
    yhtZhmc.setGravity(Gravity.LEFT | Gravity.TOP);// 文字左对齐
    yhtZhmc.setPadding(0, 0, 0, 0);
    

    if(AppManager.getInstance().getMsgZxManager() != null && 
        AppManager.getInstance().getMsgZxManager().isLoggedIn())
    {
      // In the logged-in state the action label reads 更多关联. The two text lines are filled only
      // when account info is present; otherwise they stay empty.
      szSm = "更多关联";
      if(AppManager.getInstance().getMsgZxManager().getZhInfo() != null)
      {
        yhtZh.setTextColor(TxtColor);
        yhtZh.setText(AppManager.getInstance().getMsgZxManager().getZhInfo().account);
        
        yhtZhmc.setTextColor(mOffLineTxtColor);
        yhtZhmc.setText(AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
      }
    }else
    {
      yhtZh.setText("一户通未登录");
      
      yhtZhmc.setText("");
    }

    zhLy.addView(yhtZh, LP_yhtZhchindLayout);
    zhLy.addView(yhtZhmc, LP_yhtZhmcchindLayout);
    zhLayout.addView(zhLy, LP_yhtZh);

    RelativeLayout layout = new RelativeLayout(mContext);
    RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTwoLineHeight);
    // The right margin keeps the label clear of the arrow: edge plus icon width plus arrow gap.
    // For example, 30 + 40 + 10 puts the label's right edge 80 pixels from the row end, while the
    // arrow itself sits 30 pixels in.
    LP_textlayout.setMargins(0, 0, mRightMargin + mIconWidth + mMargin_spaceArrow, 0);
    RelativeLayout.LayoutParams LP_tslayout = new RelativeLayout.LayoutParams(mIconWidth, mIconHeight);
    LP_tslayout.setMargins(0, 0, mRightMargin, 0);

    // A value of -1 is RelativeLayout.TRUE. These rules pin the label and the arrow to the right
    // edge, centred vertically.
    LP_textlayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
    LP_textlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    LP_tslayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    LP_tslayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);

    final ActionTextView smTxt = new ActionTextView(mContext, 1);
    smTxt.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontDes")));
    smTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);// 文字右对齐
    smTxt.setTextColor(NoteTxtColor);
    smTxt.setText(szSm);
    smTxt.setPadding(0, 0, 0, 0);
    smTxt.setLayoutParams(LP_textlayout);
    
    final ActionTextView txtBnt = new ActionTextView(mContext, 1);
    txtBnt.setBackgroundDisabled(true);
    txtBnt.setBackgrounds("img_right_gl", "img_right_gl");
    txtBnt.setGravity(Gravity.CENTER_VERTICAL);
    txtBnt.setLayoutParams(LP_tslayout);

    // In the simplified mode the row only displays information. It gets no click listener, and the
    // label and arrow are never added, though the empty RelativeLayout still takes the rest of the
    // row.
    if(mCfgYhtJJB == 0)
    {
      // 一户通已登录则打开账号管理，否则打开一户通登录
      zhLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View arg0)
        {
          // The login state is checked at tap time, not at build time, so a login made elsewhere
          // changes what the tap does even before the row text is rebuilt. When logged in, the
          // handler gets a message carrying item ZHGL. Otherwise mDoToggle is cleared and the
          // login item GRZLYHTDL is requested.
          if(AppManager.getInstance().getMsgZxManager() != null && 
              AppManager.getInstance().getMsgZxManager().isLoggedIn())
          {
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = 1668284416;
            msg.arg2 = 2;
            Bundle data = new Bundle();
            data.putString("tdxItemInfo", "ZHGL");
            msg.setData(data);
            mHandler.sendMessage(msg);
          }else
          {
            mDoToggle = false;
            
            Bundle data = new Bundle();
            data.putInt("key_openviewid", 1663041536);
            data.putString("tdxItemInfo", "GRZLYHTDL");
            
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = 1661140992;
            msg.arg2 = 1;
            msg.setData(data);
            mHandler.sendMessage(msg);
          }
        }
      });
      
      layout.addView(smTxt);
      layout.addView(txtBnt);
    }
    zhLayout.addView(layout, LP_yhtZhSm);
    mYhtLoginlayout.addView(zhLayout, LP_yht);
    return mYhtLoginlayout;
  }

  //关联的交易账号列表
  private View InitYhtZhView(Context context)
  {
    // Builds the header, the linked-account list and the add-link row. The initial list height is
    // the row count times the two-line height plus 5 pixels, which is 5 for the empty list present
    // at construction. HideSameJyZh later recomputes it with toScaledPixel(3) in place of the 5.
    float fTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontGroupName"));
    // 一户通账号层
    LinearLayout mYhtZhlayout = new LinearLayout(context);
    mYhtZhlayout.setOrientation(LinearLayout.VERTICAL);

    mLP_YhtZh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    mLP_YhtZh.height = mYhtGlZhList.size() * mTwoLineHeight + 5;

    mYhtMenuListView = new MenuListView(context);
    mYhtMenuListView.setDivider(new ColorDrawable(DivideColor));
    mYhtMenuListView.setDividerHeight(1);
    mYhtZhListAdapter = new AccountListAdapter(LIST_YHTZH);
    mYhtMenuListView.setAdapter(mYhtZhListAdapter);
    mYhtMenuListView.setBackgroundColor(BackColor1);

    // 设置文本框
    LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    LP_Cell.setMargins(mLeftMargin, mSpace, 0, mSpaceName);
    ActionTextView tsTxt = new ActionTextView(mContext, 1);
    tsTxt.setTextSize(fTextSize);
    tsTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    tsTxt.setBackgroundColor(BackColor);
    tsTxt.setTextColor(NoteTxtColor2);
    // The header text can be set through ZHGLHEADTITLE and defaults to 已关联交易账号.
    tsTxt.setText(AppManager.getInstance().getFrameStringConfig("ZHGLHEADTITLE", "已关联交易账号"));
    
    tsTxt.setPadding(0, 0, 0, 0);

    mYhtZhlayout.addView(tsTxt, LP_Cell);
    mYhtZhlayout.addView(mYhtMenuListView, mLP_YhtZh);

    // 添加关联账号
    LinearLayout.LayoutParams LP_AddGlZh = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        AppManager.getInstance().getCtrlHeight());
    // The top and bottom margins are one design unit scaled by getScaleY and truncated, so they
    // come to 0 at scale 0.8 and 1 at scale 1.5.
    LP_AddGlZh.setMargins(mMargin_spaceIcon, (int)(1*AppManager.getInstance().getScaleY()),0,
        (int)(1*AppManager.getInstance().getScaleY()));
    LinearLayout mAddYhtZhLayout = new LinearLayout(context);
    mAddYhtZhLayout.setOrientation(LinearLayout.HORIZONTAL);
    mAddYhtZhLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(BackColor1), new ColorDrawable(BackColor1_sel)));

    int btMargin = AppManager.getInstance().toScaledPixel(1);
    LinearLayout.LayoutParams LP_addImg = new LinearLayout.LayoutParams(
        mIconWidth, mIconHeight);
    LP_addImg.setMargins(mLeftMargin, btMargin, 0, btMargin);
    ImageView imageAdd = new ImageView(mContext);
    imageAdd.setBackgroundDrawable(AppManager.getInstance().getDrawable("addzh"));
    LP_addImg.gravity = Gravity.CENTER_VERTICAL;// 居中显示
    mAddYhtZhLayout.addView(imageAdd, LP_addImg);

    ActionTextView addGlTxt = new ActionTextView(mContext, 1);
    addGlTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    addGlTxt.setText("添加新关联账号");
    addGlTxt.setTextColor(CtrlTxtColor);
    addGlTxt.setPadding(0, 0, 0, 0);
    addGlTxt.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc")));

    mAddYhtZhLayout.addView(addGlTxt, LP_AddGlZh);

    // The gate is the same as for logging in to an account: client verification must not take over
    // and trading must not be locked. The bundle always carries login action 17. With a login mode
    // above 0, processLoginDialog gets isGl true, so a successful login goes on to OnGlClick and
    // starts linking the new account. With mode 0 the bundle goes to startLoginAction and no
    // linking follows from here.
    mAddYhtZhLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
       //客户端登录校验处理
        if( !JyLoginHelper.handleVerifyLogin(null)
          && !IsLockJy())
        {
          mDoToggle = false;
          
          Bundle data = new Bundle();
          data.putInt("loginaction", 17);
          if (mcfgLoginMode > 0)
          {
              processLoginDialog(data,true);
          }
          else
          {
            JyLoginHelper.startLoginAction(data);
          }
        }
      }
    });
    mYhtZhlayout.addView(mAddYhtZhLayout);

    return mYhtZhlayout;
  }

  @Override
  public void tdxReActivity()
  {
    // On returning to this view, the local list is reloaded from storage. This also reapplies
    // duplicate hiding and online flags. The Level2 row is refreshed too, picking up changes made
    // while other views were shown.
    super.tdxReActivity();
    
    //刷新交易账号列表
    LoadJyUserList();
    //刷新高级行情账号判断状态
    UpdateL2Info();
  }

  @Override
  public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
  {
    switch (nMsgID)
    {
    case 1342177297: // tdx标准Dialog处理
    {
      // The first parameter is the dialog id as text, the same id this view passed to
      // tdxMessageBox. Integer.parseInt throws on non-numeric text.
      int nDlgID = Integer.parseInt(param.getParamByNo(0));

      switch (nDlgID)
      {
      case DIALOG_TCZH: //退出账号
        // Logging out removes the session whose key is built from the account, broker id, branch
        // and trade type, then recomputes every online flag. OnTcClick must have set
        // mCurJyUserInfo before showing this dialog.
        if(mCurJyUserInfo != null)
        {
          String strUseSession = ServiceLocator.sessionManager.buildSessionKey(mCurJyUserInfo.mPriceText, mCurJyUserInfo.mQsid, mCurJyUserInfo.mVolume,mCurJyUserInfo.mTradeType);
          
          ServiceLocator.sessionManager.removeSession(strUseSession);
          ResetOnLineFlag();
        }else
        {
          AppManager.getInstance().ToastTs("退出失败.");
        }
        break;
      case DIALOG_SCZH:
      { //删除账号
        if (mCurJyUserInfo != null)
        {
          String strUseSession = ServiceLocator.sessionManager.buildSessionKey(
              mCurJyUserInfo.mPriceText,
              mCurJyUserInfo.mQsid, mCurJyUserInfo.mVolume,
              mCurJyUserInfo.mTradeType);

          //检测本次删除的账号是否为当前交易账号
          String strCurSessionByType = ServiceLocator.sessionManager.getSessionIdByType(mCurJyUserInfo.mTradeType);
          // Deletion is refused when the current session for this trade type belongs to a user
          // whose branchNo equals this record's account text. The break leaves the switch without
          // removing anything.
          JyUserInfo theJyUserInfo = ServiceLocator.sessionManager.findUser(strCurSessionByType);
          if(theJyUserInfo != null && theJyUserInfo.branchNo.equals(mCurJyUserInfo.mPriceText))
          {
            AppManager.getInstance().ToastTs("当前交易账号不能删除");
            break;
          }
          
          // The steps run in a fixed order. First the delete notification goes out with the
          // session key, then the session is removed, and finally the local list is reloaded from
          // storage and its flags are recomputed.
          tdxParam aParam = new tdxParam();
          aParam.setTdxParam(0,3,strUseSession);
          this.OnViewNotify(JAMSG_DELJYZH, aParam);
          
          ServiceLocator.sessionManager.removeSession(strUseSession);
          // 删除后需要重新加载账号信息
          LoadJyUserList();
          
        } else
        {
          AppManager.getInstance().ToastTs("删除失败.");
        }
      }
        break;
      case DIALOG_JCGL:// 解除关联
        // Unlinking goes through OnJglClick, which checks the lock and null again before sending
        // the unlink request.
        OnJglClick(mCurJyUserInfo);
        break;
        default:
          break;
      }
    }
      break;
    case 1342177443:
      if(AppManager.getInstance().getMsgZxManager() != null)
      {
        try
        {
          // This notification requests the linked accounts again with the get-connect mark. If
          // account info is missing, the resulting exception is caught and printed, and nothing is
          // sent.
          AppManager.getInstance().getMsgZxManager().queryAccountInfo(
             UIJyzhglViewEx.SM_UIJYZHGLVIEW_GETZHCONNECT,
             AppManager.getInstance().getMsgZxManager().getZhInfo().account,
             "340",
             "", GenServiceSendID());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      break;
    default:
      break;
    }

    // The base class also receives every notification, after this view's own handling.
    return super.onNotify(nMsgID, param, nCtrlPtr);
  }
  
  // 刷新手机Level2账号信息
  private void UpdateL2Info()
  {
    // Applies the same first-match rule as InitGjzhView to views that are already built. It only
    // moves toward the state where a Level2 entry is present. When no entry matches,
    // mCurPhoneL2Info and the views keep what they showed before.
    ArrayList<L2UserInfo> szL2UserList = AppManager.getInstance().getRootView().GetL2UserInfo();
    if(szL2UserList != null)
    {
      for(int i =0;i<szL2UserList.size();i++)
      {
        L2UserInfo szCurL2Info = szL2UserList.get(i);
        if(szCurL2Info != null && szCurL2Info.getLimits().contains("Z"))
        {
          mCurPhoneL2Info = szCurL2Info;
          if(this.mLevel2imgFlag != null)
          {
            mLevel2imgFlag.setVisibility(View.VISIBLE);
          }
          if(this.mLevel2Btn != null)
          {
            mLevel2Btn.setText("续期");
          }
          if(this.mLevel2ZhView != null)
          {
            mLevel2ZhView.setText(szCurL2Info.getUno());
            Drawable szL2Drawable = AppManager.getInstance().getDrawable("jylx_level2");
            szL2Drawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(80), AppManager.getInstance().toScaledPixel(25));
            mLevel2ZhView.setCompoundDrawables(null, null, szL2Drawable, null);
            mLevel2ZhView.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(5));
          }
          
          if(this.mLevel2ZhData != null)
          {
            mLevel2ZhData.setText("手机level2  " +szCurL2Info.getDate() + "到期");
          }
          
          break;
        }
      }
    }
  }

  private void HideSameJyZh()
  {
    // Removes from the local list each account that is also in the linked list, so such an account
    // appears only in the linked section. For each linked record, only the first matching local
    // record is removed. For example, linked (12, 3, "A1", 0) against local (12, 3, "A1", 0) and
    // (12, 3, "A1", 1) drops only the first, because the trade types differ.
    if (mYhtGlZhList == null || mJyUserList == null)
      return;

    for (int i = 0; i < mYhtGlZhList.size(); i++)
    {
      StockRecord iInfo = mYhtGlZhList.get(i);

      for (int k = 0; k < this.mJyUserList.size(); k++)
      {
        StockRecord kInfo = this.mJyUserList.get(k);
        // The account text is compared with equals, and broker id, branch and trade type with ==.
        // A local record is removed only when all four agree.
        if (iInfo.mQsid == kInfo.mQsid && 
            iInfo.mVolume == kInfo.mVolume && 
            iInfo.mPriceText.equals(kInfo.mPriceText) &&
            iInfo.mTradeType == kInfo.mTradeType)
        {
          // 相同账号删除交易账号
          this.mJyUserList.remove(k);
          break;
        }
      }
    }

    // 交易账号列表需要调整高度了.
    if (mJyZhListAdapter != null)
    {
      // The local height is the row count times the two-line height, plus toScaledPixel of the row
      // count. For example, 3 rows of 100 give 300 plus toScaledPixel(3). The linked list instead
      // adds a fixed toScaledPixel(3). Each resize runs only when its adapter exists, because the
      // layout params and list view are created together with it.
      mLP_JyZh.height = (mTwoLineHeight * this.mJyUserList.size()+AppManager.getInstance().toScaledPixel(this.mJyUserList.size()));
      this.mJyZhMenuListView.setLayoutParams(mLP_JyZh);
    }
    // 关联账号列表
    if (mYhtZhListAdapter != null)
    {
      mLP_YhtZh.height = (mTwoLineHeight * mYhtGlZhList.size()+AppManager.getInstance().toScaledPixel(3));
      this.mYhtMenuListView.setLayoutParams(mLP_YhtZh);
    }
    
    // Flags are recomputed last, and this also makes both adapters redraw with the trimmed lists.
    ResetOnLineFlag();
  }

  @Override
  public int onRootViewDataChangedListener(int nDataType, String strJsonParam)
  {
    // Type 1 refreshes the Level2 row. Type 3 replaces the linked list contents with the root
    // view's copy and reloads the local list, so duplicates are hidden against the new links.
    // Other types are ignored, and the method always returns 0.
    switch (nDataType)
    {
    case 1:
      //手机Level2开通账号
      this.UpdateL2Info();
      break;
    case 3:
      mYhtGlZhList.clear();
      mYhtGlZhList.addAll(AppManager.getInstance().getRootView().GetJyGlUserList());
      this.LoadJyUserList();
      break;
    default:
      break;
    }
    return 0;
  }

  // 点击退出
  private void OnTcClick(int nNo, int nStyle)
  {
    if(!IsLockJy())
    {
      // Online records (nonzero mMarketId) are counted across both lists before deciding. For
      // example, with two accounts online, logging out is refused when the tapped record is the
      // current session or shares branchNo with the current user for its trade type. With a single
      // online account, even the current one may be logged out after confirmation.
      String cursession = ServiceLocator.sessionManager.getCurrentSession();
      int onlineNum = 0;
      if(mJyUserList.size() != 0) //统计终端当前登录账户个数
      {
        for(StockRecord jyUserInfo : mJyUserList)
        {
          if(jyUserInfo.mMarketId != 0)
          {
            onlineNum = onlineNum + 1;
          }
        }
      } 
      if(mYhtGlZhList.size() != 0)
      {
        for(StockRecord jyUserInfo : mYhtGlZhList)
        {
          if(jyUserInfo.mMarketId != 0)
          {
            onlineNum = onlineNum + 1;
          }
        }
      }
      
      // nNo indexes the list chosen by nStyle. mCurJyUserInfo keeps the choice for the DIALOG_TCZH
      // case in onNotify.
      if (nStyle == LIST_JYZH)
      {
        mCurJyUserInfo = this.mJyUserList.get(nNo);
      } else if (nStyle == LIST_YHTZH)
      {
        mCurJyUserInfo = this.mYhtGlZhList.get(nNo);
      }
      
      if (mCurJyUserInfo != null)
      {
        // An offline record only gets a toast naming its account as not logged in.
        if(mCurJyUserInfo.mMarketId != 0)
        {
          String userSession = ServiceLocator.sessionManager.buildSessionKey(mCurJyUserInfo.mPriceText, mCurJyUserInfo.mQsid, mCurJyUserInfo.mVolume, mCurJyUserInfo.mTradeType);
          //检测本次退出的登录账号是否为当前交易账号
          String strCurSessionByType = ServiceLocator.sessionManager.getSessionIdByType(mCurJyUserInfo.mTradeType);
          JyUserInfo theJyUserInfo = ServiceLocator.sessionManager.findUser(strCurSessionByType);
          if(onlineNum >1 && (userSession.equals(cursession) || (theJyUserInfo != null && theJyUserInfo.branchNo.equals(mCurJyUserInfo.mPriceText))))
          {
            //有多个登录账户时，当前交易账户不能退出
            AppManager.getInstance().ToastTs("当前交易账号不能退出");
          }else
          {
            tdxMessageBox(DIALOG_TCZH, "提示", "是否退出账号：" + mCurJyUserInfo.mPriceText, "确定", "取消");
          }
        }else
        {
          AppManager.getInstance().ToastTs(mCurJyUserInfo.mPriceText+ "未登录.");
        }
      }
    }
  }

  // 点击删除
  private void OnDelClick(int nNo, int nStyle)
  {
    // The same swipe button means delete on local rows and unlink on linked rows, so each gets its
    // own dialog id. The actual work happens in onNotify when the dialog reports back with that
    // id.
    if(!IsLockJy())
    {
      if (nStyle == LIST_JYZH)
      {
        mCurJyUserInfo = this.mJyUserList.get(nNo);
        if (mCurJyUserInfo != null)
        {
          tdxMessageBox(DIALOG_SCZH, "提示", "是否删除账号:" + mCurJyUserInfo.mPriceText, "确定", "取消");
        }
      } else if (nStyle == LIST_YHTZH)
      {
        mCurJyUserInfo = this.mYhtGlZhList.get(nNo);
        if (mCurJyUserInfo != null)
        {
          tdxMessageBox(DIALOG_JCGL, "提示", "是否解除关联:" + mCurJyUserInfo.mPriceText, "确定", "取消");
        }
      }
    }
  }

  // 关联或解除关联交易账号
  private void PULconnectAccount(StockRecord aJyUserInfo,boolean bGlzh)
  {
      // Requires the messaging manager to exist, to have account info and to be logged in;
      // otherwise only a toast appears. bGlzh true links with opt "1" and the connect mark, and
      // false unlinks with opt "0" and the off-connect mark.
      if (AppManager.getInstance().getMsgZxManager() != null && 
        AppManager.getInstance().getMsgZxManager().getZhInfo() != null && 
        AppManager.getInstance().getMsgZxManager().isLoggedIn())
      {
        //根据关联状态，判断是用那种方式处理
        String szOPT = "1";
        String szSendMark = SM_UIJYZHGLVIEW_CONNECTACCOUNT;
        if(!bGlzh)
        {
          szOPT = "0";
          szSendMark = SM_UIJYZHGLVIEW_OFF_CONNECT;
        }

         // Linking sends no bind request directly. It first needs the live session user for this
         // record, then asks for an SSO token. The account fields are appended to the send mark so
         // that ProcessApplySSO can rebuild the bind request from the reply alone.
         JSONArray szArray = new JSONArray();
        if(bGlzh)
        { //是关联，需要关联信息
          String szCurJySessionName = ServiceLocator.sessionManager.buildSessionKey(
              aJyUserInfo.mPriceText,
              aJyUserInfo.mQsid, 
              aJyUserInfo.mVolume,
              aJyUserInfo.mTradeType);
          JyUserInfo thetdxV2JyUserInfo = ServiceLocator.sessionManager.findUser(szCurJySessionName);
          if(thetdxV2JyUserInfo == null)
          {
            ToastTs("绑定信息不全，无法绑定");
          }else
          {
            // After the prefix, the mark holds account, broker id, branch, trade type, login type
            // and customer number, each led by "|". For example, account A1, broker 12, branch 3,
            // type 0, login type 1 and customer C9 give "zhgl_applysso|A1|12|3|0|1|C9".
            String szSendMarkParam = "|"+aJyUserInfo.mPriceText + "|" + 
                aJyUserInfo.mQsid + 
                "|" + aJyUserInfo.mVolume + 
                "|" + aJyUserInfo.mTradeType + 
                "|" + aJyUserInfo.mPriceScale + 
                "|" + aJyUserInfo.mSearchKey;
            //申请sso
            this.ReqApplySso(thetdxV2JyUserInfo, FLAG_ZHGL_APPLYSSO+szSendMarkParam);
          }
        }else
        { //取消关联 ------- 取消关联时不需要账户信息
          // Unlinking sends the bind query directly, with an empty info array and an empty token.
          // The login session JSON carries the trade type, broker id, login type, account and
          // branch.
          try
          {
            LoginSession zhSID = new LoginSession();
            zhSID.tradeType = aJyUserInfo.mTradeType;
            zhSID.qsid = aJyUserInfo.mQsid;
            zhSID.accountType = aJyUserInfo.mPriceScale;
            zhSID.loginAccount = aJyUserInfo.mPriceText;
            zhSID.loginBranch = aJyUserInfo.mVolume;
            
            // The account type code is derived from the trade type. The customer number comes from
            // mSearchKey, which ResolverGetZhConnect fills from AID for linked rows.
            AppManager.getInstance().getRootView().QueryJyZhBd(
                JyLoginHelper.getAccountTypeCode(aJyUserInfo.mTradeType), 
                aJyUserInfo.mSearchKey,
                ""+aJyUserInfo.mQsid,
                ""+aJyUserInfo.mVolume,
                zhSID.toJsonString(),
                szArray.toString(),
                "",
                szOPT,
                szSendMark,
                GenServiceSendID()
                );
          }catch(Exception e1)
          {
            e1.printStackTrace();
          }
        }
      }else
      {
        AppManager.getInstance().ToastTs("一户通未登录.");
      }
      
  }
  
  // 点击解除关联
  private void OnJglClick(StockRecord aJyUserInfo)
  {
    // The lock and null checks run before anything reaches PULconnectAccount, so a locked session
    // never sends an unlink request.
    if(!IsLockJy())
    {
      if(aJyUserInfo != null)
      {
        PULconnectAccount(aJyUserInfo,false);
      }
    }
  }
  
  // 点击关联
  private void OnGlClick(StockRecord aJyUserInfo)
  {
    // Linking requires the record to be online (nonzero mMarketId), because PULconnectAccount
    // needs a live session user to apply for SSO. Offline records get a toast asking to log in
    // first.
    if (!IsLockJy())
    {
      if (aJyUserInfo != null)
      {
        if(aJyUserInfo.mMarketId != 0)
        {
            PULconnectAccount(aJyUserInfo, true);
        }else
        {
          AppManager.getInstance().ToastTs("交易账号登录后可关联一户通.");
        }
      }
    }
  }

  //绑定交易账号
  private void PULjyzhbd(String szDlzh,String szQsid,String szYybid,String szJylx,String szZhlb,String szKhh,
      String szOpt,String szSendMark,String  szToken)
  {
    // The numeric fields arrive as strings taken from the send mark. The session user is looked up
    // only after every parse succeeds, so a NumberFormatException leaves it null and ends in the
    // incomplete-info toast. For example, "12", "3", "0" and "1" parse to broker 12, branch 3,
    // trade type 0 and login type 1.
    int sJylx = 0;
    int mQsid = 0;
    int mYybid = 0;
    int mZhlb = 0;

    JyUserInfo thetdxV2JyUserInfo = null;
    try
    {
      sJylx = Integer.parseInt(szJylx);
      mQsid = Integer.parseInt(szQsid);
      mYybid = Integer.parseInt(szYybid);
      int mJylx = Integer.parseInt(szJylx);    
      mZhlb = Integer.parseInt(szZhlb);

      String szCurJySessionName = ServiceLocator.sessionManager.buildSessionKey(
          szDlzh,
          mQsid,
          mYybid,
          mJylx);
      
      thetdxV2JyUserInfo = ServiceLocator.sessionManager.findUser(szCurJySessionName);
      
    }catch(Exception e)
    {
      e.printStackTrace();
    }

    //绑定交易账号
    if(thetdxV2JyUserInfo == null)
    {
      ToastTs("绑定信息不全，无法绑定");
    }else
    {
      // Unlike unlinking, binding sends the user info array built from the live session together
      // with the SSO token that ProcessApplySSO obtained.
      JSONArray szArray = JyLoginHelper.buildUserInfoArray(thetdxV2JyUserInfo);
      
      LoginSession zhSID = new LoginSession();
      zhSID.tradeType = sJylx;
      zhSID.qsid = mQsid;
      zhSID.accountType = mZhlb;
      zhSID.loginAccount = szDlzh;
      zhSID.loginBranch = mYybid;
      
      AppManager.getInstance().getRootView().QueryJyZhBd(
          JyLoginHelper.getAccountTypeCode(sJylx), 
          szKhh,
          szQsid,
          ""+szYybid,
          zhSID.toJsonString(),
          szArray.toString(),
          szToken,
          szOpt,
          szSendMark,
          GenServiceSendID());
    }
  }
  
  /**
   * Builds the SSO application for one logged-in user. The request fields carry its client id, its
   * password, the command name and the terminal type, plus a one-object JSON array with the id,
   * user number, account type code, an empty reserve and mode "0". The request goes out on that
   * user's session, and OnRecTqlData recognises the reply by the send-mark prefix.
   */
  private void ReqApplySso(JyUserInfo atdxV2JyUserInfo,String szSendMark)
  {
    RequestParams aV2ReqParam = new RequestParams();

    // The password is read from the user object at send time, using the view's context.
    aV2ReqParam.put(120,atdxV2JyUserInfo.clientId);
    
    //密码
    aV2ReqParam.put(134,atdxV2JyUserInfo.getPassword(mContext));
    
    //指令类型
    aV2ReqParam.put(1202,"SSO:applysso");
    
    //终端类型
    aV2ReqParam.put(1228,"2");

    //请求参数
    JSONObject szParam = new JSONObject();
    try
    {
    szParam.put("TDXID", atdxV2JyUserInfo.clientId);
    szParam.put("YYB", atdxV2JyUserInfo.userNo);
    szParam.put("ZHLB", JyLoginHelper.getAccountTypeCode(atdxV2JyUserInfo.mHostType));
    szParam.put("Reserve", "");
    szParam.put("SSOMode", "0");
    }catch(JSONException e)
    {
      e.printStackTrace();
    }

    JSONArray array = new JSONArray();
    array.put(szParam);
    aV2ReqParam.put(1227,array.toString());

    // The send mark given here comes back with the reply, and ProcessApplySSO parses it to build
    // the bind.
    WebRequestSender.sendRequest(
      this,
      atdxV2JyUserInfo.sessionName,
      5010, //sso指令
      szSendMark,
      aV2ReqParam);
  }
  
  /**
   * Field 1227 of the first reply row is parsed as a JSON array. The token is the first entry of
   * the array stored as a string in element 3. With fewer than 4 elements or an empty inner array
   * there is no token, and nothing further happens.
   */
  private void ProcessApplySSO(String szSendMark,JIXCommon theJIXComm)
  {
    theJIXComm.moveToFirst();
    String szParam = theJIXComm.getItemValueFromId(1227);
    try
    {
      JSONArray array = new JSONArray(szParam);
      String szToken = "";
        if(array != null && array.length()>=4)
        {
          String szTokenArray = array.optString(3,"");
          JSONArray szArray = new JSONArray(szTokenArray);
          if(szArray != null && szArray.length()>0)
          {
            szToken = szArray.optString(0);
          }
        }
      if(szToken != null && szToken.length() >0)
      {
        theJIXComm.moveToFirst();

        // Splitting with limit -1 keeps empty fields, so a mark built by PULconnectAccount yields
        // seven parts. Index 0 is the prefix, and indices 1 to 6 are the account, broker id,
        // branch, trade type, login type and customer number.
        String szSnedMarkData[] = szSendMark.split("\\|",-1);
        String mszDlzh = "";
        String mszQsid = "";
        String mszYybid = "";
        String mszJylx = "";
        String mszZhlb = "";
        String mszKhh = "";
        if(szSnedMarkData != null && szSnedMarkData.length >= 7)
        {
          mszDlzh = szSnedMarkData[1];
          mszQsid = szSnedMarkData[2];
          mszYybid = szSnedMarkData[3];
          mszJylx = szSnedMarkData[4];
          mszZhlb = szSnedMarkData[5];
          mszKhh = szSnedMarkData[6];
        }
           
        // If any of the six parts is empty, no bind request is sent.
        if(!mszDlzh.isEmpty() && !mszQsid.isEmpty() && !mszYybid.isEmpty()
          && !mszJylx.isEmpty() && !mszZhlb.isEmpty() && !mszKhh.isEmpty())
        {
          PULjyzhbd(mszDlzh,mszQsid,mszYybid,mszJylx,mszZhlb,mszKhh,"1", 
            SM_UIJYZHGLVIEW_CONNECTACCOUNT,szToken);
        }
      }
    }catch(JSONException e)
    {
      e.printStackTrace();
    }
  }
    
  // 点击账号：已登录则设置成当前账号，否则启动登录
  private void OnZhClick(StockRecord aJyUserInfo)
  {
    // Tapping an online account makes its session current and redraws the check marks. Tapping an
    // offline account starts a login prefilled from the record with login action 0, through
    // processLoginDialog (with no linking afterwards) or startLoginAction, depending on the login
    // mode. Records with empty account text are ignored.
    if( !JyLoginHelper.handleVerifyLogin(null)
     && !IsLockJy())
    {
      if (aJyUserInfo != null && aJyUserInfo.mPriceText.length() >= 1)
      {
        if(aJyUserInfo.mMarketId != 0)
        {
          // 设置当前的session
          String strSession = ServiceLocator.sessionManager.buildSessionKey(
              aJyUserInfo.mPriceText,
              aJyUserInfo.mQsid, aJyUserInfo.mVolume,
              aJyUserInfo.mTradeType);
          ServiceLocator.sessionManager.switchSession(strSession);
          ResetOnLineFlag();
        } 
        else
        {
            // 启动登录界面
            if(mcfgLoginMode > 0)
            {
                Bundle data = JyLoginHelper.buildLoginBundle(aJyUserInfo);
                if(data != null)
               data.putInt("loginaction", 0);
                processLoginDialog(data,false);
            }
            else
            {
              Bundle data = new Bundle();
              data.putAll(JyLoginHelper.buildLoginBundle(aJyUserInfo));
              data.putInt("loginaction", 0);
              JyLoginHelper.startLoginAction(data);
            }
        }
      }
    }
  }

  private void processLoginDialog(Bundle data,boolean isGl) 
  {
      // Two login paths that end the same way. In mode one the login runs through
      // sendLoginMessage, and success arrives as a LoginCallBack message whose JSON callback is
      // OnTdxTradeLoginOK. Otherwise a V2JyLoginDialog reports "log_suc". On success a plain add
      // reloads the local list. With isGl, an online record is built from the newly logged-in user
      // and passed to OnGlClick for linking.
      if (AppManager.getInstance().isModeOne())
      {

          JyLoginHelper.sendLoginMessage(data, new ActivityResultHost.OnDataListener()
          {
              @Override
              public void onData(String szMsgId, String strMsg)
              {
                  if (szMsgId == "LoginCallBack")
                  {

                      try
                      {
                          JSONObject json = new JSONObject(strMsg);
                          String szcallBack = json.optString("callback");
                          if (szcallBack != null && szcallBack.equals("OnTdxTradeLoginOK"))
                          {
                              //刷新交易账号列表
                              if(!isGl)
                                  LoadJyUserList();
                              else
                              {
                                  //新添关联一户通账号
                                  JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getLastUser();
                                  // The record follows the same mapping as LoadJyUserList, with
                                  // mMarketId forced to 1 so that OnGlClick accepts it as online.
                                  // This path takes the user from getLastUser.
                                  StockRecord aJyUserInfo = new StockRecord();
                                  aJyUserInfo.mMarketId = 1;// 在线
                                  aJyUserInfo.mTradeType = v2JyUserInfo.mHostType;
                                  aJyUserInfo.mQsid = v2JyUserInfo.mQsid;
                                  aJyUserInfo.mVolume = v2JyUserInfo.loginState;
                                  aJyUserInfo.mPriceScale = v2JyUserInfo.cfgInfo.mCurLoginMode.mType;// 更改为实际的登陆类型
                                  aJyUserInfo.mPriceText = v2JyUserInfo.branchNo;
                                  aJyUserInfo.mSearchKey = v2JyUserInfo.clientId;
                                  aJyUserInfo.mRemark = JyLoginHelper.getAccountTypeCode(v2JyUserInfo.cfgInfo.mCurLoginMode.mType);// 账号类型
                                  //关联新增的一户通账号
                                  OnGlClick(aJyUserInfo);
                              }
                          }
                      }
                      catch (JSONException e1)
                      {
                          e1.printStackTrace();
                      }
                  }
              }
          });

      } else
      {
          V2JyLoginDialog v2JyLoginDlg = JyLoginHelper.openLoginDialog(mContext,
                  data);

          // openLoginDialog may return null, in which case no listener is attached and nothing
          // runs after the login.
          if (v2JyLoginDlg != null)
          {
              v2JyLoginDlg.SetOnJyListener(new V2JyLoginDialog.JyLoginListener()
              {

                  @Override
                  public void onLoginStatus(String strType)
                  {
                      if (strType.equals("log_suc"))
                      {
                          //刷新交易账号列表
                          if(!isGl)
                              LoadJyUserList();
                          else
                          {
                              //新添关联一户通账号
                              JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                              // The dialog path takes the new user from getCurrentUser, while the
                              // mode-one path uses getLastUser.
                              StockRecord aJyUserInfo = new StockRecord();
                              aJyUserInfo.mMarketId = 1;// 在线
                              aJyUserInfo.mTradeType = v2JyUserInfo.mHostType;
                              aJyUserInfo.mQsid = v2JyUserInfo.mQsid;
                              aJyUserInfo.mVolume = v2JyUserInfo.loginState;
                              aJyUserInfo.mPriceScale = v2JyUserInfo.cfgInfo.mCurLoginMode.mType;// 更改为实际的登陆类型
                              aJyUserInfo.mPriceText = v2JyUserInfo.branchNo;
                              aJyUserInfo.mSearchKey = v2JyUserInfo.clientId;
                              aJyUserInfo.mRemark = JyLoginHelper.getAccountTypeCode(v2JyUserInfo.cfgInfo.mCurLoginMode.mType);// 账号类型
                              //关联新增的一户通账号
                              OnGlClick(aJyUserInfo);
                          }
                      }
                  }
              });
          }
      }
  }

    private void deleteAccRecord(String szSendMark)
  {
      // The local record is also deleted only after a successful unlink in management mode 1,
      // through the same JAMSG_DELJYZH notification that DIALOG_SCZH uses. It relies on
      // mCurJyUserInfo still holding the account picked in OnDelClick.
      if(TextUtils.equals(szSendMark,SM_UIJYZHGLVIEW_OFF_CONNECT) && mCfgZhglMode == 1)
      {
          String session = ServiceLocator.sessionManager.buildSessionKey(
                  mCurJyUserInfo.mPriceText,
                  mCurJyUserInfo.mQsid, mCurJyUserInfo.mVolume,
                  mCurJyUserInfo.mTradeType);

          tdxParam aParam = new tdxParam();
          aParam.setTdxParam(0,3,session);
          this.OnViewNotify(JAMSG_DELJYZH, aParam);
      }
  }

  @Override
  public void OnRecTqlData(String szSessionName, String szTqlName,
      int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm)
  {
    // Routes replies by send mark. Link and unlink replies go to ResolverConnectAccount and then
    // deleteAccRecord. The linked-account query goes to ResolverGetZhConnect, and SSO replies,
    // matched by prefix, go to ProcessApplySSO. A nonzero nErrFlag shows szResult as a toast
    // instead. The base class is called for every reply, including unknown marks.
    if(!szSendMark.equals(UIJyzhglViewEx.SM_UIJYZHGLVIEW_CONNECTACCOUNT) 
        && !szSendMark.equals(UIJyzhglViewEx.SM_UIJYZHGLVIEW_OFF_CONNECT))
    {
      if(szSendMark.equals(UIJyzhglViewEx.SM_UIJYZHGLVIEW_GETZHCONNECT))
      {
        if(nErrFlag != 0)
        {
            AppManager.getInstance().ToastTs(szResult);
        }else
        {
          ResolverGetZhConnect(theJIXComm);
        }
      } else if (szSendMark.contains(FLAG_ZHGL_APPLYSSO))
      {
        if (nErrFlag != 0)
        {
          AppManager.getInstance().ToastTs(szResult);
        } else
        {
          ProcessApplySSO(szSendMark,theJIXComm);
        }
      }
    }else
    {
      if(nErrFlag != 0)
      {
          AppManager.getInstance().ToastTs(szResult);
      }else
      {
          ResolverConnectAccount(theJIXComm);

          deleteAccRecord(szSendMark);
      }
    }
    super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
  }

  private void ResolverConnectAccount(JIXCommon theJIXComm)
  {
    // A return number of 0 means the bind or unbind succeeded, and the linked accounts are then
    // queried again so both lists are rebuilt. Any other value shows the server's error message.
    int nReturnNo = theJIXComm.getReturnNo();
    if(nReturnNo == 0)
    {
        //成功后刷新界面
        if (AppManager.getInstance().getMsgZxManager() != null)
        {
            try {
                AppManager.getInstance().getMsgZxManager().queryAccountInfo(
                        UIJyzhglViewEx.SM_UIJYZHGLVIEW_GETZHCONNECT,
                        AppManager.getInstance().getMsgZxManager().getZhInfo().account,
                        "340",
                        "", GenServiceSendID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }else
    {
      AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
    }
  }
  
  private void ResolverGetZhConnect(JIXCommon theJIXComm)
  {
    try
    {
    // Rows are numbered from 1 to getTotalReturn and read with moveToLine. The linked list is
    // cleared first, so a reply with no usable rows leaves it empty. A row is kept only when its
    // ATYPE is a stock account type, its LOGININFO is not empty and the decoded trade type is not
    // 99.
    int nReturnNo = theJIXComm.getReturnNo();
    if(nReturnNo == 0)
    {
      int nNum = theJIXComm.getTotalReturn();
      theJIXComm.moveToFirst();
      //首先将数据清空
      mYhtGlZhList.clear();
      for(int i =1;i<=nNum;i++)
      {
        theJIXComm.moveToLine(i);
        String szATYPE = theJIXComm.getItemValue("ATYPE");
        String szAID = theJIXComm.getItemValue("AID");
        String szLoginInfo = theJIXComm.getItemValue("LOGININFO");
        if(JyLoginHelper.isStockAccountType(szATYPE) && szLoginInfo != null && szLoginInfo.length()>0)
        {
          // LoginSession parses LOGININFO back into the trade type, broker id, branch, account and
          // login type. AID becomes the customer number that is later sent when unlinking.
          LoginSession zhSID = new LoginSession(szLoginInfo);
          StockRecord aJyUserInfo = new StockRecord();
          aJyUserInfo.mTradeType = zhSID.tradeType;
          aJyUserInfo.mQsid = zhSID.qsid;
          aJyUserInfo.mVolume = zhSID.loginBranch;
          aJyUserInfo.mPriceText = zhSID.loginAccount;
          aJyUserInfo.mSearchKey = szAID; 
          aJyUserInfo.mPriceScale = zhSID.accountType;
          //增加一些外显数据
          aJyUserInfo.mRemark = JyLoginHelper.getAccountTypeCode(aJyUserInfo.mTradeType);
          aJyUserInfo.mStockName = StockRecord.GetJyLxSmByJylx(aJyUserInfo.mTradeType);
          aJyUserInfo.mStockCode = BrokerNames.getBrokerName(aJyUserInfo.mQsid);
          aJyUserInfo.mMarketId = JyLoginHelper.getSessionState(aJyUserInfo);
          if(aJyUserInfo.mTradeType != 99)
          {
            mYhtGlZhList.add(aJyUserInfo);
          }
        }
      }
      // The new list is pushed to the root view before the local list reloads. The reload hides
      // local duplicates of these links and recomputes the flags.
      AppManager.getInstance().getRootView().UpdataYhtGlzh(mYhtGlZhList);
      //重置下终端登录账号显示状态
      LoadJyUserList();
    }else
    {
      AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
    }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public class AccountListAdapter extends MenuListAdapter
  {
    /**
     * mStyle is fixed at construction. Any value other than the two list styles makes getCount
     * return 0.
     */
    private int mStyle = -1;

    AccountListAdapter(int nStyle)
    {
      mStyle = nStyle;
    }

    @Override
    public int getCount()
    {
      if (mStyle == LIST_JYZH)
        return mJyUserList.size();
      else if (mStyle == LIST_YHTZH)
        return mYhtGlZhList.size();

      return 0;
    }
    
    @Override
    public void onItemClick(int pos)
    {
      super.onItemClick(pos);
    }

    @Override
    public ItemMenuView getItemView(final int position, ItemMenuView convertView, ViewGroup parent)
    {
      // A row is inflated from item_viewex only when no view is passed in for reuse. Every field
      // is then set again on each call, because a reused view may still carry another position's
      // state. Positions are stored as tags, so the click handlers read the position bound on the
      // latest call.
      if (convertView == null)
      {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 自定义布局仅需要包含左右对应的页面即可左侧按钮根据需求自行修改布局
        // @layout/item_viewex为自定义布局
        convertView = (ItemMenuView) inflater.inflate(ResourceIdHelper.getLayoutId(mContext, "item_viewex"), null);
      }
      int nOnLineFlag = 0;
      String szQsmc = "";
      String szDlzh = "";
      String szIcon = "btn_gl";
      // These defaults are for the local list. Linked rows switch to the btn_ygl icon and the 解除
      // label.
      String szDelete = "删除";
      int nTxtColor = mOffLineTxtColor;

      StockRecord userInfo = null;
      if (mStyle == LIST_JYZH)
      {
        userInfo = mJyUserList.get(position);
      } else if (mStyle == LIST_YHTZH)
      {
        szIcon = "btn_ygl";
        szDelete = "解除";
        userInfo = mYhtGlZhList.get(position);
      }

      if (userInfo != null)
      {
        nOnLineFlag = userInfo.mMarketId;
        szQsmc = userInfo.mStockCode;
        szDlzh = userInfo.mPriceText;
        if (userInfo.mMarketId != 0)
        {
          nTxtColor = mOnLineTxtColor;
        }
      } else
      {
        // A null record is replaced with an empty one, so the trade-type check below needs no null
        // test.
        userInfo = new StockRecord();
      }

      convertView.setBackgroundColor(BackColor1);
      LinearLayout layout = (LinearLayout) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "item"));
      layout.setBackgroundColor(BackColor1);
      // Row and swipe-button heights are forced to the two-line height, which is the same per-row
      // height that HideSameJyZh uses for the list height. Both swipe buttons get mBtnWidth.
      layout.getLayoutParams().height = mTwoLineHeight;
      TextView sc = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "delete"));
      sc.setTag(position);
      sc.getLayoutParams().height = mTwoLineHeight;
      sc.getLayoutParams().width = mBtnWidth;
      sc.setText(szDelete);
      final ItemMenuView finalConvertView = convertView;
      sc.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The menu is closed and the base adapter's onDeleteItem runs first. OnDelClick then
          // raises the confirmation dialog for the tagged position.
          finalConvertView.closeMenu();
          onDeleteItem(position, finalConvertView);
          // 手动上送删除数据
          OnDelClick((Integer) v.getTag(), mStyle);
        }
      });

      // The second swipe button's label follows the online flag: 登录 for offline rows and 退出 for
      // online ones.
      View tc =  convertView.findViewById(ResourceIdHelper.getViewId(mContext, "info"));
      tc.setTag(position);
      tc.getLayoutParams().width = mBtnWidth;
      tc.getLayoutParams().height = mTwoLineHeight;
      if (nOnLineFlag == 0)
      {
        ((TextView) tc).setText("登录");
      } else
      {
        ((TextView) tc).setText("退出");
      }

      tc.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The action is chosen from the button's current text. 退出 logs out through OnTcClick,
          // and any other text logs in through OnZhClick on the record at the tagged position.
          if (((TextView) v).getText().equals("退出"))
          {
            OnTcClick((Integer) v.getTag(), mStyle);
          } else
          {
            if (mStyle == LIST_YHTZH)
            {
              OnZhClick(mYhtGlZhList.get((Integer) v.getTag()));
            } else
            {
              OnZhClick(mJyUserList.get((Integer) v.getTag()));
            }
          }

          finalConvertView.closeMenu();
        }
      });

      // x-皮肤
      LinearLayout layoutZh = (LinearLayout) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zhLayout"));
      LinearLayout.LayoutParams lp_zh = (LinearLayout.LayoutParams) layoutZh.getLayoutParams();
      lp_zh.leftMargin = mMargin_spaceIcon;
      
      LinearLayout layoutFlag = (LinearLayout) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "flagLayout"));
      layoutFlag.getLayoutParams().width = mIconWidth;
      layoutFlag.getLayoutParams().height = mIconHeight;
      LinearLayout.LayoutParams lp_flag = (LinearLayout.LayoutParams) layoutFlag.getLayoutParams();
      lp_flag.gravity = Gravity.CENTER_VERTICAL;
      lp_flag.leftMargin = mLeftMargin;
      layoutFlag.setLayoutParams(lp_flag);
      ImageView imgFlag = (ImageView)convertView.findViewById(ResourceIdHelper.getViewId(mContext, "flag"));
      if(nOnLineFlag != 0)
      {
        // The check mark shows only for a record that is online and is also the current session.
        if(JyLoginHelper.isCurrentSession(userInfo))
        {
          imgFlag.setImageDrawable(AppManager.getInstance().getDrawable("img_check"));
        }else
        {
          imgFlag.setImageDrawable(null);
        }
      }else
      {
        imgFlag.setImageDrawable(null);
      }
      
      layoutZh.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(BackColor1),new ColorDrawable(BackColor1_sel)));
      layoutZh.setTag(position);
      layoutZh.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (mStyle == LIST_YHTZH)
          {
            OnZhClick(mYhtGlZhList.get((Integer) v.getTag()));
          } else
          {
            OnZhClick(mJyUserList.get((Integer) v.getTag()));
          }
        }
      });
      

      TextView txtMc = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "qsmc"));
      txtMc.setTextColor(nTxtColor);
      txtMc.setText(szQsmc);
      txtMc.setBackgroundColor(BackColor1);
      txtMc.setGravity(Gravity.LEFT | Gravity.BOTTOM);// 文字左对齐
      txtMc.setTextSize(AppManager.getInstance().GetTextSize(
          AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"))));
      txtMc.setPadding(0, 0, 0, 0);

      //交易类型显示
      Drawable mJylxDrawable = null;
      // Trade-type badges appear only outside mode one, and only for types 0, 1 and 4; other types
      // get no badge.
      if(!AppManager.getInstance().isModeOne())
      {
        //一屏模式隐藏
        if(userInfo.mTradeType == 0)
          mJylxDrawable = AppManager.getInstance().getDrawable("jylx_pt");
        else if(userInfo.mTradeType == 1)
          mJylxDrawable = AppManager.getInstance().getDrawable("jylx_xy");
        else if(userInfo.mTradeType == 4)
          mJylxDrawable = AppManager.getInstance().getDrawable("jylx_qq");
      }
      if(mJylxDrawable != null)
      {           
          // setCompoundDrawables needs these bounds of 50 by 25 scaled pixels. The badge sits to
          // the right of the broker name.
          mJylxDrawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(50),AppManager.getInstance().toScaledPixel(25));
          txtMc.setCompoundDrawables(null,null,mJylxDrawable,null);
          txtMc.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(5));
      }
      
      LinearLayout.LayoutParams lp_mc = (LinearLayout.LayoutParams) txtMc.getLayoutParams();
      lp_mc.setMargins(0, mFirstLine_margin, 0, mTwoLineSpace);

      TextView txtZh = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zh"));
      txtZh.setTextColor(mOffLineTxtColor);
      // The account number is shown through AccountMasker, not as stored.
      txtZh.setText(AccountMasker.getInstance(mContext).maskText(szDlzh));
      txtZh.setBackgroundColor(BackColor1);
      txtZh.setGravity(Gravity.LEFT | Gravity.TOP);// 文字左对齐
      txtZh.setTextSize(AppManager.getInstance().GetTextSize(
          AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl2FontInfo("FontFuncSub"))));
      txtZh.setPadding(0, 0, 0, 0);

      LinearLayout layoutGl = (LinearLayout) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "glLayout"));
      LinearLayout.LayoutParams lp_gl = (LinearLayout.LayoutParams) layoutGl.getLayoutParams();
      lp_gl.width = LinearLayout.LayoutParams.WRAP_CONTENT;
      lp_gl.height = mTwoLineHeight;
      lp_gl.rightMargin = mRightMargin;
      lp_gl.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

      layoutGl.setTag(position);
      layoutGl.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(BackColor1),new ColorDrawable(BackColor1_sel)));
      layoutGl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // The right-hand icon means unlink on linked rows, which asks for confirmation first. On
          // local rows it means link, which calls OnGlClick directly without a dialog.
          if(mStyle == LIST_YHTZH)
          {
            OnDelClick((Integer)v.getTag(),mStyle);
          }else
          {
            OnGlClick(mJyUserList.get((Integer)v.getTag()));
          }
        }
      });

      TextView txtGl = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "gl"));
      
      if(mCfgYht == 1)
      {
        // The icon is sized and drawn when YHT is on and either the simplified mode is off or the
        // local icon flag is 1. With YHT off it is hidden. With YHT on but neither condition met,
        // it is left unchanged.
        if(mCfgYhtJJB == 0 || mLocalZhGlIconVis == 1)   //精简版默认不显示关联图标
        {
          LinearLayout.LayoutParams lp_imgGl = (LinearLayout.LayoutParams) txtGl.getLayoutParams();
          lp_imgGl.width = mIconWidth;
          lp_imgGl.height = mIconHeight;
          lp_imgGl.gravity = Gravity.CENTER_VERTICAL;
          txtGl.setPadding(0, 0, 0, 0);
          txtGl.setBackgroundDrawable(AppManager.getInstance().getDrawable(szIcon));
        }
      }else
      {
        txtGl.setVisibility(View.GONE);
      }

      return convertView;
    }
  }

  @Override
  public void ExitView()
  {
    // Undoes both registrations made by the constructor and InitView, so SessionManager and the
    // root view stop calling into this view.
    super.ExitView();
    SessionManager.getInstance().setTradeLockListener(null);
    AppManager.getInstance().getRootView().RemoveDataChangedListener(this);
  }

  
  // 是否已锁定交易
  private boolean IsLockJy()
  {
    // Returns whether trading is locked. When it is, lockJy is also called, so every action
    // guarded by this check triggers that call instead of going ahead.
    if (SessionManager.getInstance().isTradeLocked())
    {
      AppManager.getInstance().lockJy();
      return true;
    }
    return false;
  }

  /**
   * 读取交易账户
   */
  private void LoadJyUserList()
  {
    // Each call reads the stored records through a fresh UserRecordStore, then clears and refills
    // mJyUserList in place. The mapped list is sorted by StockRecord's natural ordering and passed
    // to HideSameJyZh, which removes duplicates of linked accounts, resizes both lists and
    // recomputes the online flags.
    UserRecordStore userRecored = new UserRecordStore();
    userRecored.loadRecords();
    mJyUserList.clear();
    ArrayList<UserRecordStore.UserRecord> userInfoList = userRecored.getRecordList();
    if (userInfoList != null)
    {
      for (int i = 0; i < userInfoList.size(); i++)
      {
        UserRecordStore.UserRecord userInfo = userInfoList.get(i);
        StockRecord aJyUserInfo = new StockRecord();
        aJyUserInfo.mTradeType = userInfo.hostType;
        aJyUserInfo.mQsid = userInfo.qsId;
        aJyUserInfo.mVolume = userInfo.yybId;
        aJyUserInfo.mPriceText = userInfo.loginAccount;
        aJyUserInfo.mSearchKey = userInfo.customerNo;
        aJyUserInfo.mPriceScale = userInfo.loginType;// 更改为实际的登陆类型
        aJyUserInfo.mRemark = JyLoginHelper.getAccountTypeCode(aJyUserInfo.mTradeType);// 账号类型
        aJyUserInfo.mStockName = StockRecord.GetJyLxSmByJylx(aJyUserInfo.mTradeType);
        aJyUserInfo.mStockCode = BrokerNames.getBrokerName(aJyUserInfo.mQsid);
        // mMarketId holds the online state from the session manager. Throughout this view, a
        // nonzero value is treated as logged in.
        aJyUserInfo.mMarketId = JyLoginHelper.getSessionState(aJyUserInfo);

        mJyUserList.add(aJyUserInfo);
      }
    }

    Collections.sort(mJyUserList);
    // 需要隐藏关联的账号
    HideSameJyZh();
  }

  // 重置在线标志
  private void ResetOnLineFlag()
  {
    // Recomputes every record's online flag in both lists from the current sessions, then redraws
    // whichever adapters exist. It is called after each session change made here, such as logging
    // out, switching or clearing all.
    for (int i = 0; i < mYhtGlZhList.size(); i++)
    {
      mYhtGlZhList.get(i).mMarketId =
        JyLoginHelper.getSessionState(mYhtGlZhList.get(i));
    }
    // 进行登录判断.
    for (int i = 0; i < mJyUserList.size(); i++)
    {
      mJyUserList.get(i).mMarketId =
        JyLoginHelper.getSessionState(mJyUserList.get(i));
    }
    
    if(mJyZhListAdapter != null)
    {
      mJyZhListAdapter.notifyDataSetChanged();
    }
    if(mYhtZhListAdapter != null)
    {
    mYhtZhListAdapter.notifyDataSetChanged();
    }
  }

}
