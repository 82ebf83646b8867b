/*
 * PSI behaviour for the name identifier of an Apex declaration. Most questions about the
 * identifier, such as icon, presentation and deletion, are forwarded to the nearest enclosing
 * ApexDeclaration. The identifier itself only answers for its own text. It builds the references
 * that link an overriding or implementing method to its base declarations. Those references are
 * produced in doGetReferences and kept by the inherited reference cache holder.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
public abstract class ApexNameIdentifierMixin extends PsiReferenceCacheHolderImpl implements ApexNameIdentifier, ApexTypes {
    /**
     * Wraps the identifier's AST node.
     */
    public ApexNameIdentifierMixin(@NotNull ASTNode nameIdentifier) {
        super(nameIdentifier);
    }

    @Override
    public ApexDeclaration getDeclaration() {
        return IcPsiUtil.getParentOfType(this, ApexDeclaration.class);
    }

    @Override
    public String getName() {
        //noinspection CodeBlock2Expr
        return ApplicationManager.getApplication().runReadAction((Computable<String>) () -> {
            return getText();
        });
    }

    @Override
    public void delete() {
        // Deleting the name removes the whole enclosing declaration; if there is none, nothing is
        // deleted.
        ApexDeclaration declaration = IcPsiUtil.getParentOfType(this, ApexDeclaration.class);
        if (declaration != null) {
            declaration.delete();
        }
    }

    @Nullable
    @Override
    public Icon getIcon(int flags) {
        ApexDeclaration declaration = getDeclaration();
        // Falls back to the default icon when the identifier sits outside any declaration.
        return declaration != null ? declaration.getIcon(flags) : super.getIcon(flags);
    }

    @Override
    public ItemPresentation getPresentation() {
        ApexDeclaration declaration = getDeclaration();
        return declaration != null ? declaration.getPresentation() : super.getPresentation();
    }

    @Override
    public boolean canResolve() {
        // Always true, so callers may try to resolve every name identifier.
        return true;
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();

        // Dummy elements get an empty reference list.
        if (!IcPsiUtil.isDummy(this)) {
            ApexDeclaration declaration = getDeclaration();
            // Both references span the whole identifier text, from offset 0 to its length.
            TextRange byElement = new TextRange(0, getTextLength());
            // A method with at least one base declaration full name gets a reference that points
            // back at its own declaration.
            if (declaration instanceof ApexMethodDeclaration && !ContainerUtil.isEmpty(((ApexMethodDeclaration) declaration).getBaseDeclarationFullNames())) {
                references.add(new ApexDeclarationReference(this, byElement, Collections.singletonList(declaration)));
            }
            // Interface and class methods also get one reference that covers every base
            // declaration found for them. So a single method can end up with two references.
            if (declaration instanceof ApexInterfaceMethodDeclaration || declaration instanceof ApexMethodDeclaration) {
                List<? extends ApexDeclaration> baseDeclarations = ApexPsiUtil.findBaseDeclarations(declaration);
                if (!ContainerUtil.isEmpty(baseDeclarations)) {
                    references.add(new ApexDerivedDeclarationReference(this, byElement, baseDeclarations));
                }
            }
        }

        return references;
    }

    @Override
    public String toString() {
        // Builds text such as "TYPE(name) in File.cls", with "<unknown>" standing in for a missing
        // element type or file.
        ASTNode node = getNode();
        IElementType tokenType = node != null ? node.getElementType() : null;
        String type = tokenType != null ? tokenType.toString() : "<unknown>";
        PsiFile psiFile = IcPsiUtil.getContainingFile(this);
        String file = psiFile != null ? psiFile.getName() : "<unknown>";
        return type + "(" + getText() + ") in " + file;
    }
}
