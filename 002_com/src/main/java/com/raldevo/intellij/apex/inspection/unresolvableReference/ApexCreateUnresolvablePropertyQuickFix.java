/*
 * Quick fix that creates an Apex property for an unresolved reference, using the shared
 * field-creation base class with the PROPERTY kind. In place of an initializer, it writes an
 * accessor block after the declaration.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.codeInsight.template.Template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvablePropertyQuickFix extends AbstractApexCreateUnresolvableFieldQuickFix {

    ApexCreateUnresolvablePropertyQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                           @NotNull ApexTypeDeclaration containingTypeDeclaration,
                                           boolean isFirstField) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.PROPERTY, containingTypeDeclaration, isFirstField,
                false);
    }

    @Override
    protected void addInitializerOrBody(@NotNull Template template, @Nullable ApexExpressionType expressionType) {
        // Produces an auto-property block of the form " { get; set; }", taking the keyword text
        // from the project's Apex forms rather than hard-coded strings.
        template.addTextSegment(" { " + ApexLanguageElement.getApexForm(getProject(), ApexTypes.GET) + "; " +
                ApexLanguageElement.getApexForm(getProject(), ApexTypes.SET) + "; }");
        // Places the template's end caret right after the accessor block, before the line break.
        addEndVariable(template);
        template.addTextSegment("\n");
        // When isFirstField is set, a second newline leaves a blank line after the new property.
        if (isFirstField) {
            template.addTextSegment("\n");
        }
    }
}
