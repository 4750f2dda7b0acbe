/*
 * Turns numbers into short display strings that use the Chinese units 万 (10^4) and 亿 (10^8), and
 * flattens a JIXCommon query result into a JSON array of arrays. formatLong and formatDouble
 * choose a unit and a precision from the magnitude alone, so a positive value and a negative value
 * of the same size format the same way. buildTableJson reads the totals and the field metadata
 * first. It then moves the result cursor line by line and copies each row's cells.
 */
package com.syvitix.tdxUtil;

import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONArray;
import org.json.JSONException;

public class DataFormatUtil {


    /**
     * Values below 10000 in magnitude are returned unchanged, values below a million get one
     * decimal of 万, values below 10^8 get whole 万, and larger values get one decimal of 亿. For
     * example, 12345 gives "1.2万", 1234567 gives "123万" and 123456789 gives "1.2亿".
     */
    public static String formatLong(long value) {
        // Only the two extreme long values can pass this test, and they print as "N/A".
        if (Long.MAX_VALUE <= value || value <= Long.MIN_VALUE) {
            return "N/A";
        }
        else {
            if (Math.abs(value) < 10000)
            {
                return "" + value;
            }
            else
            {
                if (Math.abs(value) < 1000000)
                {
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    return String.format("%.1f万", value / 10000.0);
                }
                else
                {
                    if (Math.abs(value) < 100000000)
                    {
                        return String.format("%.0f万", value / 10000.0);
                    }
                    else
                    {
                        return String.format("%.1f亿", value / 10000.0 / 10000.0);
                    }
                }
            }
        }
    }

    /**
     * Values below 1000 get two decimals and values below 10000 become a whole number. Larger
     * values follow the same 万 and 亿 steps as formatLong, with more 亿 decimals for smaller
     * amounts. For example, 2345.678 gives "2346", 56789012 gives "5679万" and 123456789 gives
     * "1.23亿".
     */
    public static String formatDouble(double value) {
        // Infinities and ±Double.MAX_VALUE print as "N/A". NaN fails both comparisons and every
        // magnitude test below, so it falls through to the last 亿 branch.
        if (Double.MAX_VALUE <= value || value <= -Double.MAX_VALUE) {
            return "N/A";
        }
        else {
            if (Math.abs(value) < 1000)
            {
                return String.format("%.2f", value);
            }
            else
            {
                if (Math.abs(value) < 10000)
                {
                    return String.format("%.0f", value);
                }
                else
                {
                    if (Math.abs(value) < 1000000)
                    {
                        return String.format("%.1f万", value / 10000.0);
                    }
                    else
                    {
                        if (Math.abs(value) < 100000000)
                        {
                            return String.format("%.0f万", value / 10000.0);
                        }
                        else
                        {
                            if (Math.abs(value) < 1000000000)
                            {
                                return String.format("%.2f亿", value / 10000.0 / 10000.0);
                            }
                            else
                            {
                                if (Math.abs(value) < 10000000000L)
                                {
                                    return String.format("%.1f亿", value / 10000.0 / 10000.0);
                                }
                                else
                                {
                                    return String.format("%.0f亿", value / 10000.0 / 10000.0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The output is a header array, then an array of field keys, then an array of field metadata,
     * then one array per data row, so data starts at index 3. Each getFieldInfoAt string must
     * parse as a JSON array with at least seven elements, otherwise a JSONException propagates.
     */
    public static JSONArray buildTableJson(JIXCommon theJIXComm) throws JSONException {
        int nColNum = theJIXComm.getFieldNum();
        int nTotalNum = theJIXComm.getTotalReturn();
        JSONArray theResult = new JSONArray();
        {
            JSONArray theReturnInfo = new JSONArray();
            // The header's first slot is always "0", and JsonTable.applyHeader reads it as the
            // error code.
            theReturnInfo.put("0");
            // With no rows, the error message goes in the second slot. With rows, it goes in the
            // fifth slot and the second slot stays empty.
            if (nTotalNum == 0) {
                theReturnInfo.put(theJIXComm.getErrmsg());
            } else {
                theReturnInfo.put("");
            }

            theReturnInfo.put(nTotalNum + "");
            theReturnInfo.put("");
            if (nTotalNum == 0){
                theReturnInfo.put("");
            } else {
                theReturnInfo.put(theJIXComm.getErrmsg());
            }
            theResult.put(theReturnInfo);
        }
        {
            JSONArray theFileJson = new JSONArray();
            JSONArray theFileJsonEx = new JSONArray();
            for (int i = 0; i < nColNum; i++) {
                // Each key is the field id prefixed with "F", so id 10 becomes "F10".
                theFileJson.put("F" + theJIXComm.getFieldIdAt(i));
                String szFiledInfo = theJIXComm.getFieldInfoAt(i);
                JSONArray theJsonFiledInfo = new JSONArray(szFiledInfo);
                JSONArray theFileJsonExLine = new JSONArray();
                // The source metadata is reordered as: id, "F"+id, source 4, source 1, source 2,
                // an empty slot, source 5, source 6. Source index 3 is not copied.
                theFileJsonExLine.put(theJsonFiledInfo.get(0));
                theFileJsonExLine.put("F" + theJsonFiledInfo.get(0));
                theFileJsonExLine.put(theJsonFiledInfo.get(4));
                theFileJsonExLine.put(theJsonFiledInfo.get(1));
                theFileJsonExLine.put(theJsonFiledInfo.get(2));
                theFileJsonExLine.put("");
                theFileJsonExLine.put(theJsonFiledInfo.get(5));
                theFileJsonExLine.put(theJsonFiledInfo.get(6));
                theFileJsonEx.put(theFileJsonExLine);
            }
            theResult.put(theFileJson);
            theResult.put(theFileJsonEx);
        }
        {
            for (int i = 0; i < nTotalNum; i++) {
                // Result lines are numbered from 1, so data row i is selected by moving to line
                // i+1 before its cells are read.
                theJIXComm.moveToLine(i + 1);
                JSONArray theContJson = new JSONArray();
                for (int j = 0; j < nColNum; j++) {
                    // Cells are read in column order, matching the key order in the second array.
                    theContJson.put(theJIXComm.getItemValueAt(j));
                }
                theResult.put(theContJson);
            }
        }
        return theResult;
    }
}
