/*
 * Shows a DialogWrapper with a message and optional icon above a fully expanded tree of details,
 * whose model and renderer come from a TreeViewSupport. Static show methods pick one of four
 * button sets, build the dialog, pack and show it, and return its exit code: DialogWrapper's OK or
 * cancel code, or YES_EXIT_CODE or NO_EXIT_CODE. The constructor builds the Swing components
 * first, then sets up message, sizes and tree, and calls init() last. init() pulls the center
 * panel from createCenterPanel and the buttons from createActions. Optional button labels replace
 * the default button texts by position.
 */
package com.raldevo.intellij.ui.tree;

import com.intellij.CommonBundle;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DefaultTreeExpander;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TreeMessageDialog extends DialogWrapper {
    /**
     * Read once when the class loads and used wherever a caller passes no label for a button.
     */
    private static final String DEFAULT_OK_LABEL = CommonBundle.getOkButtonText();
    private static final String DEFAULT_CANCEL_LABEL = CommonBundle.getCancelButtonText();
    private static final String DEFAULT_YES_LABEL = CommonBundle.getYesButtonText();
    private static final String DEFAULT_NO_LABEL = CommonBundle.getNoButtonText();
    /**
     * Stock dialog icons offered to callers for the icon argument.
     */
    public static final Icon INFORMATION_ICON = AllIcons.General.InformationDialog;
    public static final Icon WARNING_ICON = AllIcons.General.WarningDialog;
    public static final Icon ERROR_ICON = AllIcons.General.ErrorDialog;
    public static final Icon QUESTION_ICON = AllIcons.General.QuestionDialog;

    /**
     * Created by $$$setupUI$$$; messageTextPane can later be swapped out of messagePanel while
     * this field still points at the original pane.
     */
    private JTextPane messageTextPane;
    private JPanel rootPanel;
    private JTree detailsTree;
    private JScrollPane detailsScrollPane;
    private JPanel messagePanel;
    private JLabel iconLabel;

    private final DialogType dialogType;
    /**
     * May be null or shorter than the button set; missing positions get default labels.
     */
    private final String[] buttonLabels;
    /**
     * These fields have no initializers, so values assigned by createDefaultActions are kept even
     * if that runs during the superclass constructor.
     */
    private Action okAction;
    private Action cancelAction;
    private Action yesAction;
    private Action noAction;
    private Action helpAction;

    /**
     * Packs the dialog so it takes its preferred size, shows it, and then reads the exit code of
     * whichever button or close closed it.
     */
    private static int showMessageDialog(@Nullable Project project,
                                         @NotNull String title,
                                         @NotNull String message,
                                         @Nullable Icon icon,
                                         @NotNull TreeViewSupport treeViewSupport,
                                         @NotNull DialogType dialogType,
                                         @Nullable String... buttonLabels) {
        final TreeMessageDialog dialog = new TreeMessageDialog(project, title, message, icon, treeViewSupport, dialogType, buttonLabels);
        dialog.pack();
        dialog.show();
        return  dialog.getExitCode();
    }

    public static void showMessageDialog(@Nullable Project project,
                                         @NotNull String title,
                                         @NotNull String message,
                                         @Nullable Icon icon,
                                         @NotNull TreeViewSupport treeViewSupport,
                                         @Nullable String... buttonLabels) {
        // The plain OK variant ignores the exit code since there is only one button.
        showMessageDialog(project, title, message, icon, treeViewSupport, DialogType.OK, buttonLabels);
    }

    public static int showOkCancelDialog(@Nullable Project project,
                                         @NotNull String title,
                                         @NotNull String message,
                                         @Nullable Icon icon,
                                         @NotNull TreeViewSupport treeViewSupport,
                                         @Nullable String... buttonLabels) {
        return showMessageDialog(project, title, message, icon, treeViewSupport, DialogType.OK_CANCEL, buttonLabels);
    }

    public static int showYesNoDialog(@Nullable Project project,
                                      @NotNull String title,
                                      @NotNull String message,
                                      @Nullable Icon icon,
                                      @NotNull TreeViewSupport treeViewSupport,
                                      @Nullable String... buttonLabels) {
        return showMessageDialog(project, title, message, icon, treeViewSupport, DialogType.YES_NO, buttonLabels);
    }

    public static int showYesNoDialogCancel(@Nullable Project project,
                                            @NotNull String title,
                                            @NotNull String message,
                                            @Nullable Icon icon,
                                            @NotNull TreeViewSupport treeViewSupport,
                                            @Nullable String... buttonLabels) {
        return showMessageDialog(project, title, message, icon, treeViewSupport, DialogType.YES_NO_CANCEL, buttonLabels);
    }

    private TreeMessageDialog(@Nullable Project project,
                             @NotNull String title,
                             @NotNull String message,
                             @Nullable Icon icon,
                             @NotNull TreeViewSupport treeViewSupport,
                             @NotNull DialogType dialogType,
                             @Nullable String... buttonLabels) {
        super(project);

        this.dialogType = dialogType;
        this.buttonLabels = buttonLabels;
        // Must run before anything below touches the panels, tree, label or text pane.
        $$$setupUI$$$();
        setTitle(title);

        // The configured pane may be a different component, in which case it replaces the original
        // in the center of messagePanel.
        JTextPane configuredMessageTextPane = Messages.configureMessagePaneUi(messageTextPane, message);
        if (configuredMessageTextPane != messageTextPane) {
            messagePanel.remove(messageTextPane);
            messagePanel.add(configuredMessageTextPane, BorderLayout.CENTER);
        }
        // Width is pinned at 800 while height keeps the pane's current preferred height; a pane
        // 120 tall becomes 800 by 120, used as both preferred and maximum size.
        Dimension dimension = new Dimension(800, (int)configuredMessageTextPane.getPreferredSize().getHeight());
        configuredMessageTextPane.setPreferredSize(dimension);
        configuredMessageTextPane.setMaximumSize(dimension);

        if (icon != null) {
            iconLabel.setIcon(icon);
        }

        // Buttons are centered everywhere except on macOS, which keeps the default alignment.
        if (!SystemInfo.isMac) {
            setButtonsAlignment(SwingConstants.CENTER);
        }

        // Bounds the content between 400 by 300 and 800 by 600.
        rootPanel.setMinimumSize(new Dimension(400, 300));
        rootPanel.setMaximumSize(new Dimension(800, 600));

        // A fresh model and renderer come from treeViewSupport for this dialog; the root is hidden
        // so its children form the top rows, and expandAll runs after the model is set so every
        // node starts expanded.
        detailsTree.setModel(treeViewSupport.createTreeModel());
        detailsTree.setCellRenderer(treeViewSupport.createTreeCellRenderer(detailsTree));
        detailsTree.setRootVisible(false);
        new DefaultTreeExpander(detailsTree).expandAll();

        // Called last because it builds the buttons and center panel from dialogType, buttonLabels
        // and rootPanel, which are all set by now.
        init();
    }

    /**
     * Picks which buttons createActions returns.
     */
    private enum DialogType {
        OK,
        OK_CANCEL,
        YES_NO,
        YES_NO_CANCEL
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @NotNull
    @Override
    protected Action getOKAction() {
        // Not null only once createDefaultActions has filled the field.
        return okAction;
    }

    @NotNull
    @Override
    protected Action getCancelAction() {
        return cancelAction;
    }

    @NotNull
    private Action getYesAction() {
        return yesAction;
    }

    @NotNull
    private Action getNoAction() {
        return noAction;
    }

    @NotNull
    protected Action getHelpAction() {
        return helpAction;
    }

    /**
     * Replaces DialogWrapper's default actions with this class's five, whose exit codes include
     * YES and NO.
     */
    @Override
    protected void createDefaultActions() {
        okAction = new OkAction();
        cancelAction = new CancelAction();
        yesAction = new YesAction();
        noAction = new NoAction();
        helpAction = new HelpAction();
    }

    @NotNull
    @Override
    protected Action[] createActions() {
        Action okAction = getOKAction();
        Action cancelAction = getCancelAction();
        Action yesAction = getYesAction();
        Action noAction = getNoAction();

        // Labels map by position: for YES_NO_CANCEL with only "Save" given, Yes reads Save while
        // No and Cancel keep the default texts.
        switch (dialogType) {
            case OK: {
                String okLabel = buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_OK_LABEL;
                okAction.putValue(Action.NAME, okLabel);
                return new Action[]{okAction};
            }
            case OK_CANCEL: {
                String okLabel = buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_OK_LABEL;
                String cancelLabel = buttonLabels != null && buttonLabels.length > 1 ? buttonLabels[1] : DEFAULT_CANCEL_LABEL;
                okAction.putValue(Action.NAME, okLabel);
                cancelAction.putValue(Action.NAME, cancelLabel);
                // On macOS the affirmative button goes last, so Cancel comes before OK.
                return SystemInfo.isMac ? new Action[]{cancelAction, okAction} : new Action[]{okAction, cancelAction};
            }
            case YES_NO: {
                String yesLabel = buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_YES_LABEL;
                String noLabel = buttonLabels != null && buttonLabels.length > 1 ? buttonLabels[1] : DEFAULT_NO_LABEL;
                yesAction.putValue(Action.NAME, yesLabel);
                noAction.putValue(Action.NAME, noLabel);
                return SystemInfo.isMac ? new Action[]{noAction, yesAction} : new Action[]{yesAction, noAction};
            }
            case YES_NO_CANCEL: {
                String yesLabel = buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_YES_LABEL;
                String noLabel = buttonLabels != null && buttonLabels.length > 1 ? buttonLabels[1] : DEFAULT_NO_LABEL;
                String cancelLabel = buttonLabels != null && buttonLabels.length > 2 ? buttonLabels[2] : DEFAULT_CANCEL_LABEL;
                yesAction.putValue(Action.NAME, yesLabel);
                noAction.putValue(Action.NAME, noLabel);
                cancelAction.putValue(Action.NAME, cancelLabel);
                // The same rule places Yes last on macOS, after No and Cancel.
                return SystemInfo.isMac ? new Action[]{noAction, cancelAction, yesAction} : new Action[]{yesAction, noAction, cancelAction};
            }
        }
        return super.createActions();
    }

    private class OkAction extends AbstractAction {
        protected OkAction() {
            super(DEFAULT_OK_LABEL);
            // Marks this as the default button of the dialog.
            putValue(DEFAULT_ACTION, Boolean.TRUE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            close(DialogWrapper.OK_EXIT_CODE);
        }
    }

    private class CancelAction extends AbstractAction {
        protected CancelAction() {
            super(DEFAULT_CANCEL_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            close(DialogWrapper.CANCEL_EXIT_CODE);
        }
    }

    /**
     * Chosen apart from DialogWrapper's OK code 0 and cancel code 1 so the caller can tell Yes and
     * No from OK and Cancel.
     */
    public static final int YES_EXIT_CODE = 2;
    public static final int NO_EXIT_CODE = 3;

    private class YesAction extends AbstractAction {
        protected YesAction() {
            super(DEFAULT_YES_LABEL);
            putValue(DEFAULT_ACTION, Boolean.TRUE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Yes is also marked default, and closes with YES_EXIT_CODE.
            close(YES_EXIT_CODE);
        }
    }

    private class NoAction extends AbstractAction {
        protected NoAction() {
            super(DEFAULT_NO_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            close(NO_EXIT_CODE);
        }
    }

    private class HelpAction extends AbstractAction {

        private HelpAction() {
            // The name is set directly from the help button text, not through the superclass
            // constructor.
            putValue(NAME, CommonBundle.getHelpButtonText());
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Delegates to DialogWrapper's help handling.
            doHelpAction();
        }

    }

    /** @noinspection ALL*/
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // Two rows in one column: row 0 holds the message panel and row 1 the scrolled details
        // tree, both filling and able to grow or shrink.
        rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        detailsScrollPane = new JScrollPane();
        rootPanel.add(detailsScrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        detailsTree = new JTree();
        detailsScrollPane.setViewportView(detailsTree);
        messagePanel = new JPanel();
        messagePanel.setLayout(new BorderLayout(0, 0));
        rootPanel.add(messagePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        iconLabel = new JLabel();
        iconLabel.setText("");
        // The icon sits to the west and the message text fills the center of the message row.
        messagePanel.add(iconLabel, BorderLayout.WEST);
        messageTextPane = new JTextPane();
        messageTextPane.setText("");
        messagePanel.add(messageTextPane, BorderLayout.CENTER);
    }

    /** @noinspection ALL*/
    public JComponent $$$getRootComponent$$$() { return rootPanel; }
}
