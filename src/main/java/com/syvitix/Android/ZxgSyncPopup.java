/*
 * Shows a bottom-anchored popup that lists cloud sync actions for the watchlist. The user can
 * upload, download (unless turned off by config) or merge, and a Cancel bar closes it. Tapping an
 * action builds a JSON request with a user id and an opflag and sends it through the shared
 * session protocol. It records the chosen action code in mPendingAction, and the session listener
 * registered in the constructor reads that code to pick the toast for the reply. Callers construct
 * the popup and then call initView, which builds and sets the content view, before showing it.
 */
package com.syvitix.Android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxgSyncPopup extends PopupWindow{
	private Context mContext=null;
	private App myApp=null;
	private Drawable mBackground=null;
	private int mTopId=-1;
	private int mBottomId=-1;
	
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol=null;
	private int mDivideColor=Color.rgb(56, 64, 75);
	private int mDividerHeight=1;
	/**
	 * Action code (100, 200 or 300) of the last request sent; it stays 0 until the first tap, and
	 * since the reply switch has no case 0, replies arriving before then show nothing.
	 */
	private int mPendingAction=0;
    private SharedPreferences mPrefs=null;
	/**
	 * Refilled from preferences on every item click and used only when the ZXGUPORDOMNLOAD branch
	 * picks the user id.
	 */
	private String mUserId="";
	/**
	 * Zero selects the fixed "hqsession" session in getSessionName; any other value takes the
	 * session name from the message manager.
	 */
	private int    mSessionMode = 0;
	public ZxgSyncPopup(Context context){
		mContext=context;
		myApp=(App)context.getApplicationContext();
		
		// The listener is set on the protocol object from SessionHolder, so it is registered once
		// per popup instance, during construction.
		if(mtdxSessionMgrProtocol==null){
			mtdxSessionMgrProtocol=SessionHolder.instance.getProtocol();
			registerSessionListener();
		}

		// Item ids double as action codes: 100 upload, 200 download, 300 merge; the download row
		// is added only while the ZXGDOWNLOAD config is 0.
		if(mItems == null) {
			mItems = new ArrayList<ZxgSyncItem>();
			mItems.add(new ZxgSyncItem(100, "上传到云端"));
			if(AppManager.getInstance().getFrameIntConfig("ZXGDOWNLOAD", 0) == 0)
				mItems.add(new ZxgSyncItem(200, "从云端下载"));
			mItems.add(new ZxgSyncItem(300, "合并手机和云端的自选股"));
		}

		mPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
		mSessionMode = AppManager.getInstance().getFrameIntConfig("ZXGSYNCBYFWSESSION", 0);
	}
	/**
	 * Installs one callback that handles the reply to any "setzxgsync" request; it cannot tell
	 * actions apart from the reply itself and relies on mPendingAction having been set by
	 * onItemClick.
	 */
	public void registerSessionListener() {
		if (mtdxSessionMgrProtocol != null) {
			mtdxSessionMgrProtocol.SetSessionTaapiServiceRecListener(new tdxSessionMgrProtocol.TaapiServiceRecListener() {

				@Override
				public void onTaapiServiceRec(int nErrFlag, String szTaapiServiceName,
						String szSendJsonParam, String szAnsCont,
						Object RevObj, Object objServiceInfo) {
					// A nonzero nErrFlag is treated as failure for every action.
					switch(mPendingAction) {
					case 100 :
						if(nErrFlag == 0) {
							Toast.makeText(mContext, "上传云端成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "上传云端失败", Toast.LENGTH_SHORT).show();
						}
						break;
					case 200 :
						// Download and merge change the local list, so on success the current view
						// is also sent a notify; upload only shows a toast.
						if(nErrFlag == 0) {
							Toast.makeText(mContext, "云端下载成功", Toast.LENGTH_SHORT).show();
							AppManager.getInstance().getViewManager().getCurrentView().SendNotify(268488776, 0, 0, 0);
						}else {
							Toast.makeText(mContext, "云端下载失败", Toast.LENGTH_SHORT).show();
						}
						break;
					case 300 :
						if(nErrFlag == 0) {
							Toast.makeText(mContext, "云端合并成功", Toast.LENGTH_SHORT).show();
							AppManager.getInstance().getViewManager().getCurrentView().SendNotify(268488776, 0, 0, 0);
						}else {
							Toast.makeText(mContext, "云端合并失败", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			});
		}
		
	}
	
	/**
	 * Builds a RelativeLayout with the Cancel bar pinned to the bottom, a divider above it and the
	 * action list above the divider. It then wires the click handlers and installs the layout as
	 * the popup content, keeping a background set earlier or using translucent black.
	 */
	public void initView(){
		if(mBackground==null)
			mBackground=new ColorDrawable(0xb0000000);
		
		RelativeLayout layoutScroll=new RelativeLayout(mContext);
		layoutScroll.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams Lp_scrolllayout=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutScroll.setLayoutParams(Lp_scrolllayout);
		
		// cancel button at the bottom
		LayoutParams LP_titlelayout=new LayoutParams(LayoutParams.MATCH_PARENT, (int)(70 * AppManager.getInstance().getScaleY()));
		LP_titlelayout.setMargins(0, (int)(10 * AppManager.getInstance().getScaleY()), 0, 0);
		LP_titlelayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// Id 10 is the anchor for the divider's ABOVE rule, so it must be set before the divider's
		// params are used.
		ActionTextView mCancelText = new ActionTextView(mContext, 1);
		mCancelText.setTextSize(AppManager.getInstance().getNormalFontSize()*0.75f);
		mCancelText.setText(AppManager.getInstance().convertToTraditional("取消"));
		mCancelText.setGravity(Gravity.CENTER);
		mCancelText.setBackgroundDisabled(true);
		mCancelText.setId(10);
		mCancelText.setTextColor(ThemeManager.getInstance().getZhglColor("CtrlTxtColor"));
		mCancelText.setBackgroundDrawable(MarketUtil.createColorStateDrawable(Color.WHITE, Color.rgb(245 , 245 , 245)));
		layoutScroll.addView(mCancelText, LP_titlelayout);
		
		// divider line above the cancel button
		LayoutParams LP_dividerlayout=new LayoutParams(LayoutParams.MATCH_PARENT, mDividerHeight);
		// The divider sits directly above the Cancel bar (id 10), and the list is in turn placed
		// above the divider (id 11).
		LP_dividerlayout.addRule(RelativeLayout.ABOVE, mCancelText.getId());
		ActionTextView mZzfgxView = new ActionTextView(mContext, 0);
		mZzfgxView.setBackgroundColor(mDivideColor);
		mZzfgxView.setId(11);
		layoutScroll.addView(mZzfgxView, LP_dividerlayout);
		
		LinearLayout layoutList = new LinearLayout(mContext);
		layoutList.setOrientation(LinearLayout.VERTICAL);
		layoutList.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams Lp_listlayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Lp_listlayout.addRule(RelativeLayout.ABOVE, mZzfgxView.getId());
		LinearLayout.LayoutParams listlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listlayout.gravity = Gravity.CENTER_HORIZONTAL;
		ListView mListView = new ListView(mContext);
		mListView.setDividerHeight(mDividerHeight);
		mListView.setId(12);
		mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZhglColor("DivideColor")));
		// This later call with the scaled height is the one in effect; at scaleY 2.0 the list
		// divider is 2 px.
		mListView.setDividerHeight((int)(1 * AppManager.getInstance().getScaleY()));
		
		layoutList.addView(mListView, listlayout);
		layoutScroll.addView(layoutList, Lp_listlayout);
		
		ZxgSyncAdapter adapter = new ZxgSyncAdapter();
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				// Both fallback ids are read on each click rather than cached, so a change of
				// account after construction is picked up.
				String szCurZxgSyncZh = AppManager.getInstance().queryModules("query_zxgsynczh", null);
				if(mPrefs != null) {
					mUserId  = mPrefs.getString("KEY_SMTDXID", "");
				}
				// Switching on the row id rather than the position keeps codes right when the
				// download row is absent: with ZXGDOWNLOAD nonzero the list is [100, 300], so
				// position 1 yields 300, not 200.
				int szViewId = view.getId();
				switch(szViewId) {
				case 100 : 										//上传到云端
					try {
						JSONObject theZxgSyncJson = new JSONObject();
						// The user id comes from the first source that applies: the message
						// manager's sync id when YHT is 1 (its default), else KEY_SMTDXID from
						// preferences when ZXGUPORDOMNLOAD is 1, else the query_zxgsynczh module
						// result.
						if(AppManager.getInstance().getFrameIntConfig("YHT", 1)==1){
							if(AppManager.getInstance().getMsgZxManager()==null || AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId() ==null
									|| AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId().length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								// Returning here skips the dismiss() at the end, so the popup
								// stays open after the missing-id toast and mPendingAction keeps
								// its old value.
								return ;
							}
							theZxgSyncJson.put("UserID", AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId());
						}else if(AppManager.getInstance().getFrameIntConfig("ZXGUPORDOMNLOAD", 0) == 1) {
							if(mUserId==null || mUserId.length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", mUserId);
						}else{
							if(szCurZxgSyncZh== null || szCurZxgSyncZh.length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", szCurZxgSyncZh);
						}
						// opflag mirrors the chosen action: "0" upload, "1" download, "2" merge,
						// all sent under the same "setzxgsync" operation.
						theZxgSyncJson.put("opflag", "0");
						
						// The current view is notified before the request goes out, and
						// mPendingAction is set only after SetSessionOpt returns.
						AppManager.getInstance().getViewManager().getCurrentView().SendNotify(268488777, 0, 0, 0);
						mtdxSessionMgrProtocol.SetSessionOpt(getSessionName(), "setzxgsync", theZxgSyncJson.toString());
						mPendingAction = 100;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 200 : 										//从云端下载
					try {
						JSONObject theZxgSyncJson = new JSONObject();
						if(AppManager.getInstance().getFrameIntConfig("YHT", 1)==1){
							if(AppManager.getInstance().getMsgZxManager()==null || AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId() ==null
									|| AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId().length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId());
						}else if(AppManager.getInstance().getFrameIntConfig("ZXGUPORDOMNLOAD", 0) == 1) {
							if(mUserId.length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", mUserId);
						}else{
							if(szCurZxgSyncZh== null || szCurZxgSyncZh.length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", szCurZxgSyncZh);
						}
						theZxgSyncJson.put("opflag", "1");
						
						AppManager.getInstance().getViewManager().getCurrentView().SendNotify(268488777, 0, 0, 0);
						mtdxSessionMgrProtocol.SetSessionOpt(getSessionName(), "setzxgsync", theZxgSyncJson.toString());
						mPendingAction = 200;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 300 : 										//合并手机和云端的自选股
					try {
						JSONObject theZxgSyncJson = new JSONObject();
						if(AppManager.getInstance().getFrameIntConfig("YHT", 1)==1){
							if(AppManager.getInstance().getMsgZxManager()==null || AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId() ==null
									|| AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId().length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", AppManager.getInstance().getMsgZxManager().getZhInfo().getSyncId());
						}else if(AppManager.getInstance().getFrameIntConfig("ZXGUPORDOMNLOAD", 0) == 1) {
							if(mUserId.length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", mUserId);
						}else{
							if(szCurZxgSyncZh== null || szCurZxgSyncZh.length()<=0){
								AppManager.getInstance().ToastTs("云端上传失败,账号ID未知");
								return ;
							}
							theZxgSyncJson.put("UserID", szCurZxgSyncZh);
						}
						theZxgSyncJson.put("opflag", "2");
						
						AppManager.getInstance().getViewManager().getCurrentView().SendNotify(268488777, 0, 0, 0);
						mtdxSessionMgrProtocol.SetSessionOpt(getSessionName(), "setzxgsync", theZxgSyncJson.toString());
						mPendingAction = 300;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				// Reached after a sent request, a JSON error, or a tap on a row whose id matches
				// no case.
				dismiss();
				
			}
		});
		
		mCancelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setContentView(layoutScroll);
		setFocusable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(mBackground);
		
		// a tap above the list closes the popup
		layoutScroll.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Any touch that lifts above the list's top edge, such as in the area the
            	// WRAP_CONTENT layout leaves above the list, closes the popup.
            	int height=layoutList.getTop();
            	
                    int y=(int) event.getY();
                    if(event.getAction()==MotionEvent.ACTION_UP){
                            if(y<height){
                               dismiss();
                            }
                    }                     
              // Every touch is consumed, so the content layout handles events without passing them
              // on.
              return true;
            }

		});
	}
	
    /**
     * Keeps the drawable in mBackground so initView reuses a background set by a caller before it
     * runs instead of replacing it with the translucent default.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
		mBackground=background;
		super.setBackgroundDrawable(background);
	}	
    
    /**
     * In a nonzero mode with no message manager this returns an empty session name, which is then
     * passed to SetSessionOpt unchanged.
     */
    private String getSessionName() {
    	if(mSessionMode==0) {
    		return "hqsession";
    	} else {
    		if(AppManager.getInstance().getMsgZxManager() == null) return "";
    		return AppManager.getInstance().getMsgZxManager().getSessionName();
    	}
    }
    
    /**
     * Filled once in the constructor; the adapter reads it for row count and content.
     */
    private ArrayList<ZxgSyncItem> mItems;
    
    class ZxgSyncItem{
    	private int mId = 0;
    	private String mTitle="";
    	public ZxgSyncItem(int id,String title) {
    		mId = id;
    		mTitle = title;
    	}
    }
    
    /**
     * Each row is a LinearLayout holding one text view, with the layout's id set to the item's
     * action code.
     */
    private class ZxgSyncAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is not reused, so each row carries
			// the id of its own item.
			ZxgSyncItem szCurInfo = mItems.get(position);
			LinearLayout mLinearLayout = new LinearLayout(mContext);
			if(szCurInfo!=null){
				mLinearLayout.setOrientation(LinearLayout.VERTICAL);
				mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				LinearLayout.LayoutParams layout_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(70 * AppManager.getInstance().getScaleY()) );
				ActionTextView textview = new ActionTextView(mContext, 1);
				textview.setTextSize(AppManager.getInstance().getNormalFontSize()*0.75f);
				textview.setText(szCurInfo.mTitle);
				textview.setBackgroundDrawable(MarketUtil.createColorStateDrawable(Color.WHITE, Color.rgb(245 , 245 , 245)));
				textview.setTextColor(ThemeManager.getInstance().getZhglColor("CtrlTxtColor"));
				mLinearLayout.addView(textview, layout_lp);
				// the row id carries the action code read in onItemClick
				mLinearLayout.setId(szCurInfo.mId);
				
				
			}
			return mLinearLayout;
		}	
    }
}
