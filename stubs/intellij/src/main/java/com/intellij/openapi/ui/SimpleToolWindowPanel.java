// Stand-in for the IntelliJ Platform: a tool window panel with a toolbar and content.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleToolWindowPanel extends JPanel {
    private final boolean vertical;

    /**
     * The borderless flag is ignored in this stub.
     */
    public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
        super(new BorderLayout());
        this.vertical = vertical;
    }

    public void setToolbar(JComponent toolbar) { add(toolbar, vertical ? BorderLayout.NORTH : BorderLayout.WEST); }

    public void setContent(JComponent content) { add(content, BorderLayout.CENTER); }

    public JComponent getContent() { return (JComponent) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER); }
}
