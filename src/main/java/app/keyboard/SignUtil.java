package app.keyboard;

import android.text.TextUtils;

import com.quarinex.common.function.LoginManager;
import com.quarinex.pos.util.PosPrintHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import crypto.Md5Util;

/**
 * Signs of POS requests: the parameters sorted by name and joined as k=v&k=v, then "&key=" and
 * the store's pay sign key (PosSettingModel.payKey, fetched from paySignKeyUrl), MD5 in upper
 * case. Empty values are left out of the signed text, and so is a "sign" entry.
 */
public class SignUtil {

    public static String getSign(Map<String, String> params) {
        return sign(params, PosPrintHelper.getPosSettingModel().getPayKey());
    }

    /**
     * The sign of params with an explicit key (the pay gateway's key).
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey()) || TextUtils.isEmpty(e.getValue())) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(key == null ? "" : key);
        return Md5Util.md5(sb.toString(), true);
    }

    /**
     * A copy of params with its sign under "sign", signed with key.
     */
    public static Map<String, String> getSignMap(Map<String, String> params, String key) {
        Map<String, String> signed = new HashMap<>(params);
        signed.put("sign", sign(params, key));
        return signed;
    }

    /**
     * The sign of a goods (batch/validity) query for goodsCode in the configured store.
     */
    public static String signGoodsCode(String goodsCode) {
        Map<String, String> params = storeParams();
        params.put("goodsCode", goodsCode);
        return getSign(params);
    }

    /**
     * The sign of a goods query that names no single goods code: platform and store only.
     */
    public static String getGoodCodeSign() {
        return getSign(storeParams());
    }

    /**
     * The sign of a credit-sale receivable of an order.
     */
    public static String sign(String orderId, String payAmount) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_number", orderId);
        params.put("ws_money", payAmount);
        return getSign(params);
    }

    private static Map<String, String> storeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        params.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        return params;
    }
}
