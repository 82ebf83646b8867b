// Stand-in for the IntelliJ Platform: reacts to mouse clicks on a component.
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class ClickListener {
    public abstract boolean onClick(MouseEvent event, int clickCount);

    public void installOn(Component component) {
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (onClick(e, e.getClickCount())) e.consume();
            }
        });
    }
}
