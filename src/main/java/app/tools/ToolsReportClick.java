package app.tools;

/**
 * Handle a tools page is given to report tool clicks through ({@code app.report.ReportFragmentListener}).
 */
public interface ToolsReportClick {
}
