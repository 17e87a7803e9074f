package com.quarinex.cms.config.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * The CMS registry: the published address of each biz code.
 */
public class CmsRegistryList {

    private Map<String, String> registry = new HashMap<>();

    public Map<String, String> getRegistry() {
        return registry;
    }

    public void setRegistry(Map<String, String> registry) {
        this.registry = registry;
    }

    public String urlOf(String biz) {
        return registry == null ? null : registry.get(biz);
    }
}
