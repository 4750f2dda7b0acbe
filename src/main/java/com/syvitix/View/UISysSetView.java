/*
 * Presents system settings as a ListView of grouped rows held in mSetItemList; rows with id 0 act
 * as group headers. A tap runs DoListClick, which asks the root view to open a settings page with
 * an id/type pair, posts a handler message, or opens a confirmation dialog. The dialog's answer
 * comes back through onNotify, which triggers the matching root-view action. The Level2 row's text
 * follows root state 10 and is refreshed in the constructor, after the logout dialog, and in
 * tdxReActivity.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.TitleBar;

import java.util.ArrayList;

public class UISysSetView extends UIViewBase
{
	//listItem内容
	public static final int XTSZ_WLZT = 1;	// 网络状态
	public static final int XTSZ_CSSZ = 2;	// 参数设置
	public static final int XTSZ_JMSZ = 3;	// 加密设置
	public static final int XTSZ_CKLL = 4;	// 参考流量
	public static final int XTSZ_GYXT = 5;	// 关于系统
	public static final int XTSZ_SDJY = 6;	// 锁定交易
	public static final int XTSZ_TCJY = 7;	// 退出交易
	public static final int XTSZ_QCZH = 8;	// 清除账号
    public static final int XTSZ_KFRX = 9;	// 客服热线
    public static final int XTSZ_GSWZ = 17;	// 公司网站
    
    public static final int XTSZ_DLL2 = 18;	// 登陆LEVEL2
	
    
    /**
     * Dialog ids passed to OpenDialog come back as the first parameter of the dialog-return
     * message in onNotify, so each must differ from the others and from 0x2000, the plain notice
     * dialog.
     */
    private static final int DIALOG_DIALPHONE = 0x2001; //客服热线拨打电话
    private static final int DIALOG_SDJY = 0x2002;	    //锁定交易确认
    private static final int DIALOG_QCZH = 0x2003; 		//清空账号确认
    private static final int DIALOG_TCJY = 0x2004;      //退出交易确认
    private static final int DIALOG_TCL2 = 0x2005;      //退出level2登陆确认
	
	//设置页图片id
	public static final String PICN_XTSZ_WLZT = "img_xtsz_wlzt"; // 网络状态
	public static final String PICN_XTSZ_CSSZ = "img_xtsz_cssz"; // 参数设置
	public static final String PICN_XTSZ_JMSZ = "img_xtsz_jmsz"; // 加密设置
	public static final String PICN_XTSZ_CKLL = "img_xtsz_ckll"; // 参考流量
	public static final String PICN_XTSZ_GYXT = "img_xtsz_gyxt"; // 关于系统
	public static final String PICN_XTSZ_SDJY = "img_xtsz_sdjy"; // 锁定交易
	public static final String PICN_XTSZ_TCJY = "img_xtsz_tcjy"; // 退出交易
	public static final String PICN_XTSZ_QCZH = "img_xtsz_qczh"; // 清空账号
	public static final String PICN_XTSZ_KFRX = "img_xtsz_kfrx"; // 客服热线
	public static final String PICN_XTSZ_GSWZ = "img_xtsz_gswz"; // 公司网址
	
	private ArrayList<SetItemInfo> mSetItemList;	//设置页对象集合   
	/**
	 * This is a direct reference to the Level2 row inside mSetItemList, so its titles can be
	 * changed in place and then shown with notifyDataSetChanged.
	 */
	private SetItemInfo mDll2ItemInfo; //设置level2 info对象，更新level2界面属性用
	SetListAdapter mListAdapter;		//设置页适配器
	private ListView listView = null; 	//设置页
	
	private LinearLayout mLayout = null;
	private int	mCurrItemId = 0;//当前listItem的id;
	
	private class SetItemInfo
	{
		public int mId;  //Id 		
		public String leftImage;      //左侧图片			
        public String mszTitle;       //主标题	
        public String mszSubTitle; 	  //副标题
        public String rightImage; 	  //右侧图片
        public SetItemInfo(int nId,String szLeftImg,String szTitle,String szSubTitle, String szRightImg)
        {
        	mId=nId;
        	leftImage=szLeftImg;
        	mszTitle=szTitle;
        	mszSubTitle=szSubTitle;
        	rightImage=szRightImg;
        } 
	}
	
	public UISysSetView(Context context) 
	{
		super(context);
		
		mNativeClass = "CUISetSystemView";
		mPhoneTobBarTxt = "系统设置";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 23;
		
		 //初始化当前列表，id为0的项是分组标题
		mSetItemList = new ArrayList<SetItemInfo>();
		mSetItemList.add(new SetItemInfo(0,"","网络设置","",""));
		mSetItemList.add(new SetItemInfo(UISysSetView.XTSZ_WLZT, PICN_XTSZ_WLZT,"网络状态","查看当前网络及主站类型",""));
		
		mSetItemList.add(new SetItemInfo(0,"","实时行情","",""));
		mDll2ItemInfo = new SetItemInfo(UISysSetView.XTSZ_DLL2,PICN_XTSZ_QCZH,"登陆Level2账号","登陆Level2账号，查看实时行情","");
		mSetItemList.add(mDll2ItemInfo);
		// A state 10 value above zero is taken as a Level2 login, so the row shows the logged-in
		// wording from the start.
		if(AppManager.getInstance().getRootView().GetXtState(10) > 0)
		{
			mDll2ItemInfo.mszTitle = "已登录Level2账号";
			mDll2ItemInfo.mszSubTitle = "欢迎使用Level2行情";
		}
		
		mSetItemList.add(new SetItemInfo(0,"","其他","",""));
		mSetItemList.add(new SetItemInfo(UISysSetView.XTSZ_GSWZ,PICN_XTSZ_GSWZ,"公司网站",
				AppManager.getInstance().getRootView().GetViewStringInfo(4100),""));
		mSetItemList.add(new SetItemInfo(UISysSetView.XTSZ_KFRX,PICN_XTSZ_KFRX,"公司电话",
				AppManager.getInstance().getRootView().GetViewStringInfo(4108),""));
        
        listView = new ListView(context);
		mListAdapter = new SetListAdapter();
		
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position is used directly as an index into mSetItemList, which matches the
				// adapter's row order.
				DoListClick(arg2);
			}
		});
		
	}
	
	//二级界面点击响应处理
    public void DoListClick(int index)
    {
    	
    	// -1 marks "no page to open"; only cases that set both nId and nType reach the root-view
    	// notify at the end.
    	int nId = -1,nType = -1,nMessage = -1;
    	
    	// Page requests go to the root as 0x10007005 when the layout mode is not one, and as
    	// 0x10007013 otherwise. Each page case likewise picks type 0 with a short id in the first
    	// mode and type 2 with a long id in the second.
    	if(AppManager.getInstance().isLayoutModeNotOne())
    		nMessage = 0x10007005;
    	else
    		nMessage = 0x10007013;
    	
    	SetItemInfo ItemInfo = mSetItemList.get(index);
    	mCurrItemId = ItemInfo.mId;
		switch (ItemInfo.mId)
		{
		case XTSZ_WLZT:
			if(AppManager.getInstance().isLayoutModeNotOne())
			{
				nId = 0x00001003;
				nType = 0;
			}
			else
			{
				nId = 0x30500000;
				nType = 2;
			}
			break;
			
		case XTSZ_CSSZ:
			if(AppManager.getInstance().isLayoutModeNotOne())
			{
				nId = 0x00001010;
				nType = 0;
			}
			else
			{
				nId = 0x30080000;
				nType = 2;
			}
			break;
		case XTSZ_JMSZ:
			if(AppManager.getInstance().isLayoutModeNotOne())
			{
				nId = 0x00001009;
				nType = 0;
			}
			else
			{
				nId = 0x30060000;
				nType = 2;
			}
			break;
			
		case XTSZ_CKLL:
			if(AppManager.getInstance().isLayoutModeNotOne())
			{
				nId = 0x00001004;
				nType = 0;
			}
			else
			{
				nId = 0x30600000;
				nType = 2;
			}
			break;
			
		case XTSZ_GYXT:
			if(AppManager.getInstance().isLayoutModeNotOne())
			{
				nId = 0x00001005;
				nType = 0;
			}
			else
			{
				nId = 0x30700000;
				nType = 2;
			}
			break;
			
		case XTSZ_SDJY:
			AppManager.getInstance();
			if(!AppManager.isJyLogin(-1))
			{
				// Id 0x2000 has no case in onNotify, so dismissing this notice reaches only the
				// base handler.
				OpenDialog(0x2000,"提示", "交易未登录!", "确定", null, null); 
			}
			else
			{
				OpenDialog(DIALOG_SDJY,"提示", "是否锁定交易!", "确定", "取消", null);
			}
			break;
			
		case XTSZ_TCJY:
			AppManager.getInstance();
			if(!AppManager.isJyLogin(-1))
			{
				OpenDialog(0x2000,"提示", "交易未登录!", "确定", null, null); 
			}
			else
			{
				OpenDialog(DIALOG_TCJY,"提示", "是否退出交易!", "确定", "取消", null);
			}
			break;
			
		case XTSZ_QCZH:
			OpenDialog(DIALOG_QCZH,"提示", "清除本地保存的交易账号!", "确定", "取消", null);
			break;
			
		case XTSZ_KFRX:
			String PhoneNo = AppManager.getInstance().getRootView().GetViewStringInfo(4108);
			OpenDialog(DIALOG_DIALPHONE,"提示", "确定拨打客服电话:"+PhoneNo, "确定", "取消", null);
			break;
			
		case XTSZ_GSWZ:
			// The website row always uses 0x10007013 and type 2, whatever the layout mode. The
			// final block then sends slot 0 = "552599552" (0x20F00000 in decimal) and slot 1 =
			// "2".
			nMessage = 0x10007013;
			nId = 0x20F00000;
			nType = 2;
			break;
			
		case XTSZ_DLL2://level2登录未登录时
			// When state 10 is 0, message 1342177281 with arg1 0x71010000 and arg2 2 is posted to
			// the handler; any other value offers the logout dialog instead.
			if(AppManager.getInstance().getRootView().GetXtState(10) == 0)
			{
				//跳转至level2登录界面
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 0x71010000;
				msg.arg2 = 2;
				mHandler.sendMessage(msg);
			}
			else //已登录退出登录时
			{
				OpenDialog(DIALOG_TCL2,"提示", "是否退出Level2行情!", "确定", "取消", null);
			}
		// The Level2 case has no break and falls into default, which returns, so it never reaches
		// the notify block; header rows (id 0) end here too.
		default:
			return;
		}
		
		// Both values are sent as decimal strings of parameter type 0, the id in slot 0 and the
		// type in slot 1.
		if( nId >= 0 && nType >= 0)
		{
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, String.valueOf(nId));
			param.setTdxParam(1, 0, String.valueOf(nType));
			
			AppManager.getInstance().getRootView().onNotify(nMessage, param, 0);
		}
	}
	
	private class SetListAdapter extends BaseAdapter 
	{
		
		public SetListAdapter() 
		{
			
		}
		
		@Override
		public int getCount() {
			return mSetItemList.size();
		}
		
		/**
		 * getItem and getItemId give null and 0 for every row; row data is read from mSetItemList
		 * by position instead.
		 */
		@Override
		public Object getItem(int arg0) {
			return null; 
		} 
		
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			SetItemInfo ItemInfo = mSetItemList.get(position);
			// A new TitleBar is built on every call, keyed by position, and only its left icon,
			// title and subtitle are filled in.
			TitleBar ListItem = new TitleBar(mContext, position);
		
			if(ItemInfo != null)
			{
				ListItem.setLeftIcon(ItemInfo.leftImage);
				ListItem.SetTitle(ItemInfo.mszTitle);
				ListItem.setSubTitle(ItemInfo.mszSubTitle);
			}
    			
    		return ListItem.GetShowView();
		}
		
	}
	
	
	@Override
	public int onNotify(int nMsgID, tdxParam Param, int nCtrlPtr) 
	{
		switch (nMsgID)
		{
		case 1342177297:	//对话框返回
			// Only two-parameter replies with a type-0 first slot are read as dialog results;
			// parseInt throws if that slot is not a decimal number.
			if(Param.getParamNum() == 2 && Param.getParamTypeByNo(0) == 0)
			{
				 int nDialogId = Integer.parseInt(Param.getParamByNo(0));
				  switch (nDialogId)
				  {
				  case DIALOG_DIALPHONE:
					  AppManager.getInstance().getRootView().CallPhone(null);
					  break;
					  
				  case DIALOG_SDJY:
					  // Confirmed lock and clear-account actions are handed to the native root as
					  // commands 16665 and 16664, each with an empty argument.
					  AppManager.getInstance().getRootView().NotifyNdkRoot(16665, "");
					  break;
					  
				  case DIALOG_QCZH:
					  AppManager.getInstance().getRootView().NotifyNdkRoot(16664, "");
					  break;
					  
				  case DIALOG_TCL2:
					  // After the logout request, state 10 is read again rather than assumed, so
					  // the row shows whatever the root now reports.
					  AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_TCL2, null);//退出Level2登录
					  if(AppManager.getInstance().getRootView().GetXtState(10) > 0)
					  {
						  mDll2ItemInfo.mszTitle = "已登录Level2账号";
						  mDll2ItemInfo.mszSubTitle = "欢迎使用Level2行情";
					  }
					  else
					  {
						  mDll2ItemInfo.mszTitle = "登陆Level2账号";
						  mDll2ItemInfo.mszSubTitle = "登陆Level2账号，查看实时行情";
					  }
					  mListAdapter.notifyDataSetChanged();
					  break;
					  
				  case DIALOG_TCJY:
					  AppManager.getInstance();
					  // The exit message is posted only if isJyLogin(-1) reports no trade login at
					  // this point; otherwise the confirmation has no further effect here.
					  if(!AppManager.isJyLogin(-1))
					  {
						  Message msg = new Message();
						  msg.what = 1342177309; 
						  msg.arg1 = 1;
						  mHandler.sendMessage(msg);
					  }
					  break;
					  
				  default:
					  break;
				  }
			}
			break;
			
		default:
			break;
		}
		
		return super.onNotify(nMsgID, Param, nCtrlPtr);
	}
	
	@Override
	public View InitView(Handler aHandler, Context context) 
	{
		super.InitView(aHandler, context);
		
		mLayout = new LinearLayout(context);
		mLayout.addView(listView);
		SetShowView(mLayout);
		// The background colour comes from the theme's BackColor entry.
		mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		
		return mLayout;
	}
	
	/**
	 * Runs whenever the view is reactivated, so a Level2 login or logout made on another screen
	 * shows in the row on return.
	 */
	@Override
	public void tdxReActivity() 
	{
		super.tdxReActivity();
		
		if(AppManager.getInstance().getRootView().GetXtState(10) > 0)
		{
			mDll2ItemInfo.mszTitle = "已登录Level2账号";
			mDll2ItemInfo.mszSubTitle = "欢迎使用Level2行情";
		}
		else
		{
			mDll2ItemInfo.mszTitle = "登陆Level2账号";
			mDll2ItemInfo.mszSubTitle = "登陆Level2账号，查看实时行情";
		}
		mListAdapter.notifyDataSetChanged();
	}
	
}
