// Stand-in for the IntelliJ Platform: creates a status bar widget for the projects it is available in.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface StatusBarWidgetFactory {
    String getId();

    String getDisplayName();

    boolean isAvailable(Project project);

    StatusBarWidget createWidget(Project project);

    default void disposeWidget(StatusBarWidget widget) { widget.dispose(); }

    default boolean canBeEnabledOn(StatusBar statusBar) { return true; }

    default boolean isEnabledByDefault() { return true; }

    default boolean isConfigurable() { return true; }
}
