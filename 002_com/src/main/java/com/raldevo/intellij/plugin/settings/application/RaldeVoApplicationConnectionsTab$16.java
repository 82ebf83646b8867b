/*
 * Runs a browser-based org authorization as a cancellable modal task and stores the resulting
 * SfdxForceAuthWebLoginResponse in a Ref shared with the caller. run passes the captured project,
 * alias and login URL to SfdxUtil.runSfdxForceAuthWebLogin, together with the browser name from
 * IcBrowserUtil. A cancel is turned into a response with status 1 instead of an empty Ref.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.sfdx.command.SfdxForceAuthWebLoginResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$16 extends Task.Modal {
    final RaldeVoApplicationConnectionsTab this$0;
    /**
     * Held separately from the project handed to the Task superclass; the login command uses this
     * one.
     */
    final Project val$project;
    final String val$alias;
    final String val$loginUrl;
    final Ref val$loginResponseRef;

    RaldeVoApplicationConnectionsTab$16(final RaldeVoApplicationConnectionsTab this$0, final Project project, final String title, final boolean canBeCancelled, final Project val$project, final String val$alias, final String val$loginUrl, final Ref val$loginResponseRef) {
        super(project, title, canBeCancelled);
        this.this$0 = this$0;
        this.val$project = val$project;
        this.val$alias = val$alias;
        this.val$loginUrl = val$loginUrl;
        this.val$loginResponseRef = val$loginResponseRef;
    }

    public void run(@NotNull final ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            // A null indicator makes $$$reportNull$$$0 throw IllegalArgumentException before any
            // use.
            $$$reportNull$$$0(0);
        }
        progressIndicator.setIndeterminate(true);
        progressIndicator.setText("Log into the org using your Web browser.");
        try {
            // The browser name is read when the task runs, not when it is constructed.
            final SfdxForceAuthWebLoginResponse loginResponse = SfdxUtil.runSfdxForceAuthWebLogin(this.val$project, this.val$alias, this.val$loginUrl, IcBrowserUtil.getBrowserName());
            this.val$loginResponseRef.set(loginResponse);
        }
        catch (ProcessCanceledException e) {
            // The cancel response uses the same status 1 and message fields as the create and
            // delete tasks, so all of them are read the same way.
            final SfdxForceAuthWebLoginResponse loginResponse = new SfdxForceAuthWebLoginResponse();
            loginResponse.status = 1;
            loginResponse.message = "Org authorization was canceled by the user.";
            this.val$loginResponseRef.set(loginResponse);
        }
        // The bar is filled to 1.0 after either branch has set the Ref.
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(1.0);
    }

    private static void $$$reportNull$$$0(final int n) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$16", "run"));
    }
}
