package com.raldevo.intellij.apex.generation.einsteinGpt.ui;

import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptHistoryEntry;
import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptIcons;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.EinsteinGptClient;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.FeedbackRequest;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.GenerationsResponse;
import com.raldevo.intellij.apex.generation.einsteinGpt.settings.workspace.EinsteinGptWorkspaceSettings;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldProvider;
import com.intellij.ui.ScreenUtil;
import com.intellij.ui.SoftWrapsEditorCustomization;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexGenerateUsingEinsteinGptDialog extends RaldeVoDialogWrapper {
  static final Logger LOG = Logger.getInstance(ApexGenerateUsingEinsteinGptDialog.class);

  JPanel rootPanel;
  private JPanel promptPanel;
  private JPanel promptHeaderPanel;
  private JLabel promptHeaderLabel;
  private JButton settingsButton;
  private JScrollPane promptScrollPane;
  JTextArea promptTextArea;
  private JLabel promptFooterLabel;
  private JSeparator sectionSeparator;
  private JPanel historyPanel;
  private JLabel historyHeaderLabel;
  private JPanel historyTablePanel;
  JBTable historyTable;
  private JPanel historyDetailsPanel;
  private JPanel historyDetailsPromptPanel;
  private JLabel historyDetailsPromptLabel;
  private EditorTextField historyDetailsPromptTextField;
  private JPanel historyDetailsResponsePanel;
  private JLabel historyDetailsResponseLabel;
  private EditorTextField historyDetailsResponseTextField;
  private final PsiFile file;

  boolean explicitlyModifiedPrompt = false;

  public ApexGenerateUsingEinsteinGptDialog(@NotNull Project project, @NotNull PsiFile file, @Nullable GenerationsResponse response) {
    super(project, "Einstein GPT");
    this.file = file;
    $$$setupUI$$$();

    JRootPane rootPane = getRootPane();
    if (rootPane != null) {
      Rectangle bounds = ScreenUtil.getScreenRectangle(rootPane);
      int width = bounds.width > 1000 ? 1000 : 800;
      int height = bounds.height > 800 ? 800 : 600;
      Dimension size = new Dimension(width, height);
      rootPane.setPreferredSize(size);
      rootPane.setMinimumSize(size);
    }

    promptHeaderLabel.setDisplayedMnemonic(KeyEvent.VK_G);

    IcUiUtil.configureHyperlinkButton(settingsButton, promptHeaderPanel);
    settingsButton.setIcon(AllIcons.General.Settings);
    ActionListener actionListener = e -> EinsteinGptSettingsDialog.configureEinsteinGpt(project);
    settingsButton.addActionListener(actionListener);
    settingsButton.registerKeyboardAction(actionListener,
        KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    if (response != null) {
      if (StringUtil.isNotEmpty(response.prompt)) {
        promptTextArea.setText(response.prompt);
      }
    }

    promptTextArea.setFont(JBFont.regular());
    KeyStroke okKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
    promptTextArea.registerKeyboardAction(e -> close(0), okKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    KeyStroke altEnterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK);
    promptTextArea.registerKeyboardAction(e -> close(0), altEnterKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    KeyStroke selectPreviousRowKeyStroke = SystemInfo.isMac ?
        KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK) :
        KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK);
    promptTextArea.registerKeyboardAction(e -> selectPreviousRow(), selectPreviousRowKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    KeyStroke selectNextRowKeyStroke = SystemInfo.isMac ?
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK) :
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);
    promptTextArea.registerKeyboardAction(e -> selectNextRow(), selectNextRowKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    promptTextArea.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        explicitlyModifiedPrompt = true;
      }
    });

    KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    promptFooterLabel.setText("<html><b>" + KeymapUtil.getKeystrokeText(okKeyStroke) + "</b>/<b>" + KeymapUtil.getKeystrokeText(altEnterKeyStroke) + "</b> submits the request. <b>" +
        KeymapUtil.getKeystrokeText(selectPreviousRowKeyStroke) + "</b>/<b>" + KeymapUtil.getKeystrokeText(selectNextRowKeyStroke) + "</b> selects previous/next history entries. <b>" +
        KeymapUtil.getKeystrokeText(cancelKeyStroke) + "</b> cancels.</html>");

    historyHeaderLabel.setDisplayedMnemonic(KeyEvent.VK_H);
    historyHeaderLabel.setLabelFor(historyTable);

    historyTable.setFillsViewportHeight(true);
    historyTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    EinsteinGptHistoryEntryTableModel tableModel = new EinsteinGptHistoryEntryTableModel(project);
    historyTable.setModel(tableModel);
    historyTable.setDefaultRenderer(String.class, new EinsteinGptHistoryEntryCellRenderer(project));
    TableColumn nameColumn = historyTable.getColumnModel().getColumn(0);
    nameColumn.setPreferredWidth(200);
    nameColumn.setMaxWidth(200);
    historyTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && historyTable.getSelectedRowCount() == 1) {
          ApexGenerateUsingEinsteinGptDialog.this.maybeUpdatePrompt();
        }
      }
    });
    historyTable.getSelectionModel().addListSelectionListener(e -> {
      int selectedRow = historyTable.getSelectedRow();
      EinsteinGptHistoryEntryTableModel model = getTableModel();
      EinsteinGptHistoryEntry historyEntry = model != null ? model.getHistoryEntry(selectedRow) : null;
      historyDetailsPromptTextField.setText(historyEntry != null ? historyEntry.getPrompt() : "");
      historyDetailsResponseTextField.setText(historyEntry != null ? historyEntry.getResponse() : "");
    });

    JPanel panel = ToolbarDecorator.createDecorator(historyTable)
      .setToolbarPosition(ActionToolbarPosition.TOP)
      .setPanelBorder(JBUI.Borders.empty())
      .disableAddAction()
      .disableRemoveAction()
      .disableUpDownActions()
      .addExtraActions(
        new ProvidePositiveFeedbackAction(this),
        new ProvideNegativeFeedbackAction(this),
        new ProvideCustomFeedbackAction(this),
        new Separator(),
        new RemoveHistoryEntryAction(this),
        new ClearHistoryAction(this)
      ).createPanel();
    historyTablePanel.remove(historyTable);
    historyTablePanel.add(panel, BorderLayout.CENTER);

    historyDetailsPromptTextField.setFont(JBFont.regular());
    historyDetailsPromptTextField.setOneLineMode(false);
    historyDetailsResponseTextField.setFont(IcUiUtil.getEditorFont());
    historyDetailsResponseTextField.setOneLineMode(false);

    init();
  }

  private void createUIComponents() {
    EditorTextFieldProvider instance = ApplicationManager.getApplication().getService(EditorTextFieldProvider.class);
    historyDetailsPromptTextField = instance.getEditorField(
        PlainTextLanguage.INSTANCE,
        project,
        List.of(SoftWrapsEditorCustomization.ENABLED)
    );
    historyDetailsResponseTextField = instance.getEditorField(
        ApexLanguage.INSTANCE,
        project,
        Collections.emptyList()
    );
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return rootPanel;
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return promptTextArea;
  }

  public @Nullable String getPrompt() {
    return StringUtil.trim(promptTextArea.getText());
  }

  final @Nullable EinsteinGptHistoryEntryTableModel getTableModel() {
    TableModel model = historyTable.getModel();
    return model instanceof EinsteinGptHistoryEntryTableModel ? (EinsteinGptHistoryEntryTableModel)model : null;
  }

  final @Nullable List<Pair<EinsteinGptHistoryEntry, Integer>> getSelectedHistoryEntries() {
    List<Pair<EinsteinGptHistoryEntry, Integer>> selection = new LinkedList<>();
    EinsteinGptHistoryEntryTableModel tableModel = getTableModel();
    if (tableModel != null) {
      int[] selectedRows = historyTable.getSelectedRows();
      if (selectedRows != null) {
        for (int row : selectedRows) {
          EinsteinGptHistoryEntry entry = tableModel.getHistoryEntry(row);
          if (entry != null) {
            selection.add(Pair.create(entry, row));
          }
        }
      }
    }

    return selection;
  }

  final @Nullable Pair<EinsteinGptHistoryEntry, Integer> getSelectedHistoryEntry() {
    List<Pair<EinsteinGptHistoryEntry, Integer>> selection = getSelectedHistoryEntries();
    return selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
  }

  private void selectPreviousRow() {
    int rowCount = historyTable.getRowCount();
    int selectedRow = historyTable.getSelectedRow();
    if (rowCount > 0 && selectedRow != 0) {
      int row = selectedRow > -1 ? selectedRow - 1 : 0;
      historyTable.getSelectionModel().setSelectionInterval(row, row);
      historyTable.scrollRectToVisible(historyTable.getCellRect(row, 0, true));
      maybeUpdatePrompt();
    }
  }

  private void selectNextRow() {
    int rowCount = historyTable.getRowCount();
    int selectedRow = historyTable.getSelectedRow();
    if (rowCount > 0 && selectedRow < rowCount - 1) {
      int row = selectedRow + 1;
      historyTable.getSelectionModel().setSelectionInterval(row, row);
      historyTable.scrollRectToVisible(historyTable.getCellRect(row, 0, true));
      maybeUpdatePrompt();
    }
  }

  final void maybeUpdatePrompt() {
    int selectedRow = historyTable.getSelectedRow();
    if (selectedRow != -1) {
      EinsteinGptHistoryEntryTableModel tableModel = getTableModel();
      EinsteinGptHistoryEntry entry = tableModel != null ? tableModel.getHistoryEntry(selectedRow) : null;
      String prompt = entry != null ? StringUtil.trim(entry.getPrompt()) : null;
      if (StringUtil.isNotEmpty(prompt)) {
        String currentPrompt = StringUtil.trim(promptTextArea.getText());
        if (StringUtil.isNotEmpty(currentPrompt) && !StringUtil.equals(currentPrompt, prompt) && explicitlyModifiedPrompt) {
          int result = Messages.showYesNoDialog(project, "Would you like to replace the current request with the selected historical request?", "Einstein GPT", Messages.getQuestionIcon());
          if (result == Messages.NO) {
            return;
          }
        }

        promptTextArea.setText(prompt);
        explicitlyModifiedPrompt = false;
      }
    }
  }

  final void sendFeedback(@NotNull EinsteinGptHistoryEntry historyEntry, @Nullable String feedback, @Nullable String text) {
    if (StringUtil.isEmpty(feedback) && StringUtil.isEmpty(text)) {
      return;
    }

    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(file);
    RaldeVoConnection connection = forceComBuilder != null ? forceComBuilder.getConnection() : null;
    ForceComApiClient client = connection != null ? connection.config().getClient() : null;
    if (client != null) {
      Project project = file.getProject();
      ProgressManager.getInstance().run(
          new Task.Modal(project, "Sending Feedback", true) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
              try {
                progressIndicator.setIndeterminate(false);
                progressIndicator.setText("Logging in as " + connection.config().getUsername());
                client.loginIfNecessary();
                progressIndicator.checkCanceled();
                progressIndicator.setFraction(0.33);

                progressIndicator.setText("Authenticating to Einstein GPT services");
                String jwt = null;
                try {
                  jwt = EinsteinGptClient.getJwt(client);
                } catch (Exception e) {
                  LOG.warn("Einstein GPT API authentication failed.", e);
                  IcExceptionUtil.handleError(project, "Failed to authenticate to Einstein GPT services. Please verify that the feature is enabled for '" + connection.getConnectionName() + "'.");
                  return;
                }
                progressIndicator.checkCanceled();
                progressIndicator.setFraction(0.66);

                progressIndicator.setText("Posting feedback");
                String response = EinsteinGptClient.sendFeedback(client, jwt, FeedbackRequest.forFeedback(project, historyEntry, feedback, text));
                if (StringUtil.isNotEmpty(response)) {
                  IcNotificationUtil.notify(project, "Einstein GPT feedback submitted", response, NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                }
                progressIndicator.setFraction(1.0);

                historyEntry.setAccepted(feedback == "GOOD");
                historyEntry.setRejected(feedback == "BAD");
                historyEntry.setFeedback(text);
              } catch (ProcessCanceledException e) {
                throw e;
              } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
              }
            }
          }
      );
    }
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
    rootPanel.setLayout(new FormLayout("fill:4dlu:grow", "fill:d:noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,fill:max(d;4px):grow"));
    promptPanel = new JPanel();
    promptPanel.setLayout(new FormLayout("fill:d:grow", "center:d:noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
    CellConstraints cc = new CellConstraints();
    rootPanel.add(promptPanel, cc.xy(1, 1));
    promptScrollPane = new JScrollPane();
    promptPanel.add(promptScrollPane, cc.xy(1, 3, CellConstraints.FILL, CellConstraints.FILL));
    promptTextArea = new JTextArea();
    promptTextArea.setColumns(60);
    promptTextArea.setLineWrap(true);
    promptTextArea.setRows(8);
    promptTextArea.setToolTipText("A natural language description of the code to be generated by Einstein GPT");
    promptTextArea.setWrapStyleWord(true);
    promptScrollPane.setViewportView(promptTextArea);
    promptFooterLabel = new JLabel();
    promptFooterLabel.setText("Use Ctrl+Enter or Alt+Enter to submit the request.");
    promptPanel.add(promptFooterLabel, cc.xy(1, 5));
    promptHeaderPanel = new JPanel();
    promptHeaderPanel.setLayout(new FormLayout("fill:d:grow,right:30px:noGrow", "center:d:grow"));
    promptPanel.add(promptHeaderPanel, cc.xy(1, 1));
    promptHeaderLabel = new JLabel();
    promptHeaderLabel.setText("Generated code description:");
    promptHeaderLabel.setToolTipText("A natural language description of the code to be generated by Einstein GPT");
    promptHeaderPanel.add(promptHeaderLabel, cc.xy(1, 1));
    settingsButton = new JButton();
    settingsButton.setText("");
    settingsButton.setToolTipText("Opens Einstein GPT settings");
    promptHeaderPanel.add(settingsButton, cc.xy(2, 1));
    historyPanel = new JPanel();
    historyPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:6dlu:noGrow,fill:max(d;150px):grow"));
    rootPanel.add(historyPanel, cc.xy(1, 5));
    historyHeaderLabel = new JLabel();
    historyHeaderLabel.setText("History:");
    historyPanel.add(historyHeaderLabel, cc.xy(1, 1));
    historyTablePanel = new JPanel();
    historyTablePanel.setLayout(new BorderLayout(0, 0));
    historyPanel.add(historyTablePanel, cc.xy(1, 3));
    historyTable = new JBTable();
    historyTablePanel.add(historyTable, BorderLayout.CENTER);
    historyDetailsPanel = new JPanel();
    historyDetailsPanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:d:grow", "fill:d:grow"));
    historyPanel.add(historyDetailsPanel, cc.xy(1, 5));
    historyDetailsPromptPanel = new JPanel();
    historyDetailsPromptPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
    historyDetailsPanel.add(historyDetailsPromptPanel, cc.xy(1, 1));
    historyDetailsPromptTextField.setViewer(true);
    historyDetailsPromptPanel.add(historyDetailsPromptTextField, cc.xy(1, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
    historyDetailsPromptLabel = new JLabel();
    historyDetailsPromptLabel.setText("Prompt:");
    historyDetailsPromptPanel.add(historyDetailsPromptLabel, cc.xy(1, 1));
    historyDetailsResponsePanel = new JPanel();
    historyDetailsResponsePanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
    historyDetailsPanel.add(historyDetailsResponsePanel, cc.xy(3, 1));
    historyDetailsResponseTextField.setViewer(true);
    historyDetailsResponsePanel.add(historyDetailsResponseTextField, cc.xy(1, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
    historyDetailsResponseLabel = new JLabel();
    historyDetailsResponseLabel.setText("Response:");
    historyDetailsResponsePanel.add(historyDetailsResponseLabel, cc.xy(1, 1));
    sectionSeparator = new JSeparator();
    rootPanel.add(sectionSeparator, cc.xy(1, 3, CellConstraints.FILL, CellConstraints.FILL));
    promptHeaderLabel.setLabelFor(promptTextArea);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return rootPanel;
  }

  class ProvidePositiveFeedbackAction extends BgtActionButton implements DumbAware {
    final ApexGenerateUsingEinsteinGptDialog dialog;

    ProvidePositiveFeedbackAction(ApexGenerateUsingEinsteinGptDialog dialog) {
      super("Provide Positive Feedback",
          "Provides feedback to Salesforce that the generated response was good.",
          EinsteinGptIcons.EINSTEIN_ACCEPT_ICON);
      this.dialog = dialog;
      registerCustomShortcutSet(KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK, dialog.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
      List<Pair<EinsteinGptHistoryEntry, Integer>> entries = dialog.getSelectedHistoryEntries();
      if (!ContainerUtil.isEmpty(entries)) {
        List<Integer> originalRows = new ArrayList<>(entries.size());
        for (Pair<EinsteinGptHistoryEntry, Integer> entry : entries) {
          EinsteinGptHistoryEntry historyEntry = entry.getFirst();
          originalRows.add(entry.getSecond());
          if (!historyEntry.isAccepted()) {
            dialog.sendFeedback(historyEntry, "GOOD", historyEntry.getFeedback());
          }
        }

        EinsteinGptHistoryEntryTableModel tableModel = dialog.getTableModel();
        if (tableModel != null) {
          tableModel.fireTableDataChanged();
        }

        dialog.historyTable.clearSelection();
        for (Integer originalRow : originalRows) {
          dialog.historyTable.addRowSelectionInterval(originalRow, originalRow);
        }
      }
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
      for (Pair<EinsteinGptHistoryEntry, Integer> entry : dialog.getSelectedHistoryEntries()) {
        if (!entry.getFirst().isAccepted()) {
          actionEvent.getPresentation().setEnabled(true);
          return;
        }
      }

      actionEvent.getPresentation().setEnabled(false);
    }
  }

  class ProvideNegativeFeedbackAction extends BgtActionButton implements DumbAware {
    final ApexGenerateUsingEinsteinGptDialog dialog;

    ProvideNegativeFeedbackAction(ApexGenerateUsingEinsteinGptDialog dialog) {
      super("Provide Negative Feedback",
          "Provides feedback to Salesforce that the generated response was bad.",
          EinsteinGptIcons.EINSTEIN_REJECT_ICON);
      this.dialog = dialog;
      registerCustomShortcutSet(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK, dialog.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
      List<Pair<EinsteinGptHistoryEntry, Integer>> entries = dialog.getSelectedHistoryEntries();
      if (!ContainerUtil.isEmpty(entries)) {
        List<Integer> originalRows = new ArrayList<>(entries.size());
        for (Pair<EinsteinGptHistoryEntry, Integer> entry : entries) {
          EinsteinGptHistoryEntry historyEntry = entry.getFirst();
          originalRows.add(entry.getSecond());
          if (!historyEntry.isRejected()) {
            dialog.sendFeedback(historyEntry, "BAD", historyEntry.getFeedback());
          }
        }

        EinsteinGptHistoryEntryTableModel tableModel = dialog.getTableModel();
        if (tableModel != null) {
          tableModel.fireTableDataChanged();
        }

        dialog.historyTable.clearSelection();
        for (Integer originalRow : originalRows) {
          dialog.historyTable.addRowSelectionInterval(originalRow, originalRow);
        }
      }
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
      for (Pair<EinsteinGptHistoryEntry, Integer> entry : dialog.getSelectedHistoryEntries()) {
        if (!entry.getFirst().isRejected()) {
          actionEvent.getPresentation().setEnabled(true);
          return;
        }
      }

      actionEvent.getPresentation().setEnabled(false);
    }
  }

  class ProvideCustomFeedbackAction extends BgtActionButton implements DumbAware {
    final ApexGenerateUsingEinsteinGptDialog dialog;

    ProvideCustomFeedbackAction(ApexGenerateUsingEinsteinGptDialog dialog) {
      super("Provide Custom Feedback",
          "Provides custom feedback to Salesforce about the generated response.",
          EinsteinGptIcons.EINSTEIN_FEEDBACK_NEUTRAL_ICON);
      this.dialog = dialog;
      registerCustomShortcutSet(KeyEvent.VK_F, InputEvent.ALT_DOWN_MASK, dialog.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
      Pair<EinsteinGptHistoryEntry, Integer> entry = dialog.getSelectedHistoryEntry();
      if (entry != null) {
        EinsteinGptHistoryEntry historyEntry = entry.getFirst();
        int selectedRow = entry.getSecond();
        String originalText = historyEntry.getFeedback();
        String feedback = Messages.showInputDialog(
            project,
            "Please provide feedback on this generated code.\nThis will help Einstein GPT improve future generated responses.",
            "Feedback",
            Messages.getQuestionIcon(),
            originalText,
            null,
            StringUtil.isNotEmpty(originalText) ? TextRange.create(0, originalText.length()) : null
        );
        if (StringUtil.isNotEmpty(feedback)) {
          dialog.sendFeedback(historyEntry, historyEntry.isAccepted() ? "GOOD" : historyEntry.isRejected() ? "BAD" : null, feedback);
          EinsteinGptHistoryEntryTableModel tableModel = dialog.getTableModel();
          if (tableModel != null) {
            tableModel.fireTableDataChanged();
          }

          dialog.historyTable.addRowSelectionInterval(selectedRow, selectedRow);
        }
      }
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
      actionEvent.getPresentation().setEnabled(dialog.getSelectedHistoryEntry() != null);
    }
  }

  class RemoveHistoryEntryAction extends BgtActionButton implements DumbAware {
    final ApexGenerateUsingEinsteinGptDialog dialog;

    RemoveHistoryEntryAction(ApexGenerateUsingEinsteinGptDialog dialog) {
      super("Remove History Entry",
          "Removes the selected history entry.",
          AllIcons.General.Remove);
      this.dialog = dialog;
      registerCustomShortcutSet(KeyEvent.VK_DELETE, InputEvent.ALT_DOWN_MASK, dialog.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
      List<Pair<EinsteinGptHistoryEntry, Integer>> entries = dialog.getSelectedHistoryEntries();
      if (!ContainerUtil.isEmpty(entries)) {
        int result = Messages.showYesNoDialog(
            project,
            "Are you sure you wish to remove the selected history " + StringUtil.pluralize("entry", entries.size()) + "? This action cannot be undone.",
            "Einstein GPT",
            Messages.getWarningIcon()
        );
        if (result == Messages.YES) {
          List<EinsteinGptHistoryEntry> historyEntries = new ArrayList<>(entries.size());
          for (Pair<EinsteinGptHistoryEntry, Integer> entry : entries) {
            historyEntries.add(entry.getFirst());
          }

          int selectedRow = ContainerUtil.getFirstItem(entries).getSecond();
          EinsteinGptWorkspaceSettings.getSettings(project).getHistoryEntries().removeAll(historyEntries);
          EinsteinGptHistoryEntryTableModel tableModel = dialog.getTableModel();
          if (tableModel != null) {
            tableModel.removeHistoryEntries(historyEntries);
          }

          int rowCount = dialog.historyTable.getRowCount();
          if (rowCount > 0) {
            if (selectedRow >= rowCount) {
              selectedRow = rowCount - 1;
            }

            dialog.historyTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
            if (!dialog.explicitlyModifiedPrompt) {
              dialog.maybeUpdatePrompt();
            }
          }
        }
      }
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
      actionEvent.getPresentation().setEnabled(!ContainerUtil.isEmpty(dialog.getSelectedHistoryEntries()));
    }
  }

  class ClearHistoryAction extends BgtActionButton implements DumbAware {
    final ApexGenerateUsingEinsteinGptDialog dialog;

    ClearHistoryAction(ApexGenerateUsingEinsteinGptDialog dialog) {
      super("Clear History",
          "Removes all retained history.",
          AllIcons.Actions.GC);
      this.dialog = dialog;
      registerCustomShortcutSet(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK, dialog.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
      int result = Messages.showYesNoDialog(
          project,
          "This will remove all retained Einstein GPT history for project '" + project.getName() + "'.\nAre you sure you wish to do this?",
          "Einstein GPT",
          Messages.getWarningIcon()
      );
      if (result == Messages.YES) {
        EinsteinGptWorkspaceSettings.getSettings(project).getHistoryEntries().clear();
        EinsteinGptHistoryEntryTableModel tableModel = dialog.getTableModel();
        if (tableModel != null) {
          tableModel.clearHistoryEntries();
        }

        dialog.promptTextArea.setText("");
        dialog.explicitlyModifiedPrompt = false;
      }
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
      actionEvent.getPresentation().setEnabled(dialog.historyTable.getRowCount() > 0);
    }
  }
}
