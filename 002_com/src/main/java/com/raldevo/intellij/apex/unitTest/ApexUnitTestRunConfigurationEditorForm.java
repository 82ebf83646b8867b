package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.raldevo.intellij.log.model.DefaultLogLevelsConfigHolder;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogLevelsPanel;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.CheckboxTreeListener;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.tree.TreeUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.ApexTestSuite;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunConfigurationEditorForm extends SettingsEditor<ApexUnitTestRunConfiguration> {

    final static Logger LOG = Logger.getInstance(ApexUnitTestRunConfigurationEditorForm.class);

    private JPanel rootPanel;
    private ComboBox<RaldeVoConnectionConfig> connectionComboBox;
    private JLabel connectionLabel;
    private JTabbedPane rootTabbedPane;
    private JPanel generalPanel;
    private JLabel testClassesLabel;
    private JScrollPane testClassesScrollPane;
    TestClassesCheckboxTree testClassesCheckboxTree;
    private JLabel logLevelsLabel;
    private LogLevelsPanel logLevelsPanel;
    private JPanel testClassesPanel;
    private JPanel allTestsPanel;
    private JCheckBox allTestsCheckBox;
    private SimpleColoredComponent allTestsUnderDirectoryLabel;

    final Project project;
    // Module nodes are built once per connection and reused afterwards
    private final Map<RaldeVoConnectionConfig.ConnectionId, List<CheckedTreeNode>> moduleNodesByConnectionId = new HashMap<>();

    public ApexUnitTestRunConfigurationEditorForm(@NotNull Project project) {

        this.project = project;

        $$$setupUI$$$();

        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(
                project,
                connectionComboBox,
                RaldeVoConnectionConfig.ConnectionType.ALL,
                true,
                false));
        RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch(connectionComboBox);
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer(project));

        logLevelsPanel.initialize(new DefaultLogLevelsConfigHolder(), null);

        allTestsCheckBox.addItemListener(event -> toggleAllTests());

        testClassesCheckboxTree.setCellRenderer(new ApexUnitTestClassCellRenderer());
        testClassesCheckboxTree.setModel(new TestClassesCheckboxTreeModel(new CheckedTreeNode("All")));
        testClassesCheckboxTree.addCheckboxTreeListener(
                new CheckboxTreeListener() {
                    @Override
                    public void nodeStateChanged(@NotNull CheckedTreeNode node) {
                        ((TestClassesCheckboxTreeModel)testClassesCheckboxTree.getModel()).selectionStateChanged(testClassesCheckboxTree);
                    }
                });

        installWatcher(rootPanel);
    }

    @Override
    protected void disposeEditor() {
        super.disposeEditor();
        uninstallWatcher();
    }

    private void toggleAllTests() {
        if (allTestsCheckBox.isSelected() || allTestsUnderDirectoryLabel.isVisible()) {
            testClassesScrollPane.setVisible(false);
        } else {
            testClassesScrollPane.setVisible(true);
            ApplicationManager.getApplication().invokeLater(() ->
                    updateTestClassesTreeModel(() -> {
                        CheckboxTreeUtil.checkAll(testClassesCheckboxTree);
                        CheckboxTreeUtil.expandChecked(testClassesCheckboxTree);
                    }),
                    ModalityState.any());
        }
    }

    private void updateTestClassesTreeModel() {
        updateTestClassesTreeModel(null);
    }

    private void updateTestClassesTreeModel(@Nullable Runnable runnable) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("Updating the test classes tree model.");
        }

        if (allTestsCheckBox.isSelected() || allTestsUnderDirectoryLabel.isVisible()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("'All Tests' is checked. Skipping tree model creation.");
            }
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Removing all existing nodes from the tree.");
        }
        TestClassesCheckboxTreeModel treeModel = (TestClassesCheckboxTreeModel)testClassesCheckboxTree.getModel();
        final CheckedTreeNode rootNode = (CheckedTreeNode) treeModel.getRoot();
        rootNode.removeAllChildren();

        final RaldeVoConnectionConfig connection = (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
        if (connection != null) {

            final RaldeVoConnectionConfig.ConnectionId connectionId = connection.getConnectionId();

            if (LOG.isDebugEnabled()) {
                LOG.debug("The selected connection is " + connection.getConnectionId() + ".");
            }
            List<CheckedTreeNode> moduleNodes = moduleNodesByConnectionId.get(connectionId);

            if (moduleNodes == null) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("No cached tree found for this connection. Building a new tree.");
                }

                moduleNodes = new LinkedList<>();
                moduleNodesByConnectionId.put(connectionId, moduleNodes);

                final List<Module> modules = new LinkedList<>();
                final Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
                for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
                    final Module module = entry.getKey();
                    final RaldeVoModuleFacetState facetState = entry.getValue();
                    if (StringUtil.equals(connection.getConnectionName(), facetState.getConnectionName()) &&
                            connection.getConnectionType() == facetState.getConnectionType()) {
                        modules.add(module);
                    }
                }
                if (ContainerUtil.isEmpty(modules)) {
                    LOG.info("Connection " + connectionId + " is not used by " +
                            "any module in project " + project.getName() + ". " +
                            "Including test classes for all of the project's modules.");
                    ContainerUtil.addAllNotNull(modules, RaldeVoModuleFacetState.getAll(project).keySet());
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Add test classes for the following modules: { " +
                                StringUtil.join(modules, Module::getName, ", ") + " }");
                    }
                }
                if (ContainerUtil.isEmpty(modules)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("No modules found for the connection.");
                    }
                } else {

                    modules.sort((left, right) -> StringUtil.compare(left.getName(), right.getName(), true));

                    final List<CheckedTreeNode> finalModuleNodes = moduleNodes;
                    ProgressManager.getInstance().run(new Task.Modal(project, "Finding Unit Test Classes", false) {
                        @Override
                        public void run(@NotNull ProgressIndicator progressIndicator) {
                            progressIndicator.setIndeterminate(false);
                            progressIndicator.setFraction(0.0);
                            final MultiMap<String, String> testClassNamesByModuleName = MultiMap.createLinkedSet();
                            final MultiMap<String, String> testMethodNamesByClassName = MultiMap.createLinkedSet();
                            final Collection<String> keys = ApplicationManager.getApplication().runReadAction(
                                    (Computable<Collection<String>>) () -> ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(project));
                            if (ContainerUtil.isNotEmpty(keys)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Found " + keys.size() + " Apex type declaration stub keys.");
                                }
                                final List<String> sortedKeys = new ArrayList<>(keys);
                                sortedKeys.sort(null);
                                int i = 0;
                                for (String key : sortedKeys) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Searching for type declarations for name '" + key + "'.");
                                    }
                                    final Collection<ApexTypeDeclaration> typeDeclarations = ApplicationManager.getApplication().runReadAction(
                                            (Computable<Collection<ApexTypeDeclaration>>) () ->
                                                    ApexTypeDeclarationStubIndex.INSTANCE.get(key, project, GlobalSearchScope.allScope(project)));
                                    if (ContainerUtil.isNotEmpty(typeDeclarations)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Found " + typeDeclarations.size() + " type declarations. Filtering for Apex unit test classes.");
                                        }
                                        for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                                            final String qualifiedTypeName = ApplicationManager.getApplication().runReadAction(
                                                    (Computable<String>)typeDeclaration::getFullName);
                                            if (typeDeclaration instanceof ApexClassDeclaration) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  " + qualifiedTypeName + " is an Apex class.");
                                                }
                                                ApplicationManager.getApplication().runReadAction(() -> {
                                                    final ApexClassDeclaration classDeclaration = (ApexClassDeclaration)typeDeclaration;
                                                    if (classDeclaration.isTestClass()) {
                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("  " + qualifiedTypeName + " is an Apex unit test class.");
                                                        }
                                                        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(classDeclaration);
                                                        if (virtualFile != null &&
                                                                IcIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
                                                            progressIndicator.setText(qualifiedTypeName);
                                                            final Module module = IcPsiUtil.findModuleForPsiElement(classDeclaration);
                                                            if (module != null) {
                                                                if (LOG.isDebugEnabled()) {
                                                                    LOG.debug("  " + qualifiedTypeName + " is in module '" + module.getName() + "'.");
                                                                }

                                                                testClassNamesByModuleName.putValue(module.getName(), qualifiedTypeName);

                                                                if (LOG.isDebugEnabled()) {
                                                                    LOG.debug("  Searching for test methods.");
                                                                }
                                                                final List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
                                                                if (ContainerUtil.isNotEmpty(methodDeclarations)) {
                                                                    if (LOG.isDebugEnabled()) {
                                                                        LOG.debug("    Found " + methodDeclarations.size() + " methods. Filtering for test methods.");
                                                                    }
                                                                    final ApexUnitTestFramework framework = new ApexUnitTestFramework();
                                                                    for (ApexMethodDeclaration method : methodDeclarations) {
                                                                        if (framework.isTestMethod(method)) {
                                                                            if (LOG.isDebugEnabled()) {
                                                                                LOG.debug("      " + method.getName() + " is a test method.");
                                                                            }
                                                                            testMethodNamesByClassName.putValue(qualifiedTypeName, method.getName());
                                                                        } else {
                                                                            if (LOG.isDebugEnabled()) {
                                                                                LOG.debug("      " + method.getName() + " is not a test method.");
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    if (LOG.isDebugEnabled()) {
                                                                        LOG.debug("    No methods found in this class.");
                                                                    }
                                                                }
                                                            } else {
                                                                if (LOG.isDebugEnabled()) {
                                                                    LOG.debug("  No module found for " + qualifiedTypeName + ".");
                                                                }
                                                            }
                                                        } else {
                                                            if (LOG.isDebugEnabled()) {
                                                                if (virtualFile == null) {
                                                                    LOG.debug("  No virtual file found for the class.");
                                                                } else {
                                                                    LOG.debug("  The class file is in a library.");
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("  " + qualifiedTypeName + " is not an Apex unit test class.");
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  " + qualifiedTypeName + " is not an Apex class.");
                                                }
                                            }
                                        }
                                    } else {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  No type declarations found.");
                                        }
                                    }
                                    progressIndicator.setFraction(((float)++i) / keys.size());
                                }
                            }
                            for (final Module module : modules) {
                                final Collection<String> testClassNames = testClassNamesByModuleName.get(module.getName());
                                if (ContainerUtil.isNotEmpty(testClassNames)) {
                                    final CheckedTreeNode moduleNode = new CheckedTreeNode(module);
                                    finalModuleNodes.add(moduleNode);
                                    final List<String> sortedNames = new ArrayList<>(testClassNames);
                                    sortedNames.sort(IcStringUtil.CASE_INSENSITIVE_COMPARATOR);
                                    for (String className : sortedNames) {
                                        final Collection<String> methodNames = testMethodNamesByClassName.get(className);
                                        if (ContainerUtil.isNotEmpty(methodNames)) {
                                            final CheckedTreeNode classNode = new CheckedTreeNode(className);
                                            moduleNode.add(classNode);
                                            final List<String> sortedMethodNames = new ArrayList<>(methodNames);
                                            sortedMethodNames.sort(IcStringUtil.CASE_INSENSITIVE_COMPARATOR);
                                            for (final String methodName : sortedMethodNames) {
                                                classNode.add(new CheckedTreeNode(methodName));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found a cached tree for the connection with " + moduleNodes.size() + " module nodes.");
                }
            }
            for (CheckedTreeNode moduleNode : moduleNodes) {
                rootNode.add(moduleNode);
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No connection is selected.");
            }
        }
        treeModel.reload();
        if (runnable != null) {
            runnable.run();
        }
    }

    private void updateTestClassesTreeModel(@NotNull ApexUnitTestRunConfiguration configuration,
                                            @Nullable Runnable runnable) {
        final List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
        if (ContainerUtil.isEmpty(connections)) {
            ApplicationManager.getApplication().invokeLater(this::updateTestClassesTreeModel, ModalityState.any());
        } else {
            final String connectionName = configuration.getConnectionName();
            final RaldeVoConnectionConfig.ConnectionType connectionType = configuration.getConnectionType();
            RaldeVoConnectionConfig connection = RaldeVoConnectionConfig.getConnection(project, connectionName, connectionType);
            if (connection == null) {
                RaldeVoConnection raldeVoConnection = ContainerUtil.getFirstItem(connections);
                if (raldeVoConnection != null) {
                    connection = raldeVoConnection.config();
                }
            }
            if (connection == null || !connection.isValid()) {
                ApplicationManager.getApplication().invokeLater(this::updateTestClassesTreeModel, ModalityState.any());
            } else {
                connectionComboBox.setSelectedItem(connection);
                ApplicationManager.getApplication().invokeLater(
                        () -> {
                            final TestClassesCheckboxTreeModel treeModel = (TestClassesCheckboxTreeModel) testClassesCheckboxTree.getModel();
                            updateTestClassesTreeModel(() ->
                            {
                                final Map<String, Set<String>> moduleToTestClassNames = getModuleToTestClassNames(configuration);
                                final Map<String, Set<String>> testClassToTestMethodNames = getTestClassToTestMethodNames(configuration);
                                CheckboxTreeUtil.uncheckAll(testClassesCheckboxTree);
                                final CheckedTreeNode rootNode = (CheckedTreeNode) treeModel.getRoot();
                                final int moduleCount = rootNode.getChildCount();
                                for (int moduleIndex = 0; moduleIndex < moduleCount; moduleIndex++) {
                                    final TreeNode child = rootNode.getChildAt(moduleIndex);
                                    if (child instanceof CheckedTreeNode) {
                                        final CheckedTreeNode moduleNode = (CheckedTreeNode) child;
                                        final Object userObject = moduleNode.getUserObject();
                                        if (userObject instanceof Module) {
                                            final Set<String> selectedTestClasses = moduleToTestClassNames.get(((Module) userObject).getName());
                                            final int classCount = moduleNode.getChildCount();
                                            for (int classIndex = 0; classIndex < classCount; classIndex++) {
                                                final TreeNode classChild = moduleNode.getChildAt(classIndex);
                                                if (classChild instanceof CheckedTreeNode) {
                                                    final CheckedTreeNode classNode = (CheckedTreeNode) classChild;
                                                    final Object classUserObject = classNode.getUserObject();
                                                    if (classUserObject instanceof String) {
                                                        final String className = (String) classUserObject;
                                                        final boolean isChecked = selectedTestClasses != null && selectedTestClasses.contains(className);
                                                        classNode.setChecked(isChecked);
                                                        // No stored methods for a checked class means all of its methods run
                                                        final Set<String> selectedMethods = testClassToTestMethodNames.get(className);
                                                        final int methodCount = classNode.getChildCount();
                                                        for (int methodIndex = 0; methodIndex < methodCount; methodIndex++) {
                                                            final TreeNode methodChild = classNode.getChildAt(methodIndex);
                                                            if (methodChild instanceof CheckedTreeNode) {
                                                                final CheckedTreeNode methodNode = (CheckedTreeNode) methodChild;
                                                                final Object methodUserObject = methodNode.getUserObject();
                                                                if (methodUserObject instanceof String) {
                                                                    final String methodName = (String) methodUserObject;
                                                                    methodNode.setChecked(isChecked && (selectedMethods == null ||
                                                                            selectedMethods.isEmpty() ||
                                                                            selectedMethods.contains(methodName)));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (runnable != null) {
                                    runnable.run();
                                }
                            });
                        }, ModalityState.any());
            }
        }
    }

    @NotNull
    private Map<String, Set<String>> getModuleToTestClassNames(@NotNull ApexUnitTestRunConfiguration configuration) {
        final Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<>();
        if (configuration.isTestSuite()) {
            try {
                final Pair<ApexTestSuite, Module> testSuiteAndModule = configuration.getTestSuiteAndModule();
                if (testSuiteAndModule != null) {
                    final ApexTestSuite testSuite = testSuiteAndModule.getFirst();
                    final Module module = testSuiteAndModule.getSecond();
                    final Set<String> testClassNames = new LinkedHashSet<>();
                    ContainerUtil.addAllNotNull(testClassNames, testSuite.getTestClassName());
                    moduleToTestClassNames.put(module.getName(), testClassNames);
                }
            } catch (Exception e) {
                IcExceptionUtil.handleError(e);
            }
        } else {
            moduleToTestClassNames.putAll(configuration.getModuleToTestClassNames());
        }
        return moduleToTestClassNames;
    }

    @NotNull
    private Map<String, Set<String>> getTestClassToTestMethodNames(@NotNull ApexUnitTestRunConfiguration configuration) {
        return configuration.getTestClassToTestMethodNames();
    }

    @Override
    protected void resetEditorFrom(@NotNull ApexUnitTestRunConfiguration configuration) {
        ApplicationManager.getApplication().invokeLater(() ->
        {
            logLevelsPanel.setLogLevelConfigHolder(configuration);
            allTestsCheckBox.setSelected(configuration.isAllTests());
            allTestsCheckBox.setEnabled(!configuration.isTestSuite());
            final String directoryPath = configuration.getDirectoryPath();
            if (StringUtil.isNotEmpty(directoryPath)) {
                allTestsCheckBox.setVisible(false);
                allTestsUnderDirectoryLabel.setVisible(true);
                allTestsUnderDirectoryLabel.clear();
                allTestsUnderDirectoryLabel.append("All tests under ", SimpleTextAttributes.REGULAR_ATTRIBUTES);
                allTestsUnderDirectoryLabel.append(getDisplayDirectoryPath(project, directoryPath), SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
                testClassesScrollPane.setVisible(false);
            } else {
                allTestsCheckBox.setVisible(true);
                allTestsUnderDirectoryLabel.setVisible(false);
                allTestsUnderDirectoryLabel.clear();
                testClassesScrollPane.setVisible(!configuration.isAllTests());
            }
            updateTestClassesTreeModel(configuration,
                    () -> {
                        testClassesCheckboxTree.setEnabled(!configuration.isTestSuite());
                        TreeUtil.collapseAll(testClassesCheckboxTree, 0);
                        CheckboxTreeUtil.expandChecked(testClassesCheckboxTree);
                        CheckboxTreeUtil.scrollToFirstCheckedNode(testClassesCheckboxTree, DefaultMutableTreeNode::isLeaf);
                    });
        }, ModalityState.any());
    }

    @NotNull
    private String getDisplayDirectoryPath(@NotNull Project project, @NotNull String directoryPath) {
        final File directoryFile = new File(directoryPath);
        final VirtualFile directory = VirtualFileManager.getInstance().findFileByNioPath(directoryFile.toPath());
        if (directory != null) {
            final ModuleManager moduleManager = ModuleManager.getInstance(project);
            for (Module module : moduleManager != null ? moduleManager.getModules() : Module.EMPTY_ARRAY) {
                ModuleRootManager moduleRootManager = module != null ? ModuleRootManager.getInstance(module) : null;
                for (VirtualFile contentRoot : moduleRootManager != null ? moduleRootManager.getContentRoots() : VirtualFile.EMPTY_ARRAY) {
                    if (VfsUtil.isAncestor(contentRoot, directory, true)) {
                        directoryPath = VfsUtil.getRelativePath(directory, contentRoot, '/');
                        if (StringUtil.isNotEmpty(directoryPath)) {
                            return directoryPath;
                        }
                    }
                }
            }
        }
        return directoryPath;
    }

    @Override
    protected void applyEditorTo(@NotNull ApexUnitTestRunConfiguration configuration) {
        final RaldeVoConnectionConfig selectedConnection = (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
        final String connectionName = selectedConnection != null ? selectedConnection.getConnectionName() : null;
        final RaldeVoConnectionConfig.ConnectionType connectionType = selectedConnection != null ? selectedConnection.getConnectionType() : null;
        configuration.setConnectionName(connectionName);
        configuration.setConnectionType(connectionType);
        final Map<LogCategory, ApexLogLevel> logLevels = logLevelsPanel.getLogLevels();
        final ApexLogLevel dbLogLevel = logLevels.get(LogCategory.DB);
        configuration.setDatabaseLogLevel(dbLogLevel != null ? dbLogLevel : ApexLogLevel.INFO);
        final ApexLogLevel calloutsLogLevel = logLevels.get(LogCategory.CALLOUT);
        configuration.setCalloutsLogLevel(calloutsLogLevel != null ? calloutsLogLevel : ApexLogLevel.INFO);
        final ApexLogLevel apexCodeLogLevel = logLevels.get(LogCategory.APEX_CODE);
        configuration.setApexLogLevel(apexCodeLogLevel != null ? apexCodeLogLevel : ApexLogLevel.DEBUG);
        final ApexLogLevel validationLogLevel = logLevels.get(LogCategory.VALIDATION);
        configuration.setValidationLogLevel(validationLogLevel != null ? validationLogLevel : ApexLogLevel.INFO);
        final ApexLogLevel workflowLogLevel = logLevels.get(LogCategory.WORKFLOW);
        configuration.setWorkflowLogLevel(workflowLogLevel != null ? workflowLogLevel : ApexLogLevel.INFO);
        final ApexLogLevel apexProfilingLogLevel = logLevels.get(LogCategory.APEX_PROFILING);
        configuration.setProfilingLogLevel(apexProfilingLogLevel != null ? apexProfilingLogLevel : ApexLogLevel.INFO);
        final ApexLogLevel visualforceLogLevel = logLevels.get(LogCategory.VISUALFORCE);
        configuration.setVisualforceLogLevel(visualforceLogLevel);
        final ApexLogLevel systemLogLevel = logLevels.get(LogCategory.SYSTEM);
        configuration.setSystemLogLevel(systemLogLevel != null ? systemLogLevel : ApexLogLevel.INFO);
        final ApexLogLevel nbaApexCodeLogLevel = logLevels.get(LogCategory.NBA);
        configuration.setNbaLogLevel(nbaApexCodeLogLevel != null ? nbaApexCodeLogLevel : ApexLogLevel.INFO);
        final ApexLogLevel waveLogLevel = logLevels.get(LogCategory.WAVE);
        configuration.setWaveLogLevel(waveLogLevel != null ? waveLogLevel : ApexLogLevel.INFO);
        configuration.setAllTests(allTestsCheckBox.isSelected());
        configuration.setModuleToTestClassNames(Collections.emptyMap());
        configuration.setTestClassToTestMethodNames(Collections.emptyMap());
        if (!configuration.isAllTests() && !configuration.isTestSuite()) {
            final TreeModel treeModel = testClassesCheckboxTree.getModel();
            if (treeModel instanceof TestClassesCheckboxTreeModel) {
                final Object rootObject = ((TestClassesCheckboxTreeModel) treeModel).getRoot();
                if (rootObject instanceof CheckedTreeNode) {
                    final Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<>();
                    final Map<String, Set<String>> testClassToTestMethodNames = new LinkedHashMap<>();
                    final CheckedTreeNode rootNode = (CheckedTreeNode) rootObject;
                    final int moduleCount = rootNode.getChildCount();
                    for (int moduleIndex = 0; moduleIndex < moduleCount; moduleIndex++) {
                        final TreeNode child = rootNode.getChildAt(moduleIndex);
                        if (child instanceof CheckedTreeNode) {
                            final CheckedTreeNode moduleNode = (CheckedTreeNode) child;
                            final Object moduleUserObject = moduleNode.getUserObject();
                            if (moduleUserObject instanceof Module) {
                                final Set<String> testClassNames = new LinkedHashSet<>();
                                final Module module = (Module) moduleUserObject;
                                final int classCount = moduleNode.getChildCount();
                                for (int classIndex = 0; classIndex < classCount; classIndex++) {
                                    final TreeNode classChild = moduleNode.getChildAt(classIndex);
                                    if (classChild instanceof CheckedTreeNode) {
                                        final CheckedTreeNode classNode = (CheckedTreeNode) classChild;
                                        final Object classUserObject = classNode.getUserObject();
                                        if (classUserObject instanceof String) {
                                            final String className = (String) classUserObject;
                                            if (classNode.isChecked()) {
                                                testClassNames.add(className);
                                            }
                                            final Set<String> testMethodNames = new LinkedHashSet<>();
                                            final int methodCount = classNode.getChildCount();
                                            for (int methodIndex = 0; methodIndex < methodCount; methodIndex++) {
                                                final TreeNode methodChild = classNode.getChildAt(methodIndex);
                                                if (methodChild instanceof CheckedTreeNode) {
                                                    final CheckedTreeNode methodNode = (CheckedTreeNode) methodChild;
                                                    final Object methodUserObject = methodNode.getUserObject();
                                                    if (methodUserObject instanceof String) {
                                                        final String methodName = (String) methodUserObject;
                                                        if (methodNode.isChecked()) {
                                                            testMethodNames.add(methodName);
                                                            testClassNames.add(className);
                                                            testClassToTestMethodNames.computeIfAbsent(className,
                                                                    className_ -> new LinkedHashSet<>()).add(methodName);
                                                        }
                                                    }
                                                }
                                            }
                                            if (ContainerUtil.isNotEmpty(testMethodNames)) {
                                                testClassNames.add(className);
                                                // When every method is checked, the whole class is stored instead of single methods
                                                if (methodCount == testMethodNames.size()) {
                                                    testClassToTestMethodNames.remove(className);
                                                } else {
                                                    testClassToTestMethodNames.put(className, testMethodNames);
                                                }
                                            }
                                        }
                                    }
                                }
                                moduleToTestClassNames.put(module.getName(), testClassNames);
                            }
                        }
                    }
                    configuration.setModuleToTestClassNames(moduleToTestClassNames);
                    configuration.setTestClassToTestMethodNames(testClassToTestMethodNames);
                }
            }
        }
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
        return rootPanel;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow"));
        rootTabbedPane = new JTabbedPane();
        CellConstraints cc = new CellConstraints();
        rootPanel.add(rootTabbedPane, cc.xy(1, 1));
        generalPanel = new JPanel();
        generalPanel.setLayout(new FormLayout("fill:max(d;4dlu):noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:max(d;4dlu):noGrow", "center:max(d;4dlu):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,center:max(d;4dlu):noGrow"));
        rootTabbedPane.addTab("General", generalPanel);
        connectionLabel = new JLabel();
        connectionLabel.setText("Connection:");
        connectionLabel.setToolTipText("The Salesforce connection for which unit tests should be run.");
        generalPanel.add(connectionLabel, cc.xy(2, 2));
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("The Salesforce connection for which unit tests should be run.");
        generalPanel.add(connectionComboBox, cc.xy(4, 2));
        testClassesLabel = new JLabel();
        testClassesLabel.setText("Test Classes:");
        testClassesLabel.setToolTipText("The unit test classes which should be executed.");
        generalPanel.add(testClassesLabel, cc.xy(2, 7, CellConstraints.DEFAULT, CellConstraints.TOP));
        logLevelsLabel = new JLabel();
        logLevelsLabel.setText("Log Levels:");
        logLevelsLabel.setToolTipText("Configure trace logging for unit test execution.");
        logLevelsLabel.setVerticalAlignment(0);
        logLevelsLabel.setVerticalTextPosition(0);
        generalPanel.add(logLevelsLabel, cc.xy(2, 5));
        testClassesPanel = new JPanel();
        testClassesPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,center:d:grow"));
        generalPanel.add(testClassesPanel, cc.xy(4, 7, CellConstraints.FILL, CellConstraints.FILL));
        testClassesScrollPane = new JScrollPane();
        testClassesPanel.add(testClassesScrollPane, cc.xy(1, 2, CellConstraints.FILL, CellConstraints.FILL));
        testClassesCheckboxTree = new TestClassesCheckboxTree();
        testClassesCheckboxTree.setRootVisible(true);
        testClassesCheckboxTree.setShowsRootHandles(true);
        testClassesCheckboxTree.setToolTipText("The unit test classes which should be executed.");
        testClassesCheckboxTree.putClientProperty("JTree.lineStyle", "Angled");
        testClassesScrollPane.setViewportView(testClassesCheckboxTree);
        allTestsPanel = new JPanel();
        allTestsPanel.setLayout(new FormLayout("fill:d:noGrow,fill:max(d;4px):grow", "center:d:grow"));
        testClassesPanel.add(allTestsPanel, cc.xy(1, 1));
        allTestsCheckBox = new JCheckBox();
        allTestsCheckBox.setText("All Tests");
        allTestsCheckBox.setToolTipText("When checked, the unit test run configuration will always include all Apex unit test classes and methods.");
        allTestsPanel.add(allTestsCheckBox, cc.xy(1, 1));
        allTestsUnderDirectoryLabel = new SimpleColoredComponent();
        allTestsPanel.add(allTestsUnderDirectoryLabel, cc.xy(2, 1));
        logLevelsPanel = new LogLevelsPanel();
        generalPanel.add(logLevelsPanel.$$$getRootComponent$$$(), cc.xy(4, 5));
        connectionLabel.setLabelFor(connectionComboBox);
        testClassesLabel.setLabelFor(testClassesScrollPane);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
