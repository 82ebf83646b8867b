/*
 * Draws the rows of the super-method chooser, which hold Apex name identifiers. Row text comes
 * from each identifier's declaration, and the container column shows the full name of the
 * enclosing type. The icon is drawn either for the identifier itself or for its enclosing type or
 * file, chosen by the showMethodNames flag.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import javax.swing.Icon;

class ApexMethodDeclarationCellRenderer extends PsiElementListCellRenderer<ApexNameIdentifier> {

    /**
     * When true, icons come from the identifier itself; when false, they come from what
     * fetchContainer returns.
     */
    private final boolean showMethodNames;

    public ApexMethodDeclarationCellRenderer(final boolean showMethodNames) {
        this.showMethodNames = showMethodNames;
    }

    @Override
    public String getElementText(ApexNameIdentifier identifier) {
        ApexDeclaration declaration = identifier.getDeclaration();
        if (declaration instanceof ApexInvokableDeclaration) {
            // Invokable declarations use getPresentableText(false). An identifier with no
            // declaration falls back to its raw name.
            return ((ApexInvokableDeclaration) declaration).getPresentableText(false);
        } else if (declaration != null) {
            return declaration.getPresentableText();
        }
        return identifier.getName();
    }

    @Override
    protected Icon getIcon(PsiElement element) {
        return super.getIcon(showMethodNames ? element : fetchContainer((ApexNameIdentifier) element));
    }

    @Override
    public int getIconFlags() {
        // Zero passes no extra icon flags to the base renderer.
        return 0;
    }

    /**
     * Returns the enclosing type declaration when there is one. It falls back to the identifier's
     * file when either the declaration or its container is null.
     */
    private static PsiNamedElement fetchContainer(ApexNameIdentifier element) {
        ApexDeclaration declaration = element.getDeclaration();
        ApexTypeDeclaration container = declaration != null ? declaration.getContainingTypeDeclaration() : null;
        return container != null ? container : element.getContainingFile();
    }

    @Override
    public String getContainerText(ApexNameIdentifier identifier, String name) {
        ApexDeclaration declaration = identifier.getDeclaration();
        ApexTypeDeclaration container = declaration != null ? declaration.getContainingTypeDeclaration() : null;
        return container != null ? container.getFullName() : null;
    }
}
