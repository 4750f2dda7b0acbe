/*
 * Builds one input row from a left label, a center edit box with an optional clear icon, and a
 * right suffix area, and hands it out wrapped in an outer layout through GetShowView. The
 * constructor creates the child widgets through initViews, while buildLayout arranges them once
 * and caches the result in contentLayout. As a result, setStyle, setLabelWidth and setLabelHeight
 * only shape the row when called before the first GetShowView, and setMargins only takes effect
 * after it. The edit box's text watcher, focus listener and click listener share the hasDelImage
 * flag and the clipboard listener to decide when the clear icon shows and when clipboard filling
 * is requested.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.CaptchaImageGenerator;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.PasswordMask;

public class EditRowView extends View {
    /**
     * mLayout is the outer wrapper returned by GetShowView, and contentLayout is the row built
     * once by buildLayout. labelLayout, mLayoutView and suffixLayout are the row's three columns.
     */
    private RelativeLayout mLayout = null, contentLayout = null, labelLayout = null,
            mLayoutView = null, suffixLayout = null ;
    private UIViewBase mOwnerView = null;
    /**
     * Text size in pixels. The constructor replaces it with 85% of the app's normal font size, so
     * 40 px becomes 34 px, and GetTextSize converts it before most text views receive it.
     */
    private float  textSize = 12f;
    private Handler mHandler = null;
    private Context mContext = null;

    private TextView labelView= null;              // 标签名称
    private EditText mEdit = null;          // 输入框
    private TextView suffixView= null;             // 后缀控件
    private ImageView mDelImg;  // 清空输入内容的删除按钮

    private int mBackColor = 0x0;
    /**
     * Style 1 forces suffixWidth to 0, and any other style takes the width passed to setStyle.
     */
    private int mStyle = 1;

    /**
     * Suffix size in pixels. buildLayout doubles it when it is below 45 scaled pixels, and
     * setSuffixText derives its bitmap size from it.
     */
    private int suffixWidth = 0;
    private int labelWidth = 0;
    private int labelHeight = 0;

    private  SuffixClickListener suffixClickListener = null;  // 编辑框后缀，点击事件监听器
    private  CopyFromClipBoardListener clipBoardListener; // 复制剪切板内容监听器
    /**
     * While this is false the clear icon stays hidden, whatever the text or focus is.
     */
    private boolean hasDelImage = false;

    public interface  SuffixClickListener {
        void onClick(View v);
    }
    public interface CopyFromClipBoardListener {
        void onCopyFromClipBoard();
    }


    /**
     * Reads the scaled font size, theme background and the default 33-scaled-pixel label size
     * before initViews, because initViews sizes every text view from textSize. bUseTdxEdit chooses
     * between an InputEditText and a plain EditText.
     */
    public EditRowView(Handler ahandler, Context context, UIViewBase aView, boolean bUseTdxEdit)
    {
        super(context);
        mHandler=ahandler;
        mContext = context;
        mOwnerView = aView;
        textSize = AppManager.getInstance().getNormalFontSize() * 0.85f;

        mLayout= new RelativeLayout(mContext);
        mBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
        labelWidth = labelHeight = AppManager.getInstance().toScaledPixel(33);
        initViews(bUseTdxEdit);
    }

    /**
     * 设置样式
     * @param nStyle
     * @param nSuffixWidth 后缀图形对应的大小
     */
    public void setStyle(int nStyle, int nSuffixWidth)
    {
        this.mStyle=nStyle;
        if(mStyle==1) // 一般的显示效果
        {
            suffixWidth = 0;
        }
        else
        {
            // Other styles make the suffix view a square of nSuffixWidth pixels, and buildLayout
            // later sizes the surrounding suffixLayout from the same value.
            suffixWidth = nSuffixWidth;
            LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(
                    suffixWidth, suffixWidth);
            suffixView.setLayoutParams(LP_layout);
        }
    }

    /**
     * Creates and styles the label, edit box, suffix and clear icon without placing them, since
     * buildLayout attaches them later. The same fill-parent params object is handed to the label,
     * the edit box and the suffix.
     */
    private void initViews(boolean bUseTdxEdit)
    {
        LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT ,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // label 左侧分组标签
        labelView = new TextView(mContext);
        labelView.setTypeface(AppManager.getInstance().getTypeface(9));
        labelView.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
        labelView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // setTextSize(float) reads its argument as SP, so the pixel size is converted first to
        // render at the intended pixel height.
        labelView.setTextSize(GetTextSize(textSize));
        labelView.setLayoutParams(LP_layout);

        // 编辑框内
        if(bUseTdxEdit)
        {
            mEdit = new InputEditText(mContext, mOwnerView, mHandler);
            mEdit.setTextSize(textSize);
            ((InputEditText)mEdit).setupTdxEdit();
        }
        else
        {
            mEdit = new EditText(mContext);
            mEdit.setTextSize(GetTextSize(textSize));
        }

        mEdit.setHint("");
        mEdit.setHintTextColor(ThemeManager.getInstance().getDefaultColor("NoteTxtColor"));
        mEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // 单位字间距
        if(Build.VERSION.SDK_INT >= 21)
        {
            // setLetterSpacing exists only from API 21, hence the version guard.
            mEdit.setLetterSpacing(0.02f);
        }

        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Dropping the default background removes the edit box's own frame, so only
        // contentLayout's color shows behind the text.
        mEdit.setBackgroundDrawable(null);
        mEdit.setLayoutParams(LP_layout);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mEdit.getText().toString();
                if (hasDelImage && !TextUtils.isEmpty(text)) {
                    mDelImg.setVisibility(VISIBLE);
                } else {
                    mDelImg.setVisibility(GONE);
                }
            }
        });
        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = mEdit.getText().toString();
                if (hasDelImage && hasFocus && !TextUtils.isEmpty(text)) {
                    mDelImg.setVisibility(VISIBLE);
                } else {
                    mDelImg.setVisibility(GONE);
                }
            }
        });

        mEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mEdit.getText().toString();
                if (TextUtils.isEmpty(text) && clipBoardListener != null) {
                    clipBoardListener.onCopyFromClipBoard();
                }
            }
        });

        // suffix 右侧分组标签

        suffixView = new TextView(mContext);
        suffixView.setBackgroundDrawable(AppManager.getInstance().getDrawable("yht_button"));
        suffixView.setTypeface(AppManager.getInstance().getTypeface(9));
        suffixView.setTextColor(ThemeManager.getInstance().getDefaultColor("BtnTxtColor"));
        suffixView.setGravity(Gravity.CENTER);
        suffixView.setSingleLine(true);
        suffixView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        suffixView.setTextSize(GetTextSize(textSize));
        suffixView.setLayoutParams(LP_layout);

        // 清空输入内容的删除按钮
        mDelImg = new ImageView(mContext);
        mDelImg.setImageDrawable(AppManager.getInstance().getDrawable("img_clear"));
        mDelImg.setVisibility(View.GONE);
        mDelImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon again.
                mEdit.setText("");
            }
        });
    }

    /**
     * Later calls return the cached contentLayout, so sizes and style set afterwards do not change
     * the row. Ids 10, 101, 102 and 103 give the containers explicit ids so the RIGHT_OF and
     * LEFT_OF rules below can name them.
     */
    private View buildLayout()
    {
        if(contentLayout != null)
            return contentLayout;
        contentLayout = new RelativeLayout(mContext);
        contentLayout.setId(10);
        LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT ,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(LP_layout);

        // Example, taking 45 scaled pixels as 90 px: a suffixWidth of 40 becomes an 80 px area,
        // 100 stays 100, and style 1's 0 stays a zero-width area.
        int nSufWidth = suffixWidth;
        if (nSufWidth < AppManager.getInstance().toScaledPixel(45)) {
            nSufWidth = suffixWidth * 2;
        }

        RelativeLayout.LayoutParams LP_Label=new RelativeLayout.LayoutParams(labelWidth,labelHeight);
        LP_Label.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams LP_View=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        RelativeLayout.LayoutParams LP_Suffix=new RelativeLayout.LayoutParams(nSufWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams lp_del = new RelativeLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(25),
                AppManager.getInstance().toScaledPixel(25));
        // Uses the edit box's id as it stands at build time, and setId forwards the row's id to
        // mEdit.
        lp_del.addRule(RelativeLayout.ALIGN_RIGHT,mEdit.getId());
        lp_del.addRule(RelativeLayout.CENTER_VERTICAL);

        // The label gets 5 scaled pixels on each side, and setMargins can later replace the left
        // one.
        LP_Label.setMargins(AppManager.getInstance().toScaledPixel(5), 0,AppManager.getInstance().toScaledPixel(5),0  );
        LP_View.setMargins(0,0,0,0);
        LP_Suffix.setMargins(AppManager.getInstance().toScaledPixel(0),
                AppManager.getInstance().toScaledPixel(3), AppManager.getInstance().toScaledPixel(5),
                AppManager.getInstance().toScaledPixel(3));

        labelLayout = new RelativeLayout(mContext);
        labelLayout.setId(101);
        labelLayout.setLayoutParams(LP_Label);
        labelLayout.setGravity(Gravity.CENTER_VERTICAL);


        mLayoutView = new RelativeLayout(mContext);
        mLayoutView.setId(102);
        mLayoutView.setLayoutParams(LP_View);
        mLayoutView.setGravity(Gravity.CENTER_VERTICAL);

        suffixLayout = new RelativeLayout(mContext);
        suffixLayout.setId(103);
        suffixLayout.setLayoutParams(LP_Suffix);
        suffixLayout.setGravity(Gravity.CENTER_VERTICAL |Gravity.RIGHT);
        suffixLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener receives the edit box, not the clicked suffix, so it can read or
                // change the input.
                if (suffixClickListener != null)
                    suffixClickListener.onClick(mEdit);
            }
        });

        //设置相对位置
        LP_Label.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_Label.addRule(RelativeLayout.CENTER_VERTICAL);

        // The edit column stretches between label and suffix, taking whatever width the two
        // fixed-size columns leave.
        LP_View.addRule(RelativeLayout.RIGHT_OF, labelLayout.getId());
        LP_View.addRule(RelativeLayout.LEFT_OF, suffixLayout.getId());

        LP_Suffix.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        LP_Suffix.addRule(RelativeLayout.CENTER_VERTICAL);

        //添加控件
        labelLayout.addView(labelView);
        suffixLayout.addView(suffixView);
        mLayoutView.addView(mEdit);
        mLayoutView.addView(mDelImg, lp_del);
        contentLayout.addView(labelLayout);
        contentLayout.addView(suffixLayout);
        contentLayout.addView(mLayoutView);

        // Applies the color held at build time, and setBackColor updates it on the live row
        // afterwards.
        contentLayout.setBackgroundColor(mBackColor);

        return contentLayout;
    }


    /**
     * Detaches and reattaches the cached row on each call, because a view can have only one
     * parent. The bottom margin of one scaled pixel leaves a strip of mLayout's own background
     * under the row, which setLayoutBackColor recolors.
     */
    public View GetShowView()
    {
        //视图显示
        RelativeLayout.LayoutParams LP_Top =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_Top.setMargins(0 ,0 , 0, AppManager.getInstance().toScaledPixel(1));

        if( mLayout == null){
            mLayout = new RelativeLayout(mContext);
            mLayout.setBackgroundColor(Color.rgb(0x4a, 0x91, 0xd6));
        }

        mLayout.removeAllViews();
        mLayout.addView(buildLayout(), LP_Top);
        return mLayout;
    }

    /**
     * 设置编辑框的背景颜色
     * @param color 背景色
     */
    public void setBackColor(int color)
    {
        this.mBackColor=color;
        if(contentLayout != null)
            contentLayout.setBackgroundColor(color);
    }

    /**
     * 文字分组标签名称宽度
     * @param nLabelWidth
     */
    public void setLabelWidth(int nLabelWidth)
    {
        // Read only by buildLayout, so it must be set before the first GetShowView.
        labelWidth = nLabelWidth;
    }

    /**
     * 文字分组标签名称高度
     * @param nLabelHeight
     */
    public void setLabelHeight (int nLabelHeight)
    {
        // Like the width, this is read only when the row is first built.
        labelHeight = nLabelHeight;
    }

    /**
     * 设置 hint 颜色，主要用于EditText
     * @param color
     */
    public void setHintColor(int color)
    {
        if(mEdit!=null)
            mEdit.setHintTextColor(color);
    }

    public void setLayoutBackColor(int color)
    {
        if(mLayout != null)
            mLayout.setBackgroundColor(color);
    }

    /**
     * 设置编辑框文字颜色
     * @param color
     */
    public void setEditTextColor(int color)
    {
        if(mEdit!=null)
            mEdit.setTextColor(color);
    }

    public void setEditRightDrawable(Drawable jylxDrawable, int nPadding)
    {
        if(mEdit != null && jylxDrawable != null)
        {
            // A compound drawable with empty bounds draws nothing, so it is given its intrinsic
            // size first.
            if (jylxDrawable.getBounds().isEmpty())
                jylxDrawable.setBounds(0, 0, jylxDrawable.getIntrinsicWidth(), jylxDrawable.getIntrinsicHeight());
            mEdit.setCompoundDrawables(null, null, jylxDrawable, null);
            mEdit.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(nPadding));
        }
    }

    /**
     * 将像素值按字体缩放密度转化为 SP
     * @param size size pixel
     * @return  返回 SP 值
     */
    public float GetTextSize(float size)
    {
        // Divides by scaledDensity because setTextSize multiplies an SP value by the same factor.
        // For example, 34 px at a scaledDensity of 2.0 gives 17, which renders back as 34 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float value = dm.scaledDensity;
        return size/value * 1.0f;
    }


    /**
     * 给视图加ID号
     * @param nID
     */
    @Override
    public void setId(int nID)
    {
        // Forwarding the id lets lookups by the row's id reach the edit box. The null check covers
        // a call made before initViews has created mEdit.
        super.setId(nID);
        if(mEdit!=null)
            mEdit.setId(nID);
    }

    /**
     * 设置左侧标签的背景图
     * @param szImage
     */
    public void setLabelBackground(String szImage)
    {
        if( labelView!=null && szImage != null)
            labelView.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImage));
    }

    /**
     * 设置左侧标签文字
     * @param szTxt
     */
    public void setLabelText( String szTxt) {
        if( labelView!=null && szTxt != null)
            labelView.setText(szTxt);
    }

    /**
     * 左侧分组标签文字颜色
     * @param nTxtColor
     */
    public void setLabelTextColor(int nTxtColor)
    {
        if( labelView!=null)
            labelView.setTextColor(nTxtColor);
    }

    /**
     * 设置编辑框的 hint 内容
     * @param szHint
     */
    public void setHint(String szHint) {
        if(mEdit!=null)
            mEdit.setHint(szHint);
    }

    /**
     * 设置编辑区域文本内容
     * @param szText
     */
    public void setEditText(String szText) {
        if(mEdit!=null)
            mEdit.setText(szText);
    }

    public void setReadOnly(boolean bReadOnly)
    {
        if(mEdit!=null)
        {
            if(bReadOnly)
            {
                // Turning off both kinds of focus stops the box from taking input, and hiding the
                // cursor removes the caret.
                mEdit.setCursorVisible(false);
                mEdit.setFocusable(false);
                mEdit.setFocusableInTouchMode(false);
            }
            else // 全可写
            {
                mEdit.setCursorVisible(true);
                mEdit.setFocusable(true);
                mEdit.setFocusableInTouchMode(true);
            }
        }
    }

    public void setPasswordMode()
    {
        if(mEdit != null)
        {
            mEdit.setTransformationMethod(PasswordMask.getInstance());
        }
    }

    /**
     * 设置编辑框中文本的输入类型
     * @param nType  文本的输入类型
     */
    public void setInputType(int nType) {
        if(mEdit!=null) {
            mEdit.setInputType(nType);
        }
    }

    // 空实现
    public void setKeyboardType(int nType) {
    }

    // 空实现
    public void  setMaxLength(int nlen) {
    }

    /**
     * 根据文本生成图片，作为右侧后缀的背景
     * @param text
     */
    public void  setSuffixText(String text) {
        if (suffixView != null && text != null) {
            // The bitmap is 1.7 times as wide as it is tall, so a suffixWidth of 40 gives 68 by 40
            // pixels. It replaces any background set by setSuffixBackground.
            suffixView.setBackgroundDrawable(new BitmapDrawable(
                    CaptchaImageGenerator.getInstance().generate(mContext,
                            (int)(suffixWidth*1.7), suffixWidth, text)));
        }
    }

    /**
     * 设置右侧后缀部分的文本颜色
     * @param nColor
     */
    public void setSuffixTextColor(int nColor)
    {
        if(suffixView !=null )
            suffixView.setTextColor(nColor);
    }

    /**
     * 设置右侧后缀区域的背景图，为 null 时清除背景
     * @param szDrawable
     */
    public void setSuffixBackground(String szDrawable)
    {
        if( suffixView != null)
        {
            if(szDrawable!=null)
                suffixView.setBackgroundDrawable( AppManager.getInstance().getDrawable(szDrawable));
            else
                suffixView.setBackgroundDrawable(null);
        }
    }

    public String getText()
    {
        // Leading and trailing spaces are dropped, and an empty string is returned when there is
        // no edit box.
        return mEdit != null ? mEdit.getText().toString().trim() : "";
    }

    public View getEditView() { return this.mEdit;}


    public void setHasDelImg(boolean visible) {
        // Only later text or focus events read this, and the icon's current visibility is left as
        // it is.
        this.hasDelImage = visible;
    }

    public void setMargins(int leftMargin, int rightMargin) {
        // Both layouts exist only after buildLayout, so before the first GetShowView this does
        // nothing. Only the label's left margin and the suffix's right margin change.
        if (labelLayout != null) {
            RelativeLayout.LayoutParams lp_lable = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
            lp_lable.leftMargin = leftMargin;
            labelLayout.setLayoutParams(lp_lable);
        }

        if (suffixLayout != null) {
            RelativeLayout.LayoutParams lp_suffix = (RelativeLayout.LayoutParams) suffixLayout.getLayoutParams();
            lp_suffix.rightMargin = rightMargin;
            suffixLayout.setLayoutParams(lp_suffix);
        }

    }

    public void setSuffixClickListener(SuffixClickListener listener)
    {
        suffixClickListener = listener;
    }

    public void setOnCopyFromClipBoardListener(CopyFromClipBoardListener listener) {
        this.clipBoardListener = listener;
    }

}
