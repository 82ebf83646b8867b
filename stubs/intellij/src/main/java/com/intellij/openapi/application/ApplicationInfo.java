// Stand-in for the IntelliJ Platform: the host's name and version.
package com.intellij.openapi.application;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

/**
 * Version values here are fixed strings, not the running host's.
 */
public class ApplicationInfo {
    public static ApplicationInfo getInstance() { return ApplicationInfoEx.getInstanceEx(); }

    public String getVersionName() { return "RaldeVo host stand-in"; }

    public String getMajorVersion() { return "2023"; }

    public String getMinorVersion() { return "3"; }

    public String getFullVersion() { return getMajorVersion() + "." + getMinorVersion(); }
}
