/*
 * Builds a three-part horizontal RelativeLayout. The left section is half of AppManager.GetWidth()
 * wide and holds a text view; the right section is 15 scaled units wide and holds another text
 * view; the centre section stretches between them and hosts one view supplied by the caller. The
 * centre's RIGHT_OF and LEFT_OF rules refer to the ids 1 and 3 given to the side sections, so
 * those ids must stay set and different for the centre to be placed. Callers take the outer layout
 * from GetShowView and can give it an id.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

/**
 * 左中右三分布局视图控件
 */
public class TripleSectionLayout {
    private RelativeLayout mLayout;
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams centerParams;
    private RelativeLayout.LayoutParams rightParams;
    private RelativeLayout leftSection;
    private RelativeLayout mLayoutView;
    private RelativeLayout rightSection;
    private tdxZdyTextView leftText;
    private tdxZdyTextView rightText;

    public TripleSectionLayout(Context context) {
        mLayout = new RelativeLayout(context);

        //左侧容器
        leftParams = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        //中间容器
        centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //右侧容器
        rightParams = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(15), RelativeLayout.LayoutParams.MATCH_PARENT);

        // Ids 1, 2 and 3 are set before the rules below, which refer to them through getId.
        leftSection = new RelativeLayout(context);
        leftSection.setId(1);
        leftSection.setLayoutParams(leftParams);
        leftSection.setGravity(Gravity.CENTER_VERTICAL);

        mLayoutView = new RelativeLayout(context);
        mLayoutView.setId(2);
        mLayoutView.setLayoutParams(centerParams);
        mLayoutView.setGravity(Gravity.CENTER_VERTICAL);

        rightSection = new RelativeLayout(context);
        rightSection.setId(3);
        rightSection.setLayoutParams(rightParams);
        rightSection.setGravity(Gravity.CENTER_VERTICAL);

        // -1 is RelativeLayout.TRUE, so each side section is anchored to its own edge of the
        // parent.
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // The centre's width is MATCH_PARENT but is bounded by these two rules, so it fills only
        // the space between the side sections.
        centerParams.addRule(RelativeLayout.RIGHT_OF, leftSection.getId());
        centerParams.addRule(RelativeLayout.LEFT_OF, rightSection.getId());
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        leftText = new tdxZdyTextView(context);
        leftText.setSkipClickStyle(true);
        // The left text gets an explicit alignment; the right text below keeps the default of its
        // view class.
        leftText.setTextAlign(257);
        leftText.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.85f);
        leftText.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
        leftText.setPadding(AppManager.getInstance().toScaledPixel(10), 0, 0, 0);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        leftSection.addView(leftText);


        rightText = new tdxZdyTextView(context);
        rightText.setSkipClickStyle(true);
        rightText.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.85f);
        rightText.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
        rightText.setPadding(AppManager.getInstance().toScaledPixel(10), 0, 0, 0);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightSection.addView(rightText);

        // All three sections go into one parent so the sibling rules can find each other's ids.
        mLayout.addView(leftSection);
        mLayout.addView(mLayoutView);
        mLayout.addView(rightSection);

    }

    /**
     * 左侧文本颜色设置
     *
     * @param nTextColor
     */
    public void setTextColor(int nTextColor) {
        // Only the left text colour changes; the right text keeps the top-bar colour from
        // construction.
        leftText.setTextColor(nTextColor);
    }

    /**
     * 左侧文本设置
     *
     * @param szText
     */
    public void setLeftText(String szText) {
        // A null text is ignored, so the previous left text stays.
        if (leftText != null && szText != null) {
            leftText.setText(szText);
        }
    }

    /**
     * 中间视图设置
     *
     * @param aView
     */
    public void setCenterView(View aView) {
        if (aView != null) {
            // The current centre view is replaced, not added to; a null argument leaves the
            // current one in place.
            mLayoutView.removeAllViews();
            mLayoutView.addView(aView);
        }
    }

    /**
     * 获取视图控件
     */
    public View GetShowView() {
        return mLayout;
    }

    public void setLayoutId(int id) {
        // Sets the id on the outer layout only; the section ids 1 to 3 inside it do not change.
        if (mLayout != null) {
            mLayout.setId(id);
        }
    }
}
