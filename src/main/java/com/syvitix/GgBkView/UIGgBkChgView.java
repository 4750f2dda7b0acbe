/*
 * Wraps one child view, created through ViewManager with a fixed type code, in a LinearLayout and
 * forwards lifecycle, refresh, top-bar and extra-view calls to it. SetScrollInfo and setBundleData
 * record data that InitView and later rebuilds hand to each new child. When the child is a
 * UIHqGgView, its item clicks and scroll-flag changes are hooked. The first child's clicks send a
 * message to the root view, while rebuilt children's clicks replace the child with one for the
 * clicked code. A click id of 13 rebuilds the child from the recorded data unless a scroll-flag
 * listener takes over.
 */
package com.syvitix.GgBkView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.StockInfo;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.tdxUtil.MarketUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIGgBkChgView extends UIViewBase implements UIHqScrollView.ScrollFlagSetter 
{
	/**
	 * Last string passed to SetScrollInfo. InitView and the id-13 rebuild give it to the new
	 * child.
	 */
	protected String mInitJsonData;
	/**
	 * Entries for which MarketUtil.isIndexCode returned true go here; all others go to mGgxxUtil.
	 * ClickBkggStkInfo reuses and overwrites whichever one matches.
	 */
	private StockInfo 	mZsGgxxUtil;
	private StockInfo 	mGgxxUtil;
	private Bundle mInitData;
	protected UIViewBase mShowViewBase;
	protected LinearLayout mLayout;
	/**
	 * Set only through SetOnViewScrollFlagListener. When present, it receives the child's
	 * scroll-flag changes and handles the id-13 reset in place of a rebuild.
	 */
	private UIHqScrollView.ScrollFlagListener mOnViewScrollFlagListener;
	public UIGgBkChgView(Context context) 
		{
			super(context);
			mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		}
		
		@Override
	public View InitView(Handler mhandler, Context mcontext)
	{	
		super.InitView(mhandler,mcontext);
		//添加主视图
		mLayout = new LinearLayout(mcontext);
		// The recorded scroll info and bundle are handed to the child before its InitView runs.
		// Each rebuild below keeps the same order.
		mShowViewBase = ViewManager.createView(mContext, 791019520, null);
		RegistChildView(mShowViewBase);
		mShowViewBase.mViewType = 791019520;
		if ( mInitJsonData != null )
		{
			mShowViewBase.SetScrollInfo( mInitJsonData );
		}
		if ( mInitData != null )
			mShowViewBase.setBundleData( mInitData );
		mShowViewBase.InitView(mHandler,mContext);
		// A top-bar type of 0 falls back to 11; any other value is passed through.
		if ( mPhoneTopbarType == 0 )
        	mShowViewBase.SetTopBarType( 11 );
        else
        	mShowViewBase.SetTopBarType( mPhoneTopbarType );
		// Only a UIHqGgView child gets the click and scroll hooks; other child types are shown
		// without them.
		if ( mShowViewBase instanceof UIHqGgView )
		{
			( (UIHqGgView) mShowViewBase ).SetClickBkggStkInfo( new UIHqGgView.OnClickBkggInfoListener()
			{

				@Override
				public void onBkggClick( int nsetcode, String strCode, String strName )
				{
					// 点击个股联动
					JsonMessage theMsgCallBack = new JsonMessage( "GGVIEWEx" );
					// A click on this first child builds a GGVIEWEx message and sends it to the
					// root view instead of rebuilding in place. The message carries a one-element
					// code array, then 0, an empty string and the jump mode.
					JSONArray theJsonCodeInfo = new JSONArray();
					JSONObject theJson = new JSONObject();
					try
					{
						theJson.put( "zqdm", strCode );
						theJson.put( "ZQNAME", strName );
						theJson.put( "setcode", nsetcode );
						theJson.put( "target", 0 );
						theJson.put( "BEFROM", "" );
						theJsonCodeInfo.put( theJson );
						theMsgCallBack.addArrayParam( theJsonCodeInfo );
						theMsgCallBack.addIntParam( 0 );
						theMsgCallBack.addStringParam( "" );
						theMsgCallBack.addIntParam( AppManager.getInstance().getGgJumpMode() );
					}
					catch ( JSONException e )
					{
						e.printStackTrace();
					}
					// Sent even if a put failed, carrying only the params added before the
					// failure.
					AppManager.getInstance().getRootView().SendNotify( 268496899, 0, theMsgCallBack.toJsonString(), 0 );
				}
			});
			((UIHqGgView) mShowViewBase).SetOnViewScrollFlagListener(new UIHqGgView.OnViewScrollFlagListener() {
				
				@Override
				public void onScrollFlagChanged(boolean bScroll)
				{
					// Checked at each change, so a listener registered after InitView still
					// receives the flags.
					if(mOnViewScrollFlagListener!=null)
						mOnViewScrollFlagListener.onScrollFlagChanged(bScroll);		
				}
			});
		}
		mLayout.addView(mShowViewBase.GetShowView());
		SetShowView(mLayout);
		return mLayout;
	}
	
	@Override
	public int onNotify( int eventType, tdxParam tParam, int ptrParam )
	{
		switch ( eventType )
		{
            // These two events go to the child. Because the case breaks rather than returns, the
            // base class also handles them at the end.
            case 268464173:
            case 1342177442:
            {
            	if(mShowViewBase != null)
    			{
    				mShowViewBase.SendNotify( eventType, tParam, 0 );
    			}
                break;
            }
            case 1342181502:
            {
                // Only a two-parameter event whose first parameter has type 0 is examined further;
                // anything else goes straight to the base class.
                int nParamNum = tParam.getParamNum();
                if ( nParamNum != 2 )
                {
                    return super.onNotify( eventType, tParam, ptrParam );
                }
                
                if ( tParam.getParamTypeByNo(0) != 0 )
                {
                     return super.onNotify( eventType, tParam, ptrParam );
                }
                // parseInt throws NumberFormatException if the first parameter is not a decimal
                // integer.
                int nClickId = Integer.parseInt( tParam.getParamByNo(0) );
                switch ( nClickId )
                {
		                case 13:
		                {
		                    // With a scroll-flag listener, the reset is passed to its onReset;
		                    // otherwise the child is rebuilt here from the recorded data.
		                    if ( mOnViewScrollFlagListener != null )
		                    {
		                        mOnViewScrollFlagListener.onReset();
		                    }
		                    else
		                    {
			            		// The old child is detached from the layout, unregistered and
			            		// exited before its replacement is created. This keeps one
			            		// registered child at a time.
			            		mLayout.removeAllViews();
			        			RemoveChildView(mShowViewBase);
			        			mShowViewBase.ExitView();
			        			mShowViewBase = ViewManager.createView(mContext, 791019520, null);
			        			RegistChildView(mShowViewBase);
			        			mShowViewBase.mViewType = 791019520;
			        			if ( mInitJsonData != null )
			        			{
			        				mShowViewBase.SetScrollInfo( mInitJsonData );
			        			}
			        			if ( mInitData != null )
			        				mShowViewBase.setBundleData( mInitData );
			        			mShowViewBase.InitView(mHandler,mContext);
			        			// Unlike InitView, the rebuilt child always gets top-bar type 11
			        			// and is activated at once with tdxActivity.
			        			mShowViewBase.SetTopBarType( 11 );
			        			mShowViewBase.tdxActivity();
			        			if ( mShowViewBase instanceof UIHqGgView )
			        			{
			        				( (UIHqGgView) mShowViewBase ).SetClickBkggStkInfo( new UIHqGgView.OnClickBkggInfoListener()
			        				{
			        					
			        					@Override
			        					public void onBkggClick( int nsetcode, String strCode, String strName )
			        					{
			        						// Clicks on rebuilt children go through
			        						// ClickBkggStkInfo rather than the root-view message
			        						// used by the first child.
			        						ClickBkggStkInfo( nsetcode, strCode, strName );
			        					}
			        				});
			        				((UIHqGgView) mShowViewBase).SetOnViewScrollFlagListener(new UIHqGgView.OnViewScrollFlagListener() {
			    						
			    						@Override
			    						public void onScrollFlagChanged(boolean bScroll)
			    						{
			    							if(mOnViewScrollFlagListener!=null)
			    								mOnViewScrollFlagListener.onScrollFlagChanged(bScroll);		
			    						}
			    					});
			        			}
			        			mLayout.addView(mShowViewBase.GetShowView());
		                    }
		                    break;
		                }
		                default:
		                	break;
                }
                break;
            }
		}
		// Every path ends in the base class's onNotify, including events already forwarded to the
		// child; the early returns call it too.
		return super.onNotify(eventType, tParam, ptrParam);
	}
	
	/**
	 * Activation runs on the base first, then on the child if one exists. tdxUnActivity follows
	 * the same order.
	 */
	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
		if ( mShowViewBase != null )
		{
			mShowViewBase.tdxActivity();
		}
	}
	@Override
	public int SetTopbarText()
	{
		// The child supplies the top-bar text whenever it exists.
		if(mShowViewBase != null)
			return mShowViewBase.SetTopbarText();
		return super.SetTopbarText();
	}
	@Override
	public void tdxUnActivity()
	{
		super.tdxUnActivity();
		if ( mShowViewBase != null )
		{
			mShowViewBase.tdxUnActivity();
		}
	}
	@Override 
	public void onHqRefresh()
	{
		super.onHqRefresh();
		if(mShowViewBase != null)
		{
			mShowViewBase.onHqRefresh();
		}
	}
	@Override 
	public void SetScrollInfo( String szScrollDataInfo )
	{
		super.SetScrollInfo(szScrollDataInfo);
		// The raw string is kept for rebuilds. It is also parsed once to keep its beFrom value and
		// to store the entry in the slot chosen by isIndexCode.
		mInitJsonData = szScrollDataInfo;
		StockInfo theGgxx = new StockInfo( szScrollDataInfo );
		mstrBeFrom = theGgxx.beFrom;
		if ( MarketUtil.isIndexCode( theGgxx.mszZqdm, theGgxx.mSetCode ) )
		{
			mZsGgxxUtil = theGgxx;
		}
		else
		{
			mGgxxUtil = theGgxx;
		}
	}
	
	/**
	 * Updates the matching slot's set code, code and name, keeping its other fields, then
	 * serializes it and rebuilds the child from that JSON with top-bar type 37. For example, a
	 * click for which isIndexCode is false updates only mGgxxUtil. A later click for which
	 * isIndexCode is true still starts from mZsGgxxUtil's earlier fields.
	 */
	protected void ClickBkggStkInfo( int nsetcode, String strCode, String strName )
	{
		// 位置联动时候，如果是指数，点击的时候传一个一个指数,
		// 其他的时候都传一个gginfo个股
		String strJosnParam = "";
		if ( MarketUtil.isIndexCode( strCode, nsetcode ) )
		{
			if ( mZsGgxxUtil == null )
			{
				mZsGgxxUtil = new StockInfo();
			}
			mZsGgxxUtil.mSetCode = nsetcode;
			mZsGgxxUtil.mszZqdm = strCode;
			mZsGgxxUtil.mszZqmc = strName;
			strJosnParam = mZsGgxxUtil.toJsonString();
		}
		else
		{
			if ( mGgxxUtil == null )
			{
				mGgxxUtil = new StockInfo();
			}
			mGgxxUtil.mSetCode = nsetcode;
			mGgxxUtil.mszZqdm = strCode;
			mGgxxUtil.mszZqmc = strName;
			strJosnParam = mGgxxUtil.toJsonString();
		}
		// Needs mLayout and mShowViewBase from InitView. The old child is removed and exited
		// before the new one is registered.
		mLayout.removeAllViews();
		RemoveChildView(mShowViewBase);
		mShowViewBase.ExitView();
		mShowViewBase = ViewManager.createView(mContext, 791019520, null);
		RegistChildView(mShowViewBase);
		mShowViewBase.mViewType = 791019520;
		mShowViewBase.SetScrollInfo( strJosnParam );
		mShowViewBase.InitView(mHandler,mContext);
		// The beFrom value from the last SetScrollInfo is given to the new child after its
		// InitView.
		mShowViewBase.SetBeFromeStr(mstrBeFrom);
		mShowViewBase.SetTopBarType( 37 );
		mShowViewBase.tdxActivity();
		if ( mShowViewBase instanceof UIHqGgView )
		{
			( (UIHqGgView) mShowViewBase ).SetClickBkggStkInfo( new UIHqGgView.OnClickBkggInfoListener()
			{
				
				@Override
				public void onBkggClick( int nsetcode, String strCode, String strName )
				{
					// Each new child hooks back into this method, so every further click rebuilds
					// in place again.
					ClickBkggStkInfo( nsetcode, strCode, strName );
				}
			});
			((UIHqGgView) mShowViewBase).SetOnViewScrollFlagListener(new UIHqGgView.OnViewScrollFlagListener() {
				
				@Override
				public void onScrollFlagChanged(boolean bScroll)
				{
					if(mOnViewScrollFlagListener!=null)
						mOnViewScrollFlagListener.onScrollFlagChanged(bScroll);		
				}
			});
		}
		mLayout.addView(mShowViewBase.GetShowView());
	}
	
	@Override 
	public void setBundleData( Bundle data )
	{
		super.setBundleData( data );
		// Kept so InitView and the id-13 rebuild can hand it to each new child; ClickBkggStkInfo
		// does not pass it on.
		mInitData = data;
	}
	/**
	 * The base receives nType, while the child is always set to 37 whatever nType is.
	 */
	@Override
	public void SetTopBarType( int nType )
	{
		super.SetTopBarType(nType);
		if(mShowViewBase != null)
			mShowViewBase.SetTopBarType(37);
	}
	@Override
	public void SetExtraSubView( View aView, int nHeight, String szCode, int nSetcode)
	{
		// Ignored when called before InitView has created the child.
		if(mShowViewBase != null)
			mShowViewBase.SetExtraSubView( aView, nHeight, szCode, nSetcode );
	}
	@Override
	public void SetOnViewScrollFlagListener(UIHqScrollView.ScrollFlagListener l)
	{
		// Only stores the listener. The hooks installed on each child read this field at every
		// event.
		mOnViewScrollFlagListener = l;
	}
}
