/*
 * Hosts a native-backed list box that fills the view and relays two of its notifications to
 * another view set through SetNotifyView. Every message, relayed or not, also reaches the base
 * class.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ListBoxView;

public class UIScView extends UIViewBase
{
    private final static int UIHQFSTVIEW_SC    =    1;

    private UIViewBase mNotifyView = null;
    private ListBoxView      mScSel = null;

    public UIScView(Context context)
    {
        super(context);
        mNativeClass = "CUIScView";

    }

    @Override
    public View InitView(Handler ahandler, Context context)
    {
        super.InitView(ahandler, context);
        mHandler = ahandler;
        LinearLayout layout = new LinearLayout(context);
        SetShowView( layout );
        LinearLayout.LayoutParams LP_sc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScSel = new ListBoxView(context);
        // Ties the list box to this view's native view pointer, with a view type one above this
        // view's.
        mScSel.InitControl(mViewType + 1, nNativeViewPtr, ahandler, context, this);
        mScSel.setId(UIHQFSTVIEW_SC);
        mScSel.setLayoutParams(LP_sc);
        layout.addView(mScSel, LP_sc);

        return layout;
    }

    /**
     * Relaying starts only once this is called; until then, the two messages reach only the base
     * class.
     */
    public void SetNotifyView(UIViewBase aView) {

        mNotifyView = aView;

    }

    @Override
    public int onNotify( int nMsgID, tdxParam param, int nCtrlPtr ) {

        switch (nMsgID) {

            // Both relayed messages go unchanged, with their parameters and control pointer, to
            // mNotifyView.
            case 268488706:
                if (mNotifyView != null)
                {
                    mNotifyView.SendNotify(nMsgID, param, nCtrlPtr);
                }
                break;

            case 268488707:

                if (mNotifyView != null)
                {
                    mNotifyView.SendNotify(nMsgID, param, nCtrlPtr);
                }
                break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }
}
