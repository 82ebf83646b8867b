/*
 * Metadata type bound to XML with an int content, an optional Boolean flag and a required master
 * label, written in propOrder order after the superclass's elements.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FtestFirstTopLevel", propOrder = { "content", "isProtected", "masterLabel" })
public class FtestFirstTopLevel
    extends Metadata
{

    // A primitive int, so content is always written and reads 0 when never set; unlike the Boolean
    // flag it cannot be absent.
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
