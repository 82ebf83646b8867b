/*
 * Holds one object's name from a global describe. A getter exposes it, and field-access
 * unmarshalling fills it.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeGlobalSObjectResult", propOrder = { "name" })
public class DescribeGlobalSObjectResult
{

    protected String name;

    public String getName() {
        return name;
    }
}
