package com.syvitix.AndroidCore;

/**
 * Holds the integer constants -1 through 7 as final instance fields, so an instance is needed to
 * read them. The values 1 and 2 each appear twice.
 */
public class ResultCodes {
    public final int mCodeOne = 1;
    public final int mCodeTwo = 2;
    public final int mCodeMinusOne = -1;
    public final int mCodeZero = 0;
    public final int mCodeOneAlt = 1;
    public final int mCodeTwoAlt = 2;
    public final int mCodeThree = 3;
    public final int mCodeFour = 4;
    public final int mCodeFive = 5;
    public final int mCodeSix = 6;
    public final int mCodeSeven = 7;
}
