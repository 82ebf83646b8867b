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

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Maps each composite element type declared in EmbeddedMarkupTypes to the PSI class that wraps
 * nodes of that type. The class holds no state, and each call builds a new wrapper around the node
 * it is given.
 */
public class EmbeddedMarkupTypes$Factory {
  /**
   * The node must not be null, because its element type is read before any check. The node is
   * passed unchanged to the chosen constructor, so the returned element is backed by exactly this
   * node.
   */
  public static PsiElement createElement(ASTNode node) {
    // Every branch compares with ==, so a node matches only if its type is the very constant
    // instance from EmbeddedMarkupTypes. A separately constructed IElementType with the same debug
    // name matches nothing and falls through to the AssertionError.
    com.intellij.psi.tree.IElementType type = node.getElementType();
     // The chain is a linear scan of 95 identity checks, so the worst case for the last branch is
     // 95 reference comparisons per created element. The first match wins. Since every branch
     // tests a different constant, reordering changes nothing as long as those constants are
     // distinct objects. The branches are sorted by constant name in plain character order, and
     // new branches should keep that order so duplicates stay easy to spot.
     if (type == ACTION_GLOBAL_VARIABLE) {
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
      // ASSET_GLOBAL_VARIABLE_ASSET_NAME and ASSET_NAME are separate element types mapped to
      // separate classes. A node of one type never produces the other's class here.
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
      // CONTENT_ASSET_GLOBAL_VARIABLE and CONTENT_ASSET_NAME are a separate pair from
      // ASSET_GLOBAL_VARIABLE and ASSET_NAME. Each has its own type constant and class.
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
      // FORMULA is mapped like every other composite type. Removing or renaming its constant
      // without updating this branch would break compilation here, since the constants come from
      // the static import.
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
      // GLOBAL_VARIABLE_EXPRESSION has its own wrapper, separate from the many per-variable
      // *_GLOBAL_VARIABLE types. Both kinds of node can therefore appear in the same tree, each
      // with its own class.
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
      // LITERAL_EXPRESSION is a composite element with its own wrapper class. The token types
      // beneath it have no branch here, so passing a leaf token node to this method ends in the
      // AssertionError.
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
      // OBJECT_TYPE_FIELD_PROPERTY_NAME is its own type, separate from OBJECT_TYPE_FIELD_NAME.
      // Each is checked by identity, so the shared prefix in the names has no effect on matching.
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
      // OR_EXPRESSION sorts after ORGANIZATION_GLOBAL_VARIABLE because '_' (0x5F) orders after 'G'
      // (0x47). Keep this in mind when placing a new name beginning with OR.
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
      // SELECTOR and ARRAY_INDEX_SELECTOR are separate types. A node typed ARRAY_INDEX_SELECTOR
      // yields only EmbeddedMarkupArrayIndexSelectorImpl and never the SELECTOR wrapper.
      return new EmbeddedMarkupSelectorImpl(node);
    }
    else if (type == SETUP_GLOBAL_VARIABLE) {
      return new EmbeddedMarkupSetupGlobalVariableImpl(node);
    }
    else if (type == SIMPLE_REF_EXPRESSION) {
      // SIMPLE_REF_EXPRESSION and REF_EXPRESSION are different types with different wrapper
      // classes. Code that inspects the result must not assume one class covers both.
      return new EmbeddedMarkupSimpleRefExpressionImpl(node);
    }
    else if (type == SITE_FIELD_NAME) {
      return new EmbeddedMarkupSiteFieldNameImpl(node);
    }
    else if (type == SITE_GLOBAL_VARIABLE) {
      return new EmbeddedMarkupSiteGlobalVariableImpl(node);
    }
    else if (type == SOBJECT_TYPE) {
      // SOBJECT_TYPE and SOBJECT_TYPE_GLOBAL_VARIABLE are distinct types with distinct classes. A
      // name that is a prefix of another sorts first, as CUSTOM_SETTING also does before
      // CUSTOM_SETTING_FIELD_NAME.
      return new EmbeddedMarkupSobjectTypeImpl(node);
    }
    else if (type == SOBJECT_TYPE_GLOBAL_VARIABLE) {
      return new EmbeddedMarkupSobjectTypeGlobalVariableImpl(node);
    }
    else if (type == SUB_EXPRESSION) {
      return new EmbeddedMarkupSubExpressionImpl(node);
    }
    else if (type == SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE) {
      return new EmbeddedMarkupSystemOriginDateTimeGlobalVariableImpl(node);
    }
    else if (type == TERNARY_EXPRESSION) {
      // TERNARY_EXPRESSION, like the binary and unary expression types around it, gets one class
      // per operator kind. Adding an operator therefore means adding a type constant, a wrapper
      // class and a branch here.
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
      // USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE is checked before USER_UI_THEME_GLOBAL_VARIABLE
      // only because of sort order. Each matches its own constant, so swapping the two would
      // change nothing.
      return new EmbeddedMarkupUserUiThemeDisplayedGlobalVariableImpl(node);
    }
    else if (type == USER_UI_THEME_GLOBAL_VARIABLE) {
      return new EmbeddedMarkupUserUiThemeGlobalVariableImpl(node);
    }
    // This is reached only when no branch matched, so any element type without a branch fails here
    // with an AssertionError instead of getting a null or generic PSI element. Because it is an
    // Error, not an Exception, ordinary catch (Exception) blocks will not absorb it. When a new
    // element type is added, a branch must be added here too, or the first tree containing that
    // node will fail on this line. The message uses the type's toString, which gives the offending
    // type's debug name.
    throw new AssertionError("Unknown element type: " + type);
  }
}
