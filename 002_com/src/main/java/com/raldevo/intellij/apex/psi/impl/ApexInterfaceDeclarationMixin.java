/*
 * Supplies the interface-specific behaviour of Apex interface declarations: its kind, its icon,
 * and the annotation, modifier and body elements used by the generic type-declaration code, plus
 * inheritance and member queries. Inheritance starts from the single extends clause, whose type
 * name is cached, then resolved by name search into declarations, and finally expanded recursively
 * into every implemented type. Member queries read from the stub tree when one is available and
 * otherwise from the parsed body, so they work both from index-built stubs and from a parsed file.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.ApexInterfaceBody;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexInterfaceDeclarationStub;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexInterfaceDeclarationMixin extends ApexTypeDeclarationMixin<ApexInterfaceDeclarationStub> implements ApexInterfaceDeclaration {

    /**
     * Used only for debug messages when an extended interface name cannot be resolved to an
     * interface.
     */
    private static final Logger LOG = Logger.getInstance(ApexInterfaceDeclarationMixin.class);

    public ApexInterfaceDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexInterfaceDeclarationMixin(ApexInterfaceDeclarationStub typeDeclaration, final IStubElementType apexTypeDeclarationElementType) {
        super(typeDeclaration, apexTypeDeclarationElementType);
    }

    @Override
    public String getDeclarationTypeName() {
        return "interface";
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.INTERFACE;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return getInterfaceAnnotations();
    }

    @Override
    public PsiElement getModifiersElement() {
        return getInterfaceModifiers();
    }

    @Override
    public Icon getElementIcon() {
        return AllIcons.Nodes.Interface;
    }

    @Override
    public PsiElement getBodyElement() {
        return getInterfaceBody();
    }

    @Override
    public ApexExtendedInterface getExtendedInterface() {
        ApexInterfaceExtendsClause interfaceExtendsClause = getInterfaceExtendsClause();
        // With no extends clause there is no extended interface, so callers must handle null.
        return interfaceExtendsClause != null ? interfaceExtendsClause.getExtendedInterface() : null;
    }

    @Override
    public List<String> getExtendedInterfaceFullNames() {

        // The result is cached on this element and rebuilt when the dependencies from IcCacheUtil
        // change. It holds at most one name, because there is a single extends clause, and a null
        // type name leaves it empty.
        return CachedValuesManager.getCachedValue(this, () -> {

            final List<String> data = new LinkedList<>();

            ApexExtendedInterface extendedInterface = getExtendedInterface();
            if (extendedInterface != null)
                ContainerUtil.addIfNotNull(data, extendedInterface.getDeclaredType().getTypeName());

            return CachedValueProvider.Result.create(data, IcCacheUtil.getCacheDependencies(this));
        });
    }

    @Override
    public List<ApexInterfaceDeclaration> getExtendedInterfaceDeclarations() {
        final List<ApexInterfaceDeclaration> declarations = new LinkedList<>();

        List<String> extendedInterfaceFullNames = getExtendedInterfaceFullNames();
        if (!ContainerUtil.isEmpty(extendedInterfaceFullNames)) {
            for (String extendedInterface : extendedInterfaceFullNames) {
                // Resolution is a name search from this element's context. A name that finds
                // nothing, or finds a type that is not an interface, is skipped, so the result can
                // be shorter than the name list.
                ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(extendedInterface, this);
                if (typeDeclaration instanceof ApexInterfaceDeclaration) {
                    declarations.add((ApexInterfaceDeclaration) typeDeclaration);
                 } else if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find the declaration for extended interface " + extendedInterface + " in " + getContainingFile().getName());
                }
            }
        }

        return declarations;
    }


    @Override
    public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations() {
        // The guard key uses the upper-cased full name, so two spellings that differ only in
        // letter case share one guard.
        final String key = ApexInterfaceDeclarationMixin.class.getSimpleName() + ".getAllImplementedTypeDeclarations." + getFullName().toUpperCase();

        // If this key is already being computed on the current thread, as in a cycle such as A
        // extends B extends A, doPreventingRecursion returns null instead of recursing, and the
        // method then yields an empty list.
        List<ApexTypeDeclaration> results = RecursionManager.doPreventingRecursion(key, true, () -> {
            final List<ApexTypeDeclaration> data = new LinkedList<>();

            data.add(this); // add itself
            ContainerUtil.addIfNotNull(data, ApexDeclarationUtil.getObjectClassDeclaration(this)); // add Object

            // add all the extended interfaces (recursively)
            for (ApexInterfaceDeclaration extendedTypeDeclaration : getExtendedInterfaceDeclarations()) {
                // Nothing is deduplicated. For I2 extends I1 the result is I2, Object, then I1's
                // own list I1, Object, so Object appears twice.
                data.addAll(extendedTypeDeclaration.getAllImplementedTypeDeclarations());
            }
            return data;
        });

        return results != null
                ? results
                : Collections.emptyList();
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        final List<String> data = new LinkedList<>();

        // A fresh list is returned, so callers never mutate the cached name list. The Object class
        // is not named here, unlike in getBaseDeclarations.
        ContainerUtil.addAllNotNull(data, getExtendedInterfaceFullNames());

        return data;
    }

    @Override
    public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
        final List<ApexTypeDeclaration> data = new LinkedList<>();

        // Object comes first, then the resolved extended interfaces. Names that fail to resolve
        // simply contribute nothing.
        ContainerUtil.addIfNotNull(data, ApexDeclarationUtil.getObjectClassDeclaration(this));
        ContainerUtil.addAllNotNull(data, getExtendedInterfaceDeclarations());

        return data;
    }

    @Override
    public List<ApexInterfaceMethodDeclaration> getInterfaceMethodDeclarations() {
        ApexInterfaceDeclarationStub stub = getStub(this);
        if (stub != null) {
            // Reading the stub's children avoids loading the AST. The raw cast only adapts the
            // typed array view to the declared list type.
            return (List) Arrays.asList(stub.getChildrenByType(INTERFACE_METHOD_DECLARATION, TypedArrayFactory.getInstance(ApexInterfaceMethodDeclaration.class)));
        } else {
            ApexInterfaceBody interfaceBody = getInterfaceBody();
            // Without a body, as in half-typed code, the result is an empty list rather than null.
            return interfaceBody != null
                    ? interfaceBody.getInterfaceMethodDeclarationList()
                    : Collections.emptyList();
        }
    }

    @Override
    public List<ApexInterfaceDeclaration> getInterfaceDeclarations() {
        ApexInterfaceDeclarationStub stub = getStub(this);
        if (stub != null) {
            return (List) Arrays.asList(stub.getChildrenByType(INTERFACE_DECLARATION, TypedArrayFactory.getInstance(ApexInterfaceDeclaration.class)));
        } else {
            ApexInterfaceBody interfaceBody = getInterfaceBody();
            return interfaceBody != null
                    ? interfaceBody.getInterfaceDeclarationList()
                    : Collections.emptyList();
        }
    }

    @Override
    public List<ApexEnumDeclaration> getEnumDeclarations() {
        ApexInterfaceDeclarationStub stub = getStub(this);
        if (stub != null) {
            return (List) Arrays.asList(stub.getChildrenByType(ENUM_DECLARATION, TypedArrayFactory.getInstance(ApexEnumDeclaration.class)));
        } else {
            ApexInterfaceBody interfaceBody = getInterfaceBody();
            return interfaceBody != null
                    ? interfaceBody.getEnumDeclarationList()
                    : Collections.emptyList();
        }
    }

    @Override
    public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations() {
        final List<ApexTypeDeclaration> data = new LinkedList<>();

        // Only nested types are listed, nested interfaces first and then enums. Method
        // declarations are left out.
        data.addAll(getInterfaceDeclarations());
        data.addAll(getEnumDeclarations());

        return data;
    }

    @Override
    protected List<ApexDeclaration> getLocalBodyDeclarations(boolean includeInherited) {
        // The list from the superclass is extended in place, so it must be mutable.
        // includeInherited only reaches the superclass call, while methods, nested interfaces and
        // enums are always added from this interface alone.
        final List<ApexDeclaration> data = super.getLocalBodyDeclarations(includeInherited);

        data.addAll(getInterfaceMethodDeclarations());
        data.addAll(getInterfaceDeclarations());
        data.addAll(getEnumDeclarations());

        return data;
    }
}
