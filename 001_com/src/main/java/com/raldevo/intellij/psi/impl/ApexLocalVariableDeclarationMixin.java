/*
 * Represents a local variable statement that may declare several variables at once, such as
 * "Integer a, b". The declared type gives the expression type. The first variable supplies the
 * name identifier and the icon. The variables themselves are read from the stub when one is
 * attached and otherwise from the parsed tree. There are no annotation or modifier elements here,
 * and the declaration reports itself as a variable.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexLocalVariableDeclarationStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexLocalVariableDeclarationMixin extends ApexDeclarationMixin<ApexLocalVariableDeclarationStub> implements ApexLocalVariableDeclaration {
    public ApexLocalVariableDeclarationMixin(@NotNull ASTNode localVariableDeclaration) {
        super(localVariableDeclaration);
        // The null check runs only after the super constructor has already received the node.
        if (localVariableDeclaration == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"localVariableDeclaration", "com/raldevo/intellij/psi/impl/ApexLocalVariableDeclarationMixin", "<init>"}));
        }
    }

    public ApexLocalVariableDeclarationMixin(ApexLocalVariableDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public String getDeclarationTypeName() {
        // The display term comes from the IDE's language bundle, so it follows the IDE locale.
        return LangBundle.message("java.terms.variable", new Object[0]);
    }

    public ApexClassDeclaration getContainingTypeDeclaration() {
        // Narrows the inherited result to a class declaration by cast, so a containing type of
        // another kind would raise ClassCastException.
        return (ApexClassDeclaration)super.getContainingTypeDeclaration();
    }

    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    public ApexExpressionType doGetExpressionType() {
        // Null when the statement has no type element.
        ApexType type = this.getType();

        if (type != null) {
            return type.getExpressionType();
        }

        return null;
    }

    public ApexNameIdentifier getNameIdentifier() {
        // For "Integer a, b" this is the identifier of a; null when no variable is declared.
        ApexVariableDeclaration firstVarDecl = this.getFirstVariableDeclaration();

        if (firstVarDecl != null) {
            return firstVarDecl.getNameIdentifier();
        }

        return null;
    }

    /**
     * Local variables expose no annotations node, so null is returned.
     */
    protected PsiElement getAnnotationsElement() {
        return null;
    }

    /**
     * There is likewise no modifiers node to hand to the base class.
     */
    protected PsiElement getModifiersElement() {
        return null;
    }

    public List<ApexVariableDeclaration> getVariableDeclarations() {
        // Stub-backed elements take their variable children from the stub so the file is not
        // parsed; otherwise the parsed list is used.
        ApexLocalVariableDeclarationStub stub = (ApexLocalVariableDeclarationStub)this.getStub(this);

        if (stub != null) {
            return Arrays.asList(stub.getChildrenByType(VARIABLE_DECLARATION, TypedArrayFactory.getInstance(ApexVariableDeclaration.class)));
        }

        return this.getVariableDeclarationList();
    }

    private ApexVariableDeclaration getFirstVariableDeclaration() {
        List<ApexVariableDeclaration> varDecls = this.getVariableDeclarations();

        // An empty list yields null, which getNameIdentifier and getElementIcon both handle.
        if (varDecls.size() > 0) {
            return (ApexVariableDeclaration)varDecls.get(0);
        }

        return null;
    }

    /**
     * Final adds bit 1024 and static adds bit 512 to the incoming flags; a declaration with both
     * adds 1536.
     */
    protected int setElementIconFlags(int flags) {
        if (this.hasModifier(FINAL)) {
            flags |= 1024;
        }

        if (this.hasModifier(STATIC)) {
            flags |= 512;
        }

        return flags;
    }

    public Icon getElementIcon() {
        // The icon is delegated to the first variable, with FIELD_ICON as the fallback when there
        // is none.
        ApexVariableDeclaration firstVarDecl = this.getFirstVariableDeclaration();

        if (firstVarDecl != null) {
            return firstVarDecl.getIcon(false);
        }

        return RaldeVoIcons.FIELD_ICON;
    }
}
