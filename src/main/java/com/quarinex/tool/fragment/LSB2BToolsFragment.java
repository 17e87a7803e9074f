package com.quarinex.tool.fragment;

import app.report.ReportFragmentListener;
import app.tools.ToolsReportClick;
import router.Route;

/**
 * The tools home tab ("babyhome"): every tool of the tab configuration, opened by a tap, with the
 * search action; its place among the tabs and the click report handle are given by its host.
 */
@Route(path = "babyhome")
public class LSB2BToolsFragment extends LSB2BToolsEditFragment implements ReportFragmentListener {

    private ToolsReportClick reportClick;
    private int index;

    @Override
    public void setLSB2BToolsFragmentReportClick(ToolsReportClick reportClick) {
        this.reportClick = reportClick;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }
}
