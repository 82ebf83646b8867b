/*
 * Modal prompt that asks for a trial extension key and checks it before the dialog can be
 * confirmed. The constructor builds the Swing components in setupUI and then runs init, which sets
 * the header text, caps the key field's length and hands over to DialogWrapper. On each validation
 * pass, doValidate reads the trimmed key and checks that it is non-empty and matches the fixed key
 * format. Callers read the accepted value through getTrialExtensionKey.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.util.DocumentSizeFilter;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TrialExtensionDialog extends DialogWrapper {
  /**
   * Seven groups of four uppercase letters or digits joined by hyphens, e.g.
   * ABCD-1234-EFGH-5678-IJKL-9012-MNOP. Lowercase letters do not match.
   */
  private static final Pattern TRIAL_EXTENSION_KEY_PATTERN = Pattern.compile("[A-Z0-9]{4}(?:-[A-Z0-9]{4}){6}");
  /**
   * Exact length of a matching key: 7 groups × 4 characters + 6 hyphens = 34. The same value is
   * used as the field's column count.
   */
  private static final int TRIAL_EXTENSION_KEY_LENGTH = 34;
  private JPanel rootPanel;
  private JLabel trialExtensionKeyLabel;
  private JTextField trialExtensionKeyTextField;
  private JLabel headerLine1Label;
  private JLabel headerLine2Label;

  public TrialExtensionDialog(@NotNull final Component parent) {
    super(parent, false);

    // setupUI has to run first because init dereferences the labels and text field it creates; in
    // the reverse order init would hit null fields.
    setupUI();

    init();
  }

  @Override
  protected void init() {
    headerLine1Label.setText("Enter your Acme Plugin trial extension key. If you do not have a trial extension key,");
    headerLine2Label.setText("please contact support@acme-plugin.example.");

    final Document document = trialExtensionKeyTextField.getDocument();

    // The length cap is installed only when the field's document is an AbstractDocument. Either
    // way, doValidate still rejects any text that does not match the pattern.
    if (document instanceof AbstractDocument) {
      final AbstractDocument abstractDocument = (AbstractDocument)document;

      abstractDocument.setDocumentFilter(new DocumentSizeFilter(TRIAL_EXTENSION_KEY_LENGTH));
    }

    // DialogWrapper's init runs last, so the dialog is assembled from components that are already
    // configured. It obtains the content through createCenterPanel, which returns rootPanel.
    super.init();
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return trialExtensionKeyTextField;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return rootPanel;
  }

  @NotNull
  public String getTrialExtensionKey() {
    // Whitespace around the key is removed here, so neither validation nor callers see it.
    return StringUtil.trim(trialExtensionKeyTextField.getText());
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    final String trialExtensionKeyKey = getTrialExtensionKey();

    // A blank or whitespace-only entry is reported against the text field, before the pattern is
    // tried.
    if (StringUtil.isEmpty(trialExtensionKeyKey)) {
      return new ValidationInfo("Empty trial extension key", trialExtensionKeyTextField);
    }

    final Matcher trialExtensionKeyMatcher = TRIAL_EXTENSION_KEY_PATTERN.matcher(trialExtensionKeyKey);

    // matches() requires the whole trimmed string to fit the pattern, so a valid key followed by
    // extra characters is rejected.
    if (!trialExtensionKeyMatcher.matches()) {
      return new ValidationInfo("Invalid trial extension key", trialExtensionKeyTextField);
    }

    // A null result means no validation error.
    return null;
  }

  private void setupUI() {
    rootPanel = new JPanel();
    // The five columns are a 4dlu gutter, the label column, a 4dlu gap, a growing field column and
    // a 4dlu gutter. The six rows are a top margin, two header lines, a gap, the key row and a
    // bottom margin.
    rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow"));
    trialExtensionKeyLabel = new JLabel();
    trialExtensionKeyLabel.setText("Trial extension key");
    trialExtensionKeyLabel.setToolTipText("The Acme Plugin trial extension key.");
    CellConstraints cc = new CellConstraints();
    // The label sits in column 2 of row 5, and the text field sits beside it in the growing column
    // 4.
    rootPanel.add(trialExtensionKeyLabel, cc.xy(2, 5));
    trialExtensionKeyTextField = new JTextField();
    trialExtensionKeyTextField.setColumns(34);
    trialExtensionKeyTextField.setText("");
    trialExtensionKeyTextField.setToolTipText("The Acme Plugin trial extension key.");
    rootPanel.add(trialExtensionKeyTextField, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
    headerLine1Label = new JLabel();
    headerLine1Label.setText("Enter your Acme Plugin trial extension key. If you do not have a trial extension key,");
    // Each header line spans three columns starting at column 2, so it covers the label, the gap
    // and the field columns.
    rootPanel.add(headerLine1Label, cc.xyw(2, 2, 3));
    headerLine2Label = new JLabel();
    headerLine2Label.setText("please contact support@acme-plugin.example.");
    rootPanel.add(headerLine2Label, cc.xyw(2, 3, 3));
    // Links the label to the field, so focus and accessibility tools treat them as a pair.
    trialExtensionKeyLabel.setLabelFor(trialExtensionKeyTextField);
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel that createCenterPanel hands to the dialog.
    return rootPanel;
  }
}
