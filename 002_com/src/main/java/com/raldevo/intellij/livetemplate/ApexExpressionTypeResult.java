/*
 * Template result that holds an expression type and the text used to write it in code, computed
 * once in the constructor. Types backed by a declaration are named by ApexNameUtil relative to the
 * type's reference element. Other types use their toString text, with the namespace prefix dropped
 * when it is the caller's own namespace or an implicit system namespace. Both toString and
 * equalsToText use that stored text.
 */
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

public class ApexExpressionTypeResult implements Result {

    @NotNull private final ApexExpressionType expressionType;

    private String expressionTypeText;

    public ApexExpressionTypeResult(@NotNull ApexExpressionType expressionType) {
        this.expressionType = expressionType;

        final ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
        if (typeDeclaration != null) {
            final PsiElement referenceElement = expressionType.getReferenceElement();
            expressionTypeText = ApexNameUtil.getDeclarationName(typeDeclaration, referenceElement, referenceElement);
        } else {
            expressionTypeText = expressionType.toString();
            String namespace = ApexLanguage.getNamespace(expressionType.getProject(), expressionTypeText);
            if (StringUtil.isNotEmpty(namespace)) {
                final PsiElement referenceElement = expressionType.getReferenceElement();
                String currentNamespace = ApexLanguage.getNamespace(referenceElement);
                if (StringUtil.equalsIgnoreCase(currentNamespace, namespace) || ApexSystemNamespace
                        .isImplicitSystemNamespace(namespace)) {
                    expressionTypeText = expressionTypeText.replaceFirst(namespace + "(?:\\.|__)", "");
                }
            }
        }
    }

    @NotNull
    public ApexExpressionType getExpressionType() {
        return expressionType;
    }

    @Override
    public void handleFocused(PsiFile psiFile, Document document, int segmentStart, int segmentEnd) {
    }

    /**
     * Case-sensitive match against the stored text.
     */
    @Override
    public boolean equalsToText(String text, PsiElement context) {
        return StringUtil.equals(text, expressionTypeText);
    }

    @Override
    public String toString() {
        return expressionTypeText;
    }
}
