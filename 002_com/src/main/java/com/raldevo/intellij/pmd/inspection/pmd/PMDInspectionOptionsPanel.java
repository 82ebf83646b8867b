/*
 * Builds the options form for the PMD inspection: path fields with browse buttons, a
 * minimum-priority combo box and display checkboxes, laid out on a JGoodies FormLayout grid. The
 * constructor creates every component first, then loads the passed-in values through the setters,
 * and only after that attaches listeners. From then on, each edit, browse choice, selection or
 * click is reported through one callback on PMDInspectionOptionsPanelListener. The AppExchange
 * enable checkbox decides, through updateFieldStatus, whether the warning and the two AppExchange
 * path rows are visible. The PMD and AppExchange install paths fall back to directories found by
 * PMDInspection, which are shown read-only.
 */
package com.raldevo.intellij.pmd.inspection.pmd;

import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.JBColor;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PMDInspectionOptionsPanel {

    /**
     * Lets the browse dialog select a single directory and no files; the PMD distribution,
     * additional jars and AppExchange install paths use it.
     */
    private static final FileChooserDescriptor FOLDER_CHOOSER_DESCRIPTOR = new FileChooserDescriptor(
        false,
        true,
        false,
        false,
        false,
        false);
    /**
     * Lets the browse dialog select a single file but no directory or jar contents; both ruleset
     * paths use it.
     */
    private static final FileChooserDescriptor FILE_CHOOSER_DESCRIPTOR = new FileChooserDescriptor(
        true,
        false,
        false,
        false,
        false,
        false);

    /**
     * Top-level container holding every control; $$$getRootComponent$$$ hands it out.
     */
    private JPanel rootPanel;
    private HyperlinkLabel pmdPathLabel;
    private TextFieldWithBrowseButton pmdPathTextField;
    private HyperlinkLabel rulesetPathLabel;
    private TextFieldWithBrowseButton rulesetPathTextField;
    private JLabel additionalJarsPathLabel;
    private TextFieldWithBrowseButton additionalJarsPathTextField;
    /**
     * Heading for the AppExchange section; the constructor turns its download icon into the link.
     */
    private HyperlinkLabel pmdAppExchangeLabel;
    private JCheckBox enablePmdAppExchangeCheckBox;
    /**
     * Wraps the highlighted warning label; this panel, not the label, is shown or hidden by
     * updateFieldStatus.
     */
    private JPanel pmdAppExchangeCompatibilityWarningPanel;
    private JLabel pmdAppExchangeCompatibilityWarningLabel;
    /**
     * Wraps the install-path label so it sits indented in the label column; updateFieldStatus
     * toggles this panel, not the label inside it.
     */
    private JPanel pmdAppExchangePathLabelPanel;
    private JLabel pmdAppExchangePathLabel;
    private TextFieldWithBrowseButton pmdAppExchangePathTextField;
    private TextFieldWithBrowseButton pmdAppExchangeRulesetPathTextField;
    private JPanel pmdAppExchangeRulesetPathLabelPanel;
    private JLabel pmdAppExchangeRulesetPathLabel;
    private JLabel minimumRulePriorityLabel;
    private ComboBox<PMDRulePriority> minimumRulePriorityComboBox;
    private JCheckBox showRuleNameCheckBox;
    private JCheckBox showRuleSetNameCheckBox;
    private JCheckBox showRulePriorityCheckBox;
    private JCheckBox showDescriptionCheckBox;
    private JCheckBox showExternalInfoUrlCheckBox;
    private JCheckBox ignoreRedundantRulesCheckBox;

    /**
     * Every path and the priority may be null. An empty path either leaves the field as built or
     * falls back to a detected directory, and a null priority becomes MEDIUM. The listener is only
     * captured by the handlers registered here.
     */
    PMDInspectionOptionsPanel(
        @Nullable final String pmdPath,
        @Nullable final String rulesetPath,
        @Nullable final String additionalJarsPath,
        final boolean enablePmdAppExchange,
        @Nullable final String pmdAppExchangePath,
        @Nullable final String pmdAppExchangeRulesetPath,
        @Nullable final PMDRulePriority minimumRulePriority,
        final boolean showRuleName,
        final boolean showRuleSetName,
        final boolean showRulePriority,
        final boolean showDescription,
        final boolean showExternalInfoUrl,
        final boolean ignoreRedundantRules,
        @NotNull final PMDInspectionOptionsPanelListener optionsPanelListener) {

        // Must come first: every component field stays null until this creates it, and all code
        // below dereferences them.
        $$$setupUI$$$();

        // Set field values
        setPmdPath(pmdPath);
        // These setters, and setPmdPath above them, run before any document listener is attached,
        // so loading the saved values fires no path callbacks.
        setRulesetPath(rulesetPath);
        setAdditionalJarsPath(additionalJarsPath);
        setPmdAppExchangePath(pmdAppExchangePath);
        setPmdAppExchangeRulesetPath(pmdAppExchangeRulesetPath);

        // Set up PMD path chooser
        pmdPathLabel.setIcon(AllIcons.Actions.Download);
        // The download icon itself acts as the link to the target below; the ruleset and
        // AppExchange labels repeat this pattern.
        pmdPathLabel.setUseIconAsLink(true);
        pmdPathLabel.setHyperlinkTarget("https://pmd.github.io/#downloads");
        // Fires on any change to the text, whether typed, pasted or written by setPmdPath, and
        // always reports the field's whole current text.
        pmdPathTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.pmdPathSet(getPmdPath());
            }
        });
        // The chosen directory goes through setPmdPath, so picking one also makes the field
        // editable again if it was showing a read-only detected path.
        pmdPathTextField.addBrowseFolderListener(
            new TextBrowseFolderListener(FOLDER_CHOOSER_DESCRIPTOR) {
                @Override
                protected void onFileChosen(@NotNull final VirtualFile selectedPmdVirtualFile) {
                    final String selectedPmdDirPath = selectedPmdVirtualFile.getPath();
                    setPmdPath(selectedPmdDirPath);
                    optionsPanelListener.pmdPathSet(selectedPmdDirPath);
                }
            });

        // Set up PMD ruleset path chooser
        rulesetPathLabel.setIcon(AllIcons.Actions.Download);
        rulesetPathLabel.setUseIconAsLink(true);
        rulesetPathLabel.setHyperlinkTarget(
            "https://raw.githubusercontent.com/pmd/pmd/master/pmd-apex/src/main/resources/rulesets/apex/quickstart.xml");
        // Same wiring as the PMD path, but the ruleset has no detected fallback, so the text is
        // always what was loaded, typed or picked.
        rulesetPathTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.rulesetPathSet(getRulesetPath());
            }
        });
        // FILE_CHOOSER_DESCRIPTOR means only one plain file can be picked here; its path replaces
        // the field text.
        rulesetPathTextField.addBrowseFolderListener(
            new TextBrowseFolderListener(FILE_CHOOSER_DESCRIPTOR) {
                @Override
                protected void onFileChosen(@NotNull final VirtualFile selectedRulesetVirtualFile) {
                    final String selectedRulesetFilePath = selectedRulesetVirtualFile.getPath();
                    setRulesetPath(selectedRulesetFilePath);
                    optionsPanelListener.rulesetPathSet(selectedRulesetFilePath);
                }
            });

        // Set up the additional jars path
        additionalJarsPathTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.additionalJarsPathSet(getAdditionalJarsPath());
            }
        });
        // The additional jars location is a directory, so it reuses the folder descriptor.
        additionalJarsPathTextField.addBrowseFolderListener(
            new TextBrowseFolderListener(FOLDER_CHOOSER_DESCRIPTOR) {
                @Override
                protected void onFileChosen(@NotNull final VirtualFile selectedAdditionalJarsVirtualFile) {
                    final String selectedAdditionalJarsFilePath = selectedAdditionalJarsVirtualFile.getPath();
                    setAdditionalJarsPath(selectedAdditionalJarsFilePath);
                    optionsPanelListener.additionalJarsPathSet(selectedAdditionalJarsFilePath);
                }
            });

        // Set up the enable PMD AppExchange rules
        pmdAppExchangeLabel.setIcon(AllIcons.Actions.Download);
        pmdAppExchangeLabel.setUseIconAsLink(true);
        pmdAppExchangeLabel.setHyperlinkTarget("https://forcedotcom.github.io/sfdx-scanner/en/v3.x/getting-started/install/");
        enablePmdAppExchangeCheckBox.setSelected(enablePmdAppExchange);
        // Each click reports the new check state and then re-runs updateFieldStatus, so the
        // AppExchange rows appear or vanish right away.
        enablePmdAppExchangeCheckBox.addActionListener(event -> {
            optionsPanelListener.enablePmdAppExchangeSet(enablePmdAppExchangeCheckBox.isSelected());
            updateFieldStatus();
        });

        // Set up the PMD AppExchange compatibility warning label
        Color yellowHighlight = JBColor.YELLOW;
        // Under a dark theme, the yellow highlight is toned down one step with Color.darker.
        if (IcUiUtil.isDarkTheme()) {
            yellowHighlight = yellowHighlight.darker();
        }
        pmdAppExchangeCompatibilityWarningLabel.setBackground(yellowHighlight);
        // A JLabel paints its background only when opaque, so without this the highlight colour
        // would not show.
        pmdAppExchangeCompatibilityWarningLabel.setOpaque(true);

        // Set up the PMD AppExchange install path
        pmdAppExchangePathTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.pmdAppExchangePathSet(getPmdAppExchangePath());
            }
        });
        pmdAppExchangePathTextField.addBrowseFolderListener(
            new TextBrowseFolderListener(FOLDER_CHOOSER_DESCRIPTOR) {
                @Override
                protected void onFileChosen(@NotNull final VirtualFile selectedPmdAppExchangeVirtualFile) {
                    final String selectedPmdAppExchangeDirPath = selectedPmdAppExchangeVirtualFile.getPath();
                    setPmdAppExchangePath(selectedPmdAppExchangeDirPath);
                    // Picking exactly the directory that PMDInspection reports as installed sends
                    // null instead of the path, and setPmdAppExchangePath has already locked the
                    // field for that case. The null comes after setText fired the document
                    // listener with the path, so null is the last value the listener receives.
                    if (Objects.equals(
                        selectedPmdAppExchangeVirtualFile,
                        PMDInspection.getInstalledPmdAppExchangeDir())) {
                        optionsPanelListener.pmdAppExchangePathSet(null);
                    } else {
                        optionsPanelListener.pmdAppExchangePathSet(selectedPmdAppExchangeDirPath);
                    }
                }
            });

        // Set up PMD AppExchange ruleset path chooser
        pmdAppExchangeRulesetPathTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.pmdAppExchangeRulesetPathSet(getPmdAppExchangeRulesetPath());
            }
        });
        pmdAppExchangeRulesetPathTextField.addBrowseFolderListener(
            new TextBrowseFolderListener(FILE_CHOOSER_DESCRIPTOR) {
                @Override
                protected void onFileChosen(@NotNull final VirtualFile selectedRulesetVirtualFile) {
                    final String selectedRulesetFilePath = selectedRulesetVirtualFile.getPath();
                    setPmdAppExchangeRulesetPath(selectedRulesetFilePath);
                    optionsPanelListener.pmdAppExchangeRulesetPathSet(selectedRulesetFilePath);
                }
            });

        // Set up the minimum rule priority combo box
        minimumRulePriorityComboBox.setModel(new DefaultComboBoxModel<>(PMDRulePriority.values()));
        minimumRulePriorityComboBox.setRenderer(new PMDRulePriorityCellRenderer());
        // Runs before the item listener is added, so the initial selection is not reported.
        setMinimumRulePriority(minimumRulePriority);
        minimumRulePriorityComboBox.addItemListener(event -> {
            // Changing the selection fires a DESELECTED event for the old item and a SELECTED
            // event for the new one; this check keeps it to one callback per change.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                optionsPanelListener.minimumRulePrioritySet(getMinimumRulePriority());
            }
        });

        // Set up the show rule name checkbox
        setShowRuleName(showRuleName);
        // setSelected fires no action event, so the initial states set by the setters are never
        // reported; only user clicks reach these callbacks.
        showRuleNameCheckBox.addActionListener(event -> optionsPanelListener.showRuleNameSet(isShowRuleName()));

        // Set up the show rule set name checkbox
        setShowRuleSetName(showRuleSetName);
        showRuleSetNameCheckBox.addActionListener(event ->
            optionsPanelListener.showRuleSetNameSet(isShowRuleSetName()));

        // Set up the show rule priority checkbox
        setShowRulePriority(showRulePriority);
        showRulePriorityCheckBox.addActionListener(event ->
            optionsPanelListener.showRulePrioritySet(isShowRulePriority()));

        // Set up the show description checkbox
        setShowDescription(showDescription);
        showDescriptionCheckBox.addActionListener(event ->
            optionsPanelListener.showDescriptionSet(isShowDescription()));

        // Set up the show external info URL checkbox
        setShowExternalInfoUrl(showExternalInfoUrl);
        showExternalInfoUrlCheckBox.addActionListener(event ->
            optionsPanelListener.showExternalInfoUrlSet(isShowExternalInfoUrl()));

        // Set up the ignore redundant rules checkbox
        setIgnoreRedundantRules(ignoreRedundantRules);
        // Last control wired. The constructor then calls updateFieldStatus once, so the
        // AppExchange rows start hidden or shown to match the loaded flag.
        ignoreRedundantRulesCheckBox.addActionListener(event ->
            optionsPanelListener.ignoreRedundantRulesSet(isIgnoreRedundantRules()));

        // Update field status
        updateFieldStatus();
    }

    /**
     * Shows the warning panel and both AppExchange path rows only while the enable checkbox is
     * checked. Both the label panels and the text fields are toggled, so whole rows disappear,
     * while hidden fields keep their text and their listeners.
     */
    private void updateFieldStatus() {
        final boolean enablePmdAppExchange = enablePmdAppExchangeCheckBox.isSelected();
        pmdAppExchangeCompatibilityWarningPanel.setVisible(enablePmdAppExchange);
        pmdAppExchangePathLabelPanel.setVisible(enablePmdAppExchange);
        pmdAppExchangePathTextField.setVisible(enablePmdAppExchange);
        pmdAppExchangeRulesetPathLabelPanel.setVisible(enablePmdAppExchange);
        pmdAppExchangeRulesetPathTextField.setVisible(enablePmdAppExchange);
    }

    /**
     * A non-empty path is shown as given, editable and without a tooltip. A null or empty path
     * falls back to the PMD directory that PMDInspection finds on the system execution path, shown
     * read-only with an explaining tooltip. If none is found, the field is left exactly as it was.
     * For example, null with PMD found on the path shows that directory greyed out, and a later
     * browse choice unlocks it.
     */
    final void setPmdPath(@Nullable final String path) {
        if (StringUtil.isNotEmpty(path)) {
            pmdPathTextField.setText(path);
            pmdPathTextField.getTextField().setEditable(true);
            pmdPathTextField.getTextField().setToolTipText("");
        } else {
            final VirtualFile pmdDirFromPath = PMDInspection.getPmdDirFromPath();
            if (pmdDirFromPath != null) {
                pmdPathTextField.setText(pmdDirFromPath.getPath());
                pmdPathTextField.getTextField().setEditable(false);
                pmdPathTextField.getTextField().setToolTipText(
                    "Set automatically from the system execution path.");
            }
        }
    }

    /**
     * Returns the field text as displayed, which may be a detected read-only directory rather than
     * a loaded value; the document listener calls this on every change.
     */
    @Nullable
    final String getPmdPath() {
        return pmdPathTextField.getText();
    }

    /**
     * An empty or null argument is ignored and the current text stays in place.
     */
    final void setRulesetPath(@Nullable final String pmdRulesetPath) {
        if (StringUtil.isNotEmpty(pmdRulesetPath)) {
            rulesetPathTextField.setText(pmdRulesetPath);
        }
    }

    @Nullable
    final String getRulesetPath() {
        return rulesetPathTextField.getText();
    }

    /**
     * Same rule as setRulesetPath: a null or empty path leaves the field unchanged.
     */
    final void setAdditionalJarsPath(@Nullable final String additionalJarsPath) {
        if (StringUtil.isNotEmpty(additionalJarsPath)) {
            additionalJarsPathTextField.setText(additionalJarsPath);
        }
    }

    @Nullable
    final String getAdditionalJarsPath() {
        return additionalJarsPathTextField.getText();
    }

    /**
     * Decides both text and editability. A non-empty path is shown, and it is locked only if it
     * equals, as a string, the path of the install directory that PMDInspection reports. A null or
     * empty path shows that reported directory locked, or leaves the field untouched if none is
     * reported. Example: with the reported directory at /a/b, passing /a/b or null shows /a/b
     * read-only, while /a/c shows /a/c editable.
     */
    final void setPmdAppExchangePath(@Nullable final String pmdAppExchangePath) {
        final VirtualFile installedPmdAppExchangeDir = PMDInspection.getInstalledPmdAppExchangeDir();
        if (StringUtil.isNotEmpty(pmdAppExchangePath)) {
            pmdAppExchangePathTextField.setText(pmdAppExchangePath);
            final String installedPmdAppExchangePath = installedPmdAppExchangeDir != null
                ? installedPmdAppExchangeDir.getPath()
                : "";
            if (installedPmdAppExchangePath.equals(pmdAppExchangePath)) {
                pmdAppExchangePathTextField.getTextField().setEditable(false);
                pmdAppExchangePathTextField.getTextField().setToolTipText(
                    "Set automatically based on the Salesforce Code Analyzer installation path.");
            } else {
                pmdAppExchangePathTextField.getTextField().setEditable(true);
                pmdAppExchangePathTextField.getTextField().setToolTipText("");
            }
        } else if (installedPmdAppExchangeDir != null) {
            pmdAppExchangePathTextField.setText(installedPmdAppExchangeDir.getPath());
            pmdAppExchangePathTextField.getTextField().setEditable(false);
            pmdAppExchangePathTextField.getTextField().setToolTipText(
                "Set automatically based on the Salesforce Code Analyzer installation path.");
        }
    }

    @Nullable
    final String getPmdAppExchangePath() {
        return pmdAppExchangePathTextField.getText();
    }

    /**
     * Ignores null or empty input like the other ruleset setter; this path has no detected
     * fallback.
     */
    final void setPmdAppExchangeRulesetPath(@Nullable final String pmdAppExchangeRulesetPath) {
        if (StringUtil.isNotEmpty(pmdAppExchangeRulesetPath)) {
            pmdAppExchangeRulesetPathTextField.setText(pmdAppExchangeRulesetPath);
        }
    }

    @Nullable
    final String getPmdAppExchangeRulesetPath() {
        return pmdAppExchangeRulesetPathTextField.getText();
    }

    /**
     * A null priority selects MEDIUM, so the combo box always shows one of its model's constants.
     */
    private void setMinimumRulePriority(@Nullable final PMDRulePriority rulePriority) {
        minimumRulePriorityComboBox.setItem(rulePriority != null ? rulePriority : PMDRulePriority.MEDIUM);
    }

    /**
     * The model holds only PMDRulePriority constants, which keeps this cast valid.
     */
    @Nullable
    private PMDRulePriority getMinimumRulePriority() {
        return (PMDRulePriority)minimumRulePriorityComboBox.getItem();
    }

    /**
     * The setter and getter pairs from here down mirror each checkbox's selected state. The
     * constructor uses the setters to load values, and the action listeners use the getters to
     * report clicks.
     */
    private void setShowRuleName(final boolean showRuleName) {
        showRuleNameCheckBox.setSelected(showRuleName);
    }

    private boolean isShowRuleName() {
        return showRuleNameCheckBox.isSelected();
    }

    private void setShowRuleSetName(final boolean showRuleSetName) {
        showRuleSetNameCheckBox.setSelected(showRuleSetName);
    }

    private boolean isShowRuleSetName() {
        return showRuleSetNameCheckBox.isSelected();
    }

    private void setShowRulePriority(final boolean showRulePriority) {
        showRulePriorityCheckBox.setSelected(showRulePriority);
    }

    private boolean isShowRulePriority() {
        return showRulePriorityCheckBox.isSelected();
    }

    private void setShowDescription(final boolean showDescription) {
        showDescriptionCheckBox.setSelected(showDescription);
    }

    private boolean isShowDescription() {
        return showDescriptionCheckBox.isSelected();
    }

    private void setShowExternalInfoUrl(final boolean showExternalInfoUrl) {
        showExternalInfoUrlCheckBox.setSelected(showExternalInfoUrl);
    }

    private boolean isShowExternalInfoUrl() {
        return showExternalInfoUrlCheckBox.isSelected();
    }

    private void setIgnoreRedundantRules(final boolean ignoreRedundantRules) {
        ignoreRedundantRulesCheckBox.setSelected(ignoreRedundantRules);
    }

    private boolean isIgnoreRedundantRules() {
        return ignoreRedundantRulesCheckBox.isSelected();
    }

    /**
     * Creates the three hyperlink labels with their text ahead of the layout code. That code only
     * sets their tooltips and positions, and the constructor later adds icons and link targets.
     */
    private void createUIComponents() {
        pmdPathLabel = new HyperlinkLabel("PMD distribution:");
        pmdAppExchangeLabel = new HyperlinkLabel("PMD AppExchange:");
        rulesetPathLabel = new HyperlinkLabel("PMD ruleset:");
    }

    /**
     * Builds the form on a three-column grid: column one holds labels, column two is a fixed 4dlu
     * gap, and column three grows with the panel to hold fields and checkboxes. Components are
     * added out of visual order, so their cc.xy coordinates, not the order of the calls, decide
     * where each appears.
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        rootPanel = new JPanel();
        // Fifteen rows. Rows one to fourteen hold, top to bottom, the PMD path, ruleset,
        // additional jars, enable checkbox, compatibility warning, install path, AppExchange
        // ruleset, minimum priority and six display checkboxes. Row fifteen is a 4dlu bottom
        // spacer.
        rootPanel.setLayout(
            new FormLayout(
                "fill:d:noGrow,left:4dlu:noGrow,fill:d:grow",
                "center:d:noGrow,center:max(d;4px):noGrow,"
                    + "center:max(d;4px):noGrow,center:max(d;4px):noGrow,"
                    + "center:max(d;4px):noGrow,center:max(d;4px):noGrow,"
                    + "center:max(d;4px):noGrow,center:max(d;4px):noGrow,"
                    + "center:max(d;4px):noGrow,center:max(d;4px):noGrow,"
                    + "center:max(d;4px):noGrow,center:max(d;4px):noGrow,"
                    + "center:max(d;4px):noGrow,center:max(d;4px):noGrow,"
                    + "center:4dlu:noGrow"));
        pmdPathLabel.setToolTipText("The path to the PMD distribution.");
        // cc.xy takes a one-based column then row, so cc.xy(3, 1) is the field cell beside the
        // first label.
        final CellConstraints cc = new CellConstraints();
        rootPanel.add(pmdPathLabel, cc.xy(1, 1));
        pmdPathTextField = new TextFieldWithBrowseButton();
        pmdPathTextField.setToolTipText("The path to the PMD distribution.");
        rootPanel.add(pmdPathTextField, cc.xy(3, 1));
        minimumRulePriorityLabel = new JLabel();
        minimumRulePriorityLabel.setText("Minimum rule priority:");
        minimumRulePriorityLabel.setToolTipText("The minimum rule priority for which issues should be reported.");
        rootPanel.add(minimumRulePriorityLabel, cc.xy(1, 8));
        minimumRulePriorityComboBox = new ComboBox();
        minimumRulePriorityComboBox.setToolTipText("The minimum rule priority for which issues should be reported.");
        rootPanel.add(minimumRulePriorityComboBox, cc.xy(3, 8));
        showDescriptionCheckBox = new JCheckBox();
        // These initial selections only last until the constructor loads its arguments over them.
        showDescriptionCheckBox.setSelected(false);
        showDescriptionCheckBox.setText("Show rule description");
        showDescriptionCheckBox.setToolTipText("When enabled, the full rule description is displayed in the reported inspection text.");
        rootPanel.add(showDescriptionCheckBox, cc.xy(3, 12));
        showExternalInfoUrlCheckBox = new JCheckBox();
        showExternalInfoUrlCheckBox.setSelected(false);
        showExternalInfoUrlCheckBox.setText("Show rule external info URL");
        showExternalInfoUrlCheckBox.setToolTipText("When enabled, the rule external information URL is displayed in the reported inspection text.");
        rootPanel.add(showExternalInfoUrlCheckBox, cc.xy(3, 13));
        ignoreRedundantRulesCheckBox = new JCheckBox();
        ignoreRedundantRulesCheckBox.setSelected(true);
        ignoreRedundantRulesCheckBox.setText("Ignore redundant rules");
        ignoreRedundantRulesCheckBox.setToolTipText("When enabled, PMD rules which are also provided as enabled, first-class code inspections are automatically removed from the configured ruleset if present.");
        rootPanel.add(ignoreRedundantRulesCheckBox, cc.xy(3, 14));
        showRuleNameCheckBox = new JCheckBox();
        showRuleNameCheckBox.setSelected(true);
        showRuleNameCheckBox.setText("Show rule name");
        showRuleNameCheckBox.setToolTipText("When enabled, the rule name is displayed in the reported inspection text.");
        rootPanel.add(showRuleNameCheckBox, cc.xy(3, 9));
        showRuleSetNameCheckBox = new JCheckBox();
        showRuleSetNameCheckBox.setSelected(true);
        showRuleSetNameCheckBox.setText("Show rule set name");
        showRuleSetNameCheckBox.setToolTipText("When enabled, the rule set name is displayed in the reported inspection text.");
        rootPanel.add(showRuleSetNameCheckBox, cc.xy(3, 10));
        showRulePriorityCheckBox = new JCheckBox();
        showRulePriorityCheckBox.setSelected(false);
        showRulePriorityCheckBox.setText("Show rule priority");
        showRulePriorityCheckBox.setToolTipText("When enabled, the rule priority is displayed in the reported inspection text.");
        rootPanel.add(showRulePriorityCheckBox, cc.xy(3, 11));
        rulesetPathLabel.setToolTipText("The path to the PMD ruleset file.");
        rootPanel.add(rulesetPathLabel, cc.xy(1, 2));
        rulesetPathTextField = new TextFieldWithBrowseButton();
        rulesetPathTextField.setToolTipText("The path to the PMD ruleset file.");
        rootPanel.add(rulesetPathTextField, cc.xy(3, 2));
        pmdAppExchangePathTextField = new TextFieldWithBrowseButton();
        pmdAppExchangePathTextField.setToolTipText("The path to the local PMD AppExchange installation as part of the Salesforce Code Analyzer plugin.");
        rootPanel.add(pmdAppExchangePathTextField, cc.xy(3, 6));
        enablePmdAppExchangeCheckBox = new JCheckBox();
        enablePmdAppExchangeCheckBox.setText("Enable PMD AppExchange rules");
        enablePmdAppExchangeCheckBox.setToolTipText("When checked, rules from the Salesforce Code Scanner's PMD AppExchange are available if installed. Note that the Salesforce Code Analyzer plugin must be installed.");
        rootPanel.add(enablePmdAppExchangeCheckBox, cc.xy(3, 4));
        pmdAppExchangeLabel.setToolTipText("Configures integration of the PMD AppExchange rules from the Salesforce Code Analyzer.");
        rootPanel.add(pmdAppExchangeLabel, cc.xy(1, 4));
        pmdAppExchangePathLabelPanel = new JPanel();
        // Leaves a fixed 12dlu first column empty, so the label in the second column appears
        // indented under the AppExchange heading. The ruleset label panel below uses the same
        // layout.
        pmdAppExchangePathLabelPanel.setLayout(new FormLayout("fill:12dlu:noGrow,fill:d:grow", "center:d:grow"));
        rootPanel.add(pmdAppExchangePathLabelPanel, cc.xy(1, 6));
        pmdAppExchangePathLabel = new JLabel();
        pmdAppExchangePathLabel.setText("Install path:");
        pmdAppExchangePathLabel.setToolTipText("The path to the local PMD AppExchange installation as part of the Salesforce Code Analyzer plugin.");
        pmdAppExchangePathLabelPanel.add(pmdAppExchangePathLabel, cc.xy(2, 1));
        pmdAppExchangeRulesetPathTextField = new TextFieldWithBrowseButton();
        pmdAppExchangeRulesetPathTextField.setToolTipText("The optional path to the PMD AppExchange ruleset file.");
        rootPanel.add(pmdAppExchangeRulesetPathTextField, cc.xy(3, 7));
        pmdAppExchangeRulesetPathLabelPanel = new JPanel();
        pmdAppExchangeRulesetPathLabelPanel.setLayout(new FormLayout("fill:12dlu:noGrow,fill:d:grow", "center:d:grow"));
        rootPanel.add(pmdAppExchangeRulesetPathLabelPanel, cc.xy(1, 7));
        pmdAppExchangeRulesetPathLabel = new JLabel();
        pmdAppExchangeRulesetPathLabel.setText("Ruleset:");
        pmdAppExchangeRulesetPathLabel.setToolTipText("The optional path to the PMD AppExchange ruleset file.");
        pmdAppExchangeRulesetPathLabelPanel.add(pmdAppExchangeRulesetPathLabel, cc.xy(2, 1));
        pmdAppExchangeCompatibilityWarningPanel = new JPanel();
        // Thin 2dlu rows above and below the middle row pad the highlighted label vertically.
        pmdAppExchangeCompatibilityWarningPanel.setLayout(new FormLayout("fill:d:grow", "center:2dlu:noGrow,center:d:grow,center:2dlu:noGrow"));
        rootPanel.add(pmdAppExchangeCompatibilityWarningPanel, cc.xy(3, 5));
        pmdAppExchangeCompatibilityWarningLabel = new JLabel();
        // The html wrapper makes Swing render the text as HTML, so the br tag splits the warning
        // over two lines.
        pmdAppExchangeCompatibilityWarningLabel.setText("<html>\nPMD AppExchange is incompatible with PMD 7.x.<br/>\nPlease use PMD 6.x when enabling this option.\n</html>");
        pmdAppExchangeCompatibilityWarningPanel.add(pmdAppExchangeCompatibilityWarningLabel, cc.xy(1, 2));
        additionalJarsPathTextField = new TextFieldWithBrowseButton();
        additionalJarsPathTextField.setToolTipText("The optional path to a directory containing additional jars with custom PMD rules. Note that all jars in this path will be loaded. Be careful not to introduce conflicts with the IDE's own versions of third-party dependencies.");
        rootPanel.add(additionalJarsPathTextField, cc.xy(3, 3));
        additionalJarsPathLabel = new JLabel();
        additionalJarsPathLabel.setText("Additional jars path:");
        additionalJarsPathLabel.setToolTipText("The optional path to a directory containing additional jars with custom PMD rules. Note that all jars in this path will be loaded. Be careful not to introduce conflicts with the IDE's own versions of third-party dependencies.");
        rootPanel.add(additionalJarsPathLabel, cc.xy(1, 3));
    }

    /**
     * Hands out the root panel holding every control for a caller to embed; it is set once
     * $$$setupUI$$$ has run in the constructor.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
