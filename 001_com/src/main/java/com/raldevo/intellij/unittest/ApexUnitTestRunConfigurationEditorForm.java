package com.raldevo.intellij.unittest;

import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPreset;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetCellRenderer;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetComboBoxModel;
import com.raldevo.intellij.runconfig.ApexLogLevelComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoConnectionCellRenderer;
import com.raldevo.intellij.settings.module.RaldeVoConnectionComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTreeAdapter;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexLogLevel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestRunConfigurationEditorForm extends SettingsEditor<ApexUnitTestRunConfiguration> {

    private JPanel rootPanel;
    private JComboBox connectionComboBox;
    private JLabel connectionLabel;
    private JTabbedPane rootTabbedPane;
    private JPanel generalPanel;
    private JLabel testClassesLabel;
    private JScrollPane testClassesScrollPane;
    TestClassesCheckboxTree testClassesCheckboxTree;
    private JLabel logLevelsLabel;
    private JPanel logLevelsPanel;
    private JLabel databaseLogLevelLabel;
    JComboBox databaseLogLevelComboBox;
    private JLabel calloutsLogLevelLabel;
    JComboBox calloutsLogLevelComboBox;
    JComboBox apexLogLevelComboBox;
    private JLabel apexLogLevelLabel;
    JComboBox validationLogLevelComboBox;
    private JLabel validationLogLevelLabel;
    private JLabel workflowLogLevelLabel;
    JComboBox workflowLogLevelComboBox;
    JComboBox profilingLogLevelComboBox;
    private JLabel profilingLogLevelLabel;
    private JLabel visualforceLogLevelLabel;
    JComboBox visualforceLogLevelComboBox;
    private JLabel systemLogLevelLabel;
    JComboBox systemLogLevelComboBox;
    private JLabel logLevelPresetLabel;
    JComboBox logLevelPresetComboBox;
    final Project project;
    boolean settingLogLevels = false;

    public ApexUnitTestRunConfigurationEditorForm(Project project) {
        this.project = project;
        $$$setupUI$$$();
        
        connectionComboBox.setModel(new RaldeVoConnectionComboBoxModel(project));
        connectionComboBox.setRenderer(new RaldeVoConnectionCellRenderer());
        connectionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateTestClassesTreeModel();
                }
            }
        });
        
        logLevelPresetComboBox.setModel(new ApexOfflineDebuggerLogLevelPresetComboBoxModel());
        logLevelPresetComboBox.setRenderer(new ApexOfflineDebuggerLogLevelPresetCellRenderer());
        logLevelPresetComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    ApexOfflineDebuggerLogLevelPreset logLevelPreset = (ApexOfflineDebuggerLogLevelPreset) logLevelPresetComboBox.getSelectedItem();
                    settingLogLevels = true;
                    try {
                        databaseLogLevelComboBox.setSelectedItem(logLevelPreset.getDatabaseLogLevel());
                        calloutsLogLevelComboBox.setSelectedItem(logLevelPreset.getCalloutsLogLevel());
                        apexLogLevelComboBox.setSelectedItem(logLevelPreset.getApexCodeLogLevel());
                        validationLogLevelComboBox.setSelectedItem(logLevelPreset.getValidationLogLevel());
                        workflowLogLevelComboBox.setSelectedItem(logLevelPreset.getWorkflowLogLevel());
                        profilingLogLevelComboBox.setSelectedItem(logLevelPreset.getProfilingLogLevel());
                        visualforceLogLevelComboBox.setSelectedItem(logLevelPreset.getVisualforceLogLevel());
                        systemLogLevelComboBox.setSelectedItem(logLevelPreset.getSystemLogLevel());
                    } finally {
                        settingLogLevels = false;
                    }
                }
            }
        });
        ItemListener logLevelListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                }
            }
        };
        databaseLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        databaseLogLevelComboBox.addItemListener(logLevelListener);
        calloutsLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        calloutsLogLevelComboBox.addItemListener(logLevelListener);
        apexLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        apexLogLevelComboBox.addItemListener(logLevelListener);
        validationLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        validationLogLevelComboBox.addItemListener(logLevelListener);
        workflowLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        workflowLogLevelComboBox.addItemListener(logLevelListener);
        profilingLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        profilingLogLevelComboBox.addItemListener(logLevelListener);
        visualforceLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        visualforceLogLevelComboBox.addItemListener(logLevelListener);
        systemLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        systemLogLevelComboBox.addItemListener(logLevelListener);
        
        testClassesCheckboxTree.setCellRenderer(new ApexUnitTestClassCellRenderer());
        testClassesCheckboxTree.setModel(new TestClassesCheckboxTreeModel(new CheckedTreeNode("All")));
        testClassesCheckboxTree.addCheckboxTreeListener(new CheckboxTreeAdapter() {
            @Override
            public void nodeStateChanged(@NotNull CheckedTreeNode node) {
                fireEditorStateChanged();
            }
        });
        
        installWatcher(rootPanel);
    }
    
    @Override
    protected void disposeEditor() {
        super.disposeEditor();
        
        uninstallWatcher();
    }
    
    final void updateTestClassesTreeModel() {
        TestClassesCheckboxTreeModel treeModel = (TestClassesCheckboxTreeModel) testClassesCheckboxTree.getModel();
        CheckedTreeNode rootNode = (CheckedTreeNode) treeModel.getRoot();
        rootNode.removeAllChildren();
        
        RaldeVoConnection connection = (RaldeVoConnection) connectionComboBox.getSelectedItem();
        if (connection == null) {
            return;
        }
        
        List<Module> modules = new LinkedList<Module>();
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : RaldeVoModuleFacetState.getAll(project).entrySet()) {
            Module module = entry.getKey();
            RaldeVoModuleFacetState state = entry.getValue();
            
            if (StringUtil.equals(connection.getName(), state.getConnectionName())) {
                modules.add(module);
            }
        }
        if (ContainerUtil.isEmpty(modules)) {
            return;
        }
        Collections.sort(modules, new Comparator<Module>() {
            @Override
            public int compare(Module o1, Module o2) {
                return StringUtil.compare(o1.getName(), o2.getName(), false);
            }
        });
        
        ProgressManager.getInstance().run(new Task.Modal(project, "Finding Unit Test Classes", false) {
            @Override
            public void run(@NotNull final ProgressIndicator indicator) {
                indicator.setIndeterminate(false);
                int moduleCount = modules.size();
                for (int moduleIndex = 0; moduleIndex < moduleCount; moduleIndex++) {
                    if (indicator.isCanceled()) {
                        break;
                    }
                    
                    Module module = modules.get(moduleIndex);
                    indicator.setText(module.getName() + " unit test classes");
                    indicator.setFraction((double) moduleIndex / (double) moduleCount);
                    
                    CheckedTreeNode classesNode = new CheckedTreeNode(module);
                    testClassesCheckboxTree.forceLazyLoad(classesNode);
                    rootNode.add(classesNode);
                }
            }
        });
        
        treeModel.reload();
    }
    
    final void updateTestClassesTreeModel(ApexUnitTestRunConfiguration runConfiguration) {
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        if (projectSettings == null) {
            updateTestClassesTreeModel();
            return;
        }
        List<RaldeVoConnection> connections = projectSettings.getConnections();
        if (ContainerUtil.isEmpty(connections)) {
            updateTestClassesTreeModel();
            return;
        }
        
        RaldeVoConnection connection = null;
        String connectionName = runConfiguration.getConnectionName();
        if (StringUtil.isEmpty(connectionName)) {
            if (connections.size() > 1) {
                updateTestClassesTreeModel();
                return;
            }
            connection = ContainerUtil.getFirstItem(connections);
        } else {
            for (RaldeVoConnection currentConnection : connections) {
                if (StringUtil.equalsIgnoreCase(connectionName, currentConnection.getName())) {
                    connection = currentConnection;
                    break;
                }
            }
        }
        if (connection == null) {
            updateTestClassesTreeModel();
            return;
        } 
        connectionComboBox.setSelectedItem(connection);
        
        TestClassesCheckboxTreeModel treeModel = (TestClassesCheckboxTreeModel) testClassesCheckboxTree.getModel();
        updateTestClassesTreeModel();
        
        final Map<String, Set<String>> moduleToTestClassNames = runConfiguration.getModuleToTestClassNames();
        final Map<String, Set<String>> testClassToTestMethodNames = runConfiguration.getTestClassToTestMethodNames();

        CheckedTreeNode rootNode = (CheckedTreeNode) treeModel.getRoot();
        for (int moduleIndex = 0, moduleCount = rootNode.getChildCount(); moduleIndex < moduleCount; moduleIndex++) {
            TreeNode moduleTreeNode = rootNode.getChildAt(moduleIndex);
            if (!(moduleTreeNode instanceof CheckedTreeNode)) {
                continue;
            }
            CheckedTreeNode moduleCheckedTreeNode = (CheckedTreeNode) moduleTreeNode;
            Object moduleUserObject = moduleCheckedTreeNode.getUserObject();
            if (!(moduleUserObject instanceof Module)) {
                continue;
            }
            Module module = (Module) moduleUserObject;
            
            String moduleName = module.getName();
            Set<String> testClassNames = moduleToTestClassNames.get(moduleName);

            for (int classIndex = 0, classCount = moduleCheckedTreeNode.getChildCount(); classIndex < classCount; classIndex++) {
                TreeNode classTreeNode = moduleCheckedTreeNode.getChildAt(classIndex);
                if (!(classTreeNode instanceof CheckedTreeNode)) {
                    continue;
                }
                CheckedTreeNode classCheckedTreeNode = (CheckedTreeNode) classTreeNode;
                Object classUserObject = classCheckedTreeNode.getUserObject();
                if (!(classUserObject instanceof String)) {
                    continue;
                }
                String className = (String) classUserObject;
                
                boolean checkClass = ((testClassNames != null) && testClassNames.contains(className));
                classCheckedTreeNode.setChecked(checkClass);
                
                Set<String> testMethodNames = testClassToTestMethodNames.get(className);
                for (int methodIndex = 0, methodCount = classCheckedTreeNode.getChildCount(); methodIndex < methodCount; methodIndex++) {
                    TreeNode methodTreeNode = classCheckedTreeNode.getChildAt(methodIndex);
                    if (!(methodTreeNode instanceof CheckedTreeNode)) {
                        continue;
                    }
                    CheckedTreeNode methodCheckedTreeNode = (CheckedTreeNode) methodTreeNode;
                    Object methodUserObject = methodCheckedTreeNode.getUserObject();
                    if (!(methodUserObject instanceof String)) {
                        continue;
                    }
                    String methodName = (String) methodUserObject;
                    
                    boolean checkMethod = checkClass && (ContainerUtil.isEmpty(testMethodNames) || testMethodNames.contains(methodName));
                    methodCheckedTreeNode.setChecked(checkMethod);
                }
            }
        }
    }
    
    final void clearLogLevelPreset() {
        if (settingLogLevels) {
            return;
        }
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                logLevelPresetComboBox.setSelectedItem(null);
            }
        });
    }
    
    final void setLogLevelPreset(@NotNull final ApexOfflineDebuggerLogLevelPreset logLevelPreset) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                logLevelPresetComboBox.setSelectedItem(logLevelPreset);
            }
        });
    }

    @Override
    protected void resetEditorFrom(final ApexUnitTestRunConfiguration runConfiguration) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                settingLogLevels = true;
                try {
                    updateTestClassesTreeModel(runConfiguration);
                    
                    databaseLogLevelComboBox.setSelectedItem(runConfiguration.getDatabaseLogLevel());
                    calloutsLogLevelComboBox.setSelectedItem(runConfiguration.getCalloutsLogLevel());
                    apexLogLevelComboBox.setSelectedItem(runConfiguration.getApexLogLevel());
                    validationLogLevelComboBox.setSelectedItem(runConfiguration.getValidationLogLevel());
                    workflowLogLevelComboBox.setSelectedItem(runConfiguration.getWorkflowLogLevel());
                    profilingLogLevelComboBox.setSelectedItem(runConfiguration.getProfilingLogLevel());
                    visualforceLogLevelComboBox.setSelectedItem(runConfiguration.getVisualforceLogLevel());
                    systemLogLevelComboBox.setSelectedItem(runConfiguration.getSystemLogLevel());
                } finally {
                    settingLogLevels = false;
                }
            }
        });
    }

    @Override
    protected void applyEditorTo(ApexUnitTestRunConfiguration runConfiguration) {
        RaldeVoConnection connection = (RaldeVoConnection) connectionComboBox.getSelectedItem();
        String connectionName = null;
        if (connection != null) {
            connectionName = connection.getName();
        }
        runConfiguration.setConnectionName(connectionName);
        
        runConfiguration.setDatabaseLogLevel((ApexLogLevel) databaseLogLevelComboBox.getSelectedItem());
        runConfiguration.setCalloutsLogLevel((ApexLogLevel) calloutsLogLevelComboBox.getSelectedItem());
        runConfiguration.setApexLogLevel((ApexLogLevel) apexLogLevelComboBox.getSelectedItem());
        runConfiguration.setValidationLogLevel((ApexLogLevel) validationLogLevelComboBox.getSelectedItem());
        runConfiguration.setWorkflowLogLevel((ApexLogLevel) workflowLogLevelComboBox.getSelectedItem());
        runConfiguration.setProfilingLogLevel((ApexLogLevel) profilingLogLevelComboBox.getSelectedItem());
        runConfiguration.setVisualforceLogLevel((ApexLogLevel) visualforceLogLevelComboBox.getSelectedItem());
        runConfiguration.setSystemLogLevel((ApexLogLevel) systemLogLevelComboBox.getSelectedItem());

        runConfiguration.setModuleToTestClassNames(Collections.<String, Set<String>>emptyMap());
        runConfiguration.setTestClassToTestMethodNames(Collections.<String, Set<String>>emptyMap());
        TreeModel treeModel = testClassesCheckboxTree.getModel();
        if (!(treeModel instanceof TestClassesCheckboxTreeModel)) {
            return;
        }
        TestClassesCheckboxTreeModel model = (TestClassesCheckboxTreeModel) treeModel;
        Object rootObject = model.getRoot();
        if (!(rootObject instanceof CheckedTreeNode)) {
            return;
        }
        CheckedTreeNode rootNode = (CheckedTreeNode) rootObject;
        
        Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<String, Set<String>>();
        Map<String, Set<String>> testClassToTestMethodNames = new LinkedHashMap<String, Set<String>>();
        
        for (int moduleIndex = 0, moduleCount = rootNode.getChildCount(); moduleIndex < moduleCount; moduleIndex++) {
            TreeNode moduleTreeNode = rootNode.getChildAt(moduleIndex);
            if (!(moduleTreeNode instanceof CheckedTreeNode)) {
                continue;
            }
            CheckedTreeNode moduleCheckedTreeNode = (CheckedTreeNode) moduleTreeNode;
            
            Object moduleUserObject = moduleCheckedTreeNode.getUserObject();
            if (!(moduleUserObject instanceof Module)) {
                continue;
            }
            Module module = (Module) moduleUserObject;
            
            Set<String> testClassNames = new LinkedHashSet<String>();
            
            for (int classIndex = 0, classCount = moduleCheckedTreeNode.getChildCount(); classIndex < classCount; classIndex++) {
                TreeNode classTreeNode = moduleCheckedTreeNode.getChildAt(classIndex);
                if (!(classTreeNode instanceof CheckedTreeNode)) {
                    continue;
                }
                CheckedTreeNode classCheckedTreeNode = (CheckedTreeNode) classTreeNode;
                
                Object classUserObject = classCheckedTreeNode.getUserObject();
                if (!(classUserObject instanceof String)) {
                    continue;
                }
                String className = (String) classUserObject;
                if (classCheckedTreeNode.isChecked()) {
                    testClassNames.add(className);
                }
                
                Set<String> testMethodNames = new LinkedHashSet<String>();
                
                int methodCount = classCheckedTreeNode.getChildCount();
                for (int methodIndex = 0; methodIndex < methodCount; methodIndex++) {
                    TreeNode methodTreeNode = classCheckedTreeNode.getChildAt(methodIndex);
                    if (!(methodTreeNode instanceof CheckedTreeNode)) {
                        continue;
                    }
                    CheckedTreeNode methodCheckedTreeNode = (CheckedTreeNode) methodTreeNode;
                    
                    Object methodUserObject = methodCheckedTreeNode.getUserObject();
                    if (!(methodUserObject instanceof String)) {
                        continue;
                    }
                    String methodName = (String) methodUserObject;
  
                    if (methodCheckedTreeNode.isChecked()) {
                        testMethodNames.add(methodName);
                    }
                }
                
                // Only a partial method selection is recorded; the class then runs just those methods
                if (!ContainerUtil.isEmpty(testMethodNames) && (methodCount != testMethodNames.size())) {
                    testClassNames.add(className);
                    testClassToTestMethodNames.put(className, testMethodNames);
                }
            }
            
            moduleToTestClassNames.put(module.getName(), testClassNames);
        }
        
        runConfiguration.setModuleToTestClassNames(moduleToTestClassNames);
        runConfiguration.setTestClassToTestMethodNames(testClassToTestMethodNames);
    }

    @NotNull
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
        connectionLabel.setToolTipText("The Force.com connection for which unit tests should be run.");
        generalPanel.add(connectionLabel, cc.xy(2, 2));
        connectionComboBox = new JComboBox();
        connectionComboBox.setToolTipText("The Force.com connection for which unit tests should be run.");
        generalPanel.add(connectionComboBox, cc.xy(4, 2));
        testClassesLabel = new JLabel();
        testClassesLabel.setText("Test Classes");
        testClassesLabel.setToolTipText("The unit test classes which should be executed.");
        generalPanel.add(testClassesLabel, cc.xy(2, 7, CellConstraints.DEFAULT, CellConstraints.TOP));
        testClassesScrollPane = new JScrollPane();
        generalPanel.add(testClassesScrollPane, cc.xy(4, 7, CellConstraints.FILL, CellConstraints.FILL));
        testClassesCheckboxTree = new TestClassesCheckboxTree();
        testClassesCheckboxTree.setRootVisible(true);
        testClassesCheckboxTree.setShowsRootHandles(true);
        testClassesCheckboxTree.setToolTipText("The unit test classes which should be executed.");
        testClassesCheckboxTree.putClientProperty("JTree.lineStyle", "Angled");
        testClassesScrollPane.setViewportView(testClassesCheckboxTree);
        logLevelsPanel = new JPanel();
        logLevelsPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow", "center:d:grow,top:4dlu:noGrow,center:d:grow"));
        generalPanel.add(logLevelsPanel, cc.xy(4, 5));
        databaseLogLevelLabel = new JLabel();
        databaseLogLevelLabel.setText("Database");
        databaseLogLevelLabel.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelLabel, cc.xy(3, 1));
        databaseLogLevelComboBox = new JComboBox();
        databaseLogLevelComboBox.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelComboBox, cc.xy(3, 3));
        calloutsLogLevelLabel = new JLabel();
        calloutsLogLevelLabel.setText("Callouts");
        calloutsLogLevelLabel.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelLabel, cc.xy(5, 1));
        calloutsLogLevelComboBox = new JComboBox();
        calloutsLogLevelComboBox.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelComboBox, cc.xy(5, 3));
        apexLogLevelLabel = new JLabel();
        apexLogLevelLabel.setText("Apex");
        apexLogLevelLabel.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelLabel, cc.xy(7, 1));
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        apexLogLevelComboBox = new JComboBox();
        apexLogLevelComboBox.setModel(defaultComboBoxModel1);
        apexLogLevelComboBox.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelComboBox, cc.xy(7, 3));
        validationLogLevelLabel = new JLabel();
        validationLogLevelLabel.setText("Validation");
        validationLogLevelLabel.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelLabel, cc.xy(9, 1));
        validationLogLevelComboBox = new JComboBox();
        validationLogLevelComboBox.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelComboBox, cc.xy(9, 3));
        workflowLogLevelLabel = new JLabel();
        workflowLogLevelLabel.setText("Workflow");
        workflowLogLevelLabel.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelLabel, cc.xy(11, 1));
        workflowLogLevelComboBox = new JComboBox();
        workflowLogLevelComboBox.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelComboBox, cc.xy(11, 3));
        profilingLogLevelLabel = new JLabel();
        profilingLogLevelLabel.setText("Profiling");
        profilingLogLevelLabel.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelLabel, cc.xy(13, 1));
        profilingLogLevelComboBox = new JComboBox();
        profilingLogLevelComboBox.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelComboBox, cc.xy(13, 3));
        visualforceLogLevelLabel = new JLabel();
        visualforceLogLevelLabel.setText("Visualforce");
        visualforceLogLevelLabel.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelLabel, cc.xy(15, 1));
        visualforceLogLevelComboBox = new JComboBox();
        visualforceLogLevelComboBox.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelComboBox, cc.xy(15, 3));
        systemLogLevelLabel = new JLabel();
        systemLogLevelLabel.setText("System");
        systemLogLevelLabel.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelLabel, cc.xy(17, 1));
        systemLogLevelComboBox = new JComboBox();
        systemLogLevelComboBox.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelComboBox, cc.xy(17, 3));
        logLevelPresetLabel = new JLabel();
        logLevelPresetLabel.setText("Preset");
        logLevelPresetLabel.setToolTipText("Pre-defined logging levels.");
        logLevelsPanel.add(logLevelPresetLabel, cc.xy(1, 1));
        logLevelPresetComboBox = new JComboBox();
        logLevelPresetComboBox.setToolTipText("Pre-defined logging levels.");
        logLevelsPanel.add(logLevelPresetComboBox, cc.xy(1, 3));
        logLevelsLabel = new JLabel();
        logLevelsLabel.setText("Log Levels");
        logLevelsLabel.setToolTipText("Configure trace logging for unit test execution.");
        logLevelsLabel.setVerticalAlignment(0);
        logLevelsLabel.setVerticalTextPosition(0);
        generalPanel.add(logLevelsLabel, cc.xy(2, 5));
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
