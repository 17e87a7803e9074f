package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

import java.util.List;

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

    /** Blank (-1, white) rows of width pixels at the start of a one-byte-a-pixel page. */
    public static int countLeadingBlank(byte[] pixels, int width) {
        int rows = width <= 0 ? 0 : pixels.length / width;
        int n = 0;
        while (n < rows && blankRow(pixels, n, width)) {
            n++;
        }
        return n;
    }

    /** Blank rows of width pixels at the end of the page. */
    public static int countTrailingBlank(byte[] pixels, int width) {
        int rows = width <= 0 ? 0 : pixels.length / width;
        int n = 0;
        while (n < rows && blankRow(pixels, rows - 1 - n, width)) {
            n++;
        }
        return n;
    }

    private static boolean blankRow(byte[] pixels, int row, int width) {
        for (int x = 0; x < width; x++) {
            if (pixels[row * width + x] != -1) {
                return false;
            }
        }
        return true;
    }

    /** A packet of blank rows ({@link PrinterCommands#BLANK_ROWS}): count rows from row (hi, lo). */
    public static List<Byte> createRow(int count, byte rowHigh, byte rowLow) {
        byte[] packet = PrinterCommands.packet(PrinterCommands.BLANK_ROWS, new byte[]{rowHigh, rowLow, (byte) count});
        List<Byte> list = new java.util.ArrayList<>(packet.length);
        for (byte b : packet) {
            list.add(b);
        }
        return list;
    }

    /** A page from ready packets: lines of blocks of packet bytes. */
    public static PageData fromLines(List<List<List<Byte>>> lines) {
        PageData page = new PageData();
        page.pages = new PageData.PageLine[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            List<List<Byte>> blocks = lines.get(i);
            PageData.PageLine line = new PageData.PageLine();
            line.blocks = new PageData.PageChunk[blocks.size()];
            for (int j = 0; j < blocks.size(); j++) {
                List<Byte> bytes = blocks.get(j);
                PageData.PageChunk chunk = new PageData.PageChunk();
                chunk.data = new byte[bytes.size()];
                for (int k = 0; k < bytes.size(); k++) {
                    chunk.data[k] = bytes.get(k);
                }
                line.blocks[j] = chunk;
            }
            page.pages[i] = line;
        }
        return page;
    }
}
