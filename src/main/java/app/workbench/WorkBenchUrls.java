package app.workbench;

import com.quarinex.common.net.host.UrlConstants;

/**
 * Workbench endpoints: the platform's workbench CMS file (formatted with the platform number)
 * and the two task-count calls.
 */
public class WorkBenchUrls {
    public static final String URL_WORK_BENCH_CMS = UrlConstants.HostUrls.cmsHost + "publish/%s/workbench.json";
    public static final String NEW_TAB_COUNT = UrlConstants.HostUrls.appHost + "base-task/taskInfo/v1/queryTabCount";
    public static final String URL_WORK_BENCH_TASK_COUNT = UrlConstants.HostUrls.appHost + "retail-web/api/task/queryUserTaskListCount.do";
}
