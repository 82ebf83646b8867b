// Stand-in for the IntelliJ Platform: maps XML namespace URLs to local schema files.
package com.intellij.javaee;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalResourceManagerEx {
    private static final ExternalResourceManagerEx INSTANCE = new ExternalResourceManagerEx();
    private final Map<String, String> resources = new ConcurrentHashMap<>();

    public static ExternalResourceManagerEx getInstanceEx() { return INSTANCE; }

    public void addResource(String url, String location) { resources.put(url, location); }
}
