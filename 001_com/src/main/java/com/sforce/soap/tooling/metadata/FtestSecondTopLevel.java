/*
 * Has the same three fields, annotations and accessors as FtestFirstTopLevel but is a separate XML
 * type under its own name, so the two are not interchangeable when bound.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FtestSecondTopLevel", propOrder = { "content", "isProtected", "masterLabel" })
public class FtestSecondTopLevel
    extends Metadata
{

    // Defaults to 0 as a primitive and is always marshalled, even if setContent was never called.
    protected int content;
    protected Boolean isProtected;
    @XmlElement(required = true)
    protected String masterLabel;

    public int getContent() {
        return content;
    }

    public void setContent(int value) {
        this.content = value;
    }

    public Boolean isIsProtected() {
        return isProtected;
    }

    public void setIsProtected(Boolean value) {
        this.isProtected = value;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

}
