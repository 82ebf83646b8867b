// Stand-in for the IntelliJ Platform: a modal dialog with OK/Cancel (Swing); headless it is printed and closed as cancelled.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;
    public static final int NEXT_USER_EXIT_CODE = 2;
    public static final String DEFAULT_ACTION = "DefaultAction";

    private final Component parent;
    private String title = "";
    private int exitCode = CANCEL_EXIT_CODE;
    private JDialog dialog;
    private final Action okAction = new AbstractAction("OK") {
        // OK closes at once without calling doValidateAll, unlike the platform, whose OK action
        // runs validation first and stays open on errors.
        @Override public void actionPerformed(ActionEvent e) { doOKAction(); }
    };
    private final Action cancelAction = new AbstractAction("Cancel") {
        @Override public void actionPerformed(ActionEvent e) { doCancelAction(); }
    };

    /**
     * The project is ignored and the dialog has no parent, unlike the platform, which parents it
     * to the project's window.
     */
    protected DialogWrapper(Project project) { this.parent = null; }

    protected DialogWrapper(Project project, boolean canBeParent) { this(project); }

    protected DialogWrapper(Component parent, boolean canBeParent) { this.parent = parent; }

    protected abstract JComponent createCenterPanel();

    protected JComponent createNorthPanel() { return null; }

    /** The root pane of the shown dialog; null before it is shown. */
    protected javax.swing.JRootPane getRootPane() { return dialog != null ? dialog.getRootPane() : null; }

    /**
     * Does nothing here: the panels and buttons are built only inside show, unlike the platform,
     * where init builds the dialog's content.
     */
    protected void init() {}

    /** The dialog's content pane; null before it is shown. */
    protected JComponent getContentPanel() { return dialog != null ? (JComponent) dialog.getContentPane() : null; }

    public DialogWrapperPeer getPeer() { return () -> dialog; }

    /** Re-validates as the user edits (here: nothing). */
    protected void startTrackingValidation() {}

    /** Shows (here: ignores) a validation error next to the component. */
    protected void setErrorText(String text, JComponent component) {}

    protected ValidationInfo doValidate() { return null; }

    protected java.util.List<ValidationInfo> doValidateAll() {
        ValidationInfo info = doValidate();
        return info == null ? java.util.Collections.emptyList() : java.util.List.of(info);
    }

    protected String getHelpId() { return null; }

    public JComponent getPreferredFocusedComponent() { return null; }

    public void setResizable(boolean resizable) {}

    protected void setOKActionEnabled(boolean enabled) { okAction.setEnabled(enabled); }

    protected void setButtonsAlignment(int alignment) {}

    protected void setOKButtonText(String text) { okAction.putValue(Action.NAME, text); }

    protected void setOKButtonTooltip(String text) { okAction.putValue(Action.SHORT_DESCRIPTION, text); }

    protected void setCancelButtonText(String text) { cancelAction.putValue(Action.NAME, text); }

    protected Action getOKAction() { return okAction; }

    protected Action getCancelAction() { return cancelAction; }

    protected Action[] createActions() { return new Action[]{okAction, cancelAction}; }

    protected Action getHelpAction() { return null; }

    protected void createDefaultActions() {}

    protected void doHelpAction() {}

    /**
     * Only stores the text: a dialog that is already showing keeps its old title, unlike the
     * platform.
     */
    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return title; }

    public Window getOwner() { return dialog != null ? dialog.getOwner() : parent == null ? null : SwingUtilities.getWindowAncestor(parent); }

    /**
     * Does nothing here, since show packs the window itself.
     */
    public void pack() {}

    public void show() {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println("[Dialog] " + title + " (headless: closed)");
            exitCode = CANCEL_EXIT_CODE;
            return;
        }
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        dialog = new JDialog(owner, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        dialog.getRootPane().putClientProperty(DialogWrapper.class, this);
        // The panels come before the buttons: actions may use components the panels create.
        JComponent center = createCenterPanel();
        if (center != null) dialog.getContentPane().add(center, BorderLayout.CENTER);
        JComponent north = createNorthPanel();
        if (north != null) dialog.getContentPane().add(north, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Buttons are added plainly and none becomes the root pane's default button, so Enter does
        // not trigger OK as it does in the platform.
        for (Action action : createActions()) buttons.add(new JButton(action));
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    public boolean showAndGet() {
        show();
        return isOK();
    }

    public int showAndGetExitCode() {
        show();
        return getExitCode();
    }

    public int getExitCode() { return exitCode; }

    public boolean isOK() { return exitCode == OK_EXIT_CODE; }

    public void close(int exitCode) {
        this.exitCode = exitCode;
        if (dialog != null) dialog.dispose();
    }

    protected void doOKAction() { close(OK_EXIT_CODE); }

    public void doCancelAction() { close(CANCEL_EXIT_CODE); }

    /** The dialog showing the given component, if any. */
    public static DialogWrapper findInstance(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof JComponent && ((JComponent) c).getClientProperty(DialogWrapper.class) instanceof DialogWrapper) {
                return (DialogWrapper) ((JComponent) c).getClientProperty(DialogWrapper.class);
            }
        }
        return null;
    }

    public static DialogWrapper findInstanceFromFocus() { return findInstance(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()); }

    /** A "do not ask again" option shown with a message. */
    public interface DoNotAskOption {
        boolean isToBeShown();

        void setToBeShown(boolean toBeShown, int exitCode);

        boolean canBeHidden();

        boolean shouldSaveOptionsOnCancel();

        String getDoNotShowMessage();

        abstract class Adapter implements DoNotAskOption {
            public abstract void rememberChoice(boolean isSelected, int exitCode);

            @Override public boolean isToBeShown() { return true; }

            public boolean isSelectedByDefault() { return false; }

            @Override public void setToBeShown(boolean toBeShown, int exitCode) { rememberChoice(!toBeShown, exitCode); }

            @Override public boolean canBeHidden() { return true; }

            @Override public boolean shouldSaveOptionsOnCancel() { return false; }

            @Override public String getDoNotShowMessage() { return "Do not ask again"; }
        }
    }
}
