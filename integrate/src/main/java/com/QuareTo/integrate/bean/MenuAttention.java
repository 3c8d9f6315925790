/*
 * Describes one menu item's order figures with two series of per-day points, one for this week and
 * one for last week. Each point pairs a date with an order amount, both kept as text. No code here
 * fills, aligns or compares the two lists.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class MenuAttention {
    private String menuName;
    private String amountOrder;
    private String menuID;
    /**
     * The two lists are public fields with no getters or setters, so they are read and assigned
     * directly and stay null until something assigns them.
     */
    public List<DayPoint> thisWeek;
    public List<DayPoint> lastWeek;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getAmountOrder() {
        return amountOrder;
    }

    public void setAmountOrder(String amountOrder) {
        this.amountOrder = amountOrder;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    /**
     * DayPoint is an inner, non-static class, so each instance holds a reference to an enclosing
     * MenuAttention and can only be created through one, as in outer.new DayPoint().
     */
    public class DayPoint {
        private String dateTime;
        private String amountOrder;

        public String getAmountOrder() {
            return amountOrder;
        }

        public void setAmountOrder(String amountOrder) {
            this.amountOrder = amountOrder;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }
}
