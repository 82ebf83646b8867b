// Stand-in for the IntelliJ Platform: builds JavaScript completion items.
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;

public final class JSLookupUtilImpl {
    private JSLookupUtilImpl() {}

    public static LookupElement createPrioritizedLookupItem(PsiElement element, String name, JSLookupPriority priority) {
        return PrioritizedLookupElement.withPriority(LookupElementBuilder.create(element, name), priority.ordinal());
    }
}
