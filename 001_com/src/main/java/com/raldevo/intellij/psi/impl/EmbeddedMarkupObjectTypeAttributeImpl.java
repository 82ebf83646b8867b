/*
 * Models one object-type attribute in the embedded markup tree as a PSI element and reports which
 * parts were written inside it. Structured parts are found by PSI class: the array index selector,
 * field set name, field name and field property name. Keyword tokens, such as the label, the
 * common name and each objecttype property, are found by token type from EmbeddedMarkupTypes.
 * Every getter reads the node's direct children on each call, keeps no state and returns null when
 * the part is absent. Markup visitors get a dedicated callback, and any other visitor gets the
 * superclass's default handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeAttribute;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldPropertyName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupObjectTypeAttributeImpl extends EmbeddedMarkupObjectTypeAttributeMixin implements EmbeddedMarkupObjectTypeAttribute {

  public EmbeddedMarkupObjectTypeAttributeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: only an EmbeddedMarkupVisitor has visitObjectTypeAttribute, so every other
    // visitor falls back to super.accept and still reaches the element.
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitObjectTypeAttribute(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // findChildByClass returns the first direct child that is an instance of the given interface.
    // If two selectors were parsed, only the first one is returned.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupFieldSetName getFieldSetName() {
    return findChildByClass(EmbeddedMarkupFieldSetName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupObjectTypeFieldName getObjectTypeFieldName() {
    return findChildByClass(EmbeddedMarkupObjectTypeFieldName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupObjectTypeFieldPropertyName getObjectTypeFieldPropertyName() {
    return findChildByClass(EmbeddedMarkupObjectTypeFieldPropertyName.class);
  }

  @Override
  @Nullable
  public PsiElement getCommonName() {
    // From here on, children are looked up by token type instead of PSI class. A non-null result
    // means that keyword was written in the attribute; for example, getLabel() is non-null only
    // when a LABEL token is a direct child.
    return findChildByType(COMMON_NAME);
  }

  @Override
  @Nullable
  public PsiElement getLabel() {
    return findChildByType(LABEL);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeAccessible() {
    // The objecttype getters are ordered alphabetically by keyword, and each probes for exactly
    // one token type. Callers tell which property was named by which getter returns non-null.
    return findChildByType(OBJECTTYPE_ACCESSIBLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCreateable() {
    return findChildByType(OBJECTTYPE_CREATEABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCustom() {
    return findChildByType(OBJECTTYPE_CUSTOM);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeDeletable() {
    return findChildByType(OBJECTTYPE_DELETABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeFields() {
    return findChildByType(OBJECTTYPE_FIELDS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeFieldsets() {
    return findChildByType(OBJECTTYPE_FIELDSETS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeKeyprefix() {
    return findChildByType(OBJECTTYPE_KEYPREFIX);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeLabelplural() {
    return findChildByType(OBJECTTYPE_LABELPLURAL);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeMergeable() {
    return findChildByType(OBJECTTYPE_MERGEABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeQueryable() {
    return findChildByType(OBJECTTYPE_QUERYABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeSearchable() {
    return findChildByType(OBJECTTYPE_SEARCHABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUndeletable() {
    return findChildByType(OBJECTTYPE_UNDELETABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUpdateable() {
    return findChildByType(OBJECTTYPE_UPDATEABLE);
  }

}
