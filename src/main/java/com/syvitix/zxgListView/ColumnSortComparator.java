/*
 * Orders ZxgStockInfo rows either by their stored sortIndex or by the numeric value of one
 * column's text. Each column cycles through descending, ascending and back to unsorted as it is
 * picked again. setSortColumn and toggleSortOrder change the sortColumn and mSortType state that
 * compareRecords and getSortArrow read, so a list must be re-sorted after each change.
 */
package com.syvitix.zxgListView;

import java.util.Comparator;

public class ColumnSortComparator implements Comparator{

    /**
     * Column 0 means natural order by sortIndex; mSortType is 1 for ascending and -1 for
     * descending.
     */
    private int sortColumn = 0;
    private int mSortType = 1 ;

    @Override
    public int compare(Object o, Object o1) {
        return compareRecords((ZxgStockInfo)o,(ZxgStockInfo)o1);
    }

    public void setSortColumn(int nColNo) {

        // A newly chosen column starts descending. Choosing the same column again goes to
        // ascending, and a third time returns to column 0.
        if(sortColumn != nColNo) {

            mSortType = -1;
            sortColumn = nColNo;
        }else {
            toggleSortOrder();
        }
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public String getSortArrow(){
        return (0 == sortColumn) ? "" : (1 == mSortType ? "↑":"↓");
    }

    public void toggleSortOrder() {

        if(-1 == mSortType){
            mSortType = 1;
        }else {

            sortColumn = 0;
            mSortType = 1;
        }
    }

    public int compareRecords(ZxgStockInfo lhs,ZxgStockInfo rhs) {

        int i ;
        if(0 == sortColumn){
            i = lhs.sortIndex - rhs.sortIndex;
        }else {

            String szLval = lhs.getColumn(sortColumn).text ;
            String szRval = rhs.getColumn(sortColumn).text ;

            double fLval = parseNumber(szLval) ;
            double fRval = parseNumber(szRval) ;

            // Differences within 0.0001 count as equal. mSortType sets the sign, so with -1 the
            // larger value sorts first.
            if(fLval - fRval > 0.0001) {
                i = mSortType;
            }else if(fLval - fRval < -0.0001){
                i = -1 * mSortType;
            }else {
                i = 0;
            }
        }

        return i;
    }

    private double parseNumber(String szVal){

        double val = 0.0 ;

        // Null, empty, "--" and text that fails to parse all count as 0.
        if(null == szVal || szVal.isEmpty() || szVal.equals("--")){
            return val;
        }

        // A percent sign is stripped and the rest goes to the final parse, so "12.3%" gives 12.3.
        // "万亿" is tested before "亿" and "万" because it contains both; "1.5亿" gives 1.5 × 1E8 =
        // 150000000.
        if(szVal.contains("%")){
            szVal = szVal.replace("%" ,"") ;

        }else if(szVal.contains("万亿")){

            String szTmp = szVal.replace("万亿" ,"") ;
            try {
                val = Double.parseDouble(szTmp) * 1E12;

            }catch (Exception e0){}
            return val;

        }else if(szVal.contains("亿")){
            String szTmp = szVal.replace("亿" ,"") ;
            try {
                val = Double.parseDouble(szTmp) * 1E08;
            }catch (Exception e0){}
            return val;

        }else if(szVal.contains("万")){
            String szTmp = szVal.replace("万" ,"") ;
            try {
                val = Double.parseDouble(szTmp) * ((double) 10000);
            }catch (Exception e0){}
            return val;
        }
        try {
            val = Double.parseDouble(szVal) ;
        }catch (Exception e0){}

        return val;
    }
}
