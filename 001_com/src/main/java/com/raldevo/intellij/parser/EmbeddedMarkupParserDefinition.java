/*
 * Tells the IntelliJ platform how to parse the embedded markup language by registering its lexer,
 * parser, root element type and PSI factory. createLexer and createParser return a new
 * EmbeddedMarkupLexer and EmbeddedMarkupParser on each call. createElement defers to the Factory
 * inherited from EmbeddedMarkupTypes. createFile picks a PSI file class from the file extension,
 * covering Visualforce pages and components and the Lightning app, component, event, interface,
 * tokens, design and auradoc kinds. No comment or string-literal token types are declared, so
 * WHITE_SPACE is the only token set the platform is told to skip.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.filetype.EmbeddedMarkupFile;
import com.raldevo.intellij.filetype.LightningApplicationFile;
import com.raldevo.intellij.filetype.LightningAuraDocFile;
import com.raldevo.intellij.filetype.LightningComponentFile;
import com.raldevo.intellij.filetype.LightningDesignFile;
import com.raldevo.intellij.filetype.LightningEventFile;
import com.raldevo.intellij.filetype.LightningInterfaceFile;
import com.raldevo.intellij.filetype.LightningTokensFile;
import com.raldevo.intellij.filetype.VisualforceComponentFile;
import com.raldevo.intellij.filetype.VisualforcePageFile;
import com.raldevo.intellij.lexer.EmbeddedMarkupLexer;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupParserDefinition implements EmbeddedMarkupTypes, ParserDefinition {
    /**
     * Root element type bound to the EmbeddedMarkupLanguage instance that Language.findInstance
     * looks up, and the value getFileNodeType returns.
     */
    public static final IFileElementType FILE_NODE_TYPE = new IFileElementType(Language.findInstance(EmbeddedMarkupLanguage.class));
    /**
     * A second root element type, bound to the platform's HTMLLanguage instance instead of the
     * embedded markup language.
     */
    public static final IFileElementType HTML_FILE_NODE_TYPE = new IFileElementType(Language.findInstance(HTMLLanguage.class));

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        return new EmbeddedMarkupLexer();
    }

    @Override
    public PsiParser createParser(Project project) {
        return new EmbeddedMarkupParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return FILE_NODE_TYPE;
    }

    @NotNull
    @Override
    public TokenSet getWhitespaceTokens() {
        return TokenSet.create(TokenType.WHITE_SPACE);
    }

    @NotNull
    @Override
    public TokenSet getCommentTokens() {
        // No token type is reported as a comment, so the builder treats only WHITE_SPACE as
        // insignificant.
        return TokenSet.EMPTY;
    }

    @NotNull
    @Override
    public TokenSet getStringLiteralElements() {
        // Likewise, no token type is marked as a string literal.
        return TokenSet.EMPTY;
    }

    @NotNull
    @Override
    public PsiElement createElement(ASTNode node) {
        return Factory.createElement(node);
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
        EmbeddedMarkupFile markupFile = null;
        VirtualFile virtualFile = viewProvider.getVirtualFile();
        String extension = virtualFile.getExtension();
        // A file with no extension skips the switch and reaches the Visualforce page fallback
        // below, which avoids switching on a null String.
        if(extension != null) {
            // Matching is case-sensitive, so extensions such as Page or CMP match no case and fall
            // back to VisualforcePageFile.
            switch(extension) {
                case "page":
                    markupFile = new VisualforcePageFile(viewProvider);
                    break;
                case "component":
                    markupFile = new VisualforceComponentFile(viewProvider);
                    break;
                case "app":
                    markupFile = new LightningApplicationFile(viewProvider);
                    break;
                case "cmp":
                    markupFile = new LightningComponentFile(viewProvider);
                    break;
                case "evt":
                    markupFile = new LightningEventFile(viewProvider);
                    break;
                case "intf":
                    markupFile = new LightningInterfaceFile(viewProvider);
                    break;
                case "tokens":
                    markupFile = new LightningTokensFile(viewProvider);
                    break;
                case "design":
                    markupFile = new LightningDesignFile(viewProvider);
                    break;
                case "auradoc":
                    markupFile = new LightningAuraDocFile(viewProvider);
                    break;
            }
        }

        // Unknown or missing extensions are treated as Visualforce pages
        if(markupFile == null) {
            markupFile = new VisualforcePageFile(viewProvider);
        }

        return markupFile;
    }

    @Override
    public ParserDefinition.SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
        // MAY is returned for every pair of tokens without inspecting either node.
        return ParserDefinition.SpaceRequirements.MAY;
    }
}
