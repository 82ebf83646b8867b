/*
 * Models an Apex class declaration as a tree element that can be built either from a parsed syntax
 * node or from a stored stub. Visitors are double-dispatched: an ApexVisitor receives
 * visitClassDeclaration, and any other visitor goes to the superclass. Each child accessor returns
 * the first direct child of one kind. Annotations, modifiers and the class keyword element are
 * required children and are checked twice against null, with $$$reportNull$$$0 raising the error.
 * Body, extends clause, implements clause and name are optional and may come back null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassAnnotations;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassExtendsClause;
import com.raldevo.intellij.psi.ApexClassImplementsClause;
import com.raldevo.intellij.psi.ApexClassModifiers;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexClassDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassDeclarationImpl extends ApexClassDeclarationMixin implements ApexClassDeclaration {
    /**
     * Builds the element over a parsed syntax node.
     */
    public ApexClassDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Builds the element from a stub of the given element type instead of a parsed node.
     */
    public ApexClassDeclarationImpl(ApexClassDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) $$$reportNull$$$0(0);
        // Typed entry point that the generic accept below forwards to once the visitor's type is
        // known.
        visitor.visitClassDeclaration(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) $$$reportNull$$$0(1);
        // Apex-aware visitors get the class-specific callback, and all others get the superclass's
        // generic handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public ApexClassAnnotations getClassAnnotations() {
        // getChildOfType looks only at direct children and returns the first match, so a nested
        // class's annotations are never picked up here.
        ApexClassAnnotations classAnnotations = (ApexClassAnnotations) notNullChild(PsiTreeUtil.getChildOfType(this, ApexClassAnnotations.class));
        if (classAnnotations == null) $$$reportNull$$$0(2);
        return classAnnotations;
    }

    @Nullable
    public ApexClassBody getClassBody() {
        // Null when the declaration has no body child, so callers such as the mixin's member
        // queries must check before use.
        return (ApexClassBody) PsiTreeUtil.getChildOfType(this, ApexClassBody.class);
    }

    @Nullable
    public ApexClassExtendsClause getClassExtendsClause() {
        return (ApexClassExtendsClause) PsiTreeUtil.getChildOfType(this, ApexClassExtendsClause.class);
    }

    @Nullable
    public ApexClassImplementsClause getClassImplementsClause() {
        return (ApexClassImplementsClause) PsiTreeUtil.getChildOfType(this, ApexClassImplementsClause.class);
    }

    @NotNull
    public ApexClassModifiers getClassModifiers() {
        ApexClassModifiers classModifiers = (ApexClassModifiers) notNullChild(PsiTreeUtil.getChildOfType(this, ApexClassModifiers.class));
        if (classModifiers == null) $$$reportNull$$$0(3);
        return classModifiers;
    }

    @Nullable
    public ApexNameIdentifier getNameIdentifier() {
        // Null when no name child exists, for example while the declaration is still being typed.
        return (ApexNameIdentifier) PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
    }

    @NotNull
    public PsiElement getApexClass() {
        // Unlike the other accessors, this one matches by element type APEX_CLASS rather than by
        // PSI interface.
        PsiElement class_ = (PsiElement) notNullChild(findChildByType(APEX_CLASS));
        if (class_ == null) $$$reportNull$$$0(4);
        return class_;
    }

  // Cases 0 and 1 report a null "visitor" argument; cases 2-4 report a null return value.
  private static void $$$reportNull$$$0(int index)
  {
    // Indexes 2 to 4 get the return-value message and every other index gets the parameter
    // message.
    String format;
    switch (index)
    {
    default: 
      format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
      break;
    case 2: 
    case 3: 
    case 4: 
      format = "@NotNull method %s.%s must not return null";
    }
    Object[] args;
    // Parameter messages fill three slots (parameter, class, method), while return messages fill
    // only two (class, method).
    switch (index)
    {
    default: 
      args = new Object[3];
      break;
    case 2: 
    case 3: 
    case 4: 
      args = new Object[2];
    }
    switch (index)
    {
    default: 
      args[0] = "visitor";
      break;
    case 2: 
    case 3: 
    case 4: 
      args[0] = "com/raldevo/intellij/psi/impl/ApexClassDeclarationImpl";
    }
    switch (index)
    {
    case 2: 
      args[1] = "getClassAnnotations";
      break;
    case 3: 
      args[1] = "getClassModifiers";
      break;
    case 4: 
      args[1] = "getApexClass";
      break;
    default: 
      args[1] = "com/raldevo/intellij/psi/impl/ApexClassDeclarationImpl";
    }
    switch (index)
    {
    case 2: 
    case 3: 
    case 4: 
      break;
    default: 
      args[2] = "accept";
    }
    
    // For index 3 this gives "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexClassDeclarationImpl.getClassModifiers must not
    // return null". For index 0 it names parameter 'visitor' of accept.
    String str = String.format(format, args);
    // A null return is reported as an IllegalStateException and a null argument as an
    // IllegalArgumentException.
    switch (index)
    {
    case 2: 
    case 3: 
    case 4: 
      throw new IllegalStateException(str);
    default: 
      throw new IllegalArgumentException(str);
    }
  }
}
