// Stand-in for the IntelliJ Platform: message dialogs (Swing option panes; printed and answered as closed when headless).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Dialogs are plain Swing option panes owned by the given component or by none; unlike the
 * IntelliJ Platform, every Project and Icon argument here is ignored, so no dialog is placed on
 * the project frame and the passed icon is never shown.
 */
public class Messages {
    public static final int OK = 0;
    public static final int YES = 0;
    public static final int NO = 1;
    public static final int CANCEL = 2;

    public static Icon getQuestionIcon() { return UIManager.getIcon("OptionPane.questionIcon"); }
    public static Icon getWarningIcon() { return UIManager.getIcon("OptionPane.warningIcon"); }
    public static Icon getErrorIcon() { return UIManager.getIcon("OptionPane.errorIcon"); }
    public static Icon getInformationIcon() { return UIManager.getIcon("OptionPane.informationIcon"); }

    public static String getOkButton() { return "OK"; }
    public static String getCancelButton() { return "Cancel"; }
    public static String getYesButton() { return "Yes"; }
    public static String getNoButton() { return "No"; }

    /**
     * Shows a dialog with the given buttons and returns the chosen button's index. Headless, the dialog is printed and
     * counts as closed: {@code closedAnswer} is returned.
     */
    private static int show(Component parent, String message, String title, String[] options, int defaultOption, int closedAnswer, String kind) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println("[" + kind + "] " + title + ": " + message + (options.length > 1 ? " " + String.join("/", options) + "? (headless: closed)" : ""));
            return closedAnswer;
        }
        int type = kind.equals("Error") ? JOptionPane.ERROR_MESSAGE : kind.equals("Warning") ? JOptionPane.WARNING_MESSAGE
                : kind.equals("Question") ? JOptionPane.QUESTION_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        int answer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, type, null, options,
                defaultOption >= 0 && defaultOption < options.length ? options[defaultOption] : null);
        return answer < 0 ? closedAnswer : answer;
    }

    public static int showDialog(Project project, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
        return show(null, message, title, options, defaultOptionIndex, -1, "Question");
    }

    /**
     * The do-not-ask option is dropped, so no "do not ask again" checkbox appears, unlike
     * IntelliJ.
     */
    public static int showDialog(Project project, String message, String title, String[] options, int defaultOptionIndex, Icon icon,
                                 DialogWrapper.DoNotAskOption doNotAskOption) {
        return showDialog(project, message, title, options, defaultOptionIndex, icon);
    }

    public static int showYesNoDialog(String message, String title, Icon icon) { return showYesNoDialog(message, title, getYesButton(), getNoButton(), icon); }

    public static int showYesNoDialog(Project project, String message, String title, Icon icon) { return showYesNoDialog(message, title, icon); }

    public static int showYesNoDialog(String message, String title, String yesText, String noText, Icon icon) {
        return show(null, message, title, new String[]{yesText, noText}, 0, NO, "Question");
    }

    public static int showYesNoDialog(String message, String title, String yesText, String noText, Icon icon,
                                      DialogWrapper.DoNotAskOption doNotAskOption) {
        return showYesNoDialog(message, title, yesText, noText, icon);
    }

    public static int showYesNoDialog(Project project, String message, String title, String yesText, String noText, Icon icon) {
        return showYesNoDialog(message, title, yesText, noText, icon);
    }

    public static int showYesNoCancelDialog(String message, String title, Icon icon) {
        return showYesNoCancelDialog(message, title, getYesButton(), getNoButton(), getCancelButton(), icon);
    }

    public static int showYesNoCancelDialog(Project project, String message, String title, Icon icon) { return showYesNoCancelDialog(message, title, icon); }

    public static int showYesNoCancelDialog(String message, String title, String yesText, String noText, String cancelText, Icon icon) {
        return show(null, message, title, new String[]{yesText, noText, cancelText}, 0, CANCEL, "Question");
    }

    public static int showYesNoCancelDialog(Project project, String message, String title, String yesText, String noText, String cancelText, Icon icon) {
        return showYesNoCancelDialog(message, title, yesText, noText, cancelText, icon);
    }

    public static int showOkCancelDialog(String message, String title, String okText, String cancelText, Icon icon) {
        int answer = show(null, message, title, new String[]{okText, cancelText}, 0, CANCEL, "Question");
        return answer == 1 ? CANCEL : answer;
    }

    public static int showOkCancelDialog(Component parent, String message, String title, String okText, String cancelText, Icon icon) {
        int answer = show(parent, message, title, new String[]{okText, cancelText}, 0, CANCEL, "Question");
        return answer == 1 ? CANCEL : answer;
    }

    public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon) {
        return showOkCancelDialog(message, title, okText, cancelText, icon);
    }

    public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon,
                                         DialogWrapper.DoNotAskOption doNotAskOption) {
        return showOkCancelDialog(message, title, okText, cancelText, icon);
    }

    public static void showMessageDialog(String message, String title, Icon icon) { show(null, message, title, new String[]{getOkButton()}, 0, OK, "Message"); }

    public static void showMessageDialog(Project project, String message, String title, Icon icon) { showMessageDialog(message, title, icon); }

    public static void showMessageDialog(Component parent, String message, String title, Icon icon) { show(parent, message, title, new String[]{getOkButton()}, 0, OK, "Message"); }

    public static void showInfoMessage(String message, String title) { show(null, message, title, new String[]{getOkButton()}, 0, OK, "Information"); }

    public static void showInfoMessage(Project project, String message, String title) { showInfoMessage(message, title); }

    public static void showInfoMessage(Component parent, String message, String title) { show(parent, message, title, new String[]{getOkButton()}, 0, OK, "Information"); }

    public static void showWarningDialog(String message, String title) { show(null, message, title, new String[]{getOkButton()}, 0, OK, "Warning"); }

    public static void showWarningDialog(Project project, String message, String title) { showWarningDialog(message, title); }

    public static void showWarningDialog(Component parent, String message, String title) { show(parent, message, title, new String[]{getOkButton()}, 0, OK, "Warning"); }

    public static void showErrorDialog(String message, String title) { show(null, message, title, new String[]{getOkButton()}, 0, OK, "Error"); }

    public static void showErrorDialog(Project project, String message, String title) { showErrorDialog(message, title); }

    public static void showErrorDialog(Component parent, String message, String title) { show(parent, message, title, new String[]{getOkButton()}, 0, OK, "Error"); }

    public static int showYesNoDialog(Component parent, String message, String title, Icon icon) {
        return show(parent, message, title, new String[]{getYesButton(), getNoButton()}, 0, NO, "Question");
    }

    /**
     * Opens the same one-line input dialog as showInputDialog, where IntelliJ offers a multi-line
     * text area.
     */
    public static String showMultilineInputDialog(Project project, String message, String title, String initialValue, Icon icon, InputValidator validator) {
        return showInputDialog(project, message, title, icon, initialValue, validator);
    }

    /**
     * The selection range is ignored here; IntelliJ preselects that part of the initial text.
     */
    public static String showInputDialog(Project project, String message, String title, Icon icon, String initialValue, InputValidator validator, com.intellij.openapi.util.TextRange selection) {
        return showInputDialog(project, message, title, icon, initialValue, validator);
    }

    /** Asks for a line of text; null when cancelled (headless: printed and cancelled). */
    public static String showInputDialog(Project project, String message, String title, Icon icon) {
        return showInputDialog(project, message, title, icon, null, null);
    }

    public static String showInputDialog(Project project, String message, String title, Icon icon, String initialValue, InputValidator validator) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println("[Input] " + title + ": " + message + " (headless: cancelled)");
            return null;
        }
        Object answer = JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
        // The validator is consulted only once, after the dialog has closed, and a rejected text
        // gives null; IntelliJ instead keeps the dialog open, with OK disabled, until checkInput
        // and canClose accept the text.
        return answer == null || (validator != null && !(validator.checkInput(answer.toString()) && validator.canClose(answer.toString()))) ? null : answer.toString();
    }

    public static String showInputDialog(Component parent, String message, String title, Icon icon, String initialValue, InputValidator validator) {
        return showInputDialog((Project) null, message, title, icon, initialValue, validator);
    }

    public static JTextPane configureMessagePaneUi(JTextPane messageComponent, String message) {
        messageComponent.setContentType("text/html");
        messageComponent.setText(message);
        messageComponent.setEditable(false);
        return messageComponent;
    }
}
