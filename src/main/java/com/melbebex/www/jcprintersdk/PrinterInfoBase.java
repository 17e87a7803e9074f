/*
 * Answers printer queries by sending a request through DataSend over the given streams and
 * decoding the reply with DataCheck. The string queries share one order of checks: a not-supported
 * reply yields "-3", an error reply "-2", a reply without the expected head "-1", otherwise the
 * decoded value. Several answers depend on the software version number in the shared
 * JCPrinter.printerInfo, so it must be filled in before they are called. Some queries return fixed
 * values without any I/O.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取打印机信息
 */
public class PrinterInfoBase implements PrinterInfoGetter {
  @Override
  public HashMap<String, Object> getPrinterRfidParameter(OutputStream sendOutputStream, InputStream readInputStream, Callback callback, String model) {
    //返回数据
    byte[] printerInfo = DataSend.printerRFIDInfoGetterInstructionSend(sendOutputStream, readInputStream, callback, false);

    // Decoding alone decides the result; there is no not-supported or error check as in the string
    // queries.
    return DataCheck.checkPrinterRfidParameter(printerInfo);
  }

  @Override
  public List<HashMap<String, Object>> getPrinterRfidParameters(OutputStream sendOutputStream, InputStream readInputStream, Callback callback, String model) {
    List<HashMap<String, Object>> list = new ArrayList<>();
    // The list always holds exactly one entry, the same map getPrinterRfidParameter returns.
    HashMap<String, Object> rfidParameter = getPrinterRfidParameter(sendOutputStream, readInputStream, callback, model);
    list.add(rfidParameter);
    return list;
  }

