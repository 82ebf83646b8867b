/*
 * Queued on the UI thread by the test-run runnable, it writes a system line naming the run's
 * connection, such as "Using connection 'Dev'.", with blank-line padding into the process output.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.execution.process.ProcessOutputTypes;

class ApexUnitTestRunProcessHandler$3$1 implements Runnable {
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$1(ApexUnitTestRunProcessHandler$3 o) {
        outer = o;
    }

    @Override
    public void run() {
        RaldeVoConnection connection = outer.handler.getConnection();
        String connectionText = "Using connection '" + connection.getName() + "'.";
        outer.handler.notifyTextAvailable("\n" + connectionText + "\n", ProcessOutputTypes.SYSTEM);
    }
}
