package com.daldenia.printer.model;

import java.util.Date;
import java.util.Objects;

/**
 * An order whose print was reported; it may be printed again only after a minute, so a page
 * fetched before the server recorded the report does not print it twice.
 */
public class PendingRemoveOrder {
    public static final long HOLD_MILLIS = 60 * 1000L;
    private final Date reportedAt;
    private final String order;

    public PendingRemoveOrder(Date reportedAt, String order) {
        this.reportedAt = reportedAt;
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public boolean canDeleteNow() {
        return System.currentTimeMillis() - reportedAt.getTime() >= HOLD_MILLIS;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PendingRemoveOrder && Objects.equals(order, ((PendingRemoveOrder) o).order);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(order);
    }
}
