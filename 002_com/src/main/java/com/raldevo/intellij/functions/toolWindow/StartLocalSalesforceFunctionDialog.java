package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionConfiguration;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionConfiguration.LocalExecutionConfiguration;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a dialog that allows the user to input properties for executing a function locally.
 */
public class StartLocalSalesforceFunctionDialog extends RaldeVoDialogWrapper {

    private final SalesforceFunctionsToolWindow toolWindow;
    private final SalesforceFunction function;
    private JLabel portLabel;
    private JTextField portTextField;
    private JPanel rootPanel;
    private JLabel debugPortLabel;
    private JTextField debugPortTextField;
    private JCheckBox verboseCheckBox;
    private JCheckBox useContainerCheckBox;

    /**
     * Creates a new {@link StartLocalSalesforceFunctionDialog}.
     *
     * @param project    The current {@link Project}.
     * @param toolWindow A {@link SalesforceFunctionsToolWindow}.
     * @param function   A {@link SalesforceFunction}.
     * @param actionVerb A {@link String} describing the action, used in the dialog title.
     */
    public StartLocalSalesforceFunctionDialog(@NotNull final Project project,
                                              @NotNull final SalesforceFunctionsToolWindow toolWindow,
                                              @NotNull final SalesforceFunction function,
                                              @NotNull final String actionVerb) {
        super(project, actionVerb + " '" + function.getName() + "' Locally");
        $$$setupUI$$$();
        this.toolWindow = toolWindow;
        this.function = function;

        // prefill the fields with saved configuration or the default settings
        SalesforceFunctionConfiguration saved = RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings()
                .getSalesforceFunctionsSettings()
                .getFunctionConfiguration(function.getName(), false);
        if (saved != null) {
            LocalExecutionConfiguration config = saved.getLocalExecutionConfiguration();
            portTextField.setText(String.valueOf(config.getPort()));
            debugPortTextField.setText(String.valueOf(config.getDebugPort()));
            verboseCheckBox.setSelected(config.isVerbose());
            useContainerCheckBox.setSelected(config.isUseContainer());
        }

        // add a listener to enable/disable the debug port text field and the verbose checkbox
        useContainerCheckBox.addActionListener(e -> updateEnabled());
        updateEnabled();

        // initialize the dialog
        init();
    }

    // disables the debug port text field and the verbose checkbox accordingly
    private void updateEnabled() {
        final boolean isLocalPython = (function.getLanguage() == SalesforceFunctionLanguage.PYTHON
                && !useContainerCheckBox.isSelected());
        final boolean isPythonSupported = SalesforcePythonFunctionsUtil.supportsPython();
        debugPortTextField.setEnabled(!isLocalPython || !isPythonSupported);
        verboseCheckBox.setEnabled(!isLocalPython || !isPythonSupported);
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return portTextField;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    protected String getHelpId() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        // collect the running functions and their ports
        final Map<Integer, SalesforceFunction> runningFunctions = new HashMap<>();
        for (SalesforceFunction running : SalesforceFunctionsUtil.getFunctions(project).getAllFunctions()) {
            final boolean isRunning = toolWindow.isExecutingLocally(running) || toolWindow.isStartingLocally(running);
            if (isRunning) {
                final LocalExecutionDetails details = toolWindow.getLocalExecutionDetails(running);
                if (details != null) {
                    runningFunctions.put(details.getPort(), running);
                    if (!(running.getLanguage() == SalesforceFunctionLanguage.PYTHON && !details.isUseContainer())) {
                        runningFunctions.put(details.getDebugPort(), running);
                    }
                }
            }
        }

        // check the port value
        try {
            final int port = getPort();
            if (port < 0) {
                return new ValidationInfo("Port must be a positive integer value", portTextField);
            }
            SalesforceFunction running = runningFunctions.get(port);
            if (running != null) {
                return new ValidationInfo("Port " + port + " is already in use by '" + running.getName() + "'",
                        portTextField);
            }
        } catch (Exception ignored) {
            return new ValidationInfo("Port must be an integer value", portTextField);
        }

        // check the debug port (only if the debug port input is enabled)
        if (debugPortTextField.isEnabled()) {
            try {
                final int debugPort = getDebugPort();
                if (debugPort < 0) {
                    return new ValidationInfo("Debug port must be a positive integer value", debugPortTextField);
                }
                SalesforceFunction running = runningFunctions.get(debugPort);
                if (running != null) {
                    return new ValidationInfo("Debug port " + debugPort + " is already in use by '" + running.getName() + "'",
                            debugPortTextField);
                }
            } catch (Exception ignored) {
                return new ValidationInfo("Debug port must be an integer value", debugPortTextField);
            }
        }
        return null;
    }

    /**
     * Gets the port field &mdash; parsed as an {@link Integer}.
     *
     * @return An {@link Integer}.
     */
    public int getPort() {
        return Integer.parseInt(StringUtil.trim(portTextField.getText()));
    }

    /**
     * Gets the debug port field &mdash; parsed as an {@link Integer}.
     *
     * @return An {@link Integer}.
     */
    public int getDebugPort() {
        return Integer.parseInt(StringUtil.trim(debugPortTextField.getText()));
    }

    /**
     * Returns true if the verbose checkbox is checked.
     *
     * @return A boolean.
     */
    public boolean isVerbose() {
        return verboseCheckBox.isSelected();
    }

    /**
     * Returns true if the use container checkbox is checked.
     *
     * @return A boolean.
     */
    public boolean isUseContainer() {
        return useContainerCheckBox.isSelected();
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
        rootPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
        portLabel = new JLabel();
        portLabel.setText("Port");
        portLabel.setToolTipText("The port for running the function.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(portLabel, cc.xy(1, 1));
        portTextField = new JTextField();
        portTextField.setText("8080");
        portTextField.setToolTipText("The port for running the function.");
        rootPanel.add(portTextField, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        debugPortLabel = new JLabel();
        debugPortLabel.setText("Debug port");
        debugPortLabel.setToolTipText("The port for remote debugging.");
        rootPanel.add(debugPortLabel, cc.xy(1, 3));
        debugPortTextField = new JTextField();
        debugPortTextField.setText("9229");
        debugPortTextField.setToolTipText("The port for remote debugging.");
        rootPanel.add(debugPortTextField, cc.xy(3, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        verboseCheckBox = new JCheckBox();
        verboseCheckBox.setText("Verbose");
        verboseCheckBox.setToolTipText("When checked, verbose logging is used.");
        rootPanel.add(verboseCheckBox, cc.xy(3, 4));
        useContainerCheckBox = new JCheckBox();
        useContainerCheckBox.setText("Use container");
        useContainerCheckBox.setToolTipText("When checked, the function is started in a local Docker container. When unchecked, the function is started as a local process.");
        rootPanel.add(useContainerCheckBox, cc.xy(3, 5));
        portLabel.setLabelFor(portTextField);
        debugPortLabel.setLabelFor(debugPortTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
