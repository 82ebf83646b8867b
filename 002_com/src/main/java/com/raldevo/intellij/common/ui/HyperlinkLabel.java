package com.raldevo.intellij.common.ui;

import com.intellij.ui.SimpleColoredComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Label with click event handler.
 */

public class HyperlinkLabel extends SimpleColoredComponent {
    /**
     * Null until a handler is set, and clicks do nothing until then. HyperlinkAdapter reads this
     * field on each click.
     */
    Runnable linkClickHandler = null;

    public HyperlinkLabel() {
        // the adapter registers itself as a mouse listener on this label
        new HyperlinkAdapter(this, this);
    }

    public void setLinkClickHandler(@NotNull final Runnable linkClickHandler) {
        this.linkClickHandler = linkClickHandler;
    }
}
