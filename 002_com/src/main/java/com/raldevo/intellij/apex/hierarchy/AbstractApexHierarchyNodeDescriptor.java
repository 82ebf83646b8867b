/*
 * Base node descriptor for Apex hierarchy trees that refreshes a node's icon and label on each
 * update. Subclasses supply only the display name. update() combines that name with the element's
 * namespace and rebuilds the highlighted text. It reports a change when either the base class saw
 * one or the text differs from the text of the previous call.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.LayeredIcon;

import java.awt.Font;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexHierarchyNodeDescriptor<T extends PsiElement> extends HierarchyNodeDescriptor {

    protected AbstractApexHierarchyNodeDescriptor(@NotNull T element,
                                                  @Nullable HierarchyNodeDescriptor parentDescriptor, boolean isBase) {
        super(element.getProject(), parentDescriptor, element, isBase);
    }

    @Override
    public final boolean update() {
        boolean changes = super.update();

        PsiElement element = getPsiElement();

        if (element != null) {
            if (changes) {
                if (myIsBase) {
                    LayeredIcon icon = new LayeredIcon(2);
                    icon.setIcon(getIcon(), 0);
                    // The base node gets a layered icon with the Modified marker on top, shifted
                    // left by half the marker's width so the two overlap.
                    icon.setIcon(AllIcons.General.Modified, 1, -AllIcons.General.Modified.getIconWidth() / 2, 0);
                    setIcon(icon);
                } else {
                    setIcon(getElementIcon());
                }
            }

            CompositeAppearance oldText = myHighlightedText;
            // The text is rebuilt from scratch each time and compared with the old text below, so
            // a renamed element or a changed namespace flags the node even when super.update()
            // reported nothing.
            myHighlightedText = new CompositeAppearance();
            TextAttributes attributes = null;

            if (myColor != null) {
                attributes = new TextAttributes(myColor, null, null, null, Font.PLAIN);
            }

            String name = getElementName((T) element);

            myHighlightedText.getEnding().addText(name, attributes);
            String packageName = NamespaceUtil.getNamespace(element);

            if (StringUtil.isNotEmpty(packageName)) {
                // For example, name Foo with namespace acme displays as Foo (acme).
                myHighlightedText.getEnding().addText(" (" + packageName + ")", getPackageNameAttributes());
            }

            myName = myHighlightedText.getText();

            if (!Comparing.equal(myHighlightedText, oldText)) {
                changes = true;
            }
        }

        return changes;
    }

    @NotNull
    protected Icon getElementIcon() {
        return getIcon();
    }

    protected abstract String getElementName(@NotNull T element);
}
