/*
 * Enum-specific behaviour for Apex enum declarations layered on the shared type-declaration mixin.
 * It reports a fixed kind, identifier type and icon, no base types and no inner types, and it
 * reads enum constants from the stub when one exists and from the parsed body otherwise. It also
 * builds six implicit method declarations (values, valueOf, name, ordinal, equals, hashCode) on
 * first use and caches them per instance. getLocalBodyDeclarations joins the inherited
 * declarations, the constants and, unless asked to exclude them, those implicit methods, so
 * lookups see them like declared members.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.ApexEnumDeclarationStub;
import com.raldevo.intellij.apex.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.apex.psi.stub.StubApexMethodDeclaration;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The annotation, modifier and body hooks of the shared mixin are answered with the enum-specific
 * children of the generated implementation class.
 */
public abstract class ApexEnumDeclarationMixin extends ApexTypeDeclarationMixin<ApexEnumDeclarationStub>
    implements ApexEnumDeclaration {

  /**
   * Each cached implicit method is built at most once per instance, and the field is volatile so
   * the double-checked locking in its getter publishes a fully built object to other threads.
   */
  private volatile StubApexMethodDeclaration valuesMethodDeclaration = null;
  private volatile StubApexMethodDeclaration valueOfMethodDeclaration = null;
  private volatile StubApexMethodDeclaration nameMethodDeclaration = null;
  private volatile StubApexMethodDeclaration ordinalMethodDeclaration = null;
  private volatile StubApexMethodDeclaration equalsMethodDeclaration = null;
  private volatile StubApexMethodDeclaration hashCodeMethodDeclaration = null;

  public ApexEnumDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  public ApexEnumDeclarationMixin(ApexEnumDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public String getDeclarationTypeName() {
    return "enum";
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.ENUM;
  }

  @Override
  public PsiElement getAnnotationsElement() {
    return getEnumAnnotations();
  }

  @Override
  public PsiElement getModifiersElement() {
    return getEnumModifiers();
  }

  @Override
  public Icon getElementIcon() {
    return AllIcons.Nodes.Enum;
  }

  @Override
  public PsiElement getBodyElement() {
    return getEnumBody();
  }

  @Override
  public List<String> getBaseDeclarationFullNames() {
    // Enums here extend no declared base type, so this list is always empty.
    return Collections.emptyList();
  }

  @Override
  public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations() {
    // The enum counts only itself as an implemented type, so type-compatibility checks see no
    // interfaces.
    return Collections.singletonList(this);
  }

  @Override
  public List<ApexEnumConstant> getEnumConstants() {
    // With a stub available the constants come from stub children, which avoids loading the full
    // syntax tree.
    ApexEnumDeclarationStub stub = getStub(this);
    if (stub != null) {
      return Arrays.asList(
          stub.getChildrenByType(ENUM_CONSTANT, TypedArrayFactory.getInstance(ApexEnumConstant.class)));
    }
    ApexEnumBody enumBody = getEnumBody();
    // An enum whose body did not parse yields an empty list instead of null.
    return enumBody != null ? enumBody.getEnumConstantList() : Collections.emptyList();
  }

  @Nullable
  private StubApexMethodDeclaration getValuesMethodDeclaration() {
    // The first check avoids locking once the value exists; the second, inside the lock, stops two
    // threads that both saw null from building it twice.
    if (valuesMethodDeclaration == null) {
      synchronized (this) {
        if (valuesMethodDeclaration == null) {
          // Models a static values() method returning a List typed by this enum, with the same
          // visibility as the enum itself.
          valuesMethodDeclaration = StubApexMethodDeclaration
              .getInstance(this, this,
                  new ApexExpressionType(this, ApexDataType.LIST).typeParameters(new ApexExpressionType(this, this)),
                  "values",
                  Collections.emptyList(),
                  getVisibility().getElementType(),
                  ApexTypes.STATIC
              );
        }
      }
    }
    return valuesMethodDeclaration;
  }

  @Nullable
  private StubApexMethodDeclaration getValueOfMethodDeclaration() {
    if (valueOfMethodDeclaration == null) {
      synchronized (this) {
        if (valueOfMethodDeclaration == null) {
          // Models a static valueOf(String name) that returns this enum type.
          valueOfMethodDeclaration = StubApexMethodDeclaration
              .getInstance(this, this,
                  new ApexExpressionType(this, this),
                  "valueOf",
                  Collections.singletonList(
                      new StubApexFormalParameter(this, new ApexExpressionType(this, ApexDataType.STRING), "name")
                  ),
                  getVisibility().getElementType(),
                  ApexTypes.STATIC
              );
        }
      }
    }
    return valueOfMethodDeclaration;
  }

  @Nullable
  private StubApexMethodDeclaration getNameMethodDeclaration() {
    if (nameMethodDeclaration == null) {
      synchronized (this) {
        if (nameMethodDeclaration == null) {
          // Unlike values and valueOf, no STATIC marker is passed here, so name() is modelled as
          // an instance method returning String.
          nameMethodDeclaration = StubApexMethodDeclaration
              .getInstance(this, this,
                  new ApexExpressionType(this, ApexDataType.STRING),
                  "name",
                  Collections.emptyList(),
                  getVisibility().getElementType()
              );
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
          // Models an instance ordinal() method returning Integer.
          ordinalMethodDeclaration = StubApexMethodDeclaration
              .getInstance(this, this,
                  new ApexExpressionType(this, ApexDataType.INTEGER),
                  "ordinal",
                  Collections.emptyList(),
                  getVisibility().getElementType()
              );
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
          // Models an instance equals(Object obj) returning Boolean, so a comparison call on a
          // constant can resolve.
          equalsMethodDeclaration = StubApexMethodDeclaration
              .getInstance(this, this,
                  new ApexExpressionType(this, ApexDataType.BOOLEAN),
                  "equals",
                  Collections.singletonList(
                      new StubApexFormalParameter(this, new ApexExpressionType(this, ApexDataType.OBJECT), "obj")
                  ),
                  getVisibility().getElementType()
              );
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
          // Models an instance hashCode() returning Integer.
          hashCodeMethodDeclaration = StubApexMethodDeclaration
              .getInstance(this, this,
                  new ApexExpressionType(this, ApexDataType.INTEGER),
                  "hashCode",
                  Collections.emptyList(),
                  getVisibility().getElementType()
              );
        }
      }
    }
    return hashCodeMethodDeclaration;
  }

  @Override
  public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations() {
    // Enums report no nested type declarations.
    return Collections.emptyList();
  }

  @Override
  protected List<ApexDeclaration> getLocalBodyDeclarations(boolean excludeImplicit) {
    // The list from the superclass is extended in place, so constants and implicit methods follow
    // the inherited declarations.
    List<ApexDeclaration> localBodyDeclarations = super.getLocalBodyDeclarations(excludeImplicit);
    //noinspection unchecked
    localBodyDeclarations.addAll(getEnumConstants());

    // For an enum with constants A and B and excludeImplicit false, the result is the inherited
    // declarations, then A and B, then the six implicit methods; with excludeImplicit true it
    // stops after B.
    if (!excludeImplicit) {
      ContainerUtil.addIfNotNull(localBodyDeclarations, getValuesMethodDeclaration());
      ContainerUtil.addIfNotNull(localBodyDeclarations, getValueOfMethodDeclaration());
      ContainerUtil.addIfNotNull(localBodyDeclarations, getNameMethodDeclaration());
      ContainerUtil.addIfNotNull(localBodyDeclarations, getOrdinalMethodDeclaration());
      ContainerUtil.addIfNotNull(localBodyDeclarations, getEqualsMethodDeclaration());
      ContainerUtil.addIfNotNull(localBodyDeclarations, getHashCodeMethodDeclaration());
    }
    return localBodyDeclarations;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    // Visible-declaration collection is handed to the declaration owner rather than done from this
    // element.
    collector.collectVisibleDeclarations(getDeclarationOwner());
  }

}
