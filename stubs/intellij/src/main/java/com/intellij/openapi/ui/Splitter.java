// Stand-in for the IntelliJ Platform: a split pane holding two components.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class Splitter extends JSplitPane {
    /**
     * Never fired in this stub.
     */
    public static final String PROP_PROPORTION = "proportion";

    public Splitter(boolean vertical) { super(vertical ? VERTICAL_SPLIT : HORIZONTAL_SPLIT); }

    /**
     * Does nothing here.
     */
    public void setShowDividerIcon(boolean showDividerIcon) {}

    public void setFirstComponent(JComponent component) { setTopComponent(component); }

    public void setSecondComponent(JComponent component) { setBottomComponent(component); }
}
