/*
 * Empty JAXB binding for the PackageVersionHeader schema type, with no fields to marshal.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageVersionHeader")
public class PackageVersionHeader
{

}
