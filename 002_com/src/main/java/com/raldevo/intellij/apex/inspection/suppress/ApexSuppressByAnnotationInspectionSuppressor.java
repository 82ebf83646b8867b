/*
 * Suppresses Apex inspections named in a SuppressWarnings annotation on an enclosing field,
 * property, invokable or type declaration. The base class walks those holders and calls
 * isSuppressed, which looks up the tool id in the set parsed by getSuppressedToolIds. Each
 * suppress action is an ApexSuppressByAnnotationQuickFix bound to one holder. getSuppressedToolIds
 * is public because that quick fix also reads it to keep ids already listed.
 */
package com.raldevo.intellij.apex.inspection.suppress;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexSuppressByAnnotationInspectionSuppressor extends AbstractApexInspectionSuppressor {

    public ApexSuppressByAnnotationInspectionSuppressor() {
        // The order of these types sets the order of the suppress actions offered, since the base
        // class collects holders one type at a time.
        super(
                ApexFieldDeclaration.class,
                ApexPropertyDeclaration.class,
                ApexInvokableDeclaration.class,
                ApexTypeDeclaration.class
        );
    }

    @Override
    protected boolean isSuppressed(@NotNull PsiElement suppressionHolder, @NotNull String toolId) {
        if (suppressionHolder instanceof ApexDeclaration) {
            return getSuppressedToolIds((ApexDeclaration) suppressionHolder).contains(toolId);
        }
        return false;
    }

    @Override
    @NotNull
    protected SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement suppressionHolder) {
        // Each holder gets its own quick fix, so an element nested in several declarations offers
        // one action per enclosing declaration.
        return new ApexSuppressByAnnotationQuickFix(toolId, (ApexDeclaration) suppressionHolder);
    }

    @NotNull
    public static Set<String> getSuppressedToolIds(@NotNull ApexDeclaration declaration) {
        // The parsed set is cached on the declaration and rebuilt when the dependencies
        // IcCacheUtil returns for it change, so repeated checks on one declaration do not reparse
        // the annotation.
        return CachedValuesManager.getCachedValue(declaration, () -> {
            Set<String> suppressedToolIds = new LinkedHashSet<>();
            if (declaration.hasAnnotation(ApexTypes.SUPPRESS_WARNINGS_ANNOTATION)) {
                ApexSuppressWarningsAnnotation suppressWarningsAnnotation =
                        PsiTreeUtil.findChildOfType(declaration, ApexSuppressWarningsAnnotation.class);
                if (suppressWarningsAnnotation != null) {
                    ApexSuppressWarningsAnnotationFormalParameters formalParameters =
                            suppressWarningsAnnotation.getSuppressWarningsAnnotationFormalParameters();
                    if (formalParameters != null) {
                        PsiElement stringLiteral = formalParameters.getStringLiteral();
                        if (IcPsiUtil.getElementType(stringLiteral) == ApexTypes.STRING_LITERAL) {
                            // Strip the surrounding quotes and split the comma-separated tool ids
                            List<String> identifierList = StringUtil.split(
                                    stringLiteral.getText().replaceFirst("^'(.*)'$", "$1"),
                                    ","
                            );
                            for (String toolId : identifierList) {
                                suppressedToolIds.add(StringUtil.trim(toolId));
                            }
                        }
                    }
                }
            }
            // An empty set results when the annotation, its parameters or the string literal is
            // absent.
            return CachedValueProvider.Result.create(suppressedToolIds, IcCacheUtil.getCacheDependencies(declaration));
        });
    }
}
