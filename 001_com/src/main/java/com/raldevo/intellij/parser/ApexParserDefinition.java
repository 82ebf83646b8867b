/*
 * Supplies the IntelliJ platform with the parts needed to parse Apex sources: a new ApexLexer for
 * tokens, a new ApexParser for the tree, a shared root element type, and ApexTypes.Factory for
 * turning AST nodes into PSI elements. The whitespace, comment and string-literal token sets tell
 * the platform which tokens to skip or treat specially. createFile picks the PSI file class from
 * the virtual file's extension. Extensions cls, apex and soql share ApexClassFile with different
 * file types, while trigger gets ApexTriggerFile.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.raldevo.intellij.filetype.SoqlQueryFileType;
import com.raldevo.intellij.lexer.ApexLexer;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.stub.ApexSourceFileElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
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

public class ApexParserDefinition implements ApexTypes, ParserDefinition {
    /**
     * Root element type for every Apex file, taken from the ApexSourceFileElementType singleton,
     * so getFileNodeType hands back the same instance on each call.
     */
    public static final IFileElementType FILE_NODE_TYPE = ApexSourceFileElementType.INSTANCE;
    
    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        return new ApexLexer();
    }

    @Override
    public PsiParser createParser(Project project) {
        return new ApexParser();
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
        // BLOCK_COMMENT and LINE_COMMENT come from the implemented ApexTypes interface, which is
        // why they need no qualifier here.
        return TokenSet.create(BLOCK_COMMENT, LINE_COMMENT);
    }

    @NotNull
    @Override
    public TokenSet getStringLiteralElements() {
        return TokenSet.create(STRING_LITERAL);
    }

    @NotNull
    @Override
    public PsiElement createElement(ASTNode node) {
        return ApexTypes.Factory.createElement(node);
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
        ApexSourceFile sourceFile = null;
        VirtualFile virtualFile = viewProvider.getVirtualFile();
        String extension = virtualFile.getExtension();
        // A file without an extension yields null here, so the switch is skipped and the fallback
        // below applies; switching on a null String would throw a NullPointerException.
        if(extension != null) {
            // Matching is case-sensitive, so for example an extension of CLS or Trigger misses
            // every case and gets the default Apex class handling.
            switch(extension) {
                case "cls":
                    sourceFile = new ApexClassFile(viewProvider, ApexClassFileType.INSTANCE);
                    break;
                case "apex":
                    sourceFile = new ApexClassFile(viewProvider, AnonymousApexFileType.INSTANCE);
                    break;
                case "soql":
                    sourceFile = new ApexClassFile(viewProvider, SoqlQueryFileType.INSTANCE);
                    break;
                case "trigger":
                    sourceFile = new ApexTriggerFile(viewProvider);
                    break;
            }
        }

        // Unknown or missing extensions are treated as Apex classes
        if(sourceFile == null) {
            sourceFile = new ApexClassFile(viewProvider, ApexClassFileType.INSTANCE);
        }

        return sourceFile;
    }

    @Override
    public ParserDefinition.SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
        // MAY is returned for every pair of tokens without looking at either node, leaving the
        // platform free to decide whether a space is needed.
        return ParserDefinition.SpaceRequirements.MAY;
    }
}
