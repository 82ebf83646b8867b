// Stand-in for the IntelliJ Platform: more about the host's version.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

public class ApplicationInfoEx extends ApplicationInfo {
    private static final ApplicationInfoEx INSTANCE = new ApplicationInfoEx();

    public static ApplicationInfoEx getInstanceEx() { return INSTANCE; }

    public boolean isEAP() { return false; }
}
