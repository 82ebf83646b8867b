/*
 * Supplies syntax highlighting for DataWeave script files, driven by the syntax table of their
 * file type. create hands out a highlighter only when the product is enabled and the file type is
 * the DataWeave one, and returns null otherwise. The highlighter lexes text with a
 * custom-file-type lexer, optionally layered with escape-sequence lexers inside strings. Each
 * resulting token type is then mapped to a default editor colour through one static table shared
 * by all instances.
 */
package com.raldevo.intellij.dataweave.editor.highlighting;

import com.raldevo.intellij.dataweave.fileType.DataWeaveScriptFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.ide.highlighter.custom.CustomFileTypeLexer;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.StringLiteralLexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.fileTypes.SyntaxHighlighterProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.CustomHighlighterTokenType;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataWeaveScriptHighlighterProvider implements SyntaxHighlighterProvider {
  @Nullable
  @Override
  public SyntaxHighlighter create(@NotNull FileType fileType, @Nullable Project project, @Nullable VirtualFile virtualFile) {
    if (LicenseValidator.isProductEnabled() && fileType instanceof DataWeaveScriptFileType) {
      return new DataWeaveScriptHighlighterProvider.DataWeaveScriptFileHighlighter(((DataWeaveScriptFileType)fileType).getSyntaxTable());
    }

    // Returning null leaves highlighting of this file type to other providers.
    return null;
  }

  static class DataWeaveScriptFileHighlighter extends SyntaxHighlighterBase {
    /**
     * Token type to colour key table, filled once in the static block and shared by every
     * highlighter instance.
     */
    private static final Map<IElementType, TextAttributesKey> ourKeys;
    /**
     * Syntax table of the file type, whose string-escape flag decides whether the lexer is
     * layered.
     */
    private final SyntaxTable myTable;

    DataWeaveScriptFileHighlighter(@NotNull SyntaxTable table) {
      myTable = table;
    }

    @Override
    @NotNull
    public Lexer getHighlightingLexer() {
      // A fresh lexer is built on each call, so separate highlighting passes share no lexer state.
      Lexer lexer = new CustomFileTypeLexer(myTable, true) ;
      if (myTable.isHasStringEscapes()) {
        // Layer escape-sequence lexing over double- and single-quoted strings
        final LayeredLexer layeredLexer = new LayeredLexer(lexer);
        // Each layer runs only inside tokens of the listed type, here double-quoted strings, and
        // treats x as an extra valid escape letter.
        layeredLexer.registerSelfStoppingLayer(new StringLiteralLexer('\"', CustomHighlighterTokenType.STRING, true, "x"),
                                               new IElementType[]{CustomHighlighterTokenType.STRING},
                                               IElementType.EMPTY_ARRAY);
        // Single-quoted string tokens get their own layer, with the single quote as the delimiter.
        layeredLexer.registerSelfStoppingLayer(new StringLiteralLexer('\'', CustomHighlighterTokenType.STRING, true, "x"),
                                               new IElementType[]{CustomHighlighterTokenType.SINGLE_QUOTED_STRING},
                                               IElementType.EMPTY_ARRAY);
        lexer = layeredLexer;
      }
      return lexer;
    }

    @Override
    @NotNull
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
      // Token types with no entry in the table get no highlighting attributes.
      return pack(ourKeys.get(tokenType));
    }

    /**
     * Returns the shared map itself, so changes made through it affect every highlighter.
     */
    public static Map<IElementType, TextAttributesKey> getKeys() {
      return ourKeys;
    }

    static {
      // Keyword groups one to four get distinct default colours, both string kinds share the
      // string colour, and invalid character and unicode escapes share one error colour.
      ourKeys = new HashMap<>();
      ourKeys.put(CustomHighlighterTokenType.KEYWORD_1, DefaultLanguageHighlighterColors.KEYWORD);
      ourKeys.put(CustomHighlighterTokenType.KEYWORD_2, DefaultLanguageHighlighterColors.PREDEFINED_SYMBOL);
      ourKeys.put(CustomHighlighterTokenType.KEYWORD_3, DefaultLanguageHighlighterColors.OPERATION_SIGN);
      ourKeys.put(CustomHighlighterTokenType.KEYWORD_4, DefaultLanguageHighlighterColors.STATIC_METHOD);
      ourKeys.put(CustomHighlighterTokenType.NUMBER, DefaultLanguageHighlighterColors.NUMBER);
      ourKeys.put(CustomHighlighterTokenType.STRING, DefaultLanguageHighlighterColors.STRING);
      ourKeys.put(CustomHighlighterTokenType.SINGLE_QUOTED_STRING, DefaultLanguageHighlighterColors.STRING);
      ourKeys.put(StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN, DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE);
      ourKeys.put(StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN, DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);
      ourKeys.put(StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN, DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);
      ourKeys.put(CustomHighlighterTokenType.LINE_COMMENT, DefaultLanguageHighlighterColors.LINE_COMMENT);
      ourKeys.put(CustomHighlighterTokenType.MULTI_LINE_COMMENT, DefaultLanguageHighlighterColors.BLOCK_COMMENT);
    }
  }
}
