// Stand-in for the IntelliJ Platform: the host's product name.
package com.intellij.openapi.application;

public class ApplicationNamesInfo {
    private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

    public static ApplicationNamesInfo getInstance() { return INSTANCE; }

    public String getFullProductNameWithEdition() { return ApplicationInfo.getInstance().getVersionName(); }
}
