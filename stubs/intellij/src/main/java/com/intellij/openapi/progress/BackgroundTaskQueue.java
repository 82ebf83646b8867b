// Stand-in for the IntelliJ Platform: runs background tasks one after another.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public class BackgroundTaskQueue {
    public BackgroundTaskQueue(Project project, String title) {}

    public synchronized void run(Task.Backgroundable task) { ProgressManager.getInstance().run(task); }
}
