/*
 * Base for the Apex extend-selection handlers, built on IntelliJ's ExtendWordSelectionHandlerBase.
 * Its default canSelect filters which PSI elements get the platform's standard word-level
 * handling, and isBracedBlock is the shared test for brace-delimited containers used by the
 * code-block and statement-group handlers.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexClassicForInit;
import com.raldevo.intellij.psi.ApexClassicForUpdate;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTriggerBody;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSelectioner extends ExtendWordSelectionHandlerBase {
  @Override
  public boolean canSelect(@NotNull PsiElement e) {
    final IElementType elementType = ApexPsiUtil.getElementType(e);
    final ApexLanguageElement applexLanguageElement = (elementType != null)
        ? ApexLanguageElement.getInstance(elementType)
        : null;

    // Whitespace, comments, statements, code blocks and the other listed structures are refused,
    // as are XML elements, and the element's type must map to a non-null ApexLanguageElement.
    // Subclasses that override canSelect without calling super, such as ApexCodeBlockSelectioner,
    // bypass these exclusions, which is how a code block can still be selected there.
    return !(e instanceof PsiWhiteSpace) &&
        !(e instanceof PsiComment) &&
        !(e instanceof ApexStatement) &&
        !(e instanceof ApexArrayInitializer) &&
        !(e instanceof ApexFormalParameters) &&
        !(e instanceof ApexClassicForInit) &&
        !(e instanceof ApexClassicForUpdate) &&
        !(e instanceof ApexCodeBlock) &&
        !(e instanceof ApexRefExpression) &&
        applexLanguageElement != null &&
        !(e instanceof XmlElement);
  }
  
  /**
   * True for any of the nine container kinds whose content sits between braces; callers use it
   * both to accept a block and to check that a statement's parent is such a block.
   */
  protected static boolean isBracedBlock(@NotNull PsiElement element) {
    return element instanceof ApexCodeBlock ||
        element instanceof ApexClassBody ||
        element instanceof ApexInterfaceBody ||
        element instanceof ApexEnumBody ||
        element instanceof ApexTriggerBody ||
        element instanceof ApexPropertyBody ||
        element instanceof ApexArrayInitializer ||
        element instanceof ApexListInstanceInitializer ||
        element instanceof ApexMapInstanceInitializer;
  }
}
