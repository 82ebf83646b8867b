/*
 * Links a switch `when` enum label to the enum constant it names. `doGetReferences` walks up to
 * the enclosing switch statement and takes the types of its switched expression. It picks the
 * first of those types that is declared as an enum, then compares the label's identifier text with
 * each constant of that enum. The result is either one declaration reference covering the whole
 * label or an empty list. Any missing piece along the way (switch, expression, types, enum,
 * identifier, body) ends resolution with an empty list rather than null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSwitchEnumConstantMixin extends PsiReferenceCacheHolderImpl implements ApexSwitchEnumConstant {
  
  public ApexSwitchEnumConstantMixin(@NotNull ASTNode switchEnumConstant) {
    super(switchEnumConstant);
    // The node has already been passed to the superclass when this check runs. A null node is
    // reported as an `IllegalArgumentException` naming the constructor.
    if (switchEnumConstant == null) {
      reportNull(0);
    }
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // A label that sits outside any switch statement, as in half-typed code, resolves to nothing.
    ApexSwitchStatement switchStatement = ApexPsiUtil.getParentOfType(this, ApexSwitchStatement.class, true);
    if (switchStatement == null) {
      return Collections.<PsiReference>emptyList();
    }

    ApexExpression expression = switchStatement.getExpression();
    if (expression == null) {
      return Collections.<PsiReference>emptyList();
    }

    ApexEnumDeclaration enumDeclaration = null;

    // An expression may have several candidate types. Only their declarations matter here, so a
    // non-enum switch (for example on an Integer) yields no references.
    Set<ApexExpressionType> usageExpressionTypeSet = ApexExpressionUtil.getExpressionTypes(expression);
    if (ContainerUtil.isEmpty(usageExpressionTypeSet))  {
      return Collections.<PsiReference>emptyList();
    }

    // Stops at the first enum declaration met in the set's iteration order, so at most one enum is
    // ever consulted.
    for (ApexExpressionType usageExpressionType : usageExpressionTypeSet) {
      ApexTypeDeclaration symbolTypeDeclaration = usageExpressionType.getTypeDeclaration();
      if (symbolTypeDeclaration instanceof ApexEnumDeclaration) {
        enumDeclaration = (ApexEnumDeclaration) symbolTypeDeclaration;
        break;
      }
    }

    if (enumDeclaration == null) {
      return Collections.<PsiReference>emptyList();
    }

    List<PsiReference> references = new LinkedList<PsiReference>();
    ApexIdentifier apexIdentifier = getIdentifier();
    if (apexIdentifier == null) {
      return Collections.<PsiReference>emptyList();
    }

    String switchEnumConstantName = apexIdentifier.getText();

    final ApexEnumBody enumBody = enumDeclaration.getEnumBody();
    // An enum without a body is treated like an enum with no constants, which leaves the label
    // unresolved.
    final List<ApexEnumConstant> enumConstantList = enumBody != null ? enumBody.getEnumConstantList() : Collections.<ApexEnumConstant>emptyList();

    for (ApexEnumConstant enumConstant : enumConstantList) {
      String enumConstantName = enumConstant.getName();
      // The match ignores case, so a label written `red` resolves to a constant declared `RED`. At
      // most one reference is produced, because the loop breaks on the first match.
      if (StringUtil.equalsIgnoreCase(enumConstantName, switchEnumConstantName)) {
        // The range is relative to this element and spans the identifier's length: a label `RED`
        // gives 0..3.
        TextRange textRange = TextRange.create(0, switchEnumConstantName.length());
        references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(enumConstant)));
        break;
      }
    }

    return references;
  }
  /**
   * The only index used is the constructor's `switchEnumConstant` parameter, so the message is
   * fixed.
   */
  private static void reportNull(int index) {
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "switchEnumConstant", "com/raldevo/intellij/psi/impl/ApexSwitchEnumConstantMixin", "<init>" });

    throw new IllegalArgumentException(message);
  }
}
