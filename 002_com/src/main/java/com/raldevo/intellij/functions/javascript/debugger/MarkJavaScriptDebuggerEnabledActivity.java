/*
 * Startup activity that, on project open, sets a global static flag marking the JavaScript
 * debugger plugin enabled for SalesforceFunctionDebugUtil.
 */
package com.raldevo.intellij.functions.javascript.debugger;

import com.raldevo.intellij.functions.toolWindow.SalesforceFunctionDebugUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

public class MarkJavaScriptDebuggerEnabledActivity implements StartupActivity {

    @Override
    public void runActivity(@NotNull final Project project) {
        // The flag is static, not per project, and nothing here resets it.
        SalesforceFunctionDebugUtil.JAVASCRIPT_DEBUGGER_PLUGIN_ENABLED = true;
    }
}
