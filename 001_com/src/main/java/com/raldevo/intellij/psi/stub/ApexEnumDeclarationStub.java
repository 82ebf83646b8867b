/*
 * Stub for an enum declaration that also keeps the full names of the interfaces it implements,
 * gathered once from the parsed enum in declaration order. Those names are the enum's only
 * supertypes, so getBaseDeclarationFullNames returns them directly.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApexEnumDeclarationStub extends ApexTypeDeclarationStub<ApexEnumDeclaration> {

    private List<String> implementedInterfaceFullNames;

    public ApexEnumDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                   final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexEnumDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                   final ApexEnumDeclaration declaration) {
        super(parent, elementType, declaration);
        final List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = declaration
                .getImplementedInterfaceDeclarations();
        if (!ContainerUtil.isEmpty(implementedInterfaceDeclarations)) {
            // Built only when the enum implements at least one interface; otherwise the field is
            // left unset.
            final List<String> implementedInterfaceFullNames = new ArrayList<String>(
                    implementedInterfaceDeclarations.size());
            for (final ApexInterfaceDeclaration interfaceDeclaration : implementedInterfaceDeclarations) {
                implementedInterfaceFullNames.add(interfaceDeclaration.getFullName());
            }
            setImplementedInterfaceFullNames(implementedInterfaceFullNames);
        }
    }

    /**
     * Returns the stored names when there are any, else the shared immutable empty list, so
     * callers must not add to the result.
     */
    public List<String> getImplementedInterfaceFullNames() {
        if (!ContainerUtil.isEmpty(implementedInterfaceFullNames)) {
            return implementedInterfaceFullNames;
        }
        return Collections.emptyList();
    }

    void setImplementedInterfaceFullNames(final List<String> implementedInterfaceFullNames) {
        // Stores a copy, so the caller's list can change afterward without affecting the stub.
        this.implementedInterfaceFullNames = new ArrayList<String>(implementedInterfaceFullNames);
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        // Hands back the stored list itself rather than a new one, unlike the class stub, which
        // builds a fresh merged list.
        return getImplementedInterfaceFullNames();
    }

}
