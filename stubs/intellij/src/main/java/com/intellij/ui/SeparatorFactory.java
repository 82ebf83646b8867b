// Stand-in for the IntelliJ Platform: a titled separator line; '&' marks the mnemonic of the labelled component.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class SeparatorFactory {
    private SeparatorFactory() {
    }

    public static JComponent createSeparator(String text, JComponent labelFor) {
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        JLabel label = new JLabel(text.replace("&", ""));
        int mnemonic = text.indexOf('&');
        if (mnemonic >= 0 && mnemonic + 1 < text.length()) label.setDisplayedMnemonic(text.charAt(mnemonic + 1));
        label.setLabelFor(labelFor);
        panel.add(label, BorderLayout.WEST);
        panel.add(new JSeparator(), BorderLayout.CENTER);
        return panel;
    }
}
