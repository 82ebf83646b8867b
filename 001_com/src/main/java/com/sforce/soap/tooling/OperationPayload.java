/*
 * An empty bound class whose @XmlSeeAlso pulls the three listed payload classes into any JAXB
 * context that knows it, even when nothing else references them.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "OperationPayload"
)
@XmlSeeAlso({FTestOperationPayload.class, Territory2RunOppTerrAssignmentApexPayload.class, Territory2RunTerritoryRulesPayload.class})
public class OperationPayload {}
