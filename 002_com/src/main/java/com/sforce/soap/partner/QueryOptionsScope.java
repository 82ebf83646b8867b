/*
 * Enum bound to the QueryOptionsScope type; it declares no constants at all.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "QueryOptionsScope")
@XmlEnum
public enum QueryOptionsScope {

}
