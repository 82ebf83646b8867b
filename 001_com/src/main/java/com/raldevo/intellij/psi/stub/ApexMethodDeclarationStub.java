/*
 * Extends the callable stub with one extra value for methods, the full name of the base
 * declaration taken from the PSI method. getBaseDeclarationFullNames exposes that single value as
 * a list through ContainerUtil.createMaybeSingletonList.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import java.util.List;

public class ApexMethodDeclarationStub
        extends ApexInvokableDeclarationStub<ApexMethodDeclaration> {

    /**
     * Left null by the name-only constructor until setBaseDeclarationFullName is called.
     */
    private String baseDeclarationFullName;

    public ApexMethodDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexMethodDeclarationStub(StubElement parent, IStubElementType elementType, ApexMethodDeclaration methodDeclarationImpl) {
        super(parent, elementType, methodDeclarationImpl);
        setBaseDeclarationFullName(methodDeclarationImpl.getBaseDeclarationFullName());
    }

    public String getBaseDeclarationFullName() {
        return baseDeclarationFullName;
    }

    void setBaseDeclarationFullName(String baseDeclarationFullName) {
        this.baseDeclarationFullName = baseDeclarationFullName;
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        // The list is built on every call rather than stored, so it follows the current field
        // value.
        return ContainerUtil.createMaybeSingletonList(getBaseDeclarationFullName());
    }
}
