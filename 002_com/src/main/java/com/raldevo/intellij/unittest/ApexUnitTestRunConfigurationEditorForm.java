package com.raldevo.intellij.unittest;

import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPreset;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetCellRenderer;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetComboBoxModel;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.runconfig.ApexLogLevelComboBoxModel;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.CheckboxTreeUtil;
import com.raldevo.util.Filter;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.DefaultTreeExpander;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.CheckboxTreeAdapter;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.ApexTestSuite;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestRunConfigurationEditorForm extends SettingsEditor<ApexUnitTestRunConfiguration> {
    private JPanel rootPanel;
    private ComboBox connectionComboBox;
    private JLabel connectionLabel;
    private JTabbedPane rootTabbedPane;
    private JPanel generalPanel;
    private JLabel testClassesLabel;
    private JScrollPane testClassesScrollPane;
    private TestClassesCheckboxTree testClassesCheckboxTree;
    private JLabel logLevelsLabel;
    private JPanel logLevelsPanel;
    private JLabel databaseLogLevelLabel;
    private ComboBox databaseLogLevelComboBox;
    private JLabel calloutsLogLevelLabel;
    private ComboBox calloutsLogLevelComboBox;
    private ComboBox apexLogLevelComboBox;
    private JLabel apexLogLevelLabel;
    private ComboBox validationLogLevelComboBox;
    private JLabel validationLogLevelLabel;
    private JLabel workflowLogLevelLabel;
    private ComboBox workflowLogLevelComboBox;
    private ComboBox profilingLogLevelComboBox;
    private JLabel profilingLogLevelLabel;
    private JLabel visualforceLogLevelLabel;
    private ComboBox visualforceLogLevelComboBox;
    private JLabel systemLogLevelLabel;
    private ComboBox systemLogLevelComboBox;
    private JLabel logLevelPresetLabel;
    private ComboBox logLevelPresetComboBox;
    private JPanel testClassesPanel;
    private JCheckBox allTestsCheckBox;

    private final Project project;
    private final Map<String, List<CheckedTreeNode>> moduleNodesByConnectionName = new HashMap<>();
    private boolean settingLogLevels = false;

    public ApexUnitTestRunConfigurationEditorForm(Project project) {
        this.project = project;
        $$$setupUI$$$();

        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, connectionComboBox,
                SfdxUtil.isSfdxProject(project) ? RaldeVoConnectionConfig.ConnectionType.SFDX : RaldeVoConnectionConfig.ConnectionType.MDAPI, true, false));
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        connectionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    UIUtil.invokeLaterIfNeeded(new Runnable() {
                        @Override
                        public void run() {
                            updateTestClassesTreeModel();
                            DefaultTreeExpander treeExpander = new DefaultTreeExpander(testClassesCheckboxTree);
                            treeExpander.expandAll();
                        }
                    });
                }
            }
        });

        logLevelPresetComboBox.setModel(new ApexOfflineDebuggerLogLevelPresetComboBoxModel());
        logLevelPresetComboBox.setRenderer(new ApexOfflineDebuggerLogLevelPresetCellRenderer());
        logLevelPresetComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object selectedItem = e.getItem();
                    if (selectedItem instanceof ApexOfflineDebuggerLogLevelPreset) {
                        ApexOfflineDebuggerLogLevelPreset logLevelPreset = (ApexOfflineDebuggerLogLevelPreset) selectedItem;
                        setLogLevelPreset(logLevelPreset);
                    }
                }
            }
        });

        ItemListener logLevelItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                }
            }
        };

        databaseLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        databaseLogLevelComboBox.addItemListener(logLevelItemListener);
        calloutsLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        calloutsLogLevelComboBox.addItemListener(logLevelItemListener);
        apexLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        apexLogLevelComboBox.addItemListener(logLevelItemListener);
        validationLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        validationLogLevelComboBox.addItemListener(logLevelItemListener);
        workflowLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        workflowLogLevelComboBox.addItemListener(logLevelItemListener);
        profilingLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        profilingLogLevelComboBox.addItemListener(logLevelItemListener);
        visualforceLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        visualforceLogLevelComboBox.addItemListener(logLevelItemListener);
        systemLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        systemLogLevelComboBox.addItemListener(logLevelItemListener);

        allTestsCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                toggleAllTests();
            }
        });

        testClassesCheckboxTree.setCellRenderer(new ApexUnitTestClassCellRenderer());
        testClassesCheckboxTree.setModel(new TestClassesCheckboxTreeModel(new CheckedTreeNode("All")));

        testClassesCheckboxTree.addCheckboxTreeListener(new CheckboxTreeAdapter() {
            @Override
            public void nodeStateChanged(@NotNull CheckedTreeNode node) {
                TestClassesCheckboxTreeModel treeModel = (TestClassesCheckboxTreeModel) testClassesCheckboxTree.getModel();
                treeModel.selectionStateChanged(testClassesCheckboxTree);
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
        if (allTestsCheckBox.isSelected()) {
            testClassesScrollPane.setVisible(false);
        } else {
            testClassesScrollPane.setVisible(true);
            updateTestClassesTreeModel();
            CheckboxTreeUtil.checkAll(testClassesCheckboxTree);
            CheckboxTreeUtil.expandChecked(testClassesCheckboxTree);
        }
    }

    private void updateTestClassesTreeModel() {
        // nothing to show when all tests are run
        if (allTestsCheckBox.isSelected()) {
            return;
        }

        // clear the existing tree
        TestClassesCheckboxTreeModel testClassesTreeModel = (TestClassesCheckboxTreeModel) testClassesCheckboxTree.getModel();
        CheckedTreeNode rootNode = (CheckedTreeNode) testClassesTreeModel.getRoot();
        rootNode.removeAllChildren();

        // determine if there is a connection set up, if not then nothing to search
        RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
        if (connectionConfig != null) {
            String connectionName = connectionConfig.getConnectionName();

            // see if we've already done this work
            List<CheckedTreeNode> moduleNodes = moduleNodesByConnectionName.get(connectionName);
            if (moduleNodes == null) {
                moduleNodes = new LinkedList<>();
                moduleNodesByConnectionName.put(connectionName, moduleNodes);

                // find all the modules that use this connection
                List<Module> modules = new LinkedList<>();
                Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
                for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
                    Module module = entry.getKey();
                    RaldeVoModuleFacetState facetState = entry.getValue();

                    if (StringUtil.equals(connectionName, facetState.getConnectionName())) {
                        modules.add(module);
                    }
                }

                // if there were any modules, find all the test classes in the project that contain unit test methods
                if (!ContainerUtil.isEmpty(modules)) {
                    Collections.sort(modules, new Comparator<Module>() {
                        @Override
                        public int compare(Module module1, Module module2) {
                            return StringUtil.compare(module1.getName(), module2.getName(), true);
                        }
                    });

                    // find the test classes in the project and their test methods
                    final List<CheckedTreeNode> finalModuleNodes = moduleNodes;
                    ProgressManager.getInstance().run(new Task.Modal(project, "Finding Unit Test Classes", false) {
                        @Override
                        public void run(@NotNull final ProgressIndicator progressIndicator) {
                            progressIndicator.setIndeterminate(false);
                            progressIndicator.setFraction(0.0);

                            final MultiMap<String, String> testClassNamesByModuleName = new LinkedSetBasedMultiMap<>();
                            final MultiMap<String, String> testMethodNamesByTestClassName = new LinkedSetBasedMultiMap<>();

                            Collection<String> stubKeys = ApplicationManager.getApplication().runReadAction(new Computable<Collection<String>>() {
                                @Override
                                public Collection<String> compute() {
                                    return ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(project);
                                }
                            });
                            if (!ContainerUtil.isEmpty(stubKeys)) {
                                List<String> sortedStubKeys = new ArrayList<>(stubKeys);
                                Collections.sort(sortedStubKeys);
                                int stubKeyIndex = 0;

                                for (final String stubKey : sortedStubKeys) {
                                    Collection<ApexTypeDeclaration> typeDeclarations =
                                            ApplicationManager.getApplication().runReadAction(new Computable<Collection<ApexTypeDeclaration>>() {
                                                @Override
                                                public Collection<ApexTypeDeclaration> compute() {
                                                    return ApexTypeDeclarationStubIndex.INSTANCE.get(
                                                            stubKey,
                                                            project,
                                                            GlobalSearchScope.allScope(project));
                                                }
                                            });
                                    if (!ContainerUtil.isEmpty(typeDeclarations)) {
                                        for (final ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                                            if (typeDeclaration instanceof ApexClassDeclaration) {
                                                ApplicationManager.getApplication().runReadAction(new Runnable() {
                                                    public void run() {
                                                        ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
                                                        if (classDeclaration.isTestClass()) {
                                                            String classFullName = classDeclaration.getFullName();
                                                            progressIndicator.setText(classFullName);

                                                            Module module = ApexPsiUtil.findModuleForPsiElement(classDeclaration);
                                                            if (module != null) {
                                                                // add the test class to the test class map entry for the test classes in this module
                                                                testClassNamesByModuleName.putValue(module.getName(), classFullName);

                                                                // now see if there are any methods
                                                                List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
                                                                if (!ContainerUtil.isEmpty(methodDeclarations)) {
                                                                    ApexUnitTestFramework unitTestFramework = new ApexUnitTestFramework();
                                                                    for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                                                                        if (unitTestFramework.isTestMethod(methodDeclaration)) {
                                                                            String methodName = methodDeclaration.getName();
                                                                            testMethodNamesByTestClassName.putValue(classFullName, methodName);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    stubKeyIndex++;
                                    progressIndicator.setFraction(((double) stubKeyIndex / stubKeys.size()));
                                }
                            }

                            // build the module, test class, and test method nodes
                            for (Module module : modules) {
                                Collection<String> testClassNames = testClassNamesByModuleName.get(module.getName());

                                // skip over module if it has no test classes
                                if (!ContainerUtil.isEmpty(testClassNames)) {
                                    // prep node for module
                                    CheckedTreeNode moduleNode = new CheckedTreeNode(module);
                                    finalModuleNodes.add(moduleNode);

                                    List<String> sortedTestClassNames = new ArrayList<>(testClassNames);
                                    Collections.sort(sortedTestClassNames, RaldeVoStringUtil.CASE_INSENSITIVE_COMPARATOR);
                                    for (String testClassName : sortedTestClassNames) {
                                        Collection<String> testMethodNames = testMethodNamesByTestClassName.get(testClassName);

                                        // skip over test class if it has no test methods
                                        if (!ContainerUtil.isEmpty(testMethodNames)) {
                                            // prep node for class under module
                                            CheckedTreeNode testClassNode = new CheckedTreeNode(testClassName);
                                            moduleNode.add(testClassNode);

                                            List<String> sortedTestMethodNames = new ArrayList<>(testMethodNames);
                                            Collections.sort(sortedTestMethodNames, RaldeVoStringUtil.CASE_INSENSITIVE_COMPARATOR);
                                            for (String testMethodName : sortedTestMethodNames) {
                                                // prep node for test method under test class
                                                CheckedTreeNode testMethodNode = new CheckedTreeNode(testMethodName);
                                                testClassNode.add(testMethodNode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }

            // put cached moduleNodes under root
            for (CheckedTreeNode moduleNode : moduleNodes) {
                rootNode.add(moduleNode);
            }
        }

        // refresh
        testClassesTreeModel.reload();
    }

    private void updateTestClassesTreeModel(ApexUnitTestRunConfiguration configuration) {
        // check if there are any Salesforce connections at all
        List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
        if (ContainerUtil.isEmpty(connections)) {
            updateTestClassesTreeModel();
            return;
        }

        // find connection used in configuration, using first available as a backup
        String connectionName = configuration.getConnectionName();
        RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName);
        if (connectionConfig == null) {
            RaldeVoConnection connection = ContainerUtil.getFirstItem(connections);
            if (connection != null) {
                connectionConfig = connection.config();
            }
        }

        if ((connectionConfig != null) && connectionConfig.isValid()) {
            connectionComboBox.setSelectedItem(connectionConfig);

            TestClassesCheckboxTreeModel testClassesTreeModel = (TestClassesCheckboxTreeModel) testClassesCheckboxTree.getModel();

            // make sure we have the tree of module, test classes, and test methods
            updateTestClassesTreeModel();

            // now reflect test classes and methods in run configuration, if it has them
            Map<String, Set<String>> moduleToTestClassNames = getModuleToTestClassNames(configuration);
            Map<String, Set<String>> testClassToTestMethodNames = getTestClassToTestMethodNames(configuration);

            // start with everything unchecked
            CheckboxTreeUtil.uncheckAll(testClassesCheckboxTree);

            // if any configuration is present, check the values from the configuration
            CheckedTreeNode rootNode = (CheckedTreeNode) testClassesTreeModel.getRoot();

            int numModules = rootNode.getChildCount();
            for (int i = 0; i < numModules; i++) {
                TreeNode moduleNodeCandidate = rootNode.getChildAt(i);
                if (moduleNodeCandidate instanceof CheckedTreeNode) {
                    CheckedTreeNode moduleNode = (CheckedTreeNode) moduleNodeCandidate;
                    Object moduleCandidate = moduleNode.getUserObject();
                    if (moduleCandidate instanceof Module) {
                        Module module = (Module) moduleCandidate;
                        Set<String> testClassNames = moduleToTestClassNames.get(module.getName());

                        int numTestClasses = moduleNode.getChildCount();
                        for (int j = 0; j < numTestClasses; j++) {
                            TreeNode testClassNodeCandidate = moduleNode.getChildAt(j);
                            if (testClassNodeCandidate instanceof CheckedTreeNode) {
                                CheckedTreeNode testClassNode = (CheckedTreeNode) testClassNodeCandidate;
                                Object testClassNameCandidate = testClassNode.getUserObject();
                                if (testClassNameCandidate instanceof String) {
                                    String testClassName = (String) testClassNameCandidate;
                                    boolean testClassChecked = (testClassNames != null) && (testClassNames.contains(testClassName));
                                    testClassNode.setChecked(testClassChecked);

                                    Set<String> testMethodNames = testClassToTestMethodNames.get(testClassName);

                                    int numTestMethods = testClassNode.getChildCount();
                                    for (int k = 0; k < numTestMethods; k++) {
                                        TreeNode testMethodNodeCandidate = testClassNode.getChildAt(k);
                                        if (testMethodNodeCandidate instanceof CheckedTreeNode) {
                                            CheckedTreeNode testMethodNode = (CheckedTreeNode) testMethodNodeCandidate;
                                            Object testMethodNameCandidate = testMethodNode.getUserObject();
                                            if (testMethodNameCandidate instanceof String) {
                                                String testMethodName = (String) testMethodNameCandidate;

                                                // Methods are only checked if their test class is checked and the method name
                                                // is in the list of test methods or the list of test methods is empty.
                                                boolean testMethodChecked =
                                                        (testClassChecked && (ContainerUtil.isEmpty(testMethodNames) ||
                                                                (testMethodNames.contains(testMethodName))));
                                                testMethodNode.setChecked(testMethodChecked);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            updateTestClassesTreeModel();
        }
    }

    /**
     * Get the module name to simple test class name map from the given run configuration.
     *
     * @param configuration to get map from
     * @return map from module name to simple test class names; Won't be {@code null}
     */
    @NotNull
    private Map<String, Set<String>> getModuleToTestClassNames(@NotNull ApexUnitTestRunConfiguration configuration) {
        Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<>();

        if (configuration.isTestSuite()) {
            try {
                Pair<ApexTestSuite, Module> testSuiteAndModule = configuration.getTestSuiteAndModule();
                if (testSuiteAndModule != null) {
                    ApexTestSuite testSuite = testSuiteAndModule.getFirst();
                    Module module = testSuiteAndModule.getSecond();
                    Set<String> testClassNames = new LinkedHashSet<>();
                    ContainerUtil.addAllNotNull(testClassNames, testSuite.getTestClassName());
                    moduleToTestClassNames.put(module.getName(), testClassNames);
                }
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(e);
            }
        } else {
            moduleToTestClassNames.putAll(configuration.getModuleToTestClassNames());
        }

        return moduleToTestClassNames;
    }

    /**
     * Get the test class to test method map ({@code Testclass_name -> [Test_method]}) from the run configuration.  If a
     * test class is not a key in the map, then all test methods in that test class are checked if the test class
     * is checked.
     *
     * @param configuration run configuration to get the map from.
     * @return Map from test class name to method names in that test class to run.  Won't be {@code null}.
     */
    @NotNull
    private Map<String, Set<String>> getTestClassToTestMethodNames(@NotNull ApexUnitTestRunConfiguration configuration) {
        Map<String, Set<String>> testClassToTestMethodNames = configuration.getTestClassToTestMethodNames();

        return testClassToTestMethodNames;
    }

    private void clearLogLevelPreset() {
        if (!settingLogLevels) {
            UIUtil.invokeLaterIfNeeded(new Runnable() {
                @Override
                public void run() {
                    logLevelPresetComboBox.setSelectedItem(null);
                }
            });
        }
    }

    private void setLogLevelPreset(@NotNull final ApexOfflineDebuggerLogLevelPreset logLevelPreset) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                // set flag to prevent clearing of selected preset when the combo-boxes trigger the item change listener
                settingLogLevels = true;

                try {
                    Map<LogCategory, ApexLogLevel> logLevels = logLevelPreset.getLogLevels();

                    for (Map.Entry<LogCategory, ApexLogLevel> entry : logLevels.entrySet()) {
                        LogCategory logCategory = entry.getKey();
                        ApexLogLevel logLevel = entry.getValue();

                        switch (logCategory) {
                            case APEX_CODE:
                                apexLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case APEX_PROFILING:
                                profilingLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case CALLOUT:
                                calloutsLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case DB:
                                databaseLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case SYSTEM:
                                systemLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case VALIDATION:
                                validationLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case VISUALFORCE:
                                visualforceLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case WORKFLOW:
                                workflowLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                        }
                    }
                } finally {
                    settingLogLevels = false;
                }
            }
        });
    }

    @Override
    protected void resetEditorFrom(@NotNull final ApexUnitTestRunConfiguration configuration) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                databaseLogLevelComboBox.setSelectedItem(configuration.getDatabaseLogLevel());
                calloutsLogLevelComboBox.setSelectedItem(configuration.getCalloutsLogLevel());
                apexLogLevelComboBox.setSelectedItem(configuration.getApexLogLevel());
                validationLogLevelComboBox.setSelectedItem(configuration.getValidationLogLevel());
                workflowLogLevelComboBox.setSelectedItem(configuration.getWorkflowLogLevel());
                profilingLogLevelComboBox.setSelectedItem(configuration.getProfilingLogLevel());
                visualforceLogLevelComboBox.setSelectedItem(configuration.getVisualforceLogLevel());
                systemLogLevelComboBox.setSelectedItem(configuration.getSystemLogLevel());
                allTestsCheckBox.setSelected(configuration.isAllTests());
                // only enable "All Tests" checkbox if not test suite, because test suites have their own test classes
                allTestsCheckBox.setEnabled(!configuration.isTestSuite());
                updateTestClassesTreeModel(configuration);
                // only enable tree if not test suite, because test suites have their own test classes
                testClassesCheckboxTree.setEnabled(!configuration.isTestSuite());

                // collapse the tree and reveal the checked nodes once pending UI events have been processed
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        TreeUtil.collapseAll(testClassesCheckboxTree, -1);
                        CheckboxTreeUtil.expandChecked(testClassesCheckboxTree);
                        CheckboxTreeUtil.scrollToFirstCheckedNode(testClassesCheckboxTree, new Filter<CheckedTreeNode>() {
                            @Override
                            public boolean accept(CheckedTreeNode checkedTreeNode) {
                                // scroll to the first checked leaf node
                                return checkedTreeNode.isLeaf();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void applyEditorTo(@NotNull ApexUnitTestRunConfiguration configuration) throws ConfigurationException {
        RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
        String connectionName = (connectionConfig != null) ? connectionConfig.getConnectionName() : null;
        configuration.setConnectionName(connectionName);

        configuration.setDatabaseLogLevel((ApexLogLevel) databaseLogLevelComboBox.getSelectedItem());
        configuration.setCalloutsLogLevel((ApexLogLevel) calloutsLogLevelComboBox.getSelectedItem());
        configuration.setApexLogLevel((ApexLogLevel) apexLogLevelComboBox.getSelectedItem());
        configuration.setValidationLogLevel((ApexLogLevel) validationLogLevelComboBox.getSelectedItem());
        configuration.setWorkflowLogLevel((ApexLogLevel) workflowLogLevelComboBox.getSelectedItem());
        configuration.setProfilingLogLevel((ApexLogLevel) profilingLogLevelComboBox.getSelectedItem());
        configuration.setVisualforceLogLevel((ApexLogLevel) visualforceLogLevelComboBox.getSelectedItem());
        configuration.setSystemLogLevel((ApexLogLevel) systemLogLevelComboBox.getSelectedItem());

        configuration.setAllTests(allTestsCheckBox.isSelected());
        // test classes and methods are only taken from the tree when neither all tests nor a test suite are run
        configuration.setModuleToTestClassNames(Collections.<String, Set<String>>emptyMap());
        configuration.setTestClassToTestMethodNames(Collections.<String, Set<String>>emptyMap());

        if (!configuration.isAllTests() && (!configuration.isTestSuite())) {
            Object treeModel = testClassesCheckboxTree.getModel();
            if (treeModel instanceof TestClassesCheckboxTreeModel) {
                TestClassesCheckboxTreeModel testClassesCheckboxTreeModel = (TestClassesCheckboxTreeModel) treeModel;
                Object rootNode = testClassesCheckboxTreeModel.getRoot();
                if (rootNode instanceof CheckedTreeNode) {
                    Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<>();
                    Map<String, Set<String>> testClassToTestMethodNames = new LinkedHashMap<>();

                    CheckedTreeNode allNode = (CheckedTreeNode) rootNode;
                    int numModules = allNode.getChildCount();
                    for (int i = 0; i < numModules; i++) {
                        TreeNode moduleNodeCandidate = allNode.getChildAt(i);
                        if (moduleNodeCandidate instanceof CheckedTreeNode) {
                            CheckedTreeNode moduleNode = (CheckedTreeNode) moduleNodeCandidate;
                            Object moduleCandidate = moduleNode.getUserObject();

                            if (moduleCandidate instanceof Module) {
                                Set<String> testClassNames = new LinkedHashSet<>();
                                Module module = (Module) moduleCandidate;
                                int numTestClasses = moduleNode.getChildCount();
                                for (int j = 0; j < numTestClasses; j++) {
                                    TreeNode testClassNodeCandidate = moduleNode.getChildAt(j);
                                    if (testClassNodeCandidate instanceof CheckedTreeNode) {
                                        CheckedTreeNode testClassNode = (CheckedTreeNode) testClassNodeCandidate;
                                        Object testClassNameCandidate = testClassNode.getUserObject();
                                        if (testClassNameCandidate instanceof String) {
                                            String testClassName = (String) testClassNameCandidate;

                                            if (testClassNode.isChecked()) {
                                                testClassNames.add(testClassName);
                                            }

                                            Set<String> testMethodNames = new LinkedHashSet<>();

                                            int numTestMethods = testClassNode.getChildCount();
                                            for (int k = 0; k < numTestMethods; k++) {
                                                TreeNode testMethodNodeCandidate = testClassNode.getChildAt(k);
                                                if (testMethodNodeCandidate instanceof CheckedTreeNode) {
                                                    CheckedTreeNode testMethodNode = (CheckedTreeNode) testMethodNodeCandidate;
                                                    Object testMethodNameCandidate = testMethodNode.getUserObject();
                                                    if (testMethodNameCandidate instanceof String) {
                                                        String testMethodName = (String) testMethodNameCandidate;

                                                        if (testMethodNode.isChecked()) {
                                                            testMethodNames.add(testMethodName);
                                                        }
                                                    }
                                                }
                                            }

                                            // Specific test methods are only recorded when some but not all of the test
                                            // class's test methods are checked; a fully checked test class runs all of them.
                                            if ((!ContainerUtil.isEmpty(testMethodNames)) && (numTestMethods != testMethodNames.size())) {
                                                testClassNames.add(testClassName);
                                                testClassToTestMethodNames.put(testClassName, testMethodNames);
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
        connectionLabel.setText("Connection");
        connectionLabel.setToolTipText("The Salesforce connection for which unit tests should be run.");
        generalPanel.add(connectionLabel, cc.xy(2, 2));
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("The Salesforce connection for which unit tests should be run.");
        generalPanel.add(connectionComboBox, cc.xy(4, 2));
        testClassesLabel = new JLabel();
        testClassesLabel.setText("Test Classes");
        testClassesLabel.setToolTipText("The unit test classes which should be executed.");
        generalPanel.add(testClassesLabel, cc.xy(2, 7, CellConstraints.DEFAULT, CellConstraints.TOP));
        logLevelsPanel = new JPanel();
        logLevelsPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow", "center:d:grow,top:4dlu:noGrow,center:d:grow"));
        generalPanel.add(logLevelsPanel, cc.xy(4, 5));
        databaseLogLevelLabel = new JLabel();
        databaseLogLevelLabel.setText("Database");
        databaseLogLevelLabel.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelLabel, cc.xy(3, 1));
        databaseLogLevelComboBox = new ComboBox();
        databaseLogLevelComboBox.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelComboBox, cc.xy(3, 3));
        calloutsLogLevelLabel = new JLabel();
        calloutsLogLevelLabel.setText("Callouts");
        calloutsLogLevelLabel.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelLabel, cc.xy(5, 1));
        calloutsLogLevelComboBox = new ComboBox();
        calloutsLogLevelComboBox.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelComboBox, cc.xy(5, 3));
        apexLogLevelLabel = new JLabel();
        apexLogLevelLabel.setText("Apex");
        apexLogLevelLabel.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelLabel, cc.xy(7, 1));
        apexLogLevelComboBox = new ComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        apexLogLevelComboBox.setModel(defaultComboBoxModel1);
        apexLogLevelComboBox.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelComboBox, cc.xy(7, 3));
        validationLogLevelLabel = new JLabel();
        validationLogLevelLabel.setText("Validation");
        validationLogLevelLabel.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelLabel, cc.xy(9, 1));
        validationLogLevelComboBox = new ComboBox();
        validationLogLevelComboBox.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelComboBox, cc.xy(9, 3));
        workflowLogLevelLabel = new JLabel();
        workflowLogLevelLabel.setText("Workflow");
        workflowLogLevelLabel.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelLabel, cc.xy(11, 1));
        workflowLogLevelComboBox = new ComboBox();
        workflowLogLevelComboBox.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelComboBox, cc.xy(11, 3));
        profilingLogLevelLabel = new JLabel();
        profilingLogLevelLabel.setText("Profiling");
        profilingLogLevelLabel.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelLabel, cc.xy(13, 1));
        profilingLogLevelComboBox = new ComboBox();
        profilingLogLevelComboBox.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelComboBox, cc.xy(13, 3));
        visualforceLogLevelLabel = new JLabel();
        visualforceLogLevelLabel.setText("Visualforce");
        visualforceLogLevelLabel.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelLabel, cc.xy(15, 1));
        visualforceLogLevelComboBox = new ComboBox();
        visualforceLogLevelComboBox.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelComboBox, cc.xy(15, 3));
        systemLogLevelLabel = new JLabel();
        systemLogLevelLabel.setText("System");
        systemLogLevelLabel.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelLabel, cc.xy(17, 1));
        systemLogLevelComboBox = new ComboBox();
        systemLogLevelComboBox.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelComboBox, cc.xy(17, 3));
        logLevelPresetLabel = new JLabel();
        logLevelPresetLabel.setText("Preset");
        logLevelPresetLabel.setToolTipText("Pre-defined logging levels.");
        logLevelsPanel.add(logLevelPresetLabel, cc.xy(1, 1));
        logLevelPresetComboBox = new ComboBox();
        logLevelPresetComboBox.setToolTipText("Pre-defined logging levels.");
        logLevelsPanel.add(logLevelPresetComboBox, cc.xy(1, 3));
        logLevelsLabel = new JLabel();
        logLevelsLabel.setText("Log Levels");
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
        allTestsCheckBox = new JCheckBox();
        allTestsCheckBox.setText("All Tests");
        testClassesPanel.add(allTestsCheckBox, cc.xy(1, 1));
        connectionLabel.setLabelFor(connectionComboBox);
        testClassesLabel.setLabelFor(testClassesScrollPane);
        databaseLogLevelLabel.setLabelFor(databaseLogLevelComboBox);
        calloutsLogLevelLabel.setLabelFor(calloutsLogLevelComboBox);
        apexLogLevelLabel.setLabelFor(apexLogLevelComboBox);
        validationLogLevelLabel.setLabelFor(validationLogLevelComboBox);
        workflowLogLevelLabel.setLabelFor(workflowLogLevelComboBox);
        profilingLogLevelLabel.setLabelFor(profilingLogLevelComboBox);
        visualforceLogLevelLabel.setLabelFor(visualforceLogLevelComboBox);
        systemLogLevelLabel.setLabelFor(systemLogLevelComboBox);
        logLevelPresetLabel.setLabelFor(logLevelPresetComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
