package com.QuareTo.integrate.widget.shoptagdialog.tabGround;

import android.view.View;

import java.util.List;

/**
 * Two levels of tags, colours and sizes: each row has at most one chosen tag, and tapping the
 * chosen one lets it go. The dialog reads a colour's size by the size's place, so every colour is
 * taken to list the same sizes and no pair is banned.
 */
public class TwoTagLabel extends TagFactory {
    private List<View> colorViews;
    private List<View> sizeViews;
    private int colorPosition = -1;
    /**
     * Colour and size choices are independent: choosing or clearing one never resets the other.
     */
    private int sizePosition = -1;

    public TwoTagLabel(List<TagBean> tagBeans, List<View> colorViews, List<View> sizeViews,
                       TagContainerLayout.ViewColor banViewColor, TagContainerLayout.ViewColor defaultViewColor,
                       TagContainerLayout.ViewColor clickViewColor) {
        super(tagBeans, banViewColor, defaultViewColor, clickViewColor);
        this.colorViews = colorViews;
        this.sizeViews = sizeViews;
        paint(colorViews, colorPosition);
        paint(sizeViews, sizePosition);
    }

    @Override
    public ClickStatus onColorTagClick(int position) {
        // Tapping the chosen tag clears the row back to -1; any other tap moves the choice to the
        // tapped tag.
        colorPosition = position == colorPosition ? -1 : position;
        paint(colorViews, colorPosition);
        // After a clear the position no longer matches, so a second tap on the same tag answers
        // UNCLICK.
        return colorPosition == position ? ClickStatus.CLICK : ClickStatus.UNCLICK;
    }

    @Override
    public ClickStatus onSizeTagClick(int position) {
        sizePosition = position == sizePosition ? -1 : position;
        paint(sizeViews, sizePosition);
        return sizePosition == position ? ClickStatus.CLICK : ClickStatus.UNCLICK;
    }
}
