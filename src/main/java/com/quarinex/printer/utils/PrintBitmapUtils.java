/*
 * Turns text into QR and barcode bitmaps, resizes bitmaps to printer sizes, and encodes bitmaps as
 * ESC/POS column-mode image commands for a dot printer. Encoding works in horizontal bands 24 dots
 * high. For each column of a band, three bytes each hold eight vertical pixels, with the top pixel
 * in the highest bit, and getPixelBit decides each pixel by luminance. bitmapToRasterBytes and
 * bitmapToEscBytes take the column count from the bitmap width, while bitmapToFixedEscBytes and
 * printBitmapAsync assume 360 columns. printBitmapAsync writes bands straight to a stream on a new
 * thread instead of returning a buffer.
 */
package com.quarinex.printer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Description: 处理位图转换成打印指令
 */
public class PrintBitmapUtils {
    /**
     * 创建二维码，返回位图
     *
     * @param content
     * @return
     * @throws WriterException
     */
    public static Bitmap createQrCodeBitmap(String content) throws WriterException {
        MultiFormatWriter w = new MultiFormatWriter();
        BitMatrix bitMatrix = w.encode(content, BarcodeFormat.QR_CODE, 360, 360);
        // The pixel buffer is sized from the matrix's own width and height, not from the requested
        // 360x360.
        int w_bi = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w_bi * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w_bi; x++) {
                if (bitMatrix.get(x, y)) {
                    // Only dark modules are written, so light pixels keep the array default 0,
                    // which in ARGB_8888 is fully transparent.
                    pixels[y * w_bi + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w_bi, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w_bi, 0, 0, w_bi, h);
        return bitmap;
    }

    /**
     * 8个二进制位转换为10进制
     *
     * @param data
     * @return
     */
    public static int bitsToInt(byte[] data) {
        // data[i] sets bit i, so data[0] is the lowest bit; {0,0,0,0,0,0,0,1} gives 128. Only the
        // value 1 counts, and the callers here pass eight entries, giving 0 to 255.
        int val = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 1) {
                val |= 1 << i;
            }
        }
        return val;
    }

    /**
     * 将位图缩放为300x300
     *
     * @param bm
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bm) {
        int w_bi = bm.getWidth();
        int h = bm.getHeight();
        // 设置想要的大小
        int newWidth = 300;
        int newHeight = 300;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / w_bi;
        float scaleHeight = ((float) newHeight) / h;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, w_bi, h, matrix, true);
        return newbm;
    }

    /**
     * 缩放到指定宽度（保持比例）
     */
    public static Bitmap scaleToWidth(Bitmap src, int targetWidth) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Integer arithmetic truncates. A 720x1000 source at target width 360 gives 1000*360/720 =
        // 500, and a 700x1000 source gives 514.
        int targetHeight = srcHeight * targetWidth / srcWidth;
        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The white fill goes first so transparent source pixels come out white, which getPixelBit
        // reads as blank.
        canvas.drawColor(Color.WHITE); // 白色背景
        canvas.drawBitmap(src, new Rect(0, 0, srcWidth, srcHeight),
                new Rect(0, 0, targetWidth, targetHeight), null);
        return output;
    }

    /**
     * 将位图拉伸绘制到360x120的标签位图上
     *
     * @param bm
     * @return
     */
    public static Bitmap padToLabel(Bitmap bm) {
        int w_bi = bm.getWidth();
        int h = bm.getHeight();

        // The frame is 360x120 (3:1). The whole source is stretched into it, so a square 360x360
        // image is squashed to a third of its height rather than padded.
        int targetWidth = 60 * 6;
        int targetHeight = 20 * 6;

        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 白色背景
        canvas.drawColor(Color.WHITE);

        // 缩放原图
        Rect src = new Rect(0, 0, w_bi, h);
        Rect dst = new Rect(0, 0, targetWidth, targetHeight);

        canvas.drawBitmap(bm, src, dst, null);
        return output;
    }

    /**
     * 生成条形码位图
     *
     * @param content
     * @return
     */
    public static Bitmap createBarcodeBitmap(String content) {
        Bitmap barcodeBitmap = null;
        MultiFormatWriter barcodeWriter = new MultiFormatWriter();

        try {
            // CODE_128 is requested at 500x60, and the pixel buffer below is sized from the matrix
            // actually returned.
            BitMatrix bitMatrix = barcodeWriter.encode(content,
                    BarcodeFormat.CODE_128, 500, 60);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }

            barcodeBitmap = Bitmap
                    .createBitmap(width, height, Bitmap.Config.ARGB_8888);
            barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            // If encoding fails, a blank 10x10 bitmap is returned instead of null, so this method
            // always yields a bitmap.
            barcodeBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
        return barcodeBitmap;
    }

    /**
     * 去掉二维码周围的留白,删除二维码矩阵中四边的空白行列，只识别二维码部分
     *
     * @param matrix (二维码矩阵)
     * @return
     */
    private static BitMatrix cropMatrix(BitMatrix matrix) {

        // 获取二维码区域的左上角坐标和宽高
        int[] border = matrix.getEnclosingRectangle();
        // 二维码宽高
        int newWidth = border[2];
        int newHeight = border[3];
        // getEnclosingRectangle gives {left, top, width, height} of the dark area. The copy shifts
        // every dark module by (left, top), so the result starts at the first dark row and column.
        BitMatrix newMatrix = new BitMatrix(newWidth, newHeight);
        newMatrix.clear();
        for (int i = 0; i < newWidth; i++) {
            for (int j = 0; j < newHeight; j++) {
                if (matrix.get(border[0] + i, border[1] + j)) {
                    newMatrix.set(i, j);
                }
            }
        }
        return newMatrix;
    }

    /**
     * 生成二维码位图
     *
     * @param url
     * @param w_bi
     * @param h
     * @return
     */
    public static Bitmap createQrCode(String url, int w_bi, int h) {
        Bitmap qrcodeBitmap = null;
        QRCodeWriter qrcodeWriter = new QRCodeWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // The UTF-8 character set lets non-ASCII text such as Chinese be encoded; error correction
        // level M is passed as a hint.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        try {
            BitMatrix bitMatrix = qrcodeWriter.encode(url, BarcodeFormat.QR_CODE, w_bi, h, hints);
            // Cropping removes the quiet zone, so the final bitmap is only as large as the code
            // itself and usually smaller than the requested w_bi x h.
            bitMatrix = cropMatrix(bitMatrix);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        // Light modules are written white here, unlike the other generators, so
                        // this bitmap is fully opaque.
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            qrcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrcodeBitmap.setPixels(pixels, 0, width, 0, 0, width,
                    height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Null when encoding throws WriterException.
        return qrcodeBitmap;
    }

    /**
     * 将位图转为点状图打印指令
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToRasterBytes(Bitmap bitmap) {

        long start = System.currentTimeMillis();
        // h is the band count, rounded up. A 50-row bitmap gives 50/24 = 2 remainder 2, so 3
        // bands; rows past the bottom read as blank through getPixelBit.
        int h = 0;
        if (bitmap.getHeight() % 24 == 0) {
            h = bitmap.getHeight() / 24;
        } else {
            h = bitmap.getHeight() / 24 + 1;
        }
        int w = bitmap.getWidth();
        int j = 0;
        int index = 0; // byte数组的索引
        // Each band takes 5 header bytes, 3 bytes per column and a closing line feed; for w = 360
        // that is 1086 bytes per band.
        byte printimg[] = new byte[h * (5 + w * 3 + 1)];
        for (int i = 0; i < h; i++) {
            // 打印图片的指令
            printimg[index] = (byte) 0x1b;
            index++;
            printimg[index] = (byte) 0x2a;
            index++;
            // ESC * m nL nH with m = 33 selects 24-dot column mode. nL and nH give the column
            // count low byte first, so 360 becomes 104, 1.
            printimg[index] = (byte) 33;
            index++;
            printimg[index] = (byte) (w % 256);
            index++;
            printimg[index] = (byte) (w / 256);
            index++;
            for (j = 0; j < w; j++) {
                for (int k = 0; k < 3; k++) {

                    byte colorByte[] = new byte[8];
                    for (int b = 0; b < 8; b++) {
                        // b runs 0 to 7 over rows 7 down to 0 of the 8-row slice. bitsToInt puts
                        // data[7] in the top bit, so the slice's top pixel ends up as the most
                        // significant bit.
                        colorByte[b] = getPixelBit(j, i * 24 + k * 8
                                + (7 - b), bitmap);

                    }

                    printimg[index] = (byte) bitsToInt(colorByte);
                    index++;
                }
            }
            // A line feed after each band moves the paper on to the next band.
            printimg[index] = (byte) 0x0A;
            index++;
        }
        // Logs only the encoding time in milliseconds.
        Log.i("TAG","str:" + (System.currentTimeMillis()-start));

        return printimg;
    }

    /**
     * 将360点宽的位图按每24点一行转为点状图打印指令，每行以0结尾
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToFixedEscBytes(Bitmap bitmap) {
        // 16290 = 15 stripes of 1086 bytes each: a 5-byte header, 360*3 image bytes and a 1-byte
        // terminator. The buffer grows by one stripe per 24 rows for bitmaps taller than 360 rows.
        byte printimg[] = new byte[Math.max(16290, bitmap.getHeight() / 24 * 1086)];
        // Floor division means only complete 24-row bands are encoded, so up to 23 bottom rows are
        // dropped. For bitmaps under 360 rows, the unused tail of the 16290-byte buffer stays
        // zero.
        int rows = bitmap.getHeight() / 24;
        int index = 0; // byte数组的索引
        for (int i = 0; i < rows; i++) {
            // 打印图片的指令
            printimg[index] = 0x1b;
            index++;
            printimg[index] = 0x2a;
            index++;
            printimg[index] = 33;
            index++;
            // 104 and 1 are nL and nH for a fixed 360 columns (104 + 1*256), so the bitmap must be
            // at least 360 pixels wide.
            printimg[index] = 104;
            index++;
            printimg[index] = 1;
            index++;
            for (int j = 0; j < 360; j++) {
                for (int k = 0; k < 3; k++) {
                    for (int b = 0; b < 8; b++) {
                        byte bit = getPixelBit(j, i * 24 + k * 8 + b, bitmap);
                        // Adding the byte to itself plus the bit shifts left and appends the bit.
                        // The slot starts at 0 and b = 0 is the top row, so eight passes build the
                        // byte with the top pixel highest; bits 1,0,0,0,0,0,0,1 give 129, stored
                        // as -127.
                        printimg[index] += printimg[index] + bit;
                    }
                    index++;
                }
            }
            // Bands here end with 0 rather than a line feed.
            printimg[index] = 0;
            index++;
        }
        return printimg;
    }

    /**
     * 将位图转为点状图打印指令
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToEscBytes(Bitmap bitmap) {
        // Band data starts after the 3-byte line-spacing prefix written below.
        int index = 3; // byte数组的索引
        //设置图片打印的位数: ESC 3 n, then each 24-dot band: ESC * m nL nH, 3 bytes a column, LF
        byte printimg[] = new byte[3 + (bitmap.getHeight() + 23) / 24 * (5 + bitmap.getWidth() * 3 + 1)];

        // 设置行间距为0 - ESC 3 n
        printimg[0] = 0x1b;
        printimg[1] = 0x33;
        printimg[2] = 0x00;
        int j = 0;
        // 每次处理24点高的一行
        for (int i = 0; i < bitmap.getHeight() / 24f; i++) {
            // 打印图片的指令
            printimg[index] = 0x1b;
            index++;
            printimg[index] = 0x2a;
            index++;
            printimg[index] = 33;
            index++;
            printimg[index] = (byte) (bitmap.getWidth() % 256); // nL
            index++;
            printimg[index] = (byte) (bitmap.getWidth() / 256); // nH
            index++;
            for (j = 0; j < bitmap.getWidth(); j++) {
                for (int k = 0; k < 3; k++) {
                    byte colorByte[] = new byte[8];
                    for (int b = 0; b < 8; b++) {
                        // Same bit order as bitmapToRasterBytes: the top pixel of each 8-row slice
                        // goes in the highest bit.
                        colorByte[b] = getPixelBit(j, i * 24 + k * 8
                                + (7 - b), bitmap);
                    }

                    printimg[index] = (byte) bitsToInt(colorByte);
                    index++;
                }
            }
            printimg[index] = (byte) 0x0A;
            index++;
        }
        return printimg;
    }

    /**
     * 创建条形码图片并转为PNG字节
     *
     * @param content
     * @return
     */
    public static byte[] createBarcodePng(String content) {

        Bitmap bitmap = PrintBitmapUtils.createBarcodeBitmap(content);
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();

    }

    /**
     * 获取位图大小
     *
     * @param bitmap
     * @return
     */
    private static int getBitmapSize(Bitmap bitmap) {
        int result = 0;
        // API level 12 and later report the allocation size directly; older levels compute it as
        // row stride times height.
        if (Build.VERSION.SDK_INT >= 12) {
            // Honeycomb MR1
            result = bitmap.getByteCount();
        } else {
            // Pre HC-MR1
            result = bitmap.getRowBytes() * bitmap.getHeight();
        }
        // A negative size is rejected with IllegalStateException instead of being returned.
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + bitmap);
        }
        return result;
    }

    /**
     * 下载图片
     *
     * @param filePath
     * @return Bitmap
     */
    public static Bitmap downloadBitmap(String filePath) {
        Bitmap mBitmap = null;
        URL url = null;
        try {
            url = new URL(filePath);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        // A malformed address is logged and treated as no image.
        if (url == null) {
            return null;
        }
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a null result means either a
            // failed download or content that is not an image.
            mBitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close in finally also covers the exception path, and the connection is
            // disconnected whether or not reading succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return mBitmap;
    }

    /**
     * 输出图片每个像素的颜色
     *
     * @param bmp
     * @return
     */
    public static byte[] logPixelColors(Bitmap bmp) {
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
                bmp.getHeight());
        // Prints each pixel's RGB to standard output, one line per pixel; the method always
        // returns null.
        for (int i = 0; i < pixels.length; i++) {
            int clr = pixels[i];
            int red = (clr & 0x00ff0000) >> 16; // 获取红色
            int green = (clr & 0x0000ff00) >> 8; // 获取绿色
            int blue = clr & 0x000000ff; // 获取蓝色
            System.out
                    .println("r=" + red + ",g=" + green + ",b=" + blue);
        }
        return null;
    }

    /**
     * 从Bitmap中获取像素
     *
     * @param xCoord
     * @param yCoord
     * @param bitmap
     * @return
     */
    public static byte getPixelBit(int xCoord, int yCoord, Bitmap bitmap) {
        // Rows below the bitmap count as blank, which lets the encoders pad a partial last band.
        // Columns are not checked, so xCoord must lie within the width.
        if (yCoord >= bitmap.getHeight()) {        // pad with zeros
            return 0;
        }

        int pixel = bitmap.getPixel(xCoord, yCoord);
        int red = (pixel & 0x00ff0000) >> 16;            // Color.red
        int green = (pixel & 0x0000ff00) >> 8;        // Color.green
        int blue = pixel & 0x000000ff;                // Color.blue
        // A pixel prints when its luminance is under 128. White gives 255, so 0; grey
        // (100,100,100) gives 100, so 1. Alpha is ignored.
        return luminance(red, green, blue) < 128 ? (byte) 1 : (byte) 0;
    }
    // converts RGB value to an integer in range 0-255

    private static int luminance(int r, int g, int b) {
        // Weighted sum of the channels using the standard luma weights, which sum to 1, so 0 to
        // 255 inputs give 0 to 255.
        return (int) (r * 0.299 + g * 0.587 + b * 0.114);
    }


    /**
     * 异步打印1次
     *
     * @param bitmap
     */
    public static void printBitmapAsync(Bitmap bitmap, OutputStream mOutputStream) {
        // Runs on a new thread and returns at once. Exceptions are only printed, so the caller is
        // never told of failure, and the stream is flushed but not closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sent once, before any image band.
                    byte[] DEFAULT_LINE_SPACING = {0x10, -47, 0x01};
                    mOutputStream.write(DEFAULT_LINE_SPACING, 0, DEFAULT_LINE_SPACING.length);
                    int mHeight = bitmap.getHeight();
                    // Only complete 24-row bands are sent, and each band reads 360 columns, so the
                    // bitmap must be at least 360 pixels wide.
                    for (int i = 0; i < mHeight / 24; i++) {
                        int index = 0;
                        // 1086 = 5 header bytes + 360*3 column bytes + a closing 0. A fresh array
                        // for each band makes every data byte start at 0, which the shift-and-add
                        // below relies on.
                        byte[] bs = new byte[1086];
                        bs[index] = 0x1b;
                        index++;
                        bs[index] = 0x2a;
                        index++;
                        bs[index] = 33;
                        index++;
                        // 'h' is 104, the low byte of 360 columns; with nH = 1 below, this matches
                        // the header in bitmapToFixedEscBytes.
                        bs[index] = (byte) 'h';
                        index++;
                        bs[index] = (byte) 1;
                        index++;
                        for (int j = 0; j < 360; j++) {
                            for (int k = 0; k < 3; k++) {
                                byte colorByte[] = new byte[8];
                                for (int b = 0; b < 8; b++) {
                                    colorByte[b] = getPixelBit(j, i * 24 + k * 8
                                            + b, bitmap);
                                }

                                // Each step doubles the byte and adds the next bit, top pixel
                                // first: the same packing as bitmapToFixedEscBytes.
                                bs[index] += bs[index] + colorByte[0];
                                bs[index] += bs[index] + colorByte[1];
                                bs[index] += bs[index] + colorByte[2];
                                bs[index] += bs[index] + colorByte[3];
                                bs[index] += bs[index] + colorByte[4];
                                bs[index] += bs[index] + colorByte[5];
                                bs[index] += bs[index] + colorByte[6];
                                bs[index] += bs[index] + colorByte[7];
                                index++;
                            }
                        }
                        bs[index] = (byte) 0x00;
                        mOutputStream.write(bs);
                        // Waits 50 ms after each band, spacing out the writes to the printer.
                        Thread.sleep(50);
                    }

                    // Two line feeds after the image feed the paper past it.
                    mOutputStream.write(0x0a);
                    mOutputStream.write(0x0a);

                    mOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Folds the first eight bytes as checksum = 2*checksum + data[i], wrapping in byte range;
     * {1,0,0,0,0,0,0,0} gives 128, stored as -128. data must have at least 8 entries.
     */
    public byte checksum(byte[] data) {
        byte checksum = 0;

        for (int i = 0; i < 8; i++) {
            checksum += data[i] + checksum;
        }
        return checksum;
    }

    public void release() {
    }


}
