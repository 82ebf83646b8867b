package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.builder.BuildOptionsCheckboxTreeNode.ChildMetadataType;
import com.raldevo.intellij.builder.BuildOptionsCheckboxTreeNode.NodeStatus;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoConnectionCellRenderer;
import com.raldevo.intellij.settings.module.RaldeVoConnectionComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetEditor;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectConfigurable;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings.MetadataContents;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings.RootMetadataType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.builder.BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_SERVER_NOT_SUBSCRIBED;
import static com.raldevo.intellij.builder.BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_SERVER_SUBSCRIBED;
import static com.raldevo.util.RaldeVoExceptionUtil.LOG;

public class BuildOptionsDialog extends DialogWrapper {
    private static final Color LOCAL_ONLY_FONT_COLOR = new Color(0x0A7700);
    private static final Color LOCAL_ONLY_FONT_COLOR_DARCULA = new Color(0x629755);
    private static final Color SERVER_ONLY_FONT_COLOR = new Color(0x993300);
    private static final Color SERVER_ONLY_FONT_COLOR_DARCULA = new Color(0xD1675A);
    private static final Color LOCAL_SERVER_FONT_COLOR = new Color(0x0032A0);
    private static final Color LOCAL_SERVER_FONT_COLOR_DARCULA = new Color(0x6897BB);

