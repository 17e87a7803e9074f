/*
 * Shows the tools-editing screen from LSB2BToolsEditFragment as a tab reachable at route path
 * editbabytools_tab, restyles its title bar and reports visibility to Monitor. After the parent's
 * onActivityCreated, the title bar gets an opaque background behind the status bar, a fixed title
 * and no navigation icon. Hide/show is always reported as an exit or enter. Pause/resume is
 * reported only while neither hidden nor hint-invisible. Visible-hint changes are reported only
 * while resumed.
 */
package com.daldenia.app.maintab.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.tool.fragment.LSB2BToolsEditFragment;
import com.daldenia.app.maintab.R;

import router.Route;

@Route(path = "editbabytools_tab")
public class ToolsTabFragment extends LSB2BToolsEditFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated, so the parent's layout containing tbl_title is in
        // place. Alpha 255 makes the status bar background fully opaque.
        TitleBarLayout titleBarLayout = (TitleBarLayout) findViewById(R.id.tbl_title);
        StatusBarUtil.setStatusBarBackground(getActivity(), titleBarLayout, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBarLayout, getActivity(), "全部工具", null, false);
        // Runs after setupTitleBar, so any navigation icon set there is cleared.
        titleBarLayout.setNavigationIcon(null);

    }

    /**
     * Hiding reports a Monitor exit and showing reports an enter, whatever the resumed state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment",
                    "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "\u5168\u90e8\u5de5\u5177tab\u9875\u9762", "150489", "150489", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment",
                    "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "\u5168\u90e8\u5de5\u5177tab\u9875\u9762", "150489", "150489", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports an exit only when the fragment is both shown and hint-visible.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment",
                    "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment", "onPause", false, new Object[0], null,
                    void.class, 0, "\u5168\u90e8\u5de5\u5177tab\u9875\u9762", "150489", "150489", "0001",
                    new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an enter under the same shown and hint-visible condition as onPause.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment",
                    "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment", "onResume", false, new Object[0], null,
                    void.class, 0, "\u5168\u90e8\u5de5\u5177tab\u9875\u9762", "150489", "150489", "0001",
                    new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports only while resumed; a hint set earlier is covered by the check in onResume.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment",
                    "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0,
                    "\u5168\u90e8\u5de5\u5177tab\u9875\u9762", "150489", "150489", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment",
                    "com.daldenia.app.maintab.ui.fragment.ToolsTabFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0,
                    "\u5168\u90e8\u5de5\u5177tab\u9875\u9762", "150489", "150489", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }
}
