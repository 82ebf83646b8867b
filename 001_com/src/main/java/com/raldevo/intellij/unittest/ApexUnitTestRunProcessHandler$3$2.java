/*
 * Lets the checkpoint task be handed to a UI-thread helper as a Runnable; running it starts the
 * modal "Registering Checkpoints" task, which the user may cancel.
 */
package com.raldevo.intellij.unittest;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

class ApexUnitTestRunProcessHandler$3$2 implements Runnable {
    final Project project;
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$2(ApexUnitTestRunProcessHandler$3 o, Project p) {
        outer = o;
        project = p;
    }

    @Override
    public void run() {
        ProgressManager.getInstance().run(new ApexUnitTestRunProcessHandler$3$2$1(this, project, "Registering Checkpoints", true));
    }
}
