/*
 * Shows a one-time tip banner for a stock. initViews builds a hidden row with an icon and a
 * scrolling text switcher, and requestTip sends a single quote request with this object as the
 * callback. OnHqRec then fills the switcher from the reply and reveals the row. Once a request has
 * been made, clicking the row opens a local web page for the same stock through AppManager.
 * initViews must run before a reply arrives, since the reply handler uses the views it creates.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.marquee.MarqueeTextSwitcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股大事提醒控件
 */
public class GgTipView extends RecCallback{
    protected Context mContext;
	protected tdxSessionMgrProtocol mTdxSessionMgrProtocol;
	/**
	 * Stays -1 until requestTip stores a set code.
	 */
	protected int mSetcode = -1;
	protected String stockCode = "";
	protected String tipJson = "";
	/**
	 * Set on the first requestTip and never cleared, so each instance issues at most one request,
	 * and the click handler does nothing until then.
	 */
	protected boolean requested = false;
	
	private MarqueeTextSwitcher tipText;
	private RelativeLayout mLayout;
	
	public GgTipView(Context context){
		mContext = context;
		mTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
	}
	
	public void initViews(){
		mLayout = new RelativeLayout(mContext);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getDstxColor("BackColor"));
		
		ImageView theIconImg = new ImageView(mContext);
		// Fixed ids let the text be placed to the right of the icon through RIGHT_OF.
		theIconImg.setId(1);
		RelativeLayout.LayoutParams  LP_IconImg = 
				new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(55.0F),RelativeLayout.LayoutParams.MATCH_PARENT);
		theIconImg.setImageDrawable(AppManager.getInstance().getDrawable("img_ggtip"));
		
		tipText = new MarqueeTextSwitcher(mContext);
		RelativeLayout.LayoutParams  LP_ContTxt = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		tipText.setId(2);
		tipText.setColor(ThemeManager.getInstance().getDstxColor("TxtColor"));
		tipText.SetTextSize(AppManager.getInstance().scaleFontSize52(35.0F));
		tipText.init();
		
		LP_IconImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		LP_ContTxt.addRule(RelativeLayout.RIGHT_OF, theIconImg.getId());
		
		mLayout.addView(theIconImg,LP_IconImg);
		mLayout.addView(tipText,LP_ContTxt);
		// Stays GONE unless a reply carries tip text, so stocks without tips take no space.
		mLayout.setVisibility(View.GONE);
		
		mLayout.setOnClickListener(new View.OnClickListener(){

			@Override
            public void onClick(View v) {
				if(requested){
					try {
						JSONObject theParam = new JSONObject();
						theParam.put("OpenName","大事提醒");
						theParam.put("OpenType", "native");
						// The page path is built under the user directory, with the stored stock
						// code and set code as query values.
						String szXwUrl = "file:///"+tdxAndroidCore.GetUserPath()+"webApp/app/"
								+String.format("MobInfo/html/ggzx_dstx.html?code=%s&setcode=%d" ,stockCode,mSetcode);
						theParam.put("OpenUrl", szXwUrl);
						AppManager.getInstance().postWebCall("openDstx","tdxOpenUrl",
								theParam.toString(), null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
            }
			
		});
	}
	/**
	 * 显示控件
	 */
	public View GetShowView(){return mLayout;}
	
	public void requestTip(int nSetcode,String szCode){
		// Later calls are ignored even for a different stock, so the stored code and set code
		// always describe the first request.
		if(requested==false){
			requested = true;
			mSetcode = nSetcode;
			stockCode = szCode;
			
			try {
				JSONObject theJson = new JSONObject();
				theJson.put("code",szCode);
				theJson.put("setcode",nSetcode);
				theJson.put("nType",0);
				mTdxSessionMgrProtocol.SendHqReq("HQREQ_GGTIPINFO",theJson.toString(), this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
   public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult,String szSendMark, Object objRec ) {
		  
		  // Replies for other functions, or with a nonzero error flag, are ignored.
		  if(szFuncName.equals("HQREQ_GGTIPINFO") && nErrFlag == 0){
			   try {
				   JSONObject theTotalJson = new JSONObject(szJsonResult);
				   // The "txt" field is itself a JSON array encoded as a string, so it is parsed a
				   // second time below; an empty or missing field leaves the banner hidden.
				   tipJson = theTotalJson.optString("txt");
				   if(tipJson!= null && !tipJson.isEmpty()){
					   JSONArray theTxtArray = new JSONArray(tipJson);
					   for(int i=0;i<theTxtArray.length();i++){
						   String thetxt = theTxtArray.getString(i);
						   tipText.addText(thetxt);
					   }
					   tipText.startScrolling();
					   mLayout.setVisibility(View.VISIBLE);
				   }
				   
			   } catch (JSONException e) {
				e.printStackTrace();
			   }
		  }
	  }
}
