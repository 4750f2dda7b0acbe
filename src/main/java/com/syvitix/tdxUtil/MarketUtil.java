/*
 * Static helpers for the market screens. They classify numeric market domain and setcode values,
 * turn security codes and domain numbers into display names, and look up menu IDs from string
 * keys. The name and ID tables are built lazily in static fields on first lookup and reused
 * afterwards; apart from them the class keeps no fields of its own. Other helpers build UI
 * resources sized from AppManager's screen width, font size and scale, copy JSONObject data into a
 * Bundle or Intent, choose an encryptor by type, and wrap small file, string and package checks.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;

public class MarketUtil {

	/**一些通用函数*/
	/**
	 * 判断是否为港股通品种 71
	 * @param nDomain
	 * @return
	 */
	public static boolean isHkConnectType(int nDomain){
		return nDomain==71;
	}
	/**
	 * 是否期货商品
	 * @param nDomain
	 * @return
	 */
	public static boolean isCommodityType(int nDomain){
		return nDomain==60||nDomain==28
				||nDomain==29||nDomain==30||nDomain==47
				||nDomain==50;
	}
	public static boolean isOptionType(int nDomain){
		return nDomain==4
				||nDomain==5||nDomain==6||nDomain==7
				||nDomain==8||nDomain==9;
	}
	public static boolean isIndexType(int nDomain){
		// Domain 71 is also accepted by isHkConnectType, so one value can pass both checks; -3 and
		// 12001–12005 are accepted here besides the domains found in the name table.
		return nDomain==27||nDomain==31
				||nDomain==48||nDomain==32||nDomain==49
				||nDomain==-3||nDomain==71||nDomain==12001
				||nDomain==12002||nDomain==12003||nDomain==12004
				||nDomain==12005;
	}
	public static boolean isUsStockType(int nDomain){
		return nDomain==74||nDomain==41;
	}
	
	/**
	 * 是否板块指数代码
	 * @param code
	 * @return
	 */
	public static boolean isIndexCode(String code, int setcode) {
		// True when isBoardCode accepts the code, or, whatever the code, when setcode is one of
		// the five listed markets.
		return isBoardCode(code,setcode) || setcode == 70 || setcode == 27
				|| setcode == 12 || setcode == 37 || setcode == 42;
	}

	/**
	 * 判断沪深市场的代码是否为板块指数代码
	 * @param code
	 * @return
	 */
	private static boolean isBoardCode(String code, int setcode) {
		// Only setcodes 0 and 1 are examined. For setcode 1, a leading '8' wins at once; otherwise
		// the code counts as a board code unless 999 < value <= 999000, e.g. "600000" gives false
		// and "000001" (value 1) gives true. For setcode 0 the code must parse as an integer and
		// start with "39". A code that doesn't parse gives false.
		if (setcode == 1 || setcode == 0) {
			if ((setcode == 1) && (code.charAt(0) == '8'))
				return true;
			try{
				int nCode = Integer.parseInt(code);	
				if (setcode == 1){
					return ((nCode <= 999000) && (nCode > 999)) ? false : true;
				}	
			}catch(Exception e){
				return false;
			}
			return (code.charAt(0) == '3') && (code.charAt(1) == '9');
		}
		return false;
	}

	public static boolean isShSzMarket(int setcode) {
		return (setcode == -1 || setcode == 0 || setcode == 1);
	}

	/**
	 * Gives "" instead of a short prefix when the string is null, nNum is 0 or the string is
	 * shorter than nNum, so callers can compare the result without null checks.
	 */
	static protected String prefix(String szInput, int nNum) {
		if ((szInput == null) || (nNum == 0) || (szInput.length() < nNum))
			return "";
		return szInput.substring(0, nNum);
	}

	/**
	 * Domain number to display name; null until initMarketNames first runs.
	 */
	static private SparseArray<String> marketNames = null;

	static protected void initMarketNames() {
		if (marketNames == null) {
			marketNames = new SparseArray<String>();
			marketNames.put(4, "郑州期权");
			marketNames.put(5, "大连期权");
			marketNames.put(6, "上海期权");
			marketNames.put(7, "中金所期权");
			marketNames.put(8,"上证期权");
			marketNames.put(9,"深证期权");				
			
			
			marketNames.put(10, "基准外汇");
			marketNames.put(11, "交叉外汇");
			marketNames.put(12, "全球指数");
			marketNames.put(13, "国际贵金属");
			marketNames.put(14, "伦敦金属");
			marketNames.put(15, "伦敦石油");
			marketNames.put(16, "纽约商品");
			marketNames.put(17, "纽约石油");
			marketNames.put(18, "芝加哥谷");
			marketNames.put(19, "东京工业品");
			marketNames.put(20, "纽约期货");

			marketNames.put(27, "香港指数");
			marketNames.put(31, "香港主板");
			marketNames.put(48, "香港创业板");
			marketNames.put(32, "香港权证");
			marketNames.put(49, "香港基金");
			marketNames.put(22, "香港债券");
			marketNames.put(23, "香港股指期货");
			marketNames.put(24, "香港金融期货");
			marketNames.put(25, "香港股票期货");
			marketNames.put(26, "香港期权");

			marketNames.put(28, "郑州商品");
			marketNames.put(29, "大连商品");
			marketNames.put(30, "上海商品");

			marketNames.put(42, "商品指数");
			marketNames.put(43, "B股转H股");
			marketNames.put(44, "股转系统");
			marketNames.put(45, "OTC品种");
			marketNames.put(46, "上海黄金");
			marketNames.put(47, "中金所期货");
			marketNames.put(50, "渤海商品");
			marketNames.put(51, "大宗品种");
			// Several domains share a name (51/52, 46/55, 56/59, 35/57, 36/58, 63/64, 12/37), so a
			// name does not identify one domain.
			marketNames.put(52, "大宗品种");
			marketNames.put(53, "大宗连续");
			marketNames.put(54,"国债预发行");
			marketNames.put(55,"上海黄金");
			marketNames.put(56, "私募基金");
			marketNames.put(57, "券商理财产品");
			marketNames.put(58, "券商货币产品");
			marketNames.put(59, "私募基金");

			marketNames.put(33, "开放式基金");
			marketNames.put(34, "货币型基金");
			marketNames.put(35, "券商理财产品");
			marketNames.put(36, "券商货币产品");
			marketNames.put(37, "全球指数");
			marketNames.put(38, "宏观指标");
			marketNames.put(39, "马来期货");
			marketNames.put(40, "中国概念股");
			marketNames.put(41, "美股知名公司");
			marketNames.put(60, "主力期货合约");
			marketNames.put(61, "套利品种");
			marketNames.put(62, "中证指数");
			marketNames.put(63, "期权产品");
			marketNames.put(64, "期权产品");
			marketNames.put(70, "扩展板块指数");
			marketNames.put(71, "港股通品种");
			marketNames.put(74, "美国股票");
			marketNames.put(76, "齐鲁商品");
		}
	}

	/**
	 * Only tests equality: 0 when equal, -1 if either is null, 1 otherwise; it gives no ordering.
	 */
	static protected int compareStrings(String szS1, String szS2) {
		if ((szS1 == null) || (szS2 == null))
			return -1;
		if (szS1.equals(szS2))
			return 0;
		else
			return 1;
	}

	/**
	 * Setcodes 0 and 1 are classified by code prefix; other non-negative types read marketNames,
	 * which gives null for an unlisted type; negative types give "".
	 */
	static public String getMarketName(int nType, String strTmp) {
		initMarketNames();
		if (strTmp == null)
			return "";
		else if (nType == 0) {
			// The checks run in order and the first match wins.
			if (compareStrings(prefix(strTmp, 2), "39") == 0)
				return "深圳指数";
			if ((compareStrings(prefix(strTmp, 1), "4") == 0)
					|| (compareStrings(prefix(strTmp, 1), "8") == 0))
				return "股转系统";
			if (compareStrings(prefix(strTmp, 2), "30") == 0)
				return "创业板";
			// Must stay before the "00" test, or 002xxx, 003xxx and 004xxx codes would be named as
			// the broader "00" group.
			if ((compareStrings(prefix(strTmp, 3), "002") == 0)
					|| (compareStrings(prefix(strTmp, 3), "003") == 0)
					|| (compareStrings(prefix(strTmp, 3), "004") == 0))
				return "中小板";
			if (compareStrings(prefix(strTmp, 2), "00") == 0)
				return "深圳A股";
			if (compareStrings(prefix(strTmp, 1), "2") == 0)
				return "深圳B股";
			if (compareStrings(prefix(strTmp, 2), "03") == 0)
				return "深圳权证";
			if ((compareStrings(prefix(strTmp, 2), "15") == 0)
					|| (compareStrings(prefix(strTmp, 2), "16") == 0)
					|| (compareStrings(prefix(strTmp, 2), "17") == 0)
					|| (compareStrings(prefix(strTmp, 2), "18") == 0))
				return "深圳基金";
			return "深圳其它";
		} else if (nType == 1) {
			// A code that doesn't parse keeps 100000, which lies outside both index ranges below,
			// so it falls through to the prefix checks.
			int nTmp = 100000;
			try {
				nTmp = Integer.parseInt(strTmp);
			} catch (Exception e) {

			}
			if (compareStrings(prefix(strTmp, 3), "880") == 0)
				return "板块指数";
			// Checked before the "6" and "9" prefixes, so "999999" is an index, and so is "000001"
			// (value 1 <= 999).
			if ((nTmp >= 990000) || (nTmp <= 999))
				return "上海指数";
			if (compareStrings(prefix(strTmp, 1), "6") == 0)
				return "上海A股";
			if (compareStrings(prefix(strTmp, 1), "9") == 0)
				return "上海B股";
			if (compareStrings(prefix(strTmp, 2), "58") == 0)
				return "上海权证";
			if ((compareStrings(prefix(strTmp, 2), "50") == 0)
					|| (compareStrings(prefix(strTmp, 2), "51") == 0))
				return "上海基金";
			return "上海其它";
		} else if (nType >= 0) {
			return marketNames.get(nType);
		}

		return "";
	}
	/**
	 * 首页菜单名对应的ID
	 */
	private  static HashMap<String,Integer> homeMenuIds=null;
	
	/**
	 * Gives null for a null name or a name not in the table; the IDs are opaque values handed back
	 * as they are.
	 */
	public static Integer getHomeMenuId(String szName){
		if(szName==null){
			return null;
		}else{
			 initHomeMenuIds();
			 return homeMenuIds.get(szName);
		}
	}
	
	private static void initHomeMenuIds(){
		 if(homeMenuIds==null){
			 homeMenuIds=new HashMap<String, Integer>();
			 homeMenuIds.put("HOME_ZJLL",547356672);
			 homeMenuIds.put("HOME_DPZS",544210944);
			 homeMenuIds.put("HOME_ZHBK",538968064);
			 homeMenuIds.put("HOME_ZHPM",540016640);
			 homeMenuIds.put("HOME_QHHY", 546308096);
			 homeMenuIds.put("HOME_HK", 545259520);
			 homeMenuIds.put("HOME_AHDZ", 541065216);
			 homeMenuIds.put("HOME_JJ",788660224);
			 homeMenuIds.put("HOME_MG", 788791296);
			 homeMenuIds.put("HOME_HQ",788725760);
			 homeMenuIds.put("HOME_XTSZ", 542113792);
			 homeMenuIds.put("HOME_VS", 812646400);
			 homeMenuIds.put("HOME_HQGG", 738197504);
			 
			 homeMenuIds.put("FGN_SXSJ",805830656); 
			 homeMenuIds.put("FGN_WLZT",810549248);
			 homeMenuIds.put("FGN_HFSZ",822083584);
			 homeMenuIds.put("FGN_YYSZ",824180736);
			 homeMenuIds.put("FGN_ZDYS",823132160);
			 homeMenuIds.put("FGN_MSGZX",1657798656);
			 homeMenuIds.put("FGN_ZZLJSZ",1658847232);
			 homeMenuIds.put("FGN_ZNKF",1879048192);
			 
		 }
	}
	
	
	/**
	 * web菜单
	 */
	private  static HashMap<String,Integer> webMenuIds=null;
	/**
	 * Same lookup as getHomeMenuId over a smaller table whose values run from 0 to 6.
	 */
	public static Integer getWebMenuId(String szName){
		if(szName==null){
			return null;
		}else{
			 initWebMenuIds();
			 return webMenuIds.get(szName);
		}
	}
	
	private static void initWebMenuIds(){
		 if(webMenuIds==null){
			webMenuIds=new HashMap<String, Integer>();
			webMenuIds.put("WEB_ZJGF", 0);
			webMenuIds.put("TM_MRWT", 1);
			webMenuIds.put("TM_MCWT", 2);
			webMenuIds.put("WEB_CH", 3);
			webMenuIds.put("WEB_HZ", 4);
			webMenuIds.put("WEB_CD", 5);
			webMenuIds.put("WEB_CX", 6);
		}
	}

	/**
	 * 创建文字位图
	 * 
	 * @param text	内容
	 * @param nFontColor	颜色
	 * @return	图片
	 */
	public static Bitmap createTextBitmap(Context context, String text,
			int nFontColor) {
		
		// Font is 0.78 of the app's normal size, dropping to 0.62 for text of five or more
		// characters so longer labels fit the fixed bitmap width.
		int nFontSize = (int) (0.78 * AppManager.getInstance().getNormalFontSize());
		if (text != null) {
			if (text.length() >= 5) {
				nFontSize = (int) (0.62 * AppManager.getInstance()
						.getNormalFontSize());
			}
		}
		return drawTextBitmap(context, text, nFontColor, nFontSize);
	}
	
	public static Bitmap drawTextBitmap(Context context, String text,
			int nFontColor, float nFontSize) {
		
		// 0 is treated as "no colour" and replaced by opaque white, so fully transparent black
		// cannot be asked for.
		if (nFontColor == 0)
			nFontColor = 0xFFFFFFFF;
		
		// The bitmap is a fifth of the AppManager width and half as tall, e.g. width 1080 gives
		// 216x108 with the baseline at 68% of the height, pixel 73.
		int nW= AppManager.getInstance().GetWidth()/5;
		int nH=nW/2;

		// 创建一个指定大小的位图
		Bitmap bmp = Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		// 实例化一个画布
		Canvas canvas = new Canvas(bmp);
		
		Paint paint = new Paint();
		paint.setTextSize(nFontSize);
		
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(nFontColor);
		// Text over seven characters is left-aligned two scaled pixels from the edge; shorter text
		// is centred on nW/2.
		if(text.length()>7){
			paint.setTextAlign(Paint.Align.LEFT); //文字位于左边.
			canvas.drawText(text, AppManager.getInstance().toScaledPixel(2), (int) (nH * 0.68), paint);
		}else{
			paint.setTextAlign(Paint.Align.CENTER);//文字居中
			canvas.drawText(text, nW / 2, (int) (nH * 0.68), paint);
		}
		
		return bmp;

	}

	/**
	 * 创建颜色状态列表
	 * 
	 * @param normal
	 * @param pressed
	 * @param focused
	 * @param unable
	 * @return
	 */
	public static ColorStateList createTextColorList(int normal, int pressed,
			int focused, int unable) {
		// ColorStateList takes the first state set that matches, so pressed+enabled must come
		// before plain enabled and the empty set must be last as the fallback. The colors array
		// lines up one to one with states.
		int[] colors = new int[] { pressed, focused, normal, focused, unable,
				normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}

	/**
	 * 创建按钮状态背景
	 * 
	 * @param idNormal
	 * @param idPressed
	 * @param idFocused
	 * @param idUnable
	 * @return
	 */
	public static StateListDrawable createStateDrawable(Drawable idNormal,
			Drawable idPressed, Drawable idFocused, Drawable idUnable) {

		StateListDrawable bg = new StateListDrawable();

		Drawable normal = idNormal;
		Drawable pressed = idPressed;
		Drawable focused = idFocused;
		Drawable unable = idUnable;

		// Same order as createTextColorList: StateListDrawable also takes the first matching
		// entry, and the empty set catches everything else.
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		bg.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focused);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
		bg.addState(new int[] {}, normal);

		return bg;
	}

	/**
	 * Only 0 to 4 decimals are formatted, using the default locale; any other count falls back to
	 * Double's own text, e.g. (1.23456, 5) gives "1.23456".
	 */
	public static String formatNumber(Double value, int decimals) {
		String format = "";
		if (decimals == 0)
			format = "%.0f";
		if (decimals == 1)
			format = "%.1f";
		if (decimals == 2)
			format = "%.2f";
		if (decimals == 3)
			format = "%.3f";
		if (decimals == 4)
			format = "%.4f";
		if (format.length() == 0)
			return value + "";
		return String.format(format, value);
	}

	/**
	 * Any exception from building or checking the File, such as a null path, is reported as false.
	 */
	public static boolean fileExists(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean startsWithDigit(String text) {
		if (text != null && text.length() > 0 && '0' <= text.charAt(0)
				&& '9' >= text.charAt(0))
			return true;
		return false;
	}


	/**
	 * Returns the larger value, e.g. floatMax(3, 5) = 5.
	 */
	public static float floatMax(float f1, float f2) {
		if (f1 <= f2) {
			return f2;
		}
		return f1;
	}

	/**
	 * Gives f1 when the two are equal.
	 */
	public static float floatMin(float f1, float f2) {
		if (f1 <= f2) {
			return f1;
		}
		return f2;
	}

	/**按安卓原生样式返回[较小的数]*/
	public static int MIN(int i1, int i2){
		return (i1 > i2)?i2:i1;
	}
	
	/**按安卓原生样式返回[较大的数]*/
	public static int MAX(int i1, int i2){
		return (i1 > i2)?i1:i2;
	}
	
	/**返回[数组srcArray]指定下标[nIndex]的元素,失败返回empty*/
	public static String getOrEmpty(String[] srcArray, int nIndex) {
		// An index at or past the end, or a null array, gives "".
		if (srcArray != null && srcArray.length > nIndex) {
			return srcArray[nIndex]; 
		}
		return "";
	}
	
	/**返回 检查[应用]是否安装**/
	public static boolean isAppInstalled(Context context, String uri) {
	    if (uri == null || "".equals(uri)) {
	        return false;
	    }
	    boolean installed = false;
	    try {
	        // Flags 0 asks for no extra metadata; NameNotFoundException is how the package manager
	        // reports a missing package.
	        ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(uri,0);
	        if(packageInfo !=null ) {
	            installed = true;
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        installed =false;//取不到应用的信息，说明应用没有安装
	    }
	    return installed;
	}
	
	/**
	 * 检测字符串所有字符是否为数字
	 */
	public static boolean isAllDigits(String szTxt){
		// matches() needs the whole string to be ASCII digits, and "+" needs at least one, so ""
		// gives false.
		Pattern p = Pattern.compile("([0-9]+)");
		Matcher m = p.matcher(szTxt);
		return m.matches();
	}
	public static StateListDrawable createPressedDrawable(
			Drawable normal, Drawable pressed) { 
		StateListDrawable stateDrawable=new StateListDrawable();
		// The pressed entry must come first, or enabled (also true while pressed) would always
		// win.
		stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		stateDrawable.addState(new int[] { android.R.attr.state_enabled }, normal);
		return stateDrawable;
	}
	
	public static Drawable createColorStateDrawable(int normalColor, int pressedColor){
		return MarketUtil.createPressedDrawable(new ColorDrawable(normalColor), 
				new ColorDrawable(pressedColor));
	}
	
	/**
	 * 路径是否存在
	 * @param path
	 * @return
	 */
	public static boolean isPathExists(String path) {
		// Unlike fileExists, null and empty paths are rejected before the File is made.
		if (path == null || path.length() < 1)
			return false;

		File file = new File(path);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	} 
	/**
	 * 图像标记
	 * @param szImage
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @return
	 */
	public static SpannableString createImageSpan(final String szImage,
			final int left, final int top, final int right, final int bottom) {
		// The single "S" is a placeholder character that the span draws over with the image.
		SpannableString spanText = new SpannableString("S");

		DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BOTTOM) {
			final String strImage=szImage;
			final int nLeft=left;
			final int nTop=top;
			final int nRight=right;
			final int nBottom=bottom;
			@Override
			public Drawable getDrawable() {
				// The drawable is fetched again on each call, and all four bounds are scaled by
				// the vertical scale factor, so the image keeps its aspect ratio.
				Drawable drawable = AppManager.getInstance()
						.getDrawable(strImage);

				drawable.setBounds((int) (nLeft * AppManager.getInstance()
						.getScaleY()),
						(int) (nTop * AppManager.getInstance().getScaleY()),
						(int) (nRight * AppManager.getInstance().getScaleY()),
						(int) (nBottom * AppManager.getInstance().getScaleY()));

				return drawable;
			}
		};
		if (drawableSpan != null)
			spanText.setSpan(drawableSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return spanText;
	}
	
	/**
	 * When external storage is not mounted, a fixed path is returned; it ends in a separator,
	 * unlike the mounted directory.
	 */
	public static String getSdCardPath() {
		String sdcardPath = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		} else {
			sdcardPath = "/sdcard/";
		}

		return sdcardPath;

	}
	
	
	/*统一的本地退出处理*/
	public static void DoBack() {
		// Exit is sent as a message with a fixed code to the AppManager handler; if no handler is
		// set the call does nothing.
		Message msg = new Message();
		msg.what = 1342177300;
		if(AppManager.getInstance().getHandler()!=null){
			AppManager.getInstance().getHandler().sendMessage(msg);
		}
	}


	public static int getDisplayWidth(String szData) {
		if(szData == null || szData.length() == 0){
			return 0;
		}
			
		int nSrcLen = szData.length();//获取字符串的原始长度
		// Only half-width spaces are counted, and two count as one character width, rounded up: "a
		// b  c" has 6 chars and 3 spaces, giving 3 + 1 + 1 = 5.
		String szNoSpace = szData.replaceAll(" ", "");//并去掉所有的半角空格
		int nOff = nSrcLen - szNoSpace.length();//得到空格的数量
		return szNoSpace.length() + nOff/2 + nOff%2;//两个半角空格算一个字宽
	}


	/**
	 * The first argument is used as the log tag and the second as the text; nothing is logged if
	 * either is null.
	 */
	public static void logError(String message, String encryptString) {
		if (message == null || encryptString == null) return;;
		Log.e(message, encryptString);
	}
	/**
	 * 不同类型的加密插件
	 * @param type
	 * @param encryptString
	 * @return
	 */
	public static String encryptByType(int type, String encryptString){
		// Modules are asked for the encryptor of this type first, so one may register itself
		// before the registry lookup below.
		AppManager.getInstance().requestFromModules("getEncryptString",""+type,"");
		EncryptorRegistry.Encryptor util = EncryptorRegistry.getInstance().getEncryptor(type);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		// Fallbacks exist only for types 0 and 1, both keyed by today's date as yyyyMMdd; type 1
		// appends a fixed suffix. If the date encryptor cannot be built, the input is returned
		// unencrypted.
		if(util == null){
			if(type == 0){
				try {
					util = new DateEncryptor(date);
				} catch (Exception e) {
					return encryptString;
				}
			}
			else if(type == 1){
				util = new HostInfo(date +"shsecmst");
			}
		}
		encryptString = util.encrypt(encryptString);
		return encryptString;
	}



	/**
	 * Each value goes through JSONObject.wrap, which turns arrays, collections and maps into JSON
	 * types; a key whose put throws JSONException is skipped.
	 */
	public static JSONObject bundleToJson(Bundle bundle){
		JSONObject json = new JSONObject();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			try {
				json.put(key, JSONObject.wrap(bundle.get(key)));
			} catch(JSONException e) {
			}
		}
		return json;
	}
	/**
	 * Json换成bundle解决类型转换的问题
	 * @param json
	 * @return
	 */
	public static Bundle jsonToBundle(final JSONObject json) {

		final Bundle bundle = new Bundle();

		final Iterator<String> iterator = json.keys();

		while (iterator.hasNext()) {

			final String key = iterator.next();
			// All three views are read for every key, and the branches below pick one in order:
			// empty array, numeric array, other array, number, string.
			final JSONArray arr = json.optJSONArray(key);
			final Double num = json.optDouble(key);
			final String str = json.optString(key);
			if(arr != null&&arr.length() <= 0){
				final String[] newarr = new String[0];
				bundle.putStringArray(key, newarr);
			}else if(arr != null && !Double.isNaN(arr.optDouble(0))){				
				final double[] newarr = new double[arr.length()];
				for (int i=0; i < arr.length(); i++) {
					newarr[i] = arr.optDouble(i);									
				}
				bundle.putDoubleArray(key, newarr);
			} else if (arr != null && arr.optString(0) != null){
				final String[] newarr = new String[arr.length()];
				for (int i=0; i < arr.length(); i++) {
					newarr[i] = arr.optString(i);	
				}
				bundle.putStringArray(key, newarr);
			} else if (!num.isNaN()) {
				bundle.putDouble(key, num);
				// Bundle keeps one value per key, so for whole numbers this putInt replaces the double
				// just stored; fractional values stay double, e.g. 3.7 stays 3.7.
				if (num.doubleValue() == num.intValue())
					bundle.putInt(key, num.intValue());
			} else if (str != null) {
				bundle.putString(key, str);
			} else {	
				System.err.println("unable to transform json to bundle " + key);
			}
		}

		return bundle;
	}

	public static boolean jsonToIntent(final JSONObject json, final Intent intent) {
		final Iterator<String> iterator = json.keys();
		while (iterator.hasNext()) {

			final String key = iterator.next();
			final JSONArray arr = json.optJSONArray(key);
			// Same branch order as jsonToBundle, but numbers are not narrowed to int.
			final Double num = json.optDouble(key);
			final String str = json.optString(key);
			if(arr != null&&arr.length()<=0){
				final String[] newarr = new String[0];
				intent.putExtra(key, newarr);
			}else if(arr != null && !Double.isNaN(arr.optDouble(0))){
				final double[] newarr = new double[arr.length()];
				for (int i=0; i < arr.length(); i++) {
					newarr[i] = arr.optDouble(i);									
				}
				intent.putExtra(key, newarr);
			} else if (arr != null && arr.optString(0) != null){
				final String[] newarr = new String[arr.length()];
				for (int i=0; i < arr.length(); i++) {
					newarr[i] = arr.optString(i);
				}
				intent.putExtra(key, newarr);
			} else if (!num.isNaN()) {
				// num is a boxed Double, so Java's overload resolution picks the Serializable form
				// of putExtra, not the primitive double one.
				intent.putExtra(key, num);
			} else if (str != null) {
				intent.putExtra(key, str);
			} else {	
				System.err.println("unable to transform json to bundle " + key);
			}
		}

		// Returns true whatever happened; keys that could not be converted are only reported on
		// stderr.
		return true;
	}
	/**
	 * 用名字拿模块
	 * @param theAppCoreIn
	 * @param szModuelName
	 * @return
	 */
	static public DataService getModule(final AppHost theAppCoreIn,
			final String szModuelName) {
		// A null host, or a null or empty name, gives null without asking the host.
		if ((theAppCoreIn == null) || (szModuelName == null) || szModuelName.isEmpty())
			return null;
		return theAppCoreIn.getPage(szModuelName);

	}	
	

}
