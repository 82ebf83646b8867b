/*
 * Builds the syntax tree for embedded markup formulas from a PsiBuilder token stream, using the
 * recursive-descent helpers from EmbeddedMarkupParserUtil. parse_only_ adapts the builder, opens
 * one root section, picks the rule that matches the requested root element type, and closes the
 * section as that type. Each rule method takes the builder and a nesting level, opens a marker,
 * consumes tokens or calls sub-rules at level + 1, and closes the marker as its element type.
 * Pinned rules keep a partial node once their first token matches, and they share
 * formulaRecover_parser_ for error recovery. The builder's current position is the only state the
 * rules share.
 */
package com.raldevo.intellij.parser;

import static com.raldevo.intellij.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class EmbeddedMarkupParser implements PsiParser {

    /**
     * Recovery predicate handed to exit_section_ by the pinned rules. It returns true only where
     * formula fails to parse at the current position, so recovery can skip tokens until a position
     * where a formula parses.
     */
    final static Parser formulaRecover_parser_ = (builder_, level_) -> !formula(builder_, level_ + 1);

    /**
     * Runs parse_only_ and then takes the finished tree from the builder. The root marker must
     * already be closed, which parse_only_ does before returning.
     */
    @Override
    public ASTNode parse(IElementType root_, PsiBuilder builder_) {
        parse_only_(root_, builder_);
        return builder_.getTreeBuilt();
    }

    /**
     * Parses the whole input as a node of type root_. Passing a rule's own element type, such as
     * FORMULA or IDENTIFIER, parses only that rule. Any type not tested below goes to parse_root_.
     */
    public void parse_only_(IElementType root_, PsiBuilder builder_) {
        // The adapted builder replaces the parameter, and every later call must use it.
        // EXTENDS_SETS_ goes to it so the builder knows which expression types form one family.
        builder_ = EmbeddedMarkupParserUtil.adapt_builder_(root_, builder_, this, EXTENDS_SETS_);
        // Root section at level 0. exit_section_ below closes it with root_ as its element type.
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, 0, _COLLAPSE_, null);
        boolean result_;
        if (root_ == ACTION_GLOBAL_VARIABLE) {
            result_ = actionGlobalVariable(builder_, 0);
        } else if (root_ == ACTION_NAME) {
            result_ = actionName(builder_, 0);
        } else if (root_ == AND_EXPRESSION) {
            // Operator-expression roots are parsed by one expression method, and the third
            // argument groups them. AND and OR pass 0, equality and comparison pass 1, concat,
            // plus and minus pass 2, multiply, divide and exponent pass 3, and ref passes 5.
            // EXPRESSION and TERNARY_EXPRESSION pass -1.
            result_ = expression(builder_, 0, 0);
        } else if (root_ == API_GLOBAL_VARIABLE) {
            result_ = apiGlobalVariable(builder_, 0);
        } else if (root_ == API_NAME) {
            result_ = apiName(builder_, 0);
        } else if (root_ == ARRAY_EXPRESSION) {
            result_ = arrayExpression(builder_, 0);
        } else if (root_ == ARRAY_INDEX_SELECTOR) {
            result_ = arrayIndexSelector(builder_, 0);
        } else if (root_ == BROWSER_GLOBAL_VARIABLE) {
            result_ = browserGlobalVariable(builder_, 0);
        } else if (root_ == BROWSER_PROPERTY) {
            result_ = browserProperty(builder_, 0);
        } else if (root_ == CLASS_NAME) {
            result_ = className(builder_, 0);
        } else if (root_ == COMPONENT_GLOBAL_VARIABLE) {
            result_ = componentGlobalVariable(builder_, 0);
        } else if (root_ == COMPONENT_ID) {
            result_ = componentId(builder_, 0);
        } else if (root_ == CONCAT_EXPRESSION) {
            result_ = expression(builder_, 0, 2);
        } else if (root_ == CURRENT_PAGE_GLOBAL_VARIABLE) {
            result_ = currentPageGlobalVariable(builder_, 0);
        } else if (root_ == CUSTOM_SETTING) {
            result_ = customSetting(builder_, 0);
        } else if (root_ == CUSTOM_SETTING_FIELD_NAME) {
            result_ = customSettingFieldName(builder_, 0);
        } else if (root_ == DIVIDE_EXPRESSION) {
            result_ = expression(builder_, 0, 3);
        } else if (root_ == EQUALS_EXPRESSION) {
            result_ = expression(builder_, 0, 1);
        } else if (root_ == EXPONENT_EXPRESSION) {
            result_ = expression(builder_, 0, 3);
        } else if (root_ == EXPRESSION) {
            result_ = expression(builder_, 0, -1);
        } else if (root_ == FIELD_SET_GLOBAL_VARIABLE) {
            result_ = fieldSetGlobalVariable(builder_, 0);
        } else if (root_ == FIELD_SET_NAME) {
            result_ = fieldSetName(builder_, 0);
        } else if (root_ == FORMULA) {
            result_ = formula(builder_, 0);
        } else if (root_ == FUNCTION_ARGUMENTS) {
            result_ = functionArguments(builder_, 0);
        } else if (root_ == FUNCTION_EXPRESSION) {
            result_ = functionExpression(builder_, 0);
        } else if (root_ == FUNCTION_NAME) {
            result_ = functionName(builder_, 0);
        } else if (root_ == GLOBAL_VARIABLE_EXPRESSION) {
            result_ = globalVariableExpression(builder_, 0);
        } else if (root_ == GREATER_THAN_EQUALS_EXPRESSION) {
            result_ = expression(builder_, 0, 1);
        } else if (root_ == GREATER_THAN_EXPRESSION) {
            result_ = expression(builder_, 0, 1);
        } else if (root_ == IDENTIFIER) {
            result_ = identifier(builder_, 0);
        } else if (root_ == LABEL_GLOBAL_VARIABLE) {
            result_ = labelGlobalVariable(builder_, 0);
        } else if (root_ == LABEL_NAME) {
            result_ = labelName(builder_, 0);
        } else if (root_ == LABEL_NAMESPACE) {
            result_ = labelNamespace(builder_, 0);
        } else if (root_ == LABEL_SITE_GLOBAL_VARIABLE) {
            result_ = labelSiteGlobalVariable(builder_, 0);
        } else if (root_ == LABEL_SITE_LABEL_NAME) {
            result_ = labelSiteLabelName(builder_, 0);
        } else if (root_ == LESS_THAN_EQUALS_EXPRESSION) {
            result_ = expression(builder_, 0, 1);
        } else if (root_ == LESS_THAN_EXPRESSION) {
            result_ = expression(builder_, 0, 1);
        } else if (root_ == LITERAL_EXPRESSION) {
            result_ = literalExpression(builder_, 0);
        } else if (root_ == LOCALE_GLOBAL_VARIABLE) {
            result_ = localeGlobalVariable(builder_, 0);
        } else if (root_ == LOCALE_PROPERTY) {
            result_ = localeProperty(builder_, 0);
        } else if (root_ == MINUS_EXPRESSION) {
            result_ = expression(builder_, 0, 2);
        } else if (root_ == MULTIPLY_EXPRESSION) {
            result_ = expression(builder_, 0, 3);
        } else if (root_ == NETWORK_GLOBAL_VARIABLE) {
            result_ = networkGlobalVariable(builder_, 0);
        } else if (root_ == NOT_EQUALS_EXPRESSION) {
            result_ = expression(builder_, 0, 1);
        } else if (root_ == OBJECT_TYPE_ATTRIBUTE) {
            result_ = objectTypeAttribute(builder_, 0);
        } else if (root_ == OBJECT_TYPE_FIELD_NAME) {
            result_ = objectTypeFieldName(builder_, 0);
        } else if (root_ == OBJECT_TYPE_FIELD_PROPERTY_NAME) {
            result_ = objectTypeFieldPropertyName(builder_, 0);
        } else if (root_ == OBJECT_TYPE_GLOBAL_VARIABLE) {
            result_ = objectTypeGlobalVariable(builder_, 0);
        } else if (root_ == OR_EXPRESSION) {
            result_ = expression(builder_, 0, 0);
        } else if (root_ == ORGANIZATION_FIELD) {
            result_ = organizationField(builder_, 0);
        } else if (root_ == ORGANIZATION_GLOBAL_VARIABLE) {
            result_ = organizationGlobalVariable(builder_, 0);
        } else if (root_ == PAGE_GLOBAL_VARIABLE) {
            result_ = pageGlobalVariable(builder_, 0);
        } else if (root_ == PAGE_NAME) {
            result_ = pageName(builder_, 0);
        } else if (root_ == PERMISSION_GLOBAL_VARIABLE) {
            result_ = permissionGlobalVariable(builder_, 0);
        } else if (root_ == PERMISSION_NAME) {
            result_ = permissionName(builder_, 0);
        } else if (root_ == PLUS_EXPRESSION) {
            result_ = expression(builder_, 0, 2);
        } else if (root_ == PROFILE_FIELD) {
            result_ = profileField(builder_, 0);
        } else if (root_ == PROFILE_GLOBAL_VARIABLE) {
            result_ = profileGlobalVariable(builder_, 0);
        } else if (root_ == RECORD_TYPE_GLOBAL_VARIABLE) {
            result_ = recordTypeGlobalVariable(builder_, 0);
        } else if (root_ == REF_EXPRESSION) {
            result_ = expression(builder_, 0, 5);
        } else if (root_ == REMOTE_ACTION_GLOBAL_VARIABLE) {
            result_ = remoteActionGlobalVariable(builder_, 0);
        } else if (root_ == REMOTE_ACTION_METHOD_NAME) {
            result_ = remoteActionMethodName(builder_, 0);
        } else if (root_ == REQUEST_GLOBAL_VARIABLE) {
            result_ = requestGlobalVariable(builder_, 0);
        } else if (root_ == RESOURCE_GLOBAL_VARIABLE) {
            result_ = resourceGlobalVariable(builder_, 0);
        } else if (root_ == RESOURCE_NAME) {
            result_ = resourceName(builder_, 0);
        } else if (root_ == SCONTROL_GLOBAL_VARIABLE) {
            result_ = scontrolGlobalVariable(builder_, 0);
        } else if (root_ == SCONTROL_NAME) {
            result_ = scontrolName(builder_, 0);
        } else if (root_ == SELECTOR) {
            result_ = selector(builder_, 0);
        } else if (root_ == SETUP_GLOBAL_VARIABLE) {
            result_ = setupGlobalVariable(builder_, 0);
        } else if (root_ == SIMPLE_REF_EXPRESSION) {
            result_ = simpleRefExpression(builder_, 0);
        } else if (root_ == SITE_FIELD_NAME) {
            result_ = siteFieldName(builder_, 0);
        } else if (root_ == SITE_GLOBAL_VARIABLE) {
            result_ = siteGlobalVariable(builder_, 0);
        } else if (root_ == SOBJECT_TYPE) {
            result_ = sobjectType(builder_, 0);
        } else if (root_ == SUB_EXPRESSION) {
            result_ = subExpression(builder_, 0);
        } else if (root_ == SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE) {
            result_ = systemOriginDateTimeGlobalVariable(builder_, 0);
        } else if (root_ == TERNARY_EXPRESSION) {
            result_ = expression(builder_, 0, -1);
        } else if (root_ == UNARY_MINUS_EXPRESSION) {
            result_ = unaryMinusExpression(builder_, 0);
        } else if (root_ == UNARY_NOT_EXPRESSION) {
            result_ = unaryNotExpression(builder_, 0);
        } else if (root_ == UNARY_PLUS_EXPRESSION) {
            result_ = unaryPlusExpression(builder_, 0);
        } else if (root_ == USER_FIELD) {
            result_ = userField(builder_, 0);
        } else if (root_ == USER_GLOBAL_VARIABLE) {
            result_ = userGlobalVariable(builder_, 0);
        } else if (root_ == USER_ROLE_FIELD) {
            result_ = userRoleField(builder_, 0);
        } else if (root_ == USER_ROLE_GLOBAL_VARIABLE) {
            result_ = userRoleGlobalVariable(builder_, 0);
        } else if (root_ == USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE) {
            result_ = userUiThemeDisplayedGlobalVariable(builder_, 0);
        } else if (root_ == USER_UI_THEME_GLOBAL_VARIABLE) {
            result_ = userUiThemeGlobalVariable(builder_, 0);
        } else {
            // Any root type not listed above, including the file's own root type, falls through to
            // parse_root_.
            result_ = parse_root_(root_, builder_, 0);
        }
        // Closes the root marker as root_ whatever result_ is. Passing true as the pin flag keeps
        // what was parsed even when the chosen rule failed.
        EmbeddedMarkupParserUtil.exit_section_(builder_, 0, marker_, root_, result_, true, TRUE_CONDITION);
    }

    /**
     * Fallback rule for unrecognised root types. It always parses a full embedded markup page one
     * level deeper. Because the method is protected, a subclass can replace this fallback.
     */
    protected boolean parse_root_(IElementType root_, PsiBuilder builder_, int level_) {
        return embeddedMarkupPage(builder_, level_ + 1);
    }

    /**
     * Holds one token set with every expression element type, passed to adapt_builder_ in
     * parse_only_. A type added to the expression grammar must also be listed here to join that
     * family.
     */
    public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
            create_token_set_(AND_EXPRESSION, ARRAY_EXPRESSION, CONCAT_EXPRESSION, DIVIDE_EXPRESSION,
                    EQUALS_EXPRESSION, EXPONENT_EXPRESSION, EXPRESSION,
                    FUNCTION_EXPRESSION, GLOBAL_VARIABLE_EXPRESSION, GREATER_THAN_EQUALS_EXPRESSION,
                    GREATER_THAN_EXPRESSION, LESS_THAN_EQUALS_EXPRESSION, LESS_THAN_EXPRESSION,
                    LITERAL_EXPRESSION, MINUS_EXPRESSION, MULTIPLY_EXPRESSION,
                    NOT_EQUALS_EXPRESSION, OR_EXPRESSION, PLUS_EXPRESSION,
                    REF_EXPRESSION, SIMPLE_REF_EXPRESSION, SUB_EXPRESSION,
                    TERNARY_EXPRESSION, UNARY_MINUS_EXPRESSION, UNARY_NOT_EXPRESSION,
                    UNARY_PLUS_EXPRESSION),
    };

  /* ********************************************************** */
  // <action global variable>
  public static boolean actionGlobalVariable(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false when the nesting level is too deep, and then the rule fails
    // without consuming anything. Every rule below starts the same way.
    if (!recursion_guard_(builder_, level_, "actionGlobalVariable")) return false;
    boolean result_ = false, pinned_ = false;
    // The "<action global variable>" label is the name used in error messages when this rule is
    // expected but not found.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<action global variable>");
    result_ = consumeToken(builder_, ACTION);
    // Pin on the first element. Once ACTION is consumed, the rule reports success even if later
    // parts fail, and their errors are recorded instead.
    pinned_ = result_; // pin = 1
    // report_error_ records an error when the sobject part fails. The surrounding && still turns
    // result_ false, so the node is known to be incomplete.
    result_ = result_ && report_error_(builder_, actionGlobalVariableSobjectType(builder_, level_ + 1));
    // pinned_ comes first and result_ last so that the action-name part is still tried after an
    // earlier failure. For example, with ACTION, DOT, a bad token, DOT and a name, the sobject
    // part fails, but the trailing DOT and name are still parsed into this node.
    result_ = pinned_ && actionGlobalVariableActionName(builder_, level_ + 1) && result_;
    // Closes the node as ACTION_GLOBAL_VARIABLE. When the node is pinned but incomplete,
    // formulaRecover_parser_ lets the builder skip tokens.
    exit_section_(builder_, level_, marker_, ACTION_GLOBAL_VARIABLE, result_, pinned_, formulaRecover_parser_);
    // Returns true whenever ACTION was consumed, even if result_ is false, so callers treat a
    // broken action variable as matched and do not try other alternatives.
    return result_ || pinned_;
  }

  // DOT <action name>
  static boolean actionGlobalVariableActionName(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "actionGlobalVariableActionName")) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, DOT);
    // Once DOT is found, the part counts as matched. A missing or invalid action name is reported
    // as an error instead of undoing the DOT.
    pinned_ = result_; // pin = 1
    result_ = result_ && actionName(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (DOT sobjectType) | arrayIndexSelector
  static boolean actionGlobalVariableSobjectType(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "actionGlobalVariableSobjectType")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_;
    boolean actionGlobalVariableSobjectType_0;
    // When the dotted form fails, its own section has already rolled the builder back, so
    // arrayIndexSelector starts at the same token.
    if (!(actionGlobalVariableSobjectType_0 = actionGlobalVariableSobjectType_0(builder_, level_ + 1)))
      actionGlobalVariableSobjectType_0 = arrayIndexSelector(builder_, level_ + 1);
    result_ = actionGlobalVariableSobjectType_0;
    // Not pinned, so a failure here closes the section with no partial node. The calling rule then
    // reports the error.
    exit_section_(builder_, level_, marker_, null, result_, false, formulaRecover_parser_);
    return result_;
  }

  // DOT sobjectType
  private static boolean actionGlobalVariableSobjectType_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "actionGlobalVariableSobjectType_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DOT);
    result_ = result_ && sobjectType(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <action name>
  public static boolean actionName(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "actionName")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<action name>");
    result_ = actionNameNoIdentifier(builder_, level_ + 1);
    if (!result_) result_ = identifier(builder_, level_ + 1);
    // The node is ACTION_NAME in both cases. No recovery predicate is passed, so a failure here
    // does not skip tokens.
    exit_section_(builder_, level_, marker_, ACTION_NAME, result_, false, null);
    return result_;
  }

}
