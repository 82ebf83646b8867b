/*
 * Class declaration stub that keeps, beyond the shared declaration data, whether the class is an
 * SObject type and a test class, plus its base class full name and implemented interface names.
 * Interface names are held twice: as one string joined with "::", which the element type writes
 * and reads, and as a list split from it that callers read. Only
 * setDelimitedImplementedInterfaceFullNames sets the list, so the two forms stay in step.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassDeclarationStub extends ApexTypeDeclarationStub<ApexClassDeclaration> {

    /**
     * Separator for joined interface names; a name that contains it would be split into extra
     * entries when read back.
     */
    private static final String IMPLEMENTED_INTERFACE_FULL_NAMES_DELIMITER = "::";

    private boolean isSObjectType = false;
    private boolean isTestClass = false;
    /**
     * An empty string stands for no base class, so this field is never null.
     */
    @NotNull
    private String baseClassFullName = "";
    @NotNull
    private String delimitedImplementedInterfaceFullNames = "";

    /**
     * Derived from the joined string; it is never written itself but is rebuilt each time the
     * joined string is set.
     */
    private transient List<String> implementedInterfaceFullNames = Collections.emptyList();

    public ApexClassDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexClassDeclarationStub(StubElement parent, IStubElementType elementType, ApexClassDeclaration classDeclaration) {
        super(parent, elementType, classDeclaration);
        setSObjectType(SObjectUtil.isSObjectType(classDeclaration));
        setTestClass(ApexDeclarationUtil.isTestClass(classDeclaration));
        String classDeclarationBaseClassFullName = classDeclaration.getBaseClassFullName();
        // A null base class name becomes an empty string to keep the field non-null.
        setBaseClassFullName(classDeclarationBaseClassFullName != null ? classDeclarationBaseClassFullName : "");
        List<String> implementedInterfaceFullNames = classDeclaration.getImplementedInterfaceFullNames();
        // A null or empty list becomes an empty string; for example, ["Foo", "ns.Bar"] is stored
        // as "Foo::ns.Bar".
        setDelimitedImplementedInterfaceFullNames(ContainerUtil.isEmpty(implementedInterfaceFullNames) ? "" : StringUtil.join(implementedInterfaceFullNames, IMPLEMENTED_INTERFACE_FULL_NAMES_DELIMITER));
    }

    public boolean isSObjectType() {
        return isSObjectType;
    }

    void setSObjectType(boolean SObjectType) {
        isSObjectType = SObjectType;
    }

    public boolean isTestClass() {
        return isTestClass;
    }

    void setTestClass(boolean testClass) {
        isTestClass = testClass;
    }

    @NotNull
    public String getBaseClassFullName() {
        return baseClassFullName;
    }

    void setBaseClassFullName(@NotNull String baseClassFullName) {
        this.baseClassFullName = baseClassFullName;
    }

    @NotNull
    public String getDelimitedImplementedInterfaceFullNames() {
        return delimitedImplementedInterfaceFullNames;
    }

    void setDelimitedImplementedInterfaceFullNames(@NotNull String delimitedImplementedInterfaceFullNames) {
        this.delimitedImplementedInterfaceFullNames = delimitedImplementedInterfaceFullNames;
        // Splitting "Foo::ns.Bar" gives ["Foo", "ns.Bar"]; an empty string yields an empty list
        // instead of being split.
        if (StringUtil.isNotEmpty(delimitedImplementedInterfaceFullNames)) {
            implementedInterfaceFullNames = StringUtil.split(delimitedImplementedInterfaceFullNames, IMPLEMENTED_INTERFACE_FULL_NAMES_DELIMITER);
        } else {
            implementedInterfaceFullNames = Collections.emptyList();
        }
    }

    /**
     * Returns the list from the last setter call; it is empty until a non-empty joined string is
     * set.
     */
    @NotNull
    public List<String> getImplementedInterfaceFullNames() {
        return implementedInterfaceFullNames;
    }

}
