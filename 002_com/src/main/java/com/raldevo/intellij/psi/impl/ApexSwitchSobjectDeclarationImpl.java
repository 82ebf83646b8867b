/*
 * Represents a declaration inside a switch `when` clause, made of an `ApexType` child and an
 * `ApexNameIdentifier` child. Instances are built either from a parsed AST node or from a stub
 * with its element type, and both constructors hand off to the mixin. Visitors are
 * double-dispatched to `visitSwitchSobjectDeclaration`. Declaration behavior such as the variable
 * kind, visibility and deletion comes from the inherited mixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexSwitchSobjectDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSwitchSobjectDeclarationImpl extends ApexSwitchSobjectDeclarationMixin implements ApexSwitchSobjectDeclaration {
  /**
   * Builds the element over a parsed AST node.
   */
  public ApexSwitchSobjectDeclarationImpl(ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from stub data, so it can be created without a parsed AST node.
   */
  public ApexSwitchSobjectDeclarationImpl(ApexSwitchSobjectDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    // Gives Apex visitors a callback specific to this kind of declaration.
    visitor.visitSwitchSobjectDeclaration(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Other visitors take the base element's accept path.
    if ((visitor instanceof ApexVisitor)) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    // Finds the first `ApexNameIdentifier` child; a null result is reported as index 2.
    ApexNameIdentifier result = ((ApexNameIdentifier) notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class)));
    if (result == null) {
      reportNull(2);
    }return result;
  }

  @NotNull
  public ApexType getType() {
    // Finds the first `ApexType` child; a null result is reported as index 3. The mixin's
    // `doGetExpressionType` builds the variable's type from this value.
    ApexType result = ((ApexType)notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class)));if (result == null) { reportNull(3);  }return result;
  }
  private static void reportNull(int index) {
    String format;
    switch (index) {
      case 2:
      case 3: format = "@NotNull method %s.%s must not return null"; break; 
      default: format = "Argument for @NotNull parameter '%s' of %s.%s must not be null"; 
     }
    Object[] args;
    switch (index) { case 2:
      case 3:args = new Object[2]; break; 
      default: args = new Object[3];
    }
    switch (index) {
    case 2:
    case 3: args[0] = "com/raldevo/intellij/psi/impl/ApexSwitchSobjectDeclarationImpl"; break; 
      default: args[0] = "visitor";
     }
    switch (index)
    {
    case 2: args[1] = "getNameIdentifier"; break; 
    case 3: args[1] = "getType"; break; 
      default: args[1] = "com/raldevo/intellij/psi/impl/ApexSwitchSobjectDeclarationImpl";
     }
    switch (index) {
    case 2: 
    case 3:  break; 
      default: args[2] = "accept";
     }
    String message = String.format(format, args);
    switch (index) {
    case 2: 
    case 3:  throw new IllegalStateException(message); 
    }
    throw new IllegalArgumentException(message);
  }
}
