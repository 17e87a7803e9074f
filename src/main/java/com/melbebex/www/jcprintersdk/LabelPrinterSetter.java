/*
 * Implements the label printer's parameter setters. Each one delegates to a DataSend instruction
 * sender over the given streams and returns its result code, except print mode, which is only
 * checked locally.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置打印机参数
 */
public class LabelPrinterSetter extends BaseSetterPrinter {
	public LabelPrinterSetter(int id) {
		super(id);
	}

	@Override
	public int setPrinterDensity(String address, int density, OutputStream outputStream, InputStream inputStream, Callback printerCallback) {
		// The address argument is not used. Density goes straight to DataSend with the same false
		// flag that every delegating setter here passes.
		return DataSend.printerDensitySetterInstructionSend(density, outputStream, inputStream, printerCallback, false);
	}

	@Override
	public int setPrinterSpeed(int speed, OutputStream outputStream, InputStream inputStream, Callback printerCallback) {
		return DataSend.printerSpeedSetterInstructionSend(speed, outputStream, inputStream, printerCallback, false);
	}

	@Override
	public int setPrintMode(int printMode, OutputStream outputStream, InputStream inputStream, Callback printerCallback) {
		// Only mode 1 is accepted, and it returns 0 without writing anything to the printer. Any
		// other mode returns -3 and likewise sends nothing.
		if (printMode == 1) {
			return 0;
		} else {
			return -3;
		}
	}

	@Override
	public int setPrinterAutoShutDownTime(int time, OutputStream outputStream, InputStream inputStream, Callback printerCallback) {
		return DataSend.printerAutoShutDownTimeSetterInstructionSend(time, outputStream, inputStream, printerCallback, false);
	}

	@Override
	public int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback printerCallback) {
		return DataSend.printerResetSetterInstructionSend(outputStream, inputStream, printerCallback, false);
	}

	@Override
	public int setPositioningCalibration(int positioningCalibration, OutputStream outputStream, InputStream inputStream, Callback printerCallback) {
		return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(positioningCalibration, outputStream, inputStream, printerCallback, false);
	}
}
