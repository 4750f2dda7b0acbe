/*
 * Base top bar that subclasses extend. It holds the handler, the root layout and a subtitle shared
 * by every instance, and defines mostly empty hooks for subclasses to override. SetCancelTopbar
 * and SetVisiable post messages to the handler given at construction, leaving the actual work to
 * that handler. getTextPaint builds a text Paint, and the integer constants name top bar types.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.menu.MenuItem;

public class UITopBar extends UIViewBase {

    /**
     * Type ids are not contiguous: no constant takes a value from 25 to 31.
     */
    public static final int UIPHONETOPBAR_SYTYPE =				1;		   // 首页
    public static final int UIPHONETOPBAR_ZXGTYPE =			2;		   //自选股
    public static final int UIPHONETOPBAR_HQTYPE =				3;		   //行情
    public static final int UIPHONETOPBAR_BKTYPE =				4;	       //板块
    public static final int UIPHONETOPBAR_ZXTYPE =				5;         //资讯
    public static final int UIPHONETOPBAR_JYTYPE =				6;         //交易
    public static final int UIPHONETOPBAR_JYCDTYPE =		    7;		   //交易菜单
    public static final int UIPHONETOPBAR_JYEJCDTYPE = 		    8;		   //交易二级菜单
    public static final int UIPHONETOPBAR_JYGNTYPE =		    9;		   //交易功能
    public static final int UIPHONETOPBAR_LCTYPE =				10;		   //交易理财
    public static final int UIPHONETOPBAR_GGTYPE =				11;		   //个股
    public static final int UIPHONETOPBAR_ZXXXTYPE =			12;		   //资讯资讯
    public static final int UIPHONETOPBAR_SZTYPE =				13;		   //设置
    public static final int UIPHONETOPBAR_WEBINHQTYPE =		    14;		   //内置网页
    public static final int UIPHONETOPBAR_MSGTYPE =			    15;		   //操作信息
    public static final int UIPHONETOPBAR_ZXGEDITTYPE =		    16;        // 自选股编辑
    public static final int UIPHONETOPBAR_ZCTYPE =  		    17;        //注册
    public static final int UIPHONETOPBAR_LOGINGTYPE = 		    18;        //登录
    public static final int UIPHONETOPBAR_SETTYPE =  		    19;        //设置
    public static final int UIPHONETOPBAR_MCREDITTYPE =		    20;
    public static final int UIPHONETOPBAR_RISK =	            21;        //风险提示
    public static final int UIPHONETOPBAR_WEBVIEW =	            22;        //WebView内置网页
    public static final int UIPHONETOPBAR_BACKTYPE =	        23;        //带返回箭头
    public static final int UIPHONETOPBAR_NOBACKTYPE =	        24;        //带无返回箭头
    public static final int UIPHONETOPBAR_MSGZXSCROLL =	        38;        //不带返回箭头滚动自选股
    public static final int UIPHONETOPBAR_SHOWCANCELTYPE =      37;        //带取消按钮行情头
    public static final int UIPHONETOPBAR_HQSCSCROLL =	        34;        //不带返回箭头自动滚动(实时更新)行情头
    public static final int UIPHONETOPBAR_STATICZXTYPE = 		32;		   //自选静态变化
    public static final int UIPHONETOPBAR_ZGNTYPE =		        33;		   //自选股功能
    public static final int UIPHONETOPBAR_ZXGSC_ZXG =	        35;        //自选股同步 自选股
    public static final int UIPHONETOPBAR_ZXGSC_SC =	        36;        //自选股同步 上传
    public static final int UIPHONETOPBAR_GGQQ =	            39;        //个股期权行情
    public static final int UIPHONETOPBAR_FIND =	            40;        //发现
    public static final int UIPHONETOPBAR_SFFX =	            41;
    public static final int UIPHONETOPBAR_GGTX =	            42;

    public static final String KEY_TOPBAR_TITLEBTNCONT =	    "titlebtn";
    /**
     * Static, so one subtitle is shared by all top bars; SetJySubTitle writes it and subclasses
     * read it.
     */
    protected  static String mstrJySubTitle = "";                //交易模式 默认显示空

    /**
     * Returned by GetBarClassName.
     */
    protected String		mClassName	                = "com.syvitix.toolbar.UITopBar";

    /**
     * Root view of the bar; SetVisiable does nothing while it is null.
     */
    protected RelativeLayout mlayout                    = null; // 需要返回的view
    protected RelativeLayout mContlayout                = null;
    protected Handler        mHandler                   = null;

    /**
     * aHandler receives the messages from SetCancelTopbar and SetVisiable, so it must be non-null
     * before either is called.
     */
    public UITopBar(Context context, Handler aHandler){
        super(context);
        mHandler = aHandler;
    }

    public String GetBarClassName() {
        return mClassName;
    }

    /**
     * This and the other empty methods below do nothing here; subclasses override the ones they
     * need.
     */
    public void ResetView() {
    }

    public void SetToolBarText(String str) {
    }

    public void SetTitleBtnInfo(String szText, int nAction) {
    }


    public void SetToolbarType(int nViewType, int nLayoutStype) {

    }

    public void SetTopBarPortrait() {
    }

    /**
     * Posts only a message code; what happens next is up to the handler.
     */
    public void SetCancelTopbar (){
        Message msgTemp = new Message();
        msgTemp.what = 1342181506;
        mHandler.sendMessage(msgTemp);
    }

    /**
     * nFlag 0 asks to hide and any other value asks to show. A message with arg1 0 or 1 goes out
     * only when the request differs from isShown(), which is false if the layout or any ancestor
     * is hidden or the layout is not attached.
     */
    public void SetVisiable(int nFlag) {
        if (mlayout != null) {
            if (nFlag == 0) {
                if (mlayout.isShown() == true) {
                    Message msgTemp = new Message();
                    msgTemp.what = 1342181500;
                    msgTemp.arg1 = 0;
                    mHandler.sendMessage(msgTemp);
                }
            } else {
                if (mlayout.isShown() == false) {
                    Message msgTemp = new Message();
                    msgTemp.what = 1342181500;
                    msgTemp.arg1 = 1;
                    mHandler.sendMessage(msgTemp);
                }
            }
        }
    }

    @Override
    public void SetTopBarType(int nViewType) {

    }

    public void SetTopBarTypeByString(String[] theToolInfo) {
    }

    public void SetTopBarTypeByTdxItemInfo(MenuItem theItemInfo)
    {

    }

    public void SetGridheaderType(int tdxgridheaderTxt,int nNativeViewPtr){

    }

    public void SetCurCode(String szCode, int nSetcode, String szName) {
        // 子类实现
    }

    public void SetBeFrom(String szBeFrom)
    {

    }

    public void SetZdyBtnText(String szTxt) {
        // 子类实现
    }

    /**
     * A null argument keeps the previous subtitle.
     */
    public void SetJySubTitle(String szSubTitle){
        if(szSubTitle != null)
        {
            mstrJySubTitle = szSubTitle;
        }
    }
    public void SetJyTitleV2(String szJyTitle) {
        // 子类实现
    }

    public void ShowCancelBtn() {
        // 子类实现
    }

    public void DismissPopupWindow(){
        //子类实现
    }

    /**
     * Returns a new Paint of the given size, with fake bold and anti-aliasing on. It is opaque
     * white because setColor runs after setARGB and replaces that color.
     */
    public Paint getTextPaint(float TextSize) {
        Paint mTextPaint = new Paint();
        mTextPaint.setARGB(225, 75, 75, 75);
        Paint.Style mStyle = mTextPaint.getStyle();
        mTextPaint.setStyle(mStyle);
        mTextPaint.setTextSize(TextSize);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setFakeBoldText(true);//设置是否为粗体文字
        mTextPaint.setAntiAlias(true);
        return mTextPaint;
    }

    public void SetSubToolBarText(String str) {

    }
}
