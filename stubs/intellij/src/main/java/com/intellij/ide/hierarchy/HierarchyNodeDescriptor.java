// Stand-in for the IntelliJ Platform: a node of a type, method or call hierarchy.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.Font;

public abstract class HierarchyNodeDescriptor extends NodeDescriptor<PsiElement> {
    protected final boolean myIsBase;
    protected CompositeAppearance myHighlightedText = new CompositeAppearance();
    private final PsiElement element;
    private Object[] cachedChildren;

    protected HierarchyNodeDescriptor(@NotNull Project project, @Nullable NodeDescriptor<?> parentDescriptor, @NotNull PsiElement element, boolean isBase) {
        super(project, parentDescriptor);
        this.element = element;
        myIsBase = isBase;
    }

    @Override
    public @Nullable PsiElement getElement() { return element; }

    public @Nullable PsiElement getPsiElement() { return element != null && element.isValid() ? element : null; }

    /**
     * Nothing is recomputed here, and it only reports whether myName is unset; IntelliJ refreshes
     * the node text and reports a change.
     */
    @Override
    public boolean update() { return myName == null; }

    protected static @NotNull TextAttributes getPackageNameAttributes() { return new TextAttributes(Color.GRAY, null, null, null, Font.PLAIN); }

    public final Object[] getCachedChildren() { return cachedChildren; }

    public final void setCachedChildren(Object[] cachedChildren) { this.cachedChildren = cachedChildren; }
}
