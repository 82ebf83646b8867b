/*
 * Runnable posted by the fetch task to the UI thread; it replaces the contents of the
 * configurable's development packages table model with the sorted list whose namespaces were
 * carried over.
 */
package com.raldevo.intellij.settings.project;

import java.util.List;

class DevelopmentPackageTableUpdater implements Runnable {
    final List developmentPackages;
    final DevelopmentPackageFetchTask task;

    DevelopmentPackageTableUpdater(DevelopmentPackageFetchTask task, List developmentPackages1) {
        this.task = task;
        developmentPackages = developmentPackages1;
    }

    public void run() {
        DevelopmentPackagesTableModel tableModel;
        (tableModel = task.configurable.getDevelopmentPackagesTableModel()).setDevelopmentPackages(developmentPackages);
    }
}
