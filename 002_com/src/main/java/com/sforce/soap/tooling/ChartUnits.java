/*
 * JAXB enum for XML type ChartUnits, declaring no constants.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ChartUnits")
@XmlEnum
public enum ChartUnits {

}
