/*
 * Builds and shows a modal dialog in which the user types a name for a new group and confirms it.
 * The constructor reads theme colors and font and size values once. showDialog then calls
 * createContentView, which stacks a title row with a close icon, a divider, a single-line name
 * field, another divider and a confirm row. Confirming trims the name, checks its length and sends
 * a CreateGroup JSON message through the app's root view. On an accepted reply it notifies the
 * registered GroupCreatedListener and dismisses; the soft keyboard is raised on a short delay
 * after the dialog is shown.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;

public class AddGroupDialog {
	private Context mContext;
	private Dialog mDialog;

	private LinearLayout mLayout;
	
	private LayoutParams lp_top;
	private LayoutParams lp_center;
	private LayoutParams lp_bottom;

	private RelativeLayout mTopLayout;
	private RelativeLayout mBottomLayout;
	private ActionTextView mTitleTxt;
	private TextView mCenterTxt;
	private EditText nameEdit;
	private ActionTextView tipTxt;
	private int mTitleColor = 0;
	private int mBackColor = 0;	
	private int mConfirmTxtColor = 0;	
	private int mContentColor = 0;	
	private int mDivideColor = 0;
	private int mHintColor = 0;
	private float mTitleSize = 0;
	private float mBottomTxtSize = 0;
	private float mContentSize = 0;
	private int mTitleHeight = 0;
	private int mBottomHeight = 0;
	/**
	 * Optional; when it is null, a successful creation only closes the dialog.
	 */
	private GroupCreatedListener listener;
	
	/**
	 * The three container views are created once here so that createContentView can clear and
	 * refill them each time the dialog is shown.
	 */
	public AddGroupDialog(Context context)
	{
		mContext = context;
		mLayout = new LinearLayout(mContext);
		mTopLayout = new RelativeLayout(mContext);
		mBottomLayout = new RelativeLayout(mContext);
		LoadXtColorSet();
		LoadXtFontAndEdgeSet();
	}
	
		private void LoadXtFontAndEdgeSet()
		{
			// Text sizes go through scaleFontSize43Info. The two row heights are raw config values
			// multiplied by the vertical scale and truncated to int, e.g. 45 * 1.5 = 67.5 gives 67
			// px.
			mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
			mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
			mTitleHeight = (int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")*AppManager.getInstance().getScaleY());
			mBottomHeight = (int)(FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")*AppManager.getInstance().getScaleY());
			mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
		}
		
		private void LoadXtColorSet()
		{
			mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
			mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
			mConfirmTxtColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
			mContentColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
			mDivideColor = ThemeManager.getInstance().getMsgBoxColor("DivideColor");
			mHintColor = ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
		}
		
	
	private void initTopView()
	{
		// Cleared first so that a second createContentView does not stack another title and close
		// icon into the reused layout.
		mTopLayout.removeAllViews();
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleTxt = new ActionTextView(mContext,1);
		mTitleTxt.setTextColor(mTitleColor);
		mTitleTxt.setTextSize(mTitleSize);
		mTitleTxt.setGravity(Gravity.CENTER);
		mTitleTxt.setText("\u6dfb\u52a0\u5206\u7ec4");
		mTopLayout.addView(mTitleTxt, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp_close.rightMargin = (int) ((20*AppManager.getInstance().getScaleX()));
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView img_close = new ImageView(mContext);
		img_close.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));
		// Closing here only dismisses: no message is sent and the listener is not called.
		img_close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				closeDialog();
			}
		});
		mTopLayout.addView(img_close,lp_close);
	}
	
	private View buildInputView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The field row uses the app's standard control height, which showDialog also adds into
		// the window height.
		LayoutParams lp_name = new LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
		lp_name.setMargins(AppManager.getInstance().toScaledPixel(15), 0, 
				AppManager.getInstance().toScaledPixel(15), 0);
		lp_name.gravity = Gravity.CENTER_VERTICAL;
		
		tipTxt = new ActionTextView(mContext,1);
		tipTxt.setTextColor(mTitleColor);
		tipTxt.setTextSize(mContentSize);
		tipTxt.setGravity(Gravity.CENTER);
		tipTxt.setText("\u5206\u7ec4\u540d\u957f\u5ea6\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57\u7b26.");
		
		nameEdit = new EditText(mContext);
		// Zero padding and a null background make the field sit flat on the dialog background
		// without the default underline.
		nameEdit.setPadding(0, 0, 0, 0);
		nameEdit.setHintTextColor(mHintColor);
		nameEdit.setHint("\u8f93\u5165\u5206\u7ec4\u540d\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57\u7b26");
		nameEdit.setGravity(Gravity.CENTER_VERTICAL);
		nameEdit.setTextSize(AppManager.getInstance().GetTextSize(mContentSize));
		nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		nameEdit.setBackgroundDrawable(null);
		layout.addView(nameEdit, lp_name);
		return layout;
	}
	
	private void focusInputMethod()
	{
		// Guards against running before buildInputView has created the field.
		if( nameEdit != null )
		{
			nameEdit.setFocusable(true);
			nameEdit.setFocusableInTouchMode(true);
			// Focus is requested before showSoftInput so the keyboard opens for this field.
			nameEdit.requestFocus();
			InputMethodManager inputManager =
                (InputMethodManager)nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            inputManager.showSoftInput(nameEdit, 0);
		}
	}
	
	private void initBottomView()
	{
		mBottomLayout.removeAllViews();
		RelativeLayout.LayoutParams lp_centerTxt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp_centerTxt.addRule(RelativeLayout.CENTER_IN_PARENT);
		mCenterTxt = new TextView(mContext);
		// The confirm text is 1.2 times the configured bottom font size before GetTextSize
		// converts it.
		mCenterTxt.setTextSize(AppManager.getInstance().GetTextSize(mBottomTxtSize*1.2f));
		mCenterTxt.setTextColor(mConfirmTxtColor);
		mCenterTxt.setGravity(Gravity.CENTER);
		mCenterTxt.setText("\u786e\u5b9a");
		mCenterTxt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{  
				if( nameEdit != null )
				{
					// Trimmed before measuring, so "  abc  " counts as 3 characters and a name of
					// only spaces becomes empty; length is counted in UTF-16 chars.
					String szName = nameEdit.getText().toString().trim();
					// Accepts 1 to 20 characters. 21 or more goes to the next branch and an empty
					// name to the last; both of those show a toast and clear the field.
					if( szName.length() > 0 && szName.length() <= 20 )
					{
						JsonMessage theMsg = new JsonMessage("CreateGroup");
						theMsg.addStringParam(szName);
						// The reply to the create request comes back directly as the return value
						// of GetJsonInfo.
						String jsCreate = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
						// A null reply, or any reply containing the character 0, counts as
						// success. Any other reply shows a toast and leaves the dialog open with
						// the typed text kept so the user can edit it.
						if( jsCreate == null || jsCreate.contains("0") )
						{
							// The listener runs before dismiss, so the caller refreshes while this
							// dialog is still on screen.
							if( listener != null )
								listener.onGroupCreated();
							closeDialog();
						}
						else
							AppManager.getInstance().ToastTs("\u5b58\u5728\u76f8\u540c\u7684\u5206\u7ec4\u540d\u79f0,\u8bf7\u91cd\u65b0\u8f93\u5165.");
					}
					else if(20 < szName.length()) 
					{
						AppManager.getInstance().ToastTs("\u5206\u7ec4\u540d\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57\u7b26.");
						nameEdit.setText("");
					}
					else
                    {
                        AppManager.getInstance().ToastTs("\u5206\u7ec4\u540d\u9519\u8bef.");
                        nameEdit.setText("");
                    }
						
				}
			}
		});
		mBottomLayout.addView(mCenterTxt, lp_centerTxt);
	}
	
	public void addBorderView()
	{
		// The divider is one unit tall scaled by the horizontal factor and truncated, so a scale
		// below 1 gives a height of 0 px.
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1*AppManager.getInstance().getScaleX()));
		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		mLayout.addView(border, lp_border);
	}	
	
	public View createContentView(Context context) 
	{
		// Clearing children and detaching mLayout from any earlier parent lets showDialog run
		// again, since a view that still has a parent cannot be added as another dialog's content.
		mLayout.removeAllViews();
		if (mLayout.getParent() != null)
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));
		lp_top = new LayoutParams(LayoutParams.MATCH_PARENT, mTitleHeight);
		lp_center = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp_bottom = new LayoutParams(LayoutParams.MATCH_PARENT, mBottomHeight);
		lp_bottom.gravity = Gravity.BOTTOM;
       
		// Top and bottom rows are refilled before being added. buildInputView makes a new field on
		// every call and replaces nameEdit.
		initTopView();
		initBottomView();
	   
		mLayout.addView(mTopLayout, lp_top);
		addBorderView();
		mLayout.addView(buildInputView(),lp_center);
		addBorderView();
		mLayout.addView(mBottomLayout, lp_bottom);
		
		return mLayout;
	} 
	
	public void showDialog() 
	{
		// A new Dialog is made on each call and mDialog points to the newest one, which is the
		// only one closeDialog dismisses.
		mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext,"dialog_notice"));
		mDialog.setContentView(createContentView(mContext));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
			}
		});
		
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is 75% of GetWidth, truncated. Height is the three row heights plus 5 scaled
		// pixels, e.g. 60 + 80 + 70 + 5 = 215, leaving a few pixels for the two dividers.
		lp.width = (int) (0.75 * AppManager.getInstance().GetWidth()); 
		lp.height = mTitleHeight+AppManager.getInstance().getCtrlHeight()+mBottomHeight
				+AppManager.getInstance().toScaledPixel(5);
		lp.alpha = 1.0f; 
		dialogWindow.setAttributes(lp);
	   
		// The dialog is shown before the focus task is posted. new Handler() binds to the calling
		// thread's Looper, so showDialog must run on a thread that has one, normally the UI
		// thread.
		mDialog.show();
		
		// Show the soft keyboard once the dialog is laid out
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				focusInputMethod();
			}
		}, 100);
	}
	
	/**
	 * Does nothing if showDialog has not yet created mDialog.
	 */
	private void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	public void setGroupCreatedListener(GroupCreatedListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Called with no arguments after the create request is accepted, just before the dialog is
	 * dismissed.
	 */
	public interface GroupCreatedListener
	{
		void onGroupCreated();
	}
}
