/*
 * Bridges the host app to the native TdxAndroidCore library and to the shared AppManager state.
 * Construction stores the context and version numbers, then Init passes the handler, package
 * names, data root and SD card path to native code. InitPhoneStyle finishes setup with device
 * metrics and a "CopyFinish" request, either at once or, on a first run, after CopyAssetsTask has
 * copied and unpacked the bundled tdxCfg assets. Messages on m_Handler are split by code between
 * AppManager's event bean and the native handler. The remaining methods answer device, network,
 * image and file queries, or pass lifecycle, key, result and orientation events to the current
 * view in AppManager's ViewManager.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxUtil.DebugLogger;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class tdxAndroidCore {

	static
	{
		// Runs once when the class loads, so the library is bound before any native method below
		// can be called; if it cannot be loaded, class initialisation fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("TdxAndroidCore");
	}
    private native void tdxAndroidCoreInitalize();
    private native void tdxAndroidCoreFinalize();
    private native void nativeAndroidCoreStart();
    private native void nativeAndroidCorePause();
    /**
     * Called only from Init, which passes this object as obj, m_Handler as the handler, the data
     * root as originalPath, the SD card path as localPath and always true for bVisiable.
     */
    private native void nativeHandleOnCreate(
    		Context context,
    		Object obj,
    		Handler handle, 
    		String packageName,
            String oemPackageName,
            String originalPath,
            String localPath,
            boolean bVisiable,
            boolean resDebugFlag
            );
    private native boolean nativeHandleOnDestroy();
    private native void nativeHandleOnMessage(int nNotifyMsg, int wParam, int nType, Object lParam);
    private native void nativeSetDevSpInfo(int m_nHeight,int m_nWidth,float m_fDevScaleX,
    		float m_fDevScaleY,int m_nLayoutMode, int m_nScreenLevel, int m_nDensityDpi);
	protected native String nativeGetUserPath();
	private native boolean nativeJniFirstRun();
	private native int nativeUnzipFile(String szFilePath, String szUnzipPath);
	private native void nativeSetOemVersionInfo(int verMajor, int verMinor, int verPrivate);
    public native String nativeGetCoreInfo();		
	public native String nativeGetCoreBuildTime();
	public native String nativeGetInternetIp();
	public native int nativeJsWebReqWebId(int nWebId,String szUrl,String szPostData,
 		  String szCharset,String szCallBackUser,String szCallBackName,int nReqHeader);
	public native int nativeJsTpReq(String szUrl,String szCallBackName,String szChild1,String szChild2,int nReqHeader);
	public native void nativeSetProperty(int nId,float value);
    public native void naitveSetAppInfo(int nType, String szValue);
    /** Simplified to traditional Chinese. */
    public native String nativeJT2FT(String szText);
    
    /**
     * Static, so it applies to every instance; SetRootViewName must run before GetRootView, and
     * the class needs a public constructor taking a Context and must extend RootView.
     */
    private static Class<?> mRootViewClass = null;
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so the core must be
     * created on a thread with a Looper, normally the main thread.
     */
    private Handler m_Handler = new Handler()
    {
                public void handleMessage(Message msg)
                {  
                	// Only codes strictly between 0x50000000 and Integer.MAX_VALUE are handled in
                	// Java; 0x50000000 itself, MAX_VALUE, zero and negative codes all go to native
                	// code. For example, 0x50000001 reaches HandlerOnMessage.
                	if ((msg.what>0x50000000)&&(msg.what<Integer.MAX_VALUE))
                	{
                		HandlerOnMessage(msg) ;
                	}
                	else 
                	{
                		nativeHandleOnMessage(msg.what, msg.arg1, msg.arg2, msg.obj) ;
                	}
                    super.handleMessage(msg);	
                }

    };
    
    public static void SetRootViewName(Class<?> theRootViewClass)
    {
    	mRootViewClass = theRootViewClass;
    }

    private Context mContext = null;
    private RootView mRootView = null;
    /**
     * Static and empty until initDefaultFile stores the native user path, so GetUserPath returns
     * "" before that call.
     */
    private static String mUserPath = "";
    /**
     * Caches for getDevId and getDevMac; null means not yet found, so the lookup is repeated on
     * each call until a value appears.
     */
    private String imei = null;
    private String mac = null;
    /**
     * Set from native code in initDefaultFile; it controls the "CopyFinish" flag and whether
     * ClearCacheDir wipes the download folder.
     */
    private boolean mbFisrtRun = false;
    private int mVerMajor = 1;
    private int mVerMinor = 0;
    private int mVerPrivate = 0;
    /**
     * True while no back press is pending; a first back press clears it and a delayed task
     * restores it after 2000 ms.
     */
    private boolean mbClickFirst = true;
    private String mResPackageName = "";
    /**
     * Written false before the "ToggleSlidingMenu" request and true by its callback, then read at
     * once in tdxOnKeyDown.
     */
    private boolean mbToggleSlidingMenu = false;
    
    /**
     * 初始化tdxAndroidCore，核心入口
     * @param context 运行环境
     * @param nVerMajor 主版本号
     * @param nVerMinor 次版本号
     * @param nVerPrivate 定制版本号
     * @param bResDebugFlag 资源调试标志
     */
    public tdxAndroidCore(Context context, int nVerMajor, int nVerMinor, int nVerPrivate, boolean bResDebugFlag)
    {
    	// An empty resource package name here is replaced in Init by the app's own package name
    	// unless ResourceIdHelper supplies one.
    	InitAndroidCore(context, nVerMajor, nVerMinor, nVerPrivate, bResDebugFlag, "");
    }
    
    public tdxAndroidCore(Context context, int nVerMajor, int nVerMinor, int nVerPrivate, boolean bResDebugFlag, String szResPackageName)
    {
    	InitAndroidCore(context, nVerMajor, nVerMinor, nVerPrivate, bResDebugFlag, szResPackageName);
    }
    
    /**
     * The order matters: mContext and the version fields must be set before Init, because Init
     * reads them and passes them to native code. SessionHolder is set up only after the native
     * core exists.
     */
    private void InitAndroidCore(Context context, int nVerMajor, int nVerMinor, int nVerPrivate, boolean bResDebugFlag, String szResPackageName)
    {
    	mContext = context;
    	ImageCache.init(context);
    	mVerMajor = nVerMajor;
    	mVerMinor = nVerMinor;
    	mVerPrivate = nVerPrivate;
    	mResPackageName = szResPackageName;
    	Init(bResDebugFlag);
    	SessionHolder.init(context);
    }
    
    /**
     * Streams the installed package file from getPackageCodePath through SHA-1 in 1024-byte chunks
     * until read returns -1; any exception is printed and swallowed.
     */
    protected void GetSelfSha1()
    {
    	String apkPath = mContext.getPackageCodePath();
    	try
    	{
	    	MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
	    	byte[] bytes = new byte[1024];
	    	int byteCount;
	    	FileInputStream fis = new FileInputStream(new File(apkPath));  
	    	while ((byteCount = fis.read(bytes)) > 0) {  
	    		msgDigest.update(bytes, 0, byteCount);  
	    	}  
	    	BigInteger bi = new BigInteger(1, msgDigest.digest());  
	    	String sha1 = bi.toString(16);//APK的SHA1值  
	    	fis.close();
    	}
    	catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public Handler GetCoreHandle()
    {
    	return m_Handler;
    }

    //保证主程序存在该路径下的文件名
    protected boolean testPrivateDir()
    {    	
    	// Checks for the marker file <dataDir>/user/TdxPad.bj under the fixed /data/data path.
    	String strTdxRootDir ="/data/data/"+ mContext.getPackageName()+"/user/";
    	String strBjTxt = strTdxRootDir+"TdxPad.bj";
    	return MarketUtil.isPathExists(strBjTxt);
    }
    
    public void Init(boolean bResDebug)
    {
        // getDir("") returns the "app_" folder inside the app data directory, and cutting at the
        // last slash leaves the data directory itself, e.g. ".../com.example/app_" becomes
        // ".../com.example".
        String strTdxRootDir = mContext.getDir("", Context.MODE_PRIVATE).getPath();  //添加私有文件
        strTdxRootDir = strTdxRootDir.substring(0, strTdxRootDir.lastIndexOf("/"));
        String strSDCardPath = MarketUtil.getSdCardPath();
        // When the marker file exists, the root is forced to the literal /data/data/<package> path
        // instead of the one derived from getDir.
        if(testPrivateDir())
        {
        	strTdxRootDir = "/data/data/"+ mContext.getPackageName();
        }        
    	// Native initialisation must come before the version info and the create call, which both
    	// use the native core.
    	tdxAndroidCoreInitalize();
    	nativeSetOemVersionInfo(mVerMajor, mVerMinor, mVerPrivate);
    	// A non-empty ResourceIdHelper.resPackageName is used for both package arguments;
    	// otherwise mResPackageName, defaulting to the app package, is used for resources and the
    	// app package for the second argument.
    	if ((ResourceIdHelper.resPackageName != null) && (!ResourceIdHelper.resPackageName.isEmpty())) {
    		nativeHandleOnCreate(mContext, this, m_Handler, ResourceIdHelper.resPackageName, ResourceIdHelper.resPackageName, strTdxRootDir, strSDCardPath, true, bResDebug);
    	} else {
    		String strPackageName = mContext.getPackageName();
    		if ((mResPackageName == null) || mResPackageName.isEmpty()) {
    			mResPackageName = strPackageName;
    		}
    		nativeHandleOnCreate(mContext, this, m_Handler, mResPackageName, mContext.getPackageName(), strTdxRootDir, strSDCardPath, true, bResDebug);
    	}
    }
    
	/**
	 * Only finalizes the native core; OnDestroy is the separate step that closes views and native
	 * state.
	 */
	public void Exit()
	{
		tdxAndroidCoreFinalize();
	}
	
    public void HandlerOnMessage(Message msg)
    {
    	// Messages the event bean does not consume are dropped here and are not forwarded to
    	// native code.
    	if (AppManager.getInstance().getEventBean().dispatchMessage(msg)){
    		return;
    	}
    }
    
	public void InitPhoneStyle()
	{
		// initDefaultFile returns 0 unless a copy task was started, so this branch does the setup
		// at once. With 1, the same steps run later in CopyAssetsTask.onCopyDone, and the two
		// blocks must stay matched.
		if (initDefaultFile() < 1) {
			ClearCacheDir();
			nativeSetDevSpInfo(AppManager.getInstance().GetHeight(),
					AppManager.getInstance().GetWidth(),
					AppManager.getInstance().getScaleX(),
					AppManager.getInstance().getScaleY(),
					AppManager.getInstance().getLayoutMode(),
					AppManager.getInstance().getScreenLevel(),
					AppManager.getInstance().getDpi()
					);
			
			AppManager.getInstance().setHandler(m_Handler);
			AppManager.getInstance().refreshLayout();
			
			// Passes "1" on a first run and "0" otherwise; "1" can still be sent from here when it
			// is a first run but the native user path was null and no copy ran.
			AppManager.getInstance().requestFromModules("CopyFinish", mbFisrtRun?"1":"0", this);
		}
	}
	
	public static String GetUserPath()
	{
		return mUserPath;
	}
	
	/**
	 * Each call builds a new instance of the registered class when one is set. If that fails, the
	 * exception is printed and an earlier mRootView, or else a new plain RootView, is used
	 * instead.
	 */
	public RootView GetRootView(int nPtr)
	{		
		if(mRootViewClass != null)
		{
			Class[] classes = {Context.class};
	    	try {
	    		Constructor<?> aConstructor = mRootViewClass.getConstructor(classes);
	    		Object[] parameters = {mContext};
	    		mRootView = (RootView) aConstructor.newInstance(parameters);
	    	} catch (NoSuchMethodException e) {
	    		e.printStackTrace();
	    	} catch (InvocationTargetException e) {
	    		e.printStackTrace();
	    	} catch (InstantiationException e) {
	    		e.printStackTrace();
	    	} catch (IllegalAccessException e) {
	    		e.printStackTrace();
	    	}
		}
		
		if(mRootView == null) mRootView = new RootView(mContext);
		// Gives the root view the core's handler and the native pointer value it was requested
		// with.
		mRootView.SetRootViewInfo(m_Handler, nPtr);		

		// ClearCacheDir reads the root view from AppManager, so this must run before
		// InitPhoneStyle on a first run.
		AppManager.getInstance().setRootView(mRootView);
		
		return mRootView;
	}
	
	public boolean IsFisrtRun()
	{
		return mbFisrtRun;
	}
	/*
	 * 首次运行时在异步任务中拷贝资源文件,返回1表示已启动拷贝任务,其余返回0
	 */
	public int initDefaultFile()
	{
		// Result flag: 1 only when a CopyAssetsTask was started, else 0.
		int bBForceTask = 0;
		mUserPath = nativeGetUserPath();
		// The path is pushed to AppManager before any copy starts, so code running during the copy
		// sees the user directory.
		AppManager.getInstance().setUserDataPath(mUserPath);
		
		mbFisrtRun = nativeJniFirstRun();

		// A first run with a null user path skips the copy and returns 0, so InitPhoneStyle then
		// does the setup without assets.
		if ( mbFisrtRun && (null!=mUserPath) )
		{
			DebugLogger.logRunTime("initDefaultFile===1===");
			CopyAssetsTask task = new CopyAssetsTask();
			// The copy runs on the AsyncTask background thread; onPostExecute, and so onCopyDone,
			// runs later on the main thread.
			task.execute(new Void[0]);
			bBForceTask = 1;
		}
		return bBForceTask;
	}
    
	public void LoadSdcardResPicInfo()
	{
		ImageCache.getInstance().reloadPicPaths();
	}
    /**
     * 拷贝assets下tdxCfg里的文件到用户目录
     */
    class CopyAssetsTask extends AsyncTask
    {
    	protected Object doInBackground(Object[] params) {
            return copyInBackground((Void[]) params);
        }

        protected void onPostExecute(Object result) {
            onCopyDone((Integer) result);
        }

    	protected Integer copyInBackground(Void... arg0) 
        {
    		CopyAssets("tdxCfg", mUserPath);
            return 1;
        }
        protected void onCopyDone(Integer bOK) 
        {
        	super.onPostExecute(bOK);
        	DebugLogger.logRunTime("initDefaultFile===2===");
 		// ClearCacheDir reads the root view from AppManager, so GetRootView must have run before
 		// the copy finishes.
 		ClearCacheDir();
            nativeSetDevSpInfo(AppManager.getInstance().GetHeight(),
			AppManager.getInstance().GetWidth(),
			AppManager.getInstance().getScaleX(),
			AppManager.getInstance().getScaleY(),
			AppManager.getInstance().getLayoutMode(),
			AppManager.getInstance().getScreenLevel(),
			AppManager.getInstance().getDpi());
			
            AppManager.getInstance().setHandler(m_Handler);
            AppManager.getInstance().refreshLayout();
            
    		AppManager.getInstance().requestFromModules("CopyFinish", mbFisrtRun?"1":"0", tdxAndroidCore.this);
        }
    }
    
    /** 
     * 将assets里文件拷入android系统文件夹中 
     * @param assetDir 
     * @param dir 
     */  
    private void CopyAssets(String assetDir, String dir)  
    {  
    	String[] files;  
    	try
    	{
    		// Lists the asset folder's entries; on IOException nothing is copied and the method
    		// returns without reporting it.
    		files = mContext.getResources().getAssets().list(assetDir); 
    	}
    	catch (IOException e1)
    	{
    		return;
    	}
    	File mWorkingPath = new File(dir);   
        //if this directory does not exists, make one.   
        if (!mWorkingPath.exists())   
        {   
            // The result of mkdirs is not checked; if the folder cannot be made, the file writes
            // below fail and are caught per entry.
            if (!mWorkingPath.mkdirs())   
            {   
            }   
        }   
        // Entries whose name contains a dot are copied as files; all others are treated as folders
        // and copied recursively.
        for(int i = 0; i < files.length; i++)  
        {  
            try {  
                String fileName = files[i];  
                // we make sure file name not contains '.' to be a folder.   
                if(fileName.contains("."))  
                {  
                    File outFile = new File(mWorkingPath, files[i]);  
                    if( outFile.exists() ) 
                    {
                    	// An existing target is deleted first, so every run overwrites earlier
                    	// copies.
                    	outFile.delete();
                    }
                    InputStream in = null;  
                    if (0 != assetDir.length())
                    	in = mContext.getAssets().open(assetDir + "/" + files[i]);   
                    else  
                        in = mContext.getAssets().open(files[i]);   
                    OutputStream out = null;
                    try {
                    out = new FileOutputStream(outFile);   
                    // The buffer is sized by available(); the loop writes each chunk until read
                    // returns 0 or -1, so an empty asset yields an empty file.
                    int length = in.available();               
                    byte[] buf= new byte[length];  
                    while(true)
                    {
                    	int len = in.read(buf);  
                    	if (len <= 0) break;
                        out.write(buf, 0, len);   
                    }
                    } finally {
                    	try {
                    		if (out != null) out.close();
                    	} finally {
                    		in.close();
                    	}
                    }
                    
                    // contains matches anywhere in the name, so both "a.zip" and "a.zip.old" are
                    // unpacked. Archives are unpacked by native code into dir, not into a
                    // subfolder.
                    if(fileName.contains(".tpg") || fileName.contains(".zip"))
                    {
                    	String strPgName = mWorkingPath + "/" + fileName;
                    	nativeUnzipFile(strPgName, dir);
                    }
                }   
                else  
                {   
                    // Child target paths are built by appending to dir, so dir is expected to end
                    // with a slash; the asset path uses "/" only when assetDir is non-empty.
                    if (0 != assetDir.length())   
                    	CopyAssets(assetDir + "/" + fileName, dir + fileName+"/");   
                    else   
                        CopyAssets(fileName, dir + fileName +"/"); 
                }   
               
            } catch (Exception e) {   
                // A failure on one entry is printed and the loop continues with the next.
                e.printStackTrace();   
            }   
        }   
    }   

    /**
     * Returns -1 with no active network, 1 when mobile is connected (checked first, so it wins
     * over Wi-Fi), 2 when only Wi-Fi is connected, and 0 otherwise.
     */
    public int checkNetworkInfo() {
        int nStatus = -1;
        //检查网络
        ConnectivityManager conMan = (ConnectivityManager)mContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info == null)
            return -1;
        info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED){
            nStatus = 1;
        }else{
            info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED)
                nStatus = 2;
            else
                nStatus = 0;
        }
       return nStatus;
        
    }

    public String GetOemVerInfo()
    {
    	// The minor number is zero-padded to two digits, e.g. major 1, minor 5 gives "1.05"; the
    	// private version is not shown.
    	String strInfo = String.format("%d.%02d",  mVerMajor, mVerMinor);
    	return strInfo;
    }
    
    /**
     * Prefers the telephony device ID and falls back to the Wi-Fi MAC with colons removed, e.g.
     * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; a non-null result is cached.
     */
    public String getDevId()
    {
    	if (imei==null){
    		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	    	imei = telephonyManager.getDeviceId();
	    	if (imei == null) {
	    		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				imei = info.getMacAddress();
				if (imei != null)
					imei = imei.replaceAll(":", "");
	    	}
    	}
    	return imei;
    }
    
    /**
     * Tries the reverse order from getDevId: Wi-Fi MAC first, then device ID. When Wi-Fi reports
     * "02:00:00:00:00:00", it reads wlan0 through getMacAddr instead, and colons are stripped from
     * whatever is found.
     */
    public String getDevMac()
    {
    	if (mac==null){
    		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
    		if (mac == null) {
    			TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
    			mac = telephonyManager.getDeviceId();
        	} else if(mac.equals("02:00:00:00:00:00")) {
				mac = getMacAddr();
			}
    		if (mac != null) {
    			mac = mac.replaceAll(":", "");
    		}
    	}
    	return mac;
    }
    
    //getMacAddr 
    public String getMacAddr() { 
        // Returns the default string when no interface named wlan0 is found or enumeration throws,
        // and "" when wlan0 has no hardware address.
        String Mac = "02:00:00:00:00:00"; 
          
        try  
        { 
                         List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces()); 

            for (NetworkInterface nif : all)  
            { 
                if (nif.getName().equalsIgnoreCase("wlan0")) 
                { 
                    byte[] macBytes = nif.getHardwareAddress(); 

                    if (macBytes == null) 
                    { 
                        return ""; 
                    } 

                    StringBuilder res1 = new StringBuilder(); 
                    for (byte b : macBytes)  
                    { 
                        // Each byte becomes two upper-case hex digits and a colon, and the last
                        // colon is then removed, so bytes 0x0A,0x1B give "0A:1B".
                        res1.append(String.format("%02X:",b)); 
                    } 

                    if (res1.length() > 0)  
                    { 
                        res1.deleteCharAt(res1.length() - 1); 
                    } 

                    Mac = res1.toString(); 
                    return Mac; 
                } 
            } 
        }  
        catch(Exception ex)  
        { 
        } 

        return Mac; 
    } 
       
    //获得IP地址
    public String GetIp()
    {
    	WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);//获取wifi管理器
    	String strIp = "";
    	if(wifi.isWifiEnabled())
    	{
    		WifiInfo info = wifi.getConnectionInfo();
    		int wifiIp = info.getIpAddress();
    		strIp = IntToIp(wifiIp);
    	}
    	else
    	{
    		strIp = "0.0.0.0";
    	}	
    	return strIp;
    }
    
    private String IntToIp(int i)
    {        
           return (i & 0xFF)+ "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)+ "." + (i >> 24 & 0xFF);   
    }

	/**
	 * Returns the cached device ID, then the MAC (an empty MAC string still counts as found). Only
	 * when both are null does it build "(brand:model)" plus a random UUID, which is not cached and
	 * so differs on each call.
	 */
	public String GetGUID() {
		if(imei==null)
			getDevId();
		if ( imei != null )
		{
			return imei;
		}
		if(mac==null){
			getDevMac();
		}
		if(mac != null){
			return mac;
		}
		UUID locationID = UUID.randomUUID();
		return "("+Build.BRAND+":"+Build.MODEL+")"+locationID.toString();
	}
	
	@SuppressWarnings("unchecked")
	public int getLocalIpAddress() {
		int nIp = 0;
		try {
			for (Enumeration en=NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) { 
				NetworkInterface intf=(NetworkInterface)en.nextElement(); 
				for (Enumeration enumIpAddr=intf.getInetAddresses();enumIpAddr.hasMoreElements();) { 
					InetAddress inetAddress=(InetAddress)enumIpAddr.nextElement(); 
					if (!inetAddress.isLoopbackAddress()) { 
						byte[] Ip = inetAddress.getAddress();
						if ( Ip.length == 4)
							return ((Ip[0]&0xFF)<<24) + ((Ip[1]&0xFF)<<16) + ((Ip[2]&0xFF)<<8) + (Ip[3]&0xFF);
					} 
				} 
			} 
		} catch (SocketException ex) { 
		} 
		// 0 when no IPv4 address is found or a SocketException occurs.
		return nIp; 
	}
	
	public String getPhoneNo()
	{
		String PhoneNo = "";
		TelephonyManager mTelephonyMgr  = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);  
		// getLine1Number may return null, which is turned into "".
		PhoneNo = mTelephonyMgr.getLine1Number(); 
		if (PhoneNo == null) {
			PhoneNo = "";
		}

		return PhoneNo;
	}

	public int getFontHeight(int fontSize) {
        if(fontSize < 0)
        {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative, so descent minus top is the full line height, rounded up; a negative
        // size returns 0 before any Paint is made.
        return (int) Math.ceil(fm.descent - fm.top);
    }
	
	public int GetTdxCfgInfo(int nType)
	{
		int nValue = 0;
		// Only the single type code shown is recognised, and every other code yields 0.
		switch(nType)
		{
		case 0x1000E00E:
			nValue = AppManager.getInstance().getLayoutWidth();
			break;
		}
		return nValue;
	}
	
	public int getResourceIdFromName(String imageName)
	{		
		// getIdentifier returns 0 when no drawable of that name exists in the app package.
		int resId = mContext.getResources().getIdentifier(imageName,"drawable",mContext.getPackageName());						
		return resId;
	}	
	
	public void SetToast(String pShow, int bDefaultPos, int x, int y)
	{
		Toast.makeText(mContext.getApplicationContext(), pShow, Toast.LENGTH_SHORT).show();
	}
	
	public void SetService(String strPhoneNo, boolean isOpen)
	{
	}
	
	public Bitmap GetPicBitmap(String szFileName)
	{
		return ImageCache.getInstance().getBitmap(szFileName);
	}
	
	public boolean IsExistPic(String szPicName)
	{
		return ImageCache.getInstance().IsExistPic(szPicName);
	}
	
	public Bitmap GetPicBitmapRunTime(String szPath, String szFileName, int nFlag)
	{
		return ImageCache.getInstance().loadBitmapFromPath(szPath, szFileName, nFlag);
	}
	
	public int LoadPicByName(String szpath, String szFileName, int nFlag)
	{
		// Flag 1 loads from app resources and any other value loads from the file path; the result
		// is 1 when a bitmap was obtained, else 0.
		if (nFlag==1)
		{
			return (ImageCache.getInstance().loadResourceBitmap(szFileName)==null)?0:1;
		}
		else
		{
			return (ImageCache.getInstance().loadFileBitmap(szpath,szFileName)==null)?0:1;
		}
	}
	
	public void TdxUpdate(String szUpdateFile)
	{
		// Opens the given file with the package-archive MIME type, so the system installer is
		// asked to handle the update.
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.setDataAndType(Uri.fromFile(new File(szUpdateFile)), "application/vnd.android.package-archive");  
		mContext.startActivity(intent);
	}
	
	public String GetDevInfo()
	{
		// Joins brand, model, SDK string and release with underscores, e.g. "brand_model_23_6.0".
		String szInfo = Build.BRAND
				+"_"+Build.MODEL+
				"_"+ Build.VERSION.SDK +
				"_"+Build.VERSION.RELEASE;
		return szInfo;
	}
	
	public String genMachineInfo(){
		return AppManager.getInstance().genMachineInfo("","");
	}
	
	public String GetDevBrand()
	{
		return Build.BRAND;
	}
	
	public int IsLefViewShow()
	{
		return 0;
	}
	
	public void SetPaintStyle(Paint aPaint,int nType)
	{
		// A null paint, or no typeface for nType, leaves the paint unchanged.
		if (aPaint != null) {
			Typeface typeface = AppManager.getInstance().getTypeface(nType);
			if (typeface != null) {
				aPaint.setTypeface(typeface);
			}
		}
	}
	
	public int IsOemMode()
	{
		return AppManager.getInstance().isOemMode()?1:0;
	}
	
	public void OnDestroy()
	{
		// Views are shut down before native destroy so they finish while native state still
		// exists.
		if (AppManager.getInstance().getViewManager() != null) {
			AppManager.getInstance().getViewManager().Exit();
		}
		nativeHandleOnDestroy();
	}
	
	public void tdxStart()
	{
		nativeAndroidCoreStart();
		// After the native resume, the root view, if any, gets an "HQDataForceRefresh" notice.
		if ((AppManager.getInstance() != null) && (AppManager.getInstance().getRootView() != null)) {
			JsonMessage theCallBackMsg = new JsonMessage("HQDataForceRefresh");
			AppManager.getInstance().getRootView().onPostOemNotify(theCallBackMsg.getJson());
		}
	}

	public void tdxPause()
	{
		nativeAndroidCorePause();
	}
	
	public void SetBarType(int mViewType)
	{
		//Banner Bar
		UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
		if (topbar != null)
		{
			topbar.SetToolbarType(mViewType, AppManager.getInstance().getLayoutManager().getLayoutMode());
		}
        
        //Tool Bar
        UIBottomBar bottombar = AppManager.getInstance().getViewManager().getBottomBar();
        if (bottombar != null)
        {
        	bottombar.SetFoucsBtn(mViewType);
        }
	}
	
	public boolean tdxOnKeyDown(int keyCode, KeyEvent event)
	{
		// A layout manager that can close consumes any key first; in layout mode one the current
		// view gets the next try before back-key handling.
		if (AppManager.getInstance().getViewManager().getCurrentView() != null) {
			if (AppManager.getInstance().getLayoutManager().canClose()) {
				return true;
			}
			if (AppManager.getInstance().isLayoutModeOne() && AppManager.getInstance().getViewManager().getCurrentView().onKeyDown(keyCode, event)) {
				return true;
			}
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			//退出还是到后台
			//按两次程序退出
			//如果是第一次后退确定是否需要回退再按一次由主程序判断是否退出
			int nBackType = AppManager.getInstance().getViewManager().goBack();
			if (nBackType == 3){
				if ((AppManager.getInstance().getViewManager().getCurrentView() != null) 
						&& (AppManager.getInstance().getViewManager().getCurrentView().GetShowView() != null)){					
					if (mContext instanceof Activity) {
						((Activity)mContext).setContentView(AppManager.getInstance().getLayoutManager().getRootView());					
					}
					AppManager.getInstance().getLayoutManager().setViewBase(AppManager.getInstance().getViewManager().getCurrentView());
					ViewManager.updateBars(mContext, AppManager.getInstance().getViewManager().getCurrentView());
					AppManager.getInstance().getViewManager().getBottomBar().SetFoucsBtn(AppManager.getInstance().getViewManager().getCurrentView().mViewType);
					AppManager.getInstance().getViewManager().getCurrentView().tdxActivity();				
					AppManager.getInstance().getViewManager().getCurrentView().tdxReActivity();				
				}
				return true;
			}
			else if (nBackType == 2)
			{
				mbToggleSlidingMenu = false;
				// The flag is read right after the request returns, so only a callback that has
				// already run by then consumes the key.
				AppManager.getInstance().requestFromModules("ToggleSlidingMenu", "", new DataService.MessageCallback(){
					@Override
					public void onMessage(String szResult, String szParam1,
							String szParam2) {
						mbToggleSlidingMenu = true;
					}
				});
				if (mbToggleSlidingMenu) {
					return true;
				}
				//按两次退出程序
				int keyBack = AppManager.getInstance().getFrameIntConfig("KEYCODE_BACK", 0);
				if (mbClickFirst) {
					mbClickFirst = false;
					if (keyBack == 1) {
						Toast.makeText(mContext,"再按一次程序将退到后台运行", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext,"再按一次退出程序", Toast.LENGTH_SHORT).show();
					}
					// The first press shows a toast and opens a 2000 ms window; a second press
					// within it takes the else branch.
					AppManager.getInstance().getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mbClickFirst = true;
						}
					}, 2000);	
				}else{
					if (keyBack == 0) {
						// This code lies in the range m_Handler sends to HandlerOnMessage, when
						// AppManager's handler is the one set in InitPhoneStyle.
						AppManager.getInstance().getHandler().sendEmptyMessage(1342177330);
					}
					else
					{
						PackageManager pm = (mContext).getPackageManager();

	                    // Resolves the current home-screen activity and launches it, moving this
	                    // app to the background without finishing it.
	                    ResolveInfo homeInfo =

	                            pm.resolveActivity(new Intent(Intent.ACTION_MAIN)

	                                    .addCategory(Intent.CATEGORY_HOME), 0);

	                    ActivityInfo ai = homeInfo.activityInfo;

	                    Intent startIntent = new Intent(Intent.ACTION_MAIN);

	                    startIntent.addCategory(Intent.CATEGORY_LAUNCHER);

	                    startIntent.setComponent(new ComponentName(ai.packageName, ai.name));

	                    startActivitySafely(startIntent);		
					}
				}
				return true;
			}
		}
		return false;
	}
	private void startActivitySafely(Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity; launch
        // failures show a toast instead of throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        		mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(mContext,"null", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
        		Toast.makeText(mContext,"null", Toast.LENGTH_SHORT).show();
        }
    }

	
	/**
	 * With no current view the key-up is reported as not handled.
	 */
	public boolean tdxOnKeyUp(int keyCode, KeyEvent event)
	{
		if (AppManager.getInstance().getViewManager().getCurrentView() != null) {
			return AppManager.getInstance().getViewManager().getCurrentView().onKeyUp(keyCode, event);				
		}
		return false;
	}
	
	public void tdxReStartActivity()
	{
		if (AppManager.getInstance().getViewManager().getCurrentView() != null) {
			AppManager.getInstance().getViewManager().getCurrentView().tdxReStartActivity();				
		}
	}
	
	public int tdxOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns 1 when there is no current view to take the result.
		if (AppManager.getInstance().getViewManager().getCurrentView() != null) {
			return AppManager.getInstance().getViewManager().getCurrentView().onActivityResult(requestCode, resultCode, data);				
		}
		return 1;
	}
	
	public void tdxOnConfigurationChanged(Configuration newConfig)
	{
	    // Reads the orientation from the current resources, mapping landscape to 11 and portrait
	    // to 10 for the layout manager.
	    if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    { //切换为横屏
	    	AppManager.getInstance().setPortrait(false);
			AppManager.getInstance().getLayoutManager().setOrientation(11);
	    }
	    else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    { //切换为竖屏
	    	AppManager.getInstance().setPortrait(true);
	    	if (AppManager.getInstance().getLayoutManager() != null)
	    		AppManager.getInstance().getLayoutManager().setOrientation(10);
	    }
	}
	
	public void tdxOnPause()
	{            
		// Pause and resume affect the layout only when the layout mode is not one.
		if (AppManager.getInstance().isLayoutModeNotOne()) {
			AppManager.getInstance().getLayoutManager().pauseLayout();
		}
	}
	
	public void tdxOnResume()
	{		
		if (AppManager.getInstance().isLayoutModeNotOne()) {
			AppManager.getInstance().getLayoutManager().resumeLayout();
			
 			if (mContext instanceof Activity)
	    	{
	    		// On resume in that mode, an Activity context is locked to landscape if it is not
	    		// already.
	    		if (((Activity)mContext).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
	    			((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	}
		}
	}
	
	public void SetNetStateInfo(String szValue)
	{
		// Network state is stored as app info of type 15 in native code.
		naitveSetAppInfo(15, szValue);
	}
	/*
	 * 首次运行时清空并重建缓存目录
	 */
	private void ClearCacheDir()
	{
		// Runs only on a first run. The download folder is deleted only when its path contains the
		// app package name, then recreated empty.
		if (mbFisrtRun) {
			String szDownDir = AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_GETDOWNDIR);
			if (szDownDir.contains(mContext.getPackageName())) {
				DeleteFolder(szDownDir);
				newFolder(szDownDir);
			}
		}
	}
	public void newFolder(String folderPath) {
	   try {
	     String filePath = folderPath;
	     filePath = filePath.toString();
	     File myFilePath = new File(filePath);
	     // mkdir makes one level only, so the parent must already exist; failures are printed.
	     if (!myFilePath.exists()) {
	       myFilePath.mkdir();
	     }
	   }
	   catch (Exception e) {
	     System.out.println("新建目录操纵出错");
	     e.printStackTrace();
	   }
	}

    public boolean deleteFile(String filePath) {
        File file = new File(filePath);

        // Only existing regular files are deleted; a directory or missing path returns false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }

        return false;

    }
    

    /**
     * Depth-first: files and subfolders are removed first, and the folder itself only if all
     * succeed. The first failure stops the loop and leaves the rest in place.
     */
    public boolean deleteDirectory(String filePath) {

        //如果dir不以文件分隔符结尾，自动添加文件分隔符

        if (!filePath.endsWith(File.separator)) {

            filePath = filePath + File.separator;

        }

        File dirFile = new File(filePath);

        if (!dirFile.exists() || !dirFile.isDirectory()) {

            return false;

        }

        boolean flag = true;

        //删除文件夹下的所有文件(包括子目录)

        File[] files = dirFile.listFiles();

        // listFiles returns null on an I/O error, which is reported as failure.
        if (files == null) {

            return false;

        }

        for (int i = 0; i < files.length; i++) {

            //删除子文件

            if (files[i].isFile()) {

                flag = deleteFile(files[i].getAbsolutePath());

                if (!flag) break;

            }

            //删除子目录

            else {

                flag = deleteDirectory(files[i].getAbsolutePath());

                if (!flag) break;

            }

        }

        if (!flag) return false;

        //删除当前目录

        if (dirFile.delete()) {

            return true;

        } else {

            return false;

        }

    }

    /**
     * Chooses deleteFile or deleteDirectory by path type; a missing path returns false.
     */
    public boolean DeleteFolder(String filePath) {

        File file = new File(filePath);

        if (!file.exists()) {

            return false;

        } else {

            if (file.isFile()) {

                return deleteFile(filePath);

            } else {

                return deleteDirectory(filePath);

            }

        }

 }
}
