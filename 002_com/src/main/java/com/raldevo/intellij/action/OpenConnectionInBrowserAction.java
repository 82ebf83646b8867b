/*
 * Builds a toolbar combo box whose popup lists a manage-connections entry, then every configured
 * connection; picking a connection logs in on a background task and opens the returned front-door
 * URL in the system browser. createPopupActionGroup picks a project and sorts all connection
 * configs by name, ignoring case. It then splits the configs into those whose name matches a
 * connection located for the project and all the rest, with a separator between the two groups.
 * Each nested action keeps the project and config it was created with, so the popup reflects the
 * state at the moment it was built.
 */
package com.raldevo.intellij.action;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.license.LicenseValidator;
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
  @Override
  public void update(AnActionEvent event) {
    super.update(event);

    Presentation presentation = event.getPresentation();
    // Enabled state follows the license check alone; the combo box stays visible either way.
    presentation.setEnabled(LicenseValidator.isProductEnabled());
    presentation.setVisible(true);
  }

  @NotNull
  @Override
  protected DefaultActionGroup createPopupActionGroup(JComponent button) {
    List<AnAction> openConnectionInBrowserActions = new LinkedList<>();

    // The project is taken from the button's UI context; only when that yields null does the loop
    // below scan the open projects.
    Project project = ProjectUtil.guessCurrentProject(button);
    // Fall back to the first open project that has Illuminated Cloud modules
    if (project == null) {
      Project[] allProjects = ProjectManager.getInstance().getOpenProjects();
      for (Project openProject : allProjects) {
        Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(openProject);
        if (!facetStatesByModule.isEmpty()) {
          project = openProject;
          break;
        }
      }
    }

    // With no project found, the returned group is empty.
    if (project != null) {
      openConnectionInBrowserActions.add(new ManageConnectionsAction(project));

      List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs(project, RaldeVoConnectionConfig.ConnectionType.ALL);
      // The sort works on this copy, so the list returned by getConnectionConfigs is left in its
      // original order.
      connectionConfigs = new ArrayList<>(connectionConfigs);
      connectionConfigs.sort(new Comparator<RaldeVoConnectionConfig>() {
        @Override
        public int compare(RaldeVoConnectionConfig connectionConfig1, RaldeVoConnectionConfig connectionConfig2) {
          String connection1Name = connectionConfig1 != null ? connectionConfig1.getConnectionName() : null;
          String connection2Name = connectionConfig2 != null ? connectionConfig2.getConnectionName() : null;
          // Null configs and null names are passed through to StringUtil.compare; with ignoreCase
          // true, "beta" sorts after "Alpha" even though lowercase letters come after uppercase in
          // plain ordering.
          return StringUtil.compare(connection1Name, connection2Name, true);
        }
      });

      // Membership is by exact connection name, so a config whose name differs from a project
      // connection only in letter case lands in the second group.
      Set<String> projectConnectionNames = new HashSet<>();

      List<RaldeVoConnection> projectConnections = RaldeVoConnectionLocator.getConnections(project);
      for (RaldeVoConnection projectConnection : projectConnections) {
        projectConnectionNames.add(projectConnection.getConnectionName());
      }

      // Connections used by this project first, then the others after a separator
      for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
        if (projectConnectionNames.contains(connectionConfig.getConnectionName())) {
          openConnectionInBrowserActions.add(
            new OpenSelectedConnectionInBrowserAction(project, connectionConfig)
          );
        }
      }

      // The separator is added even when one of the two groups is empty.
      openConnectionInBrowserActions.add(new Separator());

      for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
        if (! projectConnectionNames.contains(connectionConfig.getConnectionName())) {
          openConnectionInBrowserActions.add(
            new OpenSelectedConnectionInBrowserAction(project, connectionConfig)
          );
        }
      }
    }

    // Each call builds a new group from the current configs and project connections.
    DefaultActionGroup group = new DefaultActionGroup(openConnectionInBrowserActions.toArray(new AnAction[openConnectionInBrowserActions.size()]));
    return group;
  }

  /**
   * Opens the application-level settings dialog for the chosen project and has it switch to the
   * connections tab.
   */
  private class ManageConnectionsAction extends AnAction implements DumbAware {
    private final Project project;

    private ManageConnectionsAction(@NotNull Project project) {
      super();
      this.project = project;
    }

    @Override
    public void update(AnActionEvent event) {
      // Icon, text and enabled state are all set here on each update; the constructor sets no
      // presentation.
      Presentation presentation = event.getPresentation();
      presentation.setEnabled(LicenseValidator.isProductEnabled());
      presentation.setVisible(true);
      presentation.setIcon(AllIcons.RunConfigurations.Application);
      presentation.setText("Manage connections...");
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
      if (showSettingsUtil != null) {
        RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
        // The runnable lets the dialog switch to the connections tab once it is shown, instead of
        // staying on its default page.
        showSettingsUtil.editConfigurable(project, applicationConfigurable, new Runnable() {
          @Override
          public void run() {
            applicationConfigurable.showConnectionsTab();
          }
        });
      }
    }
  }

  /**
   * Popup entry for one connection config; the label shows the connection name with its username,
   * and the icon marks configs for which isSfdx is true.
   */
  private static class OpenSelectedConnectionInBrowserAction extends AnAction implements DumbAware {
    private final Project project;
    private final RaldeVoConnectionConfig connectionConfig;

    private OpenSelectedConnectionInBrowserAction(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig) {
      super();
      this.project = project;
      this.connectionConfig = connectionConfig;

      // Filling the template presentation at construction gives the entry its label and icon
      // before any update call.
      configurePresentation(getTemplatePresentation());
    }

    @Override
    public void update(AnActionEvent e) {
      super.update(e);
      configurePresentation(e.getPresentation());
    }

    private void configurePresentation(@NotNull Presentation presentation) {
      presentation.setEnabledAndVisible(true);
      presentation.setIcon(
        connectionConfig.isSfdx() ?
          RaldeVoIcons.CONNECTOR_DX :
          RaldeVoIcons.CONNECTOR
      );
      // The false argument turns off mnemonic parsing, so underscores and ampersands show
      // literally, e.g. "Dev_Sandbox (admin)" keeps its underscore.
      presentation.setText(connectionConfig.getConnectionName() + " (" + connectionConfig.getUsername() + ")", false);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // Login and URL building run on a background task whose title names the connection and user;
      // the false argument makes the task impossible to cancel.
      ProgressManager.getInstance().run(new Task.Backgroundable(project,
                                                                "Logging into " + connectionConfig.getConnectionName() + " as " + connectionConfig.getUsername(),
                                                                false,
                                                                PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          try {
            // A null client ends the task quietly without opening anything.
            ForceComApiClient client = connectionConfig.getClient();
            if (client != null) {
              client.login();

              // The front-door URL is requested for the root path "/"; a null or empty result
              // opens nothing.
              String frontDoorUrl = RaldeVoWebBrowserUrlProvider.getFrontDoorUrl(project, client, "/");
              if (StringUtil.isNotEmpty(frontDoorUrl)) {
                BrowserUtil.browse(frontDoorUrl);
              }
            }
          }
          catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
          }
        }
      });
    }
  }
}
