/*
 * Acts as the application's root view: it wraps native calls for config, files, colours and state,
 * sends requests out through OnViewNotify ids and TQL/Taapi services, and routes the replies by
 * message type or send-mark string. A request such as a binding check, Level2 order poll, scan
 * login, device logout or crash-log upload is sent with a string mark, and OnRecTqlData or
 * OnTaapiServiceRec later branches on that same mark. Parsed replies update shared lists (linked
 * trading accounts, Level2 users) before registered listeners are told. One Handler built in the
 * constructor runs both the Level2 poll and the debounced sync-time notice.
 */
package com.syvitix.AndroidCore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.NotificationHelper;
import com.syvitix.tdxUtil.L2UserInfo;
import com.syvitix.tdxUtil.BrokerNames;
import com.syvitix.tdxUtil.FileZipUtil;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.LoginSession;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxUtil.StockRecord;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootView extends UIViewBase {
    /**
     * Category codes in two runs, 0–10 and 11–19, plus 21; no constant here takes the value 20.
     */
    public final static int CODE_SZAG  = 0;
    public final static int CODE_SZQZ  = 1;
    public final static int CODE_SZGZ  = 2;
    public final static int CODE_SZZQ  = 3;
    public final static int CODE_SZKZHZQ  = 4;
    public final static int CODE_SZGZHG  = 5;
    public final static int CODE_SZJJ  = 6;
    public final static int CODE_SZBG  = 7;
    public final static int CODE_ZXB = 8;
    public final static int CODE_CYB = 9;
    public final static int CODE_SZOTHER = 10;
    public final static int CODE_SHAG  = 11;
    public final static int CODE_SHQZ  = 12;
    public final static int CODE_SHGZ  = 13;
    public final static int CODE_SHZQ  = 14;
    public final static int CODE_SHKZHZQ  = 15;
    public final static int CODE_SHGZHG  = 16;
    public final static int CODE_SHJJ  = 17;
    public final static int CODE_SHBG  = 18;
    public final static int CODE_SHOTHER = 19;
    public final static int CODE_SB = 21;

    /**
     * String-query ids numbered from 4097, with a gap between 4108 and 4113; CallPhone passes
     * SYS_STR_KFDH to GetViewStringInfo to find its fallback number.
     */
    public final static int SYS_STR_CURDOMAIN  = 4097; //当前所在的区域标识
    public final static int SYS_STR_WEBGDDMINFO = 4098; //获取网站中股东代码信息
    public final static int SYS_STR_BASE64KHH  = 4099;
    public final static int SYS_STR_SYWEB  = 4100; //获取个股首页网址
    public final static int SYS_STR_GETTDXID  = 4101; //获取设备TDXID信息
    public final static int SYS_STR_GETUSERNAME  = 4102; //获取用户姓名
    public final static int SYS_STR_GETZJHM    = 4103; // 证件号码
    public final static int SYS_STR_GETEMAIL   = 4104; // 邮箱
    public final static int SYS_STR_GETPHONENO    = 4105; // 手机号
    public final static int SYS_STR_GETZJZH    = 4106; // 资金账号
    public final static int SYS_STR_GETGESTURESTA    = 4107; // 获取手势状态
    public final static int SYS_STR_KFDH  = 4108;
    public final static int SYS_STR_BINDYD  = 4113;
    public final static int SYS_STR_BINDLT  = 4114;
    public final static int SYS_STR_BINDDX  = 4115;
    public final static int SYS_STR_CURJYLX  = 4116;
    public final static int SYS_STR_CURJYKHH  = 4117;
    public final static int SYS_STR_GETCACHEDIR  = 4118; //获取APP缓存路径
    public final static int SYS_STR_GETZXGINFO  = 4119; //获取自选股的信息
    public final static int SYS_STR_CURDLZH  = 4120;
    public final static int SYS_STR_VERSIONINFOQSID  = 4121;
    public final static int SYS_STR_GETDOWNDIR  = 4122; //获取APP下载路径
    public final static int SYS_STR_CURSESSION  = 4123; //当前的会话标识
    public final static int SYS_STR_HQSERVERNAME  = 4124; //查询当前行情服务器名称
    public final static int SYS_STR_JYSERVERNAME  = 4125; //查询当前交易服务器名称
    public final static int SYS_STR_COPYRIGHTS  = 4126; //软件版权信息
    public final static int SYS_STR_SOFTNAME  = 4127; //软件名称信息
    public final static int SYS_STR_VERSIONID  = 4128; //版本号信息
    public final static int SYS_STR_PUBLISHTIME  = 4129;    //发布日期信息
    public final static int SYS_STR_DEVELOPER  = 4130;  //开发商信息
    public final static int SYS_STR_GGSEARCHINFO = 4131;    //搜索的到的个股信息
    public final static int SYS_STR_GETLEVEL2Token    = 4132; //获取TOKEN
    public final static int SYS_STR_GETINTENTIP    = 4133; //获取IP

    /**
     * Numeric state ids. Values repeat across the groups below: SYS_JYONLINE, SYS_JYLONGINSTAT and
     * SYS_CURSTKZS are all 1, and SYS_JYOFFLINE and SYS_CURSTKGP are both 0. A number therefore
     * only has meaning together with the query it is passed to, as IsAddZxg does with
     * SYS_GG_ZXGSTATE and GetXtState.
     */
    public final static int SYS_GETCURDATE = 17;
    public final static int SYS_GETCURTIME = 18;
    public final static int SYS_HQREFRESHTIME = 19;
    public final static int SYS_PHREFRESHTIME = 20;
    public final static int SYS_JYONLINE = 1;
    public final static int SYS_JYOFFLINE = 0;
    public final static int SYS_JYLOCKSTAT = 2;
    public final static int SYS_JYPTZHNUM = 3;
    public final static int SYS_FINDFASTZZ = 6;
    public final static int SYS_CURZXGNUM = 8;
    public final static int SYS_LEVLE2STAT = 10;
    public final static int SYS_SJYZCOUNTER = 13;
    public final static int SYS_BINDFLAG = 14;
    public final static int SYS_HASL2ZH = 15;
    public final static int SYS_AUTORFFLAG = 21;
    public final static int SYS_CURJYUSERNUM = 22;
    /**
     * Private what-code for mL2TaskHandler. NotifySyncTimeChanged(int) posts it, and the handler
     * answers by fanning out to the sync-time listeners, so no other message on that handler may
     * reuse it.
     */
    private final static int LOCALMSG_NOTIFYSYNCTIMECHANGED = 0x9001;

    /**
     * Notify and query ids. NoOpenGuesture sends MSG_NOOPENGESTURE through OnViewNotify.
     */
    public static final int MSG_NOOPENGESTURE = 9223;
    public static final int MSG_RETURNINFO = 9218;
    public static final int MSG_GETINFO = 9217;
    public static final int MSG_XMLCHANGE = 9216;
    /**
     * Send marks that tag TQL requests and are compared in OnRecTqlData by string value. Most are
     * matched with equals. QUERY_JYZH_BDSTATE is matched with contains instead, because
     * QueryJyZhBdState appends the original call arguments to it.
     */
    public static final String COMMON_5010_REQ_SETMMSSOSTATUS_ONE = "COMMON_5010_REQ_SETMMSSOSTATUS_ONE";//查询二维码
    public static final String COMMON_5010_REQ_SETMMSSOSTATUS_TWO = "COMMON_5010_REQ_SETMMSSOSTATUS1_TWO";//确认登陆
    private static final String UIJYZHGLVIEW_GETZHCONNECT = "UIJYZHGLVIEW_GETZHCONNECT";//获取交易关联账户及连接
    public static final String QUERY_JYZH_BDSTATE = "QUERY_JYZH_BDSTATE"; //查询交易账号绑定状态
    public static final String SM_UIJYZHGLVIEW_LEVEL2 = "SM_UIJYZHGLVIEW_LEVEL2"; //查询level2用户详情
    public static final String QUERY_LEVEL2_ORDERSTATE = "QUERY_LEVEL2_ORDERSTATE"; //轮询Level2是否成功
    public static final String QUERY_ZXING_ID = "QUERY_ZXING_ID"; //查询扫码指标id

    /**
     * Codes handed to NotifyDataChanged: 1 after the Level2 user list is rebuilt, 2 with "0" or
     * "-1" for the scan-login outcome, and 3 after the linked trading-account list is rebuilt.
     */
    public final static int DATATYPE_LEVLEL2ZH = 1;
    public final static int DATATYPE_ZXING_PC_LONGIN_RESULT = 2;
    public final static int DATATYPE_JYZHBINDSUC = 3; //交易账号绑定成功

    /**
     * Dialog ids, a consecutive run from 8961 to 8967.
     */
    public final static int DLGROOTVIEW_LOGINNEXTJYZZ = 8961;
    public final static int DLGROOTVIEW_EXITJY = 8962;
    public final static int DLGROOTVIEW_CHGJYZH = 8963;
    public final static int DLGROOTVIEW_LOGINNEXTHQZZ = 8964;
    public final static int DLGROOTVIEW_ASKOPENL2QXKT = 8965; //提示开通level2权限
    public final static int DLGROOTVIEW_FORCEUPDATE = 8966;
    public final static int DLGROOTVIEW_SUGGSETUPDATE = 8967;

    public final static int SYS_JYLONGINSTAT = 1;
    public final static int SYS_CURSTKGP = 0; //当前股票
    public final static int SYS_CURSTKZS = 1; //当前股票指数
    public final static int SYS_CURSTKHK = 2; //当前股票行业，概念等
    public final static int SYS_CURSTKQH = 3;//当前的期货
    public final static int SYS_CURSTKZSFLAG = 4;//当前股票是否是指数

    public final static int SYS_JYXYFLAG = 5;//是否签署风险提示
    public final static int SYS_USEJYMM = 7;//是否使用交易密码
    public final static int SYS_ZXFONTTYPE = 9;//自选个股字体类型
    public final static int SYS_GG_ZXGSTATE = 11;//个股是否在自选股中，0：不在，1：在
    public final static int SYS_CURSTOCKTYPE = 12;//当前个股的类型

    /**
     * Native entry points. Each is called from one public wrapper below, and most of those
     * wrappers return a default instead of calling in when an argument is null.
     */
    private native int nativeZxgEditOver(int[] CurNo, int nCurNum);
    private native String nativeGetLocalFile(String szFileName, String szFileType, int nUTF8Flag);
    private native int nativeSetLocalFile(String szFileName, String szFileType, String szCont);
    private native String nativeGetLocalCfg(String szFileName, String szFileType, String szPath, String szKey, int nIndex);
    private native int nativeGetColorByName(String szName);
    private native int nativeGetColorByNameV2(String szName);
    private native float nativeGetFontAndEdgeByName(String szName);
    private native float nativeGetSizeSet(String strKey);
    private native int nativeGetBoldFlag(String strKey);
    private native int nativeSetLocalCfg(String szFileName, String szFileType, String szPath, String szKey, String szValue, int nValueType, int nIndex);
    private native int nativeIsJyMenuNeedUpdate(int nId);
    private native void nativeNotifyNdkRoot(int nCode, String strMsg, int nPtr);
    private native int nativeGetXtState(int nAskType);

    public static final int SELJSON_TYPE_SCXZ = 1;

    public final static int SETCXTYPECOMM_QZSX  = 43707;
    /**
     * Horizontal progress dialog, created on demand by InitProDlg and then reused. SetDlgMax,
     * SetDlgProgress and CancelDlg do nothing until it exists.
     */
    private ProgressDialog mProDlg = null;

    /**
     * Notify ids for OnViewNotify. ExitJy, UpDownZxgFile, SetClientOperInfo, SetClientLoginInfo
     * and ChgHqLevel2Stat send some of them. MSG_GETCONFIGZJZH is used differently: GetInfomation
     * passes it to GetViewStringInfo as a string-query id.
     */
    public static final int MSG_SETCXTYPE = 8193;
    public static final int MSG_REQJJXX = 8194;
    public static final int MSG_TCJY = 8195;
    public static final int MSG_ZSREFRESH = 8196;
    public static final int MSG_SETTOPBARBTN = 8197;
    public static final int MSG_CONNECTHQ = 8198;
    public static final int MSG_UPDWONZXGFILE = 8199;
    public static final int MSG_CZZXGFILE = 8200;
    public static final int MSG_EXITAPP = 8201;
    public static final int MSG_REFRESHJYCX = 8202;
    public static final int MSG_SETJYCXTOPBARINFO = 8203;
    public static final int MSG_LOGINNEXTJYZZQR = 8204;
    public static final int MSG_LOGINNEXTJYZZQX = 8205;
    public static final int MSG_ASKEXITAPP = 8206;
    public static final int MSG_CLEANJYZH = 8207;
    public static final int MSG_INITJYLOCKTIME = 8208;
    public static final int MSG_LOCKJY = 8209;
    public static final int MSG_LOGINNEXTHQZZQR = 8210;
    public static final int MSG_LOADURL = 8211;
    public static final int MSG_KZGN = 8212;
    public static final int MSG_SCAN = 8213;
    public static final int MSG_GETWEB = 8214; //保存当前所在交易网页地址
    public static final int MSG_INITSTATIONFALSE = 8215; //进入网页，隐藏交易工具条
    public static final int MSG_INITSTATIONTRUE = 8216; //进入页面，显示交易工具条
    public static final int MSG_INITSTATIONGESTURE = 8217; //进入通用手势页面修改工具栏状态
    public static final int MSG_GETGUESTURESTA = 8225; //获取手势状态
    public static final int MSG_GETCONFIGZJZH = 9224; //获取手势密码对应的帐号，用于自动进行手势密码登录
    public static final int MSG_GETLASTTIME = 8224; //获取当前系统时间
    public static final int MSG_ADDMENUINFO = 8227; //添加重要信息数据
    public static final int MSG_PRESETMENUINFO = 8226; //设置重要数据信息
    public static final int MSG_SYNZXG = 8228;
    public static final int MSG_TCL2 = 8229; //退出level2
    public static final int MSG_OPENL2KT = 8231; //请求开通level2
    public static final int MSG_SETDILALOGID = 8230;
    public static final int MSG_RELOGINL2 = 8232; //level2重新登录
    public static final int MSG_SCREEMLOCK = 8233; //屏幕密码锁屏
    public static final int MSG_SETL2LOGINFLAG = 8234; //设置level2登录标志
    public static final int MSG_KTL2QX = 8235; //开通level2权限
    public static final int MSG_STARTSJYZCOUNTER = 8236;
    public static final int MSG_GETISQYG = 9221; //获取设置是否注册为启用过手势
    public static final int MSG_SETORIENTATION = 8240; //设置横竖屏切换
    public static final int MSG_SETLOGINFO = 8241; //设置报文解包信息
    public static final int MSG_SETJYZH = 8242; //设置交易账号
    public static final int MSG_SETCLIENTOPERINFO = 8243;
    public static final int MSG_SETCLIENTLOGININFO = 8260;
    public static final int MSG_SETYHTLOGINSTAT = 8244; //用户登录状态
    public static final int MSG_SETYHTLOGINSTATSIMPLE = 8262; //用户登录状态
    public static final int MSG_SWITCHTOL2HQ = 8245; //切换level2的地址和端口
    public static final int MSG_RECSYNCPUSHMSG = 8246; //设置接收自选股同步数据
    public static final int MSG_SETSYNCDATAFLAG = 8247; //设置自选股同步方向
    public static final int MSG_CHGHQL2STAT = 8256; //切换level2行情状态
    public static final int MSG_SETSYNCOPER = 8248; //填写自选股同步后的数据操作
    public static final int MSG_RELOADLOCALDATA = 8249; //通知重新加载本地用户数据
    public static final int MSG_ADDZXG = 8448;
    public static final int MSG_DELZXG = 8449;
    public static final int MSG_CHGSTAT = 9222;
    public static final int MSG_SETLONGSCREENADJUSTRATE = 8257;
    public static final int MSG_RECORDZXG = 8258;//保存自选股列表
    public static final int MSG_SETCURFWSESSIONNAME = 8259;
    public static final int MSG_OPENSYSRZVIEW = 8263; //开通系统风险测评
    public static final int MSG_ZXGSYNCOVER = 8261;

    public static final int MSG_REGESITSUC = 9219;
    public static final int MSG_MMJY = 9220;
    public static final int MSG_SEARCHRECORDNUM = 9225; //获取搜索历史记录的条数
    public static final int MSG_SEARCHRECORDTXT = 9226; //获取搜索历史记录的列表

    public static final int MSG_TESTJNICRASH = 12289;

    /**
     * Send marks for the message-count, binding, device-logout and unread-list queries.
     * DEVICE_OFFLINE is also appended to the TQL name in ExitDeviceOffline, giving
     * "PUL.device_offline".
     */
    public static final String XXZX_QUERYMSGCOUNT = "XXZX_QUERYMSGCOUNT";
    public static final String QUERY_JYZH_BD = "QUERY_JYZH_BD";
    public static final String DEVICE_OFFLINE = "device_offline";
    public static final String MSG_NREAD_INFO = "SM_MSGZX_LMLIST";
    /**
     * Timer that drives the periodic crash-log upload. SubmitCrashLog creates a new one on each
     * call.
     */
    private CountDownTimer mTimer;
	public static final String MSG_SETTITLE = "MSG_SETTITLE";

    /**
     * Milliseconds between Level2 order-status polls after the first one, which runs after 2000
     * ms.
     */
    private static final int DELAY_TIME = 5000;
    /**
     * Native pointer of the last RootView given to SetRootViewInfo. Because the field is static, a
     * second root view overwrites it.
     */
    public static int ROOTVIEWID = 0;
    private String mStrTopBarInfo = "";
    /**
     * SimpleDateFormat is not thread-safe, so each formatter lives in a ThreadLocal and every
     * thread gets its own instance. This one handles "yyyy-MM-dd HH:mm", the input format expected
     * by toDate, getThisYearDate and getTodayDate.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
        return createFormatter();
        }
        protected SimpleDateFormat createFormatter() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };
    /**
     * Day-only format; isToday uses it to compare two instants by calendar day.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }
        protected SimpleDateFormat createFormatter() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Year-only format; isThisYera uses it to compare two instants by calendar year.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater5 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }
        protected SimpleDateFormat createFormatter() {
            return new SimpleDateFormat("yyyy");
        }
    };

    /**
     * Views that receive the SETZDYFSTDJ and SETZDYFXTDJ callback message. The list is created on
     * first registration, so it is null until then.
     */
    private ArrayList<UIViewBase> mSetDjInfoCallBackListener;

	//是否处于自选股中
	private int mInZxg = 0;

    /**
     * Linked trading accounts. ResolverGetZhConnect rebuilds this list and UpdataYhtGlzh replaces
     * it. It stays null until the first successful query that returns rows.
     */
    public ArrayList<StockRecord> mYhtGlJyZhList = null;
    /**
     * Level2 user rows. ResolverLevel2GetUserProductBat creates and clears the list before each
     * query, and ResolverLevel2List appends the reply rows, so each query starts from an empty
     * list. A device logout also clears it.
     */
    private ArrayList<L2UserInfo> mL2UserInfo = null;
    /**
     * Shared by the Level2 poll runnable and the delayed sync-time message.
     */
    private Handler mL2TaskHandler = null;
    private Runnable mL2Runnable = null;
    /**
     * Cid of the poll chain in progress. An empty string means no poll is active; onL2QxCheck and
     * every stop path rely on that.
     */
    private String mL2Cid = "";
    private String mL2PhoneNo = "";
    /**
     * Number of queries already sent in the current poll chain.
     */
    private int mL2Counter = 0;

    /**
     * Cleared on the first hqconn callback with a zero flag, so the version check and the
     * crash-log timer start only once per view.
     */
    private boolean mbNeedCheckVer = true;
    /**
     * Listener from the latest ExitDeviceOffline call. The DEVICE_OFFLINE reply reports to
     * whichever listener was stored last.
     */
    private ExitDeviceOfflineListener mExitDeviceOfflineListener = null;
    private ArrayList<DataChangedListener> mListDataChangedListener = new ArrayList<DataChangedListener>();
    protected ArrayList<SyncTimeChangedListener> mListSyncTimeChangedNotify = new ArrayList<SyncTimeChangedListener>();
    /**
     * new Handler() without a Looper binds to the Looper of the constructing thread and throws if
     * that thread has none. The view must therefore be built on a Looper thread, and the Level2
     * poll and the sync-time notices then run there.
     */
    public RootView(Context context) {
        super(context);
        mViewType = 0;

        mL2TaskHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case LOCALMSG_NOTIFYSYNCTIMECHANGED:
                        NotifySyncTimeChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Starts polling the Level2 order status for a cid. Null or empty inputs are ignored, as is a
     * repeat call for the cid already being polled; a different cid cancels the old chain. The
     * first query runs after 2000 ms. Each run then reschedules itself every DELAY_TIME while the
     * counter is 5 or below, giving six queries at 2, 7, 12, 17, 22 and 27 s, after which mL2Cid
     * is cleared. OnRecTqlData ends the chain early on status 1 or on a failed reply.
     */
    public void onL2QxCheck(final String szCid, final String szPhoneNo) {
        if (szCid == null || szCid.isEmpty() || szPhoneNo == null || szPhoneNo.isEmpty()) {
            return;
        }

        if (mL2Cid != null && !mL2Cid.isEmpty()) {
            if (mL2Cid.equals(szCid)) {
                //已经有该Cid的轮询任务了，直接返回
                return;
            } else {
                //移除上一次的轮询
                mL2TaskHandler.removeCallbacks(mL2Runnable);
            }
        }

        mL2Runnable = new Runnable() {
            @Override
            public void run() {
                queryOrderStat(szCid, szPhoneNo);
                mL2Counter++;
                if (mL2Counter <= 5) {
                    //每隔5s轮询一次
                    mL2TaskHandler.postDelayed(this, DELAY_TIME);
                } else {
                    mL2Cid = "";
                }
            }
        };

        //初始化轮询参数
        mL2Counter = 0;
        // The cid and phone are stored before posting, so a repeat call during the 2000 ms first
        // delay already sees this chain as active and returns.
        mL2Cid = szCid;
        mL2PhoneNo = szPhoneNo;
        mL2TaskHandler.postDelayed(mL2Runnable, 2000);
    }

    /**
     * Builds a one-element JSON array with the cid, page 0 of up to 10 rows, the status filter
     * "0,1,2" and the phone number. It sends the array as a TQL query tagged
     * QUERY_LEVEL2_ORDERSTATE, registering this view as receiver; the reply is handled in
     * OnRecTqlData.
     */
    private void queryOrderStat(String szCid, String szPhoneNo) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", szCid);
            jsonObject.put("page_index", 0);
            jsonObject.put("page_size", 10);
            jsonObject.put("stat", "0,1,2");
            jsonObject.put("u_no", szPhoneNo);//传入手机号进行查询
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int nSend = AppManager.getInstance().getMsgZxManager()
                                .queryTql("Level2:QueryOrderByLev2Acc", jsonArray.toString(), QUERY_LEVEL2_ORDERSTATE,
                AppManager.getInstance().getMsgZxManager().registerRequest(this));
        // queryTql reports success as 1. Any other value only shows a toast, and the poll chain
        // keeps running.
        if (nSend != 1) {
            AppManager.getInstance().ToastTs("发送数据失败！");
        }
    }

    /**
     * Creates the dialog on first use and otherwise reuses it, resetting it to a horizontal bar
     * with progress 0 and max 0 before showing it. Callers then set the real range with SetDlgMax
     * and advance it with SetDlgProgress. The cancel listener is empty, so cancelling only closes
     * the dialog.
     */
    public void InitProDlg() {
        if (mProDlg == null) {
            mProDlg = new ProgressDialog(mContext);
        }
        //设置进度条风格为水平进度条
        mProDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置ProgressDialog 进度条进度
        mProDlg.setProgress(0);
        mProDlg.setMax(0);
        //设置ProgressDialog 的进度条是否不明确
        mProDlg.setIndeterminate(false);
        mProDlg.show();
        mProDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }
    public void CancelDlg() {
        if (mProDlg != null) {
            mProDlg.cancel();
        }
    }
    public void SetDlgMax(int nMax) {
        if (mProDlg != null) {
            mProDlg.setMax(nMax);
        }
    }
    public void SetDlgProgress(int nProgress) {
        if (mProDlg != null) {
            mProDlg.setProgress(nProgress);
        }
    }

    /**
     * Native calls that pass nNativeViewPtr, such as NotifyNdkRoot, use whatever this method
     * stored, so it has to run before them. It also publishes the pointer through the static
     * ROOTVIEWID.
     */
    public void SetRootViewInfo(Handler aHandler, int nPtr) {
        this.mHandler = aHandler;
        this.nNativeViewPtr = nPtr;
        ROOTVIEWID = this.nNativeViewPtr;
    }

    /**
     * Looks up the account configured for gesture login. When one exists, sends a
     * PUL:select_message request with ATYPE "8" for page 1 holding one row, through SendDFTsReq
     * with web id 0 and an empty callback. A null account sends nothing.
     */
    public void GetInfomation() {
        String szZjzh = GetViewStringInfo(MSG_GETCONFIGZJZH);
        if(szZjzh != null)
        {
            try {
                JsonObjectWrapper JsonIXComm = new JsonObjectWrapper();
                JsonIXComm.putObject("ATYPE", "8");
                JsonIXComm.putObject("AID", szZjzh);
                JsonIXComm.putObject("PAGE", "1");
                JsonIXComm.putObject("PNUM", "1");
                SendDFTsReq(0, "", "PUL:select_message", JsonIXComm.toJsonArrayString(), "");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Outside OEM mode the event bean gets the first chance, and a handled message returns 1 at
     * once. In OEM mode only two ids are acted on here. For the login-state id, parameter 0 equal
     * to "1" sets trade mode 1 and sends an L2LoginSUC message to the OEM listener; any other
     * value sets trade mode 0. Id 268464173 is forwarded to the current view. Every path that does
     * not return early also runs the base handler.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        if(!AppManager.getInstance().isOemMode())
        {
            if(AppManager.getInstance().getEventBean().dispatchNotify(nMsgID, param, nCtrlPtr))
                return 1;
        }
        else
        {
            switch (nMsgID) {
                case MSG_SETYHTLOGINSTAT:
                    if(AppManager.getInstance().isOemMode()) {
                        String szFlag = param.getParamByNo(0);
                        if (szFlag != null && szFlag.equals("1")) {
                            AppManager.getInstance().setTradeMode(1);
                            if(mOemListener != null) {
                                JsonMessage theCallBackMsg = new JsonMessage("L2LoginSUC");
                                JSONObject csJson = theCallBackMsg.getJson();
                                mOemListener.handleOemMessage(csJson);
                            }
                        } else
                            AppManager.getInstance().setTradeMode(0);

                    }
                    break;
                case 268464173:
                    if(AppManager.getInstance().getViewManager().getCurrentView() != null)
                        AppManager.getInstance().getViewManager().getCurrentView().SendNotify(nMsgID, param, 0);
                    break;
            }
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    public String GetTopBarInfo() {
        return mStrTopBarInfo;
    }

    /**
     * Returns a new spinner dialog on every call without showing or storing it; the caller owns it
     * and must show and dismiss it. requestWindowFeature is applied here because Android requires
     * it before the dialog's content is created, which happens on show.
     */
    public ProgressDialog GetProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("请稍后...");// 设置内容
        progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
        progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
        return progressDialog;
    }

	/**
	 * Reads SYS_GG_ZXGSTATE from native state (0 means not in the watch list), caches the answer
	 * in mInZxg and returns true only for 0.
	 */
	public boolean IsAddZxg(){
		//个股不在自选股中时可添加自选
        mInZxg = GetXtState(SYS_GG_ZXGSTATE);
        if(mInZxg == 0){
            return true;
        }else {
            return false;
        }
	}
    /**
     * Packs the request into five parameter slots (the web id as type 0, the rest as type 3) and
     * sends it with notify id 268484634. Returns 1 once sent, or 0 without sending when the TQL
     * name or content is null. A null szWebId or szCallBack is passed through unchanged.
     */
    protected int SendDFTsReq(int nWebId, String szWebId, String szTqlName,
                       String szCont, String szCallBack) {
        if (szTqlName != null && szCont != null) {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, "" + nWebId);
            param.setTdxParam(1, 3, szWebId);
            param.setTdxParam(2, 3, szTqlName);
            param.setTdxParam(3, 3, szCont);
            param.setTdxParam(4, 3, szCallBack);
            OnViewNotify(268484634, param);
            return 1;
        }
        return 0;
    }

    /**
     * Dispatches on MSGTYPE, compared case-insensitively. Two paths return without running the
     * base handler: hqconn in OEM mode returns 1, and OpenCMFB with an empty set code or code
     * returns 0. Every other path ends in super.onCallBackMsgNotify.
     */
    @Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg) {
		String szMsgType = jsonMsg.optString("MSGTYPE");
		if (szMsgType.equalsIgnoreCase("hqconn")) //登录行情
		{
            if(AppManager.getInstance().isOemMode())
                return 1;
            // optInt gives 0 when PARAM0 is missing, so a missing flag counts as 0 and the current
            // view is refreshed.
            int nReconnFlag = jsonMsg.optInt("PARAM0");
            if (nReconnFlag == 0 &&
                    AppManager.getInstance().getViewManager().getCurrentView() != null) {
                AppManager.getInstance().getViewManager().getCurrentView().onHqRefresh();
            }

            // Runs once per view, because the flag is cleared before the work starts. The version
            // check is skipped only when INITVIEWAD is nonzero and the start-up advert image
            // exists under the user skin folder. The crash-log timer starts only when
            // UPLOADCRASHLOG is 1.
            if (nReconnFlag == 0 && mbNeedCheckVer) {
                mbNeedCheckVer = false;
				AppManager.getInstance().getAndroidCore();
				String skinPath = tdxAndroidCore.GetUserPath();

                skinPath = skinPath + "skin/respic" + File.separator +
                        "start_up_adv.png";
                File file = new File(skinPath);
        	    boolean bCheckVer = true;
	            if(AppManager.getInstance().getFrameIntConfig("INITVIEWAD", 0) != 0 && file.exists()) {
		            bCheckVer = false;
		        }
		        if(!AppManager.getInstance().isOemMode() && bCheckVer)
		            AppManager.getInstance().requestFromModule("tdxFrameworkModule", "TdxCheckVersion", "", null);

				//上传日志文件
				if(AppManager.getInstance().getFrameIntConfig("UPLOADCRASHLOG", 0) == 1) {
					SubmitCrashLog();
				}
            }
		}
		else if (szMsgType.equalsIgnoreCase("zxgtflag")) {
            //在自选股列表内的标的
            String szResult = jsonMsg.optString("PARAM0");
            AppManager.getInstance().requestFromModules("zxgtflag", szResult, null);
        }
        else if(szMsgType.equalsIgnoreCase("zxgrpflag")) {
            String szResult = jsonMsg.optString("PARAM0");
            AppManager.getInstance().requestFromModules("zxgrpflag", szResult, null);
        }
        else if (szMsgType.equalsIgnoreCase("OpenCMFB")) {
            // Opens the stock view on the LAB_FXT label with SHOWCMFB "1". The name is passed as
            // given, even when it is empty.
            String szSetcode = jsonMsg.optString("PARAM0");
            String szCode = jsonMsg.optString("PARAM1");
            String szName = jsonMsg.optString("PARAM2");
            if(szSetcode == null || szSetcode.isEmpty() ||
                    szCode == null || szCode.isEmpty())
                return 0;
            JsonMessage theCallBackMsg = new JsonMessage("GGHPVIEW");
            JSONObject theJsonParam = new JSONObject();
            try {
                theJsonParam.put("ZQCODE", szCode);
                theJsonParam.put("ZQNAME", szName);
                theJsonParam.put("ZQSETCODE", szSetcode);
                theJsonParam.put("LABELPOS", "LAB_FXT");
                theJsonParam.put("SHOWCMFB", "1");
                theCallBackMsg.addStringParam(theJsonParam.toString());
                SendOemNotify(theCallBackMsg.getJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (szMsgType.equalsIgnoreCase("SETZDYFSTDJ")) {
            String szSetcode = jsonMsg.optString("PARAM0");
            String szCode = jsonMsg.optString("PARAM1");
            String szName = jsonMsg.optString("PARAM2");
            try {
                int nSetCode = Integer.parseInt(szSetcode);
                AppManager.getInstance().WriteDjZqInfo(0, nSetCode, szCode, szName);
                //通知已注册的界面设置结果
                if(mSetDjInfoCallBackListener != null) {
                    int nNum = mSetDjInfoCallBackListener.size();
                    for (int i=0;i<nNum;i++) {
                        UIViewBase theUIViewBase = mSetDjInfoCallBackListener.get(i);
                        if(theUIViewBase != null) {
                            theUIViewBase.SendCallBackMsg(jsonMsg);
                        }
                    }
                }
            }catch (Exception ex1) {

            }
        }
        else if (szMsgType.equalsIgnoreCase("SETZDYFXTDJ")) {
            String szSetcode = jsonMsg.optString("PARAM0");
            String szCode = jsonMsg.optString("PARAM1");
            String szName = jsonMsg.optString("PARAM2");
            try {
                int nSetCode = Integer.parseInt(szSetcode);
                AppManager.getInstance().WriteDjZqInfo(1, nSetCode, szCode, szName);
                //通知已注册的界面设置结果
                if(mSetDjInfoCallBackListener != null) {
                    int nNum = mSetDjInfoCallBackListener.size();
                    for (int i=0;i<nNum;i++) {
                        UIViewBase theUIViewBase = mSetDjInfoCallBackListener.get(i);
                        if(theUIViewBase != null) {
                            theUIViewBase.SendCallBackMsg(jsonMsg);
                        }
                    }
                }
            }catch (Exception ex1) {

            }
        }
        return super.onCallBackMsgNotify(jsonMsg);
    }

	//通知框架模块更新对话框的选择结果
    public void UpdateDlgCallBack(int nDialogID, int nChoiceFlag) 
    {
        // Outside OEM mode, sends nDialogID and nChoiceFlag as JSON to the framework module's
        // UpdateCallBack. In OEM mode the choice is not forwarded at all.
        if (!AppManager.getInstance().isOemMode()) {
            JSONObject theParam = new JSONObject();
            try {
                theParam.put("nDialogID", nDialogID);
                theParam.put("nChoiceFlag", nChoiceFlag);
                AppManager.getInstance().requestFromModule("tdxFrameworkModule", "UpdateCallBack", theParam.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void NoOpenGuesture() {
        OnViewNotify(MSG_NOOPENGESTURE, null);
    }
    /**
     * The native side receives the literal text "NULL" in place of a null string, together with
     * the pointer stored by SetRootViewInfo.
     */
    public void NotifyNdkRoot(int nCode, String strMsg) {
        if (strMsg == null) {
            nativeNotifyNdkRoot(nCode, "NULL", nNativeViewPtr);
        }
        else {
            nativeNotifyNdkRoot(nCode, strMsg, nNativeViewPtr);
        }
    }
    /**
     * A null name short-circuits to 0, or 0.0f in GetFontAndEdigByName, without entering native
     * code.
     */
    public int GetColorByName(String szName) {
        return  (szName == null) ? 0 : nativeGetColorByName(szName);
    }
    public int GetColorByNameV2(String szName) {
        return  (szName == null) ? 0 : nativeGetColorByNameV2(szName);
    }
    public float GetFontAndEdigByName(String szName) {
        return  (szName == null) ? 0.0f : nativeGetFontAndEdgeByName(szName);
    }
    public int GetXtState(int nAskType) {
        return nativeGetXtState(nAskType);
    }
    public void ExitJy()
    {
        tdxParam param = new tdxParam();
		OnViewNotify(MSG_TCJY, param);
    }
	
	/**
	 * A null number falls back to the root view's SYS_STR_KFDH string; if that is also null,
	 * nothing happens. ACTION_CALL dials directly, which Android allows only when the CALL_PHONE
	 * permission has been granted.
	 */
	public void CallPhone(String PhoneNo)
	{
        if(PhoneNo == null)
        {
            PhoneNo = AppManager.getInstance().getRootView().GetViewStringInfo(SYS_STR_KFDH);
        }

        if(PhoneNo != null)
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PhoneNo));
            mContext.startActivity(intent);
        }
	}
	/**
	 * Sends the direction flag in slot 0 of MSG_UPDWONZXGFILE and returns 1 regardless of the
	 * outcome, since OnViewNotify's result is not read.
	 */
	public int UpDownZxgFile(int nUpFlag){
	    tdxParam tmpParam = new tdxParam();
        tmpParam.setTdxParam(0, 0, String.valueOf(nUpFlag));
        OnViewNotify(MSG_UPDWONZXGFILE, tmpParam);
	    
		return 1;
	}
	
	/**
	 * Any positive native result means true; zero and negative results mean false.
	 */
	public boolean IsJyMenuNeedUpdate(int nId)
	{
		int rc = nativeIsJyMenuNeedUpdate(nId);
		return rc > 0;
	}

    public void OpenAskExitDlg()
    {
        OpenDialog(UIDialogBase.DIALOG_TYPE_ASTEXIT, "提示", "确定退出程序？", "确定", "取消", null);
    }

    /**
     * A null array returns 0 without calling native code. nCurNum is passed through as given and
     * is not checked against the array length.
     */
    public int ZxgEditOver(int[] CurNo, int nCurNum)
    {
        return (CurNo == null) ? 0 : nativeZxgEditOver(CurNo, nCurNum);
    }

	public String GetLocalFile(String szFileName, String szFileType)
	{
		return GetLocalFile(szFileName, szFileType, false);
	}
	
	/**
	 * Returns "" when the name or type is null, and turns the boolean into the native flag 1 or 0.
	 * The two-argument overload reads with the flag off.
	 */
	public String GetLocalFile(String szFileName, String szFileType, boolean bUTF8Flag) 
    {
        if (szFileName == null || szFileType == null) {
            return "";
        }
        int nUTF8Flag = 0;
        if (bUTF8Flag) {
            nUTF8Flag = 1;
        }
        return nativeGetLocalFile(szFileName, szFileType, nUTF8Flag);
    }

    /**
     * A null name, type or content skips the write silently, and the native return code is
     * discarded.
     */
    public void SetLocalFile(String szFileName, String szFileType, String szCont) 
    {
        if (szFileName != null && szFileType != null && szCont != null) {
            nativeSetLocalFile(szFileName, szFileType, szCont);
        }
    }

	/**
	 * Uses index -1 when none is given. The five-argument form returns "" if any string argument
	 * is null.
	 */
	public String GetLocalCfg(String szFileName, String szFileType, String szPath, String szKey)
	{
		return GetLocalCfg(szFileName, szFileType, szPath, szKey, -1);
	}

	public String GetLocalCfg(String szFileName, String szFileType, String szPath, String szKey, int nIndex)
	{
        return (szFileName == null || szFileType == null || szPath == null || szKey == null) ? "" :
                nativeGetLocalCfg(szFileName, szFileType, szPath, szKey, nIndex);
	}

    /**
     * The typed overloads turn the value into text and tag it with a type code (0 for int, 1 for
     * float, 2 for string), always at index -1. For example, SetLocalCfg(f, t, p, k, 3) sends "3"
     * with type 0. The full form returns -1 without calling native code when any string argument
     * is null.
     */
    public int SetLocalCfg(String szFileName, String szFileType, String szPath, String szKey, int nValue) 
    {
        return SetLocalCfg(szFileName, szFileType, szPath, szKey, "" + nValue, 0, -1);
    }

    public int SetLocalCfg(String szFileName, String szFileType, String szPath, String szKey, float fValue) 
    {
        return SetLocalCfg(szFileName, szFileType, szPath, szKey, "" + fValue, 1, -1);
    }

    public int SetLocalCfg(String szFileName, String szFileType, String szPath, String szKey, String szValue) 
    {
        return SetLocalCfg(szFileName, szFileType, szPath, szKey, szValue, 2, -1);
    }

    public int SetLocalCfg(String szFileName, String szFileType, String szPath, String szKey, String szValue,
                           int nValueType, int nIndex) 
    {
        return (szFileName == null || szFileType == null || szPath == null || szKey == null
                || szValue == null) ? -1 : nativeSetLocalCfg(szFileName, szFileType, szPath, szKey,
            szValue, nValueType, nIndex);
    }

    /**
     * A null or empty key gives the neutral scale 1.0.
     */
    public float GetSizeSetByKey(String strKey) 
    {
        return (strKey == null || strKey.isEmpty()) ? (float)1.0 : nativeGetSizeSet(strKey);
    }

    /**
     * A null or empty key means not bold; otherwise any nonzero native result means bold.
     */
    public boolean GetBoldFlagByKey(String strKey) {
        int rc;
        if (strKey == null || strKey.isEmpty()) {
            return false;
        }
        rc = nativeGetBoldFlag(strKey);
        return rc != 0;
    }

    /**
     * Records a client operation. It needs a non-empty UI id and name and an existing
     * message-centre manager, and otherwise returns silently. A null szParam becomes "", while
     * szOperType, szOtherParam and szFuncId pass through as given. Slot 6 carries the manager's
     * session name at call time.
     */
    public void SetClientOperInfo(String szUIID, String szName, String szFuncId, String szOperType, String szParam, String szOtherParam) 
    {
        if (szUIID == null || szUIID.isEmpty() || szName == null || szName.isEmpty()
            || AppManager.getInstance().getMsgZxManager() == null) {
            return;
        }
        if (szParam == null) {
            szParam = "";
        }
        tdxParam theParam = new tdxParam();
        theParam.setTdxParam(0, 3, szUIID);
        theParam.setTdxParam(1, 3, szName);
        theParam.setTdxParam(2, 3, szOperType);
        theParam.setTdxParam(3, 3, szParam);
        theParam.setTdxParam(4, 3, szOtherParam);
        theParam.setTdxParam(5, 3, szFuncId);
        theParam.setTdxParam(6, 3, AppManager.getInstance().getMsgZxManager().getSessionName());
        OnViewNotify(MSG_SETCLIENTOPERINFO, theParam);
    }

    /**
     * Follows the same pattern with four slots: name, parameter, function id and the session name.
     */
    public void SetClientLoginInfo(String szName, String szFuncId, String szParam)
    {
        if (szName == null || szName.isEmpty()) {
            return;
        }
        if (szParam == null) {
            szParam = "";
        }
        tdxParam theParam = new tdxParam();
        theParam.setTdxParam(0, 3, szName);
        theParam.setTdxParam(1, 3, szParam);
        theParam.setTdxParam(2, 3, szFuncId);
        theParam.setTdxParam(3, 3, AppManager.getInstance().getMsgZxManager().getSessionName());
        OnViewNotify(MSG_SETCLIENTLOGININFO, theParam);
    }

    /**
     * Both hooks are empty here. OnRecTqlData calls OnYhtStateChange with false and the saved
     * token when the device logs out.
     */
    public void OnYhtStateChangeSimple(boolean bLoginState, String szSessionName) 
    {
    }

    public void OnYhtStateChange(boolean bLoginState, String szRightEx, String szToken, String szParam) 
    {
    }

    /**
     * The framework config AUTOSYNCFLAG, default 0, is only the fallback; a value stored under
     * tdxAutoSync in preferences takes precedence.
     */
    public int GetCurAutoSyncFlag() 
    {
        int theDefaultFlag = AppManager.getInstance().getFrameIntConfig("AUTOSYNCFLAG", 0);
        PreferenceStore theStore = new PreferenceStore(mContext);
        int theRealFlag = theStore.getIntOrDefault("tdxAutoSync", theDefaultFlag);
        return theRealFlag;
    }

    public void SetAutoSyncFlag(int nFlag) 
    {

    }

    /**
     * Both overloads return -2 without invoking the listener.
     */
    public int SetSyncOper(String strOperType, String strOperKind, SyncOperCallback listener) 
    {
        return -2;
    }

    public int SetSyncOper(String strOperType, String strOperKind, int nMergeFlag, SyncOperCallback listener)
    {
        return -2;
    }

	//查询交易账号绑定情况
    public void QueryJyZhBdState(String szZhType, String szTradeacc, String szQsid, String szYybid,
								 String szLoginInfo, String szParam, String szApplySso)
	{
		//判断是否登陆了独立账号
        if (AppManager.getInstance().getMsgZxManager() == null) {
            return;
        }

        // Encodes every argument into the send mark as
        // "QUERY_JYZH_BDSTATE|type|acc|qsid|yyb|login|param|sso", so the reply handler can rebuild
        // the follow-up call. Splitting on | gives the marker at index 0 and the seven fields at
        // 1–7. A null argument becomes the text "null" through string concatenation.
        String szSendMarkParam = "|" + szZhType + "|" + szTradeacc +
								 "|" + szQsid + "|" + szYybid + "|"
								 + szLoginInfo + "|" + szParam + "|" +
								 szApplySso;
        AppManager.getInstance().getMsgZxManager().queryZhLogin(szZhType, szTradeacc, szQsid,
                QUERY_JYZH_BDSTATE + szSendMarkParam,
                GenServiceSendID());
	}

	//查询绑定
	public void QueryJyZhBd(String szZhType, String szTradeacc, String szQsid, String szYybid,
							String szLoginInfo, String szParam, String szAppaySSo,
							String szOpt, String szSendMark, Object theRecObj)
	{
		//判断是否登陆了独立账号
		if(AppManager.getInstance().getMsgZxManager() == null ||
				AppManager.getInstance().getMsgZxManager().getZhInfo() == null) {
			return;
		}
        // Without a mark the request is tagged QUERY_JYZH_BD, which OnRecTqlData handles, and
        // without a receiver a fresh service id is generated. The fourth argument to loginZhType
        // is always empty here.
        if(szSendMark == null || szSendMark.isEmpty())
            szSendMark = QUERY_JYZH_BD;
        if(theRecObj == null)
            theRecObj = GenServiceSendID();
        if(AppManager.getInstance().getMsgZxManager() != null) {
            AppManager.getInstance().getMsgZxManager().loginZhType(szZhType, szTradeacc,
                    szQsid, "", szYybid, szLoginInfo, szParam, szSendMark, szAppaySSo,
                    szOpt, theRecObj);
        }
	}

    /**
     * Does nothing unless the manager, an active service and account info all exist. Otherwise it
     * queries, with code "340", the accounts linked to the logged-in id, tagged
     * UIJYZHGLVIEW_GETZHCONNECT; ResolverGetZhConnect parses the reply.
     */
    public void ResolverJyLoginConnectAccount() {//查询关联的交易账号

        if(AppManager.getInstance().getMsgZxManager() == null ||
                AppManager.getInstance().getMsgZxManager().getActiveService() == null ||
                AppManager.getInstance().getMsgZxManager().getZhInfo() == null)
            return;
        try {
            AppManager.getInstance().getMsgZxManager().queryAccountInfo(UIJYZHGLVIEW_GETZHCONNECT,
                    AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId, "340", "", GenServiceSendID());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Creates mL2UserInfo if needed and empties it before sending, so ResolverLevel2List, which
     * only appends, starts from a clean list. The reply is tagged SM_UIJYZHGLVIEW_LEVEL2.
     */
    public void ResolverLevel2GetUserProductBat(String thePhoneL2Zh) {
        //查询Level2用户产品信息
        if(AppManager.getInstance().getMsgZxManager() == null ||
                AppManager.getInstance().getMsgZxManager().getActiveService() == null ||
                AppManager.getInstance().getMsgZxManager().getZhInfo() == null)
            return;
        try {
            if (mL2UserInfo == null) {
                mL2UserInfo = new ArrayList<>();
            }
            mL2UserInfo.clear();
            AppManager.getInstance().getMsgZxManager().queryPhoneL2(thePhoneL2Zh, SM_UIJYZHGLVIEW_LEVEL2, GenServiceSendID());

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a 24-hour CountDownTimer that ticks every 30 minutes (86,400,000 and 1,800,000 ms).
     * Each tick computes the minute of the day and zips and uploads the crash folder only outside
     * the open ranges 550–675 and 780–900. For example, at 10:00 (600) nothing happens, and at
     * 12:00 (720) an upload runs. The zip name carries a timestamp to the second.
     */
    private void SubmitCrashLog() {
        final String szPath = "/sdcard/Android/" + mContext.getPackageName() + "/crash";
        mTimer = new CountDownTimer(86400000, 1800000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Calendar calendar = Calendar.getInstance(); //得到一个Calendar的实例
                int hour = calendar.get(Calendar.HOUR_OF_DAY); //得到时
                int minute = calendar.get(Calendar.MINUTE); //得到分
                int minutesOfDay = hour * 60 + minute;
                if( (minutesOfDay <= 550 || minutesOfDay >= 675) &&
                    (minutesOfDay <= 780 || minutesOfDay >= 900)) {
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    String time = formatter.format(new Date());
                    String szName = "crash-" + time + ".zip";
                    String szNewPath = szPath + File.separator + szName;
                    // A zipFolder result of -1 skips the upload; any other value counts as
                    // success. The remote id uses backslash separators, "AppLog\crash\<time>\<zip
                    // name>", and this root view is the default receiver.
                    if (FileZipUtil.getInstance().zipFolder(szPath, szNewPath) != -1) {
						//上传文件
						AppManager.getInstance().getRootView().SendUploadReq("AppLog\\crash\\"
								+ time + "\\" + szName, szNewPath, null, null);
					}
                }
            }

            @Override
            public void onFinish() {
                cancel();
            }
        };
        mTimer.start();
	}

	/**
	 * Null receivers default to this view. The JSON carries FID, FilePath and SendMark
	 * "Send_File"; OnTaapiServiceRec clears the crash folder only when that SendMark is non-empty.
	 * Returns -9 if the JSON could not be built, otherwise the result of SendTaapiServiceReq.
	 */
	public int SendUploadReq(String szFid , String szPath, Object obj, Object obReturn)
	{
		int rc = -9;
		if(obj == null)
			obj = this;
		if(obReturn == null)
			obReturn = this;
		JSONObject theJson = new JSONObject();
		try {
			theJson.put("FID", szFid);
			theJson.put("FilePath", szPath);
			theJson.put("SendMark", "Send_File");
			rc = SendTaapiServiceReq("hqsession", "tdx_tfsUpLoadEx", theJson.toString(), obj, obReturn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rc;
	}


	/**
	 * Returns -1 when there is no session protocol. If the message-centre manager exists, both
	 * receivers are registered and the call goes through its active service; with no active
	 * service the method returns 0 without sending, and szSessionName is not used on this path.
	 * Otherwise the protocol sends the request on the named session. A call that throws leaves the
	 * result at -1.
	 */
	private int SendTaapiServiceReq(String szSessionName,String szTaapiServiceName, String szJsonParam,Object objRec,Object obReturn )
	{
		int mServiceSendID = -1;
		tdxSessionMgrProtocol mTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		if(mTdxSessionMgrProtocol != null)
		{
            if(AppManager.getInstance().getMsgZxManager() != null) {//表示独立登陆了,由独立登陆来分发
                int nObjId = AppManager.getInstance().getMsgZxManager().registerRequest(objRec);
                int nObjIdReturn = AppManager.getInstance().getMsgZxManager().registerRequest(obReturn);
                if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
                    try {
                        mServiceSendID = AppManager.getInstance().getMsgZxManager()
                                .callTaapiService(szTaapiServiceName, szJsonParam, nObjId, nObjIdReturn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    return 0;
                }
            }
            else {
                mServiceSendID = mTdxSessionMgrProtocol.SendTaapiServiceReq(szSessionName, szTaapiServiceName,
						szJsonParam, objRec, obReturn);
            }
		}
		return mServiceSendID;
	}
	/**
	 * The crash folder is listed before the outcome is checked; File.listFiles returns null when
	 * the folder does not exist, and both branches test for that. After a successful
	 * tdx_tfsUpLoadEx with a non-empty SendMark, every file in the folder is deleted, the uploaded
	 * zip included. On failure, for any service name, only the first .zip found is deleted.
	 */
	@Override
	public void OnTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont,Object objServiceInfo)
	{
        File file = new File("/sdcard/Android/" + mContext.getPackageName() + "/crash");
        File[] files = file.listFiles();
		if(nErrFlag == 0){
            if (szTaapiServiceName.equals("tdx_tfsUpLoadEx"))
            {
				//上传成功后清理日志文件
				try {
					String szSendMark = (new JSONObject(szSendJsonParam)).optString("SendMark", "");
					String szPath = (new JSONObject(szSendJsonParam)).optString("FilePath", "");
					if (szSendMark != null && !szSendMark.isEmpty() &&
							files != null) {
						for (File f : files) {
							f.delete();
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
        } else {
			if (files == null)
				return;
			for (File f: files) {
				if (f.getName().endsWith(".zip")) {
					f.delete();
					return;
				}
			}
		}
	}

    public void ResolverQueryMsgCount(JIXCommon theJIXComm)
    {

    }

    /**
     * Only a zero return number carries rows. Rows are addressed from 1 to the total, and each
     * becomes its own system notification, marked as an old message (type "0") with an empty extra
     * id and type.
     */
    public void ResolverQueryMsgNread(JIXCommon theJIXComm) {
        try {
            int nReturnNo = theJIXComm.getReturnNo();
            if (nReturnNo == 0) {
                //成功有数据，失败无数据
                int nNum = theJIXComm.getTotalReturn();
                //搜索结果访问
                theJIXComm.moveToFirst();//游标移动到第一行
                if (nNum == 0) return;
                NotificationHelper mMsgNotifier = new NotificationHelper(mContext);
                for (int i = 1; i <= nNum; i++) {
                    theJIXComm.moveToLine(i);//游标移动到第i行
                    String szMsgId = theJIXComm.getItemValue("msg_id");
                    String szTitle = theJIXComm.getItemValue("title");
                    String szAbstract = theJIXComm.getItemValue("abstract");
                    String szTimestamp = theJIXComm.getItemValue("timestamp");
                    String szReadFlag = theJIXComm.getItemValue("read_flag");
                    // 长连接推送消息结构
                    Bundle bundle = new Bundle();
                    bundle.putString("tdxmsg_msgID", szMsgId);//消息标志
                    bundle.putString("tdxmsg_msgtype", "0");//消息类型(0老消息，1新消息)
                    bundle.putString("tdxmsg_msgtitle", szTitle);
                    bundle.putString("tdxmsg_msgAbstract", szAbstract);//消息摘要
                    bundle.putString("tdxmsg_msgOtherID", "");//由客户端定义，实现具体功能，是否复用具体的字段可以自行决定
                    bundle.putString("tdxmsg_msgOtherType", "");//由客户端定义，实现具体功能
                    mMsgNotifier.showMessageNotification(bundle);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Debounces the notice: any pending one is removed before a new one is scheduled, so rapid
     * calls collapse into one. For example, calls at 0 ms and 500 ms, both with a 1000 ms delay,
     * produce a single notification at 1500 ms.
     */
    public void NotifySyncTimeChanged(int nDelayTime)
    {
        //同步了数据后，延时通知同步时间变化
        mL2TaskHandler.removeMessages(LOCALMSG_NOTIFYSYNCTIMECHANGED);
        mL2TaskHandler.sendEmptyMessageDelayed(LOCALMSG_NOTIFYSYNCTIMECHANGED, nDelayTime);
    }

    protected void ChangeToolBarGrzxStat()
    {

    }

    /**
     * Routes each TQL reply by the send mark given when the request was made. On success each
     * known mark has its own parser. On failure only some marks react, mostly with a toast, and
     * the rest are ignored.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag,
                             String szResult, String szSendMark, JIXCommon theJIXComm)
    {
        if (nErrFlag == 0) {
			// Matched with contains because the mark carries the original arguments after the
			// marker. split with limit -1 keeps trailing empty fields, so the count stays 8. For
			// example, "QUERY_JYZH_BDSTATE|0|123|5|12||p|s" gives index 1 = "0" and index 5 = ""
			// (the login info).
			if(szSendMark.contains(QUERY_JYZH_BDSTATE)) {
				theJIXComm.moveToFirst();
				int szState = theJIXComm.getItemLongValueFromKey("STAT");
				String[] szSnedMarkData = szSendMark.split("\\|", -1);
				String szType = "";
				String szTradeacc = "";
				String szQsid = "";
				String szParam = "";
				String szYybid = "";
				String szLoginInfo = "";
				String szAppaySSo = "";
				if(szSnedMarkData != null && szSnedMarkData.length >= 8) { //包含了命令字
					szType = szSnedMarkData[1];
					szTradeacc = szSnedMarkData[2];
					szQsid = szSnedMarkData[3];
					szYybid = szSnedMarkData[4];
					szLoginInfo = szSnedMarkData[5];
					szParam = szSnedMarkData[6];
					szAppaySSo = szSnedMarkData[7];
				}
                // Login info may be empty; if any other field is missing, the follow-up is
                // abandoned silently.
                if(szType.isEmpty() || szTradeacc.isEmpty()
                        || szQsid.isEmpty() || szParam.isEmpty() || szYybid.isEmpty()
                        || szAppaySSo.isEmpty())
                    return;
				// States 0 and 1 both send a binding request with option "1"; other states do
				// nothing.
				switch (szState) {
					case 0:  //绑定
						QueryJyZhBd(szType, szTradeacc, szQsid, szYybid,
								szLoginInfo, szParam, szAppaySSo, "1", null, null);
						break;
					case 1: //绑定
						QueryJyZhBd(szType, szTradeacc, szQsid, szYybid,
								szLoginInfo, szParam, szAppaySSo, "1", null, null);
						break;
					default:
						break;
				}
			}
			else if(szSendMark.equals(QUERY_JYZH_BD)) {
                // A nonzero return number is left unhandled here. On success, the server message
                // is shown after passing through convertToTraditional. Then either the
                // linked-account query runs (when JYACCOUNTREMAIND is 1) or the current view gets
                // notify 0x500000A3.
                int nErrNo = theJIXComm.getReturnNo();
                String szErr = theJIXComm.getErrmsg();
                if(nErrNo != 0)
                {
                    //绑定失败或者状态无法查询出来，在关联账户列表中实现了功能
                }
                else {
                    ToastTs(AppManager.getInstance().convertToTraditional(szErr));
                    //查询当前绑定了那些账号
                    if (AppManager.getInstance().getFrameIntConfig("JYACCOUNTREMAIND", 0) == 1) {
                        ResolverJyLoginConnectAccount();
                    }
                    else {
                        if (AppManager.getInstance().getViewManager() != null &&
                                AppManager.getInstance().getViewManager().getCurrentView() != null)
                            AppManager.getInstance().getViewManager().getCurrentView().SendNotify(0x500000A3, 0, 0, 0);
                    }
                }
            }
			else if (szSendMark.equals(QUERY_LEVEL2_ORDERSTATE)) { //轮询Level2开通状态
				// Status 1 stops the poll at once and clears mL2Cid, fetches the Level2 users by
				// the returned u_no, and sends the token saved under KEY_SMTOKEN in SHARED_YHTINFO
				// ("" if none) with MSG_SWITCHTOL2HQ. Statuses 0 and 2 leave the poll running, so
				// it continues until status 1, a failed reply or its sixth query.
				theJIXComm.moveToFirst();//游标移动到第一行
				long szStat  = theJIXComm.getItemLongValueFromKey("stat");
				switch((int)szStat) {
					case 1://已开通
					{
						//停止轮询,按手机号查询Level2用户信息
						mL2TaskHandler.removeCallbacks(mL2Runnable);
						mL2Cid = "";

						String szU_no = theJIXComm.getItemValueFromKey("u_no");
						ResolverLevel2GetUserProductBat(szU_no);

						//通知OEM行情
						SharedPreferences sharedPrefs = mContext.getSharedPreferences(
								"SHARED_YHTINFO", Context.MODE_PRIVATE);
						String strToken = sharedPrefs.getString("KEY_SMTOKEN", "");
						tdxParam theParam = new tdxParam();
						theParam.setTdxParam(0, 3, strToken);
						OnViewNotify(MSG_SWITCHTOL2HQ, theParam);
						break;
					}
					case 0://待审核
						break;
					case 2://已到期
						break;
				}
			}
			else if(szSendMark.equals(UIJYZHGLVIEW_GETZHCONNECT)) {
			    ResolverGetZhConnect(theJIXComm);
            }
            else if(szSendMark.equals(SM_UIJYZHGLVIEW_LEVEL2))
            {
                // The list is parsed before listeners are told, so a DATATYPE_LEVLEL2ZH listener
                // reading GetL2UserInfo already sees the new rows.
                ResolverLevel2List(theJIXComm);

                NotifyDataChanged(DATATYPE_LEVLEL2ZH, "");
            }
            else if(szSendMark.equals(QUERY_ZXING_ID)) {
                ResolverZxingIdList(theJIXComm);
            }
			else if(szSendMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_ONE)) {
				//扫码登录：取出登录令牌并转发
                int nReturnNo = theJIXComm.getReturnNo();
                // On success, field 1227 of the first row is read as a JSON array. Element 3 must
                // itself be an array, and its first string is taken as the PC login token and
                // posted in a bundle to the application handler. A value that does not parse, or
                // lacks those elements, is caught and only logged.
                if (nReturnNo != 0) {
                    AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
                } else {
					theJIXComm.moveToFirst();//游标移动到第一行
					String pararm = theJIXComm.getItemValueFromId(1227);
					try {
						JSONArray array = new JSONArray(pararm);
						String uid = array.getJSONArray(3).getString(0);
						Bundle bundle = new Bundle();
						bundle.putString("Pc_Login_Token", uid);
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 0x50000001;
						msg.arg1 = 0x71110000;
						msg.arg2 = 2;
						AppManager.getInstance().getHandler().sendMessage(msg);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
                }
			}
			else if(szSendMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_TWO)) {
				// Shows the server text and sends DATATYPE_ZXING_PC_LONGIN_RESULT with "0"; the
				// failure branch below sends "-1".
				AppManager.getInstance().ToastTs(szResult);
				NotifyDataChanged(DATATYPE_ZXING_PC_LONGIN_RESULT, "0");
			}
			else if(szSendMark.equals(XXZX_QUERYMSGCOUNT)) { //查询未读消息数量
                ResolverQueryMsgCount(theJIXComm);
            } else if (szSendMark.equals(DEVICE_OFFLINE)) { //退出账户登录
				// OEM行情
				SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
				// The order of steps matters. The state-change hook runs first, while the saved
				// token and account info still exist. Then the trading session of type "99" is
				// quit if one is open, and the message-centre session is logged out and marked
				// logged out. Only after that are the token and login info cleared from
				// SHARED_YHTINFO. Finally the Level2 list and toolbar are reset, and the listener
				// stored by ExitDeviceOffline hears code 0.
				String theToken = sharedPrefs.getString("KEY_SMTOKEN", "");
				if (theToken != null && !theToken.isEmpty() &&
						AppManager.getInstance().getMsgZxManager() != null &&
						AppManager.getInstance().getMsgZxManager().getZhInfo() != null) {
					OnYhtStateChange(false, AppManager.getInstance().getMsgZxManager().getZhInfo().rightEx, theToken, "");
				}

				//退出交易会话
				String session = AppManager.getInstance().queryModules("query_jysessionbytype", "99");
				if(!session.isEmpty()) {
					AppManager.getInstance().requestFromModules("QuitTradeSession", session, this);
				}

				//退自选登陆
				AppManager.getInstance().getMsgZxManager().logoutSession(szSessionName);

				AppManager.getInstance().getMsgZxManager().setLoginState(false, "");

				//清除除账户外所有数据
				SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("KEY_SMTOKEN", "");
                editor.putString("YhtLoginInfoValue", "");
				editor.putString("YhtLoginInfoKey", "");
				editor.commit();

                //清除Level2用户信息
                if (mL2UserInfo != null) {
                    mL2UserInfo.clear();
                }

				ChangeToolBarGrzxStat();

				if (mExitDeviceOfflineListener != null) {
					mExitDeviceOfflineListener.onExitResult(0, "退出账号成功");
				}
			}
			else if(szSendMark.equals(MSG_NREAD_INFO)) {
                ResolverQueryMsgNread(theJIXComm);
            }
        }
        else {
            // A failed poll reply stops the chain and empties mL2Cid, so a new onL2QxCheck can
            // start at once; the server text is shown.
            if(szSendMark.equals(QUERY_LEVEL2_ORDERSTATE)) { //轮询Level2开通状态
                mL2TaskHandler.removeCallbacks(mL2Runnable);
                mL2Cid = "";
                AppManager.getInstance().ToastTs(szResult);
            }
            else if(szSendMark.equals(SM_UIJYZHGLVIEW_LEVEL2)) {
            }
            else if(szSendMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_ONE)) {
                AppManager.getInstance().ToastTs("扫描登陆可能失败,原因:" + szResult);
            }
            else if(szSendMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_TWO)) {
                AppManager.getInstance().ToastTs("扫描登陆失败,原因:" + szResult + ",请重新生成二维码尝试登陆.");
                NotifyDataChanged(DATATYPE_ZXING_PC_LONGIN_RESULT, "-1");
            }
            else if(szSendMark.equals(QUERY_ZXING_ID)) {
                AppManager.getInstance().ToastTs("指标下载失败");
            }
			else if(szSendMark.equals(DEVICE_OFFLINE)) {
				// On failure the local login state and stored token are left untouched, and the
				// stored listener hears -1.
				ToastTs("退出账号失败,请检查网络或主站状态!");
				if (mExitDeviceOfflineListener != null) {
					mExitDeviceOfflineListener.onExitResult(-1, "退出账号失败");
				}
			}
        }
    }

    /**
     * Requires an active service. The reply, tagged QUERY_ZXING_ID, goes to ResolverZxingIdList,
     * and a send result other than 1 shows a toast.
     */
    public void SendZxingIdQuery(String szUrlId) {
        if(AppManager.getInstance().getMsgZxManager() == null ||
                AppManager.getInstance().getMsgZxManager().getActiveService() == null)
            return;
        try {
            int nTaapiServiceId = AppManager.getInstance().getMsgZxManager()
                    .queryUrl(szUrlId, QUERY_ZXING_ID, GenServiceSendID());
            if (nTaapiServiceId != 1) { //发送失败
                AppManager.getInstance().ToastTs("发送请求失败");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String GetJavaViewInfo(int nInfoType)
    {
        String szCont = super.GetJavaViewInfo(nInfoType);

        return szCont;
    }

    /**
     * A nonzero return number shows the server error and keeps the old list. Zero rows return
     * before the list is cleared and before listeners are told. Otherwise the list is rebuilt from
     * rows 1 to the total, keeping only rows whose ATYPE is 1020, 1120 or 1220 and whose LOGININFO
     * is non-empty, and then DATATYPE_JYZHBINDSUC is sent.
     */
    protected void ResolverGetZhConnect(JIXCommon theJIXComm) {
        try {
            int nReturnNo = theJIXComm.getReturnNo();
            if (nReturnNo != 0) {
                //失败无数据的查询结果解析
                AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
            }
            else {
                int nNum = theJIXComm.getTotalReturn();
                //搜索结果访问
                theJIXComm.moveToFirst();//游标移动到第一行
                if (nNum == 0) return;
                if (mYhtGlJyZhList == null) {
                    mYhtGlJyZhList = new ArrayList<StockRecord>();
                }
                mYhtGlJyZhList.clear();
                for (int i = 1; i <= nNum; i++) {
                    theJIXComm.moveToLine(i);//游标移动到第i行
                    String szBTYPE = theJIXComm.getItemValue("BTYPE");
                    String szATYPE = theJIXComm.getItemValue("ATYPE");
                    String szAID = theJIXComm.getItemValue("AID");
                    String szSID = theJIXComm.getItemValue("SID");
                    long szLOGINYYB = theJIXComm.getItemLongValueFromKey("LOGINYYB"); //登录营业部
                    long szREALYYB = theJIXComm.getItemLongValueFromKey("REALYYB"); //实际营业部
                    String szRelation = theJIXComm.getItemValue("RELATION");
                    String szLogin = theJIXComm.getItemValue("LOGIN");
                    String szQsid = theJIXComm.getItemValue("QSID"); //券商
                    String szLoginInfo = theJIXComm.getItemValue("LOGININFO");
                    //交易账号
                    if (IsJyzh(szATYPE)) { //普通交易账号
                        if (szLoginInfo != null && szLoginInfo.length() > 0) {
                            LoginSession zhSID = new LoginSession(szLoginInfo); //登陆信息

                            // StockRecord fields are reused for account data. mVolume holds the
                            // login branch, mPriceText the login account, mSearchKey the AID and
                            // mPriceScale the account type. mRemark holds the ATYPE derived from
                            // the trade type (trade type 1 gives "1120"), mStockName the type
                            // label and mStockCode the broker name.
                            StockRecord aJyUserInfo = new StockRecord();

                            aJyUserInfo.mTradeType = zhSID.tradeType;
                            aJyUserInfo.mQsid = zhSID.qsid;
                            aJyUserInfo.mVolume = zhSID.loginBranch;
                            aJyUserInfo.mPriceText = zhSID.loginAccount;
                            aJyUserInfo.mSearchKey = szAID;
                            aJyUserInfo.mPriceScale = zhSID.accountType;
                            aJyUserInfo.mRemark = GetAtypeByZhlb(aJyUserInfo.mTradeType);
                            aJyUserInfo.mStockName = StockRecord.GetJyLxSmByJylx(aJyUserInfo.mTradeType);
                            aJyUserInfo.mStockCode = BrokerNames.getBrokerName(aJyUserInfo.mQsid);

                            // mMarketId stores the trading modules' online answer for the session
                            // name built from account, broker id, branch and trade type. A null or
                            // non-numeric answer becomes 0.
                            String sessionValue =
                                    AppManager.getInstance().queryModules("query_jyzhonline",
                                            CreateJySessionName(aJyUserInfo.mPriceText,
                                                    aJyUserInfo.mQsid, aJyUserInfo.mVolume,
                                                    aJyUserInfo.mTradeType));
                            try {
                                aJyUserInfo.mMarketId = Integer.parseInt(sessionValue);
                            } catch (Exception ex1) {
                                aJyUserInfo.mMarketId = 0;
                            }
                            mYhtGlJyZhList.add(aJyUserInfo);
                        }
                    }
                }
                NotifyDataChanged(DATATYPE_JYZHBINDSUC, "");
            }
	    } catch (Exception ex) {
		    ex.printStackTrace();
	    }
	}

    /**
     * Accepts exactly the three ATYPE values that GetAtypeByZhlb produces.
     */
    private boolean IsJyzh(String szAtype) {
		if(szAtype.equals("1020") ||
				szAtype.equals("1120") ||
				szAtype.equals("1220"))
			return true;
		return false;
	}

	/**
	 * Maps trade types 0, 1 and 2 to "1020", "1120" and "1220"; any other value gives "".
	 */
	public static String GetAtypeByZhlb(int zhlb) {
		if(zhlb == 0)
			return "1020";
		else if(zhlb == 1)
			return "1120";
		else if(zhlb == 2)
			return "1220";
		return "";
	}

	 /**
	  * Builds account_broker_branch_type; for example, ("12345", 5, 12, 0) gives "12345_5_12_0". A
	  * null account drops the first part, giving "5_12_0".
	  */
	 private String CreateJySessionName(String strYhm, int nQsid, int nYybid, int nHostType)
    {
        if(strYhm != null)
            return strYhm + "_" + nQsid + "_" + nYybid + "_" + nHostType;

        return nQsid + "_" + nYybid + "_" + nHostType;
    }

    /**
     * Acts only when a list already exists; before the first successful query the update is
     * ignored. The old list is emptied, so anyone still holding it from GetJyGlUserList sees it
     * become empty. A shallow clone of the argument replaces it, so the StockRecord objects are
     * shared but later additions to the caller's list are not seen.
     */
    public void UpdataYhtGlzh(ArrayList<StockRecord> szJyGlUserInfo) {
        //更新关联账户列表
        if(mYhtGlJyZhList != null) {
            mYhtGlJyZhList.clear();

            mYhtGlJyZhList = (ArrayList<StockRecord>)szJyGlUserInfo.clone();
        }
    }

    /**
     * Returns the live list itself, which may be null.
     */
    public ArrayList<StockRecord> GetJyGlUserList() {
        return mYhtGlJyZhList;
    }

    public ArrayList<L2UserInfo> GetL2UserInfo() {return mL2UserInfo;}

    /**
     * Appends one L2UserInfo per row, from 1 to the total, into the list that
     * ResolverLevel2GetUserProductBat created and cleared before the query. A nonzero return
     * number adds nothing.
     */
    private void ResolverLevel2List(JIXCommon theJIXComm) {
        int nReturnNo = theJIXComm.getReturnNo();
        if (nReturnNo == 0) {
            //成功有数据，失败无数据
            int nNum = theJIXComm.getTotalReturn();
            //搜索结果访问
            theJIXComm.moveToFirst();//游标移动到第一行
            for (int i = 1; i <= nNum; i++) {
                theJIXComm.moveToLine(i);//游标移动到第i行
                L2UserInfo userInfo = new L2UserInfo();

                String szUid = theJIXComm.getItemValue("u_id");
                userInfo.setUid(szUid);
                String szUno = theJIXComm.getItemValue("u_no");
                userInfo.setUno(szUno);
                String szPname = theJIXComm.getItemValue("pname");
                userInfo.setName(szPname);
                String szDate = theJIXComm.getItemValue("edate");
                userInfo.setDate(szDate);
                String szLimits = theJIXComm.getItemValue("u_limits");
                userInfo.setLimits(szLimits);
                String szMixDate = theJIXComm.getItemValue("is_mix_edate");
                userInfo.setMixDate(szMixDate);
                String szExpire = theJIXComm.getItemValue("is_expire");
                userInfo.setExpire(szExpire);
                mL2UserInfo.add(userInfo);
            }
        }
    }

    /**
     * Walks the rows until one has a Content field that parses as JSON and holds Data. That Data
     * text is broadcast to all modules under Zxing_Zb_Share, and the walk stops. JSONObject.get
     * throws when Data is missing, so such a row, like unparsable content, is logged and the next
     * row is tried.
     */
    private void ResolverZxingIdList(JIXCommon theJIXComm) {
        int nReturnNo = theJIXComm.getReturnNo();
        if (nReturnNo != 0) {
            AppManager.getInstance().ToastTs("指标下载暂无数据");
            return;
        }
        //成功有数据，失败无数据
        int nNum = theJIXComm.getTotalReturn();
        //搜索结果访问
        theJIXComm.moveToFirst();//游标移动到第一行
        for (int i = 1; i <= nNum; i++) {
            theJIXComm.moveToLine(i);//游标移动到第i行
            String szContent = theJIXComm.getItemValue("Content");
            if(szContent != null) {
                try {
                    JSONObject obj = new JSONObject(szContent);
                    if (obj != null && obj.get("Data") != null) {
                        String szData = obj.get("Data").toString();
                        AppManager.getInstance().requestFromModules("Zxing_Zb_Share",
                                szData, new DataService.MessageCallback() {
                                    @Override
                                    public void onMessage(String szResult,
                                                  String szParam1, String szParam2) {

                                    }
                                });
                        return;
                    }
                    AppManager.getInstance().ToastTs("扫描查询无内容");
                }
                catch (JSONException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
    }

    /**
     * Duplicates, judged by equals, are ignored. NotifyDataChanged walks the list by index in
     * registration order and ignores each listener's return value.
     */
    public void AddDataChangedListener(DataChangedListener listener)
    {
        if(!mListDataChangedListener.contains(listener))
            mListDataChangedListener.add(listener);
    }

    public void RemoveDataChangedListener(DataChangedListener listener)
    {
        mListDataChangedListener.remove(listener);
    }

    protected void NotifyDataChanged(int nDataType, String strJsonParam) {
        for(int i=0;i<mListDataChangedListener.size();i++) {
            mListDataChangedListener.get(i).onRootViewDataChangedListener(nDataType, strJsonParam);
        }
    }

    public interface DataChangedListener  {
        int onRootViewDataChangedListener(int nDataType, String strJsonParam);
    }

    public void QueryMsgCount() {
    }

    public void ChgHqLevel2Stat(int nFlag) {
        tdxParam theParam = new tdxParam();
        theParam.setTdxParam(0, 0, "" + nFlag);
        OnViewNotify(MSG_CHGHQL2STAT, theParam);
    }

    /**
     * Parses the text as yyyy-MM-dd HH:mm through toDate, then compares its day string with the
     * current day's in the default time zone. Unparsable text gives false.
     */
    public boolean isToday(String sdate) {
        boolean b = false;
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater2.get().format(today);
            String timeDate = dateFormater2.get().format(time);
            if(nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Works like isToday but compares only the four-digit year.
     */
    public boolean isThisYera(String sdate) {
        boolean b = false;
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater5.get().format(today);
            String timeDate = dateFormater5.get().format(time);
            if(nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Returns null instead of throwing on any parse failure, including null input, because every
     * exception is caught.
     */
    public Date toDate(String sdate) {
        Date date = null;
        try {
            date = dateFormater.get().parse(sdate);
        } catch (Exception ignored)
        {
        }
        return date;
    }

    /**
     * Reformats yyyy-MM-dd HH:mm text as MM-dd HH:mm. Unparsable input returns null rather than
     * the original text.
     */
    public String getThisYearDate(String data) {
        try
        {
            Date date = dateFormater.get().parse(data);
            if (date != null) {
                SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
                data = f.format(date);
            }
        }
        catch (Exception ignored)
        {
            data=null;
        }
        return data;
    }

    /**
     * Reformats yyyy-MM-dd HH:mm text as HH:mm. Unparsable input returns null.
     */
    public  String getTodayDate(String data){
        try
        {
            Date date = dateFormater.get().parse(data);
            if (date != null) {
                SimpleDateFormat f = new SimpleDateFormat("HH:mm");
                data = f.format(date);
            }
        }
        catch (Exception ignored)
        {
            data=null;
        }
        return data;
    }

    public String GetZxgLastSyncTime() {
    	return "";
    }

    /**
     * Calls each sync-time listener in order. It is reached only through mL2TaskHandler, after the
     * delay set by NotifySyncTimeChanged(int).
     */
    private void NotifySyncTimeChanged(){
        int nNum = mListSyncTimeChangedNotify.size();
        for(int i=0;i<nNum;i++) {
            mListSyncTimeChangedNotify.get(i).onSyncTimeChanged();
        }
    }

    /**
     * There is no duplicate check: registering twice gives two callbacks per notice, and one
     * unregister call removes only the first copy.
     */
    public void RegistSyncTimeChangedListener(SyncTimeChangedListener object)
    {
        mListSyncTimeChangedNotify.add(object);
    }

    public void UnRegistSyncTimeChangedListener(SyncTimeChangedListener object)
    {
        mListSyncTimeChangedNotify.remove(object);
    }

    public void ExitDeviceOffline() {
        ExitDeviceOffline(null);
    }

    /**
     * Stores the listener (null is allowed), then sends PUL.device_offline with this device's id,
     * tagged DEVICE_OFFLINE. With no active service, or a send result other than 1, the listener
     * hears -1 at once; otherwise the outcome arrives through OnRecTqlData.
     */
    public void ExitDeviceOffline(ExitDeviceOfflineListener listener) {
        mExitDeviceOfflineListener = listener;
        int nRc = -1;
        if(AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
            //发送退出账号请求
            String szDevId = AppManager.getInstance().getAndroidCore().getDevId();
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                theJsonIXComm.putObject("DEVICE_TOKEN", szDevId);
                nRc = AppManager.getInstance().getMsgZxManager().queryTql("PUL."+DEVICE_OFFLINE, theJsonIXComm.toJsonArrayString(), DEVICE_OFFLINE,
						GenServiceSendID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(nRc != 1 && mExitDeviceOfflineListener != null)
            mExitDeviceOfflineListener.onExitResult(-1, "发送请求失败");
    }

    /**
     * Receives 0 with a success text after logout, and -1 when sending or the server call failed.
     */
    public interface ExitDeviceOfflineListener  {
        void onExitResult(int nCode, String strMsg);
    }
	public interface SyncOperCallback {
		void onResult(int nResult, String szMsg);
	}

    public interface SyncTimeChangedListener {
        void onSyncTimeChanged();
    }

    /**
     * Creates the list on first registration. Null views are skipped, but the same view can be
     * added twice and would then get each message twice.
     */
    public void RegiestSetDjInfoCallBackListener(UIViewBase theView) {
        if(mSetDjInfoCallBackListener == null) {
            mSetDjInfoCallBackListener = new ArrayList<UIViewBase>();
        }
        if(theView != null)
            mSetDjInfoCallBackListener.add(theView);
    }

    public void UnRegiestSetDjInfoCallBackListener(UIViewBase theView) {
        if(mSetDjInfoCallBackListener != null) {
            mSetDjInfoCallBackListener.remove(theView);
        }
    }

    /**
     * Expects JSON with NAME, SETCODE and CODE; if any is missing or empty, nothing is sent.
     * Otherwise builds a GGVIEW message with a one-element array (the loop runs once since nZxgNum
     * is 1) and int parameter 0, and hands it to the OEM listener. Errors while building or
     * delivering, including a null listener, are swallowed; only a failure to parse szCont is
     * logged.
     */
    public void analysisRemind(String szCont) {
        try {
            JSONObject theObj = new JSONObject(szCont);
            String szGpmc = theObj.optString("NAME", "");
            String szSetCode = theObj.optString("SETCODE", "");
            String szGpdm = theObj.optString("CODE", "");
            if(TextUtils.isEmpty(szGpdm) || TextUtils.isEmpty(szSetCode) || TextUtils.isEmpty(szGpmc)) {
                return;
            }
            try {
                JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
                int nZxgNum;
                JSONArray theJsonCodeInfo = new JSONArray();
                nZxgNum = 1;
                for(int i = 0;i < nZxgNum;i++) {
                    JSONObject theJson = new JSONObject();
                    theJson.put("zqdm", szGpdm);
                    theJson.put("ZQNAME", szGpmc);
                    theJson.put("setcode", szSetCode);
                    theJson.put("target", 0);
                    theJson.put("BEFROM", "个股期权");

                    theJsonCodeInfo.put(theJson );
                }
                theMsgCallBack.addArrayParam(theJsonCodeInfo);
                theMsgCallBack.addIntParam(0);

                JSONObject szIndicationInfo = theMsgCallBack.getJson();
                mOemListener.handleOemMessage(szIndicationInfo);
            } catch (Exception ignored) {
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
