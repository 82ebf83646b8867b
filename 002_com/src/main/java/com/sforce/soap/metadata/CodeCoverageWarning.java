/*
 * Read-only JAXB view of a CodeCoverageWarning element. Field access binds message, name and
 * namespace in propOrder sequence, and only getters are exposed, so the values come from
 * unmarshalling.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodeCoverageWarning", propOrder = { "message", "name", "namespace" })
public class CodeCoverageWarning
{

    protected String message;
    protected String name;
    protected String namespace;

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }
}
