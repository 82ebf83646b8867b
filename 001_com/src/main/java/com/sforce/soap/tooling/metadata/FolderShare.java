/*
 * Records one sharing entry for a folder: an access level, the target it is shared with, and the
 * kind of that target, all three required. Unlike the flow types it extends nothing, so its XML
 * holds only these three elements in propOrder order. Both enum fields are bound as xs:string, and
 * the accessors store values as given.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.FolderShareAccessLevel;
import com.sforce.soap.tooling.FolderSharedToType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FolderShare", propOrder = { "accessLevel", "sharedTo", "sharedToType" })
public class FolderShare {

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FolderShareAccessLevel accessLevel;
    @XmlElement(required = true)
    protected String sharedTo;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FolderSharedToType sharedToType;

    public FolderShareAccessLevel getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(FolderShareAccessLevel value) {
        this.accessLevel = value;
    }

    public String getSharedTo() {
        return sharedTo;
    }

    public void setSharedTo(String value) {
        this.sharedTo = value;
    }

    public FolderSharedToType getSharedToType() {
        return sharedToType;
    }

    public void setSharedToType(FolderSharedToType value) {
        this.sharedToType = value;
    }

}
