// Stand-in for JExcelApi (jxl), not served: the input is not an Excel 97-2003 (BIFF8) workbook.
package jxl.read.biff;

public class BiffException extends Exception {
    public BiffException(String message) {
        super(message);
    }
}
