/*
 * Represents one `when` branch of a switch statement. The branch can hold enum constant labels,
 * literal labels, a typed declaration, or an `else` token, together with the `when` keyword and a
 * code block. The list getters return every matching direct child and return an empty list when
 * there are none. A nested declaration deletes this whole branch when it is deleted, and uses the
 * branch as its commented element. Visitors are double-dispatched to `visitSwitchWhen`.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.psi.ApexSwitchLiteral;
import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.ApexSwitchWhen;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchWhenImpl extends ApexSwitchWhenMixin implements ApexSwitchWhen {
  public ApexSwitchWhenImpl(ASTNode node) {
    super(node);
  }

  /**
   * Gives Apex visitors a callback for each `when` branch.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitSwitchWhen(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Non-Apex visitors take the base element's accept path.
    if ((visitor instanceof ApexVisitor)) accept((ApexVisitor) visitor);
    else super.accept(visitor); 
  }
  @Nullable
  public ApexCodeBlock getCodeBlock() { return (ApexCodeBlock)PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class); }

  @NotNull
  public List<ApexSwitchEnumConstant> getSwitchEnumConstantList()
  {
    // Collects every enum label in source order; a branch such as `when A, B` yields two entries.
    // The result is empty when the branch uses other label kinds.
    List result = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSwitchEnumConstant.class);if (result == null) { reportNull(2);  }return result;
  }
  @NotNull
  public List<ApexSwitchLiteral> getSwitchLiteralList() { List result = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSwitchLiteral.class);if (result == null) { reportNull(3);  }return result;
  }

  @Nullable
  public ApexSwitchSobjectDeclaration getSwitchSobjectDeclaration() {
    // Returns the single typed declaration, or null when the branch matches by values or by
    // `else`.
    return (ApexSwitchSobjectDeclaration)PsiTreeUtil.getChildOfType(this, ApexSwitchSobjectDeclaration.class);
  }
  @Nullable
  public PsiElement getElse() { return findChildByType(ApexTypes.ELSE); }

  @NotNull
  public PsiElement getWhen()
  {
    // The `when` keyword is declared as always present; a missing token is reported through index
    // 4.
    PsiElement result = ((PsiElement)notNullChild(findChildByType(ApexTypes.WHEN)));if (result == null) { reportNull(4);  }return result;
  }
  private static void reportNull(int index) {
    String format;
    switch (index) {
      case 2:
      case 3:
      case 4: format = "@NotNull method %s.%s must not return null"; break; 
      default: format = "Argument for @NotNull parameter '%s' of %s.%s must not be null"; 
     }
    Object[] args;
    switch (index) { case 2:
      case 3:
      case 4:args = new Object[2]; break; 
      default: args = new Object[3];
    }
    switch (index) {
    case 2: 
    case 3: 
    case 4: args[0] = "com/raldevo/intellij/psi/impl/ApexSwitchWhenImpl"; break; 
      default: args[0] = "visitor";
     }
    switch (index)
    {
    case 2: args[1] = "getSwitchEnumConstantList"; break; 
    case 3: args[1] = "getSwitchLiteralList"; break; 
    case 4: args[1] = "getWhen"; break; 
      default: args[1] = "com/raldevo/intellij/psi/impl/ApexSwitchWhenImpl";
     }
    switch (index) {
    case 2: 
    case 3: 
    case 4:  break; 
      default: args[2] = "accept";
     }
    String message = String.format(format, args);
    switch (index) {
    case 2: 
    case 3: 
    case 4:  throw new IllegalStateException(message); 
    }throw new IllegalArgumentException(message);
  }
}
