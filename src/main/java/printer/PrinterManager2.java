/*
 * Keeps one shared label printer connection, created and connected lazily on first use and dropped
 * on disconnect.
 */
package printer;

import com.quarinex.printer.core.cpcl.CpclPrinter;
import com.quarinex.printer.core.cpcl.PrinterException;

import prefs.PreferenceUtil;

public class PrinterManager2 {

	private static volatile CpclPrinter printer;

	/**
	 * 获取标签打印机，连接失败时返回 null
	 */
	public static CpclPrinter getInstance() {
		if (printer == null || !printer.isConnected()) {
			synchronized (PrinterManager2.class) {
				// Checked again inside the lock so only one thread rebuilds the printer, and
				// volatile makes the new reference visible to other threads.
				if (printer == null || !printer.isConnected()) {
					// 初始化标签打印机
					String address = PreferenceUtil.getLabelPrinterAddress();
					printer = new CpclPrinter(address);
					try {
						printer.connect();
					} catch (PrinterException e) {
						// The failed printer stays in the field, so the next call builds another
						// one from a freshly read address unless that printer reports connected.
						return null;
					}
				}
			}
		}
		return printer;
	}

	/**
	 * 断开连接
	 */
	public static void disconnect() {
		if (printer != null) {
			printer.disconnect();
		}
		printer = null;
	}
}
