// Stand-in for the IntelliJ Platform: an action (menu item, toolbar button).
package com.intellij.openapi.actionSystem;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class AnAction {
    private final Presentation templatePresentation = new Presentation();

    protected AnAction() {}

    protected AnAction(String text) { templatePresentation.setText(text); }

    protected AnAction(String text, String description, Icon icon) {
        templatePresentation.setText(text);
        templatePresentation.setDescription(description);
        templatePresentation.setIcon(icon);
    }

    public abstract void actionPerformed(AnActionEvent e);

    public void update(AnActionEvent e) {}

    public ActionUpdateThread getActionUpdateThread() { return ActionUpdateThread.EDT; }

    public final Presentation getTemplatePresentation() { return templatePresentation; }

    public final String getTemplateText() { return templatePresentation.getText(); }

    /**
     * This is always empty here, even after registerCustomShortcutSet, while IntelliJ returns the
     * shortcuts set on the action.
     */
    public ShortcutSet getShortcutSet() { return () -> new Shortcut[0]; }

    /** Binds each keyboard shortcut of the set to this action inside the component. */
    public final void registerCustomShortcutSet(ShortcutSet shortcutSet, JComponent component) {
        for (Shortcut shortcut : shortcutSet.getShortcuts()) {
            if (shortcut instanceof KeyboardShortcut keyboardShortcut) {
                // Only the first keystroke of each keyboard shortcut is bound, so two-stroke and
                // mouse shortcuts do not work as they do in IntelliJ.
                KeyStroke stroke = keyboardShortcut.getFirstKeyStroke();
                registerCustomShortcutSet(stroke.getKeyCode(), stroke.getModifiers(), component);
            }
        }
    }

    /** Binds the key to this action inside the component. */
    public final void registerCustomShortcutSet(int keyCode, int modifiers, JComponent component) {
        String key = "action:" + System.identityHashCode(this);
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, modifiers), key);
        component.getActionMap().put(key, new AbstractAction() {
            @Override public void actionPerformed(ActionEvent e) {
                AnAction.this.actionPerformed(new AnActionEvent(null, dataId -> null, "keyboard shortcut", getTemplatePresentation(), ActionManager.getInstance(), modifiers));
            }
        });
    }
}
