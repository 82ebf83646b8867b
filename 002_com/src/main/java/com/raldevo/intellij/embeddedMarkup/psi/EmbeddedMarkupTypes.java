/*
 * Defines the node types and token types of the embedded markup syntax tree, and builds a PSI
 * object for each composite node. Every type is a single constant object, created once when the
 * interface is initialized. The first group is built with EmbeddedMarkupElementType and names
 * composite nodes. The second group is built with EmbeddedMarkupTokenType and is never matched by
 * the factory. Factory.createElement reads a node's type, compares it by identity against the
 * composite constants in turn, and returns the matching Impl class constructed over that node. Any
 * other type ends in an AssertionError, so a new composite type needs a constant, an import and a
 * branch.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupActionGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupActionNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupAndExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupApiGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupApiNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupArrayExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupArrayIndexSelectorImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupAssetGlobalVariableAssetNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupAssetGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupAssetNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupBrowserGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupBrowserPropertyImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupCacheGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupCacheKeyImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupCacheMergeFieldImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupClassNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupComponentGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupComponentIdImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupConcatExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupContentAssetGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupContentAssetNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupCurrentPageGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupCustomSettingFieldNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupCustomSettingImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupDivideExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupEqualsExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupExponentExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupFieldSetGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupFieldSetNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupFormulaImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupFunctionArgumentsImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupFunctionExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupFunctionNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupGlobalVariableExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupGreaterThanEqualsExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupGreaterThanExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupIdentifierImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupIframeResourceGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLabelGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLabelNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLabelNamespaceImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLessThanEqualsExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLessThanExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLiteralExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLocaleGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupLocalePropertyImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupMessageChannelGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupMessageChannelNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupMinusExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupModuloExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupMultiplyExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupNetworkGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupNotEqualsExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupObjectTypeAttributeImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupObjectTypeFieldNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupObjectTypeFieldPropertyNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupObjectTypeGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupOrExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupOrganizationFieldImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupOrganizationGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupPageGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupPageNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupPermissionGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupPermissionNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupPlusExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupProfileFieldImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupProfileGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupRecordTypeGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupRefExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupRemoteActionGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupRemoteActionMethodNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupRequestGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupResourceGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupResourceNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupScontrolGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupScontrolNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSelectorImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSetupGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSimpleRefExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSiteFieldNameImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSiteGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSobjectTypeGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSobjectTypeImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSubExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupSystemOriginDateTimeGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupTernaryExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUnaryMinusExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUnaryNotExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUnaryPlusExpressionImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUserFieldImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUserGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUserRoleFieldImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUserRoleGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUserUiThemeDisplayedGlobalVariableImpl;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupUserUiThemeGlobalVariableImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Every field of an interface is implicitly public static final. So each constant is built exactly
 * once, and all code that names it shares that one object. Matching depends on that identity. A
 * second new EmbeddedMarkupElementType("FORMULA") made elsewhere would be a different object, and
 * the Factory branch for FORMULA would not accept it.
 */
public interface EmbeddedMarkupTypes {

