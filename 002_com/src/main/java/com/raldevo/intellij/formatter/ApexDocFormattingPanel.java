package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.intellij.application.options.codeStyle.OptionTreeWithPreviewPanel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.ui.border.CustomLineBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class ApexDocFormattingPanel extends OptionTreeWithPreviewPanel {

    /**
     * Each group name must match between the showCustomOption calls and the initCustomOptions call
     * that lays that group out.
     */
    private static final String ALIGNMENT_GROUP = "Alignment";
    private static final String BLANK_LINES_GROUP = "Blank lines";

    private JPanel                        apexDocFormattingPanel;
    private JCheckBox                     generateApexDocCheckBox;
    /**
     * Both of these are set only while a queued preview refresh runs and are reset when it ends.
     */
    private boolean                       forceUpdatingPreview   = false;
    private ApexCodeStyleSettings tempApexCodeStyleSettings = null;

    public ApexDocFormattingPanel(CodeStyleSettings settings) {
        super(settings);
        // This panel must exist before init(), which adds the tree panel and the checkbox to it.
        apexDocFormattingPanel = new JPanel(new BorderLayout());
        init();
    }

    @Override
    protected void init() {
        super.init();

        generateApexDocCheckBox = new JCheckBox("Generate ApexDoc on '/**'");
        generateApexDocCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking the checkbox enables or greys out the whole tab to match its state.
                update();
            }
        });

        // A one-pixel top border separates the option tree from the checkbox above it.
        myPanel.setBorder(new CustomLineBorder(OnePixelDivider.BACKGROUND, 1, 0, 0, 0));

        // With BorderLayout, the tree fills the centre and the checkbox sits in the north slot.
        apexDocFormattingPanel.add("Center", myPanel);
        apexDocFormattingPanel.add(generateApexDocCheckBox, "North");
    }

    @Override
    public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
        // LANGUAGE_SPECIFIC is the type passed to the provider in customizeSettings.
        return LanguageCodeStyleSettingsProvider.SettingsType.LANGUAGE_SPECIFIC;
    }

    /**
     * This returns the outer panel rather than myPanel, so the checkbox is shown together with the
     * tree.
     */
    public JComponent getPanel() {
        return apexDocFormattingPanel;
    }

    private void update() {
        // Clearing the box disables every component under the outer panel, including the checkbox
        // itself, so the next line re-enables the checkbox to keep it clickable.
        setEnabled(getPanel(), generateApexDocCheckBox.isSelected());
        generateApexDocCheckBox.setEnabled(true);
    }

    @Override
    protected void initTables() {
        // The field-name string must match the public field in ApexCodeStyleSettings exactly,
        // because the option is read and written by reflection on that name.
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_ALIGN_LEADING_ASTERISKS", "Align leading asterisks", ALIGNMENT_GROUP);
        initCustomOptions(ALIGNMENT_GROUP);

        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_PARAMS", "Before @param tags", BLANK_LINES_GROUP);
        showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_RETURN", "Before @return tag", BLANK_LINES_GROUP);
        initCustomOptions(BLANK_LINES_GROUP);
    }

    @Override
    protected String getPreviewText() {
        // During a queued refresh this reads the just-applied object; otherwise it reads the
        // panel's own settings.
        ApexCodeStyleSettings apexCodeStyleSettings = tempApexCodeStyleSettings != null ? tempApexCodeStyleSettings :
                getSettings().getCustomSettings(ApexCodeStyleSettings.class);
        boolean generateOnDocCommentBegin = apexCodeStyleSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN;
        boolean alignLeadingAsterisks = apexCodeStyleSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS;
        boolean blankLineBeforeParams = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_PARAMS;
        boolean blankLineBeforeReturn = apexCodeStyleSettings.APEX_DOC_BLANK_LINE_BEFORE_RETURN;

        StringBuilder sb = new StringBuilder();
        String asteriskIndent = StringUtil.repeatSymbol(' ', alignLeadingAsterisks ? 5 : 4);
        sb.append("public class Sample {\n");
        sb.append("    /**\n");
        // When generation is off, the preview shows an empty doc comment with a single '*' line.
        if (generateOnDocCommentBegin) {
            sb.append(asteriskIndent).append("* Description text\n");
            if (blankLineBeforeParams) sb.append(asteriskIndent).append("*\n");
            sb.append(asteriskIndent).append("* @param param1 a <code>String</code> parameter\n");
            sb.append(asteriskIndent).append("* @param param2 an <code>Integer</code> parameter\n");
            if (blankLineBeforeReturn) sb.append(asteriskIndent).append("*\n");
            sb.append(asteriskIndent).append("* @return a return value\n");
        } else {
            sb.append(asteriskIndent).append("*\n");
        }
        sb.append(asteriskIndent).append("*/\n");
        sb.append("    public String sampleMethod(String param1, Integer param2) {\n");
        sb.append("    }\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * This walks the component tree recursively and sets the flag on each nested JComponent.
     * Children that are not JComponents are skipped along with their descendants.
     */
    private static void setEnabled(JComponent component, boolean enabled) {
        component.setEnabled(enabled);
        for (Component child : component.getComponents()) {
            if (child instanceof JComponent) {
                setEnabled((JComponent) child, enabled);
            }
        }
    }

    @Override
    public void apply(CodeStyleSettings settings) {
        // The base class stores the tree options first, then the checkbox value is copied by hand.
        super.apply(settings);

        final ApexCodeStyleSettings apexCodeStyleSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);
        if (apexCodeStyleSettings != null) {
            apexCodeStyleSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN = generateApexDocCheckBox.isSelected();
        }

        // While a queued refresh is running, an apply call made during it does not queue another
        // refresh.
        if (!forceUpdatingPreview) {
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    forceUpdatingPreview = true;
                    // The temporary object is set before updatePreview so that getPreviewText
                    // reads the applied values. The finally block clears both fields even if
                    // updatePreview throws.
                    tempApexCodeStyleSettings = apexCodeStyleSettings;
                    try {
                        updatePreview(true);
                    } finally {
                        forceUpdatingPreview = false;
                        tempApexCodeStyleSettings = null;
                    }
                }
            });
        }
    }

    @Override
    protected void resetImpl(CodeStyleSettings settings) {
        super.resetImpl(settings);

        final ApexCodeStyleSettings apexCodeStyleSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);
        if (apexCodeStyleSettings != null) {
            generateApexDocCheckBox.setSelected(apexCodeStyleSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN);
        }

        // Syncs the enabled state of the tab with the restored checkbox value.
        update();
    }

    @Override
    public boolean isModified(CodeStyleSettings settings) {
        final ApexCodeStyleSettings apexCodeStyleSettings = settings.getCustomSettings(ApexCodeStyleSettings.class);
        // Because && binds tighter than ||, this is true if the tree changed, or if the custom
        // settings exist and the checkbox differs from the stored flag. When the custom settings
        // are null, only the base result counts.
        return super.isModified(settings) || apexCodeStyleSettings != null
                && generateApexDocCheckBox.isSelected() != apexCodeStyleSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN;
    }

    @NotNull
    @Override
    protected FileType getFileType() {
        // The preview text is highlighted and formatted as this file type.
        return ApexClassFileType.INSTANCE;
    }

    @Override
    protected void customizeSettings() {
        final LanguageCodeStyleSettingsProvider provider =
                LanguageCodeStyleSettingsProvider.forLanguage(ApexLanguage.getInstance());
        // If no provider is registered for Apex, the tree is left uncustomized.
        if (provider != null) {
            provider.customizeSettings(this, getSettingsType());
        }
    }

    @Override
    protected String getTabTitle() {
        return "ApexDoc";
    }

}
