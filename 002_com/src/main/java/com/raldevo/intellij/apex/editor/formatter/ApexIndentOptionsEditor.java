/*
 * Extends the smart indent options panel with one checkbox for the
 * ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS Apex setting. The checkbox is created in addComponents.
 * reset copies the setting into it, isModified compares the two, apply writes it back, and
 * setEnabled keeps it in step with the inherited controls. The checkbox field is null until
 * addComponents runs, so the other overrides depend on that call coming first.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.apex.settings.formatter.ApexLanguageCodeStyleSettingsProvider;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIndentOptionsEditor extends SmartIndentOptionsEditor {

    private JCheckBox alignMultilineCompositeExpressionsCheckBox;

    public ApexIndentOptionsEditor(@Nullable final ApexLanguageCodeStyleSettingsProvider ApexLanguageCodeStyleSettingsProvider) {
        super(ApexLanguageCodeStyleSettingsProvider);
    }

    @Override
    protected void addComponents() {
        super.addComponents();
        // Appended after the inherited controls have been added.
        this.alignMultilineCompositeExpressionsCheckBox =
                new JCheckBox("Align multiline arithmetic and logical expressions");
        add(this.alignMultilineCompositeExpressionsCheckBox);
    }

    @Override
    public boolean isModified(final CodeStyleSettings settings,
                              final CommonCodeStyleSettings.IndentOptions options) {
        final ApexCodeStyleSettings ApexSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);

        // Reports a change when the inherited options differ or when the checkbox state differs
        // from the stored setting.
        return super.isModified(settings, options) ||
               isFieldModified(this.alignMultilineCompositeExpressionsCheckBox,
                       ApexSettings.ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS);
    }

    @Override
    public void apply(final CodeStyleSettings settings,
                      final CommonCodeStyleSettings.IndentOptions options) {
        super.apply(settings, options);
        final ApexCodeStyleSettings ApexSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);
        // Inherited options are applied first, then the checkbox state is written into the Apex
        // custom settings.
        ApexSettings.ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS =
                this.alignMultilineCompositeExpressionsCheckBox.isSelected();
    }

    @Override
    public void reset(@NotNull final CodeStyleSettings settings,
                      @NotNull final CommonCodeStyleSettings.IndentOptions options) {
        // Inherited options are reset first, then the checkbox is set from the stored Apex
        // setting.
        super.reset(settings, options);
        final ApexCodeStyleSettings ApexSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);
        this.alignMultilineCompositeExpressionsCheckBox
                .setSelected(ApexSettings.ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS);

    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        this.alignMultilineCompositeExpressionsCheckBox.setEnabled(enabled);
    }

}
