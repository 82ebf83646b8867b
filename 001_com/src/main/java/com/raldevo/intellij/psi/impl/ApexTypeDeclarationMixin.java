/*
 * Common behaviour for Apex type declarations, backed by either a stub or an AST node. At this
 * level the body holds only the class field that ApexLanguage supplies. getAllBodyDeclarations
 * merges the body declarations of every type that getAllImplementedTypeDeclarations returns, and
 * getAccessibleBodyDeclarations filters that merged list for a given target element. Folding,
 * descendants and scope collection all build on these two lists. The namespace comes from the stub
 * when one exists and is otherwise worked out from the tree.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.editor.ApexFoldingBuilder;
import com.raldevo.intellij.index.ApexDerivedDeclarationIndex;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexTypeDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.structureview.ApexTypeDeclarationStructureViewTreeElement;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class ApexTypeDeclarationMixin<T extends ApexTypeDeclarationStub<? extends ApexTypeDeclaration>> extends ApexDeclarationMixin<T> implements ApexTypeDeclaration {

  public final static Logger LOG = Logger.getInstance(ApexTypeDeclarationMixin.class);

  public ApexTypeDeclarationMixin(ASTNode node) {
    super(node);
  }

  public ApexTypeDeclarationMixin(T stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    // Used as an expression, a type declaration yields the TYPE data type, paired with this
    // declaration.
    return new ApexExpressionType(this, ApexDataType.TYPE.getFullPreferredForm());
  }

  @Override
  public String getNamespace() {
    ApexTypeDeclarationStub stub;
    String namespaceName;
    ApexTypeDeclaration containingTypeDeclaration;

    // nested types have no namespace of their own
    if ((stub = getStub(this)) != null) namespaceName = stub.getNamespace();
    else if ((containingTypeDeclaration = getContainingTypeDeclaration()) != null) namespaceName = null;
    else namespaceName = ApexLanguage.getNamespace(this);

    return namespaceName;
  }

  @Override
  public String getNamespaceDelimiter() {
    return ".";
  }

  @Override
  public String getFullTypeName() {
    // Returns the TYPE data type's preferred form, not this declaration's own name.
    return ApexDataType.TYPE.getFullPreferredForm();
  }

  @Override
  public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
    return Collections.emptyList();
  }

  @Override
  public List<? extends ApexTypeDeclaration> getDerivedDeclarations() {
    // Derived types come from the derived-declaration index rather than from a walk of the tree.
    return ApexDerivedDeclarationIndex.INSTANCE.getDerivedDeclarations(this);
  }

  /**
   * Because getBodyDeclarations is final and delegates here, overriding this method is the only
   * way for a subclass to change the body declarations. Here the list holds just the class field,
   * when one exists.
   */
  protected List<ApexDeclaration> getLocalBodyDeclarations() {
    List<ApexDeclaration> declarationList = new LinkedList<ApexDeclaration>();

    ContainerUtil.addIfNotNull(declarationList, ApexLanguage.getClassField(this));

    return declarationList;
  }

  @Override
  public final List<ApexDeclaration> getBodyDeclarations() {
    return getLocalBodyDeclarations();
  }

  @Override
  public List<ApexDeclaration> getAllBodyDeclarations() {
    List<ApexDeclaration> declarationList = new LinkedList<ApexDeclaration>();

    // Results follow the order of the implemented type list, and duplicates are kept.
    List<ApexTypeDeclaration> declarationTypeList = getAllImplementedTypeDeclarations();

    for (ApexTypeDeclaration declarationType : declarationTypeList) {
      ContainerUtil.addAllNotNull(declarationList, declarationType.getBodyDeclarations());
    }

    return declarationList;
  }

  @Override
  public List<ApexDeclaration> getAccessibleBodyDeclarations(PsiElement targetElement) {
    List<ApexDeclaration> accessibleDeclarationList = new LinkedList<ApexDeclaration>();

    Collection<ApexDeclaration> bodyDeclarations = getAllBodyDeclarations();

    Set<String> visibleOuterDeclarationNameSet = new HashSet<String>();

    ApexTypeDeclaration targetTypeDeclaration;

    // First pass: for each body declaration that has bases, record the unique full names of those
    // bases that live in a different file.
    for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
      List<? extends ApexDeclaration> baseDeclarationList;

      if (ContainerUtil.isEmpty(baseDeclarationList = bodyDeclaration.getBaseDeclarations())) continue;

      for (ApexDeclaration baseDeclaration : baseDeclarationList) {
        if (!Comparing.equal(ApexPsiUtil.getContainingFile(bodyDeclaration), ApexPsiUtil.getContainingFile(baseDeclaration))) {
          visibleOuterDeclarationNameSet.add(baseDeclaration.getUniqueFullName());
        }
      }
    }

    // The target may be a type itself; otherwise its enclosing type is the one that constructors
    // are compared against.
    if (targetElement instanceof ApexTypeDeclaration) targetTypeDeclaration = (ApexTypeDeclaration) targetElement;
    else targetTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(targetElement);

    for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
      if (bodyDeclaration instanceof ApexConstructorDeclaration) {
        ApexTypeDeclaration bodyDeclarationTypeDeclaration = ((ApexConstructorDeclaration) bodyDeclaration).getContainingTypeDeclaration();
        String targetTypeName = targetTypeDeclaration != null ? targetTypeDeclaration.getFullName() : null;
        String containingTypeName = bodyDeclarationTypeDeclaration != null ? bodyDeclarationTypeDeclaration.getFullName() : null;

        // A constructor is kept only when its type's full name matches the target type's, ignoring
        // case. For example, code in Foo sees Foo's constructors but not Bar's.
        if (!StringUtil.equalsIgnoreCase(targetTypeName, containingTypeName)) continue;
      }

      if (ApexLanguage.isClassField(bodyDeclaration)) {
        ApexTypeDeclaration bodyDeclarationTypeDeclaration = bodyDeclaration.getContainingTypeDeclaration();
        String fullName = getFullName();
        String containingTypeName = bodyDeclarationTypeDeclaration != null ? bodyDeclarationTypeDeclaration.getFullName() : null;

        // A class field is kept only if it belongs to this declaration, compared with this type's
        // full name rather than the target's.
        if (!StringUtil.equalsIgnoreCase(fullName, containingTypeName)) continue;
      }

      if (!ApexLanguage.isAccessible(targetElement, bodyDeclaration)) continue;

      // If a declaration in file A lists a base in file B, that base's name was recorded in the
      // first pass. The base is dropped here, so only A's declaration remains.
      if (visibleOuterDeclarationNameSet.contains(bodyDeclaration.getUniqueFullName())) continue;

      accessibleDeclarationList.add(bodyDeclaration);
    }

    return accessibleDeclarationList;
  }

  @Override
  public StructureViewTreeElement createStructureViewTreeElement(ApexTypeDeclaration typeDeclaration) {
    return new ApexTypeDeclarationStructureViewTreeElement(this);
  }

  /**
   * The body element is the folding region. Its children are the block comments inside it,
   * followed by the body declarations that are Foldable.
   */
  @Override
  public PsiElement getFoldableElement() {
    return getBodyElement();
  }

  @Override
  public PsiElement[] getFoldableChildren() {
    List<PsiElement> foldableChildrenList = new ArrayList<PsiElement>();

    // Only this type's own body declarations are considered, not those of implemented types.
    Collections.addAll(foldableChildrenList, ApexFoldingBuilder.getBlockComments(getBodyElement()));

    List<ApexDeclaration> bodyDeclarationList = getBodyDeclarations();

    for (ApexDeclaration bodyDeclaration : bodyDeclarationList) {
      if (bodyDeclaration instanceof Foldable) foldableChildrenList.add(bodyDeclaration);
    }

    return foldableChildrenList.toArray(new PsiElement[foldableChildrenList.size()]);
  }

  @Override
  public String getDeclarationOwnerName() {
    return getName();
  }

  @Override
  public List<? extends ApexDeclaration> getDescendantDeclarations() {
    List<ApexDeclaration> descendantDeclarationList = new LinkedList<ApexDeclaration>();

    // Descendants are only this type's own body declarations, without those of implemented types.
    descendantDeclarationList.addAll(getBodyDeclarations());

    return descendantDeclarationList;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector declarationCollector) {
    // Scope lookup sees the body declarations of all implemented types first, then continues to
    // the enclosing owner.
    declarationCollector.collect(getAllBodyDeclarations());
    declarationCollector.collectVisibleDeclarations(getDeclarationOwner());
  }

}
