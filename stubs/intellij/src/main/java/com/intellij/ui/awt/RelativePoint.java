// Stand-in for the IntelliJ Platform: a point relative to a Swing component.
package com.intellij.ui.awt;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.Point;

public class RelativePoint {
    private final Component component;
    private final Point point;

    public RelativePoint(@NotNull Component component, @NotNull Point point) {
        this.component = component;
        this.point = point;
    }

    public @NotNull Component getComponent() { return component; }

    public @NotNull Point getPoint() { return point; }
}
