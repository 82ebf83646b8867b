/*
 * Compares the selected source files of their modules with the server of each module's own
 * connection. update leaves the action visible but disables it when the event has no context
 * files. getContextFiles expands each selected file or folder into its descendants and keeps only
 * those under a deployable source root of a selected module. doActionPerformed groups the kept
 * files by module and asks each module's builder to compare them, skipping modules without a
 * builder. Scratch org connection types are reported as unsupported.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.common.action.AbstractRaldeVoSourceFilesAction;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompareWithServerAction extends AbstractRaldeVoSourceFilesAction {

  private static final Logger LOG = Logger.getInstance(CompareWithServerAction.class);

  @Nullable
  @Override
  protected ConnectionType[] getUnsupportedConnectionTypes() {
    return ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    super.update(event);

    Presentation presentation = event.getPresentation();
    // The event's files are looked up only when the base update left the action enabled and
    // visible.
    if (presentation.isEnabledAndVisible()) {
      List<VirtualFile> contextFiles = getContextFiles(event);
      if (contextFiles.isEmpty()) {
        presentation.setEnabled(false);
      }
    }
  }

  @Nullable
  @Override
  protected List<VirtualFile> getContextFiles() {
    // A null result from the base class is passed through unchanged.
    List<VirtualFile> contextFiles = super.getContextFiles();
    if (contextFiles != null) {
      // The LinkedHashSet keeps first-seen order and drops duplicates; selecting folder src and
      // the file src/a.cls yields a.cls once.
      Set<VirtualFile> allFiles = new LinkedHashSet<>();
      for (VirtualFile file : contextFiles) {
        ContainerUtil.addAllNotNull(allFiles, VfsUtil.collectChildrenRecursively(file));
      }

      Set<VirtualFile> moduleSourceFolders = new HashSet<>();
      for (Module module : getSelectedModules()) {
        ContainerUtil.addAllNotNull(moduleSourceFolders, IcProjectUtil.getDeployableSourceRoots(module));
      }

      Set<VirtualFile> filesToIgnore = new HashSet<>();
      for (VirtualFile file : allFiles) {
        boolean ancestorFound = false;
        for (VirtualFile sourceFolder : moduleSourceFolders) {
          // The false argument makes the check non-strict, so a source root counts as lying under
          // itself.
          if (VfsUtil.isAncestor(sourceFolder, file, false)) {
            ancestorFound = true;
          }
        }

        // Files outside every root are gathered and removed after the loop, because removing from
        // allFiles while iterating it would throw ConcurrentModificationException.
        if (!ancestorFound) {
          filesToIgnore.add(file);
        }
      }

      allFiles.removeAll(filesToIgnore);
      contextFiles = new ArrayList<>(allFiles);
    }

    return contextFiles;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void doActionPerformed() {

    Collection<Module> selectedModules = getSelectedModules();
    // With no selected modules the action does nothing and logs nothing.
    if (!ContainerUtil.isEmpty(selectedModules)) {
      List<VirtualFile> contextFiles = getContextFiles();

      if (!ContainerUtil.isEmpty(contextFiles)) {
        Set<Map.Entry<Module, Collection>> moduleBuildSelections =
            (Set) ForceComBuilderUtil.toBuildSelections(getProject(), contextFiles).entrySet();
        for (Map.Entry<Module, Collection> entry
            : moduleBuildSelections) {

          Module module = entry.getKey();
          Collection buildSelections = entry.getValue();
          // Here the builder comes from the module's own connection, unlike the connection-based
          // lookup in the chooser variant; a module without one is skipped with a warning while
          // the others continue.
          ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);

          if (forceComBuilder != null) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Preparing " + buildSelections.size() + " build selections from "
                  + "module " + module.getName() + " for comparison.");
            }

            forceComBuilder.compareWithServer(module, buildSelections);
          } else {
            LOG.warn("Failed to find a builder for module " + module.getName() + ".");
          }
        }
      } else {
        LOG.info("No files selected for comparison with server.");
      }
    }
  }

}
