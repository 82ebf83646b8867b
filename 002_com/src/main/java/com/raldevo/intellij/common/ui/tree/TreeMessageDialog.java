/*
 * Shows a message dialog with an optional icon, a text message and a tree of details, whose
 * buttons depend on the chosen dialog type. The public static show methods each pick a DialogType
 * and pass it to the private builder, which constructs the dialog and returns the exit code of the
 * button that closed it. The constructor builds the Swing components in setupUI, fills the message
 * pane, installs the model and renderer that TreeViewSupport supplies, and wraps the tree in a
 * toolbar with expand and collapse actions. The button row comes from createActions, which labels
 * and orders the action objects made in createDefaultActions according to dialogType and the
 * optional buttonLabels.
 */
package com.raldevo.intellij.common.ui.tree;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.intellij.CommonBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.tree.TreeUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TreeMessageDialog extends RaldeVoDialogWrapper {

    /**
     * Custom exit codes start at NEXT_USER_EXIT_CODE, so Yes and No stay distinct from the
     * built-in OK and Cancel codes that OkAction and CancelAction close with.
     */
    public static final int YES_EXIT_CODE = NEXT_USER_EXIT_CODE;
    public static final int NO_EXIT_CODE  = NEXT_USER_EXIT_CODE + 1;

    public static final String DEFAULT_OK_LABEL     = CommonBundle.getOkButtonText();
    public static final String DEFAULT_CANCEL_LABEL = CommonBundle.getCancelButtonText();
    public static final String DEFAULT_YES_LABEL    = CommonBundle.getYesButtonText();
    public static final String DEFAULT_NO_LABEL     = CommonBundle.getNoButtonText();

    public static final Icon INFORMATION_ICON = AllIcons.General.InformationDialog;
    public static final Icon WARNING_ICON     = AllIcons.General.WarningDialog;
    public static final Icon ERROR_ICON       = AllIcons.General.ErrorDialog;
    public static final Icon QUESTION_ICON    = AllIcons.General.QuestionDialog;

    /**
     * The expand and collapse actions read this field and detailsTree below, using them as the
     * shortcut owner and the tree to act on.
     */
    JPanel rootPanel;

    private JPanel messagePanel;
    private JLabel iconLabel;
    private JTextPane messageTextPane;
    private JPanel detailsTreePanel;
    JTree detailsTree;

    private final DialogType dialogType;
    /**
     * Labels are matched by position to the buttons of dialogType, for example Yes, No, Cancel for
     * YES_NO_CANCEL; this may be null or shorter than the button count.
     */
    private final String[]   buttonLabels;

    /**
     * These fields stay null until createDefaultActions runs, so the getters below return null
     * before that.
     */
    private Action okAction;
    private Action cancelAction;
    private Action yesAction;
    private Action noAction;
    private Action helpAction;

    /**
     * rootPanel has one growing column and three rows: the message row, a fixed 4dlu gap, then the
     * tree row, which takes any extra height. messagePanel puts the icon in column 1, which is at
     * least 4px wide, a 4dlu gap in column 2, and the text in column 3, which grows.
     */
    private void setupUI() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:noGrow,top:4dlu:noGrow,fill:d:grow"));
        messagePanel = new JPanel();
        messagePanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,fill:4dlu:noGrow,fill:d:grow",
                "fill:d:noGrow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(messagePanel, cc.xy(1, 1));
        messageTextPane = new JTextPane();
        messageTextPane.setText("");
        messagePanel.add(messageTextPane, cc.xy(3, 1));
        iconLabel = new JLabel();
        iconLabel.setText("");
        messagePanel.add(iconLabel, cc.xy(1, 1));
        detailsTreePanel = new JPanel();
        detailsTreePanel.setLayout(new BorderLayout(0, 0));
        rootPanel.add(detailsTreePanel, cc.xy(1, 3));
        detailsTree = new JTree();
        detailsTreePanel.add(detailsTree, BorderLayout.CENTER);
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * Builds the dialog and returns the exit code passed to close by whichever action ended it,
     * such as YES_EXIT_CODE or DialogWrapper.OK_EXIT_CODE.
     */
    private static int showMessageDialog(@Nullable Project project,
                                         @NotNull String title,
                                         @NotNull String message,
                                         @Nullable Icon icon,
                                         @NotNull TreeViewSupport treeViewSupport,
                                         @NotNull DialogType dialogType,
                                         @Nullable String... buttonLabels) {
        return new TreeMessageDialog(project, title, message, icon, treeViewSupport, dialogType, buttonLabels)
                       .showAndGetExitCode();
    }

    /**
     * Only one button is shown, so the exit code is not returned.
     */
    public static void showMessageDialog(@Nullable Project project,
                                         @NotNull String title,
                                         @NotNull String message,
                                         @Nullable Icon icon,
                                         @NotNull TreeViewSupport treeViewSupport,
                                         @Nullable String... buttonLabels) {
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
        return showMessageDialog(project, title, message, icon, treeViewSupport, DialogType.YES_NO_CANCEL,
                                 buttonLabels);
    }

    private TreeMessageDialog(@Nullable Project project,
                              @NotNull String title,
                              @NotNull String message,
                              @Nullable Icon icon,
                              @NotNull TreeViewSupport treeViewSupport,
                              @NotNull DialogType dialogType,
                              @Nullable String... buttonLabels) {
        super(project, title);
        this.dialogType = dialogType;
        this.buttonLabels = buttonLabels;
        setupUI();
        // Messages may hand back a different pane; if so, swap it in for the designer's one
        JTextPane messagePane = Messages.configureMessagePaneUi(messageTextPane, message);
        if (messagePane != messageTextPane) {
            messagePanel.remove(messageTextPane);
            messagePanel.add(messagePane, BorderLayout.CENTER);
        }
        // The width is fixed at 800 while the height keeps the pane's preferred value, so a
        // message whose preferred height is 48 gets 800 by 48 as both its preferred and maximum
        // size.
        Dimension size = new Dimension(800, (int) messagePane.getPreferredSize().getHeight());
        messagePane.setPreferredSize(size);
        messagePane.setMaximumSize(size);
        if (icon != null) {
            iconLabel.setIcon(icon);
        }
        // On macOS the buttons keep their default alignment, and on other systems they are
        // centered.
        if (!SystemInfo.isMac) {
            setButtonsAlignment(SwingConstants.CENTER);
        }
        // The content can shrink to 400 by 300 and is limited to at most 800 by 600.
        rootPanel.setMinimumSize(new Dimension(400, 300));
        rootPanel.setMaximumSize(new Dimension(800, 600));
        detailsTree.setModel(treeViewSupport.createTreeModel());
        detailsTree.setCellRenderer(treeViewSupport.createTreeCellRenderer(detailsTree));
        // With the root hidden, the root's children appear as the top rows of the tree.
        detailsTree.setRootVisible(false);
        // The decorator keeps only the extra Expand All and Collapse All buttons, placed above the
        // tree with no border; the add, remove and move actions are turned off.
        JPanel decoratedTree = ToolbarDecorator.createDecorator(detailsTree)
                                       .setToolbarPosition(ActionToolbarPosition.TOP)
                                       .setPanelBorder(JBUI.Borders.empty())
                                       .disableAddAction()
                                       .disableRemoveAction()
                                       .disableUpDownActions()
                                       .addExtraActions(new ExpandAllAction(this), new CollapseAllAction(this))
                                       .createPanel();
        // The bare tree is taken out of the center and the decorated panel, which contains it,
        // goes in its place.
        detailsTreePanel.remove(detailsTree);
        detailsTreePanel.add(decoratedTree, BorderLayout.CENTER);
        // Installs typing-to-search on the details tree; the returned object is not kept.
        new TreeSpeedSearch(detailsTree);
        TreeUtil.expandAll(detailsTree);
        // init() comes last because it asks for the center panel and the button row, which need
        // rootPanel from setupUI and the dialogType and buttonLabels fields set above.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @NotNull
    @Override
    protected Action getOKAction() {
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
    @Override
    protected Action getHelpAction() {
        return helpAction;
    }

    /**
     * All five actions are created together, so every getter returns a non-null action once this
     * has run.
     */
    @Override
    protected void createDefaultActions() {
        okAction = new OkAction(this);
        cancelAction = new CancelAction(this);
        yesAction = new YesAction(this);
        noAction = new NoAction(this);
        helpAction = new HelpAction(this);
    }

    @NotNull
    @Override
    protected Action[] createActions() {
        Action ok = getOKAction();
        Action cancel = getCancelAction();
        Action yes = getYesAction();
        Action no = getNoAction();
        Action[] actions;
        switch (dialogType) {
            case OK: {
                String okLabel =
                        buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_OK_LABEL;
                ok.putValue(Action.NAME, okLabel);
                actions = new Action[]{ok};
                break;
            }
            case OK_CANCEL: {
                String okLabel =
                        buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_OK_LABEL;
                String cancelLabel =
                        buttonLabels != null && buttonLabels.length > 1 ? buttonLabels[1] : DEFAULT_CANCEL_LABEL;
                ok.putValue(Action.NAME, okLabel);
                cancel.putValue(Action.NAME, cancelLabel);
                actions = SystemInfo.isMac ? new Action[]{cancel, ok} : new Action[]{ok, cancel};
                break;
            }
            case YES_NO: {
                String yesLabel =
                        buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_YES_LABEL;
                String noLabel =
                        buttonLabels != null && buttonLabels.length > 1 ? buttonLabels[1] : DEFAULT_NO_LABEL;
                yes.putValue(Action.NAME, yesLabel);
                no.putValue(Action.NAME, noLabel);
                actions = SystemInfo.isMac ? new Action[]{no, yes} : new Action[]{yes, no};
                break;
            }
            case YES_NO_CANCEL: {
                String yesLabel =
                        buttonLabels != null && buttonLabels.length > 0 ? buttonLabels[0] : DEFAULT_YES_LABEL;
                String noLabel =
                        buttonLabels != null && buttonLabels.length > 1 ? buttonLabels[1] : DEFAULT_NO_LABEL;
                String cancelLabel =
                        buttonLabels != null && buttonLabels.length > 2 ? buttonLabels[2] : DEFAULT_CANCEL_LABEL;
                yes.putValue(Action.NAME, yesLabel);
                no.putValue(Action.NAME, noLabel);
                cancel.putValue(Action.NAME, cancelLabel);
                actions = SystemInfo.isMac ? new Action[]{no, cancel, yes} : new Action[]{yes, no, cancel};
                break;
            }
            // A type not handled above falls back to the buttons DialogWrapper would build itself.
            default: {
                actions = super.createActions();
            }
        }
        return actions;
    }

    /**
     * Selects which buttons createActions shows and which labels in buttonLabels apply.
     */
    enum DialogType {
        OK,
        OK_CANCEL,
        YES_NO,
        YES_NO_CANCEL
    }

    /**
     * Closes the dialog with the standard cancel exit code, so callers of showOkCancelDialog and
     * showYesNoDialogCancel can tell it apart from OK or Yes.
     */
    static class CancelAction extends AbstractAction {

        final TreeMessageDialog dialog;

        protected CancelAction(TreeMessageDialog dialog) {
            super(TreeMessageDialog.DEFAULT_CANCEL_LABEL);
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.close(DialogWrapper.CANCEL_EXIT_CODE);
        }
    }

    /**
     * Marked DumbAware so the button stays usable while the IDE is indexing.
     */
    static class CollapseAllAction extends BgtActionButton implements DumbAware {

        final TreeMessageDialog dialog;

        CollapseAllAction(TreeMessageDialog dialog) {
            super("Collapse All", "Collapse all nodes.", AllIcons.Actions.Collapseall);
            this.dialog = dialog;
            // Passes Ctrl with the minus key and rootPanel, as the component to register on, to
            // the shortcut setup.
            registerCustomShortcutSet(KeyEvent.VK_MINUS, KeyEvent.CTRL_DOWN_MASK, dialog.rootPanel);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent actionEvent) {
            // The 0 passed with the tree is the level argument to TreeUtil.collapseAll.
            TreeUtil.collapseAll(dialog.detailsTree, 0);
        }

        @Override
        public void updateButton(@NotNull AnActionEvent actionEvent) {
            // The button is always enabled, whatever the tree's current state.
            actionEvent.getPresentation().setEnabled(true);
        }
    }

    /**
     * Mirror of CollapseAllAction: it expands every node and also works while the IDE is indexing.
     */
    static class ExpandAllAction extends BgtActionButton implements DumbAware {

        final TreeMessageDialog dialog;

        ExpandAllAction(TreeMessageDialog dialog) {
            super("Expand All", "Expand all nodes.", AllIcons.Actions.Expandall);
            this.dialog = dialog;
            // Passes Ctrl with the equals key and rootPanel, as the component to register on, to
            // the shortcut setup.
            registerCustomShortcutSet(KeyEvent.VK_EQUALS, KeyEvent.CTRL_DOWN_MASK, dialog.rootPanel);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent actionEvent) {
            TreeUtil.expandAll(dialog.detailsTree);
        }

        @Override
        public void updateButton(@NotNull AnActionEvent actionEvent) {
            actionEvent.getPresentation().setEnabled(true);
        }
    }

    /**
     * The name is taken from CommonBundle's help text, and a click hands off to the dialog's own
     * doHelpAction.
     */
    static class HelpAction extends AbstractAction {

        final TreeMessageDialog dialog;

        HelpAction(TreeMessageDialog dialog) {
            super();
            this.dialog = dialog;
            putValue(NAME, CommonBundle.getHelpButtonText());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.doHelpAction();
        }
    }

    /**
     * Closes with NO_EXIT_CODE, which the Yes/No show methods return to their caller.
     */
    static class NoAction extends AbstractAction {

        final TreeMessageDialog dialog;

        protected NoAction(TreeMessageDialog dialog) {
            super(TreeMessageDialog.DEFAULT_NO_LABEL);
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.close(TreeMessageDialog.NO_EXIT_CODE);
        }
    }

    /**
     * Marked as the default action. The OK and OK_CANCEL types show it without a Yes button, so it
     * is the only default button there.
     */
    static class OkAction extends AbstractAction {

        final TreeMessageDialog dialog;

        protected OkAction(TreeMessageDialog dialog) {
            super(TreeMessageDialog.DEFAULT_OK_LABEL);
            this.dialog = dialog;
            // The DEFAULT_ACTION flag lets DialogWrapper treat this button as the one triggered by
            // Enter.
            putValue(DialogWrapper.DEFAULT_ACTION, Boolean.TRUE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.close(DialogWrapper.OK_EXIT_CODE);
        }
    }

    /**
     * Also marked as the default action. The YES_NO and YES_NO_CANCEL types show it without OK, so
     * there is never more than one default button in the row.
     */
    static class YesAction extends AbstractAction {

        final TreeMessageDialog dialog;

        protected YesAction(TreeMessageDialog dialog) {
            super(TreeMessageDialog.DEFAULT_YES_LABEL);
            this.dialog = dialog;
            putValue(DialogWrapper.DEFAULT_ACTION, Boolean.TRUE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Closes with YES_EXIT_CODE, the value showYesNoDialog and showYesNoDialogCancel
            // return when Yes is chosen.
            dialog.close(TreeMessageDialog.YES_EXIT_CODE);
        }
    }
}
