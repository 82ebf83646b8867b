// Stand-in for the IntelliJ Platform: the web module type.
package com.intellij.openapi.module;

public class WebModuleType {
    private static final WebModuleType INSTANCE = new WebModuleType();

    public static WebModuleType getInstance() { return INSTANCE; }

    public String getId() { return "WEB_MODULE"; }
}
