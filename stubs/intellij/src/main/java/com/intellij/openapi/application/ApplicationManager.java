// Stand-in for the IntelliJ Platform: holds the one application.
package com.intellij.openapi.application;

public class ApplicationManager {
    protected static Application ourApplication;

    public static Application getApplication() { return ourApplication; }

    public static void setApplication(Application application) { ourApplication = application; }
}
