/*
 * JAXB header type holding a list of LogInfo category and level pairs, one for each log category a
 * caller configures.
 */
package com.sforce.soap.apex;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DebuggingHeader", propOrder = { "categories" })
public class DebuggingHeader
{

    protected List<LogInfo> categories;

    public List<LogInfo> getCategories() {
        // The list is built on first use, so callers add LogInfo entries to the returned list
        // instead of assigning one.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return this.categories;
    }
}
