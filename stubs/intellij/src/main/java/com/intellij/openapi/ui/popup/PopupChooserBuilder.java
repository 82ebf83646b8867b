// Stand-in for the IntelliJ Platform: builds a popup that lets the user pick one item of a list.
package com.intellij.openapi.ui.popup;

import com.intellij.util.Function;

import java.awt.Dimension;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ListCellRenderer;

public class PopupChooserBuilder<T> {
    private final List<? extends T> items;
    private Consumer<? super T> callback;

    public PopupChooserBuilder(List<? extends T> items) { this.items = items; }

    /**
     * This setter and the other settings setters except setItemChosenCallback are ignored and only
     * return the builder for chaining.
     */
    public PopupChooserBuilder<T> setTitle(String title) { return this; }

    public PopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) { return this; }

    public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { return this; }

    /**
     * The callback is kept but never invoked, because the popup from createPopup offers no items.
     */
    public PopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
        this.callback = callback;
        return this;
    }

    public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { return this; }

    public PopupChooserBuilder<T> setResizable(boolean resizable) { return this; }

    public PopupChooserBuilder<T> setMovable(boolean movable) { return this; }

    public PopupChooserBuilder<T> setMinSize(Dimension size) { return this; }

    // The host shows no popup: it is never visible and nothing is chosen.
    public JBPopup createPopup() {
        return new JBPopup() {
            @Override public void show(com.intellij.ui.awt.RelativePoint point) {}
            @Override public void showInFocusCenter() {}
            @Override public void showUnderneathOf(java.awt.Component component) {}
            @Override public boolean isVisible() { return false; }
            @Override public void cancel() {}
            @Override public void closeOk(java.awt.event.InputEvent event) {}
            @Override public void addListener(JBPopupListener listener) {}
            @Override public void removeListener(JBPopupListener listener) {}
        };
    }
}
