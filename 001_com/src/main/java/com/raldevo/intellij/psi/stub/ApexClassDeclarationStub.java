/*
 * Stub for a class declaration that adds two flags from ApexLanguage, the full name of the
 * resolved base class and the full names of implemented interfaces to the data kept by its parent
 * stub. The declaration constructor computes all of these once from the parsed class. The
 * name-only constructor leaves them at their defaults for the package-private setters to fill.
 * getBaseDeclarationFullNames then merges base class and interfaces into one list of supertypes.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApexClassDeclarationStub extends ApexTypeDeclarationStub<ApexClassDeclaration> {

    /**
     * Both flags default to false, which a stub built from only a name reports until a setter
     * runs.
     */
    private boolean          isSObjectType                 = false;
    private boolean          isTestClass                   = false;
    private String           baseClassFullName;
    private List<String>     implementedInterfaceFullNames;

    public ApexClassDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                    final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexClassDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                    final ApexClassDeclaration declaration) {
        super(parent, elementType, declaration);
        setSObjectType(ApexLanguage.isSObjectType(declaration));
        setTestClass(ApexLanguage.isTestClass(declaration));
        // The base class name is recorded only when the base class declaration resolves; otherwise
        // the field stays null.
        final ApexClassDeclaration baseClassDeclaration = declaration.getBaseClassDeclaration();
        if (baseClassDeclaration != null) {
            setBaseClassFullName(baseClassDeclaration.getFullName());
        }
        final List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = declaration
                .getImplementedInterfaceDeclarations();
        if (!ContainerUtil.isEmpty(implementedInterfaceDeclarations)) {
            // Sized to the interface count and filled in declaration order, so the stored names
            // keep the order written in the class header.
            final List<String> implementedInterfaceFullNames = new ArrayList<String>(
                    implementedInterfaceDeclarations.size());
            for (final ApexInterfaceDeclaration interfaceDeclaration : implementedInterfaceDeclarations) {
                implementedInterfaceFullNames.add(interfaceDeclaration.getFullName());
            }
            setImplementedInterfaceFullNames(implementedInterfaceFullNames);
        }
    }

    public boolean isSObjectType() {
        return isSObjectType;
    }

    void setSObjectType(final boolean isSObjectType) {
        this.isSObjectType = isSObjectType;
    }

    public boolean isTestClass() {
        return isTestClass;
    }

    void setTestClass(final boolean isTestClass) {
        this.isTestClass = isTestClass;
    }

    public String getBaseClassFullName() {
        return baseClassFullName;
    }

    void setBaseClassFullName(final String baseClassFullName) {
        this.baseClassFullName = baseClassFullName;
    }

    public List<String> getImplementedInterfaceFullNames() {
        if (!ContainerUtil.isEmpty(implementedInterfaceFullNames)) {
            return implementedInterfaceFullNames;
        }
        return Collections.emptyList();
    }

    void setImplementedInterfaceFullNames(final List<String> implementedInterfaceFullNames) {
        // Copies the argument, so later changes to the caller's list do not reach the stub.
        this.implementedInterfaceFullNames = new ArrayList<String>(implementedInterfaceFullNames);
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        // Builds a fresh list on each call, base class name first and then interface names: for
        // extends B implements I1, I2 the result is [B's full name, I1's full name, I2's full
        // name].
        final List<String> baseDeclarationFullNames = new LinkedList<String>();
        ContainerUtil.addIfNotNull(baseDeclarationFullNames, getBaseClassFullName());
        ContainerUtil.addAllNotNull(baseDeclarationFullNames, getImplementedInterfaceFullNames());
        return baseDeclarationFullNames;
    }
}
