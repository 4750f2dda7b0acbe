/*
 * Shows a three-item popup menu for one list row and keeps a position mapping that records how the
 * rows have been reordered. Callers call resetMapping with the row count, then setPos for the
 * selected row, then show. A click on an item dismisses the popup, reorders the mapping for the
 * move-to-top and move-to-bottom items, and then forwards the view to the registered listener. The
 * delete item changes nothing here; removeCurrent must be called separately to drop the row. The
 * popup itself is an inner PopupWindow built on the first call to show.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControlV3.SpeechBubbleLayout;

public class ItemMenuWindow extends PopupWindow implements View.OnClickListener
{
    /**
     * Maps each display position to an original row index. The keys stay contiguous from 0, so a
     * key's index in the array equals the key itself.
     */
    private SparseIntArray mListMapping = new SparseIntArray();
    
    private Context mContext;
    private PopupWindow mPopupWindow;
    private int mSize;
    /**
     * The display position the next menu action applies to.
     */
    private int mPos;
    private int mDivideColor;
    
    private OnMenuClickListener listener;
    
    ItemMenuWindow(Context context) 
    {
        mContext = context;
    }

    /**
     * mDivideColor must be assigned before createDivider runs, because each divider reads it when
     * it is created.
     */
    private void buildMenu(Context context)
    {
        float txtSize = AppManager.getInstance().scaleFontSize52(40);
        
        // 创建弹出菜单
        SpeechBubbleLayout layout = new SpeechBubbleLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setFillColor(ThemeManager.getInstance().getZxczColor("BackColor"));
        int txtColor  = ThemeManager.getInstance().getZxczColor("TxtColor");
        mDivideColor  = ThemeManager.getInstance().getZxczColor("DivideColor");
        
        int nHeight = AppManager.getInstance().toScaledPixel(55);
        int mAngleHeight = AppManager.getInstance().toScaledPixel(15);
		layout.setAngleWidth(mAngleHeight);
		layout.setRoundCorner(AppManager.getInstance().toScaledPixel(8));
		
		// 创建菜单项
		LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(60),
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_item.bottomMargin = mAngleHeight;
		
		TextView delView = new TextView(context);
        delView.setTextColor(txtColor);
        delView.setText("删除");
        // These ids, 16, 17 and 18, are the values onClick switches on. They are also what the
        // listener sees through getId.
        delView.setId(16);
        delView.setGravity(Gravity.CENTER);
        delView.setTextSize(AppManager.getInstance().GetTextSize(txtSize));
        delView.setLayoutParams(lp_item);

        TextView toTopView = new TextView(context);
        toTopView.setTextColor(txtColor);
        toTopView.setText("置顶");
        toTopView.setId(17);
        toTopView.setGravity(Gravity.CENTER);
        toTopView.setTextSize(AppManager.getInstance().GetTextSize(txtSize));
        toTopView.setLayoutParams(lp_item);

        TextView toBottomView = new TextView(context);
        toBottomView.setTextColor(txtColor);
        toBottomView.setText("置底");
        toBottomView.setId(18);
        toBottomView.setGravity(Gravity.CENTER);
        toBottomView.setTextSize(AppManager.getInstance().GetTextSize(txtSize));
        toBottomView.setLayoutParams(lp_item);

        delView.setOnClickListener(this);
        toTopView.setOnClickListener(this);
        toBottomView.setOnClickListener(this);
        
        LinearLayout.LayoutParams lp_divider = new LinearLayout.LayoutParams(
        		AppManager.getInstance().toScaledPixel(1),
        		LinearLayout.LayoutParams.MATCH_PARENT);
        lp_divider.setMargins(0,		
        		AppManager.getInstance().toScaledPixel( 5),
				0, 
				AppManager.getInstance().toScaledPixel(15));
        
        layout.addView(delView);
        layout.addView(createDivider(), lp_divider);
        layout.addView(toTopView);
        layout.addView(createDivider(), lp_divider);
        layout.addView(toBottomView);
        
        // 创建弹出菜单
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(layout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable is set, even a transparent one, so that touches outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setHeight(nHeight);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    
    private View createDivider()
    {
    	View view = new View(mContext);
    	view.setBackgroundColor(mDivideColor);
    	return view;
    }
    
    void setPos(int pos)
    {
        mPos = pos;
    }
    
    void resetMapping(int size)
    {
        mListMapping.clear();
        mSize = size;
        for (int i = 0; i < size; i++)
        {
            mListMapping.put(i, i);
        }
    }
    
    /***********************************************
     * 菜单显示及操作	
     ***********************************************/
    public void show(View anchor)
    {
        // The menu is built once and then reused for every later call to show.
        if (mPopupWindow == null)
        {
            buildMenu(mContext);
        }
        
        int[] loc = new int[2];
        if (anchor != null)
            anchor.getLocationOnScreen(loc);
        // The popup is placed at a third of the screen width and slightly above the anchor's top.
        // If anchor is null, loc stays {0, 0}.
        mPopupWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, 
            AppManager.getInstance().GetWidth()/3, 
            loc[1] - AppManager.getInstance().toScaledPixel(40));
    }
    
    @Override
    public void onClick(View v) 
    {
        // The popup is dismissed before the mapping changes and before the listener runs. The
        // delete id falls through the switch untouched.
        mPopupWindow.dismiss();
        switch (v.getId())
        {
            case 17:
                moveToTop();
                break;

            case 18:
                moveToBottom();
                break;
        }
        
        if (listener != null)
        {
        	listener.onClick(v);
        }
    }
    
    /**
     * Shifts the entries above mPos down by one, working from mPos toward 0 so each value is read
     * before it is overwritten, and puts the selected value at 0. For example, [0,1,2,3] with mPos
     * 2 becomes [2,0,1,3].
     */
    private void moveToTop()
    {
        int pos = mListMapping.get(mPos);
        if (mPos != 0)
        {
            for (int i = 0; i < mListMapping.size(); i++)
            {
                if (i < mPos)
                {
                    mListMapping.put(mPos - i, mListMapping.get(mPos - i - 1));
                }
                else if (i > mPos)
                {
                    mListMapping.put(i, mListMapping.get(i));
                }
                else
                {
                    mListMapping.put(0, pos);
                }
            }
        }
    }
    
    /**
     * Copies each entry after mPos one slot lower, ascending so each is read before its slot is
     * reused, then stores the selected value last. For example, [0,1,2,3] with mPos 1 becomes
     * [0,2,3,1].
     */
    private void moveToBottom()
    {
        int pos = mListMapping.get(mPos);
        int size = mListMapping.size();
        if (mPos != size - 1)
        {
            for (int i = 0; i < size; i++)
            {
                int value = mListMapping.get(i);
                if (i < mPos)
                {
                    mListMapping.put(i, value);
                }
                else if (i > mPos)
                {
                    mListMapping.put(i - 1, value);
                }
            }
            mListMapping.put(size - 1, pos);
        }
    }
    
    /**
     * Closes the gap at mPos and renumbers every value greater than the removed one, so the values
     * remain 0 to n-2. For example, [2,0,1,3] with mPos 0 removes 2 and gives [0,1,2].
     */
    void removeCurrent()
    {
        int pos = mListMapping.get(mPos);
        int size = mListMapping.size();
        for (int i = 0; i < size; i++)
        {
            int value = mListMapping.get(i);
            if (value > pos)
            {
                value--;
            }
            
            if (i < mPos)
            {
                mListMapping.put(i, value);
            }
            else if (i > mPos)
            {
                mListMapping.put(i - 1, value);
            }
        }
        mListMapping.removeAt(size - 1);
    }
    
    boolean isOrderChanged()
    {
        // After a removal the size no longer matches mSize, so any deletion counts as a change
        // even if the remaining order is the identity.
        if (mListMapping.size() != mSize) 
        	return true;
        for (int i = 0; i < mListMapping.size(); i++)
        {
            if (i != mListMapping.get(i))
            {
                return true;
            }
        }
        
        return false;
    }
    
    int getCursorPosition(int position)
    {
        // Positions with no entry map to themselves, so this returns the identity before
        // resetMapping is called.
        return mListMapping.get(position, position);
    }
    
    int getPositionOfValue(int value)
    {
        // Returns the display position that holds the original index value, or -1 if none does.
        // This works because the keys are contiguous from 0.
        return mListMapping.indexOfValue(value);
    }

    void setOnMenuClickListener(OnMenuClickListener lis)
    {
    	listener = lis;
    }
    
    /***********************************************
     * 接口定义	
     ***********************************************/
    public interface OnMenuClickListener
    {
    	void onClick(View view);
    }
}
