/*
 * Hosts a web page inside a dialog and bridges results between the page, a native peer and the
 * owning view. InitView makes the native peer once, builds a tdxWebView, and lays it out either
 * under a title bar or under a close button, chosen by mDialogId. Native messages in onNotify
 * record a result and set a flag, then cancel the dialog; ExitView reads those fields afterwards
 * to notify the owner. JsTpAns and JsJyAns return data to the page by loading javascript: URLs
 * that call a page-supplied callback.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the web view listener; the progress, load and resize callbacks are empty, so
 * those events are ignored here.
 */
public class WebViewDialog  extends UIDialogBase implements tdxWebView.tdxWebViewListener
{
    protected ActionTextView mTxtTitle=null;
    protected tdxWebView mTdxWebView=null;
    /**
     * Layout style: 0 is title bar plus web view, 1 is web view with an overlaid close button;
     * InitView sets it from mDialogId.
     */
    protected int mDailogStyle=1;
    /**
     * These flags and mResult are written by onNotify before the dialog closes and read by
     * ExitView to decide what to send the owner; mResult starts at 1.
     */
    private int mSjktFlag=0;
    private int mDzhyktFlag=0;
    private int mResult=1;
    private static final int  UIJYWEBVIEW_TDXWEBVIEW=1;

    public WebViewDialog(Context context)
    {
        super(context);
        mNativeClass="CUIJyWebView";
        // The title view exists from construction, so SetTitle works before InitView even though
        // only style 0 shows it.
        mTxtTitle=new ActionTextView(context,1);

    }

