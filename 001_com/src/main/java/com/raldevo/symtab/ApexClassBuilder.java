/*
 * Fluent builder that assembles a Tooling API ApexClass together with the SymbolTable and
 * table-declaration VisibilitySymbol it holds, all created and linked in the constructor. Each
 * setter changes these shared objects and returns the builder so calls can be chained.
 * getApexClass hands back the same live object, not a copy. Name and namespace may be set in
 * either order, since both recompute the id and full name. Constructors copy the class name when
 * they are added, so name should be called before constructors.
 */
package com.raldevo.symtab;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

public class ApexClassBuilder {

    private final ApexClass apexClass;
    private final SymbolTable symbolTable;
    private final VisibilitySymbol tableDeclaration;

    public ApexClassBuilder() {
        this.apexClass = new ApexClass();
        this.symbolTable = new SymbolTable();

        // The table and declaration are attached before any setter runs, so every later change to
        // them is visible through the returned ApexClass.
        apexClass.setSymbolTable(symbolTable);

        this.tableDeclaration = new VisibilitySymbol();
        symbolTable.setTableDeclaration(tableDeclaration);
    }

    public ApexClassBuilder namespace(String namespacePrefix) {
        apexClass.setNamespacePrefix(namespacePrefix);
        symbolTable.setNamespace(namespacePrefix);

        // Recomputes the id so the prefix is included if a name is already set.
        updateIdAndFullName();
        return this;
    }

    public ApexClassBuilder namespace(ApexSystemNamespace namespace) {
        return namespace(namespace.getPreferredForm());
    }

    public ApexClassBuilder name(String name) {
        apexClass.setName(name);
        symbolTable.setName(name);

        updateIdAndFullName();
        return this;
    }

    /**
     * Does nothing until a non-empty name exists. Example: namespace "ns" and name "Foo" give
     * "ns__Foo" as the class id, the full name and the symbol table id. With a null or empty
     * namespace the result is just "Foo".
     */
    private void updateIdAndFullName() {
        String name;
        if (StringUtil.isNotEmpty(name = apexClass.getName())) {

            String id = "";

            String namespacePrefix;
            if (StringUtil.isNotEmpty(namespacePrefix = apexClass.getNamespacePrefix()))
                id += namespacePrefix + "__";

            String fullName = id + name;
            apexClass.setId(fullName);
            apexClass.setFullName(fullName);

            symbolTable.setId(fullName);
        }
    }

    public ApexClassBuilder declarationType(DeclarationType type) {
        symbolTable.setDeclarationType(type);
        return this;
    }

    public ApexClassBuilder visibility(SymbolVisibility visibility) {
        tableDeclaration.setVisibility(visibility);
        return this;
    }

    /**
     * Modifiers are appended to the declaration's list in the given order, and this method does
     * not filter duplicates.
     */
    public ApexClassBuilder modifiers(ApexSymbolModifier... modifiers) {
        for (ApexSymbolModifier modifier : modifiers)
            tableDeclaration.getModifiers().add(modifier.getPreferredForm());

        return this;
    }

    public ApexClassBuilder baseClassName(String className) {
        symbolTable.setParentClass(className);
        return this;
    }

    /**
     * A null or implicit namespace adds no qualifier. Otherwise the namespace's preferred form, a
     * dot and the name are joined, so form "ns" with "Foo" gives "ns.Foo".
     */
    public ApexClassBuilder baseClassName(ApexSystemNamespace namespace, String className) {
        String qualifiedName = "";
        if (namespace != null && !namespace.isImplicit())
            qualifiedName += namespace.getPreferredForm() + ".";

        return baseClassName(qualifiedName + className);
    }

    public ApexClassBuilder implementedInterfaceName(String interfaceName) {
        symbolTable.getInterfaces().add(interfaceName);
        return this;
    }

    /**
     * Qualifies the name the same way as baseClassName. Each call adds another entry, so repeating
     * a name adds it twice.
     */
    public ApexClassBuilder implementedInterfaceName(ApexSystemNamespace namespace, String interfaceName) {
        String qualifiedName = "";
        if (namespace != null && !namespace.isImplicit())
            qualifiedName += namespace.getPreferredForm() + ".";

        return implementedInterfaceName(qualifiedName + interfaceName);
    }

    public ApexClassBuilder properties(VisibilitySymbol... properties) {
        for (VisibilitySymbol symbol : properties)
            symbolTable.getProperties().add(symbol);

        return this;
    }

    public ApexClassBuilder constructors(Constructor... constructors) {
        for (Constructor constructor : constructors) {
            // Replaces any name on the constructor with the class name set at this moment, so a
            // later call to name does not update constructors already added.
            constructor.setName(apexClass.getName());
            symbolTable.getConstructors().add(constructor);
        }

        return this;
    }

    public ApexClassBuilder methods(Method... methods) {
        for (Method method : methods)
            symbolTable.getMethods().add(method);

        return this;
    }

    public ApexClass getApexClass() {
        return apexClass;
    }
}
