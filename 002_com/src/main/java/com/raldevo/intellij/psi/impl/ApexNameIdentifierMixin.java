/*
 * Models the name identifier of an Apex declaration and hands most of its behaviour to the nearest
 * enclosing ApexDeclaration, found through ApexPsiUtil.getParentOfType. Name, deletion, icon and
 * presentation all go through that declaration, and fall back to the superclass when there is
 * none. The superclass asks doGetReferences for the identifier's references. For method names this
 * links the identifier to the declaration itself and to the base declarations it derives from.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexNameIdentifierMixin
    extends PsiReferenceCacheHolderImpl
    implements ApexNameIdentifier, ApexTypes
{

  @SuppressWarnings({"ConstantConditions"})
  public ApexNameIdentifierMixin(@NotNull final ASTNode nameIdentifier)
  {
    super(nameIdentifier);
  }

  /**
   * May return null when the identifier sits outside any declaration, so every caller checks for
   * null.
   */
  public ApexDeclaration getDeclaration()
  {
    return ApexPsiUtil.getParentOfType(this, ApexDeclaration.class);
  }

  @Override public String getName()
  {
    // getText reads the PSI tree, which needs read access, so the read runs inside a read action
    // and callers on any thread get the text back through the Computable.
    return ApplicationManager.getApplication().runReadAction(new Computable<String>() {
      @Override public String compute()
      {
        return ApexNameIdentifierMixin.this.getText();
      }
    });
  }

  @Override public void delete() throws IncorrectOperationException
  {
    // Deleting just the name would leave a broken declaration, so the whole enclosing declaration
    // is removed; with no enclosing declaration the call does nothing and throws nothing.
    final ApexDeclaration declaration = ApexPsiUtil.getParentOfType(this, ApexDeclaration.class);
    if (declaration != null) {
      declaration.delete();
    }
  }

  @Override @Nullable public Icon getIcon(int flags)
  {
    final ApexDeclaration declaration = getDeclaration();
    // The declaration's icon is used so the name looks the same as its declaration in views.
    return declaration != null ? declaration.getIcon(flags) : super.getIcon(flags);
  }

  @Override public ItemPresentation getPresentation()
  {
    final ApexDeclaration declaration = getDeclaration();
    return declaration != null ? declaration.getPresentation() : super.getPresentation();
  }

  @Override public boolean canResolve()
  {
    return true;
  }

  /**
   * Dummy elements get no references. Others get at most two, each over the whole identifier.
   */
  @Override protected Collection<? extends PsiReference> doGetReferences()
  {
    final List<PsiReference> references = new LinkedList<>();

    if (!ApexPsiUtil.isDummy(this)) {
      final ApexDeclaration declaration = getDeclaration();
      // The range is relative to this element, so a name such as "save" gets the range 0 to 4.
      final TextRange textRange = new TextRange(0, this.getTextLength());
      if (declaration instanceof ApexMethodDeclaration) {
        final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
        final List<String> baseDeclarationFullNames = methodDeclaration.getBaseDeclarationFullNames();
        if (!ContainerUtil.isEmpty(baseDeclarationFullNames)) {
          // A method that reports base declaration names gets a reference that resolves back to
          // its own declaration.
          references.add(new ApexDeclarationReference(this, textRange, Collections.<ApexDeclaration>singletonList(declaration)));
        }
      }
      // A class method can match both this check and the one above, so it may carry both
      // references.
      if (declaration instanceof ApexInterfaceMethodDeclaration || declaration instanceof ApexMethodDeclaration) {
        final List<? extends ApexDeclaration> superDeclarations = ApexPsiUtil.findBaseDeclarations(declaration);
        if (!ContainerUtil.isEmpty(superDeclarations)) {
          references.add(new ApexDerivedDeclarationReference(this, textRange, superDeclarations));
        }
      }
    }

    return references;
  }

  @Override public String toString()
  {
    // Gives the element type, the identifier text and the containing file's name.
    return getNode().getElementType() + "(" + getText() + ") in " + ApexPsiUtil.getContainingFile(this).getName();
  }
}
