/*
 * JAXB pair of a required LogCategory and a required LogCategoryLevel. DebuggingHeader collects
 * these in its categories list, one per configured category, and each is marshalled as the
 * category element and then the level element.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogInfo", propOrder = { "category", "level" })
public class LogInfo
{

    @XmlElement(required = true)
    protected LogCategory category;
    @XmlElement(required = true)
    protected LogCategoryLevel level;

    public LogCategory getCategory() {
        return category;
    }

    public void setCategory(LogCategory value) {
        this.category = value;
    }

    public LogCategoryLevel getLevel() {
        return level;
    }

    public void setLevel(LogCategoryLevel value) {
        this.level = value;
    }
}
