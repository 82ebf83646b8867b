/*
 * Shows a dialog with a message and a single-line input field backed by an Apex code fragment, and
 * returns the trimmed text only when the user confirms with OK. The static show method builds the
 * dialog with OK and Cancel options, shows it, and reads the result. While the UI is built,
 * createMessagePanel creates editorTextField. createActions then hangs a document listener on it
 * that re-runs the optional validator on every edit. doOKAction applies the validator once more
 * before closing, and getInputString reads the field according to the exit code.
 */
package com.raldevo.intellij.apex.ui;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.psi.impl.ApexCodeFragment;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.MultiLineLabelUI;
import com.intellij.openapi.ui.messages.MessageDialog;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.ui.EditorTextField;
import com.intellij.util.concurrency.annotations.RequiresEdt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicHTML;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCompletionInputDialog extends MessageDialog {

  /**
   * Created and stored by createMessagePanel. Read by enableOkAction, createActions, doOKAction
   * and getInputString, so it is null until the north panel exists.
   */
  EditorTextField editorTextField;
  private final Project project;
  final InputValidator inputValidator;
  private final String initialValue;
  private final PsiElement contextElement;

/**
 * Pops up a modal dialog with the specified message, title and an Apex input field holding the specified
 * initialValue text.
 *
 * @param project        The project in whose context the dialog should be opened.
 * @param message        The string to be rendered in the dialog.
 * @param title          The dialog title.
 * @param icon           The icon to be shown near the message.
 * @param initialValue   The initial text of the input field, or null for an empty field.
 * @param contextElement The element used as context for the Apex code fragment.
 * @param validator      The input validator to check on text changes and close.
 * @return The user-inputted string, if the user pressed OK, or null if Cancel was chosen.
 */
@RequiresEdt
public static String show(@Nullable Project project,
                          String message,
                          String title,
                          @Nullable Icon icon,
                          @Nullable String initialValue,
                          @Nullable PsiElement contextElement,
                          @Nullable InputValidator validator) {
    // The options are OK then Cancel, with OK as the default. The index of the pressed option
    // becomes the exit code, so Cancel gives 1.
    ApexCompletionInputDialog dialog = new ApexCompletionInputDialog(project, message, title, icon, initialValue,
            contextElement,
            validator, new String[]{Messages.getOkButton(), Messages.getCancelButton()}, 0 /*default option*/);
    dialog.show();
    // Read after show() returns. It is null unless OK closed the dialog.
    return dialog.getInputString();
  }

  private ApexCompletionInputDialog(@Nullable Project project,
                                    @NlsContexts.DialogMessage String message,
                                    @NlsContexts.DialogTitle String title,
                                    @Nullable Icon icon,
                                    @Nullable @NonNls String initialValue,
                                    @Nullable PsiElement contextElement,
                                    @Nullable InputValidator inputValidator,
                                    @NotNull @NlsContexts.Button String[] options,
                                    int defaultOptionIndex) {
    super(project, true);

    // These fields are set before _init because the panel and action builders that run from there
    // read them.
    this.project = project;
    this.initialValue = initialValue;
    this.contextElement = contextElement;
    this.inputValidator = inputValidator;

    super._init(title, message, options, defaultOptionIndex, -1, icon, null, null);

    // Sets the starting enabled state from the initial text, because the document listener only
    // reacts to later edits. For example, with no initialValue and a validator that rejects blank
    // text, OK starts disabled.
    enableOkAction();
  }

  private void enableOkAction() {
    getOKAction().setEnabled(inputValidator == null || inputValidator.checkInput(editorTextField.getText().trim()));
  }

  @Override
  protected @NotNull Action @NotNull [] createActions() {
    // One action per option, indexed like myOptions, so an action's index is also its exit code.
    final Action[] actions = new Action[myOptions.length];
    for (int i = 0; i < myOptions.length; i++) {
      String option = myOptions[i];
      final int exitCode = i;
      // Index 0 reuses the dialog's own OK action, marked as the default button, so pressing it
      // runs doOKAction.
      if (i == 0) {
        actions[0] = getOKAction();
        actions[0].putValue(DEFAULT_ACTION, Boolean.TRUE);
        // Needs editorTextField already built by createMessagePanel. On every change it re-checks
        // the trimmed text and enables or disables this action.
        editorTextField.getDocument().addDocumentListener(new DocumentListener() {
          @Override
          public void documentChanged(@NotNull DocumentEvent event) {
            String inputString = editorTextField.getText().trim();
            actions[exitCode].setEnabled(inputValidator == null || inputValidator.checkInput(inputString));
            // Only an InputValidatorEx supplies error text. The text is attached to the editor's
            // component when one exists, otherwise to the field itself.
            if (inputValidator instanceof InputValidatorEx) {
              Editor editor = editorTextField.getEditor();
              JComponent component = editor != null && editor.getComponent() != null ? editor.getComponent() : editorTextField;
              setErrorText(((InputValidatorEx)inputValidator).getErrorText(inputString), component);
            }
          }
        });
      } else {
        // Any other option just closes with its own index. For example, Cancel at index 1 closes
        // with exit code 1, which makes getInputString return null.
        actions[i] = new AbstractAction(option) {
          @Override
          public void actionPerformed(ActionEvent event) {
            close(exitCode);
          }
        };
      }
    }
    return actions;
  }

  @Override
  protected void doOKAction() {
    String inputString = editorTextField.getText().trim();
    // Closes only when the trimmed text passes both checkInput and canClose. Otherwise the dialog
    // stays open with the text unchanged.
    if (inputValidator == null || (inputValidator.checkInput(inputString) && inputValidator.canClose(inputString))) {
      close(0);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    // There is no center panel because the message and input field both sit in the north panel.
    return null;
  }

  @Override
  protected JComponent createNorthPanel() {
    JPanel panel = createIconPanel();
    panel.add(createMessagePanel(), BorderLayout.CENTER);
    return panel;
  }

  /**
   * Besides building the panel, this creates and stores editorTextField, so it must run before
   * anything that reads that field.
   */
  protected @NotNull JPanel createMessagePanel() {
    JPanel messagePanel = new JPanel(new BorderLayout());
    if (myMessage != null) {
      messagePanel.add(createTextComponent(), BorderLayout.NORTH);
    }
    editorTextField = createTextFieldComponent();
    messagePanel.add(createScrollableTextComponent(), BorderLayout.SOUTH);
    return messagePanel;
  }

  private JComponent createScrollableTextComponent() {
    return editorTextField;
  }


  private JComponent createTextComponent() {
    JComponent textComponent;
    // HTML messages go through the dialog's message component. Plain text uses a JLabel with a
    // multi-line UI so line breaks in the message are shown.
    if (BasicHTML.isHTMLString(myMessage)) {
      textComponent = createMessageComponent(myMessage);
    } else {
      final JLabel label = new JLabel(myMessage);
      label.setUI(new MultiLineLabelUI());
      textComponent = label;
    }
    // Leaves a 5 px gap below the message, above the input field, and 20 px on the right.
    textComponent.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 20));
    return textComponent;
  }

  public EditorTextField getTextField() {
    return editorTextField;
  }
  private EditorTextField createTextFieldComponent() {
    // The field edits a code fragment with contextElement as its context. A null initialValue
    // becomes an empty fragment.
    ApexCodeFragment codeFragment = new ApexCodeFragment(project, ApexCompletionInputDialog.class.getSimpleName(), this.initialValue == null ? "" : this.initialValue, contextElement);
    Document document = PsiDocumentManager.getInstance(project).getDocument(codeFragment);
    EditorTextField editorTextField = new EditorTextField(document, project, AnonymousApexFileType.INSTANCE);
    // One-line mode restricts the input to a single line.
    editorTextField.setOneLineMode(true);

    return editorTextField;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return editorTextField;
  }

  @Nullable
  public String getInputString() {
    // Exit code 0 means OK. Any other exit yields null. The text is trimmed the same way as the
    // text given to the validator.
    return getExitCode() == 0 ? editorTextField.getText().trim() : null;
  }
}
