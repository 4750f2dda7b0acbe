/*
 * Sends quote requests through the session protocol taken from SessionHolder and routes the
 * replies to the owning UIHqFindView. OnHqRec passes the raw JSON result to owner.SetViewInfo,
 * tagged with the function name. Names are matched case-insensitively, and other names are
 * ignored. Any nonzero error flag shows a toast instead.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class HqFindCallback extends RecCallback{
	
	private Context mContext = null;
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
	private UIHqFindView owner=null;
	
	
	public HqFindCallback(Context context,UIHqFindView owner) {
		mContext = context;
		this.owner=owner;
		
		// The field is always null at this point, so the protocol is always fetched.
		if (mtdxSessionMgrProtocol == null) {
			mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		}
		
	}
	
	public void sendInfoTitleReq(String szReqCont) {
		mtdxSessionMgrProtocol.SendHqReq("InfoTitleReq", szReqCont, this);
	};

	/**
	 * Packs the file name, flag, offset, wanted length and attachment into JSON. If building the
	 * JSON fails, the request is not sent and a toast is shown.
	 */
	public void ReqFile(String fileName, long flag,
			long pos, long wantlen, String tdxAttach) {

		JSONObject theJson = new JSONObject();

		try {

			theJson.put("filename", fileName);
			theJson.put("flag", flag);
			theJson.put("pos", pos);
			theJson.put("wantlen", wantlen);
			theJson.put("tdx_attach", tdxAttach);

		} catch (JSONException e) {
			e.printStackTrace();
			owner.ToastTs("发送请求失败.");
			return;
		}

		mtdxSessionMgrProtocol.SendHqReq("MPFILEREQ", theJson.toString(), this);
	}
	
	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult,
			String szSendMark, Object objRec) {
		if(nErrFlag==0){
			if (szFuncName.equalsIgnoreCase("MPFILEREQ"))
			{
				owner.SetViewInfo("MPFILEREQ", szJsonResult);
			} else if (szFuncName.equalsIgnoreCase("InfoTitleReq")) {
				owner.SetViewInfo("InfoTitleReq", szJsonResult);
			}
		}else{
			owner.ToastTs("返回数据出错.");
		}
	}
}
