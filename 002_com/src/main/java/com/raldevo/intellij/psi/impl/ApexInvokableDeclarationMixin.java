/*
 * Shared PSI behaviour for invokable Apex declarations, built either from a parsed AST node or
 * from a stub. Signature and return type come from the stub when one is present and are otherwise
 * computed from the parameters' and return expression types. The signature is appended to the
 * parent's unique name so overloads get distinct identities, and the unique-name and parameter
 * strings are cached with CachedValuesManager against dependencies from ApexPsiUtil. Subclasses
 * must supply getModifiers, and derived declarations are looked up through an index.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexDerivedInvokableDeclarationIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.stub.ApexInvokableDeclarationStub;
import com.raldevo.intellij.psi.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public abstract class ApexInvokableDeclarationMixin<T extends ApexInvokableDeclarationStub<? extends ApexInvokableDeclaration>>
        extends ApexDeclarationMixin<T> implements ApexInvokableDeclaration {

    protected ApexInvokableDeclarationMixin(ASTNode methodDeclaration) {
        super(methodDeclaration);
    }

    /**
     * Builds the element from an index stub rather than an AST node; the stub then answers
     * getSignature and getReturnType without computing them from the tree.
     */
    protected ApexInvokableDeclarationMixin(T stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getSignature() {
        T stub = getStub(this);
        if (stub != null) {
            return stub.getSignature();
        }
        // Type signatures are concatenated without separators: parameter signatures X and Y with
        // return signature Z give (XY)Z; with no parameters and no resolvable return type the
        // result is just ().
        StringBuilder signatureBuilder = new StringBuilder("(");
        List<ApexFormalParameter> formalParameters = getParameters();
        if (!ContainerUtil.isEmpty(formalParameters)) {
            for (ApexFormalParameter formalParameter : formalParameters) {
                ApexExpressionType parameterExpressionType = formalParameter.getExpressionType();
                // A parameter whose type cannot be determined adds nothing, so it simply drops out
                // of the signature.
                if (parameterExpressionType != null) {
                    signatureBuilder.append(parameterExpressionType.toSignature());
                }
            }
        }
        signatureBuilder.append(")");

        ApexExpressionType returnExpressionType = doGetExpressionType();
        if (returnExpressionType != null) {
            signatureBuilder.append(returnExpressionType.toSignature());
        }
        String signature = signatureBuilder.toString();
        return signature;
    }

    /**
     * For invokable elements we are only concerned with a potential collision of a specific
     * invokable declaration block. In other words, name collisions are expected and the fully
     * qualified name is a simple composition of the parent declaration's unique full name + the
     * element name and invokable's signature.
     *
     * @return the unique qualified name for an invokable.
     */
    @Override
    public String getUniqueFullName() {
        // Cached per element with dependencies from ApexPsiUtil; the parent part plus the
        // signature keeps two overloads with the same name but different parameter types apart.
        return CachedValuesManager.getCachedValue(this, () -> {
            // Get the parents unique name
            String uniqueFullName = super.getUniqueFullName();

            // Tack on the method signature for the uniqueness
            String signature = getSignature();
            uniqueFullName += signature;

            // setup caching of the value to make this call faster
            return CachedValueProvider.Result.create(
                    uniqueFullName,
                    ApexPsiUtil.getCacheDependencies(this));
        });
    }


    public PsiElement getVoid() {
        // Returns null here, so getReturnType's final void fallback yields nothing unless a
        // subclass overrides this.
        return null;
    }

    abstract protected PsiElement getModifiers();

    @Override
    protected PsiElement getModifiersElement() {
        // Bridges the base class's modifier lookup to the abstract getModifiers each subclass
        // supplies.
        return getModifiers();
    }

    /**
     * Gets the presentable text of the method name + formal parameters + calculated return type.
     */
    @Override
    @Nullable
    public String getPresentableText() {
        return getPresentableText(true);
    }

    @Override
    @Nullable
    public String getPresentableText(boolean includeReturnType) {
        // For a method named foo with parameter text (String, Integer) and return type Boolean
        // this yields foo(String, Integer) : Boolean; without a return type the colon part is left
        // off.
        StringBuilder presentableTextBuilder = new StringBuilder();
        presentableTextBuilder
                .append(getName())
                .append(getParametersPresentableText(this, false));

        if (includeReturnType) {
            String type = getReturnType();
            if (type != null) {
                presentableTextBuilder
                        .append(" : ")
                        .append(type);
            }
        }
        return presentableTextBuilder.toString();
    }

    @Override
    public String getParametersPresentableText(PsiElement referenceElement, boolean includeParameterNames) {
        return CachedValuesManager.getCachedValue(this, () -> {
            StringBuilder parameters = new StringBuilder();
            parameters.append("(");
            List<ApexFormalParameter> formalParameters = getParameters();
            parameters.append(
                    StringUtil.join(
                            formalParameters, formalParameter -> {

                                // Each parameter starts from its declared type; when the reference
                                // is a simple reference expression or an identifier,
                                // ApexParameterizedTypeUtil recomputes the type against that
                                // reference instead.
                                ApexExpressionType formalParameterExpressionType = formalParameter.getExpressionType();
                                if (referenceElement instanceof ApexSimpleRefExpression) {
                                    ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) referenceElement;
                                    formalParameterExpressionType = ApexParameterizedTypeUtil.getFormalParameterType(
                                            formalParameter,
                                            simpleRefExpression
                                    );
                                } else if (referenceElement instanceof ApexIdentifier) {
                                    ApexIdentifier identifier = (ApexIdentifier) referenceElement;
                                    formalParameterExpressionType = ApexParameterizedTypeUtil.getFormalParameterType(
                                            formalParameter,
                                            identifier
                                    );
                                }

                                // A parameter whose type is unknown is shown as the preferred form
                                // of ApexDataType.OBJECT rather than left blank.
                                String parameterPresentableText = formalParameterExpressionType != null
                                        ? formalParameterExpressionType.toString()
                                        : ApexDataType.OBJECT.getPreferredForm();

                                // With names each entry reads type then name, e.g. String s, and
                                // entries are joined with a comma and space inside parentheses.
                                if (includeParameterNames) {
                                    parameterPresentableText = parameterPresentableText + " " + formalParameter.getName();
                                }

                                return parameterPresentableText;
                            }, ", ")
            );
            parameters.append(")");

            // A set holds this declaration and the non-null parameters once each; they are passed
            // to ApexPsiUtil.getCacheDependencies for the cached result.
            Set<ApexDeclaration> dependencies = new HashSet<>();
            dependencies.add(this);
            ContainerUtil.addAllNotNull(dependencies, formalParameters);

            return CachedValueProvider.Result.create(
                    parameters.toString(),
                    ApexPsiUtil.getCacheDependencies(dependencies.toArray()));
        });
    }

    @Override
    public String getReturnType() {
        // Stub first, as in getSignature; otherwise the computed return type, then the text of the
        // void element, then null.
        T stub = getStub(this);
        if (stub != null) {
            return stub.getReturnType();
        }

        ApexExpressionType returnExpressionType = doGetExpressionType();
        String fullTypeName = returnExpressionType != null ? returnExpressionType.toString() : null;
        // An empty type string is treated like no type, so the lookup moves on to the void
        // element.
        if (StringUtil.isNotEmpty(fullTypeName)) {
            return fullTypeName;
        }

        PsiElement voidType = getVoid();
        if (voidType != null) {
            return voidType.getText();
        }
        return null;
    }

    @Override
    public List<? extends ApexDeclaration> getDerivedDeclarations() {
        // Delegates to the shared index instance.
        return ApexDerivedInvokableDeclarationIndex.INSTANCE.getDerivedDeclarations(this);
    }
}
