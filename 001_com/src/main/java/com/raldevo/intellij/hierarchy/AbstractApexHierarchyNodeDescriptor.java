/*
 * Base tree-node descriptor for Apex hierarchy views. update first applies the platform's own
 * refresh and, if that reported a change, resets the icon. It then rebuilds the node text from the
 * subclass's element name and the element's namespace, and reports a change if the text differs
 * from before. Subclasses supply the name and may override the icon.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.icons.AllIcons;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.LayeredIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexHierarchyNodeDescriptor<T extends PsiElement> extends HierarchyNodeDescriptor {
    protected AbstractApexHierarchyNodeDescriptor(@NotNull T target, @Nullable HierarchyNodeDescriptor parentDescriptor, boolean base) {
        super(target.getProject(), parentDescriptor, target, base);
    }

    @Override
    public final boolean update(){
        boolean changes = super.update();

        T psiElement;
        // If the PSI element is gone, the text is left alone and only the result of super.update()
        // is returned.
        if( (psiElement = (T) getPsiElement()) != null) {
            if( changes ) {
                if( myIsBase ) {
                    // For the base node, the modified marker on layer 1 is drawn over the element
                    // icon and shifted left by half the marker's width.
                    LayeredIcon icon = new LayeredIcon(2);
                    icon.setIcon( getIcon(),  0);
                    icon.setIcon( AllIcons.General.Modified, 1, -AllIcons.General.Modified.getIconWidth()/2, 0);
                    setIcon( icon );
                } else {
                    setIcon(getElementIcon());
                }
            }

            CompositeAppearance oldText = myHighlightedText;
            myHighlightedText = new CompositeAppearance();

            // Null attributes give default styling when no node color is set.
            TextAttributes textAttributes = (TextAttributes)(myColor == null ? null : new TextAttributes(myColor, null, null, null, 0));

            String elementName = getElementName(psiElement);
            myHighlightedText.getEnding().addText(elementName, textAttributes);

            String namespace;
            if (StringUtil.isNotEmpty(namespace = ApexLanguage.getNamespace(psiElement))) {
                // The namespace goes in parentheses with package-name styling, e.g. "Foo (ns)". An
                // empty namespace adds nothing.
                myHighlightedText.getEnding().addText(" (" + namespace + ")", HierarchyNodeDescriptor.getPackageNameAttributes());
            }

            myName = myHighlightedText.getText();
            // Rebuilding the text always creates a new object, so a change is judged by comparing
            // content with the old text.
            changes = changes || !Comparing.equal( myHighlightedText, oldText );
        }

        return changes;
    }

    @NotNull
    protected Icon getElementIcon() {
        return getIcon();
    }

    protected abstract String getElementName(@NotNull T element);
}
