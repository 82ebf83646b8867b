/*
 * Structure view leaf for one JavaScript identifier. It creates a
 * SimpleJavaScriptIdentifierPsiElement from the file and identifier, and passes value,
 * presentation and navigation requests through to that element.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptIdentifierTreeElement implements StructureViewTreeElement {
    private final SimpleJavaScriptIdentifierPsiElement element;
    
    public SimpleJavaScriptIdentifierTreeElement(@NotNull PsiFile file, @NotNull SimpleJavaScriptIdentifier identifier) {
        // The element is created once per tree element, so getValue and getPresentation return the
        // same object on every call.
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
        // The PSI element also serves as the presentation, so the name, parameter list and icon it
        // computes are what the tree shows.
        return element;
    }
    
    @NotNull
    @Override
    public TreeElement[] getChildren() {
        // Identifiers never have children, so this node is always a leaf.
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
