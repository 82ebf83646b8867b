/*
 * Stub for an interface declaration that also records the full names of the interfaces it extends,
 * taken from the parsed interface in declaration order. These names are its supertypes, so
 * getBaseDeclarationFullNames returns them unchanged.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApexInterfaceDeclarationStub extends ApexTypeDeclarationStub<ApexInterfaceDeclaration> {

    private List<String> extendedInterfaceFullNames;

    public ApexInterfaceDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                        final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexInterfaceDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                        final ApexInterfaceDeclaration declaration) {
        super(parent, elementType, declaration);
        final List<ApexInterfaceDeclaration> extendedInterfaceDeclarations = declaration
                .getExtendedInterfaceDeclarations();
        if (!ContainerUtil.isEmpty(extendedInterfaceDeclarations)) {
            // Filled only when there is at least one extended interface; with none the field stays
            // unset.
            final List<String> extendedInterfaceFullNames = new ArrayList<String>(
                    extendedInterfaceDeclarations.size());
            for (final ApexInterfaceDeclaration interfaceDeclaration : extendedInterfaceDeclarations) {
                extendedInterfaceFullNames.add(interfaceDeclaration.getFullName());
            }
            setExtendedInterfaceFullNames(extendedInterfaceFullNames);
        }
    }

    public List<String> getExtendedInterfaceFullNames() {
        // Gives the stored names when present, otherwise an immutable empty list that callers must
        // not modify.
        if (!ContainerUtil.isEmpty(extendedInterfaceFullNames)) {
            return extendedInterfaceFullNames;
        }
        return Collections.emptyList();
    }

    void setExtendedInterfaceFullNames(final List<String> extendedInterfaceFullNames) {
        // Keeps its own copy of the list, so the caller may reuse or change the list it passed in.
        this.extendedInterfaceFullNames = new ArrayList<String>(extendedInterfaceFullNames);
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        // Returns the same list the getter returns, not a copy, so changes made by a caller reach
        // the stub.
        return getExtendedInterfaceFullNames();
    }
}
