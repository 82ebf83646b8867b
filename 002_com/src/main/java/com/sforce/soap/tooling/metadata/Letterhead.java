/*
 * Binds the schema type Letterhead to JAXB with field access, adding no fields to whatever
 * Metadata maps.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Letterhead")
public class Letterhead
    extends Metadata
{

}
