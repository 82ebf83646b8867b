/*
 * Supplies the interface-specific behaviour shared by interface declaration elements: how the
 * declaration names itself, what it extends, and which members and nested types it holds. Where a
 * stub is available, member and supertype queries read from it; otherwise they walk the parsed
 * body and extends clause. Extended interfaces start out as type names and are then resolved to
 * declarations by name, and getAllImplementedTypeDeclarations follows those links transitively
 * with a guard against cycles.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexInterfaceDeclarationStub;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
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

public abstract class ApexInterfaceDeclarationMixin extends ApexTypeDeclarationMixin<ApexInterfaceDeclarationStub> implements ApexInterfaceDeclaration {

    /**
     * Used only for debug messages when an extended interface name cannot be resolved to an
     * interface declaration.
     */
    private static Logger LOG = Logger.getInstance(ApexInterfaceDeclarationMixin.class);

    public ApexInterfaceDeclarationMixin(@NotNull ASTNode typeDeclaration) {
        super(typeDeclaration);
    }

    public ApexInterfaceDeclarationMixin(
            ApexInterfaceDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        // Returns the localized term for "interface" from the platform language bundle, for use
        // where the kind of declaration is shown to the user.
        return LangBundle.message("java.terms.interface");
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.INTERFACE;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return getInterfaceAnnotations();
    }

    @Override
    protected PsiElement getModifiersElement() {
        return getInterfaceModifiers();
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.INTERFACE_ICON;
    }

    @Override
    public PsiElement getBodyElement() {
        return getInterfaceBody();
    }

    @Override
    public ApexImplementedInterfaces getExtendedInterfaces() {
        final ApexInterfaceExtendsClause extendsClause = getInterfaceExtendsClause();
        // The result is null when the interface has no extends clause, or when the clause has no
        // parsed interface list.
        final ApexImplementedInterfaces extendedInterfaces = extendsClause != null ? extendsClause.getImplementedInterfaces() : null;
        return extendedInterfaces;
    }

    @Override
    public List<String> getExtendedInterfaceFullNames() {
        // The stub path avoids parsing the file and returns the names stored at indexing time. The
        // AST path below builds the same list from the declared types in the extends clause.
        ApexInterfaceDeclarationStub stub = getStub(this);
        if (stub != null) {
            return stub.getExtendedInterfaceFullNames();
        }

        List<String> extendedInterfaceFullNames = new LinkedList<>();
        final ApexImplementedInterfaces extendedInterfaces = getExtendedInterfaces();
        if (extendedInterfaces != null) {
            final List<ApexDeclaredType> extendedInterfaceTypes = extendedInterfaces.getDeclaredTypeList();
            for (ApexDeclaredType extendedInterfaceType : extendedInterfaceTypes) {
                // Types whose name comes back null are skipped, so a partly typed extends clause
                // yields only the names that could be read.
                ContainerUtil.addIfNotNull(extendedInterfaceFullNames, extendedInterfaceType.getTypeName());
            }
        }

        return extendedInterfaceFullNames;
    }

    @Override
    public List<ApexInterfaceDeclaration> getExtendedInterfaceDeclarations() {
        List<ApexInterfaceDeclaration> extendedInterfaceDeclarations = new LinkedList<>();
        final List<String> extendedInterfaceFullNames = getExtendedInterfaceFullNames();
        if (!ContainerUtil.isEmpty(extendedInterfaceFullNames)) {
            for (String extendedInterfaceFullName : extendedInterfaceFullNames) {
                // Each name is looked up relative to this element. A name that resolves to
                // nothing, or to a type that is not an interface, is left out and only logged, so
                // the result can be shorter than the name list.
                final ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(extendedInterfaceFullName, this);
                if (typeDeclaration instanceof ApexInterfaceDeclaration) {
                    final ApexInterfaceDeclaration extendedInterfaceDeclaration = (ApexInterfaceDeclaration)typeDeclaration;
                    extendedInterfaceDeclarations.add(extendedInterfaceDeclaration);
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Failed to find the declaration for extended interface " + extendedInterfaceFullName
                                + " in " + getContainingFile().getName());
                    }
                }
            }
        }

        return extendedInterfaceDeclarations;
    }

    @Override
    public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations() {
        // The key is built from the upper-cased full name, so two spellings of the same interface
        // that differ only in case share one recursion guard.
        String recursionKey = ApexInterfaceDeclarationMixin.class.getSimpleName() + ".getAllImplementedTypeDeclarations." + getFullName().toUpperCase();
        // If the same key is already being computed, doPreventingRecursion returns null and this
        // call yields an empty list. For example, with A extends B and B extends A, A's call
        // reaches B, B's inner call for A gets an empty list, so B returns [B] and A returns [A,
        // B].
        List<ApexTypeDeclaration> allImplementedTypeDeclarations = RecursionManager.doPreventingRecursion(recursionKey, true, () -> {
            List<ApexTypeDeclaration> implementedTypeDeclarations = new LinkedList<>();

            // The interface counts among its own implemented types and is always first in the
            // list. Duplicates are not removed: if A extends B and C and both extend D, D appears
            // twice.
            implementedTypeDeclarations.add(this);

            final List<ApexInterfaceDeclaration> extendedInterfaceDeclarations = this.getExtendedInterfaceDeclarations();
            for (ApexInterfaceDeclaration extendedInterfaceDeclaration : extendedInterfaceDeclarations) {
                implementedTypeDeclarations.addAll(extendedInterfaceDeclaration.getAllImplementedTypeDeclarations());
            }

            return implementedTypeDeclarations;
        });

        return allImplementedTypeDeclarations != null ? allImplementedTypeDeclarations : Collections.emptyList();
    }


    @Override
    public List<String> getBaseDeclarationFullNames() {
        List<String> baseDeclarationFullNames = new LinkedList<>();
        // Returns a new list of the extended interface names with nulls dropped, so callers can
        // change it without touching the list it was built from.
        ContainerUtil.addAllNotNull(baseDeclarationFullNames, getExtendedInterfaceFullNames());
        return baseDeclarationFullNames;
    }

    @Override
    public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
        return getExtendedInterfaceDeclarations();
    }

    @Override
    public List<ApexInterfaceMethodDeclaration> getInterfaceMethodDeclarations() {
        ApexInterfaceDeclarationStub stub = getStub(this);
        if (stub != null) {
            // On the stub path, children are found by element type and typed through
            // TypedArrayFactory. Arrays.asList gives a fixed-size list, so callers must not add to
            // or remove from it.
            return Arrays.asList(stub.getChildrenByType(INTERFACE_METHOD_DECLARATION, TypedArrayFactory.getInstance(ApexInterfaceMethodDeclaration.class)));
        }

        ApexInterfaceBody interfaceBody = this.getInterfaceBody();
        return interfaceBody != null ? interfaceBody.getInterfaceMethodDeclarationList() : Collections.emptyList();
    }

    @Override
    public List<ApexInterfaceDeclaration> getInterfaceDeclarations() {
        ApexInterfaceDeclarationStub stub = getStub(this);
        if (stub != null) {
            return Arrays.asList(stub.getChildrenByType(INTERFACE_DECLARATION, TypedArrayFactory.getInstance(ApexInterfaceDeclaration.class)));
        }

        ApexInterfaceBody interfaceBody = this.getInterfaceBody();
        return interfaceBody != null ? interfaceBody.getInterfaceDeclarationList() : Collections.emptyList();
    }

    @Override
    public List<ApexEnumDeclaration> getEnumDeclarations() {
        ApexInterfaceDeclarationStub stub = getStub(this);
        if (stub != null) {
            return Arrays.asList(stub.getChildrenByType(ENUM_DECLARATION, TypedArrayFactory.getInstance(ApexEnumDeclaration.class)));
        }

        ApexInterfaceBody interfaceBody = this.getInterfaceBody();
        return interfaceBody != null ? interfaceBody.getEnumDeclarationList() : Collections.emptyList();
    }

    /**
     * Holds nested interfaces first and enums second. Method declarations are not included because
     * they are not types.
     */
    @Override
    public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations() {
        List<ApexTypeDeclaration> innerTypeDeclarations = new LinkedList<>();
        innerTypeDeclarations.addAll(getInterfaceDeclarations());
        innerTypeDeclarations.addAll(getEnumDeclarations());

        return innerTypeDeclarations;
    }

    @Override
    protected List<ApexDeclaration> getLocalBodyDeclarations() {
        // The list returned by the superclass is extended in place, so it must be mutable. Methods
        // are added first, then nested interfaces, then enums.
        List<ApexDeclaration> bodyDeclarations = super.getLocalBodyDeclarations();
        bodyDeclarations.addAll(getInterfaceMethodDeclarations());
        bodyDeclarations.addAll(getInterfaceDeclarations());
        bodyDeclarations.addAll(getEnumDeclarations());
        return bodyDeclarations;
    }
}
