/*
 * Builds one structure-view node for a named group of parsed JavaScript identifiers, with one
 * SimpleJavaScriptIdentifierTreeElement child per identifier, bound to the given file. The
 * children are built and sorted once in the constructor and then handed out as an array by
 * getChildren. The node is its own presentation and is never navigable, so only its children lead
 * into the source.
 */
package com.raldevo.intellij.javascript.simple.structureView;

import com.raldevo.intellij.common.structureView.StructureViewTreeElementComparator;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptVariable;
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
     * Placeholder shown when no group name is given; getIcon compares against it to pick the
     * package icon.
     */
    public static final String GLOBAL_NAMESPACE = "<global>";

    /**
     * Puts functions before variables. Any other pair, including two functions or two variables,
     * falls back to StructureViewTreeElementComparator. For example, a variable x and a function f
     * sort as f then x, whatever their names.
     */
    private static final Comparator<SimpleJavaScriptIdentifierTreeElement> IDENTIFIER_TREE_ELEMENT_COMPARATOR = (element, otherElement) -> {
        SimpleJavaScriptIdentifier identifier = element.getIdentifier();
        SimpleJavaScriptIdentifier otherIdentifier = otherElement.getIdentifier();
        if (identifier instanceof SimpleJavaScriptFunction && otherIdentifier instanceof SimpleJavaScriptVariable) {
            return -1;
        } else if (identifier instanceof SimpleJavaScriptVariable && otherIdentifier instanceof SimpleJavaScriptFunction) {
            return 1;
        } else {
            return StructureViewTreeElementComparator.INSTANCE.compare(element, otherElement);
        }
    };

    private final String typeName;
    private final List<SimpleJavaScriptIdentifierTreeElement> children;

    public SimpleJavaScriptTypeTreeElement(@NotNull PsiFile file,
                                           @Nullable String name,
                                           @NotNull Collection<SimpleJavaScriptIdentifier> identifiers) {
        children = new LinkedList<>();
        // Null and empty names both map to the placeholder, so typeName is never null.
        typeName = StringUtil.isNotEmpty(name) ? name : GLOBAL_NAMESPACE;
        for (SimpleJavaScriptIdentifier identifier : identifiers) {
            children.add(new SimpleJavaScriptIdentifierTreeElement(file, identifier));
        }
        // Sorted once here. List.sort is stable, so elements the comparator ties keep their input
        // order.
        children.sort(IDENTIFIER_TREE_ELEMENT_COMPARATOR);
    }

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
        // Returns a fresh array on each call, so callers cannot change the internal list through
        // it.
        return children.toArray(new TreeElement[0]);
    }

    @Override
    public void navigate(boolean requestFocus) {
        // No manual navigation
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
        return null; // Nothing to display
    }

    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
        // A group whose name is literally <global> also gets the package icon, because only the
        // resolved name is compared.
        return GLOBAL_NAMESPACE.equals(typeName) ? AllIcons.Nodes.Package : AllIcons.Nodes.Class;
    }
}
