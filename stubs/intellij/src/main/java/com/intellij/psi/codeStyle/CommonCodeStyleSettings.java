// Stand-in for the IntelliJ Platform: the code style options every language shares.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonCodeStyleSettings {
    public static final int END_OF_LINE = 1;

    @Retention(RetentionPolicy.RUNTIME)
    public @interface BraceStyleConstant {}

    private final Language language;
    private IndentOptions indentOptions;
    private CodeStyleSettings rootSettings;

    public boolean SPACE_BEFORE_CATCH_PARENTHESES = true;
    public boolean SPACE_WITHIN_CATCH_PARENTHESES;
    public boolean SPACE_BEFORE_WHILE_PARENTHESES = true;
    public boolean SPACE_WITHIN_WHILE_PARENTHESES;
    public boolean SPACE_BEFORE_FOR_PARENTHESES = true;
    public boolean SPACE_WITHIN_FOR_PARENTHESES;
    public boolean SPACE_BEFORE_IF_PARENTHESES = true;
    public boolean SPACE_WITHIN_IF_PARENTHESES;
    public boolean SPACE_WITHIN_PARENTHESES;
    public boolean CATCH_ON_NEW_LINE;
    public boolean ELSE_ON_NEW_LINE;
    public boolean FINALLY_ON_NEW_LINE;
    public int KEEP_BLANK_LINES_IN_CODE = 2;
    public boolean KEEP_FIRST_COLUMN_COMMENT = true;
    public boolean KEEP_LINE_BREAKS = true;
    public boolean KEEP_SIMPLE_BLOCKS_IN_ONE_LINE;
    public boolean KEEP_SIMPLE_CLASSES_IN_ONE_LINE;
    public boolean KEEP_SIMPLE_METHODS_IN_ONE_LINE;
    public boolean KEEP_SIMPLE_PROPERTY_IN_ONE_LINE;
    public boolean KEEP_SIMPLE_QUERY_IN_ONE_LINE;
    public boolean KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE;
    public boolean SPACE_AFTER_COLON = true;
    public boolean SPACE_AFTER_COMMA = true;
    public boolean SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS = true;
    public boolean SPACE_AFTER_QUEST = true;
    public boolean SPACE_AFTER_QUESTIONQUESTION;
    public boolean SPACE_AFTER_SEMICOLON = true;
    public boolean SPACE_AFTER_TYPE_CAST = true;
    public boolean SPACE_AROUND_ADDITIVE_OPERATORS = true;
    public boolean SPACE_AROUND_ANNOTATION_PARAMETER_EQUALS = true;
    public boolean SPACE_AROUND_ASSIGNMENT_OPERATORS = true;
    public boolean SPACE_AROUND_BITWISE_OPERATORS = true;
    public boolean SPACE_AROUND_EQUALITY_OPERATORS = true;
    public boolean SPACE_AROUND_LOGICAL_OPERATORS = true;
    public boolean SPACE_AROUND_MULTIPLICATIVE_OPERATORS = true;
    public boolean SPACE_AROUND_RELATIONAL_OPERATORS = true;
    public boolean SPACE_AROUND_SHIFT_OPERATORS = true;
    public boolean SPACE_AROUND_UNARY_OPERATOR = true;
    public boolean SPACE_BEFORE_ANOTATION_PARAMETER_LIST;
    public boolean SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE = true;
    public boolean SPACE_BEFORE_CATCH_KEYWORD = true;
    public boolean SPACE_BEFORE_CATCH_LBRACE = true;
    public boolean SPACE_BEFORE_CLASS_LBRACE = true;
    public boolean SPACE_BEFORE_COLON = true;
    public boolean SPACE_BEFORE_COMMA;
    public boolean SPACE_BEFORE_DO_LBRACE = true;
    public boolean SPACE_BEFORE_ELSE_KEYWORD = true;
    public boolean SPACE_BEFORE_ELSE_LBRACE = true;
    public boolean SPACE_BEFORE_FINALLY_KEYWORD = true;
    public boolean SPACE_BEFORE_FINALLY_LBRACE = true;
    public boolean SPACE_BEFORE_FOR_LBRACE = true;
    public boolean SPACE_BEFORE_IF_LBRACE = true;
    public boolean SPACE_BEFORE_METHOD_CALL_PARENTHESES;
    public boolean SPACE_BEFORE_METHOD_LBRACE = true;
    public boolean SPACE_BEFORE_METHOD_PARENTHESES;
    public boolean SPACE_BEFORE_QUERY_BRACKET;
    public boolean SPACE_BEFORE_QUEST = true;
    public boolean SPACE_BEFORE_QUESTIONQUESTION;
    public boolean SPACE_BEFORE_SEMICOLON;
    public boolean SPACE_BEFORE_SWITCH_LBRACE = true;
    public boolean SPACE_BEFORE_TRY_LBRACE = true;
    public boolean SPACE_BEFORE_WHEN_LBRACE = true;
    public boolean SPACE_BEFORE_WHILE_KEYWORD = true;
    public boolean SPACE_BEFORE_WHILE_LBRACE = true;
    public boolean SPACE_WITHIN_ANNOTATION_PARENTHESES;
    public boolean SPACE_WITHIN_ARRAY_INITIALIZER_BRACES;
    public boolean SPACE_WITHIN_BRACES;
    public boolean SPACE_WITHIN_BRACKETS;
    public boolean SPACE_WITHIN_CAST_PARENTHESES;
    public boolean SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES;
    public boolean SPACE_WITHIN_EMPTY_METHOD_PARENTHESES;
    public boolean SPACE_WITHIN_METHOD_CALL_PARENTHESES;
    public boolean SPACE_WITHIN_METHOD_PARENTHESES;
    public boolean SPACE_WITHIN_PROPERTY_DECLARATION_BRACES;
    public boolean SPACE_WITHIN_QUERY_BRACKETS;
    public boolean SPACE_WITHIN_SUB_QUERY_PARENTHESES;
    public boolean WHILE_ON_NEW_LINE;

    public CommonCodeStyleSettings(@Nullable Language language) { this.language = language; }

    public @Nullable Language getLanguage() { return language; }

    public CodeStyleSettings getRootSettings() { return rootSettings; }

    void setRootSettings(CodeStyleSettings rootSettings) { this.rootSettings = rootSettings; }

    public @Nullable IndentOptions getIndentOptions() { return indentOptions; }

    public IndentOptions initIndentOptions() {
        indentOptions = new IndentOptions();
        return indentOptions;
    }

    /**
     * Object.clone is not overridden, so unlike the platform's public clone it stays protected.
     */
    public static class IndentOptions implements Cloneable {
        public int INDENT_SIZE = 4;
        public int CONTINUATION_INDENT_SIZE = 8;
        public int TAB_SIZE = 4;
        public boolean USE_TAB_CHARACTER;
    }
}
