/*
 * Edit screen where the user picks which non-fixed tabs are shown and in what order. setBundleData
 * supplies the tab list, and SetItemView puts each entry with fixFlag 0 into the upper drag grid
 * when hideFlag is 0 or the lower grid when it is 1. Tapping an item moves its view to the other
 * grid. The done button calls SaveData, which rebuilds the order and hideFlag values from the
 * grids, writes webzxcfg.xml, and clears UIScrollWebZx's load flag so that screen reloads. Both
 * header buttons then send the same close message to the handler.
 */
package com.syvitix.webzx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.ButtonGridLayout;
import com.syvitix.javaControl.DragGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlSerializer;

public class UIWebZxEditView extends UIViewBase 
{
	/**
	 * Set only by setBundleData; while it is null, SetItemView and SaveData do nothing.
	 */
	private ArrayList<UIScrollWebZx.WebZxInfo> mWebZxInfoList;
    private DragGridView mSelItemView = null;
    private ButtonGridLayout mUnSelItemView = null;

    public UIWebZxEditView(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "栏目编辑";
        mPhoneTopbarType = 12;
        // Theme colors are read here and replace the field defaults below, because field
        // initializers run before the rest of the constructor body.
        GetCfgValue();
    }

    /**
     * Fallback colors that last only until GetCfgValue in the constructor overwrites them.
     */
    private int mTitleBarColor           = Color.rgb(29, 34, 40);
    private int mTitleBarTextColor       = Color.rgb(29, 34, 40);
    private int mTopColor                = Color.rgb(16, 20, 25);
    private int mBottomColor             = Color.rgb(16, 20, 25);
    private int mFgxColor                = Color.rgb(29, 34, 40);

