/*
 * Parse-tree node for an attribute chosen on an object type global variable. It may hold an array
 * index selector, a field set name, a field name, a field property name, or a token such as the
 * common name, the label, or one of the object-type flags and lists like accessible, createable,
 * fields, fieldsets, key prefix or plural label. Every getter is nullable, so absent parts read as
 * null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupObjectTypeAttribute extends PsiElement {

  @Nullable
  EmbeddedMarkupArrayIndexSelector getArrayIndexSelector();

  @Nullable
  EmbeddedMarkupFieldSetName getFieldSetName();

  @Nullable
  EmbeddedMarkupObjectTypeFieldName getObjectTypeFieldName();

  @Nullable
  EmbeddedMarkupObjectTypeFieldPropertyName getObjectTypeFieldPropertyName();

  @Nullable
  PsiElement getCommonName();

  @Nullable
  PsiElement getLabel();

  @Nullable
  PsiElement getObjecttypeAccessible();

  @Nullable
  PsiElement getObjecttypeCreateable();

  @Nullable
  PsiElement getObjecttypeCustom();

  @Nullable
  PsiElement getObjecttypeDeletable();

  @Nullable
  PsiElement getObjecttypeFields();

  @Nullable
  PsiElement getObjecttypeFieldsets();

  @Nullable
  PsiElement getObjecttypeKeyprefix();

  @Nullable
  PsiElement getObjecttypeLabelplural();

  @Nullable
  PsiElement getObjecttypeMergeable();

  @Nullable
  PsiElement getObjecttypeQueryable();

  @Nullable
  PsiElement getObjecttypeSearchable();

  @Nullable
  PsiElement getObjecttypeUndeletable();

  @Nullable
  PsiElement getObjecttypeUpdateable();

}
