/*
 * Builds a vertical screen with an OrderBookView on top and a QdmxCtrl below it, and forwards each
 * entry selected in the order book to the lower control as a JSON string. The security code, name
 * and setcode come from the "zqinfo" JSON in setBundleData. InitView hands them to both child
 * controls, so those controls get real values only if setBundleData ran first. When onNotify sees
 * one specific message ID, the message's first parameter is parsed as JSON into mTdxGgxx, and the
 * custom top bar text is rebuilt from it.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.StockInfo;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.OrderBookView;
import com.syvitix.hq2.QdmxCtrl;
import com.syvitix.menu.MenuConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UIQdViewLevel2 extends UIViewBase
{
	//证券代码
    private String mszCode = "";
	//证券名称
    private String mszName = "";
	//证券setcode
	private int mSetcode = 0;

	private OrderBookView mQdpkView = null;
	private QdmxCtrl	  mQdmxView = null;

	/**
	 * Holds the name and the three text values shown in the custom top bar. SetTopBarGgxx writes
	 * it and ResetUITopBar reads it.
	 */
	private StockInfo     mTdxGgxx;

	public UIQdViewLevel2( Context context )
	{
		super(context);

		mPhoneTobBarTxt = "千档详情";
		mPhoneTopbarType = 23;

		mbUseZdyTitle = true;

		mTdxGgxx = new StockInfo();

		if( MenuConfigManager.getInstance() != null )
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById( "HQPM" );
	}
	
	@Override
    public View InitView(Handler ahandler, Context context)
	{
		super.InitView(ahandler, context);

		LinearLayout phoneLayout = new LinearLayout( context );
		phoneLayout.setOrientation(LinearLayout.VERTICAL);
		phoneLayout.setBackgroundColor( ThemeManager.getInstance().getLevel2Color("BackColor") );
		SetShowView( phoneLayout );

		mQdpkView = new OrderBookView( context );
		mQdpkView.InitControl( 2,nNativeViewPtr,ahandler,context,this );
		mQdpkView.SetZqInfo( mSetcode, mszCode, mszName );

		// The null check is needed because mQdmxView is only created after this listener is
		// registered, so a selection arriving before then is dropped.
		mQdpkView.setListener( new OrderBookView.PkInfoListener() {
			@Override
			public void onSelected(String jsPkInfo) {
				if( mQdmxView != null){
					mQdmxView.setJsObjInfo(jsPkInfo);
				}
			}
		});

		mQdmxView = new QdmxCtrl( context );
		mQdmxView.InitControl( 3,nNativeViewPtr,ahandler,context,this );
		mQdmxView.SetZqInfo( mSetcode, mszCode, mszName );


		// The order book gets a fixed 78.5% of the app height. For example, a height of 2000 gives
		// (int)1570.0 = 1570 px. The lower control, added second with MATCH_PARENT, takes what is
		// left in the vertical layout.
		RelativeLayout.LayoutParams lp_tk = new  RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int)(0.785 * (double)AppManager.getInstance().GetHeight() ) );
		RelativeLayout.LayoutParams lp_mx = new  RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );


		phoneLayout.addView( mQdpkView.GetAddView(),lp_tk );
		phoneLayout.addView( mQdmxView,lp_mx );

		return phoneLayout;
	}

	/**
	 * Returns 1 only when the top bar text was set, and 0 when the info object, the top bar or the
	 * stored name is null. The text is the name, a CRLF line break, then "gpxx:" and the three
	 * values separated by spaces.
	 */
	public int ResetUITopBar()
	{
		int nValue = 1;
		//设置自定义的topbar 文字显示
		if (mTdxGgxx != null && mUITopBar != null) {
			if( mTdxGgxx.mszZqmc != null )
			{
				String szGgxx = String.format( "%s\r\ngpxx:%s %s %s",mTdxGgxx.mszZqmc, mTdxGgxx.zjcj,
						mTdxGgxx.qrsd,
						mTdxGgxx.zaf );
				mUITopBar.SetToolBarText(szGgxx);
			}
			else
				nValue = 0;
		}
		else
			nValue = 0;

		return nValue;
	}

	/**
	 * Reads keys Now, Qrsd and Zaf from parameter 1, and any missing key becomes "". The name
	 * comes from mszName set by setBundleData, not from the message. If parsing throws, the fields
	 * keep their earlier values and the top bar is still refreshed from them.
	 */
	private void SetTopBarGgxx( tdxParam paramInfo )
	{
		if (paramInfo == null)
			return ;

		String szParam1 = "";

		szParam1 = paramInfo.getParamByNo( 1 );
		try
		{
			JSONObject jsonObj = new JSONObject( szParam1 );

			mTdxGgxx.mszZqmc = mszName;
			mTdxGgxx.zjcj = jsonObj.optString( "Now","" );
			mTdxGgxx.qrsd = jsonObj.optString( "Qrsd","" );
			mTdxGgxx.zaf = jsonObj.optString( "Zaf","" );
		}
		catch (Exception e )
		{

		}

		ResetUITopBar();
	}

	@Override
	public int onNotify(int nMsgID, tdxParam paramInfo, int nCtrlPtr)
	{
		// Only this one ID is handled here. Every message, this one included, still goes on to the
		// base class.
		switch (nMsgID){
			case 268488765:
				SetTopBarGgxx( paramInfo );
				break;
		}

		return super.onNotify(nMsgID, paramInfo, nCtrlPtr);
	}

	@Override
	public void setBundleData( Bundle paramInfo )
	{
		super.setBundleData(paramInfo);

		if( paramInfo == null || paramInfo.isEmpty() )
			return;

		// Missing keys default to "" and 0. The top bar text becomes "name code", e.g. name "ABC"
		// and code "123" give "ABC 123".
		String zqinfo = paramInfo.getString( "zqinfo" );
		try
		{
			JSONObject jsobj = new JSONObject( zqinfo);

			mszCode = jsobj.optString( "ZQCODE","" );
			mszName = jsobj.optString( "ZQNAME","" );
			mSetcode = jsobj.optInt( "ZQSETCODE",0 );

			mPhoneTobBarTxt = mszName +" " + mszCode;
		}
		catch ( JSONException e )
		{
			e.printStackTrace( );
		}
	}

}
