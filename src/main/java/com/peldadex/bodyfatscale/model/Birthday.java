/*
 * Serializable year, month and day holder that travels inside UserInfo, for example in the guest
 * Intent extra; getFatterDay formats it and toString wraps that text.
 */
package com.peldadex.bodyfatscale.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * A birthday; month is 1-based.
 */
public class Birthday implements Serializable {
    private int year;
    private int month;
    private int day;

    public Birthday() {
    }

    public Birthday(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * "yyyy-MM-dd".
     */
    public String getFatterDay() {
        // Each field is zero-padded to a fixed width, so 1990, 3, 7 gives "1990-03-07" and the
        // no-argument constructor gives "0000-00-00"; Locale.US keeps the digits ASCII on any
        // device locale.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public String toString() {
        return "Birthday{" + getFatterDay() + '}';
    }
}
