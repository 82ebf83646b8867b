// Stand-in for the IntelliJ Platform: actions and groups by id (registered from plugin.xml).
package com.intellij.openapi.actionSystem;

import java.awt.event.InputEvent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, AnAction> actions = new ConcurrentHashMap<>();

    public static ActionManager getInstance() { return INSTANCE; }

    public AnAction getAction(String id) { return actions.get(id); }

    /**
     * A repeated id replaces the earlier action here, while IntelliJ rejects it.
     */
    public void registerAction(String id, AnAction action) { actions.put(id, action); }

    public String getId(AnAction action) {
        for (Map.Entry<String, AnAction> entry : actions.entrySet()) if (entry.getValue() == action) return entry.getKey();
        return null;
    }

    /**
     * This gives an empty panel that shows none of the group's actions, while the IntelliJ toolbar
     * shows them as buttons.
     */
    public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
        JPanel panel = new JPanel();
        return new ActionToolbar() {
            @Override public JComponent getComponent() { return panel; }

            @Override public void setTargetComponent(JComponent component) {}
        };
    }

    /** Runs the action now with an empty data context. */
    public com.intellij.openapi.util.ActionCallback tryToExecute(AnAction action, InputEvent inputEvent, java.awt.Component contextComponent, String place, boolean now) {
        com.intellij.openapi.util.ActionCallback callback = new com.intellij.openapi.util.ActionCallback();
        if (action == null) return callback;
        AnActionEvent event = new AnActionEvent(inputEvent, dataId -> null, place, new Presentation(), this, 0);
        action.update(event);
        if (event.getPresentation().isEnabled()) {
            action.actionPerformed(event);
            callback.setDone();
        }
        return callback;
    }
}
