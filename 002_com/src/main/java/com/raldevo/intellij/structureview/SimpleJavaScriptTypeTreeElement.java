/*
 * Groups the identifiers of one type into a structure view node, or those of global scope when no
 * type name is given. The constructor wraps each identifier in a
 * SimpleJavaScriptIdentifierTreeElement and sorts them once, so getChildren returns a fixed order.
 * In that order functions come before variables, and each group is ordered by presentable text.
 * The node acts as its own presentation, shows the type name, and cannot be navigated.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.javascript.SimpleJavaScriptVariable;
import com.intellij.icons.AllIcons;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptTypeTreeElement implements StructureViewTreeElement, ItemPresentation {
    /**
     * Label used when the type name is null or empty. It also selects the package icon.
     */
    public static final String GLOBAL_NAMESPACE = "<global>";
    
    /**
     * Functions sort before variables regardless of name. Any other pairing, including two of the
     * same kind, falls back to case-sensitive comparison of presentable text. For example,
     * variable a, function zoom and function Bar sort as Bar(), zoom(), a.
     */
    private static final Comparator<SimpleJavaScriptIdentifierTreeElement> IDENTIFIER_TREE_ELEMENT_COMPARATOR =
            new Comparator<SimpleJavaScriptIdentifierTreeElement>() {
                @Override
                public int compare(SimpleJavaScriptIdentifierTreeElement treeElement1, SimpleJavaScriptIdentifierTreeElement treeElement2) {
                    SimpleJavaScriptIdentifier identifier1 = treeElement1.getIdentifier();
                    SimpleJavaScriptIdentifier identifier2 = treeElement2.getIdentifier();
                    if (identifier1 instanceof SimpleJavaScriptFunction && identifier2 instanceof SimpleJavaScriptVariable) {
                        return -1;
                    } else if (identifier1 instanceof SimpleJavaScriptVariable && identifier2 instanceof SimpleJavaScriptFunction) {
                        return 1;
                    } else {
                        return StructureViewTreeElementComparator.INSTANCE.compare(treeElement1, treeElement2);
                    }
                }
            };
    
    private final String typeName;
    
    private final List<SimpleJavaScriptIdentifierTreeElement> children;
    
    public SimpleJavaScriptTypeTreeElement(@NotNull PsiFile file, @Nullable String typeName, @NotNull Collection<SimpleJavaScriptIdentifier> identifiers) {
        children = new LinkedList<SimpleJavaScriptIdentifierTreeElement>();
        // Null and empty type names both map to the global label, so the tree shows them the same
        // way.
        this.typeName = StringUtil.isNotEmpty(typeName) ? typeName : GLOBAL_NAMESPACE;
    
        for (SimpleJavaScriptIdentifier identifier : identifiers) {
            children.add(new SimpleJavaScriptIdentifierTreeElement(file, identifier));
        }
    
        // Sorting once here means every getChildren call returns the same order without sorting
        // again.
        children.sort(IDENTIFIER_TREE_ELEMENT_COMPARATOR);
    }
    
    @Override
    public Object getValue() {
        return typeName;
    }
    
    @NotNull
    @Override
    public ItemPresentation getPresentation() {
        return this;
    }
    
    @NotNull
    @Override
    public TreeElement[] getChildren() {
        // toArray builds a new array on each call, so callers cannot reorder the stored list
        // through it.
        return children.toArray(new TreeElement[children.size()]);
    }
    
    /**
     * Does nothing, which matches canNavigate and canNavigateToSource returning false.
     */
    @Override
    public void navigate(boolean requestFocus) {
    }
    
    @Override
    public boolean canNavigate() {
        return false;
    }
    
    @Override
    public boolean canNavigateToSource() {
        return false;
    }
    
    @Nullable
    @Override
    public String getPresentableText() {
        return typeName;
    }
    
    @Nullable
    @Override
    public String getLocationString() {
        return null;
    }
    
    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
        // The global node shows the package icon and named types show the class icon. The check
        // compares against the label, so a type literally named <global> also gets the package
        // icon.
        return GLOBAL_NAMESPACE.equals(typeName) ? AllIcons.Nodes.Package : AllIcons.Nodes.Class;
    }
}
