package com.QuareTo.integrate.widget.shoptagdialog.tabGround;

import java.util.List;

/**
 * One tag of a goods' spec dialog: a unit or colour title, with its price and stock. A first-level
 * tag may hold second-level tags (sizes); without them the dialog shows one level. Two tags are
 * the same tag when their titles are equal, which is how callers drop repeated units.
 */
public class TagBean {
    private String title;
    private double price;
    private int amount;
    /**
     * Stays null unless setTagBean is called; a tag without second-level tags leaves it null.
     */
    private List<TagBean> tagBean;

    public TagBean(String title, double price, int amount) {
        this.title = title;
        this.price = price;
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public List<TagBean> getTagBean() {
        return tagBean;
    }

    public void setTagBean(List<TagBean> tagBean) {
        this.tagBean = tagBean;
    }

    @Override
    public boolean equals(Object o) {
        // Only the title counts: tags with equal titles but different price or amount are equal,
        // and two null titles are equal.
        if (!(o instanceof TagBean))
            return false;
        String other = ((TagBean) o).title;
        return title == null ? other == null : title.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the title alone so that equal tags always share a hash code, as hash sets and
        // maps require.
        return title == null ? 0 : title.hashCode();
    }
}
