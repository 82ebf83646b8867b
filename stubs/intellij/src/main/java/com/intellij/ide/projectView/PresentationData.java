// Stand-in for the IntelliJ Platform: how a tree node is shown: icon, text, colour.
package com.intellij.ide.projectView;

import javax.swing.Icon;
import java.awt.Color;

public class PresentationData implements com.intellij.navigation.ItemPresentation {
    private Icon icon;
    private String presentableText;
    private Color forcedTextForeground;

    public PresentationData() {}

    public PresentationData(String presentableText, String locationString, Icon icon, Object attributesKey) {
        this.presentableText = presentableText;
        this.icon = icon;
    }

    @Override public Icon getIcon(boolean unused) { return icon; }

    /**
     * Does nothing here; the platform stores the text as a coloured fragment of the node.
     */
    public void addText(String text, com.intellij.ui.SimpleTextAttributes attributes) {}

    public void setIcon(Icon icon) { this.icon = icon; }

    public Icon getIcon() { return icon; }

    public void setPresentableText(String presentableText) { this.presentableText = presentableText; }

    public String getPresentableText() { return presentableText; }

    public void setForcedTextForeground(Color color) { forcedTextForeground = color; }

    public Color getForcedTextForeground() { return forcedTextForeground; }
}
