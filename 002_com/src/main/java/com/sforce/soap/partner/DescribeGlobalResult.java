/*
 * Lists the object entries of a global describe. getSobjects creates the list on first call, so it
 * never returns null, and an absent element reads as an empty list.
 */
package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeGlobalResult", propOrder = { "sobjects" })
public class DescribeGlobalResult
{

    protected List<DescribeGlobalSObjectResult> sobjects;

    public List<DescribeGlobalSObjectResult> getSobjects() {
        if (sobjects == null) {
            sobjects = new ArrayList<>();
        }
        return this.sobjects;
    }
}
