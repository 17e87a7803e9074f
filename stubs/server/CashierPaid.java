// Backend stand-in (stands in for the app's HTTP backend): cashier payment-in (缴款), shift close and petty cash, for the POS handler.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The cashier's payment-in of a cashier day and the store's petty cash (BaseAppEntity envelopes,
 * payload in "content"), computed from the "pos" section of the seed and the requests:
 * {@code cashierPaid.dailyTakings} {deptCode: {cashierCode: {payment_code: fen}}} is what the
 * system took a day by pay type (days up to today), {@code cashierPaid.payinCodes} the pay types
 * the cashier counts and enters (cash), {@code payTypes} their names, {@code pettyCash} {deptCode:
 * {mandatory}} the stores whose tills need petty cash put in each day.
 *
 * <p>A day is paid in once a slip is saved for the store, cashier and day; the rows then carry
 * cashierStatus "1" and the saved amounts, and the compulsory-payment check answers paid.
 */
final class CashierPaid {

    static final String PAYMENT_DETAIL = "posdi/api/cashierPaid/queryPaymentDetail.do";
    static final String PAYMENT_DETAIL_ALL_PAY = "posdi/api/cashierPaid/queryPaymentDetailAllPay.do";
    static final String SAVE = "posdi/api/cashierPaid/saveSellCashierNew.do";
    static final String CHECK = "posdi/api/cashierPaid/checksellcashier.do";
    static final String PRINT = "bbcashierdi/bill/getUpPaysPrint.do";
    static final String PETTY_CASH_CHECK = "posdi/api/pettyCash/check.do";
    static final String PETTY_CASH_OPERATE = "posdi/api/pettyCash/operate.do";

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    /** Saved slips by "deptcode|cashiercode|saledate" and by slip number. */
    private final Map<String, JsonObject> slips = new HashMap<>();
    private final Map<String, JsonObject> slipsByNumber = new HashMap<>();
    private int sequence = 1;
    /** Petty cash put in (fen) by "deptCode|terminal|yyyyMMdd". */
    private final Map<String, Integer> pettyCash = new HashMap<>();

    Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(PAYMENT_DETAIL)) {
            return rows(call, state, false);
        }
        if (call.pathEndsWith(PAYMENT_DETAIL_ALL_PAY)) {
            return rows(call, state, "1".equals(call.param("isFilterPayin")));
        }
        if (call.pathEndsWith(SAVE)) {
            return save(call, state);
        }
        if (call.pathEndsWith(CHECK)) {
            return check(call, state);
        }
        if (call.pathEndsWith(PRINT)) {
            return print(call);
        }
        if (call.pathEndsWith(PETTY_CASH_CHECK)) {
            return pettyCashCheck(call, state);
        }
        if (call.pathEndsWith(PETTY_CASH_OPERATE)) {
            return pettyCashOperate(call);
        }
        return null;
    }

    private static LocalDate day(String saledate) {
        try {
            return LocalDate.parse(nonNull(saledate), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String key(Call call) {
        return nonNull(call.param("deptcode")) + "|" + nonNull(call.param("cashiercode")) + "|" + nonNull(call.param("saledate"));
    }

    /** What the system took on the day by pay type (fen); nothing for days still to come. */
    private static JsonObject takings(BackendState state, String dept, String cashier, LocalDate day) {
        if (day.isAfter(LocalDate.now())) {
            return new JsonObject();
        }
        synchronized (state) {
            JsonObject paid = optObject(state.section("pos"), "cashierPaid");
            return optObject(optObject(optObject(paid, "dailyTakings"), dept), cashier).deepCopy();
        }
    }

    private static boolean payin(BackendState state, String code) {
        synchronized (state) {
            JsonElement codes = optObject(state.section("pos"), "cashierPaid").get("payinCodes");
            if (codes != null && codes.isJsonArray()) {
                for (JsonElement e : codes.getAsJsonArray()) {
                    if (e.getAsString().equals(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The payment rows of the day (PosCashierPaymentModel, fen): one per pay type that took money,
     * is counted by the cashier, or is on the saved slip; the counted (payin) rows are left out
     * when filterPayin.
     */
    private Reply rows(Call call, BackendState state, boolean filterPayin) {
        String dept = nonNull(call.param("deptcode"));
        String cashier = nonNull(call.param("cashiercode"));
        LocalDate day = day(call.param("saledate"));
        if (day == null) {
            return Reply.fail("1", "营业日期错误：" + call.param("saledate"));
        }
        JsonObject takings = takings(state, dept, cashier, day);
        JsonObject slip;
        synchronized (this) {
            slip = slips.get(key(call));
        }
        JsonObject store = state.find("stores", "deptCode", dept);
        JsonArray types;
        synchronized (state) {
            types = state.section("pos").getAsJsonArray("payTypes").deepCopy();
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : types) {
            JsonObject type = e.getAsJsonObject();
            String code = type.get("payment_code").getAsString();
            boolean payin = payin(state, code);
            long system = takings.has(code) ? takings.get(code).getAsLong() : 0;
            JsonObject saved = slip == null ? null : detailOf(slip, code);
            if ((filterPayin && payin) || (system == 0 && !payin && saved == null)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("viewType", 0);
            row.addProperty("deptcode", dept);
            row.addProperty("deptname", store == null ? "" : store.get("deptName").getAsString());
            row.addProperty("platformnum", nonNull(call.param("_platform_num")));
            row.addProperty("saledate", day.format(DAY));
            row.addProperty("paymentcode", code);
            row.addProperty("paymentname", type.get("payment_name").getAsString());
            row.addProperty("systemmoney", system);
            row.addProperty("cashiermoney", saved != null ? saved.get("cashiermoney").getAsLong() : payin ? system : 0);
            row.addProperty("isPayin", payin ? 1 : 0);
            row.addProperty("isCheckEdit", saved != null && saved.has("isCheckEdit") ? saved.get("isCheckEdit").getAsInt() : 0);
            row.addProperty("cashierStatus", slip != null ? "1" : "0");
            row.addProperty("cashierRemark", saved != null && saved.has("cashierRemark") && !saved.get("cashierRemark").isJsonNull()
                    ? saved.get("cashierRemark").getAsString() : "");
            row.addProperty("cashierStartTime", day + " 00:00:00");
            row.addProperty("cashierEndTime", day + " 23:59:59");
            result.add(row);
        }
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    private static JsonObject detailOf(JsonObject slip, String code) {
        for (JsonElement e : slip.getAsJsonArray("cashierDetail")) {
            if (code.equals(e.getAsJsonObject().get("paymentcode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Saves the slip of the day (PosCashierPaymentSaveRequest, amounts in fen): a day still to come
     * or a slip without lines is refused; paying a day in again replaces its slip, keeping its
     * number. Answers the slip number.
     */
    private Reply save(Call call, BackendState state) {
        LocalDate day = day(call.param("saledate"));
        if (day == null) {
            return Reply.fail("1", "营业日期错误：" + call.param("saledate"));
        }
        if (day.isAfter(LocalDate.now())) {
            return Reply.fail("1", "收银日期未到，不能缴款");
        }
        JsonElement body = call.json();
        JsonElement detail = body != null && body.isJsonObject() ? body.getAsJsonObject().get("cashierDetail") : null;
        if (detail == null || !detail.isJsonArray() || detail.getAsJsonArray().size() == 0) {
            return Reply.fail("1", "缴款明细为空");
        }
        synchronized (this) {
            String key = key(call);
            JsonObject old = slips.get(key);
            String number = old != null ? old.get("billNumber").getAsString()
                    : String.format(Locale.ROOT, "JK%s%s%03d", nonNull(call.param("deptcode")), day.format(DAY), sequence++);
            JsonObject slip = new JsonObject();
            slip.addProperty("billNumber", number);
            for (String field : new String[]{"deptcode", "deptname", "cashiercode", "cashiername", "saledate"}) {
                slip.addProperty(field, nonNull(call.param(field)));
            }
            slip.add("cashierDetail", detail.deepCopy());
            slips.put(key, slip);
            slipsByNumber.put(number, slip);
            JsonObject content = new JsonObject();
            content.addProperty("result", number);
            return Reply.ok(content);
        }
    }

    /** The compulsory-payment check of a day: hasBill when the cashier took money, unpaid when no slip is saved for it. */
    private Reply check(Call call, BackendState state) {
        LocalDate day = day(call.param("saledate"));
        if (day == null) {
            return Reply.fail("1", "营业日期错误：" + call.param("saledate"));
        }
        long total = 0;
        JsonObject takings = takings(state, nonNull(call.param("deptcode")), nonNull(call.param("cashiercode")), day);
        for (Map.Entry<String, JsonElement> e : takings.entrySet()) {
            total += e.getValue().getAsLong();
        }
        boolean saved;
        synchronized (this) {
            saved = slips.containsKey(key(call));
        }
        JsonObject content = new JsonObject();
        content.addProperty("hasBill", total != 0);
        content.addProperty("unpaid", total != 0 && !saved);
        return Reply.ok(content);
    }

    /** The printer text of a saved slip ("billNumber"); amounts only when showMoney is "1". */
    private Reply print(Call call) {
        JsonObject slip;
        synchronized (this) {
            slip = slipsByNumber.get(nonNull(call.param("billNumber")));
        }
        if (slip == null) {
            return Reply.fail("1", "缴款单不存在：" + call.param("billNumber"));
        }
        boolean showMoney = "1".equals(call.param("showMoney"));
        LocalDate day = day(slip.get("saledate").getAsString());
        StringBuilder text = new StringBuilder();
        text.append("收银缴款单 ").append(slip.get("billNumber").getAsString()).append('\n');
        text.append("门店 ").append(slip.get("deptcode").getAsString()).append(' ').append(slip.get("deptname").getAsString()).append('\n');
        text.append("收银员 ").append(slip.get("cashiercode").getAsString()).append(' ').append(slip.get("cashiername").getAsString()).append('\n');
        text.append("收银日期 ").append(day == null ? slip.get("saledate").getAsString() : day.toString()).append('\n');
        long total = 0;
        for (JsonElement e : slip.getAsJsonArray("cashierDetail")) {
            JsonObject line = e.getAsJsonObject();
            long money = line.get("cashiermoney").getAsLong();
            total += money;
            text.append(line.get("paymentname").getAsString());
            if (showMoney) {
                text.append(' ').append(yuan(money));
            }
            text.append('\n');
        }
        if (showMoney) {
            text.append("合计 ").append(yuan(total)).append('\n');
        }
        JsonObject result = new JsonObject();
        result.addProperty("printtext", text.toString());
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    /**
     * Petty cash of the till (CheckPettyCashParam): status "3" with the reason for a store the
     * stand-in does not know, "1" while a store that needs petty cash has none put in today for
     * this terminal, else "0".
     */
    private Reply pettyCashCheck(Call call, BackendState state) {
        String dept = nonNull(call.param("deptCode"));
        JsonObject result = new JsonObject();
        if (state.find("stores", "deptCode", dept) == null) {
            result.addProperty("status", "3");
            result.addProperty("description", "门店不存在：" + dept);
        } else {
            boolean mandatory;
            synchronized (state) {
                JsonElement m = optObject(optObject(state.section("pos"), "pettyCash"), dept).get("mandatory");
                mandatory = m != null && m.getAsBoolean();
            }
            boolean putIn;
            synchronized (this) {
                putIn = pettyCash.containsKey(pettyKey(call));
            }
            result.addProperty("status", mandatory && !putIn ? "1" : "0");
            result.addProperty("description", mandatory && !putIn ? "请录入备用金" : "");
        }
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    /** Puts petty cash into the till (OperatePettyCashParam, operateMoney in fen, more than 0). */
    private Reply pettyCashOperate(Call call) {
        int money;
        try {
            money = Integer.parseInt(nonNull(call.param("operateMoney")));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return Reply.fail("1", "备用金金额错误");
        }
        synchronized (this) {
            pettyCash.merge(pettyKey(call), money, Integer::sum);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "0");
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    private static String pettyKey(Call call) {
        return nonNull(call.param("deptCode")) + "|" + nonNull(call.param("terminal")) + "|" + LocalDate.now().format(DAY);
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%s%d.%02d", fen < 0 ? "-" : "", Math.abs(fen) / 100, Math.abs(fen) % 100);
    }

    private static JsonObject optObject(JsonObject parent, String name) {
        JsonElement e = parent == null ? null : parent.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
