package com.raldevo.intellij.apex.generation.einsteinGpt.ui;

import com.raldevo.intellij.apex.generation.einsteinGpt.settings.workspace.EinsteinGptWorkspaceSettings;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldProvider;
import com.intellij.ui.SoftWrapsEditorCustomization;
import com.intellij.util.ui.JBFont;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.datatransfer.StringSelection;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InvalidEinsteinGptResponseDialog extends RaldeVoDialogWrapper {
  private static final String NEGATIVE_FEEDBACK_TEXT = "Response contained invalid generated Apex.";

  private JPanel rootPanel;
  private JLabel headerLabel;
  private JPanel responsePanel;
  private JLabel responseLabel;
  private JButton copyResponseToClipboardButton;
  private JScrollPane responseScrollPane;
  private EditorTextField responseTextField;
  private JCheckBox addToHistoryCheckBox;
  private JSeparator sectionSeparator;
  private JPanel feedbackPanel;
  private JLabel feedbackLabel;
  private JCheckBox sendFeedbackCheckBox;
  private ComboBox<String> feedbackDispositionComboBox;
  private JTextField feedbackTextField;

  private final boolean validApex;

  public InvalidEinsteinGptResponseDialog(@NotNull Project project, @NotNull List<String> generatedDeclarations, boolean validApex) {
    super(project, "Einstein GPT");
    this.validApex = validApex;

    setOKButtonText("Edit and Try Again");
    setCancelButtonText("Done");

    $$$setupUI$$$();

    var rootComponentPreferredSize = new Dimension(600, 400);
    rootPanel.setPreferredSize(rootComponentPreferredSize);
    rootPanel.setMinimumSize(rootComponentPreferredSize);

    var settings = EinsteinGptWorkspaceSettings.getSettings(project);

    headerLabel.setText(validApex
        ? "<html>The Einstein GPT response does not seem to include Apex declarations but does contain valid Apex(/SOQL/SOSL). You can copy the raw response so that you can use it elsewhere, or you can edit your request and try again.</html>"
        : "<html>The Einstein GPT response does not seem to include valid Apex. Would you like to edit your request and try again?</html>");

    final var response = StringUtil.join(generatedDeclarations, "\n\n");
    responseTextField.setText(response);

    IcUiUtil.configureHyperlinkButton(copyResponseToClipboardButton, responsePanel);
    copyResponseToClipboardButton.setIcon(AllIcons.Actions.Copy);

    ActionListener copyResponseToClipboard = e -> {
      final var systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      if (systemClipboard != null) {
        systemClipboard.setContents(new StringSelection(response), null);
        IcNotificationUtil.notify(
            project, "Einstein GPT", "The Einstein GPT response has been copied to the system clipboard.",
            NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
      }
    };
    copyResponseToClipboardButton.addActionListener(copyResponseToClipboard);
    copyResponseToClipboardButton.registerKeyboardAction(copyResponseToClipboard,
        KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_DOWN_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    addToHistoryCheckBox.setSelected(settings.isAddToHistory());
    addToHistoryCheckBox.setMnemonic(KeyEvent.VK_H);

    final var sendFeedback = settings.isSendFeedback();
    sendFeedbackCheckBox.setSelected(sendFeedback);
    sendFeedbackCheckBox.setMnemonic(KeyEvent.VK_F);
    sendFeedbackCheckBox.addActionListener(e -> updateEnabled());

    feedbackDispositionComboBox.setModel(new FeedbackDispositionComboBoxModel());
    feedbackDispositionComboBox.setRenderer(new FeedbackDispositionCellRenderer());
    feedbackDispositionComboBox.setSelectedItem(validApex ? "GOOD" : "BAD");
    feedbackDispositionComboBox.addItemListener(itemEvent -> {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        if (StringUtil.isEmpty(feedbackTextField.getText())) {
          if ("BAD".equals(getDisposition())) {
            feedbackTextField.setText(NEGATIVE_FEEDBACK_TEXT);
          }
          updateEnabled();
        }
      }
    });
    feedbackTextField.setText(validApex ? "" : NEGATIVE_FEEDBACK_TEXT);

    updateEnabled();

    init();
  }

  private void createUIComponents() {
    final var editorFieldProvider = ApplicationManager.getApplication().getService(EditorTextFieldProvider.class);
    if (validApex) {
      responseTextField = editorFieldProvider.getEditorField(ApexLanguage.INSTANCE, project, Collections.emptyList());
      responseTextField.setFont(IcUiUtil.getEditorFont());
    } else {
      responseTextField = editorFieldProvider.getEditorField(PlainTextLanguage.INSTANCE, project,
          List.of(SoftWrapsEditorCustomization.ENABLED));
      responseTextField.setFont(JBFont.regular());
    }
    responseTextField.setOneLineMode(false);
  }

  private void updateEnabled() {
    addToHistoryCheckBox.setEnabled(validApex);
    feedbackDispositionComboBox.setEnabled(sendFeedbackCheckBox.isSelected());
    feedbackTextField.setEnabled(sendFeedbackCheckBox.isSelected());
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return rootPanel;
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return validApex ? copyResponseToClipboardButton : sendFeedbackCheckBox;
  }

  public boolean isAddToHistory() {
    return addToHistoryCheckBox.isSelected();
  }

  public boolean isSendFeedback() {
    return sendFeedbackCheckBox.isSelected();
  }

  public @NotNull String getDisposition() {
    return (String) feedbackDispositionComboBox.getSelectedItem();
  }

  @NotNull
  public String getFeedback() {
    return StringUtil.trim(feedbackTextField.getText());
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    rootPanel = new JPanel();
    rootPanel.setLayout(new FormLayout("fill:d:grow",
        "center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):grow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
    headerLabel = new JLabel();
    headerLabel.setText("<html>The Einstein GPT response does not seem to include valid Apex declarations. Would you like to edit your request and try again?</html>");
    headerLabel.setVerticalAlignment(1);
    headerLabel.setVerticalTextPosition(1);
    CellConstraints cc = new CellConstraints();
    rootPanel.add(headerLabel, cc.xy(1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
    feedbackPanel = new JPanel();
    feedbackPanel.setLayout(new FormLayout("fill:d:noGrow,fill:4dlu:noGrow,fill:max(d;4px):noGrow,fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,center:max(d;4px):noGrow"));
    rootPanel.add(feedbackPanel, cc.xy(1, 11));
    sendFeedbackCheckBox = new JCheckBox();
    sendFeedbackCheckBox.setText("Send feedback to Salesforce");
    sendFeedbackCheckBox.setToolTipText("When checked, feedback is sent to Salesforce about this Einstein GPT response. Constructive feedback can help to improve future responses.");
    feedbackPanel.add(sendFeedbackCheckBox, cc.xy(1, 3));
    feedbackTextField = new JTextField();
    feedbackTextField.setToolTipText("The specific feedback that should be sent to Salesforce about this Einstein GPT response.");
    feedbackPanel.add(feedbackTextField, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
    feedbackDispositionComboBox = new ComboBox();
    feedbackDispositionComboBox.setToolTipText("Whether the feedback should be interpreted as acceptance or rejection of the Einstein GPT response.");
    feedbackPanel.add(feedbackDispositionComboBox, cc.xy(3, 3));
    feedbackLabel = new JLabel();
    feedbackLabel.setText("<html>You can optionally provide feedback to Salesforce about this response. If checked, feedback will be provided regardless of how this dialog is dismissed.</html>");
    feedbackPanel.add(feedbackLabel, cc.xyw(1, 1, 4));
    responsePanel = new JPanel();
    responsePanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:30px:noGrow", "center:d:grow"));
    rootPanel.add(responsePanel, cc.xy(1, 3));
    responseLabel = new JLabel();
    responseLabel.setText("Response:");
    responsePanel.add(responseLabel, cc.xy(1, 1));
    copyResponseToClipboardButton = new JButton();
    copyResponseToClipboardButton.setText("");
    copyResponseToClipboardButton.setToolTipText("Copies the raw Einstein GPT response to the system clipboard.");
    responsePanel.add(copyResponseToClipboardButton, cc.xy(3, 1));
    responseScrollPane = new JScrollPane();
    rootPanel.add(responseScrollPane, cc.xy(1, 5));
    responseTextField.setViewer(true);
    responseScrollPane.setViewportView(responseTextField);
    sectionSeparator = new JSeparator();
    rootPanel.add(sectionSeparator, cc.xy(1, 9, CellConstraints.FILL, CellConstraints.FILL));
    addToHistoryCheckBox = new JCheckBox();
    addToHistoryCheckBox.setText("Add to history");
    addToHistoryCheckBox.setToolTipText("When checked, adds the current prompt and response to Einstein GPT history. If also checked, the provided feedback is included.");
    rootPanel.add(addToHistoryCheckBox, cc.xy(1, 7));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return rootPanel;
  }
}
