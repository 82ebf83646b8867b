/*
 * Offers two extend-selection steps for a braced block such as a code block, class body or
 * initializer: the whole block with its braces, then its inner content widened to whole lines. The
 * content is found by scanning the block's direct AST children and keeping those that are neither
 * brace tokens nor whitespace.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexCodeBlockSelectioner extends ApexSelectioner {

  @Override
  public boolean canSelect(@NotNull PsiElement element) {
    return LicenseValidator.isProductEnabled() && isBracedBlock(element);
  }

  @Override
  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    final List<TextRange> result = new ArrayList<>();
    
    // The full block range, braces included, is always offered, even when the block has no
    // content.
    result.add(element.getTextRange());
    
    final ASTNode elementNode = element.getNode();
    final List<ASTNode> codeBlockNodes = elementNode != null
        ? Arrays.asList(elementNode.getChildren(null))
        : Collections.emptyList();
    final List<PsiElement> codeBlockChildren = new LinkedList<>();
    
    for (ASTNode codeBlockNode : codeBlockNodes) {
      final IElementType elementType = codeBlockNode.getElementType();
      
      // Skipping braces and whitespace leaves only real content, so the inner range begins at the
      // first statement or comment, not at the opening brace.
      if (elementType != ApexTypes.LBRACE && elementType != ApexTypes.RBRACE) {
        final PsiElement codeBlockChild = codeBlockNode.getPsi();
        
        if ((codeBlockChild != null) && !(codeBlockChild instanceof PsiWhiteSpace)) {
          codeBlockChildren.add(codeBlockChild);
        }
      }
    }
    
    // An empty block such as "{ }" leaves this list empty, so only the full block range is
    // returned; otherwise the first-to-last span goes through expandToWholeLine before being
    // added.
    if (!codeBlockChildren.isEmpty()) {
      final PsiElement first = ContainerUtil.getFirstItem(codeBlockChildren);
      final PsiElement last = ContainerUtil.getLastItem(codeBlockChildren);
      
      result.addAll(expandToWholeLine(editorText, new TextRange(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset())));
    }
    
    return result;
  }
}
