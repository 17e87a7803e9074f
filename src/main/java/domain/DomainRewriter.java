/*
 * Rewrites request URLs onto per-service hosts. buildFinalUrl is the entry point. It aligns the
 * base domain, returns unrelated URLs untouched and may call convergeHost. It then either prefixes
 * a test-environment host or swaps in a front or backend host. On some cms paths it also adds
 * _platform_num. convergeHost finds a ServiceRoute in the caller's map, by path segments or by the
 * first host label, and rewrites the host label and path from it.
 */
package domain;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.host.ServerHostUtils;
import com.quarinex.component.util.UrlParamUtil;

import app.config3.AppConfig;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 根据配置重写域名
 * </p>
 */
public class DomainRewriter {

    /**
     * Host prefixes for GET and non-GET requests; outside the test environment a host already
     * starting with either passes through unchanged.
     */
    public static final String FRONT_PREFIX = "cjy-front";
    public static final String BACKEND_PREFIX = "cjy-backend";
    public static final String CMS_PUBLISH_PATH = "/cms-publish";
    /**
     * Label in the configured app host that convergeHost swaps for a service name.
     */
    public static final String APP_PLACEHOLDER = "app";
    public static final String DOT = ".";
    public static final String DOT_REGEX = "\\.";
    /**
     * A pathMarker equal to this makes convergeHost append pathSuffix instead of replacing the
     * marker.
     */
    public static final String NO_APPEND_FLAG = "NO";


