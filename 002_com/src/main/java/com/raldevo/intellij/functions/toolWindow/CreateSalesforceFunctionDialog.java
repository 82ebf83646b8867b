/*
 * Shows a form that collects the settings for a new Salesforce function: its name, language, Java
 * class, ID, description and whether generated sources are formatted. The constructor builds the
 * Swing components through $$$setupUI$$$ and wires the listeners. It then loads the language and
 * formatting choices from the project's workspace settings before calling init. While the user
 * types a name, the Java class and ID fields follow it until the user edits them, and two boolean
 * flags track this. doValidate checks the entries against naming patterns and against the
 * project's existing functions, and the getters give the final values to the caller.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.SalesforceFunctions;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionsSettings;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.JBColor;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateSalesforceFunctionDialog extends RaldeVoDialogWrapper {
    /**
     * Accepts a lowercase letter followed only by lowercase letters or digits, so "orders2"
     * matches while "Orders", "2orders" and "order-sync" do not.
     */
    private static final Pattern SALESFORCE_FUNCTION_NAME_PATTERN = Pattern.compile("[a-z][a-z0-9]*");
    /**
     * IDs share the name rule, so any valid name is also a valid ID, and the ID field can mirror
     * the name without taking an invalid value.
     */
    private static final Pattern SALESFORCE_FUNCTION_ID_PATTERN = SALESFORCE_FUNCTION_NAME_PATTERN;
    /**
     * Matches one or more Java identifiers joined by single dots, e.g. "com.acme.OrdersFunction";
     * an empty segment as in "com..Foo", a leading dot or a trailing dot fails.
     */
    private static final Pattern JAVA_CLASS_NAME_PATTERN = Pattern.compile("^\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*(\\.\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*$");
    /**
     * Compared by value in the description focus listener to tell whether the text is still the
     * untouched default.
     */
    private static final String DEFAULT_SALESFORCE_FUNCTION_DESCRIPTION = "A Salesforce Function";
    /**
     * Fallback package when existing Java functions give no shared package root; the class field's
     * focus listener also checks for it as a prefix.
     */
    private static final String DEFAULT_JAVA_PACKAGE = "com.example";
    private JLabel functionNameLabel;
    private JTextField functionNameTextField;
    private JPanel rootPanel;
    private JLabel functionLanguageLabel;
    private ComboBox<SalesforceFunctionLanguage> functionLanguageComboBox;
    private JPanel functionLanguageWarningBannerPanel;
    private JLabel functionLanguageWarningBannerLabel;
    private JPanel javaClassNameLabelPanel;
    private JLabel javaClassNameLabel;
    private JPanel javaClassNameTextFieldPanel;
    JTextField javaClassNameTextField;
    private JLabel functionIdLabel;
    JTextField functionIdTextField;
    private JLabel functionDescriptionLabel;
    JTextField functionDescriptionTextField;
    private JCheckBox formatGeneratedSourceFilesCheckBox;

    /**
     * Any change to the class field's document sets this to true, including changes made by code,
     * so the name listener must clear it again after its own setText; once the user edits the
     * field, it stops following the name.
     */
    boolean explicitlySetJavaClassName = false;
    /**
     * Works like the class-name flag, but for the ID field.
     */
    boolean explicitlySetFunctionId = false;

    public CreateSalesforceFunctionDialog(@NotNull final Project project) {
        super(project, "Create Salesforce Function");

        // Must run first, since every listener and setter below uses the components it creates.
        $$$setupUI$$$();
        setResizable(true);

        // Sets a minimum width of 600 pixels; the height of 50 lets the dialog shrink when rows
        // are hidden.
        rootPanel.setMinimumSize(new Dimension(600, 50));

        // Setup listeners for name change events
        functionNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {

                // Rebuilds the class name from the current name: typing "orders" in a project with
                // no Java functions gives "com.example.OrdersFunction", and an empty name gives
                // "com.example." with no class part.
                if (!explicitlySetJavaClassName) {
                    String functionName = getFunctionName();
                    String defaultPackage = getDefaultJavaPackage();
                    String defaultClassName = StringUtil.isNotEmpty(functionName) ? StringUtil.capitalize(functionName) + "Function" : "";
                    javaClassNameTextField.setText(defaultPackage + "." + defaultClassName);
                    // setText on the class field has just fired that field's own document
                    // listener, which set the flag to true; resetting it here keeps the field
                    // following later name changes.
                    explicitlySetJavaClassName = false;
                }

                if (!explicitlySetFunctionId) {
                    String functionName = getFunctionName();
                    functionIdTextField.setText(functionName);
                    // Undoes, for the ID field, the flag that its listener set during setText, as
                    // done above.
                    explicitlySetFunctionId = false;
                }
            }
        });

        // Replaces the string model installed by $$$setupUI$$$ with one entry per language
        // constant, which the cast in getFunctionLanguage depends on.
        functionLanguageComboBox.setModel(new DefaultComboBoxModel<>(SalesforceFunctionLanguage.values()));
        functionLanguageComboBox.setRenderer(new SalesforceFunctionLanguageListCellRenderer());

        // Only SELECTED events are handled, because a selection change also fires DESELECTED for
        // the old item and would otherwise recompute the layout twice.
        functionLanguageComboBox.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                updateEnabledAndVisible();
            }
        });

        // A JLabel paints its background colour only when it is opaque, so setOpaque is needed for
        // the yellow banner to show.
        functionLanguageWarningBannerLabel.setBackground(JBColor.YELLOW);
        functionLanguageWarningBannerLabel.setOpaque(true);

        javaClassNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                explicitlySetJavaClassName = true;
            }
        });

        javaClassNameTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Acts only while the class name is still auto-filled. A value under the default
                // package is selected whole. A derived one such as
                // "com.acme.orders.OrdersFunction" selects just "OrdersFunction", so typing
                // replaces the simple name and keeps the package.
                if (!explicitlySetJavaClassName) {
                    String className = javaClassNameTextField.getText();
                    if (className.startsWith(DEFAULT_JAVA_PACKAGE)) {
                        javaClassNameTextField.selectAll();
                    } else {
                        int lastDot = className.lastIndexOf(".");
                        if (lastDot > -1) {
                            javaClassNameTextField.select(lastDot + 1, className.length());
                        } else {
                            javaClassNameTextField.selectAll();
                        }
                    }
                }
            }
        });

        functionIdTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                explicitlySetFunctionId = true;
            }
        });

        functionIdTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting the mirrored ID on focus lets the first keystroke replace it; after a
                // manual edit the caret is left alone.
                if (!explicitlySetFunctionId) {
                    functionIdTextField.selectAll();
                }
            }
        });

        functionDescriptionTextField.setText(DEFAULT_SALESFORCE_FUNCTION_DESCRIPTION);
        functionDescriptionTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Only the untouched default is selected, so typing overwrites it, while a custom
                // description is not cleared by a stray keystroke.
                if (DEFAULT_SALESFORCE_FUNCTION_DESCRIPTION.equals(getFunctionDescription())) {
                    functionDescriptionTextField.selectAll();
                }
            }
        });

        // Load the workspace settings
        SalesforceFunctionsSettings salesforceFunctionsSettings = RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings()
                .getSalesforceFunctionsSettings();

        // Selecting the saved language fires the item listener only when it differs from the
        // current selection; the explicit call below covers the case where it does not.
        functionLanguageComboBox.setSelectedItem(salesforceFunctionsSettings.getLastSelectedLanguage());
        formatGeneratedSourceFilesCheckBox.setSelected(salesforceFunctionsSettings.isFormatGeneratedSourceFiles());

        updateEnabledAndVisible();
        // init comes last because DialogWrapper.init calls createCenterPanel, which needs
        // rootPanel fully built and wired.
        init();
    }

    /**
     * Shows or hides parts of the form to match the selected language, then repacks the window so
     * that shown or hidden rows change the dialog's size.
     */
    private void updateEnabledAndVisible() {
        SalesforceFunctionLanguage language = getFunctionLanguage();

        // The formatting option is enabled only for languages the host IDE supports; setEnabled
        // leaves the checked state as it is, so isFormatGeneratedSourceFiles still reports it.
        formatGeneratedSourceFilesCheckBox.setEnabled(language.isSupportedByHostIde());

        if (!language.isSupportedByHostIde()) {
            functionLanguageWarningBannerPanel.setVisible(true);
            String languageName = language.getName();
            String hostIde = ApplicationNamesInfo.getInstance().getFullProductNameWithEdition();
            // The html wrapper lets the label wrap the long message inside the 400px column of the
            // banner panel.
            functionLanguageWarningBannerLabel.setText("<html>" + languageName + " is not fully-supported by " + hostIde + ". Functions of this type can be created and started but cannot be debugged and will have limited editor capabilities.</html>");
        } else {
            functionLanguageWarningBannerPanel.setVisible(false);
        }

        // The Java class row applies only to Java; the label panel and field panel are toggled
        // together so that half a row never shows.
        if (language == SalesforceFunctionLanguage.JAVA) {
            javaClassNameLabelPanel.setVisible(true);
            javaClassNameTextFieldPanel.setVisible(true);
        } else {
            if (javaClassNameLabelPanel.isVisible() || javaClassNameTextFieldPanel.isVisible()) {
                javaClassNameLabelPanel.setVisible(false);
                javaClassNameTextFieldPanel.setVisible(false);
            }
        }

        CreateSalesforceFunctionDialog.this.pack();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        // DialogWrapper places this panel as the dialog's content.
        return rootPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        // Focus starts on the name, because the class name and ID derive from it.
        return functionNameTextField;
    }

    @Nullable
    @Override
    protected String getHelpId() {
        return null;
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        // Returns the first problem found, or null when every entry passes; the checks run in form
        // order, so a name problem is reported before class or ID problems.
        String functionName = getFunctionName();

        if (StringUtil.isEmpty(functionName)) {
            return new ValidationInfo("Function name is required", functionNameTextField);
        }

        Matcher nameMatcher = SALESFORCE_FUNCTION_NAME_PATTERN.matcher(functionName);
        if (!nameMatcher.matches()) {
            return new ValidationInfo("Function name must begin with a letter and contain only lowercase letters and numbers", functionNameTextField);
        }

        // Collects the names of all functions in the project, skipping any that have a null name.
        Set<String> functionNames = new HashSet<>();
        SalesforceFunctions salesforceFunctions = SalesforceFunctionsUtil.getFunctions(project);

        for (SalesforceFunction function : salesforceFunctions.getAllFunctions()) {
            ContainerUtil.addIfNotNull(functionNames, function.getName());
        }

        // The comparison is exact; a name that passed the pattern is all lowercase, so a case
        // difference cannot get past this check.
        if (functionNames.contains(functionName)) {
            return new ValidationInfo("Function name must be unique", functionNameTextField);
        }

        if (getFunctionLanguage() == SalesforceFunctionLanguage.JAVA) {
            String javaClassName = getJavaClassName();
            Matcher javaClassNameMatcher = JAVA_CLASS_NAME_PATTERN.matcher(javaClassName);
            // An empty class name passes; only non-empty text that is not a dotted identifier list
            // is rejected, and this message has no component attached.
            if (StringUtil.isNotEmpty(javaClassName) && !javaClassNameMatcher.matches()) {
                return new ValidationInfo("Invalid Java class name");
            }

            // Maps the package of each existing Java function, derived from its source directory,
            // to that function; when two functions share a package, the later one is kept, which
            // is enough to report a clash.
            Map<String, SalesforceFunction> javaPackagesToFunctions = new HashMap<>();

            for (SalesforceFunction salesforceFunction : salesforceFunctions.getJavaFunctions()) {
                VirtualFile sourceFile = salesforceFunction.getSourceFile();
                VirtualFile parent = (sourceFile == null) ? null : sourceFile.getParent();
                String parentPath = (parent == null) ? null : parent.getPath();
                // A source file in ".../src/main/java/com/acme/orders" gives "com/acme/orders" and
                // then "com.acme.orders"; a path with no "/java/" segment gives no package and is
                // ignored.
                String javaPackage = (parentPath == null) ? null : (StringUtil.contains(parentPath, "/java/") ? StringUtil.substringAfterLast(parentPath, "/java/") : null);
                String javaPackageName = (javaPackage == null) ? null : javaPackage.replace("/", ".");
                if (javaPackageName != null) {
                    javaPackagesToFunctions.put(javaPackageName, salesforceFunction);
                }
            }

            if (!javaPackagesToFunctions.isEmpty()) {
                // The package is everything before the last dot, so
                // "com.acme.orders.OrdersFunction" gives "com.acme.orders"; a class with no dot
                // gives the empty package.
                String enteredJavaPackage = StringUtil.contains(javaClassName, ".") ? StringUtil.substringBeforeLast(javaClassName, ".") : "";
                SalesforceFunction matchingFunction = javaPackagesToFunctions.get(enteredJavaPackage);
                if (matchingFunction != null) {
                    String errorMessage = "Package '" + enteredJavaPackage + "' is already used by function '" + matchingFunction.getName() + "'";
                    return new ValidationInfo(errorMessage, javaClassNameTextField);
                }
            }
        }

        // ID checks run only after the name and Java class checks pass, using the same rule as the
        // name.
        String functionId = getFunctionId();

        if (StringUtil.isEmpty(functionId)) {
            return new ValidationInfo("Function ID is required", functionIdTextField);
        }

        Matcher idMatcher = SALESFORCE_FUNCTION_ID_PATTERN.matcher(functionId);
        if (!idMatcher.matches()) {
            return new ValidationInfo("Function ID must begin with a letter and contain only lowercase letters and numbers", functionIdTextField);
        }

        return null;
    }

    @NotNull
    public String getFunctionName() {
        // Returned untrimmed, so a leading or trailing space makes the name fail the pattern in
        // doValidate.
        return functionNameTextField.getText();
    }

    @NotNull
    public SalesforceFunctionLanguage getFunctionLanguage() {
        // After the constructor the model holds only language constants, so the cast succeeds.
        return (SalesforceFunctionLanguage) functionLanguageComboBox.getSelectedItem();
    }

    @Nullable
    public String getJavaClassName() {
        // Returns null for languages other than Java, so callers must check the language or handle
        // null.
        return getFunctionLanguage() == SalesforceFunctionLanguage.JAVA ? javaClassNameTextField.getText() : null;
    }

    @NotNull
    public String getFunctionId() {
        return functionIdTextField.getText();
    }

    @NotNull
    public String getFunctionDescription() {
        return functionDescriptionTextField.getText();
    }

    public boolean isFormatGeneratedSourceFiles() {
        return formatGeneratedSourceFilesCheckBox.isSelected();
    }

    /**
     * Proposes a package for the new function from the directories of the project's existing Java
     * functions, falling back to DEFAULT_JAVA_PACKAGE when no shared root is found.
     */
    @NotNull
    final String getDefaultJavaPackage() {
        String defaultPackage = DEFAULT_JAVA_PACKAGE;
        Map<VirtualFile, SalesforceFunction> javaFunctionsByDir = new HashMap<>();

        for (SalesforceFunction function : SalesforceFunctionsUtil.getFunctions(project).getJavaFunctions()) {
            VirtualFile sourceFile = function.getSourceFile();
            VirtualFile parentDirectory = sourceFile.getParent();
            // A function whose source sits directly in a "java" directory is in the default
            // package and adds no segments, so it is left out.
            if (!"java".equals(parentDirectory.getName())) {
                javaFunctionsByDir.put(parentDirectory, function);
            }
        }

        if (!ContainerUtil.isEmpty(javaFunctionsByDir)) {
            // Keys are the package segments of each function directory below "/java/", e.g.
            // ["com","acme","orders"]; minSegmentCount bounds the prefix scan below.
            Map<List<String>, VirtualFile> relativePathsAndFiles = new HashMap<>();
            int minSegmentCount = Integer.MAX_VALUE;

            for (VirtualFile javaFunctionDir : javaFunctionsByDir.keySet()) {
                String relativePath = StringUtil.substringAfterLast(javaFunctionDir.getPath(), "/java/");
                List<String> pathSegments = StringUtil.split(relativePath, "/");

                if (!ContainerUtil.isEmpty(pathSegments)) {
                    relativePathsAndFiles.put(pathSegments, javaFunctionDir);
                    minSegmentCount = Math.min(minSegmentCount, pathSegments.size());
                }
            }

            int sharedSegmentsLength = 0;

            if (!ContainerUtil.isEmpty(relativePathsAndFiles) && minSegmentCount > 0) {
                // Counts the leading segments that are equal in every directory and stops at the
                // first position where they differ; ["com","acme","orders"] and
                // ["com","acme","billing"] give 2.
                for (int i = 0; i < minSegmentCount; i++) {
                    Set<String> pathSegments = new HashSet<>();

                    for (List<String> relativePath : relativePathsAndFiles.keySet()) {
                        pathSegments.add(relativePath.get(i));
                    }
                    if (pathSegments.size() > 1) {
                        break;
                    } else {
                        sharedSegmentsLength++;
                    }
                }
            }

            if (sharedSegmentsLength > 0) {
                // Any key works here, because the first sharedSegmentsLength segments are equal in
                // all keys.
                List<String> firstKey = ContainerUtil.getFirstItem(relativePathsAndFiles.keySet());
                List<String> sharedSegments = firstKey.subList(0, sharedSegmentsLength);
                String relativeSharedPathString = StringUtil.join(sharedSegments, "/");
                defaultPackage = StringUtil.join(sharedSegments, ".");

                // With several directories, the new function gets its own sibling package when
                // every directory is the shared path plus exactly one more directory, as with
                // com/acme/orders and com/acme/billing, giving "com.acme." plus the typed name.
                // Otherwise only the shared prefix is used.
                if (relativePathsAndFiles.size() > 1) {
                    boolean appendFunctionNameToPackage = true;
                    for (VirtualFile parentDir : javaFunctionsByDir.keySet()) {
                        if (!parentDir.getPath().endsWith("/" + relativeSharedPathString + "/" + parentDir.getName())) {
                            appendFunctionNameToPackage = false;
                            break;
                        }
                    }
                    if (appendFunctionNameToPackage) {
                        String functionName = getFunctionName();
                        defaultPackage += "." + functionName;
                    }
                } else {
                    // With one directory the whole path is shared, e.g. "com.acme.orders". If its
                    // last segment equals the function name "orders" and it has a parent package,
                    // that segment is replaced by the new name, so typing "invoices" gives
                    // "com.acme.invoices".
                    VirtualFile parentDir = relativePathsAndFiles.get(firstKey);
                    SalesforceFunction function = parentDir != null ? javaFunctionsByDir.get(parentDir) : null;
                    if (function != null && StringUtil.equals(function.getName(), parentDir.getName()) && firstKey.size() > 1) {
                        String newFunctionName = getFunctionName();
                        defaultPackage = defaultPackage.replaceFirst(function.getName() + "$", newFunctionName);
                    }
                }
            }
        }

        return defaultPackage;
    }

    /**
     * Builds the component tree in a JGoodies FormLayout, with labels in column 2 and inputs in
     * column 4; the warning banner goes in row 5 and the Java class panels in row 6.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,fill:d:grow,fill:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
        functionNameLabel = new JLabel();
        functionNameLabel.setText("Name");
        functionNameLabel.setToolTipText("The name of the Salesforce function. Must start with a letter, contain only lowercase letters and numbers, and be unique within the project.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(functionNameLabel, cc.xy(2, 2));
        functionNameTextField = new JTextField();
        functionNameTextField.setToolTipText("The name of the Salesforce function. Must start with a letter, contain only lowercase letters and numbers, and be unique within the project.");
        rootPanel.add(functionNameTextField, cc.xy(4, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
        functionLanguageLabel = new JLabel();
        functionLanguageLabel.setText("Language");
        functionLanguageLabel.setToolTipText("The function implementation language, either Java, JavaScript, TypeScript, or Python.");
        rootPanel.add(functionLanguageLabel, cc.xy(2, 4));
        functionLanguageComboBox = new ComboBox();
        // These string entries are replaced in the constructor by the language model before the
        // dialog is shown.
        final DefaultComboBoxModel languageComboBoxModel = new DefaultComboBoxModel();
        languageComboBoxModel.addElement("Public");
        languageComboBoxModel.addElement("Private");
        functionLanguageComboBox.setModel(languageComboBoxModel);
        functionLanguageComboBox.setToolTipText("The function implementation language, either Java, JavaScript, TypeScript, or Python.");
        rootPanel.add(functionLanguageComboBox, cc.xy(4, 4));
        formatGeneratedSourceFilesCheckBox = new JCheckBox();
        // The constructor overwrites this checked default with the saved workspace setting.
        formatGeneratedSourceFilesCheckBox.setSelected(true);
        formatGeneratedSourceFilesCheckBox.setText("Format generated source files");
        formatGeneratedSourceFilesCheckBox.setToolTipText("If checked, the generated function source files will be automatically formatted using the IDE's configured code style for the respective language.");
        rootPanel.add(formatGeneratedSourceFilesCheckBox, cc.xy(4, 12));
        functionLanguageWarningBannerPanel = new JPanel();
        functionLanguageWarningBannerPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:400px:noGrow,fill:4dlu:noGrow", "center:d:grow"));
        rootPanel.add(functionLanguageWarningBannerPanel, cc.xy(4, 5));
        functionLanguageWarningBannerLabel = new JLabel();
        functionLanguageWarningBannerPanel.add(functionLanguageWarningBannerLabel, cc.xy(2, 1));
        javaClassNameLabelPanel = new JPanel();
        javaClassNameLabelPanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,center:d:grow"));
        rootPanel.add(javaClassNameLabelPanel, cc.xy(2, 6));
        javaClassNameLabel = new JLabel();
        javaClassNameLabel.setText("Java class");
        javaClassNameLabel.setToolTipText("The fully-qualified name of the main Java class for the function.");
        javaClassNameLabelPanel.add(javaClassNameLabel, cc.xy(1, 2));
        javaClassNameTextFieldPanel = new JPanel();
        javaClassNameTextFieldPanel.setLayout(new FormLayout("fill:max(d;400px):grow", "center:4dlu:noGrow,center:d:grow"));
        rootPanel.add(javaClassNameTextFieldPanel, cc.xy(4, 6, CellConstraints.FILL, CellConstraints.DEFAULT));
        javaClassNameTextField = new JTextField();
        javaClassNameTextField.setToolTipText("The fully-qualified name of the main Java class for the function.");
        javaClassNameTextFieldPanel.add(javaClassNameTextField, cc.xy(1, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
        functionIdLabel = new JLabel();
        functionIdLabel.setText("ID");
        functionIdLabel.setToolTipText("The function ID as specified in project.toml.");
        rootPanel.add(functionIdLabel, cc.xy(2, 8));
        functionIdTextField = new JTextField();
        functionIdTextField.setToolTipText("The function ID as specified in project.toml.");
        rootPanel.add(functionIdTextField, cc.xy(4, 8, CellConstraints.FILL, CellConstraints.DEFAULT));
        functionDescriptionLabel = new JLabel();
        functionDescriptionLabel.setText("Description");
        functionDescriptionLabel.setToolTipText("The function description as specified in project.toml.");
        rootPanel.add(functionDescriptionLabel, cc.xy(2, 10));
        functionDescriptionTextField = new JTextField();
        // Holds the same text as DEFAULT_SALESFORCE_FUNCTION_DESCRIPTION, which the constructor
        // sets again.
        functionDescriptionTextField.setText("A Salesforce Function");
        functionDescriptionTextField.setToolTipText("The function description as specified in project.toml.");
        rootPanel.add(functionDescriptionTextField, cc.xy(4, 10, CellConstraints.FILL, CellConstraints.DEFAULT));
        // setLabelFor links each label to its input, so activating the label's mnemonic moves
        // focus to the input.
        functionNameLabel.setLabelFor(functionNameTextField);
        functionLanguageLabel.setLabelFor(functionLanguageComboBox);
        javaClassNameLabel.setLabelFor(javaClassNameTextField);
        functionIdLabel.setLabelFor(functionIdTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel that createCenterPanel returns.
        return rootPanel;
    }
}
