/*
 * Static helpers that connect the trading login UI to session state. They open the V2 login
 * dialog, post login or redirect messages to the app handler, and pack a StockRecord's account
 * fields into a login Bundle. The same fields also form a session key, and the session manager is
 * asked whether that key is logged in or is the current one. Two config values are read once and
 * kept in static fields, with -1 meaning not yet read.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxUtil.StockRecord;

import org.json.JSONArray;

/**
 * 登录辅助工具类
 */
public class JyLoginHelper {

	/**
	 * -1 means the value has not been read yet; the first call fills it from config and later
	 * calls return the cached value for the rest of the process.
	 */
	private static int cachedZhglMode = -1;
	private static int cachedMergeAccount = -1;

	/**
	 * 打开 V2 登录对话框
	 * @param context Context
	 * @param bundle 传递的 Bundle（可选）
	 * @return V2JyLoginDialog，已打开时返回 null
	 */
	public static V2JyLoginDialog openLoginDialog(Context context, Bundle bundle) {
		// 避免重复打开
		if (V2JyLoginDialog.IsJyLoginOpened())
			return null;

		V2JyLoginDialog loginJy = new V2JyLoginDialog(context, false);
		// The bundle is optional; without it the dialog opens with no preset data.
		if (bundle != null) {
			loginJy.setBundleData(bundle);
		}
		loginJy.showDialog();
		return loginJy;
	}

	/**
	 * 开始登录操作
	 * @param bundle 传递的 Bundle（可选）
	 */
	public static void startLoginAction(Bundle bundle) {
		sendLoginMessage(bundle, null);
	}

	/**
	 * 交易类型(yhxxdlfs)是否已登录
	 */
	public static boolean checkLogin(Bundle bundle) {
		// The bundle must not be null; a missing yhxxdlfs key reads as 0, which is then passed to
		// isJyLogin.
		return AppManager.isJyLogin(bundle.getInt("yhxxdlfs", 0));
	}

	/**
	 * 发送登录消息
	 * @param bundle 传递的 Bundle（可选）
	 * @param listener 回调，随消息传递
	 */
	public static void sendLoginMessage(Bundle bundle, ActivityResultHost.OnDataListener listener) {
		// sendMessage only queues the message on the handler's looper, so the login runs after
		// this method returns; the listener rides in obj and a null bundle is stored as null data.
		Message msg = new Message();
		msg.what = 1342177281;
		msg.arg1 = 1342242816;
		msg.arg2 = 2;
		msg.obj = listener;
		msg.setData(bundle);
		AppManager.getInstance().getHandler().sendMessage(msg);
	}

	/**
	 * 判断帐户类型是否为 1020、1120 或 1220
	 * @param szAtype 帐户类型代码
	 */
	public static boolean isStockAccountType(String szAtype) {
		// Calling equals on the literal makes a null szAtype return false instead of throwing.
		return "1020".equals(szAtype)
				|| "1120".equals(szAtype)
				|| "1220".equals(szAtype);
	}

	   /**
	    * 将帐户类别序号转换为帐户类型代码。
	    *
	    * @param nZhlb 帐户类别（0, 1, 2）
	    * @return 对应的类型代码（"1020", "1120", "1220"），其他返回空字符串
	    */
	   public static String getAccountTypeCode(int nZhlb) {
	       // These are the three codes isStockAccountType accepts: 0 gives "1020", 1 gives "1120",
	       // 2 gives "1220"; any other value, negatives included, falls to the last branch.
	       if (nZhlb == 0) {
	           return "1020";
	       } else if (nZhlb == 1) {
	           return "1120";
	       } else if (nZhlb == 2) {
	           return "1220";
	       } else {
	           return "";
	       }
	   }

