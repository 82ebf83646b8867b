/*
 * Offers the aliases declared in the FROM clause of the enclosing SOQL query as identifier
 * completions. Each FROM entry that has an alias yields one lookup with the alias text and the
 * SObject file icon. When the entry's SObject type resolves, its name is shown as grayed type
 * text. Every entry gets priority 100, above the 65 and 50 used by the other rules in this
 * package.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSObjectTypeAliasCompletionRule extends ApexCompletionRule {

  public ApexSObjectTypeAliasCompletionRule(String name) {
    super(name, ApexTypes.IDENTIFIER);
  }

  @Override
  protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> leftElements, List<PsiElement> rightElements, Set<IElementType> tokens) {
    final List<ApexCompletion> completions = new LinkedList<>();

    final ApexSoqlQuery soqlQuery = IcPsiUtil.getParentOfType(currentElement, ApexSoqlQuery.class, false);
    final ApexSoqlFromClause soqlFromClause = soqlQuery != null ? soqlQuery.getSoqlFromClause() : null;
    // Without an enclosing query or FROM clause the loop runs over an empty list, and no
    // completions result.
    final List<ApexSoqlFromObjectAndAlias> soqlFromObjectAndAliasList = soqlFromClause != null ? soqlFromClause.getSoqlFromObjectAndAliasList() : Collections.emptyList();

    for (ApexSoqlFromObjectAndAlias soqlFromObjectAndAlias : soqlFromObjectAndAliasList) {
      final ApexSoqlAlias soqlAlias = soqlFromObjectAndAlias.getSoqlAlias();
      // FROM entries without an alias are skipped, so a query with no aliases offers nothing.
      if (soqlAlias != null) {
        final String lookupString = soqlAlias.getText();

        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(lookupString)
                .withIcon(SobjectFileType.INSTANCE.getIcon());

        final ApexTypeDeclaration sObjectType = SObjectUtil.getSoqlFromType(soqlFromObjectAndAlias);
        // When the type cannot be resolved the alias is still offered, just without type text.
        if (sObjectType != null) {
          lookupElementBuilder = lookupElementBuilder.withTypeText(sObjectType.getName(), true);
        }

        lookupElementBuilder = lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);

        LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, 100);
        completions.add(new ApexCompletion(lookupElement, lookupString, 100));
      }
    }

    return completions;
  }

}
