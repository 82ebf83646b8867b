/*
 * Models a declared type as a tree. It holds its constructors, methods, properties and variables,
 * the names of its interfaces and parent class, and nested SymbolTable entries in innerClasses,
 * which can nest to any depth. Each list getter creates an empty ArrayList when the field is null
 * and returns the live list. With no list setters, this is the only way to add items. propOrder
 * lists the elements in alphabetical order, and JAXB writes them in that order.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SymbolTable", propOrder = { "constructors", "declarationType", "documentation", "id", "innerClasses", "interfaces", "methods", "name", "namespace", "parentClass", "properties", "tableDeclaration", "variables" })
public class SymbolTable
{

    protected List<Constructor> constructors;
    protected DeclarationType declarationType;
    protected String documentation;
    // id has a setter but no getter, so once set it is read back only through JAXB's field access.
    protected String id;
    protected List<SymbolTable> innerClasses;
    protected List<String> interfaces;
    // Method extends Constructor, yet methods and constructors are kept in separate lists, and
    // each keeps its own kind.
    protected List<Method> methods;
    protected String name;
    protected String namespace;
    // Parent class and interfaces are stored as names only, not as links to other SymbolTable
    // objects.
    protected String parentClass;
    // properties, tableDeclaration and variables all use VisibilitySymbol, which adds getter,
    // setter and overall visibility plus a value string to Symbol.
    protected List<VisibilitySymbol> properties;
    protected VisibilitySymbol tableDeclaration;
    protected List<VisibilitySymbol> variables;

    // On a fresh table this returns an empty list, and every later call returns that same object,
    // so adding to it fills the table.
    public List<Constructor> getConstructors() {
        if (constructors == null) {
            constructors = new ArrayList<>();
        }
        return this.constructors;
    }

    public DeclarationType getDeclarationType() {
        return declarationType;
    }

    public void setDeclarationType(DeclarationType value) {
        this.declarationType = value;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String value) {
        this.documentation = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Each inner entry is a full SymbolTable, so a nested class holds its own methods, variables
    // and inner classes in turn.
    public List<SymbolTable> getInnerClasses() {
        if (innerClasses == null) {
            innerClasses = new ArrayList<>();
        }
        return this.innerClasses;
    }

    public List<String> getInterfaces() {
        if (interfaces == null) {
            interfaces = new ArrayList<>();
        }
        return this.interfaces;
    }

    public List<Method> getMethods() {
        if (methods == null) {
            methods = new ArrayList<>();
        }
        return this.methods;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String value) {
        this.namespace = value;
    }

    public String getParentClass() {
        return parentClass;
    }

    public void setParentClass(String value) {
        this.parentClass = value;
    }

    public List<VisibilitySymbol> getProperties() {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        return this.properties;
    }

    public VisibilitySymbol getTableDeclaration() {
        return tableDeclaration;
    }

    public void setTableDeclaration(VisibilitySymbol value) {
        this.tableDeclaration = value;
    }

    public List<VisibilitySymbol> getVariables() {
        if (variables == null) {
            variables = new ArrayList<>();
        }
        return this.variables;
    }
}
