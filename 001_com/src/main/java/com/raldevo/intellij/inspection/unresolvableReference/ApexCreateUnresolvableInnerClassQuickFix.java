/*
 * Creates an inner class inside the parent type by passing the class keyword to the inner-type
 * base class. It overrides addModifiers so the header starts with an editable sharing-model choice
 * followed by the sharing keyword. All keyword strings are resolved once, in their preferred Apex
 * form, when the class loads.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableInnerClassQuickFix extends AbstractApexCreateUnresolvableInnerTypeQuickFix {

    private static final String CLASS_KEYWORD =
        ApexLanguageElement.getInstance(ApexTypes.APEX_CLASS).getPreferredApexForm();
    private static final String WITH_KEYWORD =
        ApexLanguageElement.getInstance(ApexTypes.WITH).getPreferredApexForm();
    private static final String WITHOUT_KEYWORD =
        ApexLanguageElement.getInstance(ApexTypes.WITHOUT).getPreferredApexForm();
    private static final String INHERITED_KEYWORD =
        ApexLanguageElement.getInstance(ApexTypes.INHERITED).getPreferredApexForm();
    /**
     * The choices offered in the lookup list, built from the keyword constants above, so they must
     * be initialized before this array.
     */
    private static final String[] SHARING_MODEL_KEYWORDS =
        {WITH_KEYWORD, WITHOUT_KEYWORD, INHERITED_KEYWORD};
    private static final String SHARING_KEYWORD =
        ApexLanguageElement.getInstance(ApexTypes.SHARING).getPreferredApexForm();

    ApexCreateUnresolvableInnerClassQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                             @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INNER_CLASS, parentTypeDeclaration, CLASS_KEYWORD);
    }

    /**
     * The variable comes before the fixed text, so the header reads e.g. "with sharing " with only
     * the first word editable; the true flag makes the template always stop there.
     */
    @Override
    protected void addModifiers(@NotNull Template template) {
        // Add variable segment to allow user to select one of the sharing models
        template.addVariable("SHARING_MODEL", new ConstantNode(WITH_KEYWORD).withLookupStrings(SHARING_MODEL_KEYWORDS),
                             true);
        // The spaces on both sides separate the word from the chosen model and from what the base
        // class writes next.
        template.addTextSegment(" " + SHARING_KEYWORD + " ");
    }
}
