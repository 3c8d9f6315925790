package com.QuareTo.integrate.widget.shoptagdialog.tabGround;

import android.view.View;

import java.util.List;

/**
 * One level of tags (the goods' units): exactly one is chosen once any is tapped, and tapping the
 * chosen one keeps it, because the dialog always lists the rows of one unit.
 */
public class OneTagLabel extends TagFactory {
    private List<View> colorViews;
    /**
     * -1 means no unit is chosen yet, so the constructor paints every tag in the default colours.
     */
    private int colorPosition = -1;

    public OneTagLabel(List<TagBean> tagBeans, List<View> colorViews, TagContainerLayout.ViewColor banViewColor,
                       TagContainerLayout.ViewColor defaultViewColor, TagContainerLayout.ViewColor clickViewColor) {
        super(tagBeans, banViewColor, defaultViewColor, clickViewColor);
        this.colorViews = colorViews;
        paint(colorViews, colorPosition);
    }

    @Override
    public ClickStatus onColorTagClick(int position) {
        // There is no toggle here: tapping the chosen tag chooses it again, so a unit, once
        // picked, can't be cleared.
        colorPosition = position;
        paint(colorViews, colorPosition);
        return ClickStatus.CLICK;
    }

    /**
     * One level has no size tags, so a size is never chosen.
     */
    @Override
    public ClickStatus onSizeTagClick(int position) {
        // Size taps change nothing and paint nothing.
        return ClickStatus.UNCLICK;
    }
}
