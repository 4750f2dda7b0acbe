/*
 * Wraps a single FxtControl so a baseContrlView host can embed it. The constructor runs
 * InitControl, which first lets the base class initialise and then creates the FxtControl with
 * control id 1. It uses the same native parent pointer, handler and owner view. GetAddView hands
 * that FxtControl to the host, and the other public methods forward to it, skipping the call while
 * the field is still null.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.FxtControl;

public class SimpleDetailView extends baseContrlView
{
    /**
     * Assigned only by createView. Each forwarder checks it for null, so a call that arrives
     * before creation is silently dropped.
     */
    private  FxtControl         mView = null;
    private String              mszCode = "";
    private String              mszZqmc = "";
    private int                 mSetcode = 0;

    /**
     * Bundle handling runs before InitControl, so it happens ahead of the creation of the chart
     * control.
     */
    public SimpleDetailView(int nCtrlID, int aNativeParentViewPtr,Handler ahandler,Context context,UIViewBase aViewBase, Bundle data)
    {
        super(context);
        setBundleData(data);
        InitControl(nCtrlID, aNativeParentViewPtr,ahandler,context,aViewBase);
    }

    @Override
    public int InitControl(int nCtrlID,int aNativeViewPtr, Handler ahandler, Context context, UIViewBase aViewBase)
    {
        // Base initialisation runs before the chart is created, and its return value is what the
        // caller receives; createView's result is not returned.
        int nInitControl = super.InitControl(nCtrlID, aNativeViewPtr, ahandler, context, aViewBase);
        createView(ahandler, context, aNativeViewPtr, aViewBase);

        return nInitControl;
    }

    @Override
    public View GetAddView()
    {
        return mView;
    }

    private View createView(Handler ahandler, Context context, int aNativeViewPtr, UIViewBase aViewBase)
    {
        mView = new FxtControl(context);
        mView.InitControl(1, aNativeViewPtr, ahandler, context, aViewBase);
        return mView;
    }

    @Override
    public void invalidateEx(int nIntervarl)
    {
        if(mView != null)
            mView.invalidateEx(nIntervarl);
    }

    @Override
    public int OnCtrlNotify(int nMsgId, tdxParam param)
    {
        // Reports -1 when no chart exists; otherwise the chart's own result is passed back
        // unchanged.
        if(mView == null)
            return -1;

        return mView.OnCtrlNotify(nMsgId, param);
    }

    @Override
    public void RefreshCtrl()
    {
        if(mView != null)
            mView.RefreshCtrl();
    }

    public void setZbAcCode(int nZbAssit,String szAcCode)
    {
        if(mView != null)
            mView.setAcCode(nZbAssit,szAcCode);
    }

    public void setAssit(int nAssit)
    {
        if(mView != null)
            mView.setAssitType(nAssit);
    }

    public void clearSelection()
    {
        if(mView != null)
            mView.clearDrawing();
    }

    public void updateQuote()
    {
        if(mView != null)
            mView.refreshCurrent();
    }

    public void SetShowFxtCmfb(boolean bShow)
    {
        if(mView != null)
            mView.setShowFlag(bShow);
    }

    public void goToIndex(int nGoTo)
    {
        if(mView != null)
            mView.gotoIndex(nGoTo);
    }

    public void setLabel(String szZqLab)
    {
        if(mView != null)
            mView.setZqLabel(szZqLab);
    }

    public void FixZbDifference()
    {
        if(mView != null)
            mView.FixZbDifference();
    }

    public void CheckUserSet()
    {
        if(mView != null)
            mView.CheckUserSet();
    }

    /**
     * The names cross over: refreshFxt calls the chart's reloadData, while reloadData below calls
     * resetFxtState.
     */
    public void refreshFxt()
    {
        if(mView != null)
            mView.reloadData();
    }

    public void reloadData()
    {
        if(mView != null)
            mView.resetFxtState();
    }

    public void SetZqInfo(int setcode, String code, String name)
    {
        mSetcode = setcode;
        // A null code or name is stored as an empty string, so the chart never receives null. The
        // chart takes the values as code, name, setcode, a different order from this method's
        // parameters.
        mszCode  = (code == null) ? "" : code;
        mszZqmc  = (name == null) ? "" : name;

        if (mView != null)
            mView.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
    }


    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        // Every message gets 1 without being inspected or forwarded.
        return 1;
    }

    private void setBundleData(Bundle data)
    {
        if(data == null || data.isEmpty())
            return;

    }

}
