// Stand-in for the IntelliJ Platform: a two-part splitter with a thin divider.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class OnePixelSplitter extends JPanel {
    private final JSplitPane splitPane = new JSplitPane();
    private float proportion;

    public OnePixelSplitter(boolean vertical, float proportion) {
        super(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        setOrientation(vertical);
        setProportion(proportion);
    }

    // true puts the parts one above the other.
    public boolean getOrientation() { return splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT; }

    public void setOrientation(boolean vertical) { splitPane.setOrientation(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT); }

    public float getProportion() { return proportion; }

    public void setProportion(float proportion) {
        float old = this.proportion;
        this.proportion = proportion;
        // Resize weight only shares out extra space on resizing and does not place the divider, so
        // the first size follows preferred sizes here, while the platform splitter puts the
        // divider at this proportion.
        splitPane.setResizeWeight(proportion);
        firePropertyChange("proportion", old, proportion);
    }

    public void setFirstComponent(JComponent component) { splitPane.setLeftComponent(component); }

    public void setSecondComponent(JComponent component) { splitPane.setRightComponent(component); }
}
