/*
 * Maps each parsed tree node of the embedded markup language to the PSI object that stands for it.
 * The single static method reads the node's element type and compares it by identity against the
 * constants held in EmbeddedMarkupTypes, one branch per type. For the matching type it builds the
 * implementation class from the impl package around the same node. No state is kept between calls,
 * every call builds a fresh object, and a type with no branch ends the call with an AssertionError
 * rather than a null result.
 */
package com.raldevo.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

/**
 * Holds no fields and its only member is static, so it is used without an instance; the dollar
 * sign is part of this top-level class's name as written, so references must spell it exactly that
 * way.
 */
public class EmbeddedMarkupTypes$Factory {
  /**
   * Returns a new element for the node, typed only as the general PsiElement, so callers that need
   * a specific kind must cast or test with instanceof. The node must be non-null: its element type
   * is read first, and a null node fails there with a NullPointerException before any branch is
   * tried.
   */
  public static PsiElement createElement(ASTNode node) {
    // The type is read once and reused by every comparison below, so the node is queried a single
    // time however far down the chain the match lies.
    com.intellij.psi.tree.IElementType type = node.getElementType();
         // Comparison uses == rather than equals because IntelliJ element types are registered
         // singletons, so identity is the intended match. Branches run top to bottom and the first
         // hit returns, so if two constants ever referred to the same object, the earlier branch
         // would win.
         if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.ACTION_GLOBAL_VARIABLE) {
      // Each constructor receives the very node that was passed in, so the new element and the
      // tree node describe the same stretch of text; the factory itself keeps no reference to
      // either.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupActionGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.ACTION_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupActionNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.AND_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupAndExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.API_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupApiGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.API_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupApiNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.ARRAY_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupArrayExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.ARRAY_INDEX_SELECTOR) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupArrayIndexSelectorImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.BROWSER_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupBrowserGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.BROWSER_PROPERTY) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupBrowserPropertyImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.CLASS_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupClassNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.COMPONENT_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupComponentGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.COMPONENT_ID) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupComponentIdImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.CONCAT_EXPRESSION) {
      // Branches are ordered alphabetically by constant name in plain character order, which is
      // why CONCAT_EXPRESSION follows COMPONENT_ID. A new type belongs at its sorted position to
      // keep the list easy to scan, though for distinct constants the order never changes which
      // object is returned.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupConcatExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.CURRENT_PAGE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupCurrentPageGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.CUSTOM_SETTING) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupCustomSettingImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.CUSTOM_SETTING_FIELD_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupCustomSettingFieldNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.DIVIDE_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupDivideExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.EQUALS_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupEqualsExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.EXPONENT_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupExponentExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.EXPRESSION) {
      // EXPRESSION has its own branch separate from specific kinds such as PLUS_EXPRESSION or
      // AND_EXPRESSION. A node typed with this general constant gets EmbeddedMarkupExpressionImpl,
      // and only an exact identity match selects one of the more specific classes, with no
      // fallback from one to the other.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.FIELD_SET_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupFieldSetGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.FIELD_SET_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupFieldSetNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.FORMULA) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupFormulaImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.FUNCTION_ARGUMENTS) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupFunctionArgumentsImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.FUNCTION_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupFunctionExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.FUNCTION_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupFunctionNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.GLOBAL_VARIABLE_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupGlobalVariableExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.GREATER_THAN_EQUALS_EXPRESSION) {
      // GREATER_THAN_EQUALS_EXPRESSION and GREATER_THAN_EXPRESSION are separate constants tested
      // independently; because matching is by identity and not by name prefix, swapping these
      // neighbouring branches would not change which one a node reaches.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupGreaterThanEqualsExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.GREATER_THAN_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupGreaterThanExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.IDENTIFIER) {
      // Worked example: a node of type IDENTIFIER fails the 29 earlier identity tests and returns
      // here on the 30th. A type at the very end, such as USER_UI_THEME_GLOBAL_VARIABLE, costs all
      // 85 comparisons, so lookup time grows linearly with the length of the chain.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupIdentifierImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LABEL_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLabelGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LABEL_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLabelNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LABEL_NAMESPACE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLabelNamespaceImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LABEL_SITE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLabelSiteGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LABEL_SITE_LABEL_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLabelSiteLabelNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LESS_THAN_EQUALS_EXPRESSION) {
      // As with the greater-than pair, the two less-than types sort with EQUALS before EXPRESSION
      // because Q precedes X, and each maps only to its own class.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLessThanEqualsExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LESS_THAN_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLessThanExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LITERAL_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLiteralExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LOCALE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLocaleGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.LOCALE_PROPERTY) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupLocalePropertyImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.MINUS_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupMinusExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.MULTIPLY_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupMultiplyExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.NETWORK_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupNetworkGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.NOT_EQUALS_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupNotEqualsExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.OBJECT_TYPE_ATTRIBUTE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupObjectTypeAttributeImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.OBJECT_TYPE_FIELD_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupObjectTypeFieldNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.OBJECT_TYPE_FIELD_PROPERTY_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupObjectTypeFieldPropertyNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.OBJECT_TYPE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupObjectTypeGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.ORGANIZATION_FIELD) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupOrganizationFieldImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.ORGANIZATION_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupOrganizationGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.OR_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupOrExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.PAGE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupPageGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.PAGE_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupPageNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.PERMISSION_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupPermissionGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.PERMISSION_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupPermissionNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.PLUS_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupPlusExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.PROFILE_FIELD) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupProfileFieldImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.PROFILE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupProfileGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.RECORD_TYPE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupRecordTypeGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.REF_EXPRESSION) {
      // REF_EXPRESSION and SIMPLE_REF_EXPRESSION further down are distinct types mapped to
      // distinct classes; a node of one is never turned into the other's implementation here.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupRefExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.REMOTE_ACTION_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupRemoteActionGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.REMOTE_ACTION_METHOD_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupRemoteActionMethodNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.REQUEST_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupRequestGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.RESOURCE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupResourceGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.RESOURCE_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupResourceNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SCONTROL_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupScontrolGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SCONTROL_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupScontrolNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SELECTOR) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSelectorImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SETUP_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSetupGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SIMPLE_REF_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSimpleRefExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SITE_FIELD_NAME) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSiteFieldNameImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SITE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSiteGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SOBJECT_TYPE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSobjectTypeImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SUB_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSubExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE) {
      // Each class name follows the same rule seen throughout: the constant's words in camel case
      // between EmbeddedMarkup and Impl. Following that rule when adding a branch keeps the
      // mapping predictable.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupSystemOriginDateTimeGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.TERNARY_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupTernaryExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.UNARY_MINUS_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUnaryMinusExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.UNARY_NOT_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUnaryNotExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.UNARY_PLUS_EXPRESSION) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUnaryPlusExpressionImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.USER_FIELD) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUserFieldImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.USER_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUserGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.USER_ROLE_FIELD) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUserRoleFieldImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.USER_ROLE_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUserRoleGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE) {
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUserUiThemeDisplayedGlobalVariableImpl(node);
    }
    else if (type == com.raldevo.intellij.psi.EmbeddedMarkupTypes.USER_UI_THEME_GLOBAL_VARIABLE) {
      // Last branch of the chain. A constant added to EmbeddedMarkupTypes that needs a PSI object
      // must get its own branch, since nothing after this point can produce an element.
      return new com.raldevo.intellij.psi.impl.EmbeddedMarkupUserUiThemeGlobalVariableImpl(node);
    }
    // Reached only when no branch matched, for example a leaf token type or a constant added
    // without a branch above. The message carries the type's string form so the offending type can
    // be identified. Being an Error, it is not caught by ordinary catch (Exception) blocks and
    // propagates through them.
    throw new AssertionError("Unknown element type: " + type);
  }
}
