// Stand-in for the IntelliJ Platform: dialog helpers.
package com.intellij.util.ui;

import java.awt.Component;
import javax.swing.JLabel;

public final class DialogUtil {
    private DialogUtil() {
    }

    // Takes the mnemonic from an '&' in the label text and points the label at the component.
    public static void registerMnemonic(JLabel label, Component target) {
        String text = label.getText();
        int i = text == null ? -1 : text.indexOf('&');
        if (i >= 0 && i + 1 < text.length()) {
            label.setText(text.substring(0, i) + text.substring(i + 1));
            label.setDisplayedMnemonic(text.charAt(i + 1));
        }
        label.setLabelFor(target);
    }
}
