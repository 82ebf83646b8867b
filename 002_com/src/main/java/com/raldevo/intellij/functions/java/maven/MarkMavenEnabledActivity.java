package com.raldevo.intellij.functions.java.maven;

import com.raldevo.intellij.functions.java.util.SalesforceJavaFunctionsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

/**
 * This StartupActivity will run on project load.
 * It marks the Maven plugin as enabled by setting the MAVEN_PLUGIN_ENABLED flag
 */
public class MarkMavenEnabledActivity implements StartupActivity {

    @Override
    public void runActivity(@NotNull Project project) {
        // This is a static field, so loading any one project sets it for every project open in the
        // same IDE session.
        SalesforceJavaFunctionsUtil.MAVEN_PLUGIN_ENABLED = true;
    }
}
