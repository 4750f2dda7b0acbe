/*
 * Gives an edit box whose input comes from the program's own keyboard, the one
 * AppManager.getKeyBoard returns, instead of the system input method, unless
 * setSoftInputEnabled(true) allows the latter. The key type stored by setKeyType and its many
 * aliases picks that keyboard when it is shown and, through applyInputSettings, the box's input
 * class. Every text change is reported to the owner view with SendNotify. The keyboard calls back
 * into the on* methods, which forward the enter, clear, switch and position keys as messages. A
 * length limit and a decimal-place limit are rebuilt together by resetFilters, and the keyboard is
 * shown on a touch release or, when enabled, on focus, and released when the box turns read-only
 * or leaves the window.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;

import softKeyboard.tdxKeyBoardView;

/**
 * An edit box that takes its input from the program's own soft keyboard (tdxKeyBoardView). The
 * key type it asks for picks the keyboard; text changes, the enter key and the clear key are
 * reported to the owner view with SendNotify.
 */
public class InputEditText extends EditText {
	// 编辑框内容变化通知: WPARAM=EDITID, LPARAM=新值
	private static final int MSG_EDITCHANGE = 0x5000000F;
	// 清空键
	private static final int MSG_EDITMAXDEL = 0x5000001E;
	// 键盘消息(切换键盘、指数键)
	private static final int MSG_KEYBOARD = 0x50000024;
	// 焦点变化: 参数0=控件ID, 参数1=是否有焦点(0失去焦点)
	private static final int MSG_FOCUSCHANGE = 0x50000080;
	// 键盘回车, nCtrlPtr=EDITID
	private static final int MSG_KEYBOARDENTER = 0x50000081;
	// 键盘关闭
	private static final int MSG_KEYBOARDHIDE = 0x50000084;
	// 输入框内容变化: 参数0=控件ID, 参数1=新值
	private static final int MSG_TEXTCHANGE = 0x5000008B;

	/**
	 * While this is null no message is sent; setLineLimit clears it for a moment on purpose.
	 */
	private UIViewBase mOwnerView = null;
	/**
	 * Read each time the keyboard is shown and by applyInputSettings, which may rewrite it.
	 */
	private int mKeyType = tdxKeyBoardView.KEYTYPE_NUMKEYBOARD;
	/**
	 * Kept up to date only by the setInputType override; applyInputSettings calls
	 * super.setInputType, so its own changes leave this flag as it was.
	 */
	private boolean mbTextType = false;			// 调用者设了文本输入方式
	private boolean mbSystemInput = false;		// 是否允许系统输入法
	private boolean mbAutoKeyboard = false;		// 获得焦点时自动弹出键盘
	private boolean mbReadOnly = false;
	private boolean mbPopupBottom = true;
	private boolean mbTextMessage = true;
	/**
	 * 0 or less means no length filter.
	 */
	private int mMaxLength = 0;
	private int mDecimalPlaces = -1;
	private int mCursorMode = 0;
	/**
	 * 0 keeps the platform's error text colour.
	 */
	private int mErrorColor = 0;
	private String mTip = null;
	private Paint mTipPaint = null;

