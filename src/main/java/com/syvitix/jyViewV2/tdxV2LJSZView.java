/*
 * Builds a settings screen for picking which host each of four connection kinds uses, plus a
 * switch that turns manual host picking on or off. The constructor fills four host lists from
 * TaapiConfigLoader clusters, reads the hosts the sessions are on now from tdxSessionMgrProtocol,
 * and loads the switch value from SharedPreferences. InitView then builds one row per host kind.
 * Tapping a row opens a SelectPopup whose listener, installed by setZzmc, sends SetDefConParam to
 * the session protocol. A quotation-host choice is only shown and saved once OnTdxTxConn reports
 * the hqsession result, while the other three kinds are saved as soon as SetDefConParam succeeds.
 */
package com.syvitix.jyViewV2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.config.TaapiConfigLoader;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControl.Logger;
import com.syvitix.javaControl.SelectPopup;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jylogin.RecCallback.ConnListener;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with SessionHolder as a ConnListener in the constructor and removed in ExitView, so
 * OnTdxTxConn is called for session connect results while the screen is alive.
 */
public class tdxV2LJSZView extends V2JyBaseView implements ConnListener{

    protected V2JyFuncProtocol mJyManage = null;
    private ActionTextView mHqzzTextView = null;
    private ActionTextView mJyzzTextView = null;
    private ActionTextView mFwzzTextView = null;
    private ActionTextView mPtzzTextView = null;
    /**
     * Divider under the service-host row; it is only created when the FWZZ frame config is 1, so
     * it stays null otherwise and every use checks for null.
     */
    private ActionTextView mFwzzView = null;

    /**
     * Switch for the stored mIszdlj value; its background drawable, not the default button image,
     * shows its state.
     */
    private CheckBox mCheckbox = null;
    /**
     * The four row containers get view ids ZZSZ_HZZZSZ to ZZSZ_FWZZSZ, and those ids are handed to
     * the popup so the selection listener can tell which row opened it.
     */
    private RelativeLayout mHqzzlayoutScroll = null;
    private RelativeLayout mPtzzlayoutScroll = null;
    private RelativeLayout mJyzzlayoutScroll = null;
    private RelativeLayout mFwzzlayoutScroll = null;
    /**
     * Persisted switch value, 0 or 1, read from key ZZSZ_ZDLJVAULE; 0 blocks every row click with
     * a toast, and any other value lets the popup open.
     */
    private int mIszdlj=0;

    /**
     * Shared store for the switch value and the four saved host names; editor below writes to it
     * and each write is followed by commit.
     */
    private SharedPreferences sp=null;

    private TaapiConfigLoader mTdxTaapiCfgProcess=null;
    private LinearLayout layoutScroll =null;
    /**
     * Each list entry is a map with keys "name", "addr" and "id" copied from one host of the
     * matching cluster; an empty list is still passed to the popup if no cluster id matched.
     */
    private ArrayList<Map<String,Object>> mHqzzList =null;
    private ArrayList<Map<String, Object>> mPtzzList =null;
    private ArrayList<Map<String, Object>> mJyzzList =null;
    private ArrayList<Map<String, Object>> mFwzzList =null;
    private SelectPopup mSelectZdPopupWindow =null;
    private SharedPreferences.Editor editor =null;

    /**
     * Filled from the hqsession CurrentConnectInfoEx JSON in the constructor; they stay "" for any
     * key that could not be read.
     */
    private String mDzHqzzIp ="";
    private String mDzHqzzPort ="";
    private String mDzHqzzHostId ="";
    private String mDzHqzzName ="";
    /**
     * Fallback display names for the ordinary and credit rows, chosen by mHostType in the
     * constructor; only one of the two is non-empty when mHostType is 0 or 1.
     */
    private String mDzPtzzName ="";
    private String mDzJyzzName ="";
    private String mDzFwzzName ="";
    /**
     * Filled from the yht_session_sm CurrentConnectInfoEx JSON, the same way as the quotation
     * fields above.
     */
    private String mDzFwzzIp ="";
    private String mDzFwzzPort ="";
    private String mDzFwzzHostId ="";
    /**
     * Cluster ids built from the QSID frame config with "1" or "2" appended, e.g. QSID 12 gives
     * "121" for ordinary and "122" for credit.
     */
    private String mPtClusterId ="";
    private String mXyClusterId ="";

    private tdxSessionMgrProtocol mTdxSessionMgrProtocol =null;

    /**
     * Name of the quotation host most recently picked in the popup; OnTdxTxConn writes it to the
     * label and preferences once hqsession reports success.
     */
    private String mDqSzzzMc ="";
    /**
     * Name of the last service host picked in the popup; it is set before the session call,
     * whether or not that call succeeds.
     */
    private String mFwzzzMc ="";
    /**
     * Copied from the current user's mHostType; 0 and 1 choose which of the ordinary or credit
     * fallback names gets the configured title.
     */
    private int mHostType =0;
    private int nBackgroundColor =0;
    private int nBackgroundColor_Sel =0;
    protected LoadingDialog mZzszDialog = null;
    /**
     * Host id the quotation session is known to be on; a popup pick equal to it is refused as a
     * repeat connection.
     */
    private String mCurHqzzId = "";
    /**
     * Host id of the pending quotation pick, promoted to mCurHqzzId only when OnTdxTxConn reports
     * hqsession code 0.
     */
    private String mConnectionHqzzId = "";
    /**
     * ZZSZSTYLES frame config; when it is 1 the host rows are hidden while the switch value is 0
     * and shown again when it is turned on.
     */
    private int mZzszStyles =0;

    /**
     * Quotation cluster id, "100" by default and replaced with "400" in the constructor when the
     * trade mode is above 0.
     */
    private String mstrHqCulsterID="100";

