// Backend stand-in (stands in for the app's HTTP backend): the POS core calls (session start and the server-side cart).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The POS core: employee POS rights, system parameters, device registration and the pay sign
 * key (BaseAppEntity envelopes, payload in "content"), the pay types of the checkout, and the
 * server-side cart of a POS and a customer (BApiDataEntity4 envelopes: "errno" "0" is success,
 * payload in "data"). Everything is computed from the "pos" section of the seed (goods with
 * prices in fen and stock, members, pay keys, rights, parameters, pay types) and the request.
 *
 * <p>Cart lines: adding goods by bar code or goods code ("goodscode", quantity in "weight")
 * answers errno "0"; a keyword matching several goods answers "8" with the candidates in
 * data.goodsList; batch (validity) goods sent without "batchinfo" answer "2" so the batch picker
 * opens; unknown goods answer "5"; more than the stock answers "13" with the stock in the message.
 */
public final class PosHandler implements PartHandler {

    static final String EMPLOYEE_OPERATION = "retailApp-web/employee/getEmployeePOSOperation.do";
    static final String SYS_PARAM_LIST = "bsmApp/api/sysParam/queryListByParamCode.do";
    static final String AUTO_REGISTER = "retailApp-web/api/equipment/autoRegister.do";
    static final String PAY_SIGN_KEY = "bsmApp/api/pOSBaseInfo/getPaySignKey.do";
    static final String PAYMENT_LIST = "bbcashierdi/Cashier/loadPaymentList.do";
    static final String CREATE_ORDER = "cloudpossubmit/CreateOrder4CloudPos";
    static final String LOAD_CASHIER = "bbcashierdi/cashier/api/loadCashier.do";
    static final String PAID_BACK_WRITE = "bbcashierdi/Cashier/paidBackWrite.do";
    static final String PAY_GATEWAY = "payapipublic/gateway.php";
    static final String BUSINESS_PARAM = "erp-base-service/businessParam/query";
    static final String MARKET_VOUCHER_LIST = "bbcashierdi/api/coupon/getMarketVoucherList.do";

    /** One cart per POS and customer ("posid|uid"). */
    private final Map<String, Cart> carts = new HashMap<>();
    /** Orders created from carts, by order id and by pay number. */
    private final Map<String, Order> orders = new HashMap<>();
    private int orderSequence = 1;

