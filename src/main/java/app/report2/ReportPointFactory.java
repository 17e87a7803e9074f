/*
 * Builds statistics report items stamped with device and app details. The OS release and app
 * version are read once, in the constructor. Time, network type, device type and display are read
 * again on each buildReportPoint call, and then the caller's event fields are copied in.
 */
package app.report2;

import android.content.Context;
import android.os.Build;

import com.quarinex.statistics.bean.ReportPointItem;

import app.device.DeviceUtils;

public class ReportPointFactory {

    public String os;
    public String appVersion;
    public Context context;

    public ReportPointFactory(Context context) {
        this.context = context;
        os = DeviceUtils.getRelease();
        // If the package lookup fails, the error is only printed. appVersion stays null and goes
        // into every item built afterwards.
        try {
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ReportPointItem buildReportPoint(String logType, String bizType, String pagelevelid
            , String viewid, String viewparam, String clickid, String clickparam) {

        ReportPointItem reportPointItem = new ReportPointItem();
        // Current epoch milliseconds as a decimal string.
        reportPointItem.setFronttime(Long.toString(System.currentTimeMillis()));
        reportPointItem.setOs(os);
        reportPointItem.setPlatform("02");
        reportPointItem.setAppversion(appVersion);
        reportPointItem.setNettype(DeviceUtils.getNetworkType(context));
        // Joins the manufacturer and the device type with a hyphen.
        reportPointItem.setDevicetype(Build.MANUFACTURER + "-" + DeviceUtils.getDeviceType());
        reportPointItem.setDisplay(DeviceUtils.getDisplay(context));
        reportPointItem.setLogtype(logType);
        reportPointItem.setBiztype(bizType);
        reportPointItem.setPagelevelid(pagelevelid);
        reportPointItem.setViewid(viewid);
        reportPointItem.setViewparam(viewparam);
        reportPointItem.setClickid(clickid);
        reportPointItem.setClickparam(clickparam);
        return reportPointItem;
    }
}