	/**
	 * 基于 StockRecord 构建登录的 Bundle
	 * @param aJyUserInfo 交易用户信息
	 * @return 构建好的 Bundle，若 aJyUserInfo 为 null 则返回 null
	 */
	public static Bundle buildLoginBundle(StockRecord aJyUserInfo) {
		if (aJyUserInfo == null) return null;

		// The StockRecord fields carry the login identity: mPriceText, mQsid, mVolume, mTradeType
		// and mPriceScale go to the yhxx keys, and loginaction is fixed at 16; the first four
		// fields also build the session key in getSessionState and isCurrentSession.
		Bundle bundle = new Bundle();
		bundle.putInt("loginaction", 16);
		bundle.putString("yhxxdlzh", aJyUserInfo.mPriceText);
		bundle.putInt("yhxxqsid", aJyUserInfo.mQsid);
		bundle.putInt("yhxxyybid", aJyUserInfo.mVolume);
		bundle.putInt("yhxxdlfs", aJyUserInfo.mTradeType);
		bundle.putInt("yhxxdllx", aJyUserInfo.mPriceScale);
		return bundle;
	}

	/**
	 * 获取登录状态
	 * @param aJyUserInfo 要检查的用户信息
	 * @return 0-未登录, 1-已登录
	 */
	public static int getSessionState(StockRecord aJyUserInfo) {
		if (aJyUserInfo == null) return 0;

		// The key uses the same four fields as buildLoginBundle but not mPriceScale; the account
		// counts as logged in only if findUser returns a user for it.
		String strUseSession = ServiceLocator.sessionManager.buildSessionKey(
				aJyUserInfo.mPriceText,
				aJyUserInfo.mQsid,
				aJyUserInfo.mVolume,
				aJyUserInfo.mTradeType);

		JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.findUser(strUseSession);
		if (v2JyUserInfo == null) {
			return 0; // 未登录
		}
		return 1; // 已登录
	}

	/**
	 * 判断选中账户是否为当前登录账户
	 * @param aJyUserInfo 要检查的用户信息
	 * @return true-当前登录账户，false-其他账户
	 */
	public static boolean isCurrentSession(StockRecord aJyUserInfo) {
		if (aJyUserInfo == null)
			return false;


		// 1. 获取选中账户的 session
		String strSession = ServiceLocator.sessionManager.buildSessionKey(
				aJyUserInfo.mPriceText, aJyUserInfo.mQsid,
				aJyUserInfo.mVolume, aJyUserInfo.mTradeType);

		// 2. 优先检查该账户的 session 是否是当前激活的 session
		String strCurSession = ServiceLocator.sessionManager.getCurrentSession();
		// The null check covers the case where no session is active.
		if (strCurSession != null && strCurSession.equals(strSession))
			return true;

		// 3. 回退：检查该交易类型的当前 session 是否属于同一交易账号
		String strCurSessionByType = ServiceLocator.sessionManager.getSessionIdByType(aJyUserInfo.mTradeType);
		JyUserInfo theJyUserInfo = ServiceLocator.sessionManager.findUser(strCurSessionByType);
		if (theJyUserInfo != null && theJyUserInfo.branchNo.equals(aJyUserInfo.mPriceText)) {
			return true;
		}

		return false;
	}

