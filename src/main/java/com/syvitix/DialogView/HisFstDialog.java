/*
 * Shows a ZstControl chart in a dialog under a title bar that has a close button. SetZqInfo,
 * CtrlRefresh and ResetCurStk forward to the chart and do nothing until InitView has created it.
 * onNotify rewrites the title from a JSON string, and for a JSON message of type SWITCHHISZST it
 * passes that message's GOTO value to the process listener. Closing cancels the dialog, sends a
 * CLOSEHISTORYZST message to mOemListener when one is set, and then calls the close listener.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.ZstControl;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.BadgeImageButton;

import org.json.JSONException;
import org.json.JSONObject;

public class HisFstDialog extends UIDialogBase
{
	/**
	 * These IDs exist so the content view's BELOW rule can anchor to the top band.
	 */
	private final static int SINGLESELDIALOG_TOP = 4096+1;			
	private final static int SINGLESELDIALOG_VIEW = 4096+2;				
	/**
	 * GetTopView assigns this field; SetTopInfo writes to it and so relies on InitView having run.
	 */
	private tdxZdyTextView mTopTextView = null;
	private CloseListener mOnCloseListener=null;
	private ZstControl mCtrlHisFst = null;
	private ProcessListener mOnProcessListener=null;

	public HisFstDialog(Context context)
	{
		super(context);
	}
	
	public interface CloseListener 
	{  
		/**
		 * Called last in the close sequence, after the dialog is cancelled and the OEM message is
		 * sent.
		 */
		public void onClose();  
	}
	
	public interface ProcessListener
	{
	    /**
	     * Receives the GOTO value from a SWITCHHISZST message, or 0 when the key is absent.
	     */
	    void onGoTo(int ngoto);
	}



	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);
		mHandler = handler;
		RelativeLayout ShowView = new RelativeLayout(context);	// 窗口最终展示的View
		SetShowView(ShowView);

		RelativeLayout LayoutTop = new RelativeLayout(context);			///<顶部布局
		RelativeLayout LayoutView = new RelativeLayout(context);		///<内容布局
		
		// 顶部Top
		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(53.33*AppManager.getInstance().getScaleY()));
		// 内容View
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		LayoutTop.setId(SINGLESELDIALOG_TOP);
		LayoutTop.setLayoutParams(LP_Top);
		
		LayoutView.setId(SINGLESELDIALOG_VIEW);
		LayoutView.setLayoutParams(LP_View);
		
		LP_Top.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		// There is no bottom band, so the chart area fills everything below the title.
		LP_View.addRule(RelativeLayout.BELOW, LayoutTop.getId());

		ShowView.addView(LayoutTop);
		ShowView.addView(LayoutView);
		
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		
		//分时
		mCtrlHisFst=new ZstControl(context);
		mCtrlHisFst.InitControl(mViewType + 5, nNativeViewPtr, handler, context, this);
		// The chart receives these two notifications right after InitControl and before it is
		// placed in the layout.
		mCtrlHisFst.OnCtrlNotify(3,null);
		mCtrlHisFst.OnCtrlNotify(268488760, null);
		mCtrlHisFst.setLayoutParams(LP);
		
		// 顶部
		LayoutTop.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		// This call is what creates mTopTextView, so title updates only work after InitView has
		// run.
		LayoutTop.addView(GetTopView(context));
		
		LayoutView.addView(mCtrlHisFst);
		
		ShowView.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));


		return ShowView;
	}
	
	public View GetTopView(final Context context)  //返回关闭按钮和标题栏显示控件
	{
        
		// The title and close button split the screen width 92/8. For 1080 px that is 993 and 86
		// px after truncation, which adds up to one pixel short of the full width.
		LinearLayout.LayoutParams LP_txt = new LinearLayout.LayoutParams((int)(AppManager.getInstance().GetWidth()*0.92), LayoutParams.MATCH_PARENT); //92%比例
		LinearLayout.LayoutParams LP_close = new LinearLayout.LayoutParams((int)(AppManager.getInstance().GetWidth()*0.08), LayoutParams.MATCH_PARENT); //8%比例
		
		
		//标题显示
		mTopTextView = new tdxZdyTextView(mContext);
		mTopTextView.setTextAlign(0x1100);
		mTopTextView.setSkipClickStyle(true);
		// The title starts empty and is only filled by SetTopInfo.
		mTopTextView.setText(AppManager.getInstance().convertToTraditional(""));
		mTopTextView.setTextSize(AppManager.getInstance().scaleFontSize43(36));
		mTopTextView.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		mTopTextView.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		
		LinearLayout layoutTop=new LinearLayout(context);
		layoutTop.setOrientation(LinearLayout.HORIZONTAL);
		layoutTop.addView(mTopTextView,LP_txt);

		//关闭窗体
		BadgeImageButton bCloseBtn = new BadgeImageButton(context);
		bCloseBtn.setPaddingDp(5);
		// Zero alpha hides the button's background while the close image still shows.
		bCloseBtn.getBackground().setAlpha(0); //背景透明
		bCloseBtn.setStateImage("btn_close", "btn_close");
		// Cancel comes first, then the OEM message, then the close listener; each step is skipped
		// when its target is null.
		bCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				if(mDialog != null)
				{
					mDialog.cancel();
				}
				
				if(mOemListener != null)
				{
					JsonMessage theCallBackMsg = new JsonMessage("CLOSEHISTORYZST");
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}
				
				if(mOnCloseListener!=null)
				{
					mOnCloseListener.onClose();
				}
			}
		});

		layoutTop.addView(bCloseBtn,LP_close);

		return layoutTop;
	}

	/**
	 * The call is ignored unless both code and name are non-null. Note that setcode moves to the
	 * last argument of the chart call.
	 */
	public void SetZqInfo(int setcode, String code, String name) {
		if (code != null && name != null)
		{
			if(mCtrlHisFst != null)
			 mCtrlHisFst.SetHqCtrlStkInfoEx(code, name, setcode);

		}
	}
	
	public void CtrlRefresh()
	{
		if(mCtrlHisFst != null)
		{
			mCtrlHisFst.CtrlRefresh();
		}
	}
	
	public void ResetCurStk()
	{
		if(mCtrlHisFst != null)
		{
			mCtrlHisFst.ResetCurStk();
		}
	}	
	
	/**
	 * Missing keys become empty strings. For example, ZQNAME "Abc", ZQCODE "123" and ZQDATE "D"
	 * give "Abc(123)   D". Malformed JSON prints a stack trace and leaves the title as it was.
	 */
	public void SetTopInfo(String szInfo) //设置top信息
	{
		try {
		JSONObject jsInfo = new JSONObject(szInfo);
		String szZQCODE = jsInfo.optString("ZQCODE", "");	
		String szZQNAME = jsInfo.optString("ZQNAME", "");
		jsInfo.optString("ZQSETCODE", "");
		String szZQDATE = jsInfo.optString("ZQDATE", "");
		mTopTextView.setText(szZQNAME + "(" + szZQCODE + ")" + "   " + szZQDATE);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}	

	@Override
	public int onNotify(int nMsgID, tdxParam tdxParam, int nCtrlPtr)
	{
        switch(nMsgID)
		{
		
		case 268488786:
		{
			// Parameter 1 holds the JSON text for the title.
			String szMsg = tdxParam.getParamByNo(1);
			SetTopInfo(szMsg);				//顶部更新时间		
			break;
		}
		
		 case 268496899:
		 {
			 String szJsonParam = tdxParam.getParamByNo(1);
			// getString throws when MSGTYPE is missing, and PARAM0 must itself be JSON text. Any
			// such failure is swallowed by the empty catch, so the listener is simply not called.
			try {
				JSONObject theJsonObj = new JSONObject(szJsonParam);
				String szMsgType = theJsonObj.getString("MSGTYPE");      // 获取消息名称
				if(szMsgType.equals("SWITCHHISZST"))
				{
					String theParam = theJsonObj.optString("PARAM0");
					int nGoTo=0;
				
						JSONObject jsInfo = new JSONObject(theParam);
						nGoTo = jsInfo.optInt("GOTO", 0);
				   if(mOnProcessListener != null)
				   {
					   mOnProcessListener.onGoTo(nGoTo);
				   }
				}
				
				
			} catch (Exception e)
			{
			}
			
			 break;
		 }
		 
		
		}
	  
		// Every message, including the two handled above, is also passed to the base class.
		return super.onNotify(nMsgID, tdxParam, nCtrlPtr);
	}

	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
	}
	
	@Override
	public void ExitView()
	{
		super.ExitView();
	}
    
	/**
	 * Passing null turns off the close callback; the same holds for SetOnProcessListener.
	 */
	public void SetOnCloseListener(CloseListener listener)
	{
		mOnCloseListener=listener;
	}
	
	public void SetOnProcessListener(ProcessListener listener)
	{
		mOnProcessListener=listener;
	}
}
