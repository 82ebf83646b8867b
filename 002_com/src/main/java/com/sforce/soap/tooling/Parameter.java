/*
 * Binds a name and type pair of plain strings, with propOrder putting name before type in the XML;
 * both read null until set or unmarshalled.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameter", propOrder = { "name", "type" })
public class Parameter
{

    // With FIELD access, JAXB reads and writes these fields directly and does not call the
    // setters.
    protected String name;
    protected String type;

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
