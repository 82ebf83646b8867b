/*
 * Assembles an ApexClass together with the SymbolTable and table declaration symbol it holds,
 * using chained setters that each return the builder. All three objects are created and linked in
 * the constructor, so every later call writes into the object graph that getApexClass returns.
 * Name and namespace are kept both on the class and on the symbol table, and each change to either
 * re-derives the id and full name. Members such as properties, constructors, methods, interfaces
 * and inner classes are appended to the symbol table's lists, so repeated calls accumulate.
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

    /**
     * Links the symbol table into the class and the declaration into the table up front, so
     * setters on either inner object show up through the class without a final build step.
     */
    public ApexClassBuilder() {
        this.apexClass = new ApexClass();
        this.symbolTable = new SymbolTable();
        this.apexClass.setSymbolTable(this.symbolTable);
        this.tableDeclaration = new VisibilitySymbol();
        this.symbolTable.setTableDeclaration(this.tableDeclaration);
    }

    public ApexClassBuilder namespace(String namespace) {
        this.apexClass.setNamespacePrefix(namespace);
        this.symbolTable.setNamespace(namespace);
        // Name and namespace can be set in either order because the id is recomputed after each,
        // so the final id reflects both values.
        updateIdAndFullName();
        return this;
    }

    public ApexClassBuilder namespace(ApexSystemNamespace systemNamespace) {
        return namespace(systemNamespace.getPreferredForm());
    }

    public ApexClassBuilder name(String name) {
        this.apexClass.setName(name);
        this.symbolTable.setName(name);
        updateIdAndFullName();
        return this;
    }

    /**
     * Does nothing until a non-empty name exists. With namespace "ns" and name "Foo" the id and
     * full name become "ns__Foo", and with no namespace they become just "Foo".
     */
    private void updateIdAndFullName() {
        String name = this.apexClass.getName();
        if (StringUtil.isNotEmpty(name)) {
            String fullName = "";
            String namespace = this.apexClass.getNamespacePrefix();
            if (StringUtil.isNotEmpty(namespace)) {
                fullName += (namespace + "__");
            }
            fullName += name;

            this.apexClass.setId(fullName);
            this.apexClass.setFullName(fullName);
            this.symbolTable.setId(fullName);
        }
    }

    public ApexClassBuilder declarationType(DeclarationType declarationType) {
        this.symbolTable.setDeclarationType(declarationType);
        return this;
    }

    public ApexClassBuilder visibility(SymbolVisibility visibility) {
        this.tableDeclaration.setVisibility(visibility);
        return this;
    }

    public ApexClassBuilder modifiers(ApexSymbolModifier... modifiers) {
        for (ApexSymbolModifier modifier : modifiers) {
            // Appends without checking for duplicates, so calling this twice with the same
            // modifier stores it twice.
            this.tableDeclaration.getModifiers().add(modifier.getPreferredForm());
        }
        return this;
    }

    public ApexClassBuilder baseClassName(String baseClassName) {
        this.symbolTable.setParentClass(baseClassName);
        return this;
    }

    public ApexClassBuilder baseClassName(ApexSystemNamespace systemNamespace, String baseClassName) {
        String fullBaseClassName = "";
        // A null or implicit namespace leaves the bare name. A non-implicit namespace with
        // preferred form "X" and base name "Y" gives "X.Y".
        if (null != systemNamespace && !systemNamespace.isImplicit()) {
            fullBaseClassName += (systemNamespace.getPreferredForm() + ".");
        }
        fullBaseClassName += baseClassName;
        return baseClassName(fullBaseClassName);
    }

    public ApexClassBuilder implementedInterfaceName(String implementedInterfaceName) {
        this.symbolTable.getInterfaces().add(implementedInterfaceName);
        return this;
    }

    public ApexClassBuilder implementedInterfaceName(ApexSystemNamespace systemNamespace,
                                                     String implementedInterfaceName) {
        String fullImplementedInterfaceName = "";
        // Uses the same prefixing rule as the base class name, but the result is appended to the
        // interface list instead of replacing a single value.
        if (null != systemNamespace && !systemNamespace.isImplicit()) {
            fullImplementedInterfaceName += (systemNamespace.getPreferredForm() + ".");
        }
        fullImplementedInterfaceName += implementedInterfaceName;
        return implementedInterfaceName(fullImplementedInterfaceName);
    }

    public ApexClassBuilder properties(VisibilitySymbol... properties) {
        for (VisibilitySymbol property : properties) {
            this.symbolTable.getProperties().add(property);
        }
        return this;
    }

    public ApexClassBuilder constructors(Constructor... constructors) {
        for (Constructor constructor : constructors) {
            // Copies the class name at call time, so name() should come first. Constructors added
            // earlier keep the older or null name and are not updated later.
            constructor.setName(this.apexClass.getName());
            this.symbolTable.getConstructors().add(constructor);
        }
        return this;
    }

    public ApexClassBuilder methods(Method... methods) {
        for (Method method : methods) {
            this.symbolTable.getMethods().add(method);
        }
        return this;
    }

    public ApexClassBuilder innerClasses(ApexClass... innerClasses) {
        for (ApexClass innerClass : innerClasses) {
            // Stores only the inner class's symbol table; the ApexClass wrapper itself is not
            // kept.
            this.symbolTable.getInnerClasses().add(innerClass.getSymbolTable());
        }
        return this;
    }

    /**
     * Returns the live instance, so further builder calls still change it.
     */
    public ApexClass getApexClass() {
        return this.apexClass;
    }
}
