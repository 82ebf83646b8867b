/*
 * JAXB enum for XML type CaseType, declaring no constants.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CaseType")
@XmlEnum
public enum CaseType {

}
