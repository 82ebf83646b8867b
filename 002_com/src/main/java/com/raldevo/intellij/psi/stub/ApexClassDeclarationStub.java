/*
 * Stub holding what a class declaration needs without its PSI: two flags, the base class full name
 * and the implemented interface full names. The PSI-based constructor fills these from the
 * declaration, while the name-only constructor leaves them at their defaults for the element
 * type's deserialize to set through the package-private setters. getBaseDeclarationFullNames
 * combines the base class and interface names into one list.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApexClassDeclarationStub extends ApexTypeDeclarationStub<ApexClassDeclaration> {

    /**
     * Both flags default to false when the stub is built from a name alone and not yet
     * deserialized.
     */
    private boolean isSObjectType = false;

    private boolean isTestClass = false;

    /**
     * Stays null when the class declaration has no base class.
     */
    private String baseClassFullName;

    /**
     * Stays null until set; the getter turns null or empty into an empty list, so callers should
     * go through it.
     */
    private List<String> implementedInterfaceFullNames;

    public ApexClassDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexClassDeclarationStub(StubElement parent, IStubElementType elementType, ApexClassDeclaration classDeclaration) {
        super(parent, elementType, classDeclaration);

        this.setSObjectType(ApexLanguage.isSObjectType(classDeclaration));
        this.setTestClass(ApexLanguage.isTestClass(classDeclaration));

        ApexClassDeclaration baseClassDeclaration = classDeclaration.getBaseClassDeclaration();
        if (baseClassDeclaration != null) {
            this.setBaseClassFullName(baseClassDeclaration.getFullName());
        }

        List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = classDeclaration.getImplementedInterfaceDeclarations();
        // Only a non-empty interface list is stored; otherwise the field keeps its default.
        if (!ContainerUtil.isEmpty(implementedInterfaceDeclarations)) {
            List<String> interfaceFullNames = new ArrayList<String>(implementedInterfaceDeclarations.size());
            for (ApexInterfaceDeclaration implementedInterfaceDeclaration : implementedInterfaceDeclarations) {
                interfaceFullNames.add(implementedInterfaceDeclaration.getFullName());
            }
            this.setImplementedInterfaceFullNames(interfaceFullNames);
        }
    }

    public boolean isSObjectType() {
        return this.isSObjectType;
    }

    /* package */ void setSObjectType(boolean isSobjectType) {
        this.isSObjectType = isSobjectType;
    }

    public boolean isTestClass() {
        return this.isTestClass;
    }

    /* package */ void setTestClass(boolean isTestClass) {
        this.isTestClass = isTestClass;
    }

    public String getBaseClassFullName() {
        return this.baseClassFullName;
    }

    /* package */ void setBaseClassFullName(String baseClassFullName) {
        this.baseClassFullName = baseClassFullName;
    }

    public List<String> getImplementedInterfaceFullNames() {
        // Never returns null: a missing or empty list yields the shared empty list.
        return !ContainerUtil.isEmpty(this.implementedInterfaceFullNames) ? this.implementedInterfaceFullNames : Collections.<String>emptyList();
    }

    /* package */ void setImplementedInterfaceFullNames(List<String> implementedInterfaceFullNames) {
        // Copies the argument, so later changes to the caller's list do not alter the stub.
        this.implementedInterfaceFullNames = new ArrayList<String>(implementedInterfaceFullNames);
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        // Base class first, then interfaces; with base Parent and interfaces ["I1", "I2"] the
        // result is [Parent, I1, I2], and null entries are skipped.
        List<String> baseDeclarationFullNames = new LinkedList<String>();
        ContainerUtil.addIfNotNull(baseDeclarationFullNames, this.getBaseClassFullName());
        ContainerUtil.addAllNotNull(baseDeclarationFullNames, this.getImplementedInterfaceFullNames());
        return baseDeclarationFullNames;
    }
}
