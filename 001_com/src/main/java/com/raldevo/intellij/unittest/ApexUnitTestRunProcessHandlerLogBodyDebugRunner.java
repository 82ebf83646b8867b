/*
 * Launches the offline debugger on a single log body that is already assembled and supplied at
 * construction. It uses the handler's project, connection and log levels and the run
 * configuration's name.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;

class ApexUnitTestRunProcessHandlerLogBodyDebugRunner implements Runnable {
    final String apexLogBody;
    final ApexUnitTestRunProcessHandler handler;

    ApexUnitTestRunProcessHandlerLogBodyDebugRunner(ApexUnitTestRunProcessHandler handler, String s) {
        this.handler = handler;
        this.apexLogBody = s;
    }

    public void run() {
        // Outside debug mode the runnable returns before reading the configuration or starting the
        // debugger.
        if (!handler.isDebug()) {
            return;
        }

        final ApexUnitTestRunConfiguration configuration = handler.getConfiguration();
        final String configurationName = configuration.getName();
        ApexOfflineDebugger.executeApexOfflineDebugger(
                handler.getProject(),
                configurationName,
                handler.getConnection(),
                handler.getLogLevels(),
                apexLogBody
        );

    }
}
