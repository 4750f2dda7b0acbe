/*
 * Drives a native chart control named "UMobileFxtV2". Each public method builds a fresh tdxParam,
 * stores any argument as text in slot 0 or 1, and hands it to the inherited OnCtrlNotify under a
 * fixed integer code. Incoming traffic takes two routes: onNotify shows the text of message 16 as
 * a toast, and callFunction maps three string command names onto setStyleDefault, setData and
 * setCurIndex. Anything not handled here, on either route, is passed on to NoFuncControlView.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.tdxParam;

/**
 * 分析图控件
 */
public class FxtControl extends NoFuncControlView {

    public FxtControl(Context context) {
        super(context);
        // Fixes the inherited type code and native class name for every instance. The numeric
        // command codes used by the methods below belong to this class and differ from those in
        // ZstControl.
        mType = 16387;
        mszNativeCtrlClass = "UMobileFxtV2";
    }

    public void setShowFlag(boolean bShow){
        // Booleans travel as text: true becomes "1" and false becomes "0".
        int nFlag = bShow ? 1 : 0;
        tdxParam param = new tdxParam();
        // Integer arguments are stored with second argument 0, the floats in setPercent with 1,
        // and raw strings in setData, setAcCode and setZqLabel with 3.
        param.setTdxParam(0, 0, "" + nFlag);
        this.OnCtrlNotify(39, param);
    }
    /*
	 * 作用: 检查用户设置
	 */
    public void  CheckUserSet()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(41, param);
    }

    /**
     * 用于分析图状态的重置
     */
    public void resetFxtState(){
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(40, param);
    }
    /*
	 * 作用: 重新加载数据
	 */
    public  void reloadData()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(38, param);
    }

    /*
	 * 作用: 修正指标相关差异
	 */
    public void FixZbDifference()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(37, param);
    }

    /*
	 * 作用: 修正数据差异
	 */
    public  void fixDifference()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(36, param);
    }

    /*
	 * 作用: 设置当前位置
	 */
    public  void setCurIndex(int nDate)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nDate);
        this.OnCtrlNotify(25, param);
    }

    /*
	 * 作用: 清除设置的标记和区间
	 */
    public void clearDrawing()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(24, param);
    }

    /*
	 * 作用: 重新刷新数据
	 */
    public void refreshCurrent()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(23, param);
    }

    /*
	 * 作用: 清除选择
	 */
    public void clearSelection()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(21, param);
    }

    /*
	 *  作用： 设置样式
	 */
    public void setStyle(int nStyle)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nStyle);
        this.OnCtrlNotify(22, param);
    }

    /*
	 * 作用： 设置记录数
	 */
    public void setRcNum( int nRcNum)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nRcNum);
        this.OnCtrlNotify(20, param);
    }
	
	/*
	 * 作用: 重新刷新
	 */
	@Override
	public void CtrlRefresh()
	{
		// Overrides the base refresh so that it sends code 2 to the native side through the same
		// notify path.
		tdxParam param = new tdxParam();
		this.OnCtrlNotify(2, param);
	}


    /*
	 * 作用:设置默认样式
	 */
    public void  setStyleDefault()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(18, param);
    }

    /*
	 * 作用:设置数据信息
	 */
    public  void setData( String szData)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szData);
        this.OnCtrlNotify(19, param);
    }

    /*
	 * 作用:清理数据
	 */
    public void resetData()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(32, param);
    }

    /*
	 * 作用:设置分区显示比例
	 */
    public void setPercent( float fPerL,  float fPerR)
    {
        tdxParam param = new tdxParam();
        // The left and right ratios go into slots 0 and 1 of one parameter, so both reach the
        // native side in a single code 33 call.
        param.setTdxParam(0, 1, "" + fPerL);
        param.setTdxParam(1, 1, "" + fPerR);
        this.OnCtrlNotify(33, param);
    }

    /*
	 * 作用: 设置保留K线数和分型K线数
	 */
    public  void setKNum(int nReservedNum,int nShapeKNum)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nReservedNum);
        param.setTdxParam(1, 0, "" + nShapeKNum);
        this.OnCtrlNotify(35, param);
    }

    /*
	 * 作用: 设置选中的分型
	 */
    public  void setSelectedId(int nID)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nID);
        this.OnCtrlNotify(34, param);
    }

    /*
	 * 作用: 跳转
	 */
    public  void gotoIndex(int nGoTo)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nGoTo);
        this.OnCtrlNotify(17, param);
    }

    /*
	 * 作用: 设置指标代码
	 */
    public  void setAcCode(int nAssit, String szAcCode)
    {
        tdxParam param = new tdxParam();
        // This is a two-slot call: the sub-chart number goes in slot 0 and the code string in slot
        // 1.
        param.setTdxParam(0, 0,""+nAssit);
        param.setTdxParam(1, 3,szAcCode);
        this.OnCtrlNotify(8, param);
    }


    /*
	 * 作用: 重新恢复默认设置
	 */
    public void  ResetCurStk()
    {
        tdxParam param = new tdxParam();
        this.OnCtrlNotify(1, param);
    }

    /*
	 * 作用: 设置周期标签
	 */
    public  void setZqLabel(String szZqLab)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3,szZqLab);
        this.OnCtrlNotify(6, param);
    }

    /*
	 * 作用: 设置副图
	 */
    public  void setAssitType(int nAssit)
    {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nAssit);
        this.OnCtrlNotify(9, param);
    }


    /**
     * 判断是否为分析图行为
     * @param szAction 行为指令
     * @return boolean
     */
    public static boolean isFxtAction(String szAction){
        // The match can fall anywhere in the string, so "X_LAB_FXT_1" counts; a null argument
        // throws NullPointerException.
        return szAction.contains("LAB_FXT");
    }


    @Override
    public int onNotify(int nMessageType, final tdxParam param, int dwThisPtr) {

        // Only message 16 is handled here; every other type goes straight to the superclass.
        switch (nMessageType) {
            case 16:
                //提示信息
                if (param != null) {
                    // The tip text is read from parameter slot 1, not slot 0; a null param skips
                    // the toast.
                    final String szTs = param.getParamByNo(1);
                    AppManager.getInstance().ToastTs(szTs);
                }
                break;
        }
        // This runs for message 16 too, so the base handling still happens after the toast.
        return super.onNotify(nMessageType, param, dwThisPtr);
    }

    @Override
	public String callFunction(String szMethod,Object theParam){
        // This value is returned unchanged when szMethod is null or empty; handled names return an
        // empty string instead.
        String szResult = "#!!NOFUNCS";
        // The do/while(false) block lets every branch break out to the single return at the end.
        do{
            if(szMethod==null||szMethod.isEmpty())break;
            if(szMethod.equals("SetZcfxStyle")){
                this.setStyleDefault();
                szResult = "";
                break;
            }
            else if(szMethod.equals("SetZcfxData")){
                // theParam is cast without a check, so a non-String value throws
                // ClassCastException out of this method.
                this.setData((String)theParam);
                szResult = "";
                break;
            }else if (szMethod.equals("SetZcfxCurIndex")){
                try{
                    // A non-numeric string such as "abc" throws NumberFormatException, which is
                    // swallowed. Control then falls to the superclass call with the same method
                    // name.
                    int nTime = Integer.parseInt((String)theParam);
                    this.setCurIndex(nTime);
                    szResult = "";
                    break;
                }catch(Exception e){
                }
            }

            // Reached for unknown names and for a failed SetZcfxCurIndex parse; the superclass
            // result is returned as is.
            szResult = super.callFunction(szMethod,theParam);
        }while(false);
        return szResult;
    }

}
