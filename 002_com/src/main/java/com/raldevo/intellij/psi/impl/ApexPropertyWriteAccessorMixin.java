/*
 * Makes a property's setter look like a method to the rest of the plugin. Its name is the
 * preferred Apex spelling of the SET keyword and its return type is void. It takes one synthesized
 * parameter named "value", typed from the property's expression type. The signature and the
 * presentable text are built from these same pieces, so changing the name or return type also
 * changes what users see.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.stub.ApexPropertyWriteAccessorStub;
import com.raldevo.intellij.psi.stub.StubApexFormalParameter;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyWriteAccessorMixin extends ApexPropertyAccessorMixin<ApexPropertyWriteAccessorStub> implements ApexPropertyWriteAccessor {
    public ApexPropertyWriteAccessorMixin(@NotNull ASTNode propertyWriteAccessor) {
        super(propertyWriteAccessor);
    }

    public ApexPropertyWriteAccessorMixin(ApexPropertyWriteAccessorStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getName() {
        return ApexLanguageElement.getPreferredApexForm(ApexTypes.SET);
    }

    @Override
    public String getReturnType() {
        return ApexDataType.VOID.getFullForm();
    }

    @Override
    public String getSignature() {
        // Builds "(" + type signature + ")". With no resolvable expression type the result is just
        // "()", so the method never returns null.
        String signature = "(";
        ApexExpressionType expressionType = doGetExpressionType();
        if (expressionType != null) {
            signature += expressionType.toSignature();
        }
        signature += ")";
        return signature;
    }

    @Override
    public List<ApexFormalParameter> getParameters() {
        ApexExpressionType expressionType = getExpressionType();
        // The parameter has no source text behind it; it mirrors the implicit "value" that an Apex
        // setter receives and takes the property's type.
        StubApexFormalParameter valueFormalParameter = new StubApexFormalParameter(this, expressionType, "value");
        return Collections.singletonList(valueFormalParameter);
    }

    @Override
    public String getPresentableText(boolean includeReturnType) {
        StringBuilder presentableTextBuilder = new StringBuilder();
        // Because getParametersPresentableText below always returns "", the text here is only the
        // accessor name.
        presentableTextBuilder.append(getName())
                              .append(getParametersPresentableText(this, false));

        if (includeReturnType) {
            String type = getReturnType();
            // getReturnType in this class never yields null, so when includeReturnType is true the
            // result is always the name plus " : " plus the full form of void.
            if (type != null) {
                presentableTextBuilder.append(" : ").append(type);
            }
        }

        return presentableTextBuilder.toString();
    }

    @Override
    public String getParametersPresentableText(PsiElement referenceElement, boolean includeParameterNames) {
        // Returns an empty string whatever the reference element or the name flag, which keeps
        // setter labels free of a parameter list.
        return "";
    }
}
