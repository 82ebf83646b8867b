/*
 * Wraps the handler's startProcessing call in a Runnable so the profile state can post it to the
 * application's event queue.
 */
package com.raldevo.intellij.unittest;

class ProcessHandlerStarter implements Runnable {
    final ApexUnitTestRunProcessHandler processHandler;
    final ApexUnitTestRunProfileState state;

    ProcessHandlerStarter(ApexUnitTestRunProfileState state, ApexUnitTestRunProcessHandler handler) {
        this.state = state;
        this.processHandler = handler;
    }

    @Override
    public void run() {
        processHandler.startProcessing();
    }

}
