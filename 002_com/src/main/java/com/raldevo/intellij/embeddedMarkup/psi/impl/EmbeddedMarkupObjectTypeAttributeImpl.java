/*
 * Implements the parse-tree element for an object-type attribute. Such a node may hold one of many
 * keyword tokens (fields, label, keyprefix, the access flags and others) or a nested field name,
 * field set name, property name or array index selector. Each getter searches the direct children
 * on demand and returns null when that child is absent. Reference resolution is inherited from the
 * mixin superclass; this class adds visitor dispatch and the child accessors.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeAttribute;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeFieldPropertyName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupObjectTypeAttributeImpl extends EmbeddedMarkupObjectTypeAttributeMixin implements EmbeddedMarkupObjectTypeAttribute {

  /**
   * The node argument is not checked here; the null check happens in the mixin constructor that
   * super(node) calls.
   */
  public EmbeddedMarkupObjectTypeAttributeImpl(ASTNode node) {
    super(node);
  }

  /**
   * Double dispatch: hands this element to visitObjectTypeAttribute so that language visitors can
   * handle attributes specifically.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitObjectTypeAttribute(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // A generic PsiElementVisitor goes to the superclass, so it never sees the attribute-specific
    // callback.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // findChildByClass returns the first direct child that implements the given PSI interface, or
    // null; it does not search deeper descendants.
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
    // Every keyword accessor from here on matches one token type among the direct children and
    // returns null unless that token is present.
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
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_UNDELETABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUpdateable() {
    return findChildByType(EmbeddedMarkupTypes.OBJECTTYPE_UPDATEABLE);
  }

  private static void $$$reportNull$$$0(int index) {
    // The message always names the visitor parameter of accept. That fits both callers (index 0
    // and 1), so the index only marks the call site and never changes the text.
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",  "visitor", "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupObjectTypeAttributeImpl", "accept");
    throw new IllegalArgumentException(message);
  }
}
