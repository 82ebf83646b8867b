/*
 * Supplies editor syntax highlighting for SAQL files. create returns a highlighter only when the
 * product is enabled and the file type is a SaqlFileType; that highlighter is built from the
 * type's syntax table. Every other call gets null from this provider. The nested highlighter
 * tokenizes text with the table-driven custom lexer and, when the table enables escapes, layers
 * escape lexers over quoted strings. It then maps each token type to a default color key through a
 * static map filled once at class load and shared by all instances.
 */
package com.raldevo.intellij.saql.editor.highlighting;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.saql.fileType.SaqlFileType;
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

/**
 * Provides highlighting colors for tokens
 */
public class SaqlHighlighterProvider implements SyntaxHighlighterProvider {

    @Nullable
    @Override
    public SyntaxHighlighter create(@NotNull final FileType fileType, @Nullable final Project project,
                                    @Nullable final VirtualFile file) {

        //Not licensed
        if (!LicenseValidator.isProductEnabled()) {
            return null;
        }

        if (fileType instanceof SaqlFileType) {
            return new SaqlFileHighlighter(((SaqlFileType) fileType).getSyntaxTable());
        }
        return null;
    }

    static class SaqlFileHighlighter extends SyntaxHighlighterBase {
        /**
         * Token types absent from this map, such as identifiers or punctuation, look up null;
         * pack(null) yields an empty array, so those tokens keep the plain text color.
         */
        private static final Map<IElementType, TextAttributesKey> ourKeys = new HashMap<>();
        static {
            // The three keyword groups of the syntax table get separate colors: the second group
            // is colored like static method calls and the third like operators.
            ourKeys.put(CustomHighlighterTokenType.KEYWORD_1, DefaultLanguageHighlighterColors.KEYWORD);
            ourKeys.put(CustomHighlighterTokenType.KEYWORD_2, DefaultLanguageHighlighterColors.STATIC_METHOD);
            ourKeys.put(CustomHighlighterTokenType.KEYWORD_3, DefaultLanguageHighlighterColors.OPERATION_SIGN);
            ourKeys.put(CustomHighlighterTokenType.NUMBER, DefaultLanguageHighlighterColors.NUMBER);
            ourKeys.put(CustomHighlighterTokenType.STRING, DefaultLanguageHighlighterColors.STRING);
            // Double- and single-quoted strings share one color, and the escape layers below also
            // emit STRING for the plain parts of either kind.
            ourKeys.put(CustomHighlighterTokenType.SINGLE_QUOTED_STRING, DefaultLanguageHighlighterColors.STRING);
            ourKeys.put(StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN, DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE);
            ourKeys.put(StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN,
                    DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);
            ourKeys.put(StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN,
                    DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);
            ourKeys.put(CustomHighlighterTokenType.LINE_COMMENT, DefaultLanguageHighlighterColors.LINE_COMMENT);
            ourKeys.put(CustomHighlighterTokenType.MULTI_LINE_COMMENT, DefaultLanguageHighlighterColors.BLOCK_COMMENT);
        }

        private final SyntaxTable myTable;

        SaqlFileHighlighter(@NotNull final SyntaxTable table) {
            myTable = table;
        }

        @NotNull
        @Override
        public Lexer getHighlightingLexer() {

            Lexer lexer = new CustomFileTypeLexer(myTable, true);
            // Escape layers are added only when the table enables escapes; otherwise each quoted
            // string stays a single token with one color.
            if (myTable.isHasStringEscapes()) {
                // Each layer re-lexes only tokens of its listed type: the '"' lexer handles STRING
                // tokens and the '\'' lexer handles SINGLE_QUOTED_STRING tokens. Escapes within
                // them get valid or invalid escape colors. The "x" argument makes a backslash
                // followed by x count as a valid escape.
                lexer = new LayeredLexer(lexer);
                ((LayeredLexer)lexer).registerSelfStoppingLayer(
                        new StringLiteralLexer('\"', CustomHighlighterTokenType.STRING, true, "x"),
                        new IElementType[]{CustomHighlighterTokenType.STRING},
                        IElementType.EMPTY_ARRAY);

                ((LayeredLexer)lexer).registerSelfStoppingLayer(
                        new StringLiteralLexer('\'', CustomHighlighterTokenType.STRING, true, "x"),
                        new IElementType[]{CustomHighlighterTokenType.SINGLE_QUOTED_STRING},
                        IElementType.EMPTY_ARRAY);
            }
            return lexer;
        }

        @Override
        @NotNull
        public TextAttributesKey[] getTokenHighlights(final IElementType tokenType) {
            // The key is looked up by exact token type, so a token type must be added to ourKeys
            // to receive any color.
            return pack(ourKeys.get(tokenType));
        }

        /**
         * Returns the shared map itself rather than a copy, so any change made through it affects
         * every highlighter instance.
         */
        public static Map<IElementType, TextAttributesKey> getKeys() {
            return ourKeys;
        }
    }
}
