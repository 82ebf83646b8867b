/*
 * JAXB enum for XML type FolderShareAccessLevel, declaring no constants.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FolderShareAccessLevel")
@XmlEnum
public enum FolderShareAccessLevel {

}
