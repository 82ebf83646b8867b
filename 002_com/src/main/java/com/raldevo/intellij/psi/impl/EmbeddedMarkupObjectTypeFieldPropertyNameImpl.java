/*
 * PSI element for a field property name in embedded markup, giving typed access to the keyword
 * token written at that spot. Every getter calls findChildByType with one token type from
 * EmbeddedMarkupTypes and returns the first direct child of that type, or null when it is absent,
 * so a caller learns which keyword was written by finding the getter that returns non-null.
 * Resolving the name to a declaration is inherited from
 * EmbeddedMarkupObjectTypeFieldPropertyNameMixin. Both accept overloads send markup visitors to
 * visitObjectTypeFieldPropertyName.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldPropertyName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

/**
 * Reference lookup comes from the mixin superclass, and this class adds only visitor dispatch and
 * token getters.
 */
public class EmbeddedMarkupObjectTypeFieldPropertyNameImpl extends EmbeddedMarkupObjectTypeFieldPropertyNameMixin implements EmbeddedMarkupObjectTypeFieldPropertyName {

  /**
   * Binds this wrapper to its AST node, and every getter below reads that node's direct children.
   */
  public EmbeddedMarkupObjectTypeFieldPropertyNameImpl(ASTNode node) {
    super(node);
  }

  /**
   * Typed entry point, so markup visitors reach the property-name callback without a cast.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitObjectTypeFieldPropertyName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only markup visitors are rerouted, and any other PsiElementVisitor gets the inherited
    // behavior, so generic tree walkers still see this element as a plain PSI node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getCommonName() {
    // findChildByType scans only direct children, not deeper descendants, and returns the first
    // match, so a nested token of the same type is never returned here.
    return findChildByType(COMMON_NAME);
  }

  @Override
  @Nullable
  public PsiElement getLabel() {
    // Returns null rather than throwing when the LABEL token is absent, so callers must
    // null-check.
    return findChildByType(LABEL);
  }

  @Override
  @Nullable
  public PsiElement getLength() {
    // Same lookup pattern with LENGTH, and a non-null result is the token element itself, not a
    // parsed number.
    return findChildByType(LENGTH);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeAccessible() {
    // From here on every getter maps one OBJECTTYPE_ token constant to its child element in the
    // same way.
    return findChildByType(OBJECTTYPE_ACCESSIBLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeAutonumber() {
    return findChildByType(OBJECTTYPE_AUTONUMBER);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeBytelength() {
    return findChildByType(OBJECTTYPE_BYTELENGTH);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCalculated() {
    return findChildByType(OBJECTTYPE_CALCULATED);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCalculatedformula() {
    return findChildByType(OBJECTTYPE_CALCULATEDFORMULA);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCascadedelete() {
    return findChildByType(OBJECTTYPE_CASCADEDELETE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCasesensitive() {
    // Null whenever the written name is a different keyword, as for every other getter here.
    return findChildByType(OBJECTTYPE_CASESENSITIVE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeController() {
    return findChildByType(OBJECTTYPE_CONTROLLER);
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
  public PsiElement getObjecttypeDefaultedoncreate() {
    return findChildByType(OBJECTTYPE_DEFAULTEDONCREATE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeDefaultvalueformula() {
    return findChildByType(OBJECTTYPE_DEFAULTVALUEFORMULA);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeDependentpicklist() {
    return findChildByType(OBJECTTYPE_DEPENDENTPICKLIST);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeDigits() {
    // The returned element carries only the keyword text, and no numeric digits value is read from
    // it.
    return findChildByType(OBJECTTYPE_DIGITS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeExternalid() {
    return findChildByType(OBJECTTYPE_EXTERNALID);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeFilterable() {
    return findChildByType(OBJECTTYPE_FILTERABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeGroupable() {
    return findChildByType(OBJECTTYPE_GROUPABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeHtmlformatted() {
    return findChildByType(OBJECTTYPE_HTMLFORMATTED);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeIdlookup() {
    return findChildByType(OBJECTTYPE_IDLOOKUP);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeInlinehelptext() {
    return findChildByType(OBJECTTYPE_INLINEHELPTEXT);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeLocalname() {
    // Matching is by token type, so the letter case of the source text does not affect the lookup.
    return findChildByType(OBJECTTYPE_LOCALNAME);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeNamefield() {
    return findChildByType(OBJECTTYPE_NAMEFIELD);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeNamepointing() {
    return findChildByType(OBJECTTYPE_NAMEPOINTING);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeNillable() {
    return findChildByType(OBJECTTYPE_NILLABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypePermissionable() {
    return findChildByType(OBJECTTYPE_PERMISSIONABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypePicklistvalues() {
    return findChildByType(OBJECTTYPE_PICKLISTVALUES);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypePrecision() {
    return findChildByType(OBJECTTYPE_PRECISION);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeReferenceto() {
    // Returns the keyword token only, and resolving it to a method happens in the mixin's
    // doGetReferences.
    return findChildByType(OBJECTTYPE_REFERENCETO);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeRelationshipname() {
    return findChildByType(OBJECTTYPE_RELATIONSHIPNAME);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeRelationshiporder() {
    return findChildByType(OBJECTTYPE_RELATIONSHIPORDER);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeRestricteddelete() {
    return findChildByType(OBJECTTYPE_RESTRICTEDDELETE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeRestrictedpicklist() {
    return findChildByType(OBJECTTYPE_RESTRICTEDPICKLIST);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeScale() {
    return findChildByType(OBJECTTYPE_SCALE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeSoaptype() {
    // Plain child lookup, with no caching beyond what findChildByType itself does.
    return findChildByType(OBJECTTYPE_SOAPTYPE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeSobjectfield() {
    return findChildByType(OBJECTTYPE_SOBJECTFIELD);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeSortable() {
    return findChildByType(OBJECTTYPE_SORTABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeType() {
    return findChildByType(OBJECTTYPE_TYPE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUpdateable() {
    return findChildByType(OBJECTTYPE_UPDATEABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeWriterequiresmasterread() {
    // Last token getter, and adding a new keyword means adding a token constant and a matching
    // getter like this one.
    return findChildByType(OBJECTTYPE_WRITEREQUIRESMASTERREAD);
  }

}
