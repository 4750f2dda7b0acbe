/*
 * Collects the device id, operator, data state and readiness for up to two SIM slots by calling
 * slot-indexed TelephonyManager methods through reflection. getInstance stores the context that
 * loadPhoneInfo later uses, so it must be called first, and the last caller's context is the one
 * kept. loadPhoneInfo first fills slot one from the standard API, then tries the "Gemini"-suffixed
 * methods. If any of those fails, it tries the unsuffixed int-argument methods instead. The
 * getters only return what the most recent loadPhoneInfo stored.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class PhoneInfo {
    private static final String TAG = PhoneInfo.class.getSimpleName();
    /**
     * This is static and replaced on every getInstance call, so it holds the most recent caller's
     * context.
     */
    private static Context mContext;
    private static PhoneInfo sInstance;

    private String mSimOperator, mDeviceId;
    private boolean mSimReady;

    private String mSimOperator2, mDeviceId2;
    private boolean mSimReady2;

    private String mDataState = "0"; // 第一张卡的数据连接状态
    private String mDataState2 = "0"; // 第二张卡的数据连接状态

    private PhoneInfo() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized PhoneInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PhoneInfo();
        }
        mContext = context;
        return sInstance;
    }

    public boolean isSimReady() {
        return mSimReady;
    }

    public boolean isSimReady2() {
        return mSimReady2;
    }

    public String getSimOperator() {
        return mSimOperator;
    }

    public String getSimOperator2() {
        return mSimOperator2;
    }

    public void loadPhoneInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Baseline values for a single-SIM device, which the reflective calls below overwrite when
        // they succeed.
        sInstance.mDeviceId = telephonyManager.getDeviceId();
        sInstance.mDeviceId2 = null;
        try {
            // Any of these calls may throw. A failure partway through leaves the earlier fields
            // with new values and the later fields as they were, and the fallback block then
            // starts again from the first field.
            sInstance.mDeviceId = invokeStringMethod(mContext, "getDeviceIdGemini", 0);
            sInstance.mDeviceId2 = invokeStringMethod(mContext, "getDeviceIdGemini", 1);
            sInstance.mSimOperator = invokeStringMethod(mContext, "getSimOperatorGemini", 0);
            sInstance.mSimOperator2 = invokeStringMethod(mContext, "getSimOperatorGemini", 1);
            sInstance.mDataState = invokeStringMethod(mContext, "getDataStateGemini", 0);
            sInstance.mDataState2 = invokeStringMethod(mContext, "getDataStateGemini", 1);
        } catch (TelephonyException e) {
            e.printStackTrace();
            // Runs only after the first set has failed. If this set also fails, the fields keep
            // whatever was assigned before the failing call, and on a first load the operator
            // fields stay null.
            try {
                sInstance.mDeviceId = invokeStringMethod(mContext, "getDeviceId", 0);
                sInstance.mDeviceId2 = invokeStringMethod(mContext, "getDeviceId", 1);
                sInstance.mSimOperator = invokeStringMethod(mContext, "getSimOperator", 0);
                sInstance.mSimOperator2 = invokeStringMethod(mContext, "getSimOperator", 1);
                sInstance.mDataState = invokeStringMethod(mContext, "getDataState", 0);
                sInstance.mDataState2 = invokeStringMethod(mContext, "getDataState", 1);
            } catch (TelephonyException e1) {
                e1.printStackTrace();
            }
        }

        // Slot one starts from the single-SIM state and slot two starts as not ready, until a
        // reflective call succeeds.
        sInstance.mSimReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;

        sInstance.mSimReady2 = false;
        try {
            sInstance.mSimReady = invokeBooleanMethod(mContext, "getSimStateGemini", 0);
            sInstance.mSimReady2 = invokeBooleanMethod(mContext, "getSimStateGemini", 1);
        } catch (TelephonyException e) {
            e.printStackTrace();
            try {
                sInstance.mSimReady = invokeBooleanMethod(mContext, "getSimState", 0);
                sInstance.mSimReady2 = invokeBooleanMethod(mContext, "getSimState", 1);
            } catch (TelephonyException e1) {
                e1.printStackTrace();
            }
        }
    }

    // 获取SIM卡信息
    private static String invokeStringMethod(Context context, String predictedMethodName, int slotID) throws TelephonyException {
        String szValue = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // Class.forName on the class's own name returns that same class.
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method method = telephonyClass.getMethod(predictedMethodName, parameter);
            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = method.invoke(telephony, obParameter);
            if (ob_phone != null) {
                szValue = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new TelephonyException(predictedMethodName);
        }
        return szValue;
    }

    // 获取SIM卡状态
    private static boolean invokeBooleanMethod(Context context, String predictedMethodName, int slotID) throws TelephonyException {
        boolean isReady = false;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method method = telephonyClass.getMethod(predictedMethodName, parameter);
            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = method.invoke(telephony, obParameter);

            if (ob_phone != null) {
                int simState = Integer.parseInt(ob_phone.toString());
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    isReady = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new TelephonyException(predictedMethodName);
        }
        return isReady;
    }

    /**
     * Signals that a predicted method is missing or has failed, so that loadPhoneInfo moves on to
     * the next set of method names.
     */
    private static class TelephonyException extends Exception {
        private static final long serialVersionUID = -3241033488141442594L;

        public TelephonyException(String info) {
            super(info);
        }
    }
}
