/*
 * Chooses at construction between two detail views and builds only that one with the caller's
 * arguments: a StockPanelView when the L2 flag is true, a SingleHqView otherwise. The flag never
 * changes after construction, so each public method branches on it and forwards to the chosen
 * view, doing nothing when that view is null. setFxStyle, ResetRefreshTimer and setViewHeight act
 * only on the L2 path and have no effect in standard mode.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class SwitchableDetailView extends baseContrlView
{
    private boolean          mL2Style        = false;
    private ViewCallback     mListener       = null;
    private SingleHqView     mStandardView   = null;
    private StockPanelView   mL2View         = null;

    public interface ViewCallback
    {

    }

    /**
     * The base class gets only the context. The control id, native parent, handler, owner and
     * bundle all go to the chosen inner view; InitControl is not called on this object.
     */
    public SwitchableDetailView(int nCtrlID, int aNativeParentViewPtr,Handler ahandler,Context context,UIViewBase aViewBase, Bundle data,boolean bL2Style)
    {
        super(context);
        mL2Style = bL2Style;
        if(mL2Style)
            mL2View = new StockPanelView(nCtrlID,aNativeParentViewPtr,ahandler,context,aViewBase,data);
        else
            mStandardView = new SingleHqView(nCtrlID,aNativeParentViewPtr,ahandler,context,aViewBase,data);
    }

    @Override
    public View GetAddView()
    {
        // No null check is needed here because the constructor creates exactly the view that
        // matches mL2Style.
        return mL2Style ? mL2View.GetAddView() : mStandardView.GetAddView();
    }

    public void setFxStyle(int nL2FxStyle)
    {
        // Standard mode has no style switch, so the call is dropped.
        if(mL2Style == false || mL2View == null)
            return;

        mL2View.setFxStyle(nL2FxStyle);
    }

    /**
     * Either inner view is refreshed through its reloadHq method.
     */
    public void refreshData()
    {
        if(mL2Style)
        {
           if(mL2View != null)
               mL2View.reloadHq();
        }
        else
        {
            if(mStandardView != null)
                mStandardView.reloadHq();
        }
    }

    public void FixZbDifference()
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.FixZbDifference();
        }
        else
        {
            if(mStandardView != null)
                mStandardView.FixZbDifference();
        }
    }

    public void CheckUserSet()
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.CheckUserSet();
        }
        else
        {
            if(mStandardView != null)
                mStandardView.CheckUserSet();
        }
    }


    /**
     * Maps to resetHqState on whichever view is active.
     */
    public void reloadZbData()
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.resetHqState();
        }
        else
        {
            if(mStandardView != null)
                mStandardView.resetHqState();
        }
    }

    public void setAssit(int nAssit)
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.setAssitType(nAssit);
        }
        else
        {
            if(mStandardView != null)
                mStandardView.setAssitType(nAssit);
        }
    }

    public void SetZbAcCode(int nZbAssit,String szAcCode)
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.SetZbAcCode(nZbAssit,szAcCode);
        }
        else
        {
            if(mStandardView != null)
                mStandardView.SetZbAcCode(nZbAssit,szAcCode);
        }
    }

    @Override
    public void invalidateEx(int nIntervarl)
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.invalidateEx(nIntervarl);
        }
        else
        {
            if(mStandardView != null)
                mStandardView.invalidateEx(nIntervarl);
        }
    }

    @Override
    public int OnCtrlNotify(int nMsgId, tdxParam param)
    {
        // Stays -1 if the selected view is absent.
        int nRet = -1;
        if(mL2Style)
        {
            if(mL2View != null)
                nRet = mL2View.OnCtrlNotify(nMsgId,param);
        }
        else
        {
            if(mStandardView != null)
                nRet = mStandardView.OnCtrlNotify(nMsgId,param);
        }

        return  nRet;
    }

    @Override
    public void RefreshCtrl()
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.RefreshCtrl();
        }
        else
        {
            if(mStandardView != null)
                mStandardView.RefreshCtrl();
        }
    }

    @Override
    public void  ResetRefreshTimer()
    {
        // Only the L2 view has its timer reset; the standard view is left alone, and the base
        // class method is not called.
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.ResetRefreshTimer();
        }
    }

    public void SetZqInfo(int setcode, String code, String name)
    {
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.SetZqInfo(setcode, code, name);
        }
        else
        {
            if(mStandardView != null)
                mStandardView.SetZqInfo(setcode, code, name);
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        // Messages are acknowledged with 1 and not forwarded to either view.
        return 1;
    }

    public void setViewHeight(boolean bViewHp, int height)
    {
        // The height matters only for the L2 view; in standard mode the call does nothing.
        if(mL2Style)
        {
            if(mL2View != null)
                mL2View.setViewHeight(bViewHp, height);
        }

    }

}
