/*
 * Exercises the label printer SDK's setters and info getters directly over two piped stream pairs.
 * A label printer device reads commands on one pipe and answers on the other, so no Bluetooth is
 * involved. setUp builds fresh pipes and a fresh device for each test, and tearDown stops the
 * device.
 */
package com.quarinex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbebex.www.jcprintersdk.DefaultPrinterInfoSetter;
import com.melbebex.www.jcprintersdk.LabelPrinterSetter;
import com.melbebex.www.jcprintersdk.ModernPrinterInfoGetter;
import com.melbebex.www.jcprintersdk.PrinterSetterV22;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import devices.DeviceLog;
import devices.LabelPrinterDevice;

/**
 * The label printer SDK's settings and info queries over the stream pair, answered by the label
 * printer stand-in: the firmware rule of the density setting, a value read back, and a setting
 * the printer does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class JcPrinterSettingsTest {
    private LabelPrinterDevice device;
    private PipedOutputStream toPrinter;
    private PipedInputStream fromPrinter;

    @Before
    public void setUp() throws IOException {
        DeviceLog.clear();
        // Each pipe buffers 4096 bytes. toPrinter feeds the device's input, and the device's
        // output feeds fromPrinter, where the SDK calls read their answers.
        PipedInputStream printerIn = new PipedInputStream(4096);
        toPrinter = new PipedOutputStream(printerIn);
        fromPrinter = new PipedInputStream(4096);
        PipedOutputStream printerOut = new PipedOutputStream(fromPrinter);
        // This address is what getPrinterBluetoothAddress is expected to return.
        device = new LabelPrinterDevice(printerIn, printerOut, "AA:BB:CC:00:11:22").start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void densityBelowOneNeedsFirmwareThree() {
        PrinterSetterV22 setter = new PrinterSetterV22(2);

        // With firmware text 2.9 the setter returns -3 and the density command never reaches the
        // device. With 3.1 it returns 0, the command is logged, and the device stores -1 as
        // setting 1.
        assertEquals(-3, setter.setPrinterDensity("2.9", -1, toPrinter, fromPrinter, null));
        assertFalse(DeviceLog.events().contains("label: cmd 0x21"));

        assertEquals(0, setter.setPrinterDensity("3.1", -1, toPrinter, fromPrinter, null));
        assertTrue(DeviceLog.events().contains("label: cmd 0x21"));
        assertEquals(Integer.valueOf(-1), device.setting(1));
    }

    @Test
    public void infoIsReadFromThePrinter() {
        ModernPrinterInfoGetter getter = new ModernPrinterInfoGetter();
        assertEquals("1.14", getter.getPrinterSoftWareVersion(toPrinter, fromPrinter, null));
        assertEquals("AA:BB:CC:00:11:22", getter.getPrinterBluetoothAddress(toPrinter, fromPrinter, null));

        // Speed is set through one SDK class and read back through another, so the 2 returned
        // comes from the device's stored setting.
        assertEquals(0, new LabelPrinterSetter(1).setPrinterSpeed(2, toPrinter, fromPrinter, null));
        assertEquals(2, getter.getPrinterSpeed(toPrinter, fromPrinter, null));
        // The printer has no material setting: it answers "not supported".
        assertEquals(-3, new DefaultPrinterInfoSetter(1).setLabelMaterial(1, toPrinter, fromPrinter, null));
    }
}
