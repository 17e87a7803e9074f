// Stand-in for the Landi EPT SDK (com.landicorp.android.eptapi), not served: the terminal management (TMS)
// configuration client. A device stand-in: it answers the module versions the terminal holds under a config
// path, from what was put there with setModuleVersion (an empty terminal answers none).
package com.landicorp.android.eptapi.tms;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfigClient {
    private static final Map<String, Map<String, String>> TERMINAL = new ConcurrentHashMap<>();

    public static void setModuleVersion(String path, String module, String version) {
        TERMINAL.computeIfAbsent(path, p -> new ConcurrentHashMap<>()).put(module, version);
    }

    /** Installed version of each named module under path; modules not installed are left out. */
    public Map<String, String> getModuleVersions(String path, List<String> modules) {
        Map<String, String> installed = TERMINAL.getOrDefault(path, new HashMap<>());
        Map<String, String> out = new HashMap<>();
        for (String module : modules) {
            String version = installed.get(module);
            if (version != null) out.put(module, version);
        }
        return out;
    }
}
