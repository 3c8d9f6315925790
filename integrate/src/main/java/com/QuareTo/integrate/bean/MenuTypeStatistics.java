package com.QuareTo.integrate.bean;

/**
 * 菜品类别统计: a menu type's name and the portions sold; ordered by ComparatorMenuType.
 */
public class MenuTypeStatistics {
    private String menuTypeName;
    /**
     * amount is text, as in Menu. Parse it before summing or ordering.
     */
    private String amount;

    public String getMenuTypeName() {
        return menuTypeName;
    }

    public String getAmount() {
        return amount;
    }
}
