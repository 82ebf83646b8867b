/*
 * Connects the Apex lexer, parser, token classes and PSI factories to the IntelliJ platform so
 * source files become syntax trees. The platform gets a new ApexLexer and ApexParser on each
 * request and skips the whitespace and comment token sets while parsing. Each finished AST node is
 * wrapped in a PSI element through ApexTypes.Factory. createFile picks the PSI file class from the
 * extension, and every file shares one root element type.
 */
package com.raldevo.intellij.apex.parser;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.lexer.ApexLexer;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.ApexSourceFileElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.ParserDefinition.SpaceRequirements;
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

/**
 * Implementing ApexTypes lets the token constants below, such as DOC_COMMENT and STRING_LITERAL,
 * be named without qualification.
 */
public class ApexParserDefinition implements ApexTypes, ParserDefinition {
    /**
     * Root node type for every file this definition builds, whatever class createFile chooses.
     */
    public static final IFileElementType FILE_NODE_TYPE = ApexSourceFileElementType.INSTANCE;

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        return new ApexLexer();
    }

    @NotNull
    @Override
    public PsiParser createParser(Project project) {
        return new ApexParser();
    }

    @NotNull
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
        // PsiBuilder skips tokens of these three kinds like whitespace in its normal stream,
        // though rawLookup still returns them.
        return TokenSet.create(DOC_COMMENT, BLOCK_COMMENT, LINE_COMMENT);
    }

    @Override
    @NotNull
    public TokenSet getStringLiteralElements() {
        return TokenSet.create(STRING_LITERAL);
    }

    @NotNull
    @Override
    public PsiElement createElement(ASTNode astNode) {
        return ApexTypes.Factory.createElement(astNode);
    }

    @Override
    @NotNull
    public PsiFile createFile(FileViewProvider fileViewProvider) {
        VirtualFile vFile = fileViewProvider.getVirtualFile();
        // getExtension gives null when the name has no extension, and the switch compares
        // case-sensitively, so for example "CLS" or "Trigger" takes the fallback below.
        String extension = vFile.getExtension();
        ApexSourceFile file = null;
        if (extension != null) {
            switch (extension) {
                case "cls":
                    file = new ApexClassFile(fileViewProvider, ApexClassFileType.INSTANCE);
                    break;
                case "apex":
                    file = new ApexClassFile(fileViewProvider, AnonymousApexFileType.INSTANCE);
                    break;
                case "trigger":
                    file = new ApexTriggerFile(fileViewProvider);
                    break;
                case "soql":
                    file = new ApexClassFile(fileViewProvider, SoqlQueryFileType.INSTANCE);
                    break;
            }
        }
        // Unknown or missing extensions become an ordinary class file, so the @NotNull result is
        // never null.
        if (file == null) {
            file = new ApexClassFile(fileViewProvider, ApexClassFileType.INSTANCE);
        }
        return file;
    }

    @NotNull
    public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
        // MAY for every pair, so no neighbouring tokens are marked as needing or forbidding a
        // space.
        return SpaceRequirements.MAY;
    }
}
