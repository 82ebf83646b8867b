// Stand-in for the IntelliJ Platform: a widget in the status bar.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public interface StatusBarWidget extends Disposable {
    String ID();

    default void install(StatusBar statusBar) {}

    @Override
    default void dispose() {}

    /** A widget that is copied into every frame of the project. */
    interface Multiframe extends StatusBarWidget {
        StatusBarWidget copy();
    }

    final class WidgetBorder {
        public static final Border WIDE = BorderFactory.createEmptyBorder(0, 6, 0, 6);

        private WidgetBorder() {}
    }
}
