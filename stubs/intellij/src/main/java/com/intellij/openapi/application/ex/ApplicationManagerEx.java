// Stand-in for the IntelliJ Platform: the application as ApplicationEx.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationManager;

public class ApplicationManagerEx extends ApplicationManager {
    public static ApplicationEx getApplicationEx() { return (ApplicationEx) ourApplication; }
}
