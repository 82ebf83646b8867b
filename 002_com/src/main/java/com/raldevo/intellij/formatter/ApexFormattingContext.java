/*
 * Maps child element types to indent rules and falls back to one default rule, so callers get a
 * child's indent from a single getChildIndent call. Rules are registered through chainable add
 * methods, each returning this. They are looked up by the child's element type alone; the parent
 * element is only handed on to the chosen rule.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

public class ApexFormattingContext {

  private static final Logger LOG = Logger.getInstance(ApexFormattingContext.class);

  /**
   * Keyed by element type; registering the same type again replaces the earlier rule.
   */
  private final Map<IElementType, ApexIndentRule> childIndentRules = new HashMap<>();
  private final ApexIndentRule defaultIndentRule;

  ApexFormattingContext(ApexIndentRule defaultIndentRule) {
    this.defaultIndentRule = defaultIndentRule;
  }

  public ApexIndentRule getDefaultIndentRule() {
    return defaultIndentRule;
  }

  /*
  Builder methods
   */

  public ApexFormattingContext addChildIndentRule(
      IElementType childElementType, ApexIndentRule indentRule) {
    this.childIndentRules.put(childElementType, indentRule);
    return this;
  }

  public ApexFormattingContext addChildIndentRule(
      TokenSet childElementTypes, ApexIndentRule indentRule) {

    // Each type in the set is stored with the same rule instance.
    for (IElementType childElementType : childElementTypes.getTypes()) {
      addChildIndentRule(childElementType, indentRule);
    }

    return this;
  }

  public ApexFormattingContext addChildIndentRule(
      IElementType childElementType, Indent indent) {
    // Wraps a fixed Indent in SimpleApexIndentRule so it is stored and applied like any other
    // rule.
    return addChildIndentRule(childElementType, new SimpleApexIndentRule(indent));
  }

  public ApexFormattingContext addChildIndentRule(TokenSet childElementTypes, Indent indent) {

    for (IElementType childElementType : childElementTypes.getTypes()) {
      addChildIndentRule(childElementType, indent);
    }

    return this;
  }

  /*
  Logic/accessor methods
   */

  private ApexIndentRule getChildIndentRule(PsiElement childElement) {

    final ASTNode childNode = childElement.getNode();
    final IElementType childElementType = childNode.getElementType();

    // Null when no rule is registered for this type, which getChildIndent answers by using the
    // default rule.
    return childIndentRules.get(childElementType);
  }

  public Indent getChildIndent(final PsiElement parentElement, final PsiElement childElement) {

    final ApexIndentRule indentRule = this.getChildIndentRule(childElement);
    if (indentRule == null) {

      final Indent defaultIndent = defaultIndentRule.getIndent(parentElement, childElement);
      // The guard keeps the message string from being built when debug logging is off.
      if (LOG.isDebugEnabled()) {
        LOG.debug(
            "No child indent rule found for parent "
                + parentElement
                + "/child "
                + childElement
                + ". Using default "
                + defaultIndent
                + ".");
      }

      return defaultIndent;
    }

    return indentRule.getIndent(parentElement, childElement);
  }
}
