package com.QuareTo.integrate.widget.shoptagdialog.tabGround;

import android.view.View;

import java.util.List;

/**
 * Selection rules of a spec dialog's tags: which tag a tap chooses or lets go, and the colours
 * each tag shows for it. A click answers CLICK when the tapped tag is chosen afterwards, else
 * UNCLICK.
 */
public abstract class TagFactory {

    /**
     * CLICK when the tapped tag is chosen after the tap, UNCLICK when it isn't.
     */
    public enum ClickStatus {
        CLICK, UNCLICK
    }

    protected List<TagBean> tagBeans;
    /**
     * Colours of a tag that can't be chosen; the one- and two-level rules here leave every tag
     * choosable.
     */
    protected TagContainerLayout.ViewColor banViewColor;
    protected TagContainerLayout.ViewColor defaultViewColor;
    protected TagContainerLayout.ViewColor clickViewColor;

    protected TagFactory(List<TagBean> tagBeans, TagContainerLayout.ViewColor banViewColor,
                         TagContainerLayout.ViewColor defaultViewColor, TagContainerLayout.ViewColor clickViewColor) {
        this.tagBeans = tagBeans;
        this.banViewColor = banViewColor;
        this.defaultViewColor = defaultViewColor;
        this.clickViewColor = clickViewColor;
    }

    /**
     * The position is the tag's index in the first-level row.
     */
    public abstract ClickStatus onColorTagClick(int position);

    /**
     * The position is the tag's index in the second-level row.
     */
    public abstract ClickStatus onSizeTagClick(int position);

    /**
     * Paints a row of tags: the chosen one (-1 for none) in the click colours, the others in the
     * default colours.
     */
    protected void paint(List<View> views, int chosen) {
        // Every view must be a TagView or the cast throws. A chosen index of -1, or any index
        // outside the row, leaves every tag in the default colours.
        for (int i = 0; i < views.size(); i++) {
            ((TagView) views.get(i)).setViewColor(i == chosen ? clickViewColor : defaultViewColor);
        }
    }
}
