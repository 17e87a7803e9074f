// Stand-in for JExcelApi (jxl), not served: one cell of a sheet, as its text.
package jxl;

public interface Cell {
    int getRow();

    int getColumn();

    /** The cell's value as text ("" for an empty cell). */
    String getContents();
}
