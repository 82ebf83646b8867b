/*
 * Holds a single page value for JAXB, mapped by field to the CommunityTemplatePageSetting XML
 * type, with one page element.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunityTemplatePageSetting", propOrder = {
    "page"
})
public class CommunityTemplatePageSetting {

    // Marked required in the schema mapping, but the setter does not check for null.
    @XmlElement(required = true)
    protected String page;

    public String getPage() {
        return page;
    }

    public void setPage(String value) {
        this.page = value;
    }

}
