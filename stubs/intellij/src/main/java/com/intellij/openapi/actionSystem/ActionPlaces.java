// Stand-in for the IntelliJ Platform: names of places where actions are shown.
package com.intellij.openapi.actionSystem;

public final class ActionPlaces {
    public static final String EDITOR_POPUP = "EditorPopup";
    public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
    public static final String FAVORITES_POPUP = "FavoritesPopup";

    private ActionPlaces() {}
}
