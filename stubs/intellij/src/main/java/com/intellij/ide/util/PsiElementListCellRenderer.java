// Stand-in for the IntelliJ Platform: renders PSI elements in a list: icon, element text and container text.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import java.awt.Component;

public abstract class PsiElementListCellRenderer<T extends PsiElement> extends DefaultListCellRenderer {
    public abstract String getElementText(T element);

    protected abstract String getContainerText(T element, String name);

    protected int getIconFlags() { return 0; }

    protected Icon getIcon(PsiElement element) { return element.getIcon(getIconFlags()); }

    @Override
    @SuppressWarnings("unchecked")
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        if (!(value instanceof PsiElement)) return super.getListCellRendererComponent(list, value, index, selected, focused);
        T element = (T) value;
        String name = getElementText(element);
        String container = getContainerText(element, name);
        // Name and container text are joined as plain text here, while IntelliJ draws the
        // container text apart, in grey.
        super.getListCellRendererComponent(list, container != null ? name + " (" + container + ")" : name, index, selected, focused);
        setIcon(getIcon(element));
        return this;
    }
}
