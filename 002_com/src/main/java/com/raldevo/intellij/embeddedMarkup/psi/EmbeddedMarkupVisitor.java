/*
 * Provides a visitor over the embedded-markup syntax tree with one visit method per node type, and
 * each method by default forwards to a broader method instead of doing work itself.
 * Global-variable nodes flow into visitGlobalVariable, and operator and other expression nodes
 * flow into visitExpression. Both of those, along with the remaining name, field and selector
 * nodes, end in visitPsiElement and then in the platform's visitElement. The function-name node
 * alone takes a separate path through visitPsiNamedElement. A subclass overrides only the levels
 * it cares about, and every node it leaves alone falls through to the generic handlers.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

/**
 * The class declares no fields of its own, so all of its behaviour comes from the forwarding
 * chain. If an override of a specific method does not call super, the chain stops there, and
 * handlers on visitExpression, visitGlobalVariable or visitPsiElement no longer see that node
 * type.
 */
public class EmbeddedMarkupVisitor extends PsiElementVisitor {

  /**
   * Like every other method here whose node type ends in GlobalVariable, this hands off to
   * visitGlobalVariable, so a subclass that overrides only visitGlobalVariable receives this node
   * too. The chain is three calls deep before visitElement is reached.
   */
  public void visitActionGlobalVariable(@NotNull EmbeddedMarkupActionGlobalVariable o) {
    visitGlobalVariable(o);
  }

  /**
   * Name nodes such as this one have no intermediate group and go straight to visitPsiElement, so
   * only a visitPsiElement or visitElement override sees them generically.
   */
  public void visitActionName(@NotNull EmbeddedMarkupActionName o) {
    visitPsiElement(o);
  }

  /**
   * Binary operator nodes are grouped under visitExpression. For example, an and-expression
   * travels visitAndExpression, visitExpression, visitPsiElement, visitElement, and overriding any
   * one of those four intercepts it.
   */
  public void visitAndExpression(@NotNull EmbeddedMarkupAndExpression o) {
    visitExpression(o);
  }

