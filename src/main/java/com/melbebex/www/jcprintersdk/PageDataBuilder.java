package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

/**
 * Turns a page image into the row packets the printer takes ({@link PrinterCommands#ROW_DATA}):
 * one line a row, each row's pixels packed 8 to a byte, 1 = black.
 */
public final class PageDataBuilder {
    private PageDataBuilder() {
    }

    /** ARGB pixels of the bitmap, row by row. */
    public static int[] readPixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /** Each pixel as 4 bytes A, R, G, B. */
    public static byte[] toByteArray(int[] pixels) {
        byte[] out = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            out[i * 4] = (byte) (p >>> 24);
            out[i * 4 + 1] = (byte) (p >> 16);
            out[i * 4 + 2] = (byte) (p >> 8);
            out[i * 4 + 3] = (byte) p;
        }
        return out;
    }

    /**
     * A page from one byte a pixel (-1 white, anything else black), width x height; rows wider
     * than maxWidth are cut. blockHeight is the flow-check block size the sender uses.
     */
    public static PageData buildPageData(byte[] pixels, int width, int height, int blockHeight, int maxWidth,
                                         boolean isNewHorizontal, boolean isUseHorizontal) {
        int printWidth = Math.min(width, maxWidth);
        int rowBytes = (printWidth + 7) / 8;
        PageData page = new PageData();
        page.width = printWidth;
        page.height = height;
        page.rawData = pixels;
        page.pages = new PageData.PageLine[height];
        for (int y = 0; y < height; y++) {
            byte[] data = new byte[2 + rowBytes];
            data[0] = (byte) (y >> 8);
            data[1] = (byte) y;
            for (int x = 0; x < printWidth; x++) {
                int index = y * width + x;
                if (index < pixels.length && pixels[index] != -1) {
                    data[2 + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            PageData.PageChunk chunk = new PageData.PageChunk();
            chunk.data = PrinterCommands.packet(PrinterCommands.ROW_DATA, data);
            PageData.PageLine line = new PageData.PageLine();
            line.blocks = new PageData.PageChunk[]{chunk};
            page.pages[y] = line;
        }
        return page;
    }
}
