/*
 * Runs a modal, optionally cancellable task that gathers the metadata files of the given modules
 * and adds them to a multimap the caller owns, keyed by module. A cancel is swallowed and leaves
 * the map as it was. Other errors are reported through a separate handler project.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class ForceComBuilderMetadataCollectionTask extends Task.Modal
{
    final MultiMap            metadataFilesByModule;
    final Collection<Module>  modules;
    /**
     * Project used for error handling only.
     */
    final Project             project;

    /**
     * Two projects are taken: the first owns the modal progress dialog, and the second only
     * receives error reports.
     */
    ForceComBuilderMetadataCollectionTask(Project project, String title, boolean canBeCancelled,
                                                 MultiMap metadataFilesByModule, Collection<Module> modules,
                                                 Project handlerProject)
    {
        super(project, title, canBeCancelled);
        this.metadataFilesByModule = metadataFilesByModule;
        this.modules = modules;
        this.project = handlerProject;
    }

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator)
    {
        try
        {
            // The multimap is filled only after the whole collection returns, so a cancel or
            // failure adds nothing.
            metadataFilesByModule.putAllValues(ForceComBuilder.getMetadataFiles(modules, progressIndicator));
        }
        catch (ProcessCanceledException ignored)
        {
        }
        catch (Exception e)
        {
            IcExceptionUtil.handleError(project, e);
        }
    }
}
