/*
 * Offers one completion per asset-name element type, built from that type's
 * `EmbeddedMarkupLanguageElement` at the current element. It does not filter by context and does
 * not read project settings.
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
     * Public list that drives the completions; it has one entry today, and adding a type here adds
     * a completion with no other change.
     */
    public static final IElementType[] ASSET_NAME_ELEMENT_TYPES = new IElementType[] {
        ASSET_SLDS
    };

    public VisualforceAssetNamesCompletionRule(String name) {
        super(name, ASSET_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        // Completions are added in array order, one per type, with nothing removed for duplicates
        // or for element types already present.
        for (int i = 0; i < ASSET_NAME_ELEMENT_TYPES.length; i++) {
            IElementType elementType = ASSET_NAME_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
            completions.add(new EmbeddedMarkupCompletion(languageElement, currentElement));
        }

        return completions;
    }
}
