/*
 * Supplies the shared behaviour of method and constructor declaration elements: a type signature,
 * unique names with that signature appended, display text, and the return type name. getSignature
 * and getReturnType read from the attached stub when there is one, so the file need not be parsed.
 * Otherwise they work from the parsed parameters and from the expression type that
 * doGetExpressionType gives. getPresentableText builds on getParametersPresentableText, whose text
 * is cached on the element. Derived declarations come from a shared index.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexDerivedDeclarationIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.stub.ApexInvokableDeclarationStub;
import com.raldevo.intellij.psi.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Function;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Apex method and constructor declaration mixin implementation.
 *
 * @see ApexInvokableDeclaration
 */
public abstract class ApexInvokableDeclarationMixin<T extends ApexInvokableDeclarationStub<? extends ApexInvokableDeclaration>>
        extends ApexDeclarationMixin<T> implements ApexInvokableDeclaration {

    protected ApexInvokableDeclarationMixin(final ASTNode node) {
        super(node);
    }

    protected ApexInvokableDeclarationMixin(final T stub,
                                            final IStubElementType<?, ?> stubElementType) {
        super(stub, stubElementType);
    }

    /**
     * Gets the method/constructor signature.
     *
     * @return the method/constructor signature
     */
    @Override
    public String getSignature() {
        // A stub carries a precomputed signature, so the tree walk below runs only for elements
        // that are backed by parsed source.
        final ApexInvokableDeclarationStub<?> stub = getStub(this);

        if (stub != null) {
            return stub.getSignature();
        } else {
            // build the signature
            String signature = "(";

            final List<ApexFormalParameter> parameters = getParameters();

            // A null or empty parameter list gives "()" followed by the return type signature.
            if (!ContainerUtil.isEmpty(parameters)) {
                for (final ApexFormalParameter parameter : parameters) {
                    final ApexExpressionType expressionType = parameter.getExpressionType();

                    signature += expressionType.toSignature();
                }
            }

            signature += ")";

            final ApexExpressionType type = doGetExpressionType();

            signature += type.toSignature();

            return signature;
        }
    }

    @Override
    public String getUniqueName() {
        final String uniqueName = super.getUniqueName();
        final String signature = getSignature();

        // Appending the signature keeps overloads with the same name apart, e.g. unique name "foo"
        // with signature "(A)R" gives "foo(A)R".
        return uniqueName + signature;
    }

    @Override
    public String getUniqueFullName() {
        final String uniqueFullName = super.getUniqueFullName();
        final String signature = getSignature();

        return uniqueFullName + signature;
    }

    /**
     * Gets the void element.
     */
    public PsiElement getVoid() {
        // Returns null at this level; getReturnType falls back to this element's text when the
        // expression type name is empty.
        return null;
    }

    /**
     * Subclasses supply their modifiers node here, and getModifiersElement hands it to the base
     * class.
     */
    protected abstract PsiElement getModifiers();

    @Override
    protected PsiElement getModifiersElement() {
        return getModifiers();
    }

    @Override
    @Nullable
    public String getPresentableText() {
        // Includes the return type by default, giving text such as "foo(Integer, String) :
        // Boolean" when a return type name exists.
        return getPresentableText(true);
    }

    @Override
    @Nullable
    public String getPresentableText(boolean includeReturnType) {
        final StringBuilder builder = new StringBuilder();

        builder.append(getName());
        // Passing this element as the reference matches neither instanceof branch in
        // getParametersPresentableText, so declared parameter types are shown, without names.
        builder.append(getParametersPresentableText(this, false));

        if (includeReturnType) {
            final String returnType = getReturnType();

            if (returnType != null) {
                builder.append(" : ").append(returnType);
            }
        }

        return builder.toString();
    }

    @Override
    public String getParametersPresentableText(final PsiElement referenceElement,
                                               final boolean includeParameterNames) {
        CachedValuesManager.getManager(getProject());

        // The text is cached on this element and recomputed once this element or any of its
        // parameters changes, as listed in the dependencies below.
        return CachedValuesManager.getCachedValue(this, new CachedValueProvider<String>() {
            @Nullable
            public Result<String> compute() {
                final StringBuilder builder = new StringBuilder();

                builder.append("(");

                final List<ApexFormalParameter> parameters = getParameters();

                builder.append(StringUtil.join(parameters, new Function<ApexFormalParameter, String>() {
                    @Override
                    public String fun(final ApexFormalParameter parameter) {
                        ApexExpressionType expressionType = null;

                        expressionType = parameter.getExpressionType();

                        // For a simple reference expression or an identifier, the parameter type
                        // is recomputed relative to that reference through
                        // ApexParameterizedTypeUtil; any other element keeps the declared type.
                        if (referenceElement instanceof ApexSimpleRefExpression) {
                            expressionType = ApexParameterizedTypeUtil.getFormalParameterType(parameter,
                                    (ApexSimpleRefExpression) referenceElement);
                        } else if (referenceElement instanceof ApexIdentifier) {
                            expressionType = ApexParameterizedTypeUtil.getFormalParameterType(parameter,
                                    (ApexIdentifier) referenceElement);
                        }

                        String text = expressionType.toString();

                        // With names included each entry reads like "Integer count", and entries
                        // are joined with ", ".
                        if (includeParameterNames) {
                            text += " " + parameter.getName();
                        }

                        return text;
                    }
                }, ", "));

                builder.append(")");

                final Set<Object> dependencies = new HashSet<Object>();

                // The set holds this element plus every non-null parameter, with duplicates
                // collapsed, and becomes the cache dependency list.
                dependencies.add(ApexInvokableDeclarationMixin.this);

                ContainerUtil.addAllNotNull(dependencies, parameters);

                return CachedValueProvider.Result.create(builder.toString(),
                        ApexPsiUtil.getCacheDependencies(dependencies.toArray()));
            }
        });
    }

    @Override
    public String getReturnType() {
        final ApexInvokableDeclarationStub<?> stub = getStub(this);

        if (stub != null) {
            return stub.getReturnType();
        } else {
            // Order of fallbacks: stub value, then the expression type name when non-empty, then
            // the void element's text, and null when none applies.
            final String typeName = doGetExpressionType().toString();

            if (StringUtil.isNotEmpty(typeName)) {
                return typeName;
            } else {
                final PsiElement type = getVoid();

                if (type != null) {
                    return type.getText();
                }
            }

            return null;
        }
    }

    @Override
    public List<? extends ApexDeclaration> getDerivedDeclarations() {
        // Lookup is delegated to the ApexDerivedDeclarationIndex singleton with this declaration
        // as the key.
        return ApexDerivedDeclarationIndex.INSTANCE.getDerivedDeclarations(this);
    }
}