  /**
   * The composite node types start here, sorted by name, and Factory tests them in the same order.
   * The order cannot change which Impl is returned, because each constant is its own object and
   * can match only its own branch. It only changes how many failed comparisons a lookup makes
   * before it matches. This first constant is checked first, so a node of this type is matched
   * after a single comparison.
   */
  IElementType ACTION_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("ACTION_GLOBAL_VARIABLE");
  /**
   * This composite type is a different object from the ACTION token and from every ACTION_ token
   * type below. Only this one has a Factory branch, which builds EmbeddedMarkupActionNameImpl. A
   * node carrying one of the ACTION_ token types would fall through to the AssertionError instead.
   */
  IElementType ACTION_NAME = new EmbeddedMarkupElementType("ACTION_NAME");
  /**
   * Nothing in this file links this node type to the AND, ANDAND or ESCAPED_ANDAND tokens. They
   * are three more separate objects, and a node typed with any of them does not match this
   * constant or its branch.
   */
  IElementType AND_EXPRESSION = new EmbeddedMarkupElementType("AND_EXPRESSION");
  IElementType API_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("API_GLOBAL_VARIABLE");
  /**
   * This type is kept apart from the API token and the API_ token types further down. It is the
   * one that Factory turns into EmbeddedMarkupApiNameImpl, while those token types have no branch.
   */
  IElementType API_NAME = new EmbeddedMarkupElementType("API_NAME");
  IElementType ARRAY_EXPRESSION = new EmbeddedMarkupElementType("ARRAY_EXPRESSION");
  /**
   * This type and SELECTOR are unrelated objects with their own Impl classes. A check against
   * SELECTOR does not accept a node of this type, so code that handles both kinds of selector must
   * test for both constants.
   */
  IElementType ARRAY_INDEX_SELECTOR = new EmbeddedMarkupElementType("ARRAY_INDEX_SELECTOR");
  IElementType ASSET_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("ASSET_GLOBAL_VARIABLE");
  /**
   * This type is a separate object from ASSET_NAME, even though the two names overlap. Factory
   * builds EmbeddedMarkupAssetGlobalVariableAssetNameImpl for this type and
   * EmbeddedMarkupAssetNameImpl for that one, and never builds one class for the other's type.
   */
  IElementType ASSET_GLOBAL_VARIABLE_ASSET_NAME = new EmbeddedMarkupElementType("ASSET_GLOBAL_VARIABLE_ASSET_NAME");
  IElementType ASSET_NAME = new EmbeddedMarkupElementType("ASSET_NAME");
  IElementType BROWSER_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("BROWSER_GLOBAL_VARIABLE");
  /**
   * This composite type is separate from the BROWSER token and the BROWSER_ token types. Only this
   * constant reaches a Factory branch, which builds EmbeddedMarkupBrowserPropertyImpl.
   */
  IElementType BROWSER_PROPERTY = new EmbeddedMarkupElementType("BROWSER_PROPERTY");
  IElementType CACHE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("CACHE_GLOBAL_VARIABLE");
  IElementType CACHE_KEY = new EmbeddedMarkupElementType("CACHE_KEY");
  /**
   * This type is distinct from CACHE_KEY and CACHE_GLOBAL_VARIABLE, and each of the three has its
   * own Factory branch and Impl class. They share only the CACHE prefix in their names.
   */
  IElementType CACHE_MERGE_FIELD = new EmbeddedMarkupElementType("CACHE_MERGE_FIELD");
  IElementType CLASS_NAME = new EmbeddedMarkupElementType("CLASS_NAME");
  IElementType COMPONENT_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("COMPONENT_GLOBAL_VARIABLE");
  IElementType COMPONENT_ID = new EmbeddedMarkupElementType("COMPONENT_ID");
  /**
   * This constant has the same stem as the CONCAT token but is a separate object. A node of the
   * CONCAT token type is not matched by the branch that builds EmbeddedMarkupConcatExpressionImpl.
   */
  IElementType CONCAT_EXPRESSION = new EmbeddedMarkupElementType("CONCAT_EXPRESSION");
  IElementType CONTENT_ASSET_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("CONTENT_ASSET_GLOBAL_VARIABLE");
  IElementType CONTENT_ASSET_NAME = new EmbeddedMarkupElementType("CONTENT_ASSET_NAME");
  IElementType CURRENT_PAGE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("CURRENT_PAGE_GLOBAL_VARIABLE");
  IElementType CUSTOM_SETTING = new EmbeddedMarkupElementType("CUSTOM_SETTING");
  /**
   * This type is sorted directly after CUSTOM_SETTING because its name extends that one, so
   * Factory compares against CUSTOM_SETTING first. Since matching is by identity, neither constant
   * can be mistaken for the other.
   */
  IElementType CUSTOM_SETTING_FIELD_NAME = new EmbeddedMarkupElementType("CUSTOM_SETTING_FIELD_NAME");
  /**
   * This composite type is unrelated, as far as this file goes, to the DIV and DIVIDE tokens.
   * Those are separate objects, and a check for this constant rejects nodes typed with either of
   * them.
   */
  IElementType DIVIDE_EXPRESSION = new EmbeddedMarkupElementType("DIVIDE_EXPRESSION");
  IElementType EQUALS_EXPRESSION = new EmbeddedMarkupElementType("EQUALS_EXPRESSION");
  IElementType EXPONENT_EXPRESSION = new EmbeddedMarkupElementType("EXPONENT_EXPRESSION");
  /**
   * This composite type is the only one here with no branch in Factory. A node of this type passed
   * to createElement compares unequal to all 95 branch constants and reaches the AssertionError.
   * Keep nodes of this type away from createElement, or add a branch for it.
   */
  IElementType EXPRESSION = new EmbeddedMarkupElementType("EXPRESSION");
  IElementType FIELD_SET_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("FIELD_SET_GLOBAL_VARIABLE");
  IElementType FIELD_SET_NAME = new EmbeddedMarkupElementType("FIELD_SET_NAME");
  /**
   * Factory builds EmbeddedMarkupFormulaImpl for this type. It is distinct from the FORMULA_OPEN
   * and FORMULA_CLOSE token types, which have no branch.
   */
  IElementType FORMULA = new EmbeddedMarkupElementType("FORMULA");
  /**
   * FUNCTION_ARGUMENTS, FUNCTION_EXPRESSION and FUNCTION_NAME are three separate types, each with
   * its own Impl class. A check for one of them accepts only nodes of that exact type.
   */
  IElementType FUNCTION_ARGUMENTS = new EmbeddedMarkupElementType("FUNCTION_ARGUMENTS");
  IElementType FUNCTION_EXPRESSION = new EmbeddedMarkupElementType("FUNCTION_EXPRESSION");
  IElementType FUNCTION_NAME = new EmbeddedMarkupElementType("FUNCTION_NAME");
  /**
   * This type is its own object, apart from every specific *_GLOBAL_VARIABLE constant in this
   * group. A test against it does not accept, for example, a USER_GLOBAL_VARIABLE node, and those
   * nodes are built into their own Impl classes.
   */
  IElementType GLOBAL_VARIABLE_EXPRESSION = new EmbeddedMarkupElementType("GLOBAL_VARIABLE_EXPRESSION");
  /**
   * The two greater-than node types have different Impl classes. Neither is linked here to the GT,
   * GTEQ, GREATERTHAN or GREATERTHANOREQUAL tokens, which are four more independent objects.
   */
  IElementType GREATER_THAN_EQUALS_EXPRESSION = new EmbeddedMarkupElementType("GREATER_THAN_EQUALS_EXPRESSION");
  IElementType GREATER_THAN_EXPRESSION = new EmbeddedMarkupElementType("GREATER_THAN_EXPRESSION");
  /**
   * This composite type is not the same object as the IDENT token type. Factory builds
   * EmbeddedMarkupIdentifierImpl only for this constant, and a node typed IDENT would end in the
   * AssertionError.
   */
  IElementType IDENTIFIER = new EmbeddedMarkupElementType("IDENTIFIER");
  IElementType IFRAME_RESOURCE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("IFRAME_RESOURCE_GLOBAL_VARIABLE");
  IElementType LABEL_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("LABEL_GLOBAL_VARIABLE");
  IElementType LABEL_NAME = new EmbeddedMarkupElementType("LABEL_NAME");
  IElementType LABEL_NAMESPACE = new EmbeddedMarkupElementType("LABEL_NAMESPACE");
  /**
   * Like the greater-than pair, the two less-than node types are separate from LT, LTEQ,
   * ESCAPED_LT, ESCAPED_LTEQ, LESSTHAN and LESSTHANOREQUAL. No mapping between them exists in this
   * file.
   */
  IElementType LESS_THAN_EQUALS_EXPRESSION = new EmbeddedMarkupElementType("LESS_THAN_EQUALS_EXPRESSION");
  IElementType LESS_THAN_EXPRESSION = new EmbeddedMarkupElementType("LESS_THAN_EXPRESSION");
  /**
   * This single node type is separate from each literal token type: INTEGER_LITERAL,
   * FLOATING_POINT_LITERAL, STRING_LITERAL_APOS, STRING_LITERAL_QUOT, TRUE, FALSE and NULL. A
   * check for it does not accept any of them.
   */
  IElementType LITERAL_EXPRESSION = new EmbeddedMarkupElementType("LITERAL_EXPRESSION");
  IElementType LOCALE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("LOCALE_GLOBAL_VARIABLE");
  IElementType LOCALE_PROPERTY = new EmbeddedMarkupElementType("LOCALE_PROPERTY");
  IElementType MESSAGE_CHANNEL_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("MESSAGE_CHANNEL_GLOBAL_VARIABLE");
  IElementType MESSAGE_CHANNEL_NAME = new EmbeddedMarkupElementType("MESSAGE_CHANNEL_NAME");
  /**
   * This binary minus type and UNARY_MINUS_EXPRESSION are different objects with different Impl
   * classes. Code that wants both forms of minus has to test both constants.
   */
  IElementType MINUS_EXPRESSION = new EmbeddedMarkupElementType("MINUS_EXPRESSION");
  /**
   * This type and the MODULO token share a stem but are separate objects. The same holds for the
   * MOD and MODULUS tokens, so a node of any of those three token types does not match this
   * branch.
   */
  IElementType MODULO_EXPRESSION = new EmbeddedMarkupElementType("MODULO_EXPRESSION");
  IElementType MULTIPLY_EXPRESSION = new EmbeddedMarkupElementType("MULTIPLY_EXPRESSION");
  IElementType NETWORK_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("NETWORK_GLOBAL_VARIABLE");
  IElementType NOT_EQUALS_EXPRESSION = new EmbeddedMarkupElementType("NOT_EQUALS_EXPRESSION");
  /**
   * The four OBJECT_TYPE_ composite types each have their own Factory branch. None of them is the
   * same object as the OBJECTTYPE token or the OBJECTTYPE_ token types, which are spelled without
   * the underscore after OBJECT.
   */
  IElementType OBJECT_TYPE_ATTRIBUTE = new EmbeddedMarkupElementType("OBJECT_TYPE_ATTRIBUTE");
  IElementType OBJECT_TYPE_FIELD_NAME = new EmbeddedMarkupElementType("OBJECT_TYPE_FIELD_NAME");
  IElementType OBJECT_TYPE_FIELD_PROPERTY_NAME = new EmbeddedMarkupElementType("OBJECT_TYPE_FIELD_PROPERTY_NAME");
  IElementType OBJECT_TYPE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("OBJECT_TYPE_GLOBAL_VARIABLE");
  IElementType ORGANIZATION_FIELD = new EmbeddedMarkupElementType("ORGANIZATION_FIELD");
  IElementType ORGANIZATION_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("ORGANIZATION_GLOBAL_VARIABLE");
  /**
   * This constant sorts after the two ORGANIZATION_ types because the underscore character comes
   * after the letters in name order. So Factory tests ORGANIZATION_FIELD and
   * ORGANIZATION_GLOBAL_VARIABLE before it reaches this branch.
   */
  IElementType OR_EXPRESSION = new EmbeddedMarkupElementType("OR_EXPRESSION");
  IElementType PAGE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("PAGE_GLOBAL_VARIABLE");
  IElementType PAGE_NAME = new EmbeddedMarkupElementType("PAGE_NAME");
  IElementType PERMISSION_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("PERMISSION_GLOBAL_VARIABLE");
  IElementType PERMISSION_NAME = new EmbeddedMarkupElementType("PERMISSION_NAME");
  /**
   * This binary plus type is separate from UNARY_PLUS_EXPRESSION and from the PLUS and ADD tokens.
   * A check against any one of these accepts only nodes of that exact object.
   */
  IElementType PLUS_EXPRESSION = new EmbeddedMarkupElementType("PLUS_EXPRESSION");
  IElementType PROFILE_FIELD = new EmbeddedMarkupElementType("PROFILE_FIELD");
  IElementType PROFILE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("PROFILE_GLOBAL_VARIABLE");
  IElementType RECORD_TYPE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("RECORD_TYPE_GLOBAL_VARIABLE");
  /**
   * This type and SIMPLE_REF_EXPRESSION are different objects with different Impl classes. A test
   * for this constant does not accept simple reference nodes.
   */
  IElementType REF_EXPRESSION = new EmbeddedMarkupElementType("REF_EXPRESSION");
  IElementType REMOTE_ACTION_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("REMOTE_ACTION_GLOBAL_VARIABLE");
  IElementType REMOTE_ACTION_METHOD_NAME = new EmbeddedMarkupElementType("REMOTE_ACTION_METHOD_NAME");
  IElementType REQUEST_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("REQUEST_GLOBAL_VARIABLE");
  IElementType RESOURCE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("RESOURCE_GLOBAL_VARIABLE");
  IElementType RESOURCE_NAME = new EmbeddedMarkupElementType("RESOURCE_NAME");
  IElementType SCONTROL_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("SCONTROL_GLOBAL_VARIABLE");
  IElementType SCONTROL_NAME = new EmbeddedMarkupElementType("SCONTROL_NAME");
  /**
   * This type is separate from ARRAY_INDEX_SELECTOR, and Factory builds EmbeddedMarkupSelectorImpl
   * only for nodes typed exactly with this constant.
   */
  IElementType SELECTOR = new EmbeddedMarkupElementType("SELECTOR");
  IElementType SETUP_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("SETUP_GLOBAL_VARIABLE");
  IElementType SIMPLE_REF_EXPRESSION = new EmbeddedMarkupElementType("SIMPLE_REF_EXPRESSION");
  IElementType SITE_FIELD_NAME = new EmbeddedMarkupElementType("SITE_FIELD_NAME");
  IElementType SITE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("SITE_GLOBAL_VARIABLE");
  /**
   * This type, SOBJECT_TYPE_GLOBAL_VARIABLE and the SOBJECTTYPE token are three unrelated objects.
   * Only the first two are composite types with Factory branches.
   */
  IElementType SOBJECT_TYPE = new EmbeddedMarkupElementType("SOBJECT_TYPE");
  IElementType SOBJECT_TYPE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("SOBJECT_TYPE_GLOBAL_VARIABLE");
  /**
   * This composite type is not the SUB token type. A node typed SUB, SUBTRACT or MINUS never
   * reaches the branch that builds EmbeddedMarkupSubExpressionImpl.
   */
  IElementType SUB_EXPRESSION = new EmbeddedMarkupElementType("SUB_EXPRESSION");
  IElementType SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE");
  /**
   * This type is distinct from the QUESTION and COLON tokens. Factory maps it to
   * EmbeddedMarkupTernaryExpressionImpl, and no other constant here maps to that class.
   */
  IElementType TERNARY_EXPRESSION = new EmbeddedMarkupElementType("TERNARY_EXPRESSION");
  IElementType UNARY_MINUS_EXPRESSION = new EmbeddedMarkupElementType("UNARY_MINUS_EXPRESSION");
  /**
   * This type is separate from the NOT and NOTFN tokens. Each of the three unary types has its own
   * Impl class, and none is accepted by a check for another.
   */
  IElementType UNARY_NOT_EXPRESSION = new EmbeddedMarkupElementType("UNARY_NOT_EXPRESSION");
  IElementType UNARY_PLUS_EXPRESSION = new EmbeddedMarkupElementType("UNARY_PLUS_EXPRESSION");
  IElementType USER_FIELD = new EmbeddedMarkupElementType("USER_FIELD");
  IElementType USER_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("USER_GLOBAL_VARIABLE");
  IElementType USER_ROLE_FIELD = new EmbeddedMarkupElementType("USER_ROLE_FIELD");
  IElementType USER_ROLE_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("USER_ROLE_GLOBAL_VARIABLE");
  IElementType USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE");
  /**
   * This is the last composite type by name, and it is also the last branch Factory tests. A node
   * of this type is compared against every earlier branch constant before it matches.
   */
  IElementType USER_UI_THEME_GLOBAL_VARIABLE = new EmbeddedMarkupElementType("USER_UI_THEME_GLOBAL_VARIABLE");

