/*
 * Gives an enum declaration in the Apex PSI its enum-specific behaviour on top of the shared
 * type-declaration base: where its annotations, modifiers and body sit, which interfaces it
 * implements, and which members it exposes. Interface names come from the stub when one exists,
 * otherwise from the implements clause in the parsed tree, and are then resolved by name to
 * interface declarations. Local body declarations combine the base class's list with the enum
 * constants and five synthesized methods (values, name, ordinal, equals, hashCode), each built
 * lazily and cached on the instance.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexEnumImplementsClause;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.stub.ApexEnumDeclarationStub;
import com.raldevo.intellij.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.psi.stub.StubApexMethodDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexEnumDeclarationMixin extends ApexTypeDeclarationMixin<ApexEnumDeclarationStub> implements ApexEnumDeclaration {

  /**
   * Used only to log, at debug level, implemented interface names that do not resolve to an
   * interface declaration.
   */
  private static Logger LOG = Logger.getInstance(ApexEnumDeclarationMixin.class);

  /**
   * Cached synthesized method declarations, filled on first request by their getters with
   * double-checked locking on this; volatile lets threads that skip the lock see a fully assigned
   * value, and a null result from creation is simply retried on the next call.
   */
  private volatile StubApexMethodDeclaration valuesMethodDeclaration = null;
  private volatile StubApexMethodDeclaration nameMethodDeclaration = null;
  private volatile StubApexMethodDeclaration ordinalMethodDeclaration = null;
  private volatile StubApexMethodDeclaration equalsMethodDeclaration = null;
  private volatile StubApexMethodDeclaration hashCodeMethodDeclaration = null;

  public ApexEnumDeclarationMixin(@NotNull ASTNode typeDeclaration) {
    super(typeDeclaration);
  }

  public ApexEnumDeclarationMixin(ApexEnumDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public String getDeclarationTypeName() {
    // Takes the display term for an enum from the platform's shared message bundle instead of a
    // literal string.
    return LangBundle.message("java.terms.enum");
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.ENUM;
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    return getEnumAnnotations();
  }

  @Override
  protected PsiElement getModifiersElement() {
    return getEnumModifiers();
  }

  @Override
  public Icon getElementIcon() {
    return RaldeVoIcons.ENUM_ICON;
  }

  @Override
  public PsiElement getBodyElement() {
    return getEnumBody();
  }

  @Override
  public List<String> getBaseDeclarationFullNames() {
    // Enums have no superclass here, so the base names are just the implemented interface names,
    // gathered into a fresh list that callers may change.
    List<String> baseDeclarationFullNames = new LinkedList<>();
    ContainerUtil.addAllNotNull(baseDeclarationFullNames, getImplementedInterfaceFullNames());
    return baseDeclarationFullNames;
  }

  @Override
  public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
    return getImplementedInterfaceDeclarations();
  }

  @Override
  public ApexImplementedInterfaces getImplementedInterfaces() {
    // Returns null both when the enum has no implements clause and when the clause holds no
    // interface list.
    ApexEnumImplementsClause implementsClause = getEnumImplementsClause();
    ApexImplementedInterfaces implementedInterfaces = implementsClause != null ?
        implementsClause.getImplementedInterfaces() : null;
    return implementedInterfaces;
  }

  @Override
  public List<String> getImplementedInterfaceFullNames() {
    // Prefers stub data so the file's tree need not be loaded; in that case the stub's own list is
    // returned.
    ApexEnumDeclarationStub stub = getStub(this);
    if (stub != null) {
      return stub.getImplementedInterfaceFullNames();
    }

    List<String> implementedInterfaceFullNames = new LinkedList<>();
    ApexImplementedInterfaces implementedInterfaces = getImplementedInterfaces();
    if (implementedInterfaces != null) {
      List<ApexDeclaredType> implementedInterfaceTypes = implementedInterfaces.getDeclaredTypeList();
      for (ApexDeclaredType implementedInterfaceType : implementedInterfaceTypes) {
        // Type references whose name comes back null are skipped, so the result can be shorter
        // than the clause.
        ContainerUtil.addIfNotNull(implementedInterfaceFullNames, implementedInterfaceType.getTypeName());
      }
    }
    return implementedInterfaceFullNames;
  }

  @Override
  public List<ApexInterfaceDeclaration> getImplementedInterfaceDeclarations() {
    List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = new LinkedList<>();
    List<String> implementedInterfaceFullNames = getImplementedInterfaceFullNames();
    if (!ContainerUtil.isEmpty(implementedInterfaceFullNames)) {
      for (String implementedInterfaceFullName : implementedInterfaceFullNames) {
        // Resolution is relative to this element; names that resolve to nothing or to a
        // non-interface type are dropped and only show up in the debug log.
        ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(implementedInterfaceFullName, this);
        if (typeDeclaration instanceof ApexInterfaceDeclaration) {
          ApexInterfaceDeclaration implementedInterfaceDeclaration = (ApexInterfaceDeclaration) typeDeclaration;
          implementedInterfaceDeclarations.add(implementedInterfaceDeclaration);
        } else if (LOG.isDebugEnabled()) {
          LOG.debug("Failed to find the declaration for implemented interface " + implementedInterfaceFullName + " in " +
              getContainingFile().getName());
        }
      }
    }
    return implementedInterfaceDeclarations;
  }

  @Override
  public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations() {
    // The key holds the upper-cased full name, so the recursion guard is per enum and names
    // differing only in case share one key.
    String recursionKey = ApexEnumDeclarationMixin.class.getSimpleName() + ".getAllImplementedTypeDeclarations." +
        getFullName().toUpperCase();
    // If this key is already being computed further up the call stack, as with an interface
    // hierarchy that loops back, the lambda is not run and null is returned, which becomes an
    // empty list below; the true argument asks for memoization.
    List<ApexTypeDeclaration> allImplementedTypeDeclarations = RecursionManager.doPreventingRecursion(recursionKey, true, () -> {
      List<ApexTypeDeclaration> implementedTypeDeclarations = new LinkedList<>();
      // The enum itself comes first, followed by each interface's own full closure in clause
      // order; no de-duplication is done, so a type reached by two paths can appear twice.
      implementedTypeDeclarations.add(this);

      List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = getImplementedInterfaceDeclarations();
      for (ApexInterfaceDeclaration implementedInterfaceDeclaration : implementedInterfaceDeclarations) {
        implementedTypeDeclarations.addAll(implementedInterfaceDeclaration.getAllImplementedTypeDeclarations());
      }
      return implementedTypeDeclarations;
    });
    return allImplementedTypeDeclarations != null ? allImplementedTypeDeclarations : Collections.emptyList();
  }

  @Override
  public List<ApexEnumConstant> getEnumConstants() {
    ApexEnumDeclarationStub stub = getStub(this);
    if (stub != null) {
      // Reads constants from the stub's children of the enum-constant element type; Arrays.asList
      // gives a fixed-size list, unlike the tree path.
      return Arrays.asList(stub.getChildrenByType(ENUM_CONSTANT, TypedArrayFactory.getInstance(ApexEnumConstant.class)));
    }

    ApexEnumBody enumBody = getEnumBody();
    // An enum with no parsed body has no constants.
    return enumBody != null ? enumBody.getEnumConstantList() : Collections.emptyList();
  }

  @Nullable
  private StubApexMethodDeclaration getValuesMethodDeclaration() {
    if (valuesMethodDeclaration == null) {
      synchronized (this) {
        if (valuesMethodDeclaration == null) {
          // Declares values() as a static method with no parameters, returning a list whose type
          // parameter is this enum, with the enum's own visibility.
          valuesMethodDeclaration = StubApexMethodDeclaration.getInstance(this,
              this,
              new ApexExpressionType(this, ApexDataType.LIST).typeParameters(new ApexExpressionType(this, this)),
              "values",
              Collections.emptyList(),
              this.getVisibility().getElementType(),
              ApexTypes.STATIC);
        }
      }
    }
    return valuesMethodDeclaration;
  }

  @Nullable
  private StubApexMethodDeclaration getNameMethodDeclaration() {
    if (nameMethodDeclaration == null) {
      synchronized (this) {
        if (nameMethodDeclaration == null) {
          // Declares an instance method name() with no parameters returning String, at the enum's
          // visibility.
          nameMethodDeclaration = StubApexMethodDeclaration.getInstance(this,
              this,
              new ApexExpressionType(this, ApexDataType.STRING),
              "name",
              Collections.emptyList(),
              this.getVisibility().getElementType());
        }
      }
    }
    return nameMethodDeclaration;
  }

  @Nullable
  private StubApexMethodDeclaration getOrdinalMethodDeclaration() {
    if (ordinalMethodDeclaration == null) {
      synchronized (this) {
        if (ordinalMethodDeclaration == null) {
          // Declares an instance method ordinal() with no parameters returning Integer, at the
          // enum's visibility.
          ordinalMethodDeclaration = StubApexMethodDeclaration.getInstance(this,
              this,
              new ApexExpressionType(this, ApexDataType.INTEGER),
              "ordinal",
              Collections.emptyList(),
              this.getVisibility().getElementType());
        }
      }
    }
    return ordinalMethodDeclaration;
  }

  @Nullable
  private StubApexMethodDeclaration getEqualsMethodDeclaration() {
    if (equalsMethodDeclaration == null) {
      synchronized (this) {
        if (equalsMethodDeclaration == null) {
          // Declares an instance method equals with one Object parameter named obj, returning
          // Boolean, at the enum's visibility.
          equalsMethodDeclaration = StubApexMethodDeclaration.getInstance(this,
              this,
              new ApexExpressionType(this, ApexDataType.BOOLEAN),
              "equals",
              Collections.singletonList(new StubApexFormalParameter(this,
                  new ApexExpressionType(this, ApexDataType.OBJECT),
                  "obj")),
              this.getVisibility().getElementType());
        }
      }
    }
    return equalsMethodDeclaration;
  }

  @Nullable
  private StubApexMethodDeclaration getHashCodeMethodDeclaration() {
    if (hashCodeMethodDeclaration == null) {
      synchronized (this) {
        if (hashCodeMethodDeclaration == null) {
          // Declares an instance method hashCode() with no parameters returning Integer, at the
          // enum's visibility.
          hashCodeMethodDeclaration = StubApexMethodDeclaration.getInstance(this,
              this,
              new ApexExpressionType(this, ApexDataType.INTEGER),
              "hashCode",
              Collections.emptyList(),
              this.getVisibility().getElementType());
        }
      }
    }
    return hashCodeMethodDeclaration;
  }

  @Override
  public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations() {
    // Enums report no nested types, so lookups through this method never descend into one.
    return Collections.emptyList();
  }

  @Override
  protected List<ApexDeclaration> getLocalBodyDeclarations() {
    // The list from the base class is extended in place, so it must be mutable; the final order is
    // base declarations, then constants, then the synthesized methods in fixed order, with any
    // null method skipped.
    List<ApexDeclaration> bodyDeclarations = super.getLocalBodyDeclarations();
    bodyDeclarations.addAll(getEnumConstants());

    ContainerUtil.addIfNotNull(bodyDeclarations, getValuesMethodDeclaration());
    ContainerUtil.addIfNotNull(bodyDeclarations, getNameMethodDeclaration());
    ContainerUtil.addIfNotNull(bodyDeclarations, getOrdinalMethodDeclaration());
    ContainerUtil.addIfNotNull(bodyDeclarations, getEqualsMethodDeclaration());
    ContainerUtil.addIfNotNull(bodyDeclarations, getHashCodeMethodDeclaration());
    return bodyDeclarations;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    // Passes the result of getDeclarationOwner to the collector instead of collecting from this
    // element directly.
    collector.collectVisibleDeclarations(getDeclarationOwner());
  }
}
