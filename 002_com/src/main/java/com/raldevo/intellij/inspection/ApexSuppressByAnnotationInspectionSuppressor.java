/*
 * Recognises @SuppressWarnings annotations on field, property, invokable and type declarations as
 * inspection suppressions. isSuppressed checks whether a tool id is in the declaration's set of
 * suppressed ids. That set is parsed from the annotation's string literal and cached per
 * declaration. createSuppressAction returns an ApexSuppressByAnnotationFix, and the fix reuses
 * getSuppressedToolIds to merge new ids with existing ones.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexSuppressByAnnotationInspectionSuppressor extends AbstractApexInspectionSuppressor {
    public ApexSuppressByAnnotationInspectionSuppressor() {
        super(
                ApexFieldDeclaration.class,
                ApexPropertyDeclaration.class,
                ApexInvokableDeclaration.class,
                ApexTypeDeclaration.class
        );
    }

    @Override
    protected boolean isSuppressed(@NotNull PsiElement suppressionHolder, @NotNull String toolId) {
        // A holder that is not an ApexDeclaration never counts as suppressed.
        if (suppressionHolder instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) suppressionHolder;
            Set<String> suppressedToolIds = getSuppressedToolIds(declaration);

            // Matching is exact and case-sensitive against the trimmed ids taken from the
            // annotation.
            if (suppressedToolIds.contains(toolId)) {
                return true;
            }
        }

        return false;
    }

    @NotNull
    @Override
    protected SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement suppressionHolder) {
        // The cast requires every suppression holder passed here to be an ApexDeclaration.
        return new ApexSuppressByAnnotationFix(toolId, (ApexDeclaration) suppressionHolder);
    }

    @NotNull
    public static Set<String> getSuppressedToolIds(@NotNull final ApexDeclaration declaration) {
        // The set is cached on the declaration and recomputed when the dependencies from
        // ApexPsiUtil.getCacheDependencies change. Without a suitable annotation the result is an
        // empty set.
        return CachedValuesManager.getCachedValue(declaration, () -> {
            Set<String> suppressedToolIds = new LinkedHashSet<>();

            if (declaration.hasAnnotation(ApexTypes.SUPPRESS_WARNINGS_ANNOTATION)) {
                ApexSuppressWarningsAnnotation suppressWarningsAnnotation = PsiTreeUtil.findChildOfType(declaration, ApexSuppressWarningsAnnotation.class);

                if (suppressWarningsAnnotation != null) {
                    ApexSuppressWarningsAnnotationFormalParameters parameters = suppressWarningsAnnotation.getSuppressWarningsAnnotationFormalParameters();

                    if (parameters != null) {
                        PsiElement parameter = parameters.getStringLiteral();

                        // Only a parameter whose element type is a string literal is parsed. Any
                        // other parameter leaves the set empty.
                        if (ApexPsiUtil.getElementType(parameter) == ApexTypes.STRING_LITERAL) {
                            String stringLiteral = parameter.getText();
                            // The regex strips one pair of surrounding single quotes. For example,
                            // 'A, B' becomes A, B, which splits and trims to A and B. Text without
                            // both quotes passes through unchanged.
                            String commaDelimitedSuppressedToolIds = stringLiteral.replaceFirst("^'(.*)'$", "$1");

                            for (String suppressedToolId : StringUtil.split(commaDelimitedSuppressedToolIds, ",")) {
                                suppressedToolIds.add(StringUtil.trim(suppressedToolId));
                            }
                        }
                    }
                }
            }

            return CachedValueProvider.Result.create(suppressedToolIds, ApexPsiUtil.getCacheDependencies(declaration));
        });
    }
}
