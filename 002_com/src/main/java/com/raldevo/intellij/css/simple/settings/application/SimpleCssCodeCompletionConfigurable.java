/*
 * Provides a settings page with one checkbox bound to the application-level flag for simple CSS
 * completion, which takes effect only in Community Edition IDEs. The constructor builds the Swing
 * form and then loads the stored flag into the checkbox. The platform then calls isModified to
 * compare the checkbox with the stored flag and apply to write the checkbox value back. The
 * edition check guards createComponent, isModified and apply, so on other editions no form is
 * shown and nothing is reported as changed or saved.
 */
package com.raldevo.intellij.css.simple.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.options.Configurable;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleCssCodeCompletionConfigurable implements Configurable {
    private JPanel sectionPanel;
    private JPanel rootPanel;
    private JLabel sectionLabel;
    private JPanel optionsPanel;
    private JCheckBox enableSimpleCssCompletionCheckBox;

    public SimpleCssCodeCompletionConfigurable() {
        $$$setupUI$$$();
        // The setup call must come first because it creates the checkbox; the stored flag then
        // replaces the checked default set during setup.
        enableSimpleCssCompletionCheckBox.setSelected(getSettings().isEnableSimpleCssCompletion());
    }

    @NotNull
    private static RaldeVoApplicationSettings getSettings() {
        return RaldeVoApplicationSettings.getInstance();
    }

    @Override
    public String getDisplayName() {
        // The header label text doubles as the settings entry name, so changing the label also
        // renames the entry.
        return sectionLabel.getText();
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        // Off Community Edition this returns null, so no form appears for this page.
        return IcPlatformUtil.isCommunityEdition() ? this.rootPanel : null;
    }

    @Override
    public boolean isModified() {
        // For example, a stored true with the checkbox cleared reports a change, while any other
        // edition always reports false.
        return IcPlatformUtil.isCommunityEdition()
                && getSettings().isEnableSimpleCssCompletion() != enableSimpleCssCompletionCheckBox.isSelected();
    }

    @Override
    public void apply() {
        if (IcPlatformUtil.isCommunityEdition()) {
            getSettings().setEnableSimpleCssCompletion(enableSimpleCssCompletionCheckBox.isSelected());
        }
    }

    // Builds the settings form: a section header with a separator above the options panel
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // One stretching column and five rows: a 4dlu gap, the header row, another 4dlu gap, a
        // growing options row, and a trailing 4dlu gap, so the header goes in row 2 and the
        // options in row 4.
        rootPanel.setLayout(new FormLayout("fill:d:grow",
                "center:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,fill:max(d;4px):grow,center:4dlu:noGrow"));
        sectionPanel = new JPanel();
        // The label column, a 4dlu gap, and a growing column that lets the separator fill the
        // remaining width.
        sectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        CellConstraints constraints = new CellConstraints();
        rootPanel.add(sectionPanel, constraints.xy(1, 2));
        sectionLabel = new JLabel();
        sectionLabel.setText("CSS (Illuminated Cloud)");
        sectionLabel.setToolTipText("Options for simple code completions offered in CSS in Community Edition IDEs.");
        sectionPanel.add(sectionLabel, constraints.xy(1, 1));
        JSeparator separator = new JSeparator();
        sectionPanel.add(separator, constraints.xy(3, 1));
        optionsPanel = new JPanel();
        // The first column is an empty indent of at least 10dlu, so the checkbox placed in column
        // 2 sits indented under the header.
        optionsPanel.setLayout(new FormLayout("fill:max(d;10dlu):noGrow,fill:d:grow", "center:max(d;4px):noGrow"));
        rootPanel.add(optionsPanel, constraints.xy(1, 4));
        enableSimpleCssCompletionCheckBox = new JCheckBox();
        enableSimpleCssCompletionCheckBox.setSelected(true);
        enableSimpleCssCompletionCheckBox.setText("Simple CSS completion");
        enableSimpleCssCompletionCheckBox.setToolTipText("When checked, simple code completions are offered in CSS in Community Edition IDEs.");
        optionsPanel.add(enableSimpleCssCompletionCheckBox, constraints.xy(2, 1));
    }

    /**
     * Unlike createComponent, this returns the root panel on every edition.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
