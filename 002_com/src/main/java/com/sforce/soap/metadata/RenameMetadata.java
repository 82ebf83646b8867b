/*
 * Request body for the renameMetadata root element: the metadata type plus the old and new full
 * names. All three are marked required and are written in type, old name, new name order. The
 * setters store values as given, with no checks.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "type", "oldFullName", "newFullName" })
@XmlRootElement(name = "renameMetadata")
public class RenameMetadata
{

    @XmlElement(required = true)
    protected String type;
    // Names the existing component; newFullName below is the name it is given.
    @XmlElement(required = true)
    protected String oldFullName;
    @XmlElement(required = true)
    protected String newFullName;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getOldFullName() {
        return oldFullName;
    }

    public void setOldFullName(String value) {
        this.oldFullName = value;
    }

    public String getNewFullName() {
        return newFullName;
    }

    public void setNewFullName(String value) {
        this.newFullName = value;
    }
}
