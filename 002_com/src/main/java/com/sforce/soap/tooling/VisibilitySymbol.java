/*
 * Extends Symbol with a value string and three SymbolVisibility settings, one for the symbol
 * itself and one each for its getter and setter. SymbolTable uses this type for properties,
 * variables and the table declaration. Each field has a plain getter and setter, and any of them
 * reads null when its element is absent.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisibilitySymbol", propOrder = { "getterVisibility", "setterVisibility", "value", "visibility" })
public class VisibilitySymbol
    extends Symbol
{

    protected SymbolVisibility getterVisibility;
    protected SymbolVisibility setterVisibility;
    // Free text, and not the same thing as SymbolVisibility.value(), which returns an enum
    // constant's wire name.
    protected String value;
    // The symbol's own visibility, kept apart from the getter and setter settings, so each of the
    // three can differ.
    protected SymbolVisibility visibility;

    public SymbolVisibility getGetterVisibility() {
        return getterVisibility;
    }

    public void setGetterVisibility(SymbolVisibility value) {
        this.getterVisibility = value;
    }

    public SymbolVisibility getSetterVisibility() {
        return setterVisibility;
    }

    public void setSetterVisibility(SymbolVisibility value) {
        this.setterVisibility = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public SymbolVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(SymbolVisibility value) {
        this.visibility = value;
    }
}
