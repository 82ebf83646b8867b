/*
 * JAXB enum for XML type CanvasLocationOptions, declaring no constants.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CanvasLocationOptions")
@XmlEnum
public enum CanvasLocationOptions {

}
