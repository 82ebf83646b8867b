/*
 * Holds one community template page setting for XML binding: a single required page name, read and
 * written directly by JAXB.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunityTemplatePageSetting", propOrder = {
    "page"
})
public class CommunityTemplatePageSetting {

    @XmlElement(required = true)
    protected String page;

    public String getPage() {
        return page;
    }

    public void setPage(String value) {
        this.page = value;
    }

}
