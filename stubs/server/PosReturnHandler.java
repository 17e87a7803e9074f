// Backend stand-in (stands in for the app's HTTP backend): the POS returns (after-sales by original order).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Returns by original order: the returnable lines of a sale ("DealCode", the deals of the
 * "posReturn" seed section: lines with tradeId, goods, quantity and paid money in fen), the
 * after-sale created from the chosen lines (quantities are checked against what is still
 * returnable, the returned quantities are remembered), its refund bill (loadCashier / refund
 * write-back / return ticket text, for after-sale ids "R…" only; other bills belong to the POS
 * core), and the gift rules a return must honour (none unless the deal has "giftRules").
 * Envelopes: BApiDataEntity4 ("errno" "0" success, payload "data") for the after-sale calls,
 * BaseAppEntity ("code" "0", payload "content") for the cashier calls.
 */
public final class PosReturnHandler implements PartHandler {

    static final String AFTER_SALES_LIST = "cloudposaftersales/GetAfterSalesList4CloudPos";
    static final String CREATE_AFTER_SALES = "cloudposaftersales/CreateAfterSales4CloudPos";
    static final String CHECK_GIFT = "cloudposaftersales/CheckAfterSalesGift4CloudPos";
    static final String LOAD_CASHIER = "bbcashierdi/cashier/api/loadCashier.do";
    static final String PAID_BACK_WRITE = "bbcashierdi/Cashier/paidBackWrite.do";
    static final String PRINT_BILL_TEXT = "bbcashierdi/cloudPOS-szss/loadPrintBillText.do";
    static final String PRE_PICK_ORDERS = "cloudposquery/QueryOrder4PrePick";
    static final String CREATE_WORK_ORDER = "picksysdi/api/youKang/createWorkOrder.do";
    static final String PRE_PICK_PRINT_TEXT = "bbcashierdi/cloudPOS/loadPrintPrepaidCardText.do";
    static final String BATCH_CONTROL = "bsmApp/api/depPickBill/searchBGoodsList.do";

    /** Quantity already returned, by "dealCode|tradeId". */
    private final Map<String, Integer> returned = new HashMap<>();
    /** After-sale refund bills by id. */
    private final Map<String, Refund> refunds = new HashMap<>();
    private int sequence = 1;
    /** Withheld quantity already picked up, by trade id. */
    private final Map<String, Integer> picked = new HashMap<>();
    /** Pick-up work orders by bill number: their ticket lines. */
    private final Map<String, String> workOrders = new HashMap<>();

