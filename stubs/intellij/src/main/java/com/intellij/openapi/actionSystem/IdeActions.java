// Stand-in for the IntelliJ Platform: ids of platform actions.
package com.intellij.openapi.actionSystem;

public final class IdeActions {
    public static final String ACTION_CALL_HIERARCHY = "CallHierarchy";
    public static final String ACTION_EDITOR_ENTER = "EditorEnter";
    public static final String ACTION_NEXT_OCCURENCE = "NextOccurence";
    public static final String ACTION_DEFAULT_RUNNER = "Run";
    public static final String ACTION_PREVIOUS_OCCURENCE = "PreviousOccurence";

    private IdeActions() {}
}
