/*
 * Defines the editor color keys for Apex code, ApexDoc comments and the markdown inside them. Each
 * key is paired with a fallback that supplies its look when a color scheme gives the key no
 * attributes of its own. Most keys fall back to a platform default language color, so Apex looks
 * like other languages until a scheme overrides it. Several keys instead fall back to another key
 * in this class, forming chains such as an abstract class name resolving to CLASS_NAME and then to
 * the platform class-name color. The string given to each key is its stored identity in color
 * schemes, so renaming one detaches colors users already saved for it.
 */
package com.raldevo.intellij.apex.settings.colors;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Font;

/**
 * Holds only static constants, created once when the class is first loaded, in the order they are
 * written.
 */
public class ApexHighlightingColors {
  // comments
  public static final TextAttributesKey LINE_COMMENT = TextAttributesKey.createTextAttributesKey("APEX_LINE_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
  public static final TextAttributesKey BLOCK_COMMENT = TextAttributesKey.createTextAttributesKey("APEX_BLOCK_COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT);
  public static final TextAttributesKey DOC_COMMENT = TextAttributesKey.createTextAttributesKey("APEX_DOC_COMMENT", DefaultLanguageHighlighterColors.DOC_COMMENT);

  // keywords and reserved words
  public static final TextAttributesKey KEYWORD = TextAttributesKey.createTextAttributesKey("APEX_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);

  // literal
  public static final TextAttributesKey NUMBER = TextAttributesKey.createTextAttributesKey("APEX_NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey STRING = TextAttributesKey.createTextAttributesKey("APEX_STRING", DefaultLanguageHighlighterColors.STRING);

  // operators, brackets and separators
  public static final TextAttributesKey OPERATION_SIGN = TextAttributesKey.createTextAttributesKey("APEX_OPERATION_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey PARENTHESES = TextAttributesKey.createTextAttributesKey("APEX_PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey BRACKETS = TextAttributesKey.createTextAttributesKey("APEX_BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
  public static final TextAttributesKey BRACES = TextAttributesKey.createTextAttributesKey("APEX_BRACES", DefaultLanguageHighlighterColors.BRACES);
  public static final TextAttributesKey COMMA = TextAttributesKey.createTextAttributesKey("APEX_COMMA", DefaultLanguageHighlighterColors.COMMA);
  public static final TextAttributesKey DOT = TextAttributesKey.createTextAttributesKey("APEX_DOT", DefaultLanguageHighlighterColors.DOT);
  public static final TextAttributesKey SEMICOLON = TextAttributesKey.createTextAttributesKey("APEX_SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);

  // markdown
  public static final TextAttributesKey MARKDOWN_BOLD = TextAttributesKey.createTextAttributesKey("MARKDOWN_BOLD", new TextAttributes(null, null, null, null, Font.BOLD));
  public static final TextAttributesKey MARKDOWN_ITALIC = TextAttributesKey.createTextAttributesKey("MARKDOWN_ITALIC", new TextAttributes(null, null, null, null, Font.BOLD | Font.ITALIC));
  /**
   * Strikethrough borrows the platform look for deprecated symbols rather than defining its own
   * effect.
   */
  public static final TextAttributesKey MARKDOWN_STRIKETHROUGH = TextAttributesKey.createTextAttributesKey("MARKDOWN_STRIKETHROUGH", CodeInsightColors.DEPRECATED_ATTRIBUTES);
  /**
   * Inline code in doc comments takes the string-literal color by default.
   */
  public static final TextAttributesKey MARKDOWN_CODE = TextAttributesKey.createTextAttributesKey("MARKDOWN_CODE", DefaultLanguageHighlighterColors.STRING);

  // APEX DOC COMMENTS
  public static final TextAttributesKey DOC_COMMENT_TAG = TextAttributesKey.createTextAttributesKey("APEX_DOC_COMMENT_TAG", DefaultLanguageHighlighterColors.DOC_COMMENT_TAG);
  public static final TextAttributesKey DOC_COMMENT_MARKUP = TextAttributesKey.createTextAttributesKey("APEX_DOC_COMMENT_MARKUP", DefaultLanguageHighlighterColors.DOC_COMMENT_MARKUP);
  public static final TextAttributesKey DOC_COMMENT_TAG_VALUE = TextAttributesKey.createTextAttributesKey("APEX_DOC_COMMENT_TAG_VALUE", DefaultLanguageHighlighterColors.DOC_COMMENT_TAG_VALUE);

  // VARIABLES
  public static final TextAttributesKey LOCAL_VARIABLE = TextAttributesKey.createTextAttributesKey("APEX_LOCAL_VARIABLE", DefaultLanguageHighlighterColors.LOCAL_VARIABLE);
  public static final TextAttributesKey PARAMETER = TextAttributesKey.createTextAttributesKey("APEX_PARAMETER", DefaultLanguageHighlighterColors.PARAMETER);
  public static final TextAttributesKey INSTANCE_FIELD = TextAttributesKey.createTextAttributesKey("APEX_INSTANCE_FIELD", DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  /**
   * Final fields fall back to the Apex instance-field key rather than to the platform color, so
   * restyling APEX_INSTANCE_FIELD also changes final fields unless they are styled separately. A
   * key used as a fallback must be declared above the keys that use it.
   */
  public static final TextAttributesKey FINAL_FIELD = TextAttributesKey.createTextAttributesKey("APEX_FINAL_FIELD", INSTANCE_FIELD);
  public static final TextAttributesKey STATIC_FIELD = TextAttributesKey.createTextAttributesKey("APEX_STATIC_FIELD", DefaultLanguageHighlighterColors.STATIC_FIELD);
  public static final TextAttributesKey STATIC_FINAL_FIELD = TextAttributesKey.createTextAttributesKey("APEX_STATIC_FINAL_FIELD", STATIC_FIELD);
  /**
   * SObject fields fall back straight to the platform instance-field color, so restyling
   * APEX_INSTANCE_FIELD leaves them unchanged.
   */
  public static final TextAttributesKey SOBJECT_FIELD = TextAttributesKey.createTextAttributesKey("APEX_SOBJECT_FIELD", DefaultLanguageHighlighterColors.INSTANCE_FIELD);

  // class, interface, enum and other type names
  public static final TextAttributesKey CLASS_NAME = TextAttributesKey.createTextAttributesKey("APEX_CLASS_NAME", DefaultLanguageHighlighterColors.CLASS_NAME);
  public static final TextAttributesKey INTERFACE_NAME = TextAttributesKey.createTextAttributesKey("APEX_INTERFACE_NAME", DefaultLanguageHighlighterColors.INTERFACE_NAME);
  /**
   * Enum, abstract class, SObject and trigger names all resolve through CLASS_NAME, so one change
   * to the Apex class-name color reaches all four unless each is set on its own.
   */
  public static final TextAttributesKey ENUM_NAME = TextAttributesKey.createTextAttributesKey("APEX_ENUM_NAME", CLASS_NAME);
  public static final TextAttributesKey ABSTRACT_CLASS_NAME = TextAttributesKey.createTextAttributesKey("APEX_ABSTRACT_CLASS_NAME", CLASS_NAME);
  public static final TextAttributesKey SOBJECT_NAME = TextAttributesKey.createTextAttributesKey("APEX_SOBJECT_NAME", CLASS_NAME);
  public static final TextAttributesKey TRIGGER_NAME = TextAttributesKey.createTextAttributesKey("APEX_TRIGGER_NAME", CLASS_NAME);

  // methods
  public static final TextAttributesKey METHOD_CALL = TextAttributesKey.createTextAttributesKey("APEX_METHOD_CALL", DefaultLanguageHighlighterColors.FUNCTION_CALL);
  public static final TextAttributesKey METHOD_DECLARATION = TextAttributesKey.createTextAttributesKey("APEX_METHOD_DECLARATION", DefaultLanguageHighlighterColors.FUNCTION_DECLARATION);
  public static final TextAttributesKey STATIC_METHOD = TextAttributesKey.createTextAttributesKey("APEX_STATIC_METHOD", DefaultLanguageHighlighterColors.STATIC_METHOD);
  /**
   * Abstract methods fall back to the Apex method-call key, so by default they look like calls,
   * not declarations.
   */
  public static final TextAttributesKey ABSTRACT_METHOD = TextAttributesKey.createTextAttributesKey("APEX_ABSTRACT_METHOD", METHOD_CALL);

  // constructors
  public static final TextAttributesKey CONSTRUCTOR_CALL = TextAttributesKey.createTextAttributesKey("APEX_CONSTRUCTOR_CALL", DefaultLanguageHighlighterColors.FUNCTION_CALL);
  public static final TextAttributesKey CONSTRUCTOR_DECLARATION = TextAttributesKey.createTextAttributesKey("APEX_CONSTRUCTOR_DECLARATION", DefaultLanguageHighlighterColors.FUNCTION_DECLARATION);

  // annotations
  public static final TextAttributesKey ANNOTATION_NAME = TextAttributesKey.createTextAttributesKey("APEX_ANNOTATION_NAME", DefaultLanguageHighlighterColors.METADATA);
  public static final TextAttributesKey ANNOTATION_ATTRIBUTE_NAME = TextAttributesKey.createTextAttributesKey("APEX_ANNOTATION_ATTRIBUTE_NAME", DefaultLanguageHighlighterColors.METADATA);
}
