/*
 * Holds one list row's values, mostly as preformatted strings, and turns a column number into a
 * float through getFloatValue. Unreadable or absent text gives 0 for most columns. Columns outside
 * 1 to 8 return defaultValue instead. key() joins type and code into a single identifier for the
 * row.
 */
package com.syvitix.zxgListView;

public class ColumnData {
    public int		defaultValue	= 0;
    public String code 				= "";
    public int 		type			= 0;
    public String 	lastPrice		= "";
    public String 	nameText		= "";
    public String 	closePrice		= "";
    public String 	changePercent	= "";
    public String 	changeAmount		= "";
    public int		colorIndex		= 0;

    public String 	marketValue		= "";
    public String 	volumeRatio		= "";
    public String 	turnoverRate	= "";
    public double 	turnover		= 0;
    public String 	speedPercent	= "";
    public String 	volume			= "";
    public int 		flags			= 0;
    public String stockName = "";

    /**
     * For example, type 1 and code "ABC" give "1#ABC", so equal codes of different types still
     * yield distinct keys.
     */
    public String key() {
        return type + "#" + code;
    }

    /**
     * Columns 1, 2, 5 and 7 parse their string directly and give 0 on any parse failure, including
     * a null field. Columns 3, 6 and 8 parse only when the text contains "%": "-2.35%" becomes
     * -2.35, while "2.35" without the sign leaves the value at 0.
     */
    public float getFloatValue(int nColNo) {
        float value = 0;
        switch (nColNo)
        {
            case 1:	//最新价
                try {
                    value = Float.parseFloat(lastPrice);
                } catch (Exception e) {
                    value = 0;
                }

                break;
            case 2:	//涨跌

                try {
                    value = Float.parseFloat(changeAmount);
                } catch (Exception e) {
                    value = 0;
                }

                break;
            case 3:	//涨跌幅
                try {


                    if(changePercent.contains("%")) {
                        String szValueZdf = changePercent.replace("%", "");
                        value = Float.parseFloat(szValueZdf);
                    }
                } catch (Exception e) {
                    value = 0;
                }
                break;
            case 4: //成交额
                // turnover is already numeric, so no parsing is needed, but narrowing the double
                // to float drops precision on large amounts.
                value = (float)turnover;
                break;
            case 5:  //量比
                try {
                    value = Float.parseFloat(volumeRatio);
                } catch (Exception e) {
                    value = 0;
                }

                break;
            case 6:  //换手率
                try {
                    if(turnoverRate.contains("%")) {
                        String szValueHsl = turnoverRate.replace("%", "");
                        value = Float.parseFloat(szValueHsl);
                    }
                } catch (Exception e) {
                    value = 0;
                }
                break;
            case 7: //	总手
                try {
                    value = Float.parseFloat(volume);
                } catch (Exception e) {
                    value = 0;
                }
                break;
            case 8: //涨速
                try {
                    if(speedPercent.contains("%")) {
                        String szValueZhangsu = speedPercent.replace("%", "");
                        value = Float.parseFloat(szValueZhangsu);
                    }
                } catch (Exception e) {
                    // Unlike the other columns, a failed parse here yields -10000000 plus
                    // defaultValue. For example, "x%" with defaultValue 5 gives -9999995.
                    value = -10000000 + this.defaultValue;
                }

                break;
            default:
                // Reached for any column number other than 1 to 8, including 0 and negative
                // numbers.
                value = this.defaultValue;
                break;
        }
        return value;
    }
    
}
