/*
 * Sends receipts to the configured printer in two ways. A fixed ticket template is rendered to
 * bitmaps, or text is printed either as one plain job or, when it holds tags for barcodes, QR
 * codes or images, as PrintBean rows parsed line by line. Both paths do their work on RxJava io
 * threads and read the copy count from a cached PosSettingModel. That model is loaded from SpUtil
 * under "pos_info" plus the logged-in user id, and setPosSettingModel writes it back and clears
 * the cache. Helpers for formatting amounts and shrinking bitmaps sit alongside.
 */
package com.quarinex.pos.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dralezo.logic.print.TicketFixedTemp;
import com.dralezo.logic.print.TicketTransformer;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.common.function.LoginManager;
import com.quarinex.component.util.LogUtil;
import com.quarinex.pos.account.AccountManager;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.printer.utils.PrintBitmapUtils;
import com.solrito.printer.label.LabelPrinter;
import prefs.SpUtil;

import app.keyboard.PrintTextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PosPrintHelper {


    /**
     * Parses and prints on the calling thread. Image tags block while Glide loads, which is why
     * printTicketText calls this from an io thread.
     */
    public static void printText2(Context context, String printText) {
        printFormattedLines(context, printText);
    }

    /**
     * A cache shared by getPosSettingModel and setPosSettingModel; both are static synchronized,
     * so they lock on the class.
     */
    private static PosSettingModel settingModel = null;

    /**
     * Whole values lose their decimals and others keep them: 12.0 gives "12" and 12.5 gives
     * "12.5".
     */
    public static String formatNumber(double num) {
        long rounded = Math.round(num);
        if (rounded - num == 0) {
            return String.valueOf((int) num);
        }
        return String.valueOf(num);
    }

    public static Bitmap scaleBitmap(Bitmap bm, int widthPx) {
        if (bm == null) {
            return null;
        }
        // Only shrinks: a bitmap no wider than widthPx is returned as the same instance, never
        // enlarged.
        if (bm.getWidth() <= widthPx) {
            return bm;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The same factor is used on both axes to keep the aspect ratio; 800x400 scaled to 384
        // uses 0.48 and gives 384x192.
        float scaleWidth = ((float) widthPx) / width;
        float scaleHeight = scaleWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, true);
        return resizedBitmap;
    }

    public static String formatCents(long cents) {
        // 1250 cents gives 12.5 and so "12.5", while 1200 gives "12".
        double num = (double) cents / 100;
        return formatNumber(num);
    }

    public static boolean containsPrintTag(String content) {
        if (TextUtils.isEmpty(content)) return false;
        // A plain substring test: one tag anywhere sends the whole text through the line parser
        // instead of plain printing.
        return content.contains("{Barcode") || content.contains("{Qrcode") || content.contains("{QRCONTENT") || content.contains("{Image") || content.contains("{IMAGEMAPP");
    }

    /**
     * 打印小票固定模板
     */
    @SuppressLint("CheckResult")
    public static void printFixedTemplate(final Context context, final TicketFixedTemp ticket) {

        // map renders the ticket and multiplies the copies, and flatMap sends the result to the
        // printer, both on io threads. The main-thread subscriber only logs errors.
        Observable.just(ticket)
                .map(new Function<TicketFixedTemp, List<Bitmap>>() {
                    @Override
                    public List<Bitmap> apply(TicketFixedTemp ticket) throws Exception {
                        //打印份数
                        int printCount = getPosSettingModel().getPrintCount();
                        LogUtil.logAlways("打印份数：" + printCount);

                        // The ticket is rendered once and its list repeated, so 2 copies of [a, b]
                        // give [a, b, a, b]; a count of 0 or less gives an empty list.
                        List<Bitmap> oldResult = new TicketTransformer(UVBaseApplication.instance.getApplicationContext()).transformerFixTemp2Paper(ticket);
                        //打印多份小票，继续加入到打印队列
                        List<Bitmap> result = new ArrayList<>();
                        for (int i = 0; i < printCount; i++) {
                            result.addAll(oldResult);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io()) //处理任务在IO线程
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<Bitmap>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(List<Bitmap> bitmaps) throws Exception {
                        //ZIJIANG品牌走其打印机逻辑
                        if (PrinterConfig.getPrintBrand() == PrintBrand.ZIJIANG) {
                            for (Bitmap bitmap : bitmaps) {
                                LabelPrinter labelPrinter = new LabelPrinter();
                                labelPrinter.printBitmap(bitmap, 58, null);
                            }
                        } else {
                            for (Bitmap bitmap : bitmaps) {
                                PrinterConfig.getPrinter().printBitmap(context, bitmap);
                            }
                            PrinterConfig.getPrinter().lineWarp(5);
                        }
                        // The emitted value only signals completion; the subscriber ignores it.
                        return Observable.just(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from rendering or printing ends the chain here; it is
                        // logged and the print is not retried.
                        LogUtil.logAlways("pos小打打印异常：" + throwable.getMessage());
                    }
                });
    }


    public static void printTicketText(final Context context, String printText) {

        Observable.just(printText)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String text) throws Exception {
                        //打印份数
                        int printCount = getPosSettingModel().getPrintCount();
                        LogUtils.d("打印份数:" + printCount);
                        // The copy count is applied to the whole text before tag detection, so the
                        // result is printed as one job.
                        return PrintTextUtils.INSTANCE.repeatWithNewlines(text, printCount);
                    }
                })
                .subscribeOn(Schedulers.io()) //处理任务在IO线程
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(String multiplePrintText) throws Exception {
                        //含标签的文本，按照富文本处理
                        if (containsPrintTag(multiplePrintText)) {
                            printText2(context, multiplePrintText);
                        } else {//普通纯文本直接打印
                            PrinterConfig.getPrinter().printText(multiplePrintText);
                        }
                        return Observable.just(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("xxx", String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * An empty deptCode marks the model as not yet loaded, so each call reads storage again until
     * a model with a deptCode is cached. If storage holds nothing usable, the default
     * PosSettingModel is returned.
     */
    public static synchronized PosSettingModel getPosSettingModel() {
        if (settingModel == null) {
            settingModel = new PosSettingModel();
        }
        if (!TextUtils.isEmpty(settingModel.getDeptCode())) {//代表以获取到share中的值了，不需要再去取了
            return settingModel;
        }
        try {
            String json = SpUtil.getString("pos_info" + LoginManager.getInstance().getLsLoginInfoModel().getUserId(), "");
            // Stored strings of 10 characters or fewer are treated as absent, and the current
            // model is kept.
            if (!TextUtils.isEmpty(json) & json.length() > 10) {
                settingModel = JSON.parseObject(json, PosSettingModel.class);
            }
        } catch (Exception e) {
            // A value that fails to parse is deleted from storage so it is not read again, and the
            // model held before the attempt is returned.
            SpUtil.remove("pos_info" + LoginManager.getInstance().getLsLoginInfoModel().getUserId());
        }
        return settingModel;
    }

    /**
     * Builds one PrintBean per "\r\n" line, chosen by the first matching tag in the if/else order,
     * and sends the whole list to the printer in one call. Lines separated only by "\n" stay
     * together as one row.
     */
    private static void printFormattedLines(Context context, String template) {
        if (TextUtils.isEmpty(template)) {
            return;
        }
        List<PrintBean> printBeanList = new ArrayList<>();

        String[] printStr = template.split("\r\n");

        for (int i = 0; i < printStr.length; i++) {

            PrintBean info = new PrintBean();
            // Defaults for every row: not bold and size "10".
            info.setBold("0");

            info.setSize("10");
            if (printStr[i].contains("{Barcode")) {
                // The barcode value is the first run of digits in the line, so "{Barcode(12345)}"
                // gives "12345"; a line without digits leaves it unset. An extra text row then
                // prints that value under the barcode.
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(printStr[i]);
                if (matcher.find()) {
                    info.setBarcode(matcher.group());
                }

                info.setBarType("2");
                info.setHeightBarCode(80);
                printBeanList.add(info);

                PrintBean info2 = new PrintBean();
                info2.setContent(info.getBarcode());
                printBeanList.add(info2);
            } else if (printStr[i].contains("{Qrcode") || printStr[i].contains("{QRCONTENT")) {
                String content = "";
                try {
                    // Takes the text between the first "(" and the first ")". If either is
                    // missing, substring throws and content stays empty.
                    content = printStr[i].substring(printStr[i].indexOf("(") + 1, printStr[i].indexOf(")"));
                }catch (Exception e){}
                String[] sizeArr = content.split(",");
                // With four or more comma fields, the first is the content and the last two are
                // width and height: "(abc,x,200,200)" gives "abc" at 200x200. With fewer fields
                // the whole bracket text is the content and no size is set; a size that is not a
                // number blanks the content.
                if(sizeArr!=null && sizeArr.length>=4) {
                    try {
                        info.setWidthQR(Integer.valueOf(sizeArr[sizeArr.length - 2]));
                        info.setHeightQR(Integer.valueOf(sizeArr[sizeArr.length - 1]));
                        info.setBarcode(sizeArr[0]);
                    } catch (NumberFormatException e) {
                        info.setBarcode("");
                    }
                }
                else{
                    info.setBarcode(content);
                }
                info.setLocate("M");

                info.setBarType("1");
                printBeanList.add(info);
            } else if (printStr[i].contains("{Image")) {
                // This substring has no try block, so an {Image line without "(" or ")" throws out
                // of this method and no row of the template is printed.
                String url = printStr[i].substring(printStr[i].indexOf("(") + 1, printStr[i].indexOf(")"));
                info.setImgUrl(url);
                printBeanList.add(info);//用info,里面的加粗和字号会生效
            } else if (printStr[i].contains("{IMAGEMAPP") && printStr[i].contains("{NodeLogo}")) {
                if(AccountManager.getInstance().getDetailModel() != null &&
                        !TextUtils.isEmpty(AccountManager.getInstance().getDetailModel().getPhoto())) {
                    try {
                        String url = AccountManager.getInstance().getDetailModel().getPhoto();
                        //{IMAGEMAPP(NodeLogo,300,300,M)}
                        String bitInfo = printStr[i].substring(printStr[i].indexOf("(") + 1, printStr[i].indexOf(")"));
                        String[] sizeArr = bitInfo.split(",");
                        int width = 300;
                        int height = 300;
                        if(sizeArr!=null && sizeArr.length>=4) {
                            // The two fields before the alignment give width and height, defaulting to 300x300.
                            width = Integer.valueOf(sizeArr[sizeArr.length - 3]);
                            height = Integer.valueOf(sizeArr[sizeArr.length - 2]);
                        }
                        // get() blocks until Glide has loaded the image at the requested size. Any
                        // failure here, including a size that is not a number, lands in the catch
                        // and drops only this line.
                        Bitmap bitmap = Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .submit(width, height).get();
                        if (bitmap != null) {
                            info.setLocate("M");
                            // The image is centred and scaled to the requested width.
                            info.setBitmap(PrintBitmapUtils.scaleToWidth(bitmap, width));//缩放图片
                            printBeanList.add(info);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (printStr[i].contains("{IMAGEMAPP") && printStr[i].contains("{logo}")) {
                if(AccountManager.getInstance().getRegisterDeviceModel() != null &&
                        !TextUtils.isEmpty(AccountManager.getInstance().getRegisterDeviceModel().getSecondLogoUrl())) {
                    try {
                        // Same layout as the NodeLogo branch, but the image is the device's second
                        // logo; "(logo,300,300,M)" gives 300x300.
                        String url = AccountManager.getInstance().getRegisterDeviceModel().getSecondLogoUrl();
                        //{IMAGEMAPP(logo,300,300,M)}
                        String bitInfo = printStr[i].substring(printStr[i].indexOf("(") + 1, printStr[i].indexOf(")"));
                        String[] sizeArr = bitInfo.split(",");
                        int width = 300;
                        int height = 300;
                        if(sizeArr!=null && sizeArr.length>=4) {
                            width = Integer.valueOf(sizeArr[sizeArr.length - 3]);
                            height = Integer.valueOf(sizeArr[sizeArr.length - 2]);
                        }
                        Bitmap bitmap = Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .submit(width, height).get();
                        if (bitmap != null) {
                            info.setLocate("M");
                            info.setBitmap(PrintBitmapUtils.scaleToWidth(bitmap, width));//缩放图片
                            printBeanList.add(info);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                info.setContent(printStr[i]);
                printBeanList.add(info);
            }
        }

        // A spacer row with character spacing "3" and no content always ends the list.
        PrintBean info = new PrintBean();
        info.setBold("0");
        info.setSpace("3");//字间距
        printBeanList.add(info);
        // The whole template goes to the printer in a single call.
        PrinterConfig.getPrinter().printText(null, printBeanList);
    }

    /**
     * Saves the model as JSON under the same per-user key that getPosSettingModel reads. If
     * serialising or storing throws, the cached model is left as it was.
     */
    public static synchronized void setPosSettingModel(PosSettingModel posSettingModel) {
        try {
            SpUtil.putString("pos_info" + LoginManager.getInstance().getLsLoginInfoModel().getUserId(), JSON.toJSONString(posSettingModel));
            //置空后，下次get时重新从Sp读取
            settingModel = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