  /**
   * The token types start here, again sorted by name. None of them has a branch in Factory, so
   * createElement throws for a node carrying any of them. The string passed in is either the
   * constant's own name, as here, or the literal operator or punctuation text, as for LPAREN or
   * COMMA.
   */
  IElementType ABS = new EmbeddedMarkupTokenType("ABS");
  IElementType ACTION = new EmbeddedMarkupTokenType("ACTION");
  IElementType ACTION_ACCEPT = new EmbeddedMarkupTokenType("ACTION_ACCEPT");
  IElementType ACTION_ACTIVATE = new EmbeddedMarkupTokenType("ACTION_ACTIVATE");
  IElementType ACTION_ADDCAMPAIGN = new EmbeddedMarkupTokenType("ACTION_ADDCAMPAIGN");
  IElementType ACTION_ADDINFLUENCE = new EmbeddedMarkupTokenType("ACTION_ADDINFLUENCE");
  IElementType ACTION_ADDPRODUCT = new EmbeddedMarkupTokenType("ACTION_ADDPRODUCT");
  IElementType ACTION_ADDTOCAMPAIGN = new EmbeddedMarkupTokenType("ACTION_ADDTOCAMPAIGN");
  IElementType ACTION_ADDTOOUTLOOK = new EmbeddedMarkupTokenType("ACTION_ADDTOOUTLOOK");
  IElementType ACTION_ADVANCEDSETUP = new EmbeddedMarkupTokenType("ACTION_ADVANCEDSETUP");
  IElementType ACTION_ALTAVISTANEWS = new EmbeddedMarkupTokenType("ACTION_ALTAVISTANEWS");
  IElementType ACTION_CASESELECT = new EmbeddedMarkupTokenType("ACTION_CASESELECT");
  IElementType ACTION_CHANGEOWNER = new EmbeddedMarkupTokenType("ACTION_CHANGEOWNER");
  IElementType ACTION_CHANGESTATUS = new EmbeddedMarkupTokenType("ACTION_CHANGESTATUS");
  IElementType ACTION_CHOOSEPRICEBOOK = new EmbeddedMarkupTokenType("ACTION_CHOOSEPRICEBOOK");
  IElementType ACTION_CLONE = new EmbeddedMarkupTokenType("ACTION_CLONE");
  IElementType ACTION_CLONEASCHILD = new EmbeddedMarkupTokenType("ACTION_CLONEASCHILD");
  IElementType ACTION_CLOSECASE = new EmbeddedMarkupTokenType("ACTION_CLOSECASE");
  IElementType ACTION_CONVERT = new EmbeddedMarkupTokenType("ACTION_CONVERT");
  IElementType ACTION_CONVERTLEAD = new EmbeddedMarkupTokenType("ACTION_CONVERTLEAD");
  IElementType ACTION_CREATE_OPPORTUNITY = new EmbeddedMarkupTokenType("ACTION_CREATE_OPPORTUNITY");
  IElementType ACTION_DECLINE = new EmbeddedMarkupTokenType("ACTION_DECLINE");
  IElementType ACTION_DELETE = new EmbeddedMarkupTokenType("ACTION_DELETE");
  IElementType ACTION_DELETESERIES = new EmbeddedMarkupTokenType("ACTION_DELETESERIES");
  IElementType ACTION_DISABLECUSTOMERPORTAL = new EmbeddedMarkupTokenType("ACTION_DISABLECUSTOMERPORTAL");
  IElementType ACTION_DISABLECUSTOMERPORTALACCOUNT = new EmbeddedMarkupTokenType("ACTION_DISABLECUSTOMERPORTALACCOUNT");
  IElementType ACTION_DISABLEPARTNERPORTAL = new EmbeddedMarkupTokenType("ACTION_DISABLEPARTNERPORTAL");
  IElementType ACTION_DISABLEPARTNERPORTALACCOUNT = new EmbeddedMarkupTokenType("ACTION_DISABLEPARTNERPORTALACCOUNT");
  IElementType ACTION_DOWNLOAD = new EmbeddedMarkupTokenType("ACTION_DOWNLOAD");
  IElementType ACTION_EDIT = new EmbeddedMarkupTokenType("ACTION_EDIT");
  IElementType ACTION_EDITALLPRODUCT = new EmbeddedMarkupTokenType("ACTION_EDITALLPRODUCT");
  IElementType ACTION_ENABLEASPARTNER = new EmbeddedMarkupTokenType("ACTION_ENABLEASPARTNER");
  IElementType ACTION_ENABLEPARTNERPORTALUSER = new EmbeddedMarkupTokenType("ACTION_ENABLEPARTNERPORTALUSER");
  IElementType ACTION_ENABLESELFSERVICE = new EmbeddedMarkupTokenType("ACTION_ENABLESELFSERVICE");
  IElementType ACTION_FINDDUP = new EmbeddedMarkupTokenType("ACTION_FINDDUP");
  IElementType ACTION_FOLLOWUPEVENT = new EmbeddedMarkupTokenType("ACTION_FOLLOWUPEVENT");
  IElementType ACTION_FOLLOWUPTASK = new EmbeddedMarkupTokenType("ACTION_FOLLOWUPTASK");
  IElementType ACTION_GOOGLEMAPS = new EmbeddedMarkupTokenType("ACTION_GOOGLEMAPS");
  IElementType ACTION_GOOGLENEWS = new EmbeddedMarkupTokenType("ACTION_GOOGLENEWS");
  IElementType ACTION_GOOGLESEARCH = new EmbeddedMarkupTokenType("ACTION_GOOGLESEARCH");
  IElementType ACTION_HOOVERSPROFILE = new EmbeddedMarkupTokenType("ACTION_HOOVERSPROFILE");
  IElementType ACTION_INCLUDEOFFLINE = new EmbeddedMarkupTokenType("ACTION_INCLUDEOFFLINE");
  IElementType ACTION_LIST = new EmbeddedMarkupTokenType("ACTION_LIST");
  IElementType ACTION_LOGCALL = new EmbeddedMarkupTokenType("ACTION_LOGCALL");
  IElementType ACTION_MAILMERGE = new EmbeddedMarkupTokenType("ACTION_MAILMERGE");
  IElementType ACTION_MANAGEMEMBERS = new EmbeddedMarkupTokenType("ACTION_MANAGEMEMBERS");
  IElementType ACTION_MASSCLOSE = new EmbeddedMarkupTokenType("ACTION_MASSCLOSE");
  IElementType ACTION_MERGE = new EmbeddedMarkupTokenType("ACTION_MERGE");
  IElementType ACTION_NEW = new EmbeddedMarkupTokenType("ACTION_NEW");
  IElementType ACTION_NEWTASK = new EmbeddedMarkupTokenType("ACTION_NEWTASK");
  IElementType ACTION_REQUESTUPDATE = new EmbeddedMarkupTokenType("ACTION_REQUESTUPDATE");
  IElementType ACTION_SELFSERVSELECT = new EmbeddedMarkupTokenType("ACTION_SELFSERVSELECT");
  IElementType ACTION_SENDEMAIL = new EmbeddedMarkupTokenType("ACTION_SENDEMAIL");
  IElementType ACTION_SENDGMAIL = new EmbeddedMarkupTokenType("ACTION_SENDGMAIL");
  IElementType ACTION_SHARE = new EmbeddedMarkupTokenType("ACTION_SHARE");
  IElementType ACTION_SORT = new EmbeddedMarkupTokenType("ACTION_SORT");
  IElementType ACTION_TAB = new EmbeddedMarkupTokenType("ACTION_TAB");
  IElementType ACTION_VIEW = new EmbeddedMarkupTokenType("ACTION_VIEW");
  IElementType ACTION_VIEWALLCAMPAIGNMEMBERS = new EmbeddedMarkupTokenType("ACTION_VIEWALLCAMPAIGNMEMBERS");
  IElementType ACTION_VIEWCAMPSIGNINFLUENCEREPORT = new EmbeddedMarkupTokenType("ACTION_VIEWCAMPSIGNINFLUENCEREPORT");
  IElementType ACTION_VIEWPARTNERPORTALUSER = new EmbeddedMarkupTokenType("ACTION_VIEWPARTNERPORTALUSER");
  IElementType ACTION_VIEWSELFSERVICE = new EmbeddedMarkupTokenType("ACTION_VIEWSELFSERVICE");
  IElementType ACTION_YAHOOMAPS = new EmbeddedMarkupTokenType("ACTION_YAHOOMAPS");
  IElementType ACTION_YAHOOWEATHER = new EmbeddedMarkupTokenType("ACTION_YAHOOWEATHER");
  /**
   * This token's string is its name, not a symbol. It is a separate object from PLUS, whose string
   * is "+", and nothing in this file makes the two interchangeable.
   */
  IElementType ADD = new EmbeddedMarkupTokenType("ADD");
  IElementType AND = new EmbeddedMarkupTokenType("AND");
  /**
   * This token's string is the operator text itself, while AND carries the string "AND". So
   * printing these two types shows different forms of text.
   */
  IElementType ANDAND = new EmbeddedMarkupTokenType("&&");
  IElementType API = new EmbeddedMarkupTokenType("API");
  IElementType API_ENTERPRISE_SERVER_URL_PREFIX = new EmbeddedMarkupTokenType("API_ENTERPRISE_SERVER_URL_PREFIX");
  IElementType API_PARTNER_SERVER_URL_PREFIX = new EmbeddedMarkupTokenType("API_PARTNER_SERVER_URL_PREFIX");
  IElementType API_SESSION_ID = new EmbeddedMarkupTokenType("API_SESSION_ID");
  IElementType ASSET = new EmbeddedMarkupTokenType("ASSET");
  IElementType ASSET_SLDS = new EmbeddedMarkupTokenType("ASSET_SLDS");
  IElementType BEGINS = new EmbeddedMarkupTokenType("BEGINS");
  IElementType BLANKVALUE = new EmbeddedMarkupTokenType("BLANKVALUE");
  IElementType BR = new EmbeddedMarkupTokenType("BR");
  IElementType BROWSER = new EmbeddedMarkupTokenType("BROWSER");
  IElementType BROWSER_FORM_FACTOR = new EmbeddedMarkupTokenType("BROWSER_FORM_FACTOR");
  IElementType BROWSER_IS_ANDROID = new EmbeddedMarkupTokenType("BROWSER_IS_ANDROID");
  IElementType BROWSER_IS_IOS = new EmbeddedMarkupTokenType("BROWSER_IS_IOS");
  IElementType BROWSER_IS_IPAD = new EmbeddedMarkupTokenType("BROWSER_IS_IPAD");
  IElementType BROWSER_IS_IPHONE = new EmbeddedMarkupTokenType("BROWSER_IS_IPHONE");
  IElementType BROWSER_IS_PHONE = new EmbeddedMarkupTokenType("BROWSER_IS_PHONE");
  IElementType BROWSER_IS_TABLET = new EmbeddedMarkupTokenType("BROWSER_IS_TABLET");
  IElementType BROWSER_IS_WINDOWS_PHONE = new EmbeddedMarkupTokenType("BROWSER_IS_WINDOWS_PHONE");
  IElementType CACHE = new EmbeddedMarkupTokenType("CACHE");
  IElementType CACHE_ORG = new EmbeddedMarkupTokenType("CACHE_ORG");
  IElementType CACHE_SESSION = new EmbeddedMarkupTokenType("CACHE_SESSION");
  IElementType CASE = new EmbeddedMarkupTokenType("CASE");
  IElementType CASESAFEID = new EmbeddedMarkupTokenType("CASESAFEID");
  IElementType CEILING = new EmbeddedMarkupTokenType("CEILING");
  /**
   * Punctuation tokens such as this one, COMMA, DOT and DOLLAR carry their literal character as
   * their string. Printing one of them shows that character rather than the constant name.
   */
  IElementType COLON = new EmbeddedMarkupTokenType(":");
  IElementType COMMA = new EmbeddedMarkupTokenType(",");
  IElementType COMMON_CANCEL = new EmbeddedMarkupTokenType("COMMON_CANCEL");
  IElementType COMMON_NAME = new EmbeddedMarkupTokenType("COMMON_NAME");
  IElementType COMMON_SUBMIT = new EmbeddedMarkupTokenType("COMMON_SUBMIT");
  IElementType COMPONENT = new EmbeddedMarkupTokenType("COMPONENT");
  IElementType CONCAT = new EmbeddedMarkupTokenType("CONCAT");
  IElementType CONTAINS = new EmbeddedMarkupTokenType("CONTAINS");
  IElementType CONTENTASSET = new EmbeddedMarkupTokenType("CONTENTASSET");
  IElementType CURRENTPAGE = new EmbeddedMarkupTokenType("CURRENTPAGE");
  IElementType CURRENTPAGE_PARAMETERS = new EmbeddedMarkupTokenType("CURRENTPAGE_PARAMETERS");
  IElementType CURRENTPAGE_URL = new EmbeddedMarkupTokenType("CURRENTPAGE_URL");
  IElementType DATE = new EmbeddedMarkupTokenType("DATE");
  IElementType DATETIMEVALUE = new EmbeddedMarkupTokenType("DATETIMEVALUE");
  IElementType DATEVALUE = new EmbeddedMarkupTokenType("DATEVALUE");
  IElementType DAY = new EmbeddedMarkupTokenType("DAY");
  IElementType DIV = new EmbeddedMarkupTokenType("DIV");
  IElementType DIVIDE = new EmbeddedMarkupTokenType("DIVIDE");
  IElementType DOLLAR = new EmbeddedMarkupTokenType("$");
  /**
   * Like COLON and COMMA, this token is built from its single literal character. It is separate
   * from every composite type, so a node of this type passed to Factory reaches the
   * AssertionError.
   */
  IElementType DOT = new EmbeddedMarkupTokenType(".");
  IElementType EMPTY = new EmbeddedMarkupTokenType("EMPTY");
  IElementType EOL = new EmbeddedMarkupTokenType("EOL");
  /**
   * This token's string is its name, "EQEQ", not an operator symbol. So for operator tokens, the
   * string cannot be relied on to match the source text. This token is also a separate object from
   * EQUALS.
   */
  IElementType EQEQ = new EmbeddedMarkupTokenType("EQEQ");
  IElementType EQUALS = new EmbeddedMarkupTokenType("EQUALS");
  /**
   * The escaped forms use the entity text as their debug name, so "&amp;&amp;" is what toString
   * returns here. They are separate objects from ANDAND, LT and LTEQ. A test for LT alone does not
   * accept ESCAPED_LT, and a test for LTEQ alone does not accept ESCAPED_LTEQ.
   */
  IElementType ESCAPED_ANDAND = new EmbeddedMarkupTokenType("&amp;&amp;");
  IElementType ESCAPED_LT = new EmbeddedMarkupTokenType("&lt;");
  /**
   * Only ANDAND, LT and LTEQ have escaped twins in this interface. GT, GTEQ, OROR and the other
   * operators appear only in their plain form.
   */
  IElementType ESCAPED_LTEQ = new EmbeddedMarkupTokenType("&lt;=");
  IElementType EXP = new EmbeddedMarkupTokenType("EXP");
  /**
   * This token carries "^" and is a separate object from EXP, which carries its name. A check for
   * one does not accept the other.
   */
  IElementType EXPONENT = new EmbeddedMarkupTokenType("^");
  IElementType FALSE = new EmbeddedMarkupTokenType("FALSE");
  IElementType FIELDSET = new EmbeddedMarkupTokenType("FIELDSET");
  IElementType FIND = new EmbeddedMarkupTokenType("FIND");
  IElementType FLOATING_POINT_LITERAL = new EmbeddedMarkupTokenType("FLOATING_POINT_LITERAL");
  IElementType FLOOR = new EmbeddedMarkupTokenType("FLOOR");
  IElementType FORMAT = new EmbeddedMarkupTokenType("FORMAT");
  /**
   * The close token carries the literal "}". Its counterpart FORMULA_OPEN carries its constant
   * name instead, so the two print in different styles.
   */
  IElementType FORMULA_CLOSE = new EmbeddedMarkupTokenType("}");
  IElementType FORMULA_OPEN = new EmbeddedMarkupTokenType("FORMULA_OPEN");
  IElementType GETRECORDIDS = new EmbeddedMarkupTokenType("GETRECORDIDS");
  IElementType GETSESSIONID = new EmbeddedMarkupTokenType("GETSESSIONID");
  IElementType GREATERTHAN = new EmbeddedMarkupTokenType("GREATERTHAN");
  IElementType GREATERTHANOREQUAL = new EmbeddedMarkupTokenType("GREATERTHANOREQUAL");
  IElementType GT = new EmbeddedMarkupTokenType(">");
  IElementType GTEQ = new EmbeddedMarkupTokenType(">=");
  IElementType HTMLENCODE = new EmbeddedMarkupTokenType("HTMLENCODE");
  IElementType HTML_TEXT = new EmbeddedMarkupTokenType("HTML_TEXT");
  /**
   * This token type is not the IDENTIFIER composite type. The two are separate objects, and only
   * IDENTIFIER has a Factory branch.
   */
  IElementType IDENT = new EmbeddedMarkupTokenType("IDENT");
  IElementType IF = new EmbeddedMarkupTokenType("IF");
  IElementType IFRAMERESOURCE = new EmbeddedMarkupTokenType("IFRAMERESOURCE");
  IElementType IMAGEPROXYURL = new EmbeddedMarkupTokenType("IMAGEPROXYURL");
  IElementType INCLUDE = new EmbeddedMarkupTokenType("INCLUDE");
  /**
   * This token and FLOATING_POINT_LITERAL are separate types, so code that treats numbers alike
   * must test both. Neither one is the LITERAL_EXPRESSION composite type.
   */
  IElementType INTEGER_LITERAL = new EmbeddedMarkupTokenType("INTEGER_LITERAL");
  IElementType ISBLANK = new EmbeddedMarkupTokenType("ISBLANK");
  IElementType ISCHANGED = new EmbeddedMarkupTokenType("ISCHANGED");
  IElementType ISNEW = new EmbeddedMarkupTokenType("ISNEW");
  IElementType ISNULL = new EmbeddedMarkupTokenType("ISNULL");
  IElementType ISNUMBER = new EmbeddedMarkupTokenType("ISNUMBER");
  IElementType ISPICKVAL = new EmbeddedMarkupTokenType("ISPICKVAL");
  IElementType JOIN = new EmbeddedMarkupTokenType("JOIN");
  IElementType JSENCODE = new EmbeddedMarkupTokenType("JSENCODE");
  IElementType JSINHTMLENCODE = new EmbeddedMarkupTokenType("JSINHTMLENCODE");
  IElementType LABEL = new EmbeddedMarkupTokenType("LABEL");
  IElementType LABEL_SITE = new EmbeddedMarkupTokenType("LABEL_SITE");
  IElementType LABEL_SITE_AUTHORIZATION_REQUIRED = new EmbeddedMarkupTokenType("LABEL_SITE_AUTHORIZATION_REQUIRED");
  IElementType LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED = new EmbeddedMarkupTokenType("LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED");
  IElementType LABEL_SITE_CHANGE_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_CHANGE_PASSWORD");
  IElementType LABEL_SITE_CHANGE_YOUR_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_CHANGE_YOUR_PASSWORD");
  IElementType LABEL_SITE_CLICK_FORGET_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_CLICK_FORGET_PASSWORD");
  IElementType LABEL_SITE_COMMUNITY_NICKNAME = new EmbeddedMarkupTokenType("LABEL_SITE_COMMUNITY_NICKNAME");
  IElementType LABEL_SITE_CONFIRM_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_CONFIRM_PASSWORD");
  IElementType LABEL_SITE_DOWN_FOR_MAINTENANCE = new EmbeddedMarkupTokenType("LABEL_SITE_DOWN_FOR_MAINTENANCE");
  IElementType LABEL_SITE_EMAIL = new EmbeddedMarkupTokenType("LABEL_SITE_EMAIL");
  IElementType LABEL_SITE_EMAIL_US = new EmbeddedMarkupTokenType("LABEL_SITE_EMAIL_US");
  IElementType LABEL_SITE_ENTER_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_ENTER_PASSWORD");
  IElementType LABEL_SITE_ERROR = new EmbeddedMarkupTokenType("LABEL_SITE_ERROR");
  IElementType LABEL_SITE_ERROR2 = new EmbeddedMarkupTokenType("LABEL_SITE_ERROR2");
  IElementType LABEL_SITE_FILE_NOT_FOUND = new EmbeddedMarkupTokenType("LABEL_SITE_FILE_NOT_FOUND");
  IElementType LABEL_SITE_FORGOT_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_FORGOT_PASSWORD");
  IElementType LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION = new EmbeddedMarkupTokenType("LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION");
  IElementType LABEL_SITE_FORGOT_YOUR_PASSWORD_Q = new EmbeddedMarkupTokenType("LABEL_SITE_FORGOT_YOUR_PASSWORD_Q");
  IElementType LABEL_SITE_GET_IN_TOUCH = new EmbeddedMarkupTokenType("LABEL_SITE_GET_IN_TOUCH");
  IElementType LABEL_SITE_GO_TO_LOGIN_PAGE = new EmbeddedMarkupTokenType("LABEL_SITE_GO_TO_LOGIN_PAGE");
  IElementType LABEL_SITE_IMG_PATH = new EmbeddedMarkupTokenType("LABEL_SITE_IMG_PATH");
  IElementType LABEL_SITE_IN_MAINTENANCE = new EmbeddedMarkupTokenType("LABEL_SITE_IN_MAINTENANCE");
  IElementType LABEL_SITE_LIMIT_EXCEEDED = new EmbeddedMarkupTokenType("LABEL_SITE_LIMIT_EXCEEDED");
  IElementType LABEL_SITE_LOGIN = new EmbeddedMarkupTokenType("LABEL_SITE_LOGIN");
  IElementType LABEL_SITE_LOGIN_BUTTON = new EmbeddedMarkupTokenType("LABEL_SITE_LOGIN_BUTTON");
  IElementType LABEL_SITE_LOGIN_OR_REGISTER_FIRST = new EmbeddedMarkupTokenType("LABEL_SITE_LOGIN_OR_REGISTER_FIRST");
  IElementType LABEL_SITE_LOGOUT = new EmbeddedMarkupTokenType("LABEL_SITE_LOGOUT");
  IElementType LABEL_SITE_NEW_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_NEW_PASSWORD");
  IElementType LABEL_SITE_NEW_USER_Q = new EmbeddedMarkupTokenType("LABEL_SITE_NEW_USER_Q");
  IElementType LABEL_SITE_OLD_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_OLD_PASSWORD");
  IElementType LABEL_SITE_PAGE_NOT_FOUND = new EmbeddedMarkupTokenType("LABEL_SITE_PAGE_NOT_FOUND");
  IElementType LABEL_SITE_PAGE_NOT_FOUND_DETAIL = new EmbeddedMarkupTokenType("LABEL_SITE_PAGE_NOT_FOUND_DETAIL");
  IElementType LABEL_SITE_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_PASSWORD");
  IElementType LABEL_SITE_PASSWORDS_DONT_MATCH = new EmbeddedMarkupTokenType("LABEL_SITE_PASSWORDS_DONT_MATCH");
  IElementType LABEL_SITE_POWERED_BY = new EmbeddedMarkupTokenType("LABEL_SITE_POWERED_BY");
  IElementType LABEL_SITE_REGISTER = new EmbeddedMarkupTokenType("LABEL_SITE_REGISTER");
  IElementType LABEL_SITE_REGISTRATION_CONFIRMATION = new EmbeddedMarkupTokenType("LABEL_SITE_REGISTRATION_CONFIRMATION");
  IElementType LABEL_SITE_SAVE = new EmbeddedMarkupTokenType("LABEL_SITE_SAVE");
  IElementType LABEL_SITE_SITE_LOGIN = new EmbeddedMarkupTokenType("LABEL_SITE_SITE_LOGIN");
  IElementType LABEL_SITE_SITE_UNDER_CONSTRUCTION = new EmbeddedMarkupTokenType("LABEL_SITE_SITE_UNDER_CONSTRUCTION");
  IElementType LABEL_SITE_SORRY_FOR_INCONVENIENCE = new EmbeddedMarkupTokenType("LABEL_SITE_SORRY_FOR_INCONVENIENCE");
  IElementType LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY = new EmbeddedMarkupTokenType("LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY");
  IElementType LABEL_SITE_STAY_TUNED = new EmbeddedMarkupTokenType("LABEL_SITE_STAY_TUNED");
  IElementType LABEL_SITE_TEMP_PASSWORD_SENT = new EmbeddedMarkupTokenType("LABEL_SITE_TEMP_PASSWORD_SENT");
  IElementType LABEL_SITE_THANK_YOU_FOR_REGISTERING = new EmbeddedMarkupTokenType("LABEL_SITE_THANK_YOU_FOR_REGISTERING");
  IElementType LABEL_SITE_UNDER_CONSTRUCTION = new EmbeddedMarkupTokenType("LABEL_SITE_UNDER_CONSTRUCTION");
  IElementType LABEL_SITE_USERNAME = new EmbeddedMarkupTokenType("LABEL_SITE_USERNAME");
  IElementType LABEL_SITE_USER_REGISTRATION = new EmbeddedMarkupTokenType("LABEL_SITE_USER_REGISTRATION");
  IElementType LABEL_SITE_VERIFY_NEW_PASSWORD = new EmbeddedMarkupTokenType("LABEL_SITE_VERIFY_NEW_PASSWORD");
  /**
   * The bracket tokens carry their literal characters, "[" here and "]" for RBRACK. They are
   * distinct from the ARRAY_ composite types.
   */
  IElementType LBRACK = new EmbeddedMarkupTokenType("[");
  IElementType LEFT = new EmbeddedMarkupTokenType("LEFT");
  IElementType LEN = new EmbeddedMarkupTokenType("LEN");
  IElementType LENGTH = new EmbeddedMarkupTokenType("LENGTH");
  IElementType LESSTHAN = new EmbeddedMarkupTokenType("LESSTHAN");
  IElementType LESSTHANOREQUAL = new EmbeddedMarkupTokenType("LESSTHANOREQUAL");
  IElementType LINKTO = new EmbeddedMarkupTokenType("LINKTO");
  IElementType LN = new EmbeddedMarkupTokenType("LN");
  IElementType LOCALE = new EmbeddedMarkupTokenType("LOCALE");
  IElementType LOCALE_COUNTRY = new EmbeddedMarkupTokenType("LOCALE_COUNTRY");
  IElementType LOCALE_CURRENCY = new EmbeddedMarkupTokenType("LOCALE_CURRENCY");
  IElementType LOCALE_CURRENCY_CODE = new EmbeddedMarkupTokenType("LOCALE_CURRENCY_CODE");
  IElementType LOCALE_CURRENCY_FORMAT = new EmbeddedMarkupTokenType("LOCALE_CURRENCY_FORMAT");
  IElementType LOCALE_DATE_FORMAT = new EmbeddedMarkupTokenType("LOCALE_DATE_FORMAT");
  IElementType LOCALE_DATE_TIME_FORMAT = new EmbeddedMarkupTokenType("LOCALE_DATE_TIME_FORMAT");
  IElementType LOCALE_DECIMAL = new EmbeddedMarkupTokenType("LOCALE_DECIMAL");
  IElementType LOCALE_FIRST_DAY_OF_WEEK = new EmbeddedMarkupTokenType("LOCALE_FIRST_DAY_OF_WEEK");
  IElementType LOCALE_GROUPING = new EmbeddedMarkupTokenType("LOCALE_GROUPING");
  IElementType LOCALE_IS_EASTERN_NAME_STYLE = new EmbeddedMarkupTokenType("LOCALE_IS_EASTERN_NAME_STYLE");
  IElementType LOCALE_LABEL_FOR_TODAY = new EmbeddedMarkupTokenType("LOCALE_LABEL_FOR_TODAY");
  IElementType LOCALE_LANGUAGE = new EmbeddedMarkupTokenType("LOCALE_LANGUAGE");
  IElementType LOCALE_LANG_LOCALE = new EmbeddedMarkupTokenType("LOCALE_LANG_LOCALE");
  IElementType LOCALE_LONG_DATE_FORMAT = new EmbeddedMarkupTokenType("LOCALE_LONG_DATE_FORMAT");
  IElementType LOCALE_NAME_OF_MONTHS = new EmbeddedMarkupTokenType("LOCALE_NAME_OF_MONTHS");
  IElementType LOCALE_NAME_OF_WEEKDAYS = new EmbeddedMarkupTokenType("LOCALE_NAME_OF_WEEKDAYS");
  IElementType LOCALE_NUMBER_FORMAT = new EmbeddedMarkupTokenType("LOCALE_NUMBER_FORMAT");
  IElementType LOCALE_PERCENT_FORMAT = new EmbeddedMarkupTokenType("LOCALE_PERCENT_FORMAT");
  IElementType LOCALE_SHORT_DATETIME_FORMAT = new EmbeddedMarkupTokenType("LOCALE_SHORT_DATETIME_FORMAT");
  IElementType LOCALE_SHORT_DATE_FORMAT = new EmbeddedMarkupTokenType("LOCALE_SHORT_DATE_FORMAT");
  IElementType LOCALE_SHORT_TIME_FORMAT = new EmbeddedMarkupTokenType("LOCALE_SHORT_TIME_FORMAT");
  IElementType LOCALE_TIMEZONE = new EmbeddedMarkupTokenType("LOCALE_TIMEZONE");
  IElementType LOCALE_TIME_FORMAT = new EmbeddedMarkupTokenType("LOCALE_TIME_FORMAT");
  IElementType LOCALE_USER_LOCALE_COUNTRY = new EmbeddedMarkupTokenType("LOCALE_USER_LOCALE_COUNTRY");
  IElementType LOCALE_USER_LOCALE_LANG = new EmbeddedMarkupTokenType("LOCALE_USER_LOCALE_LANG");
  IElementType LOCALE_VARIANT = new EmbeddedMarkupTokenType("LOCALE_VARIANT");
  IElementType LOCALE_ZERO = new EmbeddedMarkupTokenType("LOCALE_ZERO");
  IElementType LOG = new EmbeddedMarkupTokenType("LOG");
  IElementType LOWER = new EmbeddedMarkupTokenType("LOWER");
  IElementType LPAD = new EmbeddedMarkupTokenType("LPAD");
  /**
   * The parenthesis pair carries "(" and ")". Like every token type here, a node of either type
   * handed to createElement ends in the AssertionError.
   */
  IElementType LPAREN = new EmbeddedMarkupTokenType("(");
  /**
   * This token carries "<" and is a separate object from ESCAPED_LT and LESSTHAN. The comparison
   * tokens LT, LTEQ, GT and GTEQ all carry their symbol text.
   */
  IElementType LT = new EmbeddedMarkupTokenType("<");
  IElementType LTEQ = new EmbeddedMarkupTokenType("<=");
  IElementType MAX = new EmbeddedMarkupTokenType("MAX");
  IElementType MESSAGECHANNEL = new EmbeddedMarkupTokenType("MESSAGECHANNEL");
  IElementType MID = new EmbeddedMarkupTokenType("MID");
  IElementType MIN = new EmbeddedMarkupTokenType("MIN");
  /**
   * This token carries "-". The SUB, SUBTRACT, NEG and NEGATE tokens are further separate objects
   * carrying their names, and no link among them is made here.
   */
  IElementType MINUS = new EmbeddedMarkupTokenType("-");
  IElementType MOD = new EmbeddedMarkupTokenType("MOD");
  /**
   * This token carries "%", while MOD and MODULUS carry their names. All three are distinct
   * objects, and none of them is MODULO_EXPRESSION.
   */
  IElementType MODULO = new EmbeddedMarkupTokenType("%");
  IElementType MODULUS = new EmbeddedMarkupTokenType("MODULUS");
  IElementType MONTH = new EmbeddedMarkupTokenType("MONTH");
  IElementType MULT = new EmbeddedMarkupTokenType("MULT");
  IElementType MULTIPLY = new EmbeddedMarkupTokenType("MULTIPLY");
  IElementType NEG = new EmbeddedMarkupTokenType("NEG");
  IElementType NEGATE = new EmbeddedMarkupTokenType("NEGATE");
  IElementType NETWORK = new EmbeddedMarkupTokenType("NETWORK");
  IElementType NETWORK_NETWORKURLFORUSEREMAILS = new EmbeddedMarkupTokenType("NETWORK_NETWORKURLFORUSEREMAILS");
  /**
   * This token carries "!" and differs from NOTFN, whose string is its name. A test for one does
   * not accept the other.
   */
  IElementType NOT = new EmbeddedMarkupTokenType("!");
  IElementType NOTEQ = new EmbeddedMarkupTokenType("NOTEQ");
  IElementType NOTEQUALS = new EmbeddedMarkupTokenType("NOTEQUALS");
  IElementType NOTFN = new EmbeddedMarkupTokenType("NOTFN");
  IElementType NOW = new EmbeddedMarkupTokenType("NOW");
  /**
   * NULL and NULLVALUE are separate token types, so a check for NULL alone does not cover a
   * NULLVALUE node.
   */
  IElementType NULL = new EmbeddedMarkupTokenType("NULL");
  IElementType NULLVALUE = new EmbeddedMarkupTokenType("NULLVALUE");
  IElementType OBJECTTYPE = new EmbeddedMarkupTokenType("OBJECTTYPE");
  IElementType OBJECTTYPE_ACCESSIBLE = new EmbeddedMarkupTokenType("OBJECTTYPE_ACCESSIBLE");
  IElementType OBJECTTYPE_AUTONUMBER = new EmbeddedMarkupTokenType("OBJECTTYPE_AUTONUMBER");
  IElementType OBJECTTYPE_BYTELENGTH = new EmbeddedMarkupTokenType("OBJECTTYPE_BYTELENGTH");
  IElementType OBJECTTYPE_CALCULATED = new EmbeddedMarkupTokenType("OBJECTTYPE_CALCULATED");
  IElementType OBJECTTYPE_CALCULATEDFORMULA = new EmbeddedMarkupTokenType("OBJECTTYPE_CALCULATEDFORMULA");
  IElementType OBJECTTYPE_CASCADEDELETE = new EmbeddedMarkupTokenType("OBJECTTYPE_CASCADEDELETE");
  IElementType OBJECTTYPE_CASESENSITIVE = new EmbeddedMarkupTokenType("OBJECTTYPE_CASESENSITIVE");
  IElementType OBJECTTYPE_CONTROLLER = new EmbeddedMarkupTokenType("OBJECTTYPE_CONTROLLER");
  IElementType OBJECTTYPE_CREATEABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_CREATEABLE");
  IElementType OBJECTTYPE_CUSTOM = new EmbeddedMarkupTokenType("OBJECTTYPE_CUSTOM");
  IElementType OBJECTTYPE_DEFAULTEDONCREATE = new EmbeddedMarkupTokenType("OBJECTTYPE_DEFAULTEDONCREATE");
  IElementType OBJECTTYPE_DEFAULTVALUEFORMULA = new EmbeddedMarkupTokenType("OBJECTTYPE_DEFAULTVALUEFORMULA");
  IElementType OBJECTTYPE_DELETABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_DELETABLE");
  IElementType OBJECTTYPE_DEPENDENTPICKLIST = new EmbeddedMarkupTokenType("OBJECTTYPE_DEPENDENTPICKLIST");
  IElementType OBJECTTYPE_DIGITS = new EmbeddedMarkupTokenType("OBJECTTYPE_DIGITS");
  IElementType OBJECTTYPE_EXTERNALID = new EmbeddedMarkupTokenType("OBJECTTYPE_EXTERNALID");
  IElementType OBJECTTYPE_FIELDS = new EmbeddedMarkupTokenType("OBJECTTYPE_FIELDS");
  IElementType OBJECTTYPE_FIELDSETS = new EmbeddedMarkupTokenType("OBJECTTYPE_FIELDSETS");
  IElementType OBJECTTYPE_FILTERABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_FILTERABLE");
  IElementType OBJECTTYPE_GROUPABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_GROUPABLE");
  IElementType OBJECTTYPE_HTMLFORMATTED = new EmbeddedMarkupTokenType("OBJECTTYPE_HTMLFORMATTED");
  IElementType OBJECTTYPE_IDLOOKUP = new EmbeddedMarkupTokenType("OBJECTTYPE_IDLOOKUP");
  IElementType OBJECTTYPE_INLINEHELPTEXT = new EmbeddedMarkupTokenType("OBJECTTYPE_INLINEHELPTEXT");
  IElementType OBJECTTYPE_KEYPREFIX = new EmbeddedMarkupTokenType("OBJECTTYPE_KEYPREFIX");
  IElementType OBJECTTYPE_LABELPLURAL = new EmbeddedMarkupTokenType("OBJECTTYPE_LABELPLURAL");
  IElementType OBJECTTYPE_LOCALNAME = new EmbeddedMarkupTokenType("OBJECTTYPE_LOCALNAME");
  IElementType OBJECTTYPE_MERGEABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_MERGEABLE");
  IElementType OBJECTTYPE_NAMEFIELD = new EmbeddedMarkupTokenType("OBJECTTYPE_NAMEFIELD");
  IElementType OBJECTTYPE_NAMEPOINTING = new EmbeddedMarkupTokenType("OBJECTTYPE_NAMEPOINTING");
  IElementType OBJECTTYPE_NILLABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_NILLABLE");
  IElementType OBJECTTYPE_PERMISSIONABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_PERMISSIONABLE");
  IElementType OBJECTTYPE_PICKLISTVALUES = new EmbeddedMarkupTokenType("OBJECTTYPE_PICKLISTVALUES");
  IElementType OBJECTTYPE_PRECISION = new EmbeddedMarkupTokenType("OBJECTTYPE_PRECISION");
  IElementType OBJECTTYPE_QUERYABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_QUERYABLE");
  IElementType OBJECTTYPE_REFERENCETO = new EmbeddedMarkupTokenType("OBJECTTYPE_REFERENCETO");
  IElementType OBJECTTYPE_RELATIONSHIPNAME = new EmbeddedMarkupTokenType("OBJECTTYPE_RELATIONSHIPNAME");
  IElementType OBJECTTYPE_RELATIONSHIPORDER = new EmbeddedMarkupTokenType("OBJECTTYPE_RELATIONSHIPORDER");
  IElementType OBJECTTYPE_RESTRICTEDDELETE = new EmbeddedMarkupTokenType("OBJECTTYPE_RESTRICTEDDELETE");
  IElementType OBJECTTYPE_RESTRICTEDPICKLIST = new EmbeddedMarkupTokenType("OBJECTTYPE_RESTRICTEDPICKLIST");
  IElementType OBJECTTYPE_SCALE = new EmbeddedMarkupTokenType("OBJECTTYPE_SCALE");
  IElementType OBJECTTYPE_SEARCHABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_SEARCHABLE");
  IElementType OBJECTTYPE_SOAPTYPE = new EmbeddedMarkupTokenType("OBJECTTYPE_SOAPTYPE");
  IElementType OBJECTTYPE_SOBJECTFIELD = new EmbeddedMarkupTokenType("OBJECTTYPE_SOBJECTFIELD");
  IElementType OBJECTTYPE_SORTABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_SORTABLE");
  IElementType OBJECTTYPE_TYPE = new EmbeddedMarkupTokenType("OBJECTTYPE_TYPE");
  IElementType OBJECTTYPE_UNDELETABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_UNDELETABLE");
  IElementType OBJECTTYPE_UPDATEABLE = new EmbeddedMarkupTokenType("OBJECTTYPE_UPDATEABLE");
  IElementType OBJECTTYPE_WRITEREQUIRESMASTERREAD = new EmbeddedMarkupTokenType("OBJECTTYPE_WRITEREQUIRESMASTERREAD");
  /**
   * OR carries its name, while OROR on a later line carries "||". They are separate objects, as
   * are AND and ANDAND.
   */
  IElementType OR = new EmbeddedMarkupTokenType("OR");
  IElementType ORGANIZATION = new EmbeddedMarkupTokenType("ORGANIZATION");
  IElementType OROR = new EmbeddedMarkupTokenType("||");
  IElementType PAGE = new EmbeddedMarkupTokenType("PAGE");
  IElementType PERMISSION = new EmbeddedMarkupTokenType("PERMISSION");
  IElementType PLUS = new EmbeddedMarkupTokenType("+");
  IElementType PRIORVALUE = new EmbeddedMarkupTokenType("PRIORVALUE");
  IElementType PROFILE = new EmbeddedMarkupTokenType("PROFILE");
  /**
   * This token carries "?" and is one of the single-character tokens. It has no connection in this
   * file to TERNARY_EXPRESSION beyond appearing in the same interface.
   */
  IElementType QUESTION = new EmbeddedMarkupTokenType("?");
  IElementType RBRACK = new EmbeddedMarkupTokenType("]");
  IElementType RECORDTYPE = new EmbeddedMarkupTokenType("RECORDTYPE");
  IElementType REGEX = new EmbeddedMarkupTokenType("REGEX");
  IElementType REMOTEACTION = new EmbeddedMarkupTokenType("REMOTEACTION");
  IElementType REQUEST = new EmbeddedMarkupTokenType("REQUEST");
  IElementType REQUIRESCRIPT = new EmbeddedMarkupTokenType("REQUIRESCRIPT");
  IElementType RESOURCE = new EmbeddedMarkupTokenType("RESOURCE");
  IElementType RIGHT = new EmbeddedMarkupTokenType("RIGHT");
  IElementType ROUND = new EmbeddedMarkupTokenType("ROUND");
  IElementType RPAD = new EmbeddedMarkupTokenType("RPAD");
  IElementType RPAREN = new EmbeddedMarkupTokenType(")");
  IElementType SCONTROL = new EmbeddedMarkupTokenType("SCONTROL");
  IElementType SETUP = new EmbeddedMarkupTokenType("SETUP");
  IElementType SITE = new EmbeddedMarkupTokenType("SITE");
  IElementType SITE_ADMINEMAILADDRESS = new EmbeddedMarkupTokenType("SITE_ADMINEMAILADDRESS");
  IElementType SITE_ANALYTICSTRACKINGCODE = new EmbeddedMarkupTokenType("SITE_ANALYTICSTRACKINGCODE");
  IElementType SITE_BASECUSTOMURL = new EmbeddedMarkupTokenType("SITE_BASECUSTOMURL");
  IElementType SITE_BASEINSECUREURL = new EmbeddedMarkupTokenType("SITE_BASEINSECUREURL");
  IElementType SITE_BASEREQUESTURL = new EmbeddedMarkupTokenType("SITE_BASEREQUESTURL");
  IElementType SITE_BASESECUREURL = new EmbeddedMarkupTokenType("SITE_BASESECUREURL");
  IElementType SITE_BASEURL = new EmbeddedMarkupTokenType("SITE_BASEURL");
  IElementType SITE_CURRENTSITEURL = new EmbeddedMarkupTokenType("SITE_CURRENTSITEURL");
  IElementType SITE_CUSTOMWEBADDRESS = new EmbeddedMarkupTokenType("SITE_CUSTOMWEBADDRESS");
  IElementType SITE_DOMAIN = new EmbeddedMarkupTokenType("SITE_DOMAIN");
  IElementType SITE_ERRORDESCRIPTION = new EmbeddedMarkupTokenType("SITE_ERRORDESCRIPTION");
  IElementType SITE_ERRORMESSAGE = new EmbeddedMarkupTokenType("SITE_ERRORMESSAGE");
  IElementType SITE_ISPASSWORDEXPIRED = new EmbeddedMarkupTokenType("SITE_ISPASSWORDEXPIRED");
  IElementType SITE_LOGINENABLED = new EmbeddedMarkupTokenType("SITE_LOGINENABLED");
  IElementType SITE_MASTERLABEL = new EmbeddedMarkupTokenType("SITE_MASTERLABEL");
  IElementType SITE_ORIGINALURL = new EmbeddedMarkupTokenType("SITE_ORIGINALURL");
  IElementType SITE_PREFIX = new EmbeddedMarkupTokenType("SITE_PREFIX");
  IElementType SITE_REGISTRATIONENABLED = new EmbeddedMarkupTokenType("SITE_REGISTRATIONENABLED");
  IElementType SITE_SITEID = new EmbeddedMarkupTokenType("SITE_SITEID");
  IElementType SITE_SITETYPE = new EmbeddedMarkupTokenType("SITE_SITETYPE");
  IElementType SITE_SITETYPELABEL = new EmbeddedMarkupTokenType("SITE_SITETYPELABEL");
  IElementType SITE_TEMPLATE = new EmbeddedMarkupTokenType("SITE_TEMPLATE");
  IElementType SOBJECTTYPE = new EmbeddedMarkupTokenType("SOBJECTTYPE");
  IElementType SOBJECTTYPE_CURRENTUSER = new EmbeddedMarkupTokenType("SOBJECTTYPE_CURRENTUSER");
  IElementType SOBJECTTYPE_CURRENTUSER_ID = new EmbeddedMarkupTokenType("SOBJECTTYPE_CURRENTUSER_ID");
  IElementType SQRT = new EmbeddedMarkupTokenType("SQRT");
  /**
   * The two string literal token types are separate objects. Code that accepts any string literal
   * has to test both STRING_LITERAL_APOS and STRING_LITERAL_QUOT.
   */
  IElementType STRING_LITERAL_APOS = new EmbeddedMarkupTokenType("STRING_LITERAL_APOS");
  IElementType STRING_LITERAL_QUOT = new EmbeddedMarkupTokenType("STRING_LITERAL_QUOT");
  IElementType SUB = new EmbeddedMarkupTokenType("SUB");
  IElementType SUBSTITUTE = new EmbeddedMarkupTokenType("SUBSTITUTE");
  IElementType SUBTRACT = new EmbeddedMarkupTokenType("SUBTRACT");
  IElementType SYSTEM_ORIGINDATETIME = new EmbeddedMarkupTokenType("SYSTEM_ORIGINDATETIME");
  IElementType TEXTFN = new EmbeddedMarkupTokenType("TEXTFN");
  IElementType TODAY = new EmbeddedMarkupTokenType("TODAY");
  IElementType TRIM = new EmbeddedMarkupTokenType("TRIM");
  IElementType TRUE = new EmbeddedMarkupTokenType("TRUE");
  IElementType UPPER = new EmbeddedMarkupTokenType("UPPER");
  IElementType URLENCODE = new EmbeddedMarkupTokenType("URLENCODE");
  IElementType URLFOR = new EmbeddedMarkupTokenType("URLFOR");
  IElementType USER = new EmbeddedMarkupTokenType("USER");
  IElementType USERROLE = new EmbeddedMarkupTokenType("USERROLE");
  IElementType USER_UITHEME = new EmbeddedMarkupTokenType("USER_UITHEME");
  IElementType USER_UITHEMEDISPLAYED = new EmbeddedMarkupTokenType("USER_UITHEMEDISPLAYED");
  IElementType VALUE = new EmbeddedMarkupTokenType("VALUE");
  IElementType VLOOKUP = new EmbeddedMarkupTokenType("VLOOKUP");
  /**
   * This is the last token type. Nothing after it belongs to either group, and Factory compares
   * against none of the token constants.
   */
  IElementType YEAR = new EmbeddedMarkupTokenType("YEAR");

