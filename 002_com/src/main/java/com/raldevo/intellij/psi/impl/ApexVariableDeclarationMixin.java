/*
 * Provides the shared behaviour of one Apex variable declarator, which sits inside either a field
 * declaration or a local variable declaration. Most queries look up the enclosing field or local
 * declaration through ApexPsiUtil.getParentOfType and hand off to it: type name, expression type,
 * modifiers, annotations and visibility. The expression type is computed lazily and cached per
 * element. Deleting a declarator removes the whole enclosing declaration when it holds only this
 * one variable; otherwise it removes just this variable and one neighbouring comma.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexVariableDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexVariableDeclarationMixin extends ApexDeclarationMixin<ApexVariableDeclarationStub>
        implements ApexVariableDeclaration {

    private static final Logger LOG = Logger.getInstance(ApexVariableDeclarationMixin.class);

    /**
     * Two ways to build the element: from a parsed AST node, or from an
     * ApexVariableDeclarationStub with its stub element type.
     */
    public ApexVariableDeclarationMixin(@NotNull ASTNode variableDeclaration) {
        super(variableDeclaration);
    }

    public ApexVariableDeclarationMixin(ApexVariableDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        // The type name belongs to the enclosing declaration, because declarators such as "Integer
        // a, b" share one written type; fields are checked first and locals are the fallback.
        return isFieldDeclaration()
                ? getFieldDeclaration().getDeclarationTypeName()
                : getLocalVariableDeclaration().getDeclarationTypeName();
    }

    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        return (ApexClassDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        // Fields and locals both report VARIABLE; the field/local split is made through
        // isFieldDeclaration and isLocalVariableDeclaration instead.
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexFieldDeclaration getFieldDeclaration() {
        return ApexPsiUtil.getParentOfType(this, ApexFieldDeclaration.class);
    }

    @Override
    public ApexLocalVariableDeclaration getLocalVariableDeclaration() {
        return ApexPsiUtil.getParentOfType(this, ApexLocalVariableDeclaration.class);
    }

    @Override
    public boolean isFieldDeclaration() {
        return getFieldDeclaration() != null;
    }

    @Override
    public boolean isLocalVariableDeclaration() {
        return getLocalVariableDeclaration() != null;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // Invalid elements return before the cache is touched, so no cached value is tied to a
        // dead element.
        if (!isValid()) {
            LOG.warn("The type element is invalid. Returning a null expression type.");
            return null;
        }

        // The result is cached on this element, with dependencies built from this element, its
        // parent declaration and the type's own declaration, so the cache is recomputed when any
        // of them changes.
        return CachedValuesManager.getCachedValue(this, () -> {
            ApexExpressionType expressionType = null;

            // A local parent is checked before a field parent; if neither encloses this
            // declarator, the cached result is null.
            PsiElement parentDeclaration = getLocalVariableDeclaration();
            if (parentDeclaration != null) {
                ApexLocalVariableDeclaration localVariableDeclaration = (ApexLocalVariableDeclaration) parentDeclaration;
                expressionType = localVariableDeclaration.getExpressionType();
                return CachedValueProvider.Result.create(expressionType,
                        ApexPsiUtil.getCacheDependencies(this, localVariableDeclaration, expressionType.getTypeDeclaration()));
            }

            parentDeclaration = getFieldDeclaration();
            if (parentDeclaration != null) {
                ApexFieldDeclaration fieldDeclaration = (ApexFieldDeclaration) parentDeclaration;
                expressionType = fieldDeclaration.getExpressionType();
                return CachedValueProvider.Result.create(expressionType,
                        ApexPsiUtil.getCacheDependencies(this, fieldDeclaration, expressionType.getTypeDeclaration()));
            }

            return null;
        });
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        // Only field declarations carry annotations, so a local declarator yields null here.
        ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
        if (fieldDeclaration != null) {
            return fieldDeclaration.getFieldAnnotations();
        }

        else {
            return null;
        }
    }

    @Override
    protected PsiElement getModifiersElement() {
        // Modifiers come from whichever parent exists, with field modifiers first and local
        // variable modifiers second; null when there is neither.
        ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
        if (fieldDeclaration != null) {
            return fieldDeclaration.getFieldModifiers();
        }

        ApexLocalVariableDeclaration localVariableDeclaration = getLocalVariableDeclaration();
        if (localVariableDeclaration != null) {
            return localVariableDeclaration.getVariableModifiers();
        }

        return null;
    }

    @Override
    public void delete() throws IncorrectOperationException {
        // Collects the sibling declarators of the enclosing declaration so the code can tell
        // whether this is the only one and whether it comes first.
        List<ApexVariableDeclaration> variableDeclarations = new LinkedList<>();
        ApexFieldDeclaration fieldDeclaration = ApexPsiUtil.getParentOfType(this, ApexFieldDeclaration.class);
        if (fieldDeclaration != null) {
            ContainerUtil.addAllNotNull(variableDeclarations, fieldDeclaration.getVariableDeclarationList());

            // A field with a single declarator, such as "Integer a;", is removed as a whole so no
            // declaration without variables is left behind.
            if (variableDeclarations.size() == 1) {
                fieldDeclaration.delete();
                return;
            }
        }

        else {
            // The local lookup runs only when there is no enclosing field; with neither parent the
            // list stays empty and just this element is deleted.
            ApexLocalVariableDeclaration localVariableDeclaration = ApexPsiUtil.getParentOfType(this, ApexLocalVariableDeclaration.class);
            if (localVariableDeclaration != null) {
                ContainerUtil.addAllNotNull(variableDeclarations, localVariableDeclaration.getVariableDeclarationList());

                if (variableDeclarations.size() == 1) {
                    ApexLocalVariableDeclarationStatement localVariableDeclarationStatement =
                            ApexPsiUtil.getParentOfType(localVariableDeclaration, ApexLocalVariableDeclarationStatement.class);

                    // The enclosing statement is removed when there is one; otherwise the local
                    // declaration itself is removed.
                    if (localVariableDeclarationStatement != null) {
                        localVariableDeclarationStatement.delete();
                    }

                    else {
                        localVariableDeclaration.delete();
                    }

                    return;
                }
            }
        }

        // Keeps the list well formed. In "Integer a, b, c", deleting a (the first) removes the
        // comma after it and leaves "Integer b, c"; deleting c removes the comma before it and
        // leaves "Integer a, b".
        if (!ContainerUtil.isEmpty(variableDeclarations)) {
            ApexVariableDeclaration firstVariableDeclaration = ContainerUtil.getFirstItem(variableDeclarations);
            if (Comparing.equal(this, firstVariableDeclaration)) {
                PsiElement nextElement = ApexPsiUtil.getNextNonWhitespaceSibling(this);
                if (nextElement != null) {
                    IElementType nextElementType = ApexPsiUtil.getElementType(nextElement);
                    if (nextElementType == ApexTypes.COMMA) {
                        nextElement.delete();
                    }
                }
            }

            else {
                PsiElement previousElement = ApexPsiUtil.getPreviousNonWhitespaceSibling(this);
                if (previousElement != null) {
                    IElementType previousElementType = ApexPsiUtil.getElementType(previousElement);
                    if (previousElementType == ApexTypes.COMMA) {
                        previousElement.delete();
                    }
                }
            }
        }

        // The adjacent comma is removed first, and then this declarator itself.
        super.delete();
    }

    @Override
    public ApexDeclaration.Visibility getVisibility() {
        ApexFieldDeclaration fieldDeclaration = getFieldDeclaration();
        if (fieldDeclaration != null) {
            return fieldDeclaration.getVisibility();
        }
        // Locals have no visibility modifiers and are reported as PRIVATE.
        return ApexDeclaration.Visibility.PRIVATE;
    }

    @Override
    public Icon getElementIcon() {
        ApexClassDeclaration parentClassDeclaration = getContainingTypeDeclaration();
        // Declarators inside a type that ApexLanguage.isSObjectType accepts get the SObject field
        // icon; all others get the plain field icon.
        if ((parentClassDeclaration != null) && ApexLanguage.isSObjectType(parentClassDeclaration)) {
            return RaldeVoIcons.SOBJECT_FIELD_ICON;
        }
        return RaldeVoIcons.FIELD_ICON;
    }

    @Nullable
    @Override
    public String getPresentableText() {
        final StringBuilder presentableText = new StringBuilder();
        final String name = this.getName();

        // The text has the form "name : type", where the type part is the string form of the
        // expression type computed above.
        final String typeName = doGetExpressionType().toString();

        presentableText.append(name).append(" : ").append(typeName);

        return presentableText.toString();
    }

    @Nullable
    @Override
    protected PsiElement getCommentedElement() {
        // This element names no commented element in any case.
        return null;
    }
}
