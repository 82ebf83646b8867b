/*
 * Represents one type grouping in the JavaScript structure view. Each node holds a display name
 * and the identifiers declared under that name. A null or empty type name is shown as "<global>".
 * The constructor wraps every identifier in a SimpleJavaScriptIdentifierTreeElement and sorts them
 * once, with functions before variables and then by name; getChildren later copies that list. The
 * node is not navigable. Its presentation is the node itself, and the icon tells the global
 * grouping apart from named types.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.intellij.icons.AllIcons;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptTypeTreeElement implements StructureViewTreeElement, ItemPresentation {

    /**
     * Any node whose name equals this string gets the package icon. That also applies to a type
     * literally named "<global>".
     */
    public static final String GLOBAL_NAMESPACE = "<global>";

    private static final Comparator<SimpleJavaScriptIdentifierTreeElement> IDENTIFIER_TREE_ELEMENT_COMPARATOR = new IdentifierTreeElementComparator();

    private final String typeName;
    private final List<SimpleJavaScriptIdentifierTreeElement> children;

    public SimpleJavaScriptTypeTreeElement(
            @NotNull PsiFile file,
            @Nullable String typeName,
            @NotNull Collection<SimpleJavaScriptIdentifier> identifiers
    ) {

        // Filled and sorted only in the constructor and never modified afterwards. Every
        // getChildren call therefore sees the same order.
        children = new LinkedList<SimpleJavaScriptIdentifierTreeElement>();

        /*
         * typeName
         * --------------------
         */

        this.typeName = StringUtil.isNotEmpty(typeName) ? typeName : GLOBAL_NAMESPACE;

        /*
         * children
         * --------------------
         */

        for(SimpleJavaScriptIdentifier identifier : identifiers) {
            children.add(new SimpleJavaScriptIdentifierTreeElement(file, identifier));
        }

        // Collections.sort is stable. Identifiers that compare equal, such as two functions with
        // the same name, keep the order in which the collection supplied them.
        Collections.sort(children, IDENTIFIER_TREE_ELEMENT_COMPARATOR);

    }

    @Override
    public Object getValue() {
        return typeName;
    }

    @Override
    @NotNull
    public ItemPresentation getPresentation() {
        return this;
    }

    @Override
    @NotNull
    public TreeElement[] getChildren() {
        // Returns a new array on each call, so callers cannot reorder the internal list.
        return children.toArray(new TreeElement[children.size()]);
    }

    /**
     * Left empty because canNavigate and canNavigateToSource both return false. A type grouping
     * has no single source position to jump to.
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

    @Override
    @Nullable
    public String getPresentableText() {
        return typeName;
    }

    @Override
    @Nullable
    public String getLocationString() {
        return null;
    }

    @Override
    @Nullable
    public Icon getIcon(boolean open) {

        // The global grouping shows the package icon. Every named type shows the class icon.
        return GLOBAL_NAMESPACE.equals(typeName) ? AllIcons.Nodes.Package : AllIcons.Nodes.Class;

    }
}
