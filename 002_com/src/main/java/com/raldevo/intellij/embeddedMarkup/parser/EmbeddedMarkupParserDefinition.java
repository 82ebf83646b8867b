/*
 * Tells the platform how to lex, parse and build files for the embedded markup language. It
 * supplies a fixed lexer and parser, a single file element type, plain whitespace, and no comment
 * or string tokens. createFile picks the concrete PSI file class from the file's extension. When
 * the extension is missing or not recognised, it falls back to a Visualforce page. PSI elements
 * for AST nodes are built by Factory.createElement.
 */
package com.raldevo.intellij.embeddedMarkup.parser;

import com.raldevo.intellij.aura.fileType.AuraApplicationFile;
import com.raldevo.intellij.aura.fileType.AuraAuraDocFile;
import com.raldevo.intellij.aura.fileType.AuraComponentFile;
import com.raldevo.intellij.aura.fileType.AuraDesignFile;
import com.raldevo.intellij.aura.fileType.AuraEventFile;
import com.raldevo.intellij.aura.fileType.AuraInterfaceFile;
import com.raldevo.intellij.aura.fileType.AuraTokensFile;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.lexer.EmbeddedMarkupLexer;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFile;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFile;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupParserDefinition implements EmbeddedMarkupTypes, ParserDefinition {
    /**
     * Root element type of each file's parse tree, tied to the EmbeddedMarkupLanguage instance
     * looked up by class.
     */
    public static final IFileElementType FILE_NODE_TYPE = new IFileElementType(Language.findInstance(EmbeddedMarkupLanguage.class));
    /**
     * A second file element type, bound to the HTML language and separate from the one
     * getFileNodeType returns.
     */
    public static final IFileElementType HTML_FILE_NODE_TYPE = new IFileElementType(Language.findInstance(HTMLLanguage.class));

    @NotNull
    public Lexer createLexer(Project project) {
        // Returns a fresh lexer instance on each call.
        return new EmbeddedMarkupLexer();
    }

    @NotNull
    public PsiParser createParser(final Project project) {
        return new EmbeddedMarkupParser();
    }

    @NotNull
    public IFileElementType getFileNodeType() {
        return FILE_NODE_TYPE;
    }

    @NotNull
    public TokenSet getWhitespaceTokens() {
        // Only the platform's own whitespace token is skipped by the parser as whitespace.
        return TokenSet.create(TokenType.WHITE_SPACE);
    }

    @NotNull
    public TokenSet getCommentTokens() {
        // No token type counts as a comment, so the parser skips none as comments.
        return TokenSet.EMPTY;
    }

    @Override
    @NotNull
    public TokenSet getStringLiteralElements() {
        return TokenSet.EMPTY;
    }

    @NotNull
    public PsiElement createElement(ASTNode node) {
        return Factory.createElement(node);
    }

    @Override
    @NotNull
    public PsiFile createFile(FileViewProvider viewProvider) {
        EmbeddedMarkupFile file = null;
        // getExtension gives the text after the last dot, without the dot, or null when the name
        // has no dot; for example, Hello.cmp yields cmp.
        final String extension = viewProvider.getVirtualFile().getExtension();

        // This check is needed because switching on a null String throws NullPointerException.
        if (extension != null) {
            // Matching is case-sensitive: cmp selects AuraComponentFile, but CMP matches no case
            // and ends up as a Visualforce page.
            switch (extension) {
                case "page":
                    file = new VisualforcePageFile(viewProvider);
                    break;
                case "component":
                    file = new VisualforceComponentFile(viewProvider);
                    break;
                case "app":
                    file = new AuraApplicationFile(viewProvider);
                    break;
                case "cmp":
                    file = new AuraComponentFile(viewProvider);
                    break;
                case "evt":
                    file = new AuraEventFile(viewProvider);
                    break;
                case "intf":
                    file = new AuraInterfaceFile(viewProvider);
                    break;
                case "tokens":
                    file = new AuraTokensFile(viewProvider);
                    break;
                case "design":
                    file = new AuraDesignFile(viewProvider);
                    break;
                case "auradoc":
                    file = new AuraAuraDocFile(viewProvider);
                    break;
            }
        }

        //default file type is VisualforcePageFile
        if (file == null) {
            // Reached when the extension is missing or is not one of the nine listed above, such
            // as txt.
            file = new VisualforcePageFile(viewProvider);
        }

        return file;
    }

    @NotNull
    public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode node, ASTNode node1) {
        // Any two adjacent tokens may either be separated by whitespace or sit directly together.
        return SpaceRequirements.MAY;
    }

}
