/*
 * Shows an information dialog confirming the connection works, using the configurable's project
 * reached through the task. TestConnectionTask queues it for the event thread after a login
 * succeeds.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.ui.Messages;

class TestConnectionSucceededRunnable implements Runnable {

    private final TestConnectionTask task;

    TestConnectionSucceededRunnable(TestConnectionTask task) {
        this.task = task;
    }

    public void run() {
        Messages.showMessageDialog(task.configurable.project, "Connection configuration is valid.", "Connection Succeeded", Messages.getInformationIcon());
    }

}
