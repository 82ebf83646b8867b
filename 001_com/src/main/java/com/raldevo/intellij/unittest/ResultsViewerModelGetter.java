/*
 * Gives the rerun-failed-tests action the console's results viewer model, read fresh on every get
 * call, so each call returns whatever viewer the console holds at that moment.
 */
package com.raldevo.intellij.unittest;

import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.util.Getter;

class ResultsViewerModelGetter implements Getter<TestFrameworkRunningModel> {

    final SMTRunnerConsoleView consoleView;
    final ApexUnitTestRunProfileState state;

    ResultsViewerModelGetter(ApexUnitTestRunProfileState state, SMTRunnerConsoleView consoleView) {
        this.state = state;
        this.consoleView = consoleView;
    }

    @Override
    public TestFrameworkRunningModel get() {
        return consoleView.getResultsViewer();
    }

}
