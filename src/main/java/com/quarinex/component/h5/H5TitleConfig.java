package com.quarinex.component.h5;

/**
 * A page's title-bar colours (JSON from the page): text/icon colour, background of the normal
 * title, start/end of the gradient title, the colour the full-page title fades into, and whether
 * that title shows or hides its text.
 */
public class H5TitleConfig {
    private String mainColor;
    private String defaultBgColor;
    private String startBgColor;
    private String endBgColor;
    private String gradualBgColor;
    private boolean hideTitle;
    private boolean showTitle;

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setDefaultBgColor(String defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    public String getStartBgColor() {
        return startBgColor;
    }

    public void setStartBgColor(String startBgColor) {
        this.startBgColor = startBgColor;
    }

    public String getEndBgColor() {
        return endBgColor;
    }

    public void setEndBgColor(String endBgColor) {
        this.endBgColor = endBgColor;
    }

    public String getGradualBgColor() {
        return gradualBgColor;
    }

    public void setGradualBgColor(String gradualBgColor) {
        this.gradualBgColor = gradualBgColor;
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
