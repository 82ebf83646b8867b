// Stand-in for the IntelliJ Platform: the registry of editor action handlers.
package com.intellij.openapi.editor.actionSystem;

import java.util.HashMap;
import java.util.Map;

public class EditorActionManager {
    private static final EditorActionManager INSTANCE = new EditorActionManager();
    private final Map<String, EditorActionHandler> handlers = new HashMap<>();

    public static EditorActionManager getInstance() { return INSTANCE; }

    public EditorActionHandler getActionHandler(String actionId) {
        // Any id gets a stored do-nothing handler; the platform needs a registered action.
        return handlers.computeIfAbsent(actionId, id -> new EditorActionHandler() {});
    }
}
