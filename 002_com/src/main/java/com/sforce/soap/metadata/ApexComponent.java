/*
 * JAXB subtype of MetadataWithContent for ApexComponent. It adds no fields and inherits everything
 * it maps.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexComponent")
public class ApexComponent
    extends MetadataWithContent
{

}