    @Override
    public View InitView(Handler hand, Context context) {
        //1,创建主界面。
        LinearLayout aLayout = new LinearLayout(context);
        aLayout.setOrientation(LinearLayout.VERTICAL);
        // The upper grid gets 35% of the screen height, and the lower grid gets the rest minus 3.6
        // top-bar heights for the header, hints and divider. For example, a height of 1920 and a
        // top bar of 150 give 672 and 1920-672-540=708.
        int    nTopHeight        = (int)(0.35*AppManager.getInstance().GetHeight());
        LinearLayout.LayoutParams LP_SelView    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nTopHeight);
        LinearLayout.LayoutParams LP_UnSelView  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(AppManager.getInstance().GetHeight()-nTopHeight-3.6*AppManager.getInstance().getTopBarHeight()));
        LinearLayout.LayoutParams LP_TXTTS      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.8*AppManager.getInstance().getTopBarHeight()));
        // Divider is 1.5 times the horizontal scale tall.
        LinearLayout.LayoutParams LP_FGX        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1.5*AppManager.getInstance().getScaleX()));
        
        mSelItemView = new DragGridView(context);      
        mSelItemView.setBackgroundColor(mTopColor);
        mUnSelItemView = new ButtonGridLayout(context);         
        mUnSelItemView.setBackgroundColor(mBottomColor);

        ActionTextView txtTopTs = new ActionTextView(context, 0);
        txtTopTs.setId(45056);
        txtTopTs.setText(AppManager.getInstance().convertToTraditional("单击移除/长按拖动排序 "));
        txtTopTs.setTextSize((int)(0.75*AppManager.getInstance().getNormalFontSize()));
        txtTopTs.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtTopTs.setTextColor(ThemeManager.getInstance().getEditSelColor("TxtColor"));
        txtTopTs.setBackgroundDisabled(true);
        txtTopTs.setBackgroundColor(mTopColor);
        txtTopTs.setLayoutParams(LP_TXTTS);

        ActionTextView txtFgx = new ActionTextView(context, 0);
        txtFgx.setId(45057);
        txtFgx.setBackgroundDisabled(true);
        txtFgx.setBackgroundColor(mFgxColor);
        txtFgx.setLayoutParams(LP_FGX);

         ActionTextView txtBottomTs = new ActionTextView(context, 0);
        txtBottomTs.setId(45058);
        txtBottomTs.setText(AppManager.getInstance().convertToTraditional(" 单击选择"));
        txtBottomTs.setTextSize((int)(0.75*AppManager.getInstance().getNormalFontSize()));
        txtBottomTs.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtBottomTs.setTextColor(ThemeManager.getInstance().getEditSelColor("TxtColor"));
        txtBottomTs.setBackgroundDisabled(true);
        txtBottomTs.setBackgroundColor(mBottomColor);
        txtBottomTs.setLayoutParams(LP_TXTTS);
        
       
        
        LinearLayout btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_btnOK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Header widths: cancel takes a quarter, the title half, and done fills what remains. For
        // example, a width of 1080 gives 270 and 540.
        LinearLayout.LayoutParams LP_btnTxt = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_btnHY = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/4,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(52.0F*AppManager.getInstance().getScaleX()));
        LP_title.setMargins(0, 1, 0,0);
        ActionTextView txtOK = new ActionTextView(context, 0);
        txtOK.setId(40960);
        txtOK.setText(AppManager.getInstance().convertToTraditional("完成"));
        txtOK.setTextSize((int)(0.8*AppManager.getInstance().getNormalFontSize()));
        txtOK.setGravity(Gravity.CENTER);
        txtOK.setTextColor(mTitleBarTextColor);
        txtOK.setBackgroundDisabled(true);
        txtOK.setBackgroundColor(mTitleBarColor);
        txtOK.setLayoutParams(LP_btnOK);
        txtOK.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Saves in the user's order (no sort) before closing; the cancel button below
                // closes without saving, so the file is left unchanged.
                SaveData(false);
                //向框架通知关闭自己
                mHandler.sendEmptyMessage(1342177300);
            }

        });

        ActionTextView txtHY = new ActionTextView(context, 0);
        txtHY.setId(40961);
        txtHY.setText(AppManager.getInstance().convertToTraditional("取消"));
        txtHY.setTextSize((int)(0.8*AppManager.getInstance().getNormalFontSize()));
        txtHY.setGravity(Gravity.CENTER);
        txtHY.setTextColor(mTitleBarTextColor);
        txtHY.setBackgroundDisabled(true);
        txtHY.setBackgroundColor(mTitleBarColor);
        txtHY.setLayoutParams(LP_btnOK);
        txtHY.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                //向框架通知关闭自己
                mHandler.sendEmptyMessage(1342177300);
            }

        });

        ActionTextView txtTs = new ActionTextView(context, 0);
        txtTs.setId(40961);
        txtTs.setText(AppManager.getInstance().convertToTraditional("显示设置"));
        txtTs.setTextSize((int)(0.9*AppManager.getInstance().getNormalFontSize()));
        txtTs.setGravity(Gravity.CENTER);
        txtTs.setTextColor(mTitleBarTextColor);
        txtTs.setBackgroundDisabled(true);
        txtTs.setBackgroundColor(mTitleBarColor);
        btnLayout.addView(txtHY, LP_btnHY);
        btnLayout.addView(txtTs, LP_btnTxt);
        btnLayout.addView(txtOK, LP_btnOK);

        aLayout.addView(btnLayout,LP_title);
        aLayout.addView(mSelItemView,LP_SelView);
        aLayout.addView(txtTopTs,LP_TXTTS);
        aLayout.addView(txtFgx,LP_FGX);
        aLayout.addView(txtBottomTs,LP_TXTTS);
        aLayout.addView(mUnSelItemView, LP_UnSelView);
        aLayout.setBackgroundColor(ThemeManager.getInstance().getEditSelColor("BackColor"));
        SetShowView(aLayout);
        // Grids are filled only after both exist, and listeners are attached afterwards.
        SetItemView();
        setSelViewListeners();
        setUnselViewListeners();
   
        return aLayout;

    }
    
    public void GetCfgValue()
    {
    	mTitleBarColor           = ThemeManager.getInstance().getEditHeadColor("BackColor");
    	mTitleBarTextColor       = ThemeManager.getInstance().getEditHeadColor("TxtColor");
    	mTopColor                = ThemeManager.getInstance().getEditSelColor("BackColor");
    	mBottomColor             = ThemeManager.getInstance().getEditUnSelColor("BackColor");
        mFgxColor                = ThemeManager.getInstance().getEditSelColor("DivideColor");
    }

    /**
     * 设置已选和未选区域控件项
     */
    public void SetItemView() {
        if (mWebZxInfoList != null && mSelItemView!= null)
        {
        	mSelItemView.removeAllViews();
        	int nNum = mWebZxInfoList.size();
        	for(int i=0; i<nNum; i++)
        	{
        		UIScrollWebZx.WebZxInfo theWebZxInfo = mWebZxInfoList.get(i);
        		// Fixed entries and any other flag combinations appear in neither grid; SaveData
        		// adds entries with fixFlag 1 back separately.
        		if(theWebZxInfo.fixFlag==0 && theWebZxInfo.hideFlag==0)
        		{
        			ImageView view = new ImageView(mContext);
                    view.setImageBitmap(getThumb(AppManager.getInstance().convertToTraditional(theWebZxInfo.mstrName)));
                    // The tag carries the entry so SaveData can recover it from whichever grid the
                    // view ends up in.
                    view.setTag(theWebZxInfo);
                    mSelItemView.addView(view);
        		}

            		if(theWebZxInfo.fixFlag==0 && theWebZxInfo.hideFlag==1)
            		{
            			ImageView view = new ImageView(mContext);
                        view.setImageBitmap(getThumb(AppManager.getInstance().convertToTraditional(theWebZxInfo.mstrName)));
                        view.setTag(theWebZxInfo);
                        mUnSelItemView.addView(view);
            		}
        	}
        }
    }

    private void setSelViewListeners()
    {
        mSelItemView.setOnLongClickListener(new View.OnLongClickListener()
        {
        	@Override
			public boolean onLongClick(View v)
			{
				// Returning false leaves the long click unconsumed here.
				return false;
			}
		});

        mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The view is detached before being added to the other grid, since an Android view
				// with a parent cannot be added elsewhere.
				mSelItemView.removeViewAt(position);
				mUnSelItemView.addView(view);
			}
        });
    }

    private void setUnselViewListeners()
    {
    	mUnSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{     
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				mUnSelItemView.removeViewAt(position);
				mSelItemView.addView(view);
			}
        });
    }

    @Override
    public void setBundleData(Bundle data)
    //重新设置一下Bundle 的值
    {
        super.setBundleData(data);
        if( data!=null)
        {
            // Takes element 0 because onNotify in UIScrollWebZx wraps the whole list as that
            // single element.
            mWebZxInfoList = (ArrayList) data.getParcelableArrayList("arrayList").get(0);
        }
    }

    protected void SaveData( boolean bReset )
    //保存已选择项
    {
    	// Without both grids and a list there is nothing to read; an empty list also returns
    	// before writing, so the file is left as it was.
    	if(mSelItemView==null || mUnSelItemView==null || mWebZxInfoList==null)
            return;

        int nTotalNum = mWebZxInfoList.size();
        if(nTotalNum==0)
            return;

        ArrayList<UIScrollWebZx.WebZxInfo>theWebZxInfoList = new ArrayList<UIScrollWebZx.WebZxInfo>();
       //1 先添加固定项
        for(int i=0; i<nTotalNum; i++)
        {
        	UIScrollWebZx.WebZxInfo theWebZxInfo = mWebZxInfoList.get(i);
        	// Final order: fixFlag 1 entries in loaded order, then the upper grid's order with
        	// hideFlag 0, then the lower grid with hideFlag 1. For example, with A fixed, B shown
        	// and C hidden, tapping C writes A, B, C with C's hideFlag set to 0.
        	if(theWebZxInfo.fixFlag==1)
        		theWebZxInfoList.add(theWebZxInfo);
        }
        //2 添加选择项
        int nSelViewNum = mSelItemView.getChildCount();
        for(int i=0; i<nSelViewNum; i++)
        {
        	View aView = mSelItemView.getChildAt(i);
            if( aView!=null)
            {
            	UIScrollWebZx.WebZxInfo theWebZxInfo = (UIScrollWebZx.WebZxInfo)(aView.getTag());
                theWebZxInfo.hideFlag = 0;
            	theWebZxInfoList.add(theWebZxInfo);
            }
        }
        //3 添加未选择项
        int nUnSelViewNum = mUnSelItemView.getChildCount();
        for(int i=0; i<nUnSelViewNum; i++)
        {
        	View aView = mUnSelItemView.getChildAt(i);
            if(aView!=null)
            {
            	UIScrollWebZx.WebZxInfo theWebZxInfo = (UIScrollWebZx.WebZxInfo)(aView.getTag());
                theWebZxInfo.hideFlag = 1;
                theWebZxInfoList.add(theWebZxInfo);
            }
        }
        // Only a reset sorts, using descending originOrder; the done button passes false.
        if(bReset)//恢复默认
        {
        	Comparator comp = new WebZxInfoComparator();
			Collections.sort(theWebZxInfoList, comp);
        }
        writeXML(theWebZxInfoList);
        // Cleared after writing so the tab screen's next tdxReActivity rereads the new file.
        UIScrollWebZx.ResetLoadFlag();
    }

    /**
     * Returns 0 for a null list, 1 on success and -1 if serializing throws. It writes one webtab
     * per entry under ProfileOfSystem, using the attribute names LoadWebZxUrl reads.
     */
    public int writeXML(ArrayList<UIScrollWebZx.WebZxInfo> theWebZxInfoList)
    {
    	if(theWebZxInfoList==null)
    		return 0;
		int nResidx=1;
		String szFileName = "webzxcfg.xml";

		File newxmlfile = new File("" +
        		tdxAndroidCore.GetUserPath() + szFileName);
		try
		{
			// An error while creating the file is ignored; opening the output stream below is what
			// is relied on.
			if(!newxmlfile.exists())
			{
				newxmlfile.createNewFile();
			}
		}
		catch(IOException e)
		{
		}
		FileOutputStream fileos = null;
		try
		{
			fileos = new FileOutputStream( newxmlfile );
		}
		catch(FileNotFoundException e)
		{
		}
		XmlSerializer serializer = Xml.newSerializer();
		try
		{
			serializer.setOutput(fileos, "UTF-8");
			serializer.startDocument(null, true);
			serializer.startTag(null, "ProfileOfSystem");

			int nNum = theWebZxInfoList.size();
			for( int i=0; i<nNum; i++)
			{
				UIScrollWebZx.WebZxInfo theWebZxInfo = theWebZxInfoList.get(i);
				{
					serializer.startTag(null, "webtab");
					serializer.attribute("", "name", theWebZxInfo.mstrName);  // 名字
					serializer.attribute("", "hideflag", theWebZxInfo.hideFlag+"");  // 是否隐藏
					serializer.attribute("", "fixflag", theWebZxInfo.fixFlag+"");  // 默认选中 还是后面选择
					serializer.attribute("", "originorder", theWebZxInfo.originOrder+"");  // 默认的排序
					serializer.attribute("", "weburl", theWebZxInfo.webUrl);  // url
					serializer.endTag(null, "webtab");
				}
			}
            serializer.endTag(null, "ProfileOfSystem");
		    serializer.endDocument();
		    serializer.flush();
		    // Closed here and again in the finally block; closing a FileOutputStream that is
		    // already closed has no effect.
		    fileos.close();
		}
		catch (Exception e)
		{
		    e.printStackTrace();
			nResidx = -1;
		}
		finally
		{
			if(fileos!=null)
			{
				try
				{
					fileos.close();
				}
				catch(IOException e)
				{
				}
			}
		}

		return nResidx;
    }
    /**
     * Subtracting left from right sorts by descending originOrder. For example, with left 2 and
     * right 5 the result is 3, so the entry with 5 comes first.
     */
    public class WebZxInfoComparator implements Comparator
    {
        @Override
        public int compare(Object lhs, Object rhs)
        {
        	UIScrollWebZx.WebZxInfo left = (UIScrollWebZx.WebZxInfo) lhs;
        	UIScrollWebZx.WebZxInfo right = (UIScrollWebZx.WebZxInfo) rhs;
			return right.originOrder - left.originOrder;
		}
    }
    
    /**
     * Draws the centered label on a bitmap one fifth of the screen width wide and half that tall,
     * with the baseline at 68% of the height. For example, a width of 1080 gives 216×108 with the
     * baseline at y 73.
     */
    private Bitmap getThumb(String text)
    {
        int nFontSize = (int)(0.78*AppManager.getInstance().getNormalFontSize());
        int nWidth = AppManager.getInstance().GetWidth()/5;
        int nHeigth = nWidth/2;
        Bitmap bmp = Bitmap.createBitmap(nWidth, nHeigth, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setTextSize(nFontSize);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeManager.getInstance().getEditSelColor("BtnTxtColor"));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, nWidth/2, (int)(0.68*nHeigth), paint);
        return bmp;
    }

}
