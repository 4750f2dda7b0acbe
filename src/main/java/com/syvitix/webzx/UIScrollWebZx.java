/*
 * Shows a vertical page of web tabs whose titles and URLs come from webzxcfg.xml in the user path.
 * LoadWebZxCfg parses that file once into the static list, guarded by the static mbLoadFlag.
 * InitView builds the tab view and a page listener whose createPage finds the tab's title in the
 * list and loads its URL into a new tdxWebView. In the branch marked as entering the edit page,
 * onNotify sends the list to the handler. After ResetLoadFlag clears the flag, tdxReActivity
 * rereads the file and rebuilds the titles.
 */
package com.syvitix.webzx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.tdxMsgZx.GuideTabView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UIScrollWebZx extends UIViewBase{

    /**
     * One tab entry read from a webtab element; hideFlag 1 and fixFlag 0 are the values
     * LoadWebZxUrl falls back to when the numbers cannot be parsed.
     */
    protected class WebZxInfo
    {
        public String mstrName = "";
        public String webUrl = "";
        public int hideFlag = 1;
        public int fixFlag = 0;
        public int originOrder = -1;

        public WebZxInfo( )
        {
        }
    };

    /**
     * Static, so every instance shares it; LoadWebZxUrl empties and refills this same object
     * rather than replacing it.
     */
    private static ArrayList<WebZxInfo> mWebZxInfoList = null;      //资讯栏目信息列表
    private GuideTabView mWebZxGuideView = null;

    /**
     * Becomes true only after a parse finishes without an exception; while false, the next
     * LoadWebZxCfg or tdxReActivity reads the file again.
     */
    private static boolean mbLoadFlag = false;
    /**
     * Called by UIWebZxEditView.SaveData after it rewrites the file, so the next tdxReActivity
     * reloads it.
     */
    public static void ResetLoadFlag()
    {
        mbLoadFlag = false;
    }

    public UIScrollWebZx(Context context) {
        super(context);
        // Only the first construction creates the list; later instances reuse it along with
        // whatever it already holds.
        if( mWebZxInfoList==null)
        {
            mWebZxInfoList = new ArrayList<WebZxInfo>();
        }

        mPhoneTobBarTxt = "资     讯";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 5;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Must run before the title loop below, which reads the list this call fills.
        LoadWebZxCfg();
        //1. 初始化显示布局。
        LinearLayout theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);

        SetShowView(theLayout);

        mWebZxGuideView = new GuideTabView(mContext);
        mWebZxGuideView.setMoreButtonImage("btn_topbar_more");
        mWebZxGuideView.setAniEnabled(true);
        mWebZxGuideView.setFontSize(AppManager.getInstance().scaleFontSize52(50.0F));
        mWebZxGuideView.SetOwner(this);

        mWebZxGuideView.setPageListener(new GuideTabView.TabPageListener()
        {
            @Override
            public View createPage(int nNo)
            {
                // A new web view is made for each page number; the first entry whose name exactly
                // equals the tab title supplies the URL, and with no match the view is returned
                // with nothing loaded.
                tdxWebView theWebView = new tdxWebView(mHandler, mContext,UIScrollWebZx.this, nNativeViewPtr, nNo);
                String strTitle = mWebZxGuideView.getTitle( nNo );
                int nNum = mWebZxInfoList.size();
                for( int i=0; i<nNum; i++ )
                {
                    if( strTitle.equals(mWebZxInfoList.get(i).mstrName))
                    {
                        theWebView.loadUrl(mWebZxInfoList.get(i).webUrl);
                        break;
                    }
                }
                return theWebView.GetShowView();
            }

            @Override
            public void destroyPage(Object obj) {

            }

            @Override
            public void onPageChanged(int nNo) {

            }
        });

        theLayout.addView(mWebZxGuideView.GetShowView());

        // Both title sets are cleared first so that building them again does not duplicate titles.
        mWebZxGuideView.clearTitles();
        mWebZxGuideView.clearDynTitles();

        // fixFlag above zero makes a fixed title whatever hideFlag is; otherwise only hideFlag 0
        // adds a dynamic title. For example, fixFlag 0 with hideFlag 1 is not shown at all.
        for(int i=0; i<mWebZxInfoList.size(); i++) {
                if(mWebZxInfoList.get(i).fixFlag>0)
                    mWebZxGuideView.addTitle( mWebZxInfoList.get(i).mstrName );
                else if(mWebZxInfoList.get(i).hideFlag==0)
                    mWebZxGuideView.addDynTitle(mWebZxInfoList.get(i).mstrName);
        }

        mWebZxGuideView.refreshPages();
        return theLayout;
    }

    @Override
    public int onNotify( int nMsgID, tdxParam tdxParamData, int nCtrlPtr)
    {
        switch (nMsgID) {
            // The OEM listener, if set, is told first; then the whole list goes into the bundle as
            // the single element of an outer list under "arrayList", which
            // UIWebZxEditView.setBundleData unwraps with get(0).
            case 1342177420:
                //进编辑页
                if (mOemListener != null) {
                    JsonMessage theCallBack = new JsonMessage("MSGZXMORE");
                    mOemListener.handleOemMessage(theCallBack.getJson());
                }
                Bundle bundle = new Bundle();
                ArrayList list = new ArrayList();
                list.add(mWebZxInfoList);
                bundle.putCharSequenceArrayList("arrayList", list);
                Message msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = 791216128;
                msg.arg2 = 2;

                msg.setData(bundle);
                mHandler.sendMessage(msg);
                break;
            default:
                break;
        }
        // Every message, including the one handled above, is also passed to the base class.
        return super.onNotify(nMsgID, tdxParamData, nCtrlPtr);
    }

    public void LoadWebZxCfg()
    //加载配置项
    {
        if(mbLoadFlag==false)
        {
            // The file name is appended to GetUserPath with no separator added.
            String szFileName = tdxAndroidCore.GetUserPath()+"webzxcfg.xml";
            FileInputStream fin = null;
            try{
                fin=new FileInputStream(szFileName);
                LoadWebZxUrl(fin);
                // Reached only if parsing throws nothing; a missing file prints a stack trace and
                // leaves both the flag and the list as they were.
                mbLoadFlag = true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
                // Runs whether parsing succeeded or not, so the stream is closed on every path
                // where it was opened.
                if(fin!=null)
                {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void tdxReActivity()
    //当功能窗口重新获得焦点时要执行的操作,需要UI模块自己继承该函数来实现
    {
        super.tdxReActivity();
        // The flag is false only before a successful load or after ResetLoadFlag; the titles are
        // then rebuilt with the same fixed and dynamic rules as InitView.
        if(mbLoadFlag==false)
        {
            LoadWebZxCfg();
            mWebZxGuideView.clearTitles();
            mWebZxGuideView.clearDynTitles();
            for(int i=0; i<mWebZxInfoList.size(); i++) {
                    if(mWebZxInfoList.get(i).fixFlag>0)
                        mWebZxGuideView.addTitle( mWebZxInfoList.get(i).mstrName );
                    else if(mWebZxInfoList.get(i).hideFlag==0)
                        mWebZxGuideView.addDynTitle(mWebZxInfoList.get(i).mstrName);
            }
            mWebZxGuideView.refreshPages();
        }
    }

    protected void LoadWebZxUrl( InputStream tis ) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(tis, "UTF-8");               //设置输入流 并指明编码方式
        int eventType = parser.getEventType();

        // Removing the list from itself empties it in place, so every holder of this object sees
        // the new entries.
        mWebZxInfoList.removeAll(mWebZxInfoList);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Only webtab start tags create entries; every other tag is skipped, and
                    // nesting is not checked.
                    if(parser.getName().equals("webtab")){


                        String szTitle = parser.getAttributeValue(null, "name");
                        String szHidFlag = parser.getAttributeValue(null, "hideflag");
                        String szFixFlag = parser.getAttributeValue(null, "fixflag");
                        String szWebUrl = parser.getAttributeValue(null, "weburl");
                        String szOrignOrder = parser.getAttributeValue(null, "originorder");


                        final WebZxInfo theWebZxInfo = new WebZxInfo( );

                        theWebZxInfo.mstrName = szTitle;
                        // All three parses share one try, so any failure resets both flags. For
                        // example, fixflag "1", hideflag "0" and no originorder attribute: fixFlag
                        // is parsed as 1, the missing originorder throws, and the entry ends with
                        // fixFlag 0, hideFlag 1 and originOrder -1, so it is hidden.
                        try
                        {
                            theWebZxInfo.fixFlag = Integer.parseInt(szFixFlag);
                            theWebZxInfo.hideFlag = Integer.parseInt(szHidFlag);
                            theWebZxInfo.originOrder = Integer.parseInt(szOrignOrder);
                        } catch ( Exception ex)
                        {
                            //赋默认值
                            theWebZxInfo.fixFlag = 0;
                            theWebZxInfo.hideFlag = 1;
                        }
                        theWebZxInfo.webUrl = szWebUrl;
                        mWebZxInfoList.add(theWebZxInfo);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // Advances to the next event; the loop stops at END_DOCUMENT.
            eventType = parser.next();
        }
    }

}
