// Stand-in for the IntelliJ Platform: index state of a project; the stand-in never builds indexes, so it is always smart.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;

public class DumbService {
    private static final DumbService INSTANCE = new DumbService();

    public static DumbService getInstance(Project project) { return INSTANCE; }

    public static boolean isDumb(Project project) { return false; }

    public boolean isDumb() { return false; }

    public void runWhenSmart(Runnable runnable) { runnable.run(); }

    public void smartInvokeLater(Runnable runnable) { ApplicationManager.getApplication().invokeLater(runnable); }

    public void suspendIndexingAndRun(String activityName, Runnable activity) { activity.run(); }
}
