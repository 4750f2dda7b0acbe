/*
 * Builds a numeric on-screen keypad with a quick-pick list beside it, and reports every press to
 * an owner view as a notification. The constructor creates all buttons and nested LinearLayouts
 * once and wires every button's click to onKeyClick. onKeyClick forwards the button id as the key
 * value. List rows send their own key codes through the same owner. The View subclass draws
 * nothing itself: callers must embed the tree returned by GetView. Text colour comes from
 * ThemeManager, with built-in fallbacks when a theme entry reads 0.
 */
package softKeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;

@SuppressLint("ResourceAsColor")
public class SoftKeyboardView2 extends View {

    /**
     * Receiver of every key notification. Set only by the constructor. onKeyClick calls it without
     * a null check, so a null owner fails on the first button press; list rows check for null
     * first.
     */
    private  UIViewBase           	mOwnerView          	= null ;

    /**
     * Text size for most keys: 1.25 times the app's normal font size, fixed at construction.
     */
    private  float                  mFontSize             	= 0 ;

    /**
     * Root of the keypad tree and the value returned by GetView; this View itself is never given
     * children.
     */
    private LinearLayout mLayout;
    /**
     * Horizontal rows stacked in one vertical column, top to bottom: 1 2 3 delete, 4 5 6 clear, 7
     * 8 9 hide, then 00 0 . confirm.
     */
    private LinearLayout row1Layout;
    private LinearLayout row2Layout;
    private LinearLayout row3Layout;
    private LinearLayout row4Layout;
    /**
     * Public so owning code can reach individual keys after construction; each digit key's id is
     * the character code of its label, e.g. 0x31 for "1".
     */
    public TextButton digit1Button;
    public TextButton digit2Button;
    public TextButton digit3Button;
    public TextButton digit4Button;
    public TextButton digit5Button;
    public TextButton digit6Button;
    public TextButton digit7Button;
    public TextButton digit8Button;
    public TextButton digit9Button;
    public TextButton digit0Button;
    public TextButton leftMoveButton;
    public TextButton rightMoveButton;
    /**
     * These three keys use the V2 TextButton type, which is configured with
     * setLayeredBackgroundImages/setBackgroundImages and applyTextColor rather than setImages and
     * setButtonTextColor.
     */
    public com.syvitix.javaControlV2.TextButton deleteButton;
    public com.syvitix.javaControlV2.TextButton hideButton;
    public TextButton sureButton;
    public TextButton dotButton;
    public TextButton doubleZeroButton;
    public com.syvitix.javaControlV2.TextButton clearButton;
    private Context mContext;
    private ListView                mListView           	= null ;
    /**
     * Labels of the quick-pick rows. The adapter's getCount uses this length, and a row click
     * indexes mListKey by the same position, so both arrays must stay the same length and in
     * matching order.
     */
    private String[]                mListStr            = { "全仓","半仓","1/3仓","1/4仓" } ;
    /**
     * Key value sent to the owner for the row at the same index of mListStr.
     */
    private int[]                   mListKey            = { 0xfc0001,0xfc0002,0xfc0003,0xfc0004 } ;
    /**
     * Effective key text colour, read later by the list adapter for each row. It is overwritten by
     * the theme's "TxtColor" when that is non-zero.
     */
    public int                      textColor           = 0 ;

