// Stand-in for the IntelliJ Platform: installs speed search on lists and trees.
package com.intellij.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Function;
import javax.swing.JList;
import javax.swing.JTree;

public class TreeUIHelper {
    private static final TreeUIHelper INSTANCE = new TreeUIHelper();

    public static TreeUIHelper getInstance() { return INSTANCE; }

    /**
     * Tree speed search does nothing here, unlike the platform, which selects matching nodes as
     * the user types.
     */
    public void installTreeSpeedSearch(JTree tree) { new TreeSpeedSearch(tree); }

    public <T> void installListSpeedSearch(JList<T> list, Function<? super T, String> toString) {
        StringBuilder typed = new StringBuilder();
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (Character.isISOControl(e.getKeyChar())) return;
                String prefix = typed.append(e.getKeyChar()).toString().toLowerCase();
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    String text = toString.apply(list.getModel().getElementAt(i));
                    if (text != null && text.toLowerCase().startsWith(prefix)) {
                        list.setSelectedIndex(i);
                        list.ensureIndexIsVisible(i);
                        break;
                    }
                }
            }
        });
    }
}
