/*
 * Runs the deploy action in incremental mode. The inherited deploy flow supplies a builder and the
 * metadata files grouped by module, and build passes both to the builder's incremental build.
 * Availability is narrowed on top of the inherited checks: the action is hidden when a selected
 * module's connection checks for conflicts under a shared login model.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IncrementalBuildAction
  extends AbstractDeployAction
{
  /**
   * Receives files already grouped by module. The null checks throw IllegalArgumentException
   * before any build starts, so a missing argument never reaches the builder.
   */
  protected void build(@NotNull ForceComBuilder forceComBuilder, @NotNull MultiMap<Module, VirtualFile> metadataFilesByModule)
  {
    if (forceComBuilder == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "forceComBuilder", "com/raldevo/intellij/builder/IncrementalBuildAction", "build" }));
    }
    if (metadataFilesByModule == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "metadataFilesByModule", "com/raldevo/intellij/builder/IncrementalBuildAction", "build" }));
    }
    forceComBuilder.incrementalBuild(metadataFilesByModule);
  }
  
  /**
   * Can only narrow the outcome of super.update: if the action is already disabled, or no modules
   * are selected, nothing changes.
   */
  public void update(AnActionEvent event)
  {
    super.update(event);
    
    Presentation presentation = event.getPresentation();
    List<Module> selectedModules;
    if ((presentation.isEnabled()) && (!ContainerUtil.isEmpty(selectedModules = getSelectedModules(event))))
    {
      Project project = event.getProject();
      for (Module module : selectedModules)
      {
        RaldeVoModuleFacetState connectionState;
        RaldeVoConnection connection;
        // A module with no facet state, or with no connection for the event's project, is skipped
        // and does not hide the action.
        if (((connectionState = RaldeVoModuleFacetState.get(module)) != null) && 
          (connection = connectionState.getConnection(project)) != null) {
          if (connection.isCheckForConflicts()) {
            if (RaldeVoConnection.LoginSharingModel.SHARED == connection.getLoginSharingModel())
            {
              // One matching module is enough to hide the action; returning at once leaves the
              // remaining modules unchecked.
              presentation.setEnabledAndVisible(false);
              return;
            }
          }
        }
      }
    }
  }
}
