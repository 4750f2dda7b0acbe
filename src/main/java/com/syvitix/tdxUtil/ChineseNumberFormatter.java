/*
 * Spells an int in formal Chinese numerals. toChinese cuts the number into four-digit sections
 * from the low end and has sectionToChinese spell each one with digit and place units. It then
 * adds the section unit and puts one 零 where zero digits lie between sections.
 */
package com.syvitix.tdxUtil;

public class ChineseNumberFormatter {
    private static ChineseNumberFormatter instance;
    private double cachedValue = 0.0;

    // 大写数字、节内单位与节单位（每节四位）
    private static class ChineseNumerals {
        static final String[] digits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        static final String[] smallUnits = {"", "拾", "佰", "仟"};
        static final String[] largeUnits = {"", "万", "亿", "万亿"};
    }

    public static ChineseNumberFormatter getInstance(){
        if(null == instance){
            instance = new ChineseNumberFormatter();
        }
        return instance;
    }

    /**
     * Example 10010: the low section 10 gives 壹拾, and because it is below 1000 needZero is set.
     * The next section, 1 with 万, is therefore placed ahead of a 零, giving 壹万零壹拾. Zero returns 零;
     * a negative number never enters the loop and returns an empty string.
     */
    public String toChinese(int num) {
        String All;
        int unit = 0;
        String chineseNum = new String();
        String strIns = new String();
        if(0 == num){
            return"零";
        }
        All = new String();
        boolean needZero = false;
        while(num > 0){
            int section = num % 10000;
            if(needZero){
                All = ChineseNumerals.digits[0] + All;
            }
            chineseNum = sectionToChinese(section,chineseNum);
            if(section != 0){
                strIns = ChineseNumerals.largeUnits[unit];
                chineseNum = chineseNum + strIns;
            } else{
                strIns = ChineseNumerals.largeUnits[0];
                chineseNum = strIns + chineseNum;
            }
            All = chineseNum + All;
            chineseNum = "";
            needZero = (section < 1000 && section > 0)
                    || (section == 0 && All.length() > 0 && !All.startsWith(ChineseNumerals.digits[0]));
            num = num / 10000;
            unit++;
        }
        return All;
    }
    /**
     * Prepends each digit from the ones place upward onto chineseNum, turning a run of inner zeros
     * into a single 零 and dropping trailing zeros. For 1005 it builds 伍, then 零伍, then 壹仟零伍.
     */
    public String sectionToChinese(int section,String chineseNum){
        String setionChinese = new String();
        int unitPos = 0;
        boolean zero = true;
        while(section > 0){
            int v = section % 10;
            if(v == 0){
                if(!zero){
                    zero = true;
                    chineseNum = ChineseNumerals.digits[0] + chineseNum;
                }
            } else{
                zero = false;
                setionChinese = ChineseNumerals.digits[v];
                setionChinese = setionChinese + ChineseNumerals.smallUnits[unitPos];
                chineseNum = setionChinese + chineseNum;
            }
            unitPos++;
            section = section / 10;
        }
        return chineseNum;
    }
}
