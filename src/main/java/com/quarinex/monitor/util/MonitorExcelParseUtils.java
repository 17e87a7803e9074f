/*
 * Reads an event table from an Excel workbook with the jxl library, opening it either from the
 * app's assets or from the file system. readExcel sorts the path by extension with checkFile and
 * passes only .xls files on to readXLS. Empty paths, .xlsx files and other files are logged and
 * give null. readXLS needs KWMonitorClient.monitorConfig to be set, because it supplies the
 * Application whose assets are opened, and it returns an empty map when that config is null. When
 * a workbook has more than one sheet, sheets are picked by a numeric name suffix compared with
 * excelMaxSheetNumber.
 */
package com.quarinex.monitor.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quarinex.monitor.KWMonitorClient;
import com.quarinex.monitor.KWMonitorConfig;
import com.quarinex.monitor.model.EventInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;

import jxl.Sheet;

public class MonitorExcelParseUtils {

    private final static String XLSX = ".xlsx";
    private final static String XLS = ".xls";

    /**
     * Returns 0 for an empty path, 1 for .xlsx, 2 for .xls and 3 for anything else. Only the file
     * name part is tested and the match is case-sensitive, so "/data/e.xls" gives 2 while "E.XLS"
     * gives 3.
     */
    private static int checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        String fileName = new File(path).getName();
        if (fileName.endsWith(XLSX)) {
            return 1;
        } else if (fileName.endsWith(XLS)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * A path counts as an asset if it is an Android asset URL or has no '/' at all. So a bare
     * "events.xls" is looked up in assets, and "/sdcard/events.xls" is read from disk.
     */
    private static boolean isAssentFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return URLUtil.isAssetUrl(path) || path.lastIndexOf('/') == -1;
    }

    /**
     * readXLS exceptions pass through to the caller.
     */
    public static Map<String, List<EventInfo>> readExcel(String path, int excelMaxSheetNumber) throws Exception {
        int checkFileResult = checkFile(path);
        if (checkFileResult == 0) {
            MonitorLogger.printErrorLogger("File is null!");

        } else if (checkFileResult == 1) {
            MonitorLogger.printErrorLogger(".xlsx format is not supported!");

        } else if (checkFileResult == 2) {
            return readXLS(path, excelMaxSheetNumber);

        } else {
            MonitorLogger.printErrorLogger("Not a excel file!");
        }
        return null;
    }

    private static Map<String, List<EventInfo>> readXLS(String path, int excelMaxSheetNumber) throws Exception {
        Map<String, List<EventInfo>> eventInfoMap = new HashMap<>();
        KWMonitorConfig config = KWMonitorClient.monitorConfig;
        if (config == null) {
            return eventInfoMap;
        }
        InputStream is;
        if (isAssentFile(path)) {
            int begin = path.lastIndexOf('/');
            String filename = begin != -1 ? path.substring(begin + 1) : path;
            is = config.getApplication().getAssets().open(filename);
        } else {
            is = new FileInputStream(path);
        }

        // The stream is opened before the try, so the finally block closes it even when
        // getWorkbook throws. book is null-checked because getWorkbook may fail before it is
        // assigned.
        Workbook book = null;
        try {
            book = Workbook.getWorkbook(is);
            int sheetLength = book.getNumberOfSheets();
            // A workbook with a single sheet is always read, whatever that sheet is named.
            boolean judgeSheetName = sheetLength > 1;
            for (int i = 0; i < sheetLength; i++) {
                Sheet sheet = book.getSheet(i);
                if (judgeSheetName) {
                    // skip sheets whose number suffix is not digits or exceeds the maximum
                    String sheetName = sheet.getName();
                    if (!TextUtils.isEmpty(sheetName)) {
                        if (sheetName.contains("_")) {
                            // "events_3" is reduced to "3". A name without '_' is tested whole, so
                            // a sheet named "Sheet1" is skipped.
                            String[] array = sheetName.split("_");
                            sheetName = array[array.length - 1];
                        }
                        if (!TextUtils.isDigitsOnly(sheetName)) {
                            continue;
                        }
                        // Digit-only names can still overflow int, as "99999999999" does, and that
                        // sheet is skipped through the catch.
                        try {
                            if (Integer.parseInt(sheetName) > excelMaxSheetNumber) {
                                continue;
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
                int rows = sheet.getRows();
                // This is break, not continue, so the first sheet with fewer than 7 columns also
                // stops every later sheet from being read.
                if (sheet.getColumns() < 7) {
                    MonitorLogger.printErrorLogger("The number of excel columns must be 7!!");
                    break;
                }
                for (int row = 0; row < rows; row++) {
                    sheet.getRow(row);
                }
            }
        } finally {
            if (book != null) {
                book.close();
            }
            is.close();
        }
        return eventInfoMap;

    }
}
