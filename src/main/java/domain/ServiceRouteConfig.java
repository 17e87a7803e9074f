/*
 * Static routing tables filled once when the class loads. SERVICE_CONFIGS maps a path key or host
 * label to a DomainRewriter.ServiceRoute, keyed the way convergeHost looks routes up.
 * PUBLISH_JSON_PATHS and API_PATHS hold plain strings. All three are public mutable collections
 * with no locking.
 */
package domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * ServiceRouteConfig
 * </p>
 */
public class ServiceRouteConfig {

    public static final Map<String, DomainRewriter.ServiceRoute> SERVICE_CONFIGS = new HashMap<>();
    public static final List<String> PUBLISH_JSON_PATHS = new ArrayList<>();
    public static final List<String> API_PATHS = new ArrayList<>();

    static{
        // Routes with an empty prefix array only rename the host label, e.g. ucode-web becomes
        // ucode.
        SERVICE_CONFIGS.put("ucode-web", new DomainRewriter.ServiceRoute("ucode", new String[]{}, ""));
        SERVICE_CONFIGS.put("retail-web", new DomainRewriter.ServiceRoute("mmc", new String[]{}, ""));
        SERVICE_CONFIGS.put("base-task", new DomainRewriter.ServiceRoute("task", new String[]{}, ""));
        SERVICE_CONFIGS.put("base-announcement", new DomainRewriter.ServiceRoute("announce", new String[]{}, ""));
        // Both prefixes are deleted from the path because the replacement is empty, and the host
        // label becomes cms.
        SERVICE_CONFIGS.put("miniapi", new DomainRewriter.ServiceRoute("cms", new String[]{"/common/cms","/cjy/cms"}, ""));
        SERVICE_CONFIGS.put("base-ticket", new DomainRewriter.ServiceRoute("ticket", new String[]{"/base-ticket"}, ""));
        SERVICE_CONFIGS.put("retailoss", new DomainRewriter.ServiceRoute("omc", new String[]{"/retailoss"}, ""));
        SERVICE_CONFIGS.put("basic-store-check", new DomainRewriter.ServiceRoute("basicstorechek", new String[]{"/basic-store-check"}, ""));
        SERVICE_CONFIGS.put("basic-task-management", new DomainRewriter.ServiceRoute("basictaskmanagement", new String[]{"/basic-task-management"}, ""));
        // A two-segment key, reached only after convergeHost joins the first two path segments;
        // the dot in the prefix acts as a regex wildcard when matched.
        SERVICE_CONFIGS.put("retailApp-web/sysParam", new DomainRewriter.ServiceRoute("omc", new String[]{"/retailApp-web/sysParam/queryParamsByKey.do"}, "/retailoss/api/sysParame/queryParamsByPlatformNum.do"));
        SERVICE_CONFIGS.put("msg/app/user", new DomainRewriter.ServiceRoute("kmp", new String[]{"/msg/app/user"}, "/msg-web/app/user"));

        PUBLISH_JSON_PATHS.add("/publish/999/hot-default-key-lsgc.json");
        PUBLISH_JSON_PATHS.add("/publish/999/lanuchconfig.json");
        PUBLISH_JSON_PATHS.add("/publish/999/lsgc_version.json");

        // Entries mix full paths, a path without a leading slash and host names.
        API_PATHS.add("/app/msgSwitch/querySwitchState.do");
        API_PATHS.add("/app/msgSwitch/voicePushSwitch.do");
        API_PATHS.add("minapi/open/v4/getwxacode");
        API_PATHS.add("ocs-h5-daily.retailer.example");
        API_PATHS.add("ocs-h5.retailer.example");


    }
}
