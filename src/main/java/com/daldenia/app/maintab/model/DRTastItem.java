/*
 * Holds one task item as nullable strings and turns remainingMaturityDays into display text.
 * dayLeftVisible says whether any days value is present. showDayLeft parses that value as an
 * integer and picks the due-today text, the expired text, or a days-remaining message.
 */
package com.daldenia.app.maintab.model;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class DRTastItem implements PosModel {
    @Nullable
    private String businessNo;
    @Nullable
    private String id;
    @Nullable
    private String remainingMaturityDays;
    @Nullable
    private String targetUrl;
    @Nullable
    private String title;

    /**
     * Returns true when the days text is non-null and non-empty, so a whitespace-only value counts
     * as visible here even though showDayLeft returns an empty string for it.
     */
    public final boolean dayLeftVisible() {
        boolean empty;
        if (this.remainingMaturityDays != null && this.remainingMaturityDays.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }

        return empty ^ true;
    }

    @Nullable
    public final String getBusinessNo() {
        return this.businessNo;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getRemainingMaturityDays() {
        return this.remainingMaturityDays;
    }

    @Nullable
    public final String getTargetUrl() {
        return this.targetUrl;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setBusinessNo(@Nullable String businessNo) {
        this.businessNo = businessNo;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setRemainingMaturityDays(@Nullable String remainingMaturityDays) {
        this.remainingMaturityDays = remainingMaturityDays;
    }

    public final void setTargetUrl(@Nullable String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @NotNull
    public final String showDayLeft() {
        int days;
        String result;
        boolean blank;
        boolean expired;
        // Null or whitespace-only days give an empty string without any parsing.
        if (this.remainingMaturityDays != null && !StringsKt.isBlank((CharSequence)this.remainingMaturityDays)) {
            blank = false;
        } else {
            blank = true;
        }

        if (blank) {
            result = "";
        } else {
            if (this.remainingMaturityDays != null) {
                // Integer.parseInt throws NumberFormatException for text that is not a plain
                // integer, such as a value with surrounding spaces or a decimal point.
                days = Integer.parseInt(this.remainingMaturityDays);
            } else {
                days = 0;
            }

            if (days == 0) {
                result = "今天到期";
            } else {
                if (this.remainingMaturityDays != null) {
                    days = Integer.parseInt(this.remainingMaturityDays);
                } else {
                    days = 0;
                }

                // The value is parsed a second time at this point; for example "-2" gets here and
                // yields the expired text, while "0" was already handled above.
                if (days < 0) {
                    expired = true;
                } else {
                    expired = false;
                }

                if (expired) {
                    result = "已过期";
                } else {
                    // Appends the raw string, not the parsed number, so "05" is shown as 05 even
                    // though it parsed as 5.
                    StringBuilder builder = new StringBuilder();
                    builder.append("剩余");
                    builder.append(this.remainingMaturityDays);
                    builder.append("天到期");
                    result = builder.toString();
                }
            }
        }

        return result;
    }
}
