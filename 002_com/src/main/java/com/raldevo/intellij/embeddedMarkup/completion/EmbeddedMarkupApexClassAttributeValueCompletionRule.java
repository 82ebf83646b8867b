/*
 * Completes Apex class names inside markup attribute values. It takes the text typed so far and
 * keeps only what follows the last comma, so each entry of a comma-separated list is completed on
 * its own. It then collects visible top-level Apex class declarations that match that prefix
 * within the attribute's namespace and search scope. Each declaration becomes a completion with
 * its own lookup element and insert handler.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EmbeddedMarkupApexClassAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {
   /**
    * When false, declarations that SObjectUtil reports as SObject types are left out of the
    * suggestions.
    */
   private final boolean allowSobjectTypes;

   public EmbeddedMarkupApexClassAttributeValueCompletionRule(String tagPattern, String attributePattern, String pattern, boolean allowSobjectTypes) {
      super(tagPattern, attributePattern, pattern);
      this.allowSobjectTypes = allowSobjectTypes;
   }

   protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement position, final PsiElement attributeValue, List<PsiElement> tagElements, List<PsiElement> valueElements, Set<IElementType> tagTokenTypes) {
      List<EmbeddedMarkupCompletion> completions = new LinkedList();
      Project project = attributeValue.getProject();
      String currentNamespace = NamespaceUtil.getNamespace(attributeValue);
      String pattern = this.getSearchPattern(parameters, attributeValue);
      // For example, "Foo,Ba" gives "Ba", a trailing comma as in "Foo," gives an empty prefix, and
      // text without a comma is kept whole.
      int lastIndexOfComma = pattern.lastIndexOf(",");
      if (lastIndexOfComma != -1) {
         if (lastIndexOfComma < pattern.length() - 1) {
            pattern = pattern.substring(lastIndexOfComma + 1);
         } else {
            pattern = "";
         }
      }

      // The matcher prefix is set to the trimmed entry, so the lookup filters against the current
      // list item rather than the whole attribute value.
      parameters.setCompletionMatcherPrefix(pattern);
      GlobalSearchScope scope = IcPsiUtil.getSearchScope(attributeValue);
      VisibleDeclarationCollector visibleDeclarationCollector = (new VisibleDeclarationCollector.Builder()).currentNamespace(currentNamespace).inScope(scope).matching(pattern, false).filterDeclarationsBy((declaration) -> {
         // Keeps only class declarations, and drops SObject types unless allowSobjectTypes is set.
         return declaration instanceof ApexClassDeclaration && (this.allowSobjectTypes || !SObjectUtil.isSObjectType((ApexClassDeclaration)declaration));
      }).topLevelOnly(true).create();
      visibleDeclarationCollector.collectVisibleDeclarations(project);
      Iterator declarationIterator = visibleDeclarationCollector.getDeclarations().iterator();

      // Completions are added in the order the collector returns declarations. The LinkedList
      // keeps that order.
      while(declarationIterator.hasNext()) {
         ApexDeclaration declaration = (ApexDeclaration)declarationIterator.next();
         LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, attributeValue);
         // The insert handler is bound to this declaration and this attribute value, so each
         // suggestion inserts its own name.
         SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, attributeValue);
         completions.add(new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), insertHandler, (String)null, (String)null));
      }

      return completions;
   }
}
