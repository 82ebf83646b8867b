/*
 * Resolves the name element returned by getNew to variables declared on the Trigger type,
 * comparing names without regard to case. Each matching variable declaration gets its own
 * reference anchored on that name element. The result is an empty list when the name element, the
 * Trigger type declaration or its accessible members are missing.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNewSelector;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexNewSelectorMixin extends PsiReferenceCacheHolderImpl implements ApexNewSelector {

  public ApexNewSelectorMixin(@NotNull ASTNode newSelector) {
    super(newSelector);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> result = new LinkedList<PsiReference>();
    PsiElement nameElement = getNew();
    if (nameElement == null) {
      return result;
    }

    // Resolve against the variables declared on the Trigger type
    final ApexTypeDeclaration declaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.TRIGGER.getFullForm(), this);
    // Only members accessible from this element are considered, and a missing type declaration
    // leaves the list null, which the emptiness check below also catches.
    final List<ApexDeclaration> members = declaration == null ? null : declaration.getAccessibleBodyDeclarations(this);
    if (ContainerUtil.isEmpty(members)) {
      return result;
    }

    String memberName = nameElement.getText();
    for (ApexDeclaration member : members) {
      // Only variable declarations qualify, so a member of another kind with the same name is
      // skipped; each match adds a separate reference.
      if (member instanceof ApexVariableDeclaration && StringUtil.equalsIgnoreCase(memberName, member.getName())) {
        // The range covers the whole name element relative to itself, for example 0 to 3 for a
        // three-character name.
        TextRange range = TextRange.create(0, nameElement.getTextLength());
        result.add(new ApexDeclarationReference(nameElement, range, Collections.singleton(member)));
      }
    }
    return result;
  }
}
