/*
 * Supplies the class-specific behaviour behind the class declaration element: its icon, naming,
 * place in the type hierarchy, and member lists. Most queries first look for a stub and read its
 * stored data, falling back to walking the parsed class body only when there is none, so both
 * paths must yield the same kinds of elements. Base-class lookup runs from a full name (from the
 * stub, from the extends clause, or Object by default) to a declaration found through
 * ApexDeclarationUtil. That result is cached per element. getAllImplementedTypeDeclarations builds
 * on these lookups recursively under a recursion guard, and getLocalBodyDeclarations extends the
 * superclass's member list in a fixed order.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexBaseClass;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassExtendsClause;
import com.raldevo.intellij.psi.ApexClassImplementsClause;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStaticInitializer;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexClassDeclarationStub;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexClassDeclarationMixin extends ApexTypeDeclarationMixin<ApexClassDeclarationStub> implements ApexClassDeclaration
{
  /**
   * Used for the warning on invalid elements and for debug traces when a base class or interface
   * name does not resolve.
   */
  private static Logger LOG = Logger.getInstance(ApexClassDeclarationMixin.class);
  
  public ApexClassDeclarationMixin(@NotNull ASTNode typeDeclaration)
  {
    super(typeDeclaration);
  }
  
  public ApexClassDeclarationMixin(ApexClassDeclarationStub stub, IStubElementType nodeType)
  {
    super(stub, nodeType);
  }
  
  public String getDeclarationTypeName()
  {
    // The display label comes from the platform's shared "java.terms.class" bundle key, not from
    // an Apex-specific resource.
    return LangBundle.message("java.terms.class", new Object[0]);
  }
  
  public ApexClassDeclaration getContainingTypeDeclaration()
  {
    // Narrows the superclass's result, so it relies on any enclosing type declaration being a
    // class.
    return (ApexClassDeclaration)super.getContainingTypeDeclaration();
  }
  
  public ApexIdentifierType getIdentifierType()
  {
    return ApexIdentifierType.CLASS;
  }
  
  protected PsiElement getAnnotationsElement()
  {
    // Hook that the superclass calls to locate annotations, pointing it at the class-specific
    // annotations child.
    return getClassAnnotations();
  }
  
  protected PsiElement getModifiersElement()
  {
    // Hook that the superclass calls to locate modifiers, pointing it at the class-specific
    // modifiers child.
    return getClassModifiers();
  }
  
  public Icon getElementIcon()
  {
    ApexClassDeclarationStub stub = getStub(this);
    // The stub's stored flag is preferred so that no tree inspection is needed when a stub exists.
    boolean isSObjectType = stub != null ? stub.isSObjectType() : ApexLanguage.isSObjectType(this);
    // Checks run in priority order: an SObject type wins over an exception type, which wins over
    // the abstract/plain distinction.
    if (isSObjectType) {
      return RaldeVoIcons.SOBJECT_TYPE_ICON;
    }
    if (ApexLanguage.isExceptionType(this)) {
      return RaldeVoIcons.EXCEPTION_CLASS_ICON;
    }
    return hasModifier(ABSTRACT) ? RaldeVoIcons.ABSTRACT_CLASS_ICON : RaldeVoIcons.CLASS_ICON;
  }
  
  public String getNamespaceDelimiter()
  {
    String baseClassFullName = getBaseClassFullName();
    // Uses "__" only when a non-empty base class name counts as an instance of the SObject data
    // type; with no base name or any other base, the delimiter is ".".
    return StringUtil.isNotEmpty(baseClassFullName)&&ApexDataType.isInstance(baseClassFullName, ApexDataType.SOBJECT) ? "__" : ".";
  }
  
  public PsiElement getBodyElement()
  {
    return getClassBody();
  }
  
  public boolean isTestClass()
  {
    ApexClassDeclarationStub stub = getStub(this);
    // The stored stub flag is used when present, and otherwise ApexLanguage inspects the element
    // itself.
    if (stub != null) {
      return stub.isTestClass();
    }
    return ApexLanguage.isTestClass(this);
  }
  
  public ApexBaseClass getBaseClass()
  {
    ApexClassExtendsClause extendsClause = getClassExtendsClause();
    // Null when there is no extends clause. This does not mean there is no base, since
    // getBaseClassFullName still defaults to Object.
    return extendsClause != null ? extendsClause.getBaseClass() : null;
  }
  
  private ApexDeclaredType getBaseClassDeclaredType()
  {
    ApexBaseClass baseClass = getBaseClass();
    ApexDeclaredType baseClassDeclaredType = baseClass != null ? baseClass.getDeclaredType() : null;
    return baseClassDeclaredType;
  }
  
  public String getBaseClassFullName()
  {
    // If a stub exists, its stored name is returned as is, even when null, without consulting the
    // tree.
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      return stub.getBaseClassFullName();
    }
    ApexDeclaredType baseClassDeclaredType = getBaseClassDeclaredType();
    if (baseClassDeclaredType != null) {
      return baseClassDeclaredType.getTypeName();
    }
    // A class without an extends clause reports Object as its base, so "class Foo {}" yields
    // Object's preferred full form. A class that is itself Object yields null, which ends the base
    // chain.
    if (!ApexDataType.isInstance(getName(), ApexDataType.OBJECT)) {
      return ApexDataType.OBJECT.getFullPreferredForm();
    }
    return null;
  }
  
  public ApexClassDeclaration getBaseClassDeclaration()
  {
    // Invalid elements are not cached against. The method warns and gives null instead.
    if (!isValid())
    {
      LOG.warn("The class declaration element is invalid. Returning a null base class declaration.");
      return null;
    }
    // The result is cached on this element and kept until the dependencies that ApexPsiUtil
    // supplies for this class and the found base change.
    return CachedValuesManager.getCachedValue(this, new CachedValueProvider<ApexClassDeclaration>() {
      public CachedValueProvider.Result<ApexClassDeclaration> compute() {
        String baseClassFullName = getBaseClassFullName();
        // A null or empty name skips resolution and goes straight to the Object fallback below.
        if (StringUtil.isNotEmpty(baseClassFullName)) {
          ApexTypeDeclaration baseTypeDeclaration = 
            ApexDeclarationUtil.findTypeDeclaration(baseClassFullName, 
            ApexClassDeclarationMixin.this, 
            true);
          // A name that resolves to a non-class, such as an interface, is treated like a failed
          // lookup: it is logged and falls through to the Object fallback.
          if ((baseTypeDeclaration instanceof ApexClassDeclaration))
          {
            ApexClassDeclaration baseClassDeclaration = (ApexClassDeclaration)baseTypeDeclaration;
            return CachedValueProvider.Result.create(baseClassDeclaration, 
              ApexPsiUtil.getCacheDependencies(ApexClassDeclarationMixin.this, baseClassDeclaration));
          }
          if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to find the declaration for base class " + baseClassFullName + " in " + 
              getContainingFile().getName());
          }
        }
        // When the named base cannot be used, Object's declaration is given instead, unless this
        // class is Object. If Object's declaration cannot be found, the provider returns null.
        if (!ApexDataType.isInstance(ApexClassDeclarationMixin.this, ApexDataType.OBJECT)) {
          ApexClassDeclaration objectClassDeclaration = ApexLanguage.getObjectClassDeclaration(ApexClassDeclarationMixin.this);
          return objectClassDeclaration != null ? 
            CachedValueProvider.Result.create(objectClassDeclaration, 
              ApexPsiUtil.getCacheDependencies(ApexClassDeclarationMixin.this, objectClassDeclaration)) : null;
        }
        return null;
      }
    });
  }
  
  public ApexImplementedInterfaces getImplementedInterfaces()
  {
    ApexClassImplementsClause implementsClause = getClassImplementsClause();
    // Null when there is no implements clause, letting callers tell "no clause" apart from an
    // empty list.
    ApexImplementedInterfaces implementedInterfaces = implementsClause != null ? implementsClause.getImplementedInterfaces() : null;
    return implementedInterfaces;
  }
  
  public List<String> getImplementedInterfaceFullNames()
  {
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      // The stub's stored list is returned directly. The tree path builds a fresh list and drops
      // any interface type whose name is null.
      return stub.getImplementedInterfaceFullNames();
    }
    List<String> implementedInterfaceFullNames = new LinkedList<>();
    ApexImplementedInterfaces implementedInterfaces = getImplementedInterfaces();
    if (implementedInterfaces != null)
    {
      List<ApexDeclaredType> implementedInterfaceTypes = implementedInterfaces.getDeclaredTypeList();
      for (ApexDeclaredType implementedInterfaceType : implementedInterfaceTypes) {
        ContainerUtil.addIfNotNull(implementedInterfaceFullNames, implementedInterfaceType.getTypeName());
      }
    }
    return implementedInterfaceFullNames;
  }
  
  public List<ApexInterfaceDeclaration> getImplementedInterfaceDeclarations()
  {
    // Names that do not resolve to an interface declaration are dropped after a debug log, so the
    // result can be shorter than the name list.
    List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = new LinkedList<>();
    List<String> implementedInterfaceFullNames = getImplementedInterfaceFullNames();
    if (!ContainerUtil.isEmpty(implementedInterfaceFullNames)) {
      for (String implementedInterfaceFullName : implementedInterfaceFullNames)
      {
        ApexTypeDeclaration typeDeclaration = 
          ApexDeclarationUtil.findTypeDeclaration(implementedInterfaceFullName, this);
        if ((typeDeclaration instanceof ApexInterfaceDeclaration))
        {
          ApexInterfaceDeclaration implementedInterfaceDeclaration = (ApexInterfaceDeclaration)typeDeclaration;
          implementedInterfaceDeclarations.add(implementedInterfaceDeclaration);
        }
        else if (LOG.isDebugEnabled())
        {
          LOG.debug("Failed to find the declaration for implemented interface " + implementedInterfaceFullName + 
            " in " + getContainingFile().getName());
        }
      }
    }
    return implementedInterfaceDeclarations;
  }
  
  public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations()
  {
    // Guard against cyclic type hierarchies; a recursive call yields null and then an empty list.
    String recursionKey = ApexClassDeclarationMixin.class.getSimpleName() + 
      ".getAllImplementedTypeDeclarations." + 
      getFullName().toUpperCase();
    List<ApexTypeDeclaration> allImplementedTypeDeclarations = (List)RecursionManager.doPreventingRecursion(recursionKey, true, 
      new Computable<List<ApexTypeDeclaration>>()
      {
        public List<ApexTypeDeclaration> compute()
        {
          List<ApexTypeDeclaration> implementedTypeDeclarations = new LinkedList<>();
          if (LOG.isDebugEnabled()) {
            LOG.debug("Getting all implemented type declarations for " + getFullName());
          }
          // Order is this class first, then the whole base-class chain, then each interface's own
          // closure. For "A extends B implements I", with B extending nothing, this gives A, B,
          // Object's entries (if found), then I's entries. Duplicates are not removed, so an
          // interface reached by two paths appears twice.
          implementedTypeDeclarations.add(ApexClassDeclarationMixin.this);
          ApexClassDeclaration baseClassDeclaration = getBaseClassDeclaration();
          if (baseClassDeclaration != null)
          {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Found base class declaration " + baseClassDeclaration.getFullName());
            }
            implementedTypeDeclarations.addAll(baseClassDeclaration.getAllImplementedTypeDeclarations());
          }
          List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = getImplementedInterfaceDeclarations();
          for (ApexInterfaceDeclaration implementedInterfaceDeclaration : implementedInterfaceDeclarations)
          {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Found implemented interface declaration " + implementedInterfaceDeclaration.getFullName());
            }
            implementedTypeDeclarations.addAll(implementedInterfaceDeclaration.getAllImplementedTypeDeclarations());
          }
          return implementedTypeDeclarations;
        }
      });
    // A blocked recursive call or a null computation becomes an empty list, so callers never see
    // null.
    return allImplementedTypeDeclarations != null ? allImplementedTypeDeclarations : Collections.emptyList();
  }
  
  public List<String> getBaseDeclarationFullNames()
  {
    List<String> baseDeclarationFullNames = new LinkedList<>();
    // Base class name first, then interface names in declaration order, skipping nulls.
    ContainerUtil.addIfNotNull(baseDeclarationFullNames, getBaseClassFullName());
    ContainerUtil.addAllNotNull(baseDeclarationFullNames, getImplementedInterfaceFullNames());
    return baseDeclarationFullNames;
  }
  
  public List<? extends ApexTypeDeclaration> getBaseDeclarations()
  {
    List<ApexTypeDeclaration> baseDeclarations = new LinkedList<>();
    // Direct supertypes only, unlike getAllImplementedTypeDeclarations: the resolved base class
    // (if any) first, then the resolved interfaces.
    ApexClassDeclaration baseClassDeclaration = getBaseClassDeclaration();
    if (baseClassDeclaration != null) {
      baseDeclarations.add(baseClassDeclaration);
    }
    baseDeclarations.addAll(getImplementedInterfaceDeclarations());
    return baseDeclarations;
  }
  
  public List<ApexConstructorDeclaration> getConstructorDeclarations()
  {
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      // The stub branch wraps a typed array with Arrays.asList, giving a fixed-size list. With no
      // body, the tree branch returns the immutable empty list, so callers must not add to either.
      return Arrays.asList(stub.getChildrenByType(CONSTRUCTOR_DECLARATION, 
        TypedArrayFactory.getInstance(ApexConstructorDeclaration.class)));
    }
    ApexClassBody classBody = getClassBody();
    return classBody != null ? classBody.getConstructorDeclarationList() : Collections.emptyList();
  }
  
  public List<ApexMethodDeclaration> getMethodDeclarations()
  {
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      // Same stub/tree split as for constructors: stored children of this element type, else the
      // body's list, else an immutable empty list.
      return Arrays.asList(stub.getChildrenByType(METHOD_DECLARATION, 
        TypedArrayFactory.getInstance(ApexMethodDeclaration.class)));
    }
    ApexClassBody classBody = getClassBody();
    return classBody != null ? classBody.getMethodDeclarationList() : Collections.emptyList();
  }
  
  public List<ApexVariableDeclaration> getFieldVariableDeclarations()
  {
    // One field declaration may declare several variables, as in "Integer a, b;", so each is
    // expanded into its variable declarations. The stub branch skips nulls, while the tree branch
    // adds them all.
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null)
    {
      List<ApexVariableDeclaration> variableDeclarations = new LinkedList<>();
      List<ApexFieldDeclaration> fieldDeclarations = 
        Arrays.asList(stub.getChildrenByType(FIELD_DECLARATION, 
        TypedArrayFactory.getInstance(ApexFieldDeclaration.class)));
      if (!ContainerUtil.isEmpty(fieldDeclarations)) {
        for (ApexFieldDeclaration fieldDeclaration : fieldDeclarations) {
          ContainerUtil.addAllNotNull(variableDeclarations, fieldDeclaration.getVariableDeclarations());
        }
      }
      return variableDeclarations;
    }
    List<ApexVariableDeclaration> variableDeclarations = new LinkedList<>();
    ApexClassBody classBody = getClassBody();
    if (classBody != null)
    {
      List<ApexFieldDeclaration> fieldDeclarations = classBody.getFieldDeclarationList();
      for (ApexFieldDeclaration fieldDeclaration : fieldDeclarations) {
        variableDeclarations.addAll(fieldDeclaration.getVariableDeclarations());
      }
    }
    return variableDeclarations;
  }
  
  public List<ApexPropertyDeclaration> getPropertyDeclarations()
  {
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      // Same stub/tree split, applied to property declarations.
      return Arrays.asList(stub.getChildrenByType(PROPERTY_DECLARATION, 
        TypedArrayFactory.getInstance(ApexPropertyDeclaration.class)));
    }
    ApexClassBody classBody = getClassBody();
    return classBody != null ? classBody.getPropertyDeclarationList() : Collections.emptyList();
  }
  
  public List<ApexClassDeclaration> getClassDeclarations()
  {
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      // Only directly nested class declarations are listed, read from the stub when present and
      // otherwise from the body.
      return Arrays.asList(stub.getChildrenByType(CLASS_DECLARATION, 
        TypedArrayFactory.getInstance(ApexClassDeclaration.class)));
    }
    ApexClassBody classBody = getClassBody();
    return classBody != null ? classBody.getClassDeclarationList() : Collections.emptyList();
  }
  
  public List<ApexInterfaceDeclaration> getInterfaceDeclarations()
  {
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      // Directly nested interface declarations, with the same stub-first lookup.
      return Arrays.asList(stub.getChildrenByType(INTERFACE_DECLARATION, 
        TypedArrayFactory.getInstance(ApexInterfaceDeclaration.class)));
    }
    ApexClassBody classBody = getClassBody();
    return classBody != null ? classBody.getInterfaceDeclarationList() : Collections.emptyList();
  }
  
  public List<ApexEnumDeclaration> getEnumDeclarations()
  {
    ApexClassDeclarationStub stub = getStub(this);
    if (stub != null) {
      // Directly nested enum declarations, with the same stub-first lookup.
      return Arrays.asList(stub.getChildrenByType(ENUM_DECLARATION, 
        TypedArrayFactory.getInstance(ApexEnumDeclaration.class)));
    }
    ApexClassBody classBody = getClassBody();
    return classBody != null ? classBody.getEnumDeclarationList() : Collections.emptyList();
  }
  
  public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations()
  {
    // Concatenates nested classes, then interfaces, then enums. Each list comes from the
    // stub-or-body lookups above.
    List<ApexTypeDeclaration> innerTypeDeclarations = new LinkedList<>();
    innerTypeDeclarations.addAll(getClassDeclarations());
    innerTypeDeclarations.addAll(getInterfaceDeclarations());
    innerTypeDeclarations.addAll(getEnumDeclarations());
    return innerTypeDeclarations;
  }
  
  protected List<ApexDeclaration> getLocalBodyDeclarations()
  {
    // Appends to the superclass's list in a fixed order: constructors, methods, the clone method
    // ApexLanguage supplies for this class (when non-null), field variables, properties, then
    // nested classes, interfaces and enums.
    List<ApexDeclaration> bodyDeclarations = super.getLocalBodyDeclarations();
    ContainerUtil.addAllNotNull(bodyDeclarations, getConstructorDeclarations());
    ContainerUtil.addAllNotNull(bodyDeclarations, getMethodDeclarations());
    ContainerUtil.addIfNotNull(bodyDeclarations, ApexLanguage.getCustomClassCloneMethod(this));
    ContainerUtil.addAllNotNull(bodyDeclarations, getFieldVariableDeclarations());
    ContainerUtil.addAllNotNull(bodyDeclarations, getPropertyDeclarations());
    ContainerUtil.addAllNotNull(bodyDeclarations, getClassDeclarations());
    ContainerUtil.addAllNotNull(bodyDeclarations, getInterfaceDeclarations());
    ContainerUtil.addAllNotNull(bodyDeclarations, getEnumDeclarations());
    return bodyDeclarations;
  }
  
  public PsiElement[] getFoldableChildren()
  {
    List<PsiElement> foldableChildren = new ArrayList<>();
    // Keeps the superclass's foldable regions and adds each static initializer's code block from
    // the parsed body. No stub is consulted here.
    Collections.addAll(foldableChildren, super.getFoldableChildren());
    ApexClassBody classBody = getClassBody();
    if (classBody != null) {
      for (ApexStaticInitializer staticInitializer : classBody.getStaticInitializerList()) {
        foldableChildren.add(staticInitializer.getCodeBlock());
      }
    }
    // The array is sized to the list, so toArray fills it rather than allocating another.
    return foldableChildren.toArray(new PsiElement[foldableChildren.size()]);
  }
}
