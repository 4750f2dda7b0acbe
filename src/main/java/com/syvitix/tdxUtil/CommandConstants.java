/*
 * String constants for command keys ("PageChange", "Cmd", "Init", "operation") and for the values
 * "1" to "5". None of them is final, so any code can reassign them.
 */
package com.syvitix.tdxUtil;

public class CommandConstants {
    public static String pageChange = "PageChange";

    public static String cmd = "Cmd";

    public static String init = "Init";

    public static String operation = "operation";

    public static String valueOne = "1";
    public static String valueTwo = "2";
    public static String valueThree = "3";
    public static String valueFour = "4";
    public static String valueFive = "5";


}