    public SoftKeyboardView2( Context context, UIViewBase ViewOwner ) {
        super(context);

        // nWzFontSize, a slightly smaller 1.15 factor, is used only for the confirm key's text.
        mFontSize =  1.25f*AppManager.getInstance().getNormalFontSize();
        float nWzFontSize = 1.15f*AppManager.getInstance().getNormalFontSize();

        mOwnerView		= ViewOwner ;
        mContext        = context;
        textColor       = Color.rgb(38,38,38);
        // The theme lookup returns 0 when no colour is configured, so 0 acts as "keep the
        // default". A theme colour that really is 0 (fully transparent black) cannot be chosen
        // this way.
        int clrtxt = textColor;
        int colorTxt   = ThemeManager.getInstance().getKeyboardColor("TxtColor");
        if ( colorTxt != 0 ) {
            clrtxt = colorTxt;
            textColor  = colorTxt;
        }

        // Colour for the confirm key only; it falls back to white rather than to the dark default
        // of the other keys.
        int colorBtnTxt   = ThemeManager.getInstance().getKeyboardColor("BtnTxtColor");
        if ( colorBtnTxt == 0 ) {
            colorBtnTxt        = Color.WHITE;
        }

        // The width and height given here are overwritten just below by the computed key size.
        LinearLayout.LayoutParams LP_KeyBtn = new LinearLayout.LayoutParams(
                (int)(81*AppManager.getInstance().getScaleX()), (int)(58*AppManager.getInstance().getScaleX())) ;
        int nMargin = (int) (tdxKeyBoardView.KEYBOARD_MARGIN * AppManager.getInstance().getScaleX()) ;
        // Splits the screen width into five equal columns after reserving twelve margins. The
        // quick-pick list takes one column and the four key columns take the rest. For example,
        // width 1080 and margin 4 give (1080 - 48) / 5 = 206 px per key.
        int nKeyWidth = (AppManager.getInstance().GetWidth() - nMargin * 12) / 5 ;
        // Four rows share the keyboard height after eight margins, one above and one below each
        // row. For example, height 600 and margin 4 give (600 - 32) / 4 = 142 px, so four rows of
        // 142 + 2*4 fill exactly 600.
        int nKeyHeight = (AppManager.getInstance().computeKbHeight() - nMargin * 8) / 4 ;

        LP_KeyBtn.width = nKeyWidth ;
        LP_KeyBtn.height = nKeyHeight ;
        // This one params object is passed to every key's addView, and ViewGroup keeps the object
        // itself rather than a copy. Changing it later for one key therefore changes every key
        // sharing it.
        LP_KeyBtn.setMargins(nMargin, nMargin, nMargin, nMargin) ;


        LinearLayout.LayoutParams LP_KeyBtnLong = new LinearLayout.LayoutParams(
                (int)(81*AppManager.getInstance().getScaleX()), (int)(58*AppManager.getInstance().getScaleY())) ;
        LP_KeyBtnLong.width = (AppManager.getInstance().GetWidth() - nKeyWidth - nMargin * 8) / 2 ;
        LP_KeyBtnLong.height = nKeyHeight ;
        LP_KeyBtnLong.setMargins(nMargin, nMargin, nMargin, nMargin) ;
        LP_KeyBtnLong.gravity = Gravity.CENTER ;

        // Inset used for the icons of the delete and hide keys.
        int nImageTopMargin = AppManager.getInstance().toScaledPixel(10.5f);
        // Adds half of (width minus height) to the side insets. When the same values are used on
        // both sides, the space left inside is square: height minus twice the inset in both
        // directions. For example, 206x142 with inset 10 gives a left value of 10 + 32 = 42,
        // leaving 122 by 122.
        int nImageLeftMargin	= nImageTopMargin + (LP_KeyBtn.width - LP_KeyBtn.height) / 2 ;

        //1
        digit1Button = new TextButton(context);
        // Same normal and pressed images on every standard key; only the delete and hide keys add
        // an icon layer, and the confirm key uses its own pair.
        digit1Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit1Button.setTypeface(Typeface.DEFAULT);
        digit1Button.setId(0x31) ;
        digit1Button.setText("1");
        digit1Button.setButtonTextColor(clrtxt) ;
        digit1Button.setTextSize( mFontSize );
        digit1Button.setBold(true);

        // Every key routes through onKeyClick, so the key value the owner receives is whatever
        // setId assigned to that button.
        digit1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //2
        digit2Button = new TextButton(context);
        digit2Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit2Button.setTypeface(Typeface.DEFAULT);
        digit2Button.setId(0x32) ;
        digit2Button.setText("2");
        digit2Button.setButtonTextColor(clrtxt) ;
        digit2Button.setTextSize( mFontSize );
        digit2Button.setBold(true);

        digit2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });


        //3
        digit3Button = new TextButton(context);
        digit3Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit3Button.setId(0x33) ;
        digit3Button.setTypeface(Typeface.DEFAULT);
        digit3Button.setText("3");
        digit3Button.setButtonTextColor(clrtxt) ;
        digit3Button.setTextSize( mFontSize );
        digit3Button.setBold(true);
        digit3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });


        //4
        digit4Button = new TextButton(context);
        digit4Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit4Button.setId(0x34) ;
        digit4Button.setTypeface(Typeface.DEFAULT);
        digit4Button.setText("4");
        digit4Button.setButtonTextColor(clrtxt) ;
        digit4Button.setTextSize( mFontSize );
        digit4Button.setBold(true);
        digit4Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //5
        digit5Button = new TextButton(context);
        digit5Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit5Button.setId(0x35) ;
        digit5Button.setTypeface(Typeface.DEFAULT);
        digit5Button.setText("5");
        digit5Button.setButtonTextColor(clrtxt) ;
        digit5Button.setTextSize( mFontSize );
        digit5Button.setBold(true);
        digit5Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });


        //6
        digit6Button = new TextButton(context);
        digit6Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit6Button.setId(0x36) ;
        digit6Button.setTypeface(Typeface.DEFAULT);
        digit6Button.setText("6");
        digit6Button.setButtonTextColor(clrtxt) ;
        digit6Button.setTextSize( mFontSize );
        digit6Button.setBold(true);
        digit6Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //7
        digit7Button = new TextButton(context);
        digit7Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit7Button.setId(0x37) ;
        digit7Button.setTypeface(Typeface.DEFAULT);
        digit7Button.setText("7");
        digit7Button.setButtonTextColor(clrtxt) ;
        digit7Button.setTextSize( mFontSize );
        digit7Button.setBold(true);
        digit7Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //8
        digit8Button = new TextButton(context);
        digit8Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit8Button.setId(0x38) ;
        digit8Button.setTypeface(Typeface.DEFAULT);
        digit8Button.setText("8");
        digit8Button.setButtonTextColor(clrtxt) ;
        digit8Button.setTextSize( mFontSize );
        digit8Button.setBold(true);
        digit8Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //9
        digit9Button = new TextButton(context);
        digit9Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit9Button.setId(0x39) ;
        digit9Button.setTypeface(Typeface.DEFAULT);
        digit9Button.setText("9");
        digit9Button.setButtonTextColor(clrtxt) ;
        digit9Button.setTextSize( mFontSize );
        digit9Button.setBold(true);
        digit9Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //0
        digit0Button = new TextButton(context);
        digit0Button.setImages("btn_keyboard.9","btn_keyboard_p.9");
        digit0Button.setId(0x30) ;
        digit0Button.setTypeface(Typeface.DEFAULT);
        digit0Button.setText("0");
        digit0Button.setButtonTextColor(clrtxt) ;
        digit0Button.setTextSize( mFontSize );
        digit0Button.setBold(true);
        digit0Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        // 左移
        leftMoveButton = new TextButton(context);
        leftMoveButton.setTypeface(Typeface.DEFAULT);
        leftMoveButton.setImages("btn_keyboard.9","btn_keyboard_p.9");
        leftMoveButton.setId(tdxKeyBoardView.KEYVALUE_LSHIFT) ;
        leftMoveButton.setText(AppManager.getInstance().convertToTraditional("左移")) ;
        leftMoveButton.setButtonTextColor(clrtxt) ;
        leftMoveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        // 右移
        rightMoveButton = new TextButton(context);
        rightMoveButton.setTypeface(Typeface.DEFAULT);
        rightMoveButton.setImages("btn_keyboard.9","btn_keyboard_p.9");
        rightMoveButton.setId(tdxKeyBoardView.KEYVALUE_RSHIFT) ;
        rightMoveButton.setText(AppManager.getInstance().convertToTraditional("右移")) ;
        rightMoveButton.setButtonTextColor(clrtxt) ;
        rightMoveButton.setTextSize( mFontSize );
        rightMoveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        deleteButton = new com.syvitix.javaControlV2.TextButton(context) ;
        // Layers an icon over the normal/pressed background using the square-centring insets
        // computed above, instead of showing a text label.
        deleteButton.setLayeredBackgroundImages("btn_keyboard.9","btn_keyboard_p.9","btn_keyboard_del",
                nImageLeftMargin, nImageTopMargin, nImageLeftMargin, nImageTopMargin);
        deleteButton.setTypeface(Typeface.DEFAULT);
        deleteButton.setId(tdxKeyBoardView.KEYVALUE_DEL) ;
        deleteButton.applyTextColor(clrtxt);
        deleteButton.setTextSize( mFontSize );
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);

            }
        });

        hideButton = new com.syvitix.javaControlV2.TextButton(context) ;
        hideButton.setTypeface(Typeface.DEFAULT);
        hideButton.setLayeredBackgroundImages("btn_keyboard.9","btn_keyboard_p.9","btn_keyboard_hide",
                nImageLeftMargin, nImageTopMargin, nImageLeftMargin, nImageTopMargin);
        // The hide key sends the cancel key value; its label is the converted empty string, so
        // only its icon identifies it.
        hideButton.setId(tdxKeyBoardView.KEYVALUE_CANCEL) ;
        hideButton.setText(AppManager.getInstance().convertToTraditional("")) ;
        hideButton.applyTextColor(clrtxt);
        hideButton.setTextSize( mFontSize );
        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });


        // The confirm key is styled apart from the others, with its own images, the themed
        // button-text colour and the smaller font.
        sureButton = new TextButton(context);
        sureButton.setTypeface(Typeface.DEFAULT);
        sureButton.setImages("btn_keyboard_sure.9","btn_keyboard_sure_p.9");
        sureButton.setId(tdxKeyBoardView.KEYVALUE_DONE) ;
        sureButton.setText(AppManager.getInstance().convertToTraditional("确定")) ;
        sureButton.setButtonTextColor(colorBtnTxt) ;
        sureButton.setTextSize( nWzFontSize );
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //.
        dotButton = new TextButton(context);
        dotButton.setTypeface(Typeface.DEFAULT);
        dotButton.setImages("btn_keyboard.9","btn_keyboard_p.9");
        // 0x2e is the character code of ".", matching the digits' convention of sending the
        // label's character code.
        dotButton.setId(0x2e) ;
        dotButton.setText(".");
        dotButton.setButtonTextColor(clrtxt) ;
        dotButton.setTextSize( mFontSize );
        dotButton.setBold(true);
        dotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        //00
        doubleZeroButton = new TextButton(context);
        doubleZeroButton.setTypeface(Typeface.DEFAULT);
        doubleZeroButton.setImages("btn_keyboard.9","btn_keyboard_p.9");
        // Key values for multi-character or action keys come from tdxKeyBoardView constants rather
        // than character codes.
        doubleZeroButton.setId(tdxKeyBoardView.KEYVALUE_00) ;
        doubleZeroButton.setText("00");
        doubleZeroButton.setButtonTextColor(clrtxt) ;
        doubleZeroButton.setTextSize( mFontSize );
        doubleZeroButton.setBold(true);
        doubleZeroButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        // 清空
        clearButton = new com.syvitix.javaControlV2.TextButton(context);
        clearButton.setTypeface(Typeface.DEFAULT);
        clearButton.setBackgroundImages("btn_keyboard.9","btn_keyboard_p.9");
        clearButton.setId(tdxKeyBoardView.KEYVALUE_CLEAN) ;
        clearButton.setText(AppManager.getInstance().convertToTraditional("清空")) ;
        clearButton.applyTextColor(clrtxt);
        clearButton.setTextSize( mFontSize );
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(view);
            }
        });

        // Builds the nesting: mLayout (vertical, keyboard background) holds aTopLayout
        // (horizontal). That in turn holds the list column and then the column of four key rows.
        mLayout = new LinearLayout(context);
        mLayout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG) ;
        mLayout.setOrientation(LinearLayout.VERTICAL);
        row1Layout = new LinearLayout(context);
        row1Layout.setOrientation(LinearLayout.HORIZONTAL);
        row2Layout = new LinearLayout(context);
        row2Layout.setOrientation(LinearLayout.HORIZONTAL);
        row3Layout = new LinearLayout(context);
        row3Layout.setOrientation(LinearLayout.HORIZONTAL);
        row4Layout = new LinearLayout(context);
        row4Layout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout aTopLayout = new LinearLayout(context);
        aTopLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Container for the ListView, given a standard key background so the list looks like one
        // tall key.
        LinearLayout aTopListLayout = new LinearLayout(context);
        LinearLayout aTopKeyRowLayout = new LinearLayout(context);
        aTopKeyRowLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams LP_TopLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The list column is exactly one key width wide, with the same margins as a key, so it
        // lines up with the key grid.
        LinearLayout.LayoutParams LP_TopListLayout = new LinearLayout.LayoutParams( nKeyWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The key column wraps its content, so its size comes entirely from the shared per-key
        // params of the buttons in it.
        LinearLayout.LayoutParams LP_TopKeyRowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams LP_KeyBoard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        LP_TopListLayout.setMargins(nMargin, nMargin, nMargin, nMargin);
        aTopLayout.addView(aTopListLayout,LP_TopListLayout);
        aTopLayout.addView(aTopKeyRowLayout,LP_TopKeyRowLayout);

        // Rows are attached here and filled with buttons afterwards; the order in which children
        // are added to each row, not the order of these statements, sets the on-screen key order.
        aTopKeyRowLayout.addView(row1Layout,LP_KeyBoard);
        aTopKeyRowLayout.addView(row2Layout,LP_KeyBoard);
        aTopKeyRowLayout.addView(row3Layout,LP_KeyBoard);
        aTopKeyRowLayout.addView(row4Layout,LP_KeyBoard);

        row3Layout.addView(digit7Button,LP_KeyBtn);
        row3Layout.addView(digit8Button,LP_KeyBtn);
        row3Layout.addView(digit9Button,LP_KeyBtn);
        row3Layout.addView(hideButton,LP_KeyBtn);

        row4Layout.addView(doubleZeroButton,LP_KeyBtn);
        row4Layout.addView(digit0Button,LP_KeyBtn);
        row4Layout.addView(dotButton,LP_KeyBtn);
        row4Layout.addView(sureButton,LP_KeyBtn);


        mLayout.addView(aTopLayout,LP_TopLayout);

        row1Layout.addView(digit1Button,LP_KeyBtn);
        row1Layout.addView(digit2Button,LP_KeyBtn);
        row1Layout.addView(digit3Button,LP_KeyBtn);
        row1Layout.addView(deleteButton,LP_KeyBtn);

        row2Layout.addView(digit4Button,LP_KeyBtn);
        row2Layout.addView(digit5Button,LP_KeyBtn);
        row2Layout.addView(digit6Button,LP_KeyBtn);
        row2Layout.addView(clearButton,LP_KeyBtn);

        // 左侧仓位快捷列表
        mListView = new ListView(context) ;
        // Divider drawn in the keyboard background colour and about one scaled pixel high, so
        // adjacent rows look separated like keys.
        mListView.setDivider(new ColorDrawable(tdxKeyBoardView.KEYBOARD_BKG));
        mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY())) ;
        // A transparent selector and background leave press feedback and colour to the rows and
        // the container's key image.
        mListView.setSelector(android.R.color.transparent);
        mListView.setBackgroundColor(Color.TRANSPARENT) ;
        // The adapter builds a fresh row view on every request and ignores convertView, so nothing
        // is recycled between rows.
        mListView.setAdapter(new KeyListAdapter());
        mListView.setFadingEdgeLength(0);

        LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) ;

        aTopListLayout.addView(mListView, LP_List);

        aTopListLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("btn_keyboard.9"));

    }

    /**
     * Returns the layout tree to embed in a parent. Adding this View object itself would show
     * nothing, because the buttons live only under mLayout.
     */
    public View GetView( ){
        return mLayout ;
    }

    /**
     * Common click path for all grid keys: the owner gets the fixed notification code 0x50000024
     * with the key's id as the first argument and zeros for the rest. Subclasses may override it
     * to intercept keys.
     */
    protected void onKeyClick(View view) {
        mOwnerView.SendNotify( 0x50000024, view.getId() , 0, 0 ) ;

    }

    /**
     * Supplies one text row per entry in mListStr. It exposes no item objects or ids; clicks are
     * handled inside each row view, not through the ListView's item-click listener.
     */
    private class KeyListAdapter  extends BaseAdapter {

        public int getCount() {
            return mListStr.length;
        }

        /**
         * Always null and 0, because nothing reads the items or ids; the row's click handler uses
         * the position stored in its tag instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        public View getView(final  int position, View convertView, ViewGroup parent) {
            // Wraps the text view in a transparent LinearLayout, which becomes the row view
            // returned to the ListView.
            final LinearLayout layout = new LinearLayout( mContext ) ;
            final ActionTextView theTextView = new ActionTextView(mContext,1) ;
            theTextView.setBackgroundDisabled(true);
            theTextView.setGravity(Gravity.CENTER) ;
            // The row position is stored as the tag so the click handler can find its key value
            // without capturing anything else.
            theTextView.setTag(Integer.valueOf(position));
            theTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tag is always the Integer set above, so the cast holds. It sends the same
                    // notification code as the grid keys, but with the key value from mListKey for
                    // this row.
                    final Integer pos = (Integer)v.getTag();
                    if ( mOwnerView != null ) {
                        mOwnerView.SendNotify(0x50000024, mListKey[pos.intValue()], 0, 0);
                    }

                }
            });
            // Labels go through the app's traditional-script conversion, as the key captions do,
            // and use the same themed textColor as the keys.
            theTextView.setText(AppManager.getInstance().convertToTraditional(mListStr[position])) ;
            theTextView.setTextColor(textColor) ;
            theTextView.setTextSize( AppManager.getInstance().getNormalFontSize() * 0.9f );
            theTextView.setTypeface(Typeface.DEFAULT);
            theTextView.setBackgroundColor(Color.TRANSPARENT) ;
            // Row height is a quarter of the keyboard height less a fixed amount and one scaled
            // pixel. The cast to int happens before the division by 4, so the division is integer.
            // For example, height 600 and scaleY 1 give (int)584.4 = 584, then 584 / 4 = 146.
            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int)( AppManager.getInstance().computeKbHeight() - 14.6f - 1 * AppManager.getInstance().getScaleY()) / 4) ;
            LP_childlayout.setMargins((int)(0 * AppManager.getInstance().getScaleX()),0,0,0);

            theTextView.setLayoutParams(LP_childlayout);

            layout.setBackgroundColor(Color.TRANSPARENT) ;
            layout.addView(theTextView);
            // Returns a new view on every call, so rows never show stale state but are rebuilt
            // each time the list lays out.
            return layout;
        }
    }
}
