/*
 * Binds the DescribeLayoutItem XML type by field access; it declares no fields and carries no
 * data.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeLayoutItem")
public class DescribeLayoutItem
{

}
