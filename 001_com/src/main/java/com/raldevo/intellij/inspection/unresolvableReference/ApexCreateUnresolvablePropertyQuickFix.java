/*
 * Offers a quick fix that declares a missing property for an unresolvable reference as a PROPERTY
 * declaration. The superclass writes the declaration, and this class supplies the accessor block
 * and closing layout.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.codeInsight.template.Template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexCreateUnresolvablePropertyQuickFix extends AbstractApexCreateUnresolvableFieldQuickFix {

    private static final String GET_KEYWORD = ApexLanguageElement.getInstance(ApexTypes.GET).getPreferredApexForm();
    private static final String SET_KEYWORD = ApexLanguageElement.getInstance(ApexTypes.SET).getPreferredApexForm();

    ApexCreateUnresolvablePropertyQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                           @NotNull ApexTypeDeclaration containingTypeDeclaration,
                                           boolean foundAsFirstMember) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.PROPERTY, containingTypeDeclaration, foundAsFirstMember, false);
    }

    @Override
    protected void addInitializerOrBody(@NotNull Template template, @Nullable ApexExpressionType expressionType) {
        // This produces " { get; set; }" using each keyword's preferred Apex form.
        template.addTextSegment(
            new StringBuilder(" { ")
                .append(GET_KEYWORD)
                .append("; ")
                .append(SET_KEYWORD)
                .append("; }")
                .toString());
        // The caret is placed after the accessor block through the inherited helper rather than
        // directly on the template.
        addEndVariable(template);
        template.addTextSegment("\n");
        // When the inherited isFirstField flag is set, a second line break leaves a blank line
        // after the new property.
        if (isFirstField) {
            template.addTextSegment("\n");
        }
    }
}
