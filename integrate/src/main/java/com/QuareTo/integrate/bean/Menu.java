package com.QuareTo.integrate.bean;

/**
 * 菜品统计: a menu's name and the portions sold; ordered by ComparatorMenu.
 */
public class Menu {
    private String menuName;
    /**
     * As text, amount compares lexically: "10" sorts before "9" unless parsed.
     */
    private String amount;

    public String getMenuName() {
        return menuName;
    }

    public String getAmount() {
        return amount;
    }
}