    /**
     * Used as the SharedPreferences file name in the constructor, not as a key inside that file.
     */
    public static final String ZZSZ_ISZDLJ = "ZZSZ_ISZDLJ";//是否开启自动连接
    /**
     * Integer key for the switch value inside the ZZSZ_ISZDLJ file; a missing key reads as 0.
     */
    public static final String ZZSZ_ZDLJVAULE = "ZZSZ_ZDLJVAULE";
    /**
     * String keys holding the display name last saved for each host kind; an empty string means no
     * saved choice, and the labels then fall back to the names read from the sessions.
     */
    public static final String ZZSZ_HQZZ= "ZZSZ_HQZZ";
    public static final String ZZSZ_PTZZ= "ZZSZ_PTZZ";
    public static final String ZZSZ_JYZZ= "ZZSZ_JYZZ";
    public static final String ZZSZ_FWZZ= "ZZSZ_FWZZ";
    /**
     * Used both as the row view ids and as the what codes that onZzSelected switches on.
     */
    public static final int ZZSZ_HZZZSZ=10;
    public static final int ZZSZ_PTZZSZ=11;
    public static final int ZZSZ_JYZZSZ=12;
    public static final int ZZSZ_FWZZSZ=13;

    /**
     * Reads all data the screen needs before any view exists, so InitView and the click handlers
     * can rely on the lists, names and preferences being ready.
     */
    public tdxV2LJSZView(Context context) {
        super(context);
        // Must run before the cluster loop below, since that loop matches clusters against
        // mstrHqCulsterID.
        if (AppManager.getInstance().getTradeMode() > 0) {
            mstrHqCulsterID = "400";
        }
        mJyManage = new V2JyFuncProtocol(context);

        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "主站设置";
        mPhoneTopbarType = 8;
        // If there is no current user, mHostType keeps 0, so the ordinary row gets the configured
        // fallback name.
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo!= null) {
            mHostType = theV2JyUserInfo.mHostType;
        }
        // Registered before the view is built; a connect result arriving before InitView would
        // reach OnTdxTxConn while the label views are still null.
        SessionHolder.instance.addConnListener(this);
        mSelectZdPopupWindow = new SelectPopup(context);
        mZzszDialog = new LoadingDialog(context, "正在连接中,请稍后...");
        // Mode 0 is Context.MODE_PRIVATE; the editor is taken once and reused for every write on
        // this screen.
        sp = mContext.getSharedPreferences(ZZSZ_ISZDLJ, 0);
        editor = sp.edit();

        mIszdlj = sp.getInt(ZZSZ_ZDLJVAULE, 0);

        mTdxTaapiCfgProcess = new TaapiConfigLoader(context);

        mHqzzList = new ArrayList<>();
        mPtzzList = new ArrayList<>();
        mJyzzList = new ArrayList<>();
        mFwzzList = new ArrayList<>();

        // Appending a string to the int result turns the QSID number into a text cluster id; e.g.
        // QSID 0 gives "01" and "02".
        mZzszStyles = AppManager.getInstance().getFrameIntConfig("ZZSZSTYLES",0);
        mPtClusterId = AppManager.getInstance().getFrameIntConfig("QSID",0) + "1";
        mXyClusterId = AppManager.getInstance().getFrameIntConfig("QSID",0) + "2";

        // load must run before getClusters is read in the loop below.
        mTdxTaapiCfgProcess.load();

