// Stand-in for the IntelliJ Platform: completes attribute names from the tag's attribute descriptors
// (no descriptors are looked up here).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.impl.source.xml.XmlAttributeReference;
import com.intellij.util.ProcessingContext;

public class XmlAttributeReferenceCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(CompletionParameters parameters, ProcessingContext context, CompletionResultSet result) {}

    public static void addAttributeReferenceCompletionVariants(XmlAttributeReference reference, CompletionResultSet result,
                                                               InsertHandler<LookupElement> insertHandler) {}
}
