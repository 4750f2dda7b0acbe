/*
 * Sends trading requests for the currently logged-in user and handles their replies, through a
 * process-wide instance created by init. requestTradeData reads the session name, account and
 * password from the current login info. It packs them with the caller's function number and JSON
 * parameter into one request, and passes itself to JsonRequestSender as the callback. Replies come
 * back through OnRecTqlData, which routes them by send mark. getTradeTypes builds the trade-type
 * list from frame configuration, and the class also keeps a drawer reference for others to fetch.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.syvitix.drawer.DrawerContainer;
import com.syvitix.javaControlV3.NameKeyPair;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.protocol.JsonRequestSender;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TradeSessionManager extends RecCallback {

	private Context mContext;
	
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private DrawerContainer mSlidingMenu = null;	//左滑框指向
	
	/**
	 * Set once by init. Later init calls keep the first instance whatever their context, and
	 * getInstance returns null before init has run.
	 */
	private static TradeSessionManager sInstance;
	
	/**
	 * 
	 * <p>Title: </p>
	 * <p>Description: 初始化单例</p>
	 * @param context
	 */
	public static void init(Context context) {
		if ( sInstance == null ) {
			sInstance = new TradeSessionManager(context);
		}
	}
	
	public static TradeSessionManager getInstance(){
		return sInstance;
	}
	
	public TradeSessionManager(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * <p>Title: requestTradeData</p>
	 * <p>Description: 发送5010功能请求。</p>
	 * @param szFuncno	功能号
	 * @param szParam	功能号对应json参数
	 * @param szSendMark	请求标记,OnRecTqlData 用于区分返回数据是哪个请求
	 * @return			返回-1 表示未发出请求，否则为发送函数的返回值
	 */
	public int requestTradeData( String szFuncno, String szParam, String szSendMark ) {
		int nResult = -1;
		//获取当前登录人的信息
		String szCurUserInfo = AppManager.getInstance().queryModules("CurLogin_UserInfo", "");
		//获取的当前登录用户信息为空的时候，不做后续处理，直接返回
		if( szCurUserInfo == null || szCurUserInfo.isEmpty() ) {
			AppManager.getInstance().ToastTs("\u5f53\u524d\u767b\u9646\u4fe1\u606f\u83b7\u53d6\u5931\u8d25.");
			return nResult;
		}
		//对当前登录人信息按|进行字符串切割
		String[] szUserData = szCurUserInfo.split("\\|",-1);
		String szCurSessionName = "";
		String mstrTdxId = "";
		String szJymm = "";
		// With fewer than three parts, all three values stay empty and the next check rejects
		// them.
		if( szUserData != null && szUserData.length >= 3 ) {
			//取得会话名
			szCurSessionName = szUserData[0];
			//取得账号
			mstrTdxId = szUserData[1];
			//取得交易密码
			szJymm = szUserData[2];			
		}
		//任一字段为空的时候，不做后续处理，直接返回
		if( szCurSessionName.isEmpty() || mstrTdxId.isEmpty() || szJymm.isEmpty() ) {
			AppManager.getInstance().ToastTs("\u5f53\u524d\u767b\u9646\u4fe1\u606f\u83b7\u53d6\u5931\u8d25.");
			return nResult;
		}
		
		RequestParams aV2ReqParam = new RequestParams();
		//技术约定，这些数值都是固定的
		aV2ReqParam.put(120, mstrTdxId );
		// Account, password, function number and its parameter travel as numbered fields of one
		// request; the function passed to send below is the same for every call.
		aV2ReqParam.put(134, szJymm );
		aV2ReqParam.put(1202, szFuncno );
		aV2ReqParam.put(1228,"2");
		aV2ReqParam.put(1227, szParam.toString());
		
		// Passing this as the callback routes the reply, tagged with szSendMark, to OnRecTqlData.
		nResult = JsonRequestSender.send(this,szCurSessionName, 5010, szSendMark, aV2ReqParam);
			
		return nResult;
	}

	/**
	 * 
	 * <p>Title: OnRecTqlData</p>
	 * <p>Description: 处理请求返回的数据</p>
	 * @param szSessionName
	 * @param szTqlName
	 * @param nErrFlag
	 * @param szResult
	 * @param szSendMark
	 * @param theJIXComm
	 */
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark,
			JIXCommon theJIXComm) {
		String pararm = "";
		// The answer to the PC login's confirm (UIZxingPcLogin) is the root view's to tell the screen.
		if (szSendMark.equals(RootView.COMMON_5010_REQ_SETMMSSOSTATUS_TWO)) {
			// This mark is forwarded before the error flag is checked, so the root view receives
			// failed replies too.
			AppManager.getInstance().getRootView().OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
			return;
		}
		if (nErrFlag == 0) {
			// Only the scan's send mark is handled here. Replies to any other mark are dropped.
			if (szSendMark.equals("COMMON_5010_REQ_SETMMSSOSTATUS_ONE")) {
				// A nonzero return number shows the reply's error message, and no token is read.
				int nReturnNo = theJIXComm.getReturnNo();
				if (nReturnNo != 0) {
					AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
				}else {
					// Field 1227 of the first row holds a JSON array whose fourth element is
					// itself an array, and that array's first entry is the token: [a,b,c,["t1"]]
					// gives "t1". A shorter array or bad JSON throws JSONException, and no message
					// is posted.
					theJIXComm.moveToFirst();
					pararm = theJIXComm.getItemValueFromId(1227);
					
					try {
						JSONArray jsonArray = new JSONArray(pararm);
						String uid = jsonArray.getJSONArray(3).getString(0);
						
						Bundle bundle = new Bundle();
						bundle.putString("Pc_Login_Token", uid);
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 1342177281;
						msg.arg1 = 1896939520;
						msg.arg2 = 2;
						
						AppManager.getInstance().getHandler().sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}		
		}else
			if (szSendMark.equals("COMMON_5010_REQ_SETMMSSOSTATUS_ONE")) {
				// On error only the scan's mark is reported, with the raw result text appended;
				// failed replies for other marks are dropped silently.
				AppManager.getInstance().ToastTs("\u626b\u63cf\u767b\u9646\u53ef\u80fd\u5931\u8d25,\u539f\u56e0:" + szResult);
			}
	}

	/**
	 * 
	 * <p>Title: getTradeTypes</p>
	 * <p>Description: 获取交易类型列表,根据配置信息处理</p>
	 * @return
	 */
	public ArrayList<NameKeyPair> getTradeTypes() {
		// Each digit from 0 to 4 is checked with contains, so entries always come out in key
		// order. "20" and "0,2" both give keys 0 then 2, the default "0" gives one entry, and
		// other characters are ignored. Each title comes from its own config key, falls back to a
		// built-in default and is passed through convertToTraditional.
		ArrayList<NameKeyPair> theJyLxArr = new ArrayList<NameKeyPair> ();
		
		String szJyLx = AppManager.getInstance().getFrameStringConfig( "JYDLLX", "0");
		if (szJyLx.contains("0")) {
			String szTitle = AppManager.getInstance().getFrameStringConfig("GPJYDLTITLE", "\u80a1\u7968\u4ea4\u6613");
			
			theJyLxArr.add(new NameKeyPair(AppManager.getInstance().convertToTraditional(szTitle), 0));
		}
		
		if (szJyLx.contains("1")) {
			String szTitle = AppManager.getInstance().getFrameStringConfig("XYJYDLTITLE", "\u4fe1\u7528\u4ea4\u6613");
			
			theJyLxArr.add(new NameKeyPair(AppManager.getInstance().convertToTraditional(szTitle), 1));
		}
		
		if (szJyLx.contains("2")) {
			String szTitle = AppManager.getInstance().getFrameStringConfig("QHJYDLTITLE", "\u671f\u8d27\u4ea4\u6613");
			
			theJyLxArr.add(new NameKeyPair(AppManager.getInstance().convertToTraditional(szTitle), 2));
		}
		
		if (szJyLx.contains("3")) {
			String szTitle = AppManager.getInstance().getFrameStringConfig("GGJYDLTITLE", "\u6e2f\u80a1\u4ea4\u6613");
			
			theJyLxArr.add(new NameKeyPair(AppManager.getInstance().convertToTraditional(szTitle), 3));
		}
		
		if (szJyLx.contains("4")) {
			String szTitle = AppManager.getInstance().getFrameStringConfig("QQJYDLTITLE", "\u671f\u6743\u4ea4\u6613");
			
			theJyLxArr.add(new NameKeyPair(AppManager.getInstance().convertToTraditional(szTitle), 4));
		}
		
		return theJyLxArr;
	}
	
	//左滑框指向
	public void setSlidingMenu(DrawerContainer theSlidingMenu) {
		mSlidingMenu = theSlidingMenu;
	}
	
	//左滑框指向
	public DrawerContainer getSlidingMenu() {
		return mSlidingMenu;
	}
}
