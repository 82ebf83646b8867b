package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.ui.OnePixelDivider;
import com.intellij.application.options.codeStyle.OptionTreeWithPreviewPanel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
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

/**
 * Panel to configure ApexDoc formatting options.
 */
public class ApexDocFormattingPanel extends OptionTreeWithPreviewPanel {
  private static final String ALIGNMENT_GROUP = "Alignment";
  private static final String BLANK_LINES_GROUP = "Blank lines";

  /**
   * Holds the check box at the top and the inherited myPanel in the center. getPanel returns this
   * wrapper, so the recursive enable walk in update reaches every option.
   */
  private JPanel apexDocFormattingPanel = new JPanel(new BorderLayout());
  private JCheckBox generateApexDocCheckBox;

  /**
   * These two fields are set only while the deferred refresh scheduled by apply is running. While
   * forceUpdatingPreview is true, apply schedules no further refresh, and a non-null
   * tempApexCodeStyleSettings replaces getSettings() as the source for the preview.
   */
  boolean forceUpdatingPreview = false;
  ApexCodeStyleSettings tempApexCodeStyleSettings = null;

  public ApexDocFormattingPanel(CodeStyleSettings settings) {
    super(settings);
    init();
  }

  @Override
  protected void init() {
    super.init();

    generateApexDocCheckBox = new JCheckBox("Generate ApexDoc on '/**'");
    // Toggling the box calls update at once, so the options are enabled or disabled without
    // waiting for apply.
    generateApexDocCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        update();
      }
    });

    // Use a 1px divider which matches the IDE style
    myPanel.setBorder(new CustomLineBorder(OnePixelDivider.BACKGROUND, 1, 0, 0, 0));

    apexDocFormattingPanel.add(BorderLayout.CENTER, myPanel);
    apexDocFormattingPanel.add(generateApexDocCheckBox, BorderLayout.NORTH);
  }

  @Override
  public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
    return LanguageCodeStyleSettingsProvider.SettingsType.LANGUAGE_SPECIFIC;
  }

  @Override
  public JComponent getPanel() {
    return apexDocFormattingPanel;
  }

  final void update() {
    // The walk also disables the check box itself, which is why it is switched back on right
    // after.
    setEnabled(getPanel(), generateApexDocCheckBox.isSelected());

    // Keep the check box enabled to allow one to disable ApexDoc generation
    generateApexDocCheckBox.setEnabled(true);
  }

  /**
   * Each group's options are registered with showCustomOption before initCustomOptions builds that
   * group.
   */
  @Override
  protected void initTables() {
    // Alignment options
    showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_ALIGN_LEADING_ASTERISKS",
      "Align leading asterisks", ALIGNMENT_GROUP);
    initCustomOptions(ALIGNMENT_GROUP);

    // Blank lines options
    showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_PARAMS",
      "Before @param tags", BLANK_LINES_GROUP);
    showCustomOption(ApexCodeStyleSettings.class, "APEX_DOC_BLANK_LINE_BEFORE_RETURN",
      "Before @return tag", BLANK_LINES_GROUP);
    initCustomOptions(BLANK_LINES_GROUP);
  }

  @Override
  protected String getPreviewText() {
    ApexCodeStyleSettings customSettings;
    boolean generateApexDocCheckBoxSelected =
      ((customSettings =
        (tempApexCodeStyleSettings != null ? tempApexCodeStyleSettings
          : getSettings().getCustomSettings(ApexCodeStyleSettings.class)))).APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN;
    boolean alignLeadingAsterisks = customSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS;
    boolean blankLineBeforeParams = customSettings.APEX_DOC_BLANK_LINE_BEFORE_PARAMS;
    boolean blankLineBeforeReturn = customSettings.APEX_DOC_BLANK_LINE_BEFORE_RETURN;

    StringBuilder sb = new StringBuilder();
    String leadingSpaces = StringUtil.repeatSymbol(' ', (alignLeadingAsterisks ? 5 : 4));

    sb.append("public class Sample {\n");
    sb.append("    /**\n");

    // With generation off, the sample shows only an empty "*" line between the opener and the
    // closer.
    if (generateApexDocCheckBoxSelected) {
      sb.append(leadingSpaces).append("* ").append("Description text\n");
      if (blankLineBeforeParams) {
        sb.append(leadingSpaces).append("*\n");
      }
      sb.append(leadingSpaces).append("* ").append("@param param1 a <code>String</code> parameter\n");
      sb.append(leadingSpaces).append("* ").append(
        "@param param2 an <code>Integer</code> parameter\n");
      if (blankLineBeforeReturn) {
        sb.append(leadingSpaces).append("*\n");
      }
      sb.append(leadingSpaces).append("* ").append("@return a return value\n");
    } else {
      sb.append(leadingSpaces).append("*\n");
    }

    sb.append(leadingSpaces).append("*/\n");
    sb.append("    public String sampleMethod(String param1, Integer param2) {\n");
    sb.append("    }\n");
    sb.append("}");

    return sb.toString();
  }

  /**
   * Only JComponent children are visited, so any subtree under another kind of Component keeps its
   * enabled state.
   */
  private static void setEnabled(JComponent block, boolean enabled) {
    block.setEnabled(enabled);
    Component[] components = block.getComponents();
    for (Component component : components) {
      if (component instanceof JComponent) {
        setEnabled((JComponent) component, enabled);
      }
    }
  }

  @Override
  public void apply(final CodeStyleSettings settings) {
    // The tree options are applied by the superclass first; the check box value is then copied in
    // separately.
    super.apply(settings);

    ApexCodeStyleSettings customSettings =
      settings.getCustomSettings(ApexCodeStyleSettings.class);
    if (customSettings != null) {
      customSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN = generateApexDocCheckBox.isSelected();
    }

    if (!forceUpdatingPreview) {
      // The refresh runs later on the UI thread with the settings just applied. If customSettings
      // is null, tempApexCodeStyleSettings stays null and the preview falls back to getSettings().
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        @Override
        public void run() {
          forceUpdatingPreview = true;
          tempApexCodeStyleSettings = customSettings;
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
    // The stored flag is loaded into the check box before update, so the enabled state of the
    // options matches it.
    super.resetImpl(settings);

    ApexCodeStyleSettings customSettings =
      settings.getCustomSettings(ApexCodeStyleSettings.class);
    if (customSettings != null) {
      boolean generateApexDocOnBuild = customSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN;
      generateApexDocCheckBox.setSelected(generateApexDocOnBuild);
    }

    update();
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    ApexCodeStyleSettings customSettings =
      settings.getCustomSettings(ApexCodeStyleSettings.class);

    // A change to the check box alone is enough to count as modified, even when the tree is
    // unchanged.
    if (super.isModified(settings) ||
      (customSettings != null &&
        generateApexDocCheckBox.isSelected() !=
          customSettings.APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN)) {
      return true;
    }

    return false;
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    return ApexClassFileType.INSTANCE;
  }

  @Override
  protected void customizeSettings() {
    LanguageCodeStyleSettingsProvider provider;
    // If no code-style provider is registered for Apex, no option customization is applied.
    if ((provider = LanguageCodeStyleSettingsProvider.forLanguage(ApexLanguage.getInstance())) != null) {
      provider.customizeSettings(this, getSettingsType());
    }
  }

  @Override
  protected String getTabTitle() {
    return "ApexDoc";
  }

}
