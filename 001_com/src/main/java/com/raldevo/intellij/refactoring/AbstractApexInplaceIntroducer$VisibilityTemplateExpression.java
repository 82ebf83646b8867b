/*
 * Supplies a visibility-modifier slot of a live template. The constructor collects language
 * elements for private, protected, public and global in that order, skipping any whose lookup
 * returns null. The default text is the preferred Apex form of the first collected element, and
 * the completion list offers every collected element in the same order.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class AbstractApexInplaceIntroducer$VisibilityTemplateExpression extends Expression {

    private final List<ApexLanguageElement> visibilityLanguageElements;

    public AbstractApexInplaceIntroducer$VisibilityTemplateExpression() {
        this.visibilityLanguageElements = new LinkedList<>();
        // Insertion order matters: the first element present becomes the default, so private wins
        // whenever it resolves.
        ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.PRIVATE));
        ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.PROTECTED));
        ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.PUBLIC));
        ContainerUtil.addIfNotNull(visibilityLanguageElements, ApexLanguageElement.getInstance(ApexTypes.GLOBAL));
    }

    @Override
    @Nullable
    public Result calculateResult(final ExpressionContext context) {
        final ApexLanguageElement element;
        // If none of the four modifiers resolved, the list is empty and no default result is
        // given.
        if ((element = ContainerUtil.getFirstItem(visibilityLanguageElements)) != null) {
            return new TextResult(element.getPreferredApexForm());
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public Result calculateQuickResult(final ExpressionContext context) {
        final ApexLanguageElement element;
        if ((element = ContainerUtil.getFirstItem(visibilityLanguageElements)) != null) {
            return new TextResult(element.getPreferredApexForm());
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        final List<LookupElement> lookupElements;
        ApexLanguageElement languageElement;
        // Presized to the element count, since exactly one entry is made per collected element.
        lookupElements = new ArrayList<>(visibilityLanguageElements.size());
        for (final ApexLanguageElement element : visibilityLanguageElements) {
            languageElement = element;
            lookupElements.add(LookupElementBuilder.create(languageElement.getPreferredApexForm())
                    .withCaseSensitivity(true));
        }
        return lookupElements.toArray(new LookupElement[0]);
    }
}
