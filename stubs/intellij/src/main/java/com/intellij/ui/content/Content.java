// Stand-in for the IntelliJ Platform: a tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.Icon;
import javax.swing.JComponent;

public class Content extends UserDataHolderBase implements Disposable {
    private final JComponent component;
    private final String tabName;
    private boolean pinned;
    private String description;
    ContentManager manager;
    private final java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

    Content(JComponent component, String tabName) {
        this.component = component;
        this.tabName = tabName;
    }

    public JComponent getComponent() { return component; }

    public String getTabName() { return tabName; }

    public boolean isPinned() { return pinned; }

    public void setPinned(boolean pinned) {
        boolean old = this.pinned;
        this.pinned = pinned;
        propertyChangeSupport.firePropertyChange("pinned", old, pinned);
    }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) { propertyChangeSupport.addPropertyChangeListener(listener); }

    public ContentManager getManager() { return manager; }

    // The tab's look (pinnable, closeable, icon, title, tooltip) is not kept: the host shows no tabs.
    public void setPinnable(boolean pinnable) {}

    public void setCloseable(boolean closeable) {}

    public void setIcon(Icon icon) {}

    private String displayName;

    public String getDisplayName() { return displayName != null ? displayName : tabName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public void setDescription(String description) { this.description = description; }

    public String getDescription() { return description; }

    private JComponent preferredFocusableComponent;

    public void setPreferredFocusableComponent(JComponent component) { preferredFocusableComponent = component; }

    public JComponent getPreferredFocusableComponent() { return preferredFocusableComponent; }

    /**
     * Nothing is released here, unlike the platform's content.
     */
    @Override public void dispose() {}
}
