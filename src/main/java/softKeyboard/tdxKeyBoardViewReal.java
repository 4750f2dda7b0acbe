/*
 * Provides the in-app soft keyboard as a non-focusable popup that holds one vertical container.
 * Depending on the keyboard type, the container shows a digit, letter, phone, buy, sell,
 * order-price, order-quantity or symbol keypad, sometimes under a top bar with switch labels or a
 * hide button. ShowKeyBoard binds the keyboard to an EditText and an owner view, hides the system
 * input method and places the popup. The keypads report key presses through OnKeyInput, which
 * edits the bound text or swaps the keypad in the container. SetGuyKeyType picks the base keypad,
 * and SetNumKeyBoard rebuilds it after a hide so the next show starts from it.
 */
package softKeyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControlV2.TextButton;

/**
 * Keeps one instance of each keypad for its whole life and swaps their views in and out of mLayout
 * instead of recreating them, so a keypad's own state persists across switches.
 */
public class tdxKeyBoardViewReal extends tdxKeyBoardView {
    public NumberKeyboardView mKeyboardNum = null;
    public SoftKeyboardView mKeyboardAbc = null; // 字母键盘
    public SoftKeyboardView3 mPhoneGuyKeyBoard = null;
    public SoftKeyboardView4 mKeyboardQuickJyBuyNum = null;
    public SoftKeyboardView5 mKeyboardQuickJySellNum = null;
    public KeyboardPanel mtdxJyWtJgNumKeyBoard = null;   //交易委托价格键盘
    public SoftKeyboardView2 mtdxJyWtSlNumKeyBoard = null; //交易委托数量键盘
    /**
     * Selects the base keypad and drives the rebuild branches in SetGuyKeyType, SetNumKeyBoard and
     * the 123 switch in OnKeyInput; switching to ABC or symbols leaves it unchanged, so 123 can
     * restore the original keypad.
     */
    public int mbGuyKeyType = 0; //键盘类型，0:默认为数字键盘，1手机键盘,2买入键盘,3卖出键盘,4委托价格,5委托数量
    /**
     * The popup's only content view; every keyboard switch empties it with removeAllViews and adds
     * an optional top bar plus one keypad view.
     */
    private LinearLayout mLayout = null;
    /**
     * Shared by every keypad view added to mLayout, so all keypads get the same scaled margins on
     * all four sides.
     */
    private LinearLayout.LayoutParams mLP_KeyBoard = null;
    /**
     * The text field every key edits; OnKeyInput reads it without a null check, so SetKeyBoardEdit
     * or ShowKeyBoard must run before any key is pressed.
     */
    private EditText mEdit = null;
    /**
     * Popup anchor in ShowKeyBoard, also compared with the next owner to decide whether the popup
     * must be dismissed and reopened for a new field.
     */
    private View mOwnerView = null;
    /**
     * Read only by the 123 switch while the letter keypad is active, to decide whether the phone
     * keypad comes back; set through setSwitchKeyType.
     */
    private int mSwitchToKeyType = 0; //切换到键盘类型，1手机键盘
    /**
     * Layout for both top bars: full width, 50 scaled pixels high.
     */
    private LinearLayout.LayoutParams mLP_top = null;
    private KeyBoardPopupWindow popupWindow;

    /**
     * Created on the first symbol switch in OnKeyInput and reused after that.
     */
    private KeyBoardPanel mSymbolKeyboard;//符号键盘

    /**
     * Text colors for the top-bar labels, picked by each label's selected state; built once in the
     * constructor.
     */
    private ColorStateList mColorState;
    /**
     * Label text size for the top bar, computed once from the keyboard font settings and the app's
     * font scaling.
     */
    private float mfontTop;

