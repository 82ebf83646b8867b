/*
 * Runs the builder's server metadata state population inside a modal progress task. It passes in
 * the given metadata files, the state object and the task's progress indicator, and the last
 * argument is always true. No exception is caught here, so any failure reaches the progress
 * framework.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class PopulateMetadataStateTask
    extends Task.Modal{
  final private List metadataFiles;
  final private ServerMetadataState metadataState;
  final private ForceComBuilder builder;

  PopulateMetadataStateTask(ForceComBuilder builder, Project project, String title, boolean canBeCancelled,
                            List metadataFiles, ServerMetadataState metadataState){
    super(project, title, canBeCancelled);
    this.builder = builder;
    this.metadataFiles = metadataFiles;
    this.metadataState = metadataState;
  }

  @Override
  public void run(@NotNull ProgressIndicator progressIndicator){
    this.builder.populateServerMetadataState(this.metadataFiles, this.metadataState, progressIndicator, true);
  }
}
