// Stand-in for the IntelliJ Platform: type-to-select in a combo box.
package com.intellij.ui;

import java.util.function.Function;
import javax.swing.JComboBox;

/**
 * Only the first letter of each item is matched against the one typed key, and the search always
 * starts from the first item, unlike the platform's speed search, which matches the text typed so
 * far.
 */
public class ComboboxSpeedSearch {
    public static <T> void installSpeedSearch(JComboBox<T> comboBox, Function<? super T, String> textGetter) {
        comboBox.setKeySelectionManager((key, model) -> {
            for (int i = 0; i < model.getSize(); i++) {
                @SuppressWarnings("unchecked") String text = textGetter.apply((T) model.getElementAt(i));
                if (text != null && !text.isEmpty() && Character.toLowerCase(text.charAt(0)) == Character.toLowerCase(key)) return i;
            }
            return -1;
        });
    }
}
