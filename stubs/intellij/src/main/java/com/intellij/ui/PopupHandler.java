// Stand-in for the IntelliJ Platform: shows an action group as a context menu on right click.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class PopupHandler {
    private PopupHandler() {
    }

    public static void installPopupMenu(JComponent component, ActionGroup group, String place) {
        component.addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) { show(e); }
            @Override public void mouseReleased(MouseEvent e) { show(e); }

            private void show(MouseEvent e) {
                if (!e.isPopupTrigger() || group == null) return;
                JPopupMenu menu = new JPopupMenu();
                AnActionEvent event = new AnActionEvent(e, null, place, new Presentation(), null, 0);
                // Actions are not updated before the menu shows, so each child appears enabled
                // with its template text and nested groups become plain items, while the platform
                // popup updates every action and shows submenus.
                for (AnAction action : group.getChildren(event)) {
                    JMenuItem item = new JMenuItem(action.getTemplatePresentation().getText());
                    item.addActionListener(a -> action.actionPerformed(event));
                    menu.add(item);
                }
                menu.show(component, e.getX(), e.getY());
            }
        });
    }
}
