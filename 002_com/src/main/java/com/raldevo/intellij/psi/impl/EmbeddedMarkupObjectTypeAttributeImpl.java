/*
 * PSI node for an object-type attribute in embedded markup, whose reference resolution comes from
 * the inherited mixin. Each getter looks up one optional child. Composite parts such as an array
 * index selector or field set name are found by class, and keyword tokens such as label or
 * keyprefix are found by element type. A null result means that part is not in the parsed text, so
 * callers must check each getter's result before using it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeAttribute;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldPropertyName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"all"})
public class EmbeddedMarkupObjectTypeAttributeImpl extends EmbeddedMarkupObjectTypeAttributeMixin implements EmbeddedMarkupObjectTypeAttribute {

  public EmbeddedMarkupObjectTypeAttributeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitObjectTypeAttribute(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors reach visitObjectTypeAttribute, and other visitors get the superclass
    // behaviour.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Looks only at direct children and returns the first one of that class, or null when there is
    // none.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupFieldSetName getFieldSetName() {
    // Uses the same direct-child lookup, so a null means the attribute names no field set.
    return findChildByClass(EmbeddedMarkupFieldSetName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupObjectTypeFieldName getObjectTypeFieldName() {
    // Returns the field-name child, whose own references resolve against the SObject type named by
    // the enclosing global variable.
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
    // Token getters match by element type rather than by text, so each one returns the keyword
    // leaf for its attribute, or null when a different keyword was written.
    return findChildByType(EmbeddedMarkupTypes.COMMON_NAME);
  }

  @Override
  @Nullable
  public PsiElement getLabel() {
    return findChildByType(EmbeddedMarkupTypes.LABEL);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeAccessible() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_ACCESSIBLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCreateable() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_CREATEABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCustom() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_CUSTOM);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeDeletable() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_DELETABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeFields() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_FIELDS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeFieldsets() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_FIELDSETS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeKeyprefix() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_KEYPREFIX);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeLabelplural() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_LABELPLURAL);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeMergeable() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_MERGEABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeQueryable() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_QUERYABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeSearchable() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_SEARCHABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUndeletable() {
    // As with the other keyword getters, null here only means this keyword is not a child of the
    // node.
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_UNDELETABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUpdateable() {
    // Reference resolution in the mixin reads the first child's text directly rather than calling
    // these getters.
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_UPDATEABLE);
  }

}
