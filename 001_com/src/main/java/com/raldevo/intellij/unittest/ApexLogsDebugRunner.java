/*
 * In debug mode, joins the handler's collected Apex log bodies into one string. It passes that
 * string to the offline debugger together with the handler's project, connection and log levels
 * and the run configuration's name.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.intellij.openapi.util.text.StringUtil;

class ApexLogsDebugRunner implements Runnable {

    final ApexUnitTestRunProcessHandler handler;

    ApexLogsDebugRunner(ApexUnitTestRunProcessHandler handler) {
        this.handler = handler;
    }

    public void run() {
        if (!handler.isDebug()) {
            return;
        }

        final ApexUnitTestRunConfiguration configuration = handler.getConfiguration();
        final String configurationName = configuration.getName();
        String apexLogBody = "";
        // Bodies are concatenated with no separator, in the iteration order of the handler's log
        // map; null or empty bodies are skipped.
        for (String apexLog : handler.apexLogs.values()) {
            if (StringUtil.isNotEmpty(apexLog)) {
                apexLogBody += apexLog;
            }
        }
        ApexOfflineDebugger.executeApexOfflineDebugger(
                handler.getProject(),
                configurationName,
                handler.getConnection(),
                handler.getLogLevels(),
                apexLogBody
        );

    }
}
