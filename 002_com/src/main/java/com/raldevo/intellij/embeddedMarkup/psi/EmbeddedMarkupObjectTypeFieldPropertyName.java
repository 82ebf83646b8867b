/*
 * Read-only view of one property-name node in the embedded markup object type field syntax. Each
 * property keyword it may hold is exposed as a nullable child element.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Any getter may return null, so callers test each result before use. Results are plain PsiElement
 * values, not typed wrappers, so a keyword is told apart by which getter returned it or by its own
 * text or node type.
 */
public interface EmbeddedMarkupObjectTypeFieldPropertyName extends PsiElement {

  /**
   * The common name, label and length are the only getters not prefixed with objecttype; all the rest
   * follow one pattern, one per property keyword.
   */
  @Nullable
  PsiElement getCommonName();

  @Nullable
  PsiElement getLabel();

  @Nullable
  PsiElement getLength();

  /**
   * The prefixed getters run in alphabetical order of the keyword after the prefix, and the whole
   * interface is alphabetical. A new keyword getter belongs at its place in that order.
   */
  @Nullable
  PsiElement getObjecttypeAccessible();

  @Nullable
  PsiElement getObjecttypeAutonumber();

  @Nullable
  PsiElement getObjecttypeBytelength();

  @Nullable
  PsiElement getObjecttypeCalculated();

  @Nullable
  PsiElement getObjecttypeCalculatedformula();

  @Nullable
  PsiElement getObjecttypeCascadedelete();

  @Nullable
  PsiElement getObjecttypeCasesensitive();

  @Nullable
  PsiElement getObjecttypeController();

  @Nullable
  PsiElement getObjecttypeCreateable();

  @Nullable
  PsiElement getObjecttypeCustom();

  @Nullable
  PsiElement getObjecttypeDefaultedoncreate();

  @Nullable
  PsiElement getObjecttypeDefaultvalueformula();

  @Nullable
  PsiElement getObjecttypeDependentpicklist();

  @Nullable
  PsiElement getObjecttypeDigits();

  @Nullable
  PsiElement getObjecttypeExternalid();

  @Nullable
  PsiElement getObjecttypeFilterable();

  @Nullable
  PsiElement getObjecttypeGroupable();

  @Nullable
  PsiElement getObjecttypeHtmlformatted();

  @Nullable
  PsiElement getObjecttypeIdlookup();

  @Nullable
  PsiElement getObjecttypeInlinehelptext();

  @Nullable
  PsiElement getObjecttypeLocalname();

  @Nullable
  PsiElement getObjecttypeNamefield();

  @Nullable
  PsiElement getObjecttypeNamepointing();

  @Nullable
  PsiElement getObjecttypeNillable();

  @Nullable
  PsiElement getObjecttypePermissionable();

  @Nullable
  PsiElement getObjecttypePicklistvalues();

  @Nullable
  PsiElement getObjecttypePrecision();

  @Nullable
  PsiElement getObjecttypeReferenceto();

  @Nullable
  PsiElement getObjecttypeRelationshipname();

  @Nullable
  PsiElement getObjecttypeRelationshiporder();

  @Nullable
  PsiElement getObjecttypeRestricteddelete();

  @Nullable
  PsiElement getObjecttypeRestrictedpicklist();

  @Nullable
  PsiElement getObjecttypeScale();

  @Nullable
  PsiElement getObjecttypeSoaptype();

  @Nullable
  PsiElement getObjecttypeSobjectfield();

  @Nullable
  PsiElement getObjecttypeSortable();

  /**
   * This returns the type keyword element itself, not a resolved type; the getter name only
   * follows the prefix pattern.
   */
  @Nullable
  PsiElement getObjecttypeType();

  @Nullable
  PsiElement getObjecttypeUpdateable();

  @Nullable
  PsiElement getObjecttypeWriterequiresmasterread();

}