	/**
	 * 根据 JyUserInfo 构造用户信息、资金帐号和股东帐号的 JSONArray
	 * @param thetdxV2JyUserInfo JyUserInfo对象
	 * @return JSONArray 返回构造好的JSONArray
	 */
	public static JSONArray buildUserInfoArray(JyUserInfo thetdxV2JyUserInfo) {
		// The result starts with [clientName, clientId], then one [type, account] pair per fund
		// entry, then one [domain, gdAccount] pair per holder entry; types become strings by
		// concatenation, and null entries are skipped, so one fund and two holder entries give
		// four inner arrays.
		JSONArray szArray = new JSONArray();
		JSONArray szJyUserInfoArray = new JSONArray();
		szJyUserInfoArray.put(thetdxV2JyUserInfo.clientName);
		szJyUserInfoArray.put(thetdxV2JyUserInfo.clientId);
		szArray.put(szJyUserInfoArray);
		for (int i = 0; i < thetdxV2JyUserInfo.zjzhList.size(); i++) {
			JyUserInfo.ZjzhInfo theZjzhInfo = thetdxV2JyUserInfo.getZjzhAt(i);
			if (theZjzhInfo != null) {
				JSONArray theArray = new JSONArray();
				theArray.put(""+theZjzhInfo.zjzhType);
				theArray.put(theZjzhInfo.zjzhAccount);
				szArray.put(theArray);
			}
		}

		for (int j = 0; j < thetdxV2JyUserInfo.getGdInfoCount(); j++) {
			JyUserInfo.GdInfo theJygdInfo = thetdxV2JyUserInfo.getGdInfoAt(j);
			if (theJygdInfo != null) {
				JSONArray theArray = new JSONArray();
				theArray.put(""+theJygdInfo.domain);
				theArray.put(theJygdInfo.gdAccount);
				szArray.put(theArray);
			}
		}
		return szArray;
	}

	/**
	 * 获取帐户管理模式 (ZHGLMODE)，默认 0
	 */
	public static int getZhglMode() {
		if (cachedZhglMode == -1) {
			cachedZhglMode = AppManager.getInstance().getFrameIntConfig(
					"ZHGLMODE",  // 配置键
					0         // 默认值
			);
		}
		return cachedZhglMode;
	}

	/**
	 * 读取 MERGEACCOUNT 配置，为 1 时返回 true，默认值为 0
	 */
	public static boolean isMergeAccount() {
		if (cachedMergeAccount == -1) {
			cachedMergeAccount = AppManager.getInstance().getFrameIntConfig(
					"MERGEACCOUNT",  // 配置键
					0         // 默认值为0
			);
		}
		// Only exactly 1 counts as enabled; 0 and every other value return false.
		return cachedMergeAccount == 1;
	}
	
	/**
	 * 按 DXZC、VERIFY01 配置和交易状态决定是否跳转到登录页面
	 *
	 * @param bundle 传递给登录页面的 Bundle（可为 null，将自动创建）
	 * @return true 表示已发送跳转消息，false 表示未跳转
	 */
	public static boolean handleVerifyLogin(Bundle bundle) {
		// DXZC defaults to 1, so the redirect check runs unless config turns it off; a trade state
		// of 1 skips it.
		int nDxzc = AppManager.getInstance().getFrameIntConfig("DXZC", 1);

		if (nDxzc == 1 && SessionManager.getInstance().getTradeState() != 1) {
			// Only "UP" or "DOWN" leads to a redirect; any other value, including the default,
			// falls through to false.
			String strVerify = AppManager.getInstance().getFrameStringConfig("VERIFY01", "");
			
			if (strVerify.equals("UP")) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				// A bundle supplied by the caller is changed in place, so the caller sees the two
				// added keys.
				bundle.putString("tdxItemInfo", "GRZL");
				bundle.putInt("fromtoyhtlogin", 1);  // 标记跳转过来登录的
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1895956480;
				msg.arg2 = 2;
				msg.setData(bundle);
				AppManager.getInstance().getHandler().sendMessage(msg);
				return true;
			}
			
			if (strVerify.equals("DOWN")) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putString("tdxItemInfo", "GRZL");
				bundle.putInt("fromtoyhtlogin", 1);  // 标记跳转过来登录的
				Message msg = new Message();
				msg.what = 1342177281;
				// The DOWN branch picks its target by LOGINVIEWMODE: 2 uses one arg1 and every
				// other value uses the other.
				if (AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE", 0) == 2) {
					msg.arg1 = 1897070592;
				} else {
					msg.arg1 = 1661206528;
				}
				msg.arg2 = 2;
				msg.setData(bundle);
				AppManager.getInstance().getHandler().sendMessage(msg);
				return true;
			}
		}
		
		return false;
	}
}
