/*
 * Wraps one identifier as a leaf node of the structure view. The constructor builds a single fake
 * PSI element, and that element serves as the node's value and presentation and handles its
 * navigation checks and calls.
 */
package com.raldevo.intellij.javascript.simple.structureView;

import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptIdentifierTreeElement implements StructureViewTreeElement {

    /**
     * One element per node, reused for every call, so the value and the presentation are always
     * the same object.
     */
    private final SimpleJavaScriptIdentifierPsiElement element;

    public SimpleJavaScriptIdentifierTreeElement(@NotNull PsiFile file, @NotNull SimpleJavaScriptIdentifier identifier) {
        element = new SimpleJavaScriptIdentifierPsiElement(file, identifier);
    }

    @NotNull
    public PsiFile getFile() {
        return element.getFile();
    }

    @NotNull
    public SimpleJavaScriptIdentifier getIdentifier() {
        return element.getIdentifier();
    }

    @Override
    public Object getValue() {
        return element;
    }

    @NotNull
    @Override
    public ItemPresentation getPresentation() {
        return element;
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        // Identifiers never have sub-nodes, so this is always an empty array.
        return new TreeElement[0];
    }

    @Override
    public void navigate(boolean requestFocus) {
        element.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return element.canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return element.canNavigateToSource();
    }
}