        // Each cluster is tested against all four ids with separate ifs, so its hosts are appended
        // in cluster order and host order to each list whose id it matches.
        for (int i = 0; i < mTdxTaapiCfgProcess.getClusters().size(); i++) {
            if (mTdxTaapiCfgProcess.getClusters().get(i).id.equals(mstrHqCulsterID)){
                for(int j=0;j<mTdxTaapiCfgProcess.getClusters().get(i).hosts.size();j++){
                    Map<String, Object> nHqzzmap = new HashMap<>();
                    nHqzzmap.put("name", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).mstrName);
                    nHqzzmap.put("addr", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).addr);
                    nHqzzmap.put("id", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).id);
                    mHqzzList.add(nHqzzmap);
                }
            }
            if (mTdxTaapiCfgProcess.getClusters().get(i).id.equals(mPtClusterId)){
                for(int j=0;j<mTdxTaapiCfgProcess.getClusters().get(i).hosts.size();j++) {
                    Map<String, Object> nPtzzmap = new HashMap<>();
                    nPtzzmap.put("name", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).mstrName);
                    nPtzzmap.put("addr", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).addr);
                    nPtzzmap.put("id", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).id);
                    mPtzzList.add(nPtzzmap);
                }
            }
            if (mTdxTaapiCfgProcess.getClusters().get(i).id.equals(mXyClusterId)){
                for(int j=0;j<mTdxTaapiCfgProcess.getClusters().get(i).hosts.size();j++) {
                    Map<String, Object> nJyzzmap = new HashMap<>();
                    nJyzzmap.put("name", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).mstrName);
                    nJyzzmap.put("addr", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).addr);
                    nJyzzmap.put("id", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).id);
                    mJyzzList.add(nJyzzmap);
                }
            }

            // Cluster "200" holds the service hosts; the same id is sent in the ZZSZ_FWZZSZ branch
            // of the selection listener.
            if (mTdxTaapiCfgProcess.getClusters().get(i).id.equals("200")){
                for(int j=0;j<mTdxTaapiCfgProcess.getClusters().get(i).hosts.size();j++) {
                    Map<String, Object> nFwzzmap = new HashMap<>();
                    nFwzzmap.put("name", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).mstrName);
                    nFwzzmap.put("addr", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).addr);
                    nFwzzmap.put("id", mTdxTaapiCfgProcess.getClusters().get(i).hosts.get(j).id);
                    mFwzzList.add(nFwzzmap);
                }
            }
        }

        // The same protocol object is kept and later used by setZzmc and ResetZzBalance for
        // SetDefConParam calls.
        mTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        String strResult = mTdxSessionMgrProtocol.GetSessionOpt("hqsession", "CurrentConnectInfoEx");

        // Keys are read in order and the first missing one throws, so earlier fields keep their
        // values and later ones stay ""; mCurHqzzId is only set when all four keys were read.
        try {
            JSONObject theJsonObj = new JSONObject(strResult);
            mDzHqzzIp = theJsonObj.getString("IP");
            mDzHqzzPort = theJsonObj.getString("Port");
            mDzHqzzHostId = theJsonObj.getString("HostId");
            mDzHqzzName = theJsonObj.getString("HostName");
            mCurHqzzId = mDzHqzzHostId;
            Log.e("xxfCurrentConnectInfoEx", mDzHqzzIp + mDzHqzzPort + mDzHqzzHostId+mDzHqzzName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same parsing as above for the service session; a failure leaves the service label to
        // fall back to the configured title or "".
        String strFwzzResult = mTdxSessionMgrProtocol.GetSessionOpt("yht_session_sm", "CurrentConnectInfoEx");

        try {
            JSONObject theJsonObj = new JSONObject(strFwzzResult);
            mDzFwzzIp = theJsonObj.getString("IP");
            mDzFwzzPort = theJsonObj.getString("Port");
            mDzFwzzHostId = theJsonObj.getString("HostId");
            mDzFwzzName = theJsonObj.getString("HostName");
            Log.e("xxfCurrentConnectInfoEx", mDzFwzzIp + mDzFwzzPort + mDzFwzzHostId+mDzFwzzName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For mHostType 0 the ordinary row gets the ZZSZBT title, or the literal default when the
        // config returns an empty string; for 1 the credit row gets it; any other value leaves
        // both names "".
        if (mHostType==0){
            if (AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站").length()>0){
                mDzPtzzName = AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站");
            }else{
                mDzPtzzName ="默认主站";
            }
            mDzJyzzName ="";
        }else if (mHostType==1){
            mDzPtzzName ="";
            if (AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站").length()>0){
                mDzJyzzName = AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站");
            }else{
                mDzJyzzName ="默认主站";
            }
        }
    }

    /**
     * Builds the screen as a vertical list of rows inside the base view's mJyMainView: a spacer
     * title, the switch row, then the quotation, ordinary, credit and service rows, each followed
     * by a one-pixel divider. Sizes come from FontScaleManager settings scaled by AppManager, and
     * the row labels are filled from preferences by getSharedPreferences at the end, which needs
     * all four label views created first.
     */
    @SuppressLint("NewApi")
    @Override
    public View InitView(Handler ahandler, Context context) {
        FontScaleManager.FontInfo fontFuncInfo = FontScaleManager.getInstance().getFontInfoByDomain("Setting", "FontFunc");
        FontScaleManager.FontInfo fontDesInfo = FontScaleManager.getInstance().getFontInfoByDomain("Setting", "FontDes");
        int nDesColor = ThemeManager.getInstance().getColorInDomain("Setting","NoteTxtColor");
        int nDivideColor = ThemeManager.getInstance().getSettingColor("DivideColor");
        // Square side of each row's right-hand icon, the Icon2X setting scaled horizontally.
        int nRightImgWidth = (int) (FontScaleManager.getInstance().getSettingFontSize("Icon2X") * AppManager.getInstance().getScaleX());
        int nEdge = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getFontSizeByDomain("Setting", "Edge"));
        // Left margin of row titles: the scaled Edge setting minus one font width from AppManager,
        // so titles sit closer to the left edge than the icons sit to the right edge.
        int nOffMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getFontSizeByDomain("Setting", "Edge")) - AppManager.getInstance().getFontWidthB();
        // Margins are assigned before super.InitView builds the base layout.
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        JD_MARGIN_T = 0;
        JD_MARGIN_B = 2;
        int nCtrlHeight = (int) (FontScaleManager.getInstance().getSettingFontSize("Height") * AppManager.getInstance().getScaleY());
        nBackgroundColor = ThemeManager.getInstance().getSettingColor("BackColor1");
        nBackgroundColor_Sel = ThemeManager.getInstance().getSettingColor("BackColor1_sel");
        RelativeLayout layout = (RelativeLayout) super.InitView(ahandler, context);
        layout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
        mHandler = ahandler;

        LinearLayout.LayoutParams LP_layoutScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutScroll = new LinearLayout(context);
        layoutScroll.setOrientation(LinearLayout.VERTICAL);
        layoutScroll.setLayoutParams(LP_layoutScroll);

        // The 60-pixel height set here is replaced by the Space setting two lines below before the
        // params are used.
        LinearLayout.LayoutParams LP_titlelayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (60 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        LinearLayout.LayoutParams LP_dividerlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams LP_divider1layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        LP_titlelayout.height = (int) (FontScaleManager.getInstance().getSettingFontSize("Space")*AppManager.getInstance().getScaleY());
        ActionTextView ZzszText = new ActionTextView(mContext, 0);
        ZzszText.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontFuncInfo));
        // The title text is empty, so this row only adds vertical space above the first divider.
        ZzszText.setText(AppManager.getInstance().convertToTraditional(""));
        ZzszText.setGravity(Gravity.CENTER_VERTICAL);
        ZzszText.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        layoutScroll.addView(ZzszText, LP_titlelayout);

        ActionTextView SzszView = new ActionTextView(mContext, 0);
        SzszView.setBackgroundColor(nDivideColor);
        layoutScroll.addView(SzszView, LP_dividerlayout);

        RelativeLayout zdxzzzlayoutScroll = new RelativeLayout(context);
        zdxzzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);
        zdxzzzlayoutScroll.setBackgroundColor(nBackgroundColor);

        RelativeLayout.LayoutParams LP_zdxzzzchildlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_zdxzzzchildlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LP_zdxzzzchildlayout.addRule(RelativeLayout.CENTER_VERTICAL);
        LP_zdxzzzchildlayout.leftMargin = nOffMargin;
        ActionTextView mZdxzzzText = new ActionTextView(mContext, 0);
        mZdxzzzText.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontFuncInfo));
        mZdxzzzText.setText(AppManager.getInstance().convertToTraditional("自动查找最快主站"));
        mZdxzzzText.setBackgroundColor(nBackgroundColor);
        mZdxzzzText.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        zdxzzzlayoutScroll.addView(mZdxzzzText, LP_zdxzzzchildlayout);

        // Switch is 74 units wide scaled by scaleY and 53 units tall through toScaledPixel.
        RelativeLayout.LayoutParams LP_zdxzzzchildimageview = new RelativeLayout.LayoutParams((int)(74 * AppManager.getInstance().getScaleY()), AppManager.getInstance().toScaledPixel(53));
        LP_zdxzzzchildimageview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_zdxzzzchildimageview.addRule(RelativeLayout.CENTER_VERTICAL);
        LP_zdxzzzchildimageview.rightMargin = nEdge;
        mCheckbox = new CheckBox(mContext);
        // A stored value of 0 shows the "switch_on" drawable and any other value shows
        // "switch_off"; the listener below keeps the same pairing for checked and unchecked.
        if (mIszdlj==0) {
            mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_on"));
        }else{
            mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
        }
        // A transparent ColorDrawable hides the default check mark so only the background drawable
        // is visible.
        mCheckbox.setButtonDrawable(new ColorDrawable(0));
        // checked state mirrors the stored value so the first tap toggles it
        mCheckbox.setChecked(mIszdlj != 0);
        // The listener is attached after setChecked, so setting the initial state does not run it
        // and nothing is written to preferences on screen creation.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores 1 and unhides the rows when mZzszStyles is 1; the service row
                // stays hidden when QSID is 50.
                if (isChecked) {
                    mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
                    if (mZzszStyles ==1) {
                        mHqzzlayoutScroll.setVisibility(View.VISIBLE);
                        mPtzzlayoutScroll.setVisibility(View.VISIBLE);
                        mJyzzlayoutScroll.setVisibility(View.VISIBLE);
                        if (mFwzzlayoutScroll!= null &&  AppManager.getInstance().getFrameIntConfig("QSID",0) != 50 ){
                            mFwzzlayoutScroll.setVisibility(View.VISIBLE);
                        }
                        if (mFwzzView != null){
                            mFwzzView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only queued here; the single commit after both branches writes it.
                    editor.putInt(ZZSZ_ZDLJVAULE, 1);
                } else {
                    mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_on"));
                    if (mZzszStyles ==1) {
                        mHqzzlayoutScroll.setVisibility(View.GONE);
                        mPtzzlayoutScroll.setVisibility(View.GONE);
                        mJyzzlayoutScroll.setVisibility(View.GONE);
                        if (mFwzzlayoutScroll!= null) {
                            mFwzzlayoutScroll.setVisibility(View.GONE);
                        }
                        if (mFwzzView != null){
                            mFwzzView.setVisibility(View.GONE);
                        }
                    }
                    // Unchecking stores 0 and empties all four saved names, so
                    // getSharedPreferences afterwards falls back to the names read in the
                    // constructor or the configured title.
                    editor.putInt(ZZSZ_ZDLJVAULE, 0);
                    editor.putString(ZZSZ_HQZZ, "");
                    editor.putString(ZZSZ_PTZZ, "");
                    editor.putString(ZZSZ_JYZZ, "");
                    editor.putString(ZZSZ_FWZZ, "");
                    // Sends balanced host choice for the quotation, ordinary and credit clusters
                    // before the new preference values are committed.
                    ResetZzBalance();
                }
                // This runs after editor.commit, so the labels read the preference values as they
                // stand after this toggle.
                editor.commit();
                getSharedPreferences();
                // Refreshed from the store rather than from isChecked, so the row click handlers
                // see the value that was committed.
                mIszdlj = sp.getInt(ZZSZ_ZDLJVAULE, 0);
            }
        });
        zdxzzzlayoutScroll.addView(mCheckbox, LP_zdxzzzchildimageview);
        layoutScroll.addView(zdxzzzlayoutScroll, LP_childlayout);

        ActionTextView ZdxzzzView = new ActionTextView(mContext, 0);
        ZdxzzzView.setBackgroundColor(nDivideColor);
        layoutScroll.addView(ZdxzzzView, LP_divider1layout);

        mHqzzlayoutScroll = new RelativeLayout(context);
        mHqzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);
        // Background switches between the normal and the selected colour with the view state,
        // giving the row a pressed look.
        mHqzzlayoutScroll.setBackgroundDrawable(MarketUtil.createColorStateDrawable(nBackgroundColor, nBackgroundColor_Sel));
        mHqzzlayoutScroll.setId(ZZSZ_HZZZSZ);
        mHqzzlayoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("xxf", "mTdxTaapiCfgProcess GetTaapiCluster" + String.valueOf(mHqzzList));
                // Click handling is the same in all four rows: value 0 shows a toast, otherwise
                // the row's host list and id go to the popup, setZzmc installs a fresh selection
                // listener, and the popup opens at the bottom of layoutScroll.
                if (mIszdlj == 0) {
                    ToastTs(AppManager.getInstance().convertToTraditional("此状态下无法操作(关闭自动查找主站操作)"));
                } else {
                    mSelectZdPopupWindow.showItems(mHqzzList, mHqzzlayoutScroll.getId());
                    setZzmc();
                    mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        RelativeLayout.LayoutParams LP_mHqzzchildlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_mHqzzchildlayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_mHqzzchildlayout.leftMargin = nOffMargin;
        ActionTextView mHqzzText = new ActionTextView(mContext, 0);
        mHqzzText.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontFuncInfo));
        mHqzzText.setText(AppManager.getInstance().convertToTraditional("行情主站"));
        mHqzzText.setBackgroundColor(nBackgroundColor);
        mHqzzText.setGravity(Gravity.CENTER_VERTICAL);
        mHqzzText.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        mHqzzlayoutScroll.addView(mHqzzText, LP_mHqzzchildlayout);

        RelativeLayout.LayoutParams LP_hqzzchildimageview = new RelativeLayout.LayoutParams(nRightImgWidth, nRightImgWidth);
        LP_hqzzchildimageview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_hqzzchildimageview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_hqzzchildimageview.rightMargin = nEdge;
        BadgeImageButton hqzzchildimageview = new BadgeImageButton(mContext);
        hqzzchildimageview.setPaddings(0, 0, 0, 0);
        hqzzchildimageview.setStateImage("img_hb", "img_hb");
        // Each row gives its icon id 1; RelativeLayout resolves LEFT_OF rules among siblings of
        // the same parent, so in every row the status text sits left of that row's own icon.
        hqzzchildimageview.setId(1);
        mHqzzlayoutScroll.addView(hqzzchildimageview, LP_hqzzchildimageview);

        RelativeLayout.LayoutParams LP_hqzzchildTextview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_hqzzchildTextview.addRule(RelativeLayout.LEFT_OF, hqzzchildimageview.getId());
        LP_hqzzchildTextview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // Status text on the right of the row, filled later by getSharedPreferences or by a
        // successful selection.
        mHqzzTextView = new ActionTextView(mContext, 1);
        mHqzzTextView.setText(AppManager.getInstance().convertToTraditional("未连接"));
        mHqzzTextView.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontDesInfo));
        mHqzzTextView.setTextColor(nDesColor);
        mHqzzlayoutScroll.addView(mHqzzTextView, LP_hqzzchildTextview);
        layoutScroll.addView(mHqzzlayoutScroll, LP_childlayout);

        ActionTextView HqzzView = new ActionTextView(mContext, 0);
        HqzzView.setBackgroundColor(nDivideColor);
        layoutScroll.addView(HqzzView, LP_divider1layout);

        mPtzzlayoutScroll = new RelativeLayout(context);
        mPtzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);
        mPtzzlayoutScroll.setBackgroundDrawable(MarketUtil.createColorStateDrawable(nBackgroundColor, nBackgroundColor_Sel));
        mPtzzlayoutScroll.setId(ZZSZ_PTZZSZ);
        mPtzzlayoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("xxf", "mTdxTaapiCfgProcess GetTaapiCluster" + String.valueOf(mHqzzList));
                if (mIszdlj == 0) {
                    ToastTs(AppManager.getInstance().convertToTraditional("此状态下无法操作(关闭自动查找主站操作)"));
                } else {
                    mSelectZdPopupWindow.showItems(mPtzzList, mPtzzlayoutScroll.getId());
                    setZzmc();
                    mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        RelativeLayout.LayoutParams LP_mPtzzchildlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_mPtzzchildlayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_mPtzzchildlayout.leftMargin = nOffMargin;
        ActionTextView mPtzzText = new ActionTextView(mContext, 0);
        mPtzzText.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontFuncInfo));
        mPtzzText.setText(AppManager.getInstance().convertToTraditional("普通交易主站"));
        mPtzzText.setBackgroundColor(nBackgroundColor);
        mPtzzText.setGravity(Gravity.CENTER_VERTICAL);
        mPtzzText.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        mPtzzlayoutScroll.addView(mPtzzText, LP_mPtzzchildlayout);

        RelativeLayout.LayoutParams LP_ptzzchildimageview = new RelativeLayout.LayoutParams(nRightImgWidth, nRightImgWidth);
        LP_ptzzchildimageview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_ptzzchildimageview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_ptzzchildimageview.rightMargin = nEdge;
        BadgeImageButton ptzzchildimageview = new BadgeImageButton(mContext);
        ptzzchildimageview.setPaddings(0, 0, 0, 0);
        ptzzchildimageview.setStateImage("img_hb", "img_hb");
        ptzzchildimageview.setId(1);
        mPtzzlayoutScroll.addView(ptzzchildimageview, LP_ptzzchildimageview);

        RelativeLayout.LayoutParams LP_ptzzchildTextview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Uses the quotation icon's id, which is 1 like this row's icon, so the rule still places
        // the text left of the icon in this row.
        LP_ptzzchildTextview.addRule(RelativeLayout.LEFT_OF, hqzzchildimageview.getId());
        LP_ptzzchildTextview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mPtzzTextView = new ActionTextView(mContext, 1);
        mPtzzTextView.setText(AppManager.getInstance().convertToTraditional("未连接"));
        mPtzzTextView.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontDesInfo));
        mPtzzTextView.setTextColor(nDesColor);
        mPtzzlayoutScroll.addView(mPtzzTextView, LP_ptzzchildTextview);
        layoutScroll.addView(mPtzzlayoutScroll, LP_childlayout);

        ActionTextView PtzzView = new ActionTextView(mContext, 0);
        PtzzView.setBackgroundColor(nDivideColor);
        layoutScroll.addView(PtzzView, LP_divider1layout);

        mJyzzlayoutScroll = new RelativeLayout(context);
        mJyzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);
        mJyzzlayoutScroll.setBackgroundDrawable(MarketUtil.createColorStateDrawable(nBackgroundColor, nBackgroundColor_Sel));
        mJyzzlayoutScroll.setId(ZZSZ_JYZZSZ);
        mJyzzlayoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("xxf", "mTdxTaapiCfgProcess GetTaapiCluster" + String.valueOf(mHqzzList));
                if (mIszdlj == 0) {
                    ToastTs(AppManager.getInstance().convertToTraditional("此状态下无法操作(关闭自动查找主站操作)"));
                } else {
                    mSelectZdPopupWindow.showItems(mJyzzList, mJyzzlayoutScroll.getId());
                    setZzmc();
                    mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        RelativeLayout.LayoutParams LP_mJyzzchildlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_mJyzzchildlayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_mJyzzchildlayout.leftMargin = nOffMargin;
        ActionTextView mJyzzText = new ActionTextView(mContext, 0);
        mJyzzText.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontFuncInfo));
        mJyzzText.setText(AppManager.getInstance().convertToTraditional("信用交易主站"));
        mJyzzText.setBackgroundColor(nBackgroundColor);
        mJyzzText.setGravity(Gravity.CENTER_VERTICAL);
        mJyzzText.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        mJyzzlayoutScroll.addView(mJyzzText, LP_mJyzzchildlayout);

        RelativeLayout.LayoutParams LP_Jyzzchildimageview = new RelativeLayout.LayoutParams(nRightImgWidth, nRightImgWidth);
        LP_Jyzzchildimageview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_Jyzzchildimageview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_Jyzzchildimageview.rightMargin = nEdge;
        BadgeImageButton Jyzzchildimageview = new BadgeImageButton(mContext);
        Jyzzchildimageview.setPaddings(0, 0, 0, 0);
        Jyzzchildimageview.setStateImage("img_hb", "img_hb");
        Jyzzchildimageview.setId(1);
        mJyzzlayoutScroll.addView(Jyzzchildimageview, LP_Jyzzchildimageview);

        RelativeLayout.LayoutParams LP_JyzzchildTextview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_JyzzchildTextview.addRule(RelativeLayout.LEFT_OF, hqzzchildimageview.getId());
        LP_JyzzchildTextview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mJyzzTextView = new ActionTextView(mContext, 1);
        mJyzzTextView.setText(AppManager.getInstance().convertToTraditional("未连接"));
        mJyzzTextView.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontDesInfo));
        mJyzzTextView.setTextColor(nDesColor);
        mJyzzlayoutScroll.addView(mJyzzTextView, LP_JyzzchildTextview);
        // The credit row is only attached when AppManager is not in mode one and the JYZZ frame
        // config is 0; the divider after it is attached either way, and the row object still
        // exists for the visibility and label code.
        if (!AppManager.getInstance().isModeOne() && AppManager.getInstance().getFrameIntConfig("JYZZ", 0) == 0) {
            layoutScroll.addView(mJyzzlayoutScroll, LP_childlayout);
        }

        ActionTextView JyzzView = new ActionTextView(mContext, 0);
        JyzzView.setBackgroundColor(nDivideColor);
        layoutScroll.addView(JyzzView, LP_divider1layout);

        mFwzzlayoutScroll = new RelativeLayout(context);
        mFwzzlayoutScroll.setGravity(Gravity.CENTER_VERTICAL);
        mFwzzlayoutScroll.setBackgroundDrawable(MarketUtil.createColorStateDrawable(nBackgroundColor, nBackgroundColor_Sel));
        mFwzzlayoutScroll.setId(ZZSZ_FWZZSZ);
        mFwzzlayoutScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIszdlj == 0) {
                    ToastTs(AppManager.getInstance().convertToTraditional("此状态下无法操作(关闭自动查找主站操作)"));
                } else {
                    mSelectZdPopupWindow.showItems(mFwzzList, mFwzzlayoutScroll.getId());
                    setZzmc();
                    mSelectZdPopupWindow.showAtLocation(layoutScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        RelativeLayout.LayoutParams LP_mFwzzchildlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_mFwzzchildlayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_mFwzzchildlayout.leftMargin = nOffMargin;
        ActionTextView mFwzzText = new ActionTextView(mContext, 0);
        mFwzzText.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontFuncInfo));
        mFwzzText.setText(AppManager.getInstance().convertToTraditional("服务主站"));
        mFwzzText.setBackgroundColor(nBackgroundColor);
        mFwzzText.setGravity(Gravity.CENTER_VERTICAL);
        mFwzzText.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        mFwzzlayoutScroll.addView(mFwzzText, LP_mFwzzchildlayout);

        RelativeLayout.LayoutParams LP_Fwzzchildimageview = new RelativeLayout.LayoutParams(nRightImgWidth, nRightImgWidth);
        LP_Fwzzchildimageview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_Fwzzchildimageview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        LP_Fwzzchildimageview.rightMargin = nEdge;
        BadgeImageButton Fwzzchildimageview = new BadgeImageButton(mContext);
        Fwzzchildimageview.setPaddings(0, 0, 0, 0);
        Fwzzchildimageview.setStateImage("img_hb", "img_hb");
        Fwzzchildimageview.setId(1);
        mFwzzlayoutScroll.addView(Fwzzchildimageview, LP_Fwzzchildimageview);

        RelativeLayout.LayoutParams LP_FwzzchildTextview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_FwzzchildTextview.addRule(RelativeLayout.LEFT_OF, hqzzchildimageview.getId());
        LP_FwzzchildTextview.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mFwzzTextView = new ActionTextView(mContext, 1);
        // The service row starts as "未设置" where the other rows start as "未连接".
        mFwzzTextView.setText(AppManager.getInstance().convertToTraditional("未设置"));
        mFwzzTextView.setTextSize(AppManager.getInstance().scaleFontSize43Info(fontDesInfo));
        mFwzzTextView.setTextColor(nDesColor);
        mFwzzlayoutScroll.addView(mFwzzTextView, LP_FwzzchildTextview);

        // The service row and its divider are attached only when FWZZ is 1; when they are not
        // attached, mFwzzView stays null and the row has no visible effect.
        if (AppManager.getInstance().getFrameIntConfig("FWZZ", 0) == 1) {
            layoutScroll.addView(mFwzzlayoutScroll, LP_childlayout);
            mFwzzView = new ActionTextView(mContext, 0);
            mFwzzView.setBackgroundColor(ThemeManager.getInstance().getSettingColor("DivideColor"));
            layoutScroll.addView(mFwzzView, LP_dividerlayout);
        }

        // Applies the hidden state at build time, matching what the switch listener does when it
        // is turned to 0 with mZzszStyles 1.
        if ((mIszdlj == 0 && mZzszStyles == 1)) {
            if (mHqzzlayoutScroll!= null){
                mHqzzlayoutScroll.setVisibility(View.GONE);
            }
            if (mPtzzlayoutScroll!= null){
                mPtzzlayoutScroll.setVisibility(View.GONE);
            }
            if (mJyzzlayoutScroll!= null){
                mJyzzlayoutScroll.setVisibility(View.GONE);
            }
            if (mFwzzlayoutScroll!= null){
                mFwzzlayoutScroll.setVisibility(View.GONE);
            }
        }

        // Must run after every status text view exists, since it sets all four labels.
        getSharedPreferences();
        layoutScroll.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
        // mJyMainView comes from the base view built by super.InitView above, so this addView has
        // to follow that call.
        mJyMainView.addView(layoutScroll);
        return layout;
    }

    /**
     * Replaces the popup's listener on each row click, so the listener always sees the current
     * fields. For the quotation host it only starts a connection and shows the loading dialog, and
     * OnTdxTxConn finishes the job; for the other three it applies the change at once and tells
     * the user it takes effect at next login.
     */
    private void setZzmc() {
        mSelectZdPopupWindow.setListener(new ZzSelectListener() {
            @Override
            public void onZzSelected(int what, String nZzmc, String nzdId) {
                switch (what) {
                    case ZZSZ_HZZZSZ:
                        try {
                            // Comparing against mCurHqzzId blocks picking the host the quotation
                            // session is on now; mCurHqzzId is "" when the constructor could not
                            // read it, so any pick passes then.
                            if (mCurHqzzId !=null && mCurHqzzId.equals(nzdId)) {
                                ToastTs("操作失败:重复连接当前主站");
                                // leaves the popup open
                                break;
                            }else{
                                // Stored before the request so OnTdxTxConn can show and save this
                                // name and id when the result arrives.
                                mDqSzzzMc = nZzmc;
                                mConnectionHqzzId = nzdId;

                                JSONObject theJson = new JSONObject();
                                theJson.put("ClusterId", mstrHqCulsterID);
                                theJson.put("HostId", nzdId);
                                // UseBalance "0" asks for the given host instead of balanced
                                // choice; ResetZzBalance sends "1" to undo it.
                                theJson.put("UseBalance", "0");
                                // A result of 0 or below shows a toast, but the loading dialog is
                                // still shown, and it is only closed by a later OnTdxTxConn call.
                                if (mTdxSessionMgrProtocol.SetSessionOpt("hqsession", "SetDefConParam", theJson.toString()) <= 0) {
                                    ToastTs("未成功连接");
                                }
                                // isShowing guards against calling show twice when picks come
                                // quickly.
                                if (mZzszDialog != null && !mZzszDialog.isShowing()) {
                                    mZzszDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a request was sent or a JSONException was caught; the
                        // repeat-host case breaks out of the switch before this line.
                        mSelectZdPopupWindow.dismiss();
                        break;
                    case ZZSZ_PTZZSZ:
                        try {
                            JSONObject theJson = new JSONObject();
                            theJson.put("ClusterId", mPtClusterId);
                            theJson.put("HostId", nzdId);
                            theJson.put("UseBalance", "0");
                            // Ordinary and credit requests use an empty session name, unlike the
                            // quotation request on hqsession; a result above 0 counts as success
                            // here, while the quotation branch treats 0 or below as failure.
                            if (mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", theJson.toString()) > 0) {
                                mPtzzTextView.setText(nZzmc);
                                // Saved only on success, so a failed request leaves the previous
                                // saved name and label in place.
                                editor.putString(ZZSZ_PTZZ, nZzmc);
                                editor.commit();
                                ToastTs("下次登录会连接到" + nZzmc);
                            } else {
                                ToastTs("未成功设置");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;

                    case ZZSZ_JYZZSZ:
                        try {
                            JSONObject theJson = new JSONObject();
                            theJson.put("ClusterId", mXyClusterId);
                            theJson.put("HostId", nzdId);
                            theJson.put("UseBalance", "0");
                            if (mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", theJson.toString()) > 0) {
                                mJyzzTextView.setText(nZzmc);
                                editor.putString(ZZSZ_JYZZ, nZzmc);
                                editor.commit();
                                ToastTs("下次登录会连接到" + nZzmc);
                            } else {
                                ToastTs("未成功设置");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;

                    case ZZSZ_FWZZSZ:
                        try {
                            // Recorded before the request, so it holds the picked name even when
                            // the session call fails.
                            mFwzzzMc = nZzmc;
                            JSONObject theJson = new JSONObject();
                            // Must match the cluster id the constructor used to fill mFwzzList.
                            theJson.put("ClusterId", "200");
                            theJson.put("HostId", nzdId);
                            theJson.put("UseBalance", "0");
                            if (mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", theJson.toString()) > 0) {
                                mFwzzTextView.setText(nZzmc);
                                editor.putString(ZZSZ_FWZZ, nZzmc);
                                editor.commit();
                                ToastTs("下次登录会连接到" + nZzmc);
                            } else {
                                ToastTs("未成功设置");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Sets the four status labels from saved preferences, falling back to the names gathered in
     * the constructor. Each label prefers the saved name, then the constructor name, and for the
     * quotation row finally "未连接"; the other three rows fall back to the ZZSZBT title when it is
     * non-empty, otherwise to the empty constructor name.
     */
    private void getSharedPreferences(){
        // The nested ternary reads as saved ? saved : (session name ? session name : "未连接"); names
        // are passed through convertToTraditional before their length is tested.
        mHqzzTextView.setText(AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_HQZZ, "")).length() == 0 ? (AppManager.getInstance().convertToTraditional(mDzHqzzName).length() == 0) ? "未连接" : AppManager.getInstance().convertToTraditional(mDzHqzzName) : AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_HQZZ, "")));
        // E.g. mHostType 0 and nothing saved for ZZSZ_PTZZ: mDzPtzzName holds the ZZSZBT title
        // from the constructor, so that title is shown.
        mPtzzTextView.setText(AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_PTZZ, "")).length() == 0 ? (AppManager.getInstance().convertToTraditional(mDzPtzzName).length() == 0) ? (AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站").length()>0?  AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站"):AppManager.getInstance().convertToTraditional(mDzPtzzName)) : AppManager.getInstance().convertToTraditional(mDzPtzzName) :AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_PTZZ, "")));
        // E.g. mHostType 0 and nothing saved for ZZSZ_JYZZ: mDzJyzzName is "", so the inner test
        // picks the ZZSZBT title when it is non-empty, and the credit row shows the same title as
        // the ordinary row.
        mJyzzTextView.setText(AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_JYZZ, "")).length() == 0 ? (AppManager.getInstance().convertToTraditional(mDzJyzzName).length() == 0) ? (AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站").length()>0?  AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站"):AppManager.getInstance().convertToTraditional(mDzJyzzName)) : AppManager.getInstance().convertToTraditional(mDzJyzzName) : AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_JYZZ, "")));
        // For the service row the session name read from yht_session_sm comes before the
        // configured title.
        mFwzzTextView.setText(AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_FWZZ, "")).length() == 0 ? (AppManager.getInstance().convertToTraditional(mDzFwzzName).length() == 0) ? (AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站").length()>0?  AppManager.getInstance().getHqStringConfig("ZZSZBT", "默认主站"):AppManager.getInstance().convertToTraditional(mDzFwzzName)) : AppManager.getInstance().convertToTraditional(mDzFwzzName) : AppManager.getInstance().convertToTraditional(sp.getString(ZZSZ_FWZZ, "")));
    }

    /**
     * Sets the labels from the constructor names only, ignoring saved preferences; empty names
     * show "未连接", or "未设置" for the service row.
     */
    private void setDqZzMc(){
        mHqzzTextView.setText(AppManager.getInstance().convertToTraditional(mDzHqzzName).length() == 0 ? "未连接" : AppManager.getInstance().convertToTraditional(mDzHqzzName));
        mPtzzTextView.setText(AppManager.getInstance().convertToTraditional(mDzPtzzName).length() == 0 ? "未连接" : AppManager.getInstance().convertToTraditional(mDzPtzzName));
        mJyzzTextView.setText(AppManager.getInstance().convertToTraditional(mDzJyzzName).length() == 0 ? "未连接" : AppManager.getInstance().convertToTraditional(mDzJyzzName));
            mFwzzTextView.setText(AppManager.getInstance().convertToTraditional(mDzFwzzName).length() == 0 ? "未设置" : AppManager.getInstance().convertToTraditional(mDzFwzzName));
    }

    /**
     * Called through ConnListener with a session name and a result code. An hqsession result
     * finishes a quotation pick started in setZzmc and closes the loading dialog; a code of -1
     * from any session shows a failure toast and closes the dialog as well.
     */
    @Override
    public void OnTdxTxConn(String arg0, int arg1) {
        Log.e(" OnTdxTxConn   ", arg0 + "    " + arg1 + "   " + mDqSzzzMc);
        // Only hqsession results touch the quotation label and saved name; other sessions reach
        // only the -1 check below.
        if (arg0.equals("hqsession")) {
            // Code 0 is success: the pending name from setZzmc becomes the label and saved
            // ZZSZ_HQZZ value, and the pending id becomes mCurHqzzId, so picking the same host
            // again is refused.
            if (arg1 == 0) {
                mHqzzTextView.setText(mDqSzzzMc);
                editor.putString(ZZSZ_HQZZ, mDqSzzzMc);
                editor.commit();
                mCurHqzzId = mConnectionHqzzId;
                ToastTs("成功连接到" + mDqSzzzMc);
            } else {
                ToastTs("未成功连接");
            }
        // The dialog is closed for every hqsession result, success or not.
        if (mZzszDialog != null) {
            mZzszDialog.dismiss();
        }
    }
    // This check is outside the hqsession block, so for hqsession with -1 the failure toast is
    // shown from both branches and dismiss is called twice.
    if (arg1==-1){
        if (mZzszDialog != null) {
            ToastTs("未成功连接");
            mZzszDialog.dismiss();
        }
    }
}

    /**
     * Sends SetDefConParam with HostId "1" and UseBalance "1" for the quotation, ordinary and
     * credit clusters, the reverse of the "0" requests made in setZzmc. Return codes are not
     * checked, and the service cluster "200" gets no request here. A JSONException stops the
     * remaining requests.
     */
    private void ResetZzBalance() {
        try {
            JSONObject theJson = new JSONObject();
            theJson.put("ClusterId", mstrHqCulsterID);
            theJson.put("HostId", "1");
            theJson.put("UseBalance", "1");
            // The quotation request goes to hqsession and the other two to the empty session name,
            // the same routing setZzmc uses.
            mTdxSessionMgrProtocol.SetSessionOpt("hqsession", "SetDefConParam", theJson.toString());

            JSONObject theJsonPt = new JSONObject();
            theJsonPt.put("ClusterId", mPtClusterId);
            theJsonPt.put("HostId", "1");
            theJsonPt.put("UseBalance", "1");
            mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", theJsonPt.toString());

            JSONObject theJsonXy = new JSONObject();
            theJsonXy.put("ClusterId", mXyClusterId);
            theJsonXy.put("HostId", "1");
            theJsonXy.put("UseBalance", "1");
            mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", theJsonXy.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the listener added in the constructor before the base view exits, so later connect
     * results no longer reach this view's labels or dialog.
     */
    @Override
    public void ExitView(){
        SessionHolder.instance.removeConnListener(this);
        super.ExitView();
    }

    /**
     * Selection callback used by setZzmc: what is the id of the row that opened the popup, one of
     * ZZSZ_HZZZSZ to ZZSZ_FWZZSZ, nZzmc is the host name to display and save, and nzdId is the
     * host id sent as HostId.
     */
    public interface ZzSelectListener{
        void onZzSelected(int what, String nZzmc, String nzdId);
    }
}
