/*
 * Describes one name that embedded markup can refer to, tagged as an Apex declaration, a markup
 * element or a JavaScript function. Each constructor fixes the kind, name, expression type and
 * target together. The target is stored as a plain Object and read back through typed accessors
 * that return null when it is not of the requested kind. Only the JavaScript constructor leaves
 * the expression type null.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAccessibleIdentifier {

    public enum IdentifierType {
        APEX, JAVASCRIPT, MARKUP
    }

    private final IdentifierType identifierType;
    private final String name;
    private ApexExpressionType expressionType;

    /**
     * Holds whichever object the constructor received: an Apex declaration, a markup PsiElement or
     * a JavaScript function.
     */
    private Object target;

    public EmbeddedMarkupAccessibleIdentifier(@NotNull ApexDeclaration declaration) {
        this.identifierType = IdentifierType.APEX;
        this.name = declaration.getName();
        this.expressionType = declaration.getExpressionType();

        this.target = declaration;
    }

    /**
     * Here the name is supplied separately from the declaration. For a type declaration the
     * expression type is built from the declaration itself, so the name refers to the type. Any
     * other declaration supplies its own expression type.
     */
    public EmbeddedMarkupAccessibleIdentifier(@NotNull String name, @NotNull ApexDeclaration declaration) {
        this.identifierType = IdentifierType.APEX;
        this.name = name;
        this.expressionType = declaration instanceof ApexTypeDeclaration ?
                new ApexExpressionType(declaration, (ApexTypeDeclaration) declaration) :
                declaration.getExpressionType();

        this.target = declaration;
    }

    public EmbeddedMarkupAccessibleIdentifier(@NotNull String name, @NotNull ApexExpressionType expressionType, @NotNull PsiElement target) {
        this.identifierType = IdentifierType.MARKUP;
        this.name = name;
        this.expressionType = expressionType;
        this.target = target;
    }

    public EmbeddedMarkupAccessibleIdentifier(@NotNull SimpleJavaScriptFunction sjsFunction) {
        this.identifierType = IdentifierType.JAVASCRIPT;
        this.name = sjsFunction.getName();
        this.expressionType = null;

        this.target = sjsFunction;
    }

    @NotNull
    public IdentifierType getIdentifierType() {
        return identifierType;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Nullable
    public ApexExpressionType getExpressionType() {
        return expressionType;
    }

    @NotNull
    public Object getTarget() {
        return target;
    }

    /**
     * Returns null when the target is not a PsiElement.
     */
    @Nullable
    public PsiElement getTargetElement() {
        return target instanceof PsiElement ? ((PsiElement)target) : null;
    }

    /**
     * Returns null unless the target implements SimpleJavaScriptIdentifier.
     */
    @Nullable
    public SimpleJavaScriptIdentifier getTargetJavaScriptIdentifier() {
        return target instanceof SimpleJavaScriptIdentifier ? ((SimpleJavaScriptIdentifier)target) : null;
    }

}
