/*
 * JAXB enum for the CanvasOptions schema type, declaring no constants.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CanvasOptions")
@XmlEnum
public enum CanvasOptions {

}