  @Override
  public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // Printing is switched off through the shared PrintEnableState only while this request runs,
    // and back on before the reply is decoded.
    PrintEnableState.getInstance().setEnabled(false);
    byte[] printerRfidSuccessTimes = DataSend.getPrinterRfidSuccessTimes(sendOutputStream, readInputStream, callback, false);
    PrintEnableState.getInstance().setEnabled(true);
    return DataCheck.getPrinterRfidSuccessTimes(printerRfidSuccessTimes);
  }

  @Override
  public String getPrinterSoftWareVersion(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    //返回数据
    byte[] print_software_received_data = PrinterCommands.SOFTWARE_VERSION_HEAD;
    // The same head array is passed to the send call and used below to cut the payload out of the
    // reply.
    byte[] printerSoftWareVersion = DataSend.printerSoftWareVersionGetterInstructionSend(sendOutputStream, readInputStream, print_software_received_data, 9, callback, false);

    // Not-supported is checked before error, so a reply that matches both returns "-3".
    if (DataCheck.isContainData(printerSoftWareVersion, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
      return "-3";
    }
    if (DataCheck.isContainData(printerSoftWareVersion, PrinterCommands.ERROR_RESPONSE)) {
      return "-2";
    }

    byte[] parseContainHeadDataArray = DataCheck.parseContainHeadData(printerSoftWareVersion, print_software_received_data);
    if (parseContainHeadDataArray == null) {
      return "-1";
    }

    return DataCheck.checkPrinterSoftWareVersion(parseContainHeadDataArray, false);
  }

  @Override
  public String getPrinterBluetoothAddress(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    //指令
    byte[] print_bluetooth_address_command = PrinterCommands.BLUETOOTH_ADDRESS_HEAD;
    //返回数据
    byte[] print_bluetooth_address_received_data = print_bluetooth_address_command;
    byte[] printerWifiAddress = DataSend.getPrinterBluetoothAddress(sendOutputStream, readInputStream, print_bluetooth_address_command, 13, callback, false);

    if (DataCheck.isContainData(printerWifiAddress, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
      return "-3";
    }
    if (DataCheck.isContainData(printerWifiAddress, PrinterCommands.ERROR_RESPONSE)) {
      return "-2";
    }

    // The command head also serves as the expected reply head when the address bytes are cut out.
    byte[] parseContainHeadDataArray = DataCheck.parseContainHeadData(printerWifiAddress, print_bluetooth_address_received_data);
    if (parseContainHeadDataArray == null) {
      return "-1";
    }

    return DataCheck.checkPrinterMacAddress(parseContainHeadDataArray);
  }

  @Override
  public PrinterInfo getPrinterInformation(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    //数据
    PrinterInfo printerInfo = new PrinterInfo();
    // No request is sent; only the support flag is set, to -3.
    printerInfo.setIsSupportGetPrinterInfo(-3);
    return printerInfo;
  }

  @Override
  public String getPrinterHardWareVersion(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    //指令
    byte[] print_hardware_received_data = PrinterCommands.HARDWARE_VERSION_HEAD;
    //返回数据
    byte[] printHardwareVersion = DataSend.printerHardWareVersionGetterInstructionSend(sendOutputStream, readInputStream, print_hardware_received_data, 9, callback, false);

    if (DataCheck.isContainData(printHardwareVersion, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
      return "-3";
    }
    if (DataCheck.isContainData(printHardwareVersion, PrinterCommands.ERROR_RESPONSE)) {
      return "-2";
    }

    byte[] parseContainHeadDataArray = DataCheck.parseContainHeadData(printHardwareVersion, print_hardware_received_data);
    if (parseContainHeadDataArray == null) {
      return "-1";
    }

    return DataCheck.checkPrinterHardWareVersion(parseContainHeadDataArray, false);
  }

  @Override
  public String getPrinterSn(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    //sn指令
    byte[] print_sn_received_data = PrinterCommands.SN_HEAD;
    //sn数据
    byte[] printSnVersion = DataSend.printerSnGetterInstructionSend(sendOutputStream, readInputStream, print_sn_received_data, 12, callback, false);

    if (DataCheck.isContainData(printSnVersion, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
      return "-3";
    }
    if (DataCheck.isContainData(printSnVersion, PrinterCommands.ERROR_RESPONSE)) {
      return "-2";
    }

    byte[] parseContainHeadDataArray = DataCheck.parseContainHeadData(printSnVersion, print_sn_received_data);
    if (parseContainHeadDataArray == null) {
      return "-1";
    }
    // Firmware below 2.00 decodes the serial with true, and 2.00 or above with false; e.g. 1.19
    // takes the true branch.
    double printerSoftwareVersionNumber = JCPrinter.printerInfo.getPrinterSoftwareVersionNumber();
    if (printerSoftwareVersionNumber < 2.00) {
      return DataCheck.checkPrinterSn(parseContainHeadDataArray, true);
    } else {
      return DataCheck.checkPrinterSn(parseContainHeadDataArray, false);
    }
  }

  @Override
  public int getAreaCode(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    //指令
    byte[] area_code_command = PrinterCommands.AREA_CODE_HEAD;
    //返回数据
    byte[] printAreaCode = DataSend.printerAreaGetterInstructionSend(sendOutputStream, readInputStream);
    byte[] parseContainHeadDataArray = DataCheck.parseContainHeadData(printAreaCode, area_code_command);
    return DataCheck.checkAreaCode(parseContainHeadDataArray);
  }

  @Override
  public int getAutoShutDownTime(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    //打印机是否繁忙
    int queryPrinterIsBusyInstructionSend = DataSend.queryPrinterIsBusyInstructionSend(sendOutputStream, readInputStream, callback, false);
    if (queryPrinterIsBusyInstructionSend == -2) {
      return -2;
    }
    if (queryPrinterIsBusyInstructionSend == -1) {
      return -1;
    }

    //指令
    byte[] received = PrinterCommands.AUTO_SHUT_DOWN_TIME_HEAD;
    //返回数据
    byte[] printerAutoShutDownTime = DataSend.printerAutoShutDownTimeGetterInstructionSend(sendOutputStream, readInputStream, received, 8, callback, false);
    return DataCheck.checkPrinterInfo(6, printerAutoShutDownTime);
  }

  @Override
  public int getPrinterDensity(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // DataSend both sends and decodes here, so its int is returned without further checks.
    int printerInfo = DataSend.printerDensityGetterInstructionSend(sendOutputStream, readInputStream, PrinterCommands.DENSITY_HEAD, 8, callback, false);
    return printerInfo;
  }

  @Override
  public int getLabelType(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    int printerInfo = DataSend.printerLabelGetterInstructionSend(sendOutputStream, readInputStream, PrinterCommands.LABEL_TYPE_HEAD, 8, callback, false);
    return printerInfo;
  }

  @Override
  public int getPrinterElectricity(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // Printing is disabled only around the battery read. It is re-enabled before the reply is parsed.
    PrintEnableState.getInstance().setEnabled(false);
    //电量
    byte[] printerElectricity = DataSend.printerElectricityGetterInstructionSend(sendOutputStream, readInputStream, PrinterCommands.ELECTRICITY_HEAD, 8, callback, false);
    PrintEnableState.getInstance().setEnabled(true);
    return DataCheck.checkPrinterInfo(9, printerElectricity);
  }

  @Override
  public boolean isPrinterSupportWriteRfid() {
    // Answered without any request, as are print mode, volume, language, speed and material
    // support below.
    return false;
  }

  @Override
  public int getPrintMode(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return 1;
  }

  @Override
  public int getVolumeLevel(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return -3;
  }

  @Override
  public int getPrinterLanguage(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return -3;
  }

  @Override
  public int getPrinterSpeed(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return -3;
  }

  @Override
  public boolean isSupportGetPrinterSuccessRfid() {
    // RFID success counts and printing history both need firmware 1.19 or later, read from the
    // shared printer info; e.g. 1.18 gives false.
    return JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() >= 1.19;
  }

  @Override
  public boolean isSupportGetPrinterHistory() {
    return JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() >= 1.19;
  }

  @Override
  public boolean isSupportSetMaterial() {
    return false;
  }

  @Override
  public HashMap<String, Object> getPrintingHistory(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    List<PrintingHistoryData> printingHistoryData = new ArrayList<>();
    HashMap<String, Object> result = new HashMap<>(2);

    double printerSoftwareVersionNumber = JCPrinter.printerInfo.getPrinterSoftwareVersionNumber();
    // Below 1.19 no request is sent and the status is -3, which matches
    // isSupportGetPrinterHistory.
    if (printerSoftwareVersionNumber < 1.19) {
      result.put("rfidHistoryMetresStatusCode", -3);
      result.put("rfidHistoryMetres", printingHistoryData);
      return result;
    }

    byte[] rawData = DataSend.printerPrintingHistorySend(sendOutputStream, readInputStream, callback, false);
    // The error reply is checked before not-supported here, the reverse of the string queries, so
    // a reply that matches both gives -2.
    if (DataCheck.isContainData(rawData, PrinterCommands.ERROR_RESPONSE)) {
      result.put("rfidHistoryMetresStatusCode", -2);
      result.put("rfidHistoryMetres", printingHistoryData);
      return result;
    }
    if (DataCheck.isContainData(rawData, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
      result.put("rfidHistoryMetresStatusCode", -3);
      result.put("rfidHistoryMetres", printingHistoryData);
      return result;
    }

    // An empty reply gives -1 with an empty list; on every path the map holds both keys, the
    // status code and the list.
    if (rawData.length > 0) {
      printingHistoryData = DataCheck.printingHistoryData(rawData, callback, false);
      result.put("rfidHistoryMetresStatusCode", 0);
    } else {
      result.put("rfidHistoryMetresStatusCode", -1);
    }
    result.put("rfidHistoryMetres", printingHistoryData);
    return result;
  }
}
