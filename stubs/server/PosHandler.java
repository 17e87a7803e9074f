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
 * answers errno "0"; batch (validity) goods sent without "batchinfo" answer "2" so the batch picker
 * opens; weighed goods (meterageType 2) sent without a weight answer "10" so the weight is asked
 * (then sent in grams); any other key (a goods name) answers "5", and the app searches the product
 * index with it; more than the stock answers "13" with the stock in the message.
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
    static final String CARD_PAY_CHECK = "bbcashierdi/Cashier/billCardPayCheck.do";
    static final String WALLET_BALANCE = "hzw-wallet-web/internalInterCtr/queryDetailBalance.do";
    static final String BUSINESS_PARAM = "erp-base-service/businessParam/query";
    static final String MARKET_VOUCHER_LIST = "bbcashierdi/api/coupon/getMarketVoucherList.do";
    static final String MARKET_VOUCHER_VERIFY = "bbcashierdi/api/coupon/verifyMarketVoucher.do";
    static final String VALIDITY_STOCKS = "bsmApp/api/goodsRepertoryFind/queryValidityStocks.do";
    static final String MEMBER_BY_NAME = "retailmember/api/queryMember/queryMemberByName.do";
    static final String CRYPT_INFO = "cryption4pos/cryption4pos/GetCryptInfo";
    static final String MEMBER_INFO = "bstore-crm-api/pos/memberInfo/getMemberInfoTogether.do";
    static final String VIOLATION_ORDERS = "bbcashierdi/order/queryViolationOrderList.do";
    static final String GOODS_DETAIL = "bbcashierdi/cashier/api/queryGoodsDetail.do";
    static final String PRINT_BILL_TEXT = "bbcashierdi/cloudPOS-szss/loadPrintBillText.do";
    static final String EMPLOYEE_INFO = "retailApp-web/employee/getEmployeeInfoNew.do";
    static final String PRESET_LIST = "posdi/api/preSet/queryPreSetList.do";
    static final String PRODUCT_INDEX = "ase-web/product/queryProductIndex.do";
    static final String ERP_STOCKS = "posdi/api/common/getStocksList.do";
    static final String AVAILABLE_STOCK = "stock/stock/queryAvailableStockForPos.do";
    static final String SEND_VERIFY_CODE = "sendverifycode/SendVerifyCode";
    static final String CHECK_VERIFY_CODE = "sendverifycode/CheckVerifyCode";
    /** Above this amount (fen) the gateway asks the payer for a password: the payment is pending. */
    static final int PASSWORD_FREE_LIMIT = 100000;

    /** One cart per POS and customer ("posid|uid"). */
    private final Map<String, Cart> carts = new HashMap<>();
    /** Orders created from carts, by order id and by pay number. */
    private final Map<String, Order> orders = new HashMap<>();
    private int orderSequence = 1;
    /** Cashier payment-in, shift close and petty cash. */
    private final CashierPaid cashierPaid = new CashierPaid();
    private boolean pendingOrdersLoaded;
    /** Secret keys of the member login's first step, by the iv that both steps send. */
    private final Map<String, String> memberKeys = new HashMap<>();
    /** Gateway trades waiting for the payer's password: the queries answered so far. */
    private final Map<String, Integer> pendingTrades = new HashMap<>();
    /** What members paid from their wallets (fen), by uid. */
    private final Map<String, Integer> walletPaid = new HashMap<>();

    @Override
    public Reply handle(Call call, BackendState state) {
        Reply paid = cashierPaid.handle(call, state);
        if (paid != null) {
            return paid;
        }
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
            return createOrder(call, state);
        }
        if (call.pathEndsWith(LOAD_CASHIER)) {
            return loadCashier(call, state);
        }
        if (call.pathEndsWith(PAID_BACK_WRITE)) {
            return paidBackWrite(call);
        }
        if (call.pathEndsWith(PAY_GATEWAY)) {
            return gateway(call, state);
        }
        if (call.pathEndsWith(CARD_PAY_CHECK)) {
            return cardPayCheck(call);
        }
        if (call.pathEndsWith(WALLET_BALANCE)) {
            return walletBalance(call, state);
        }
        if (call.pathEndsWith(BUSINESS_PARAM)) {
            return businessParams(call, state);
        }
        if (call.pathEndsWith(MARKET_VOUCHER_LIST)) {
            return marketVouchers(call, state);
        }
        if (call.pathEndsWith(MARKET_VOUCHER_VERIFY)) {
            return verifyMarketVoucher(call, state);
        }
        if (call.pathEndsWith(VALIDITY_STOCKS)) {
            return validityStocks(call, state);
        }
        if (call.pathEndsWith(MEMBER_BY_NAME)) {
            return membersByName(call, state);
        }
        if (call.pathEndsWith(CRYPT_INFO)) {
            return cryptInfo(call);
        }
        if (call.pathEndsWith(MEMBER_INFO)) {
            return memberInfo(call, state);
        }
        if (call.pathEndsWith(VIOLATION_ORDERS)) {
            return violationOrders(call, state);
        }
        if (call.pathEndsWith(GOODS_DETAIL)) {
            return goodsDetail(call, state);
        }
        if (call.pathEndsWith(PRINT_BILL_TEXT)) {
            return saleTicket(call, state);
        }
        if (call.pathEndsWith(EMPLOYEE_INFO)) {
            return salesman(call, state);
        }
        if (call.pathEndsWith(PRESET_LIST)) {
            return presetGoods(call, state);
        }
        if (call.pathEndsWith(PRODUCT_INDEX)) {
            return productIndex(call, state);
        }
        if (call.pathEndsWith(ERP_STOCKS) || call.pathEndsWith(AVAILABLE_STOCK)) {
            return stocks(call, state);
        }
        if (call.pathEndsWith(SEND_VERIFY_CODE) || call.pathEndsWith(CHECK_VERIFY_CODE)) {
            return memberVerifyCode(call, state, call.pathEndsWith(SEND_VERIFY_CODE));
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
        envelope.addProperty("code", Reply.CODE_OK);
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

    /**
     * What a market voucher batch ("batchNum") allows on a bill ("goodsList" of {skuid,
     * actualMoney in fen}): a batch with a threshold (yuan) allows one voucher per threshold the
     * goods reach, each worth faceValue, a cash batch one voucher up to the goods' total; an unknown
     * batch, no goods or goods below the threshold are refused.
     */
    private Reply verifyMarketVoucher(Call call, BackendState state) {
        JsonElement body = call.json();
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String batchNum = request.has("batchNum") ? request.get("batchNum").getAsString() : "";
        JsonObject voucher = null;
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("marketVouchers")) {
                voucher = batchNum.equals(e.getAsJsonObject().get("batchNum").getAsString()) ? e.getAsJsonObject() : voucher;
            }
        }
        if (voucher == null) {
            return Reply.fail("1", "券批次不存在");
        }
        int total = 0;
        JsonElement goods = request.get("goodsList");
        for (int i = 0; goods != null && goods.isJsonArray() && i < goods.getAsJsonArray().size(); i++) {
            JsonElement money = goods.getAsJsonArray().get(i).getAsJsonObject().get("actualMoney");
            total += money == null || money.isJsonNull() ? 0 : money.getAsInt();
        }
        if (total <= 0) {
            return Reply.fail("1", "商品信息不能为空");
        }
        int threshold = voucher.has("threshold") ? fen(voucher.get("threshold").getAsString()) : 0;
        if (total < threshold) {
            return Reply.fail("1", "未达到用券门槛");
        }
        int count = threshold > 0 ? total / threshold : 1;
        int face = fen(voucher.get("faceValue").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("maxUseAmount", count);
        result.addProperty("maxUseMoney", "1".equals(voucher.get("faceType").getAsString()) ? total : Math.min(total, count * face));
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
                    cartOf(posId, call.param("uid")).coupons.clear();
                    if (call.param("source") != null) {
                        // the screen that starts the cart says whose it is (1: the return screen)
                        cartOf(posId, call.param("uid")).source = parseInt(call.param("source"), 0);
                    }
                    return api4(Reply.CODE_OK, "success", new JsonObject());
                case "cartinfo":
                    // a suspended cart shown at the POS again is recalled
                    cartOf(posId, call.param("uid")).suspended = false;
                    return api4(Reply.CODE_OK, "success", cartOf(posId, call.param("uid")).toJson());
                case "handdiscount":
                    return handDiscount(cartOf(posId, call.param("uid")), call);
                case "revisetrademan": {
                    Cart cart = cartOf(posId, call.param("uid"));
                    Line line = cart.line(call.param("sequence"));
                    if (line == null) {
                        return api4("1", "商品不在购物车中", null);
                    }
                    line.trademanId = nonNull(call.param("trademanid"));
                    line.trademanName = nonNull(call.param("trademanname"));
                    return api4(Reply.CODE_OK, "success", cart.toJson());
                }
                case "suspendcart": {
                    Cart cart = cartOf(posId, call.param("uid"));
                    if (cart.lines.isEmpty()) {
                        return api4("1", "没有可挂单的数据", null);
                    }
                    cart.suspended = true;
                    return api4(Reply.CODE_OK, "success", new JsonObject());
                }
                case "getsuspendlist":
                    return suspendedCarts(posId);
                case "selectgift":
                    return selectGifts(cartOf(posId, call.param("uid")), call, state);
                case "selectscore":
                    return selectScore(cartOf(posId, call.param("uid")), call, state);
                case "confirmpage":
                    return confirmPage(cartOf(posId, call.param("uid")), call.param("uid"), state);
                case "selectcoupon":
                    return selectCoupons(cartOf(posId, call.param("uid")), call, state);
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
                    return api4(Reply.CODE_OK, "success", cart.toJson());
                }
                case "changepromotion": {
                    Line line = cartOf(posId, call.param("uid")).line(call.param("sequence"));
                    if (line == null) {
                        return api4("1", "商品不在购物车中", null);
                    }
                    // "2" clears the line's promotion, "9" restores it.
                    line.promotionCleared = "2".equals(call.param("type"));
                    return api4(Reply.CODE_OK, "success", new JsonObject());
                }
                case "updateuid": {
                    Cart from = cartOf(posId, call.param("olduid"));
                    Cart to = cartOf(posId, call.param("newuid"));
                    if (from != to) {
                        to.lines.addAll(from.lines);
                        from.lines.clear();
                    }
                    return api4(Reply.CODE_OK, "success", new JsonObject());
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
        if (weighed(goods) && "1".equals(call.param("IscheckWeight")) && parseInt(call.param("weight"), 0) <= 0) {
            JsonObject data = new JsonObject();
            JsonArray childInfo = new JsonArray();
            childInfo.add(saleGoods(goods));
            data.add("childInfo", childInfo);
            return api4("10", "请输入重量", data);
        }
        String batchInfo = call.param("batchinfo");
        if (goods.has("children") && (batchInfo == null || batchInfo.isEmpty())) {
            // a combination with batch children: "3", its children to pick batches for
            JsonArray childInfo = new JsonArray();
            for (JsonElement e : goods.getAsJsonArray("children")) {
                JsonObject child = posGoods(state, e.getAsJsonObject().get("goodsCode").getAsString());
                JsonObject c = saleGoods(child);
                c.addProperty("amount", e.getAsJsonObject().get("amount").getAsInt());
                childInfo.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("childInfo", childInfo);
            return api4("3", "请选择子商品批次", data);
        }
        if ("1".equals(goods.get("validType").getAsString()) && (batchInfo == null || batchInfo.isEmpty())) {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(saleGoods(goods));
            data.add("goodsList", list);
            return api4("2", "请选择批次", data);
        }
        List<JsonObject> batches = new ArrayList<>();
        if (batchInfo != null && !batchInfo.isEmpty()) {
            Reply refused = takeBatches(state, goods, batchInfo, batches, quantity);
            if (refused != null) {
                return refused;
            }
            // goods sold from batches: the quantity is what the batches give
            int fromBatches = 0;
            for (JsonObject b : batches) {
                if (b.get("goodsCode").getAsString().equals(goods.get("goodsCode").getAsString())) {
                    fromBatches += b.get("num").getAsInt();
                }
            }
            quantity = fromBatches > 0 ? fromBatches : quantity;
        }
        Line line = cart.lineOf(goods.get("goodsCode").getAsString(), gift);
        int wanted = (line == null ? 0 : line.amount) + quantity;
        // weighed goods: stock in kg, lines in grams
        int stock = goods.get("stock").getAsInt() * (weighed(goods) ? 1000 : 1);
        if (wanted > stock) {
            return api4("13", "库存不足，可售" + stock, null);
        }
        if (line == null) {
            line = new Line(cart.nextSequence++, goods, gift);
            cart.lines.add(line);
        }
        line.amount = wanted;
        line.batches.addAll(batches);
        return api4(Reply.CODE_OK, "success", cart.toJson());
    }

    /**
     * The validity batches ("batches" of a POS goods in the seed) of the goods codes in
     * "goodsCode" (comma separated) for the store "deptCode": one result entry a batch goods, each
     * batch with its stock left (the seed stock less what carts hold of it) and its state from the
     * expiry date ("2" expired, "1" within 30 days, "0" else). Goods without batches are left out.
     */
    private Reply validityStocks(Call call, BackendState state) {
        JsonElement body = call.json();
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String deptCode = request.has("deptCode") ? request.get("deptCode").getAsString() : nonNull(call.param("deptCode"));
        String codes = request.has("goodsCode") ? request.get("goodsCode").getAsString() : nonNull(call.param("goodsCode"));
        if (state.find("stores", "deptCode", deptCode) == null) {
            return Reply.fail("1", "门店不存在：" + deptCode);
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        JsonArray result = new JsonArray();
        synchronized (carts) {
            for (String code : codes.split(",")) {
                JsonObject goods = posGoods(state, code.trim());
                if (goods == null || !goods.has("batches")) {
                    continue;
                }
                JsonArray detailList = new JsonArray();
                for (JsonElement e : goods.getAsJsonArray("batches")) {
                    JsonObject batch = e.getAsJsonObject();
                    java.time.LocalDate expiry = java.time.LocalDate.parse(batch.get("expirateDate").getAsString());
                    JsonObject d = new JsonObject();
                    d.addProperty("goodsCode", goods.get("goodsCode").getAsString());
                    d.addProperty("barCode", goods.get("barCode").getAsString());
                    d.addProperty("goodsName", goods.get("goodsName").getAsString());
                    for (String key : new String[]{"valiBatchNum", "productDate", "expirateDate", "validityBarCode"}) {
                        d.addProperty(key, batch.get(key).getAsString());
                    }
                    d.addProperty("validityState", expiry.isBefore(today) ? "2" : expiry.isBefore(today.plusDays(30)) ? "1" : "0");
                    d.addProperty("amount", batchLeft(goods, batch));
                    d.addProperty("count", 0);
                    detailList.add(d);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("goodsCode", goods.get("goodsCode").getAsString());
                entry.add("detailList", detailList);
                result.add(entry);
            }
        }
        return Reply.ok(withResult(result));
    }

    private static JsonObject posGoods(BackendState state, String code) {
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (code.equals(g.get("goodsCode").getAsString()) || code.equals(g.get("barCode").getAsString())) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The stock of a batch less the units of it on the lines of all carts. */
    private int batchLeft(JsonObject goods, JsonObject batch) {
        int left = batch.get("stock").getAsInt();
        for (Cart cart : carts.values()) {
            for (Line l : cart.lines) {
                for (JsonObject b : l.batches) {
                    if (b.get("goodsCode").getAsString().equals(goods.get("goodsCode").getAsString())
                            && b.get("batchNo").getAsString().split(",")[0].equals(batch.get("valiBatchNum").getAsString())) {
                        left -= b.get("num").getAsInt();
                    }
                }
            }
        }
        return left;
    }

    /**
     * Reads the batches of "batchinfo" ({"MainSkuInfo":{"BatchInfo":[{"BatchNo":"batch number,
     * production date,expiry date,validity barcode,state","Num":n}],"ChildSkuInfo":[{"ErpCode":
     * child goods code,"BatchInfo":[...]}]}}) into "into" as {goodsCode, batchNo, num}; answers the
     * refusal when a batch of the goods' stock asks more than it has left, or a child's
     * batches do not make up the child's count in the given number of combinations.
     */
    private Reply takeBatches(BackendState state, JsonObject goods, String batchInfo, List<JsonObject> into, int combos) {
        JsonObject main;
        try {
            main = com.google.gson.JsonParser.parseString(batchInfo).getAsJsonObject().getAsJsonObject("MainSkuInfo");
        } catch (RuntimeException e) {
            return api4("1", "批次信息错误", null);
        }
        Reply refused = takeBatchList(goods, main.getAsJsonArray("BatchInfo"), into);
        JsonArray children = main.has("ChildSkuInfo") ? main.getAsJsonArray("ChildSkuInfo") : new JsonArray();
        for (int i = 0; refused == null && i < children.size(); i++) {
            JsonObject asked = children.get(i).getAsJsonObject();
            String code = asked.get("ErpCode").getAsString();
            int wanted = 0;
            for (JsonElement c : goods.has("children") ? goods.getAsJsonArray("children") : new JsonArray()) {
                if (code.equals(c.getAsJsonObject().get("goodsCode").getAsString())) {
                    wanted = c.getAsJsonObject().get("amount").getAsInt() * combos;
                }
            }
            int given = 0;
            for (JsonElement b : asked.getAsJsonArray("BatchInfo")) {
                given += b.getAsJsonObject().get("Num").getAsInt();
            }
            JsonObject child = posGoods(state, code);
            if (child == null || given != wanted) {
                return api4("1", "子商品" + code + "批次数量应为" + wanted, null);
            }
            refused = takeBatchList(child, asked.getAsJsonArray("BatchInfo"), into);
        }
        return refused;
    }

    private Reply takeBatchList(JsonObject goods, JsonArray asked, List<JsonObject> into) {
        for (JsonElement e : asked == null ? new JsonArray() : asked) {
            String batchNo = e.getAsJsonObject().get("BatchNo").getAsString();
            int num = e.getAsJsonObject().get("Num").getAsInt();
            JsonObject batch = null;
            for (JsonElement b : goods.has("batches") ? goods.getAsJsonArray("batches") : new JsonArray()) {
                if (batchNo.split(",")[0].equals(b.getAsJsonObject().get("valiBatchNum").getAsString())) {
                    batch = b.getAsJsonObject();
                }
            }
            // a batch the stock does not hold (one typed in for goods coming back) is taken as given
            int left = batch == null ? num : batchLeft(goods, batch);
            if (num > left) {
                return api4("13", "批次" + batch.get("valiBatchNum").getAsString() + "库存不足，可售" + left, null);
            }
            JsonObject taken = new JsonObject();
            taken.addProperty("goodsCode", goods.get("goodsCode").getAsString());
            taken.addProperty("batchNo", batchNo);
            taken.addProperty("num", num);
            into.add(taken);
        }
        return null;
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
        // weighed goods: stock in kg, lines in grams
        int stock = line.goods.get("stock").getAsInt() * (weighed(line.goods) ? 1000 : 1);
        if (amount > stock) {
            return api4("13", "库存不足，可售" + stock, null);
        }
        String batchInfo = call.param("batchinfo");
        if (batchInfo != null && !batchInfo.isEmpty()) {
            // the line's batches are chosen again: its old ones are given back first
            List<JsonObject> old = new ArrayList<>(line.batches);
            line.batches.clear();
            Reply refused = takeBatches(state, line.goods, batchInfo, line.batches, amount);
            if (refused != null) {
                line.batches.clear();
                line.batches.addAll(old);
                return refused;
            }
        }
        line.amount = amount;
        return api4(Reply.CODE_OK, "success", cart.toJson());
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
        /** The order coupons chosen at checkout (their names). */
        final List<String> coupons = new ArrayList<>();
        /** Suspended (挂单) until the POS shows it again; the member points used at checkout. */
        boolean suspended;
        int score;
        /** The screen the cart was started for (request "source"): 0 the sale screen, 1 the return screen. */
        int source;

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
                int pay = l.pay();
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
                s.addProperty("koulv", l.discountRatio);
                s.addProperty("handRebate", l.discountRatio);
                s.addProperty("trademanId", l.trademanId);
                s.addProperty("trademanName", l.trademanName);
                if (weighed(l.goods)) {
                    s.addProperty("weight", String.format(Locale.ROOT, "%.3f", l.amount / 1000.0));
                }
                // goods may have their quantity changed (1) unless the seed says otherwise, weighed
                // goods their weight; a price change is off (0) unless the goods allow it
                s.addProperty("reviseNum", l.goods.has("reviseNum") ? l.goods.get("reviseNum").getAsInt() : 1);
                s.addProperty("reviseWeight", weighed(l.goods) ? 1 : 0);
                s.addProperty("revisePrice", l.goods.has("revisePrice") ? l.goods.get("revisePrice").getAsInt() : 0);
                s.add("batchInfo", l.batchesOf(l.goods.get("goodsCode").getAsString()));
                if (l.goods.has("children")) {
                    JsonArray childInfo = new JsonArray();
                    for (JsonElement e : l.goods.getAsJsonArray("children")) {
                        String code = e.getAsJsonObject().get("goodsCode").getAsString();
                        JsonObject c = new JsonObject();
                        c.addProperty("goodsCodeX", code);
                        c.addProperty("amount", e.getAsJsonObject().get("amount").getAsInt());
                        c.add("batchInfoX", l.batchesOf(code));
                        childInfo.add(c);
                    }
                    s.add("childInfo", childInfo);
                }
                skuList.add(s);
            }
            o.add("skuList", skuList);
            o.addProperty("realPay", total);
            o.addProperty("source", source);
            return o;
        }
    }

    private static final class Line {
        final int sequence;
        final JsonObject goods;
        final boolean gift;
        int amount;
        boolean promotionCleared;
        /** The hand discount: a rate in percent of the line's money, or the line's money (fen). */
        String discountRatio;
        Integer saleMoney;
        String trademanId = "";
        String trademanName = "";
        /** The gift rule a gift line was chosen for at checkout (0: none). */
        int ruleId;

        /** The line's money (fen): gifts are free, weighed goods are priced a kg (amount in grams). */
        int pay() {
            int price = goods.get("salePrice").getAsInt();
            int money = gift ? 0 : weighed(goods) ? (int) Math.round(price * amount / 1000.0) : amount * price;
            if (discountRatio != null) {
                return new java.math.BigDecimal(money).multiply(new java.math.BigDecimal(discountRatio))
                        .divide(new java.math.BigDecimal(100), 0, java.math.RoundingMode.HALF_UP).intValue();
            }
            return saleMoney == null ? money : Math.min(saleMoney, money);
        }
        /** The batches the line (or a child of its combination) is sold from: {goodsCode, batchNo, num}. */
        final List<JsonObject> batches = new ArrayList<>();

        /** The line's batches of one goods, as the cart shows them: {batchNo, num}. */
        JsonArray batchesOf(String goodsCode) {
            JsonArray list = new JsonArray();
            for (JsonObject b : batches) {
                if (b.get("goodsCode").getAsString().equals(goodsCode)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("batchNo", b.get("batchNo").getAsString());
                    o.addProperty("num", b.get("num").getAsInt());
                    list.add(o);
                }
            }
            return list;
        }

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
        String nodeCode = "";
        String uid = "";
        /** The source of the cart it was made from: 0 a sale, 1 a return. */
        int source;
        /** The order's goods as the violation-order list shows them. */
        final JsonArray goodsList = new JsonArray();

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

    /**
     * The cart as the checkout confirms it (ConfirmOrderResponse, amounts in fen as text); for a
     * member ("uid"), the points used ("score") and what points may pay ("scoreInfo").
     */
    private Reply confirmPage(Cart cart, String uid, BackendState state) {
        if (cart.lines.isEmpty()) {
            return api4("1", "购物车为空", null);
        }
        int total = cart.toJson().get("realPay").getAsInt();
        JsonArray couponList = orderCoupons(cart, state);
        int couponMoney = couponMoney(couponList);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "");
        // fen as text, as the checkout reads them (BigDecimal.intValue)
        o.addProperty("realPay", String.valueOf(total - couponMoney - scoreMoney(cart, state)));
        o.addProperty("shouldPay", String.valueOf(total - couponMoney - scoreMoney(cart, state)));
        for (String zero : new String[]{"promotionPrice", "giftPrice", "vipRebate", "orderRebateValue"}) {
            o.addProperty(zero, "0");
        }
        o.addProperty("scorePayment", String.valueOf(scoreMoney(cart, state)));
        o.addProperty("score", String.valueOf(cart.score));
        JsonObject member = memberOf(state, uid);
        if (member != null) {
            o.add("scoreInfo", scoreInfo(member, total - couponMoney, state));
        }
        // coupon money in fen, as the checkout reads it
        o.addProperty("couponPayment", String.valueOf(couponMoney));
        o.add("couponList", couponList);
        o.addProperty("cashBackMoney", 0);
        return api4(Reply.CODE_OK, "success", o);
    }

    /**
     * The order coupons ("pos.orderCoupons" of the seed) the cart reaches ("minAmount", fen), as
     * ConfirmOrderResponse.Rule: hitFlag 1 for those chosen, their discount in ruleDiscountPrice (fen).
     */
    private static JsonArray orderCoupons(Cart cart, BackendState state) {
        int total = cart.toJson().get("realPay").getAsInt();
        JsonArray list = new JsonArray();
        synchronized (state) {
            JsonElement coupons = state.section("pos").get("orderCoupons");
            for (JsonElement e : coupons == null ? new JsonArray() : coupons.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("minAmount").getAsInt() <= total) {
                    JsonObject rule = new JsonObject();
                    rule.addProperty("ruleName", c.get("ruleName").getAsString());
                    rule.addProperty("ruleType", c.get("ruleType").getAsString());
                    rule.addProperty("ruleTypeName", c.get("ruleTypeName").getAsString());
                    rule.addProperty("ruleDiscountPrice", c.get("discount").getAsString());
                    rule.addProperty("hitFlag", cart.coupons.contains(c.get("ruleName").getAsString()) ? 1 : 0);
                    list.add(rule);
                }
            }
        }
        return list;
    }

    private static int couponMoney(JsonArray couponList) {
        int money = 0;
        for (JsonElement e : couponList) {
            if (e.getAsJsonObject().get("hitFlag").getAsInt() == 1) {
                money += e.getAsJsonObject().get("ruleDiscountPrice").getAsInt();
            }
        }
        return money;
    }

    /** Chooses the order coupons named in "couponname" (comma separated; empty = none) for the cart. */
    private Reply selectCoupons(Cart cart, Call call, BackendState state) {
        List<String> reachable = new ArrayList<>();
        for (JsonElement e : orderCoupons(cart, state)) {
            reachable.add(e.getAsJsonObject().get("ruleName").getAsString());
        }
        List<String> chosen = new ArrayList<>();
        for (String name : nonNull(call.param("couponname")).split(",")) {
            if (!name.trim().isEmpty() && !reachable.contains(name.trim())) {
                return api4("1", "优惠券不可用：" + name.trim(), null);
            }
            if (!name.trim().isEmpty()) {
                chosen.add(name.trim());
            }
        }
        cart.coupons.clear();
        cart.coupons.addAll(chosen);
        return api4(Reply.CODE_OK, "success", new JsonObject());
    }

    /** Turns the cart of "posid"/"uid" into an order; the cart is emptied. */
    private Reply createOrder(Call call, BackendState state) {
        synchronized (carts) {
            Cart cart = cartOf(nonNull(call.param("posid")), call.param("uid"));
            if (cart.lines.isEmpty()) {
                return api4("1", "购物车为空", null);
            }
            int total = cart.toJson().get("realPay").getAsInt() - couponMoney(orderCoupons(cart, state)) - scoreMoney(cart, state);
            cart.coupons.clear();
            cart.score = 0;
            String orderId = "D" + (100000 + orderSequence);
            Order order = new Order(orderId, "P" + (100000 + orderSequence), total);
            orderSequence++;
            order.nodeCode = nonNull(call.param("entityid"));
            order.uid = nonNull(call.param("uid"));
            order.source = cart.source;
            for (Line l : cart.lines) {
                JsonObject goods = violationGoods(l.goods, l.amount);
                goods.addProperty("totalFen", l.pay());   // discounted, weighed (grams) or free
                order.goodsList.add(goods);
            }
            orders.put(order.orderId, order);
            orders.put(order.payNumber, order);
            cart.lines.clear();
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            return api4(Reply.CODE_OK, "success", data);
        }
    }

    private Reply loadCashier(Call call, BackendState state) {
        synchronized (carts) {
            loadPendingOrders(state);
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

    /** Whether the bill "paynumber" may still take a card or wallet payment ("interface_code"): it exists and is not paid up. */
    private Reply cardPayCheck(Call call) {
        synchronized (carts) {
            Order order = orders.get(nonNull(call.param("paynumber")));
            if (order == null) {
                return Reply.fail("1", "账单不存在：" + call.param("paynumber"));
            }
            if (order.paid() >= order.saleMoney) {
                return Reply.fail("1", "账单已付清");
            }
            return Reply.ok(withResult(new JsonObject()));
        }
    }

    /** The member's wallet money left (seed "wallet": recharge and bonus, yuan) less what the wallet paid, in yuan; code "1" is success. */
    private Reply walletBalance(Call call, BackendState state) {
        JsonObject wallet = optObject(memberOf(state, call.param("uid")), "wallet");
        JsonObject o = new JsonObject();
        if (!wallet.has("recharge_balance")) {
            o.addProperty("code", "2");
            o.addProperty("message", "会员没有钱包：" + call.param("uid"));
            return Reply.json(o);
        }
        int recharge = fen(wallet.get("recharge_balance").getAsString());
        int left = walletLeft(wallet, call.param("uid"));
        JsonObject data = new JsonObject();
        data.addProperty("balance", yuan(left));
        // what the wallet paid is taken from the recharged money first
        data.addProperty("recharge_balance", yuan(Math.min(recharge, left)));
        data.addProperty("bonus_balance", yuan(left - Math.min(recharge, left)));
        o.addProperty("code", "1");
        o.add("data", data);
        return Reply.json(o);
    }

    /** The money (fen) left in a member's wallet: recharged and bonus money less what it paid. */
    private int walletLeft(JsonObject wallet, String uid) {
        synchronized (walletPaid) {
            return fen(wallet.get("recharge_balance").getAsString()) + fen(wallet.get("bonus_balance").getAsString())
                    - walletPaid.getOrDefault(uid, 0);
        }
    }

    /** Charges a wallet payment ("total_fee", fen) to the member "uid"; false when the wallet lacks the money. */
    private boolean chargeWallet(Call call, BackendState state) {
        JsonObject wallet = optObject(memberOf(state, call.param("uid")), "wallet");
        int fee = parseInt(call.param("total_fee"), 0);
        synchronized (walletPaid) {
            if (!wallet.has("recharge_balance") || fee <= 0 || fee > walletLeft(wallet, call.param("uid"))) {
                return false;
            }
            walletPaid.merge(call.param("uid"), fee, Integer::sum);
            return true;
        }
    }

    /**
     * The pay gateway: "pay"/"mixpay"/"bc_ordercreate" charge total_fee (fen) on auth_code and
     * answer SUCCESS; an auth code starting with "FAIL" is declined (PAYERROR); a wallet payment
     * ("wallet", the member's "uid") is charged to the member's wallet, declined beyond its money.
     * Query services answer the state of out_trade_no; "wallet_coupon_query" answers the money of
     * the member's wallet coupons ("wallet" "coupon", yuan) usable on total_fee.
     */
    private Reply gateway(Call call, BackendState state) {
        String service = nonNull(call.param("service"));
        String outTradeNo = nonNull(call.param("out_trade_no"));
        JsonObject o = new JsonObject();
        o.addProperty("return_code", "SUCCESS");
        o.addProperty("out_trade_no", outTradeNo);
        o.addProperty("total_fee", nonNull(call.param("total_fee")));
        o.addProperty("pay_type", nonNull(call.param("pay_type")));
        if ("wallet_coupon_query".equals(service)) {
            JsonElement coupon = optObject(memberOf(state, call.param("uid")), "wallet").get("coupon");
            o.addProperty("total_fee", String.valueOf(coupon == null ? 0 : Math.min(fen(coupon.getAsString()), parseInt(call.param("total_fee"), 0))));
            return Reply.json(o);
        }
        boolean declined = nonNull(call.param("auth_code")).startsWith("FAIL")
                || ("wallet".equals(call.param("pay_type")) && service.startsWith("pay") && !chargeWallet(call, state));
        synchronized (pendingTrades) {
            Integer queries = pendingTrades.get(outTradeNo);
            boolean start = service.startsWith("pay") || service.equals("mixpay");
            if (start && !declined && parseInt(call.param("total_fee"), 0) > PASSWORD_FREE_LIMIT) {
                // the payer must confirm with a password: pending until the second query
                pendingTrades.put(outTradeNo, 0);
                o.addProperty("result_code", "FAIL");
                o.addProperty("err_code", "USERPAYING");
                o.addProperty("err_code_des", "需要用户输入支付密码");
                return Reply.json(o);
            }
            if (queries != null && service.contains("query") && queries < 1) {
                pendingTrades.put(outTradeNo, queries + 1);
                o.addProperty("result_code", "SUCCESS");
                o.addProperty("trade_state", "USERPAYING");
                o.addProperty("err_code_des", "用户支付中");
                return Reply.json(o);
            }
        }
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

    // ---- member at the POS --------------------------------------------------------------------

    /** Members whose real or nick name contains "name" (BaseDataEntity: data is the list). */
    private Reply membersByName(Call call, BackendState state) {
        String name = nonNull(call.param("name")).trim().toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                String realName = m.get("real_name").getAsString();
                if (!name.isEmpty() && (realName.toLowerCase(Locale.ROOT).contains(name)
                        || m.get("nick_name").getAsString().toLowerCase(Locale.ROOT).contains(name))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fuid", m.get("uid").getAsString());
                    o.addProperty("name", realName);
                    o.addProperty("mobile", m.get("mobile_num").getAsString());
                    data.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", Reply.CODE_OK);
        o.addProperty("success", true);
        o.add("data", data);
        return Reply.json(o);
    }

    /**
     * The first step of the member login: a secret key for the platform, kept under the request's
     * iv; the second step's data must be encrypted with it.
     */
    private Reply cryptInfo(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("crptVersion", nonNull(call.param("crptVersion")));
        String iv = call.param("iv");
        if (iv == null || iv.isEmpty() || nonNull(call.param("data")).isEmpty()) {
            o.addProperty("code", "1");
            o.addProperty("message", "参数错误");
            return Reply.json(o);
        }
        String key = BackendState.md5(iv + System.nanoTime()).substring(0, 16);
        synchronized (memberKeys) {
            memberKeys.put(iv, key);
        }
        o.addProperty("code", Reply.CODE_OK);
        o.addProperty("message", "success");
        o.addProperty("secretkey", key);
        return Reply.json(o);
    }

    /** The second step: data (AES/CBC with the secret key) names the member by uid or user_no. */
    private Reply memberInfo(Call call, BackendState state) {
        String iv = nonNull(call.param("iv"));
        String key;
        synchronized (memberKeys) {
            key = memberKeys.remove(iv);
        }
        JsonObject o = new JsonObject();
        Map<String, String> query;
        try {
            query = Call.parseForm(decrypt(key, iv, nonNull(call.param("data"))), false);
        } catch (Exception e) {
            o.addProperty("return_code", "2");
            o.addProperty("error_msg", "解密失败");
            return Reply.json(o);
        }
        String uid = query.get("uid");
        String mobile = query.get("user_no");
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if ((uid != null && uid.equals(m.get("uid").getAsString()))
                        || (uid == null && mobile != null && mobile.equals(m.get("mobile_num").getAsString()))) {
                    o.addProperty("return_code", "0");
                    o.add("data", m.deepCopy());
                    return Reply.json(o);
                }
            }
        }
        o.addProperty("return_code", "1");
        o.addProperty("error_msg", "会员不存在");
        return Reply.json(o);
    }

    private static String decrypt(String key, String iv, String data) throws Exception {
        if (key == null) {
            throw new IllegalStateException("no secret key for this iv");
        }
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), 16), "AES"),
                new javax.crypto.spec.IvParameterSpec(java.util.Base64.getDecoder().decode(iv)));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data)), java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- pending (violation) orders -----------------------------------------------------------

    /** Orders left unpaid by an earlier sale ("pos.pendingOrders" of the seed) join the orders once. */
    private void loadPendingOrders(BackendState state) {
        if (pendingOrdersLoaded) {
            return;
        }
        pendingOrdersLoaded = true;
        synchronized (state) {
            JsonElement pending = state.section("pos").get("pendingOrders");
            if (pending == null || !pending.isJsonArray()) {
                return;
            }
            for (JsonElement e : pending.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                int total = 0;
                Order order = new Order(p.get("orderId").getAsString(), p.get("payNumber").getAsString(), 0);
                for (JsonElement l : p.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject goods = goodsByCode(state, line.get("goodsCode").getAsString());
                    int amount = line.get("amount").getAsInt();
                    total += amount * goods.get("salePrice").getAsInt();
                    order.goodsList.add(violationGoods(goods, amount));
                }
                Order priced = new Order(order.orderId, order.payNumber, total);
                priced.nodeCode = p.get("nodeCode").getAsString();
                priced.uid = p.has("uid") ? p.get("uid").getAsString() : "";
                priced.goodsList.addAll(order.goodsList);
                orders.put(priced.orderId, priced);
                orders.put(priced.payNumber, priced);
            }
        }
    }

    private static JsonObject goodsByCode(BackendState state, String goodsCode) {
        for (JsonElement e : state.section("pos").getAsJsonArray("goods")) {
            if (goodsCode.equals(e.getAsJsonObject().get("goodsCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no goods " + goodsCode);
    }

    private static JsonObject violationGoods(JsonObject goods, int amount) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsCode", goods.get("goodsCode").getAsString());
        o.addProperty("saleAmount", amount);
        o.addProperty("salePrice", yuan(goods.get("salePrice").getAsInt()));
        o.addProperty("skuId", goods.get("skuId").getAsString());
        o.addProperty("skuType", "0");
        o.addProperty("goodsName", goods.get("goodsName").getAsString());
        o.addProperty("totalFen", amount * goods.get("salePrice").getAsInt());
        return o;
    }

    /**
     * The ticket of the order "billNumber" (a return ticket for an order from a return cart): its
     * goods, total, what was paid and the change, as text ("printText") and as the fixed template's
     * sections (header, body, payInfo) the reprint reads.
     */
    private Reply saleTicket(Call call, BackendState state) {
        synchronized (carts) {
            loadPendingOrders(state);
            Order order = orders.get(nonNull(call.param("billNumber")));
            if (order == null) {
                return null;
            }
            StringBuilder text = new StringBuilder(order.source == 1 ? "退货单 " : "销售单 ").append(order.orderId).append('\n');
            JsonArray body = new JsonArray();
            for (JsonElement e : order.goodsList) {
                JsonObject g = e.getAsJsonObject();
                String total = yuan(g.get("totalFen").getAsInt());
                text.append(g.get("goodsName").getAsString()).append(" x").append(g.get("saleAmount").getAsInt())
                        .append(' ').append(total).append('\n');
                JsonObject line = new JsonObject();
                line.add("name", ticketText(g.get("goodsName").getAsString()));
                line.add("num", ticketText(g.get("saleAmount").getAsString()));
                line.add("retailPrice", ticketText(g.get("salePrice").getAsString()));
                line.add("payable", ticketText(total));
                line.add("actualPay", ticketText(total));
                body.add(line);
            }
            JsonArray payInfo = new JsonArray();
            text.append("合计 ").append(yuan(order.saleMoney)).append('\n');
            payInfo.add(payLine("合计", yuan(order.saleMoney)));
            for (JsonElement e : order.paidList) {
                JsonObject p = e.getAsJsonObject();
                String name = p.has("paymentName") && !p.get("paymentName").isJsonNull() ? p.get("paymentName").getAsString() : "支付";
                text.append(name).append(' ').append(yuan(p.get("payMoney").getAsInt())).append('\n');
                payInfo.add(payLine(name, yuan(p.get("payMoney").getAsInt())));
            }
            String change = yuan(Math.max(0, order.paid() - order.saleMoney));
            text.append("找零 ").append(change);
            payInfo.add(payLine("找零", change));
            JsonObject header = new JsonObject();
            header.addProperty("orderNo", order.orderId);
            JsonObject store = state.find("stores", "deptCode", nonNull(call.param("deptCode")));
            header.addProperty("storeName", store == null ? "" : store.get("deptName").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("printText", text.toString());
            result.addProperty("saleTag", order.source);
            result.add("header", header);
            result.add("body", body);
            result.add("payInfo", payInfo);
            return Reply.ok(withResult(result));
        }
    }

    private static JsonObject ticketText(String t) {
        JsonObject o = new JsonObject();
        o.addProperty("t", t);
        return o;
    }

    private static JsonObject payLine(String left, String right) {
        JsonObject o = new JsonObject();
        o.add("left", ticketText(left));
        o.add("right", ticketText(right));
        return o;
    }

    /**
     * The goods of the order "billnumber" as PosProductDetailResultModel (the gateway's goods
     * detail; totalAmount in fen, whole numbers, as its readers take it).
     */
    private Reply goodsDetail(Call call, BackendState state) {
        synchronized (carts) {
            loadPendingOrders(state);
            Order order = orders.get(nonNull(call.param("billnumber")));
            if (order == null || !"0".equals(nonNull(call.param("isVoms")))) {
                return null;
            }
            JsonArray detailList = new JsonArray();
            int n = 1;
            for (JsonElement e : order.goodsList) {
                JsonObject g = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.addProperty("tradeId", order.orderId + "-" + n++);
                d.addProperty("itemSkuId", g.get("skuId").getAsString());
                d.addProperty("itemSkuCode", g.get("goodsCode").getAsString());
                d.addProperty("itemTitle", g.get("goodsName").getAsString());
                d.addProperty("totalAmount", String.valueOf(g.get("totalFen").getAsInt()));
                d.addProperty("tradeNum", g.get("saleAmount").getAsString());
                detailList.add(d);
            }
            JsonObject result = new JsonObject();
            result.add("detailList", detailList);
            return Reply.ok(withResult(result));
        }
    }

    /**
     * The goods orders of the store "nodeCode" that are not paid in full (of the member "uid" when
     * given), as ViolationOrderListResponse.
     */
    private Reply violationOrders(Call call, BackendState state) {
        String node = nonNull(call.param("nodeCode"));
        String uid = call.param("uid");
        JsonArray result = new JsonArray();
        synchronized (carts) {
            loadPendingOrders(state);
            for (Map.Entry<String, Order> e : orders.entrySet()) {
                Order order = e.getValue();
                if (!e.getKey().equals(order.orderId) || !node.equals(order.nodeCode)
                        || order.paid() >= order.saleMoney || (uid != null && !uid.equals(order.uid))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("billNumber", order.orderId);
                o.addProperty("subAmount", yuan(order.saleMoney));
                o.add("goodsList", order.goodsList.deepCopy());
                result.add(o);
            }
        }
        return Reply.ok(withResult(result));
    }

    // ---- selling: line discount, salesman, preset goods, suspend, product search, gifts, points --

    static boolean weighed(JsonObject goods) {
        return goods.has("meterageType") && goods.get("meterageType").getAsInt() == 2;
    }

    /**
     * A line's hand discount: "discountratio" a rate in percent (0-100) of the line's money, or
     * else "salemoney" the line's money (fen), at most what the line costs; gifts take none.
     */
    private Reply handDiscount(Cart cart, Call call) {
        Line line = cart.line(call.param("sequence"));
        if (line == null) {
            return api4("1", "商品不在购物车中", null);
        }
        if (line.gift) {
            return api4("1", "赠品不可以调整折扣", null);
        }
        String ratio = nonNull(call.param("discountratio")).trim();
        String oldRatio = line.discountRatio;
        Integer oldMoney = line.saleMoney;
        line.discountRatio = null;
        line.saleMoney = null;
        int full = line.pay();
        line.discountRatio = oldRatio;
        line.saleMoney = oldMoney;
        if (!ratio.isEmpty()) {
            java.math.BigDecimal rate;
            try {
                rate = new java.math.BigDecimal(ratio);
            } catch (NumberFormatException e) {
                return api4("1", "折扣率错误", null);
            }
            if (rate.signum() < 0 || rate.compareTo(new java.math.BigDecimal(100)) > 0) {
                return api4("1", "折扣率须在0-100之间", null);
            }
            line.discountRatio = rate.stripTrailingZeros().toPlainString();
            line.saleMoney = null;
        } else {
            int money = parseInt(call.param("salemoney"), -1);
            if (money < 0 || money > full) {
                return api4("1", "折后金额须在0与" + yuan(full) + "之间", null);
            }
            line.saleMoney = money;
            line.discountRatio = null;
        }
        return api4(Reply.CODE_OK, "success", cart.toJson());
    }

    /** The suspended carts of the POS "posid" that hold goods, by their customer uid (DiaoDanResponse). */
    private Reply suspendedCarts(String posId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Cart> e : carts.entrySet()) {
            if (e.getKey().startsWith(posId + "|") && e.getValue().suspended && !e.getValue().lines.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", e.getKey().substring(posId.length() + 1));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("suspendList", list);
        return api4(Reply.CODE_OK, "success", data);
    }

    /**
     * The gifts chosen at checkout ("ruleinfonew": {"RuleInfoList":[{ruleId, erpCode, reqNum,
     * trademanId, trademanName}]}): each rule must be one the cart reaches ("pos.giftRules") and
     * offer the goods, at most its amount and the stock; the cart's gift lines of earlier choices
     * are replaced.
     */
    private Reply selectGifts(Cart cart, Call call, BackendState state) {
        JsonArray chosen;
        try {
            chosen = com.google.gson.JsonParser.parseString(nonNull(call.param("ruleinfonew")))
                    .getAsJsonObject().getAsJsonArray("RuleInfoList");
        } catch (RuntimeException e) {
            return api4("1", "赠品信息错误", null);
        }
        List<Line> gifts = new ArrayList<>();
        for (JsonElement e : chosen == null ? new JsonArray() : chosen) {
            JsonObject c = e.getAsJsonObject();
            String code = c.get("erpCode").getAsString();
            int wanted = c.get("reqNum").getAsInt();
            JsonObject offered = giftOffered(cart, state, c.get("ruleId").getAsInt(), code);
            if (offered == null) {
                return api4("1", "赠品不可选：" + code, null);
            }
            JsonObject goods = posGoods(state, code);
            if (goods == null || wanted <= 0 || wanted > offered.get("amount").getAsInt() || wanted > goods.get("stock").getAsInt()) {
                return api4("1", "赠品数量超过可赠数量：" + code, null);
            }
            Line line = new Line(0, goods, true);
            line.amount = wanted;
            line.ruleId = c.get("ruleId").getAsInt();
            line.trademanId = c.has("trademanId") && !c.get("trademanId").isJsonNull() ? c.get("trademanId").getAsString() : "";
            line.trademanName = c.has("trademanName") && !c.get("trademanName").isJsonNull() ? c.get("trademanName").getAsString() : "";
            gifts.add(line);
        }
        cart.lines.removeIf(l -> l.ruleId != 0);
        for (Line g : gifts) {
            Line line = new Line(cart.nextSequence++, g.goods, true);
            line.amount = g.amount;
            line.ruleId = g.ruleId;
            line.trademanId = g.trademanId;
            line.trademanName = g.trademanName;
            cart.lines.add(line);
        }
        return api4(Reply.CODE_OK, "success", cart.toJson());
    }

    /** The gift entry (of its skuList or a stage's) of a rule the cart reaches, or null. */
    private static JsonObject giftOffered(Cart cart, BackendState state, int ruleId, String code) {
        synchronized (state) {
            JsonElement rules = state.section("pos").get("giftRules");
            for (JsonElement e : rules == null ? new JsonArray() : rules.getAsJsonArray()) {
                JsonObject rule = e.getAsJsonObject();
                boolean applies = false;
                for (JsonElement c : rule.getAsJsonArray("goodsCodes")) {
                    for (Line line : cart.lines) {
                        applies |= !line.gift && c.getAsString().equals(line.goods.get("goodsCode").getAsString());
                    }
                }
                if (!applies || rule.get("ruleId").getAsInt() != ruleId) {
                    continue;
                }
                List<JsonElement> skus = new ArrayList<>();
                if (rule.has("skuList")) {
                    rule.getAsJsonArray("skuList").forEach(skus::add);
                }
                for (JsonElement stage : rule.has("stages") ? rule.getAsJsonArray("stages") : new JsonArray()) {
                    stage.getAsJsonObject().getAsJsonArray("skuList").forEach(skus::add);
                }
                for (JsonElement sku : skus) {
                    if (code.equals(sku.getAsJsonObject().get("goodsCode").getAsString())) {
                        return sku.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Member points ("score") used on the cart, at most the member's balance ("pt_balance"; none for a guest). */
    private Reply selectScore(Cart cart, Call call, BackendState state) {
        int score = parseInt(call.param("score"), -1);
        if (score < 0) {
            return api4("1", "积分错误", null);
        }
        JsonObject member = memberOf(state, call.param("uid"));
        int balance = member == null ? 0 : parseInt(member.get("pt_balance").getAsString(), 0);
        if (score > balance) {
            return api4("1", "积分不足，可用积分" + balance, null);
        }
        cart.score = score;
        return api4(Reply.CODE_OK, "success", new JsonObject());
    }

    /**
     * What a member's points may pay on a bill (fen; ConfirmOrderResponse.Score): the ratio
     * ("pos.scoreRatio" points a yuan), the member's points ("pt_balance"), the points that pay the
     * whole bill, and the money (fen) of the points usable on it.
     */
    private static JsonObject scoreInfo(JsonObject member, int bill, BackendState state) {
        int ratio = scoreRatio(state);
        int available = parseInt(member.get("pt_balance").getAsString(), 0);
        int max = bill * ratio / 100;
        JsonObject score = new JsonObject();
        score.addProperty("ratio", String.valueOf(ratio));
        score.addProperty("availableScore", String.valueOf(available));
        score.addProperty("maxScore", String.valueOf(max));
        score.addProperty("scoreAmount", String.valueOf(ratio <= 0 ? 0 : Math.min(available, max) * 100 / ratio));
        return score;
    }

    /** Points a yuan ("pos.scoreRatio"; 0: points pay nothing). */
    private static int scoreRatio(BackendState state) {
        synchronized (state) {
            JsonElement r = state.section("pos").get("scoreRatio");
            return r == null ? 0 : r.getAsInt();
        }
    }

    /** The member of "pos.members" with this uid, or null. */
    private static JsonObject memberOf(BackendState state, String uid) {
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("members")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The money (fen) of the cart's points: "pos.scoreRatio" points a yuan, at most the goods' total. */
    private static int scoreMoney(Cart cart, BackendState state) {
        int ratio = scoreRatio(state);
        return ratio <= 0 ? 0 : Math.min(cart.score * 100 / ratio, cart.toJson().get("realPay").getAsInt());
    }

    /** The salesman whose employee code or mobile is "code" (SalesResponse; result null when none). */
    private Reply salesman(Call call, BackendState state) {
        String code = nonNull(call.param("code")).trim();
        JsonObject user = state.find("users", "code", code);
        if (user == null) {
            user = state.find("users", "mobile", code);
        }
        JsonObject info = null;
        if (user != null) {
            info = new JsonObject();
            info.addProperty("code", user.get("code").getAsString());
            info.addProperty("id", user.get("userId").getAsString());
            info.addProperty("mobile", user.get("mobile").getAsString());
            info.addProperty("name", user.get("name").getAsString());
            info.addProperty("platformNo", user.get("platformNum").getAsString());
            // "2" left, "3" disabled; in service unless the seed says otherwise
            info.addProperty("status", user.has("status") ? user.get("status").getAsString() : "1");
        }
        return Reply.ok(withResult(info == null ? com.google.gson.JsonNull.INSTANCE : info));
    }

    /** The preset goods of the store "deptCode" ("pos.presetGoods"), with their preset category. */
    private Reply presetGoods(Call call, BackendState state) {
        String deptCode = nonNull(call.param("deptCode"));
        if (state.find("stores", "deptCode", deptCode) == null) {
            return Reply.fail("1", "门店不存在：" + deptCode);
        }
        JsonArray list = new JsonArray();
        synchronized (state) {
            JsonElement preset = optObject(state.section("pos"), "presetGoods").get(deptCode);
            if (preset != null) {
                list = preset.getAsJsonArray().deepCopy();
            }
        }
        return Reply.ok(withResult(list));
    }

    /**
     * The product index: the goods whose name contains "keyStr" of "wd" (or whose bar code or
     * goods code it is), at most "rows" of them, as QueryGoodsResponse rows; combinations carry
     * their children in vecBindPo.
     */
    private Reply productIndex(Call call, BackendState state) {
        JsonObject wd;
        try {
            wd = com.google.gson.JsonParser.parseString(nonNull(call.param("wd"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("1", "查询条件错误");
        }
        String key = wd.has("keyStr") ? wd.get("keyStr").getAsString().trim().toLowerCase(Locale.ROOT) : "";
        int max = wd.has("rows") ? parseInt(wd.get("rows").getAsString(), 20) : 20;
        JsonArray rows = new JsonArray();
        synchronized (state) {
            for (JsonElement e : state.section("pos").getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (key.isEmpty() || rows.size() >= max
                        || !(g.get("goodsName").getAsString().toLowerCase(Locale.ROOT).contains(key)
                        || key.equals(g.get("barCode").getAsString()) || key.equals(g.get("goodsCode").getAsString().toLowerCase(Locale.ROOT)))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("erpCode", g.get("goodsCode").getAsString());
                row.addProperty("skuBarCode", g.get("barCode").getAsString());
                row.addProperty("baseBarCode", g.get("barCode").getAsString());
                row.addProperty("skuId", g.get("skuId").getAsString());
                row.addProperty("spuId", g.get("spuId").getAsString());
                row.addProperty("skuTitle", g.get("goodsName").getAsString());
                row.addProperty("areaPrice", g.get("salePrice").getAsInt());
                row.addProperty("islotcontrol", "1".equals(g.get("validType").getAsString()) ? 1 : 0);
                if (g.has("children")) {
                    JsonArray vecBindPo = new JsonArray();
                    for (JsonElement c : g.getAsJsonArray("children")) {
                        JsonObject child = posGoods(state, c.getAsJsonObject().get("goodsCode").getAsString());
                        JsonObject v = new JsonObject();
                        v.addProperty("erpCodeX", child.get("goodsCode").getAsString());
                        v.addProperty("skuTitleX", child.get("goodsName").getAsString());
                        v.addProperty("skuIdX", child.get("skuId").getAsString());
                        v.addProperty("spuIdX", child.get("spuId").getAsString());
                        v.addProperty("skuBarCodeX", child.get("barCode").getAsString());
                        v.addProperty("count", c.getAsJsonObject().get("amount").getAsInt());
                        v.addProperty("islotcontrolX", "1".equals(child.get("validType").getAsString()) ? 1 : 0);
                        vecBindPo.add(v);
                    }
                    row.add("vecBindPo", vecBindPo);
                }
                rows.add(row);
            }
        }
        JsonObject products = new JsonObject();
        products.add("rows", rows);
        JsonObject content = new JsonObject();
        content.add("products", products);
        return Reply.ok(content);
    }

    /**
     * Stock of the store: by goods code ("goodsCodeList", ERP stock: amount and amountVo) or by
     * sku id ("data": [{"dept_code","sku_ids":"a,b"}], available stock: amountVo per skuId); the
     * seed stock less what the carts hold (weighed goods in kg).
     */
    private Reply stocks(Call call, BackendState state) {
        JsonElement body = call.json();
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonArray result = new JsonArray();
        List<String> codes = new ArrayList<>();
        String deptCode = request.has("deptCode") ? request.get("deptCode").getAsString() : "";
        boolean bySku = request.has("data");
        if (bySku) {
            for (JsonElement e : com.google.gson.JsonParser.parseString(request.get("data").getAsString()).getAsJsonArray()) {
                deptCode = e.getAsJsonObject().get("dept_code").getAsString();
                for (String sku : e.getAsJsonObject().get("sku_ids").getAsString().split(",")) {
                    if (!sku.trim().isEmpty()) {
                        codes.add(sku.trim());
                    }
                }
            }
        } else if (request.has("goodsCodeList")) {
            request.getAsJsonArray("goodsCodeList").forEach(c -> codes.add(c.getAsString()));
        }
        if (state.find("stores", "deptCode", deptCode) == null) {
            return Reply.fail("1", "门店不存在：" + deptCode);
        }
        synchronized (carts) {
            synchronized (state) {
                for (JsonElement e : state.section("pos").getAsJsonArray("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!codes.contains(g.get((bySku ? "skuId" : "goodsCode")).getAsString())) {
                        continue;
                    }
                    int left = g.get("stock").getAsInt() * (weighed(g) ? 1000 : 1);
                    for (Cart cart : carts.values()) {
                        for (Line l : cart.lines) {
                            left -= l.goods == g ? l.amount : 0;
                        }
                    }
                    String amountVo = weighed(g) ? String.format(Locale.ROOT, "%.3f", left / 1000.0) : String.valueOf(left);
                    JsonObject o = new JsonObject();
                    if (bySku) {
                        o.addProperty("skuId", g.get("skuId").getAsString());
                        o.addProperty("dept_code", deptCode);
                    } else {
                        o.addProperty("goodsCode", g.get("goodsCode").getAsString());
                        o.addProperty("amount", left);
                    }
                    o.addProperty("amountVo", amountVo);
                    result.add(o);
                }
            }
        }
        return Reply.ok(withResult(result));
    }

    /**
     * The SMS code an enterprise member confirms the sale with: "SendVerifyCode" sends a new
     * six-digit code to the member's "mobile" (kept in the "posVerifyCodes" section, where the
     * SMS would land); "CheckVerifyCode" accepts "verifycode" once if it is the code sent.
     */
    private Reply memberVerifyCode(Call call, BackendState state, boolean send) {
        String mobile = nonNull(call.param("mobile"));
        synchronized (state) {
            boolean member = false;
            for (JsonElement e : state.section("pos").getAsJsonArray("members")) {
                member |= mobile.equals(e.getAsJsonObject().get("mobile_num").getAsString());
            }
            if (!member) {
                return api4("1", "手机号不是会员：" + mobile, null);
            }
            JsonObject codes = state.section("posVerifyCodes");
            if (send) {
                codes.addProperty(mobile, String.format(Locale.ROOT, "%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1000000)));
                return api4(Reply.CODE_OK, "验证码已发送", new JsonObject());
            }
            if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(call.param("verifycode"))) {
                return api4("1", "验证码错误", null);
            }
            codes.remove(mobile);
            return api4(Reply.CODE_OK, "success", new JsonObject());
        }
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

    private static int fen(String yuan) {
        return new java.math.BigDecimal(yuan).movePointRight(2).intValue();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Math.round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
