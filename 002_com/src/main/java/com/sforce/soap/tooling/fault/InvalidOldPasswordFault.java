/*
 * JAXB-bound InvalidOldPasswordFault type that adds nothing to ApiFault beyond its own XML type
 * name.
 */
package com.sforce.soap.tooling.fault;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvalidOldPasswordFault")
public class InvalidOldPasswordFault
    extends ApiFault
{


}
