/*
 * Suggests names while an alias is being typed after a FROM object in a SOQL query. The candidates
 * are the lowercase first letter of the resolved SObject type name and the lowercase first letter
 * of the last identifier written in the FROM object reference. Each candidate is made unique
 * against the aliases already in the same FROM clause and offered at priority 50.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSObjectTypeAliasNameCompletionRule extends ApexCompletionRule {

  public ApexSObjectTypeAliasNameCompletionRule(String name) {
    super(name, ApexTypes.IDENTIFIER);
  }

  @Override
  protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> leftElements, List<PsiElement> rightElements, Set<IElementType> tokens) {
    final List<ApexCompletion> completions = new LinkedList<>();

    // A set, so a type name and a written identifier that start with the same letter give one
    // candidate.
    final Set<String> initials = new HashSet<>();
    final ApexSoqlFromObjectAndAlias soqlFromObjectAndAlias = IcPsiUtil.getParentOfType(currentElement, ApexSoqlFromObjectAndAlias.class, false);
    final ApexSoqlFromObject soqlFromObject = soqlFromObjectAndAlias != null ? soqlFromObjectAndAlias.getSoqlFromObject() : null;

    // When the type does not resolve, only the written identifier can supply an initial.
    final ApexTypeDeclaration type = SObjectUtil.getSoqlFromType(soqlFromObject);
    if (type != null) {
      final String typeName = type.getName();
      if (StringUtil.isNotEmpty(typeName)) {
        initials.add(typeName.substring(0, 1).toLowerCase());
      }
    }

    final ApexSobjectReference sobjectReference = soqlFromObject != null ? soqlFromObject.getSobjectReference() : null;
    final ApexSobjectReferenceRest sobjectReferenceRest = sobjectReference != null ? sobjectReference.getSobjectReferenceRest() : null;
    // Takes the last identifier of the written reference, so a dotted reference gives the initial
    // of its final part.
    final ApexSobjectIdentifier lastIdentifier = ContainerUtil.getLastItem(sobjectReferenceRest != null ? sobjectReferenceRest.getSobjectIdentifierList() : Collections.emptyList());
    final String localTypeName = lastIdentifier != null ? lastIdentifier.getText() : null;
    if (StringUtil.isNotEmpty(localTypeName)) {
      initials.add(localTypeName.substring(0, 1).toLowerCase());
    }

    final List<String> initialsList = new ArrayList<>(initials);
    // Sorting fixes the order of the suggestions, which the hash set alone would not.
    initialsList.sort(null);

    // Holds the alias texts already present in the enclosing FROM clause, which the generated
    // names must avoid.
    final Set<String> variants = new HashSet<>();
    final ApexSoqlFromClause fromClause = IcPsiUtil.getParentOfType(currentElement, ApexSoqlFromClause.class, false);
    if (fromClause != null) {
      for (ApexSoqlFromObjectAndAlias soqlFromObjectAndAliasOther : fromClause.getSoqlFromObjectAndAliasList()) {
        final ApexSoqlAlias soqlAlias = soqlFromObjectAndAliasOther.getSoqlAlias();
        if (soqlAlias != null) {
          variants.add(soqlAlias.getText());
        }
      }
    }

    for (String initial : initialsList) {
      // A free initial is used unchanged; an initial already taken as an alias is replaced by a
      // generated name that is not in the set.
      final String newName = UniqueNameGenerator.generateUniqueName(initial, variants);
      // The same string serves as the lookup text and as the key, at priority 50, below the alias
      // and field completions.
      completions.add(new ApexCompletion(newName, newName, 50));
    }

    return completions;
  }

}