  public void visitApiGlobalVariable(@NotNull EmbeddedMarkupApiGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitApiName(@NotNull EmbeddedMarkupApiName o) {
    visitPsiElement(o);
  }

  public void visitArrayExpression(@NotNull EmbeddedMarkupArrayExpression o) {
    visitExpression(o);
  }

  /**
   * The array index selector is not treated as an expression: it skips visitExpression and goes
   * directly to visitPsiElement.
   */
  public void visitArrayIndexSelector(@NotNull EmbeddedMarkupArrayIndexSelector o) {
    visitPsiElement(o);
  }

  public void visitAssetGlobalVariable(@NotNull EmbeddedMarkupAssetGlobalVariable o) {
    visitGlobalVariable(o);
  }

  /**
   * Despite GlobalVariable in its type name, this node is routed to visitPsiElement, so a
   * visitGlobalVariable override does not receive it.
   */
  public void visitAssetGlobalVariableAssetName(@NotNull EmbeddedMarkupAssetGlobalVariableAssetName o) {
    visitPsiElement(o);
  }

  public void visitAssetName(@NotNull EmbeddedMarkupAssetName o) {
    visitPsiElement(o);
  }

  public void visitBrowserGlobalVariable(@NotNull EmbeddedMarkupBrowserGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitBrowserProperty(@NotNull EmbeddedMarkupBrowserProperty o) {
    visitPsiElement(o);
  }

  public void visitCacheGlobalVariable(@NotNull EmbeddedMarkupCacheGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitCacheKey(@NotNull EmbeddedMarkupCacheKey o) {
    visitPsiElement(o);
  }

  public void visitCacheMergeField(@NotNull EmbeddedMarkupCacheMergeField o) {
    visitPsiElement(o);
  }

  public void visitClassName(@NotNull EmbeddedMarkupClassName o) {
    visitPsiElement(o);
  }

  public void visitComponentGlobalVariable(@NotNull EmbeddedMarkupComponentGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitComponentId(@NotNull EmbeddedMarkupComponentId o) {
    visitPsiElement(o);
  }

  public void visitConcatExpression(@NotNull EmbeddedMarkupConcatExpression o) {
    visitExpression(o);
  }

  public void visitContentAssetGlobalVariable(@NotNull EmbeddedMarkupContentAssetGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitContentAssetName(@NotNull EmbeddedMarkupContentAssetName o) {
    visitPsiElement(o);
  }

  public void visitCurrentPageGlobalVariable(@NotNull EmbeddedMarkupCurrentPageGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitCustomSetting(@NotNull EmbeddedMarkupCustomSetting o) {
    visitPsiElement(o);
  }

  public void visitCustomSettingFieldName(@NotNull EmbeddedMarkupCustomSettingFieldName o) {
    visitPsiElement(o);
  }

  public void visitDivideExpression(@NotNull EmbeddedMarkupDivideExpression o) {
    visitExpression(o);
  }

  public void visitEqualsExpression(@NotNull EmbeddedMarkupEqualsExpression o) {
    visitExpression(o);
  }

  public void visitExponentExpression(@NotNull EmbeddedMarkupExponentExpression o) {
    visitExpression(o);
  }

  /**
   * Shared hub for the expression kinds, including literals, references, function calls,
   * sub-expressions and the unary, binary and ternary operators, so overriding it handles all of
   * them uniformly. It then forwards to visitPsiElement, not to visitGlobalVariable.
   */
  public void visitExpression(@NotNull EmbeddedMarkupExpression o) {
    visitPsiElement(o);
  }

  public void visitFieldSetGlobalVariable(@NotNull EmbeddedMarkupFieldSetGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitFieldSetName(@NotNull EmbeddedMarkupFieldSetName o) {
    visitPsiElement(o);
  }

  public void visitFormula(@NotNull EmbeddedMarkupFormula o) {
    visitPsiElement(o);
  }

  public void visitFunctionArguments(@NotNull EmbeddedMarkupFunctionArguments o) {
    visitPsiElement(o);
  }

  public void visitFunctionExpression(@NotNull EmbeddedMarkupFunctionExpression o) {
    visitExpression(o);
  }

  /**
   * This is the only method that forwards to visitPsiNamedElement, so a function name bypasses
   * visitPsiElement entirely. A subclass that relies on visitPsiElement as a catch-all must also
   * override visitPsiNamedElement or visitElement to see it.
   */
  public void visitFunctionName(@NotNull EmbeddedMarkupFunctionName o) {
    visitPsiNamedElement(o);
  }

  /**
   * This node counts as an expression, not as a global variable, so a visitGlobalVariable override
   * does not see it; only visitExpression and the levels below it do.
   */
  public void visitGlobalVariableExpression(@NotNull EmbeddedMarkupGlobalVariableExpression o) {
    visitExpression(o);
  }

  public void visitGreaterThanEqualsExpression(@NotNull EmbeddedMarkupGreaterThanEqualsExpression o) {
    visitExpression(o);
  }

  public void visitGreaterThanExpression(@NotNull EmbeddedMarkupGreaterThanExpression o) {
    visitExpression(o);
  }

  public void visitIdentifier(@NotNull EmbeddedMarkupIdentifier o) {
    visitPsiElement(o);
  }

  public void visitIframeResourceGlobalVariable(@NotNull EmbeddedMarkupIframeResourceGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitLabelGlobalVariable(@NotNull EmbeddedMarkupLabelGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitLabelName(@NotNull EmbeddedMarkupLabelName o) {
    visitPsiElement(o);
  }

  public void visitLabelNamespace(@NotNull EmbeddedMarkupLabelNamespace o) {
    visitPsiElement(o);
  }

  public void visitLessThanEqualsExpression(@NotNull EmbeddedMarkupLessThanEqualsExpression o) {
    visitExpression(o);
  }

  public void visitLessThanExpression(@NotNull EmbeddedMarkupLessThanExpression o) {
    visitExpression(o);
  }

  public void visitLiteralExpression(@NotNull EmbeddedMarkupLiteralExpression o) {
    visitExpression(o);
  }

  public void visitLocaleGlobalVariable(@NotNull EmbeddedMarkupLocaleGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitLocaleProperty(@NotNull EmbeddedMarkupLocaleProperty o) {
    visitPsiElement(o);
  }

  public void visitMessageChannelGlobalVariable(@NotNull EmbeddedMarkupMessageChannelGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitMessageChannelName(@NotNull EmbeddedMarkupMessageChannelName o) {
    visitPsiElement(o);
  }

  public void visitMinusExpression(@NotNull EmbeddedMarkupMinusExpression o) {
    visitExpression(o);
  }

  public void visitModuloExpression(@NotNull EmbeddedMarkupModuloExpression o) {
    visitExpression(o);
  }

  public void visitMultiplyExpression(@NotNull EmbeddedMarkupMultiplyExpression o) {
    visitExpression(o);
  }

  public void visitNetworkGlobalVariable(@NotNull EmbeddedMarkupNetworkGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitNotEqualsExpression(@NotNull EmbeddedMarkupNotEqualsExpression o) {
    visitExpression(o);
  }

  public void visitObjectTypeAttribute(@NotNull EmbeddedMarkupObjectTypeAttribute o) {
    visitPsiElement(o);
  }

  public void visitObjectTypeFieldName(@NotNull EmbeddedMarkupObjectTypeFieldName o) {
    visitPsiElement(o);
  }

  public void visitObjectTypeFieldPropertyName(@NotNull EmbeddedMarkupObjectTypeFieldPropertyName o) {
    visitPsiElement(o);
  }

  public void visitObjectTypeGlobalVariable(@NotNull EmbeddedMarkupObjectTypeGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitOrExpression(@NotNull EmbeddedMarkupOrExpression o) {
    visitExpression(o);
  }

  public void visitOrganizationField(@NotNull EmbeddedMarkupOrganizationField o) {
    visitPsiElement(o);
  }

  public void visitOrganizationGlobalVariable(@NotNull EmbeddedMarkupOrganizationGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitPageGlobalVariable(@NotNull EmbeddedMarkupPageGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitPageName(@NotNull EmbeddedMarkupPageName o) {
    visitPsiElement(o);
  }

  public void visitPermissionGlobalVariable(@NotNull EmbeddedMarkupPermissionGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitPermissionName(@NotNull EmbeddedMarkupPermissionName o) {
    visitPsiElement(o);
  }

  public void visitPlusExpression(@NotNull EmbeddedMarkupPlusExpression o) {
    visitExpression(o);
  }

  public void visitProfileField(@NotNull EmbeddedMarkupProfileField o) {
    visitPsiElement(o);
  }

  public void visitProfileGlobalVariable(@NotNull EmbeddedMarkupProfileGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitRecordTypeGlobalVariable(@NotNull EmbeddedMarkupRecordTypeGlobalVariable o) {
    visitGlobalVariable(o);
  }

  /**
   * Reference expressions join the same expression hub as literals and operators, so code that
   * treats them specially must override this method rather than visitExpression.
   */
  public void visitRefExpression(@NotNull EmbeddedMarkupRefExpression o) {
    visitExpression(o);
  }

  public void visitRemoteActionGlobalVariable(@NotNull EmbeddedMarkupRemoteActionGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitRemoteActionMethodName(@NotNull EmbeddedMarkupRemoteActionMethodName o) {
    visitPsiElement(o);
  }

  public void visitRequestGlobalVariable(@NotNull EmbeddedMarkupRequestGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitResourceGlobalVariable(@NotNull EmbeddedMarkupResourceGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitResourceName(@NotNull EmbeddedMarkupResourceName o) {
    visitPsiElement(o);
  }

  public void visitScontrolGlobalVariable(@NotNull EmbeddedMarkupScontrolGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitScontrolName(@NotNull EmbeddedMarkupScontrolName o) {
    visitPsiElement(o);
  }

  /**
   * The selector node goes straight to visitPsiElement without passing through visitExpression.
   */
  public void visitSelector(@NotNull EmbeddedMarkupSelector o) {
    visitPsiElement(o);
  }

  public void visitSetupGlobalVariable(@NotNull EmbeddedMarkupSetupGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitSimpleRefExpression(@NotNull EmbeddedMarkupSimpleRefExpression o) {
    visitExpression(o);
  }

  public void visitSiteFieldName(@NotNull EmbeddedMarkupSiteFieldName o) {
    visitPsiElement(o);
  }

  public void visitSiteGlobalVariable(@NotNull EmbeddedMarkupSiteGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitSobjectType(@NotNull EmbeddedMarkupSobjectType o) {
    visitPsiElement(o);
  }

  public void visitSobjectTypeGlobalVariable(@NotNull EmbeddedMarkupSobjectTypeGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitSubExpression(@NotNull EmbeddedMarkupSubExpression o) {
    visitExpression(o);
  }

  public void visitSystemOriginDateTimeGlobalVariable(@NotNull EmbeddedMarkupSystemOriginDateTimeGlobalVariable o) {
    visitGlobalVariable(o);
  }

  /**
   * The ternary, like the unary forms below, is delivered to visitExpression. Its operands are not
   * visited by this method, since no method in this class walks into child nodes.
   */
  public void visitTernaryExpression(@NotNull EmbeddedMarkupTernaryExpression o) {
    visitExpression(o);
  }

  public void visitUnaryMinusExpression(@NotNull EmbeddedMarkupUnaryMinusExpression o) {
    visitExpression(o);
  }

  public void visitUnaryNotExpression(@NotNull EmbeddedMarkupUnaryNotExpression o) {
    visitExpression(o);
  }

  public void visitUnaryPlusExpression(@NotNull EmbeddedMarkupUnaryPlusExpression o) {
    visitExpression(o);
  }

  public void visitUserField(@NotNull EmbeddedMarkupUserField o) {
    visitPsiElement(o);
  }

  public void visitUserGlobalVariable(@NotNull EmbeddedMarkupUserGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitUserRoleField(@NotNull EmbeddedMarkupUserRoleField o) {
    visitPsiElement(o);
  }

  public void visitUserRoleGlobalVariable(@NotNull EmbeddedMarkupUserRoleGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitUserUiThemeDisplayedGlobalVariable(@NotNull EmbeddedMarkupUserUiThemeDisplayedGlobalVariable o) {
    visitGlobalVariable(o);
  }

  public void visitUserUiThemeGlobalVariable(@NotNull EmbeddedMarkupUserUiThemeGlobalVariable o) {
    visitGlobalVariable(o);
  }

  /**
   * Group hub reached from every method whose node type ends in GlobalVariable. It forwards to
   * visitPsiElement so that generic handlers still receive global-variable nodes when this level
   * is not overridden.
   */
  public void visitGlobalVariable(@NotNull EmbeddedMarkupGlobalVariable o) {
    visitPsiElement(o);
  }

  /**
   * Accepts any platform named element rather than a markup-specific type, and forwards straight
   * to visitElement, skipping visitPsiElement.
   */
  public void visitPsiNamedElement(@NotNull PsiNamedElement o) {
    visitElement(o);
  }

  /**
   * Last markup-level stop before the platform's visitElement for every node type except the
   * function name, so overriding it gives one catch-all for nearly the whole tree.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}