    @Override
    public Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(AFTER_SALES_LIST)) {
            return afterSalesList(call, state);
        }
        if (call.pathEndsWith(CREATE_AFTER_SALES)) {
            return createAfterSale(call, state);
        }
        if (call.pathEndsWith(CHECK_GIFT)) {
            return checkGift(call, state);
        }
        if (call.pathEndsWith(LOAD_CASHIER)) {
            Refund refund = refund(call.param("billNumber"));
            return refund == null ? null : Reply.ok(refund.toJson());
        }
        if (call.pathEndsWith(PAID_BACK_WRITE)) {
            Refund refund = refund(call.param("paynumber"));
            return refund == null ? null : writeBack(refund, call);
        }
        if (call.pathEndsWith(PRE_PICK_ORDERS)) {
            return prePickOrders(call, state);
        }
        if (call.pathEndsWith(CREATE_WORK_ORDER)) {
            return createWorkOrder(call, state);
        }
        if (call.pathEndsWith(PRE_PICK_PRINT_TEXT)) {
            return prePickPrintText(call);
        }
        if (call.pathEndsWith(BATCH_CONTROL)) {
            return batchControl(call, state);
        }
        if (call.pathEndsWith(PRINT_BILL_TEXT)) {
            Refund refund = refund(call.param("billNumber"));
            return refund == null ? null : printText(refund);
        }
        return null;
    }

    /**
     * What a returned batch goods needs entered (QueryBatchInfoResponse), for each of the goods codes
     * in "goodsCode" (comma separated) that is a batch goods of the POS goods: batch number and
     * expiry date always, the production date and validity bar code when the goods' "batchInput"
     * lists "produceDate" / "validateCode".
     */
    private Reply batchControl(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        String codes = call.param("goodsCode") == null ? "" : call.param("goodsCode");
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("goods")) {
                JsonObject goods = e.getAsJsonObject();
                String code = goods.get("goodsCode").getAsString();
                if ("1".equals(goods.get("validType").getAsString()) && Arrays.asList(codes.split(",")).contains(code)) {
                    String input = goods.has("batchInput") ? goods.get("batchInput").toString() : "";
                    JsonObject control = new JsonObject();
                    control.addProperty("goodsCode", code);
                    control.addProperty("mustInputBatchNo", true);
                    control.addProperty("mustInputExpireDate", true);
                    control.addProperty("mustInputProduceDate", input.contains("produceDate"));
                    control.addProperty("mustInputValidateCode", input.contains("validateCode"));
                    result.add(control);
                }
            }
        }
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    private Refund refund(String id) {
        synchronized (refunds) {
            return id == null ? null : refunds.get(id);
        }
    }

    private static JsonObject deal(BackendState state, String dealCode) {
        synchronized (state) {
            JsonObject section = state.section("posReturn");
            if (section == null || !section.has("deals")) {
                return null;
            }
            for (JsonElement e : section.getAsJsonArray("deals")) {
                JsonObject deal = e.getAsJsonObject();
                if (deal.get("dealCode").getAsString().equals(dealCode)) {
                    return deal.deepCopy();
                }
            }
        }
        return null;
    }

    /** The returnable lines of the sale "DealCode" (CanAfterSaleListResponse). */
    private Reply afterSalesList(Call call, BackendState state) {
        String dealCode = call.param("DealCode");
        JsonObject deal = deal(state, dealCode == null ? "" : dealCode.trim());
        if (deal == null) {
            return PosHandler.api4("1", "未查询到订单：" + dealCode, null);
        }
        JsonArray items = new JsonArray();
        synchronized (refunds) {
            for (JsonElement e : deal.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("refundNum", returned.getOrDefault(key(deal, item), 0));
                items.add(item);
            }
        }
        JsonObject dealInfo = new JsonObject();
        dealInfo.addProperty("dealCode", deal.get("dealCode").getAsString());
        dealInfo.addProperty("isPrepick", deal.has("isPrepick") ? deal.get("isPrepick").getAsString() : "0");
        dealInfo.addProperty("allAfterSale", deal.has("allAfterSale") && deal.get("allAfterSale").getAsBoolean());
        dealInfo.addProperty("allAfterSaleReason", deal.has("allAfterSaleReason") ? deal.get("allAfterSaleReason").getAsString() : "");
        dealInfo.add("itemList", items);
        JsonArray dealList = new JsonArray();
        dealList.add(dealInfo);
        JsonObject data = new JsonObject();
        data.addProperty("uid", deal.get("uid").getAsString());
        data.addProperty("bDealCode", deal.get("dealCode").getAsString());
        data.add("dealList", dealList);
        return PosHandler.api4(Reply.CODE_OK, "success", data);
    }

    /**
     * Creates the after-sale of "DealCode" from "itemList" ({"itemList":[{tradeId, refundNum,
     * totalPayment}]}): every line must belong to the deal and stay within what is returnable.
     */
    private Reply createAfterSale(Call call, BackendState state) {
        JsonObject deal = deal(state, String.valueOf(call.param("DealCode")));
        if (deal == null) {
            return PosHandler.api4("1", "订单不存在：" + call.param("DealCode"), null);
        }
        JsonArray lines;
        try {
            lines = JsonParser.parseString(String.valueOf(call.param("itemList"))).getAsJsonObject().getAsJsonArray("itemList");
        } catch (RuntimeException e) {
            return PosHandler.api4("1", "退货商品错误", null);
        }
        if (lines == null || lines.size() == 0) {
            return PosHandler.api4("1", "请选择退货商品", null);
        }
        synchronized (refunds) {
            Map<String, Integer> add = new HashMap<>();
            int total = 0;
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = item(deal, line.has("tradeId") && !line.get("tradeId").isJsonNull() ? line.get("tradeId").getAsString() : "");
                if (item == null) {
                    return PosHandler.api4("1", "商品不属于该订单", null);
                }
                int num = line.get("refundNum").getAsInt();
                String key = key(deal, item);
                int left = item.get("tradeNum").getAsInt() - returned.getOrDefault(key, 0) - add.getOrDefault(key, 0);
                if (num <= 0 || num > left) {
                    return PosHandler.api4("1", item.get("itemTitle").getAsString() + "可退数量为" + left, null);
                }
                add.merge(key, num, Integer::sum);
                total += line.get("totalPayment").getAsInt();
            }
            for (Map.Entry<String, Integer> e : add.entrySet()) {
                returned.merge(e.getKey(), e.getValue(), Integer::sum);
            }
            String id = "R" + (200000 + sequence++);
            refunds.put(id, new Refund(id, deal.get("dealCode").getAsString(), total, lines));
            JsonObject data = new JsonObject();
            data.addProperty("brefundId", id);
            return PosHandler.api4(Reply.CODE_OK, "success", data);
        }
    }

    /** The gift rules the deal's return must follow (PosOrderGiftModel.refundGiftInfoList). */
    private Reply checkGift(Call call, BackendState state) {
        JsonObject deal = deal(state, String.valueOf(call.param("dealCode")));
        if (deal == null) {
            return PosHandler.api4("1", "订单不存在：" + call.param("dealCode"), null);
        }
        JsonObject data = new JsonObject();
        data.add("refundGiftInfoList", deal.has("giftRules") ? deal.get("giftRules") : new JsonArray());
        return PosHandler.api4(Reply.CODE_OK, "success", data);
    }

    private Reply writeBack(Refund refund, Call call) {
        JsonObject paid = CashierBill.payDetail(call);
        if (paid == null) {
            return Reply.fail("1", "退款明细错误");
        }
        int money = paid.has("payMoney") ? paid.get("payMoney").getAsInt() : 0;
        synchronized (refunds) {
            if (money <= 0 || money > refund.total - refund.paid()) {
                return Reply.fail("1", "退款金额错误");
            }
            refund.paidList.add(paid);
            return Reply.ok(refund.toJson());
        }
    }

    private Reply printText(Refund refund) {
        StringBuilder text = new StringBuilder("退货单 ").append(refund.number).append('\n')
                .append("原单 ").append(refund.dealCode).append('\n');
        for (JsonElement e : refund.lines) {
            JsonObject line = e.getAsJsonObject();
            text.append(line.get("tradeId").getAsString()).append(" x").append(line.get("refundNum").getAsInt())
                    .append(' ').append(yuan(line.get("totalPayment").getAsInt())).append('\n');
        }
        text.append("退款合计 ").append(yuan(refund.total));
        return CashierBill.printText(text.toString());
    }

    // ---- withholding pick-up (the "prePicks" of the seed: goods paid for, left in the store) ----

    private static JsonArray prePicks(BackendState state) {
        synchronized (state) {
            JsonObject section = state.section("posReturn");
            return section.has("prePicks") ? section.getAsJsonArray("prePicks").deepCopy() : new JsonArray();
        }
    }

    private static int stock(BackendState state, String goodsCode) {
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("goods")) {
                if (e.getAsJsonObject().get("goodsCode").getAsString().equals(goodsCode)) {
                    return e.getAsJsonObject().get("stock").getAsInt();
                }
            }
        }
        return 0;
    }

    /** The withheld deals of "bdealcode" or member "uid" (PosQueryOrder4Cloud), with what is left to pick up. */
    private Reply prePickOrders(Call call, BackendState state) {
        String dealCode = call.param("bdealcode");
        String uid = call.param("uid");
        JsonArray deals = new JsonArray();
        synchronized (refunds) {
            for (JsonElement e : prePicks(state)) {
                JsonObject deal = e.getAsJsonObject();
                if ((dealCode != null && !dealCode.equals(deal.get("dealcode").getAsString()))
                        || (uid != null && !uid.equals(deal.get("uid").getAsString()))
                        || (dealCode == null && uid == null)) {
                    continue;
                }
                JsonArray trades = new JsonArray();
                for (JsonElement t : deal.getAsJsonArray("tradelist")) {
                    JsonObject trade = t.getAsJsonObject();
                    int done = picked.getOrDefault(trade.get("tradeid").getAsString(), 0) + trade.get("pickedNum").getAsInt();
                    trade.addProperty("pickedNum", done);
                    trade.addProperty("noPickNum", trade.get("number").getAsInt() - done);
                    trade.addProperty("inventoryNum", stock(state, trade.get("goodsCode").getAsString()));
                    trades.add(trade);
                }
                deal.add("tradelist", trades);
                deals.add(deal);
            }
        }
        JsonObject data = new JsonObject();
        data.add("deallist", deals);
        return PosHandler.api4(Reply.CODE_OK, "success", data);
    }

    /**
     * One pick-up work order a deal of the request (PosCreateWorkOrderModel): every line must stay
     * within what is left to pick up; a deal answers success with its bill number, or its reason.
     */
    private Reply createWorkOrder(Call call, BackendState state) {
        JsonObject body;
        try {
            body = call.json().getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("1", "工单数据错误");
        }
        JsonArray results = new JsonArray();
        synchronized (refunds) {
            for (JsonElement e : body.getAsJsonArray("workOrder")) {
                JsonObject deal = e.getAsJsonObject();
                JsonObject result = new JsonObject();
                String error = null;
                Map<String, Integer> add = new HashMap<>();
                StringBuilder lines = new StringBuilder();
                for (JsonElement o : deal.getAsJsonArray("orderList")) {
                    JsonObject line = o.getAsJsonObject();
                    String tradeId = line.get("tradeId").getAsString();
                    JsonObject trade = prePickTrade(state, tradeId);
                    int amount = Integer.parseInt(line.get("amount").getAsString());
                    if (trade == null) {
                        error = "交易不存在：" + tradeId;
                        break;
                    }
                    int left = trade.get("number").getAsInt() - trade.get("pickedNum").getAsInt() - picked.getOrDefault(tradeId, 0);
                    if (amount <= 0 || amount > left) {
                        error = trade.get("title").getAsString() + "可提数量为" + left;
                        break;
                    }
                    add.put(tradeId, amount);
                    lines.append(trade.get("title").getAsString()).append(" x").append(amount).append('\n');
                }
                if (error == null) {
                    for (Map.Entry<String, Integer> a : add.entrySet()) {
                        picked.merge(a.getKey(), a.getValue(), Integer::sum);
                    }
                    String billNo = "W" + (300000 + sequence++);
                    workOrders.put(billNo, "预提提货 " + billNo + "\n原单 " + deal.get("dealCode").getAsString() + "\n" + lines);
                    result.addProperty("success", true);
                    result.addProperty("msg", billNo);
                } else {
                    result.addProperty("success", false);
                    result.addProperty("msg", error);
                }
                results.add(result);
            }
        }
        JsonObject content = new JsonObject();
        content.add("result", results);
        return Reply.ok(content);
    }

    private static JsonObject prePickTrade(BackendState state, String tradeId) {
        for (JsonElement e : prePicks(state)) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tradelist")) {
                if (t.getAsJsonObject().get("tradeid").getAsString().equals(tradeId)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The pick-up ticket text of the work orders in "billNumberList". */
    private Reply prePickPrintText(Call call) {
        StringBuilder text = new StringBuilder();
        synchronized (refunds) {
            for (JsonElement e : call.json().getAsJsonObject().getAsJsonArray("billNumberList")) {
                String ticket = workOrders.get(e.getAsString());
                if (ticket != null) {
                    text.append(ticket);
                }
            }
        }
        return CashierBill.printText(text.toString());
    }

    private static JsonObject item(JsonObject deal, String tradeId) {
        for (JsonElement e : deal.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("tradeId").getAsString().equals(tradeId)) {
                return item;
            }
        }
        return null;
    }

    private static String key(JsonObject deal, JsonObject item) {
        return deal.get("dealCode").getAsString() + "|" + item.get("tradeId").getAsString();
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    /** An after-sale's refund bill (its paid list holds the payings back, never above the total). */
    private static final class Refund extends CashierBill {
        final String dealCode;

        Refund(String id, String dealCode, int total, JsonArray lines) {
            super(id, total, lines);
            this.dealCode = dealCode;
        }
    }
}
