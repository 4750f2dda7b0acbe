/*
 * Routes account login, message-centre, subscription and generic request calls to one of two
 * backends. In foreground mode init creates an in-process TqlSessionClient; otherwise it binds
 * PushServiceShell and talks to RemotePushService. Until init has run, or until the service
 * connects, the forwarding methods find no backend and return -1. Login replies arrive through
 * onLoginResult (in-process) or remoteCallback.onLoginRet (bound service) and are split by session
 * name into the nm and sm handlers. Those handlers rebuild the held ZhInfo, persist ids and tokens
 * in the SHARED_YHTINFO preferences and notify registered listeners. For the bound service,
 * receivers are kept in requestMap under ids from registerRequest and looked up again when replies
 * come back; a stored sm token drives automatic login, and without one, or after a logout, a
 * device-based nm login runs through registerDevice.
 */
package com.syvitix.tdxMsgZx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.pushclient.PushCallback;
import com.syvitix.pushclient.PushServiceShell;
import com.syvitix.pushclient.RemotePushService;
import com.syvitix.session.TqlSessionClient;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager implements TqlSessionClient.SessionCallback {
    public interface Callback {
    }

    /**
     * Told the outcome of an nm or sm login: a transport error flag or server return number, the
     * error text (empty on success) and the session name; registered through addResultListener.
     */
    public interface ResultListener {
        void onResult(int nErrFlag, String szErrInfo, String szSessionName);
    }

    /**
     * Receives the raw sm login reply after handleSmResult has run. The reply object is deleted
     * right after handling on both the local and the remote path, so it is only valid during this
     * call.
     */
    public interface SessionListener {
        void onSessionEvent(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm);
    }

    public interface StateNotifier {
        void onStateChanged(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm);
    }

    public interface PushListener {
        int onPush(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm);
    }

    public interface LoginFinishedListener {
        void onLoginFinished();
    }

    public interface OidListener {
        void onOidReceived(String oid);
    }

    /**
     * Account record for the signed-in or anonymous user. The nm and sm handlers fill its public
     * fields after construction, and setRemark derives firstAccount, stockAccount and phoneL2Zh
     * from the remark JSON.
     */
    public class ZhInfo {
        public String password = "";
        public String account = "";
        public String tdxId = "";
        public String token = "";
        public String zhName = "";
        public String sessionName = "";
        public String subInfo = "";
        public String firstAccount = "";
        public String remark = "";
        public int havePwd = 0;
        public String stockAccount = "";
        public String rightEx = "";
        public String phoneL2Zh = "";

        protected int idType = 0; // 0: tdxId, otherwise stockAccount

        public ZhInfo(String szZh, String szMM) {
            password = szMM;
            account = szZh;
            // Read from the frame config once per instance, default 0, so getSyncId returns tdxId
            // unless ZXGSYNCIDTYPE holds another value.
            idType = AppManager.getInstance().getFrameIntConfig("ZXGSYNCIDTYPE", 0);
        }

        /**
         * Example: with idType 1, tdxId "7" and stockAccount "A9", this returns "A9"; with idType
         * 0 it returns "7".
         */
        public String getSyncId() {
            return idType == 0 ? tdxId : stockAccount;
        }

        public void setRemark(String szRemark) {
            // The raw text is stored before parsing, so remark keeps it even when parsing fails;
            // null or empty input leaves every derived field as it was.
            remark = szRemark;
            if (szRemark == null || szRemark.isEmpty()) {
                return;
            }
            try {
                JSONObject theJsonInfo = new JSONObject(szRemark);
                // getJSONArray throws when accountlist is missing or not an array. That jumps to
                // the outer catch and skips every derived field, including phoneL2Zh, which is
                // read after this line.
                JSONArray theJsonAccInfo = theJsonInfo.getJSONArray("accountlist");

                // PhoneL2ZH is optional. A missing key throws inside this inner try and is
                // swallowed, so account parsing continues.
                try {
                    if (theJsonInfo.get("PhoneL2ZH") != null) {
                        phoneL2Zh = theJsonInfo.get("PhoneL2ZH").toString();
                    }
                } catch (JSONException e) {
                }

                if (theJsonAccInfo == null)
                    return;

                // firstAccount takes element 0 of the first inner array. Example: accountlist
                // [["340","A9"],["12","B1"]] gives firstAccount "340".
                if (theJsonAccInfo.length() > 0) {
                    JSONArray theZhInfo = theJsonAccInfo.getJSONArray(0);
                    if (theZhInfo.length() > 0) {
                        firstAccount = theZhInfo.getString(0);
                    }
                }

                // Scans the inner arrays in order and stops at the first whose element 0 is "340",
                // taking its element 1 as stockAccount; the example above gives "A9". If nothing
                // matches, stockAccount keeps its earlier value. A matching entry with only one
                // element throws from getString(1) and ends parsing in the outer catch.
                for (int i = 0; i < theJsonAccInfo.length(); i++) {
                    JSONArray theZhInfo = theJsonAccInfo.getJSONArray(i);
                    if (theZhInfo != null && theZhInfo.length() > 0) {
                        String mszAtype = theZhInfo.getString(0);
                        if (mszAtype != null) {
                            if (mszAtype.equals("340")) {
                                stockAccount = theZhInfo.getString(1);
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When set, a successful local login reply is repeated on the bound service inside
     * onLoginResult; it starts false.
     */
    private boolean reloginOnConnect = false;
    /**
     * Static, so the counter is shared by every LoginManager while each instance has its own
     * requestMap; it wraps to negative values after Integer.MAX_VALUE.
     */
    public static int requestSeq = 0;
    private OidListener oidListener;
    private LoginFinishedListener loginFinishedListener;

    /**
     * Hands out the next sequence number as a request id and maps it to obj. The remote forwarding
     * methods cast their receiver to Integer, so in remote mode this id is what callers pass;
     * onRecTqlData or onTaapiServiceRec removes it when the reply arrives. Example: with
     * requestSeq 41, obj is stored under 41 and requestSeq becomes 42.
     */
    public synchronized int registerRequest(Object obj) {
        int nObjReqID = requestSeq;
        requestSeq++;

        requestMap.put(nObjReqID, obj);
        MarketUtil.logError("","==MSG==GENID:" + nObjReqID + "=obj:" + obj);

        return nObjReqID;
    }

    /**
     * Drops every id whose value equals obj, so replies that arrive later for a receiver that is
     * going away find nothing and are ignored.
     */
    public synchronized void unregisterRequest(Object obj) {
        if (requestMap.containsValue(obj)) {
            // Keys are collected first and removed after the loop, because calling
            // requestMap.remove while its entry-set iterator is live would make the iterator throw
            // ConcurrentModificationException.
            ArrayList<Integer> theRemoveKeyList = new ArrayList();
            Iterator iter = requestMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Integer key = (Integer) entry.getKey();
                Object val = entry.getValue();
                if (val.equals(obj)) {
                    theRemoveKeyList.add(key);
                }
            }
            int nNum = theRemoveKeyList.size();
            for (int i = 0; i < nNum; i++) {
                requestMap.remove(theRemoveKeyList.get(i));
            }
        }
    }

    /**
     * Accepts either a registered id or a receiver itself. A known Integer id returns its object
     * and forgets the id; an unknown Integer or any other object comes back unchanged. Example:
     * takeRequestObject(42) first returns the stored object, and a second call returns 42 itself.
     */
    public synchronized Object takeRequestObject(Object theObject) {
        Object o = null;
        if (theObject instanceof Integer) {
            if (requestMap.containsKey(theObject)) {
                o = requestMap.get(theObject);
                requestMap.remove(theObject);
                MarketUtil.logError("","==MSG==REMID:" + theObject + "=obj:" + o);
            } else {
                o = theObject;
            }
        } else {
            o = theObject;
        }
        return o;
    }

    /**
     * Like takeRequestObject, but an unknown id gives null, which the remote reply handlers treat
     * as having no receiver.
     */
    private synchronized Object takeRequestById(int nID) {
        Object o = null;
        Integer Key = Integer.valueOf(nID);
        if (requestMap.containsKey(Key)) {
            o = requestMap.get(Key);
            requestMap.remove(Key);
            MarketUtil.logError("","==MSG==REMID:" + nID + "=obj:" + o);
        }
        return o;
    }

    /**
     * Id-to-receiver table used by the synchronized register, unregister and take methods.
     */
    public HashMap<Integer, Object> requestMap = new HashMap<Integer, Object>();

    /**
     * Set true only by a successful sm login; nm success and logout set it false.
     */
    private boolean loggedIn = false;
    /**
     * Null after setLoginState(false) until createZhInfo stores a record again.
     */
    private ZhInfo zhInfo = null;
    private SessionListener sessionListener = null;
    private StateNotifier stateNotifier = null;
    /**
     * Receives pushes from both backends; pushes from the bound service reach it on the binder
     * thread that delivered them.
     */
    private RecCallback.PushListener pushListener = null;
    private PushListener otherPushListener = null;
    private ArrayList<Callback> callbacks = new ArrayList<Callback>();

	private TqlSessionClient localService = null;
	public RemotePushService remoteService=null;
	/**
	 * Backend choice made in init. It starts true, so before init the in-process path is taken
	 * with a null client and the forwarding methods return -1.
	 */
	private Boolean useLocalService=true;
    private Context mContext = null;
	/**
	 * Handed to bindService. It must be assigned before bindPushService runs, which both init and
	 * the relogin path in onLoginResult do.
	 */
	private ServiceConnection mConnection = null;
    /**
     * Token from the latest successful login reply received through the bound service.
     */
    private String token = "";

    /**
     * Paths given to init; bindPushService replaces them from AppManager unless resource-debug
     * mode is on.
     */
    private String rootPath = "";
    private String cachePath = "";

    protected String extraInfo = "";

    /**
     * Starts and binds PushServiceShell, passing the storage paths, the dyzx mode and the version
     * in the intent; the binder arrives later in mConnection.onServiceConnected.
     */
    private void bindPushService() {
        Intent intent = new Intent(mContext, PushServiceShell.class);

        if (!AppManager.getInstance().isResDebug()) {
            rootPath = AppManager.getInstance().GetUserDataPath();
            cachePath = AppManager.getInstance().getTmpPath() + "/";
        }

        String szTheRootPath = rootPath;
        String szTheCachePath = cachePath;

        // When either path is empty, for example in resource-debug mode with empty init paths, the
        // service is told ResDebugFlag and both paths are rebuilt under external storage.
        if (szTheRootPath == null || szTheRootPath.isEmpty() || szTheCachePath == null || szTheCachePath.isEmpty()) {
            intent.putExtra("ResDebugFlag", true);

            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
            if (sdCardExist) {
                File sdDir = Environment.getExternalStorageDirectory();
                // Example: for package p the paths become <external>/Android/p/user/ and
                // <external>/Android/p/tmp/. When storage is not mounted, the empty paths are sent
                // unchanged.
                String SDCARD_URL = sdDir + "/Android/";
                szTheRootPath = SDCARD_URL + mContext.getPackageName() + "/user/";
                szTheCachePath = SDCARD_URL + mContext.getPackageName() + "/tmp/";

                ensureDirectory(szTheRootPath);
                ensureDirectory(szTheCachePath);
            }
        }

        intent.putExtra("UserRootPath", szTheRootPath);
        intent.putExtra("CachePath", szTheCachePath);

        intent.putExtra("Dyzx_Openflag",AppManager.getInstance().getYhtDyzxMode());
        intent.putExtra("VersionInfo",AppManager.getInstance().getVersion());

        // BIND_AUTO_CREATE starts the service if it is not running. Binding is asynchronous, so
        // remoteService stays null until onServiceConnected runs.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * mkdirs also creates missing parent directories; an existing directory is left as it is.
     */
    protected void ensureDirectory(String szDir) {
        File destDir = new File(szDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

	/**
	 * Call after construction. mContext comes from the constructor, so with a null context init
	 * only records the two paths.
	 */
	public void init(String szParamRootPath, String szParamTmpPath, boolean bFgMode) {
        rootPath = szParamRootPath;
        cachePath = szParamTmpPath;

		if (mContext != null) {
            // Recreates the table if it was cleared, because registerRequest and the reply
            // handlers use it without null checks.
            if (requestMap == null) {
                requestMap = new HashMap<Integer, Object>();
            }

			useLocalService = bFgMode;
			// In-process mode: this instance becomes the client's listener before the token login
			// starts, so the login reply reaches onLoginResult.
			if (useLocalService) {
				localService = new TqlSessionClient(mContext);
				localService.setListener(this);

                loginWithToken(0);
			} else {
				// Remote mode: the service login can only start once the binder is connected, so
				// loginWithToken(1) runs inside onServiceConnected. remoteCallback is registered
				// first so that the login reply has a callback to reach.
				mConnection = new ServiceConnection() {
					@Override
					public void onServiceDisconnected(ComponentName name) {
					}

					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						remoteService = RemotePushService.RemotePushStub.asInterface(service);
						try {
							remoteService.registerCallback(remoteCallback);
						} catch (RemoteException e) {
							Log.e("MSG_SERVICE", "", e);
						}

                        loginWithToken(1);
					}
				};
				bindPushService();
			}
		}
	}

	/**
	 * Returns the client for the current mode; in remote mode this is null until the service
	 * connects.
	 */
	public Object getActiveService() {
		return useLocalService ? localService : remoteService;
	}
		
	public void logoutSession(String szSessionName) { // logout登录结点, szSessionName为空时logout全部结点
		// The flag and zhInfo are cleared before quitting, so callers see the logged-out state
		// even if the quit call throws.
		setLoginState(false, "");
		try {
			// A null name quits nothing but still falls through to reloginNm.
			if (szSessionName != null) {
				if (szSessionName.isEmpty()) {
					if (useLocalService) {
						if (localService != null) {
							localService.quitSession("");
						}
					} else {
						if (remoteService != null) {
							remoteService.quitSession("");
						}
					}
				} else {
					if (useLocalService) {
						if (localService != null) {
							localService.quitSession(szSessionName);
						}
					} else {
						if (remoteService != null) {
							remoteService.quitSession(szSessionName);
						}
					}
				}
			}
            // Every logout ends with a fresh device-based nm login on the current backend, so an
            // anonymous session follows.
            reloginNm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * serviceFlag 0 uses the in-process client and any other value the bound service. A stored sm
	 * token is tried first; without one, or in OEM mode where the preferences are not read, the
	 * device login runs instead. Example: loginWithToken(1) with no KEY_SMTOKEN calls
	 * registerDevice(false), which calls loginNmSession on the service.
	 */
	public void loginWithToken(int serviceFlag) {
	    String strToken = "";
        String strZh = "";
		if (!AppManager.getInstance().isOemMode()) 
        {
			SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",Context.MODE_PRIVATE);

		    strToken = sharedPrefs.getString("KEY_SMTOKEN", "");
            strZh = sharedPrefs.getString("KEY_SMDLZH", "");

		    Log.d("XXF", "strToken empty == " + (strToken == null || strToken.isEmpty()));
		}

		if (strToken != null && strToken.length() > 0) {
			try {
				// The login parameter is a JSON object whose only key is MobileMachineInfo, built
				// from the stored sm account and the token.
				JSONObject theJson = new JSONObject();
				theJson.put("MobileMachineInfo", AppManager.getInstance()
						.genMachineInfo(strZh, strToken));
				if (serviceFlag == 0) // 本地
				{
					if (localService != null) {
						localService.loginByToken("", strToken,
								theJson.toString(), AppManager.getInstance()
										.getAndroidCore().getDevId());
					}
				} else {
					try {
						if (remoteService != null) {
							remoteService.loginByToken("", strToken,
									theJson.toString(), AppManager
											.getInstance().getAndroidCore()
											.getDevId());
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
            if (serviceFlag == 0) {
                registerDevice(true);
            } else {
                registerDevice(false);
            }
        }
	}

    /**
     * Device login on whichever backend init chose.
     */
    public void reloginNm() {
        registerDevice(useLocalService);
    }

	/**
	 * bflag true logs in through the in-process client with loginByPtoken; false uses the bound
	 * service with loginNmSession. Any exception is printed and swallowed.
	 */
	public void registerDevice(boolean bflag) {
        String szDefNm = "TDX88888888";
		try {
			SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",Context.MODE_PRIVATE);

            // strZh always starts empty, so when the core object exists the id is chosen in this
            // order: device MAC, then device id, then the default name.
            String strZh = "";
            
			tdxAndroidCore androidCore = AppManager.getInstance().getAndroidCore();
			if ((strZh == null || strZh.length() < 1) && androidCore != null) {
				strZh = androidCore.getDevMac();
                if (strZh == null || strZh.length() < 1) {
                    strZh = androidCore.getDevId();
                }

                if (strZh == null || strZh.length() < 1) {
                    strZh = szDefNm; //使用默认账号
                }
			}

			// The chosen id is passed as both account and token to genMachineInfo.
			String strMachineInfo = AppManager.getInstance().genMachineInfo(
					strZh, strZh);

            // Only a real device id is saved under KEY_NMDLZH; the default name is never stored.
            if (!strZh.equals(szDefNm)) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("KEY_NMDLZH", strZh); // nm
                editor.commit();
            }

			if (bflag) {
				if (localService != null) {
					localService.loginByPtoken(strZh, strMachineInfo,
							androidCore.getDevId());
				}
			
			} 
			else 
			{
				if (remoteService != null) {
					remoteService.loginNmSession(strZh, strMachineInfo,
							androidCore.getDevId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the reply of the device-based nm login. On success it replaces zhInfo with the nm
	 * account, stores the nm ids, token and OID, and notifies result listeners. On a nonzero
	 * return number it shows the server message and forwards that number. nm success leaves
	 * loggedIn false.
	 */
	private void handleNmResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
        if ( nErrFlag == 0 ) {
            JIXCommon theJIXCommon = theJIXComm;
            int nErrNo = theJIXCommon.getReturnNo();
            if (nErrNo == 0) {
                // These fields are read by item id rather than by key: ids 1, 2, 3 and 9 feed
                // tdxId, the account, zhName and the token.
                String szTdxId = theJIXComm.getItemValueFromId(1);
                String szTdxZh = theJIXComm.getItemValueFromId(2);

                String szZhmc = theJIXComm.getItemValueFromId(3);
                String szToken = theJIXComm.getItemValueFromId(9);

                // The OID is read by key and stored under KEY_OID, the same key the sm handler
                // writes.
                String szOid = theJIXCommon.getItemValueFromKey("OID");

                // Clears the flag and zhInfo. createZhInfo then stores the new record, and
                // setZhInfo keeps that same object, because zhInfo is no longer null by then.
                setLoginState(false, "");

                // The account is passed as both account and password.
                ZhInfo info = createZhInfo(szTdxZh, szTdxZh);
                info.tdxId = szTdxId;
                info.token = szToken;
                info.zhName = szZhmc;
                info.sessionName = szSessionName;

                setZhInfo(info);
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",Context.MODE_PRIVATE);
                // Read before the commit below overwrites it, so it tells whether an OID existed
                // before this login.
                String szRecordOid =  sharedPrefs.getString("KEY_OID", "");//旧的

                // 保存Token和STKZH;
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("KEY_NMTDXID", szTdxId);
                // KEY_NMDLZH gets the tdxId, replacing the device id that registerDevice saved.
                editor.putString("KEY_NMDLZH", szTdxId);
                editor.putString("KEY_NMTOKEN", szToken);
                editor.putString("KEY_OID", szOid);
                editor.commit();

                notifyResultListeners(nErrNo, "", szSessionName);

                // oidListener only hears the OID when none was stored before, that is, on the
                // first login that yields one.
                if (szRecordOid == null || szRecordOid.isEmpty()) {
                    if (oidListener != null) {
                        oidListener.onOidReceived(szOid);
                    }
                }
            } else {
                String szErr = theJIXCommon.getErrmsg();
                AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
                notifyResultListeners(nErrNo, szErr, szSessionName);
            }

            // One-shot: the listener is cleared after it runs. It runs whenever the transport
            // reported no error, whatever the return number.
            if (loginFinishedListener != null) {
                loginFinishedListener.onLoginFinished();
                loginFinishedListener = null;
            }

            if (AppManager.getInstance().getRootView() != null) {
                AppManager.getInstance().getRootView().OnYhtStateChangeSimple(false, szSessionName);
            }
		} else {
            // Transport error: the toast uses the reply's own message, while listeners get the
            // flag and error text from the callback.
            String szErr = theJIXComm.getErrmsg();
            AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
            notifyResultListeners(nErrFlag, szErrInfo, szSessionName);
        }
	}
	
	/**
	 * Handles the reply of an sm login (token, password or code). On success it marks the session
	 * logged in, rebuilds zhInfo, persists ids, the whole reply and the token, and starts
	 * follow-up work in the root view and the dyzx store. On failure it drops the sm session and
	 * the stored token, so the next loginWithToken falls back to the device login.
	 */
	private void handleSmResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
        if ( nErrFlag == 0 ) {
            JIXCommon theJIXCommon = theJIXComm;
            int nErrNo = theJIXCommon.getReturnNo();
            if (nErrNo == 0) { // 自动登陆成功
                // Both branches make the same call, so whichever sm-style name arrived becomes the
                // active session through setLoginState.
                if (szSessionName.equals("yht_session_sm")) {
                    setLoginState(true, szSessionName);
                } else {
                    setLoginState(true, szSessionName);
                }
                String szTdxId = theJIXCommon.getItemValueFromKey("TDXID");
                String szZh = theJIXCommon.getItemValueFromKey("ZH");
                String szZhmc = theJIXComm.getItemValueFromKey("ZHMC");
                String szToken = theJIXCommon.getItemValueFromKey("Token");
                String szOid = theJIXCommon.getItemValueFromKey("OID"); // 新的

                String szRightEx = theJIXCommon.getItemValueFromKey("RightEx");
                // HavePWD is read as an integer flag, not a string, and saved under KEY_SMHAVEPWD.
                int szHavePwd = theJIXCommon.getItemFlagValueFromKey("HavePWD");

                // The password is empty because this reply carries none. setRemark then fills
                // firstAccount, stockAccount and phoneL2Zh from the Remark field.
                ZhInfo info = createZhInfo(szZh, "");
                info.tdxId = szTdxId;
                info.token = szToken;
                info.zhName = szZhmc;
                info.sessionName = szSessionName;
                info.havePwd = szHavePwd;
                info.rightEx = szRightEx;
                info.setRemark(theJIXCommon.getItemValueFromKey("Remark"));

                setZhInfo(info);
                SharedPreferences sharedPrefs = mContext
                        .getSharedPreferences("SHARED_YHTINFO",
                                Context.MODE_PRIVATE);

                // 保存Token和STKZH;
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("KEY_SMTDXID", szTdxId);
                editor.putString("KEY_SMDLZH", szZh);
                editor.putString("KEY_OID", szOid);
                editor.putInt("KEY_SMHAVEPWD", szHavePwd);

                // Every field of the reply is saved as two parallel JSON arrays, so index i of
                // YhtLoginInfoKey names the value at index i of YhtLoginInfoValue. Example: fields
                // TDXID=7 and ZH=a give ["TDXID","ZH"] and ["7","a"].
                JSONArray keyJsonArr = new JSONArray();
                JSONArray valueJsonArr = new JSONArray();
                for (int i = 0; i < theJIXComm.getFieldNum(); i++) {
                    keyJsonArr.put(theJIXComm.getFieldKeyAt(i));
                    valueJsonArr.put(theJIXComm.getItemValueAt(i));
                }

                editor.putString("YhtLoginInfoKey", keyJsonArr.toString());
                editor.putString("YhtLoginInfoValue", valueJsonArr.toString());

                // An empty token leaves the previously stored KEY_SMTOKEN in place rather than
                // clearing it.
                if (szToken != null && szToken.length() > 0) {
                    editor.putString("KEY_SMTOKEN", szToken);
                }
                editor.commit();

                if (AppManager.getInstance().getRootView() != null) {
                    AppManager.getInstance().getRootView().OnYhtStateChangeSimple(true, szSessionName);

                    //读取存在的token
                    String theToken = sharedPrefs.getString("KEY_SMTOKEN","");
                    // Read back after the commit, so this is either the new token or one kept from
                    // an earlier login; the full state change is reported only when one exists.
                    if (theToken != null && !theToken.isEmpty()) {
                        AppManager.getInstance().getRootView().OnYhtStateChange(true, szRightEx, theToken, "");
                    }
                }

                // With dyzx mode 1, the per-user store keyed by tdxId is prepared. Locally the
                // table is created only when missing; remotely the service is asked to do it.
                if (AppManager.getInstance().getYhtDyzxMode() == 1) {
                        // sm认证成功后登录dyzx
                    if (useLocalService) {
                        boolean tabDb = AppManager.getInstance().getDyzxManager() != null && AppManager.getInstance().getDyzxManager().tableExists(szTdxId);
                        if (AppManager.getInstance().getDyzxManager() != null && !tabDb) {
                            AppManager.getInstance().getDyzxManager().createTable(szTdxId);
                        }
                    } else {
                        try {
                            if (remoteService != null) {
                                remoteService.initDyzxDb(szTdxId);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Outside OEM mode the root view is asked to resolve the linked trade accounts.
                if (!AppManager.getInstance().isOemMode() && AppManager.getInstance().getRootView() != null) 
                {
                    AppManager.getInstance().getRootView().ResolverJyLoginConnectAccount();
                }
                // phoneL2Zh is non-empty only when setRemark found PhoneL2ZH in the remark.
                if (info != null && info.phoneL2Zh != null && info.phoneL2Zh.length() > 0 && AppManager.getInstance().getRootView() != null) {
                    AppManager.getInstance().getRootView().ResolverLevel2GetUserProductBat(info.phoneL2Zh);
                }

                if (AppManager.getInstance().getFrameIntConfig("MSGNUM", 0) == 1 && AppManager.getInstance().getRootView() != null) {
                    AppManager.getInstance().getRootView().QueryMsgCount(); //消息查看
                }

                AppManager.getInstance().getFrameIntConfig("PULL_NREAD", 0);

                // Listeners hear of success only after all the follow-up calls above have been
                // started.
                notifyResultListeners(nErrNo, "", szSessionName);
            } else {
                try {
                    // Only the in-process client is told to quit here; on the bound-service path
                    // remoteCallback.onLoginRet does the quitting.
                    if (localService != null) {
                        localService.quitSession("yht_session_sm");
                    }

                    SharedPreferences sharedPrefs = mContext
                            .getSharedPreferences("SHARED_YHTINFO",
                                    Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = sharedPrefs.edit();
                    // With the stored token cleared, the next loginWithToken skips token login and
                    // calls registerDevice.
                    editor.putString("KEY_SMTOKEN", "");

                    editor.commit();


                    // One specific return number also sends a notification to the current view.
                    if (nErrNo == -12547) {
                        if (AppManager.getInstance().getViewManager() != null && AppManager.getInstance().getViewManager().getCurrentView() != null) {
                            AppManager.getInstance().getViewManager().getCurrentView().SendNotify(1342177456, 0, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String szErr = theJIXCommon.getErrmsg();
                AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
                notifyResultListeners(nErrNo, szErr, szSessionName);
            }
		} else {
            // Transport error: both the toast and the listeners use the callback's error text.
            AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
            notifyResultListeners(nErrFlag, szErrInfo, szSessionName);
        }
	}

	/**
	 * Serializes a native struct to bytes through the protocol and sends it under szTqlName with
	 * the struct's function id. Returns the backend's result, or -1 when the struct pointer is 0,
	 * no backend exists or the call throws. nObjId is passed through unchanged as the receiver id.
	 */
	public int sendStructRequest(String szTqlName,  JIXCommon theJIXCommon, String szSendMark, int nObjId) {
        if ( theJIXCommon.getIXCommonPtr() != 0 )
        {
            byte[] RecData = SessionHolder.instance.getProtocol().GetCIXCommData( theJIXCommon.getIXCommonPtr() );
            String strStructID = theJIXCommon.getFuncIdStr();

            try {
                return useLocalService.booleanValue() ?
                        localService != null ? localService.sendStructData( szTqlName, strStructID, RecData, szSendMark, nObjId ) : -1
                        : remoteService != null ? remoteService.sendStructTql(  szTqlName, strStructID, RecData, szSendMark, nObjId ) : -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            try {
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		return -1;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * true switches the backend to the named session: the exact sm name resets the in-process
	 * client or calls switchToSmSession on the service, and any other name is switched to
	 * directly. false only clears zhInfo. With true, szSessionName must not be null, because
	 * equals is called on it.
	 */
	public void setLoginState(boolean bLogFlag, String szSessionName) {
		loggedIn = bLogFlag;

		if (loggedIn) {
			if (szSessionName.equals("yht_session_sm")) {
				if (useLocalService) {
					if (localService != null) {
						try {
							localService.resetSession();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if (remoteService != null) {
						try {
							remoteService.switchToSmSession();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				if (useLocalService) {
					if (localService != null) {
						try {
							localService.switchSession(szSessionName);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else {
					if (remoteService != null) {
						try {
							remoteService.switchSession(szSessionName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// With zhInfo dropped, setZhInfo does nothing until createZhInfo stores a record
			// again.
			zhInfo = null;
		}
	}

	/**
	 * In-process login callback. Only login type 2 is handled, and only for the nm session or a
	 * session whose name contains the sm name; other replies pass through untouched.
	 */
	@Override
	public void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType,
			String szSessionName, JIXCommon theJIXComm) {
        String szFuncId = theJIXComm.getFuncIdStr();

		if (nLoginType == 2) {
			// The exact sm name is checked before the contains test, so a name such as
			// yht_session_sm2 reaches the third branch. Both sm branches pass the reply to
			// sessionListener after the handler.
			if (szSessionName.equals("yht_session_nm") || szSessionName.contains("yht_session_sm")) {
				if (szSessionName.equals("yht_session_nm")) {
                    handleNmResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
				} else if (szSessionName.equals("yht_session_sm")){
					MarketUtil.logError("","==MSG==FID=" + szFuncId +  "=SN=" + szSessionName + "==" + sessionListener);
					handleSmResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
					if (sessionListener != null) {
						sessionListener.onSessionEvent(nErrFlag, szErrInfo,
								nLoginType, szSessionName, theJIXComm);
					}
				} else if (szSessionName.contains("yht_session_sm")) {
                    handleSmResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
                    if (sessionListener != null) {
                        sessionListener.onSessionEvent(nErrFlag, szErrInfo,
                                nLoginType, szSessionName, theJIXComm);
                    }
                }

                // After the handler, a successful reply may be repeated through the bound service,
                // and a failed one drops the failed sessions.
                if ( nErrFlag == 0)
                {
                    JIXCommon theJIXCommon = theJIXComm;
                    int nErrNo = theJIXCommon.getReturnNo();
                    if (nErrNo == 0) // 自动登陆成功
                    {
                        // ZH and the stored sm token are captured now because the repeated login
                        // may run later, when the service connects.
                        final String szZh = theJIXCommon.getItemValueFromKey("ZH");

                        SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",Context.MODE_PRIVATE);
                        String strToken = sharedPrefs.getString("KEY_SMTOKEN", "");

                        // With reloginOnConnect set, the same login is repeated on the bound
                        // service. If it is not connected yet, a new connection does this on
                        // connect; otherwise all sessions are first quit on the service.
                        if ( reloginOnConnect )
                        {
                            if (remoteService == null) {
                                // mConnection is assigned before bindPushService, because that
                                // method binds with this field.
                                mConnection = new ServiceConnection() {
                                    @Override
                                    public void onServiceDisconnected(ComponentName name) {
                                    }

                                    @Override
                                    public void onServiceConnected(ComponentName name,IBinder service) {
                                        MarketUtil.logError("","==MSG==onServiceConnected==" + this);

                                        remoteService = RemotePushService.RemotePushStub.asInterface(service);
                                        try {
                                            remoteService.registerCallback(remoteCallback);
                                        } catch (RemoteException e) {
                                            Log.e("MSG_SERVICE", "", e);
                                        }

                                        try {
                                            // An nm reply repeats the device login. An sm reply
                                            // repeats the token login when a token is stored, and
                                            // otherwise a toast reports that it cannot.
                                            if (szSessionName.equals("yht_session_nm")) {
                                                registerDevice(false);
                                            } else if (strToken != null && strToken.length() > 0) {
                                                JSONObject theJson;
                                                theJson = new JSONObject();
                                                theJson.put("MobileMachineInfo", AppManager.getInstance()
                                                        .genMachineInfo(szZh, strToken));

                                                remoteService.loginByToken("", strToken,
                                                        theJson.toString(), AppManager
                                                                .getInstance().getAndroidCore()
                                                                .getDevId());
                                            } else {
                                                AppManager.getInstance().ToastTs("Token异常,无法自动登陆");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };

                                bindPushService();
                            } else {
                                try {
                                    // Quitting with the empty name and with the nm name clears the
                                    // service's sessions before the new login.
                                    remoteService.quitSession("");
                                    remoteService.quitSession("yht_session_nm");

                                    try {
                                        if (szSessionName.equals("yht_session_nm")) {
                                            registerDevice(false);
                                        } else if (strToken != null && strToken.length() > 0) {
                                            JSONObject theJson;
                                            theJson = new JSONObject();
                                            theJson.put("MobileMachineInfo", AppManager.getInstance()
                                                    .genMachineInfo(szZh, strToken));

                                            remoteService.loginByToken("", strToken,
                                                    theJson.toString(), AppManager
                                                            .getInstance().getAndroidCore()
                                                            .getDevId());
                                        } else {
                                            AppManager.getInstance().ToastTs("Token异常,无法自动登陆");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else { // 自动登陆失败
                        // Failure handling by session. The exact sm name goes through
                        // logoutSession, which also starts a fresh device login. The nm name quits
                        // both nm and sm on the local client only. Other sm-style names are logged
                        // out by name.
                        if (szSessionName.equals("yht_session_sm")) { // 处理自动登陆失败
                            try {
                                logoutSession("yht_session_sm");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (szSessionName.equals("yht_session_nm")) { // 处理自动登陆失败
                            if (localService != null) {
                                try {
                                    localService.quitSession("yht_session_nm");
                                    localService.quitSession("yht_session_sm");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if ( szSessionName.contains("yht_session_sm") ) {
                                try {
                                    logoutSession(szSessionName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Runs for every reply handled above, success or failure, before the reply is
                // deleted.
                if (stateNotifier != null) {
                    stateNotifier.onStateChanged(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
                }

				// The native reply is released here, so listeners called above should copy what
				// they need during their call.
				theJIXComm.delete();
			}
		}
	}

	/**
	 * Forwards in-process pushes to pushListener unchanged.
	 */
	@Override
	public void onPush(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm) {
        if (pushListener != null) {
            pushListener.onPush(szSessionName, nPushType, szFuncName, szCont, theJIXComm);
        }
	}

	/**
	 * Forwards to otherPushListener, which returns an int that is ignored here.
	 */
	@Override
	public void onPushOther(String szSessionName, int nPushType,
			String szFuncName, String szCont, JIXCommon theJIXComm) {
        if (otherPushListener != null) {
            otherPushListener.onPush(szSessionName, nPushType, szFuncName, szCont,
                    theJIXComm);
        }
	}
	
	/**
	 * Always replaces the held record, even when one exists, and returns it so the caller can fill
	 * in the rest.
	 */
	public ZhInfo createZhInfo(String szZh, String szMM) {
        zhInfo = new ZhInfo(szZh, szMM);
		return zhInfo;
	}

	/**
	 * Replaces the record only while one is held. After setLoginState(false) has cleared it, this
	 * call does nothing, so createZhInfo must come first.
	 */
	public void setZhInfo(ZhInfo yhtZhInfo) {
        if (zhInfo != null) {
            zhInfo = yhtZhInfo;
        }
	}

	public ZhInfo getZhInfo() {
		return zhInfo;
	}

	/**
	 * The id the self-stock sync knows the signed-in user by (ZhInfo.getSyncId); "" while no
	 * account info is held.
	 */
	public String getUserId() {
		// Before any login, zhInfo is the placeholder made by the constructor, whose tdxId and
		// stockAccount are both empty, so "" is returned then too.
		return zhInfo == null ? "" : zhInfo.getSyncId();
	}

	/**
	 * The extra parameter handed to the self-stock sync with the user id.
	 */
	public String getSyncParam() {
		return extraInfo;
	}

	public void setSessionListener(SessionListener listener) {
		sessionListener = listener;
	}

	private ArrayList<ResultListener> resultListeners;

	/**
	 * A listener already in the list, compared by equals, is not added a second time.
	 */
	public void addResultListener(ResultListener listener) {
		if (resultListeners != null && !resultListeners.contains(listener)) {
			resultListeners.add(listener);
		}
	}

	protected void notifyResultListeners(int nErrFlag, String szErrInfo,
			String szSessionName) {
		if (resultListeners != null) {
			// The size is read once, so a listener added during dispatch is not called for the
			// current event.
			int nSize = resultListeners.size();
			for (int i = 0; i < nSize; i++) {
				ResultListener l = resultListeners.get(i);
				l.onResult(nErrFlag, szErrInfo, szSessionName);
			}
		}
	}

    /**
     * Only stores the context and sets up the placeholder record and the listener list; no backend
     * exists until init.
     */
    public LoginManager(Context context) {
        mContext = context;
        zhInfo = new ZhInfo("未登录", "");
        resultListeners = new ArrayList<ResultListener>();
    }

    /**
     * Starts a password login on the current backend and returns its immediate result, or -1 when
     * the backend is missing or the remote call throws. The login reply itself comes through the
     * login callbacks, not this return value.
     */
    public int loginWithPassword(String strZh,String strPwd,String strParamEx,String pToken)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.loginByPassword(strZh, strPwd, strParamEx, pToken);
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.loginByPassword(strZh, strPwd, strParamEx, pToken);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Code-based login with the same dispatch and -1 cases as loginWithPassword.
     */
    public int loginWithSmsCode(String strZh,String szYzm,String strParamEx,String pToken)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.loginByYzm(strZh, szYzm, strParamEx, pToken);
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.loginByYzm(strZh, szYzm, strParamEx, pToken);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Local and remote use differently named calls, loginByTokenDirect and loginByTokenAlt, with
     * the same arguments.
     */
    public int loginWithTokenCode(String strZh,String szToken,String strParamEx,String pToken)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.loginByTokenDirect(strZh, szToken, strParamEx, pToken);
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.loginByTokenAlt(strZh, szToken, strParamEx, pToken);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Returns the OID saved by the last successful nm or sm login, or "" if none has been saved.
     */
    public String getOid() {
        String strOid = "";
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                "SHARED_YHTINFO", Context.MODE_PRIVATE);

        if (sharedPrefs != null) {
            strOid = sharedPrefs.getString("KEY_OID", "");
        }

        return strOid;
    }

    /**
     * In-process mode passes theRecObj as it is; remote mode casts it to Integer, so there it must
     * be an id from registerRequest. A non-Integer makes the cast throw, which the catch turns
     * into -1.
     */
    public int queryMessageContent(String szSendMark,String szMsgID,Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.sendPmContent( szSendMark, szMsgID, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.sendClientPmContent( szSendMark, szMsgID, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Message count for a category. The receiver rule is the same as in queryMessageContent.
     */
    public int requestMessageCategory(String szSendMark,String szCategory,String szTotal,Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.queryMsgCount( szSendMark, szCategory, szTotal, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.queryMsgCount( szSendMark, szCategory, szTotal, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Read flag for a single message; setMsgReadFlag handles several at once.
     */
    public int setMessageRead(String szSendMark,String szMsgID,String szReadFlag,Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.setReadFlag( szSendMark, szMsgID, szReadFlag, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.setReadFlag( szSendMark, szMsgID, szReadFlag, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Sets the read flag of several messages in one CMS.SetReadFlag request; szJsonParam is the
     * request array itself, such as [{"msg_id":"7","read_flag":"1"}].
     */
    public int setMsgReadFlag(String szSendMark, String szJsonParam, Object theRecObj)
    {
        // Goes through queryTql, so its local and remote dispatch and receiver rule apply.
        return queryTql("CMS.SetReadFlag", szJsonParam, szSendMark, theRecObj);
    }

    /**
     * Deletes one message by id. Local calls deleteClientMsg and remote calls delMsg; the receiver
     * rule is as above.
     */
    public int removeMessage(String szSendMark,String szMsgId,Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.deleteClientMsg( szSendMark, szMsgId, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.delMsg( szSendMark, szMsgId, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public int queryMessages(String szSendMark,String szCount,String szPos,String szRead,String szId,Object theRecObj)
    {
        // The same as queryMessagesPage with an empty szPost.
        return queryMessagesPage( szSendMark, szCount, szPos, szRead, szId, theRecObj, "" );
    }

    /**
     * Pages the message list by count and position with read and id filters. szPost is forwarded
     * to both backends unchanged.
     */
    public int queryMessagesPage(String szSendMark,String szCount,String szPos,String szRead,String szId,Object theRecObj,String szPost)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.queryMsgList( szSendMark, szCount, szPos, szRead, szId, theRecObj, szPost );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.queryColumnMessages( szSendMark, szCount, szPos, szRead, szId, (Integer)theRecObj, szPost );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Column page by start position and size with a status filter; both backends use getColumns.
     */
    public int queryPageByStatus(String szSendMark, String szBeginPos, String szPageSize, String szStatusFilter, String szSimpleInfo, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.getColumns( szSendMark, szBeginPos, szPageSize, szStatusFilter, szSimpleInfo, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.getColumns( szSendMark, szBeginPos, szPageSize, szStatusFilter, szSimpleInfo,(Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Page by position and count. Local calls queryMsgPage and remote calls queryCms1036.
     */
    public int queryPageByPos(String szSendMark, String szPos, String szCount, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.queryMsgPage( szSendMark, szPos, szCount, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.queryCms1036( szSendMark, szPos, szCount, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Account registration; the code, the registration way and the machine id are forwarded as
     * given.
     */
    public int registerAccount(String szSendMark, String strAcc, String strPwd, String szYzm, Object theRecObj, int strZcWay, String strMachineid)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.registerAccount( szSendMark, strAcc, strPwd, szYzm, theRecObj, strZcWay, strMachineid );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.registerAccount( szSendMark, strAcc, strPwd, szYzm, (Integer)theRecObj, strZcWay, strMachineid );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Password change with the old and new password and the verification fields, forwarded to
     * either backend.
     */
    public int changePassword(String szSendMark, String strAID, String strOPwd, String strNPwd, String strXGFS, String strYZM, String strYZZH, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.changePassword( szSendMark, strAID, strOPwd, strNPwd, strXGFS, strYZM, strYZZH, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.changePassword( szSendMark, strAID, strOPwd, strNPwd, strXGFS, strYZM, strYZZH, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Password reset with a verification code and machine info, forwarded to either backend.
     */
    public int resetPassword(String szSendMark, String strAID, String strNPwd, String strYZM, String macInfo, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.resetPassword( szSendMark, strAID, strNPwd, strYZM, macInfo, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.resetPassword( szSendMark, strAID, strNPwd, strYZM, macInfo, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public int sendSmsCode(String szSendMark, String szPhoneNo, Object theRecObj,String funId)
    {
        // The same as sendSmsCodeByType with an empty type.
        return sendSmsCodeByType(szSendMark, szPhoneNo, theRecObj, funId, "");
    }

    /**
     * Requests a verification code for a phone number; funId and type are forwarded unchanged.
     */
    public int sendSmsCodeByType(String szSendMark, String szPhoneNo, Object theRecObj, String funId, String type)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.requestYzm( szSendMark, szPhoneNo, theRecObj, funId, type );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.requestYzm( szSendMark, szPhoneNo, (Integer)theRecObj, funId, type );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Checks a verification code for a phone number on either backend.
     */
    public int verifySmsCode(String szSendMark, String szPhoneNo, String szYzm, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.checkYzm( szSendMark, szPhoneNo, szYzm, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.checkYzm( szSendMark, szPhoneNo, szYzm, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Links a trade account; every field is forwarded in the same order to connectAccount on
     * either backend.
     */
    public int loginAccount(String szSendMark, String szQSID, String szSID, String szATYPE, String szZH, String szPSWD, String szLOGINYYB, String szREALYYB, String szOPT, String szNiceName, String szAccList, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.connectAccount( szSendMark, szQSID, szSID, szATYPE, szZH, szPSWD, szLOGINYYB, szREALYYB, szOPT, szNiceName, szAccList, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.connectAccount( szSendMark, szQSID, szSID, szATYPE, szZH, szPSWD, szLOGINYYB, szREALYYB, szOPT, szNiceName, szAccList, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Queries linked-account info. Local calls getConnectAccount and remote calls getZhConnect.
     */
    public int queryAccountInfo(String szSendMark, String szAID, String szATYPE, String szQSID, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.getConnectAccount( szSendMark, szAID, szATYPE, szQSID, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.getZhConnect( szSendMark, szAID, szATYPE, szQSID, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Subscribes or unsubscribes one stock according to subFlag and unsubFlag.
     */
    public int subscribeSet(String szSendMark, String szCode, String szSetCode, String szName, String subFlag, String unsubFlag, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.subscribeStock(szSendMark, szCode, szSetCode, szName, subFlag, unsubFlag, theRecObj);
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.stockSubscribe( szSendMark, szCode, szSetCode, szName, subFlag, unsubFlag, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Lists stock subscriptions filtered by szFlag.
     */
    public int queryStockSubscribes(String szSendMark, String szFlag, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.getStockSubscribes( szSendMark, szFlag, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.getStockSubscribes( szSendMark, szFlag, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Sends the JSON as given: local subscribeTql, remote subscribe2.
     */
    public int sendJsonRequest(String szSendMark, String szJsonParam, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.subscribeTql( szSendMark, szJsonParam, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.subscribe2( szSendMark, szJsonParam, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Column list for a source: local getSubColumns, remote getSubColumns2.
     */
    public int queryColumn(String szSendMark, String szColFrom, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.getSubColumns( szSendMark, szColFrom, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.getSubColumns2( szSendMark, szColFrom, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Like queryPageByStatus with an added column-source filter, using getColumns2 on both
     * backends.
     */
    public int queryPageByColumn(String szSendMark, String szBeginpos, String szPagesize, String szStatusFilter, String szColfrom, String szSimpleInfo, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.getColumns2( szSendMark, szBeginpos, szPagesize, szStatusFilter, szColfrom, szSimpleInfo, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.getColumns2( szSendMark, szBeginpos, szPagesize, szStatusFilter, szColfrom, szSimpleInfo, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Marks a column read or unread. Local calls setColumnRead and remote calls readColumnFlag.
     */
    public int setColumnRead(String szSendMark, String szColumnId, String szReadFlag, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.setColumnRead( szSendMark, szColumnId, szReadFlag, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.readColumnFlag( szSendMark, szColumnId, szReadFlag, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * The local and remote calls differ in name, removeMsg and queryCms1018, and both take the
     * same mark, id and receiver.
     */
    public int queryMessageDetail(String szSendMark, String MsgId, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.removeMsg( szSendMark, MsgId, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.queryCms1018( szSendMark, MsgId, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Both backends use loginRedirect with szFlat.
     */
    public int queryFlat(String szSendMark, String szFlat, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.loginRedirect( szSendMark, szFlat, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.loginRedirect( szSendMark, szFlat, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Both backends use applySso with the same fields.
     */
    public int queryTradeAccount(String szSendMark, String szTDXID, String szYYB, String szZHLB, String szSSOMode, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.applySso( szSendMark, szTDXID, szYYB, szZHLB, szSSOMode, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.applySso( szSendMark, szTDXID, szYYB, szZHLB, szSSOMode, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Both backends use applySn with only the mark and receiver.
     */
    public int queryLoginSimple(String szSendMark, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.applySn( szSendMark, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.applySn( szSendMark, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Both backends use tryBind with the phone id, machine id and business type.
     */
    public int queryPhoneBinding(String szSendMark, String szPHONEID, String szMACHINEID, String szBusiType, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.tryBind( szSendMark, szPHONEID, szMACHINEID, szBusiType, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.tryBind( szSendMark, szPHONEID, szMACHINEID, szBusiType, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Generic named request with a JSON parameter, also used by setMsgReadFlag; it has the same -1
     * cases and receiver rule as the other forwarding methods.
     */
    public int queryTql(String szTqlName, String szJsonParam, String szSendMark, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.sendTql( szTqlName, szJsonParam, szSendMark, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.sendTql( szTqlName, szJsonParam, szSendMark, (Integer)theRecObj );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * In remote mode both RevObj and objServiceInfo are cast to Integer. The answer comes to
     * onTaapiServiceRec, which takes RevObj back from this manager's table and objServiceInfo from
     * the manager returned by getMsgZxManager.
     */
    public int callTaapiService(String szTaapiServiceName,String szJsonParam,Object RevObj,Object objServiceInfo)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.sendTaapi( szTaapiServiceName, szJsonParam, RevObj, objServiceInfo );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.sendTaapiRequest( szTaapiServiceName, szJsonParam, (Integer)RevObj, (Integer)objServiceInfo );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Only RemoteException is caught here, so in remote mode a non-Integer receiver throws
     * ClassCastException to the caller instead of returning -1.
     */
    public int queryZhLogin(String szZhType, String szTradeacc, String szQsid, String szSendMark, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.queryJyzhZt( szZhType, szTradeacc, szQsid, szSendMark, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.jyzhZtcx( szZhType, szTradeacc, szQsid, szSendMark, (Integer)theRecObj );
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Binds a trade account; as in queryZhLogin, only RemoteException is caught.
     */
    public int loginZhType(String szZhType, String szTradeacc, String szQsid, String szPhone, String szYybid, String szLoginInfo, String szAccList, String szSendMark, String szToken, String szOpt, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.bindJyzh( szZhType, szTradeacc, szQsid, szPhone, szYybid, szLoginInfo, szAccList, szSendMark, szToken, szOpt, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.jyzhBd( szZhType, szTradeacc, szQsid, szPhone, szYybid, szLoginInfo, szAccList, szSendMark, szToken, szOpt, (Integer)theRecObj );
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Queries products for the phoneL2Zh account that handleSmResult passes on; only
     * RemoteException is caught.
     */
    public int queryPhoneL2(String szPhoneL2ZH, String szSendMark, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.queryUserProduct(szPhoneL2ZH, szSendMark, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.getUserProductBat( szPhoneL2ZH, szSendMark, (Integer)theRecObj );
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }
    /**
     * Looks up a URL detail by id on either backend; only RemoteException is caught.
     */
    public int queryUrl(String szUrlId, String szSendMark, Object theRecObj)
    {
        if  ( useLocalService )
        {
            if ( localService != null )
            {
                return localService.queryCloudDetail(szUrlId, szSendMark, theRecObj );
            }
        }
        else
        {
            try {
                if ( remoteService != null )
                {
                    return remoteService.queryCloudDetail( szUrlId, szSendMark, (Integer)theRecObj );
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

	/**
	 * Only the in-process client is asked, so in remote mode this always returns "".
	 */
	public String getSessionName() 
	{
	    String szName = "";

		if (useLocalService) 
		{
		    if (localService != null)
		    {
		        szName = localService.getSessionName();
		    }
		}

		return szName;
	}

    /**
     * Binder callback registered with the service in onServiceConnected. Login and request replies
     * are posted to AppManager's handler and run on that handler's thread; push and service
     * replies run directly on the binder thread that delivers them.
     */
    private PushCallback.Stub remoteCallback = new PushCallback.Stub() {
        @Override
        public void onLoginRet(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, String strStructID, byte[] retdata) throws RemoteException {
            AppManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The reply arrives as a struct id and bytes; the protocol rebuilds a native
                    // struct from them, and JIXCommon wraps its pointer.
                    int nCIXCommPtr = SessionHolder.instance.getProtocol().CreateStructToNodeRead( strStructID, retdata );
                    JIXCommon theJIXComm = new JIXCommon( nCIXCommPtr );
                    String szFuncId = theJIXComm.getFuncIdStr();

                    // The handlers run only in remote mode and only for the exact nm or sm name;
                    // other names get only the token and failure handling below.
                    if (!useLocalService) {
                        if (szSessionName.equals("yht_session_nm")) {
                            handleNmResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
                        } else if (szSessionName.equals("yht_session_sm")) {
                            MarketUtil.logError("","==MSG==FID=" + szFuncId + "=SN=" + szSessionName + "==" + sessionListener);
                            handleSmResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
                            if (sessionListener != null) {
                                sessionListener.onSessionEvent(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
                            }
                        }
                    }

                    if (nErrFlag == 0) {
                        JIXCommon theJIXCommon = theJIXComm;
                        int nErrNo = theJIXCommon.getReturnNo();
                        if (nErrNo == 0) {
                            // Keeps the latest token from a successful login reply from the
                            // service.
                            token = theJIXCommon.getItemValueFromKey("Token");
                        } else {
                            // 处理自动登陆失败
                            if (szSessionName.equals("yht_session_sm")) {
                                try {
                                    if (remoteService != null) {
                                        remoteService.quitSession("yht_session_sm");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (szSessionName.equals("yht_session_nm")) {
                                // 处理自动登陆失败
                                if (remoteService != null) {
                                    try {
                                        remoteService.quitSession("yht_session_nm");
                                        remoteService.quitSession("yht_session_sm");
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (szSessionName.contains("yht_session_sm")) {
                                try {
                                    if (remoteService != null) {
                                        remoteService.quitSession( szSessionName );
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Released after all handling, so the handlers above should not keep
                    // theJIXComm.
                    theJIXComm.delete();
                }
            });
        }

        @Override
        public void onRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, int nReqID, String strStructID, byte[] retdata) throws RemoteException {
            AppManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The request payload is rebuilt the same way as the login reply before the
                    // receiver is looked up.
                    int nCIXCommPtr = SessionHolder.instance.getProtocol().CreateStructToNodeRead( strStructID, retdata );
                    JIXCommon theJIXComm = new JIXCommon( nCIXCommPtr );

                    Integer theKey = Integer.valueOf(nReqID);
                    // Removes the id, so a second reply with the same id finds no receiver.
                    // Receivers that are not RecCallback are dropped without being called.
                    Object theRecObj = takeRequestById(nReqID);

                    MarketUtil.logError("","==MSG==RECID:" + theKey + "=obj:" + theRecObj);

                    if (theRecObj != null) {
                        if (theRecObj instanceof RecCallback) {
                            ((RecCallback) theRecObj).OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
                        }
                    }

                    theJIXComm.delete();
                }
            });
        }

        @Override
        public void onPushData(String szSessionName, int nPushType, String szFuncName, String szCont, String strStructID, byte[] retdata) throws RemoteException {
            // Not posted to the handler, so pushListener runs on the binder thread that delivered
            // the push.
            int nCIXCommPtr = SessionHolder.instance.getProtocol().CreateStructToNodeRead( strStructID, retdata );

            JIXCommon theJIXComm;
            theJIXComm = new JIXCommon(nCIXCommPtr);

            if (pushListener != null) {
                pushListener.onPush(szSessionName, nPushType, szFuncName, szCont,
                        theJIXComm);
            }
        }

        @Override
        public void onTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, int nRevObjID, int nObjServiceInfoID) throws RemoteException {
            // Not posted to the handler, so OnTaapiServiceRec runs on the binder thread; the id is
            // removed from this manager's table on lookup.
            Object theRecObj = takeRequestById(nRevObjID);

            MarketUtil.logError("", "==MSG==RECID:" + nRevObjID + "=OnTaapiServiceRecObj:" + theRecObj);
            if (theRecObj != null) {
                if (theRecObj instanceof RecCallback) {
                    ((RecCallback) theRecObj).OnTaapiServiceRec(nErrFlag, szTaapiServiceName, szSendJsonParam, szAnsCont, AppManager.getInstance().getMsgZxManager().takeRequestById(nObjServiceInfoID));
                }
            }
        }
    };
}
