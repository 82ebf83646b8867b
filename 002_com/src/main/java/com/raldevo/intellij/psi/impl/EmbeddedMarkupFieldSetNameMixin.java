/*
 * Resolves a field set name written in embedded markup to the XML tags that define field sets in
 * metadata. The enclosing global variable node supplies the sobject type, and that type's text
 * selects the field sets known for it. Each candidate whose namespace and name match this
 * element's text becomes one reference pointing at its defining tag. All of this happens in
 * doGetReferences, which overrides the hook in the reference cache holder base class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.MetadataCompletionUtil;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlTag;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

abstract public class EmbeddedMarkupFieldSetNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupFieldSetName {

  public EmbeddedMarkupFieldSetNameMixin(@NotNull ASTNode fieldSetName) {
    super(fieldSetName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // Collects every matching field set, so several matches give several references and no match
    // gives an empty list.
    List<PsiReference> references = new LinkedList<>();

    EmbeddedMarkupSobjectType sobjectType = null;
    // A field set global variable ancestor is tried first. The object type global variable is
    // consulted only when no such ancestor encloses this name.
    EmbeddedMarkupFieldSetGlobalVariable fieldSetGlobalVariable = ApexPsiUtil.getParentOfType(this, EmbeddedMarkupFieldSetGlobalVariable.class);
    if (fieldSetGlobalVariable != null) {
      sobjectType = fieldSetGlobalVariable.getSobjectType();
    } else {
      EmbeddedMarkupObjectTypeGlobalVariable objectTypeGlobalVariable =
          ApexPsiUtil.getParentOfType(this, EmbeddedMarkupObjectTypeGlobalVariable.class);
      sobjectType = objectTypeGlobalVariable.getSobjectType();
    }

    // When no sobject type is known, the metadata lookup is skipped and the empty list is
    // returned.
    if (sobjectType != null) {
      String sobjectTypeName = sobjectType.getText();
      // Maps each field set name to the XML tag that defines it, for the sobject type named by the
      // text.
      Map<String, XmlTag> fieldSets = MetadataCompletionUtil.getFieldSets(sobjectTypeName, this);
      String fieldSetName = getText();
      for (Map.Entry<String, XmlTag> entry : fieldSets.entrySet()) {
        String fieldSetNameCandidate = entry.getKey();
        XmlTag fieldSetTag = entry.getValue();
        String fieldSetNamespace = ApexLanguage.getNamespace(fieldSetTag);
        // Whether a candidate matches depends on the tag's namespace, the candidate name and the
        // written text together, not on plain string equality.
        if (ApexLanguage.isReferenceToMetadata(fieldSetNamespace, fieldSetNameCandidate, fieldSetName, this)) {
          // The range is relative to this element and covers all of it. For a name text 12
          // characters long it runs from 0 to 12, so the whole name resolves as one unit.
          TextRange textRange = new TextRange(0, getTextLength());
          // Each reference resolves to just the one matching tag.
          references.add(new PsiElementReference(this, textRange, Collections.singleton(fieldSetTag)));
        }
      }
    }

    return references;
  }
}
