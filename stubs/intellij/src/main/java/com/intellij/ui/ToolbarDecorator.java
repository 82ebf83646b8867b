// Stand-in for the IntelliJ Platform: wraps a table, list or tree in a panel with add/remove and extra action buttons.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class ToolbarDecorator {
    private final JComponent component;
    private final List<AnAction> extraActions = new ArrayList<>();
    private AnActionButtonRunnable addAction;
    private AnActionButtonRunnable removeAction;
    private AnActionButtonUpdater removeActionUpdater;
    private String addActionName = "Add";
    private String removeActionName = "Remove";
    private boolean addEnabled = true;
    private boolean removeEnabled = true;
    private ActionToolbarPosition position = ActionToolbarPosition.TOP;
    private Border panelBorder;
    private Dimension preferredSize;

    private ToolbarDecorator(JComponent component) { this.component = component; }

    public static ToolbarDecorator createDecorator(JComponent component) { return new ToolbarDecorator(component); }

    public ToolbarDecorator setAddAction(AnActionButtonRunnable action) { addAction = action; return this; }
    public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) { removeAction = action; return this; }
    public ToolbarDecorator setRemoveActionUpdater(AnActionButtonUpdater updater) { removeActionUpdater = updater; return this; }
    public ToolbarDecorator setAddActionName(String name) { addActionName = name; return this; }
    public ToolbarDecorator setRemoveActionName(String name) { removeActionName = name; return this; }
    public ToolbarDecorator disableAddAction() { addEnabled = false; return this; }
    public ToolbarDecorator disableRemoveAction() { removeEnabled = false; return this; }
    /**
     * Up/down buttons are never added here, so this call changes nothing, unlike the platform's
     * decorator, which can show them.
     */
    public ToolbarDecorator disableUpDownActions() { return this; }
    public ToolbarDecorator setAsUsualTopToolbar() { position = ActionToolbarPosition.TOP; return this; }
    public ToolbarDecorator setToolbarPosition(ActionToolbarPosition position) { this.position = position; return this; }
    public ToolbarDecorator setPanelBorder(Border border) { panelBorder = border; return this; }
    public ToolbarDecorator setPreferredSize(Dimension size) { preferredSize = size; return this; }
    public ToolbarDecorator addExtraAction(AnAction action) { extraActions.add(action); return this; }
    public ToolbarDecorator addExtraActions(AnAction... actions) { for (AnAction action : actions) addExtraAction(action); return this; }

    public JPanel createPanel() {
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        if (addEnabled && addAction != null) toolbar.add(button(addActionName, addAction, null));
        if (removeEnabled && removeAction != null) toolbar.add(button(removeActionName, removeAction, removeActionUpdater));
        for (AnAction action : extraActions) {
            // Each extra action gets a plain text button whose update method is never called here,
            // so it stays enabled and visible; the platform updates toolbar actions before showing
            // them.
            JButton b = new JButton(action.getTemplatePresentation().getText());
            b.addActionListener(e -> action.actionPerformed(event()));
            toolbar.add(b);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbar, position == ActionToolbarPosition.BOTTOM ? BorderLayout.SOUTH : position == ActionToolbarPosition.LEFT
                ? BorderLayout.WEST : position == ActionToolbarPosition.RIGHT ? BorderLayout.EAST : BorderLayout.NORTH);
        panel.add(new JScrollPane(component), BorderLayout.CENTER);
        if (panelBorder != null) panel.setBorder(panelBorder);
        if (preferredSize != null) panel.setPreferredSize(preferredSize);
        return panel;
    }

    private JButton button(String name, AnActionButtonRunnable runnable, AnActionButtonUpdater updater) {
        AnActionButton action = new AnActionButton(name, null, null) {
            @Override
            public void actionPerformed(AnActionEvent e) { runnable.run(this); }
        };
        JButton b = new JButton(name);
        b.addActionListener(e -> action.actionPerformed(event()));
        if (updater != null) {
            // The remove button's enabled state is read once here and again only when the wrapped
            // component gains focus, not on every toolbar update as in the platform.
            b.setEnabled(updater.isEnabled(event()));
            component.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) { b.setEnabled(updater.isEnabled(event())); }
            });
        }
        return b;
    }

    private static AnActionEvent event() { return new AnActionEvent(null, null, "ToolbarDecorator", new Presentation(), null, 0); }
}
