// Stand-in for the Chinaums (UMS) payment SDK's request settings (not served): the pay type and
// the request data handed to PaySender.
package payment;

public class PosSettingUtil {

    private String payType;
    private String payData;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
