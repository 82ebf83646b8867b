/*
 * JAXB enum for XML type CanvasOptions, declaring no constants.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CanvasOptions")
@XmlEnum
public enum CanvasOptions {

}
