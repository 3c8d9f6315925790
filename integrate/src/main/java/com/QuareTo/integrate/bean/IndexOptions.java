/*
 * Describes one index entry: display text, an optional label, two int values res and backRes, and
 * a string cla. The three constructors set different subsets of these. Fields a constructor skips
 * keep their defaults until set: 0 for backRes and null for label.
 */
package com.QuareTo.integrate.bean;

public class IndexOptions {

    private String cla;
    private int res;
    private int backRes;
    private String text;
    private String label;

    public IndexOptions(String text, int res, String cla) {
        super();
        this.cla = cla;
        this.res = res;
        this.text = text;
    }

    /**
     * This constructor differs from the first only by setting backRes, and label stays null.
     */
    public IndexOptions(String text, int res,int backRes, String cla) {
        super();
        this.cla = cla;
        this.res = res;
        this.backRes = backRes;
        this.text = text;
    }

    /**
     * This constructor sets label but not backRes, which stays 0.
     */
    public IndexOptions(String text,String label, int res, String cla) {
        super();
        this.cla = cla;
        this.res = res;
        this.text = text;
        this.label = label;
    }


    public String getCla() {
        return cla;
    }

    public void setCla(String cla) {
        this.cla = cla;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getBackRes() {
        return backRes;
    }

    public void setBackRes(int backRes) {
        this.backRes = backRes;
    }
}
