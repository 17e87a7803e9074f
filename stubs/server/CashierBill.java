// Backend stand-in (stands in for the app's HTTP backend): a cashier bill of the POS handlers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A cashier bill (a sale or a refund): its number, what it comes to (fen), its lines and the
 * payments written back to it (or, on a refund, the payings back); with the cashier answers the
 * POS handlers share.
 */
class CashierBill {
    final String number;
    final int total;
    final JsonArray lines;
    final JsonArray paidList = new JsonArray();

    CashierBill(String number, int total, JsonArray lines) {
        this.number = number;
        this.total = total;
        this.lines = lines;
    }

    int paid() {
        int sum = 0;
        for (JsonElement e : paidList) {
            sum += e.getAsJsonObject().get("payMoney").getAsInt();
        }
        return sum;
    }

    /** CashierPaidInfo of the bill (fen): {result: {...}}; change is what was paid over the total. */
    JsonObject toJson() {
        JsonObject result = new JsonObject();
        int paid = paid();
        result.addProperty("saleMoney", total);
        result.addProperty("paidMoney", paid);
        result.addProperty("unpaidMoney", Math.max(0, total - paid));
        result.addProperty("changMoney", Math.max(0, paid - total));
        result.addProperty("paynumber", number);
        result.add("paidList", paidList.deepCopy());
        JsonObject content = new JsonObject();
        content.add("result", result);
        return content;
    }

    /** The write-back's "payDetail" (a PaidListBean), or null when it is no JSON object. */
    static JsonObject payDetail(Call call) {
        try {
            return JsonParser.parseString(String.valueOf(call.param("payDetail"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A ticket text answer: {result: {printText}}. */
    static Reply printText(String text) {
        JsonObject result = new JsonObject();
        result.addProperty("printText", text);
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }
}
