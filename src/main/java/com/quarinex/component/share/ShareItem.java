package com.quarinex.component.share;

/**
 * One entry of the share panel: its label and icon resources.
 */
public class ShareItem {

    private final int titleRes;
    private final int iconRes;

    public ShareItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
