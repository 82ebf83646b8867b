/*
 * Builds and runs the connections tab of the application settings: a list of connection configs
 * beside a form that edits the one currently loaded. Loading a row copies its values into the form
 * (setSelectedConnection), and commitSelectedConnection copies the form back into that same
 * config, raising the modified flag for each changed value; selection changes, tests, copies and
 * apply all commit first. apply checks names, stores the non-CLI configs plus CLI configs with
 * alternate behavior in RaldeVoApplicationSettings, clears the config of every connection in each
 * open project and wipes secrets of connections no longer saved. CLI work (creating and deleting
 * scratch orgs, web login, logout, alias changes) runs in modal progress tasks, after which
 * RaldeVoSfdxCache is refreshed and reset reloads the list. The constructor only builds widgets;
 * initialize must run before the other methods because most of them read applicationConfigurable.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.sfdx.command.SfdxForceAliasSetResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceAuthLogoutResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceAuthWebLoginResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgCreateResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgDeleteResponse;
import com.raldevo.intellij.sfdx.model.SfdxScratchOrgDefinition;
import com.raldevo.intellij.sfdx.settings.application.AuthorizeSfdxOrgDialog;
import com.raldevo.intellij.sfdx.settings.application.CreateSfdxScratchOrgDialog;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxCache;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.TreeUIHelper;
import com.intellij.util.IconUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings tab itself; the widget fields are created in setupUi and wired in initialize, while
 * the fields selectedConnection, needsTest and modified carry the editing state between the
 * listeners and the apply and reset calls made by the configurable.
 */
