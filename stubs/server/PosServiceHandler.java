// Backend stand-in (stands in for the app's HTTP backend): the POS service packages (write-off and recharge browsing).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Service packages bought by members (the "posService" seed section): the packages a member (or a
 * sale order) can still use, their write-off (uses are checked against what is left and then
 * taken off the package), the write-off slip, the packages a member can recharge (also as the VOMS
 * recharge choice with the store's rules) and how many stored-value cards he can use, and whether
 * a VOMS bill can be paid by card. Envelope:
 * BaseDataEntity (code "0", success true, payload "data"; the slip in "content").
 */
public final class PosServiceHandler implements PartHandler {

    static final String USABLE_LIST = "rk/serviceQuery/queryUsableList.do";
    static final String USE_ITEM = "rk/serviceQuery/useItem.do";
    static final String PRINT_WRITE_OFF = "bsmdi/api/appprint/printWriteOff.do";
    static final String RECHARGEABLE_LIST = "rk/serviceQuery/queryRechargeableList.do";
    static final String CARD_TRY_PAY = "rk/cardpay/pay/tryPay.do";
    static final String CARD_PAY = "rk/cardpay/pay/pay.do";
    static final String COUNT_MEM_CAN_USE = "rk/cardpay/pay/countMemCanUse.do";
    static final String CARD_TRY_REFUND = "rk/cardpay/refund/tryRefundPay.do";
    static final String CARD_REFUND = "rk/cardpay/refund/refundPay.do";
    // VOMS: service packages sold, cashed in, returned and refunded at the POS
    static final String SALABLE_LIST = "pos/serviceQuery/querySalableList.do";
    static final String RETURNABLE_LIST = "pos/serviceQuery/queryReturnableList.do";
    static final String RECHARGE_RULES = "pos/serviceQuery/queryRechargeableList.do";
    static final String COMMIT_BILL = "bbcashierdi/cashier/api/commitBillVOMS.do";
    static final String LOAD_CASHIER = "bbcashierdi/cashier/api/loadCashier.do";
    static final String LOAD_CASHIER_VOMS = "bbcashierdi/cashier/api/loadCashierVOMS.do";
    static final String PAID_BACK_WRITE = "bbcashierdi/Cashier/paidBackWrite.do";
    static final String REFUND_ORDER = "pos/order/refundOrder.do";
    static final String SERVICE_PRINT = "bbcashierdi/serviceOrderPrint/loadPrintBillText.do";
    static final String VIOLATION_ORDERS = "bbcashierdi/order/queryVomsViolationOrderList.do";
    static final String CARD_PAY_CHECK = "bbcashierdi/Cashier/billCardPayCheck.do";

    /** Write-off slips by the write-off's order number. */
    private final Map<String, String> slips = new HashMap<>();
    /** VOMS bills (sales "VS...", refunds "VR...") by bill number; the bill number is also its pay number. */
    private final Map<String, VomsBill> bills = new java.util.LinkedHashMap<>();
    private int billSequence = 1;

    @Override
    public Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(USABLE_LIST)) {
            return usable(call, state);
        }
        if (call.pathEndsWith(USE_ITEM)) {
            return useItems(call, state);
        }
        if (call.pathEndsWith(PRINT_WRITE_OFF)) {
            return slip(call);
        }
        if (call.pathEndsWith(CARD_TRY_PAY)) {
            return cardPay(call, state, false);
        }
        if (call.pathEndsWith(CARD_PAY)) {
            return cardPay(call, state, true);
        }
        if (call.pathEndsWith(CARD_TRY_REFUND)) {
            return cardRefund(call, state, false);
        }
        if (call.pathEndsWith(CARD_REFUND)) {
            return cardRefund(call, state, true);
        }
        if (call.pathEndsWith(COUNT_MEM_CAN_USE)) {
            return usableCards(call, state);
        }
        if (call.pathEndsWith(RECHARGEABLE_LIST)) {
            return rechargeable(call, state);
        }
        if (call.pathEndsWith(RECHARGE_RULES)) {
            return rechargeRules(call, state);
        }
        if (call.pathEndsWith(SALABLE_LIST)) {
            return salable(call, state);
        }
        if (call.pathEndsWith(RETURNABLE_LIST)) {
            return returnable(call);
        }
        if (call.pathEndsWith(COMMIT_BILL)) {
            return commitBill(call);
        }
        if (call.pathEndsWith(REFUND_ORDER)) {
            return refundOrder(call);
        }
        if (call.pathEndsWith(LOAD_CASHIER) || call.pathEndsWith(LOAD_CASHIER_VOMS)) {
            VomsBill bill = bill(call.param("billNumber"));
            return bill == null ? null : Reply.ok(bill.toJson());
        }
        if (call.pathEndsWith(PAID_BACK_WRITE)) {
            VomsBill bill = bill(call.param("paynumber"));
            return bill == null ? null : writeBack(bill, call, state);
        }
        if (call.pathEndsWith(SERVICE_PRINT)) {
            return printText(call);
        }
        if (call.pathEndsWith(VIOLATION_ORDERS)) {
            return violationOrders(call);
        }
        if (call.pathEndsWith(CARD_PAY_CHECK)) {
            VomsBill bill = bill(call.param("paynumber"));
            return bill == null ? null : cardPayCheck(bill, call, state);
        }
        return null;
    }

    // ---- VOMS ---------------------------------------------------------------------------------

    /** A sale or refund bill: its lines, what it comes to and what has been paid (or paid back). */
    private static final class VomsBill extends CashierBill {
        final String uid;
        final VomsBill original;
        /** What card pay took for this bill and the cashier has not written back yet (fen). */
        int cardTaken;
        /** What each stored-value card (by virtualOrderNo) paid for this bill and has not had back (fen). */
        final Map<String, Integer> cardUses = new java.util.LinkedHashMap<>();

        VomsBill(String number, String uid, int total, JsonArray lines, VomsBill original) {
            super(number, total, lines);
            this.uid = uid;
            this.original = original;
        }

        /** CashierPaidInfo: {result: {...}}; a refund also lists the original payments it can go back through. */
        @Override
        JsonObject toJson() {
            JsonObject content = super.toJson();
            if (original != null) {
                JsonObject result = content.getAsJsonObject("result");
                JsonArray old = new JsonArray();
                for (JsonElement e : original.paidList) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("canReturnMoney", p.get("payMoney").getAsInt());
                    o.addProperty("oldInterfaceCode", str(p, "interfaceCode", ""));
                    o.addProperty("oldpaymentCode", str(p, "paymentCode", ""));
                    o.addProperty("oldPaymentName", str(p, "paymentName", ""));
                    o.addProperty("oldCenterWaterNo", str(p, "centerWaterNo", ""));
                    old.add(o);
                }
                result.add("oldpaidList", old);
            }
            return content;
        }
    }

    /** VOMS sales not paid in full (of member "uid" when given), as ViolationOrderListResponse. */
    private Reply violationOrders(Call call) {
        String uid = call.param("uid");
        JsonArray result = new JsonArray();
        synchronized (bills) {
            for (VomsBill b : bills.values()) {
                if (b.original != null || b.paid() >= b.total || (uid != null && !uid.equals(b.uid))) {
                    continue;
                }
                JsonArray goods = new JsonArray();
                for (JsonElement e : b.lines) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject g = new JsonObject();
                    g.addProperty("goodsCode", str(line, "stkCode", ""));
                    g.addProperty("saleAmount", line.has("tradeNum") ? line.get("tradeNum").getAsInt() : 1);
                    g.addProperty("salePrice", str(line, "salePrice", ""));
                    g.addProperty("skuId", str(line, "skuId", ""));
                    g.addProperty("skuType", str(line, "stkType", ""));
                    goods.add(g);
                }
                JsonObject o = new JsonObject();
                o.addProperty("billNumber", b.number);
                o.addProperty("subAmount", String.valueOf(b.total));
                o.add("goodsList", goods);
                result.add(o);
            }
        }
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    private VomsBill bill(String number) {
        synchronized (bills) {
            return number == null ? null : bills.get(number);
        }
    }

    /** Money text in fen ("17900"), as the VOMS screens send it (prices are read with toLong/toInt). */
    private static int fen(String text) {
        return new java.math.BigDecimal(text == null || text.isEmpty() ? "0" : text)
                .setScale(0, java.math.RoundingMode.HALF_UP).intValueExact();
    }

    /** The service packages the store sells, narrowed by "nameOrCode". */
    private Reply salable(Call call, BackendState state) {
        String name = call.param("nameOrCode");
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonElement e : section(state, "salables")) {
                JsonObject r = e.getAsJsonObject();
                if (name == null || name.isEmpty() || r.get("stkName").getAsString().contains(name)
                        || r.get("stkCode").getAsString().equals(name)) {
                    list.add(r.deepCopy());
                }
            }
        }
        return data(list);
    }

    /**
     * Commits a VOMS sale (body PosVSCashierModel): the bill comes to the sum of its lines'
     * subAmount; answers the bill number.
     */
    private Reply commitBill(Call call) {
        JsonObject body = call.json() == null ? null : call.json().getAsJsonObject();
        if (body != null && body.has("paynumber") && !body.has("orderDetailList")) {
            // the cashier closes a bill once nothing is left to pay
            VomsBill bill = bill(str(body, "paynumber", ""));
            if (bill == null) {
                return error("单据不存在：" + str(body, "paynumber", ""));
            }
            return bill.paid() < bill.total ? error("订单未支付完成") : data(new com.google.gson.JsonPrimitive(bill.number));
        }
        if (body == null || !body.has("orderDetailList") || body.getAsJsonArray("orderDetailList").size() == 0) {
            return error("选择的服务商品为空");
        }
        int total = 0;
        for (JsonElement e : body.getAsJsonArray("orderDetailList")) {
            total += fen(str(e.getAsJsonObject(), "subAmount", "0"));
        }
        synchronized (bills) {
            String number = String.format(java.util.Locale.ROOT, "VS%06d", billSequence++);
            bills.put(number, new VomsBill(number, str(body, "uid", ""), total, body.getAsJsonArray("orderDetailList"), null));
            return data(new com.google.gson.JsonPrimitive(number));
        }
    }

    /**
     * The paid sale lines of member "uid" (or of sale "orderCode") that can still be returned, with
     * the member's uid (the sale's, when it is searched by number).
     */
    private Reply returnable(Call call) {
        String uid = call.param("uid");
        String orderCode = call.param("orderCode");
        JsonArray list = new JsonArray();
        String member = uid;
        synchronized (bills) {
            for (VomsBill b : bills.values()) {
                if (b.original != null || b.paid() < b.total
                        || (orderCode != null ? !orderCode.equals(b.number) : uid == null || !uid.equals(b.uid))
                        || returned(b)) {
                    continue;
                }
                member = b.uid;
                int lineNum = 1;
                for (JsonElement e : b.lines) {
                    JsonObject line = e.getAsJsonObject();
                    int count = line.has("tradeNum") ? line.get("tradeNum").getAsInt() : 1;
                    JsonObject r = new JsonObject();
                    r.addProperty("orderCode", b.number);
                    r.addProperty("orderLineNum", String.valueOf(lineNum++));
                    r.addProperty("stkCode", str(line, "stkCode", ""));
                    r.addProperty("stkType", str(line, "stkType", ""));
                    r.addProperty("stkId", str(line, "skuId", ""));
                    r.addProperty("returnableNum", String.valueOf(count));
                    r.addProperty("returnablePrice", String.valueOf(fen(str(line, "subAmount", "0")) / Math.max(1, count)));
                    list.add(r);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", member);
        data.add("returnableList", list);
        return data(data);
    }

    private boolean returned(VomsBill sale) {
        for (VomsBill b : bills.values()) {
            if (b.original == sale) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the refund of a paid sale (body PosVSCashierReturnModel, returnOrderList[0].dealCode):
     * it comes to realReturnPay, at most what the sale was paid; answers the refund number.
     */
    private Reply refundOrder(Call call) {
        JsonObject body = call.json() == null ? null : call.json().getAsJsonObject();
        if (body == null || !body.has("returnOrderList") || body.getAsJsonArray("returnOrderList").size() == 0) {
            return error("退货数据为空");
        }
        JsonObject order = body.getAsJsonArray("returnOrderList").get(0).getAsJsonObject();
        synchronized (bills) {
            VomsBill sale = bills.get(str(order, "dealCode", ""));
            if (sale == null || sale.original != null) {
                return error("原单不存在：" + str(order, "dealCode", ""));
            }
            if (returned(sale)) {
                return error("该单已退货：" + sale.number);
            }
            int amount = fen(str(body, "realReturnPay", "0"));
            if (amount > sale.paid()) {
                return error("退款金额不能大于原单实付");
            }
            String number = String.format(java.util.Locale.ROOT, "VR%06d", billSequence++);
            JsonArray lines = order.has("returnOrderDetailList") ? order.getAsJsonArray("returnOrderDetailList") : new JsonArray();
            bills.put(number, new VomsBill(number, sale.uid, amount, lines, sale));
            return data(new com.google.gson.JsonPrimitive(number));
        }
    }

    /**
     * Writes back one payment (or, on a refund, one paying back): payDetail, a PaidListBean. A
     * payment without pay type that card pay took for the bill is kept under the stored-value card
     * pay type (3341).
     */
    private Reply writeBack(VomsBill bill, Call call, BackendState state) {
        JsonObject paid = CashierBill.payDetail(call);
        if (paid == null) {
            return Reply.fail("1", "支付明细错误");
        }
        if (!paid.has("payMoney") || paid.get("payMoney").getAsInt() <= 0) {
            return Reply.fail("1", "支付金额错误");
        }
        JsonObject cardType = str(paid, "interfaceCode", "").isEmpty() ? payType(state, "3341") : null;
        synchronized (bills) {
            if (bill.original != null && bill.paid() + paid.get("payMoney").getAsInt() > bill.total) {
                return Reply.fail("1", "退款金额超出应退金额");
            }
            if (cardType != null && bill.cardTaken >= paid.get("payMoney").getAsInt()) {
                bill.cardTaken -= paid.get("payMoney").getAsInt();
                paid.addProperty("interfaceCode", str(cardType, "interface_code", ""));
                paid.addProperty("paymentCode", str(cardType, "payment_code", ""));
                paid.addProperty("paymentName", str(cardType, "payment_name", ""));
            }
            bill.paidList.add(paid);
            return Reply.ok(bill.toJson());
        }
    }

    /** The service receipt (sale or refund) of "billNumber": its lines and its payments. */
    private Reply printText(Call call) {
        VomsBill bill = bill(call.param("billNumber"));
        if (bill == null) {
            return Reply.fail("1", "单据不存在：" + call.param("billNumber"));
        }
        StringBuilder text = new StringBuilder(bill.original == null ? "服务销售单 " : "服务退货单 ").append(bill.number).append('\n');
        synchronized (bills) {
            for (JsonElement e : bill.lines) {
                JsonObject line = e.getAsJsonObject();
                text.append(str(line, "stkCode", "")).append(' ')
                        .append(str(line, "subAmount", str(line, "refundDetailSubAmount", ""))).append('\n');
            }
            text.append(bill.original == null ? "合计 " : "应退 ").append(bill.total).append('\n');
            for (JsonElement e : bill.paidList) {
                JsonObject p = e.getAsJsonObject();
                text.append(str(p, "paymentCode", "")).append(' ').append(p.get("payMoney").getAsInt()).append('\n');
            }
        }
        return CashierBill.printText(text.toString());
    }

    private static Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", Reply.CODE_OK);
        o.addProperty("success", true);
        o.addProperty("message", "success");
        o.add("data", data);
        return Reply.json(o);
    }

    private static Reply error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("success", false);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    private static JsonArray section(BackendState state, String name) {
        JsonObject s = state.section("posService");
        if (!s.has(name)) {
            s.add(name, new JsonArray());
        }
        return s.getAsJsonArray(name);
    }

    private static boolean matches(JsonObject pkg, String uid, String orderCode, String nameOrCode) {
        if (orderCode != null && !orderCode.isEmpty()) {
            if (!orderCode.equals(pkg.get("saleOrder").getAsString())) {
                return false;
            }
        } else if (uid == null || !uid.equals(pkg.get("uid").getAsString())) {
            return false;
        }
        return nameOrCode == null || nameOrCode.isEmpty() || pkg.get("pkgName").getAsString().contains(nameOrCode);
    }

    /** The packages of member "uid" or sale "orderCode" with uses left. */
    private Reply usable(Call call, BackendState state) {
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonElement e : section(state, "packages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (matches(pkg, call.param("uid"), call.param("orderCode"), call.param("nameOrCode"))
                        && (pkg.get("surplusNum").getAsInt() > 0 || pkg.get("rechargePrice").getAsInt() > 0)) {
                    JsonObject copy = pkg.deepCopy();
                    copy.remove("uid");
                    copy.remove("saleOrder");
                    list.add(copy);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("usableList", list);
        return data(data);
    }

    /**
     * Writes off the chosen uses of the chosen packages of "uid": count uses (useType "1") come off
     * the package's remaining times, money uses (useType "2") off its balance; any use beyond what
     * is left refuses the whole write-off.
     */
    private Reply useItems(Call call, BackendState state) {
        JsonObject body = call.json() == null ? null : call.json().getAsJsonObject();
        if (body == null || !body.has("usableList")) {
            return error("核销数据错误");
        }
        String uid = body.has("uid") && !body.get("uid").isJsonNull() ? body.get("uid").getAsString() : null;
        synchronized (state) {
            StringBuilder slip = new StringBuilder("核销单 ").append(body.get("orderCode").getAsString()).append('\n');
            Map<JsonObject, int[]> changes = new HashMap<>();
            for (JsonElement e : body.getAsJsonArray("usableList")) {
                JsonObject chosen = e.getAsJsonObject();
                JsonObject pkg = null;
                for (JsonElement p : section(state, "packages")) {
                    JsonObject candidate = p.getAsJsonObject();
                    if (candidate.get("pkgName").getAsString().equals(chosen.get("pkgName").getAsString())
                            && (uid == null || uid.equals(candidate.get("uid").getAsString()))) {
                        pkg = candidate;
                    }
                }
                if (pkg == null) {
                    return error("套餐不存在：" + chosen.get("pkgName").getAsString());
                }
                int times = 0;
                int money = 0;
                for (JsonElement i : chosen.getAsJsonArray("itemList")) {
                    JsonObject item = i.getAsJsonObject();
                    if (!item.has("select") || !item.get("select").getAsBoolean()) {
                        continue;
                    }
                    if ("2".equals(item.get("useType").getAsString())) {
                        money += item.get("consumption").getAsInt();
                    } else {
                        times += item.get("count").getAsInt();
                    }
                }
                if (times > pkg.get("surplusNum").getAsInt() || money > pkg.get("rechargePrice").getAsInt()) {
                    return error(pkg.get("pkgName").getAsString() + "余量不足");
                }
                changes.put(pkg, new int[]{times, money});
                slip.append(pkg.get("pkgName").getAsString()).append(" 次数").append(times).append(" 金额").append(money).append('\n');
            }
            for (Map.Entry<JsonObject, int[]> c : changes.entrySet()) {
                c.getKey().addProperty("surplusNum", c.getKey().get("surplusNum").getAsInt() - c.getValue()[0]);
                c.getKey().addProperty("rechargePrice", c.getKey().get("rechargePrice").getAsInt() - c.getValue()[1]);
            }
            slips.put(body.get("orderCode").getAsString(), slip.toString());
        }
        return data(new JsonObject());
    }

    private Reply slip(Call call) {
        JsonObject body = call.json() == null ? new JsonObject() : call.json().getAsJsonObject();
        String text;
        synchronized (slips) {
            text = body.has("orderCode") ? slips.get(body.get("orderCode").getAsString()) : null;
        }
        if (text == null) {
            return error("核销单不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", Reply.CODE_OK);
        o.addProperty("success", true);
        JsonObject content = new JsonObject();
        content.addProperty("printText", text);
        o.add("content", content);
        return Reply.json(o);
    }

    private static Reply code(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", false);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    /**
     * Card payments (form "tradeEnvironment": the CardPayRequest JSON, "chooseCardList": chosen
     * cards). Entity card (cardPayType "3", cardCode): a card with a password wants it (code
     * "2001" while none is sent), then pays what it can of cardPayTotalAmount. Stored-value cards
     * of the member: the amount (cardPayTotalAmount, else what is left of the VOMS bill
     * "orderCode") is spread over the chosen cards (all when none is chosen) in
     * order. A try only computes; a payment takes the money off the cards.
     */
    private Reply cardPay(Call call, BackendState state, boolean pay) {
        JsonObject request;
        try {
            request = com.google.gson.JsonParser.parseString(String.valueOf(call.param("tradeEnvironment"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("支付数据错误");
        }
        // a try that names no amount (the cashier's first) tries what is left of its VOMS bill
        VomsBill bill = bill(str(request, "orderCode", ""));
        int amount = Integer.parseInt(str(request, "cardPayTotalAmount", bill == null ? "0" : String.valueOf(bill.total - bill.paid())));
        JsonArray used = new JsonArray();
        Map<String, Integer> uses = new HashMap<>();
        JsonArray all = new JsonArray();
        int total = 0;
        int hit = 0;
        synchronized (state) {
            if ("3".equals(str(request, "cardPayType", ""))) {
                JsonObject card = null;
                for (JsonElement e : section(state, "entityCards")) {
                    if (e.getAsJsonObject().get("cardCode").getAsString().equals(str(request, "cardCode", ""))) {
                        card = e.getAsJsonObject();
                    }
                }
                if (card == null) {
                    return error("卡号不存在：" + str(request, "cardCode", ""));
                }
                String password = card.get("password").getAsString();
                if (!password.isEmpty()) {
                    String sent = str(request, "password", "");
                    if (sent.isEmpty()) {
                        return code("2001", "请输入卡密码");
                    }
                    if (!password.equals(sent)) {
                        return error("卡密码错误");
                    }
                }
                int use = Math.min(amount, card.get("balance").getAsInt());
                if (use <= 0) {
                    return error("卡余额不足");
                }
                if (pay) {
                    card.addProperty("balance", card.get("balance").getAsInt() - use);
                }
                JsonObject info = new JsonObject();
                info.addProperty("virtualOrderNo", card.get("cardCode").getAsString());
                info.addProperty("outCardCode", card.get("cardCode").getAsString());
                info.addProperty("useTotalAmount", use);
                info.addProperty("surplusTotalAmount", card.get("balance").getAsInt());
                used.add(info);
                total = use;
                hit = use;
            } else {
                java.util.Set<String> chosen = new java.util.HashSet<>();
                try {
                    for (JsonElement e : com.google.gson.JsonParser.parseString(String.valueOf(call.param("chooseCardList"))).getAsJsonArray()) {
                        chosen.add(e.getAsJsonObject().get("virtualOrderNo").getAsString());
                    }
                } catch (RuntimeException ignored) {
                    // no chosen cards: all of the member's cards
                }
                int left = amount;
                for (JsonElement e : section(state, "valueCards")) {
                    JsonObject card = e.getAsJsonObject();
                    if (!card.get("uid").getAsString().equals(str(request, "uid", ""))) {
                        continue;
                    }
                    JsonObject info = card.deepCopy();
                    info.remove("uid");
                    all.add(info);
                    hit += card.get("surplusTotalAmount").getAsInt();
                    if (!chosen.isEmpty() && !chosen.contains(card.get("virtualOrderNo").getAsString())) {
                        continue;
                    }
                    int use = Math.min(left, card.get("surplusTotalAmount").getAsInt());
                    if (use <= 0) {
                        continue;
                    }
                    left -= use;
                    total += use;
                    if (pay) {
                        card.addProperty("surplusTotalAmount", card.get("surplusTotalAmount").getAsInt() - use);
                        uses.put(card.get("virtualOrderNo").getAsString(), use);
                    }
                    JsonObject u = card.deepCopy();
                    u.remove("uid");
                    u.addProperty("useTotalAmount", use);
                    used.add(u);
                }
                if (total <= 0) {
                    return error("没有可用的卡");
                }
            }
        }
        if (pay && bill != null) {
            synchronized (bills) {
                bill.cardTaken += total;
                uses.forEach((card, use) -> bill.cardUses.merge(card, use, Integer::sum));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("dealCardRealPay", total);
        data.addProperty("dealHitPay", hit);
        data.add("allCardList", all);
        data.add("cardRealPayItem", used);
        return data(data);
    }

    /**
     * Card refunds of a VOMS return (form omsDealCode/omsRefundCode; a refund sends them in
     * "tradeEnvironment" with the member's "uid"): what the sale's stored-value cards paid and have
     * not had back, at most what the refund still owes ("dealCardRefundRealPay", fen). A try only
     * computes; a refund of the sale's member puts the money back on the cards it came from.
     */
    private Reply cardRefund(Call call, BackendState state, boolean refund) {
        JsonObject request = new JsonObject();
        if (refund) {
            try {
                request = com.google.gson.JsonParser.parseString(String.valueOf(call.param("tradeEnvironment"))).getAsJsonObject();
            } catch (RuntimeException e) {
                return error("退款数据错误");
            }
        } else {
            request.addProperty("omsDealCode", call.param("omsDealCode"));
            request.addProperty("omsRefundCode", call.param("omsRefundCode"));
        }
        VomsBill sale = bill(str(request, "omsDealCode", ""));
        VomsBill back = bill(str(request, "omsRefundCode", ""));
        if (sale == null || back == null || back.original != sale) {
            return error("原单不存在：" + str(request, "omsDealCode", ""));
        }
        if (refund && !sale.uid.equals(str(request, "uid", ""))) {
            return error("会员与原单不符");
        }
        int amount;
        synchronized (state) {
            synchronized (bills) {
                int cards = 0;
                for (int use : sale.cardUses.values()) {
                    cards += use;
                }
                amount = Math.min(cards, back.total - back.paid());
                int left = refund ? amount : 0;
                for (Map.Entry<String, Integer> use : sale.cardUses.entrySet()) {
                    int give = Math.min(left, use.getValue());
                    for (JsonElement e : section(state, "valueCards")) {
                        JsonObject card = e.getAsJsonObject();
                        if (give > 0 && card.get("virtualOrderNo").getAsString().equals(use.getKey())) {
                            card.addProperty("surplusTotalAmount", card.get("surplusTotalAmount").getAsInt() + give);
                            use.setValue(use.getValue() - give);
                            left -= give;
                        }
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("dealCardRefundRealPay", amount);
        if (refund) {
            data.add("giveDiscount", new JsonObject());
        }
        return data(data);
    }

    /** The seed's pay type of this interface code (pos.payTypes), or null. */
    private static JsonObject payType(BackendState state, String interfaceCode) {
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("payTypes")) {
                if (interfaceCode.equals(str(e.getAsJsonObject(), "interface_code", ""))) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    /**
     * Whether a bill can be paid by card ("interface_code"): something is left to pay and, for
     * stored-value cards, the bill's member has a card that still holds money (BaseAppEntity).
     */
    private Reply cardPayCheck(VomsBill bill, Call call, BackendState state) {
        int unpaid = bill.total - bill.paid();
        if (unpaid <= 0) {
            return Reply.fail("1", "订单已支付完成");
        }
        int cards = usableCardCount(state, bill.uid);
        if ("3341".equals(call.param("interface_code")) && cards == 0) {
            return Reply.fail("1", "会员没有可用的储值卡");
        }
        JsonObject result = new JsonObject();
        result.addProperty("paynumber", bill.number);
        result.addProperty("unpaidMoney", unpaid);
        result.addProperty("cardCount", cards);
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    /** The packages member "uid" can recharge, optionally narrowed by "nameOrCode". */
    private Reply rechargeable(Call call, BackendState state) {
        String uid = call.param("uid");
        String name = call.param("nameOrCode");
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonElement e : section(state, "rechargeables")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("uid").getAsString().equals(uid)
                        && (name == null || name.isEmpty() || r.get("name").getAsString().contains(name))) {
                    JsonObject copy = r.deepCopy();
                    copy.remove("uid");
                    list.add(copy);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("rechargeableList", list);
        return data(data);
    }

    /**
     * How many stored-value cards of member "uid" still hold money (BaseDataEntity "count"), as
     * the cashiers ask before offering the card list.
     */
    private Reply usableCards(Call call, BackendState state) {
        JsonObject o = new JsonObject();
        o.addProperty("code", Reply.CODE_OK);
        o.addProperty("success", true);
        o.addProperty("count", usableCardCount(state, call.param("uid")));
        return Reply.json(o);
    }

    /** How many stored-value cards of member "uid" still hold money. */
    private static int usableCardCount(BackendState state, String uid) {
        int count = 0;
        synchronized (state) {
            for (JsonElement e : section(state, "valueCards")) {
                JsonObject card = e.getAsJsonObject();
                if (card.get("uid").getAsString().equals(uid) && card.get("surplusTotalAmount").getAsInt() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The VOMS recharge choice (PosVSRechargeRuleModel): the packages member "uid" bought, page
     * "page" of "limit", each with its balance (fen), its sale line, the store's recharge
     * rules of its service ("rechargeRules" by stkId, the salable of the same name) and its
     * discount (none).
     */
    private Reply rechargeRules(Call call, BackendState state) {
        int page = Math.max(1, Integer.parseInt(call.param("page") == null ? "1" : call.param("page")));
        int limit = Integer.parseInt(call.param("limit") == null ? "10" : call.param("limit"));
        JsonArray all = new JsonArray();
        synchronized (state) {
            Map<String, Integer> lines = new HashMap<>();
            for (JsonElement e : section(state, "packages")) {
                JsonObject pkg = e.getAsJsonObject();
                String order = pkg.get("saleOrder").getAsString();
                lines.merge(order, 1, Integer::sum);
                if (!pkg.get("uid").getAsString().equals(call.param("uid"))) {
                    continue;
                }
                JsonObject r = new JsonObject();
                r.addProperty("pkgName", pkg.get("pkgName").getAsString());
                r.addProperty("pkgType", pkg.get("pkgType").getAsString());
                r.addProperty("rechargePrice", String.valueOf(pkg.get("rechargePrice").getAsInt()));
                r.addProperty("orderCode", order);
                r.addProperty("orderLineNum", String.valueOf(lines.get(order)));
                r.addProperty("realEndUseTime", 0L);
                JsonArray rules = new JsonArray();
                for (JsonElement s : section(state, "salables")) {
                    JsonObject salable = s.getAsJsonObject();
                    if (!salable.get("stkName").getAsString().equals(pkg.get("pkgName").getAsString())) {
                        continue;
                    }
                    String stkId = salable.get("stkId").getAsString();
                    r.addProperty("stkId", stkId);
                    r.addProperty("servicePkgMasId", stkId);
                    for (JsonElement rule : section(state, "rechargeRules")) {
                        if (str(rule.getAsJsonObject(), "stkId", "").equals(stkId)) {
                            JsonObject copy = rule.getAsJsonObject().deepCopy();
                            copy.addProperty("servicePkgMasId", stkId);
                            rules.add(copy);
                        }
                    }
                }
                r.add("rechargeList", rules);
                r.addProperty("discount", "0");   // no line discount yet (fen)
                all.add(r);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("rechargeableList", list);
        return data(data);
    }
}
