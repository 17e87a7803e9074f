/*
 * Runs a print job as a process-wide singleton. printPage sends the job start when printState is
 * 0. While the state is 1 it prepares the printer, sends page start, size, copy count, image data
 * and page end, then blocks in waitProgressResponse until the page's copies are counted. Progress
 * comes from polling the input stream and reading a two-byte count after PRINT_PROGRESS_RESPONSE.
 * An abnormal reply fails the job with a code derived from its index. The lock object serialises
 * page sending, progress polling and cancelJob; cancelJob sets state 3 and runs endPrintWaitPage,
 * which sends the cancel and end commands and still counts late progress replies.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PrintTask2 extends AbstractPrintTask {

	/**
	 * The field is volatile so that the double-checked locking in getInstance never hands out a
	 * partly constructed instance to another thread.
	 */
	public static volatile PrintTask2 instance;
	/**
	 * This lock is shared by printPage, waitProgressResponse and cancelJob. Its wait(10) calls
	 * release it briefly so a cancel can get in between polls.
	 */
	public final Object lock = new Object();

	private List<Integer> quantityBeforeEachPrint = new ArrayList<>();

	public static PrintTask2 getInstance() {
		if (instance == null) {
			synchronized (PrintTask2.class) {
				if (instance == null) {
					instance = new PrintTask2();
				}
			}
		}
		return instance;
	}

	/**
	 * The total is discarded, and nothing in this class reads it.
	 */
	@Override
	public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
	}

	@Override
	public int[] computeCutMargins(int pageWidth, int labelWidth, double actualPageWidth, double actualLabelWidth) {
		// The actual widths are truncated to int, so 48.7 becomes 48. Trimming is computed for
		// cutting on both sides, limited by the 96 returned by getMaxWidth.
		int horizontalMarginPixel = BitmapFileUtils.getTrimming(
				labelWidth, (int) actualPageWidth, (int) actualLabelWidth, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
		if (horizontalMarginPixel > 0) {
			// The same margin goes in slots 1 and 3, and slots 0 and 2 stay zero. A non-positive
			// trimming gives all zeros.
			return new int[]{0, horizontalMarginPixel, 0, horizontalMarginPixel};
		} else {
			return new int[]{0, 0, 0, 0};
		}
	}

	@Override
	public int getMaxWidth() {
		return 96;
	}

	public int readPrintQuantity(InputStream in) {
		try {
			int retries = 0;
			int available = 0;
			// The counters are passed by value, so each call starts its own count at 0 regardless
			// of these locals.
			waitAvailableData(in, retries, available);

			// The buffer is sized to whatever is available now. If the wait ended on state 4 or an
			// interrupt this can be zero, and checkPrintQuantity then returns -1.
			byte[] buffer = new byte[in.available()];
			DataSend.readData(in, buffer);
			// Abnormal codes 1 to 8 are tested in order, and the first match ends the job. The
			// thrown code is the index shifted left by 8, so index 3 gives 768.
			for(int i = 1; i <= 8; i++) {
				if(DataCheck.isContainData(buffer, DataGenerator.generateAbnormalResponse(i))) {
					PrinterCommands.stopped = true;
					// 4 marks the task as failed
					printState.set(4);
					throw new JCPrinter.PrinterException(i << 8);
				}
			}

			return checkPrintQuantity(buffer);
		} catch(IOException e) {
			// Any stream failure while reading is reported as 5632.
			throw new JCPrinter.PrinterException(5632);
		}
	}

	@Override
	public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
		DebugLogger.debug(PrintTask2.class.getSimpleName(), "cancelJob", "begin");
		boolean newResult;
		try {
			// Taking the lock makes cancel wait until the current page send or progress poll
			// releases it.
			synchronized (lock) {
				// 3 marks the task as cancelled
				printState.set(3);
				DataSend.sCancelJob = true;

				try {
					// Any failure here, including an interruption during its sleeps, is turned
					// into PrinterException 5632.
					newResult = endPrintWaitPage(outputStream, inputStream);
				} catch (Exception e) {
					DebugLogger.debug("D11PrintTask", "cancelJob", "取消任务结束和等待页码抛出异常Constant.ErrorCode.COMMUNICATION_EXCEPTION");
					throw new JCPrinter.PrinterException(5632);
				}
			}
			return newResult;
		} finally {
			// The finally block runs on every path. It clears the ignored-error list that
			// printPage set, drops the current page task and re-enables printing.
			DataProcess.setIgnoredErrors(new byte[0]);
			pagePrintTask = null;
			PrintEnableState.getInstance().setEnabled(true);
			DebugLogger.debug(PrintTask2.class.getSimpleName(),"cancelJob", "end");
		}
	}

	@Override
	public boolean endJob(OutputStream out, InputStream in, PrintCallback callback) {
		// The page counter is reset to 1 before the base class ends the job, so the next job
		// numbers its pages from 1.
		pageIndex = 1;
		return super.endJob(out, in, callback);
	}

	@Override
	public void printPage() {
		DebugLogger.debug(PrintTask2.class.getSimpleName(), "printPage", "begin");
		try {
			PrintEnableState.getInstance().setEnabled(false);
			// While a page is being sent, DataProcess treats the byte 0x0A as an ignorable error.
			DataProcess.setIgnoredErrors(new byte[]{(byte) 0x0A});
			if (printState.get() == 0) {
				sendStartJob();
			}

			// Pages are sent only if the state is 1, whether it was already 1 or became 1 through
			// sendStartJob. Otherwise the call ends with nothing sent.
			if (printState.get() == 1) {
				synchronized (lock) {
					preparePrint();

					sendPageStart();

					sendPageSize(currentPage);
					// The copy count sent for this page is the number of copies its task still has
					// remaining.
					sendPrintTimes(pagePrintTask.remain);

					sendPrintData(currentPage);
					sendEndPage();

					waitProgressResponse();

					// After a cancel (3) or state 2, this waits 10 ms on the lock, releasing it so
					// cancelJob can proceed.
					if (printState.get() == 2 || printState.get() == 3) {
						try {
							lock.wait(10);
						} catch (Exception e) {
						}
					}
				}
			}

		} catch (JCPrinter.PrinterException e) {
			// Every PrinterException thrown during the page marks the job failed before it is
			// handed to handleException.
			printState.set(4);
			handleException(e);
		} finally {
			synchronized (lock) {
				// Wakes any thread waiting on the lock so that it sees the page has finished.
				lock.notifyAll();
			}
			DebugLogger.debug(PrintTask2.class.getSimpleName(), "printPage", "end");
		}
	}

	@Override
	public void sendPageStart() {
		// The start request is sent with the argument 0x10. A result of 0 is success; any other
		// value fails the job with 5637.
		if (DataSend.printPageStartInstructionSend(outputStream, inputStream, 0x10) == 0) {
			DebugLogger.info("D11PrintTask", "sendPageStart", "页开始成功");
		} else {
			printState.set(4);
			throw new JCPrinter.PrinterException(5637);
		}
	}

	public void preparePrint() {
		int preparePrintResult = sendAllowPrintClearIfSupported(jobInfo, outputStream, inputStream, callback);
		// A result of -3 is rethrown with that same code, and -1 becomes 5632. Any other result
		// lets the page continue.
		if (preparePrintResult == -3) {
			throw new JCPrinter.PrinterException(preparePrintResult);
		} else if (preparePrintResult == -1) {
			throw new JCPrinter.PrinterException(5632);
		}
	}

	public final void waitProgressResponse() {
		DebugLogger.debug(PrintTask2.class.getSimpleName(), "waitProgressResponse", "begin");
		// The loop ends when the task is gone or finished, or when the state leaves 1, for example
		// after a cancel or a failure.
		while (pagePrintTask != null && !pagePrintTask.isFinished() && printState.get() == 1) {
			synchronized (lock) {
				int printQuantity = readPrintQuantity(inputStream);
				// Any positive count advances the task by exactly one copy, whatever its value. A
				// reported 5 still consumes one.
				if (printQuantity > 0) {
					pagePrintTask.consumeOne();
					DebugLogger.debug(PrintTask2.class.getSimpleName(), "waitProgressResponse", "onProgress:" + pagePrintTask.getPrintedCount());
					postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
				}
				try {
					lock.wait(10);
				} catch (InterruptedException e) {
					// The interrupt flag is restored and the loop keeps polling.
					Thread.currentThread().interrupt();
				}
			}
		}
		DebugLogger.debug(PrintTask2.class.getSimpleName(), "waitProgressResponse", "end");
	}

	// Polls every 10 ms until data arrives; gives up after 1000 polls
	public final void waitAvailableData(InputStream in, int retries, int available) throws IOException {
		// With no data the loop keeps polling until the exception is thrown. Because each of the
		// 1000 polls sleeps 10 ms, that happens after about 10 seconds. A switch to state 4 ends
		// the loop early.
		while (available == 0 && printState.get() != 4) {
			available = in.available();
			retries++;
			try {
                if (retries > 1000) {
                    throw new JCPrinter.PrinterException(5644);
                }
                Thread.sleep(10);
            } catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// On interrupt the method returns quietly, and the caller reads whatever bytes are
				// available.
				return;
			}
		}
	}

	public int checkPrintQuantity(byte[] buffer) {
		int currentQuantity = -1;
		DebugLogger.info("D11PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-数据为:" + ByteUtil.toHexLog(buffer));
		byte[] tag = PrinterCommands.PRINT_PROGRESS_RESPONSE;

		int index = indexOf(buffer, tag, 0, buffer.length);
		// The guard requires both count bytes to lie inside the buffer. The count is big-endian:
		// bytes 0x01 then 0x02 give 1*256+2 = 258.
		if(index != -1 && index + 5 < buffer.length) {
			int values = ByteUtil.byte2int(buffer[index + 4]) * 256 + ByteUtil.byte2int(buffer[index + 5]);
			currentQuantity = values;
		}
		DebugLogger.info("D11PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-解析完成页码为:" + currentQuantity);
		return currentQuantity;
	}

	/** Before a page: clears what the printer kept from a former job (firmware 3 and up). */
	public void sendPrintData() {
		int ret = sendAllowPrintClearIfSupported(JCPrinter.printerInfo.getPrinterSoftwareVersion(), outputStream, inputStream, callback);
		// Unlike preparePrint, both -3 and -1 are thrown with the result itself as the code.
		if (ret == -3 || ret == -1) {
			throw new JCPrinter.PrinterException(ret);
		}
	}

	public int sendAllowPrintClearIfSupported(String softwareVersion, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
		double printerSoftVersionDouble = Double.parseDouble(softwareVersion);
		// The clear command is sent only for firmware 3 and up. For example, "2.5" returns 0
		// without sending anything. A non-numeric version throws NumberFormatException.
		if(printerSoftVersionDouble >= 3) {
			return DataSend.allowPrintClearInstructionSend(outputStream,inputStream,callback);
		}

		return 0;
	}

	@Override
	public int indexOf(byte[] target, byte[] pattern,int fromIndex, int toIndex) {
		// A null or empty array on either side means no match.
		if(target == null || pattern == null) {
			return -1;
		} else if(target.length == 0 || pattern.length == 0) {
			return -1;
		}


		// Only the upper bound is clamped to the array. fromIndex is used as given.
		if (toIndex > target.length) {
			toIndex = target.length;
		}

		for (int i = fromIndex; i < toIndex; i++) {
			if (target[i] == pattern[0]) {
				// A candidate counts only if the whole pattern fits before toIndex, which keeps
				// target[i + j] in range.
				if (pattern.length + i <= toIndex) {
					int j = 1;
					while (j < pattern.length && target[i + j] == pattern[j]) {
						j++;
					}
					if (j == pattern.length) {
						return i;
					}
				}
			}
		}
		return -1;
	}


	public boolean endPrintWaitPage(OutputStream outputStream, InputStream inputStream) throws InterruptedException {
		DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "begin");
		boolean isSuccess = false;

		// The cancel command is tried at most twice, stopping at the first reply that confirms it.
		for (int i = 0; i < 2; i++) {
			byte[] errData = DataSend.printCancelInstructionSendWaitPageNumber(outputStream, inputStream);
			if (errData != null) {
				byte[] tag = PrinterCommands.PRINT_PROGRESS_RESPONSE;
				int index1 = indexOf(errData, tag, 0, errData.length);
				if(index1 != -1) {
					// A progress reply arriving in the same buffer still counts one printed copy.
					// It is recognised by its bytes 0x55 0x55 0xE0 at the found index.
					if (errData[index1] == 0x55
							&& errData[index1 + 1] == 0x55) {
						if (errData[index1 + 2] == (byte) 0xE0) {
							pagePrintTask.consumeOne();
							DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "onProgress:" + pagePrintTask.getPrintedCount());
							postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
						}
					}
				}
				int index = indexOf(errData, PrinterCommands.CANCEL_RESPONSE_HEAD, 0, errData.length);
				if(index != -1) {
					// The try catches an out-of-range index when the reply is cut short after
					// CANCEL_RESPONSE_HEAD.
					try {

						if (errData[index] == 0x55
								&& errData[index + 1] == 0x55
										&& errData[index + 2] == (byte) 0xD0) {
							// A fifth byte of 0x01 after the head marks the cancel as confirmed.
							if (errData[index + 4] == (byte) 0x01) {
								isSuccess = true;
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// A failed cancel is only logged. The end phase below runs either way.
		if (!isSuccess) {
			DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "取消失败:");
		}

		isSuccess = false;
		// The end command is polled up to 100 times, 100 ms apart, which is about 10 seconds.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);

			byte[] errData = DataSend.printEndInstructionSendWaitPageNumber(outputStream, inputStream);

			if (errData != null) {
				byte[] tag = PrinterCommands.PRINT_PROGRESS_RESPONSE;
				int index1 = indexOf(errData, tag, 0, errData.length);
				if(index1 != -1) {
					if (errData[index1] == 0x55
							&& errData[index1 + 1] == 0x55) {
						if (errData[index1 + 2] == (byte) 0xE0) {
							pagePrintTask.consumeOne();
							DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "onProgress:" + pagePrintTask.getPrintedCount());
							postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
						}
					}
				}

				int index = indexOf(errData, PrinterCommands.END_RESPONSE_HEAD, 0, errData.length);
				if(index != -1) {
					if (errData[index] == 0x55
							&& errData[index + 1] == 0x55
									&& errData[index + 2] == (byte) 0xF4) {
						// Here the fifth byte is bounds-checked, so a short reply simply fails
						// this round.
						if (index + 4 < errData.length && errData[index + 4] == (byte) 0x01) {
							isSuccess = true;
							break;
						}
					}
				}
			}
		}
		if (!isSuccess) {
			DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "end");
            // A job already marked failed (4) does not get a second onError.
            if (printState.get() != 4) {
                this.callback.onError(5632, printState.get());
            }
			return false;
		} else {
			DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "end");
			return true;
		}
	}

	@Override
	public float getDotsPerMm() {
		// Returns a fixed resolution of 8 dots per millimetre.
		return 8;
	}
}
