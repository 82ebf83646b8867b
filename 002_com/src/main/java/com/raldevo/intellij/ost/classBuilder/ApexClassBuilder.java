/*
 * Assembles a tooling ApexClass, its SymbolTable and the table's declaration symbol through
 * chained calls, then hands the class out through getApexClass. The constructor links the three
 * objects, so every later call writes into that one shared graph. Name and namespace both
 * recompute the id and full name, so they may be called in either order. Enum constants and
 * constructors read the current name, visibility or full name at the moment they are added, so
 * those values must be set before them.
 */
package com.raldevo.intellij.ost.classBuilder;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.ArrayList;
import java.util.List;

public class ApexClassBuilder {

    private final ApexClass apexClass;
    private final SymbolTable symbolTable;
    /**
     * Class-level visibility and modifiers live on this declaration symbol, not on the ApexClass.
     */
    private final VisibilitySymbol tableDeclaration;

    public ApexClassBuilder() {
        this.apexClass = new ApexClass();
        this.symbolTable = new SymbolTable();
        this.apexClass.setSymbolTable(this.symbolTable);

        this.tableDeclaration = new VisibilitySymbol();
        this.symbolTable.setTableDeclaration(this.tableDeclaration);
    }

    public ApexClassBuilder documentation(String d) {
        this.symbolTable.setDocumentation(d);
        return this;
    }

    public ApexClassBuilder namespace(String n) {
        this.apexClass.setNamespacePrefix(n);
        this.symbolTable.setNamespace(n);
        updateIdAndFullName();
        return this;
    }

    public ApexClassBuilder namespace(ApexSystemNamespace n) {
        return namespace(n.getPreferredForm());
    }

    public ApexClassBuilder name(String n) {
        this.apexClass.setName(n);
        this.symbolTable.setName(n);
        updateIdAndFullName();
        return this;
    }

    /**
     * Joins the prefix and the name with a double underscore: prefix abc and name Foo give
     * abc__Foo, and no prefix gives Foo. Nothing happens while the name is empty, so a namespace
     * set first leaves the id unset until name is called.
     */
    private void updateIdAndFullName() {
        String name = this.apexClass.getName();
        if (StringUtil.isNotEmpty(name)) {
            String fullName = "";
            String namespacePrefix = this.apexClass.getNamespacePrefix();
            if (StringUtil.isNotEmpty(namespacePrefix)) {
                fullName += namespacePrefix + "__";
            }
            fullName += name;
            this.apexClass.setId(fullName);
            this.apexClass.setFullName(fullName);
            this.symbolTable.setId(fullName);
        }
    }

    public ApexClassBuilder declarationType(DeclarationType t) {
        this.symbolTable.setDeclarationType(t);
        return this;
    }

    public ApexClassBuilder visibility(SymbolVisibility v) {
        this.tableDeclaration.setVisibility(v);
        return this;
    }

    public ApexClassBuilder modifiers(ApexSymbolModifier... mods) {
        for (ApexSymbolModifier m : mods) {
            this.tableDeclaration.getModifiers().add(m.getPreferredForm());
        }
        return this;
    }

    public ApexClassBuilder baseClassName(String baseClassName) {
        this.symbolTable.setParentClass(baseClassName);
        return this;
    }

    /**
     * Passes includeImplicit as false, so an implicit namespace is left off the parent class name.
     */
    public ApexClassBuilder baseClassName(ApexSystemNamespace namespace, String baseClassName) {
        return baseClassName(namespace, baseClassName, false);
    }

    public ApexClassBuilder baseClassName(ApexSystemNamespace namespace,
                                          String baseClassName, boolean includeImplicit) {
        String qualifiedBaseClassName = "";
        // A null namespace yields the bare name, and an implicit one is prefixed only when
        // includeImplicit is true; a namespace whose preferred form is X with base Y gives X.Y.
        if (namespace != null &&
                (!namespace.isImplicit() || includeImplicit)) {
            qualifiedBaseClassName += namespace.getPreferredForm() + ".";
        }
        qualifiedBaseClassName += baseClassName;

        return baseClassName(qualifiedBaseClassName);
    }

    public ApexClassBuilder implementedInterfaceName(String interfaceName) {
        this.symbolTable.getInterfaces().add(interfaceName);
        return this;
    }

    public ApexClassBuilder implementedInterfaceName(ApexSystemNamespace namespace,
                                                     String interfaceName) {
        String qualifiedInterfaceName = "";
        // Unlike baseClassName, this overload offers no way to keep an implicit namespace; it is
        // always dropped.
        if (namespace != null && !namespace.isImplicit()) {
            qualifiedInterfaceName += namespace.getPreferredForm() + ".";
        }
        qualifiedInterfaceName += interfaceName;

        return implementedInterfaceName(qualifiedInterfaceName);
    }

    public ApexClassBuilder properties(VisibilitySymbol... vs) {
        for (VisibilitySymbol v : vs) {
            this.symbolTable.getProperties().add(v);
        }
        return this;
    }

    public ApexClassBuilder enumConstants(String... enumConstantNames) {
        List<VisibilitySymbol> enumConstants = new ArrayList<>(enumConstantNames.length);
        for (String name : enumConstantNames) {
            // Each constant becomes a property typed with the class's own full name and carrying
            // the class visibility as it stands now. Name and visibility must therefore be set
            // before this call, or the constants miss them.
            enumConstants.add(new PropertyBuilder().visibility(this.tableDeclaration.getVisibility())
                    .type(this.apexClass.getFullName()).name(name).getProperty());
        }
        return properties(enumConstants.toArray(new VisibilitySymbol[0]));
    }

    public ApexClassBuilder constructors(Constructor... cs) {
        for (Constructor c : cs) {
            // Overwrites each constructor's name with the current class name, replacing any name
            // already set on the Constructor.
            c.setName(this.apexClass.getName());
            this.symbolTable.getConstructors().add(c);
        }
        return this;
    }

    public ApexClassBuilder methods(Method... ms) {
        for (Method m : ms) {
            this.symbolTable.getMethods().add(m);
        }
        return this;
    }

    public ApexClassBuilder innerClasses(ApexClass... ics) {
        for (ApexClass ic : ics) {
            // Only the inner class's symbol table is kept; its ApexClass wrapper is not stored.
            this.symbolTable.getInnerClasses().add(ic.getSymbolTable());
        }
        return this;
    }

    public ApexClass getApexClass() {
        return this.apexClass;
    }
}
