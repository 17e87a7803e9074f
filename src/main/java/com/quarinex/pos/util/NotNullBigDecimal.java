/*
 * Cleans its input before handing it to BigDecimal, so every constructor yields a number.
 * normalize is static because it must run inside the super call.
 */
package com.quarinex.pos.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * A BigDecimal that never fails on its input: null, empty or non-numeric text is 0.
 */
public class NotNullBigDecimal extends BigDecimal {

    public NotNullBigDecimal(String value) {
        super(normalize(value));
    }

    public NotNullBigDecimal(int value) {
        super(value);
    }

    public NotNullBigDecimal(long value) {
        super(value);
    }

    public NotNullBigDecimal(double value) {
        // NaN and infinities become 0; other doubles go through Double.toString, so 0.1 stays 0.1.
        super(Double.isNaN(value) || Double.isInfinite(value) ? "0" : Double.toString(value));
    }

    private static String normalize(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        String trimmed = value.trim();
        try {
            // A trial parse: " 12.50 " gives "12.50", while "abc" or a blank "  " gives "0".
            new BigDecimal(trimmed);
            return trimmed;
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
