/*
 * Lenient parsing of strings into int, float and double. On null, empty or unparseable input it
 * returns a default instead of throwing, and the short forms use 0 as that default.
 */
package com.syvitix.tdxUtil;

public class NumberParser {
    public static int parseInt(String szData) {
        return parseIntOrDefault(szData, 0);
    }

    public static int parseIntOrDefault(String szData, int nDefValue) {
        int theData = nDefValue;
        if (szData != null && !szData.isEmpty()) {
            try {
                // Any decimal part is cut off, not rounded: "12.7" gives 12 and "-3.9" gives -3.
                // ".5" splits into an empty first part, so it yields the default.
                if (szData.contains(".")) {
                    String[] number = szData.split("\\.");
                    if (number != null && number.length >= 1) {
                        theData = Integer.parseInt(number[0]);
                    }
                } else {
                    theData = Integer.parseInt(szData);
                }
            } catch (Exception e) {

            }
        }
        return theData;
    }

    public static Float parseFloat(String szData) {
        return parseFloatOrDefault(szData, 0.0f);
    }

    public static Float parseFloatOrDefault(String szData, Float fDefAValue) {
        // fDefAValue is unboxed here, outside the try, so a null default throws.
        float theData = fDefAValue;
        if (szData != null && !szData.isEmpty()) {
            try {
                theData = Float.parseFloat(szData);
            } catch (Exception e) {

            }
        }
        return theData;
    }

    public static double parseDouble(String szData) {
        return parseDoubleOrDefault(szData, 0.0);
    }

    public static double parseDoubleOrDefault(String szData, double dDefValue) {
        double theData = dDefValue;
        if (szData != null && !szData.isEmpty()) {
            try {
                theData = Double.parseDouble(szData);
            } catch (Exception e) {

            }
        }
        return theData;
    }
}
