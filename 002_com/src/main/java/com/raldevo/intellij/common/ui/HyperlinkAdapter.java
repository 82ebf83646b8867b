/*
 * Makes a component act like a link. The constructor registers the adapter on the component, the
 * cursor becomes a hand while the pointer is over it, and a click runs the label's handler. The
 * handler is read at click time, so it may be set after construction.
 */
package com.raldevo.intellij.common.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Mouse listener that shows a hand cursor over a component and runs the label's click handler.
 */
class HyperlinkAdapter extends MouseAdapter {
    private final JComponent component;
    /**
     * Read directly for its linkClickHandler field.
     */
    final HyperlinkLabel label;

    HyperlinkAdapter(final HyperlinkLabel label, @NotNull final JComponent component) {
        this.label = label;
        this.component = component;
        component.addMouseListener(this);
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // With no handler set, clicks do nothing.
        if (label.linkClickHandler != null) {
            label.linkClickHandler.run();
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
