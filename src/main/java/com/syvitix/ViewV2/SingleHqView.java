/*
 * Wraps a single DrZstCtrl and hands every control call on to it. The constructor runs
 * setBundleData and then InitControl, which does the base initialisation and then builds the child
 * with control id 1 under the same native parent pointer, handler and owner view. GetAddView
 * returns the child rather than this wrapper, so the child is what a container actually places in
 * its layout. Each forwarding method first checks that the child exists.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.DrZstCtrl;

public class SingleHqView extends baseContrlView {
    /**
     * The only child view; it stays null until createHqView runs inside InitControl.
     */
    private DrZstCtrl mHqDrFst = null;
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    public SingleHqView(int nCtrlID, int aNativeParentViewPtr,
                        Handler ahandler, Context context,
                        UIViewBase aViewBase, Bundle data) {
        super(context);
        setBundleData(data);
        InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
                           Context context, UIViewBase aViewBase){
        // The base result is returned unchanged, and the child is built only after the base
        // control has been initialised.
        int nInitControl = super.InitControl(nCtrlID, aNativeParentViewPtr,
                ahandler, context, aViewBase);

        createHqView(ahandler, context, aNativeParentViewPtr, aViewBase);
        return nInitControl;
    }

    @Override
    public View GetAddView() {
        return this.mHqDrFst;
    }

    private View createHqView(Handler ahandler, Context context, int aNativeParentViewPtr, UIViewBase aViewBase){

        mHqDrFst = new DrZstCtrl(context);
        // Control id 1 is local to this wrapper, and the child reuses the parent's native pointer,
        // handler and owner view.
        mHqDrFst.InitControl(1, aNativeParentViewPtr, ahandler, context, aViewBase);

        return mHqDrFst;
    }

    @Override
    public void invalidateEx(int nIntervarl) {
        if (mHqDrFst != null)
            mHqDrFst.invalidateEx(nIntervarl);
    }

    @Override
    public int OnCtrlNotify(int nMsgId, tdxParam param) {
        // With no child there is nothing to route the message to, so -1 is returned; otherwise the
        // child's own result is passed back.
        if (mHqDrFst == null)
            return -1;
        return mHqDrFst.OnCtrlNotify(nMsgId, param);
    }

    @Override
    public void RefreshCtrl() {
        if (mHqDrFst != null)
            mHqDrFst.RefreshCtrl();
    }

    /**
     * Forwards to requestZbSummary on the child and does nothing before the child exists.
     */
    public void reloadHq() {
        if (mHqDrFst != null) {
            mHqDrFst.requestZbSummary();
        }
    }

    public void FixZbDifference() {
        if (mHqDrFst != null) {
            mHqDrFst.FixZbDifference();
        }
    }

    public void CheckUserSet() {
        if (mHqDrFst != null) {
            mHqDrFst.CheckUserSet();
        }
    }

    /**
     * Despite its name, this only forwards to requestZbDetail on the child.
     */
    public void resetHqState() {
        if (mHqDrFst != null) {
            mHqDrFst.requestZbDetail();
        }
    }

    public void setAssitType(int nAssit) {
        if (mHqDrFst != null) {
            mHqDrFst.setZbAssit(nAssit);
        }
    }

    public void SetZbAcCode(int nZbAssit, String szAcCode) {
        if (mHqDrFst != null) {
            mHqDrFst.SetZbAcCode(nZbAssit, szAcCode);
        }
    }

    /**
     * Null code or name is stored as "", so later reads never see null. The child receives the
     * values in the order code, name, setcode, which differs from this method's own parameter
     * order.
     */
    public void SetZqInfo(int setcode, String code, String name) {
        mSetcode = setcode;
        mszCode = (code == null ? "" : code);
        mszZqmc = (name == null ? "" : name);
        if (mHqDrFst != null) {
            mHqDrFst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        return 1;
    }

    private void setBundleData(Bundle data) {
        if ((data == null) || (data.isEmpty())) {
            return;
        }

    }

}
