// Backend stand-in (stands in for the app's HTTP backend): the cloud order-print queue.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

/**
 * Order tickets for automatic printing, from the seed's "printOrders" section: the page of orders
 * of the store (printOrderType 0, deptCode) or stall (1, stallNumber) that are not yet printed
 * (isCPrinted "0") or already printed ("1"); each ticket's receipt lines (PrintBean JSON) are built
 * from the order for the requested paper width. printBack.do marks the reported orders printed;
 * printLock.do grants the WiFi printer's print lock to one IP at a time;
 * queryPrintOrderInfoSzss.do answers one order's ticket.
 */
public final class PrintOrderHandler implements PartHandler {
    static final String SECTION = "printOrders";
    static final String LIST = "orderPrinter/api/print/queryPrintOrderList.do";
    static final String BACK = "orderPrinter/api/print/printBack.do";
    static final String LOCK = "orderPrinter/api/print/printLock.do";
    static final String ONE = "orderPrinter/api/print/queryPrintOrderInfoSzss.do";

    @Override
    public Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(LIST)) return list(call, state);
        if (call.pathEndsWith(BACK)) return back(call, state);
        if (call.pathEndsWith(LOCK)) return lock(call, state);
        if (call.pathEndsWith(ONE)) return one(call, state);
        return null;
    }

    private static JsonArray orders(BackendState state) {
        return state.section(SECTION).getAsJsonArray("orders");
    }

    private Reply list(Call call, BackendState state) {
        boolean printed = "1".equals(call.param("isCPrinted"));
        boolean byStall = "1".equals(call.param("printOrderType"));
        String key = byStall ? call.param("stallNumber") : call.param("deptCode");
        int pageSize = intParam(call, "pageSize", 10);
        int pageIndex = Math.max(1, intParam(call, "pageIndex", 1));
        int width = intParam(call, "width", 80);
        JsonArray page = new JsonArray();
        int total = 0;
        synchronized (state) {
            for (JsonElement e : orders(state)) {
                JsonObject order = e.getAsJsonObject();
                String owner = order.get(byStall ? "stallNumber" : "deptCode").getAsString();
                if (!owner.equals(key) || order.get("printed").getAsBoolean() != printed) {
                    continue;
                }
                total++;
                if (total > (pageIndex - 1) * pageSize && page.size() < pageSize) {
                    page.add(ticket(order, width));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", page);
        result.addProperty("total", total);
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    private Reply back(Call call, BackendState state) {
        String nums = call.param("cOrderNums");
        if (nums == null) {
            return Reply.fail("400", "cOrderNums missing");
        }
        JsonArray reported = JsonParser.parseString(nums).getAsJsonArray();
        int marked = 0;
        synchronized (state) {
            for (JsonElement e : orders(state)) {
                JsonObject order = e.getAsJsonObject();
                for (JsonElement n : reported) {
                    if (n.getAsString().equals(order.get("cOrderNum").getAsString())) {
                        order.addProperty("printed", true);
                        marked++;
                    }
                }
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("count", marked);
        return Reply.ok(content);
    }

    private Reply lock(Call call, BackendState state) {
        String ip = call.param("ip");
        long now = System.currentTimeMillis();
        synchronized (state) {
            JsonObject locks = state.section(SECTION).getAsJsonObject("locks");
            JsonElement holder = locks.get("holder");
            JsonElement until = locks.get("until");
            if (holder != null && !holder.getAsString().equals(ip) && until.getAsLong() > now) {
                return Reply.fail("409", "打印机正被 " + holder.getAsString() + " 使用");
            }
            locks.addProperty("holder", ip);
            locks.addProperty("until", now + 30_000);
        }
        return Reply.ok(new JsonObject());
    }

    private Reply one(Call call, BackendState state) {
        String num = call.param("orderNum");
        synchronized (state) {
            for (JsonElement e : orders(state)) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("cOrderNum").getAsString().equals(num)) {
                    JsonObject content = new JsonObject();
                    content.add("result", ticket(order, intParam(call, "width", 80)));
                    return Reply.ok(content);
                }
            }
        }
        return Reply.fail("404", "订单不存在");
    }

    /** The ticket of one order: header, one line per item, total, for 50 or 80 mm paper. */
    static JsonObject ticket(JsonObject order, int width) {
        int chars = width == 80 ? 48 : 32;
        JsonArray beans = new JsonArray();
        beans.add(bean(order.has("stallNumber") ? "档口 " + order.get("stallNumber").getAsString() : "", "M", "2", "1"));
        beans.add(bean("订单号：" + order.get("cOrderNum").getAsString(), "L", "1", "0"));
        beans.add(bean("下单时间：" + order.get("time").getAsString(), "L", "1", "0"));
        beans.add(line());
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject item = e.getAsJsonObject();
            BigDecimal amount = new BigDecimal(item.get("price").getAsString()).multiply(new BigDecimal(item.get("num").getAsInt()));
            total = total.add(amount);
            beans.add(bean(pad(item.get("name").getAsString() + " x" + item.get("num").getAsInt(), amount.toPlainString(), chars), "L", "1", "0"));
        }
        beans.add(line());
        beans.add(bean(pad("合计", total.toPlainString(), chars), "L", "1", "1"));
        JsonObject ticket = new JsonObject();
        ticket.addProperty("cOrderNum", order.get("cOrderNum").getAsString());
        ticket.add("printBeans", beans);
        return ticket;
    }

    private static String pad(String left, String right, int chars) {
        StringBuilder sb = new StringBuilder(left);
        while (sb.length() + right.length() < chars) {
            sb.append(' ');
        }
        return sb.append(right).toString();
    }

    private static JsonObject bean(String content, String locate, String size, String bold) {
        JsonObject b = new JsonObject();
        b.addProperty("content", content);
        b.addProperty("locate", locate);
        b.addProperty("size", size);
        b.addProperty("bold", bold);
        b.addProperty("barcode", "");
        b.addProperty("space", "0");
        b.addProperty("lineType", "0");
        return b;
    }

    private static JsonObject line() {
        JsonObject b = bean("", "L", "1", "0");
        b.addProperty("lineType", "1");
        return b;
    }

    private static int intParam(Call call, String name, int def) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }
}
