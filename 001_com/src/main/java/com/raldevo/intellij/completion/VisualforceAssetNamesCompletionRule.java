/*
 * Completion rule that proposes a fixed set of asset names, one entry per element type in
 * `ASSET_NAME_ELEMENT_TYPES`. Each entry comes from the language element registered for that type
 * and is tied to the element under completion.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceAssetNamesCompletionRule extends VisualforceCompletionRule implements EmbeddedMarkupTypes {

    /**
     * Currently holds only `ASSET_SLDS`; adding a type here adds one completion entry with no
     * other change.
     */
    public static final IElementType[] ASSET_NAME_ELEMENT_TYPES = {
        ASSET_SLDS,
    };

    public VisualforceAssetNamesCompletionRule(String filename) {
        // Ties the rule to the given file name and to the `ASSET_NAME` element type.
        super(filename, ASSET_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
            PsiElement element, PsiElement referenceElement, List<PsiElement> predecessorElements,
            List<PsiElement> sameLevelElements, Set<IElementType> currentContextElementTypes) {

        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        // The loop ignores the parameters and the surrounding elements, so every invocation offers
        // the same entries, in array order.
        for (int i = 0; i < ASSET_NAME_ELEMENT_TYPES.length; ++i) {
            IElementType elementType = ASSET_NAME_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
            // `referenceElement` goes into each completion together with the element type's
            // language element.
            completions.add(new EmbeddedMarkupCompletion(languageElement, referenceElement));
        }

        return completions;
    }

}
