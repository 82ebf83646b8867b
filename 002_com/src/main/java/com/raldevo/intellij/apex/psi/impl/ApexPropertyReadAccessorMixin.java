/*
 * Gives a property's get accessor the look of a method. Its name is the Apex form of the GET
 * keyword, it takes no parameters, and its return type comes from its expression type.
 * getPresentableText shows the name alone, because the parameter text is empty, and can add " : "
 * and the return type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.ApexPropertyReadAccessorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyReadAccessorMixin extends ApexPropertyAccessorMixin<ApexPropertyReadAccessorStub>
        implements ApexPropertyReadAccessor {
    public ApexPropertyReadAccessorMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexPropertyReadAccessorMixin(ApexPropertyReadAccessorStub stub, IStubElementType type) {
        super(stub, type);
    }

    @Override
    public String getName() {
        // The name is the project's Apex spelling of the GET keyword, not the property's own name.
        return ApexLanguageElement.getApexForm(getProject(), ApexTypes.GET);
    }

    @Override
    public String getReturnType() {
        ApexExpressionType expressionType = getExpressionType();
        // When no expression type is known, this falls back to OBJECT's full preferred form, so an
        // untyped getter still shows a type name.
        return expressionType != null ? expressionType.toTypeName(this) : ApexDataType.OBJECT.getFullPreferredForm();
    }

    @Override
    public String getSignatureNoReturnType() {
        // A getter takes no arguments, so its signature is always empty parentheses.
        return "()";
    }

    @Override
    public ApexFormalParameters getFormalParameters() {
        // No formal parameter element exists, so this gives null and getParameters gives an empty
        // list.
        return null;
    }

    @Override
    public List<ApexFormalParameter> getParameters() {
        return Collections.emptyList();
    }

    @Override
    public String getPresentableText(boolean withReturnType) {
        StringBuilder sb = new StringBuilder();
        sb.append(getName())
                .append(getParametersPresentableText(this, false));
        if( withReturnType ) {
            String returnType = getReturnType();
            // Guards against toTypeName returning null, in which case the suffix is omitted and
            // only the name is shown.
            if( returnType != null ) {
                sb.append(" : ").append(returnType);
            }
        }
        return sb.toString();
    }

    @Override
    public String getParametersPresentableText(PsiElement anchorElement, boolean shortFormArguments) {
        // Returns empty so presentable text shows no parentheses, unlike getSignatureNoReturnType,
        // which returns "()".
        return "";
    }
}
