/*
 * Describes a named symbol by its type, documentation text, modifier strings and list of
 * Annotation, bound to XML by field. The two list getters create an empty ArrayList when the field
 * is null and return the live list. Since there are no list setters, callers add entries through
 * those getters. VisibilitySymbol extends this class.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Symbol", propOrder = { "annotations", "documentation", "modifiers", "name", "type" })
public class Symbol
{

    protected List<Annotation> annotations;
    protected String documentation;
    // Modifiers are raw strings, not an enum, so any text in the XML is kept as it is.
    protected List<String> modifiers;
    protected String name;
    protected String type;

    // Returns the same list object on every later call, so entries added to it stay in this
    // Symbol.
    public List<Annotation> getAnnotations() {
        if (annotations == null) {
            annotations = new ArrayList<>();
        }
        return this.annotations;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String value) {
        this.documentation = value;
    }

    public List<String> getModifiers() {
        if (modifiers == null) {
            modifiers = new ArrayList<>();
        }
        return this.modifiers;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