    @Override
    public View InitView(Handler mHandler, Context context)
    {
        this.mHandler=mHandler;
        // The native peer is made only on the first InitView; later calls reuse the stored
        // pointer, which the web view also receives.
        if(nNativeViewPtr==0)
        {
            nNativeViewPtr=nativeInitViewByName(mNativeClass,this);
        }

        ViewGroup aView=null;
        this.mHandler=mHandler;
        // Only dialog id 7424 gets the titled layout; every other id gets the close-button layout.
        if(mDialogId==7424)
        {
            mDailogStyle=0;

        }
        else
        {
            mDailogStyle=1;
        }


        try {
            // Looks up com.syvitix.y.a by name with the (Handler, Context, UIViewBase, int, int)
            // constructor. If the lookup or construction throws, mTdxWebView keeps its prior
            // value, and the null checks below create a plain tdxWebView instead.
            Constructor constructor =  Class.forName("com.syvitix.y.a").getConstructor(Handler.class,Context.class, UIViewBase.class, int.class,int.class);
                mTdxWebView = (tdxWebView) constructor.newInstance(mHandler,context,this,nNativeViewPtr,1);


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }


        if(mDailogStyle==0)
        {
            LinearLayout layout=new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            aView=layout;
            this.SetShowView(aView);
            // Title bar height is 50 scaled by scaleY, e.g. 75 pixels at a scale of 1.5.
            LinearLayout.LayoutParams LP_Top=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(AppManager.getInstance().getScaleY()*50));
            if(mTdxWebView==null)
            {
                // A plain tdxWebView is made only when nothing was built above and none remains
                // from an earlier call.
                mTdxWebView=new tdxWebView(mHandler,context,this,nNativeViewPtr,1);
            }
            mTdxWebView.SetTdxWebViewListener(this);
            LinearLayout.LayoutParams LP_FF=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            layout.addView(mTxtTitle,LP_Top);
            layout.addView(mTdxWebView.GetShowView(),LP_FF);
            layout.setBackgroundColor(mClrBackGroud);


        }
        else
        {
            RelativeLayout Layout=new RelativeLayout(context);
            aView=Layout;
            TextButton aBtnClose=new TextButton(context);
            aBtnClose.setImages("btn_webdialogclose", "btn_webdialogclose");
            aBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mDialog!=null)
                    {
                        mDialog.cancel();
                    }
                }
            });
            if(mTdxWebView==null)
            {
                mTdxWebView=new tdxWebView(mHandler,context,this,nNativeViewPtr,1);
            }
            mTdxWebView.SetTdxWebViewListener(this);
            // The close button is a square 40 scaled by scaleX on each side, pinned to the top
            // right.
            RelativeLayout.LayoutParams LP_Close=new RelativeLayout.LayoutParams((int)(AppManager.getInstance().getScaleX()*40),(int)(AppManager.getInstance().getScaleX()*40));
            RelativeLayout.LayoutParams LP_webView=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            LP_Close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            LP_Close.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            LP_webView.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            LP_webView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            // The 3-pixel scaled top and right margins leave a thin strip of the parent visible
            // along those edges.
            LP_webView.topMargin=(int)(AppManager.getInstance().getScaleX()*3);
            LP_webView.rightMargin=(int)(AppManager.getInstance().getScaleX()*3);
            Layout.addView(mTdxWebView.GetShowView(),LP_webView);
            mTdxWebView.SetBackColor(Color.WHITE);
            // Added after the web view, so the close button draws on top of it; its click cancels
            // the dialog, which leads to ExitView.
            Layout.addView(aBtnClose, LP_Close);

        }

        return  aView;
    }
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        switch(nMsgID)
        {
            case 0x5000007D://记录结果，并关闭
                // The first parameter must be integer text, as Integer.parseInt throws on anything
                // else before the flag is set or the dialog closed.
                mResult=Integer.parseInt(param.getParamByNo(0));
                mSjktFlag=1;
                mDialog.cancel();
                break;

            case 0x5000007E://记录结果，并关闭对话框
                mResult=Integer.parseInt(param.getParamByNo(0));
                mDzhyktFlag=1;
                mDialog.cancel();
                break;

            case 0x50000082://关闭
                mDialog.cancel();
                break;

        }
        // Every message, handled above or not, is still passed to the base class and its return
        // value is returned.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }
    @Override
    public void ExitView()
    {
        super.ExitView();
        if(mOwnerView!=null)
        {
            // For dialog id 7168 the owner is told whenever mResult is 1, including when no
            // message changed the default, e.g. closing with the button sends 0x5000007D with 1;
            // any other result falls to the flag checks.
            if(this.mDialogId==7168  && mResult==1)//关闭前通知主界面
            {
                mOwnerView.SendNotify(0x5000007D, mResult, 0, 0);
            }
            else
            {
                // Both flags can be set during one dialog, in which case the owner gets both
                // notifications in this order.
                if(mSjktFlag==1)
                {
                    mOwnerView.SendNotify(0x5000007D, mResult, 0, 0);
                }
                if(mDzhyktFlag==1)
                {
                    mOwnerView.SendNotify(0x5000007E, mResult, 0, 0);
                }
            }
        }
    }
    @Override
    public void onProgressChanged(int nWebId, int newProgress) {

    }

    @Override
    public void LoadFinished(int nWebId) {

    }

    @Override
    public void beginLoadUrl(int nWebId) {

    }

    @Override
    public void onResetSize(int nWebId, float nHeight) {

    }

    @Override
    public void SetTitle(String szTitle)
    {
        // Text is converted by the app manager before display; a null title, or a null title view,
        // changes nothing.
        if(szTitle!=null && mTxtTitle!=null)
        {
            mTxtTitle.setText(AppManager.getInstance().convertToTraditional(szTitle));
        }

    }
    @Override
    public void SetLoadUrl(String szUrl)
    {
        // A URL set before InitView has built the web view is dropped, not queued.
        if(szUrl!=null  && mTdxWebView!=null)
        {
            mTdxWebView.loadUrl(szUrl);
        }
    }
    @Override
    public int JsTpAns(String id, int nResult, String szName, String SzCont, String szCallback) {
        // Without a callback name nothing is sent; the method returns 0 in every case.
        if(szCallback!=null && szCallback.length()!=0)
        {
            if(SzCont!=null)
            {
                System.out.println("szCont"+SzCont);
                // Single quotes become double quotes before quoting, so the content reaches the
                // page as one JSON string literal.
                String szTmp=SzCont.replaceAll("'","\"");
                // Builds a call like javascript:cb("id1","name",0,"text"), which the web view runs
                // as script in the page.
                String szJsFunc = "javascript:" + szCallback + "("+jsString(id)+","+jsString(szName)+","+nResult+","+jsString(szTmp)+")";
                this.mTdxWebView.loadUrl(szJsFunc);
            }
        }
        return 0;
    }

    @Override
    public int JsJyAns(String id, int funcId, int type, byte[] buff, String szCallback)
    {
        // Returns 1 whenever a callback name is given, even if the buffer fails to parse and
        // nothing reaches the page.
        int nRet=0;
        if(szCallback!=null && szCallback.length()!=0)
        {
            nRet=1;
            if(type==0)
            {//单条返回直接拼接字符串后调用
                // Bytes are decoded with the platform default charset and must form a JSON array;
                // an object or bad text throws JSONException and the call is skipped.
                String szCont=new String(buff);
                try
                {
                    JSONArray jsonObjs =  new JSONArray(szCont);
                    // The array is inserted as a JS literal, e.g. id "q1", funcId 12, type 0 and
                    // buffer [1,2] give javascript:cb("q1",'FuncID:12',0,[1,2]).
                    String szJsFunc = "javascript:" + szCallback + "("+jsString(id)+",'FuncID:"+funcId+"',"+type+","+jsonObjs+")";
                    this.mTdxWebView.loadUrl(szJsFunc);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                String szCont=new String(buff);
                try
                {
                    JSONArray jsonObjs =  new JSONArray(szCont);
                    String szJsFunc = "javascript:" + szCallback + "("+jsString(id)+",'FuncID:"+funcId+"',"+type+","+jsonObjs+")";
                    this.mTdxWebView.loadUrl(szJsFunc);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }

        return nRet;
    }

    /**
     * Turns any value into a quoted JS string with quotes and backslashes escaped; null becomes
     * the text "null" in quotes, e.g. "null".
     */
    private static String jsString(String value)
    {
        return JSONObject.quote(String.valueOf(value));
    }

}
