// Stand-in for the IntelliJ Platform: how an action is shown (text, icon, enabled, visible).
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public final class Presentation {
    private String text;
    private String description;
    private Icon icon;
    private boolean enabled = true;
    private boolean visible = true;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    /**
     * The mnemonic markers stay in the text here, while IntelliJ strips them and records the
     * mnemonic when the flag is true.
     */
    public void setText(String text, boolean mayContainMnemonic) { this.text = text; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Icon getIcon() { return icon; }
    public void setIcon(Icon icon) { this.icon = icon; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isEnabledAndVisible() { return enabled && visible; }

    public void setEnabledAndVisible(boolean enabled) { this.enabled = enabled; this.visible = enabled; }
}
