/*
 * Shows the startup splash screen for the native-driven init view and turns the native core's
 * notifications into handler messages for the host. The constructor prepares a paint, measures the
 * welcome text and reads the INITVIEWAD config. InitView starts the core, builds the InitLayout
 * with the welcome background and decides whether a start-up ad image is available. onNotify then
 * advances a draw step, swaps the welcome text, shows the ad dialog, or forwards codes and flags
 * either to mHandler or back into OnViewNotify. Every message goes on to the base class except the
 * two that are answered directly with 1.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;

import java.io.File;

public class UIInitView extends UIViewBase
{
public static final int JAMSG_INITFINISH			= 1;
private static final int UNITID_OK					= 1;
private static final int UNITID_CANCEL				= 2;

private int mDrawStep = 1;
private Paint mpaint = null;
private String mStrTxt = "欢迎使用星辰软件";
/**
 * Pixel width of mStrTxt measured with mpaint; it is remeasured whenever mStrTxt changes.
 */
private float mStrWidth;
protected InitLayout mLayout = null;
private boolean mBFirst = true;
private boolean mbNotHasAdv = false;
private int mCfgNeedAD;


public UIInitView( Context context )
    {
        super( context );
        mNativeClass = "CInitView";
        if ( mpaint == null )
        {
        	mpaint = new Paint( Paint.ANTI_ALIAS_FLAG );
            // Text size is 1.25 times the app's paint font size, truncated to an int; for example,
            // 24 gives 30.
            mpaint.setTextSize((int)(AppManager.getInstance().getPaintFontSize() * 1.25));
            mpaint.setColor(Color.WHITE);
        }
        mStrWidth = mpaint.measureText( mStrTxt );
         // 0, which is also the default when the key is unset, disables the start-up ad whether or
         // not the image file exists.
         mCfgNeedAD = AppManager.getInstance().getFrameIntConfig( "INITVIEWAD",0 );
    }


@Override
public View InitView( Handler ahandler, Context context )
    {
	  super.InitView(ahandler, context);
	  AppManager.getInstance().getAndroidCore().tdxStart();
        mHandler = ahandler;
        mLayout = new InitLayout( context );
        SetShowView( mLayout );
        AppManager.getInstance().getAndroidCore();

        // Path of the optional ad image under the user path: skin/respic/start_up_adv.png.
        String strAdv = tdxAndroidCore.GetUserPath() +  "skin/respic" + File.separator + "start_up_adv.png";

        File fileAdv = new File( strAdv );

        // The ad is shown only when the config enables it and the image file exists; if either
        // condition fails, this flag is set.
        mbNotHasAdv  = mCfgNeedAD == 0 || !fileAdv.exists();

        mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("welcome"));

        return mLayout;
    }


@Override
public void ExitView()
    {
        super.ExitView();
    }


@Override
public int onNotify( int nMsgID, tdxParam param, int nCtrlPtr )
    {
        switch ( nMsgID )
        {

            // Answered here with 1 and, unlike most cases, not passed on to the base class.
            case 268460033:
                // 推进绘制步骤，到5后回到0
                if ( mDrawStep < 5 )
                {
                    mDrawStep++;
                }
                // Starting from the initial 1, successive messages give 2, 3, 4, 0, 1: the step
                // that reaches 5 is reset here, so 5 is never kept.
                if ( mDrawStep >= 5 )
                {
                    mDrawStep = 0;
                }
                // postInvalidate is used because it may be called from a thread other than the UI
                // thread.
                mLayout.postInvalidate();
                return 1;
            case 268460034:
                // Accepted only with exactly two parameters whose second is of type 3; any other
                // shape is ignored but is still answered with 1.
                if ( param.getParamNum() == 2 )
                {
                    if ( param.getParamTypeByNo( 1 ) == 3 )
                    {
                        mStrTxt = param.getParamByNo( 1 );
                        // Remeasured at once so that mStrWidth never lags behind the new text.
                        mStrWidth = mpaint.measureText( mStrTxt );
                        mLayout.postInvalidate();
                    }
                }
                return 1;
            case 268460035:
            		
            		 // Shows the ad dialog first when an ad is available, then signals the handler
            		 // in both cases.
            		 if(!mbNotHasAdv){          
            			 UIAdvView advView=new UIAdvView(mContext);
            			 advView.showDialog(); 
                     }           		
                     Message mymsg = new Message() ;
                     mymsg.what = 1342177285;
                     mHandler.sendMessage( mymsg );

                break;

            case 268460038:

                // Needs two parameters with the first of type 0; that value is parsed as an int
                // and sent as arg1, and a non-numeric value throws NumberFormatException.
                if ( param.getParamNum() == 2 )
                {
                    if ( param.getParamTypeByNo( 0 ) == 0 )
                    {
                        int nflag = Integer.valueOf( param.getParamByNo( 0 ) );
                        Message mymsg2 = new Message();
                        mymsg2.what = 1342177328;
                        mymsg2.arg1 = nflag;
                        mHandler.sendMessage( mymsg2 );
                    }

                }

                break;
            case 268460039:
            {
                Message mymsg2 = new Message();
                mymsg2.what = 1342177329;
                mHandler.sendMessage( mymsg2 );
            }
                break;

            case 268460040:
            {
                Message mymsg2 = new Message();
                mymsg2.what = 1342177330;
                mHandler.sendMessage( mymsg2 );
            }
            break;

            case 268460041:
                {
                    Message mymsg2 = new Message();
                    mymsg2.what = 1342177332;
                    mHandler.sendMessage( mymsg2 );
                }
                break;
            case 268460042:
                {
                    Message mymsg2 = new Message();
                    mymsg2.what = 1342177346;
                    mHandler.sendMessage( mymsg2 );
                }
                break;
            case 268488726:
            {
            	// Tells the layout manager the view is ready; nothing is sent to mHandler.
            	AppManager.getInstance().getLayoutManager().onViewReady();
            }
            break;
            // Re-enters this view's own notification path: the code read from parameter 0 is
            // notified with one parameter holding "1". The next case does the same with "2".
            case 1342177297:

                if ( param.getParamNum() == 2 )
                {
                    if ( param.getParamTypeByNo( 0 ) == 0 )
                    {
                        int nCode = Integer.valueOf( param.getParamByNo( 0 ) );
                        tdxParam pParam = new tdxParam();
                        pParam.setTdxParam( 0, 0, String.valueOf( 1 ) );
                        OnViewNotify( nCode, pParam );
                    }
                }

                break;

            case 1342177302:

                if ( param.getParamNum() == 2 )
                {
                    if ( param.getParamTypeByNo( 0 ) == 0 )
                    {
                        int nCode = Integer.valueOf( param.getParamByNo( 0 ) );
                        tdxParam pParam = new tdxParam();
                        pParam.setTdxParam( 0, 0, String.valueOf( 2 ) );
                        OnViewNotify( nCode, pParam );
                    }
                }

                break;

        }

        return super.onNotify( nMsgID, param, nCtrlPtr );
    }

/**
 * Root layout of the splash; it adds no drawing of its own and only records the screen height.
 */
protected class InitLayout extends LinearLayout
{

    public InitLayout( Context context )
    {
        super( context );
    }


    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
    }


    @Override
    protected void onLayout( boolean changed, int l, int t, int r, int b )
    {
        super.onLayout( changed, l, t, r, b );
        // Runs once: the first layout pass stores this layout's height as the app's screen height,
        // and later passes leave it alone.
        if ( mBFirst )
        {
            mBFirst = false;
            AppManager.getInstance().setScreenHeight(getHeight());
        }
    }



}

}