    /**
     * If the host equals the build_appHost setting, path segments are joined one at a time with a
     * slash, and the first joined key found in interfaceMap wins. For segments retailApp-web,
     * sysParam, queryParamsByKey.do, the key retailApp-web misses and retailApp-web/sysParam hits.
     * Otherwise only the first dot-separated host label is looked up, and a miss returns the URL
     * unchanged.
     */
    public static String convergeHost(String url, @NonNull Map<String, ServiceRoute> interfaceMap) {
        String appHost = AppConfig.getString("build_appHost");
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(appHost, uri.getHost())) {
            String servicePrefix = "";
            String path = uri.getPath();
            List<String> paths = uri.getPathSegments();
            ServiceRoute serviceRoute = null;
            // A URL with no path segments keeps its path and only gets its authority rebuilt.
            if (paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    servicePrefix = servicePrefix + paths.get(i);
                    serviceRoute = interfaceMap.get(servicePrefix);
                    if (serviceRoute != null) {
                        break;
                    } else {
                        servicePrefix = servicePrefix + "/";
                    }
                }
                if (serviceRoute != null) {
                    // String.replace swaps every occurrence of the placeholder in the host, not
                    // only a leading label.
                    appHost = appHost.replace(APP_PLACEHOLDER, serviceRoute.serviceName);
                    if (serviceRoute.pathPrefixes.length > 0) {
                        // Prefixes go through replaceFirst, so they act as regular expressions and
                        // only their first hit is rewritten; an empty replacementPrefix deletes
                        // the match, e.g. prefix /base-ticket turns /base-ticket/list into /list.
                        for (String prefix : serviceRoute.pathPrefixes) {
                            if (!TextUtils.isEmpty(prefix)) {
                                path = path.replaceFirst(prefix, serviceRoute.replacementPrefix);
                            }
                        }
                    }
                    // Routes from the three-argument constructor leave pathMarker null, which
                    // TextUtils.isEmpty treats as empty, so they skip this step.
                    if (!TextUtils.isEmpty(serviceRoute.pathMarker)) {
                        if (serviceRoute.pathMarker.equals(NO_APPEND_FLAG)) {
                            path = path + serviceRoute.pathSuffix;
                        } else {
                            path = path.replace(serviceRoute.pathMarker, serviceRoute.pathSuffix);
                        }
                    }
                } else {
                    // With no route, the first segment itself becomes the host label and is cut
                    // from the path, e.g. /task/list becomes /list on a host with task in place of
                    // app.
                    String firstPath = paths.get(0);
                    appHost = appHost.replace(APP_PLACEHOLDER, firstPath);
                    path = path.replaceFirst("/" + firstPath, "");
                }
            }
            String authority;
            // Uri.getPort returns -1 when the URL has no port, so only an explicit port is kept.
            if (uri.getPort() > 0) {
                authority = appHost + ":" + uri.getPort();
            } else {
                authority = appHost;
            }
            // Only authority and path change; scheme, query and fragment come from the parsed URI.
            url = uri.buildUpon().authority(authority).path(path).toString();
        } else {
            String host = uri.getHost();
            String[] servicePrefix = host.split(DOT_REGEX);
            ServiceRoute serviceRoute = interfaceMap.get(servicePrefix[0]);
            if (serviceRoute != null) {
                // Pattern and replacement both carry an escaped dot, so the first occurrence of
                // the label plus its dot is swapped, e.g. miniapi. becomes cms.; the prefixes
                // below are then matched against the whole URL string, query included.
                url = url.replaceFirst(servicePrefix[0] + DOT_REGEX, serviceRoute.serviceName + DOT_REGEX);
                if (serviceRoute.pathPrefixes.length > 0) {
                    for (String prefix : serviceRoute.pathPrefixes) {
                        if (!TextUtils.isEmpty(prefix)) {
                            url = url.replaceFirst(prefix, serviceRoute.replacementPrefix);
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * isGet picks the front prefix for GET and the backend prefix otherwise. otherPaths are
     * substrings; on a cms URL the first one found adds _platform_num=100100, unless that
     * parameter is already present.
     */
    public static String buildFinalUrl(String url, @NonNull Map<String, ServiceRoute> interfaceMap, List<String> otherPaths, boolean isGet) {
        if(TextUtils.isEmpty(url)) return url;
        String baseDomain = UrlConstants.currentHost.baseDomain;
        // 测试环境的domain可能不同需要统一替换下BaseDomain
        if (!TextUtils.isEmpty(baseDomain)) {
            // The regex replaces every match in the URL, not only in the host.
            url = url.replaceAll("\\.retailcloud\\.example", baseDomain);
        }
        // 不属于基础域名及前后端域名的地址直接返回
        if (!url.contains(baseDomain) && !url.contains(FRONT_PREFIX) && !url.contains(BACKEND_PREFIX)) {
            return url;
        }
        // Convergence runs only when this flag reads true; it defaults to false.
        if (AppConfig.getBoolean("domain_convergenceOff", false)) {
            url = DomainRewriter.convergeHost(url, interfaceMap);
        }
        // 测试环境替换
        if (ServerHostUtils.isTestEvn()) {
            String evnDomain = AppConfig.getString("domain_testEvnDomain");
            Uri uri = Uri.parse(url);
            // The prefix is glued straight onto the authority, port included, and is skipped when
            // the host already starts with it, so a repeat call does not stack it.
            if (!TextUtils.isEmpty(evnDomain) && !uri.getHost().startsWith(evnDomain)) {
                url = uri.buildUpon().authority(evnDomain + uri.getAuthority()).toString();
            }
            if (otherPaths != null && !otherPaths.isEmpty()) {
                if (!url.contains("cms" + baseDomain)) {
                    return url;
                }
                for (String otherPath : otherPaths) {
                    if (!TextUtils.isEmpty(otherPath) && url.contains(otherPath)) {
                        if (!url.contains("_platform_num=")) {
                            url = UrlParamUtil.addParam(url, "_platform_num", "100100");
                        }
                        break;
                    }
                }
            }
        } else {
            String evnPrefix = isGet ? FRONT_PREFIX : BACKEND_PREFIX;
            Uri uri = Uri.parse(url);
            // Hosts that were already rewritten pass through, so calling this twice does not
            // rewrite twice.
            if (uri.getHost().startsWith(FRONT_PREFIX) || uri.getHost().startsWith(BACKEND_PREFIX)) {
                return url;
            }
            // A cms URL goes to the front host whatever isGet is, and /cms-publish is put before
            // its path, e.g. /publish/999/lsgc_version.json becomes
            // /cms-publish/publish/999/lsgc_version.json.
            if (url.contains("//" + "cms" + baseDomain)) {
                String path = uri.getPath();
                url = uri.buildUpon().authority(FRONT_PREFIX + baseDomain)
                        .path(CMS_PUBLISH_PATH + path)
                        .toString();
                if (otherPaths != null && !otherPaths.isEmpty()) {
                    for (String otherPath : otherPaths) {
                        if (!TextUtils.isEmpty(otherPath) && url.contains(otherPath)) {
                            if (!url.contains("_platform_num=")) {
                                url = UrlParamUtil.addParam(url, "_platform_num", "100100");
                            }
                            break;
                        }
                    }
                }
            } else {
                // Any other URL keeps path and query, but its whole authority, port included,
                // becomes the chosen prefix plus baseDomain.
                url = uri.buildUpon().authority(evnPrefix + baseDomain).toString();
            }

        }
        return url;
    }

    /**
     * One rewrite rule: serviceName replaces the host label, each pathPrefixes entry is replaced
     * by replacementPrefix, and pathMarker with pathSuffix drive an optional final append or
     * replace.
     */
    public static final class ServiceRoute {
        @NonNull
        public String[] pathPrefixes;
        @NonNull
        public String replacementPrefix;
        @NonNull
        public String pathSuffix;
        @NonNull
        public String pathMarker;
        @NonNull
        public String serviceName;

        /**
         * Stores url as serviceName and pathName as replacementPrefix; pathMarker and pathSuffix
         * stay null.
         */
        public ServiceRoute(@NonNull String url, @NonNull String[] pathPrefixes, @NonNull String pathName) {
            this.serviceName = url;
            this.pathPrefixes = pathPrefixes;
            this.replacementPrefix = pathName;
        }

        /**
         * Pass NO_APPEND_FLAG as pathMarker to append pathSuffix to the path instead of replacing
         * a marker.
         */
        public ServiceRoute(@NonNull String url, @NonNull String[] pathPrefixes, @NonNull String pathName, @NonNull String pathMarker, @NonNull String pathSuffix) {
            this(url, pathPrefixes, pathName);
            this.pathMarker = pathMarker;
            this.pathSuffix = pathSuffix;
        }
    }
}
