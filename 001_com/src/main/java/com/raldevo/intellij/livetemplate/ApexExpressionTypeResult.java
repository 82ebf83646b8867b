package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.codeInsight.template.Result;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link com.intellij.codeInsight.template.Result Result} implementation that resolves the
 * {@link ApexExpressionType} to the current name of the
 * type declaration that is specified by {@link ApexExpressionType#getTypeDeclaration()}.
 *
 */
public class ApexExpressionTypeResult implements Result {

    private final ApexExpressionType expressionType;
    /**
     * Computed once in the constructor, so later changes to the type are not reflected here or in
     * equalsToText.
     */
    private String expressionTypeText;

    /**
     * Constructor.
     *
     * @param expressionType the expression type to delegate to.
     */
    public ApexExpressionTypeResult(
        @NotNull final ApexExpressionType expressionType
    ) {
        if (expressionType == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "expressionType", "com/raldevo/intellij/livetemplate/ApexExpressionTypeResult", "<init>")
            );
        }
        this.expressionType = expressionType;

        final ApexTypeDeclaration typeDeclaration;
        final PsiElement referenceElement;
        // A resolved declaration is named through ApexNameUtil, and no namespace stripping is done
        // on that path.
        if ((typeDeclaration = expressionType.getTypeDeclaration()) != null) {
            referenceElement = expressionType.getReferenceElement();
            this.expressionTypeText = ApexNameUtil.getDeclarationName(typeDeclaration, referenceElement, referenceElement);
            return;
        }
        // The type declaration is unresolved, so fall back to the type's text.
        this.expressionTypeText = expressionType.toString();

        // Strip the namespace prefix when it matches the namespace of the reference element
        // or is the implicit system namespace.
        final String namespace, namespace2;
        // Example: unresolved text "ns__Widget__c", whose namespace "ns" matches the reference
        // element's namespace ignoring case, becomes "Widget__c"; "ns.Widget" becomes "Widget". An
        // implicit system namespace is removed whatever the reference element's namespace is.
        if (StringUtil.isNotEmpty(namespace =
                ApexLanguage.getNamespace(expressionType.getProject(), this.expressionTypeText)
            ) &&
            (
                StringUtil.equalsIgnoreCase(namespace2 =
                    ApexLanguage.getNamespace(referenceElement = expressionType.getReferenceElement()),
                    namespace) ||
                ApexSystemNamespace.isImplicitSystemNamespace(namespace)
            ))
        {
            // The namespace forms the start of a regular expression, and only its first occurrence
            // followed by "." or "__" is removed.
            this.expressionTypeText = this.expressionTypeText.replaceFirst(namespace + "(?:\\.|__)", "");
        }
    }

    /**
     * Returns the modelled {@link ApexExpressionType}.
     *
     * @return the modelled {@link ApexExpressionType}.
     */
    @org.jetbrains.annotations.NotNull
    public ApexExpressionType getExpressionType() {
        final ApexExpressionType expressionType;
        if ((expressionType = this.expressionType) == null) {
            throw new java.lang.IllegalStateException(java.lang.String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/livetemplate/ApexExpressionTypeResult", "getExpressionType"));
        }
        return expressionType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleFocused(
        final PsiFile file,
        final Document document,
        final int segmentStart,
        final int segmentEnd
    ) {
        // NOOP.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equalsToText(final String text, final PsiElement context) {
        // Exact, case-sensitive comparison with the text computed in the constructor.
        return StringUtil.equals(text, this.expressionTypeText);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.expressionTypeText;
    }
}
