/*
 * Presents a modal dialog where the user picks a connection, a build scope and the exact metadata
 * items for a deploy, retrieve or delete. It closes with an exit code that tells the caller which
 * operation button was pressed. The constructor wires up the combo boxes, view toggles, a toolbar
 * and a popup menu. It then fills a checkbox tree by merging three sources per module: local
 * metadata files, the server's full listing for the connection (cached in workspace settings), and
 * the module's subscription package. Any change to scope, connection or toggles rebuilds the tree
 * through populateContentsCheckboxTree, which runs as a cancellable modal task and installs the
 * new model on the UI thread. After closing, callers read results through getBuildSelections and
 * the accessors built on it, plus getConnection, getBuildScope, getBuildViewToggles and
 * getPackageXmlRetrieveBehavior.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.action.ConfigureModuleAction;
import com.raldevo.intellij.action.ConfigureProjectAction;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.MetadataContents;
import com.raldevo.intellij.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.CheckboxTreeUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildOptionsDialog extends DialogWrapper {

    private static final Logger LOG = Logger.getInstance(BuildOptionsDialog.class);

    /**
     * Deploy, retrieve and delete all close with 0, the same value as DialogWrapper's OK exit
     * code, so the caller tells them apart by the operation it opened the dialog for. Only the
     * merge variant of retrieve uses a distinct code, 2, while the cancel button keeps the
     * wrapper's own cancel code.
     */
    public static final int DEPLOY_EXIT_CODE = 0;
    public static final int RETRIEVE_EXIT_CODE = 0;
    public static final int RETRIEVE_AND_MERGE_EXIT_CODE = 2;
    public static final int DELETE_EXIT_CODE = 0;

    /**
     * Each status colour has a light variant and a Darcula variant. The static getters below
     * choose one on every call from the current theme, so a caller that caches the result keeps
     * the old colour after a theme switch.
     */
    private static final Color LOCAL_ONLY_FONT_COLOR = new Color(10, 119, 0);
    private static final Color LOCAL_ONLY_FONT_COLOR_DARCULA = new Color(98, 151, 85);
    private static final Color SERVER_ONLY_FONT_COLOR = new Color(153, 51, 0);
    private static final Color SERVER_ONLY_FONT_COLOR_DARCULA = new Color(209, 103, 90);
    private static final Color LOCAL_SERVER_FONT_COLOR = new Color(0, 50, 160);
    private static final Color LOCAL_SERVER_FONT_COLOR_DARCULA = new Color(104, 151, 187);
    /**
     * Subscribed items are drawn bold and unsubscribed ones regular, matching the bold
     * "Subscribed" legend label and the bold "Subscribed Only" toggle created in setupUI.
     */
    private static final SimpleTextAttributes SUBSCRIBED_TEXT_ATTRIBUTES = SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
    private static final SimpleTextAttributes NOT_SUBSCRIBED_TEXT_ATTRIBUTES = SimpleTextAttributes.REGULAR_ATTRIBUTES;

    /**
     * Every component field from here through packageXmlRetrieveBehaviorLabel is assigned in
     * setupUI or createUIComponents, and the constructor calls those before it touches any of
     * them.
     */
    private JPanel formPanel;
    private JLabel buildScopeLabel;
    private ComboBox buildScopeComboBox;
    private JScrollPane contentsScrollPane;
    private BuildOptionsCheckboxTree contentsCheckboxTree;
    private ComboBox connectionComboBox;
    private JLabel connectionLabel;
    private JButton manageContentSubscriptionButton;
    private JLabel localOnlyLabel;
    private JLabel serverOnlyLabel;
    private JLabel localAndServerLabel;
    private JButton manageConnectionsButton;
    private JCheckBox showLocalOnlyCheckBox;
    private JCheckBox showLocalAndServerCheckBox;
    private JCheckBox showServerOnlyCheckBox;
    private JCheckBox showSubscribedOnlyCheckBox;
    private JLabel subscribedLabel;
    private SimpleToolWindowPanel contentsToolWindowPanel;
    private JPanel contentsToolBarPanel;
    private JPanel packageXmlRetrieveBehaviorPanel;
    private ComboBox packageXmlRetrieveBehaviorComboBox;
    private JLabel packageXmlRetrieveBehaviorLabel;

    private final JPopupMenu contentsCheckboxTreePopupMenu;
    /**
     * The popup item copies CompareWithServerAction's text, icon, tooltip and keystroke. Its
     * enabled state follows the tree selection listener, while the toolbar copy is refreshed
     * through the action's update method.
     */
    private final JMenuItem compareWithServerMenuItem;

    private final Project project;
    /**
     * The modules the dialog was opened for, with nulls from the caller's list dropped. They drive
     * the MODULE and MODULE_PLUS_DEPENDENCIES scopes, the subscription button (first module only),
     * the subscription timestamp, and whether the connection combo is enabled.
     */
    private final List<Module> modules = new LinkedList<>();
    /**
     * The files the dialog was invoked on. They decide which modules appear under CONTEXT scope
     * and which items count as contextually selected, and they seed custom selections when the
     * last build options carry none.
     */
    private final List<VirtualFile> contextFiles = new LinkedList<>();
    private final BuildOperation buildOperation;
    /**
     * Per module, the custom selections keyed by metadata type name with member names as values;
     * foldered members are stored as "Folder/Member". The map is filled once in the constructor
     * and read by the isCustomSelection overloads under CUSTOM scope.
     */
    private final Map<Module, MultiMap<String, String>> customSelectionsByModule = new HashMap<>();

    public BuildOptionsDialog(@Nullable Project project,
                              @Nullable String eventPlace,
                              @Nullable List<Module> modules,
                              @Nullable List<VirtualFile> contextFiles,
                              @NotNull BuildOptions lastBuildOptions,
                              @NotNull BuildOperation buildOperation) {
        super(project);

        this.project = project;
        // contextFiles must be filled before getCustomSelections runs two lines below, because
        // that method seeds selections from these files when the last build options hold none.
        ContainerUtil.addAllNotNull(this.modules, modules);
        ContainerUtil.addAllNotNull(this.contextFiles, contextFiles);
        this.customSelectionsByModule.putAll(getCustomSelections(lastBuildOptions));
        this.buildOperation = buildOperation;

        // setupUI creates every Swing component, and everything below dereferences those fields,
        // so this call has to stay ahead of them.
        setupUI();
        formPanel.setMinimumSize(new Dimension(800, 600));

        connectionLabel.setDisplayedMnemonic(KeyEvent.VK_N);

        // With zero or several target modules the combo stays disabled, so the user cannot push
        // one connection onto all of them. Population then uses whatever item the combo already
        // holds, or each module's own connection when it holds none.
        connectionComboBox.setEnabled(this.modules.size() == 1);
        // The model offers SFDX or metadata-API connection configs depending on whether the
        // project is an SFDX project. updateConnectionComboBox replaces this model right away, so
        // this first one only lives until that call.
        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project,
                connectionComboBox,
                SfdxUtil.isSfdxProject(project)
                        ? RaldeVoConnectionConfig.ConnectionType.SFDX
                        : RaldeVoConnectionConfig.ConnectionType.MDAPI,
                true,
                true));
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer("<According to Module>",
                "The connections associated with the containing modules will be used.",
                SimpleTextAttributes.SYNTHETIC_ATTRIBUTES));
        // This runs before the item listener below is attached, so installing a new model here
        // does not trigger a tree population.
        updateConnectionComboBox();
        // A newly selected connection rebuilds the tree, since both the server listing and the
        // node statuses depend on the connection. Only SELECTED events act, so the DESELECTED half
        // of a switch does not cause a second rebuild.
        connectionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    populateContentsCheckboxTree(false);
                }
            }
        });

        manageConnectionsButton.setMnemonic(KeyEvent.VK_M);
        manageConnectionsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageConnections();
            }
        });

        buildScopeLabel.setDisplayedMnemonic(KeyEvent.VK_C);
        buildScopeComboBox.setModel(new BuildScopeComboBoxModel());
        buildScopeComboBox.setRenderer(new BuildScopeCellRenderer(modules));
        // A popup-menu invocation starts in CONTEXT scope so that only the invoked files are
        // preselected. Otherwise the last used scope is restored, with MODULE when none was
        // stored.
        if (AbstractRaldeVoAction.isPopupEvent(eventPlace)) {
            buildScopeComboBox.setSelectedItem(BuildScope.CONTEXT);
        } else {
            BuildScope lastBuildScope = lastBuildOptions.getBuildScope();
            if (lastBuildScope != null) {
                buildScopeComboBox.setSelectedItem(lastBuildScope);
            } else {
                buildScopeComboBox.setSelectedItem(BuildScope.MODULE);
            }
        }
        // This listener is attached after the initial selection so that setting the selection does
        // not fire it. A scope change rebuilds the tree before recomputing the connection combo,
        // because updateConnectionComboBox derives its choice from the modules that have checked
        // items in the tree. The package.xml behaviour also depends on scope, so it is refreshed
        // last.
        buildScopeComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    populateContentsCheckboxTree(false);
                    updateConnectionComboBox();
                    updatePackageXmlRetrieveBehavior();
                }
            }
        });

        manageContentSubscriptionButton.setMnemonic(KeyEvent.VK_S);
        manageContentSubscriptionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the first target module is edited here, even when the dialog was opened for
                // several.
                Module module = ContainerUtil.getFirstItem(modules);
                if (module != null) {
                    // The tree is rebuilt only when configureModule reports success, because a
                    // changed subscription alters which items count as subscribed and are checked.
                    boolean result = ConfigureModuleAction.configureModule(module, 1);
                    if (result) {
                        populateContentsCheckboxTree(false);
                    }
                }
            }
        });

        packageXmlRetrieveBehaviorLabel.setLabelFor(packageXmlRetrieveBehaviorComboBox);
        packageXmlRetrieveBehaviorLabel.setDisplayedMnemonic(KeyEvent.VK_P);
        packageXmlRetrieveBehaviorComboBox.setModel(new PackageXmlRetrieveBehaviorComboBoxModel());
        packageXmlRetrieveBehaviorComboBox.setRenderer(new PackageXmlRetrieveBehaviorCellRenderer());
        // The behaviour starts from the project workspace setting when one exists. A null at
        // either settings level keeps the default constant.
        PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = ProjectWorkspaceSettings.DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR;
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        if (workspaceSettings != null) {
            ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
            if (projectWorkspaceSettings != null) {
                packageXmlRetrieveBehavior = projectWorkspaceSettings.getPackageXmlRetrieveBehavior();
            }
        }
        packageXmlRetrieveBehaviorComboBox.setSelectedItem(packageXmlRetrieveBehavior);
        // The label beside this combo shows the selected behaviour's label, so every new selection
        // refreshes it through updatePackageXmlRetrieveBehavior.
        packageXmlRetrieveBehaviorComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updatePackageXmlRetrieveBehavior();
                }
            }
        });

        // The tree toolbar holds Refresh, which repopulates with a forced server listing, and
        // Compare With Server. The toolbar goes into the tool window panel that setupUI placed
        // above the tree.
        ActionManager actionManager = ActionManager.getInstance();
        JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        DefaultActionGroup toolBarButtonGroup = new DefaultActionGroup();
        toolBarButtonGroup.add(new RefreshAction());
        CompareWithServerAction compareWithServerAction = new CompareWithServerAction();
        toolBarButtonGroup.add(compareWithServerAction);
        ActionToolbar actionToolbar = actionManager.createActionToolbar(getClass().getSimpleName(),
                toolBarButtonGroup, true);
        toolBarPanel.add(actionToolbar.getComponent());
        contentsToolWindowPanel.setToolbar(toolBarPanel);

        contentsCheckboxTreePopupMenu = new JPopupMenu();
        String compareWithServerActionText = compareWithServerAction.getTemplatePresentation().getText();
        compareWithServerMenuItem = new JMenuItem(compareWithServerActionText);
        compareWithServerMenuItem.setIcon(compareWithServerAction.getTemplatePresentation().getIcon());
        compareWithServerMenuItem.setToolTipText(compareWithServerAction.getTemplatePresentation().getDescription());
        // The menu shortcut key mask is Command on macOS and Control elsewhere, so the accelerator
        // matches the keystroke that CompareWithServerAction registers on formPanel.
        KeyStroke compareWithServerKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        compareWithServerMenuItem.setAccelerator(compareWithServerKeyStroke);
        compareWithServerMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                compareWithServer();
            }
        });
        contentsCheckboxTreePopupMenu.add(compareWithServerMenuItem);
        // Popup triggers are checked on both press and release because Swing platforms differ on
        // which of the two events reports isPopupTrigger as true.
        contentsCheckboxTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopupMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopupMenu(e);
            }

            private void maybeShowPopupMenu(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    contentsCheckboxTreePopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

        // All four view toggles share this listener. The package.xml behaviour's enabled state
        // depends on three of them, and every toggle changes which node statuses isIncluded lets
        // into the tree, so both are refreshed.
        ActionListener toggleButtonListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updatePackageXmlRetrieveBehavior();
                populateContentsCheckboxTree(false);
            }
        };

        showLocalOnlyCheckBox.addActionListener(toggleButtonListener);
        // These calls replace the fixed colours set in setupUI with the theme-aware ones from the
        // static getters.
        showLocalOnlyCheckBox.setForeground(getLocalOnlyFontColor());
        showServerOnlyCheckBox.addActionListener(toggleButtonListener);
        showServerOnlyCheckBox.setForeground(getServerOnlyFontColor());
        showLocalAndServerCheckBox.addActionListener(toggleButtonListener);
        showLocalAndServerCheckBox.setForeground(getLocalServerFontColor());
        showSubscribedOnlyCheckBox.addActionListener(toggleButtonListener);

        localOnlyLabel.setForeground(getLocalOnlyFontColor());
        serverOnlyLabel.setForeground(getServerOnlyFontColor());
        localAndServerLabel.setForeground(getLocalServerFontColor());

        contentsCheckboxTree.setCellRenderer(new BuildOptionsCheckboxTreeCellRenderer());
        // The popup item is enabled only while exactly one node is selected and that node exists
        // both locally and on the server.
        contentsCheckboxTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                compareWithServerMenuItem.setEnabled(isCompareToServerEnabled());
            }
        });

        // This restores the toggle states saved for the currently selected connection and
        // operation before the first population, because isIncluded reads these checkboxes while
        // the tree is built.
        updateBuildViewToggles();
        updatePackageXmlRetrieveBehavior();

        // Select the connection associated with these modules, if any.
        Set<RaldeVoConnection> connections = new HashSet<>();
        // Each target module's connection is collected into a set, so a connection shared by
        // several modules appears once. When several distinct connections remain, getFirstItem
        // returns whichever the HashSet yields first.
        if (modules != null) {
            for (Module module : modules) {
                ContainerUtil.addIfNotNull(connections, RaldeVoConnectionLocator.getConnection(module));
            }
        }
        if (ContainerUtil.isEmpty(connections)) {
            // Fall back to the project's connections when the modules have none.
            ContainerUtil.addAllNotNull(connections, RaldeVoConnectionLocator.getConnections(project));
        }
        RaldeVoConnection connection = ContainerUtil.getFirstItem(connections);
        if (connection != null) {
            // If this changes the combo's selection, the item listener fires and populates the
            // tree; the explicit call below populates it either way.
            connectionComboBox.setSelectedItem(connection.config());
        }

        populateContentsCheckboxTree(false);

        // DialogWrapper.init builds the dialog from createCenterPanel and createActions, so it
        // must run after formPanel exists and every field those methods read is set.
        init();
    }

    @NotNull
    public static Color getLocalOnlyFontColor() {
        // Chooses the Darcula variant when the IDE runs under Darcula, otherwise the light one.
        // The getters are public and static so other classes can use the same palette.
        return UIUtil.isUnderDarcula() ? LOCAL_ONLY_FONT_COLOR_DARCULA : LOCAL_ONLY_FONT_COLOR;
    }

    @NotNull
    public static Color getServerOnlyFontColor() {
        return UIUtil.isUnderDarcula() ? SERVER_ONLY_FONT_COLOR_DARCULA : SERVER_ONLY_FONT_COLOR;
    }

    @NotNull
    public static Color getLocalServerFontColor() {
        return UIUtil.isUnderDarcula() ? LOCAL_SERVER_FONT_COLOR_DARCULA : LOCAL_SERVER_FONT_COLOR;
    }

    @NotNull
    public static SimpleTextAttributes getSubscribedTextAttributes() {
        return SUBSCRIBED_TEXT_ATTRIBUTES;
    }

    @NotNull
    public static SimpleTextAttributes getNotSubscribedTextAttributes() {
        return NOT_SUBSCRIBED_TEXT_ATTRIBUTES;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return formPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return buildScopeComboBox;
    }

    /**
     * Comparing needs both a local file and a server copy, so only the two LOCAL_SERVER statuses
     * qualify. An empty selection or a multiple selection disables it.
     */
    private boolean isCompareToServerEnabled() {
        boolean compareToServerEnabled = false;
        TreePath[] selectionPaths = contentsCheckboxTree.getSelectionPaths();
        if ((selectionPaths != null) && (selectionPaths.length == 1)) {
            TreePath selectionPath = selectionPaths[0];
            Object lastPathComponent = selectionPath.getLastPathComponent();
            if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                BuildOptionsCheckboxTreeNode selectedNode = (BuildOptionsCheckboxTreeNode)lastPathComponent;
                BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = selectedNode.getNodeStatus();
                compareToServerEnabled = BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_SERVER_SUBSCRIBED == nodeStatus
                        || BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_SERVER_NOT_SUBSCRIBED == nodeStatus;
            }
        }
        return compareToServerEnabled;
    }

    private void manageConnections() {
        try {
            // Apply pending project structure changes before configuring the project.
            if (PlatformUtils.isIntelliJ()) {
                ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
                projectStructureConfigurable.apply();
            }

            boolean result = ConfigureProjectAction.configureProject(project);
            // After a successful configureProject the combo model is rebuilt so that new or
            // renamed connections appear.
            if (result) {
                updateConnectionComboBox();
            }
        } catch (ConfigurationException e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

    private void updateConnectionComboBox() {
        // Gathers the connection names of the modules that currently have checked items in the
        // tree. singleConnection is true only when exactly one distinct name appears.
        Set<String> connectionNames = new HashSet<>();
        MultiMap<Module, BuildSelection> buildSelectionsByModule = getBuildSelections();
        Set<Module> buildSelectionModules = buildSelectionsByModule.keySet();
        for (Module buildSelectionModule : buildSelectionModules) {
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(buildSelectionModule);
            if (facetState != null) {
                ContainerUtil.addIfNotNull(connectionNames, facetState.getConnectionName());
            }
        }
        boolean singleConnection = connectionNames.size() == 1;

        // Holds every configured connection name minus those of the checked modules.
        Set<String> allConnectionNames = new HashSet<>();
        List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoApplicationSettings.getInstance().getConnectionConfigs();
        if (!ContainerUtil.isEmpty(connectionConfigs)) {
            for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
                ContainerUtil.addIfNotNull(allConnectionNames, connectionConfig.getConnectionName());
            }
        }
        allConnectionNames.removeAll(connectionNames);

        Object selectedItem = connectionComboBox.getSelectedItem();
        RaldeVoConnectionConfig selectedConnectionConfig = (selectedItem instanceof RaldeVoConnectionConfig)
                ? (RaldeVoConnectionConfig)selectedItem
                : null;

        // When nothing is selected yet and the dialog targets a single module, that module's own
        // connection becomes the candidate.
        if ((selectedConnectionConfig == null) && !ContainerUtil.isEmpty(modules) && (modules.size() == 1)) {
            Module module = ContainerUtil.getFirstItem(modules);
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            selectedConnectionConfig = (connection != null) ? connection.config() : null;
        }

        // The candidate is kept only if its name is configured and is not one of the checked
        // modules' names. Otherwise the single module connection name is used, or null when there
        // are zero or several. Example: checked items only in a module using "dev", with configs
        // "dev" and "qa". If "qa" is selected it stays. If "dev" is selected it is missing from
        // the reduced set, so the single name "dev" is chosen through the fallback.
        String selectedConnectionName = ((selectedConnectionConfig != null) &&
                allConnectionNames.contains(selectedConnectionConfig.getConnectionName()))
                ? selectedConnectionConfig.getConnectionName()
                : (singleConnection ? ContainerUtil.getFirstItem(connectionNames) : null);

        // The two models differ only in their last constructor flag: false when the checked
        // modules share exactly one connection, true otherwise. Both receive the same chosen name.
        if (singleConnection) {
            RaldeVoConnectionConfigComboBoxModel comboBoxModel = new RaldeVoConnectionConfigComboBoxModel(
                    project,
                    connectionComboBox,
                    SfdxUtil.isSfdxProject(project)
                            ? RaldeVoConnectionConfig.ConnectionType.SFDX
                            : RaldeVoConnectionConfig.ConnectionType.MDAPI,
                    true,
                    false);
            comboBoxModel.setSelectedConnection(selectedConnectionName);
            connectionComboBox.setModel(comboBoxModel);
        } else {
            RaldeVoConnectionConfigComboBoxModel comboBoxModel = new RaldeVoConnectionConfigComboBoxModel(
                    project,
                    connectionComboBox,
                    SfdxUtil.isSfdxProject(project)
                            ? RaldeVoConnectionConfig.ConnectionType.SFDX
                            : RaldeVoConnectionConfig.ConnectionType.MDAPI,
                    true,
                    true);
                    comboBoxModel.setSelectedConnection(selectedConnectionName);
            connectionComboBox.setModel(comboBoxModel);
        }
    }

    /**
     * Rebuilds the whole contents tree in a cancellable modal task. forceRefresh makes the first
     * module of each connection re-list the server instead of reading cached contents. The tree
     * nests project, module, metadata type, and then either folder then item, item, or child type
     * then child item. Only nodes with children are kept. Cancelling leaves the previous model in
     * place, because the new model is installed only at the very end.
     */
    private void populateContentsCheckboxTree(boolean forceRefresh) {
         ProgressManager.getInstance().run(new Task.Modal(project, "Populating Contents", true) {

             @Override
             public void run(@NotNull ProgressIndicator progressIndicator) {

                try {

                    // The bar is indeterminate while modules are gathered and sorted, since the
                    // step count depends on how many modules are found.
                    progressIndicator.setIndeterminate(true);

                    List<Module> projectModules = new LinkedList<>();
                    // Under CONTEXT scope only modules that contain a context file and carry the
                    // plugin's facet are listed. Other scopes list every facet module of the
                    // project, and a null project yields an empty list.
                    if (BuildScope.CONTEXT == getBuildScope()) {
                        if (!ContainerUtil.isEmpty(contextFiles)) {
                            Set<Module> contextModules = new HashSet<>();
                            for (VirtualFile contextFile : contextFiles) {
                                Module module = ModuleUtilCore.findModuleForFile(contextFile, project);
                                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                                if (facetState != null) {
                                    ContainerUtil.addIfNotNull(contextModules, module);
                                }
                            }
                            ContainerUtil.addAllNotNull(projectModules, contextModules);
                        }
                    } else if (project != null) {
                        Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
                        ContainerUtil.addAllNotNull(projectModules, facetStatesByModule.keySet());
                    }
                    // Modules are sorted by name first, case-insensitively, then by the dependency
                    // comparator. List.sort is stable, so modules the dependency order treats as
                    // equal keep alphabetical order. The dependency comparator reads module
                    // structure and therefore runs inside a read action.
                    projectModules.sort(new Comparator<Module>() {
                        @Override
                        public int compare(Module module1, Module module2) {
                            return StringUtil.compare(module1.getName(), module2.getName(), true);
                        }
                    });
                    ApplicationManager.getApplication().runReadAction(new Runnable() {
                        @Override
                        public void run() {
                            projectModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
                        }
                    });

                    progressIndicator.setIndeterminate(false);

                    // Determine which of the build modules should be included when the scope is
                    // module or module plus dependencies.
                    Set<Module> scopedModules = new HashSet<>();

                    // scopedModules only decides whose items start checked; every listed module
                    // still gets a node. MODULE takes the target modules, MODULE_PLUS_DEPENDENCIES
                    // adds ModuleUtilCore's dependency collection for each target module, and the
                    // remaining scopes take every listed module.
                    switch (getBuildScope()) {
                        case MODULE: {
                            ContainerUtil.addAllNotNull(scopedModules, modules);
                        } break;
                        case MODULE_PLUS_DEPENDENCIES: {
                            for (Module module : modules) {
                                ModuleUtilCore.getDependencies(module, scopedModules);
                            }
                        } break;
                        case PROJECT:
                        case CONTEXT:
                        case CUSTOM: {
                            ContainerUtil.addAllNotNull(scopedModules, projectModules);
                        } break;
                        default:
                            break;
                    }

                    Map<Module, MultiMap<String, VirtualFile>> metadataFilesByNameAndModule = new HashMap<>();
                    Map<Module, MultiMap<String, VirtualFile>> metadataFilesByRelativePathAndModule = new HashMap<>();

                    // Indexes each module's local metadata files two ways. The upper-cased file
                    // name index matches server members to files. The index by the parent
                    // directory's source-root-relative path finds local files the server lacks.
                    // Example: a file whose parent resolves to "documents/Shared" is filed under
                    // that path. Files whose parent has no relative path appear only in the name
                    // index.
                    MultiMap<Module, VirtualFile> metadataFilesByModule = ForceComBuilder.getMetadataFiles(
                            projectModules, progressIndicator);
                    for (Map.Entry<Module, Collection<VirtualFile>> entry : metadataFilesByModule.entrySet()) {
                        Module module = entry.getKey();
                        Collection<VirtualFile> metadataFiles = entry.getValue();

                        MultiMap<String, VirtualFile> metadataFilesByName = new LinkedSetBasedMultiMap<>();
                        MultiMap<String, VirtualFile> metadataFilesByRelativePath = new LinkedSetBasedMultiMap<>();
                        if (!ContainerUtil.isEmpty(metadataFiles)) {
                            for (VirtualFile metadataFile : metadataFiles) {
                                metadataFilesByName.putValue(metadataFile.getName().toUpperCase(), metadataFile);
                                VirtualFile parentDirectory = metadataFile.getParent();
                                if (parentDirectory != null) {
                                    String relativePath = ApexPsiUtil.getSourceRootRelativePath(project, parentDirectory);
                                    if (StringUtil.isNotEmpty(relativePath)) {
                                        metadataFilesByRelativePath.putValue(relativePath, metadataFile);
                                    }
                                }
                            }
                        }

                        metadataFilesByNameAndModule.put(module, metadataFilesByName);
                        metadataFilesByRelativePathAndModule.put(module, metadataFilesByRelativePath);
                    }

                    // Debug dump of both indexes, built by string concatenation. It walks every
                    // file, so it runs only when debug logging is on.
                    if (LOG.isDebugEnabled()) {
                        String metadataFilesByNameAndModuleDebug = "";
                        for (Map.Entry<Module, MultiMap<String, VirtualFile>> entry : metadataFilesByNameAndModule.entrySet()) {
                            Module module = entry.getKey();
                            metadataFilesByNameAndModuleDebug += module.getName() + ": {\n";
                            MultiMap<String, VirtualFile> metadataFilesByName = entry.getValue();
                            for (Map.Entry<String, Collection<VirtualFile>> nameEntry : metadataFilesByName.entrySet()) {
                                String name = nameEntry.getKey();
                                Collection<VirtualFile> metadataFiles = nameEntry.getValue();
                                metadataFilesByNameAndModuleDebug += "  " + name + ": {\n";
                                for (VirtualFile metadataFile : metadataFiles) {
                                    metadataFilesByNameAndModuleDebug += "    " + ApexPsiUtil.getSourceRootRelativePath(
                                            metadataFile) + "\n";
                                }
                                metadataFilesByNameAndModuleDebug += "  }\n";
                            }
                            metadataFilesByNameAndModuleDebug += "}\n";
                        }
                        LOG.debug("metadataFilesByNameAndModule:\n" + metadataFilesByNameAndModuleDebug);

                        String metadataFilesByRelativePathAndModuleDebug = "";
                        for (Map.Entry<Module, MultiMap<String, VirtualFile>> entry : metadataFilesByRelativePathAndModule.entrySet()) {
                            Module module = entry.getKey();
                            metadataFilesByRelativePathAndModuleDebug += module.getName() + ": {\n";
                            MultiMap<String, VirtualFile> metadataFilesByRelativePath = entry.getValue();
                            for (Map.Entry<String, Collection<VirtualFile>> relativePathEntry : metadataFilesByRelativePath.entrySet()) {
                                String relativePath = relativePathEntry.getKey();
                                Collection<VirtualFile> metadataFiles = relativePathEntry.getValue();
                                metadataFilesByRelativePathAndModuleDebug += "  " + relativePath + ": {\n";
                                for (VirtualFile metadataFile : metadataFiles) {
                                    metadataFilesByRelativePathAndModuleDebug += "    " + ApexPsiUtil.getSourceRootRelativePath(
                                            metadataFile) + "\n";
                                }
                                metadataFilesByRelativePathAndModuleDebug += "  }\n";
                            }
                            metadataFilesByRelativePathAndModuleDebug += "}\n";
                        }
                        LOG.debug("metadataFilesByRelativePathAndModule:\n" + metadataFilesByRelativePathAndModuleDebug);
                    }

                    // Two steps per module (one after its server listing, one when the module
                    // finishes) plus two for sorting and installing the model. Example: 3 modules
                    // give 8 steps, and after the first listing the bar shows 1/8. A module
                    // without a connection or builder skips its listing step, so the bar can
                    // finish below full.
                    double numSteps = (projectModules.size() * 2) + 2;
                    double currentStep = 0;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // Names of connections already listed in this run. During a forced refresh
                    // only the first module of each connection re-lists the server; later modules
                    // read what that listing cached.
                    Set<String> refreshedConnectionNames = new HashSet<>();
                    // Nodes can be toggled by the user only under CUSTOM scope. In every other
                    // scope the checked state is derived here and the nodes are disabled.
                    boolean customScope = BuildScope.CUSTOM == getBuildScope();
                    BuildOptionsCheckboxTreeNode projectNode = new BuildOptionsCheckboxTreeNode(project);
                    projectNode.setEnabled(customScope);
                    for (Module projectModule : projectModules) {
                        // Each module gets its own try, so a failing module is reported and
                        // skipped while the rest still build. Cancellation is rethrown so it
                        // aborts the whole population.
                        try {
                            BuildOptionsCheckboxTreeNode moduleNode = new BuildOptionsCheckboxTreeNode(projectModule);
                            moduleNode.setEnabled(customScope);
                            boolean scoped = scopedModules.contains(projectModule);
                            // The dialog's chosen connection overrides the module's own.
                            // getConnection returns null only when the combo holds nothing with a
                            // name.
                            RaldeVoConnection connection = getConnection();
                            if (connection == null) {
                                connection = RaldeVoConnectionLocator.getConnection(projectModule);
                            }
                            if (connection != null) {
                                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(projectModule);
                                if (forceComBuilder != null) {
                                    progressIndicator.setText("Logging in as " + connection.config().getUsername());
                                    // Logs in if needed before listing. The cancel check right
                                    // after lets a cancel during a slow login stop before the
                                    // listing starts.
                                    forceComBuilder.getClient().loginIfNecessary();
                                    ProgressManager.checkCanceled();
                                    progressIndicator.setText("Listing metadata for connection '" +
                                            connection.config().getConnectionName() + "'");
                                    // True only for the first module of a connection during a
                                    // forced refresh. Example: modules A and B both on "dev" with
                                    // Refresh pressed: A re-lists, and B uses what A cached.
                                    boolean reallyRefresh = forceRefresh &&
                                            !refreshedConnectionNames.contains(connection.getConnectionName());
                                    MetadataContents metadataContents = getMetadataContents(connection, reallyRefresh,
                                            progressIndicator);
                                    refreshedConnectionNames.add(connection.getConnectionName());
                                    progressIndicator.checkCanceled();
                                    progressIndicator.setFraction(++currentStep / numSteps);
                                    if (metadataContents != null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("metadataContents:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(metadataContents));
                                        }
                                        // The module's subscription package; its types and members
                                        // define what counts as subscribed for this module.
                                        com.sforce.soap.metadata.Package metadataPackage = (forceComBuilder != null)
                                                ? forceComBuilder.createMetadataPackage(projectModule)
                                                : null;
                                        if (metadataPackage != null) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("metadataPackage:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(metadataPackage));
                                            }
                                            // Subscribed members per type name. Types with no
                                            // members are left out, so they read as not
                                            // subscribed. A "*" member marks the whole type as
                                            // subscribed.
                                            Map<String, Set<String>> subscribedMetadataTypeMembersByTypeName = new HashMap<>();
                                            List<PackageTypeMembers> metadataTypes = metadataPackage.getTypes();
                                            if (!ContainerUtil.isEmpty(metadataTypes)) {
                                                for (PackageTypeMembers metadataType : metadataTypes) {
                                                    String metadataTypeName = metadataType.getName();
                                                    List<String> metadataTypeMembers = metadataType.getMembers();
                                                    if (!ContainerUtil.isEmpty(metadataTypeMembers)) {
                                                        subscribedMetadataTypeMembersByTypeName.put(metadataTypeName,
                                                                new HashSet<>(metadataTypeMembers));
                                                    }
                                                }
                                            }
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("subscribedMetadataTypeMembersByTypeName:\n" +
                                                        RaldeVoDebugUtil.DEBUG_GSON.toJson(subscribedMetadataTypeMembersByTypeName));
                                            }

                                            // The builder's describe map supplies every metadata
                                            // type to show; describes without a directory name are
                                            // skipped below.
                                            Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName =
                                                    forceComBuilder.getMetadataDescribesByDirectoryName();
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("metadataDescribesByDirectoryName:\n" +
                                                        RaldeVoDebugUtil.DEBUG_GSON.toJson(metadataDescribesByDirectoryName));
                                            }

                                            // A module with no local files gets an empty index, so
                                            // every server member of that module comes out as
                                            // server-only.
                                            MultiMap<String, VirtualFile> metadataFilesByName =
                                                    metadataFilesByNameAndModule.get(projectModule);
                                            if (metadataFilesByName == null) {
                                                metadataFilesByName = new LinkedSetBasedMultiMap<>();
                                            }
                                            if (LOG.isDebugEnabled()) {
                                                String metadataFilesByNameDebug = "{\n";
                                                for (Map.Entry<String, Collection<VirtualFile>> entry : metadataFilesByName.entrySet()) {
                                                    String name = entry.getKey();
                                                    Collection<VirtualFile> metadataFiles = entry.getValue();

                                                    metadataFilesByNameDebug += "  " + name + ": {\n";
                                                    for (VirtualFile metadataFile : metadataFiles) {
                                                        metadataFilesByNameDebug +=
                                                                "    " + ApexPsiUtil.getSourceRootRelativePath(metadataFile) + "\n";
                                                    }
                                                    metadataFilesByNameDebug += "  }\n";
                                                }
                                                metadataFilesByNameDebug += "}";
                                                LOG.debug("metadataFilesByName:\n" + metadataFilesByNameDebug);
                                            }

                                            MultiMap<String, VirtualFile> metadataFilesByRelativePathForModule =
                                                     metadataFilesByRelativePathAndModule.get(projectModule);
                                            if (metadataFilesByRelativePathForModule == null) {
                                                metadataFilesByRelativePathForModule = new LinkedSetBasedMultiMap<>();
                                            }
                                            // Regroups the module's relative-path index by first
                                            // path segment, upper-cased, so each metadata type can
                                            // find its own files by directory name. Example: the
                                            // keys "documents/Shared" and "documents" both land
                                            // under "DOCUMENTS", with their full paths kept as
                                            // inner keys.
                                            Map<String, MultiMap<String, VirtualFile>> metadataFilesByRelativePathByDirName =
                                                    new HashMap<>();
                                            for (Map.Entry<String, Collection<VirtualFile>> entry : metadataFilesByRelativePathForModule.entrySet()) {
                                                String relativePath = entry.getKey();

                                                List<String> pathComponents = StringUtil.split(relativePath, "/");
                                                if (!ContainerUtil.isEmpty(pathComponents) && (pathComponents.size() > 0)) {
                                                    String dirName = pathComponents.get(0);

                                                    MultiMap<String, VirtualFile> metadataFilesByRelativePath =
                                                            metadataFilesByRelativePathByDirName.get(dirName.toUpperCase());
                                                    if (metadataFilesByRelativePath == null) {
                                                        metadataFilesByRelativePath = new LinkedSetBasedMultiMap<>();
                                                        metadataFilesByRelativePathByDirName.put(dirName.toUpperCase(),
                                                                metadataFilesByRelativePath);
                                                    }
                                                    metadataFilesByRelativePath.put(relativePath, entry.getValue());
                                                }
                                            }
                                            if (LOG.isDebugEnabled()) {
                                                String metadataFilesByRelativePathByDirNameDebug = "";
                                                for (Map.Entry<String, MultiMap<String, VirtualFile>> entry : metadataFilesByRelativePathByDirName.entrySet()) {
                                                    String dirName = entry.getKey();
                                                    metadataFilesByRelativePathByDirNameDebug += dirName + ": {\n";

                                                    MultiMap<String, VirtualFile> metadataFilesByRelativePath =
                                                            entry.getValue();
                                                    for (Map.Entry<String, Collection<VirtualFile>> relativePathEntry : metadataFilesByRelativePath
                                                            .entrySet()) {
                                                        String relativePath = relativePathEntry.getKey();
                                                        Collection<VirtualFile> metadataFiles = relativePathEntry.getValue();

                                                        metadataFilesByRelativePathByDirNameDebug += "  " + relativePath + ": {\n";
                                                        for (VirtualFile metadataFile : metadataFiles) {
                                                            metadataFilesByRelativePathByDirNameDebug +=
                                                                    "    " + ApexPsiUtil.getSourceRootRelativePath(metadataFile) + "\n";
                                                        }
                                                        metadataFilesByRelativePathByDirNameDebug += "  }\n";
                                                    }
                                                    metadataFilesByRelativePathByDirNameDebug += "}\n";
                                                }
                                                LOG.debug("metadataFilesByRelativePathByDirName:\n" +
                                                        metadataFilesByRelativePathByDirNameDebug);
                                            }

                                            // Server members per type, keyed by upper-cased type
                                            // name so the lookups below do not depend on the case
                                            // of the describe names.
                                            Map<String, MetadataContents.RootMetadataType> rootMetadataTypesByName =
                                                    new HashMap<>();
                                            Set<MetadataContents.RootMetadataType> rootMetadataTypes =
                                                    metadataContents.getMetadataTypes();
                                            if (!ContainerUtil.isEmpty(rootMetadataTypes)) {
                                                for (MetadataContents.RootMetadataType rootMetadataType : rootMetadataTypes) {
                                                    rootMetadataTypesByName.put(rootMetadataType.getName().toUpperCase(),
                                                            rootMetadataType);
                                                }
                                            }
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("rootMetadataTypesByName:\n" +
                                                        RaldeVoDebugUtil.DEBUG_GSON.toJson(rootMetadataTypesByName));
                                            }

                                            // Each describe becomes one type node filled in two
                                            // passes. First, server members are matched to local
                                            // files, giving local-plus-server or server-only
                                            // items. Second, local files not matched by the first
                                            // pass become local-only items. The describe's child
                                            // types follow as extra sub-nodes.
                                            for (DescribeMetadataObject metadataDescribe :
                                                    metadataDescribesByDirectoryName.values()) {
                                                String directoryName = metadataDescribe.getDirectoryName();
                                                if (StringUtil.isNotEmpty(directoryName)) {
                                                     String rootMetadataTypeName = metadataDescribe.getXmlName();

                                                    // A type missing from the subscription falls back to
                                                    // an empty set, so the contains calls below need no
                                                    // null checks.
                                                    Set<String> subscribedMetadataTypeMembers =
                                                            subscribedMetadataTypeMembersByTypeName.get(rootMetadataTypeName);
                                                    if (subscribedMetadataTypeMembers == null) {
                                                        subscribedMetadataTypeMembers = Collections.emptySet();
                                                    }
                                                    // A "*" among the subscribed members marks every
                                                    // member of the type as subscribed and starts the
                                                    // type node checked.
                                                    boolean wildcard = (subscribedMetadataTypeMembers != null) &&
                                                            subscribedMetadataTypeMembers.contains("*");

                                                    BuildOptionsCheckboxTreeNode metadataTypeDirNode =
                                                            new BuildOptionsCheckboxTreeNode(metadataDescribe);
                                                    metadataTypeDirNode.setChecked(wildcard);
                                                    metadataTypeDirNode.setEnabled(customScope);

                                                    // A type the server listing does not know yields no
                                                    // server members, so only the local-only pass can
                                                    // fill its node.
                                                    MetadataContents.RootMetadataType rootMetadataType =
                                                            rootMetadataTypesByName.get(rootMetadataTypeName.toUpperCase());
                                                    Set<String> rootMetadataTypeMembers = (rootMetadataType != null)
                                                            ? rootMetadataType.getMembers()
                                                            : Collections.emptySet();

                                                    // For foldered types the server lists items as
                                                    // "Folder/Member" and lists folders themselves by
                                                    // bare name.
                                                    if (metadataDescribe.isInFolder()) {

                                                        Set<String> subDirNames = new HashSet<>();
                                                        MultiMap<String, String> metadataTypeMembersBySubDirName =
                                                                new LinkedSetBasedMultiMap<>();
                                                        // Splits server members into folder names and
                                                        // per-folder members. Example: "Shared",
                                                        // "Shared/Logo" and "Shared/Old/Deep" give folder
                                                        // "Shared" with member "Logo". A member with two
                                                        // slashes is ignored because it does not split into
                                                        // exactly two parts.
                                                        for (String rootMetadataTypeMember : rootMetadataTypeMembers) {
                                                            if (!"*".equals(rootMetadataTypeMember)) {
                                                                if (rootMetadataTypeMember.contains("/")) {
                                                                    List<String> pathComponents = StringUtil.split(
                                                                            rootMetadataTypeMember, "/");
                                                                    if (pathComponents.size() == 2) {
                                                                        String subDirName = pathComponents.get(0);
                                                                        subDirNames.add(subDirName);
                                                                        String realMetadataTypeMember = pathComponents.get(1);
                                                                        metadataTypeMembersBySubDirName.putValue(subDirName,
                                                                                realMetadataTypeMember);
                                                                    }
                                                                } else {
                                                                    subDirNames.add(rootMetadataTypeMember);
                                                                }
                                                            }
                                                        }

                                                        // Collects the files already shown as
                                                        // local-plus-server, so the local-only pass below
                                                        // does not add them again.
                                                        Set<VirtualFile> localAndServerMetadataFiles = new HashSet<>();
                                                        for (String subDirName : subDirNames) {

                                                            BuildOptionsCheckboxTreeNode subDirTreeNode =
                                                                    new BuildOptionsCheckboxTreeNode(metadataDescribe, subDirName);
                                                            // A folder node starts checked when the type is
                                                            // wildcard-subscribed or the folder itself is a
                                                            // subscribed member.
                                                            subDirTreeNode.setChecked(wildcard ||
                                                                    subscribedMetadataTypeMembers.contains(subDirName));
                                                            subDirTreeNode.setEnabled(customScope);

                                                            Collection<String> realMetadataTypeMembers =
                                                                    metadataTypeMembersBySubDirName.get(subDirName);
                                                            if (!ContainerUtil.isEmpty(realMetadataTypeMembers)) {
                                                                for (String realMetadataTypeMember : realMetadataTypeMembers) {
                                                                    String filename = RaldeVoMetadataUtil.getMetadataFilename(project,
                                                                            metadataDescribe, realMetadataTypeMember);
                                                                    Collection<VirtualFile> metadataFiles =
                                                                            metadataFilesByName.get(filename.toUpperCase());
                                                                    // A server member counts as local only when exactly
                                                                    // one local file has the expected name. No match or
                                                                    // several matches leave it server-only with a null
                                                                    // file.
                                                                    VirtualFile metadataFile =
                                                                            (!ContainerUtil.isEmpty(metadataFiles) &&
                                                                                    (metadataFiles.size() == 1))
                                                                                    ? ContainerUtil.getFirstItem(metadataFiles)
                                                                                    : null;
                                                                    ContainerUtil.addIfNotNull(localAndServerMetadataFiles,
                                                                            metadataFile);
                                                                    boolean local = metadataFile != null;
                                                                    // Foldered members are identified by "Folder/Member"
                                                                    // in the subscription, so that form is built before
                                                                    // the subscribed check.
                                                                    String metadataTypeMember = subDirName + "/" + realMetadataTypeMember;
                                                                    boolean subscribed = wildcard ||
                                                                            subscribedMetadataTypeMembers.contains(metadataTypeMember);
                                                                    BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus =
                                                                            BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(local,
                                                                                    true, subscribed);
                                                                    // isIncluded applies the view toggles. Under CONTEXT
                                                                    // scope an item must also be contextually selected;
                                                                    // every other scope shows all included items.
                                                                    if (isIncluded(nodeStatus)) {
                                                                        boolean contextuallySelected = isContextuallySelected(metadataFile) ||
                                                                                isContextuallySelected(metadataDescribe, subDirName, realMetadataTypeMember);
                                                                        if (!(BuildScope.CONTEXT == getBuildScope()) || contextuallySelected) {
                                                                            BuildOptionsCheckboxTreeNode metadataTypeFileNode =
                                                                                    new BuildOptionsCheckboxTreeNode(project,
                                                                                            metadataDescribe, metadataFile,
                                                                                            realMetadataTypeMember, nodeStatus);
                                                                            // An item starts checked only if its module is in
                                                                            // scope and the item is subscribed. CONTEXT scope
                                                                            // also requires contextual selection, and CUSTOM
                                                                            // scope a stored custom selection. Example: PROJECT
                                                                            // scope, a subscribed server-only item, operation
                                                                            // DEPLOY: scoped and subscribed give true, and then
                                                                            // serverOnlyOnDeploy clears it.
                                                                            boolean checked = scoped && subscribed;
                                                                            if (BuildScope.CONTEXT == getBuildScope()) {
                                                                                checked &= contextuallySelected;
                                                                            } else if (BuildScope.CUSTOM == getBuildScope()) {
                                                                                checked &= isCustomSelection(projectModule,
                                                                                        metadataDescribe, subDirName,
                                                                                        realMetadataTypeMember, metadataFile);
                                                                            }
                                                                            // A server-only item has no local file to deploy, so
                                                                            // on DEPLOY it is forced unchecked and disabled,
                                                                            // even under CUSTOM scope.
                                                                            boolean serverOnlyOnDeploy =
                                                                                    (BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_SUBSCRIBED == nodeStatus ||
                                                                                            BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_NOT_SUBSCRIBED == nodeStatus)
                                                                                            && (BuildOperation.DEPLOY == buildOperation);
                                                                            checked &= !serverOnlyOnDeploy;
                                                                            metadataTypeFileNode.setChecked(checked);
                                                                            boolean enabled = customScope && !serverOnlyOnDeploy;
                                                                            metadataTypeFileNode.setEnabled(enabled);
                                                                            subDirTreeNode.add(metadataTypeFileNode);
                                                                        }
                                                                    }
                                                                }
                                                                // Folder nodes with no visible items are dropped, so
                                                                // toggles that hide everything do not leave empty
                                                                // folders.
                                                                if (subDirTreeNode.getChildCount() > 0) {
                                                                    metadataTypeDirNode.add(subDirTreeNode);
                                                                }
                                                            }
                                                        }

                                                        // Local-only pass for foldered types, over the
                                                        // relative paths grouped under this type's
                                                        // directory, for example "documents/Shared" under
                                                        // "DOCUMENTS".
                                                        MultiMap<String, VirtualFile> metadataFilesByRelativePath =
                                                                metadataFilesByRelativePathByDirName.get(directoryName.toUpperCase());
                                                        if (metadataFilesByRelativePath != null) {
                                                            for (Map.Entry<String, Collection<VirtualFile>> entry : metadataFilesByRelativePath.entrySet()) {
                                                                String relativePath = entry.getKey();

                                                                List<String> pathComponents = StringUtil.split(
                                                                        relativePath, "/");
                                                                // Only paths of exactly two segments name a folder
                                                                // directly under the type directory, and the second
                                                                // segment is the folder name. Files directly in the
                                                                // type directory or deeper down are skipped.
                                                                if (pathComponents.size() == 2) {
                                                                    String subDirName = pathComponents.get(1);
                                                                    boolean subDirWildcard = subscribedMetadataTypeMembers.contains(subDirName);

                                                                    BuildOptionsCheckboxTreeNode subDirTreeNode =
                                                                            new BuildOptionsCheckboxTreeNode(metadataDescribe,
                                                                                    subDirName);
                                                                    subDirTreeNode.setChecked(wildcard || subDirWildcard ||
                                                                            subscribedMetadataTypeMembers.contains(subDirName));
                                                                    subDirTreeNode.setEnabled(customScope);

                                                                    Collection<VirtualFile> localMetadataFiles = entry.getValue();
                                                                    if (!ContainerUtil.isEmpty(localMetadataFiles)) {
                                                                        for (VirtualFile metadataFile : localMetadataFiles) {
                                                                            // Skips files already matched by the server pass,
                                                                            // and requires the grandparent directory's name to
                                                                            // equal the type directory name, ignoring case.
                                                                            if (!localAndServerMetadataFiles.contains(metadataFile)) {
                                                                                VirtualFile localSubDir = metadataFile.getParent();
                                                                                if (localSubDir != null) {
                                                                                    VirtualFile localMetadataTypeDir = localSubDir
                                                                                            .getParent();
                                                                                    if ((localMetadataTypeDir != null) &&
                                                                                            StringUtil.equalsIgnoreCase(directoryName,
                                                                                                    localMetadataTypeDir.getName())) {
                                                                                        String metadataTypeMember =
                                                                                                RaldeVoMetadataUtil.getMetadataName(metadataFile);
                                                                                        boolean subscribed = wildcard || subDirWildcard ||
                                                                                                subscribedMetadataTypeMembers.contains(metadataTypeMember);
                                                                                        // Files reaching this point were not matched to any
                                                                                        // server member, so the status is always one of the
                                                                                        // LOCAL_ONLY values.
                                                                                        BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus =
                                                                                                BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(true,
                                                                                                        false, subscribed);
                                                                                        if (isIncluded(nodeStatus)) {
                                                                                            boolean contextuallySelected = isContextuallySelected(metadataFile);
                                                                                            if (!(BuildScope.CONTEXT == getBuildScope()) || contextuallySelected) {
                                                                                                BuildOptionsCheckboxTreeNode metadataTypeFileNode =
                                                                                                        new BuildOptionsCheckboxTreeNode(project,
                                                                                                                metadataDescribe, metadataFile,
                                                                                                                metadataTypeMember, nodeStatus);
                                                                                                boolean checked = scoped && subscribed;
                                                                                                if (BuildScope.CONTEXT == getBuildScope()) {
                                                                                                    checked &= contextuallySelected;
                                                                                                } else if (BuildScope.CUSTOM == getBuildScope()) {
                                                                                                    checked &= isCustomSelection(projectModule,
                                                                                                            metadataDescribe, subDirName,
                                                                                                            metadataTypeMember, metadataFile);
                                                                                                }
                                                                                                // Local-only items have nothing on the server to
                                                                                                // retrieve or delete, so for RETRIEVE and DELETE
                                                                                                // they are forced unchecked and disabled. On DEPLOY
                                                                                                // they follow the normal checked rules.
                                                                                                boolean localOnlyOnRetrieveOrDelete =
                                                                                                        (BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_SUBSCRIBED == nodeStatus ||
                                                                                                                BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_NOT_SUBSCRIBED ==
                                                                                                                        nodeStatus)
                                                                                                                && ((BuildOperation.RETRIEVE == buildOperation) ||
                                                                                                                (BuildOperation.DELETE == buildOperation));
                                                                                                checked &= !localOnlyOnRetrieveOrDelete;
                                                                                                metadataTypeFileNode.setChecked(checked);
                                                                                                boolean enabled = customScope && !localOnlyOnRetrieveOrDelete;
                                                                                                metadataTypeFileNode.setEnabled(enabled);
                                                                                                subDirTreeNode.add(metadataTypeFileNode);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    if (subDirTreeNode.getChildCount() > 0) {
                                                                        metadataTypeDirNode.add(subDirTreeNode);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    } else {

                                                        // For non-foldered types the server pass puts each
                                                        // server member directly under the type node.
                                                        Set<VirtualFile> localAndServerMetadataFiles = new HashSet<>();
                                                        for (String rootMetadataTypeMember : rootMetadataTypeMembers) {
                                                            if (!"*".equals(rootMetadataTypeMember)) {
                                                                String filename = RaldeVoMetadataUtil.getMetadataFilename(project,
                                                                        metadataDescribe, rootMetadataTypeMember);
                                                                Collection<VirtualFile> metadataFiles =
                                                                        metadataFilesByName.get(filename.toUpperCase());
                                                                // For static resources the file name built from the
                                                                // member may not be present. The upper-cased member
                                                                // name alone is then tried as a key, which matches a
                                                                // local entry named exactly like the member.
                                                                if (ContainerUtil.isEmpty(metadataFiles) &&
                                                                        "resource".equalsIgnoreCase(metadataDescribe.getSuffix())) {
                                                                    // For static resources, fall back to looking up the file by member name.
                                                                    metadataFiles = metadataFilesByName.get(rootMetadataTypeMember.toUpperCase());
                                                                }
                                                                VirtualFile metadataFile = (!ContainerUtil.isEmpty(metadataFiles) && (metadataFiles.size() == 1))
                                                                        ? ContainerUtil.getFirstItem(metadataFiles)
                                                                        : null;
                                                                ContainerUtil.addIfNotNull(localAndServerMetadataFiles,
                                                                        metadataFile);
                                                                boolean local = metadataFile != null;
                                                                boolean subscribed = wildcard ||
                                                                        subscribedMetadataTypeMembers.contains(rootMetadataTypeMember);
                                                                BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus =
                                                                        BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(local,
                                                                                true, subscribed);
                                                                if (isIncluded(nodeStatus)) {
                                                                    // Passing null as the folder limits the name-based
                                                                    // context check to the type directory and the
                                                                    // member's file name.
                                                                    boolean contextuallySelected = isContextuallySelected(metadataFile) ||
                                                                            isContextuallySelected(metadataDescribe, null, rootMetadataTypeMember);
                                                                    if (!(BuildScope.CONTEXT == getBuildScope()) || contextuallySelected) {
                                                                        BuildOptionsCheckboxTreeNode metadataTypeFileNode =
                                                                                new BuildOptionsCheckboxTreeNode(project,
                                                                                        metadataDescribe, metadataFile,
                                                                                        rootMetadataTypeMember, nodeStatus);
                                                                        boolean checked = scoped && subscribed;
                                                                        if (BuildScope.CONTEXT == getBuildScope()) {
                                                                            checked &= contextuallySelected;
                                                                        } else if (BuildScope.CUSTOM == getBuildScope()) {
                                                                            checked &= isCustomSelection(projectModule,
                                                                                    metadataDescribe, null, rootMetadataTypeMember,
                                                                                    metadataFile);
                                                                        }
                                                                        boolean serverOnlyOnDeploy =
                                                                                (BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_SUBSCRIBED == nodeStatus ||
                                                                                        BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_NOT_SUBSCRIBED == nodeStatus)
                                                                                        && (BuildOperation.DEPLOY == buildOperation);
                                                                        checked &= !serverOnlyOnDeploy;
                                                                        metadataTypeFileNode.setChecked(checked);
                                                                        boolean enabled = customScope && !serverOnlyOnDeploy;
                                                                        metadataTypeFileNode.setEnabled(enabled);
                                                                        metadataTypeDirNode.add(metadataTypeFileNode);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // Local-only pass for non-foldered types. The outer
                                                        // lookup uses the upper-cased directory name. The
                                                        // inner lookup uses the directory name exactly as
                                                        // the describe gives it, so only files whose
                                                        // parent's relative path equals that string are
                                                        // found.
                                                        MultiMap<String, VirtualFile> metadataFilesByRelativePath =
                                                                metadataFilesByRelativePathByDirName.get(directoryName.toUpperCase());
                                                        if (metadataFilesByRelativePath != null) {
                                                            Collection<VirtualFile> localMetadataFiles =
                                                                    metadataFilesByRelativePath.get(directoryName);
                                                            if (!ContainerUtil.isEmpty(localMetadataFiles)) {
                                                                for (VirtualFile metadataFile : localMetadataFiles) {
                                                                    if (!localAndServerMetadataFiles.contains(metadataFile)) {
                                                                        String metadataTypeMember =
                                                                                RaldeVoMetadataUtil.getMetadataName(metadataFile);
                                                                        boolean subscribed = wildcard ||
                                                                                subscribedMetadataTypeMembers.contains(metadataTypeMember);
                                                                        BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus =
                                                                                BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(true,
                                                                                        false, subscribed);
                                                                        if (isIncluded(nodeStatus)) {
                                                                            boolean contextuallySelected = isContextuallySelected(metadataFile);
                                                                            if (!(BuildScope.CONTEXT == getBuildScope()) || contextuallySelected) {
                                                                                BuildOptionsCheckboxTreeNode metadataTypeFileNode =
                                                                                        new BuildOptionsCheckboxTreeNode(project,
                                                                                                metadataDescribe, metadataFile,
                                                                                                metadataTypeMember, nodeStatus);
                                                                                boolean checked = scoped && subscribed;
                                                                                if (BuildScope.CONTEXT == getBuildScope()) {
                                                                                    checked &= contextuallySelected;
                                                                                } else if (BuildScope.CUSTOM == getBuildScope()) {
                                                                                    checked &= isCustomSelection(projectModule,
                                                                                            metadataDescribe, null,
                                                                                            metadataTypeMember, metadataFile);
                                                                                }
                                                                                boolean localOnlyOnRetrieveOrDelete =
                                                                                        (BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_SUBSCRIBED == nodeStatus ||
                                                                                                BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_NOT_SUBSCRIBED == nodeStatus)
                                                                                                && ((BuildOperation.RETRIEVE == buildOperation) ||
                                                                                                (BuildOperation.DELETE == buildOperation));
                                                                                checked &= !localOnlyOnRetrieveOrDelete;
                                                                                metadataTypeFileNode.setChecked(checked);
                                                                                boolean enabled = customScope && !localOnlyOnRetrieveOrDelete;
                                                                                metadataTypeFileNode.setEnabled(enabled);
                                                                                metadataTypeDirNode.add(metadataTypeFileNode);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }

                                                    for (String childMetadataTypeName : metadataDescribe.getChildXmlNames()) {

                                                        // Child types of the describe get their own
                                                        // sub-nodes under the type node.
                                                        // subscribedMetadataTypeMembers and wildcard are
                                                        // reassigned for each child type, because the parent
                                                        // type's values are no longer needed at this point.
                                                        subscribedMetadataTypeMembers =
                                                                subscribedMetadataTypeMembersByTypeName.get(childMetadataTypeName);
                                                        if (subscribedMetadataTypeMembers == null) {
                                                            subscribedMetadataTypeMembers = Collections.emptySet();
                                                        }
                                                        wildcard = (subscribedMetadataTypeMembers != null) &&
                                                                subscribedMetadataTypeMembers.contains("*");

                                                        // ChildMetadataType.valueOf throws for a name with
                                                        // no matching constant. The per-module catch then
                                                        // reports the error, and that module's node is not
                                                        // added.
                                                        BuildOptionsCheckboxTreeNode childMetadataTypeDirNode =
                                                                new BuildOptionsCheckboxTreeNode(metadataDescribe,
                                                                        BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childMetadataTypeName));
                                                        childMetadataTypeDirNode.setChecked(wildcard);
                                                        childMetadataTypeDirNode.setEnabled(customScope);

                                                        MetadataContents.RootMetadataType childMetadataType =
                                                                rootMetadataTypesByName.get(childMetadataTypeName.toUpperCase());
                                                        Set<String> childMetadataTypeMembers =
                                                                (childMetadataType != null)
                                                                        ? childMetadataType.getMembers()
                                                                        : Collections.emptySet();

                                                        Set<VirtualFile> localAndServerMetadataFiles = new HashSet<>();
                                                        for (String childMetadataTypeMember : childMetadataTypeMembers) {
                                                            if (!"*".equals(childMetadataTypeMember)) {
                                                                // Child members look like "Parent.Child" or
                                                                // "Parent-Child", and the lazy regex keeps the text
                                                                // before the first "." or "-". Example:
                                                                // "Acme.Status" gives "Acme", and "Big-Thing.X"
                                                                // gives "Big". Members with neither separator are
                                                                // skipped. Child items come only from the server
                                                                // listing; there is no local-only pass for them.
                                                                if (childMetadataTypeMember.contains(".")
                                                                        || childMetadataTypeMember.contains("-")) {
                                                                    String parentMetadataName = childMetadataTypeMember
                                                                            .replaceFirst("(.*?)[.\\-].*", "$1");
                                                                    String filename = RaldeVoMetadataUtil.getMetadataFilename(project,
                                                                            metadataDescribe, parentMetadataName);
                                                                    Collection<VirtualFile> metadataFiles =
                                                                            metadataFilesByName.get(filename.toUpperCase());
                                                                    // The status uses the parent's local file, so a
                                                                    // child item counts as local when exactly one local
                                                                    // file matches its parent's name.
                                                                    VirtualFile metadataFile =
                                                                            (!ContainerUtil.isEmpty(metadataFiles) && (metadataFiles.size() == 1))
                                                                                    ? ContainerUtil.getFirstItem(metadataFiles)
                                                                                    : null;
                                                                    ContainerUtil.addIfNotNull(localAndServerMetadataFiles,
                                                                            metadataFile);
                                                                    boolean local = metadataFile != null;
                                                                    boolean subscribed = wildcard ||
                                                                            subscribedMetadataTypeMembers.contains(childMetadataTypeMember);
                                                                    BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus =
                                                                            BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(local,
                                                                                    true, subscribed);
                                                                    if (isIncluded(nodeStatus)) {
                                                                        boolean contextuallySelected = isContextuallySelected(metadataFile) ||
                                                                                isContextuallySelected(metadataDescribe, null, childMetadataTypeMember);
                                                                        if (!(BuildScope.CONTEXT == getBuildScope()) || contextuallySelected) {
                                                                            BuildOptionsCheckboxTreeNode childMetadataTypeMemberNode =
                                                                                    new BuildOptionsCheckboxTreeNode(project,
                                                                                            metadataDescribe, metadataFile,
                                                                                            BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childMetadataTypeName),
                                                                                            childMetadataTypeMember, nodeStatus);
                                                                            boolean checked = scoped && subscribed;
                                                                            if (BuildScope.CONTEXT == getBuildScope()) {
                                                                                checked &= contextuallySelected;
                                                                            } else if (BuildScope.CUSTOM == getBuildScope()) {
                                                                                // The custom-selection check for child items keys on
                                                                                // the child type's name rather than on the parent
                                                                                // describe's XML name.
                                                                                checked &= isCustomSelection(projectModule,
                                                                                        BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childMetadataTypeName),
                                                                                        childMetadataTypeMember, metadataFile);
                                                                            }
                                                                            boolean serverOnlyOnDeploy =
                                                                                    (BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_SUBSCRIBED == nodeStatus ||
                                                                                            BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_NOT_SUBSCRIBED == nodeStatus)
                                                                                            && (BuildOperation.DEPLOY == buildOperation);
                                                                            checked &= !serverOnlyOnDeploy;
                                                                            childMetadataTypeMemberNode.setChecked(checked);
                                                                            boolean enabled = customScope && !serverOnlyOnDeploy;
                                                                            childMetadataTypeMemberNode.setEnabled(enabled);
                                                                            childMetadataTypeDirNode.add(childMetadataTypeMemberNode);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (childMetadataTypeDirNode.getChildCount() > 0) {
                                                            metadataTypeDirNode.add(childMetadataTypeDirNode);
                                                        }
                                                    }

                                                    // Type nodes without children are omitted, so the
                                                    // tree shows only types that hold visible items.
                                                    if (metadataTypeDirNode.getChildCount() > 0) {
                                                        moduleNode.add(metadataTypeDirNode);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            // A module node is added only if it gained children. A module whose
                            // processing threw earlier in this try never reaches this point and is
                            // dropped.
                            if (moduleNode.getChildCount() > 0) {
                                projectNode.add(moduleNode);
                            }
                            progressIndicator.checkCanceled();
                            progressIndicator.setFraction(++currentStep / numSteps);
                        } catch (ProcessCanceledException e) {
                            throw e;
                        } catch (Exception e) {
                            RaldeVoExceptionUtil.handleError(project, e);
                        }
                    }

                    progressIndicator.setText("Sorting contents");
                    // Sorts every level of the tree: leaves before branches (the comparator
                    // returns 1 when only o1 has children), then names case-insensitively.
                    // Example: under a type node, an item named "b" sorts ahead of a folder named
                    // "A".
                    TreeUtil.sort(projectNode, new Comparator<BuildOptionsCheckboxTreeNode>() {
                        @Override
                        public int compare(BuildOptionsCheckboxTreeNode o1, BuildOptionsCheckboxTreeNode o2) {
                            int retval = 0;

                            if (!o1.isLeaf() && o2.isLeaf()) {
                                retval = 1;
                            } else if (o1.isLeaf() && !o2.isLeaf()) {
                                retval = -1;
                            } else {
                                retval = StringUtil.compare(o1.getName(), o2.getName(), true);
                            }

                            return retval;
                        }
                    });
                    progressIndicator.checkCanceled();
                    progressIndicator.setFraction(++currentStep / numSteps);

                    TreeModel contentsCheckboxTreeModel = new DefaultTreeModel(projectNode);
                    progressIndicator.setText("Expanding selections");
                    // The model swap and the expansion of checked paths happen on the UI thread.
                    // When called from the background task they are queued rather than run inline.
                    UIUtil.invokeLaterIfNeeded(new Runnable() {
                        @Override
                        public void run() {
                            contentsCheckboxTree.setModel(contentsCheckboxTreeModel);
                            CheckboxTreeUtil.expandChecked(contentsCheckboxTree);
                        }
                    });
                    progressIndicator.checkCanceled();
                    progressIndicator.setFraction(++currentStep / numSteps);
                } catch (ProcessCanceledException e) {
                    // Do nothing
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
             }
         });
    }

    /**
     * Maps a node status to the view toggles. "Subscribed Only" hides only the NOT_SUBSCRIBED
     * statuses, while each location toggle hides both subscribed and unsubscribed items of its
     * kind. Example: with Local Only on and Subscribed Only on, LOCAL_ONLY_SUBSCRIBED is shown and
     * LOCAL_ONLY_NOT_SUBSCRIBED is hidden.
     */
    private boolean isIncluded(@NotNull BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus) {
        switch (nodeStatus) {
            case LOCAL_ONLY_SUBSCRIBED: {
                return showLocalOnlyCheckBox.isSelected();
            }
            case LOCAL_ONLY_NOT_SUBSCRIBED: {
                return showLocalOnlyCheckBox.isSelected() && !showSubscribedOnlyCheckBox.isSelected();
            }
            case SERVER_ONLY_SUBSCRIBED: {
                return showServerOnlyCheckBox.isSelected();
            }
            case SERVER_ONLY_NOT_SUBSCRIBED: {
                return showServerOnlyCheckBox.isSelected() && !showSubscribedOnlyCheckBox.isSelected();
            }
            case LOCAL_SERVER_SUBSCRIBED: {
                return showLocalAndServerCheckBox.isSelected();
            }
            case LOCAL_SERVER_NOT_SUBSCRIBED: {
                return showLocalAndServerCheckBox.isSelected() && !showSubscribedOnlyCheckBox.isSelected();
            }
        }

        // Reached only for a status that none of the cases cover, and such a status is never
        // shown.
        return false;
    }

    /**
     * True when some context file is the metadata file itself or one of its ancestor directories;
     * isAncestor with strict false counts equality. A static resource also matches when its bundle
     * directory is a context file. Server-only items pass null and never match here.
     */
    private boolean isContextuallySelected(@Nullable VirtualFile metadataFile) {
        if (metadataFile == null) {
            return false;
        }

        for (VirtualFile contextFile : contextFiles) {
            if (VfsUtil.isAncestor(contextFile, metadataFile, false)) {
                return true;
            }
            if (StaticResourceFileTypeDetector.isInstance(metadataFile) &&
                    Comparing.equal(contextFile, StaticResourceBundleUtil.getBundleDirectoryForResource(
                            project, metadataFile))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Name-based counterpart for items that may have no local file; it compares directory and file
     * names, not paths. It matches a context file named like the type directory, or a context
     * folder named like the item's folder whose parent is named like the type directory. It also
     * matches a context file named like the item's metadata file whose parents match. Example:
     * context folder "Shared" inside "documents" selects every item of folder "Shared" for a type
     * whose directory is "documents".
     */
    private boolean isContextuallySelected(@NotNull DescribeMetadataObject metadataDescribe,
                                           @Nullable String subDirName,
                                           @NotNull String metadataTypeMember) {
        String metadataTypeDirName = metadataDescribe.getDirectoryName();
        String metadataTypeMemberFilename = RaldeVoMetadataUtil.getMetadataFilename(project,
                metadataDescribe, metadataTypeMember);

        for (VirtualFile contextFile : contextFiles) {
            String contextFilename = contextFile.getName();

            if (StringUtil.equalsIgnoreCase(metadataTypeDirName, contextFilename)) {
                return true;
            }

            if (StringUtil.isNotEmpty(subDirName) && StringUtil.equalsIgnoreCase(subDirName, contextFilename)) {
                VirtualFile metadataTypeDirCandidate = contextFile.getParent();
                if ((metadataTypeDirCandidate != null) &&
                        StringUtil.equalsIgnoreCase(metadataTypeDirName, metadataTypeDirCandidate.getName())) {
                    return true;
                }
            }

            // A file-name match also checks the parents: folder then type directory for foldered
            // items, the type directory alone otherwise. This keeps same-named files of other
            // types from matching.
            if (StringUtil.equalsIgnoreCase(metadataTypeMemberFilename, contextFilename)) {
                if (StringUtil.isNotEmpty(subDirName)) {
                    VirtualFile subDirCandidate = contextFile.getParent();
                    if ((subDirCandidate != null) && StringUtil.equalsIgnoreCase(subDirName, subDirCandidate.getName())) {
                        VirtualFile metadataTypeDirCandidate = subDirCandidate.getParent();
                        if ((metadataTypeDirCandidate != null) &&
                                StringUtil.equalsIgnoreCase(metadataTypeDirName, metadataTypeDirCandidate.getName())) {
                            return true;
                        }
                    }
                } else {
                    VirtualFile metadataTypeDirCandidate = contextFile.getParent();
                    if ((metadataTypeDirCandidate != null) &&
                            StringUtil.equalsIgnoreCase(metadataTypeDirName, metadataTypeDirCandidate.getName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Compares the selected node's local file with its server copy. The builder for the dialog's
     * chosen connection is preferred, and the builder of the file's module is the fallback.
     * Server-only nodes carry no file, so nothing happens for them.
     */
    private void compareWithServer() {
        TreePath selectionPath = contentsCheckboxTree.getSelectionPath();
        if (selectionPath != null) {
            Object lastPathComponent = selectionPath.getLastPathComponent();
            if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                BuildOptionsCheckboxTreeNode selectedNode = (BuildOptionsCheckboxTreeNode)lastPathComponent;
                VirtualFile selectedFile = selectedNode.getVirtualFile();
                if (selectedFile != null) {
                    Module module = ModuleUtilCore.findModuleForFile(selectedFile, project);
                    if (module != null) {
                        ForceComBuilder forceComBuilder = null;
                        RaldeVoConnection connection = getConnection();
                        if (connection != null) {
                            forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
                        }
                        if (forceComBuilder == null) {
                            forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                        }
                        if (forceComBuilder != null) {
                            // The folder argument is passed as null here, even for foldered items.
                            BuildSelection buildSelection = new BuildSelection(selectedNode.getMetadataDescribe(),
                                    selectedNode.getChildMetadataType(), selectedNode.getName(), null, selectedFile);
                            forceComBuilder.compareWithServer(module, buildSelection);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts from the custom selections stored with the last build options. Only when there are
     * none at all are they seeded from the context files, each mapped to its module and to a
     * (type, member) pair by BuildOptions. Files outside any module, or without a pair, are
     * skipped. This runs from the constructor, so it relies on project and contextFiles already
     * being set.
     */
    @NotNull
    private Map<Module, MultiMap<String, String>> getCustomSelections(@NotNull BuildOptions lastBuildOptions) {
        // The outer map is copied, so seeded module entries do not land in the map returned by
        // getCustomSelections. The inner multimaps are the same objects.
        Map<Module, MultiMap<String, String>> customSelectionsByModule = new HashMap<>(lastBuildOptions.getCustomSelections(project));
        if (customSelectionsByModule.isEmpty() && !ContainerUtil.isEmpty(contextFiles)) {
            for (VirtualFile contextFile : contextFiles) {
                Module module = ModuleUtilCore.findModuleForFile(contextFile, project);
                if (module != null) {
                    Pair<String, String> customSelection = BuildOptions.getCustomSelection(project, contextFile);
                    if (customSelection != null) {
                        MultiMap<String, String> customSelections = customSelectionsByModule.get(module);
                        if (customSelections == null) {
                            customSelections = new LinkedSetBasedMultiMap<>();
                            customSelectionsByModule.put(module, customSelections);
                        }
                        String metadataType = customSelection.getFirst();
                        String metadataMember = customSelection.getSecond();
                        customSelections.putValue(metadataType, metadataMember);
                    }
                }
            }
        }
        return customSelectionsByModule;
    }

    /**
     * Matches on the type's XML name and the member, with foldered members keyed as
     * "Folder/Member". Example: folder "Shared" and member "Logo" look for "Shared/Logo" under the
     * type's name. A module with no stored selections never matches.
     */
    private boolean isCustomSelection(@NotNull Module module, @NotNull DescribeMetadataObject metadataDescribe,
                                      @Nullable String subDirName, @NotNull String metadataTypeMember) {
        MultiMap<String, String> customSelections = customSelectionsByModule.get(module);
        if (customSelections != null) {
            String metadataType = metadataDescribe.getXmlName();
            Collection<String> metadataMembers = customSelections.get(metadataType);
            if (!ContainerUtil.isEmpty(metadataMembers)) {
                String metadataMember = (StringUtil.isNotEmpty(subDirName) ? (subDirName + "/") : "") + metadataTypeMember;
                if (metadataMembers.contains(metadataMember)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isCustomSelection(@NotNull Module module,
                                      @NotNull BuildOptionsCheckboxTreeNode.ChildMetadataType childMetadataType,
                                      @NotNull String metadataMember) {
        MultiMap<String, String> customSelections = customSelectionsByModule.get(module);
        if (customSelections != null) {
            String metadataType = childMetadataType.getName();
            Collection<String> metadataMembers = customSelections.get(metadataType);
            if (!ContainerUtil.isEmpty(metadataMembers)) {
                if (metadataMembers.contains(metadataMember)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * File-based check: derives the (type, member) pair for the file through BuildOptions and
     * looks it up in the selections of the file's module. This lets an item with a local file
     * match on whatever pair that derivation yields.
     */
    private boolean isCustomSelection(@NotNull VirtualFile metadataFile) {
        Module module = ModuleUtilCore.findModuleForFile(metadataFile, project);
        if (module != null) {
            MultiMap<String, String> customSelections = customSelectionsByModule.get(module);
            if (customSelections != null) {
                Pair<String, String> customSelection = BuildOptions.getCustomSelection(project, metadataFile);
                if (customSelection != null) {
                    String metadataType = customSelection.getFirst();
                    Collection<String> metadataMembers = customSelections.get(metadataType);
                    if (!ContainerUtil.isEmpty(metadataMembers)) {
                        String metadataMember = customSelection.getSecond();
                        if (metadataMembers.contains(metadataMember)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * An item is custom-selected if its type-and-member key is stored, or, when it has a local
     * file, if the pair derived from that file is stored.
     */
    private boolean isCustomSelection(@NotNull Module module, @NotNull DescribeMetadataObject metadataDescribe,
                                      @Nullable String subDirName, @NotNull String metadataTypeMember, @Nullable VirtualFile metadataFile) {
        return isCustomSelection(module, metadataDescribe, subDirName, metadataTypeMember) ||
                ((metadataFile != null) && isCustomSelection(metadataFile));
    }

    private boolean isCustomSelection(@NotNull Module module,
                                      @NotNull BuildOptionsCheckboxTreeNode.ChildMetadataType childMetadataType,
                                      @NotNull String metadataMember, @Nullable VirtualFile metadataFile) {
        return isCustomSelection(module, childMetadataType, metadataMember) ||
                ((metadataFile != null) && isCustomSelection(metadataFile));
    }

    @Nullable
    public RaldeVoConnectionConfig getConnectionConfig() {
        // The combo holds RaldeVoConnectionConfig items; null means nothing is selected.
        return (RaldeVoConnectionConfig)connectionComboBox.getSelectedItem();
    }

    /**
     * Resolves the selected config to the project's connection with the same name. If no project
     * connection has that name, a bare RaldeVoConnection carrying just the name is returned. Null
     * when nothing is selected or the selected config has an empty name.
     */
    @Nullable
    public RaldeVoConnection getConnection() {
        RaldeVoConnection connection = null;

        RaldeVoConnectionConfig connectionConfig = getConnectionConfig();
        if (connectionConfig != null) {
            String connectionName = connectionConfig.getConnectionName();
            if (StringUtil.isNotEmpty(connectionName)) {
                connection = RaldeVoConnectionLocator.getConnection(project, connectionName);
                if (connection == null) {
                    connection = new RaldeVoConnection();
                    connection.setConnectionName(connectionName);
                }
            }
        }

        return connection;
    }

    public BuildScope getBuildScope() {
        BuildScope buildScope = (BuildScope) buildScopeComboBox.getSelectedItem();
        // An empty scope combo falls back to PROJECT and logs a warning.
        if (buildScope == null) {
            LOG.warn("The selected build scope was unexpectedly null. Using " + BuildScope.PROJECT + " instead.");
            buildScope = BuildScope.PROJECT;
        }
        return buildScope;
    }

    /**
     * Walks the tree's fixed depths to collect every checked item per module. For foldered types
     * it reads type, then folder, then item, and records the folder name. For other types, entries
     * directly under the type node are items, and an entry carrying a child metadata type is a
     * group whose children are child items. The checked state of type, folder and group nodes is
     * never read.
     */
    @NotNull
    public MultiMap<Module, BuildSelection> getBuildSelections() {
        MultiMap<Module, BuildSelection> buildSelectionsByModule = new LinkedSetBasedMultiMap<>();
        TreeModel treeModel = contentsCheckboxTree.getModel();
        Object root = treeModel.getRoot();
        if (root instanceof BuildOptionsCheckboxTreeNode) {
            BuildOptionsCheckboxTreeNode projectNode = (BuildOptionsCheckboxTreeNode)root;

            int numModuleNodes = projectNode.getChildCount();
            for (int moduleIndex = 0; moduleIndex < numModuleNodes; moduleIndex++) {
                TreeNode moduleNodeCandidate = projectNode.getChildAt(moduleIndex);
                if (moduleNodeCandidate instanceof BuildOptionsCheckboxTreeNode) {
                    // An exception inside one module is reported. The selections already added for
                    // that module stay, and the walk moves on to the next module.
                    try {
                        BuildOptionsCheckboxTreeNode moduleNode = ((BuildOptionsCheckboxTreeNode) moduleNodeCandidate);

                        Module module = moduleNode.getModule();
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Adding selections for module " + module.getName());
                        }

                        int numMetadataTypeNodes = moduleNode.getChildCount();
                        for (int metadataTypeIndex = 0; metadataTypeIndex < numMetadataTypeNodes; metadataTypeIndex++) {
                            TreeNode metadataTypeNodeCandidate = moduleNode.getChildAt(metadataTypeIndex);
                            if (metadataTypeNodeCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                BuildOptionsCheckboxTreeNode metadataTypeNode =
                                        ((BuildOptionsCheckboxTreeNode) metadataTypeNodeCandidate);

                                DescribeMetadataObject metadataDescribe = metadataTypeNode.getMetadataDescribe();
                                if (metadataDescribe != null) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Adding selections for metadata type " + metadataDescribe.getXmlName());
                                    }

                                    // Foldered entries record their folder name, which
                                    // BuildSelection carries separately from the item name.
                                    if (metadataDescribe.isInFolder()) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Metadata type is foldered");
                                        }
                                        int numSubDirs = metadataTypeNode.getChildCount();
                                        for (int subDirIndex = 0; subDirIndex < numSubDirs; subDirIndex++) {
                                            TreeNode subDirNodeCandidate = metadataTypeNode.getChildAt(subDirIndex);
                                            if (subDirNodeCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                                BuildOptionsCheckboxTreeNode subDirNode =
                                                        ((BuildOptionsCheckboxTreeNode) subDirNodeCandidate);

                                                String subDirName = subDirNode.getName();
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  Adding selections for subdirectory " + subDirName);
                                                }

                                                int numMetadataEntries = subDirNode.getChildCount();
                                                for (int metadataEntryIndex = 0; metadataEntryIndex < numMetadataEntries;
                                                     metadataEntryIndex++) {
                                                    TreeNode metadataEntryNodeCandidate =
                                                            subDirNode.getChildAt(metadataEntryIndex);
                                                    if (metadataEntryNodeCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                                        BuildOptionsCheckboxTreeNode metadataEntryNode =
                                                                ((BuildOptionsCheckboxTreeNode) metadataEntryNodeCandidate);

                                                        String metadataEntryName = metadataEntryNode.getName();
                                                        boolean checked = metadataEntryNode.isChecked();

                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("    Entry " + metadataEntryName + " is "
                                                                    + (checked ? "" : "not ") + "checked");
                                                        }

                                                        if (checked) {
                                                            VirtualFile virtualFile = metadataEntryNode.getVirtualFile();
                                                            BuildSelection buildSelection = new BuildSelection(
                                                                    metadataDescribe, null, metadataEntryName,
                                                                    subDirName, virtualFile);
                                                            buildSelectionsByModule.putValue(module, buildSelection);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        int numMetadataEntries = metadataTypeNode.getChildCount();
                                        for (int metadataEntryIndex = 0; metadataEntryIndex < numMetadataEntries;
                                             metadataEntryIndex++) {
                                            TreeNode metadataEntryNodeCandidate = metadataTypeNode.getChildAt(
                                                    metadataEntryIndex);
                                            if (metadataEntryNodeCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                                BuildOptionsCheckboxTreeNode metadataEntryNode =
                                                        ((BuildOptionsCheckboxTreeNode) metadataEntryNodeCandidate);

                                                // A null child type means a plain item; a non-null
                                                // one marks a group node created for one of the
                                                // describe's child types.
                                                BuildOptionsCheckboxTreeNode.ChildMetadataType childMetadataType =
                                                        metadataEntryNode.getChildMetadataType();
                                                if (childMetadataType == null) {
                                                    String metadataEntryName = metadataEntryNode.getName();
                                                    boolean checked = metadataEntryNode.isChecked();

                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Entry " + metadataEntryName + " is "
                                                                + (checked ? "" : "not ") + "checked");
                                                    }

                                                    if (checked) {
                                                        VirtualFile virtualFile = metadataEntryNode.getVirtualFile();
                                                        BuildSelection buildSelection = new BuildSelection(
                                                                metadataDescribe, null, metadataEntryName,
                                                                null, virtualFile);
                                                        buildSelectionsByModule.putValue(module, buildSelection);
                                                    }
                                                } else {
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Adding selections for child metadata " +
                                                                "type " + childMetadataType.getName());
                                                    }

                                                    int numChildMetadataEntries = metadataEntryNode.getChildCount();
                                                    for (int childMetadataEntryIndex = 0; childMetadataEntryIndex <
                                                            numChildMetadataEntries; childMetadataEntryIndex++) {
                                                        TreeNode childMetadataEntryNodeCandidate =
                                                                metadataEntryNode.getChildAt(childMetadataEntryIndex);
                                                        if (childMetadataEntryNodeCandidate instanceof
                                                                BuildOptionsCheckboxTreeNode) {
                                                            BuildOptionsCheckboxTreeNode childMetadataEntryNode =
                                                                    ((BuildOptionsCheckboxTreeNode) childMetadataEntryNodeCandidate);

                                                            String childMetadataEntryName = childMetadataEntryNode.getName();
                                                            boolean checked = childMetadataEntryNode.isChecked();

                                                            if (LOG.isDebugEnabled()) {
                                                                LOG.debug("    Entry " + childMetadataEntryName + " is "
                                                                        + (checked ? "" : "not ") + "checked");
                                                            }

                                                            if (checked) {
                                                                VirtualFile virtualFile = childMetadataEntryNode.getVirtualFile();
                                                                BuildSelection buildSelection = new BuildSelection(
                                                                        metadataDescribe, childMetadataType,
                                                                        childMetadataEntryName, null, virtualFile);
                                                                buildSelectionsByModule.putValue(module, buildSelection);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            }
        }
        return buildSelectionsByModule;
    }

    /**
     * Local files of the checked items; server-only items carry no file and are skipped.
     */
    @NotNull
    public List<VirtualFile> getSelectedMetadataFiles() {
        List<VirtualFile> selectedMetadataFiles = new LinkedList<>();
        MultiMap<Module, BuildSelection> buildSelectionsByModule = getBuildSelections();
        Collection<? extends BuildSelection> buildSelections = buildSelectionsByModule.values();
        for (BuildSelection buildSelection : buildSelections) {
            VirtualFile metadataFile = buildSelection.getVirtualFile();
            ContainerUtil.addIfNotNull(selectedMetadataFiles, metadataFile);
        }
        return selectedMetadataFiles;
    }

    /**
     * One URL per checked item, built by BuildOptions.getCustomSelectionUrl and grouped by module.
     */
    @NotNull
    public MultiMap<Module, String> getCustomSelectionUrlsByModule() {
        MultiMap<Module, String> customSelectionUrlsByModule = new LinkedSetBasedMultiMap<>();
        MultiMap<Module, BuildSelection> buildSelectionsByModule = getBuildSelections();
        for (Map.Entry<Module, Collection<BuildSelection>> entry : buildSelectionsByModule.entrySet()) {
            Module module = entry.getKey();
            Collection<BuildSelection> buildSelections = entry.getValue();
            if (!ContainerUtil.isEmpty(buildSelections)) {
                for (BuildSelection buildSelection : buildSelections) {
                    String customSelectionUrl = BuildOptions.getCustomSelectionUrl(buildSelection);
                    customSelectionUrlsByModule.putValue(module, customSelectionUrl);
                }
            }
        }
        return customSelectionUrlsByModule;
    }

    /**
     * Returns the server contents for a connection, taken from the workspace cache when it is
     * current. It re-lists when forced, when nothing is cached, or when the subscription changed
     * after the cache was filled. Example: a cache stamped 100 with newest module contents at 150
     * triggers a re-list, and the new cache is stamped 150 so the next call reuses it. A
     * connection with no name returns null.
     */
    @Nullable
    private MetadataContents getMetadataContents(@NotNull RaldeVoConnection connection,
                                                 boolean forceRefresh,
                                                 @NotNull ProgressIndicator progressIndicator) throws Exception {
        MetadataContents metadataContents = null;
        String connectionName = connection.getConnectionName();
        if (StringUtil.isNotEmpty(connectionName)) {
            boolean refresh = forceRefresh;
            long subscriptionLastModified = getSubscriptionLastModified();
            ProjectWorkspaceSettings projectWorkspaceSettings =
                    RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings();
            metadataContents = projectWorkspaceSettings.getMetadataContents(connectionName);
            if (metadataContents != null) {
                long lastPopulated = metadataContents.getLastPopulated();
                // Ors into the forced flag, so a forced refresh re-lists even when the cache is
                // newer than the subscription.
                refresh |= subscriptionLastModified > lastPopulated;
            } else {
                refresh = true;
            }

            if (refresh) {
                com.sforce.soap.metadata.Package allMetadataPackage =
                        createAllMetadataPackage(connection, progressIndicator);
                List<PackageTypeMembers> metadataTypes = allMetadataPackage.getTypes();
                // A listing with no types keeps the previously cached contents (or null) and
                // writes nothing to the cache.
                if (!ContainerUtil.isEmpty(metadataTypes)) {
                    metadataContents = new MetadataContents();
                    for (PackageTypeMembers metadataType : metadataTypes) {
                        String metadataTypeName = metadataType.getName();
                        Set<String> metadataTypeMembers = new HashSet<>();
                        ContainerUtil.addAllNotNull(metadataTypeMembers, metadataType.getMembers());
                        MetadataContents.RootMetadataType rootMetadataType = new MetadataContents.RootMetadataType();
                        rootMetadataType.setName(metadataTypeName);
                        rootMetadataType.setMembers(metadataTypeMembers);
                        metadataContents.addMetadataType(rootMetadataType);
                    }

                    // The cache is stamped with the subscription timestamp rather than the clock,
                    // so the staleness check above always compares subscription timestamps.
                    metadataContents.setLastPopulated(subscriptionLastModified);
                    projectWorkspaceSettings.setMetadataContents(connectionName, metadataContents);
                }
            }
        }
        return metadataContents;
    }

    /**
     * Builds a package describing everything on the server. It lists file properties for every
     * described type through ForceComBuilderUtil and groups the full names by type, leaving out
     * types with no members.
     */
    @NotNull
    private com.sforce.soap.metadata.Package createAllMetadataPackage(@NotNull RaldeVoConnection connection,
                                                                      @NotNull ProgressIndicator progressIndicator)
            throws Exception {
        com.sforce.soap.metadata.Package allMetadataPackage = new com.sforce.soap.metadata.Package();
        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
        Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName =
                forceComBuilder.getMetadataDescribesByDirectoryName();
        MultiMap<String, String> packageMembersByType = new LinkedSetBasedMultiMap<>();
        List<FileProperties> allFileProperties = ForceComBuilderUtil.getFileProperties(
                project, connection.config(), metadataDescribesByDirectoryName.values(),
                false, progressIndicator);
        if (!ContainerUtil.isEmpty(allFileProperties)) {
            for (FileProperties fileProperties : allFileProperties) {
                String metadataType = fileProperties.getType();
                packageMembersByType.putValue(metadataType, fileProperties.getFullName());
            }
        }
        List<PackageTypeMembers> allPackageTypeMembers = allMetadataPackage.getTypes();
        for (Map.Entry<String, Collection<String>> entry : packageMembersByType.entrySet()) {
            String metadataType = entry.getKey();
            Collection<String> packageMembers = entry.getValue();
            if (!ContainerUtil.isEmpty(packageMembers)) {
                PackageTypeMembers packageTypeMembers = new PackageTypeMembers();
                packageTypeMembers.setName(metadataType);
                packageTypeMembers.getMembers().addAll(packageMembers);
                allPackageTypeMembers.add(packageTypeMembers);
            }
        }
        return allMetadataPackage;
    }

    /**
     * Newest effective last-modified time among the target modules' content subscriptions, or 0
     * when none have contents; it serves as the cache freshness stamp.
     */
    private long getSubscriptionLastModified() {
        long subscriptionLastModified = 0;
        for (Module module : modules) {
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            if (facetState != null) {
                ModuleContents moduleContents = facetState.getModuleContents();
                if (moduleContents != null) {
                    long effectiveLastModified = moduleContents.getEffectiveLastModified(module);
                    subscriptionLastModified = Math.max(subscriptionLastModified, effectiveLastModified);
                }
            }
        }
        return subscriptionLastModified;
    }

    /**
     * The package.xml behaviour row is visible only for RETRIEVE on non-SFDX projects. It is
     * editable only for scopes other than CONTEXT and CUSTOM, with Local + Server, Server Only and
     * Subscribed Only all on; the Local Only toggle has no effect on it. The label beside it shows
     * the selected behaviour's label in every case.
     */
    private void updatePackageXmlRetrieveBehavior() {
        boolean packageXmlRetrieveBehaviorVisible = !SfdxUtil.isSfdxProject(project) &&
                (buildOperation == BuildOperation.RETRIEVE);
        packageXmlRetrieveBehaviorPanel.setVisible(packageXmlRetrieveBehaviorVisible);

        BuildScope buildScope = getBuildScope();
        boolean packageXmlRetrieveBehaviorEnabled = (buildScope != BuildScope.CONTEXT) &&
                (buildScope != BuildScope.CUSTOM) &&
                showLocalAndServerCheckBox.isSelected() &&
                showServerOnlyCheckBox.isSelected() &&
                showSubscribedOnlyCheckBox.isSelected();
        packageXmlRetrieveBehaviorComboBox.setEnabled(packageXmlRetrieveBehaviorEnabled);

        PackageXmlRetrieveBehavior packageXmlRetrieveBehavior =
                (PackageXmlRetrieveBehavior)packageXmlRetrieveBehaviorComboBox.getSelectedItem();
        packageXmlRetrieveBehaviorLabel.setText(packageXmlRetrieveBehavior.label);
    }

    /**
     * Restores the view toggles saved for the selected connection and this operation. A toggle
     * with no saved value gets an operation default: Local Only off for RETRIEVE and DELETE,
     * Server Only off for DEPLOY, the other two on. Example: a first DEPLOY shows Local Only,
     * Local + Server and Subscribed Only, and hides server-only items.
     */
    private void updateBuildViewToggles() {
        BuildViewToggles buildViewToggles = null;
        RaldeVoConnection connection = getConnection();
        if (connection != null) {
            buildViewToggles = connection.workspace().getLastBuildViewToggles(buildOperation);
        }

        boolean showLocalOnly = (buildViewToggles != null) && (buildViewToggles.getShowLocalOnly() != null)
                ? buildViewToggles.getShowLocalOnly()
                : ((BuildOperation.RETRIEVE != buildOperation) && (BuildOperation.DELETE != buildOperation));
        showLocalOnlyCheckBox.setSelected(showLocalOnly);

        boolean showServerOnly = (buildViewToggles != null) && (buildViewToggles.getShowServerOnly() != null)
                ? buildViewToggles.getShowServerOnly()
                : (BuildOperation.DEPLOY != buildOperation);
        showServerOnlyCheckBox.setSelected(showServerOnly);

        boolean showLocalAndServer = (buildViewToggles != null) && (buildViewToggles.getShowLocalAndServer() != null)
                ? buildViewToggles.getShowLocalAndServer()
                : true;
        showLocalAndServerCheckBox.setSelected(showLocalAndServer);

        boolean showSubscribedOnly = (buildViewToggles != null) && (buildViewToggles.getShowSubscribedOnly() != null)
                ? buildViewToggles.getShowSubscribedOnly()
                : true;
        showSubscribedOnlyCheckBox.setSelected(showSubscribedOnly);
    }

    @NotNull
    public BuildViewToggles getBuildViewToggles() {
        // A snapshot of the four toggles in the same shape that updateBuildViewToggles reads.
        BuildViewToggles buildViewToggles = new BuildViewToggles();
        buildViewToggles.setShowLocalOnly(showLocalOnlyCheckBox.isSelected());
        buildViewToggles.setShowLocalAndServer(showLocalAndServerCheckBox.isSelected());
        buildViewToggles.setShowServerOnly(showServerOnlyCheckBox.isSelected());
        buildViewToggles.setShowSubscribedOnly(showSubscribedOnlyCheckBox.isSelected());
        return buildViewToggles;
    }

    @NotNull
    public PackageXmlRetrieveBehavior getPackageXmlRetrieveBehavior() {
        return (PackageXmlRetrieveBehavior)packageXmlRetrieveBehaviorComboBox.getSelectedItem();
    }

    /**
     * Creates the components that need custom construction. setupUI calls this before anything
     * else, because it configures and places these objects.
     */
    private void createUIComponents() {
        manageContentSubscriptionButton = new JButton();
        manageContentSubscriptionButton.setIcon(AllIcons.Actions.Edit);
        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(AllIcons.Actions.Edit);
        contentsCheckboxTree = new BuildOptionsCheckboxTree(project);
        contentsToolWindowPanel = new SimpleToolWindowPanel(false, true);
    }

    /**
     * Buttons follow platform convention: Cancel first on macOS, last elsewhere. RETRIEVE offers
     * two buttons and makes one the default according to the workspace's retrieve-and-merge
     * setting. When no workspace settings exist, the merge button is the default.
     */
    @NotNull
    @Override
    protected Action[] createActions() {
        List<Action> actions = new LinkedList<>();

        if (SystemInfo.isMac) {
            actions.add(getCancelAction());
        }

        switch (buildOperation) {
            case DEPLOY: {
                actions.add(new BuildAction("Deploy", "Deploys the selected metadata to Salesforce.",
                        true, DEPLOY_EXIT_CODE));
            } break;
            case RETRIEVE: {
                RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
                ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings != null
                        ? workspaceSettings.getProjectWorkspaceSettings()
                        : null;
                boolean retrieveAndMergeDefault = projectWorkspaceSettings != null
                        ? projectWorkspaceSettings.isRetrieveAndMergeDefault()
                        : true;
                actions.add(new BuildAction("Retrieve", "Retrieves the selected metadata from Salesforce into " +
                        "the local source directory.", !retrieveAndMergeDefault, RETRIEVE_EXIT_CODE));

                actions.add(new BuildAction("Retrieve for Merge", "Retrieves the selected metadata from Salesforce into " +
                        "a temporary directory for merge against the local source directory.",
                        retrieveAndMergeDefault, RETRIEVE_AND_MERGE_EXIT_CODE));
            } break;
            case DELETE: {
                actions.add(new BuildAction("Delete", "Deletes the selected metadata from Salesforce.",
                        true, DELETE_EXIT_CODE));
            } break;
        }

        if (!SystemInfo.isMac) {
            actions.add(getCancelAction());
        }

        return actions.toArray(new Action[actions.size()]);
    }

    /**
     * Builds the form's components and layout.
     *
     * @noinspection ALL
     */
    private void setupUI() {
        createUIComponents();
        formPanel = new JPanel();
        // FormLayout with five columns (label, gap, growing main column, gap, 25dlu button column)
        // and nine rows. Row 1 holds the connection, 3 the scope, 4 the package.xml behaviour, 6
        // the toolbar and toggles, 7 the growing tree and 9 the legend, with gap rows between
        // them.
        formPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,left:4dlu:noGrow,fill:25dlu:noGrow", "fill:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        buildScopeLabel = new JLabel();
        buildScopeLabel.setText("Contents");
        buildScopeLabel.setToolTipText("The metadata which should be included in the deployment or retrieval operation.");
        CellConstraints cc = new CellConstraints();
        formPanel.add(buildScopeLabel, cc.xy(1, 3));
        buildScopeComboBox = new ComboBox();
        buildScopeComboBox.setToolTipText("The metadata which should be included in the deployment or retrieval operation.");
        formPanel.add(buildScopeComboBox, cc.xy(3, 3));
        contentsScrollPane = new JScrollPane();
        // The tree's scroll pane spans columns 3 to 5 of the growing row 7 and fills it, so it
        // takes the dialog's extra space.
        formPanel.add(contentsScrollPane, cc.xyw(3, 7, 3, CellConstraints.FILL, CellConstraints.FILL));
        contentsCheckboxTree.setEditable(false);
        contentsCheckboxTree.setEnabled(true);
        contentsCheckboxTree.putClientProperty("JTree.lineStyle", "Angled");
        contentsScrollPane.setViewportView(contentsCheckboxTree);
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("The connection to which metadata should be deployed or from which it should be retrieved. Disabled when content for more than one module is selected.");
        formPanel.add(connectionComboBox, cc.xy(3, 1));
        connectionLabel = new JLabel();
        connectionLabel.setText("Connection");
        connectionLabel.setToolTipText("The connection to which metadata should be deployed or from which it should be retrieved");
        formPanel.add(connectionLabel, cc.xy(1, 1));
        manageContentSubscriptionButton.setText("");
        manageContentSubscriptionButton.setToolTipText("Opens the module content subscription editor.  On close, the contents tree is updated.");
        formPanel.add(manageContentSubscriptionButton, cc.xy(5, 3));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 5, 5, 5), -1, -1));
        formPanel.add(panel1, cc.xyw(3, 9, 3));
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Legend"));
        localAndServerLabel = new JLabel();
        // The fixed foreground colours in this method are replaced in the constructor by the
        // theme-aware getters.
        localAndServerLabel.setForeground(new Color(-16764256));
        localAndServerLabel.setText("Local + Server");
        localAndServerLabel.setToolTipText("The metadata is available in the local file system and in the organization.");
        panel1.add(localAndServerLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        localOnlyLabel = new JLabel();
        localOnlyLabel.setForeground(new Color(-16091392));
        localOnlyLabel.setText("Local Only");
        localOnlyLabel.setToolTipText("The metadata is only available in the local file system.");
        panel1.add(localOnlyLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        serverOnlyLabel = new JLabel();
        serverOnlyLabel.setForeground(new Color(-6737152));
        serverOnlyLabel.setText("Server Only");
        serverOnlyLabel.setToolTipText("The metadata is only available in the organization.");
        panel1.add(serverOnlyLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        subscribedLabel = new JLabel();
        // Bold version of the label's own font; the null family and -1 size keep the label's own
        // family and size.
        Font subscribedLabelFont = this.$$$getFont$$$(null, Font.BOLD, -1, subscribedLabel.getFont());
        if (subscribedLabelFont != null) subscribedLabel.setFont(subscribedLabelFont);
        subscribedLabel.setText("Subscribed");
        subscribedLabel.setToolTipText("The metadata is part of the module's subscription.");
        panel1.add(subscribedLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manages Salesforce connections for the project.");
        formPanel.add(manageConnectionsButton, cc.xy(5, 1));
        contentsToolBarPanel = new JPanel();
        contentsToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        formPanel.add(contentsToolBarPanel, cc.xyw(3, 6, 3));
        contentsToolBarPanel.add(contentsToolWindowPanel);
        showLocalOnlyCheckBox = new JCheckBox();
        showLocalOnlyCheckBox.setBorderPainted(false);
        showLocalOnlyCheckBox.setForeground(new Color(-16091392));
        showLocalOnlyCheckBox.setSelected(true);
        showLocalOnlyCheckBox.setText("Local Only");
        showLocalOnlyCheckBox.setToolTipText("Toggles display of metadata files which are only found in the local file system.");
        contentsToolBarPanel.add(showLocalOnlyCheckBox);
        showLocalAndServerCheckBox = new JCheckBox();
        showLocalAndServerCheckBox.setForeground(new Color(-16764256));
        showLocalAndServerCheckBox.setSelected(true);
        showLocalAndServerCheckBox.setText("Local + Server");
        showLocalAndServerCheckBox.setToolTipText("Toggles display of metadata files which are found in both the local file system and the organization.");
        contentsToolBarPanel.add(showLocalAndServerCheckBox);
        showServerOnlyCheckBox = new JCheckBox();
        showServerOnlyCheckBox.setForeground(new Color(-6737152));
        showServerOnlyCheckBox.setSelected(true);
        showServerOnlyCheckBox.setText("Server Only");
        showServerOnlyCheckBox.setToolTipText("Toggles display of metadata files which are only found in the organization.");
        contentsToolBarPanel.add(showServerOnlyCheckBox);
        showSubscribedOnlyCheckBox = new JCheckBox();
        Font showSubscribedOnlyCheckBoxFont = this.$$$getFont$$$(null, Font.BOLD, -1, showSubscribedOnlyCheckBox.getFont());
        if (showSubscribedOnlyCheckBoxFont != null) showSubscribedOnlyCheckBox.setFont(showSubscribedOnlyCheckBoxFont);
        showSubscribedOnlyCheckBox.setSelected(true);
        showSubscribedOnlyCheckBox.setText("Subscribed Only");
        showSubscribedOnlyCheckBox.setToolTipText("Toggles display of metadata files which are not part of the content subscription for the module.");
        contentsToolBarPanel.add(showSubscribedOnlyCheckBox);
        packageXmlRetrieveBehaviorPanel = new JPanel();
        // Nested FormLayout with the combo in column 1 and the behaviour label in column 3 of row
        // 2, below a 4dlu spacer row.
        packageXmlRetrieveBehaviorPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,fill:2dlu:noGrow,fill:max(d;4px):noGrow", "center:4dlu:noGrow,center:d:grow"));
        formPanel.add(packageXmlRetrieveBehaviorPanel, cc.xy(3, 4));
        packageXmlRetrieveBehaviorComboBox = new ComboBox();
        packageXmlRetrieveBehaviorComboBox.setToolTipText("How the package.xml file should be processed when retrieving full metadata without merge.");
        packageXmlRetrieveBehaviorPanel.add(packageXmlRetrieveBehaviorComboBox, cc.xy(1, 2));
        packageXmlRetrieveBehaviorLabel = new JLabel();
        packageXmlRetrieveBehaviorLabel.setText("");
        packageXmlRetrieveBehaviorLabel.setToolTipText("How the package.xml file should be processed when retrieving full metadata without merge.");
        packageXmlRetrieveBehaviorPanel.add(packageXmlRetrieveBehaviorLabel, cc.xy(3, 2));
        buildScopeLabel.setLabelFor(buildScopeComboBox);
        connectionLabel.setLabelFor(connectionComboBox);
    }

    /** @noinspection ALL */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // With no current font to derive from there is nothing to return, and the caller keeps the
        // component's font.
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            // A requested family is used only if it can render both 'a' and '1'; otherwise the
            // current family is kept.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size keeps the current font's value.
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() { return formPanel; }

    /**
     * A dialog button that closes with a fixed exit code, which the caller reads to learn which
     * button was used.
     */
    private class BuildAction extends AbstractAction {

        private final int exitCode;

        protected BuildAction(@NotNull String name, @Nullable String tooltipText, boolean defaultAction, int exitCode) {
            super(name);
            if (StringUtil.isNotEmpty(tooltipText)) {
                putValue(Action.SHORT_DESCRIPTION, tooltipText);
            }
            // Marking the button as the dialog's default lets Enter trigger it.
            if (defaultAction) {
                putValue(DialogWrapper.DEFAULT_ACTION, Boolean.TRUE);
            }
            this.exitCode = exitCode;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            close(exitCode);
        }
    }

    /**
     * Toolbar action that rebuilds the tree with a forced server listing. Alt+R triggers it
     * anywhere within formPanel.
     */
    private class RefreshAction extends AnAction {

        public RefreshAction() {
            super("Refresh", "Refresh", AllIcons.Actions.Refresh);

            registerCustomShortcutSet(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK, formPanel);
        }

        public void actionPerformed(AnActionEvent event) {
            populateContentsCheckboxTree(true);
        }
    }

    /**
     * Toolbar action that opens the comparison for the selected node. Its shortcut is the menu key
     * plus D, registered on formPanel.
     */
    private class CompareWithServerAction extends AnAction {

        public CompareWithServerAction() {
            super("Compare With Server", "Compare With Server", AllIcons.Actions.Diff);

            registerCustomShortcutSet(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                    formPanel);
        }

        public void actionPerformed(AnActionEvent event) {
            compareWithServer();
        }

        @Override
        public void update(AnActionEvent e) {
            // The toolbar recomputes the enabled state here, using the same single LOCAL_SERVER
            // selection rule as the popup item.
            e.getPresentation().setEnabled(isCompareToServerEnabled());
        }
    }
}
