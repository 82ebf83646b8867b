/*
 * Plugs the embedded markup language into the platform's parsing, pairing an EmbeddedMarkupLexer
 * with an EmbeddedMarkupParser and building PSI elements through EmbeddedMarkupTypes.Factory. No
 * tokens are declared as comments or string literals, so whitespace is the only thing the
 * PsiBuilder skips. createFile maps Visualforce and Lightning extensions to their PSI file
 * classes, with a Visualforce page as the default.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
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

public class EmbeddedMarkupParserDefinition implements ParserDefinition, EmbeddedMarkupTypes {
  /**
   * This root node type is built from the EmbeddedMarkupLanguage instance registered with the
   * platform, and it is what getFileNodeType returns.
   */
  public static final IFileElementType FILE_NODE_TYPE = new IFileElementType(Language.findInstance(EmbeddedMarkupLanguage.class));
  /**
   * A second root node type, built the same way but tied to the HTML language instance.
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
    // An empty set means every non-whitespace token reaches the parser and none is skipped as a
    // comment.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return EmbeddedMarkupTypes.Factory.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    String ext;
    PsiFile res = null;
    final VirtualFile vFile = viewProvider.getVirtualFile();
    ext = vFile.getExtension();
    // Extensions are compared exactly: page and component give Visualforce files, while app, cmp,
    // evt, intf, tokens, design and auradoc give the matching Lightning file classes.
    if (ext != null) {
      if (ext.equals("page")) {
        res = new VisualforcePageFile(viewProvider);
      } else if (ext.equals("component")) {
        res = new VisualforceComponentFile(viewProvider);
      } else if (ext.equals("app")) {
        res = new LightningApplicationFile(viewProvider);
      } else if (ext.equals("cmp")) {
        res = new LightningComponentFile(viewProvider);
      } else if (ext.equals("evt")) {
        res = new LightningEventFile(viewProvider);
      } else if (ext.equals("intf")) {
        res = new LightningInterfaceFile(viewProvider);
      } else if (ext.equals("tokens")) {
        res = new LightningTokensFile(viewProvider);
      } else if (ext.equals("design")) {
        res = new LightningDesignFile(viewProvider);
      } else if (ext.equals("auradoc")) {
        res = new LightningAuraDocFile(viewProvider);
      }
    }
    // A missing or unmatched extension, including a differently cased one, falls back to a
    // Visualforce page, so "Foo.CMP" becomes a VisualforcePageFile rather than a
    // LightningComponentFile.
    if (res == null) {
      res = new VisualforcePageFile(viewProvider);
    }
    return res;
  }

  @Override
  public SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // MAY leaves spacing between any two tokens unconstrained.
    return ParserDefinition.SpaceRequirements.MAY;
  }

}
