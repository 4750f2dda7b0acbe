/*
 * Builds a four-by-four numeric keypad from text buttons and reports each key press to an owning
 * view as a notification. The constructor sizes every key from the screen width and keyboard
 * height. It then creates the buttons with theme colours and ids and arranges them into four
 * horizontal rows stacked in a vertical layout. Every button's click listener calls onKeyPressed,
 * which sends that button's id to the owner, so the owner tells keys apart only by id. The visible
 * keypad is the layout returned by GetView, not this View itself.
 */
package softKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.TextButton;

public class KeyboardPanel extends View {

    /**
     * Receives every key notification. It is set once in the constructor and dereferenced by
     * onKeyPressed, so it must not be null when a key is pressed.
     */
    private UIViewBase mOwnerView = null;
    private LinearLayout mLayout = null;
    private LinearLayout rowOne = null;
    private LinearLayout rowTwo = null;
    private LinearLayout rowThree = null;
    private LinearLayout rowFour = null;
    /**
     * Text size for most keys, 1.25 times the app's normal font size. The confirm key uses the
     * smaller nWzFontSize instead.
     */
    private float mFontSize = 0;
    /**
     * Digit keys are public so the owner can reach them directly. Each id is the character code of
     * its label, so digit1 has id 49 and digit0 has id 48.
     */
    public TextButton digit1, digit2, digit3;
    public TextButton digit4, digit5, digit6;
    public TextButton digit7, digit8, digit9;
    public TextButton digit0;
    public TextButton moveLeft, moveRight;
    /**
     * These two use the V2 TextButton, which layers an icon over the key background and sets its
     * text colour with applyTextColor rather than setButtonTextColor.
     */
    public com.syvitix.javaControlV2.TextButton  deleteKey,hideKey;
    public TextButton confirmKey,decimalPoint,doubleZero,clearKey;


