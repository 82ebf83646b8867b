/*
 * Holds the Apex formatter options that sit beside the platform's common code style settings:
 * spacing, brace and clause placement for Apex and embedded SOQL and SOSL queries, keyword case
 * for several related languages, and ApexDoc comment layout. Each option is a public field whose
 * initializer is its default, and the platform persists these fields under a tag named after this
 * class, so a field's name is its stored key. Enum-valued choices are stored as int ordinals, and
 * the combo-box arrays map displayed labels to stored ints by index. getInstance reads the
 * project's current settings and takes this section out of them.
 */
package com.raldevo.intellij.apex.settings.formatter;

import com.raldevo.intellij.apex.apexdoc.ApexDocBoxCommentPolicy;
import com.raldevo.intellij.apex.apexdoc.ApexDocCommentEndStyle;
import com.raldevo.intellij.common.editor.formatter.KeywordCase;
import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCodeStyleSettings extends CustomCodeStyleSettings {

  /**
   * The result is null when CodeStyle.getSettings yields null, so callers must check it before
   * reading any option.
   */
  @Nullable
  public static ApexCodeStyleSettings getInstance(@NotNull Project project) {
    final CodeStyleSettings rootSettings = CodeStyle.getSettings(project);
    return rootSettings != null
        ? rootSettings.getCustomSettings(ApexCodeStyleSettings.class)
        : null;
  }

  public boolean ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS = false;

  @Deprecated
  public boolean ALIGN_MULTILINE_CONCATENATED_STRINGS = false;

  public boolean SPACE_BEFORE_WHEN_LBRACE = true;
  public boolean SPACE_BEFORE_COLON = true;
  public boolean SPACE_AFTER_COLON = true;
  public boolean SPACE_BEFORE_QUESTIONQUESTION = true;
  public boolean SPACE_AFTER_QUESTIONQUESTION = true;
  public boolean SPACE_WITHIN_PROPERTY_DECLARATION_BRACES = true;
  public boolean SPACE_AROUND_ANNOTATION_PARAMETER_EQUALS = false;
  public boolean SPACE_BEFORE_QUERY_BRACKET = true;
  public boolean SPACE_WITHIN_QUERY_BRACKETS = false;
  public boolean SPACE_WITHIN_SUB_QUERY_PARENTHESES = false;
  /**
   * These use the platform brace-style numbering, where 1 is end of line, 2 next line and 3 next
   * line shifted; all four default to end of line.
   */
  @CommonCodeStyleSettings.BraceStyleConstant public int CLASS_BRACE_STYLE = 1;
  @CommonCodeStyleSettings.BraceStyleConstant public int METHOD_BRACE_STYLE = 1;
  @CommonCodeStyleSettings.BraceStyleConstant public int BRACE_STYLE = 1;
  @CommonCodeStyleSettings.BraceStyleConstant public int QUERY_BRACKET_STYLE = 1;
  public boolean KEEP_SIMPLE_PROPERTY_IN_ONE_LINE = true;
  public boolean KEEP_SIMPLE_QUERY_IN_ONE_LINE = true;
  public boolean KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE = true;
  /**
   * Zero is the value paired with the "Do nothing" label in both value arrays below.
   */
  public static final int DO_NOTHING = 0;
  // Display names for the placement combo boxes, paired by index with the *_VALUES arrays
  public static final String[] SOQL_SELECT_ITEM_PLACEMENT_OPTIONS = new String[] {ApplicationBundle.message("wrapping.brace.placement.end.of.line"),
      ApplicationBundle.message("wrapping.brace.placement.next.line"),
      "Do nothing"};
  /**
   * Value 0 sits at index 2 here but at index 3 in QUERY_ELEMENT_PLACEMENT_VALUES, so each label
   * array must be read with its own value array. For example, choosing the third SELECT item label
   * stores 0.
   */
  public static final int[] SOQL_SELECT_ITEM_PLACEMENT_VALUES = new int[] {1, 2, 0};
  public static final String[] QUERY_ELEMENT_PLACEMENT_OPTIONS = new String[] {ApplicationBundle.message("wrapping.brace.placement.end.of.line"),
      ApplicationBundle.message("wrapping.brace.placement.next.line"),
      ApplicationBundle.message("wrapping.brace.placement.next.line.shifted"),
    "Do nothing"};
  /**
   * The values 1, 2 and 3 follow the brace-style numbering of the labels beside them: end of line,
   * next line, next line shifted.
   */
  public static final int[] QUERY_ELEMENT_PLACEMENT_VALUES = new int[] {1, 2, 3, 0};
  /**
   * Each placement field holds one of the values above. This field and SOQL_AND_OR_PLACEMENT
   * default to 0, the "Do nothing" entry, and most other clauses default to 2, next line.
   */
  public int SOQL_SELECT_ITEM_PLACEMENT = 0;
  /**
   * The value 3 appears only in QUERY_ELEMENT_PLACEMENT_VALUES, where it pairs with the shifted
   * next-line label.
   */
  public int SOQL_TYPEOF_PLACEMENT = 3;
  public int SOQL_TYPEOF_WHEN_PLACEMENT = 3;
  public int SOQL_TYPEOF_ELSE_PLACEMENT = 3;
  public int SOQL_TYPEOF_END_PLACEMENT = 2;
  public int SOQL_FROM_PLACEMENT = 2;
  public int SOQL_USING_SCOPE_PLACEMENT = 2;
  public int SOQL_WHERE_PLACEMENT = 2;
  public int SOQL_AND_OR_PLACEMENT = 0;
  public int SOQL_WITH_PLACEMENT = 2;
  public int SOQL_GROUP_BY_PLACEMENT = 2;
  public int SOQL_HAVING_PLACEMENT = 2;
  public int SOQL_ORDER_BY_PLACEMENT = 2;
  public int SOQL_LIMIT_PLACEMENT = 2;
  public int SOQL_OFFSET_PLACEMENT = 2;
  public int SOQL_FOR_PLACEMENT = 2;
  public int SOQL_UPDATE_PLACEMENT = 2;
  public int SOQL_ALL_ROWS_PLACEMENT = 2;
  public int SOSL_IN_PLACEMENT = 2;
  public int SOSL_RETURNING_PLACEMENT = 2;
  public int SOSL_RETURNING_WHERE_PLACEMENT = 2;
  public int SOSL_RETURNING_ORDER_BY_PLACEMENT = 2;
  public int SOSL_RETURNING_LIMIT_PLACEMENT = 2;
  public int SOSL_RETURNING_OFFSET_PLACEMENT = 2;
  public int SOSL_WITH_PLACEMENT = 2;
  public int SOSL_LIMIT_PLACEMENT = 2;
  public int SOSL_OFFSET_PLACEMENT = 2;
  public int SOSL_UPDATE_PLACEMENT = 2;
  public boolean USAGE_CASE_APEX_CHANGE_CASE_WHEN_FORMATTING = false;
  public boolean KEYWORD_CASE_APEX_CHANGE_CASE_WHEN_FORMATTING = false;
  /**
   * Each case field stores a KeywordCase ordinal and starts at RECOMMENDED. Because ordinals
   * follow declaration order, reordering or inserting KeywordCase constants would change what
   * saved values mean.
   */
  public int KEYWORD_CASE_APEX_KEYWORD = KeywordCase.RECOMMENDED.ordinal();
  public int KEYWORD_CASE_APEX_ANNOTATION = KeywordCase.RECOMMENDED.ordinal();
  public int KEYWORD_CASE_APEX_ANNOTATION_ATTRIBUTE = KeywordCase.RECOMMENDED.ordinal();
  public boolean KEYWORD_CASE_SOQL_SOSL_CHANGE_CASE_WHEN_FORMATTING = false;
  public int KEYWORD_CASE_SOQL_SOSL_KEYWORD = KeywordCase.RECOMMENDED.ordinal();
  public int KEYWORD_CASE_SOQL_SOSL_FUNCTION = KeywordCase.RECOMMENDED.ordinal();
  public int KEYWORD_CASE_SOQL_SOSL_CONSTANT = KeywordCase.RECOMMENDED.ordinal();
  public boolean KEYWORD_CASE_VISUALFORCE_CHANGE_CASE_WHEN_FORMATTING = false;
  public int KEYWORD_CASE_VISUALFORCE_KEYWORD = KeywordCase.RECOMMENDED.ordinal();
  public int KEYWORD_CASE_VISUALFORCE_FUNCTION = KeywordCase.RECOMMENDED.ordinal();
  public int KEYWORD_CASE_VISUALFORCE_GLOBAL_VARIABLE = KeywordCase.RECOMMENDED.ordinal();
  public boolean KEYWORD_CASE_AURA_CHANGE_CASE_WHEN_FORMATTING = false;
  public int KEYWORD_CASE_AURA_KEYWORD = KeywordCase.RECOMMENDED.ordinal();
  public int KEYWORD_CASE_AURA_GLOBAL_VALUE_PROVIDER = KeywordCase.RECOMMENDED.ordinal();
  /**
   * These constants take the ordinals of ApexDocCommentEndStyle and ApexDocBoxCommentPolicy so
   * that the int fields below can be compared with them. Reordering those enums would make saved
   * values map to different choices.
   */
  public static final int APEX_DOC_COMMENT_END_STYLE_STAR_SLASH = ApexDocCommentEndStyle.STAR_SLASH.ordinal();
  public static final int APEX_DOC_COMMENT_END_STYLE_STAR_STAR_SLASH = ApexDocCommentEndStyle.STAR_STAR_SLASH.ordinal();
  public static final int APEX_DOC_COMMENT_END_STYLE_USE_EXISTING_PREFER_STAR_SLASH = ApexDocCommentEndStyle.USE_EXISTING_PREFER_STAR_SLASH.ordinal();
  public static final int APEX_DOC_COMMENT_END_STYLE_USE_EXISTING_PREFER_STAR_STAR_SLASH = ApexDocCommentEndStyle.USE_EXISTING_PREFER_STAR_STAR_SLASH.ordinal();
  public static final int APEX_DOC_BOX_COMMENT_POLICY_RETAIN = ApexDocBoxCommentPolicy.RETAIN.ordinal();
  public static final int APEX_DOC_BOX_COMMENT_POLICY_CONVERT = ApexDocBoxCommentPolicy.CONVERT.ordinal();
  public static final int APEX_DOC_BOX_COMMENT_POLICY_BALANCE = ApexDocBoxCommentPolicy.BALANCE.ordinal();
  public static final int APEX_DOC_BOX_COMMENT_POLICY_OPTIMIZE = ApexDocBoxCommentPolicy.OPTIMIZE.ordinal();
  public boolean APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN = true;
  public boolean APEX_DOC_REFORMAT_APEX_DOC = false;
  public boolean APEX_DOC_ALIGN_LEADING_ASTERISKS = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_PARAMS = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_RETURN = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_EXCEPTIONS = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_SEES = true;
  public boolean APEX_DOC_ONE_SEE_PER_LINE = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_AUTHOR = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_GROUP = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_GROUP_CONTENT = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_DATE = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_SINCE = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_EXAMPLE = true;
  public boolean APEX_DOC_BLANK_LINE_BEFORE_DEPRECATED = true;
  public boolean APEX_DOC_MARKDOWN_FORMAT_TABLES = true;
  public boolean APEX_DOC_MARKDOWN_FORMAT_TABLES_SPACES_WITHIN_CELLS = true;
  public boolean APEX_DOC_MARKDOWN_FORMAT_LISTS = true;
  public boolean APEX_DOC_MARKDOWN_FORMAT_LISTS_DISTINCT_ORDERED_LIST_ITEM_MARKERS = true;
  public boolean APEX_DOC_REQUIRE_DESCRIPTION_TAG = false;
  public boolean APEX_DOC_KEEP_SINGLE_LINE_DESCRIPTION_ONLY_COMMENTS = true;
  public boolean APEX_DOC_USE_THROWS_RATHER_THAN_EXCEPTION = true;
  public boolean APEX_DOC_SINGLE_LINE_EXAMPLE_ON_SEPARATE_LINE = false;
  public boolean APEX_DOC_P_TAG_ON_EMPTY_LINES = false;
  public int APEX_DOC_COMMENT_END_STYLE = APEX_DOC_COMMENT_END_STYLE_USE_EXISTING_PREFER_STAR_SLASH;
  /**
   * Has no initializer and holds the Java default 0 until the constructor body assigns it.
   */
  public int APEX_DOC_BOX_COMMENT_POLICY;

  /**
   * Field initializers run after the super call and before this body, so
   * APEX_DOC_BOX_COMMENT_POLICY is set last. The simple class name passed up names the stored
   * section, so renaming the class changes where saved options are looked for.
   */
  protected ApexCodeStyleSettings(CodeStyleSettings container) {
    super(ApexCodeStyleSettings.class.getSimpleName(), container);
    this.APEX_DOC_BOX_COMMENT_POLICY = APEX_DOC_BOX_COMMENT_POLICY_RETAIN;
  }
}
