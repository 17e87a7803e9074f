/*
 * Describes one line of a receipt template, filled from JSON with Gson. Only one kind of output is
 * chosen per line. WifiPrinter checks lineType first, then bitmap, then barcode, then content, and
 * uses the first that is set. locate and bold set the alignment and the bold flag for whichever
 * output is chosen.
 */
package com.quarinex.printer.base.model;

import android.graphics.Bitmap;

/**
 * One line of a receipt template: text, a barcode/QR code (barType "2" barcode, else QR), an
 * image (bitmap or URL) or a divider (lineType "1" solid, "2" dashed). Parsed with Gson from the
 * backend's JSON templates.
 */
public class PrintBean {
    private String content;
    /**
     * "M" and "R" select the middle and right alignment in WifiPrinter; any other value, including
     * null, is left.
     */
    private String locate;
    private String size;
    /**
     * Only the string "1" turns bold on.
     */
    private String bold;
    /**
     * When set, this outranks content, so a line with both prints only the code.
     */
    private String barcode;
    /**
     * "2" prints a one-dimensional barcode; every other value, including null, prints a QR code.
     */
    private String barType;
    private String space;
    private String result;
    /**
     * "1" and "2" make the line a divider, and the line's content, barcode and bitmap are then
     * ignored.
     */
    private String lineType;
    private int lineSpace;
    private String imgUrl;
    private int widthQR;
    private int heightQR;
    private int heightBarCode;
    /**
     * Transient, so Gson skips it when parsing; callers set it in code after parsing. It outranks
     * barcode and content, but not lineType.
     */
    private transient Bitmap bitmap;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocate() {
        return locate;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBold() {
        return bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBarType() {
        return barType;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getWidthQR() {
        return widthQR;
    }

    public void setWidthQR(int widthQR) {
        this.widthQR = widthQR;
    }

    public int getHeightQR() {
        return heightQR;
    }

    public void setHeightQR(int heightQR) {
        this.heightQR = heightQR;
    }

    public int getHeightBarCode() {
        return heightBarCode;
    }

    public void setHeightBarCode(int heightBarCode) {
        this.heightBarCode = heightBarCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
