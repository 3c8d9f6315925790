package com.QuareTo.integrate.view;

/**
 * Business hours: begin and end as "H:mm" (e.g. "8:00", "23:30"), and the same times as shown to
 * the user.
 */
public class BusinessTime {

    /**
     * Stored in 24-hour form with an unpadded hour and two-digit minute, e.g. "14:05";
     * BusinessTimeView reads it by splitting on ':'.
     */
    private String begin;
    private String end;
    private String beginTxt;
    private String endTxt;

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setBeginTxt(String beginTxt) {
        this.beginTxt = beginTxt;
    }

    public void setEndTxt(String endTxt) {
        this.endTxt = endTxt;
    }
}
