/*
 * Holds one Apex class record as a JAXB-bound SObject subclass with six nillable elements. Each
 * element has a plain getter and setter that stores or returns the reference as given, with no
 * checks or copying. Because access type is FIELD, JAXB reads and writes the fields directly and
 * bypasses these accessors.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ManageableState;
import com.sforce.soap.tooling.SymbolTable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order as Body, FullName, ManageableState, Name, NamespacePrefix,
 * SymbolTable, and its entries must match field names, so renaming a field means updating this
 * list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexClass", propOrder = { "body", "fullName", "manageableState", "name", "namespacePrefix", "symbolTable" })
public class ApexClass
    extends SObject
{

    // Each XML element name is capitalised while the field is not, so the name attribute is what
    // links them; nillable makes a null field marshal as an xsi:nil element rather than be left
    // out.
    @XmlElement(name = "Body", nillable = true)
    protected String body;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "ManageableState", nillable = true)
    protected ManageableState manageableState;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    @XmlElement(name = "SymbolTable", nillable = true)
    protected SymbolTable symbolTable;

    public String getBody() {
        return body;
    }

    public void setBody(String value) {
        this.body = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public ManageableState getManageableState() {
        return manageableState;
    }

    public void setManageableState(ManageableState value) {
        this.manageableState = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    public void setSymbolTable(SymbolTable value) {
        this.symbolTable = value;
    }
}
