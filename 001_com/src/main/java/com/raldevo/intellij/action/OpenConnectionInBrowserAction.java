/*
 * Provides a toolbar combo box whose popup lists the configured connections and opens a chosen one
 * in the browser. createPopupActionGroup rebuilds the popup each time it opens. It picks a
 * project, adds an item for managing connections, then lists connections sorted by name: those
 * with a live connection in the project come before a separator and the rest after it. Choosing an
 * entry logs in on a background task, requests a front-door URL for the root path and hands it to
 * the browser, reporting failures through the shared error handler.
 */
package com.raldevo.intellij.action;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class OpenConnectionInBrowserAction extends ComboBoxAction implements DumbAware {

  /**
   * The combo box stays enabled and visible in every context, overriding whatever the base update
   * decided.
   */
  @Override
  public void update(AnActionEvent e) {
    super.update(e);

    Presentation presentation = e.getPresentation();
    presentation.setEnabledAndVisible(true);
  }

  @NotNull
  protected DefaultActionGroup createPopupActionGroup(JComponent button) {
    List<AnAction> actionList = new LinkedList<>();
    // The project is guessed from the button's component context; when that fails, the first open
    // project with at least one module carrying the plugin facet state is used instead.
    Project project = ProjectUtil.guessCurrentProject(button);
    if (project == null) {
      for (Project aProject : ProjectManager.getInstance().getOpenProjects()) {
        Map<Module, RaldeVoModuleFacetState> moduleFacetStateMap = RaldeVoModuleFacetState.getAll(aProject);
        if (!moduleFacetStateMap.isEmpty()) {
          project = aProject;
          break;
        }
      }
    }
    // With no project found, the popup is an empty group without even the manage item.
    if (project != null) {
      actionList.add(new ManageConnectionsAction(project));
      List<RaldeVoConnectionConfig> connectionConfigs =
          RaldeVoConnectionConfig.getConnectionConfigs(project, RaldeVoConnectionConfig.ConnectionType.ALL, true);
      List<RaldeVoConnectionConfig> sortedConnectionConfigs = new ArrayList<>(connectionConfigs);
      // Names compare case-insensitively and null configs or names are passed through to
      // StringUtil.compare, so for example beta, Alpha, gamma sort as Alpha, beta, gamma.
      sortedConnectionConfigs.sort(new Comparator<RaldeVoConnectionConfig>() {
        @Override
        public int compare(RaldeVoConnectionConfig o1, RaldeVoConnectionConfig o2) {
          String o1Name = o1 != null ? o1.getConnectionName() : null;
          String o2Name = o2 != null ? o2.getConnectionName() : null;
          return StringUtil.compare(o1Name, o2Name, true);
        }
      });

      // Configs are matched to live connections by name only, so entries sharing a name always
      // land on the same side of the separator.
      Set<String> connectedNames = new HashSet<>();

      List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
      for (RaldeVoConnection connection : connections) {
        connectedNames.add(connection.getConnectionName());
      }
      for (RaldeVoConnectionConfig connectionConfig : sortedConnectionConfigs) {
        if (connectedNames.contains(connectionConfig.getConnectionName())) {
          actionList.add(new OpenSelectedConnectionInBrowserAction(project, connectionConfig));
        }
      }

      // The separator is added unconditionally, so it appears even when one of the two groups is
      // empty.
      actionList.add(new Separator());

      for (RaldeVoConnectionConfig connectionConfig : sortedConnectionConfigs) {
        if (!connectedNames.contains(connectionConfig.getConnectionName())) {
          actionList.add(new OpenSelectedConnectionInBrowserAction(project, connectionConfig));
        }
      }
    }

    return new DefaultActionGroup(actionList.toArray(new AnAction[actionList.size()]));
  }

  /**
   * Inner action that opens the application settings on the connections tab, for the project
   * captured when the popup was built.
   */
  class ManageConnectionsAction extends AnAction implements DumbAware {
    private final Project project;

    ManageConnectionsAction(@NotNull Project project) {
      this.project = project;
    }

    @Override
    public void update(AnActionEvent e) {
      Presentation presentation = e.getPresentation();
      presentation.setEnabledAndVisible(true);
      presentation.setIcon(AllIcons.RunConfigurations.Application);
      presentation.setText("Manage connections...");
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
      ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
      if (showSettingsUtil != null) {
        final RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable(project);
        // The runnable is given to editConfigurable as its initialization step, so the connections
        // tab is selected as the dialog opens.
        showSettingsUtil.editConfigurable(project, configurable, new Runnable() {
          @Override
          public void run() {
            configurable.showConnectionsTab();
          }
        });
      }
    }
  }

  static class OpenSelectedConnectionInBrowserAction extends AnAction implements DumbAware {
    final Project project;
    final RaldeVoConnectionConfig connectionConfig;

    OpenSelectedConnectionInBrowserAction(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig) {
      this.project = project;
      this.connectionConfig = connectionConfig;
      // Filling the template presentation in the constructor gives the popup item its icon and
      // label before update is ever called.
      configurePresentation(getTemplatePresentation());
    }

    @Override
    public void update(AnActionEvent e) {
      super.update(e);

      Presentation presentation = e.getPresentation();
      configurePresentation(presentation);
    }

    private void configurePresentation(@NotNull Presentation presentation) {
      presentation.setEnabledAndVisible(true);
      presentation.setIcon(connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR);
      // The label reads as the name followed by the username in parentheses, for example Sandbox
      // (admin); false keeps characters in it from being treated as a mnemonic marker.
      presentation.setText(connectionConfig.getConnectionName() + " (" + connectionConfig.getUsername() + ")", false);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      final String title = "Logging into " + connectionConfig.getConnectionName() + " as " + connectionConfig.getUsername();

      // The task cannot be cancelled and always runs in the background, so the login and URL
      // request happen off the UI thread.
      ProgressManager.getInstance().run(new Task.Backgroundable(project, title, false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {
          try {
            ForceComApiClient forceComApiClient = connectionConfig.getClient();
            // A config that yields no client ends the task silently, as does an empty front-door
            // URL below.
            if (forceComApiClient != null) {
              forceComApiClient.login();
              String frontDoorUrl = RaldeVoWebBrowserUrlProvider.getFrontDoorUrl(project, forceComApiClient, "/");
              if (StringUtil.isNotEmpty(frontDoorUrl)) {
                BrowserUtil.browse(frontDoorUrl);
              }
            }
          } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
          }
        }
      });
    }
  }
}
