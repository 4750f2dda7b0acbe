package com.syvitix.DialogView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a password (or a short text) with OK and Cancel. OK gives the listener type 0 and the
 * text, Cancel or back gives type -1 and "".
 */
public class PasswordDialog extends AlertDialog {

	public interface InputListener {
		void onInput(int type, String content);
	}

	private EditText mEdit = null;
	private InputListener mListener = null;

	public PasswordDialog(Context context) {
		super(context);
		setTitle("请输入交易密码");
		mEdit = new EditText(context);
		mEdit.setSingleLine(true);
		setView(mEdit);
		setInputType(0);
		setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mListener != null)
					mListener.onInput(0, mEdit.getText().toString());
			}
		});
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mListener != null)
					mListener.onInput(-1, "");
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mListener != null)
					mListener.onInput(-1, "");
			}
		});
	}

	/**
	 * A request that names its own prompt ({"Title":..., "InputType":n}) is shown here and answered
	 * through the listener; true then. Anything else is left to the caller's default prompt.
	 */
	public boolean handleRequest(String szParam, InputListener listener) {
		if (szParam == null || szParam.isEmpty())
			return false;
		JSONObject theJson;
		try {
			theJson = new JSONObject(szParam);
		} catch (JSONException e) {
			return false;
		}
		String szTitle = theJson.optString("Title");
		if (szTitle.isEmpty())
			return false;
		setTitle(szTitle);
		setInputType(theJson.optInt("InputType", 0));
		setInputListener(listener);
		show();
		return true;
	}

	/**
	 * 0 hides the text as a password; any other value shows plain text.
	 */
	public void setInputType(int nType) {
		if (nType == 0)
			mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		else
			mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	public void setInputListener(InputListener listener) {
		mListener = listener;
	}
}
