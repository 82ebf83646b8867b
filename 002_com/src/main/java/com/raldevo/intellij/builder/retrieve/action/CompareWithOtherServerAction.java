/*
 * Lets the user pick a connection from a popup and compares the selected source files against that
 * connection's server instead of each module's own. doActionPerformed takes the filtered context
 * files, builds a sorted, sectioned list of compatible connections and shows a filterable chooser.
 * The chosen item goes to the private compareWithServer, which stores it in the workspace MRU
 * settings and runs a background task that groups the files by module and hands each group to the
 * builder for that connection. The public static compareWithServer reaches the same path from a
 * connection config: it gathers the modules bound to that config and compares all their metadata
 * files against a second connection.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * {@link CompareWithServerAction} variation which allows the user to choose a connection to compare
 * with.
 */
public class CompareWithOtherServerAction extends CompareWithServerAction {

  static final Logger LOG = Logger.getInstance(CompareWithOtherServerAction.class);

  @Override
  protected boolean isSingleModuleAction() {
    return true;
  }

  @Override
  protected void doActionPerformed() {
    // This resolves to the CompareWithServerAction override, which expands folders and keeps only
    // files under deployable source roots, so an empty result means nothing comparable was
    // selected.
    List<VirtualFile> contextFiles = getContextFiles();
    if (ContainerUtil.isEmpty(contextFiles)) {
      LOG.info("No files selected for comparison with server.");
      return;
    }

    Project project = getProject();
    List<RaldeVoConnectionConfig> connectionConfigs =
        RaldeVoConnectionConfig.getConnectionConfigs(
            project,
            true,
            ConnectionType.forModulesIncludeCompatible(getSelectedModules()));
    // Sorting a copy leaves the list returned by getConnectionConfigs in its original order.
    List<RaldeVoConnectionConfig>
        sortedConnectionConfigs = new ArrayList<>(connectionConfigs);
    sortedConnectionConfigs.sort(RaldeVoConnectionConfig.CONNECTION_NAME_COMPARATOR);

    // The display list can hold section header entries besides real connections, which is why the
    // chosen item is checked again in compareWithServer.
    List<RaldeVoConnectionConfig> displayList =
        RaldeVoConnectionConfigComboBoxModel.buildModel(
            project,
            sortedConnectionConfigs,
            true,
            false);
    // Typing in the popup filters entries by connection name; the callback casts the chosen item
    // and passes the contextFiles captured before the popup opened.
    JBPopupFactory.getInstance()
        .createPopupChooserBuilder(displayList)
        .setTitle("Choose Connection for Comparison")
        .setRenderer(new RaldeVoConnectionConfigCellRenderer(project))
        .setNamerForFiltering(RaldeVoConnectionConfig::getConnectionName)
        .setItemChosenCallback(
            c -> compareWithServer(project, (RaldeVoConnectionConfig) c, contextFiles))
        .createPopup()
        .showCenteredInCurrentWindow(project);
  }

  private static void compareWithServer(
      @NotNull Project project,
      @NotNull RaldeVoConnectionConfig connectionConfig,
      @NotNull List<VirtualFile> contextFiles) {
    // A section header is not a connection, so choosing one does nothing.
    if (RaldeVoConnectionConfigComboBoxModel.isSectionHeader(connectionConfig)) {
      return; // Ignore this case.
    }

    // The choice is stored before any work starts, so it is kept even when no builder is found
    // later.
    ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(project, connectionConfig);

    // The task title reads like "Comparing with <name> as <username>"; the false argument makes
    // the task not cancellable, and it always runs in the background.
    ProgressManager.getInstance()
        .run(
            new Task.Backgroundable(
                project,
                "Comparing with "
                    + connectionConfig.getConnectionName()
                    + " as "
                    + connectionConfig.getUsername(),
                false,
                PerformInBackgroundOption.ALWAYS_BACKGROUND) {
              @SuppressWarnings("unchecked")
              public void run(@NotNull ProgressIndicator progressIndicator) {
                // The builder is looked up by the chosen connection rather than by module, which
                // is what points the comparison at the other server.
                RaldeVoConnection connection =
                    RaldeVoConnection.forConnectionConfig(project, connectionConfig);
                ForceComBuilder forceComBuilder =
                    ForceComBuilderManager.getForceComBuilder(project, connection);

                if (forceComBuilder != null) {
                  // The raw casts drop the map's generic types so each module's selections can be
                  // passed on as a plain Collection; the unchecked warning is suppressed on run
                  // for this reason.
                  Set<Map.Entry<Module, Collection>> moduleBuildSelections =
                      (Set) ForceComBuilderUtil.toBuildSelections(project, contextFiles).entrySet();
                  for (Map.Entry<Module, Collection> entry
                      : moduleBuildSelections) {

                    Module module = entry.getKey();
                    Collection buildSelections = entry.getValue();

                    if (LOG.isDebugEnabled()) {
                      LOG.debug(
                          "Preparing "
                              + buildSelections.size()
                              + " build selections from "
                              + "module "
                              + module.getName()
                              + " for comparison.");
                    }

                    // Every module group goes to the same connection-based builder, one call per
                    // module.
                    forceComBuilder.compareWithServer(module, buildSelections);
                  }
                } else {
                  // Without a builder nothing is compared; only this warning is logged.
                  LOG.warn("Failed to find a builder for project " + project.getName()
                      + ", connection " + connectionConfig.getConnectionId() + ".");
                }
              }
            });
  }

  /**
   * Compare all metadata for the given `currentConnectionConfig` with the corresponding metadata in
   * `compareConnectionConfig`. E.g., if your main org is connection A, and you want to compare
   * everything you have with what's in sandbox org B, passing A as the current and B as the compare
   * will run every file in A's modules against org B.
   */
  @SuppressWarnings("unchecked")
  public static void compareWithServer(
      @NotNull Project project,
      @NotNull RaldeVoConnectionConfig currentConnectionConfig,
      @NotNull RaldeVoConnectionConfig compareConnectionConfig) {

    Set<Module> selectedModules = new HashSet<>();

    // Only modules that have the plugin's facet state are candidates.
    Set<Module> currentModuleFacets = RaldeVoModuleFacetState.getAll(project).keySet();
    for (Module module : currentModuleFacets) {
      RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
      // Modules with no resolved connection are skipped by the null check; the rest are kept only
      // when their config equals currentConnectionConfig.
      if (connection != null && Objects.equals(currentConnectionConfig, connection.config())) {
        selectedModules.add(module);
      }
    }

    if (!selectedModules.isEmpty()) {
      // values() flattens every module's files into one list. For example, modules M1 and M2 bound
      // to A with 3 and 2 files give 5 files compared against B, which the background task then
      // regroups by module.
      MultiMap
          metadataFiles = ForceComBuilder.getMetadataFiles(project, selectedModules);

      if (!metadataFiles.isEmpty()) {
        compareWithServer(
            project,
            compareConnectionConfig,
            new ArrayList<VirtualFile>(metadataFiles.values()));
      } else {
        // Both failure paths only log a warning; no task is started.
        LOG.warn(
            "No metadata files found for connection '"
                + currentConnectionConfig.getConnectionId()
                + "'.");
      }
    } else {
      LOG.warn("No modules found for connection '" + currentConnectionConfig.getConnectionId() + "'.");
    }
  }
}
