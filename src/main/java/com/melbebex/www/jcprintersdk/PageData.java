package com.melbebex.www.jcprintersdk;

/**
 * 打印数据
 */
public class PageData {
  public double scaleX;
  public double scaleY;
  public byte[] rawData;
  public PageLine pages[];
  public int width;
  public int height;
  public int copies;
  public boolean enabled;
  public double widthMm;
  public double heightMm;
  public int orientation;
  /** Paper type the page is printed on (gap, black mark, continuous...). */
  public int pageType;
  /** The page's pixel data as generated (one byte a pixel). */
  public byte[] data;

  /**
   * One row of a page, split into chunks that each carry their own bytes.
   */
  public static class PageLine {
    public PageChunk[] blocks;
  }

  public static class PageChunk {
    public byte[] data;
  }
}
