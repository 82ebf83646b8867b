/*
 * Binds an XML enum that declares no constants, so only null can be held.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Frequency")
@XmlEnum
public enum Frequency {

}
