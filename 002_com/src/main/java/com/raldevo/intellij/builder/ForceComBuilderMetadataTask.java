/*
 * Wraps the builder's server metadata population in a modal progress task, so the caller's state
 * object is filled in while a blocking dialog shows progress.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class ForceComBuilderMetadataTask extends Task.Modal
{
    final Collection             metadataFiles;
    final ServerMetadataState    metadataState;
    final ForceComBuilder builder;

    ForceComBuilderMetadataTask(ForceComBuilder builder, Project project, String title, boolean canBeCancelled,
                                       Collection metadataFiles, ServerMetadataState metadataState)
    {
        super(project, title, canBeCancelled);

        this.builder = builder;
        this.metadataFiles = metadataFiles;
        this.metadataState = metadataState;
    }

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator)
    {
        // Results land in the supplied metadataState. Nothing is caught here, so any exception
        // goes on to the task framework.
        builder.populateServerMetadataState(metadataFiles, metadataState, progressIndicator, true);
    }
}
