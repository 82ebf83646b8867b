/*
 * Runs the builder's static metadata file collection for a set of modules as a modal progress task
 * and passes the task's progress indicator through. Cancellation ends the task quietly. Any other
 * exception is reported against errorProject, which is supplied separately from the project that
 * owns the dialog.
 */
package com.raldevo.intellij.builder;

import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

final class MetadataFilesTask
    extends Task.Modal{
  final private Collection modules;
  final private Project errorProject;

  MetadataFilesTask(Project project, String title, boolean canBeCancelled, Collection modules, Project errorProject){
    super(project, title, canBeCancelled);
    this.modules = modules;
    this.errorProject = errorProject;
  }

  @Override
  public final void run(@NotNull ProgressIndicator progressIndicator){
    try{
      ForceComBuilder.getMetadataFiles(this.modules, progressIndicator);
    } catch(ProcessCanceledException e){
      // user canceled
    } catch(Exception e){
      RaldeVoExceptionUtil.handleError(this.errorProject, e);
    }
  }
}
