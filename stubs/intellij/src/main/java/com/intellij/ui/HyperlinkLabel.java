// Stand-in for the IntelliJ Platform: a label that opens a URL when clicked.
package com.intellij.ui;

import com.intellij.ide.BrowserUtil;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;

public class HyperlinkLabel extends JLabel {
    private String target;

    public HyperlinkLabel() { this(""); }

    public HyperlinkLabel(String text) {
        super(text);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (target != null) BrowserUtil.browse(target);
            }
        });
    }

    public void setHyperlinkTarget(String url) { this.target = url; }

    public void setHyperlinkText(String text) { setText(text); }
    /**
     * This is ignored here, while the platform label then makes its icon clickable as part of the
     * link.
     */
    public void setUseIconAsLink(boolean useIconAsLink) { }
}
