/*
 * Binds the PermissionSet XML type to a Metadata subclass that adds no fields of its own.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="PermissionSet")
public class PermissionSet extends com.sforce.soap.metadata.Metadata {
}
