// Stand-in for JExcelApi (jxl), not served: a worksheet read from a workbook.
package jxl;

public interface Sheet {
    String getName();

    int getRows();

    int getColumns();

    /** The cells of row (0-based), one per column, empty cells included. */
    Cell[] getRow(int row);

    Cell getCell(int column, int row);
}
