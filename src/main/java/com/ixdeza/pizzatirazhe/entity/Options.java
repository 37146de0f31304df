/*
 * Holds the discount rules as read-only ints and computes nothing itself. The rules fall into four
 * groups of the same shape: an off value and a ceiling, plus a count in every group except the
 * first-order one. The groups are firstOrder, multiOrder, reagetOff1 and reagetOff2. A key missing
 * from the JSON leaves its field at 0.
 */
package com.ixdeza.pizzatirazhe.entity;

/**
 * The shop's discount rules, parsed by Gson from the server's {@code options} object.
 */
public class Options {

    /**
     * Gson matches these field names to the JSON keys, so renaming a field stops it from being
     * read.
     */
    private int firstOrderOff;
    private int firstOrderOffCeiling;
    private int multiOrderOff;
    private int multiOrderOffCount;
    private int multiOrderOffCeiling;
    /**
     * Spelled reaget here while User uses reagent; callers must use the getters with this
     * spelling.
     */
    private int reagetOff1;
    private int reagetOff1Count;
    private int reagetOff1Ceiling;
    private int reagetOff2;
    private int reagetOff2Count;
    private int reagetOff2Ceiling;

    public Options() {
    }

    public int getFirstOrderOff() {
        return firstOrderOff;
    }

    public int getFirstOrderOffCeiling() {
        return firstOrderOffCeiling;
    }

    public int getMultiOrderOff() {
        return multiOrderOff;
    }

    public int getMultiOrderOffCount() {
        return multiOrderOffCount;
    }

    public int getMultiOrderOffCeiling() {
        return multiOrderOffCeiling;
    }

    public int getReagetOff1() {
        return reagetOff1;
    }

    public int getReagetOff1Count() {
        return reagetOff1Count;
    }

    public int getReagetOff1Ceiling() {
        return reagetOff1Ceiling;
    }

    public int getReagetOff2() {
        return reagetOff2;
    }

    public int getReagetOff2Count() {
        return reagetOff2Count;
    }

    public int getReagetOff2Ceiling() {
        return reagetOff2Ceiling;
    }
}
