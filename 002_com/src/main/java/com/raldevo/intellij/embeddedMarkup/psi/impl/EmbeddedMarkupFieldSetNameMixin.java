/*
 * Resolves a field-set name in embedded markup to field-set metadata elements. The sobject type
 * comes from the nearest field-set global variable ancestor, or else from the nearest object-type
 * global variable ancestor, and its text selects which field sets the metadata completion helper
 * returns. Each returned entry whose name and namespace match this element's text yields one
 * reference.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupFieldSetNameMixin extends PsiReferenceCacheHolderImpl implements
    EmbeddedMarkupFieldSetName {
  public EmbeddedMarkupFieldSetNameMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences()
  {
    // Stays empty when no sobject type is found or no field set matches, so the element then has
    // no references.
    List<PsiReference> references = new LinkedList<>();
    EmbeddedMarkupSobjectType sobjectType;
    // If the sobject name is defined in a field set global variable
    // take it from there. Otherwise take it from the enclosing
    // object type global variable
    EmbeddedMarkupFieldSetGlobalVariable fieldSetGlobalVariable = IcPsiUtil.getParentOfType(this,EmbeddedMarkupFieldSetGlobalVariable.class);
    if (fieldSetGlobalVariable != null) {
      sobjectType = fieldSetGlobalVariable.getSobjectType();
    } else {
      EmbeddedMarkupObjectTypeGlobalVariable parentObjectType = IcPsiUtil.getParentOfType(this,EmbeddedMarkupObjectTypeGlobalVariable.class);
      sobjectType = parentObjectType.getSobjectType();
    }
    if (sobjectType != null) {

      // Keys are field-set names and values the elements they resolve to; for sobject text such as
      // Account, only that type's field sets are searched.
      Map<String,PsiElement> fieldSets = MetadataCompletionUtil.getFieldSets(sobjectType.getText(),this);
      String fieldSetName = getText();

      Set<Map.Entry<String, PsiElement>> fieldSetEntries = fieldSets.entrySet();
      for (Map.Entry<String, PsiElement> fieldSetEntry : fieldSetEntries) {
        String resolvedFieldSetName = fieldSetEntry.getKey();
        PsiElement resolvedElement = fieldSetEntry.getValue();
        String currentFieldNamespace = MetadataCompletionUtil.getFieldSetNamespace(resolvedElement);

        // Every matching entry adds its own reference, so more than one match gives several
        // single-target references.
        if (IcMetadataUtil.isReferenceToMetadata(currentFieldNamespace, resolvedFieldSetName, fieldSetName, this)) {
          // The range is relative to this element and spans its whole text, for example 0 to 5 for
          // a five-character name.
          TextRange range = new TextRange(0, getTextLength());
          references.add(new PsiElementReference(this, range, Collections.singleton(resolvedElement)));
        }
      }
    }
    return references;
  }

}
