/*
 * Settings page with a single check box that turns simple JavaScript completion on or off in the
 * application-wide settings. The constructor builds the form and loads the stored value into the
 * check box. isModified compares the box with that stored value, and apply writes it back.
 * createComponent, isModified and apply only act in the community edition; in any other edition no
 * component is returned, nothing reports as modified and nothing is saved.
 */
package com.raldevo.intellij.javascript.simple.settings.application;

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

/**
 * Settings for the Simple JavaScript Code Completion.
 *
 */
public class SimpleJavaScriptCodeCompletionConfigurable implements Configurable {

    /**
     * Fetched on every call rather than cached, so comparisons always use the current stored
     * value.
     */
    @NotNull
    private static RaldeVoApplicationSettings getSettings() {
        return RaldeVoApplicationSettings.getInstance();
    }

    private JPanel sectionPanel;

    private JLabel sectionLabel;

    private JCheckBox enableSimpleJavaScriptCompletionCheckBox;

    private JPanel rootPanel;

    private JPanel optionsPanel;

    /**
     * The UI must be built before the stored value is loaded, because the build step creates the
     * check box.
     */
    public SimpleJavaScriptCodeCompletionConfigurable() {
        // Build the designer-generated UI.
        $$$setupUI$$$();

        // Load the initial check box values.
        enableSimpleJavaScriptCompletionCheckBox.setSelected(getSettings().isEnableSimpleJavaScriptCompletion());
    }

    @Override
    public String getDisplayName() {
        // Uses the section label's text, so the page name and the heading shown on the page are
        // always the same.
        return sectionLabel.getText();
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        // Outside the community edition this returns null, so there is no panel to show.
        return IcPlatformUtil.isCommunityEdition()
                ? rootPanel
                : null;
    }

    @Override
    public boolean isModified() {
        // != binds tighter than &&, so this reads edition && (stored != selected). With stored
        // true and the box cleared it returns true; outside the community edition it is always
        // false.
        return IcPlatformUtil.isCommunityEdition() && getSettings().isEnableSimpleJavaScriptCompletion()
                != enableSimpleJavaScriptCompletionCheckBox.isSelected();
    }

    @Override
    public void apply() {
        // Only apply this if we are still the community edition.
        if (IcPlatformUtil.isCommunityEdition()) {
            // The edition is checked again here, so a panel created earlier cannot write the
            // setting once the edition test fails.
            getSettings().setEnableSimpleJavaScriptCompletion(enableSimpleJavaScriptCompletionCheckBox.isSelected());
        }
    }

    /**
     * Builds the form as one growing column. Its rows are a 4dlu gap, the section header, a 4dlu
     * gap, a growing options row and a final 4dlu gap.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,fill:max(d;4px):grow,center:4dlu:noGrow"));
        sectionPanel = new JPanel();
        // The header is the label in column 1, a 4dlu gap, then a separator that stretches across
        // the rest of the width.
        sectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(sectionPanel, cc.xy(1, 2));
        sectionLabel = new JLabel();
        sectionLabel.setText("JavaScript (Illuminated Cloud)");
        sectionLabel.setToolTipText("Options for simple code completions offered in JavaScript in Community Edition IDEs.");
        sectionPanel.add(sectionLabel, cc.xy(1, 1));
        final JSeparator separator1 = new JSeparator();
        sectionPanel.add(separator1, cc.xy(3, 1));
        optionsPanel = new JPanel();
        // The first column is at least 10dlu wide and stays empty, so the check box in column 2
        // appears indented under the header.
        optionsPanel.setLayout(new FormLayout("fill:max(d;10dlu):noGrow,fill:d:grow", "center:max(d;4px):noGrow"));
        rootPanel.add(optionsPanel, cc.xy(1, 4));
        enableSimpleJavaScriptCompletionCheckBox = new JCheckBox();
        // This default is replaced by the stored value as soon as the constructor finishes
        // building the UI.
        enableSimpleJavaScriptCompletionCheckBox.setSelected(true);
        enableSimpleJavaScriptCompletionCheckBox.setText("Simple JavaScript completion");
        enableSimpleJavaScriptCompletionCheckBox.setToolTipText("When checked, simple code completions are offered in JavaScript in Community Edition IDEs.");
        optionsPanel.add(enableSimpleJavaScriptCompletionCheckBox, cc.xy(2, 1));
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as createComponent, but without the edition check.
        return rootPanel;
    }

}
