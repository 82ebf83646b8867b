// Stand-in for the IntelliJ Platform: collects word searches requested by search executors.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

public class SearchRequestCollector {
    public record WordRequest(String word, SearchScope scope, short searchContext, boolean caseSensitive, PsiElement target,
                              RequestResultProcessor processor) {}

    private final List<WordRequest> requests = new ArrayList<>();

    public void searchWord(String word, SearchScope scope, boolean caseSensitive, PsiElement searchTarget) {
        searchWord(word, scope, UsageSearchContext.ANY, caseSensitive, searchTarget);
    }

    public void searchWord(String word, SearchScope scope, short searchContext, boolean caseSensitive, PsiElement searchTarget) {
        searchWord(word, scope, searchContext, caseSensitive, searchTarget, new RequestResultProcessor() {
            @Override
            public boolean processTextOccurrence(PsiElement element, int offsetInElement, com.intellij.util.Processor<? super PsiReference> consumer) {
                for (PsiReference ref : element.getReferences()) {
                    if (ref.getRangeInElement().containsOffset(offsetInElement) && ref.isReferenceTo(searchTarget) && !consumer.process(ref)) return false;
                }
                return true;
            }
        });
    }

    public void searchWord(String word, SearchScope scope, short searchContext, boolean caseSensitive, PsiElement searchTarget,
                           RequestResultProcessor processor) {
        if (!word.isEmpty()) requests.add(new WordRequest(word, scope, searchContext, caseSensitive, searchTarget, processor));
    }

    public List<WordRequest> takeRequests() {
        List<WordRequest> result = new ArrayList<>(requests);
        requests.clear();
        return result;
    }
}
