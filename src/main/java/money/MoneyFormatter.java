package money;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money as the POS handles it: amounts are kept in fen (cents) and shown in yuan with two
 * decimals ("600" fen shows "6.00"); what the user types in yuan is turned back into fen.
 * Every format* method (and its other names) takes fen; a missing or unreadable amount counts
 * as 0. Where a flag is given, true drops trailing zeros ("6" instead of "6.00").
 */
public final class MoneyFormatter {

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private MoneyFormatter() {
    }

    private static BigDecimal decimal(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            String text = String.valueOf(value).trim();
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(BigDecimal yuan, boolean stripZeros) {
        if (stripZeros) {
            return yuan.signum() == 0 ? "0" : yuan.stripTrailingZeros().toPlainString();
        }
        return yuan.toPlainString();
    }

    /** Fen as yuan text with two decimals (rounded half up). */
    public static String formatFen(Object fen) {
        return formatFenText(fen, false);
    }

    public static String formatFenText(Object fen, boolean stripZeros) {
        return text(decimal(fen).divide(HUNDRED, 2, RoundingMode.HALF_UP), stripZeros);
    }

    /**
     * Fen as yuan text with the given decimals and rounding mode (a BigDecimal.ROUND_* value);
     * the first flag is unused by the display (kept for the callers' argument order).
     */
    public static String formatAmount(Object fen, boolean unused, int scale, int roundingMode, boolean stripZeros) {
        return text(decimal(fen).divide(HUNDRED, scale, RoundingMode.valueOf(roundingMode)), stripZeros);
    }

    // ---- the same conversion under the names other callers use

    public static String centsToYuan(Object fen) {
        return formatFen(fen);
    }

    public static String formatFenAmount(Object fen) {
        return formatFen(fen);
    }

    public static String formatCents(Object fen) {
        return formatFen(fen);
    }

    public static String formatCents(Object fen, boolean stripZeros) {
        return formatFenText(fen, stripZeros);
    }

    public static String formatCentsString(Object fen) {
        return formatFen(fen);
    }

    public static String formatMoney(Object fen) {
        return formatFen(fen);
    }

    public static String formatTotal(Object fen) {
        return formatFen(fen);
    }

    public static String format(Object fen) {
        return formatFen(fen);
    }

    public static String formatPrice(Object fen) {
        return formatFen(fen);
    }

    public static String formatYuan(Object fen) {
        return formatFen(fen);
    }

    public static String formatYuanText(Object fen, boolean stripZeros) {
        return formatFenText(fen, stripZeros);
    }

    public static String toMoney(Object fen) {
        return formatFen(fen);
    }

    public static String formatAmount(Object fen) {
        return formatFen(fen);
    }

    public static String formatAmount(Object fen, boolean stripZeros) {
        return formatFenText(fen, stripZeros);
    }

    // ---- yuan typed by the user to fen

    /** Yuan text to fen ("6.5" gives 650), rounded half up to whole fen. */
    public static long getUnitFen(Object yuan) {
        return decimal(yuan).multiply(HUNDRED).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /** Yuan text to fen as text ("6.5" gives "650"). */
    public static String yuanToCents(Object yuan) {
        return String.valueOf(getUnitFen(yuan));
    }

    public static String convertMoney(Object yuan) {
        return yuanToCents(yuan);
    }

    public static String parse(Object yuan) {
        return yuanToCents(yuan);
    }
}
