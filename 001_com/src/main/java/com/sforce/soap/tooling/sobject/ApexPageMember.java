/*
 * Maps the ApexPageMember XML type to a class that adds no fields beyond those inherited from
 * ApexMember.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexPageMember")
public class ApexPageMember
    extends ApexMember
{


}
