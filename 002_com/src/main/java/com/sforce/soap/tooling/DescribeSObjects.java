/*
 * JAXB request bean carrying the names of the objects to describe.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeSObjects", propOrder = { "sObjectType" })
public class DescribeSObjects
{

    protected List<String> sObjectType;

    // The lazily created list is the only way to fill the request; names added to it are
    // marshalled as sObjectType elements.
    public List<String> getSObjectType() {
        if (sObjectType == null) {
            sObjectType = new ArrayList<>();
        }
        return this.sObjectType;
    }
}
