/*
 * Maps the ApexTriggerMember XML type to an empty subclass, so all its content is inherited from
 * ApexMember.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes fields directly rather than through getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTriggerMember")
public class ApexTriggerMember
    extends ApexMember
{


}