    @NotNull
    public static Color getLocalOnlyFontColor() {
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

    public static final SimpleTextAttributes SUBSCRIBED_TEXT_ATTRIBUTES = SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
    public static final SimpleTextAttributes NOT_SUBSCRIBED_TEXT_ATTRIBUTES = SimpleTextAttributes.REGULAR_ATTRIBUTES;

    @NotNull
    public static SimpleTextAttributes getSubscribedTextAttributes() {
        return SUBSCRIBED_TEXT_ATTRIBUTES;
    }

    @NotNull
    public static SimpleTextAttributes getNotSubscribedTextAttributes() {
        return NOT_SUBSCRIBED_TEXT_ATTRIBUTES;
    }

    JPanel formPanel;
    private JLabel buildScopeLabel;
    private JComboBox buildScopeComboBox;
    private JScrollPane contentsScrollPane;
    BuildOptionsCheckboxTree contentsCheckboxTree;
    private JComboBox connectionComboBox;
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

    final JPopupMenu contentsCheckboxTreePopupMenu;
    final JMenuItem compareWithServerMenuItem;

    final Project project;
    final List<Module> modules = new LinkedList<>();
    final List<VirtualFile> contextFiles = new LinkedList<>();
    final BuildOperation buildOperation;

    public BuildOptionsDialog(@Nullable Project project,
                              @Nullable String actionPlace,
                              @Nullable List<Module> modules,
                              @Nullable List<VirtualFile> contextFiles,
                              @NotNull BuildOptions lastBuildOptions,
                              @NotNull BuildOperation buildOperation) {
        super(project);

        this.project = project;
        ContainerUtil.addAllNotNull(this.modules, modules);
        ContainerUtil.addAllNotNull(this.contextFiles, contextFiles);
        customSelectionsByModule.putAll(getCustomSelections(lastBuildOptions));
        this.buildOperation = buildOperation;

        $$$setupUI$$$();
        formPanel.setMinimumSize(new Dimension(800, 600));

        connectionLabel.setDisplayedMnemonic(KeyEvent.VK_N);
        connectionComboBox.setEnabled(this.modules.size() == 1);
        connectionComboBox.setModel(new RaldeVoConnectionComboBoxModel(project, true));
        connectionComboBox.setRenderer(
                new RaldeVoConnectionCellRenderer(
                        "<According to Module>",
                        "The connections associated with the containing modules will be used."));
        updateConnectionComboBox();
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
        buildScopeComboBox.setModel(new BuildScopeComboBoxModel(project));
        buildScopeComboBox.setRenderer(new BuildScopeCellRenderer(modules));
        if (AbstractRaldeVoAction.isPopupEvent(actionPlace)) {
            buildScopeComboBox.setSelectedItem(BuildScope.CONTEXT);
        } else {
            BuildScope buildScope = lastBuildOptions.getBuildScope();
            if (buildScope != null) {
                buildScopeComboBox.setSelectedItem(buildScope);
            }
        }
        buildScopeComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    populateContentsCheckboxTree(false);
                }
            }
        });

        manageContentSubscriptionButton.setMnemonic(KeyEvent.VK_S);
        manageContentSubscriptionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // refresh the contents tree once the subscription editor is closed
                if (ModulesConfigurator.showDialog(project, null, null)) {
                    populateContentsCheckboxTree(false);
                }
            }
        });

        ActionManager actionManager = ActionManager.getInstance();
        JPanel refreshActionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        DefaultActionGroup actionGroup = new DefaultActionGroup();
        AnAction refreshAction = new RefreshAction();
        actionGroup.add(refreshAction);
        AnAction compareWithServerAction = new CompareWithServerAction();
        actionGroup.add(compareWithServerAction);
        ActionToolbar actionToolBar = actionManager.createActionToolbar(
                getClass().getSimpleName(), actionGroup, true);
        refreshActionPanel.add(actionToolBar.getComponent());
        contentsToolWindowPanel.setToolbar(refreshActionPanel);

        contentsCheckboxTreePopupMenu = new JPopupMenu();
        String compareWithServerText = compareWithServerAction.getTemplatePresentation().getText();
        compareWithServerMenuItem = new JMenuItem(compareWithServerText);
        compareWithServerMenuItem.setIcon(compareWithServerAction.getTemplatePresentation().getIcon());
        compareWithServerMenuItem.setToolTipText(compareWithServerAction.getTemplatePresentation().getDescription());
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit
                .getDefaultToolkit().getMenuShortcutKeyMask());
        compareWithServerMenuItem.setAccelerator(keyStroke);
        compareWithServerMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                compareWithServer();
            }
        });
        contentsCheckboxTreePopupMenu.add(compareWithServerMenuItem);
        contentsCheckboxTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    compareWithServerMenuItem.setEnabled(isCompareToServerEnabled());
                    contentsCheckboxTreePopupMenu.show(contentsCheckboxTree, e.getX(), e.getY());
                }
            }
        });

        ActionListener filterActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                populateContentsCheckboxTree(false);
            }
        };
        showLocalOnlyCheckBox.addActionListener(filterActionListener);
        showLocalOnlyCheckBox.setForeground(getLocalOnlyFontColor());

        showServerOnlyCheckBox.addActionListener(filterActionListener);
        showServerOnlyCheckBox.setForeground(getServerOnlyFontColor());

        showLocalAndServerCheckBox.addActionListener(filterActionListener);
        showLocalAndServerCheckBox.setForeground(getLocalServerFontColor());

        showSubscribedOnlyCheckBox.addActionListener(filterActionListener);

        localOnlyLabel.setForeground(getLocalOnlyFontColor());
        serverOnlyLabel.setForeground(getServerOnlyFontColor());
        localAndServerLabel.setForeground(getLocalServerFontColor());

        contentsCheckboxTree.setCellRenderer(new BuildOptionsCheckboxTreeCellRenderer());
        contentsCheckboxTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                compareWithServerMenuItem.setEnabled(isCompareToServerEnabled());
            }
        });

        updateBuildViewToggles();
        populateContentsCheckboxTree(false);

        init();
    }

    @Nullable
    protected JComponent createCenterPanel() {
        return formPanel;
    }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return buildScopeComboBox;
    }

    final boolean isCompareToServerEnabled() {
        boolean result = false;
        TreePath[] paths = contentsCheckboxTree.getSelectionPaths();
        if (paths != null && paths.length == 1) {
            TreePath selectionPath = paths[0];
            Object lastPathComponent = selectionPath.getLastPathComponent();
            if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                BuildOptionsCheckboxTreeNode candidate =
                        (BuildOptionsCheckboxTreeNode) lastPathComponent;
                NodeStatus nodeStatus = candidate.getNodeStatus();
                result = (LOCAL_SERVER_SUBSCRIBED == nodeStatus ||
                        LOCAL_SERVER_NOT_SUBSCRIBED == nodeStatus);
            }
        }
        return result;
    }

    final void manageConnections() {
        try {
            ProjectStructureConfigurable projectStructureConfigurable =
                    ProjectStructureConfigurable.getInstance(project);
            projectStructureConfigurable.apply();

            ShowSettingsUtil showSettingsUtil =
                    ShowSettingsUtil.getInstance();
            RaldeVoProjectConfigurable raldeVoProjectConfigurable =
                    new RaldeVoProjectConfigurable(project);
            boolean valid = showSettingsUtil.editConfigurable(
                    project, raldeVoProjectConfigurable);
            if (valid) {
                updateConnectionComboBox();
            }
        } catch (ConfigurationException e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

    final void updateConnectionComboBox() {
        Set<String> uniqueModuleConnections = new HashSet<>();
        MultiMap<Module, BuildSelection> buildSelections = getBuildSelections();
        for (Module curModule : buildSelections.keySet()) {
            RaldeVoModuleFacetState state =
                    RaldeVoModuleFacetState.get(curModule);
            if (state != null) {
                ContainerUtil.addIfNotNull(
                        uniqueModuleConnections,
                        state.getConnectionName());
            }
        }
        boolean allowedToChange = uniqueModuleConnections.size() == 1;

        Set<String> projectConnections = new HashSet<>();
        List<RaldeVoConnection> raldeVoConnections =
                RaldeVoModuleFacetEditor.getConnections(project);
        if (!ContainerUtil.isEmpty(raldeVoConnections)) {
            for (RaldeVoConnection raldeVoConnection : raldeVoConnections) {
                ContainerUtil.addIfNotNull(
                        projectConnections,
                        raldeVoConnection.getName());
            }
        }
        projectConnections.removeAll(uniqueModuleConnections);

        Object selectedItem = connectionComboBox.getSelectedItem();
        RaldeVoConnection raldeVoConnection =
                selectedItem instanceof RaldeVoConnection ?
                        (RaldeVoConnection) selectedItem : null;
        if (raldeVoConnection == null &&
                !ContainerUtil.isEmpty(modules) &&
                modules.size() == 1) {
            Module module = ContainerUtil.getFirstItem(modules);
            if (module != null) {
                RaldeVoModuleFacetState state =
                        RaldeVoModuleFacetState.get(module);
                if (state != null) {
                    raldeVoConnection = state.getConnection(project);
                }
            }
        }
        String selectedConnectionName = null;
        if (raldeVoConnection != null &&
                projectConnections.contains(raldeVoConnection.getName())) {
            selectedConnectionName = raldeVoConnection.getName();
        } else if (allowedToChange) {
            selectedConnectionName =
                    ContainerUtil.getFirstItem(uniqueModuleConnections);
        }
        if (allowedToChange) {
            RaldeVoConnectionComboBoxModel model =
                    new RaldeVoConnectionComboBoxModel(project, false);
            model.setSelectedConnection(selectedConnectionName);
            connectionComboBox.setModel(model);
        } else {
            RaldeVoConnectionComboBoxModel model =
                    new RaldeVoConnectionComboBoxModel(project, true);
            model.setSelectedConnection(selectedConnectionName);
            connectionComboBox.setModel(model);
        }
    }

    final void populateContentsCheckboxTree(boolean refresh) {
        final MetadataContentsModalTask modalTask =
                new MetadataContentsModalTask(
                        project,
                        "Populating Contents", true, refresh);
        ProgressManager.getInstance().run(modalTask);
    }

    final boolean isIncluded(@NotNull NodeStatus nodeStatus) {
        boolean result;
        switch (nodeStatus) {
            case LOCAL_ONLY_SUBSCRIBED:
                result = showLocalOnlyCheckBox.isSelected();
                break;
            case LOCAL_ONLY_NOT_SUBSCRIBED:
                result = showLocalOnlyCheckBox.isSelected();
                if (result) {
                    result = (!showSubscribedOnlyCheckBox.isSelected());
                }
                break;
            case SERVER_ONLY_SUBSCRIBED:
                result = showServerOnlyCheckBox.isSelected();
                break;
            case SERVER_ONLY_NOT_SUBSCRIBED:
                result = showServerOnlyCheckBox.isSelected();
                if (result) {
                    result = (!showSubscribedOnlyCheckBox.isSelected());
                }
                break;
            case LOCAL_SERVER_SUBSCRIBED:
                result = showLocalAndServerCheckBox.isSelected();
                break;
            case LOCAL_SERVER_NOT_SUBSCRIBED:
                result = showLocalAndServerCheckBox.isSelected();
                if (result) {
                    result = (!showSubscribedOnlyCheckBox.isSelected());
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    final boolean isContextuallySelected(@Nullable VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }

        for (VirtualFile curContextFile : contextFiles) {
            // * check to see if the virtualFile is a child of the contextFile
            if (VfsUtil.isAncestor(curContextFile, virtualFile, false)) {
                return true;
            }
            // * check to see if the virtualFile is a resource contained by a static resource bundle
            if (StaticResourceFileTypeDetector.isInstance(virtualFile)) {
                VirtualFile staticResourceParentFolder =
                        StaticResourceBundleUtil.getBundleDirectoryForResource(project, virtualFile);
                if (ObjectUtils.equals(curContextFile, staticResourceParentFolder)) {
                    return true;
                }
            }
        }
        return false;
    }

    final boolean isContextuallySelected(@NotNull DescribeMetadataObject metadataDescribe,
                                         @Nullable String name,
                                         @NotNull String metadataType) {
        boolean result = false;

        String directoryName = metadataDescribe.getDirectoryName();
        String suffix = metadataDescribe.getSuffix();
        if (StringUtil.isNotEmpty(suffix)) {
            metadataType = metadataType + "." + suffix;
        }

            /*
                1) Check named types
                2) Check unnamed types
             */
        for (VirtualFile curContextFile : contextFiles) {
            // 1) Named types
            String curContextFileName = curContextFile.getName();
            if (StringUtil.equalsIgnoreCase(directoryName, curContextFileName)) {
                result = true;
                break;
            }
            if (StringUtil.isNotEmpty(name) &&
                    StringUtil.equalsIgnoreCase(name, curContextFileName)) {
                VirtualFile parent = curContextFile.getParent();
                if (parent != null &&
                        StringUtil.equalsIgnoreCase(directoryName, parent.getName())) {
                    result = true;
                    break;
                }
            }
            // 2) Unnamed types
            if (StringUtil.equalsIgnoreCase(metadataType, curContextFileName)) {
                if (StringUtil.isNotEmpty(name)) {
                    VirtualFile parentDir = curContextFile.getParent();
                    if (parentDir != null &&
                            StringUtil.equalsIgnoreCase(name, parentDir.getName())) {
                        VirtualFile grandParentDir = parentDir.getParent();
                        if (grandParentDir != null &&
                                StringUtil.equalsIgnoreCase(directoryName, grandParentDir.getName())) {
                            result = true;
                            break;
                        }
                    }
                } else {
                    VirtualFile parent = curContextFile.getParent();
                    if (parent != null &&
                            StringUtil.equalsIgnoreCase(directoryName, parent.getName())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    final void compareWithServer() {
        TreePath selectionPath = contentsCheckboxTree.getSelectionPath();
        if (selectionPath != null) {
            Object lastPathComponent = selectionPath.getLastPathComponent();
            if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                BuildOptionsCheckboxTreeNode node = (BuildOptionsCheckboxTreeNode) lastPathComponent;
                VirtualFile virtualFile = node.getVirtualFile();
                if (virtualFile != null) {
                    Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
                    if (module != null) {
                        ForceComBuilder forceComBuilder = null;
                        RaldeVoConnection raldeVoConnection = getConnection();
                        if (raldeVoConnection != null) {
                            forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, raldeVoConnection);
                        }
                        if (forceComBuilder == null) {
                            forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                        }
                        if (forceComBuilder != null) {
                            BuildSelection buildSelection =
                                    new BuildSelection(
                                            node.getMetadataDescribe(),
                                            node.getChildMetadataType(),
                                            node.getName(),
                                            null,
                                            virtualFile);
                            forceComBuilder.compareWithServer(module, buildSelection);
                        }
                    }
                }
            }
        }
    }

    private final Map<Module, MultiMap<String, String>> customSelectionsByModule = new HashMap<>();

    @NotNull
    private Map<Module, MultiMap<String, String>> getCustomSelections(@NotNull BuildOptions lastBuildOptions) {
        Map<Module, MultiMap<String, String>> customSelections = lastBuildOptions.getCustomSelections(project);
        if (customSelections.isEmpty() && !ContainerUtil.isEmpty(contextFiles)) {
            customSelections = new HashMap<>();
            for (VirtualFile curContextFile : contextFiles) {
                Module module = ModuleUtilCore.findModuleForFile(curContextFile, project);
                if (module != null) {
                    Pair<String, String> customSelection =
                            BuildOptions.getCustomSelection(project, curContextFile);
                    if (customSelection != null) {
                        MultiMap<String, String> customSelectionsForModule = customSelections.get(module);
                        if (customSelectionsForModule == null) {
                            customSelectionsForModule = new LinkedSetBasedMultiMap<>();
                            customSelections.put(module, customSelectionsForModule);
                        }
                        customSelectionsForModule.putValue(
                                customSelection.getFirst(),
                                customSelection.getSecond());
                    }
                }
            }
        }
        return customSelections;
    }

    private boolean isCustomSelection(@NotNull Module module,
                                      @NotNull DescribeMetadataObject metadataDescribe,
                                      @Nullable String name,
                                      @NotNull String metadataTypeMember) {
        boolean result = false;
        MultiMap<String, String> customSelections = customSelectionsByModule.get(module);
        if (customSelections != null) {
            Collection<String> selections = customSelections.get(metadataDescribe.getXmlName());
            if (!ContainerUtil.isEmpty(selections)) {
                String fullMetadataTypeMember = StringUtil.isNotEmpty(name) ? name + "/" : "";
                fullMetadataTypeMember += metadataTypeMember;
                result = selections.contains(fullMetadataTypeMember);
            }
        }
        return result;
    }

    private boolean isCustomSelection(@NotNull Module module,
                                      @NotNull ChildMetadataType childMetadataType,
                                      @NotNull String metadataTypeMember) {
        boolean result = false;
        MultiMap<String, String> customSelections = customSelectionsByModule.get(module);
        if (customSelections != null) {
            Collection<String> selections = customSelections.get(childMetadataType.getName());
            if (!ContainerUtil.isEmpty(selections)) {
                result = selections.contains(metadataTypeMember);
            }
        }
        return result;
    }

    private boolean isCustomSelection(@NotNull VirtualFile metadataFile) {
        boolean result = false;

        Module module = ModuleUtilCore.findModuleForFile(metadataFile, project);
        if (module != null) {
            MultiMap<String, String> customSelectionsForModule = customSelectionsByModule.get(module);
            if (customSelectionsForModule != null) {
                Pair<String, String> customSelection = BuildOptions.getCustomSelection(project, metadataFile);
                if (customSelection != null) {
                    Collection<String> customSelections = customSelectionsForModule.get(customSelection.getFirst());
                    if (!ContainerUtil.isEmpty(customSelections)) {
                        result = customSelections.contains(customSelection.getSecond());
                    }
                }
            }
        }

        return result;
    }

    final boolean isCustomSelection(@NotNull Module module,
                                    @NotNull DescribeMetadataObject metadataDescribe,
                                    @Nullable String name,
                                    @NotNull String metadataTypeMember,
                                    @Nullable VirtualFile virtualFile) {
        boolean result = isCustomSelection(module, metadataDescribe, name, metadataTypeMember);
        if (!result && virtualFile != null) {
            result = isCustomSelection(virtualFile);
        }
        return result;
    }

    private boolean isCustomSelection(@NotNull Module module,
                                      @NotNull ChildMetadataType childMetadataType,
                                      @NotNull String metadataTypeMember,
                                      @Nullable VirtualFile virtualFile) {
        boolean result = isCustomSelection(module, childMetadataType, metadataTypeMember);
        if (!result && virtualFile != null) {
            result = isCustomSelection(virtualFile);
        }
        return result;
    }

    public RaldeVoConnection getConnection() {
        return (RaldeVoConnection) connectionComboBox.getSelectedItem();
    }

    public BuildScope getBuildScope() {
        return (BuildScope) buildScopeComboBox.getSelectedItem();
    }

    @NotNull
    public MultiMap<Module, BuildSelection> getBuildSelections() {
        MultiMap<Module, BuildSelection> result = new LinkedSetBasedMultiMap<>();
        TreeModel treeModel = contentsCheckboxTree.getModel();
        Object rootObject = treeModel.getRoot();
        if (rootObject instanceof BuildOptionsCheckboxTreeNode) {
            BuildOptionsCheckboxTreeNode root = (BuildOptionsCheckboxTreeNode) rootObject;
            int moduleCount = root.getChildCount();
            for (int moduleI = 0; moduleI < moduleCount; moduleI++) {
                TreeNode moduleCandidate = root.getChildAt(moduleI);
                if (moduleCandidate instanceof BuildOptionsCheckboxTreeNode) {
                    try {
                        BuildOptionsCheckboxTreeNode moduleNode =
                                (BuildOptionsCheckboxTreeNode) moduleCandidate;
                        Module module = moduleNode.getModule();
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Adding selections for module " + module.getName());
                        }
                        int metadataTypeCount = moduleNode.getChildCount();
                        for (int metadataTypeI = 0; metadataTypeI < metadataTypeCount; metadataTypeI++) {
                            TreeNode metadataTypeCandidate = moduleNode.getChildAt(metadataTypeI);
                            if (metadataTypeCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                BuildOptionsCheckboxTreeNode metadataTypeNode =
                                        (BuildOptionsCheckboxTreeNode) metadataTypeCandidate;
                                DescribeMetadataObject metadataDescribe =
                                        metadataTypeNode.getMetadataDescribe();
                                if (metadataDescribe != null) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Adding selections for metadata type " +
                                                metadataDescribe.getXmlName());
                                    }
                                    if (metadataDescribe.isInFolder()) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Metadata type is foldered");
                                        }
                                        // foldered type
                                        int subdirCount = metadataTypeNode.getChildCount();
                                        for (int subdirI = 0; subdirI < subdirCount; subdirI++) {
                                            TreeNode subdirCandidate = metadataTypeNode.getChildAt(subdirI);
                                            if (subdirCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                                BuildOptionsCheckboxTreeNode subdirNode =
                                                        (BuildOptionsCheckboxTreeNode) subdirCandidate;
                                                String subdirName = subdirNode.getName();
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  Adding selections for subdirectory " + subdirName);
                                                }
                                                int subdirNodeChildCount = subdirNode.getChildCount();
                                                for (int selectionI = 0; selectionI < subdirNodeChildCount; selectionI++) {
                                                    TreeNode selectionCandidate = subdirNode.getChildAt(selectionI);
                                                    if (selectionCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                                        BuildOptionsCheckboxTreeNode selectionNode =
                                                                (BuildOptionsCheckboxTreeNode) selectionCandidate;
                                                        String name = selectionNode.getName();
                                                        boolean selected = selectionNode.isChecked();
                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("    Entry " + name +
                                                                    " is " + (selected ? "" : "not ") + "checked");
                                                        }
                                                        if (selected) {
                                                            VirtualFile virtualFile =
                                                                    selectionNode.getVirtualFile();
                                                            result.putValue(module,
                                                                    new BuildSelection(
                                                                            metadataDescribe,
                                                                            null,
                                                                            name,
                                                                            subdirName,
                                                                            virtualFile));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        int selectionCount = metadataTypeNode.getChildCount();
                                        for (int selectionI = 0; selectionI < selectionCount; selectionI++) {
                                            TreeNode selectionCandidate = metadataTypeNode.getChildAt(selectionI);
                                            if (selectionCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                                BuildOptionsCheckboxTreeNode selectionNode =
                                                        (BuildOptionsCheckboxTreeNode) selectionCandidate;
                                                ChildMetadataType childMetadataType =
                                                        selectionNode.getChildMetadataType();
                                                if (childMetadataType == null) {
                                                    String name = selectionNode.getName();
                                                    boolean selected = selectionNode.isChecked();
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Entry " + name +
                                                                " is " + (selected ? "" : "not ") + "checked");
                                                    }
                                                    if (selected) {
                                                        VirtualFile virtualFile =
                                                                selectionNode.getVirtualFile();
                                                        result.putValue(module,
                                                                new BuildSelection(
                                                                        metadataDescribe,
                                                                        null,
                                                                        name,
                                                                        null,
                                                                        virtualFile));
                                                    }
                                                } else {
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Adding selections for child metadata type " +
                                                                childMetadataType.getName());
                                                    }
                                                    int childSelectionCount = selectionNode.getChildCount();
                                                    for (int childSelectionI = 0; childSelectionI < childSelectionCount; childSelectionI++) {
                                                        TreeNode childSelectionCandidate = selectionNode.getChildAt(childSelectionI);
                                                        if (childSelectionCandidate instanceof BuildOptionsCheckboxTreeNode) {
                                                            BuildOptionsCheckboxTreeNode childSelectionNode =
                                                                    (BuildOptionsCheckboxTreeNode) childSelectionCandidate;
                                                            String name = childSelectionNode.getName();
                                                            boolean selected = childSelectionNode.isChecked();
                                                            if (LOG.isDebugEnabled()) {
                                                                LOG.debug("    Entry " + name +
                                                                        " is " + (selected ? "" : "not ") + "checked");
                                                            }
                                                            if (selected) {
                                                                VirtualFile virtualFile =
                                                                        childSelectionNode.getVirtualFile();
                                                                result.putValue(module,
                                                                        new BuildSelection(
                                                                                metadataDescribe,
                                                                                childMetadataType,
                                                                                name,
                                                                                null,
                                                                                virtualFile));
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
        return result;
    }

    @NotNull
    public List<VirtualFile> getSelectedMetadataFiles() {
        List<VirtualFile> result = new LinkedList<>();
        MultiMap<Module, BuildSelection> buildSelections = getBuildSelections();
        for (BuildSelection buildSelection : buildSelections.values()) {
            ContainerUtil.addIfNotNull(result, buildSelection.getVirtualFile());
        }
        return result;
    }

    @NotNull
    public MultiMap<Module, String> getCustomSelectionUrlsByModule() {
        MultiMap<Module, String> result = new LinkedSetBasedMultiMap<>();
        MultiMap<Module, BuildSelection> buildSelections = getBuildSelections();
        for (Map.Entry<Module, Collection<BuildSelection>> entry : buildSelections.entrySet()) {
            Module module = entry.getKey();
            Collection<BuildSelection> buildSelectionCollection = entry.getValue();
            if (!ContainerUtil.isEmpty(buildSelectionCollection)) {
                for (BuildSelection buildSelection : buildSelectionCollection) {
                    result.putValue(module, BuildOptions.getCustomSelectionUrl(buildSelection));
                }
            }
        }
        return result;
    }

    @Nullable
    final MetadataContents getMetadataContents(@NotNull final RaldeVoConnection raldeVoConnection,
                                               boolean refreshContents,
                                               @NotNull ProgressIndicator progressIndicator) {
        MetadataContents result = null;

        String connectionName = raldeVoConnection.getName();
        if (StringUtil.isNotEmpty(connectionName)) {
            RaldeVoProjectSettings raldeVoProjectSettings =
                    RaldeVoProjectSettings.getInstance(project);
            if (raldeVoProjectSettings != null) {
                result = !refreshContents ?
                        raldeVoProjectSettings.getMetadataContents(connectionName) :
                        null;
                if (result == null) {
                    ForceComBuilder forceComBuilder =
                            ForceComBuilderManager.getForceComBuilder(
                                    project,
                                    raldeVoConnection);
                    com.sforce.soap.metadata.Package packageMetadata =
                            forceComBuilder.createAllMetadataPackage(progressIndicator, true);
                    if (packageMetadata != null) {
                        List<PackageTypeMembers> types = packageMetadata.getTypes();
                        if (!ContainerUtil.isEmpty(types)) {
                            result = new MetadataContents();
                            for (PackageTypeMembers metadata : types) {
                                String typeName = metadata.getName();
                                Set<String> typeElements = new HashSet<>();
                                ContainerUtil.addAllNotNull(typeElements, metadata.getMembers());
                                RootMetadataType rootMetadataType = new RootMetadataType();
                                rootMetadataType.setName(typeName);
                                rootMetadataType.setMembers(typeElements);
                                result.addMetadataType(rootMetadataType);
                            }
                            raldeVoProjectSettings.setMetadataContents(connectionName, result);
                        }
                    }
                }
            }
        }
        return result;
    }

    private void updateBuildViewToggles() {
        BuildViewToggles buildViewToggles = null;
        RaldeVoConnection raldeVoConnection = getConnection();
        if (raldeVoConnection != null) {
            buildViewToggles = raldeVoConnection.getLastBuildViewToggles(buildOperation);
        }

        boolean showLocalOnly = buildViewToggles == null || buildViewToggles.getShowLocalOnly() == null ?
                (BuildOperation.RETRIEVE != buildOperation && BuildOperation.DELETE != buildOperation) :
                buildViewToggles.getShowLocalOnly();
        showLocalOnlyCheckBox.setSelected(showLocalOnly);

        boolean showServerOnly = buildViewToggles == null || buildViewToggles.getShowServerOnly() == null ?
                (BuildOperation.DEPLOY != buildOperation) :
                buildViewToggles.getShowServerOnly();
        showServerOnlyCheckBox.setSelected(showServerOnly);

        boolean showLocalAndServer = buildViewToggles == null || buildViewToggles.getShowLocalAndServer() == null ?
                true :
                buildViewToggles.getShowLocalAndServer();
        showLocalAndServerCheckBox.setSelected(showLocalAndServer);

        boolean showSubscribedOnly = buildViewToggles == null || buildViewToggles.getShowSubscribedOnly() == null ?
                true :
                buildViewToggles.getShowSubscribedOnly();
        showSubscribedOnlyCheckBox.setSelected(showSubscribedOnly);
    }

    @NotNull
    public BuildViewToggles getBuildViewToggles() {
        BuildViewToggles result = new BuildViewToggles();
        result.setShowLocalOnly(showLocalOnlyCheckBox.isSelected());
        result.setShowLocalAndServer(showLocalAndServerCheckBox.isSelected());
        result.setShowServerOnly(showServerOnlyCheckBox.isSelected());
        result.setShowSubscribedOnly(showSubscribedOnlyCheckBox.isSelected());
        return result;
    }

    private void createUIComponents() {
        contentsCheckboxTree = new BuildOptionsCheckboxTree(project);
        contentsToolWindowPanel = new SimpleToolWindowPanel(false, true);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        formPanel = new JPanel();
        formPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,left:4dlu:noGrow,fill:d:noGrow", "fill:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):noGrow,top:4dlu:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        buildScopeLabel = new JLabel();
        buildScopeLabel.setText("Contents");
        buildScopeLabel.setToolTipText("The metadata which should be included in the deployment or retrieval operation.");
        CellConstraints cc = new CellConstraints();
        formPanel.add(buildScopeLabel, cc.xy(1, 3));
        buildScopeComboBox = new JComboBox();
        buildScopeComboBox.setToolTipText("The metadata which should be included in the deployment or retrieval operation.");
        formPanel.add(buildScopeComboBox, cc.xy(3, 3));
        contentsScrollPane = new JScrollPane();
        formPanel.add(contentsScrollPane, cc.xyw(3, 7, 3, CellConstraints.FILL, CellConstraints.FILL));
        contentsCheckboxTree.setEditable(false);
        contentsCheckboxTree.setEnabled(true);
        contentsCheckboxTree.putClientProperty("JTree.lineStyle", "Angled");
        contentsScrollPane.setViewportView(contentsCheckboxTree);
        connectionComboBox = new JComboBox();
        connectionComboBox.setToolTipText("The connection to which metadata should be deployed or from which it should be retrieved. Disabled when content for more than one module is selected.");
        formPanel.add(connectionComboBox, cc.xy(3, 1));
        connectionLabel = new JLabel();
        connectionLabel.setText("Connection");
        connectionLabel.setToolTipText("The connection to which metadata should be deployed or from which it should be retrieved");
        formPanel.add(connectionLabel, cc.xy(1, 1));
        manageContentSubscriptionButton = new JButton();
        manageContentSubscriptionButton.setIcon(new ImageIcon(getClass().getResource("/actions/edit.png")));
        manageContentSubscriptionButton.setText("");
        manageContentSubscriptionButton.setToolTipText("Opens the module content subscription editor.  On close, the contents tree is updated.");
        formPanel.add(manageContentSubscriptionButton, cc.xy(5, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 5, 5, 5), -1, -1));
        formPanel.add(panel1, cc.xyw(3, 9, 3));
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Legend"));
        localAndServerLabel = new JLabel();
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
        subscribedLabel.setFont(new Font(subscribedLabel.getFont().getName(), Font.BOLD, subscribedLabel.getFont().getSize()));
        subscribedLabel.setText("Subscribed");
        subscribedLabel.setToolTipText("The metadata is part of the module's subscription.");
        panel1.add(subscribedLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(new ImageIcon(getClass().getResource("/actions/edit.png")));
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manages Force.com connections for the project.");
        formPanel.add(manageConnectionsButton, cc.xy(5, 1));
        contentsToolBarPanel = new JPanel();
        contentsToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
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
        showSubscribedOnlyCheckBox.setFont(new Font(showSubscribedOnlyCheckBox.getFont().getName(), Font.BOLD, showSubscribedOnlyCheckBox.getFont().getSize()));
        showSubscribedOnlyCheckBox.setSelected(true);
        showSubscribedOnlyCheckBox.setText("Subscribed Only");
        showSubscribedOnlyCheckBox.setToolTipText("Toggles display of metadata files which are not part of the content subscription for the module.");
        contentsToolBarPanel.add(showSubscribedOnlyCheckBox);
        buildScopeLabel.setLabelFor(buildScopeComboBox);
        connectionLabel.setLabelFor(connectionComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return formPanel;
    }
}