  /**
   * A class nested in an interface is implicitly public and static, so Factory is reached as
   * EmbeddedMarkupTypes.Factory. It holds no fields, and its only behaviour is the static
   * createElement method.
   */
  class Factory {
    /**
     * The node must be non-null, since its type is read before any test. The method never returns
     * null: each branch returns a newly built Impl over the given node, and the remaining case
     * throws. Two calls for the same node return two distinct objects.
     */
    public static PsiElement createElement(ASTNode node) {
      // The type is read once into a local variable, so all the comparisons below test the same
      // value. Passing a null node fails here with a NullPointerException, before any branch is
      // tried.
      com.intellij.psi.tree.IElementType type = node.getElementType();
       // Branches use == rather than equals. This works because each constant is one shared
       // object, so a node matches a branch only if its type is exactly that constant.
       if (type == ACTION_GLOBAL_VARIABLE) {
        // Each branch passes the node straight to the Impl constructor and returns the result. No
        // other work is done per type, so adding a type means adding one more branch of the same
        // shape.
        return new EmbeddedMarkupActionGlobalVariableImpl(node);
      }
      else if (type == ACTION_NAME) {
        return new EmbeddedMarkupActionNameImpl(node);
      }
      else if (type == AND_EXPRESSION) {
        return new EmbeddedMarkupAndExpressionImpl(node);
      }
      else if (type == API_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupApiGlobalVariableImpl(node);
      }
      else if (type == API_NAME) {
        return new EmbeddedMarkupApiNameImpl(node);
      }
      else if (type == ARRAY_EXPRESSION) {
        return new EmbeddedMarkupArrayExpressionImpl(node);
      }
      else if (type == ARRAY_INDEX_SELECTOR) {
        return new EmbeddedMarkupArrayIndexSelectorImpl(node);
      }
      else if (type == ASSET_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupAssetGlobalVariableImpl(node);
      }
      else if (type == ASSET_GLOBAL_VARIABLE_ASSET_NAME) {
        return new EmbeddedMarkupAssetGlobalVariableAssetNameImpl(node);
      }
      else if (type == ASSET_NAME) {
        return new EmbeddedMarkupAssetNameImpl(node);
      }
      else if (type == BROWSER_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupBrowserGlobalVariableImpl(node);
      }
      else if (type == BROWSER_PROPERTY) {
        return new EmbeddedMarkupBrowserPropertyImpl(node);
      }
      else if (type == CACHE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupCacheGlobalVariableImpl(node);
      }
      else if (type == CACHE_KEY) {
        return new EmbeddedMarkupCacheKeyImpl(node);
      }
      else if (type == CACHE_MERGE_FIELD) {
        return new EmbeddedMarkupCacheMergeFieldImpl(node);
      }
      else if (type == CLASS_NAME) {
        return new EmbeddedMarkupClassNameImpl(node);
      }
      else if (type == COMPONENT_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupComponentGlobalVariableImpl(node);
      }
      else if (type == COMPONENT_ID) {
        return new EmbeddedMarkupComponentIdImpl(node);
      }
      else if (type == CONCAT_EXPRESSION) {
        return new EmbeddedMarkupConcatExpressionImpl(node);
      }
      else if (type == CONTENT_ASSET_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupContentAssetGlobalVariableImpl(node);
      }
      else if (type == CONTENT_ASSET_NAME) {
        return new EmbeddedMarkupContentAssetNameImpl(node);
      }
      else if (type == CURRENT_PAGE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupCurrentPageGlobalVariableImpl(node);
      }
      else if (type == CUSTOM_SETTING) {
        return new EmbeddedMarkupCustomSettingImpl(node);
      }
      else if (type == CUSTOM_SETTING_FIELD_NAME) {
        return new EmbeddedMarkupCustomSettingFieldNameImpl(node);
      }
      else if (type == DIVIDE_EXPRESSION) {
        return new EmbeddedMarkupDivideExpressionImpl(node);
      }
      else if (type == EQUALS_EXPRESSION) {
        return new EmbeddedMarkupEqualsExpressionImpl(node);
      }
      else if (type == EXPONENT_EXPRESSION) {
        return new EmbeddedMarkupExponentExpressionImpl(node);
      }
      else if (type == FIELD_SET_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupFieldSetGlobalVariableImpl(node);
      }
      else if (type == FIELD_SET_NAME) {
        return new EmbeddedMarkupFieldSetNameImpl(node);
      }
      else if (type == FORMULA) {
        // Worked example: a node of type FORMULA fails the comparisons for ACTION_GLOBAL_VARIABLE
        // through FIELD_SET_NAME. It then matches here and returns a new EmbeddedMarkupFormulaImpl
        // built over that node.
        return new EmbeddedMarkupFormulaImpl(node);
      }
      else if (type == FUNCTION_ARGUMENTS) {
        return new EmbeddedMarkupFunctionArgumentsImpl(node);
      }
      else if (type == FUNCTION_EXPRESSION) {
        return new EmbeddedMarkupFunctionExpressionImpl(node);
      }
      else if (type == FUNCTION_NAME) {
        return new EmbeddedMarkupFunctionNameImpl(node);
      }
      else if (type == GLOBAL_VARIABLE_EXPRESSION) {
        // This branch matches only the exact GLOBAL_VARIABLE_EXPRESSION object. Nodes of the
        // specific *_GLOBAL_VARIABLE types are caught by their own branches and get their own Impl
        // classes.
        return new EmbeddedMarkupGlobalVariableExpressionImpl(node);
      }
      else if (type == GREATER_THAN_EQUALS_EXPRESSION) {
        return new EmbeddedMarkupGreaterThanEqualsExpressionImpl(node);
      }
      else if (type == GREATER_THAN_EXPRESSION) {
        return new EmbeddedMarkupGreaterThanExpressionImpl(node);
      }
      else if (type == IDENTIFIER) {
        return new EmbeddedMarkupIdentifierImpl(node);
      }
      else if (type == IFRAME_RESOURCE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupIframeResourceGlobalVariableImpl(node);
      }
      else if (type == LABEL_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupLabelGlobalVariableImpl(node);
      }
      else if (type == LABEL_NAME) {
        return new EmbeddedMarkupLabelNameImpl(node);
      }
      else if (type == LABEL_NAMESPACE) {
        return new EmbeddedMarkupLabelNamespaceImpl(node);
      }
      else if (type == LESS_THAN_EQUALS_EXPRESSION) {
        return new EmbeddedMarkupLessThanEqualsExpressionImpl(node);
      }
      else if (type == LESS_THAN_EXPRESSION) {
        return new EmbeddedMarkupLessThanExpressionImpl(node);
      }
      else if (type == LITERAL_EXPRESSION) {
        return new EmbeddedMarkupLiteralExpressionImpl(node);
      }
      else if (type == LOCALE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupLocaleGlobalVariableImpl(node);
      }
      else if (type == LOCALE_PROPERTY) {
        return new EmbeddedMarkupLocalePropertyImpl(node);
      }
      else if (type == MESSAGE_CHANNEL_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupMessageChannelGlobalVariableImpl(node);
      }
      else if (type == MESSAGE_CHANNEL_NAME) {
        return new EmbeddedMarkupMessageChannelNameImpl(node);
      }
      else if (type == MINUS_EXPRESSION) {
        return new EmbeddedMarkupMinusExpressionImpl(node);
      }
      else if (type == MODULO_EXPRESSION) {
        return new EmbeddedMarkupModuloExpressionImpl(node);
      }
      else if (type == MULTIPLY_EXPRESSION) {
        return new EmbeddedMarkupMultiplyExpressionImpl(node);
      }
      else if (type == NETWORK_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupNetworkGlobalVariableImpl(node);
      }
      else if (type == NOT_EQUALS_EXPRESSION) {
        return new EmbeddedMarkupNotEqualsExpressionImpl(node);
      }
      else if (type == OBJECT_TYPE_ATTRIBUTE) {
        return new EmbeddedMarkupObjectTypeAttributeImpl(node);
      }
      else if (type == OBJECT_TYPE_FIELD_NAME) {
        return new EmbeddedMarkupObjectTypeFieldNameImpl(node);
      }
      else if (type == OBJECT_TYPE_FIELD_PROPERTY_NAME) {
        return new EmbeddedMarkupObjectTypeFieldPropertyNameImpl(node);
      }
      else if (type == OBJECT_TYPE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupObjectTypeGlobalVariableImpl(node);
      }
      else if (type == ORGANIZATION_FIELD) {
        return new EmbeddedMarkupOrganizationFieldImpl(node);
      }
      else if (type == ORGANIZATION_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupOrganizationGlobalVariableImpl(node);
      }
      else if (type == OR_EXPRESSION) {
        // This branch follows the two ORGANIZATION_ branches, in the same name order as the
        // constants. Because matching is by identity, moving it earlier or later would not change
        // any result.
        return new EmbeddedMarkupOrExpressionImpl(node);
      }
      else if (type == PAGE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupPageGlobalVariableImpl(node);
      }
      else if (type == PAGE_NAME) {
        return new EmbeddedMarkupPageNameImpl(node);
      }
      else if (type == PERMISSION_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupPermissionGlobalVariableImpl(node);
      }
      else if (type == PERMISSION_NAME) {
        return new EmbeddedMarkupPermissionNameImpl(node);
      }
      else if (type == PLUS_EXPRESSION) {
        return new EmbeddedMarkupPlusExpressionImpl(node);
      }
      else if (type == PROFILE_FIELD) {
        return new EmbeddedMarkupProfileFieldImpl(node);
      }
      else if (type == PROFILE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupProfileGlobalVariableImpl(node);
      }
      else if (type == RECORD_TYPE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupRecordTypeGlobalVariableImpl(node);
      }
      else if (type == REF_EXPRESSION) {
        return new EmbeddedMarkupRefExpressionImpl(node);
      }
      else if (type == REMOTE_ACTION_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupRemoteActionGlobalVariableImpl(node);
      }
      else if (type == REMOTE_ACTION_METHOD_NAME) {
        return new EmbeddedMarkupRemoteActionMethodNameImpl(node);
      }
      else if (type == REQUEST_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupRequestGlobalVariableImpl(node);
      }
      else if (type == RESOURCE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupResourceGlobalVariableImpl(node);
      }
      else if (type == RESOURCE_NAME) {
        return new EmbeddedMarkupResourceNameImpl(node);
      }
      else if (type == SCONTROL_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupScontrolGlobalVariableImpl(node);
      }
      else if (type == SCONTROL_NAME) {
        return new EmbeddedMarkupScontrolNameImpl(node);
      }
      else if (type == SELECTOR) {
        // SELECTOR is tested here, long after ARRAY_INDEX_SELECTOR. The two branches build
        // different classes, so neither kind of node is ever built as the other.
        return new EmbeddedMarkupSelectorImpl(node);
      }
      else if (type == SETUP_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupSetupGlobalVariableImpl(node);
      }
      else if (type == SIMPLE_REF_EXPRESSION) {
        return new EmbeddedMarkupSimpleRefExpressionImpl(node);
      }
      else if (type == SITE_FIELD_NAME) {
        return new EmbeddedMarkupSiteFieldNameImpl(node);
      }
      else if (type == SITE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupSiteGlobalVariableImpl(node);
      }
      else if (type == SOBJECT_TYPE) {
        return new EmbeddedMarkupSobjectTypeImpl(node);
      }
      else if (type == SOBJECT_TYPE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupSobjectTypeGlobalVariableImpl(node);
      }
      else if (type == SUB_EXPRESSION) {
        // This branch handles only the SUB_EXPRESSION composite type. A node typed with the SUB
        // token passes every branch and reaches the AssertionError.
        return new EmbeddedMarkupSubExpressionImpl(node);
      }
      else if (type == SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupSystemOriginDateTimeGlobalVariableImpl(node);
      }
      else if (type == TERNARY_EXPRESSION) {
        return new EmbeddedMarkupTernaryExpressionImpl(node);
      }
      else if (type == UNARY_MINUS_EXPRESSION) {
        return new EmbeddedMarkupUnaryMinusExpressionImpl(node);
      }
      else if (type == UNARY_NOT_EXPRESSION) {
        return new EmbeddedMarkupUnaryNotExpressionImpl(node);
      }
      else if (type == UNARY_PLUS_EXPRESSION) {
        return new EmbeddedMarkupUnaryPlusExpressionImpl(node);
      }
      else if (type == USER_FIELD) {
        return new EmbeddedMarkupUserFieldImpl(node);
      }
      else if (type == USER_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupUserGlobalVariableImpl(node);
      }
      else if (type == USER_ROLE_FIELD) {
        return new EmbeddedMarkupUserRoleFieldImpl(node);
      }
      else if (type == USER_ROLE_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupUserRoleGlobalVariableImpl(node);
      }
      else if (type == USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE) {
        return new EmbeddedMarkupUserUiThemeDisplayedGlobalVariableImpl(node);
      }
      else if (type == USER_UI_THEME_GLOBAL_VARIABLE) {
        // This is the last of the 95 branches. A type that reaches the line after this block has
        // matched none of the composite constants except EXPRESSION, which has no branch.
        return new EmbeddedMarkupUserUiThemeGlobalVariableImpl(node);
      }
      // This line is reached by every token type, by EXPRESSION, by a null type, and by any type
      // object not declared here. Worked example: a COMMA node fails all 95 comparisons and throws
      // with the text "Unknown element type: " followed by the type's string form. A null type
      // gives "Unknown element type: null".
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