public class RaldeVoApplicationConnectionsTab
        implements RaldeVoApplicationConfigurableTab {
   static final Logger LOG = Logger.getInstance(RaldeVoApplicationConnectionsTab.class);

   /**
    * Placeholder name for rows made by addConnection; commitSelectedConnection, apply and
    * getPreferredFocusComponent compare against the same literal text, treating a row with this
    * name and empty username, password and token as an untouched placeholder.
    */
   private static final String NEW_CONNECTION_NAME = "New Connection";

   /**
    * Root of the tab, returned by $$$getRootComponent$$$ and used as parent for error and question
    * dialogs; unlike most widgets it is package-visible.
    */
   JPanel connectionManagementPanel;
   private JPanel connectionsPanel;
   private JScrollPane connectionScrollPane;
   private JList<RaldeVoConnectionConfig> connectionsList;
   private JPanel selectedConnectionDetailsPanel;
   private JLabel organizationTypeLabel;
   private ComboBox<RaldeVoConnectionConfig.OrganizationType> organizationTypeComboBox;
   private JCheckBox treatAsDevHubCheckBox;
   private JCheckBox useAlternateBehaviorCheckBox;
   private JCheckBox useLegacyPushPullCommandsCheckBox;
   private JPanel devHubOrgNameLabelPanel;
   private JLabel devHubOrgNameLabel;
   private JPanel devHubOrgNameDisplayPanel;
   private JLabel devHubOrgNameDisplayLabel;
   private JLabel usernameLabel;
   private JTextField usernameTextField;
   private JPasswordField passwordField;
   private JPasswordField securityTokenField;
   private ComboBox<String> apiVersionComboBox;
   private JLabel passwordLabel;
   private JLabel securityTokenLabel;
   private JLabel apiVersionLabel;
   private JTextField connectionNameTextField;
   private JLabel connectionNameLabel;
   private JLabel loginUrlLabel;
   private JTextField loginUrlTextField;
   private JCheckBox workaroundForHttp411IssueCheckBox;
   private JCheckBox useParallelProcessingCheckBox;
   private JButton testConnectionButton;
   private JPanel checkForConflictsPanel;
   private JCheckBox checkForConflictsCheckBox;
   private ComboBox<RaldeVoConnectionConfig.LoginSharingModel> loginSharingModelComboBox;
   private JLabel organizationNamespaceLabel;
   private SimpleColoredComponent organizationNamespaceDisplayLabel;
   private JCheckBox ensureFieldReadAccessCheckBox;
   private JCheckBox confirmWritesCheckBox;
   private JPanel confirmWritesOptionPanel;
   private JPanel confirmWritesDefaultResponsePanel;
   private JLabel confirmWritesDefaultResponseLabel;
   private ComboBox<RaldeVoConnectionConfig.ConfirmWritesDefaultResponse> confirmWritesDefaultResponseComboBox;
   private JCheckBox disableDeployOnSaveWhenConfirmWritesCheckBox;
   /**
    * Set by initialize from a parameter checked for null, so it stays non-null afterwards; methods
    * that reach getProject() through it fail if called before initialize.
    */
   private RaldeVoApplicationConfigurable applicationConfigurable = null;
   /**
    * The config the form was last loaded from, which can be a different object from the list's
    * current selection: when the selection moves, handleConnectionsListChanged commits the form
    * into this object before loading the newly selected row. Null after clearSelectedConnection,
    * in which case commits do nothing.
    */
   RaldeVoConnectionConfig selectedConnection = null;
   /**
    * Maps each CLI username to its current alias, the connection name, and is filled only by
    * reset; commitSelectedConnection uses it to notice that a CLI connection's name field was
    * edited and to issue an alias change. A username seen twice keeps the last alias put.
    */
   private final Map<String, String> sfdxUsernameToAliasMap = new HashMap<>();
   /**
    * Raised by the alternate behavior checkbox for a CLI connection with no known namespace; while
    * set, apply runs a connection test and throws if the flag is still raised after it.
    */
   boolean needsTest = false;
   /**
    * Returned by isModified; most listeners set it, while reset clears it and apply clears it
    * after a completed save.
    */
   private boolean modified = false;

   /**
    * Only builds the widget tree; models, renderers, toolbar and listeners are attached later by
    * initialize.
    */
   public RaldeVoApplicationConnectionsTab() {
      setupUi();
   }

   /**
    * Wires the tab to its configurable: fills the list with every connection type visible to the
    * project, sorted by name, installs list listeners and speed search, wraps the list in a
    * toolbar with the create, remove, copy, refresh and cleanup actions, swaps the placeholder
    * string combo models from setupUi for enum-backed ones, and hooks each form control to the
    * modified flag. It also restores the saved selection index. Each call adds a further set of
    * listeners, so it is meant to run once per tab.
    */
   public void initialize(@NotNull RaldeVoApplicationConfigurable ilcApplicationConfigurable) {
      if (ilcApplicationConfigurable == null) {
         $$$reportNull$$$0(0);
      }

      applicationConfigurable = ilcApplicationConfigurable;
      Project project = ilcApplicationConfigurable.getProject();
      // Copied into a new ArrayList so the sort does not act on the collection returned by
      // getConnectionConfigs.
      List<RaldeVoConnectionConfig> connectionConfigs = new ArrayList<>(RaldeVoConnectionConfig.getConnectionConfigs(project, new RaldeVoConnectionConfig.ConnectionType[]{RaldeVoConnectionConfig.ConnectionType.ALL}));
      connectionConfigs.sort(RaldeVoConnectionConfig.CONNECTION_NAME_COMPARATOR);
      connectionsList.setModel(new RaldeVoConnectionsListModel(connectionConfigs));
      connectionsList.setCellRenderer(new RaldeVoConnectionCellRenderer());
      // Adjusting events are skipped, so handleConnectionsListChanged runs once per completed
      // selection change instead of for every intermediate event while the selection is still
      // moving.
      connectionsList.addListSelectionListener((event) -> {
         if (!event.getValueIsAdjusting()) {
            handleConnectionsListChanged();
         }

      });
      RaldeVoConnectionsListModel listModel = (RaldeVoConnectionsListModel)connectionsList.getModel();
      // Keeps selection and form in step with model size changes: any insertion selects and loads
      // the last row, so a row appended at the end becomes current, and removing down to an empty
      // list clears the form. Content changes are ignored here.
      listModel.addListDataListener(new ListDataListener() {
         public void intervalAdded(ListDataEvent listDataEvent) {
            int lastIndex = RaldeVoApplicationConnectionsTab.this.connectionsList.getModel().getSize() - 1;
            if (lastIndex > -1) {
               RaldeVoApplicationConnectionsTab.this.connectionsList.setSelectedIndex(lastIndex);
               RaldeVoApplicationConnectionsTab.this.setSelectedConnection(RaldeVoApplicationConnectionsTab.this.connectionsList.getModel().getElementAt(lastIndex));
            }

         }

         public void intervalRemoved(ListDataEvent listDataEvent) {
            if (RaldeVoApplicationConnectionsTab.this.connectionsList.getModel().getSize() < 1) {
               RaldeVoApplicationConnectionsTab.this.clearSelectedConnection();
            }

         }

         public void contentsChanged(ListDataEvent listDataEvent) {
         }
      });
      // Restores the index saved by apply only when it still falls inside the list; for example a
      // saved index of 4 with three rows leaves nothing selected.
      int selectedIdx = RaldeVoApplicationSettings.getInstance().getSelectedConnectionIndex();
      if (!connectionConfigs.isEmpty() && selectedIdx >= 0 && selectedIdx < listModel.getSize()) {
         connectionsList.setSelectedIndex(selectedIdx);
         setSelectedConnection(listModel.getElementAt(selectedIdx));
      }

      // Speed search matches on the connection name, falling back to toString and then to an empty
      // string for null elements.
      TreeUIHelper.getInstance().installListSpeedSearch(connectionsList, (given) -> given instanceof RaldeVoConnectionConfig ? ((RaldeVoConnectionConfig)given).getConnectionName() : (given != null ? given.toString() : ""));
      List<BgtActionButton> buttons = new LinkedList<>();
      Icon createMdapiConnectionIcon = RaldeVoConnectionConfig.ConnectionType.MDAPI.getIcon();
      BgtActionButton addButton = new BgtActionButton("Create Connection", "Creates a new Salesforce connection", createMdapiConnectionIcon) {
         public void actionPerformed(AnActionEvent anActionEvent) {
            RaldeVoApplicationConnectionsTab.this.addConnection();
         }
      };
      buttons.add(addButton);
      BgtActionButton createScratchOrgButton = new BgtActionButton("Create Scratch Org", "Creates a new Salesforce DX scratch org", RaldeVoConnectionConfig.ConnectionType.SFDX.getIcon()) {
         public void actionPerformed(AnActionEvent anActionEvent) {
            RaldeVoApplicationConnectionsTab.this.addScratchOrg(anActionEvent.getData(LangDataKeys.MODULE));
         }
      };
      buttons.add(createScratchOrgButton);
      BgtActionButton authorizeOAuthOrgButton = new BgtActionButton("Authorize OAuth Org", "Authorize an org with the Salesforce CLI using web login flow", RaldeVoConnectionConfig.ConnectionType.OAUTH.getIcon()) {
         public void actionPerformed(AnActionEvent event) {
            RaldeVoApplicationConnectionsTab.this.authorizeOAuthOrg();
         }
      };
      buttons.add(authorizeOAuthOrgButton);
      // The remove action's label and description are chosen once here from whether the CLI is
      // configured at that moment; registering the CLI later does not change them.
      String removeActionLabel = SfdxUtil.hasSfdxConfig() ? "Remove Connection or Scratch Org" : "Remove Connection";
      String removeActionDescription = SfdxUtil.hasSfdxConfig() ? "Removes the selected Salesforce connection or scratch org" : "Removes the selected Salesforce connection";
      BgtActionButton removeConnectionButton = new BgtActionButton(removeActionLabel, removeActionDescription, IconUtil.getRemoveIcon()) {
         public void actionPerformed(AnActionEvent anActionEvent) {
            RaldeVoApplicationConnectionsTab.this.removeConnection();
         }
      };
      buttons.add(removeConnectionButton);
      BgtActionButton copyConnectionButton = new BgtActionButton("Copy Connection", "Copies the selected Salesforce connection", AllIcons.Actions.Copy) {
         public void actionPerformed(AnActionEvent anActionEvent) {
            RaldeVoApplicationConnectionsTab.this.copyConnection();
         }
      };
      buttons.add(copyConnectionButton);
      BgtActionButton refreshSfdxConnectionsButton = new BgtActionButton("Refresh Salesforce CLI Connections", "Reloads the list of Salesforce CLI connections", AllIcons.Actions.Refresh) {
         public void actionPerformed(AnActionEvent anActionEvent) {
            RaldeVoApplicationConnectionsTab.this.refreshSfdxConnections(false);
         }
      };
      buttons.add(refreshSfdxConnectionsButton);
      BgtActionButton refreshAllSfdxConnectionsButton = new BgtActionButton("Force Refresh Salesforce CLI Connections", "Reloads the list of Salesforce CLI connections checking connection status for non-scratch orgs", AllIcons.Actions.ForceRefresh) {
         public void actionPerformed(AnActionEvent anActionEvent) {
            RaldeVoApplicationConnectionsTab.this.refreshSfdxConnections();
         }
      };
      buttons.add(refreshAllSfdxConnectionsButton);
      BgtActionButton cleanSfdxConnectionsButton = new BgtActionButton("Remove Stale Salesforce CLI Connections", "Removes all local authorizations for non-active orgs", AllIcons.Actions.GC) {
         public void actionPerformed(AnActionEvent anActionEvent) {
            RaldeVoApplicationConnectionsTab.this.removeStaleSfdxConnections();
         }
      };
      buttons.add(cleanSfdxConnectionsButton);
      // The decorator's own add, remove and move actions are turned off so that only the actions
      // built above appear, in a toolbar at the top; the decorated panel then takes the center
      // slot of connectionsPanel.
      JPanel decoratedPanel = ToolbarDecorator.createDecorator(connectionsList).setToolbarPosition(ActionToolbarPosition.TOP).setPanelBorder(JBUI.Borders.empty()).disableAddAction().disableRemoveAction().disableUpDownActions().addExtraActions((AnActionButton[])buttons.toArray(new BgtActionButton[0])).createPanel();
      connectionsPanel.remove(connectionsList);
      connectionsPanel.add(decoratedPanel, "Center");
      // Pushes the name field's text into the list's selected config on every typed key and on the
      // two extra key codes checked, so the list cell shows the new name before any commit.
      connectionNameTextField.addKeyListener(new KeyListener() {
         public void keyTyped(KeyEvent e) {
            RaldeVoApplicationConnectionsTab.this.updateSelectedConnectionName();
         }

         public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == 8 || e.getKeyCode() == 127) {
               RaldeVoApplicationConnectionsTab.this.updateSelectedConnectionName();
            }

         }

         public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == 8 || e.getKeyCode() == 127) {
               RaldeVoApplicationConnectionsTab.this.updateSelectedConnectionName();
            }

         }
      });
      // These replace the string-item models built in setupUi; from here on the combos hold enum
      // values, which the matching cell renderers show by display name.
      organizationTypeComboBox.setModel(new RaldeVoApplicationConnectionsTab.OrganizationTypeComboBoxModel());
      organizationTypeComboBox.setRenderer(new RaldeVoApplicationConnectionsTab.OrganizationTypeCellRenderer());
      // Reacts only to the selected half of an item change, not deselection. A new organization
      // type can change which push/pull checkboxes apply and what the login URL is; choosing OTHER
      // selects the URL text for typing and moves focus there only when the combo itself has
      // focus, so a programmatic selection does not pull focus away.
      organizationTypeComboBox.addItemListener((event) -> {
         if (event.getStateChange() == 1) {
            updateUseAlternativeBehaviorCheckBox(true);
            updateUseLegacyPushPullCommandsCheckBox(true);
            updateLoginUrl();
            if (event.getItem() == RaldeVoConnectionConfig.OrganizationType.OTHER) {
               loginUrlTextField.selectAll();
               if (organizationTypeComboBox.hasFocus()) {
                  loginUrlTextField.requestFocusInWindow();
               }
            }

            setModified(true);
         }
      });
      treatAsDevHubCheckBox.addActionListener((event) -> setModified(true));
      // Toggling alternate behavior changes when the legacy push/pull checkbox applies, so it is
      // recomputed. needsTest is only raised here (|=), never lowered: checking the box for a CLI
      // connection whose namespace is empty makes the next apply run a connection test first.
      useAlternateBehaviorCheckBox.addActionListener((event) -> {
         setModified(true);
         updateUseLegacyPushPullCommandsCheckBox(true);
         needsTest |= useAlternateBehaviorCheckBox.isSelected() && getSelectedConnection() != null && getSelectedConnection().getConnectionType() == RaldeVoConnectionConfig.ConnectionType.SFDX && StringUtil.isEmpty(getSelectedConnection().getOrganizationNamespace());
      });
      useLegacyPushPullCommandsCheckBox.addActionListener((event) -> {
         setModified(true);
      });
      // Shared by the username, password and token fields: any edit re-evaluates whether Test may
      // be enabled, which needs both username and password, and marks the tab modified.
      KeyListener usernamePasswordFieldKeyListener = new KeyListener() {
         public void keyTyped(KeyEvent e) {
            setTestButtonEnabled(true);
            setModified(true);
         }

         public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == 8 || e.getKeyCode() == 127) {
               setTestButtonEnabled(true);
               setModified(true);
            }

         }

         public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == 8 || e.getKeyCode() == 127) {
               setTestButtonEnabled(true);
               setModified(true);
            }

         }
      };
      usernameTextField.addKeyListener(usernamePasswordFieldKeyListener);
      passwordField.addKeyListener(usernamePasswordFieldKeyListener);
      securityTokenField.addKeyListener(usernamePasswordFieldKeyListener);
      // Login URL edits only mark the tab modified; the text is read back into the config at
      // commit time.
      loginUrlTextField.addKeyListener(new KeyListener() {
         public void keyTyped(KeyEvent e) {
            setModified(true);
         }

         public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == 8 || e.getKeyCode() == 127) {
               setModified(true);
            }

         }

         public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == 8 || e.getKeyCode() == 127) {
               setModified(true);
            }

         }
      });
      // The API version combo is editable; its value reaches the config only through
      // commitSelectedConnection.
      apiVersionComboBox.addItemListener((event) -> {
         if (event.getStateChange() == 1) {
            setModified(true);
         }

      });
      // testConnectionConfiguration commits the form before testing, so the test uses what is on
      // screen rather than the last committed values.
      testConnectionButton.setMnemonic(84);
      testConnectionButton.addActionListener((event) -> {
         testConnectionConfiguration();
      });
      // Tells the list model the selected row changed, so the list can redraw it, and enables the
      // default response and deploy-on-save options only while write confirmation is checked.
      confirmWritesCheckBox.addActionListener((event) -> {
         RaldeVoConnectionsListModel connectionsListModel = (RaldeVoConnectionsListModel)connectionsList.getModel();
         connectionsListModel.connectionUpdated(connectionsList.getSelectedIndex());
         setModified(true);
         boolean isChecked = confirmWritesCheckBox.isSelected();
         confirmWritesDefaultResponseLabel.setEnabled(isChecked);
         confirmWritesDefaultResponseComboBox.setEnabled(isChecked);
         disableDeployOnSaveWhenConfirmWritesCheckBox.setEnabled(isChecked);
      });
      confirmWritesDefaultResponseComboBox.setModel(new RaldeVoApplicationConnectionsTab.ConfirmWritesDefaultResponseComboBoxModel());
      confirmWritesDefaultResponseComboBox.setRenderer(new RaldeVoApplicationConnectionsTab.ConfirmWritesDefaultResponseCellRenderer());
      confirmWritesDefaultResponseComboBox.addItemListener((itemEvent) -> {
         if (itemEvent.getStateChange() == 1) {
            setModified(true);
         }

      });
      disableDeployOnSaveWhenConfirmWritesCheckBox.addActionListener((event) -> {
         setModified(true);
      });
      // The sharing model only matters while conflict checking is on, so its combo is enabled only
      // when the checkbox is both enabled and checked.
      checkForConflictsCheckBox.addActionListener((event) -> {
         loginSharingModelComboBox.setEnabled(checkForConflictsCheckBox.isEnabled() && checkForConflictsCheckBox.isSelected());
         setModified(true);
      });
      loginSharingModelComboBox.setModel(new RaldeVoApplicationConnectionsTab.LoginSharingModelComboBoxModel());
      loginSharingModelComboBox.setRenderer(new LoginSharingModelCellRenderer());
      loginSharingModelComboBox.addItemListener((event) -> {
         if (event.getStateChange() == 1) {
            setModified(true);
         }

      });
      workaroundForHttp411IssueCheckBox.addActionListener((event) -> {
         setModified(true);
      });
      useParallelProcessingCheckBox.addActionListener((event) -> {
         setModified(true);
      });
      ensureFieldReadAccessCheckBox.addActionListener((event) -> {
         setModified(true);
      });
   }

   /**
    * Focuses the name field while a fresh placeholder row is being edited, so a name can be typed
    * at once; otherwise the list gets focus.
    */
   @Nullable
   public Component getPreferredFocusComponent() {
      return connectionNameTextField.isEnabled() && StringUtil.equals("New Connection", connectionNameTextField.getText()) ? connectionNameTextField : connectionsList;
   }

   /**
    * Adds a placeholder row with the same name as NEW_CONNECTION_NAME and default settings, then
    * opens it for editing.
    */
   public void addConnection() {
      this.addConnection(new RaldeVoConnectionConfig("New Connection"));
   }

   /**
    * Adds the config to the model, then selects and loads it by value, independent of where the
    * model placed it, enables the form and selects the whole name so typing replaces it. The tab
    * counts as modified even if nothing is typed afterwards.
    */
   private void addConnection(@NotNull RaldeVoConnectionConfig connection) {
      if (connection == null) {
         $$$reportNull$$$0(1);
      }

      ((RaldeVoConnectionsListModel)connectionsList.getModel()).addConnection(connection);
      connectionsList.setSelectedValue(connection, true);
      setSelectedConnection(connection);
      setSelectedConnectionFormFieldsEnabled(true);
      connectionNameTextField.selectAll();
      IdeFocusManager.findInstance().requestFocus(connectionNameTextField, true);
      setModified(true);
   }

   /**
    * Works only when the CLI is registered; hasSfdxConfig warns otherwise. Pending edits are
    * applied first through applyQuietly, which reports a ConfigurationException instead of
    * throwing, and then the creation dialog opens with the root panel as parent.
    */
   public void addScratchOrg(@Nullable Module module) {
      if (this.hasSfdxConfig()) {
         Project project = applicationConfigurable.getProject();
         if (project != null) {
            this.applyQuietly();
            this.addScratchOrg(project, module, new CreateSfdxScratchOrgDialog(module, $$$getRootComponent$$$()));
         } else {
            Messages.showErrorDialog(project, "Failed to find the current project.", "Illuminated Cloud");
         }

      }
   }

   /**
    * Drives one scratch org creation round: shows the dialog, decides where the definition JSON
    * lives (beside the file it was loaded from, in the module's config directory, or in the temp
    * directory), writes it when needed, runs the CLI create in a modal task and then either
    * refreshes and selects the new org or offers to reopen the dialog with the same values, which
    * calls this method again. Closing the dialog without OK does nothing.
    */
   private void addScratchOrg(@NotNull Project project, @Nullable Module module, @NotNull CreateSfdxScratchOrgDialog createSfdxScratchOrgDialog) {
      if (project == null) {
         $$$reportNull$$$0(2);
      }

      if (createSfdxScratchOrgDialog == null) {
         $$$reportNull$$$0(3);
      }

      // Exit code 0 is the dialog's OK result; any other way of closing ends the method here.
      if (createSfdxScratchOrgDialog.showAndGetExitCode() == 0) {
         boolean useTempFile = false;
         // Without a module config directory there is no permanent place for the definition, so a
         // temp file is used.
         VirtualFile projectConfigDir = SfdxUtil.getProjectConfigDir(module);
         if (projectConfigDir == null) {
            LOG.info("Creating a scratch org outside the context of an SFDX module.");
            useTempFile = true;
         }

         SfdxScratchOrgDefinition scratchOrgDefinition = createSfdxScratchOrgDialog.getScratchOrgDefinition();
         Object defInfo = null;
         String scratchOrgName = createSfdxScratchOrgDialog.getAlias();
         String loadedFileUrl = scratchOrgDefinition.getLoadedFileUrl();
         // A definition loaded from a file keeps that file's name and folder; otherwise the name
         // comes from the alias, or from the project name when the alias is empty. For alias
         // "feature1" the file is "feature1-scratch-def.json"; with no alias in a project named
         // "demo" it is "demo-scratch-def.json".
         VirtualFile loadedFile = StringUtil.isNotEmpty(loadedFileUrl) ? VirtualFileManager.getInstance().findFileByUrl(loadedFileUrl) : null;
         String loadedFilename = loadedFile != null ? loadedFile.getName() : null;
         VirtualFile defFileDir = loadedFile != null ? loadedFile.getParent() : projectConfigDir;
         String defFilename;
         if (StringUtil.isNotEmpty(loadedFilename)) {
            defFilename = loadedFilename;
         } else {
            String orgAlias = scratchOrgName;
            if (StringUtil.isEmpty(orgAlias)) {
               orgAlias = project.getName();
            }

            defFilename = orgAlias + "-scratch-def.json";
         }

         VirtualFile defFile = defFileDir != null ? defFileDir.findChild(defFilename) : null;
         // Saving is offered only when a permanent folder is in use and the definition was edited
         // in the dialog; an unedited loaded definition is handed to the CLI as it is on disk.
         if (!useTempFile && createSfdxScratchOrgDialog.isModified()) {
            if (Messages.showYesNoDialog(project, "Do you wish to save this scratch org definition?", "Illuminated Cloud", Messages.getQuestionIcon()) == 0) {
               boolean done = false;

               // Repeats until a name is given that does not exist yet, an overwrite is confirmed,
               // or the input is cancelled. Declining the overwrite asks again with the previous
               // default. An empty or cancelled input switches to a temp file instead of saving.
               while(!done) {
                  String defFilenameInput = Messages.showInputDialog(project, "Choose a name for the scratch org definition file.", "Scratch Org Definition Filename", Messages.getQuestionIcon(), defFilename, new InputValidator() {
                     public boolean checkInput(String inputIgnored) {
                        return true;
                     }

                     public boolean canClose(String inputIgnored) {
                        return true;
                     }
                  }, TextRange.create(0, defFilename.length()));
                  if (StringUtil.isNotEmpty(defFilenameInput)) {
                     VirtualFile selectedDefFile = defFileDir.findChild(defFilenameInput);
                     if (selectedDefFile == null || !selectedDefFile.exists()) {
                        defFilename = defFilenameInput;
                        done = true;
                        continue;
                     }

                     if (Messages.showYesNoDialog(project, "A file with that name already exists. Overwrite?", "File Exists", Messages.getWarningIcon()) == 0) {
                        defFilename = defFilenameInput;
                        done = true;
                        continue;
                     }
                  } else {
                     LOG.info("The user cancelled the scratch org definition file save dialog.");
                     useTempFile = true;
                     done = true;
                  }
               }
            } else {
               LOG.info("The user declined to save the scratch org definition file.");
               useTempFile = true;
            }
         }

         // Temp mode points the target folder at the system temp directory, resolved through the
         // virtual file system with refresh so it is found even if not yet known there; when it
         // cannot be resolved the method stops with IllegalStateException.
         if (useTempFile) {
            LOG.info("Creating a scratch org using a temporary scratch org definition file.");
            String tempPath = FileUtil.getTempDirectory();
            if (StringUtil.isNotEmpty(tempPath)) {
               File tempDir = new File(tempPath);
               defFileDir = VfsUtil.findFileByIoFile(tempDir, true);
               if (defFileDir == null) {
                  String message = "Failed to find the temp directory into which the scratch org definition file can be written: " + tempPath;
                  LOG.warn(message);
                  throw new IllegalStateException(message);
               }
            }
         }

         // Virtual files may only be changed inside a write action. targetDir and targetFilename
         // are copies because the anonymous Runnable can capture only effectively final locals,
         // and defFileDir and defFilename are reassigned above.
         if (useTempFile || createSfdxScratchOrgDialog.isModified()) {
            VirtualFile targetDir = defFileDir;
            String targetFilename = defFilename;
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
               public void run() {
                  try {
                     RaldeVoApplicationConnectionsTab.LOG.info("Writing scratch org definition json file: " + targetDir.getPath() + "/" + targetFilename);
                     // Creates the file or reuses an existing one, then replaces its whole content
                     // with the definition's JSON. A failed write is only logged; the lookup after
                     // this block then reports the missing file.
                     VirtualFile targetFile = targetDir.findOrCreateChildData(this, targetFilename);
                     targetFile.setBinaryContent(scratchOrgDefinition.toJson().getBytes());
                  } catch (IOException e) {
                     RaldeVoApplicationConnectionsTab.LOG.warn("Failed to write scratch org definition file to disk: " + targetFilename, e);
                  }

               }
            });
         }

         // The file is looked up afresh so that the freshly written and the reused cases share one
         // check; no file means an error dialog and no CLI call.
         VirtualFile defFileVirtualFile = defFileDir.findChild(defFilename);
         if (defFileVirtualFile != null && defFileVirtualFile.exists()) {
            RaldeVoConnectionConfig devHubConnectionConfig = createSfdxScratchOrgDialog.getDevHubConnectionConfig();
            String defaultUsername = devHubConnectionConfig.getUsername();
            int durationDays = createSfdxScratchOrgDialog.getOrgDuration();
            boolean noNamespace = createSfdxScratchOrgDialog.isNoNamespace();
            boolean noAncestors = createSfdxScratchOrgDialog.isNoAncestors();
            Ref<SfdxForceOrgCreateResponse> responsePtr = Ref.create();
            // The CLI call runs in a cancellable modal task; because the task body cannot return a
            // value, its response leaves through the Ref, and setIfNull keeps the first value set.
            ProgressManager.getInstance().run(new Task.Modal(project, "Creating Scratch Org", true) {
               public void run(@NotNull ProgressIndicator progressIndicator) {
                  SfdxForceOrgCreateResponse response = SfdxUtil.createScratchOrg(project, scratchOrgName, module, defaultUsername, durationDays, noNamespace, noAncestors, defFileVirtualFile);
                  responsePtr.setIfNull(response);
               }
            });
            // run returns once the modal task is over, so the Ref now holds the response, or null
            // when none was stored, which leads to the retry offer below.
            SfdxForceOrgCreateResponse response = responsePtr.get();
            if (response != null) {
               if (response.status == 0) {
                  if (project != null) {
                     // A newly created scratch org starts with legacy push/pull commands turned
                     // off in the project's workspace settings, looked up by the new org's alias.
                     ConnectionWorkspaceSettings connectionWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getConnectionWorkspaceSettings(scratchOrgName);
                     if (connectionWorkspaceSettings.isUseLegacyPushPullCommands()) {
                        connectionWorkspaceSettings.setUseLegacyPushPullCommands(false);
                     }
                  }

                  // The refresh reloads the list through reset, which restores the saved index;
                  // selecting the new org by alias and SFDX type is queued to a later event-queue
                  // pass so it runs after that reload.
                  this.refreshSfdxConnections();
                  ApplicationManager.getApplication().invokeLater(() -> {
                     this.setSelectedConnection(scratchOrgName, RaldeVoConnectionConfig.ConnectionType.SFDX);
                  });
                  this.setModified(true);
               } else {
                  // Builds the failure text from the response name and message, each on its own
                  // line when present, followed by the retry question. For name "E" and an empty
                  // message the text is "E", a newline, then the question.
                  String errorMsg = "";
                  if (StringUtil.isNotEmpty(response.name)) {
                     errorMsg = errorMsg + response.name;
                  }

                  if (StringUtil.isNotEmpty(response.message)) {
                     if (StringUtil.isNotEmpty(errorMsg)) {
                        errorMsg = errorMsg + "\n";
                     }

                     errorMsg = errorMsg + response.message;
                  }

                  if (StringUtil.isNotEmpty(errorMsg)) {
                     errorMsg = errorMsg + "\n";
                  }

                  errorMsg = errorMsg + "Would you like to reopen the scratch org creation dialog with the same settings?";
                  if (Messages.showYesNoDialog(this.connectionManagementPanel, errorMsg, "Scratch Org Creation Failed", Messages.getErrorIcon()) == 0) {
                     // Retrying reopens the dialog prefilled with the same definition, dev hub,
                     // alias, duration and flags and recurses; each further failure can recurse
                     // again.
                     this.addScratchOrg(project, module, new CreateSfdxScratchOrgDialog(project, this.$$$getRootComponent$$$(), scratchOrgDefinition, devHubConnectionConfig, scratchOrgName, durationDays, noNamespace, noAncestors));
                  }
               }
            } else if (Messages.showYesNoDialog(this.connectionManagementPanel, "No response found from scratch org creation. Would you like to reopen the scratch org creation dialog with the same settings?", "Scratch Org Creation Failed", Messages.getErrorIcon()) == 0) {
               this.addScratchOrg(project, module, new CreateSfdxScratchOrgDialog(project, this.$$$getRootComponent$$$(), scratchOrgDefinition, devHubConnectionConfig, scratchOrgName, durationDays, noNamespace, noAncestors));
            }
         } else {
            Messages.showErrorDialog(this.connectionManagementPanel, "No scratch org definition file found for '" + defFilename + "'.", "Illuminated Cloud");
         }
      }

   }

   /**
    * Authorizes an org through the CLI web login under an alias from the dialog, after applying
    * pending edits. An empty alias ends silently. On success the CLI cache is refreshed and, on a
    * later event-queue pass, the namespace is fetched, the new OAuth row selected and its
    * production safety settings checked.
    */
   public void authorizeOAuthOrg() {
      if (this.hasSfdxConfig()) {
         Project project = applicationConfigurable.getProject();
         this.applyQuietly();
         AuthorizeSfdxOrgDialog authorizeSfdxOrgDialog = new AuthorizeSfdxOrgDialog(this.$$$getRootComponent$$$());
         if (authorizeSfdxOrgDialog.showAndGetExitCode() == 0) {
            String alias = authorizeSfdxOrgDialog.getAlias();
            String loginUrl = authorizeSfdxOrgDialog.getLoginUrl();
            if (StringUtil.isNotEmpty(alias)) {
               Ref<SfdxForceAuthWebLoginResponse> responsePtr = Ref.create();
               ProgressManager.getInstance().run(new Task.Modal(project, "Authorizing Org", true) {
                  public void run(@NotNull ProgressIndicator progressIndicator) {
                     SfdxForceAuthWebLoginResponse response = SfdxUtil.authorizeOAuthOrg(project, alias, loginUrl);
                     responsePtr.setIfNull(response);
                  }
               });
               SfdxForceAuthWebLoginResponse response = responsePtr.get();
               if (response != null) {
                  if (response.status == 0) {
                     if (response.result != null) {
                        // Reports the alias together with the username taken from the login
                        // result.
                        Messages.showMessageDialog(this.connectionManagementPanel, "Successfully authorized '" + alias + "' as '" + response.result.username + "'.", "Authorize Org", Messages.getInformationIcon());
                        this.refreshSfdxConnections();
                        ApplicationManager.getApplication().invokeLater(() -> {
                           this.retrieveOrganizationNamespace(true);
                           this.setSelectedConnection(alias, RaldeVoConnectionConfig.ConnectionType.OAUTH);
                           this.verifyProductionOrgConfiguration();
                        });
                        this.setModified(true);
                     } else {
                        Messages.showErrorDialog(this.connectionManagementPanel, "No login response details found in login response result.", "Illuminated Cloud");
                     }
                  } else {
                     // For status 1, name "AuthError", an empty message and action "Retry" the
                     // text reads "Failed to authorize org.", a blank line, "Status: 1", "Name:
                     // AuthError" and "Action: Retry"; absent parts are left out together with
                     // their labels.
                     String errorMsg = "Failed to authorize org.\n\n";
                     String errorInfo = "Status: " + response.status + "\n";
                     String errorName = StringUtil.isNotEmpty(response.name) ? "Name: " + response.name + "\n" : "";
                     String errorMessage = StringUtil.isNotEmpty(response.message) ? "Message: " + response.message + "\n" : "";
                     String errorAction = StringUtil.isNotEmpty(response.action) ? "Action: " + response.action : "";
                     errorMsg = errorMsg + errorInfo + errorName + errorMessage + errorAction;
                     Messages.showErrorDialog(this.connectionManagementPanel, errorMsg, "Illuminated Cloud");
                  }
               } else {
                  Messages.showErrorDialog(this.connectionManagementPanel, "No response found from org authorization.", "Illuminated Cloud");
               }
            }

         }
      }
   }

   /**
    * Gate for every CLI-backed action: returns false after a warning dialog when the CLI is not
    * registered, true otherwise.
    */
   private boolean hasSfdxConfig() {
      if (!SfdxUtil.hasSfdxConfig()) {
         Messages.showWarningDialog(this.$$$getRootComponent$$$(), "The Salesforce CLI must be properly registered with Illuminated Cloud under the 'Salesforce DX' tab to work with CLI-managed connections.", "Illuminated Cloud");
         return false;
      } else {
         return true;
      }
   }

   /**
    * Dispatches on the selected row's type: a plain connection is only taken out of the list, a
    * scratch org is deleted through the CLI and an OAuth org is logged out through the CLI. Any
    * other type, or no selection, does nothing.
    */
   final void removeConnection() {
      RaldeVoConnectionConfig selectedConnection = getSelectedConnection();
      if (selectedConnection != null) {
         switch(selectedConnection.getConnectionType()) {
         case MDAPI:
            removeConnection(selectedConnection);
            break;
         case SFDX:
            removeScratchOrg(selectedConnection);
            break;
         case OAUTH:
            removeOauthOrg(selectedConnection);
            break;
         default:
            break;
         }

      }
   }

   /**
    * Runs only on a yes answer. The form is cleared first, which nulls selectedConnection, so the
    * selection changes that follow commit nothing into the row being removed; a row above it is
    * then selected, for example removing row 3 selects row 2, and only then is the config taken
    * out of the model. Only the list changes here; stored settings change on apply.
    */
   private void removeConnection(@NotNull RaldeVoConnectionConfig selectedConnection) {
      if (selectedConnection == null) {
         $$$reportNull$$$0(4);
      }

      if (Messages.showYesNoDialog(String.format("Are you sure you want to remove connection '%s'?", selectedConnection.getConnectionName()), "Remove Connection", Messages.getWarningIcon()) == 0) {
         RaldeVoConnectionsListModel connectionsListModel = (RaldeVoConnectionsListModel)connectionsList.getModel();
         RaldeVoConnectionConfig connectionToRemove = selectedConnection;
         clearSelectedConnection();
         int selectedIdx = connectionsList.getSelectedIndex();
         connectionsList.clearSelection();
         int newIndex = selectedIdx > 0 ? selectedIdx - 1 : (connectionsList.getComponentCount() > 0 ? 0 : -1);
         if (newIndex > -1) {
            connectionsList.setSelectedIndex(newIndex);
         }

         connectionsListModel.removeConnection(connectionToRemove);
         setModified(true);
      }

   }

   /**
    * Applies pending edits before asking, then on a yes deletes the org with the CLI in a
    * cancellable modal task. Success refreshes the CLI cache and the list; a failure shows name,
    * message and action, each on its own line when present, and no response at all gives a
    * separate error.
    */
   private void removeScratchOrg(@NotNull RaldeVoConnectionConfig selectedConnection) {
      if (selectedConnection == null) {
         $$$reportNull$$$0(5);
      }

      this.applyQuietly();
      if (Messages.showYesNoDialog("Are you sure you want to remove scratch org '" + selectedConnection.getConnectionName() + "'? This will mark the scratch org for deletion using the Salesforce CLI.", "Remove Scratch Org", Messages.getWarningIcon()) == 0) {
         Project project = applicationConfigurable.getProject();
         Ref<SfdxForceOrgDeleteResponse> responsePtr = Ref.create();
         ProgressManager.getInstance().run(new Task.Modal(project, "Removing Scratch Org", true) {
            public void run(@NotNull ProgressIndicator progressIndicator) {
               SfdxForceOrgDeleteResponse response = SfdxUtil.removeScratchOrg(selectedConnection, project);
               responsePtr.setIfNull(response);
            }
         });
         SfdxForceOrgDeleteResponse response = responsePtr.get();
         if (response != null) {
            if (response.status == 0) {
               this.refreshSfdxConnections();
               this.setModified(true);
            } else {
               String errorMsg = "";
               if (StringUtil.isNotEmpty(response.name)) {
                  errorMsg = errorMsg + response.name;
               }

               if (StringUtil.isNotEmpty(response.message)) {
                  if (StringUtil.isNotEmpty(errorMsg)) {
                     errorMsg = errorMsg + "\n";
                  }

                  errorMsg = errorMsg + response.message;
               }

               if (StringUtil.isNotEmpty(response.action)) {
                  if (StringUtil.isNotEmpty(errorMsg)) {
                     errorMsg = errorMsg + "\n";
                  }

                  errorMsg = errorMsg + response.action;
               }

               Messages.showErrorDialog(this.connectionManagementPanel, errorMsg, "Illuminated Cloud");
            }
         } else {
            Messages.showErrorDialog(this.connectionManagementPanel, "No response found from scratch org removal.", "Illuminated Cloud");
         }

      }
   }

   /**
    * Finds the row whose org ID equals the given config's dev hub org ID, ignoring case, scanning
    * the list in order and returning the first match. Returns null for a null config, an empty dev
    * hub ID or no match.
    */
   @Nullable
   final RaldeVoConnectionConfig getDevHubOrgConnectionConfig(@Nullable RaldeVoConnectionConfig connectionConfig) {
      RaldeVoConnectionConfig devHubConnectionConfig = null;
      if (connectionConfig != null) {
         String devHubOrgId = connectionConfig.getDevHubOrgId();
         if (StringUtil.isNotEmpty(devHubOrgId)) {
            ListModel<RaldeVoConnectionConfig> listModel = this.connectionsList.getModel();

            for(int i = 0; i < listModel.getSize(); ++i) {
               RaldeVoConnectionConfig elementAt = listModel.getElementAt(i);
               if (elementAt != null && StringUtil.equalsIgnoreCase(devHubOrgId, elementAt.getOrgId())) {
                  return elementAt;
               }
            }
         }
      }

      return devHubConnectionConfig;
   }

   /**
    * Logs the org out with the CLI after applying pending edits and a yes answer, with the same
    * response handling as scratch org removal, except that the failure actions arrive as a list,
    * joined with newlines and left out when the joined text is blank.
    */
   private void removeOauthOrg(@NotNull RaldeVoConnectionConfig selectedConnection) {
      if (selectedConnection == null) {
         $$$reportNull$$$0(6);
      }

      this.applyQuietly();
      if (Messages.showYesNoDialog("Are you sure you want to remove connection '" + selectedConnection.getConnectionName() + "'?\nThis will log out of the org using the Salesforce CLI.", "Remove Connection", Messages.getWarningIcon()) == 0) {
         Project project = applicationConfigurable.getProject();
         Ref<SfdxForceAuthLogoutResponse> responsePtr = Ref.create();
         ProgressManager.getInstance().run(new Task.Modal(project, "Removing Connection", true) {
            public void run(@NotNull ProgressIndicator progressIndicator) {
               SfdxForceAuthLogoutResponse response = SfdxUtil.removeOAuthOrg(selectedConnection, project);
               responsePtr.setIfNull(response);
            }
         });
         SfdxForceAuthLogoutResponse response = responsePtr.get();
         if (response != null) {
            if (response.status == 0) {
               this.refreshSfdxConnections();
               this.setModified(true);
            } else {
               String errorMsg = "";
               if (StringUtil.isNotEmpty(response.name)) {
                  errorMsg = errorMsg + response.name;
               }

               if (StringUtil.isNotEmpty(response.message)) {
                  if (StringUtil.isNotEmpty(errorMsg)) {
                     errorMsg = errorMsg + "\n";
                  }

                  errorMsg = errorMsg + response.message;
               }

               if (!ContainerUtil.isEmpty(response.actions)) {
                  String errorActions = StringUtil.join(response.actions, "\n");
                  if (StringUtil.isNotEmpty(StringUtil.trim(errorActions))) {
                     if (StringUtil.isNotEmpty(errorMsg)) {
                        errorMsg = errorMsg + "\n";
                     }

                     errorMsg = errorMsg + errorActions;
                  }
               }

               Messages.showErrorDialog(this.connectionManagementPanel, errorMsg, "Illuminated Cloud");
            }
         } else {
            Messages.showErrorDialog(this.connectionManagementPanel, "No response found from org logout.", "Illuminated Cloud");
         }

      }
   }

   /**
    * Duplicates the selected row under a name not yet in the list. The form is committed first so
    * the copy takes the values on screen. Only type, organization type, username, working password
    * and token, API version and the HTTP 411 and parallel settings are copied; everything else
    * starts from the new config's defaults. The copy is added like a new connection, so it becomes
    * selected and marks the tab modified.
    */
   final void copyConnection() {
      RaldeVoConnectionConfig selectedConnection = getSelectedConnection();
      if (selectedConnection != null) {
         this.commitSelectedConnection();
         Set<String> nameSet = new HashSet<>();
         RaldeVoConnectionsListModel connectionsListModel = (RaldeVoConnectionsListModel)connectionsList.getModel();
         int size = connectionsListModel.getSize();

         for(int i = 0; i < size; ++i) {
            RaldeVoConnectionConfig connectionConfig = connectionsListModel.getElementAt(i);
            nameSet.add(connectionConfig.getConnectionName());
         }

         // The original name is always present in nameSet, so a number in parentheses is appended
         // until the result is not in the set. This check is case-sensitive, while apply compares
         // names without case.
         String uniqueConnectionName = UniqueNameGenerator.generateUniqueName(selectedConnection.getConnectionName(), "", "", " (", ")", (it) -> {
            return !nameSet.contains(it);
         });
         RaldeVoConnectionConfig newConnectionConfig = new RaldeVoConnectionConfig(uniqueConnectionName);
         newConnectionConfig.setConnectionType(selectedConnection.getConnectionType());
         newConnectionConfig.setOrganizationType(selectedConnection.getOrganizationType());
         newConnectionConfig.setUsername(selectedConnection.getUsername());
         newConnectionConfig.setWorkingPassword(selectedConnection.getWorkingPassword());
         newConnectionConfig.setWorkingSecurityToken(selectedConnection.getWorkingSecurityToken());
         newConnectionConfig.setApiVersion(selectedConnection.getApiVersion());
         newConnectionConfig.setWorkaroundForHttp411IssueEnabled(selectedConnection.isWorkaroundForHttp411IssueEnabled());
         newConnectionConfig.setUseParallelProcessing(selectedConnection.isUseParallelProcessing());
         this.addConnection(newConnectionConfig);
      }

   }

   /**
    * Refreshes with the org status query turned on.
    */
   final void refreshSfdxConnections() {
      this.refreshSfdxConnections(true);
   }

   /**
    * Reloads the CLI connection list in a modal task, optionally querying org status, then reset
    * rebuilds the list, restores the saved selection and clears the modified flag; form values not
    * yet committed are dropped by reset.
    */
   final void refreshSfdxConnections(boolean queryOrgStatus) {
      RaldeVoSfdxCache.getInstance().refreshConnectionListInModal(applicationConfigurable.getProject(), queryOrgStatus);
      this.reset();
   }

   /**
    * Asks first, then lets RaldeVoSfdxCache do the cleanup and reloads the list.
    */
   final void removeStaleSfdxConnections() {
      if (Messages.showYesNoDialog("Are you sure you want to remove all stale Salesforce CLI connections?", "Remove Stale Salesforce CLI Connections", Messages.getWarningIcon()) == 0) {
         RaldeVoSfdxCache.getInstance().cleanConnectionList(applicationConfigurable.getProject());
         this.reset();
      }
   }

   /**
    * Selection listener body: commits the form into the previously loaded config, then loads the
    * newly selected one, or clears the form when nothing is selected. The tab is marked modified
    * even when only the selection moved.
    */
   final void handleConnectionsListChanged() {
      this.commitSelectedConnection();
      RaldeVoConnectionConfig connectionConfig = this.getSelectedConnection();
      if (connectionConfig != null) {
         this.setSelectedConnection(connectionConfig);
         this.setSelectedConnectionFormFieldsEnabled(true);
      } else {
         this.clearSelectedConnection();
      }

      this.setModified(true);
   }

   /**
    * Commits the form, then runs the client's connection test for the loaded config in a
    * cancellable modal task, with the client taken from getClient(true); nothing is read back
    * here.
    */
   private void testConnectionConfiguration() {
      this.commitSelectedConnection();
      if (this.selectedConnection != null) {
         Project project = applicationConfigurable.getProject();
         ProgressManager.getInstance().run(new Task.Modal(project, "Testing Connection Configuration", true) {
            public void run(@NotNull ProgressIndicator progressIndicator) {
               selectedConnection.getClient(true).testConnection(true, progressIndicator);
            }
         });
      }

   }

   /**
    * Same client call as the connection test but with false as the first testConnection argument.
    * The form is committed first only when trackNamespaceChange is true; otherwise the call uses
    * the config as it stands.
    */
   final void retrieveOrganizationNamespace(boolean trackNamespaceChange) {
      if (trackNamespaceChange) {
         this.commitSelectedConnection();
      }

      if (this.selectedConnection != null) {
         Project project = applicationConfigurable.getProject();
         ProgressManager.getInstance().run(new Task.Modal(project, "Retrieving Organization Namespace", true) {
            public void run(@NotNull ProgressIndicator progressIndicator) {
               selectedConnection.getClient(true).testConnection(false, progressIndicator);
            }
         });
      }

   }

   /**
    * For a config whose client reports it as production-class, collects up to two warnings: write
    * confirmation off, and automatic field read access on. Any warnings are shown together in one
    * warning dialog on the event thread; with none, nothing appears.
    */
   final void verifyProductionOrgConfiguration() {
      if (this.selectedConnection != null) {
         boolean isProductionOrg = this.selectedConnection.getClient().isProductionOrg(this.selectedConnection.getOrganizationType());
         if (isProductionOrg) {
            List<String> errorMessages = new LinkedList<>();
            if (!this.selectedConnection.isConfirmWrites()) {
               errorMessages.add("Confirmation is not required for write operations such as metadata deployment/removal and anonymous Apex execution. This can result in unintended modification of the connected organization's metadata and/or data.<br/><b>Recommendation:</b> Enable <b>" + this.confirmWritesCheckBox.getText() + "</b> for this connection.");
            }

            if (this.selectedConnection.isEnsureFieldReadAccess()) {
               errorMessages.add("Read access for all fields will be automatically granted to the profile for user " + this.selectedConnection.getUsername() + ". This is useful when working against development organizations but should be disabled against production organizations.<br/><b>Recommendation:</b> Disable <b>" + this.ensureFieldReadAccessCheckBox.getText() + "</b> for this connection.");
            }

            if (!errorMessages.isEmpty()) {
               UIUtil.invokeLaterIfNeeded(() -> {
                  // Each warning becomes a paragraph, paragraphs are separated by line breaks and
                  // the whole is wrapped in html, so the dialog renders the bold recommendation
                  // text.
                  String message = "<html><p>This appears to be a connection to a production or production-class organization. Please carefully review the following potential concerns:</p>" + "<br/>" + StringUtil.join(errorMessages, (it) -> {
                     return "<p>" + it + "</p>";
                  }, "<br/>") + "</html>";
                  Messages.showWarningDialog(applicationConfigurable.getProject(), message, "Potentially Unsafe Connection Configuration");
               });
            }
         }

      }
   }

   /**
    * Writes the name field straight into the list's selected config, bypassing
    * commitSelectedConnection, and repaints so the cell shows the new text at once; a selected row
    * is expected.
    */
   final void updateSelectedConnectionName() {
      this.getSelectedConnection().setConnectionName(this.connectionNameTextField.getText());
      this.connectionsList.repaint();
   }

   /**
    * Sets which form controls are usable for the selected row's connection type. MDAPI connections
    * get every control; OAuth orgs get name, API version and the write, conflict, 411, parallel
    * and field-access options but not type, URL or credentials; CLI scratch orgs get the name, the
    * push/pull checkboxes where they apply, Test and the dev hub row. The login URL is editable
    * only for an MDAPI connection of type OTHER, and isEnabled false disables every control tied
    * to it.
    */
   private void setSelectedConnectionFormFieldsEnabled(boolean isEnabled) {
      RaldeVoConnectionConfig connectionConfig = this.getSelectedConnection();
      RaldeVoConnectionConfig.ConnectionType connectionType = connectionConfig != null ? connectionConfig.getConnectionType() : null;
      boolean isMdapi = connectionType == RaldeVoConnectionConfig.ConnectionType.MDAPI;
      boolean isOAuth = connectionType == RaldeVoConnectionConfig.ConnectionType.OAUTH;
      boolean isSfdx = connectionType == RaldeVoConnectionConfig.ConnectionType.SFDX;
      boolean isOrg = isMdapi || isOAuth;
      this.connectionNameTextField.setEnabled(isEnabled);
      this.organizationTypeComboBox.setEnabled(isEnabled && isMdapi);
      // The org type items are narrowed through OrganizationType.values for the connection type
      // before the config's type is reselected, so the combo lists only those items.
      ComboBoxModel<RaldeVoConnectionConfig.OrganizationType> model = this.organizationTypeComboBox.getModel();
      if (model instanceof RaldeVoApplicationConnectionsTab.OrganizationTypeComboBoxModel && connectionConfig != null) {
         RaldeVoApplicationConnectionsTab.OrganizationTypeComboBoxModel comboBoxModel = (RaldeVoApplicationConnectionsTab.OrganizationTypeComboBoxModel)model;
         comboBoxModel.setConnectionType(connectionType);
         comboBoxModel.setSelectedItem(connectionConfig.getOrganizationType());
      }

      RaldeVoConnectionConfig.OrganizationType organizationType = (RaldeVoConnectionConfig.OrganizationType)this.organizationTypeComboBox.getSelectedItem();
      // Treat-as-dev-hub appears only for the OAUTH organization type value currently in the
      // combo, a separate enum from the OAUTH connection type.
      this.treatAsDevHubCheckBox.setVisible(organizationType == RaldeVoConnectionConfig.OrganizationType.OAUTH);
      this.treatAsDevHubCheckBox.setEnabled(isEnabled && organizationType == RaldeVoConnectionConfig.OrganizationType.OAUTH);
      this.updateUseAlternativeBehaviorCheckBox(isEnabled);
      this.updateUseLegacyPushPullCommandsCheckBox(isEnabled);
      this.devHubOrgNameLabelPanel.setVisible(isSfdx);
      this.devHubOrgNameDisplayPanel.setVisible(isSfdx);
      this.loginUrlTextField.setEnabled(isEnabled && isMdapi && organizationType == RaldeVoConnectionConfig.OrganizationType.OTHER);
      this.usernameTextField.setEnabled(isEnabled && isMdapi);
      this.passwordField.setEnabled(isEnabled && isMdapi);
      this.securityTokenField.setEnabled(isEnabled && isMdapi);
      this.apiVersionComboBox.setEnabled(isEnabled && isOrg);
      this.confirmWritesCheckBox.setEnabled(isEnabled && isOrg);
      this.confirmWritesDefaultResponseLabel.setEnabled(isEnabled && isOrg && this.confirmWritesCheckBox.isSelected());
      this.confirmWritesDefaultResponseComboBox.setEnabled(isEnabled && isOrg && this.confirmWritesCheckBox.isSelected());
      this.disableDeployOnSaveWhenConfirmWritesCheckBox.setEnabled(isEnabled && isOrg && this.confirmWritesCheckBox.isSelected());
      this.checkForConflictsCheckBox.setEnabled(isEnabled && isOrg);
      this.loginSharingModelComboBox.setEnabled(isEnabled && isOrg && this.checkForConflictsCheckBox.isSelected());
      this.workaroundForHttp411IssueCheckBox.setEnabled(isEnabled && isOrg);
      this.useParallelProcessingCheckBox.setEnabled(isEnabled && isOrg);
      this.ensureFieldReadAccessCheckBox.setEnabled(isEnabled && isOrg);
      this.setTestButtonEnabled(isEnabled);
   }

   /**
    * Shows the alternate behavior checkbox for scratch orgs and for OAuth orgs whose login URL
    * text differs, ignoring case, from the production, development and pre-release URLs, and
    * relabels it: for such OAuth orgs it switches to push/pull, for scratch orgs to
    * deploy/retrieve/delete. It reads the type from the selectedConnection field and the URL from
    * the text field, so both must be current; an OAuth org whose URL equals the production URL
    * hides the checkbox.
    */
   private void updateUseAlternativeBehaviorCheckBox(boolean isEnabled) {
      RaldeVoConnectionConfig.ConnectionType connectionType = this.selectedConnection != null ? this.selectedConnection.getConnectionType() : null;
      boolean isOAuth = connectionType == RaldeVoConnectionConfig.ConnectionType.OAUTH;
      boolean isSfdx = connectionType == RaldeVoConnectionConfig.ConnectionType.SFDX;
      boolean isCustomLoginUrl = isOAuth && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig.OrganizationType.PRODUCTION.getLoginUrl(), this.loginUrlTextField.getText()) && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig.OrganizationType.DEVELOPMENT.getLoginUrl(), this.loginUrlTextField.getText()) && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig.OrganizationType.PRE_RELEASE.getLoginUrl(), this.loginUrlTextField.getText());
      this.useAlternateBehaviorCheckBox.setVisible(isCustomLoginUrl || isSfdx);
      this.useAlternateBehaviorCheckBox.setEnabled(isEnabled && (isCustomLoginUrl || isSfdx));
      if (this.useAlternateBehaviorCheckBox.isVisible()) {
         this.useAlternateBehaviorCheckBox.setText(isCustomLoginUrl ? "Use push/pull instead of deploy/retrieve/delete" : "Use deploy/retrieve/delete instead of push/pull");
         this.useAlternateBehaviorCheckBox.setToolTipText(isCustomLoginUrl ? "When checked for a sandbox, sandbox source tracking is used by default instead of raw metadata operations." : "When checked, raw metadata operations are used by default instead of scratch org source tracking.");
      }

   }

   /**
    * Shows the legacy push/pull checkbox only for a connection the project already uses, meaning
    * its connection ID matches one from RaldeVoConnectionLocator, and only where push/pull is in
    * effect: a custom-URL OAuth org with alternate behavior checked, or a scratch org with it
    * unchecked. For example a used scratch org with alternate behavior checked hides it, as its
    * label then reads deploy/retrieve/delete.
    */
   private void updateUseLegacyPushPullCommandsCheckBox(boolean isEnabled) {
      boolean isConfigured = false;
      Project project = applicationConfigurable.getProject();
      if (project != null && this.selectedConnection != null) {
         Collection<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
         for (RaldeVoConnection connection : connections) {
            if (Objects.equals(this.selectedConnection.getConnectionId(), connection.config().getConnectionId())) {
               isConfigured = true;
               break;
            }
         }
      }

      RaldeVoConnectionConfig.ConnectionType connectionType = this.selectedConnection != null ? this.selectedConnection.getConnectionType() : null;
      boolean isOAuth = connectionType == RaldeVoConnectionConfig.ConnectionType.OAUTH;
      boolean isSfdx = connectionType == RaldeVoConnectionConfig.ConnectionType.SFDX;
      // Same custom login URL test as in updateUseAlternativeBehaviorCheckBox; the two must stay
      // in step.
      boolean isCustomLoginUrl = isOAuth && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig.OrganizationType.PRODUCTION.getLoginUrl(), this.loginUrlTextField.getText()) && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig.OrganizationType.DEVELOPMENT.getLoginUrl(), this.loginUrlTextField.getText()) && !StringUtil.equalsIgnoreCase(RaldeVoConnectionConfig.OrganizationType.PRE_RELEASE.getLoginUrl(), this.loginUrlTextField.getText());
      boolean isAlternateBehavior = this.useAlternateBehaviorCheckBox.isSelected();
      this.useLegacyPushPullCommandsCheckBox.setVisible(isConfigured && (isCustomLoginUrl && isAlternateBehavior || isSfdx && !isAlternateBehavior));
      this.useLegacyPushPullCommandsCheckBox.setEnabled(isEnabled && isConfigured && (isCustomLoginUrl && isAlternateBehavior || isSfdx && !isAlternateBehavior));
   }

   /**
    * OTHER opens the URL field and shows the config's stored URL; any other type locks the field
    * and shows that type's fixed URL, except for configs with isSfdx(), whose URL is left as
    * loaded.
    */
   private void updateLoginUrl() {
      RaldeVoConnectionConfig.OrganizationType organizationType = (RaldeVoConnectionConfig.OrganizationType)this.organizationTypeComboBox.getSelectedItem();
      if (organizationType == RaldeVoConnectionConfig.OrganizationType.OTHER) {
         this.loginUrlTextField.setEnabled(true);
         RaldeVoConnectionConfig selectedConnection = this.getSelectedConnection();
         if (selectedConnection != null) {
            this.loginUrlTextField.setText(selectedConnection.getLoginUrl());
         }
      } else {
         this.loginUrlTextField.setEnabled(false);
         RaldeVoConnectionConfig selectedConnection = this.getSelectedConnection();
         if (selectedConnection != null && !selectedConnection.isSfdx()) {
            this.loginUrlTextField.setText(organizationType.getLoginUrl());
         }
      }

   }

   /**
    * Test is usable only when enabling is requested and the form holds complete credentials.
    */
   final void setTestButtonEnabled(boolean enabled) {
      boolean testEnabled = enabled && this.hasFullCredentials();
      this.testConnectionButton.setEnabled(testEnabled);
   }

   /**
    * Configs with isSfdx() always count as complete; others need a non-empty username and password
    * in the form, while the security token may stay empty.
    */
   private boolean hasFullCredentials() {
      RaldeVoConnectionConfig selectedConnection = this.getSelectedConnection();
      return selectedConnection != null && (selectedConnection.isSfdx() || StringUtil.isNotEmpty(this.usernameTextField.getText()) && StringUtil.isNotEmpty(new String(this.passwordField.getPassword())));
   }

   /**
    * Selects the first row whose name matches exactly, with case, and whose type matches, and
    * loads it into the form; no match changes nothing.
    */
   public void setSelectedConnection(@NotNull String connectionName, @NotNull RaldeVoConnectionConfig.ConnectionType connectionType) {
      if (connectionName == null) {
         $$$reportNull$$$0(7);
      }

      if (connectionType == null) {
         $$$reportNull$$$0(8);
      }

      for(int i = 0; i < this.connectionsList.getModel().getSize(); ++i) {
         RaldeVoConnectionConfig connection = this.connectionsList.getModel().getElementAt(i);
         if (StringUtil.equals(connectionName, connection.getConnectionName()) && connectionType == connection.getConnectionType()) {
            this.connectionsList.setSelectedValue(connection, true);
            this.setSelectedConnection(connection);
            break;
         }
      }

   }

   @Nullable
   public String getSelectedConnectionName() {
      RaldeVoConnectionConfig selectedConnection = this.getSelectedConnection();
      return selectedConnection != null ? selectedConnection.getConnectionName() : null;
   }

   @Nullable
   public RaldeVoConnectionConfig.ConnectionType getSelectedConnectionType() {
      RaldeVoConnectionConfig selectedConnection = this.getSelectedConnection();
      return selectedConnection != null ? selectedConnection.getConnectionType() : null;
   }

   /**
    * The list's current selection, or null when the list is empty or nothing is selected; this can
    * be a different object from the selectedConnection field.
    */
   @Nullable
   public RaldeVoConnectionConfig getSelectedConnection() {
      return this.connectionsList.getModel().getSize() > 0 ? this.connectionsList.getSelectedValue() : null;
   }

   /**
    * Copies every setting of the config into the form, refreshes enabling and the namespace label,
    * and only then records the config as the loaded one. It does not commit the previous form;
    * callers such as handleConnectionsListChanged do that first.
    */
   private void setSelectedConnection(@NotNull RaldeVoConnectionConfig selectedConnection) {
      if (selectedConnection == null) {
         $$$reportNull$$$0(9);
      }

      this.connectionNameTextField.setText(selectedConnection.getConnectionName());
      this.organizationTypeComboBox.setSelectedItem(selectedConnection.getOrganizationType());
      if (selectedConnection.getConnectionType() == RaldeVoConnectionConfig.ConnectionType.SFDX) {
         // For scratch orgs the dev hub row shows the name of the list row whose org ID is the dev
         // hub ID; when none is found the label keeps its previous text.
         RaldeVoConnectionConfig devHubConnectionConfig = this.getDevHubOrgConnectionConfig(selectedConnection);
         if (devHubConnectionConfig != null) {
            this.devHubOrgNameDisplayLabel.setText(devHubConnectionConfig.getConnectionName());
         }
      }

      this.treatAsDevHubCheckBox.setSelected(selectedConnection.isTreatAsDevHub());
      this.useAlternateBehaviorCheckBox.setSelected(selectedConnection.isUseAlternateBehavior());
      Project project = this.applicationConfigurable.getProject();
      // The legacy push/pull flag is not stored in the config but in the project's workspace
      // settings under the connection name; without a project the box stays unchecked.
      ConnectionWorkspaceSettings connectionWorkspaceSettings = project != null ? RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getConnectionWorkspaceSettings(selectedConnection.getConnectionName()) : null;
      this.useLegacyPushPullCommandsCheckBox.setSelected(connectionWorkspaceSettings != null && connectionWorkspaceSettings.isUseLegacyPushPullCommands());
      this.loginUrlTextField.setText(selectedConnection.getLoginUrl());
      this.usernameTextField.setText(selectedConnection.getUsername());
      this.passwordField.setText(selectedConnection.getWorkingPassword());
      this.securityTokenField.setText(selectedConnection.getWorkingSecurityToken());
      this.apiVersionComboBox.setSelectedItem(selectedConnection.getApiVersion());
      this.confirmWritesCheckBox.setSelected(selectedConnection.isConfirmWrites());
      this.confirmWritesDefaultResponseComboBox.setSelectedItem(selectedConnection.getConfirmWritesDefaultResponse());
      this.disableDeployOnSaveWhenConfirmWritesCheckBox.setSelected(selectedConnection.isDisableDeployOnSaveWhenConfirmWrites());
      this.checkForConflictsCheckBox.setSelected(selectedConnection.isCheckForConflicts());
      this.loginSharingModelComboBox.setSelectedItem(selectedConnection.getLoginSharingModel());
      this.workaroundForHttp411IssueCheckBox.setSelected(selectedConnection.isWorkaroundForHttp411IssueEnabled());
      this.useParallelProcessingCheckBox.setSelected(selectedConnection.isUseParallelProcessing());
      this.ensureFieldReadAccessCheckBox.setSelected(selectedConnection.isEnsureFieldReadAccess());
      this.setTestButtonEnabled(true);
      this.updateOrganizationNamespaceLabel(selectedConnection.getOrganizationNamespace());
      this.setSelectedConnectionFormFieldsEnabled(true);
      // Assigned last; helpers called above that read this field still see the previously loaded
      // config, or null after clearSelectedConnection.
      this.selectedConnection = selectedConnection;
   }

   /**
    * An empty or null namespace shows "<unspecified>" in the synthetic style, with a tooltip
    * suggesting another test.
    */
   final void updateOrganizationNamespaceLabel(@Nullable String organizationNamespace) {
      if (StringUtil.isNotEmpty(organizationNamespace)) {
         this.organizationNamespaceDisplayLabel.clear();
         this.organizationNamespaceDisplayLabel.append(organizationNamespace, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
         this.organizationNamespaceDisplayLabel.setToolTipText("The assigned namespace for the organization.");
      } else {
         this.organizationNamespaceDisplayLabel.clear();
         this.organizationNamespaceDisplayLabel.append("<unspecified>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
         this.organizationNamespaceDisplayLabel.setToolTipText("The organization associated with this connection does not have an assigned namespace. If a namespace has been assigned to this organization, test the connection again.");
      }

   }

   /**
    * Resets every control to the values a new connection would show, disables the form and forgets
    * the loaded config so later commits do nothing. Parallel processing and field read access
    * default to checked, as in setupUi, and the API version to "60.0", the last entry in the
    * version list.
    */
   private void clearSelectedConnection() {
      this.connectionNameTextField.setText("");
      this.organizationTypeComboBox.setSelectedItem(RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE);
      this.treatAsDevHubCheckBox.setSelected(false);
      this.useAlternateBehaviorCheckBox.setSelected(false);
      this.useLegacyPushPullCommandsCheckBox.setSelected(false);
      this.devHubOrgNameDisplayLabel.setText("");
      this.loginUrlTextField.setText(RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE.getLoginUrl());
      this.usernameTextField.setText("");
      this.passwordField.setText("");
      this.securityTokenField.setText("");
      this.apiVersionComboBox.setSelectedItem("60.0");
      this.confirmWritesCheckBox.setSelected(false);
      this.confirmWritesDefaultResponseComboBox.setSelectedItem(RaldeVoConnectionConfig.DEFAULT_CONFIRM_WRITES_DEFAULT_RESPONSE);
      this.disableDeployOnSaveWhenConfirmWritesCheckBox.setSelected(false);
      this.checkForConflictsCheckBox.setSelected(false);
      this.loginSharingModelComboBox.setSelectedItem(RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL);
      this.workaroundForHttp411IssueCheckBox.setSelected(false);
      this.useParallelProcessingCheckBox.setSelected(true);
      this.ensureFieldReadAccessCheckBox.setSelected(true);
      this.setSelectedConnectionFormFieldsEnabled(false);
      this.selectedConnection = null;
   }

   /**
    * Writes the form back into the loaded config, raising the modified flag for each value that
    * differs. For configs with isSfdx() a changed name becomes a CLI alias change. Other non-SFDX
    * configs are skipped while still an untouched placeholder; otherwise shared settings are
    * copied, and type, URL and credentials only for MDAPI. The dev hub, alternate behavior and
    * legacy push/pull checkboxes are written last, when visible, whatever the type.
    */
   private void commitSelectedConnection() {
      if (this.selectedConnection != null) {
         // The trimmed username is the key into the alias map; a name field that differs from the
         // known alias triggers an alias set in a modal task and, when the response status is 0, a
         // full refresh of the list.
         if (this.selectedConnection.isSfdx()) {
            String sfdxUsername = StringUtil.trim(this.usernameTextField.getText());
            String currentAlias = this.sfdxUsernameToAliasMap.get(sfdxUsername);
            if (StringUtil.isNotEmpty(currentAlias)) {
               String alias = StringUtil.trim(this.connectionNameTextField.getText());
               if (!StringUtil.equals(currentAlias, alias)) {
                  Ref<Boolean> modifiedPtr = Ref.create(false);
                  Project project = this.applicationConfigurable.getProject();
                  ProgressManager.getInstance().run(new Task.Modal(project, "Illuminated Cloud", true) {
                     public void run(@NotNull ProgressIndicator progressIndicator) {
                        SfdxForceAliasSetResponse response = SfdxUtil.setAlias(sfdxUsername, alias, project);
                        if (response != null && response.status == 0) {
                           modifiedPtr.set(true);
                        }

                     }
                  });
                  if (modifiedPtr.get()) {
                     this.refreshSfdxConnections();
                  }
               }
            }
         }

         RaldeVoConnectionConfig.ConnectionType connectionType = this.selectedConnection.getConnectionType();
         if (connectionType != RaldeVoConnectionConfig.ConnectionType.SFDX) {
            String connectionName = StringUtil.trim(this.connectionNameTextField.getText());
            String username = StringUtil.trim(this.usernameTextField.getText());
            String password = new String(this.passwordField.getPassword());
            // Password and token are trimmed only when non-empty; " secret " is kept as "secret".
            if (StringUtil.isNotEmpty(password)) {
               password = password.trim();
            }

            String token = new String(this.securityTokenField.getPassword());
            if (StringUtil.isNotEmpty(token)) {
               token = token.trim();
            }

            // Same placeholder test as in apply: the default name with empty username, password
            // and token; such a row is left as it is.
            boolean isNew = StringUtil.equals("New Connection", connectionName) && StringUtil.isEmpty(username) && StringUtil.isEmpty(password) && StringUtil.isEmpty(token);
            if (!isNew) {
               if (!StringUtil.equals(this.selectedConnection.getConnectionName(), connectionName)) {
                  this.selectedConnection.setConnectionName(connectionName);
                  this.setModified(true);
               }

               if (connectionType == RaldeVoConnectionConfig.ConnectionType.MDAPI) {
                  RaldeVoConnectionConfig.OrganizationType organizationType = (RaldeVoConnectionConfig.OrganizationType)this.organizationTypeComboBox.getSelectedItem();
                  if (this.selectedConnection.getOrganizationType() != organizationType) {
                     this.selectedConnection.setOrganizationType(organizationType);
                     this.setModified(true);
                  }

                  String loginUrl = StringUtil.trim(this.loginUrlTextField.getText());
                  if (!StringUtil.equals(this.selectedConnection.getLoginUrl(), loginUrl)) {
                     this.selectedConnection.setLoginUrl(loginUrl);
                     this.setModified(true);
                  }

                  if (!StringUtil.equals(this.selectedConnection.getUsername(), username)) {
                     this.selectedConnection.setUsername(username);
                     this.setModified(true);
                  }

                  // Compares with the stored secret from loadPassword, not the working copy, and
                  // writes through storePassword only when they differ; the token below follows
                  // the same rule.
                  if (!StringUtil.equals(this.selectedConnection.loadPassword(), password)) {
                     this.selectedConnection.storePassword(password);
                     this.setModified(true);
                  }

                  if (!StringUtil.equals(this.selectedConnection.loadSecurityToken(), token)) {
                     this.selectedConnection.storeSecurityToken(token);
                     this.setModified(true);
                  }
               }

               // The editable API combo can hold typed text, which is trimmed before comparison.
               String apiVersion = StringUtil.trim((String)this.apiVersionComboBox.getSelectedItem());
               if (!StringUtil.equals(this.selectedConnection.getApiVersion(), apiVersion)) {
                  this.selectedConnection.setApiVersion(apiVersion);
                  this.setModified(true);
               }

               boolean confirmWritesSelected = this.confirmWritesCheckBox.isSelected();
               if (confirmWritesSelected != this.selectedConnection.isConfirmWrites()) {
                  this.selectedConnection.setConfirmWrites(confirmWritesSelected);
                  this.setModified(true);
               }

               RaldeVoConnectionConfig.ConfirmWritesDefaultResponse confirmWritesDefaultResponse = (RaldeVoConnectionConfig.ConfirmWritesDefaultResponse)this.confirmWritesDefaultResponseComboBox.getSelectedItem();
               if (confirmWritesDefaultResponse != this.selectedConnection.getConfirmWritesDefaultResponse()) {
                  this.selectedConnection.setConfirmWritesDefaultResponse(confirmWritesDefaultResponse);
                  this.setModified(true);
               }

               boolean disableDeployOnSave = this.disableDeployOnSaveWhenConfirmWritesCheckBox.isSelected();
               if (disableDeployOnSave != this.selectedConnection.isDisableDeployOnSaveWhenConfirmWrites()) {
                  this.selectedConnection.setDisableDeployOnSaveWhenConfirmWrites(disableDeployOnSave);
                  this.setModified(true);
               }

               boolean checkForConflictsSelected = this.checkForConflictsCheckBox.isSelected();
               if (checkForConflictsSelected != this.selectedConnection.isCheckForConflicts()) {
                  this.selectedConnection.setCheckForConflicts(checkForConflictsSelected);
                  this.setModified(true);
               }

               RaldeVoConnectionConfig.LoginSharingModel loginSharingModel = (RaldeVoConnectionConfig.LoginSharingModel)this.loginSharingModelComboBox.getSelectedItem();
               if (this.selectedConnection.getLoginSharingModel() != loginSharingModel) {
                  this.selectedConnection.setLoginSharingModel(loginSharingModel);
                  this.setModified(true);
               }

               boolean workaroundForHttp411IssueEnabledSelected = this.workaroundForHttp411IssueCheckBox.isSelected();
               if (workaroundForHttp411IssueEnabledSelected != this.selectedConnection.isWorkaroundForHttp411IssueEnabled()) {
                  this.selectedConnection.setWorkaroundForHttp411IssueEnabled(workaroundForHttp411IssueEnabledSelected);
                  this.setModified(true);
               }

               boolean useParallelProcessingSelected = this.useParallelProcessingCheckBox.isSelected();
               if (useParallelProcessingSelected != this.selectedConnection.isUseParallelProcessing()) {
                  this.selectedConnection.setUseParallelProcessing(useParallelProcessingSelected);
                  this.setModified(true);
               }

               boolean ensureFieldReadAccess = this.ensureFieldReadAccessCheckBox.isSelected();
               // Having both write confirmation and field read access on prompts on every commit;
               // a yes unchecks field read access both in the form and in the value saved below, a
               // no keeps both on.
               if (confirmWritesSelected && ensureFieldReadAccess) {
                  int confirmReturnCode = Messages.showYesNoDialog(this.applicationConfigurable.getProject(), "<html><p>Both <b>" + this.confirmWritesCheckBox.getText() + "</b> and <b>" + this.ensureFieldReadAccessCheckBox.getText() + "</b> are enabled. This can result in modifications to the profile for user " + this.selectedConnection.getUsername() + ".</p>" + "<br/>" + "<p>Would you like to disable <b>" + this.ensureFieldReadAccessCheckBox.getText() + "</b> for this connection?</p></html>", "Illuminated Cloud", Messages.getWarningIcon());
                  if (confirmReturnCode == 0) {
                     this.ensureFieldReadAccessCheckBox.setSelected(false);
                     ensureFieldReadAccess = false;
                  }
               }

               if (ensureFieldReadAccess != this.selectedConnection.isEnsureFieldReadAccess()) {
                  this.selectedConnection.setEnsureFieldReadAccess(ensureFieldReadAccess);
                  this.setModified(true);
               }
            }
         }

         // Hidden checkboxes do not apply to this connection, so their values are not written
         // back.
         if (this.treatAsDevHubCheckBox.isVisible()) {
            boolean treatAsDevHub = this.treatAsDevHubCheckBox.isSelected();
            if (treatAsDevHub != this.selectedConnection.isTreatAsDevHub()) {
               this.selectedConnection.setTreatAsDevHub(treatAsDevHub);
               this.setModified(true);
            }
         }

         if (this.useAlternateBehaviorCheckBox.isVisible()) {
            boolean useAlternateBehavior = this.useAlternateBehaviorCheckBox.isSelected();
            if (useAlternateBehavior != this.selectedConnection.isUseAlternateBehavior()) {
               this.selectedConnection.setUseAlternateBehavior(useAlternateBehavior);
               this.setModified(true);
            }
         }

         if (this.useLegacyPushPullCommandsCheckBox.isVisible()) {
            Project project = this.applicationConfigurable.getProject();
            if (project != null) {
               // Stored in the project's workspace settings under the connection name, matching
               // where setSelectedConnection reads it.
               ConnectionWorkspaceSettings connectionWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getConnectionWorkspaceSettings(this.selectedConnection.getConnectionName());
               boolean useLegacyPushPullCommands = this.useLegacyPushPullCommandsCheckBox.isSelected();
               if (useLegacyPushPullCommands != connectionWorkspaceSettings.isUseLegacyPushPullCommands()) {
                  connectionWorkspaceSettings.setUseLegacyPushPullCommands(useLegacyPushPullCommands);
                  this.setModified(true);
               }
            }
         }
      }

   }

   public boolean isModified() {
      return this.modified;
   }

   final void setModified(boolean flag) {
      this.modified = flag;
   }

   /**
    * Commits the form and, when modified, validates and saves. needsTest forces a test first and
    * aborts if it stays raised. Names must be unique per connection type, ignoring case. Non-SFDX
    * rows other than untouched placeholders are saved, plus scratch orgs with alternate behavior;
    * previously stored configs left out of the new list are invalidated, with MDAPI secrets
    * cleared. The selection index is saved whether or not anything changed.
    */
   public void apply() throws ConfigurationException {
      this.commitSelectedConnection();
      if (this.isModified()) {
         if (this.needsTest) {
            String message = "The connection credentials must be successfully verified.";
            String title = "Warning";
            // The warning is shown over the connections tab, switching to it first when another
            // tab is showing.
            if (this.applicationConfigurable.getSelectedTab() != this) {
               this.applicationConfigurable.showConnectionsTab();
            }

            // invokeLaterIfNeeded shows the warning at once when already on the event thread and
            // queues it otherwise; the test then runs and commits the form again.
            UIUtil.invokeLaterIfNeeded(() -> {
               Messages.showWarningDialog(this.connectionManagementPanel, message, title);
            });
            this.testConnectionConfiguration();
            if (this.needsTest) {
               // The flag is read after the test; if nothing lowered it during the test, the apply
               // is refused with the same message and title.
               throw new ConfigurationException(message, title);
            }
         }

         // Per-type sets of upper-cased names detect duplicates ignoring case: two MDAPI
         // connections "Dev" and "DEV" fail, while an MDAPI "Dev" beside an OAuth "Dev" is
         // allowed. The offending row is selected and its name highlighted before the exception.
         MultiMap<RaldeVoConnectionConfig.ConnectionType, String> connectionNameMap = MultiMap.createLinkedSet();
         List<RaldeVoConnectionConfig> savedConnections = new LinkedList<>();
         for (RaldeVoConnectionConfig connection : ((RaldeVoConnectionsListModel)this.connectionsList.getModel()).getConnections()) {
            String connectionName = connection.getConnectionName();
            RaldeVoConnectionConfig.ConnectionType connectionType = connection.getConnectionType();
            Collection<String> connectionNames = connectionNameMap.get(connectionType);
            String upperCaseConnectionName = connectionName.toUpperCase();
            if (connectionNames.contains(upperCaseConnectionName)) {
               this.connectionsList.setSelectedValue(connection, true);
               this.connectionNameTextField.requestFocus();
               this.connectionNameTextField.selectAll();
               throw new ConfigurationException("More than one " + connectionType.name() + " connection found with name '" + connectionName + "'. Connection names must be unique.");
            }

            connectionNameMap.putValue(connectionType, upperCaseConnectionName);
            // Untouched placeholders are skipped; scratch orgs are stored only when alternate
            // behavior is on.
            boolean isEmptyConnectionConfig = StringUtil.equals("New Connection", connection.getConnectionName()) && StringUtil.isEmpty(connection.getUsername()) && StringUtil.isEmpty(connection.getWorkingPassword()) && StringUtil.isEmpty(connection.getWorkingSecurityToken());
            if (connectionType != RaldeVoConnectionConfig.ConnectionType.SFDX && !isEmptyConnectionConfig) {
               savedConnections.add(connection);
            }

            if (connectionType == RaldeVoConnectionConfig.ConnectionType.SFDX && connection.isUseAlternateBehavior()) {
               savedConnections.add(connection);
            }
         }

         // Snapshot of the stored MDAPI-type configs taken before the new list replaces them; once
         // the saved ones are removed from it, the rest are configs dropped by this apply.
         Set<RaldeVoConnectionConfig> removedConnections = new HashSet<>(RaldeVoConnectionConfig.getConnectionConfigs((Project)null, RaldeVoConnectionConfig.ConnectionType.MDAPI_CONNECTION_TYPES));
         savedConnections.sort(RaldeVoConnectionConfig.CONNECTION_NAME_COMPARATOR);
         RaldeVoApplicationSettings.getInstance().setConnectionConfigs(savedConnections);
         // Each open project's connections drop their config through clearConfig after the new
         // list is stored.
         for (Project openProject : ProjectManager.getInstance().getOpenProjects()) {
            for (RaldeVoConnection connectionEntry : RaldeVoConnectionLocator.getConnections(openProject)) {
               connectionEntry.clearConfig();
            }
         }

         if (removedConnections.removeAll(savedConnections)) {
            for (RaldeVoConnectionConfig connection : removedConnections) {
               // Secrets are cleared only for MDAPI connections, the type whose password and token
               // this form edits; every remaining config is invalidated.
               if (connection.getConnectionType() == RaldeVoConnectionConfig.ConnectionType.MDAPI) {
                  connection.storePassword(null);
                  connection.storeSecurityToken(null);
               }

               connection.invalidate();
            }
         }

         if (RaldeVoApplicationConnectionsTab.LOG.isDebugEnabled()) {
            RaldeVoApplicationConnectionsTab.LOG.debug("Searching for orphaned SDKs.");
            RaldeVoSdkType.removeOrphanedSdks();
         }

         this.setModified(false);
      }

      // Runs on every apply, modified or not; initialize and reset restore the list selection from
      // this index.
      RaldeVoApplicationSettings.getInstance().setSelectedConnectionIndex(this.connectionsList.getSelectedIndex());
   }

   /**
    * apply for internal callers that must carry on: a ConfigurationException goes to
    * IcExceptionUtil.handleError with the project instead of propagating.
    */
   private void applyQuietly() {
      try {
         this.apply();
      } catch (ConfigurationException e) {
         IcExceptionUtil.handleError(this.applicationConfigurable.getProject(), e);
      }

   }

   /**
    * Discards form edits not yet committed, reloads every connection type for the project sorted
    * by name, rebuilds the username-to-alias map, restores the saved selection index when it is in
    * range and clears the modified flag.
    */
   public void reset() {
      this.clearSelectedConnection();
      Project project = this.applicationConfigurable.getProject();
      List<RaldeVoConnectionConfig> connectionConfigs = new ArrayList<>(RaldeVoConnectionConfig.getConnectionConfigs(project, new RaldeVoConnectionConfig.ConnectionType[]{RaldeVoConnectionConfig.ConnectionType.ALL}));
      connectionConfigs.sort(RaldeVoConnectionConfig.CONNECTION_NAME_COMPARATOR);
      RaldeVoConnectionsListModel connectionsListModel = (RaldeVoConnectionsListModel)this.connectionsList.getModel();
      connectionsListModel.setConnections(connectionConfigs);
      // Rebuilt from configs with isSfdx() only, mapping username to connection name, so the map
      // matches the freshly loaded list.
      this.sfdxUsernameToAliasMap.clear();
      for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
         if (connectionConfig.isSfdx()) {
            this.sfdxUsernameToAliasMap.put(connectionConfig.getUsername(), connectionConfig.getConnectionName());
         }
      }

      int selectedIdx = RaldeVoApplicationSettings.getInstance().getSelectedConnectionIndex();
      if (connectionsListModel.getSize() > 0 && selectedIdx >= 0 && selectedIdx < connectionsListModel.getSize()) {
         this.connectionsList.setSelectedIndex(selectedIdx);
         this.setSelectedConnection(connectionsListModel.getElementAt(selectedIdx));
      }

      this.setModified(false);
   }

   /**
    * Builds the widget tree with JGoodies FormLayout: in the details panel column 1 holds labels
    * and column 3 the editors, and rows are addressed by index with thin gap rows between groups.
    * Several combos get string items here that initialize replaces with enum-backed models, and
    * most editors start disabled until a row is loaded.
    */
   private void setupUi() {
      this.connectionManagementPanel = new JPanel();
      // Outer layout: a fixed 250px column for the list, a 4dlu gap, the growing details column
      // and a 4dlu right margin, in one row that grows vertically.
      this.connectionManagementPanel.setLayout(new FormLayout("fill:250px:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,fill:4dlu:noGrow", "top:d:grow"));
      this.connectionsPanel = new JPanel();
      this.connectionsPanel.setLayout(new BorderLayout(0, 0));
      CellConstraints cc = new CellConstraints();
      this.connectionManagementPanel.add(this.connectionsPanel, cc.xy(1, 1, CellConstraints.DEFAULT, CellConstraints.FILL));
      this.connectionScrollPane = new JScrollPane();
      this.connectionsPanel.add(this.connectionScrollPane, "Center");
      this.connectionsList = new JList<>();
      this.connectionsList.setSelectionMode(0);
      this.connectionScrollPane.setViewportView(this.connectionsList);
      this.selectedConnectionDetailsPanel = new JPanel();
      this.selectedConnectionDetailsPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:d:noGrow,center:max(d;4px):noGrow,fill:max(d;4px):noGrow,center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow"));
      this.connectionManagementPanel.add(this.selectedConnectionDetailsPanel, cc.xy(3, 1, CellConstraints.DEFAULT, CellConstraints.FILL));
      this.organizationTypeLabel = new JLabel();
      this.organizationTypeLabel.setText("Organization type:");
      this.organizationTypeLabel.setToolTipText("The organization type, typically Production, Development, Sandbox, or Pre-release. Use Other for My Domain orgs with custom login URLs.");
      this.selectedConnectionDetailsPanel.add(this.organizationTypeLabel, cc.xy(1, 4));
      this.organizationTypeComboBox = new ComboBox();
      this.organizationTypeComboBox.setEnabled(false);
      // Placeholder string items, replaced in initialize by OrganizationTypeComboBoxModel.
      DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
      defaultComboBoxModel1.addElement("Production");
      defaultComboBoxModel1.addElement("Sandbox");
      defaultComboBoxModel1.addElement("Pre-release");
      defaultComboBoxModel1.addElement("Other");
      this.organizationTypeComboBox.setModel(defaultComboBoxModel1);
      this.organizationTypeComboBox.setToolTipText("The organization type, typically Production, Development, Sandbox, or Pre-release. Use Other for My Domain orgs with custom login URLs.");
      this.selectedConnectionDetailsPanel.add(this.organizationTypeComboBox, cc.xy(3, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
      this.usernameLabel = new JLabel();
      this.usernameLabel.setText("Username:");
      this.usernameLabel.setToolTipText("The username for the Salesforce org");
      this.selectedConnectionDetailsPanel.add(this.usernameLabel, cc.xy(1, 12));
      this.usernameTextField = new JTextField();
      this.usernameTextField.setEnabled(false);
      this.usernameTextField.setToolTipText("The username for the Salesforce org");
      this.selectedConnectionDetailsPanel.add(this.usernameTextField, cc.xy(3, 12));
      this.passwordField = new JPasswordField();
      this.passwordField.setEnabled(false);
      this.passwordField.setToolTipText("The password for the Salesforce org");
      this.selectedConnectionDetailsPanel.add(this.passwordField, cc.xy(3, 14));
      this.securityTokenField = new JPasswordField();
      this.securityTokenField.setEnabled(false);
      this.securityTokenField.setToolTipText("The security token for the Salesforce org");
      this.selectedConnectionDetailsPanel.add(this.securityTokenField, cc.xy(3, 16));
      this.apiVersionComboBox = new ComboBox();
      this.apiVersionComboBox.setEditable(true);
      this.apiVersionComboBox.setEnabled(false);
      // Versions 21.0 through 60.0 in order; the combo is editable, so other versions can be typed
      // and are read as text at commit.
      DefaultComboBoxModel defaultComboBoxModel2 = new DefaultComboBoxModel();
      defaultComboBoxModel2.addElement("21.0");
      defaultComboBoxModel2.addElement("22.0");
      defaultComboBoxModel2.addElement("23.0");
      defaultComboBoxModel2.addElement("24.0");
      defaultComboBoxModel2.addElement("25.0");
      defaultComboBoxModel2.addElement("26.0");
      defaultComboBoxModel2.addElement("27.0");
      defaultComboBoxModel2.addElement("28.0");
      defaultComboBoxModel2.addElement("29.0");
      defaultComboBoxModel2.addElement("30.0");
      defaultComboBoxModel2.addElement("31.0");
      defaultComboBoxModel2.addElement("32.0");
      defaultComboBoxModel2.addElement("33.0");
      defaultComboBoxModel2.addElement("34.0");
      defaultComboBoxModel2.addElement("35.0");
      defaultComboBoxModel2.addElement("36.0");
      defaultComboBoxModel2.addElement("37.0");
      defaultComboBoxModel2.addElement("38.0");
      defaultComboBoxModel2.addElement("39.0");
      defaultComboBoxModel2.addElement("40.0");
      defaultComboBoxModel2.addElement("41.0");
      defaultComboBoxModel2.addElement("42.0");
      defaultComboBoxModel2.addElement("43.0");
      defaultComboBoxModel2.addElement("44.0");
      defaultComboBoxModel2.addElement("45.0");
      defaultComboBoxModel2.addElement("46.0");
      defaultComboBoxModel2.addElement("47.0");
      defaultComboBoxModel2.addElement("48.0");
      defaultComboBoxModel2.addElement("49.0");
      defaultComboBoxModel2.addElement("50.0");
      defaultComboBoxModel2.addElement("51.0");
      defaultComboBoxModel2.addElement("52.0");
      defaultComboBoxModel2.addElement("53.0");
      defaultComboBoxModel2.addElement("54.0");
      defaultComboBoxModel2.addElement("55.0");
      defaultComboBoxModel2.addElement("56.0");
      defaultComboBoxModel2.addElement("57.0");
      defaultComboBoxModel2.addElement("58.0");
      defaultComboBoxModel2.addElement("59.0");
      defaultComboBoxModel2.addElement("60.0");
      this.apiVersionComboBox.setModel(defaultComboBoxModel2);
      this.apiVersionComboBox.setToolTipText("The Salesforce API version");
      this.selectedConnectionDetailsPanel.add(this.apiVersionComboBox, cc.xy(3, 18));
      this.passwordLabel = new JLabel();
      this.passwordLabel.setText("Password:");
      this.passwordLabel.setToolTipText("The password for the Salesforce org");
      this.selectedConnectionDetailsPanel.add(this.passwordLabel, cc.xy(1, 14));
      this.securityTokenLabel = new JLabel();
      this.securityTokenLabel.setText("Security token:");
      this.securityTokenLabel.setToolTipText("The security token for the Salesforce org");
      this.selectedConnectionDetailsPanel.add(this.securityTokenLabel, cc.xy(1, 16));
      this.apiVersionLabel = new JLabel();
      this.apiVersionLabel.setText("API version:");
      this.apiVersionLabel.setToolTipText("The Salesforce API version");
      this.selectedConnectionDetailsPanel.add(this.apiVersionLabel, cc.xy(1, 18));
      this.connectionNameTextField = new JTextField();
      this.connectionNameTextField.setEnabled(false);
      this.connectionNameTextField.setToolTipText("The name of this Salesforce connection");
      this.selectedConnectionDetailsPanel.add(this.connectionNameTextField, cc.xy(3, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
      this.connectionNameLabel = new JLabel();
      this.connectionNameLabel.setText("Connection name:");
      this.connectionNameLabel.setToolTipText("The name of this Salesforce connection");
      this.selectedConnectionDetailsPanel.add(this.connectionNameLabel, cc.xy(1, 2));
      this.loginUrlLabel = new JLabel();
      this.loginUrlLabel.setText("Login URL:");
      this.loginUrlLabel.setToolTipText("The login URL based on the selected organization type or, if Other, as entered by the user.");
      this.selectedConnectionDetailsPanel.add(this.loginUrlLabel, cc.xy(1, 10));
      this.loginUrlTextField = new JTextField();
      this.loginUrlTextField.setEnabled(false);
      this.loginUrlTextField.setToolTipText("The login URL based on the selected organization type or, if Other, as entered by the user.");
      this.selectedConnectionDetailsPanel.add(this.loginUrlTextField, cc.xy(3, 10));
      this.workaroundForHttp411IssueCheckBox = new JCheckBox();
      this.workaroundForHttp411IssueCheckBox.setText("Enable workaround for HTTP 411 issue");
      this.workaroundForHttp411IssueCheckBox.setToolTipText("This should only be enabled if encountering errors of the form 'HTTP response 411: Length Required' in idea.log");
      this.selectedConnectionDetailsPanel.add(this.workaroundForHttp411IssueCheckBox, cc.xy(3, 25));
      this.useParallelProcessingCheckBox = new JCheckBox();
      // Starts checked, the same default clearSelectedConnection sets.
      this.useParallelProcessingCheckBox.setSelected(true);
      this.useParallelProcessingCheckBox.setText("Use parallel processing");
      this.useParallelProcessingCheckBox.setToolTipText("When checked, offline symbol table generation will use multiple threads to shorten generation time. If this results in failures, uncheck to disable parallel processing.");
      this.selectedConnectionDetailsPanel.add(this.useParallelProcessingCheckBox, cc.xy(3, 26));
      this.testConnectionButton = new JButton();
      this.testConnectionButton.setText("Test");
      this.testConnectionButton.setToolTipText("Verifies the connection configuration.");
      this.selectedConnectionDetailsPanel.add(this.testConnectionButton, cc.xy(3, 29, CellConstraints.RIGHT, CellConstraints.DEFAULT));
      this.checkForConflictsPanel = new JPanel();
      // The conflict checkbox and the sharing-model combo share one row, with the combo growing to
      // fill.
      this.checkForConflictsPanel.setLayout(new FormLayout("left:d:noGrow,left:4dlu:noGrow,left:max(d;4px):grow", "center:d:grow"));
      this.selectedConnectionDetailsPanel.add(this.checkForConflictsPanel, cc.xy(3, 24));
      this.checkForConflictsCheckBox = new JCheckBox();
      this.checkForConflictsCheckBox.setText("Check for conflicts on deployment");
      this.checkForConflictsCheckBox.setToolTipText("Whether or not to check for conflicts with other users on deployment. This only needs to be enabled in orgs where multiple developers are collaborating on the same metadata.");
      this.checkForConflictsPanel.add(this.checkForConflictsCheckBox, cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
      this.loginSharingModelComboBox = new ComboBox();
      // Placeholder string items, replaced in initialize by LoginSharingModelComboBoxModel.
      DefaultComboBoxModel defaultComboBoxModel3 = new DefaultComboBoxModel();
      defaultComboBoxModel3.addElement("Dedicated logins");
      defaultComboBoxModel3.addElement("Shared logins");
      this.loginSharingModelComboBox.setModel(defaultComboBoxModel3);
      this.loginSharingModelComboBox.setToolTipText("The organization login sharing model, either dedicated or shared. This is important when checking for conflicts as the process is different when multiple developers share a set of credentials.");
      this.checkForConflictsPanel.add(this.loginSharingModelComboBox, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
      this.organizationNamespaceLabel = new JLabel();
      this.organizationNamespaceLabel.setText("Organization namespace:");
      this.organizationNamespaceLabel.setToolTipText("The assigned namespace for the organization.");
      this.selectedConnectionDetailsPanel.add(this.organizationNamespaceLabel, cc.xy(1, 20));
      this.organizationNamespaceDisplayLabel = new SimpleColoredComponent();
      this.organizationNamespaceDisplayLabel.setToolTipText("The assigned namespace for the organization.");
      this.selectedConnectionDetailsPanel.add(this.organizationNamespaceDisplayLabel, cc.xy(3, 20, CellConstraints.FILL, CellConstraints.DEFAULT));
      this.ensureFieldReadAccessCheckBox = new JCheckBox();
      this.ensureFieldReadAccessCheckBox.setSelected(true);
      this.ensureFieldReadAccessCheckBox.setText("Ensure field read access");
      this.ensureFieldReadAccessCheckBox.setToolTipText("Only fields readable by the connection user will be included in the offline symbol table. When enabled and the connection user has sufficient authorization, the user's profile is granted read access to all fields in the organization. When disabled no changes are made to the organization's authorization model.");
      this.selectedConnectionDetailsPanel.add(this.ensureFieldReadAccessCheckBox, cc.xy(3, 27));
      this.confirmWritesCheckBox = new JCheckBox();
      this.confirmWritesCheckBox.setText("Require confirmation for all write operations");
      this.confirmWritesCheckBox.setToolTipText("When checked, any operation which could modify the state of the connected organization must be explicitly confirmed by the user. This option should be enabled for all \"sacred\" organizations including production orgs, packaging orgs, etc., to prevent accidental modifications. Deploy-on-save is automatically disabled for a connection when this option is enabled.");
      this.selectedConnectionDetailsPanel.add(this.confirmWritesCheckBox, cc.xy(3, 22));
      // Dev hub label and value panels, each with a 4dlu spacer row on top;
      // setSelectedConnectionFormFieldsEnabled shows them only for scratch orgs.
      this.devHubOrgNameLabelPanel = new JPanel();
      this.devHubOrgNameLabelPanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,fill:d:grow"));
      this.selectedConnectionDetailsPanel.add(this.devHubOrgNameLabelPanel, cc.xy(1, 8));
      this.devHubOrgNameLabel = new JLabel();
      this.devHubOrgNameLabel.setText("Dev hub:");
      this.devHubOrgNameLabelPanel.add(this.devHubOrgNameLabel, cc.xy(1, 2));
      this.devHubOrgNameDisplayPanel = new JPanel();
      this.devHubOrgNameDisplayPanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,fill:d:grow"));
      this.selectedConnectionDetailsPanel.add(this.devHubOrgNameDisplayPanel, cc.xy(3, 8));
      this.devHubOrgNameDisplayLabel = new JLabel();
      this.devHubOrgNameDisplayLabel.setText("");
      this.devHubOrgNameDisplayPanel.add(this.devHubOrgNameDisplayLabel, cc.xy(1, 2));
      this.confirmWritesOptionPanel = new JPanel();
      // Indents the confirmation sub-options by a 12dlu column under the write confirmation
      // checkbox: default response on the first row, deploy-on-save on the second.
      this.confirmWritesOptionPanel.setLayout(new FormLayout("fill:12dlu:noGrow,fill:d:grow", "center:max(d;4px):noGrow,center:d:grow"));
      this.selectedConnectionDetailsPanel.add(this.confirmWritesOptionPanel, cc.xy(3, 23));
      this.disableDeployOnSaveWhenConfirmWritesCheckBox = new JCheckBox();
      this.disableDeployOnSaveWhenConfirmWritesCheckBox.setText("Disable deploy on save");
      this.disableDeployOnSaveWhenConfirmWritesCheckBox.setToolTipText("When checked, deploy on save will be disabled for this connection for which write operations must be confirmed.");
      this.confirmWritesOptionPanel.add(this.disableDeployOnSaveWhenConfirmWritesCheckBox, cc.xy(2, 2));
      this.confirmWritesDefaultResponsePanel = new JPanel();
      this.confirmWritesDefaultResponsePanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
      this.confirmWritesOptionPanel.add(this.confirmWritesDefaultResponsePanel, cc.xy(2, 1));
      this.confirmWritesDefaultResponseLabel = new JLabel();
      this.confirmWritesDefaultResponseLabel.setText("Default confirmation response");
      this.confirmWritesDefaultResponseLabel.setToolTipText("Determines the default confirmation response--yes, no, or same as last response--when a write operation is performed against a connection that is configured for write confirmation.");
      this.confirmWritesDefaultResponsePanel.add(this.confirmWritesDefaultResponseLabel, cc.xy(1, 1));
      // Left without a model here; initialize installs the enum-backed model and renderer.
      this.confirmWritesDefaultResponseComboBox = new ComboBox();
      this.confirmWritesDefaultResponseComboBox.setToolTipText("Determines the default confirmation response--yes, no, or same as last response--when a write operation is performed against a connection that is configured for write confirmation.");
      this.confirmWritesDefaultResponsePanel.add(this.confirmWritesDefaultResponseComboBox, cc.xy(3, 1));
      this.useAlternateBehaviorCheckBox = new JCheckBox();
      // Initial text and tooltip are the OAuth wording; updateUseAlternativeBehaviorCheckBox swaps
      // both for scratch orgs.
      this.useAlternateBehaviorCheckBox.setText("Use push/pull instead of deploy/retrieve/delete");
      this.useAlternateBehaviorCheckBox.setToolTipText("When checked for a sandbox, sandbox source tracking is used by default instead of raw metadata operations.");
      this.selectedConnectionDetailsPanel.add(this.useAlternateBehaviorCheckBox, cc.xy(3, 6));
      this.treatAsDevHubCheckBox = new JCheckBox();
      this.treatAsDevHubCheckBox.setText("Treat as dev hub");
      this.treatAsDevHubCheckBox.setToolTipText("Provides a workaround for Salesforce CLI issue 482 by allowing the user to explicitly specify that an organization has been enabled as a dev hub even though it is not reported as such by the CLI.");
      this.selectedConnectionDetailsPanel.add(this.treatAsDevHubCheckBox, cc.xy(3, 5));
      this.useLegacyPushPullCommandsCheckBox = new JCheckBox();
      this.useLegacyPushPullCommandsCheckBox.setText("Use legacy push/pull commands");
      this.useLegacyPushPullCommandsCheckBox.setToolTipText("When checked, the legacy push and pull commands will be used instead of the new push and pull commands.");
      this.selectedConnectionDetailsPanel.add(this.useLegacyPushPullCommandsCheckBox, cc.xy(3, 7));
   }

   /**
    * Root panel of the tab, also passed as parent to the scratch org and authorization dialogs.
    */
   public JComponent $$$getRootComponent$$$() {
      return this.connectionManagementPanel;
   }

   private static void $$$reportNull$$$0(int index) {
      Object[] args = new Object[3];
      switch(index) {
      case 1:
      case 9:
         args[0] = "connection";
         break;
      case 2:
         args[0] = "project";
         break;
      case 3:
         args[0] = "createSfdxScratchOrgDialog";
         break;
      case 4:
      case 5:
      case 6:
         args[0] = "selectedConnection";
         break;
      case 7:
         args[0] = "connectionName";
         break;
      case 8:
         args[0] = "connectionType";
         break;
      default:
         args[0] = "applicationConfigurable";
      }

      args[1] = "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab";
      switch(index) {
      case 1:
         args[2] = "addConnection";
         break;
      case 2:
      case 3:
         args[2] = "addScratchOrg";
         break;
      case 4:
         args[2] = "removeConnection";
         break;
      case 5:
         args[2] = "removeScratchOrg";
         break;
      case 6:
         args[2] = "removeOauthOrg";
         break;
      case 7:
      case 8:
      case 9:
         args[2] = "setSelectedConnection";
         break;
      default:
         args[2] = "initialize";
      }

      String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
      throw new IllegalArgumentException(message);
   }

   /**
    * Shows each login sharing model by its display name, and the text "null" for a null entry.
    */
   private class LoginSharingModelCellRenderer extends ListCellRendererWrapper<RaldeVoConnectionConfig.LoginSharingModel> {
      private LoginSharingModelCellRenderer() {
      }

      public void customize(JList jList, RaldeVoConnectionConfig.LoginSharingModel loginSharingModel, int index, boolean selected, boolean hasFocus) {
         if (loginSharingModel != null) {
            this.setText(loginSharingModel.getDisplayName());
         } else {
            this.setText("null");
         }

      }
   }

   /**
    * Combo model over every LoginSharingModel value in enum order, keeping the selection itself
    * and starting at the default; setSelectedItem casts, so only enum values or null may be
    * passed, and the model fires no change event when it changes.
    */
   private class LoginSharingModelComboBoxModel extends AbstractListModel<RaldeVoConnectionConfig.LoginSharingModel> implements ComboBoxModel<RaldeVoConnectionConfig.LoginSharingModel> {
      private RaldeVoConnectionConfig.LoginSharingModel selectedLoginSharingModel;

      private LoginSharingModelComboBoxModel() {
         this.selectedLoginSharingModel = RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL;
      }

      public int getSize() {
         return RaldeVoConnectionConfig.LoginSharingModel.values().length;
      }

      public RaldeVoConnectionConfig.LoginSharingModel getElementAt(int index) {
         return RaldeVoConnectionConfig.LoginSharingModel.values() != null ? RaldeVoConnectionConfig.LoginSharingModel.values()[index] : null;
      }

      public void setSelectedItem(Object anItem) {
         this.selectedLoginSharingModel = (RaldeVoConnectionConfig.LoginSharingModel)anItem;
      }

      public Object getSelectedItem() {
         return this.selectedLoginSharingModel;
      }
   }

   /**
    * Shows each default confirmation response by its display name, and the text "null" for a null
    * entry.
    */
   private class ConfirmWritesDefaultResponseCellRenderer extends ListCellRendererWrapper<RaldeVoConnectionConfig.ConfirmWritesDefaultResponse> {
      private ConfirmWritesDefaultResponseCellRenderer() {
      }

      public void customize(JList jList, RaldeVoConnectionConfig.ConfirmWritesDefaultResponse confirmWritesDefaultResponse, int index, boolean selected, boolean hasFocus) {
         if (confirmWritesDefaultResponse != null) {
            this.setText(confirmWritesDefaultResponse.getDisplayName());
         } else {
            this.setText("null");
         }

      }
   }

   /**
    * Combo model over every ConfirmWritesDefaultResponse value in enum order, keeping the
    * selection itself and starting at the default; setSelectedItem casts, so only enum values or
    * null may be passed.
    */
   private class ConfirmWritesDefaultResponseComboBoxModel extends AbstractListModel<RaldeVoConnectionConfig.ConfirmWritesDefaultResponse> implements ComboBoxModel<RaldeVoConnectionConfig.ConfirmWritesDefaultResponse> {
      private RaldeVoConnectionConfig.ConfirmWritesDefaultResponse selectedConfirmWritesDefaultResponse;

      private ConfirmWritesDefaultResponseComboBoxModel() {
         this.selectedConfirmWritesDefaultResponse = RaldeVoConnectionConfig.DEFAULT_CONFIRM_WRITES_DEFAULT_RESPONSE;
      }

      public int getSize() {
         return RaldeVoConnectionConfig.ConfirmWritesDefaultResponse.values().length;
      }

      public RaldeVoConnectionConfig.ConfirmWritesDefaultResponse getElementAt(int index) {
         return RaldeVoConnectionConfig.ConfirmWritesDefaultResponse.values() != null ? RaldeVoConnectionConfig.ConfirmWritesDefaultResponse.values()[index] : null;
      }

      public void setSelectedItem(Object anItem) {
         this.selectedConfirmWritesDefaultResponse = (RaldeVoConnectionConfig.ConfirmWritesDefaultResponse)anItem;
      }

      public Object getSelectedItem() {
         return this.selectedConfirmWritesDefaultResponse;
      }
   }

   /**
    * Shows each organization type by its display name, and the text "null" for a null entry.
    */
   private class OrganizationTypeCellRenderer extends ListCellRendererWrapper<RaldeVoConnectionConfig.OrganizationType> {
      private OrganizationTypeCellRenderer() {
      }

      public void customize(JList jList, RaldeVoConnectionConfig.OrganizationType organizationType, int index, boolean selected, boolean hasFocus) {
         if (organizationType != null) {
            this.setText(organizationType.getDisplayName());
         } else {
            this.setText("null");
         }

      }
   }

   /**
    * Combo model whose items depend on connectionType: the list from
    * OrganizationType.values(connectionType) when it is non-empty, otherwise every enum value.
    * connectionType starts null and is set by setSelectedConnectionFormFieldsEnabled; the
    * selection starts at the default type and is not checked against the current items.
    */
   private class OrganizationTypeComboBoxModel extends AbstractListModel<RaldeVoConnectionConfig.OrganizationType> implements ComboBoxModel<RaldeVoConnectionConfig.OrganizationType> {
      private RaldeVoConnectionConfig.OrganizationType selectedOrganizationType;
      private RaldeVoConnectionConfig.ConnectionType connectionType;

      private OrganizationTypeComboBoxModel() {
         this.selectedOrganizationType = RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE;
      }

      public int getSize() {
         return !RaldeVoConnectionConfig.OrganizationType.values(this.connectionType).isEmpty() ? RaldeVoConnectionConfig.OrganizationType.values(this.connectionType).size() : RaldeVoConnectionConfig.OrganizationType.values().length;
      }

      public RaldeVoConnectionConfig.OrganizationType getElementAt(int index) {
         if (!RaldeVoConnectionConfig.OrganizationType.values(this.connectionType).isEmpty()) {
            return RaldeVoConnectionConfig.OrganizationType.values(this.connectionType).get(index);
         } else {
            return RaldeVoConnectionConfig.OrganizationType.values() != null ? RaldeVoConnectionConfig.OrganizationType.values()[index] : null;
         }
      }

      public void setSelectedItem(Object anItem) {
         this.selectedOrganizationType = (RaldeVoConnectionConfig.OrganizationType)anItem;
      }

      public Object getSelectedItem() {
         return this.selectedOrganizationType;
      }

      /**
       * A different type announces a contents change so the combo re-reads its items; setting the
       * same type again does nothing.
       */
      void setConnectionType(RaldeVoConnectionConfig.ConnectionType connectionType) {
         if (this.connectionType != connectionType) {
            this.connectionType = connectionType;
            this.fireContentsChanged(this, 0, this.getSize());
         }

      }
   }
}
