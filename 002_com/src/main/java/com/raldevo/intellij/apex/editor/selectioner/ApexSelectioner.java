/*
 * Shared base for the Apex extend-selection handlers. It supplies a default element filter and the
 * isBracedBlock test that the code-block and statement-group handlers use to recognize block
 * constructs. The subclasses here replace canSelect without calling this version, so its filter
 * applies only to a handler that does not override it.
 */
package com.raldevo.intellij.apex.editor.selectioner;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassicForInit;
import com.raldevo.intellij.apex.psi.ApexClassicForUpdate;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceBody;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTriggerBody;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSelectioner extends ExtendWordSelectionHandlerBase {
  /**
   * Accepts an element only if its element type maps to an ApexLanguageElement. It must also be
   * none of these kinds: whitespace, comment, statement, array initializer, formal parameter list,
   * classic for init or update, code block, reference expression or XML element. A null element
   * type is rejected, since apexElement then stays null.
   */
  public boolean canSelect(@NotNull PsiElement e) {
    IElementType elementType = IcPsiUtil.getElementType(e);
    ApexLanguageElement apexElement = elementType != null ? ApexLanguageElement.getInstance(elementType) : null;
    return !(e instanceof PsiWhiteSpace) && !(e instanceof PsiComment) && !(e instanceof ApexStatement) &&
      !(e instanceof ApexArrayInitializer) && !(e instanceof ApexFormalParameters) &&
      !(e instanceof ApexClassicForInit) && !(e instanceof ApexClassicForUpdate) &&
      !(e instanceof ApexCodeBlock) &&
      !(e instanceof ApexRefExpression) &&
      ((apexElement != null) && !(e instanceof XmlElement));
  }

  /**
   * True for exactly nine node kinds: code blocks; class, interface, enum, trigger and property
   * bodies; and array, list and map initializers.
   */
  protected static boolean isBracedBlock(@NotNull PsiElement element) {
    return (element instanceof ApexCodeBlock) ||
      (element instanceof ApexClassBody) ||
      (element instanceof ApexInterfaceBody) ||
      (element instanceof ApexEnumBody) ||
      (element instanceof ApexTriggerBody) ||
      (element instanceof ApexPropertyBody) ||
      (element instanceof ApexArrayInitializer) ||
      (element instanceof ApexListInstanceInitializer) ||
      (element instanceof ApexMapInstanceInitializer);
  }
}
