package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Parser for embedded markup: HTML text mixed with formulas. Each rule takes the builder and its
 * nesting depth and returns true on a match. A pinned rule also returns true once its pin is
 * consumed, and reports the rest as errors instead of backtracking.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

	// DOT ComponentId | ArrayIndexSelector
	static boolean componentGlobalVariableComponentId(PsiBuilder builder_, int level_) {
		// The recursion guard fails the rule once nesting gets too deep, so malformed input cannot
		// overflow the stack.
		if (!recursion_guard_(builder_, level_, "componentGlobalVariableComponentId")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		// Both alternatives begin differently, so their order only decides which is tried first. A
		// failed first branch has already rolled back its DOT.
		boolean result_ = componentGlobalVariableComponentId_0(builder_, level_+1);
		if (!result_) result_ = arrayIndexSelector(builder_, level_+1);
		// On failure, formulaRecover skips tokens until the recovery predicate stops matching, so
		// the enclosing formula can resume.
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaRecover);
		return result_;
	}
	
	// DOT ComponentId
	private static boolean componentGlobalVariableComponentId_0(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "componentGlobalVariableComponentId_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && componentId(builder_, level_+1);
		// A failed sequence rolls back to its start, including a consumed DOT, so the caller's
		// next alternative sees the same input.
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	// Identifier (DOT Identifier)*
	public static boolean componentId(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "componentId")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, COMPONENT_ID, "<component id>");
		boolean result_ = identifier(builder_, level_+1);
		boolean pinned_ = result_;
		// componentId_1 always returns true, so the result here equals whether the first
		// identifier matched.
		result_ = result_ && componentId_1(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// (DOT Identifier)*
	private static boolean componentId_1(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "componentId_1")) return false;
		int pos_ = current_position_(builder_);
		while (true) {
			if (!componentId_1_0(builder_, level_+1)) break;
			// This stops the loop when an iteration consumed nothing, which prevents an endless
			// loop on a zero-width match.
			if (!empty_element_parsed_guard_(builder_, "componentId_1", pos_)) break;
			pos_ = current_position_(builder_);
		}
		// Zero repetitions are valid, so a bare identifier is a complete component id.
		return true;
	}
	
	// DOT Identifier
	private static boolean componentId_1_0(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "componentId_1_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && identifier(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	/* ********************************************************** */
	// CONTENTASSET ContentAssetGlobalVariableContentAssetName
	public static boolean contentAssetGlobalVariable(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "contentAssetGlobalVariable")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CONTENT_ASSET_GLOBAL_VARIABLE, "<content asset global variable>");
		boolean result_ = consumeToken(builder_, CONTENTASSET);
		boolean pinned_ = result_;
		result_ = result_ && contentAssetGlobalVariableContentAssetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// DOT ContentAssetName
	static boolean contentAssetGlobalVariableContentAssetName(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "contentAssetGlobalVariableContentAssetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = consumeToken(builder_, DOT);
		// Pinning on DOT means "$ContentAsset." with no name still counts as this rule, and the
		// missing name is reported as an error.
		boolean pinned_ = result_;
		result_ = result_ && contentAssetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	/* ********************************************************** */
	// Identifier
	public static boolean contentAssetName(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "contentAssetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CONTENT_ASSET_NAME, "<content asset name>");
		boolean result_ = identifier(builder_, level_+1);
		// No recovery here, so a failed name leaves its tokens for the pinned caller to report and
		// recover from.
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// COMMON_NAME | CURRENTPAGE_URL
	static boolean currentPageField(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageField")) return false;
		// This rejects early, before consuming anything, unless one of the two field tokens is
		// next.
		if (!nextTokenIs(builder_, "", COMMON_NAME, CURRENTPAGE_URL)) return false;
		boolean result_ = consumeToken(builder_, COMMON_NAME);
		if (!result_) result_ = consumeToken(builder_, CURRENTPAGE_URL);
		return result_;
	}
	
	/* ********************************************************** */
	// CURRENTPAGE CurrentPageGlobalVariableField
	public static boolean currentPageGlobalVariable(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariable")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CURRENT_PAGE_GLOBAL_VARIABLE, "<current page global variable>");
		boolean result_ = consumeToken(builder_, CURRENTPAGE);
		boolean pinned_ = result_;
		result_ = result_ && currentPageGlobalVariableField(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// DOT CurrentPageField | DOT CURRENTPAGE_PARAMETERS CurrentPageParameter
	static boolean currentPageGlobalVariableField(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariableField")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = currentPageGlobalVariableField_0(builder_, level_+1);
		// Both branches start with DOT. The first one rolls back when its field is absent, so the
		// second reads the DOT again.
		if (!result_) result_ = currentPageGlobalVariableField_1(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaRecover);
		return result_;
	}
	
	// DOT CurrentPageField
	private static boolean currentPageGlobalVariableField_0(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariableField_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && currentPageField(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	// DOT CURRENTPAGE_PARAMETERS CurrentPageParameter
	private static boolean currentPageGlobalVariableField_1(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariableField_1")) return false;
		Marker marker_ = enter_section_(builder_);
		// A pin of 0 means DOT and CURRENTPAGE_PARAMETERS must both match, or nothing is kept.
		boolean result_ = consumeTokens(builder_, 0, DOT, CURRENTPAGE_PARAMETERS);
		result_ = result_ && currentPageParameter(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	/* ********************************************************** */
	// ('.' Identifier) | ArrayIndexSelector
	static boolean currentPageParameter(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageParameter")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = currentPageParameter_0(builder_, level_+1);
		if (!result_) result_ = arrayIndexSelector(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaRecover);
		return result_;
	}
	
	// '.' Identifier
	private static boolean currentPageParameter_0(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageParameter_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && identifier(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	/* ********************************************************** */
	// SobjectType
	public static boolean customSetting(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "customSetting")) return false;
		// This returns false without opening a section unless the next token is CASE or IDENT.
		if (!nextTokenIs(builder_, "<custom setting>", CASE, IDENT)) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CUSTOM_SETTING, "<custom setting>");
		boolean result_ = sobjectType(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// Identifier
	public static boolean customSettingFieldName(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "customSettingFieldName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CUSTOM_SETTING_FIELD_NAME, "<custom setting field name>");
		boolean result_ = identifier(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// (HTML_TEXT | Formula)*
	static boolean embeddedMarkupPage(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "embeddedMarkupPage")) return false;
		int pos_ = current_position_(builder_);
		while (true) {
			if (!embeddedMarkupPage_0(builder_, level_+1)) break;
			if (!empty_element_parsed_guard_(builder_, "embeddedMarkupPage", pos_)) break;
			pos_ = current_position_(builder_);
		}
		// An empty page is accepted, and so is a page that stops at the first token matching
		// neither branch.
		return true;
	}
	
	// HTML_TEXT | Formula
	private static boolean embeddedMarkupPage_0(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "embeddedMarkupPage_0")) return false;
		// formula rejects quickly unless FORMULA_OPEN is next, so trying HTML_TEXT first costs
		// nothing.
		boolean result_ = consumeToken(builder_, HTML_TEXT);
		if (!result_) result_ = formula(builder_, level_+1);
		return result_;
	}
	
	/* ********************************************************** */
	// SobjectType '.' FIELDSET FieldSetGlobalVariableFieldSetName
	public static boolean fieldSetGlobalVariable(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "fieldSetGlobalVariable")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, FIELD_SET_GLOBAL_VARIABLE, "<field set global variable>");
		boolean result_ = sobjectType(builder_, level_+1);
		// A pin of 1 lets this succeed once DOT matches, and a missing FIELDSET is reported as an
		// error. The rule then pins from here.
		result_ = result_ && consumeTokens(builder_, 1, DOT, FIELDSET);
		boolean pinned_ = result_;
		result_ = result_ && fieldSetGlobalVariableFieldSetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// DOT FieldSetName
	static boolean fieldSetGlobalVariableFieldSetName(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "fieldSetGlobalVariableFieldSetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = consumeToken(builder_, DOT);
		boolean pinned_ = result_;
		result_ = result_ && fieldSetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	/* ********************************************************** */
	// Identifier
	public static boolean fieldSetName(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "fieldSetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, FIELD_SET_NAME, "<field set name>");
		boolean result_ = identifier(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// FLOATING_POINT_LITERAL
	static boolean floatingPointLiteral(PsiBuilder builder_, int level_) {
		return consumeToken(builder_, FLOATING_POINT_LITERAL);
	}
	
	/* ********************************************************** */
	// FORMULA_OPEN FormulaBody FORMULA_CLOSE
	public static boolean formula(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "formula")) return false;
		if (!nextTokenIs(builder_, FORMULA_OPEN)) return false;
		// No frame name is given, so errors here name the expected tokens instead of a rule.
		Marker marker_ = enter_section_(builder_, level_, _NONE_, FORMULA, null);
		boolean result_ = consumeToken(builder_, FORMULA_OPEN);
		boolean pinned_ = result_;
		// A failed body is reported as an error, but parsing continues because FORMULA_OPEN is
		// already pinned.
		result_ = result_ && report_error_(builder_, formulaBody(builder_, level_+1));
		// FORMULA_CLOSE is consumed before result_ is checked. If the order were swapped, a failed
		// body would short-circuit this step and leave the close token unconsumed.
		result_ = pinned_ && consumeToken(builder_, FORMULA_CLOSE) && result_;
		exit_section_(builder_, level_, marker_, result_, pinned_, null);
		return result_ || pinned_;
	}
	
	// Expression
	static boolean formulaBody(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "formulaBody")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		// A priority of -1 allows an expression at any operator precedence.
		boolean result_ = expression(builder_, level_+1, -1);
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaBodyRecover);
		return result_;
	}
	
	/* ********************************************************** */
	// !FORMULA_CLOSE
	static boolean formulaBodyRecover(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "formulaBodyRecover")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NOT_);
		// Under _NOT_ the probe's consumption is undone. Recovery therefore skips up to
		// FORMULA_CLOSE but leaves that token for formula to consume.
		boolean result_ = !consumeToken(builder_, FORMULA_CLOSE);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// !FormulaRecover_0
	static boolean formulaRecover(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "formulaRecover")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NOT_);
		// Recovery keeps skipping tokens while formulaRecover_0 does not match, and stops at the
		// first one where it does.
		boolean result_ = !formulaRecover_0(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}

}
