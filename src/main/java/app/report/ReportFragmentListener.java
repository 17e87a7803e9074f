/*
 * Receives a ToolsReportClick handler through a setter and an integer index.
 */
package app.report;

import app.tools.ToolsReportClick;

public interface ReportFragmentListener {


    void setLSB2BToolsFragmentReportClick(ToolsReportClick reportClick);

    void setIndex(int index);
}