    public KeyboardPanel(Context context, UIViewBase ViewOwner) {
        super(context);
        mFontSize = AppManager.getInstance().getNormalFontSize() * 1.25f;
        int nWzFontSize = (int) (AppManager.getInstance().getNormalFontSize() * 1.2f);
        mOwnerView = ViewOwner;
        LinearLayout.LayoutParams LP_KeyBoard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The fixed 81 by 58 scaled size given here is replaced below by the computed key width
        // and height.
        LinearLayout.LayoutParams LP_KeyBtn = new LinearLayout.LayoutParams(
                (int)(81* AppManager.getInstance().getScaleX()), (int)(58* AppManager.getInstance().getScaleY()));
        // Margin on every side of each key, scaled vertically from the shared keyboard margin
        // constant.
        int nMargin      = (int)( tdxKeyBoardView.KEYBOARD_MARGIN*AppManager.getInstance().getScaleY() );
        // Takes the width left after subtracting ten margins and splits it across four keys per
        // row. For example, a 1080-pixel width with a 6-pixel margin gives (1080 - 60) / 4 = 255
        // pixels per key, and integer division drops any remainder.
        int nKeyWidth    = (AppManager.getInstance().GetWidth() - nMargin * 10) / 4;
        // Four rows each take a top and a bottom margin, hence eight margins. An 800-pixel
        // keyboard height with a 6-pixel margin gives (800 - 48) / 4 = 188 pixels per row.
        int nKeyHeight   = (AppManager.getInstance().computeKbHeight() - nMargin * 8) / 4;
        LP_KeyBtn.width  = nKeyWidth;
        LP_KeyBtn.height = nKeyHeight;
        // One params object is passed for all sixteen placed keys, so they all share this size,
        // margin and centring.
        LP_KeyBtn.setMargins(nMargin, nMargin, nMargin, nMargin);
        LP_KeyBtn.gravity = Gravity.CENTER;
        // Inset of the icon on the delete and hide keys, converted from a scaled value to pixels.
        int nImageTopMargin = AppManager.getInstance().toScaledPixel(10.5f);
        // Adds half the surplus of width over height so the icon sits centred in a key that is
        // wider than it is tall. With width 255, height 188 and a top inset of 10, the left inset
        // is 10 + 33 = 43. A key taller than it is wide gives a smaller inset.
        int nImageLeftMargin = nImageTopMargin + (LP_KeyBtn.width - LP_KeyBtn.height) / 2;

        // Default key text colour, a dark grey, used when the theme supplies none.
        int clrtxt = Color.rgb(38,38,38);
        // A theme result of 0 means no colour is set. Because of this, fully transparent black can
        // never be chosen and always falls back to the default.
        int colorTxt = ThemeManager.getInstance().getKeyboardColor("TxtColor");
        if(colorTxt != 0)
            clrtxt = colorTxt;
        // Text colour for the confirm key, which sits on its own background images. It falls back
        // to white when the theme returns 0.
        int colorBtnTxt = ThemeManager.getInstance().getKeyboardColor("BtnTxtColor");
        if(colorBtnTxt == 0)
            colorBtnTxt = Color.WHITE;

        // Each digit key gets the same normal and pressed background images, the shared text
        // colour and size, and bold text. Its listener routes the press to onKeyPressed.
        digit1 = new TextButton(context);
        digit1.setTypeface(Typeface.DEFAULT);
        digit1.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit1.setId(49);
        digit1.setText("1");
        digit1.setButtonTextColor(clrtxt);
        digit1.setTextSize(mFontSize);
        digit1.setBold(true);
        digit1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit2 = new TextButton(context);
        digit2.setTypeface(Typeface.DEFAULT);
        digit2.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit2.setId(50);
        digit2.setText("2");
        digit2.setButtonTextColor(clrtxt);
        digit2.setTextSize(mFontSize);
        digit2.setBold(true);
        digit2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit3 = new TextButton(context);
        digit3.setTypeface(Typeface.DEFAULT);
        digit3.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit3.setId(51);
        digit3.setText("3");
        digit3.setButtonTextColor(clrtxt);
        digit3.setTextSize(mFontSize);
        digit3.setBold(true);
        digit3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit4 = new TextButton(context);
        digit4.setTypeface(Typeface.DEFAULT);
        digit4.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit4.setId(52);
        digit4.setText("4");
        digit4.setButtonTextColor(clrtxt);
        digit4.setTextSize(mFontSize);
        digit4.setBold(true);
        digit4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit5 = new TextButton(context);
        digit5.setTypeface(Typeface.DEFAULT);
        digit5.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit5.setId(53);
        digit5.setText("5");
        digit5.setButtonTextColor(clrtxt);
        digit5.setTextSize(mFontSize);
        digit5.setBold(true);
        digit5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit6 = new TextButton(context);
        digit6.setTypeface(Typeface.DEFAULT);
        digit6.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit6.setId(54);
        digit6.setText("6");
        digit6.setButtonTextColor(clrtxt);
        digit6.setTextSize(mFontSize);
        digit6.setBold(true);
        digit6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit7 = new TextButton(context);
        digit7.setTypeface(Typeface.DEFAULT);
        digit7.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit7.setId(55);
        digit7.setText("7");
        digit7.setButtonTextColor(clrtxt);
        digit7.setTextSize(mFontSize);
        digit7.setBold(true);
        digit7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit8 = new TextButton(context);
        digit8.setTypeface(Typeface.DEFAULT);
        digit8.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit8.setId(56);
        digit8.setText("8");
        digit8.setButtonTextColor(clrtxt);
        digit8.setTextSize(mFontSize);
        digit8.setBold(true);
        digit8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit9 = new TextButton(context);
        digit9.setTypeface(Typeface.DEFAULT);
        digit9.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        digit9.setId(57);
        digit9.setText("9");
        digit9.setButtonTextColor(clrtxt);
        digit9.setTextSize(mFontSize);
        digit9.setBold(true);
        digit9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        digit0 = new TextButton(context);
        digit0.setTypeface(Typeface.DEFAULT);
        digit0.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        // Zero is created last among the digits but is placed in the middle of the bottom row.
        digit0.setId(48);
        digit0.setText("0");
        digit0.setButtonTextColor(clrtxt);
        digit0.setTextSize(mFontSize);
        digit0.setBold(true);
        digit0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        moveLeft = new TextButton(context);
        moveLeft.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        moveLeft.setId(tdxKeyBoardView.KEYVALUE_LSHIFT);
        // Labels with Chinese text go through convertToTraditional before display, as the clear
        // and confirm labels also do.
        moveLeft.setText(AppManager.getInstance().convertToTraditional("左移"));
        moveLeft.setTypeface(Typeface.DEFAULT);
        moveLeft.setButtonTextColor(clrtxt);
        moveLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        moveRight = new TextButton(context);
        moveRight.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        moveRight.setId(tdxKeyBoardView.KEYVALUE_RSHIFT);
        moveRight.setText(AppManager.getInstance().convertToTraditional("右移"));
        moveRight.setTypeface(Typeface.DEFAULT);
        moveRight.setButtonTextColor(clrtxt);
        moveRight.setTextSize(mFontSize);
        moveRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        // The delete key shows only an icon. Its text is set from an empty string, and the layered
        // background draws the icon at the computed insets on both sides.
        deleteKey = new com.syvitix.javaControlV2.TextButton(context);
        deleteKey.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9",
                "btn_keyboard_del",nImageLeftMargin,nImageTopMargin,nImageLeftMargin,nImageTopMargin);
        deleteKey.setId(tdxKeyBoardView.KEYVALUE_DEL);
        deleteKey.setText(AppManager.getInstance().convertToTraditional(""));
        deleteKey.setTypeface(Typeface.DEFAULT);
        deleteKey.applyTextColor(clrtxt);
        deleteKey.setTextSize(mFontSize);
        deleteKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        // Built the same way as the delete key but with the hide icon. Its id is the cancel key
        // value, so the owner receives a cancel code when it is pressed.
        hideKey = new com.syvitix.javaControlV2.TextButton(context);
        hideKey.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9",
                "btn_keyboard_hide",nImageLeftMargin,nImageTopMargin,nImageLeftMargin,nImageTopMargin);
        hideKey.setId(tdxKeyBoardView.KEYVALUE_CANCEL);
        hideKey.setText(AppManager.getInstance().convertToTraditional(""));
        hideKey.setTypeface(Typeface.DEFAULT);
        hideKey.applyTextColor(clrtxt);
        hideKey.setTextSize(mFontSize);
        hideKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        // The confirm key alone uses the separate sure background images and the theme button text
        // colour.
        confirmKey = new TextButton(context);
        confirmKey.setImages("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");
        confirmKey.setId(tdxKeyBoardView.KEYVALUE_DONE);
        confirmKey.setText(AppManager.getInstance().convertToTraditional("确定"));
        confirmKey.setTypeface(Typeface.DEFAULT);
        confirmKey.setButtonTextColor(colorBtnTxt);
        // Uses nWzFontSize, 1.2 times the normal size truncated to an int, which is slightly
        // smaller than the other keys' text.
        confirmKey.setTextSize(nWzFontSize);
        confirmKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        decimalPoint = new TextButton(context);
        decimalPoint.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        // 0x2E is the character code of '.', matching how the digit keys use their own characters
        // as ids.
        decimalPoint.setId(0x2E);
        decimalPoint.setText(".");
        decimalPoint.setTypeface(Typeface.DEFAULT);
        decimalPoint.setButtonTextColor(clrtxt);
        decimalPoint.setTextSize(mFontSize);
        decimalPoint.setBold(true);
        decimalPoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        doubleZero = new TextButton(context);
        doubleZero.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        // The 00 key sends a single tdxKeyBoardView id rather than two zero codes, so the owner
        // must handle it as one key.
        doubleZero.setId(tdxKeyBoardView.KEYVALUE_00);
        doubleZero.setText("00");
        doubleZero.setTypeface(Typeface.DEFAULT);
        doubleZero.setButtonTextColor(clrtxt);
        doubleZero.setTextSize(mFontSize);
        doubleZero.setBold(true);
        doubleZero.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });
        clearKey = new TextButton(context);
        clearKey.setText(AppManager.getInstance().convertToTraditional("清空"));
        clearKey.setImages("btn_keyboard.9","btn_keyboard_p.9");
        clearKey.setId(tdxKeyBoardView.KEYVALUE_CLEAN);
        clearKey.setButtonTextColor(clrtxt);
        clearKey.setTypeface(Typeface.DEFAULT);
        clearKey.setTextSize(mFontSize);
        clearKey.setBold(true);
        clearKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyPressed(v);
            }
        });

        // Vertical container that stacks the four rows; it is the view handed out by GetView.
        mLayout = new LinearLayout(context);
        mLayout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        rowOne = new LinearLayout(context);
        rowOne.setOrientation(LinearLayout.HORIZONTAL);
        rowTwo = new LinearLayout(context);
        rowTwo.setOrientation(LinearLayout.HORIZONTAL);
        rowThree = new LinearLayout(context);
        rowThree.setOrientation(LinearLayout.HORIZONTAL);
        rowFour = new LinearLayout(context);
        rowFour.setOrientation(LinearLayout.HORIZONTAL);

        // Rows are filled left to right, with digits in the first three columns and delete, clear,
        // hide and confirm down the right-hand column.
        rowOne.addView(digit1, LP_KeyBtn);
        rowOne.addView(digit2, LP_KeyBtn);
        rowOne.addView(digit3, LP_KeyBtn);
        rowOne.addView(deleteKey, LP_KeyBtn);

        rowTwo.addView(digit4, LP_KeyBtn);
        rowTwo.addView(digit5, LP_KeyBtn);
        rowTwo.addView(digit6, LP_KeyBtn);
        rowTwo.addView(clearKey, LP_KeyBtn);

        rowThree.addView(digit7, LP_KeyBtn);
        rowThree.addView(digit8, LP_KeyBtn);
        rowThree.addView(digit9, LP_KeyBtn);
        rowThree.addView(hideKey, LP_KeyBtn);

        // Bottom row: 00, 0, the decimal point and confirm.
        rowFour.addView(doubleZero, LP_KeyBtn);
        rowFour.addView(digit0, LP_KeyBtn);
        rowFour.addView(decimalPoint, LP_KeyBtn);
        rowFour.addView(confirmKey, LP_KeyBtn);
        // Rows wrap their content, so the keypad's size comes from the key sizes and margins set
        // above.
        mLayout.addView(rowOne, LP_KeyBoard);
        mLayout.addView(rowTwo, LP_KeyBoard);
        mLayout.addView(rowThree, LP_KeyBoard);
        mLayout.addView(rowFour, LP_KeyBoard);
    }

    /**
     * Returns the vertical layout holding the keys. The owner must add this layout to its own
     * hierarchy, because this panel instance is not the parent of the buttons.
     */
    public View GetView() {
        return mLayout;
    }

    // Forwards the pressed key's id to the owner view
    protected void onKeyPressed(View v){
        // Every key sends the same notification code, with the key's id as the first argument and
        // zeros for the other two. Digit and decimal keys give character codes, and the rest give
        // tdxKeyBoardView key values.
        mOwnerView.SendNotify(1342177316, v.getId(), 0, 0);
    }
}
