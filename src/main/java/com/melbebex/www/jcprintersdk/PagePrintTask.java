/*
 * Tracks how many copies of one page remain to be printed. remain starts at quantity and then
 * either drops by one through consumeOne or is recomputed by setProgress from a printed count.
 * Equality and hashing use only pageIndex and quantity, so progress changes never move a task in a
 * set or map.
 */
package com.melbebex.www.jcprintersdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 每一页的数据
 */
public class PagePrintTask {
  public final int pageIndex;
  public Object owner;
  // 打印份数
  public int quantity;
  // 剩余份数
  public int remain;
  public byte[] payload = null;
  /** The generated page (a PageData) this task prints. */
  public Object pageData;
  public int status;

  public PagePrintTask(int index, Object printJob, int printTotal) {
    this.pageIndex = index;
    this.owner = printJob;
    this.quantity = printTotal;
    this.remain = printTotal;
  }

  ///
  /// 减少剩余打印量
  ///
  public void consumeOne() {
    this.remain--;
    // Clamps at zero, so extra calls past the last copy keep remain at 0 and getPrintedCount at
    // quantity.
    this.remain = Math.max(0, remain);
  }

  public void setProgress(int printed) {
    // Not clamped: e.g. quantity 3 and printed 1 gives remain 2, but printed 5 gives -2, which
    // isFinished still counts as finished.
    remain = quantity - printed;
    DebugLogger.debug(PagePrintTask.class.getSimpleName(), "setQuantityProgress",
        "remain:" + remain);
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public int getPrintedCount() {
    return quantity - remain;
  }

  public boolean isFinished() {
    return remain <= 0;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (!(obj instanceof PagePrintTask)) {
      return false;
    } else {
      PagePrintTask other = (PagePrintTask) obj;
      return this.pageIndex == other.pageIndex
          && this.quantity == other.quantity;
    }
  }

  @Override
  public int hashCode() {
    return pageIndex;
  }

  // "pageIndex: , quantity: , remain: "
  @Override
  @NonNull
  public String toString() {
    return "pageIndex: " + pageIndex + "," + "quantity: " + quantity + "," + "remain: " + remain;
  }
}