	public InputEditText(Context context, UIViewBase ownerView, Handler handler) {
		super(context);
		mOwnerView = ownerView;
		// The program draws its own box (a picture or a colour); the platform field's insets would
		// stay under it and leave a row-high box no room for its text.
		setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
		// Stops the system keyboard from popping up on focus; onTouchEvent shows the program's
		// keyboard instead.
		setShowSoftInputOnFocus(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mOwnerView == null) {
					return;
				}
				String szText = s.toString();
				// MSG_EDITCHANGE is always sent and MSG_TEXTCHANGE only while mbTextMessage is
				// set; both carry the id and the whole new text, and both also fire on setText
				// calls such as clearInput.
				mOwnerView.SendNotify(MSG_EDITCHANGE, getId(), szText, 0);
				if (mbTextMessage) {
					mOwnerView.SendNotify(MSG_TEXTCHANGE, getId(), szText, 0);
				}
			}
		});
	}

	/**
	 * 设置键盘类型(tdxKeyBoardView.KEYTYPE_*), 下次弹出键盘时生效
	 */
	public void setKeyType(int nKeyType) {
		// Only stored; it takes effect at the next showTdxKeyboard or applyInputSettings.
		mKeyType = nKeyType;
	}

	/**
	 * This setter and the six below it only forward to setKeyType.
	 */
	public void setKeyboardType(int nKeyType) {
		setKeyType(nKeyType);
	}

	public void setKeyboardStyle(int nKeyType) {
		setKeyType(nKeyType);
	}

	public void setSymbolKeyboardMode(int nKeyType) {
		setKeyType(nKeyType);
	}

	public void setEditType(int nKeyType) {
		setKeyType(nKeyType);
	}

	public void setEditMode(int nKeyType) {
		setKeyType(nKeyType);
	}

	public void setInputMode(int nKeyType) {
		setKeyType(nKeyType);
	}

	public void setInputLimit(int nKeyType) {
		setKeyType(nKeyType);
	}

	@Override
	public void setInputType(int type) {
		mbTextType = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
		super.setInputType(type);
	}

	/**
	 * 按键盘类型设置输入方式: 字母键盘输入文本, 其余为数字(带小数点的键盘可输入小数);
	 * 调用者设了文本输入而要委托价格键盘(纯数字)时保留文本, 改用可切字母的数字键盘
	 */
	public void applyInputSettings() {
		// Example: the caller set a text class and asks for the price keyboard; the key type
		// becomes NUMKEYBOARD_SYMBOLCHG, which the switch below maps to a text class, so letters
		// stay possible. The change to mKeyType lasts for later shows.
		if (mbTextType && mKeyType == tdxKeyBoardView.KEYTYPE_JYWTJGKEYBOARD) {
			mKeyType = tdxKeyBoardView.KEYTYPE_NUMKEYBOARD_SYMBOLCHG;
		}
		int nType;
		switch (mKeyType) {
		case tdxKeyBoardView.KEYTYPE_ABCKEYBOARD:
		case tdxKeyBoardView.KEYTYPE_ABCKEYBOARD_TOPSWITCH:
		case tdxKeyBoardView.KEYTYPE_ABCKEYBOARD_SYMBOLCHG:
		case tdxKeyBoardView.KEYTYPE_NUMKEYBOARD_TOPSWITCH:
		case tdxKeyBoardView.KEYTYPE_NUMKEYBOARD_SYMBOLCHG:
		case tdxKeyBoardView.KEYTYPE_GUYKEYBOARD:
			nType = InputType.TYPE_CLASS_TEXT;
			break;
		case tdxKeyBoardView.KEYTYPE_NUMKEYBOARD:
		case tdxKeyBoardView.KEYTYPE_QUICKJYWAREHOUSEKEYBOARD:
		case tdxKeyBoardView.KEYTYPE_JYWTJGKEYBOARD:
		case tdxKeyBoardView.KEYTYPE_JYWTSLKEYBOARD:
			nType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			break;
		default:
			// Any key type not listed takes plain digits, with no decimal point.
			nType = InputType.TYPE_CLASS_NUMBER;
			break;
		}
		// Whether the text is masked is read before the input class changes and masking is put
		// back after, so a password box stays masked.
		boolean bPassword = getTransformationMethod() instanceof PasswordTransformationMethod;
		super.setInputType(nType);
		if (bPassword) {
			setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * This method and the ones down to resetKeyboard all only call applyInputSettings.
	 */
	public void applyInputStyle() {
		applyInputSettings();
	}

	public void applyDefaultStyle() {
		applyInputSettings();
	}

	public void applyEditMode() {
		applyInputSettings();
	}

	public void applyEditStyle() {
		applyInputSettings();
	}

	public void applyInputFilter() {
		applyInputSettings();
	}

	public void initEditStyle() {
		applyInputSettings();
	}

	public void initEditView() {
		applyInputSettings();
	}

	public void initInput() {
		applyInputSettings();
	}

	public void initInputStyle() {
		applyInputSettings();
	}

	public void initStyle() {
		applyInputSettings();
	}

	public void setupTdxEdit() {
		applyInputSettings();
	}

	public void setupEditor() {
		applyInputSettings();
	}

	public void resetKeyboard() {
		applyInputSettings();
	}

	/**
	 * 1: 只能输入数字
	 */
	public void setInputFlag(int nFlag) {
		// Goes through the override, so mbTextType follows: 1 gives digits and clears the flag,
		// any other value gives text and sets it.
		setInputType(nFlag == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * 是否允许系统输入法; 不允许时只用程序自己的键盘
	 */
	public void setSoftInputEnabled(boolean bEnabled) {
		mbSystemInput = bEnabled;
		// Besides the platform flag, mbSystemInput stops onTouchEvent and onFocusChanged from
		// showing the program's keyboard.
		setShowSoftInputOnFocus(bEnabled);
	}

	public void setKeyboardEnabled(boolean bEnabled) {
		setSoftInputEnabled(bEnabled);
	}

	public void setEditEnabled(boolean bEnabled) {
		setSoftInputEnabled(bEnabled);
	}

	public void setFocusOnShow(boolean bEnabled) {
		setSoftInputEnabled(bEnabled);
	}

	/**
	 * 获得焦点时自动弹出键盘
	 */
	public void enableAutoKeyboard() {
		mbAutoKeyboard = true;
	}

	public void setReadOnly(boolean bReadOnly) {
		mbReadOnly = bReadOnly;
		// A read-only box can take no focus, and showTdxKeyboard and onTouchEvent also check
		// mbReadOnly.
		setFocusable(!bReadOnly);
		setFocusableInTouchMode(!bReadOnly);
		if (bReadOnly) {
			releaseKeyboard();
		}
	}

	public void setProhibitFlag(boolean bProhibit) {
		setReadOnly(bProhibit);
	}

	public void setTextMessageFlag(boolean bFlag) {
		mbTextMessage = bFlag;
	}

	/**
	 * bIsBottom: 键盘弹在屏幕底部; bUseOffset: 键盘弹在输入框所在视图下方
	 */
	public void setPopupAtBottom(boolean bIsBottom, boolean bUseOffset) {
		mbPopupBottom = bIsBottom;
		// bUseOffset is stored as the view's tag, 1 or 0, replacing any tag set before.
		setTag(Integer.valueOf(bUseOffset ? 1 : 0));
	}

	public void setMaxLength(int nMaxLength) {
		mMaxLength = nMaxLength;
		// Rebuilds the whole filter set, so any filter installed by setFilters elsewhere is
		// dropped.
		resetFilters();
	}

	public void setMaxInputLength(int nMaxLength) {
		setMaxLength(nMaxLength);
	}

	public void setSelectionMode(int nMaxLength) {
		setMaxLength(nMaxLength);
	}

	/**
	 * 小数位数, 小于0不限制
	 */
	public void setDecimalPlaces(int nPlaces) {
		mDecimalPlaces = nPlaces;
		resetFilters();
	}

	private void resetFilters() {
		InputFilter decimalFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (mDecimalPlaces < 0) {
					return null;
				}
				// Builds the text as it would read after the edit. Example with 2 places: "1.23"
				// plus "4" at the end gives "1.234"; the point is at 1, so 5 - 1 - 1 = 3 digits
				// follow it, more than 2, and "" rejects the edit.
				String szNew = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
						+ dest.subSequence(dend, dest.length());
				int nPoint = szNew.indexOf('.');
				if (nPoint < 0) {
					return null;
				}
				// With 0 places any text holding a point is refused, so typing "." is rejected;
				// text with no point always passes.
				if (mDecimalPlaces == 0 || szNew.length() - nPoint - 1 > mDecimalPlaces) {
					return "";
				}
				return null;
			}
		};
		if (mMaxLength > 0) {
			// The length filter runs first, then the decimal filter.
			setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength), decimalFilter });
		} else {
			setFilters(new InputFilter[] { decimalFilter });
		}
	}

	public void setLineLimit(int nLines) {
		// Changing the line mode sets the text again; that is no edit, so the owner is not told.
		UIViewBase owner = mOwnerView;
		mOwnerView = null;
		setSingleLine(nLines == 1);
		setMaxLines(nLines);
		mOwnerView = owner;
	}

	public void setImeAction(int nAction) {
		setImeOptions(nAction);
	}

	public void setInputAction(int nAction) {
		setImeOptions(nAction);
	}

	public void setImeMask(int nAction) {
		setImeOptions(nAction);
	}

	/**
	 * 光标方式: 3、5 光标居右(弹出键盘时移到文本末), 其余不移动
	 */
	public void setCursorMode(int nMode) {
		mCursorMode = nMode;
	}

	public void setCursorPosition(int nPos) {
		// Clamped into the text: a position of 10 in a 4-character text becomes 4, and -3 becomes
		// 0.
		setSelection(Math.max(0, Math.min(nPos, length())));
	}

	public void setPasswordMode() {
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setPasswordStyle() {
		setPasswordMode();
	}

	public void setPasswordInput() {
		setPasswordMode();
	}

	public void setPWType() {
		setPasswordMode();
	}

	public void setPassword(Boolean bPassword) {
		if (bPassword != null && bPassword) {
			setPasswordMode();
		} else {
			setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Puts the caret at the end after the masking changes.
		setSelection(length());
	}

	public void setSelectOnFocus(boolean bSelect) {
		setSelectAllOnFocus(bSelect);
	}

	public void setErrorColor(int nColor) {
		mErrorColor = nColor;
	}

	@Override
	public void setError(CharSequence error, Drawable icon) {
		// Only a non-null error is coloured, and only when a colour was set; null still clears the
		// error.
		if (error != null && mErrorColor != 0) {
			SpannableString szError = new SpannableString(error);
			szError.setSpan(new ForegroundColorSpan(mErrorColor), 0, szError.length(), 0);
			error = szError;
		}
		super.setError(error, icon);
	}

	public void resetState() {
		setError(null);
		setSelected(false);
	}

	public void clearInput() {
		setText("");
	}

	/**
	 * 输入框内左侧显示的小字提示, 可用\n分行
	 */
	public void setTip(String szTip) {
		mTip = szTip;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTip == null || mTip.length() == 0) {
			return;
		}
		if (mTipPaint == null) {
			mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		mTipPaint.setColor(getCurrentHintTextColor());
		mTipPaint.setTextSize(getTextSize() * 0.5f);
		String[] lines = mTip.split("\n");
		float fLineHeight = mTipPaint.getFontSpacing();
		// Centres the block of lines vertically. Example: height 100 and line spacing 20 with two
		// lines leave (100 - 40) / 2 = 30 above the block; subtracting the negative ascent moves
		// down to the first baseline. Adding the scroll offset keeps the tip in view when the text
		// scrolls.
		float y = getScrollY() + (getHeight() - fLineHeight * lines.length) / 2 - mTipPaint.ascent();
		// The tip starts 5 scaled pixels from the visible left edge.
		float x = getScrollX() + AppManager.getInstance().toScaledPixel(5);
		for (String line : lines) {
			canvas.drawText(line, x, y, mTipPaint);
			y += fLineHeight;
		}
	}

	/**
	 * 取得焦点并弹出程序自己的键盘
	 */
	public void showTdxKeyboard(boolean bIsBottom) {
		// Focus is requested even when there is no keyboard or the box is read-only.
		requestFocus();
		tdxKeyBoardView keyBoard = AppManager.getInstance().getKeyBoard();
		if (keyBoard == null || mbReadOnly) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hides the system keyboard first so only one keyboard is on screen.
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		// The key type is handed over on each show, so a changed mKeyType takes effect here. The
		// keyboard is placed by the owner's shown view, or by the box itself when there is no
		// owner.
		keyBoard.SetGuyKeyType(mKeyType);
		keyBoard.ShowKeyBoard(this, mOwnerView != null ? mOwnerView.GetShowView() : this, bIsBottom);
	}

	public void setShowKeyboard(boolean bIsBottom) {
		showTdxKeyboard(bIsBottom);
	}

	public void setSoftInputVisible(boolean bIsBottom) {
		showTdxKeyboard(bIsBottom);
	}

	public void setInputFocus(boolean bIsBottom) {
		showTdxKeyboard(bIsBottom);
	}

	public void setFocusRequest(boolean bIsBottom) {
		showTdxKeyboard(bIsBottom);
	}

	/**
	 * 键盘正在为本输入框服务时收起键盘
	 */
	public void releaseKeyboard() {
		tdxKeyBoardView keyBoard = AppManager.getInstance().getKeyBoard();
		if (keyBoard != null) {
			keyBoard.HideKeyBoard(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 输入框离开屏幕(所在表单关闭)时收起为它服务的键盘
		releaseKeyboard();
		// Releases the keyboard before the box is detached.
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The platform handles the touch first, placing the caret; the keyboard opens only on
		// release, and the platform's result is returned unchanged.
		boolean bResult = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && !mbSystemInput && !mbReadOnly && isEnabled()) {
			showTdxKeyboard(mbPopupBottom);
		}
		return bResult;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (mOwnerView != null) {
			// Sends 1 when the box gains focus and 0 when it loses it.
			mOwnerView.SendNotify(MSG_FOCUSCHANGE, getId(), focused ? 1 : 0, 0);
		}
		if (focused && mbAutoKeyboard && !mbSystemInput) {
			showTdxKeyboard(mbPopupBottom);
		}
	}

	// 以下由键盘(tdxKeyBoardViewReal)回调

	public void onKeyboardShow() {
		// Modes 3 and 5 move the caret to the end of the text whenever the keyboard appears.
		if (mCursorMode == 3 || mCursorMode == 5) {
			setSelection(length());
		}
	}

	public void onKeyboardHide() {
		if (mOwnerView != null) {
			mOwnerView.SendNotify(MSG_KEYBOARDHIDE, getId(), 0, 0);
		}
	}

	public void onKeyPress() {
		// Any key press clears a shown error.
		if (getError() != null) {
			setError(null);
		}
	}

	public void onEnterKey() {
		if (mOwnerView != null) {
			// The box id goes both in the first parameter and as the last argument.
			mOwnerView.SendNotify(MSG_KEYBOARDENTER, getId(), 0, getId());
		}
	}

	public void onClearKey() {
		if (mOwnerView != null) {
			mOwnerView.SendNotify(MSG_EDITMAXDEL, getId(), 0, 0);
		}
	}

	public void onSwitchKeyBoard(int nKeyCode) {
		if (mOwnerView != null) {
			// This message carries the key code where the other messages carry the box id.
			mOwnerView.SendNotify(MSG_KEYBOARD, nKeyCode, 0, 0);
		}
	}

	public void onIndexKey(int nKeyCode) {
		onSwitchKeyBoard(nKeyCode);
	}

	/**
	 * 仓位键(全仓、半仓...): 把对应的消息交给宿主
	 */
	public void onDealKey(int nMsgID) {
		if (mOwnerView != null) {
			// The message id comes from the keyboard's position key and is passed on as it is.
			mOwnerView.SendNotify(nMsgID, getId(), 0, 0);
		}
	}
}
