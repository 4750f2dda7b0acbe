/*
 * Shows a non-cancelable loading dialog whose layout and message view are looked up by resource
 * name in onCreate. The message is stored first and applied once the view exists, so setText works
 * both before and after the dialog is shown. showDelayed shows the dialog and schedules an
 * automatic dismiss. The overridden dismiss removes any scheduled dismiss that is still pending.
 */
package com.syvitix.DialogView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.syvitix.AndroidCore.ResourceIdHelper;

public class LoadingDialog extends AlertDialog implements
		DialogInterface.OnKeyListener {

	// 消息
	private String message = null;

	// 上下文
	private Context mContext = null;

	/**
	 * Null until onCreate runs, which is why setText checks it.
	 */
	private TextView mMessageView;

	private boolean mDismissOnKey = true;

	//Handler和自动关闭计时Runnable
	private Handler mHandler = null;
	/**
	 * The pending auto-dismiss task, or null when none is scheduled.
	 */
	private Runnable mDismissRunnable = null;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public LoadingDialog(Context context) {
		super(context);
		this.message = "正在登录...";
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.mContext = context;
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 */
	public LoadingDialog(Context context, String message) {
		super(context);
		this.message = message;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取得对话框的View
		this.setContentView(ResourceIdHelper.getLayoutId(mContext,"tdxcore_view_tips_loading"));

		// 设置消息
		this.mMessageView = (TextView) this.findViewById(ResourceIdHelper.getViewId(mContext,"tips_loading_msg"));

		Window window = getWindow();
		window.setWindowAnimations(ResourceIdHelper.getStyleId(mContext, "dialog_style"));

		// Applies the message stored by a constructor or by an earlier setText call.
		mMessageView.setText(this.message);
	}

	/**
	 * 设置消息文字
	 *
	 * @param message
	 *            消息文字
	 */
	public void setText( String message ) {
		this.message = message;
		if ( null != this.mMessageView ) {
			this.mMessageView.setText( this.message );
		}
	}

	/*
	 * 显示对话框，nTime 毫秒后自动关闭
	 */
	public void showDelayed( int nTime ) {
		// A negative time does nothing, not even show. Zero shows the dialog and dismisses it on
		// the next handler turn.
		if( 0 <= nTime ) {
			show();
			if( null == mHandler ) {
				// The no-argument Handler binds to the calling thread's Looper, so the first
				// showDelayed must run on a thread that has one.
				mHandler = new Handler();
			}
			if( null != mDismissRunnable  ) {
				// Each call cancels the previous timer, so only the latest delay counts.
				mHandler.removeCallbacks(mDismissRunnable);
			}
			mDismissRunnable = new Runnable() {
				//关闭对话框
				@Override
				public void run() {
					dismiss();
				}
			};
			mHandler.postDelayed(mDismissRunnable, nTime);
		}
	}

	/*
	 * （非 Javadoc）
	 *
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public void dismiss() {
		super.dismiss();

		//取消关闭对话框
		if( (null != mHandler) && (null != mDismissRunnable) ) {
			// Clearing the field lets a later showDelayed skip removing a task that has already
			// run.
			mHandler.removeCallbacks(mDismissRunnable);
			mDismissRunnable = null;
		}
	}

	/*
	 * （非 Javadoc）
	 *
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface,
	 * int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		// 处理back键
		if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_DOWN) {
			// A back key press is consumed (returns true) even when mDismissOnKey is false, and
			// then the dialog stays open; other keys and key-up events return false.
			if( mDismissOnKey && this.isShowing() ) {
				this.dismiss();
			}
			return true;
		}
		return false;
	}

	/*
	 * 设置按下键盘后，是否关闭窗口
	 */
	public void setDismissOnKey( boolean bDismissOnKey ) {
		this.mDismissOnKey = bDismissOnKey;
	}
}
