/*
 * Presents a property's write accessor as a method-like element for signatures and display. Its
 * name is the project's Apex form of the SET token, and its return type is the full form of VOID.
 * It has exactly one synthetic parameter named "value", which takes the accessor's expression
 * type. The signature and presentable text are built from these derived values, not from formal
 * parameter nodes in the tree.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.ApexPropertyWriteAccessorStub;
import com.raldevo.intellij.apex.psi.stub.StubApexFormalParameter;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyWriteAccessorMixin
        extends ApexPropertyAccessorMixin<ApexPropertyWriteAccessorStub>
        implements ApexPropertyWriteAccessor {

    public ApexPropertyWriteAccessorMixin(@NotNull ASTNode propertyWriteAccessor) {
        super(propertyWriteAccessor);
    }

    public ApexPropertyWriteAccessorMixin(ApexPropertyWriteAccessorStub stub, IStubElementType<?, ?> elementType) {
        super(stub, elementType);
    }

    @Override
    public String getName() {
        // The name is resolved per project through the language element form of the SET token, so
        // it follows the project's configured spelling rather than a fixed literal.
        return ApexLanguageElement.getApexForm(getProject(), ApexTypes.SET);
    }

    @Override
    public String getReturnType() {
        return ApexDataType.VOID.getFullForm();
    }

    @Override
    public String getSignatureNoReturnType() {
        // The result is the expression type's signature wrapped in parentheses, or just "()" when
        // no expression type can be found.
        StringBuilder signature = new StringBuilder("(");

        ApexExpressionType expressionType = doGetExpressionType();
        if (expressionType != null) {
            signature.append(expressionType.toSignature());
        }
        signature.append(")");

        return signature.toString();
    }

    @Override
    public ApexFormalParameters getFormalParameters() {
        return null;
    }

    @Override
    public List<ApexFormalParameter> getParameters() {
        ApexExpressionType expressionType = getExpressionType();
        // A one-element list is built on each call. Its single parameter wraps this accessor and
        // the current expression type under the fixed name "value".
        return Collections.singletonList(new StubApexFormalParameter(this, expressionType, "value"));
    }

    @Override
    public String getPresentableText(boolean includeType) {
        StringBuilder sb = new StringBuilder();
        sb.append(getName());

        // This appends nothing, because the override below returns an empty string; the parameter
        // list never shows up in the presentable text.
        sb.append(getParametersPresentableText(this, false));

        // With includeType set, the text becomes the name followed by " : " and the full form of
        // VOID; without it, the text is the name alone.
        if (includeType) {
            String returnType = this.getReturnType();
            if (returnType != null) {
                sb.append(" : ").append(returnType);
            }
        }

        return sb.toString();
    }

    @Override
    public String getParametersPresentableText(PsiElement context, boolean includeType) {
        return "";
    }
}
