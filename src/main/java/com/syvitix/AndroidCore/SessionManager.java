/*
 * Holds per-process session state: a trade lock flag that notifies a single listener, and an idle
 * counter that callers increment and reset. It also reads a timeout and a trade state through the
 * AppManager root view, and saves binding details to SharedPreferences before sending them to the
 * engine as a "setbindinfo" JSON message. init must run before getInstance returns anything but
 * null.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SessionManager - 会话管理器
 * 职责：管理用户会话状态，包括交易锁定、超时检测和绑定信息。
 */
public class SessionManager {

    /**
     * TradeLockListener - 交易锁定监听器
     * 用于监听交易锁定状态的变化。
     */
    public interface TradeLockListener {
        void onTradeLockChanged(boolean isTradeLocked);
    }

    private static SessionManager instance;              // 单例实例

    private Context mContext = null;                     // 应用上下文

    private boolean tradeLocked = false;                 // 交易是否被锁定
    /**
     * A plain counter; the shown code never compares it to the timeout, so callers choose the unit
     * and when to reset it.
     */
    private int idleCounter = 0;                         // 空闲计数器
    /**
     * Holds one listener at a time; setting a new one replaces the old one.
     */
    private TradeLockListener tradeLockListener = null;  // 交易锁定监听器

    /**
     * 初始化SessionManager单例。
     * @param context 应用上下文
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
    }

    /**
     * 获取SessionManager单例实例。
     * @return SessionManager单例
     */
    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * 构造函数。
     * @param context 应用上下文
     */
    public SessionManager(Context context) {
        mContext = context;
    }

    /**
     * 检查交易是否被锁定。
     * @return 交易锁定状态
     */
    public boolean isTradeLocked() {
        return tradeLocked;
    }

    /**
     * 设置交易锁定状态。
     * @param bTradeLock 新的锁定状态
     */
    public void setTradeLocked(boolean bTradeLock) {
        // The listener is called on every call, even when the value does not change, and runs on
        // the caller's thread before this method returns.
        tradeLocked = bTradeLock;

        if (tradeLockListener != null) {
            tradeLockListener.onTradeLockChanged(bTradeLock);
        }
    }

    /**
     * 重置空闲计数器。
     */
    public void resetIdleCounter() {
        idleCounter = 0;
    }

    /**
     * 增加空闲计数器。
     */
    public void incrementIdleCounter() {
        idleCounter++;
    }

    /**
     * 获取当前空闲计数。
     * @return 空闲计数器值
     */
    public int getIdleCounter() {
        return idleCounter;
    }

    /**
     * 获取超时秒数（配置值为分钟）。
     * @return 超时秒数
     */
    public int getTimeoutSeconds() {
        int nTime = 300;  // 默认值

        try {
            // The configured value is in minutes: "5" gives 300 seconds. Any exception, such as
            // non-numeric text, keeps the default of 300.
            nTime = Integer.parseInt(AppManager.getInstance().getRootView().GetViewStringInfo(16595)) * 60;
        } catch (Exception e) {
            // 使用默认值
        }

        return nTime;
    }

    /**
     * 将分钟转换为秒数。
     * @param time 分钟数
     * @return 秒数
     */
    public int minutesToSeconds(int time) {
        return time * 60;
    }

    /**
     * 获取交易状态。
     * @return 交易状态整数值
     */
    public int getTradeState() {
        return AppManager.getInstance().getRootView().GetXtState(14);
    }

    /**
     * 保存绑定信息到SharedPreferences和通知引擎。
     * @param szPhone 手机号
     * @param szMac MAC地址，为空时使用GUID
     * @param szTdxId TDX ID
     */
    public void saveBindInfo(String szPhone, String szMac, String szTdxId) {
        // A null phone or MAC stops everything, including saving the TDX ID.
        if (szPhone == null || szMac == null) {
            return;
        }

        // 保存TDX ID
        if (szTdxId != null && szTdxId.length() > 0) {
            SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("KEY_SMTDXID", szTdxId);
            // commit writes synchronously, and the ID is saved before the engine message is sent.
            editor.commit();
        }

        // 通知引擎绑定信息
        JsonMessage theMsg = new JsonMessage("setbindinfo");
        theMsg.addStringParam(szPhone);

        // Parameter order is phone, then MAC; an empty MAC is replaced by the device GUID, while a
        // null MAC has already returned.
        if (szMac.isEmpty()) {
            szMac = AppManager.getInstance().getAndroidCore().GetGUID();
        }
        theMsg.addStringParam(szMac);

        AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
    }

    /**
     * 从根视图获取字符串信息（4105）。
     * @return 字符串信息
     */
    public String getBindPhone() {
        return AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_GETPHONENO);
    }

    /**
     * 设置交易锁定监听器。
     * @param listener 监听器
     */
    public void setTradeLockListener(TradeLockListener listener) {
        // Passing null removes the listener, and setTradeLocked then notifies no one.
        tradeLockListener = listener;
    }
}
