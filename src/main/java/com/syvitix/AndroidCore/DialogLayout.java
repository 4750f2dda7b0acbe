/*
 * Works out where and how large a dialog should be from its type, using the screen metrics that
 * setScreenMetrics stores in static fields and the bar heights and sizes read from AppManager.
 * getDialogRect returns a Rect whose right and bottom hold the dialog's width and height rather
 * than edge coordinates, as the docked case shows. Left and top stay -1 unless the type is docked
 * to the right. Call setScreenMetrics before the first lookup, or the 800 by 480 defaults and
 * rates of 1.0 apply.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Rect;

public class DialogLayout {

	/**************************************************************
	   * 
	   * 函数介绍：竖向缩放比率
	   * 输入参数：
	   * 返回值  ：
	   **************************************************************/
	private static float verticalRate = 1.0f;
	  /**************************************************************
	   * 
	   * 函数介绍：横向缩放比率
	   * 输入参数：
	   * 返回值  ：
	   **************************************************************/
	private static float horizontalRate = 1.0f;
	//
	private static int  mWidth = 800;
	/**
	 * Screen height; together with mWidth above it gives the 800 by 480 fallback size.
	 */
	private static int  mHeight = 480;
	private static int  mainWidth = 325;   //接受 主窗口的宽度
	
	/**************************************************************
	   * 
	   * 函数介绍：设置手机的height和width
	   * 输入参数：context.
	   * 返回值  ：NULL  
	   **************************************************************/
	public static void setScreenMetrics(Context context ,int nMainWidth, int nWidth  , int nHeight , float fHRate , float fVRate ) {		
		// Values are only stored here; each later getDialogRect call reads them again, so rects
		// already returned do not change.
		mainWidth = nMainWidth;
		mWidth = nWidth;
		mHeight = nHeight;
		verticalRate = fVRate;
		horizontalRate = fHRate;		
	}
	
	/**************************************************************
	   * 
	   * 函数介绍：根据窗口类型获取DialogPosInfo
	   * 输入参数：nDialogType窗口类型 .
	   * 返回值  ：DialogPosInfo  
	   **************************************************************/	
	public static Rect getDialogRect(int nDialogType) {			
		// The 400 by 300 starting size is replaced in every branch below; only the -1 left and top
		// remain for non-docked types.
		Rect DialogPosInfo = new Rect( -1 ,-1 , (int)(  400 * horizontalRate) , (int)(300 * verticalRate ) );
		switch (nDialogType) {
		case UIDialogBase.DIALOG_TYPE_SYSTEMSTATE:
		case UIDialogBase.DIALOG_TYPE_FLOWINFO:
		case UIDialogBase.DIALOG_TYPE_ABOUTSYSTEM:
		case UIDialogBase.DIALOG_TYPE_SETSYS:
		case UIDialogBase.DIALOG_TYPE_LOCK:
		case UIDialogBase.DIALOG_TYPE_ZBCS:
		case UIDialogBase.DIALOG_TYPE_LOCKEX:
			//靠右侧显示，宽度同主窗口，高度除去顶部和底部
			DialogPosInfo.left   = mWidth - mainWidth;
			DialogPosInfo.top    = AppManager.getInstance().getTopBarHeight();
			DialogPosInfo.right  = mainWidth;
			// Height is the screen height minus the top and bottom bars; with 480, 40 and 50 this
			// gives 390.
			DialogPosInfo.bottom = mHeight - AppManager.getInstance().getTopBarHeight() - AppManager.getInstance().getBottomBarHeight();
			break;
		case UIDialogBase.DIALOG_TYPE_ZQ:
		case UIDialogBase.DIALOG_TYPE_ZB:
		case UIDialogBase.DIALOG_TYPE_BZ:
		case UIDialogBase.DIALOG_TYPE_GBBQ:
		case UIDialogBase.DIALOG_TYPE_XZHQZZ:
		case UIDialogBase.DIALOG_TYPE_JYVIEWSEL:
			// Scaled from AppManager's own width and height, not from mWidth/mHeight or the rates;
			// a width of 1000 gives 820.
			DialogPosInfo.right  = (int) (0.82 * AppManager.getInstance().GetWidth());
			DialogPosInfo.bottom = (int) (0.72 * AppManager.getInstance().GetHeight());
			break;
		case UIDialogBase.DIALOG_TYPE_HISFST:
		case UIDialogBase.DIALOG_TYPE_PMDCONT:
		case UIDialogBase.DIALOG_TYPE_F10CONT:
		case UIDialogBase.DIALOG_TYPE_MINECONT:
		case UIDialogBase.DIALOG_TYPE_TICK:
		case UIDialogBase.DIALOG_TYPE_ZSFXTS:
			DialogPosInfo.right = (int) (700 * horizontalRate);
			DialogPosInfo.bottom = (int) (400 * verticalRate);
			break;
		case UIDialogBase.DIALOG_TYPE_ASTEXIT:
			DialogPosInfo.right = (int) (320 * horizontalRate);
			DialogPosInfo.bottom = (int) (180 * verticalRate);
			break;	
		case UIDialogBase.DIALOG_TYPE_WEBVIEW:   //弹出框的作用于整个屏幕
			DialogPosInfo.right = mWidth;
			DialogPosInfo.bottom = mHeight;
			break;
		case UIDialogBase.DIALOG_TYPE_TS:
			DialogPosInfo.right = (int) (320 * horizontalRate);
			DialogPosInfo.bottom = (int) (220 * verticalRate);
			break;	
		default:
			// Example: the default 800 by 480 screen yields 520 by 240.
			DialogPosInfo.right = (int) (mWidth * 0.65 );
			DialogPosInfo.bottom = (int) (mHeight * 0.5 );
			break;
		}			
		return DialogPosInfo;		
	}		
}
