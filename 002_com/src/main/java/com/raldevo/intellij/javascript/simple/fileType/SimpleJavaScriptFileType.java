/*
 * Defines a singleton custom file type that highlights JavaScript through a keyword-driven
 * SyntaxTable rather than a parser. The private constructor builds the table once and hands it to
 * the superclass, then sets the name, description and icon. The static helpers set the comment
 * markers, bracket matching and string escapes, and fill two keyword groups.
 */
package com.raldevo.intellij.javascript.simple.fileType;

import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.custom.SyntaxTable;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptFileType extends AbstractRaldeVoFileType {
  /**
   * Sole instance, because the constructor is private.
   */
  public static final SimpleJavaScriptFileType INSTANCE = new SimpleJavaScriptFileType();

  private SimpleJavaScriptFileType() {
    super(createSyntaxTable());
    setName("RaldeVoJavaScript");
    setDescription("JavaScript files (improved syntax highlighting)");
    setIcon(AllIcons.FileTypes.JavaScript);
  }

  @NotNull
  private static SyntaxTable createSyntaxTable() {
    SyntaxTable syntaxTable = new SyntaxTable();
    syntaxTable.setStartComment("/*");
    syntaxTable.setEndComment("*/");
    syntaxTable.setLineComment("//");
    syntaxTable.setHasBraces(true);
    syntaxTable.setHasBrackets(true);
    syntaxTable.setHasParens(true);
    syntaxTable.setHasStringEscapes(true);
    // Keywords match case-sensitively, so "True" or "NULL" are not highlighted as keywords.
    syntaxTable.setIgnoreCase(false);
    addKeywords(syntaxTable);
    addSelectors(syntaxTable);
    return syntaxTable;
  }

  private static void addKeywords(@NotNull SyntaxTable syntaxTable) {
    // Group 1 holds reserved words, common built-ins such as arguments and eval, and literals like
    // true and null.
    syntaxTable.getKeywords1().addAll(Arrays.asList("arguments", "await", "break", "case", "catch", "class", "const", "continue", "debugger", "default",
                                                    "delete", "do", "else", "enum", "eval", "export", "extends", "false", "finally", "for", "from", "function",
                                                    "if", "implements", "import", "in", "instanceof", "interface", "let", "new", "null", "package", "private",
                                                    "protected", "public", "return", "static", "super", "switch", "this", "throw", "true", "try",
                                                    "typeof", "var", "void", "while", "with", "yield"));
  }

  private static void addSelectors(@NotNull SyntaxTable syntaxTable) {
    // Group 4 gets its own colour, which keeps these at-prefixed decorator names apart from
    // ordinary keywords.
    syntaxTable.getKeywords4().addAll(Arrays.asList("@api", "@track", "@wire"));
  }
}
