/*
 * Supplies the text, container text and icon for Apex name identifiers shown in a PSI element
 * list. Both texts come from the identifier's declaration. The icon comes either from the
 * identifier itself or from its enclosing type or file, depending on the flag set at construction.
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
     * When false, icons show the enclosing type or file instead of the identifier.
     */
    private final boolean showMethodNames;

    public ApexMethodDeclarationCellRenderer(boolean showMethodNames) {
        this.showMethodNames = showMethodNames;
    }

    @Override
    public String getElementText(ApexNameIdentifier nameIdentifier) {
        ApexDeclaration declaration = nameIdentifier.getDeclaration();
        // Invokable declarations use getPresentableText(false), other declarations use their plain
        // presentable text, and with no declaration the identifier's own name is used.
        if (declaration instanceof ApexInvokableDeclaration) {
            return ((ApexInvokableDeclaration)declaration).getPresentableText(false);
        } else if (declaration != null){
            return declaration.getPresentableText();
        }
        return nameIdentifier.getName();
    }

    @Override
    protected Icon getIcon(PsiElement element) {
        // With the flag false the element is cast to ApexNameIdentifier, so only such elements can
        // take this path.
        PsiElement container = showMethodNames ? element : fetchContainer((ApexNameIdentifier)element);
        return super.getIcon(container);
    }

    private static PsiNamedElement fetchContainer(ApexNameIdentifier nameIdentifier) {
        ApexDeclaration declaration = nameIdentifier.getDeclaration();
        ApexTypeDeclaration typeDeclaration = declaration != null ? declaration.getContainingTypeDeclaration() : null;
        return typeDeclaration != null ? typeDeclaration : (PsiNamedElement) nameIdentifier.getContainingFile();
    }

    @Override
    public String getContainerText(ApexNameIdentifier nameIdentifier, String name) {
        ApexDeclaration declaration = nameIdentifier.getDeclaration();
        ApexTypeDeclaration typeDeclaration = declaration != null ? declaration.getContainingTypeDeclaration() : null;
        // Null when there is no declaration or it has no containing type, so no container text is
        // shown.
        return typeDeclaration != null ? typeDeclaration.getFullName() : null;
    }

    @Override
    public int getIconFlags() {
        return 0;
    }
}
