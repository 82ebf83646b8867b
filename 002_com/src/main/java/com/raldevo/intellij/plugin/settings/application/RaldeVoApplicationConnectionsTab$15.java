/*
 * Runs scratch org creation as a cancellable modal progress task and hands the outcome back to the
 * caller through a shared Ref. The val$ fields carry the alias, module, dev hub id, duration, both
 * flags and the definition file chosen in the outer tab, and run passes them unchanged to
 * SfdxUtil.runSfdxForceOrgCreate. Whether the command returns or is canceled, the Ref holds a
 * SfdxForceOrgCreateResponse afterwards. The caller should therefore read the Ref only after the
 * task has finished.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.sfdx.command.SfdxForceOrgCreateResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$15 extends Task.Modal {
    final RaldeVoApplicationConnectionsTab this$0;
    final String val$alias;
    final com.intellij.openapi.module.Module val$module;
    final String val$devHubId;
    final int val$orgDuration;
    final boolean val$noNamespace;
    final boolean val$noAncestors;
    final VirtualFile val$finalScratchOrgDefFile;
    /**
     * Raw Ref shared with the caller; it stays empty if run throws anything other than
     * ProcessCanceledException.
     */
    final Ref val$orgCreateResponseRef;

    RaldeVoApplicationConnectionsTab$15(final RaldeVoApplicationConnectionsTab this$0, final Project project, final String title, final boolean canBeCancelled, final String val$alias, final com.intellij.openapi.module.Module val$module, final String val$devHubId, final int val$orgDuration, final boolean val$noNamespace, final boolean val$noAncestors, final VirtualFile val$finalScratchOrgDefFile, final Ref val$orgCreateResponseRef) {
        super(project, title, canBeCancelled);
        this.this$0 = this$0;
        this.val$alias = val$alias;
        this.val$module = val$module;
        this.val$devHubId = val$devHubId;
        this.val$orgDuration = val$orgDuration;
        this.val$noNamespace = val$noNamespace;
        this.val$noAncestors = val$noAncestors;
        this.val$finalScratchOrgDefFile = val$finalScratchOrgDefFile;
        this.val$orgCreateResponseRef = val$orgCreateResponseRef;
    }

    public void run(@NotNull final ProgressIndicator progressIndicator) {
        // A null indicator makes $$$reportNull$$$0 throw IllegalArgumentException, so the code
        // below never dereferences null.
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        // Shows an indeterminate bar while the single blocking command runs.
        progressIndicator.setIndeterminate(true);
        progressIndicator.setText("Creating scratch org with alias '" + this.val$alias + "'");
        try {
            final SfdxForceOrgCreateResponse orgCreateResponse = SfdxUtil.runSfdxForceOrgCreate(this.val$module, this.val$devHubId, this.val$alias, this.val$orgDuration, this.val$noNamespace, this.val$noAncestors, this.val$finalScratchOrgDefFile);
            this.val$orgCreateResponseRef.set(orgCreateResponse);
        }
        catch (ProcessCanceledException e) {
            // A cancel becomes a response with status 1 and an explanatory message, so the caller
            // finds a response in the Ref instead of an empty one.
            final SfdxForceOrgCreateResponse orgCreateResponse = new SfdxForceOrgCreateResponse();
            orgCreateResponse.status = 1;
            orgCreateResponse.message = "Scratch org creation was canceled by the user.";
            this.val$orgCreateResponseRef.set(orgCreateResponse);
        }
        // Once a response is stored, the bar switches to determinate and is filled to 1.0.
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(1.0);
    }

    private static void $$$reportNull$$$0(final int n) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$15", "run"));
    }
}