    /**
     * Builds all keypads against this instance so their key presses come back to OnKeyInput, then
     * creates the container and popup; the label colors and font size are prepared last because
     * only getKeyBoardTop reads them.
     */
    public tdxKeyBoardViewReal(Context context) {
        super(context);
        if(mKeyboardAbc == null)
            mKeyboardAbc = new SoftKeyboardView(context,this); //键盘初始化
        if(mKeyboardNum == null)
            mKeyboardNum = new NumberKeyboardView(context, this);//键盘初始化
        if (mPhoneGuyKeyBoard == null)
            mPhoneGuyKeyBoard = new SoftKeyboardView3(context, this);//手机键盘初始化
        if (mKeyboardQuickJyBuyNum == null)
            mKeyboardQuickJyBuyNum = new SoftKeyboardView4(context, this);//交易买入键盘初始化
        if (mKeyboardQuickJySellNum == null)
            mKeyboardQuickJySellNum = new SoftKeyboardView5(context, this);//交易卖出键盘初始化
        if (mtdxJyWtJgNumKeyBoard ==null)
            mtdxJyWtJgNumKeyBoard  = new KeyboardPanel(context, this);//交易委托价格键盘
        if (mtdxJyWtSlNumKeyBoard==null)
            mtdxJyWtSlNumKeyBoard = new SoftKeyboardView2(context,this); //交易委托数量键盘
        // Vertical so that a top bar, when present, sits above the keypad view.
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLP_KeyBoard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin constant is scaled by the horizontal screen factor and truncated to int, e.g.
        // a constant of 5 at scale 1.3 gives 6 pixels.
        int nMargin = (int)(KEYBOARD_MARGIN * AppManager.getInstance().getScaleX());
        mLP_KeyBoard.setMargins(nMargin, nMargin, nMargin, nMargin);
        mLP_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(50.0f));
        // mbGuyKeyType still holds its initial 0 here, so the keypad whose KEYTYPE constant equals
        // 0 is the one placed first; a type with no branch leaves the container empty until
        // SetGuyKeyType or SetNumKeyBoard fills it.
        if (mbGuyKeyType == KEYTYPE_NUMKEYBOARD) {   //数字键盘
            mLayout.addView(mKeyboardNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_GUYKEYBOARD) {  //手机键盘
            mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_QUICKJYKEYBOARD) {  //买入键盘
            mLayout.addView(mKeyboardQuickJyBuyNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_QUICKJYWAREHOUSEKEYBOARD) { //卖出键盘
            mLayout.addView(mKeyboardQuickJySellNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_JYWTJGKEYBOARD) {  //委托价格
            mLayout.addView(mtdxJyWtJgNumKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_JYWTSLKEYBOARD) {  //委托数量
            mLayout.addView(mtdxJyWtSlNumKeyBoard.GetView(), mLP_KeyBoard);
        }
        mLayout.setBackgroundColor(KEYBOARD_BKG);
        // The popup wraps the container's size and is created non-focusable, so the EditText keeps
        // focus and its cursor while keys are tapped.
        popupWindow = new KeyBoardPopupWindow(mLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // 设置外部不可点击
        popupWindow.setOutsideTouchable(false);
        // Lets the popup's window resize when a system input method shows, instead of being
        // covered.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
            }
        });
        //颜色状态列表
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected},// selected
                new int[] {},// default
        };
        // Order matters: ColorStateList uses the first entry whose states match, so the selected
        // entry must come before the empty default entry or labels would never show the selected
        // color.
        int[] colors = new int[] {
                ThemeManager.getInstance().getKeyboardColor("TxtColor2_Sel"),
                ThemeManager.getInstance().getKeyboardColor("TxtColor2_unSel"),
        };
        mColorState = new ColorStateList(states, colors);
        // The configured keyboard font size for the top bar, passed through the app's font
        // scaling.
        mfontTop = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getKeyboardFontInfo("Font2").size);
    }
    //键盘顶部有ABC 、123和中文选项
    @Override
    protected View getKeyBoardTop(int keyType) {
           //顶部的123 ,ABC ,中文
            final ActionTextView numLable,abcLable,chineseLable;
            //切换按钮容器
            LinearLayout topLayout = new LinearLayout(mContext);
            // Builds a fresh bar on every call, so the highlighted label always follows keyType;
            // the three labels share one wrap-width layout and sit side by side from the left.
            topLayout.setLayoutParams(mLP_top);
            topLayout.setBackgroundColor(ThemeManager.getInstance().getKeyboardColor("BackColor2"));
            topLayout.setOrientation(LinearLayout.HORIZONTAL);
            //布局属性
            LinearLayout.LayoutParams lp_lable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //数字(数字123)
            numLable = new ActionTextView(mContext, 1);
            // Turns off the label background so only the ColorStateList text color shows which
            // label is selected.
            numLable.setBackgroundDisabled(true);
            numLable.setTextColor(mColorState);
            // Selected only when the bar is built for the number top-switch type, which uses the
            // phone keypad below it.
            numLable.setSelected(keyType==KEYTYPE_NUMKEYBOARD_TOPSWITCH);
            numLable.setText("123");
            numLable.setTextSize(mfontTop);
            numLable.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                           onSwitchKeyBoard(KEYVALUE_CHG123,v);
                }
            });
            //字母键盘（ABC）
            abcLable  = new ActionTextView(mContext, 1);
            abcLable.setBackgroundDisabled(true);
            abcLable.setTextColor(mColorState);
            // Selected only for the letter top-switch type; the 中文 label is never selected because
            // it hands over to the system input method.
            abcLable.setSelected(keyType==KEYTYPE_ABCKEYBOARD_TOPSWITCH);
            abcLable.setText("ABC");
            abcLable.setTextSize(mfontTop);
            abcLable.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                     onSwitchKeyBoard(KEYVALUE_CHGABC,v);
                }
            });
            //系统的中文键盘
            chineseLable = new ActionTextView(mContext, 1);
            chineseLable.setBackgroundDisabled(true);
            chineseLable.setTextColor(mColorState);
            chineseLable.setText("中文");
            chineseLable.setTextSize(mfontTop);
            // Passes null instead of the view, so onSwitchKeyBoard does not recolor this label
            // before the system input method is toggled.
            chineseLable.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onSwitchKeyBoard(KEY_CHANGETO_CHINESE,null);
                }
            });
            // Order left to right is 123, ABC, 中文; each label fills the bar height and wraps its
            // text width.
            topLayout.addView(numLable,lp_lable);
            topLayout.addView(abcLable,lp_lable);
            topLayout.addView(chineseLable,lp_lable);
            return topLayout;
    }

    /**
     * 带隐藏按钮的键盘顶部
     */
    private View getTopHideView(){
        // Builds a fresh bar on each call; used above the symbol keypad and the symbol variants of
        // the letter and digit keypads.
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(mLP_top);
        layout.setBackgroundColor(ThemeManager.getInstance().getKeyboardColor("BackColor2"));
        TextButton buttonV2 = new TextButton(mContext);
        // The same image name is passed for both states, so the hide button looks the same whether
        // pressed or not.
        buttonV2.setBackgroundImages("btn_keyboard_hide","btn_keyboard_hide");
        buttonV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Goes through the normal key path, so the field is notified of the key press
                   // before hideKeyboard dismisses the popup and resets the keypad.
                   OnKeyInput(KEYVALUE_CANCEL);
            }
        });
        // Square-ish button 50 scaled pixels wide, centered vertically and pinned 10 scaled pixels
        // from the right edge.
        RelativeLayout.LayoutParams lpBtn = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(50.0f), LinearLayout.LayoutParams.MATCH_PARENT);
        lpBtn.addRule(RelativeLayout.CENTER_VERTICAL);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpBtn.rightMargin = AppManager.getInstance().toScaledPixel(10.0f);
        buttonV2.setLayoutParams(lpBtn);
        layout.addView(buttonV2);
        return layout;
    }

    /**
     * Returns the shared container, whose children change with every keyboard switch.
     */
    @Override
    public View GetView() {
        return mLayout;
    }

    /**
     * Rebinds the target field without showing or moving the popup; moving the cursor to the end
     * makes new keys append unless the cursor is moved.
     */
    @Override
    public void SetKeyBoardEdit(EditText edit, View view) {
        mOwnerView = view;
        mEdit = edit;
        mEdit.setSelection(mEdit.length());//控制EditText的光标位置为文本末
    }

    /**
     * Binds the field and shows the popup if it is hidden; if it is already visible for the same
     * owner, only the binding changes and the field is told the keyboard is shown again.
     */
    @Override
    public void ShowKeyBoard(EditText edit, View view, boolean IsBottom) {
        //软键盘隐藏接口
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system input method is hidden first so it and this popup are not shown together for
        // the same field.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        // A different owner view means the popup is anchored to the wrong view; dismissing it here
        // makes the isShowing check below reopen it at the new anchor, and the previous field is
        // told its keyboard is gone.
        if (mOwnerView != view) {
            popupWindow.dismiss();
            if(mEdit != null && mEdit instanceof InputEditText) {
                ((InputEditText) mEdit).onKeyboardHide();
            }
        }
        mOwnerView = view;
        mEdit = edit;
        mEdit.setSelection(mEdit.length());//控制EditText的光标位置为文本末

        // The field's tag must be null or an Integer because of this cast; null counts as 0, and a
        // value above 0 asks for the drop-down placement under the owner view.
        Integer nUseOffsetFlag = (Integer)edit.getTag();
        if(null == nUseOffsetFlag){
            nUseOffsetFlag = 0;
        }
        if (!popupWindow.isShowing()) {
            // First matching placement wins: a field outside the app's activity, or any field with
            // IsBottom false, gets the popup at the bottom; a positive tag puts it under the
            // owner; else the stored system keyboard height decides.
            if (AppManager.getInstance().isLayoutModeOne()) {
                if(!mEdit.getContext().equals(AppManager.getInstance().getActivity()))
                    popupWindow.showAtLocation(mOwnerView, Gravity.BOTTOM, 0, 0);
                else if (mOwnerView != null && !IsBottom)
                    popupWindow.showAtLocation(mOwnerView, Gravity.BOTTOM, 0, 0);
                else if (mOwnerView != null && (nUseOffsetFlag > 0))
                    popupWindow.showAsDropDown(mOwnerView, 0, 0);//弹框左上角为showAsDropDown中父控件左下角+参数偏移位置所在
                else {
                    //                设备的软键盘高度
                    int height = AppManager.getInstance().getSoftKeyboardHeight();
                    //高度为空表示还没有获取到软键盘的高度
                    if (height == 0) {
                        // A height of 0 means no system keyboard height is known yet, so the popup
                        // is placed at the bottom of the current screen's view with no offset.
                        popupWindow.showAtLocation(AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM, 0, 0);
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // With bottom gravity a positive y moves the popup up, so a stored height
                        // of 600 lifts its lower edge 600 pixels above the bottom, where the
                        // system keyboard would have started; below Lollipop the offset is not
                        // applied.
                        popupWindow.showAtLocation(AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM, 0, height);
                    } else {
                        popupWindow.showAtLocation(AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM, 0, 0);
                    }
                }
                // Below Android 7.0 the popup is updated right after showing, as the adjacent note
                // says, to force it to refresh.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                    popupWindow.update(); //7.0以下强制刷新
            } else {
                // The other layout mode anchors left on the owner and shifts by the negative
                // layout width, then updates the popup so the new position takes effect.
                popupWindow.showAtLocation(view, Gravity.LEFT, -AppManager.getInstance().getLayoutWidth(), 0);
                popupWindow.update();
            }
        }
        if(mEdit != null && mEdit instanceof  InputEditText){
            ((InputEditText) mEdit).onKeyboardShow();
        }
    }

    /**
     * Only the buy and sell keypads have an action button to relabel; for every other type the
     * text is ignored, and the button is set multi-line so longer text can wrap.
     */
    @Override
    public void SetEnter(String swcontent){
        if((this.mbGuyKeyType!=KEYTYPE_GUYKEYBOARD)&&(this.mbGuyKeyType!=KEYTYPE_NUMKEYBOARD)){
            if(this.mbGuyKeyType==KEYTYPE_QUICKJYKEYBOARD){//买
                if(this.mKeyboardQuickJyBuyNum!=null){
                    this.mKeyboardQuickJyBuyNum.btnBuy.setSingleLine(false);
                    this.mKeyboardQuickJyBuyNum.btnBuy.setText(swcontent);
                }
            }else if(this.mbGuyKeyType==KEYTYPE_QUICKJYWAREHOUSEKEYBOARD){//卖
                if(this.mKeyboardQuickJySellNum!=null){
                    this.mKeyboardQuickJySellNum.keyOk.setSingleLine(false);
                    this.mKeyboardQuickJySellNum.keyOk.setText(swcontent);
                }
            }
        }
    }

    @Override
    public void HideKeyBoard(EditText edit) {
        // Calls for a field other than the bound one are ignored, so one field cannot close the
        // keyboard that another field opened.
        if (mEdit == edit) {
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
                if(mEdit != null && mEdit instanceof InputEditText) {
                    ((InputEditText) mEdit).onKeyboardHide();
                }
            }
            // Runs even when the popup was already hidden, so the container is always back on the
            // base keypad of the current type.
            SetNumKeyBoard();
        }
    }

    /**
     * Only rebuilds when the type actually changes; calling it again with the same type does not
     * undo a 123/ABC/symbol switch made since, SetNumKeyBoard does that.
     */
    @Override
    public void SetGuyKeyType(int mbFlag) {
        // A type with no matching branch still updates mbGuyKeyType but leaves the current views
        // in place, because removeAllViews only runs inside a branch.
        if (mbGuyKeyType != mbFlag) {
            mbGuyKeyType = mbFlag;
            if (mbGuyKeyType == KEYTYPE_GUYKEYBOARD) {
                mLayout.removeAllViews();
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_ABCKEYBOARD) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_NUMKEYBOARD) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardNum.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_QUICKJYKEYBOARD) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardQuickJyBuyNum.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_QUICKJYWAREHOUSEKEYBOARD) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardQuickJySellNum.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_JYWTJGKEYBOARD) {
                mLayout.removeAllViews();
                mLayout.addView(mtdxJyWtJgNumKeyBoard.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_JYWTSLKEYBOARD) {
                mLayout.removeAllViews();
                mLayout.addView(mtdxJyWtSlNumKeyBoard.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_ABCKEYBOARD_TOPSWITCH) {  //字母键盘
                // The letter top-switch type shows the bar with ABC highlighted over the letter
                // keypad.
                mLayout.removeAllViews();
                mLayout.addView(getKeyBoardTop(mbGuyKeyType));
                mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_NUMKEYBOARD_TOPSWITCH) {
                // The number top-switch type pairs its bar with the phone keypad, not the digit
                // keypad.
                mLayout.removeAllViews();
                mLayout.addView(getKeyBoardTop(mbGuyKeyType));
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
           }
            else if (mbGuyKeyType == KEYTYPE_NUMKEYBOARD_SYMBOLCHG) {  //数字键盘带符号
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardNum.getViewWithSymbol(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_ABCKEYBOARD_SYMBOLCHG) {  //带符号的字母键盘
                mLayout.removeAllViews();
                // The symbol letter keypad is the only one here given the hide bar; the symbol
                // digit keypad below has no top bar.
                mLayout.addView(getTopHideView());
                mLayout.addView(mKeyboardAbc.getViewWithSymbol(), mLP_KeyBoard);

            }
        }
    }

    /**
     * 键盘点击事件
     */
    @Override
    protected void OnKeyInput(int nKeyCode) {
        // Every key path reads mEdit, so a field must already be bound; the Editable is live, so
        // inserts and deletes change the field directly.
        Editable editable = mEdit.getText();

        // The field hears about every key press before the key itself is applied.
        if (mEdit instanceof InputEditText) {
            ((InputEditText) mEdit).onKeyPress();
        }

        // All edits use the selection start only; the shift keys collapse a selection to a single
        // cursor position.
        int start = mEdit.getSelectionStart();//获取光标所在位置
        //点击隐藏键盘
        if (nKeyCode == KEYVALUE_CANCEL) {
            hideKeyboard();
        }
        else if (nKeyCode == KEYVALUE_DONE) {
            if (mEdit instanceof InputEditText) {
                ((InputEditText) mEdit).onEnterKey();//回车事件回调
            }
        } else if (nKeyCode == KEYVALUE_DEL) {
            // Removes the one character before the cursor, e.g. text 6001 with the cursor at 4
            // becomes 600; at position 0 nothing is deleted.
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (nKeyCode == KEYVALUE_LSHIFT) {//向左移动
            if (start > 0) {
                mEdit.setSelection(start - 1);//光标左移一格
            }
        } else if (nKeyCode == KEYVALUE_RSHIFT) {//向右移动
            // Stops at the text length, so right moves never go past the last character.
            if (start < mEdit.length()) {
                mEdit.setSelection(start + 1);//光标右移一格
            }
        } else if (nKeyCode == KEYVALUE_CHGABC) {//ABC 切换
            // Switches to letters without changing mbGuyKeyType, so a later 123 key can rebuild
            // the original keypad from it.
            mLayout.removeAllViews();
            // Top-switch types keep their bar, now with ABC highlighted.
            if(mbGuyKeyType==KEYTYPE_NUMKEYBOARD_TOPSWITCH||mbGuyKeyType==KEYTYPE_ABCKEYBOARD_TOPSWITCH){ //带顶部切换栏的键盘
                mLayout.addView(getKeyBoardTop(KEYTYPE_ABCKEYBOARD_TOPSWITCH));
            }
            // Both symbol types move to the symbol letter keypad with the hide bar; every other
            // type gets the plain letter keypad.
            if (mbGuyKeyType == KEYTYPE_ABCKEYBOARD_SYMBOLCHG || mbGuyKeyType == KEYTYPE_NUMKEYBOARD_SYMBOLCHG) {//含符号的键盘
                mLayout.addView(getTopHideView());
                mLayout.addView(mKeyboardAbc.getViewWithSymbol(),mLP_KeyBoard);
            }else{
                mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
            }
            if (mEdit instanceof InputEditText) {
                ((InputEditText) mEdit).onSwitchKeyBoard(nKeyCode);//切换键盘事件
            }
        }
        else if (nKeyCode == KEYVALUE_CHG123) {//123 切换
            // Rebuilds the keypad that belongs to mbGuyKeyType; the field is then told a switch
            // happened with the same key code.
            mLayout.removeAllViews();
            if(mbGuyKeyType == KEYTYPE_GUYKEYBOARD){
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
            }else if(mbGuyKeyType == KEYTYPE_NUMKEYBOARD){
                mLayout.addView(mKeyboardNum.GetView(), mLP_KeyBoard);
            }else if (mbGuyKeyType == KEYTYPE_QUICKJYKEYBOARD) {
                mLayout.addView(mKeyboardQuickJyBuyNum.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_QUICKJYWAREHOUSEKEYBOARD) {
                mLayout.addView(mKeyboardQuickJySellNum.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_JYWTJGKEYBOARD) {
                mLayout.addView(mtdxJyWtJgNumKeyBoard.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_JYWTSLKEYBOARD) {
                mLayout.addView(mtdxJyWtSlNumKeyBoard.GetView(), mLP_KeyBoard);
            }
            else if (mbGuyKeyType == KEYTYPE_ABCKEYBOARD) {
                // With the plain letter type, the phone keypad returns only if setSwitchKeyType
                // chose KEYTYPE_GUYKEYBOARD; any other value adds no view after the removal.
                if (mSwitchToKeyType ==KEYTYPE_GUYKEYBOARD)
                    mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
            }else if(mbGuyKeyType == KEYTYPE_ABCKEYBOARD_TOPSWITCH || mbGuyKeyType == KEYTYPE_NUMKEYBOARD_TOPSWITCH){ //ABC中的123
                // Both top-switch types go to the bar with 123 highlighted over the phone keypad,
                // matching onSwitchKeyBoard.
                mLayout.addView(getKeyBoardTop(KEYTYPE_NUMKEYBOARD_TOPSWITCH));
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);

            }else if(mbGuyKeyType == KEYTYPE_ABCKEYBOARD_SYMBOLCHG){//带符号的字母键盘
                mLayout.addView(getTopHideView());
                mLayout.addView(mKeyboardAbc.getViewWithSymbol(), mLP_KeyBoard);
            }else if(mbGuyKeyType == KEYTYPE_NUMKEYBOARD_SYMBOLCHG){
                mLayout.addView(mKeyboardNum.getViewWithSymbol(), mLP_KeyBoard);
            }
            if (mEdit instanceof InputEditText) {
                ((InputEditText) mEdit).onSwitchKeyBoard(nKeyCode);
            }
        }
        else if (nKeyCode == KEYVALUE_300) {
            // Replaces the start of the text up to its trimmed length with the prefix, e.g. 000001
            // becomes 300; on empty text the prefix is simply inserted. The next five prefix keys
            // work the same way.
            editable.replace(0, mEdit.getText().toString().trim().length(), "300"); //创业 键
        }
        else if (nKeyCode == KEYVALUE_600) {
            editable.replace(0, mEdit.getText().toString().trim().length(), "600"); //沪市 键
        }
        else if (nKeyCode == KEYVALUE_601) {
            editable.replace(0, mEdit.getText().toString().trim().length(), "601"); //沪市 键
        }
        else if (nKeyCode == KEYVALUE_603) {
            editable.replace(0, mEdit.getText().toString().trim().length(), "603"); //沪市 键
        }
        else if (nKeyCode == KEYVALUE_000) {
            editable.replace(0, mEdit.getText().toString().trim().length(), "000"); //深市 键
        }
        else if (nKeyCode == KEYVALUE_002) {
            editable.replace(0, mEdit.getText().toString().trim().length(), "002"); //深市小企 键
        }
        else if(nKeyCode==KEYVALUE_999999) {  //上证指数
            if(mEdit instanceof InputEditText) {
                // Index keys act only for an InputEditText: the index view is requested with its
                // code and name, then the field receives the key code; on a plain EditText the key
                // does nothing.
                ZdyFxtSettings.getInstance().sendGgView("999999", "上证指数", 1, "");
                ((InputEditText) mEdit).onIndexKey(nKeyCode);
            }

        }
        else if(nKeyCode==KEYVALUE_399001){ //深证指数
            if(mEdit instanceof InputEditText){
                ZdyFxtSettings.getInstance().sendGgView("399001", "深证成指", 0, "");
                ((InputEditText) mEdit).onIndexKey(nKeyCode);
            }
        }
        else if (nKeyCode == KEYVALUE_CHGSYMBOL) {
            mLayout.removeAllViews();
            // Created on the first symbol switch only; later switches reuse the same panel so its
            // state persists.
            if (mSymbolKeyboard == null) {
                mSymbolKeyboard = new KeyBoardPanel(mContext, this);
            }
            mLayout.addView(getTopHideView());
            mLayout.addView(mSymbolKeyboard.GetView(), mLP_KeyBoard);
            if (mEdit instanceof InputEditText) {
                ((InputEditText) mEdit).onSwitchKeyBoard(nKeyCode);
            }
        }
        else if (nKeyCode == KEYVALUE_HSI) {
            if(mEdit instanceof  InputEditText){
                ZdyFxtSettings.getInstance().sendGgView("HSI", "恒生指数", 27, "");
                ((InputEditText) mEdit).onIndexKey(nKeyCode);
            }
        }
        else if (nKeyCode == KEYVALUE_GEM) {
            if(mEdit instanceof  InputEditText){
                ZdyFxtSettings.getInstance().sendGgView("GEM", "香港创业板指数", 27, "");
                ((InputEditText) mEdit).onIndexKey(nKeyCode);
            }
        }
        else if (nKeyCode == KEYVALUE_HZ) {
            // Letter and digit pair keys insert their text at the cursor without replacing
            // anything, unlike the prefix keys above.
            editable.insert(start, "HZ");
        }
        else if (nKeyCode == KEYVALUE_00) {
            editable.insert(start, "00");
        }
        else if (nKeyCode == KEYVALUE_01) {
            editable.insert(start, "01");
        }
        else if (nKeyCode == KEYVALUE_02) {
            editable.insert(start, "02");
        }
        else if (nKeyCode == KEYVALUE_03) {
            editable.insert(start, "03");
        }
        else if (nKeyCode == KEYVALUE_06) {
            editable.insert(start, "06");
        }
        else if (nKeyCode == KEYVALUE_08) {
            editable.insert(start, "08");
        }
        else if (nKeyCode == KEYVALUE_IF) {
            //沪深300股指键盘输入
            editable.insert(start, "IF");
        }
        else if (nKeyCode == KEYVALUE_TF) {
            //5年国债键盘输入
            editable.insert(start, "TF");
        }
        else if (nKeyCode == KEYVALUE_AG) {
            editable.insert(start, "AG");
        }
        else if (nKeyCode == KEYVALUE_AU) {
            editable.insert(start, "AU");
        }
        else if (nKeyCode == KEYVALUE_IC) {
            editable.insert(start, "IC");
        }
        else if (nKeyCode == KEYVALUE_ALL_WAREHOUSE) {
            // Each of these four keys forwards a fixed code to the field's deal handler and edits
            // no text; plain EditText fields ignore them.
            if(mEdit instanceof  InputEditText)
                ((InputEditText)mEdit).onDealKey(1342177433);
        }
        else if (nKeyCode == KEYVALUE_A_WAREHOUSE) {
            if(mEdit instanceof  InputEditText)
                ((InputEditText)mEdit).onDealKey(1342177434);
        }
        else if (nKeyCode == KEYVALUE_A_THIRD_WAREHOUSE) {
            if(mEdit instanceof  InputEditText)
                ((InputEditText)mEdit).onDealKey(1342177435);
        }
        else if (nKeyCode == KEYVALUE_A_FOUR_WAREHOUSE) {
            if(mEdit instanceof  InputEditText)
                ((InputEditText)mEdit).onDealKey(1342177436);
        }
        else if (nKeyCode == KEYVALUE_CM) {
            editable.insert(start, ".");
        }
        else if (nKeyCode == KEYVALUE_DI) {
            editable.insert(start, "-");
        }
        else if (nKeyCode == KEYVALUE_SP) {
            editable.insert(start, "/");
        }
        else if(nKeyCode == KEYVALUE_CLEAN){//清空按键
            // Empties the field and then notifies it; the cursor ends at 0 because the text is
            // gone.
            this.mEdit.setText("");
            if(mEdit != null &&  mEdit instanceof InputEditText) {
                ((InputEditText) mEdit).onClearKey();
            }
        }
        else {
            // Any other key code is taken as a character code and inserted at the cursor, e.g. 65
            // inserts A and 49 inserts 1.
            editable.insert(start, Character.toString((char) nKeyCode));
        }
    }

    /**
     * 切为数字键盘
     */
    @Override
    public void SetNumKeyBoard() {
        // Despite the name, restores the base keypad of the current mbGuyKeyType, including the
        // top bars for the top-switch and symbol letter types; a type with no branch leaves the
        // container empty.
        mLayout.removeAllViews();
        if (mbGuyKeyType == KEYTYPE_GUYKEYBOARD) {
            mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_NUMKEYBOARD) {
            mLayout.addView(mKeyboardNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_QUICKJYKEYBOARD) {
            mLayout.addView(mKeyboardQuickJyBuyNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_QUICKJYWAREHOUSEKEYBOARD) {
            mLayout.addView(mKeyboardQuickJySellNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_JYWTJGKEYBOARD) {
            mLayout.addView(mtdxJyWtJgNumKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_JYWTSLKEYBOARD) {
            mLayout.addView(mtdxJyWtSlNumKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == KEYTYPE_ABCKEYBOARD) {
            mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
        } else if(mbGuyKeyType==KEYTYPE_NUMKEYBOARD_TOPSWITCH){
           mLayout.addView(getKeyBoardTop(mbGuyKeyType));
           mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
        } else if(mbGuyKeyType==KEYTYPE_ABCKEYBOARD_TOPSWITCH){ //英文状态
            mLayout.addView(getKeyBoardTop(mbGuyKeyType));
            mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
        }else if(mbGuyKeyType == KEYTYPE_ABCKEYBOARD_SYMBOLCHG){//带符号的字母键盘
            mLayout.addView(getTopHideView());
            mLayout.addView(mKeyboardAbc.getViewWithSymbol(), mLP_KeyBoard);
        }else if(mbGuyKeyType == KEYTYPE_NUMKEYBOARD_SYMBOLCHG){
            mLayout.addView(mKeyboardNum.getViewWithSymbol(), mLP_KeyBoard);
        }
    }

    /**
     * 键盘是否显示着
     */
    @Override
    public boolean IsKeyBoardShow() {
        // Reports the popup's visibility only, not which keypad is in it.
        return popupWindow.isShowing();
    }

    /**
     * 隐藏键盘
     */
    @Override
    protected void hideKeyboard() {
        // The field is notified before the popup closes, even when the popup is not currently
        // showing.
        if(mEdit != null && mEdit instanceof InputEditText) {
            ((InputEditText) mEdit).onKeyboardHide();
        }
        popupWindow.dismiss();
        // Resetting here means a later ShowKeyBoard starts on the base keypad rather than on the
        // last ABC, 123 or symbol view.
        SetNumKeyBoard();//切换到数字键盘
    }

    /**
     * 设置EditText焦点到下一个
     */
    private void SetNextEditFoucs() {
        // Needs an owner view; it first tries the next focusable view below the bound field and
        // falls back to moving focus forward from the owner.
        if (mOwnerView != null) {
            View v = mEdit.focusSearch(View.FOCUS_DOWN);
            if (v != null) {
                v.requestFocus();
            } else {
                mOwnerView.requestFocus(View.FOCUS_FORWARD);
            }
        }
    }

    /**
     * Only affects the 123 switch made while the plain letter keypad is active.
     */
    @Override
    public void setSwitchKeyType(int switchKeyType) {
        mSwitchToKeyType = switchKeyType;
    }

    //键盘顶部三个btn的点击切换(ABC、123、中文)
    private void onSwitchKeyBoard(int keycode,View view){
         // The tapped label is given a fixed blue before the bar is rebuilt; the 中文 label passes
         // null and skips this.
         if(view!=null) {
             ((ActionTextView) view).setTextColor(Color.rgb(80,146,220));
          }
         // 123 and ABC rebuild the top bar with the matching highlight, mirroring the top-switch
         // branches in OnKeyInput but without changing mbGuyKeyType.
         switch (keycode){
             case KEYVALUE_CHG123:
                 mLayout.removeAllViews();
                 mLayout.addView(getKeyBoardTop(KEYTYPE_NUMKEYBOARD_TOPSWITCH));
                 mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
                 break;
             case KEYVALUE_CHGABC:
                 mLayout.removeAllViews();
                 mLayout.addView(getKeyBoardTop(KEYTYPE_ABCKEYBOARD_TOPSWITCH));
                 mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
                 break;
             case KEY_CHANGETO_CHINESE:
                 // hideKeyboard closes the popup and resets the keypad first, so only the system
                 // input method is left on screen.
                 hideKeyboard();
                 InputMethodManager imm =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                 // Toggles the system input method with SHOW_FORCED; nothing happens if the
                 // service is unavailable.
                 if(imm!=null)
                 imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                         InputMethodManager.HIDE_IMPLICIT_ONLY);
                 break;
         }
         // The field hears every top-bar switch, including the hand-over to the system input
         // method.
         if (mEdit instanceof InputEditText) {
             ((InputEditText) mEdit).onSwitchKeyBoard(keycode);
         }
    }
}
