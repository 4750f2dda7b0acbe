/*
 * Drives a native chart control named "UMobileZstV2" in the same way as FxtControl. Each method
 * packs its argument as text into a new tdxParam and sends it under a fixed code through the
 * inherited OnCtrlNotify. It overrides neither onNotify nor callFunction, so incoming messages and
 * string commands are left to NoFuncControlView.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.tdxParam;

/**
 * 分时图控件
 */
public class ZstControl extends NoFuncControlView {

    /**
     * 构造函数
     * @param context 上下文
     */
    public ZstControl(Context context) {
        super(context);
        // The type code and native class differ from FxtControl, and so do the command codes:
        // CheckUserSet sends 20 here but 41 there.
        mType = 16386;
        mszNativeCtrlClass = "UMobileZstV2";
    }

    /**
     * 检查用户设置
     */
    public void CheckUserSet() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(20, param);
    }

    /**
     * 重新加载数据
     */
    public void reloadData() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(19, param);
    }

    /**
     * 修正指标相关差异
     */
    public void FixZbDifference() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(18, param);
    }

    /*
	 * 作用: 重新加载指标数据
	 */
    public void refreshIndex() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(17, param);
    }

    /*
     * 作用:设置指标数据刷新控制标志
     */
    public void setFlag(int nFlag) {
        tdxParam param = new tdxParam();
        // The flag is sent as its decimal text; for example, 1 becomes "1".
        param.setTdxParam(0, 0, ""+nFlag);
        this.OnCtrlNotify(16, param);
    }

    /*
	 * 作用:重新设置初始指标
	 */
    public void clearSelection() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(8, param);
    }

    /*
	 *  作用： 设置分时图样式
	 */
    public void setStyle(int nStyle) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0,0,""+nStyle);
        this.OnCtrlNotify(9, param);
    }

    /*
	 * 作用： 设置加载数据的数量
	 */
    public void setShowRcNum(int nShowRcNum) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0,0,""+nShowRcNum);
        this.OnCtrlNotify(7, param);
    }

    /*
	 * 作用: 重新恢复默认设置
	 */
    public void ResetCurStk() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(1, param);
    }

    /*
	 * 作用: 重新刷新分时图
	 */
    @Override
    public void CtrlRefresh() {
        // Overrides the base refresh with the same code 2 that FxtControl uses.
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(2, param);
    }

    /*
	 * 作用: 设置指标代码
	 */
    public void SetZbAcCode(int nAssit, String szAcCode) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0,0,""+nAssit);
        // Slot 0 carries the sub-chart number and slot 1 the code string, sent together under code
        // 4; FxtControl.setAcCode uses code 8 for the same layout.
        param.setTdxParam(1,3,szAcCode);
        this.OnCtrlNotify(4, param);
    }

    /*
	 * 作用: 设置副图类型
	 */
    public void setAssitType(int nAssit) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0,0,""+nAssit);
        this.OnCtrlNotify(5, param);
    }


    /*
	 * 作用: 重置视图
	 */
    public void resetView() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(6, param);
    }

    /*
	 * 功能：重新加载分时相关
	 */
    public void reloadAll() {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(21, param);
    }

    /*
	 * 作用: 设置具体日期
	 */
    public void setDate(int nDate) {
        tdxParam param = new tdxParam();
        // The int is sent unchanged as decimal text under code 22, and its format is not checked
        // here.
        param.setTdxParam(0,0,""+nDate);
        this.OnCtrlNotify(22, param);
    }

}
