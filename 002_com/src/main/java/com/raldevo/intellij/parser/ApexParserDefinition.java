/*
 * Plugs the Apex language into the platform's parsing by handing out an ApexLexer and an
 * ApexParser, using ApexSourceFileElementType.INSTANCE as the root node type, and declaring which
 * tokens are whitespace, comments and string literals. Parsed nodes become PSI elements through
 * ApexTypes.Factory. createFile picks the PSI file class from the file's extension.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexClassFileType;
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

public class ApexParserDefinition implements ParserDefinition, ApexTypes {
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
    // The PsiBuilder skips tokens listed here as whitespace or comments when the parser asks for
    // the next token, which is why ApexParserUtil steps over them by hand when it uses raw
    // lookups.
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(DOC_COMMENT, BLOCK_COMMENT, LINE_COMMENT);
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
    String ext;
    PsiFile res = null;
    VirtualFile vFile = viewProvider.getVirtualFile();
    ext = vFile.getExtension();
    // Extension matching is exact and case-sensitive: "cls" gives a class file, "apex" an
    // anonymous Apex file, "soql" a SOQL query file and "trigger" an ApexTriggerFile.
    if (ext != null) {
      if (ext.equals("cls")) {
        res = new ApexClassFile(viewProvider, ApexClassFileType.INSTANCE);
      } else if (ext.equals("apex")) {
        res = new ApexClassFile(viewProvider, AnonymousApexFileType.INSTANCE);
      } else if (ext.equals("soql")) {
        res = new ApexClassFile(viewProvider, SoqlQueryFileType.INSTANCE);
      } else if (ext.equals("trigger")) {
        res = new ApexTriggerFile(viewProvider);
      }
    }
    // A missing or unmatched extension falls back to an Apex class file, so "Foo.CLS" and
    // "Foo.txt" both become an ApexClassFile with ApexClassFileType.
    if (res == null) {
      res = new ApexClassFile(viewProvider, ApexClassFileType.INSTANCE);
    }
    return res;
  }

  @Override
  public SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // MAY puts no constraint on spacing between any pair of tokens.
    return ParserDefinition.SpaceRequirements.MAY;
  }
}