    @Override
    public Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(EMPLOYEE_OPERATION)) {
            return employeeOperation(call, state);
        }
        if (call.pathEndsWith(SYS_PARAM_LIST)) {
            return sysParams(call, state);
        }
        if (call.pathEndsWith(AUTO_REGISTER)) {
            return registerDevice(call, state);
        }
        if (call.pathEndsWith(PAY_SIGN_KEY)) {
            return payKey(call, state);
        }
        if (call.pathEndsWith(PAYMENT_LIST)) {
            return payTypes(state);
        }
        if (call.pathEndsWith(CREATE_ORDER)) {
            return createOrder(call);
        }
        if (call.pathEndsWith(LOAD_CASHIER)) {
            return loadCashier(call);
        }
        if (call.pathEndsWith(PAID_BACK_WRITE)) {
            return paidBackWrite(call);
        }
        if (call.pathEndsWith(PAY_GATEWAY)) {
            return gateway(call);
        }
        if (call.pathEndsWith(BUSINESS_PARAM)) {
            return businessParams(call, state);
        }
        if (call.pathEndsWith(MARKET_VOUCHER_LIST)) {
            return marketVouchers(call, state);
        }
        int cut = call.path.lastIndexOf("/modify/");
        if (cut < 0) {
            cut = call.path.lastIndexOf("/view/");
        }
        if (cut >= 0) {
            return cart(call.path.substring(call.path.lastIndexOf('/') + 1), call, state);
        }
        return null;
    }

    // ---- session start ----------------------------------------------------------------------

    private Reply employeeOperation(Call call, BackendState state) {
        String code = call.param("code");
        JsonArray opertion = new JsonArray();
        synchronized (state) {
            JsonElement rights = state.section("pos").getAsJsonObject("employeeOperations").get(code == null ? "" : code);
            if (rights != null && rights.isJsonArray()) {
                for (JsonElement key : rights.getAsJsonArray()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("operKey", key.getAsString());
                    opertion.add(o);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("opertion", opertion);
        return Reply.ok(withResult(result));
    }

    /**
     * The parameters named in "paramCode" (comma separated) of the platform "_platform_num", from
     * the POS parameters and the platform's general ones; a name the platform lacks answers "0".
     */
    private Reply sysParams(Call call, BackendState state) {
        String platform = nonNull(call.param("_platform_num"));
        String codes = nonNull(call.param("paramCode"));
        JsonArray result = new JsonArray();
        synchronized (state) {
            JsonObject pos = optObject(state.section("pos").getAsJsonObject("sysParams"), platform);
            JsonObject general = optObject(state.section("sysParams"), platform);
            for (String code : codes.split(",")) {
                code = code.trim();
                if (code.isEmpty()) {
                    continue;
                }
                String value = pos.has(code) ? pos.get(code).getAsString()
                        : general.has(code) ? general.get(code).getAsString() : "0";
                JsonObject info = new JsonObject();
                info.addProperty("paramCode", code);
                info.addProperty("paramValue", value);
                result.add(info);
            }
        }
        return Reply.ok(withResult(result));
    }

    /**
     * Registers a device (its "macAddress") for a store of the platform: the POS id is derived
     * from the store and the device, so a device keeps its id; an unknown store is refused.
     */
    private Reply registerDevice(Call call, BackendState state) {
        String platform = nonNull(call.param("_platform_num"));
        String deptCode = nonNull(call.param("deptCode"));
        JsonObject store = state.find("stores", "deptCode", deptCode);
        if (store == null || !platform.equals(store.get("platformNum").getAsString())) {
            return Reply.fail("1", "门店不存在：" + deptCode);
        }
        String device = nonNull(call.param("macAddress"));
        JsonObject model = new JsonObject();
        model.addProperty("macCode", deptCode + "-" + BackendState.md5(deptCode + device).substring(0, 8).toUpperCase(Locale.ROOT));
        model.addProperty("companyCode", platform);
        return Reply.ok(withResult(model));
    }

    /**
     * Business parameters of a store: for each asked business ("businessList": businessCode and
     * its paramList) the values of "pos.businessParams" {deptCode: {businessCode: {paramCode:
     * value}}}; a parameter the store lacks answers "0" (BaseDataEntity envelope, list in "data").
     */
    private Reply businessParams(Call call, BackendState state) {
        JsonElement body = call.json();
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String deptCode = request.has("deptCode") ? request.get("deptCode").getAsString() : "";
        JsonArray data = new JsonArray();
        synchronized (state) {
            JsonObject store = optObject(state.section("pos").getAsJsonObject("businessParams"), deptCode);
            JsonElement asked = request.get("businessList");
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement e : asked.getAsJsonArray()) {
                    String businessCode = e.getAsJsonObject().get("businessCode").getAsString();
                    JsonObject values = optObject(store, businessCode);
                    JsonArray params = new JsonArray();
                    JsonElement codes = e.getAsJsonObject().get("paramList");
                    if (codes != null && codes.isJsonArray()) {
                        for (JsonElement code : codes.getAsJsonArray()) {
                            JsonObject param = new JsonObject();
                            param.addProperty("paramCode", code.getAsString());
                            param.addProperty("paramValue", values.has(code.getAsString()) ? values.get(code.getAsString()).getAsString() : "0");
                            params.add(param);
                        }
                    }
                    JsonObject business = new JsonObject();
                    business.addProperty("businessCode", businessCode);
                    business.add("paramList", params);
                    data.add(business);
                }
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", "0");
        envelope.addProperty("success", true);
        envelope.addProperty("message", "success");
        envelope.add("data", data);
        return Reply.json(envelope);
    }

    private Reply payKey(Call call, BackendState state) {
        String deptCode = nonNull(call.param("deptCode"));
        JsonElement key;
        synchronized (state) {
            key = state.section("pos").getAsJsonObject("payKeys").get(deptCode);
        }
        if (key == null) {
            return Reply.fail("1", "门店未配置支付密钥：" + deptCode);
        }
        JsonObject content = new JsonObject();
        content.add("result", key);
        return Reply.ok(content);
    }

    /** The market coupon batches ("pos.marketVouchers" of the seed) usable in the store "storeCode". */
    private Reply marketVouchers(Call call, BackendState state) {
        JsonArray list = new JsonArray();
        synchronized (state) {
            JsonElement vouchers = state.section("pos").get("marketVouchers");
            if (vouchers != null && vouchers.isJsonArray()) {
                for (JsonElement e : vouchers.getAsJsonArray()) {
                    JsonObject voucher = e.getAsJsonObject();
                    for (JsonElement store : voucher.getAsJsonArray("stores")) {
                        if (store.getAsString().equals(call.param("storeCode"))) {
                            JsonObject copy = voucher.deepCopy();
                            copy.remove("stores");
                            list.add(copy);
                        }
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return Reply.ok(withResult(result));
    }

    private Reply payTypes(BackendState state) {
        JsonArray types;
        synchronized (state) {
            types = state.section("pos").getAsJsonArray("payTypes").deepCopy();
        }
        return Reply.ok(withResult(types));
    }

    // ---- cart ---------------------------------------------------------------------------------

    private Reply cart(String action, Call call, BackendState state) {
        String posId = nonNull(call.param("posid"));
        synchronized (carts) {
            switch (action) {
                case "initialise":
                case "clean":
                    cartOf(posId, call.param("uid")).lines.clear();
                    return api4("0", "success", new JsonObject());
                case "cartinfo":
                    return api4("0", "success", cartOf(posId, call.param("uid")).toJson());
                case "confirmpage":
                    return confirmPage(cartOf(posId, call.param("uid")));
                case "additemnew":
                case "addgiftnew":
                    return addItem(cartOf(posId, call.param("uid")), call, state, "addgiftnew".equals(action));
                case "revisenum":
                case "reviseweight":
                    return revise(cartOf(posId, call.param("uid")), call, state,
                            "revisenum".equals(action) ? "number" : "weight");
                case "deleteitem": {
                    Cart cart = cartOf(posId, call.param("uid"));
                    Line line = cart.line(call.param("sequence"));
                    if (line == null) {
                        return api4("1", "商品不在购物车中", null);
                    }
                    cart.lines.remove(line);
                    return api4("0", "success", cart.toJson());
                }
                case "changepromotion": {
                    Line line = cartOf(posId, call.param("uid")).line(call.param("sequence"));
                    if (line == null) {
                        return api4("1", "商品不在购物车中", null);
                    }
                    // "2" clears the line's promotion, "9" restores it.
                    line.promotionCleared = "2".equals(call.param("type"));
                    return api4("0", "success", new JsonObject());
                }
                case "updateuid": {
                    Cart from = cartOf(posId, call.param("olduid"));
                    Cart to = cartOf(posId, call.param("newuid"));
                    if (from != to) {
                        to.lines.addAll(from.lines);
                        from.lines.clear();
                    }
                    return api4("0", "success", new JsonObject());
                }
                case "giftinfo.do":
                    return giftRules(cartOf(posId, call.param("uid")), state);
                default:
                    return null;
            }
        }
    }

    /**
     * The gift rules ("pos.giftRules" of the seed) that the cart qualifies for: a rule applies
     * when a (non-gift) line of the cart is one of its "goodsCodes"; the rule's gift goods are
     * its "skuList".
     */
    private Reply giftRules(Cart cart, BackendState state) {
        JsonArray ruleList = new JsonArray();
        synchronized (state) {
            JsonElement rules = state.section("pos").get("giftRules");
            if (rules != null && rules.isJsonArray()) {
                for (JsonElement e : rules.getAsJsonArray()) {
                    JsonObject rule = e.getAsJsonObject();
                    boolean applies = false;
                    for (JsonElement code : rule.getAsJsonArray("goodsCodes")) {
                        for (Line line : cart.lines) {
                            applies |= !line.gift && code.getAsString().equals(line.goods.get("goodsCode").getAsString());
                        }
                    }
                    if (applies) {
                        JsonObject copy = rule.deepCopy();
                        copy.remove("goodsCodes");
                        ruleList.add(copy);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("ruleList", ruleList);
        return Reply.ok(withResult(result));
    }

    private Reply addItem(Cart cart, Call call, BackendState state, boolean gift) {
        String key = nonNull(call.param("goodscode")).trim();
        // A scan sends weight "0" (not a weighed goods): it adds one unit.
        int quantity = Math.max(1, parseInt(call.param("weight"), 1));
        List<JsonObject> matches = new ArrayList<>();
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (key.equals(g.get("barCode").getAsString()) || key.equals(g.get("goodsCode").getAsString())) {
                    matches.clear();
                    matches.add(g);
                    break;
                }
                if (!key.isEmpty() && g.get("goodsName").getAsString().toLowerCase(Locale.ROOT)
                        .contains(key.toLowerCase(Locale.ROOT))) {
                    matches.add(g);
                }
            }
        }
        if (matches.isEmpty()) {
            return api4("5", "未找到商品：" + key, null);
        }
        if (matches.size() > 1) {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject g : matches) {
                list.add(saleGoods(g));
            }
            data.add("goodsList", list);
            return api4("8", "请选择商品", data);
        }
        JsonObject goods = matches.get(0);
        String batchInfo = call.param("batchinfo");
        if ("1".equals(goods.get("validType").getAsString()) && (batchInfo == null || batchInfo.isEmpty())) {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(saleGoods(goods));
            data.add("goodsList", list);
            return api4("2", "请选择批次", data);
        }
        Line line = cart.lineOf(goods.get("goodsCode").getAsString(), gift);
        int wanted = (line == null ? 0 : line.amount) + quantity;
        int stock = goods.get("stock").getAsInt();
        if (wanted > stock) {
            return api4("13", "库存不足，可售" + stock, null);
        }
        if (line == null) {
            line = new Line(cart.nextSequence++, goods, gift);
            cart.lines.add(line);
        }
        line.amount = wanted;
        return api4("0", "success", cart.toJson());
    }

    private Reply revise(Cart cart, Call call, BackendState state, String field) {
        Line line = cart.line(call.param("sequence"));
        if (line == null) {
            return api4("1", "商品不在购物车中", null);
        }
        int amount = parseInt(call.param(field), -1);
        if (amount <= 0) {
            return api4("1", "数量必须大于0", null);
        }
        if (amount > line.goods.get("stock").getAsInt()) {
            return api4("13", "库存不足，可售" + line.goods.get("stock").getAsInt(), null);
        }
        line.amount = amount;
        return api4("0", "success", cart.toJson());
    }

    private Cart cartOf(String posId, String uid) {
        return carts.computeIfAbsent(posId + "|" + nonNull(uid), k -> new Cart());
    }

    /** A goods entry as the app's PosGoodsSaleAddItemData.GoodsBean reads it. */
    private static JsonObject saleGoods(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsCode", g.get("goodsCode").getAsString());
        o.addProperty("baseBarCode", g.get("barCode").getAsString());
        o.addProperty("skuId", g.get("skuId").getAsString());
        o.addProperty("goodsName", g.get("goodsName").getAsString());
        o.addProperty("salePrice", g.get("salePrice").getAsInt());
        o.addProperty("amount", 1);
        o.addProperty("validType", g.get("validType").getAsString());
        return o;
    }

    private static final class Cart {
        final List<Line> lines = new ArrayList<>();
        int nextSequence = 1;

        Line line(String sequence) {
            for (Line l : lines) {
                if (String.valueOf(l.sequence).equals(sequence)) {
                    return l;
                }
            }
            return null;
        }

        Line lineOf(String goodsCode, boolean gift) {
            for (Line l : lines) {
                if (l.gift == gift && l.goods.get("goodsCode").getAsString().equals(goodsCode)) {
                    return l;
                }
            }
            return null;
        }

        /** The cart as QueryShopCarResponse: lines and the total to pay, in fen (gifts are free). */
        JsonObject toJson() {
            JsonObject o = new JsonObject();
            JsonArray skuList = new JsonArray();
            int total = 0;
            for (Line l : lines) {
                int pay = l.gift ? 0 : l.amount * l.goods.get("salePrice").getAsInt();
                total += pay;
                JsonObject s = new JsonObject();
                s.addProperty("sequence", l.sequence);
                s.addProperty("goodsCode", l.goods.get("goodsCode").getAsString());
                s.addProperty("goodsName", l.goods.get("goodsName").getAsString());
                s.addProperty("baseBarCode", l.goods.get("barCode").getAsString());
                s.addProperty("skuId", l.goods.get("skuId").getAsString());
                s.addProperty("spuId", l.goods.get("spuId").getAsString());
                s.addProperty("salePrice", l.goods.get("salePrice").getAsInt());
                s.addProperty("saleAmount", l.amount);
                s.addProperty("saleAmount2", l.amount);
                s.addProperty("shouldPay", pay);
                s.addProperty("goodsType", l.gift ? 1 : 0);
                s.addProperty("meterageType", l.goods.get("meterageType").getAsInt());
                s.addProperty("validType", parseInt(l.goods.get("validType").getAsString(), 0));
                s.addProperty("clearPromotion", !l.promotionCleared);
                // goods may have their quantity changed (1) unless the seed says otherwise; a
                // price change is off (0) unless the goods allow it
                s.addProperty("reviseNum", l.goods.has("reviseNum") ? l.goods.get("reviseNum").getAsInt() : 1);
                s.addProperty("revisePrice", l.goods.has("revisePrice") ? l.goods.get("revisePrice").getAsInt() : 0);
                skuList.add(s);
            }
            o.add("skuList", skuList);
            o.addProperty("realPay", total);
            o.addProperty("source", 0);
            return o;
        }
    }

    private static final class Line {
        final int sequence;
        final JsonObject goods;
        final boolean gift;
        int amount;
        boolean promotionCleared;

        Line(int sequence, JsonObject goods, boolean gift) {
            this.sequence = sequence;
            this.goods = goods;
            this.gift = gift;
        }
    }


    // ---- checkout -----------------------------------------------------------------------------

    private static final class Order {
        final String orderId;
        final String payNumber;
        final int saleMoney;
        final JsonArray paidList = new JsonArray();

        Order(String orderId, String payNumber, int saleMoney) {
            this.orderId = orderId;
            this.payNumber = payNumber;
            this.saleMoney = saleMoney;
        }

        int paid() {
            int paid = 0;
            for (JsonElement e : paidList) {
                paid += e.getAsJsonObject().get("payMoney").getAsInt();
            }
            return paid;
        }

        /** CashierPaidInfo: money in fen; change is what was paid over the sale money. */
        JsonObject toJson() {
            JsonObject result = new JsonObject();
            int paid = paid();
            result.addProperty("saleMoney", saleMoney);
            result.addProperty("paidMoney", paid);
            result.addProperty("unpaidMoney", Math.max(0, saleMoney - paid));
            result.addProperty("changMoney", Math.max(0, paid - saleMoney));
            result.addProperty("paynumber", payNumber);
            result.add("paidList", paidList.deepCopy());
            return withResult(result);
        }
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    /** The cart as the checkout confirms it (ConfirmOrderResponse, yuan strings). */
    private Reply confirmPage(Cart cart) {
        if (cart.lines.isEmpty()) {
            return api4("1", "购物车为空", null);
        }
        int total = cart.toJson().get("realPay").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "");
        o.addProperty("realPay", yuan(total));
        o.addProperty("shouldPay", yuan(total));
        for (String zero : new String[]{"promotionPrice", "giftPrice", "vipRebate", "orderRebateValue", "couponPayment", "scorePayment"}) {
            o.addProperty(zero, "0");
        }
        o.addProperty("cashBackMoney", 0);
        return api4("0", "success", o);
    }

    /** Turns the cart of "posid"/"uid" into an order; the cart is emptied. */
    private Reply createOrder(Call call) {
        synchronized (carts) {
            Cart cart = cartOf(nonNull(call.param("posid")), call.param("uid"));
            if (cart.lines.isEmpty()) {
                return api4("1", "购物车为空", null);
            }
            int total = cart.toJson().get("realPay").getAsInt();
            String orderId = "D" + (100000 + orderSequence);
            Order order = new Order(orderId, "P" + (100000 + orderSequence), total);
            orderSequence++;
            orders.put(order.orderId, order);
            orders.put(order.payNumber, order);
            cart.lines.clear();
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            return api4("0", "success", data);
        }
    }

    private Reply loadCashier(Call call) {
        synchronized (carts) {
            Order order = orders.get(nonNull(call.param("billNumber")));
            if (order == null) {
                return Reply.fail("1", "账单不存在：" + call.param("billNumber"));
            }
            return Reply.ok(order.toJson());
        }
    }

    /** Writes back one payment (payDetail, a PaidListBean) on the bill "paynumber". */
    private Reply paidBackWrite(Call call) {
        synchronized (carts) {
            Order order = orders.get(nonNull(call.param("paynumber")));
            if (order == null) {
                return Reply.fail("1", "账单不存在：" + call.param("paynumber"));
            }
            String detail = call.param("payDetail");
            JsonObject paid;
            try {
                paid = com.google.gson.JsonParser.parseString(nonNull(detail)).getAsJsonObject();
            } catch (RuntimeException e) {
                return Reply.fail("1", "支付明细错误");
            }
            if (!paid.has("payMoney") || paid.get("payMoney").getAsInt() <= 0) {
                return Reply.fail("1", "支付金额错误");
            }
            order.paidList.add(paid);
            return Reply.ok(order.toJson());
        }
    }

    /**
     * The pay gateway: "pay"/"mixpay"/"bc_ordercreate" charge total_fee (fen) on auth_code and
     * answer SUCCESS; an auth code starting with "FAIL" is declined (PAYERROR). Query services
     * answer the state of out_trade_no.
     */
    private Reply gateway(Call call) {
        String service = nonNull(call.param("service"));
        String outTradeNo = nonNull(call.param("out_trade_no"));
        JsonObject o = new JsonObject();
        o.addProperty("return_code", "SUCCESS");
        o.addProperty("out_trade_no", outTradeNo);
        o.addProperty("total_fee", nonNull(call.param("total_fee")));
        o.addProperty("pay_type", nonNull(call.param("pay_type")));
        boolean declined = nonNull(call.param("auth_code")).startsWith("FAIL");
        if (service.startsWith("pay") || service.equals("mixpay") || service.equals("bc_ordercreate")
                || service.contains("query")) {
            o.addProperty("result_code", declined ? "FAIL" : "SUCCESS");
            o.addProperty("trade_state", declined ? "PAYERROR" : "SUCCESS");
            if (declined) {
                o.addProperty("err_code", "PAYERROR");
                o.addProperty("err_code_des", "支付失败");
            }
            return Reply.json(o);
        }
        return null;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** A BApiDataEntity4 envelope. */
    static Reply api4(String errno, String errmsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        o.addProperty("errMsg", errmsg);
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonObject withResult(JsonElement result) {
        JsonObject content = new JsonObject();
        content.add("result", result);
        return content;
    }

    private static JsonObject optObject(JsonObject parent, String name) {
        JsonElement e = parent == null ? null : parent.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Math.round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
