// Stand-in for the IntelliJ Platform: Swing helpers.
package com.intellij.util.ui;

import com.intellij.ui.PanelWithAnchor;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class UIUtil {
    private UIUtil() {
    }

    public enum FontSize { NORMAL, SMALL, MINI }

    public static java.awt.Font getFont(FontSize size, java.awt.Font base) {
        java.awt.Font font = base != null ? base : UIManager.getFont("Label.font");
        return size == FontSize.NORMAL ? font : font.deriveFont(font.getSize2D() - (size == FontSize.SMALL ? 2f : 4f));
    }

    public static boolean isUnderNimbusLookAndFeel() { return UIManager.getLookAndFeel().getName().contains("Nimbus"); }

    public static java.awt.Font getButtonFont() { return UIManager.getFont("Button.font"); }
    public static String rightArrow() { return "\u2192"; }
    /**
     * The fallback is ignored here and the arrow is always returned. The platform returns the
     * fallback when the font cannot show the arrow.
     */
    public static String upArrow(String fallback) { return "\u2191"; }
    /**
     * This gives the look and feel's option pane information icon, not the platform's balloon
     * information icon, so the image can differ.
     */
    public static Icon getBalloonInformationIcon() { return UIManager.getIcon("OptionPane.informationIcon"); }

    public static void invokeLaterIfNeeded(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) runnable.run();
        else SwingUtilities.invokeLater(runnable);
    }

    public static <T> T invokeAndWaitIfNeeded(com.intellij.openapi.util.Computable<T> computable) {
        Object[] result = new Object[1];
        invokeAndWaitIfNeeded((Runnable) () -> result[0] = computable.compute());
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public static void invokeAndWaitIfNeeded(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    public static <T extends JComponent> T findComponentOfType(JComponent parent, Class<T> cls) {
        List<T> found = findComponentsOfType(parent, cls);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T extends JComponent> List<T> findComponentsOfType(JComponent parent, Class<T> cls) {
        List<T> result = new ArrayList<>();
        collect(parent, cls, result);
        return result;
    }

    private static <T> void collect(Component c, Class<T> cls, List<T> out) {
        if (c == null) return;
        if (cls.isInstance(c)) out.add(cls.cast(c));
        if (c instanceof Container container) {
            for (Component child : container.getComponents()) collect(child, cls, out);
        }
    }

    // The component with the widest anchor becomes the anchor of all.
    public static void mergeComponentsWithAnchor(Collection<? extends PanelWithAnchor> panels) {
        JComponent widest = null;
        for (PanelWithAnchor panel : panels) {
            JComponent anchor = panel.getAnchor();
            if (anchor != null && (widest == null || anchor.getPreferredSize().width > widest.getPreferredSize().width)) widest = anchor;
        }
        for (PanelWithAnchor panel : panels) panel.setAnchor(widest);
    }
}
