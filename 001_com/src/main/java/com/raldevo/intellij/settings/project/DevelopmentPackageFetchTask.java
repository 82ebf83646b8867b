/*
 * Runs as a modal, optionally cancellable task that loads the development packages for the
 * configurable's selected connection and hands them to the settings table. It creates the client,
 * logs in, initializes the partner API, then runs one query whose batches a
 * DevelopmentPackageBatchProcessor appends to a local list. Progress moves in quarter steps, and
 * cancellation is checked between stages. The list is then sorted by name, namespaces already
 * stored on the connection are carried over by package name, and the table update is posted to the
 * UI thread.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.PartnerQueryResultProcessor;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class DevelopmentPackageFetchTask extends Task.Modal {
    final RaldeVoProjectConfigurable configurable;

    DevelopmentPackageFetchTask(RaldeVoProjectConfigurable configurable, Project project, String title, boolean canBeCancelled) {
        super(project, title, canBeCancelled);
        this.configurable = configurable;
    }

    public void run(@NotNull ProgressIndicator indicator) {
        if (indicator == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter \'%s\' of %s.%s must not be null", new Object[]{"indicator", "com/raldevo/intellij/settings/project/RaldeVoProjectConfigurable$30", "run"}));
        } else {
            indicator.setFraction(0.0D);

            try {
                // A null selectedConnection throws NullPointerException here, which the catch
                // below reports as a connection failure.
                String username = this.configurable.selectedConnection.getUsername();
                indicator.setText("Creating a client for connection " + this.configurable.selectedConnection.getName());
                ForceComApiClient client = this.configurable.selectedConnection.getClient();
                // checkCanceled throws ProcessCanceledException once the user cancels, so the task
                // stops at the next stage boundary instead of running the remaining steps.
                ProgressManager.checkCanceled();
                indicator.setFraction(0.25D);
                indicator.setText("Logging in as " + username);
                client.loginIfNecessary();
                ProgressManager.checkCanceled();
                indicator.setFraction(0.5D);
                indicator.setText("Initializing the partner API");
                client.getPartnerApi();
                ProgressManager.checkCanceled();
                indicator.setFraction(0.75D);
                indicator.setText("Retrieving all development packages");
                LinkedList developmentPackages;
                PartnerQueryResultProcessor resultProcessor;

                (resultProcessor = new PartnerQueryResultProcessor(client, ForceComApiClient.IMPERSONATE_ECLIPSE_CALL_OPTIONS)).process("SELECT Id, Name, Description, IsManaged FROM DevelopmentPackageVersion", new DevelopmentPackageBatchProcessor(this, developmentPackages = new LinkedList<>()));
                indicator.setFraction(1.0D);
                Collections.sort(developmentPackages, new DevelopmentPackageNameComparator(this));
                // Maps each package name to the namespace currently stored on the connection; if
                // two stored packages share a name, the later one wins.
                Map namespaces = new HashMap();
                Iterator iterator = this.configurable.selectedConnection.getDevelopmentPackages().iterator();

                while (iterator.hasNext()) {
                    DevelopmentPackageExt developmentPackage = (DevelopmentPackageExt) iterator.next();
                    namespaces.put(developmentPackage.getName(), developmentPackage.getNamespace());
                }

                String namespace;
                DevelopmentPackageExt developmentPackage;

                // Keep namespaces already configured for packages of the same name
                for (iterator = developmentPackages.iterator(); iterator.hasNext(); ) {
                    developmentPackage = (DevelopmentPackageExt) iterator.next();
                    // A namespace is copied only when the fetched package has none and the stored
                    // one is non-empty; e.g. a stored Foo with namespace abc fills a fetched Foo
                    // whose namespace is empty, while a fetched non-empty namespace is kept.
                    if (StringUtil.isEmpty(developmentPackage.getNamespace()) && StringUtil.isNotEmpty(namespace = (String) namespaces.get(developmentPackage.getName()))) {
                        developmentPackage.setNamespace(namespace);
                    }
                }

                // run executes on a background thread, so the table model is changed later on the
                // UI thread through invokeLater.
                ApplicationManager.getApplication().invokeLater(new DevelopmentPackageTableUpdater(this, developmentPackages));
            } catch (Exception exception) {
                // Cancellation can arrive wrapped in another exception, so the whole cause chain
                // is checked and a cancelled fetch shows no error; all other failures are reported
                // under the title Connection Failed.
                if (!ExceptionUtil.causedBy(exception, ProcessCanceledException.class)) {
                    RaldeVoExceptionUtil.handleError(exception, "Connection Failed");
                }
            }

        }
    }
}
