/*
 * Renders Apex name identifiers as rows of an IntelliJ PSI element list. The row text comes from
 * the declaration the identifier resolves to. The icon and the container text both come from that
 * declaration's containing type, and the icon can instead come from the identifier itself. getIcon
 * and getContainerText resolve the same chain, getDeclaration then getContainingTypeDeclaration,
 * and each handles a null at either step on its own.
 */
package com.raldevo.intellij.ui;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import javax.swing.Icon;

public class ApexMethodDeclarationCellRenderer extends PsiElementListCellRenderer<ApexNameIdentifier> {

    /**
     * When true, the icon is taken from the identifier itself; when false, from its enclosing type
     * or file.
     */
    private final boolean showMethodNames;

    public ApexMethodDeclarationCellRenderer(boolean val) {
        showMethodNames = val;
    }

    @Override
    public String getElementText(ApexNameIdentifier element) {
        ApexDeclaration declaration;
        // Invokable declarations use getPresentableText(false), other declarations use their own
        // presentable text, and an identifier with no declaration falls back to its plain name.
        if ((declaration = element.getDeclaration()) instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
            return invokableDeclaration.getPresentableText(false);
        }
        else if (declaration != null) {
            return declaration.getPresentableText();
        }
        return element.getName();
    }

    @Override
    protected Icon getIcon(PsiElement element) {
        // The cast assumes that every element given to this renderer is an ApexNameIdentifier.
        PsiElement targetItem = showMethodNames
            ? element
            : fetchContainer((ApexNameIdentifier) element);
        return super.getIcon(targetItem);
    }

    @Override
    public int getIconFlags() {
        // Zero passes no extra icon flags to the icon lookup.
        return 0;
    }

    /**
     * Falls back to the containing file when the identifier has no declaration, or when its
     * declaration has no containing type.
     */
    private static PsiNamedElement fetchContainer(ApexNameIdentifier modifier) {
        ApexDeclaration declaration;
        ApexTypeDeclaration typeDeclaration = (declaration = modifier.getDeclaration()) != null
            ? declaration.getContainingTypeDeclaration()
            : null;
        return typeDeclaration != null
            ? typeDeclaration
            : modifier.getContainingFile();
    }

    @Override
    public String getContainerText(ApexNameIdentifier element, String name) {
        ApexDeclaration declaration;
        ApexTypeDeclaration typeDeclaration = (declaration = element.getDeclaration()) != null
            ? declaration.getContainingTypeDeclaration()
            : null;
        // Returns null when there is no declaration or no enclosing type, unlike fetchContainer,
        // which falls back to the file.
        return typeDeclaration != null
            ? typeDeclaration.getFullName()
            : null;
    }
}
