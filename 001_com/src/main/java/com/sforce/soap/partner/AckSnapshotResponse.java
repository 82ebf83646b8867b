/*
 * Binds the ackSnapshotResponse root element to an empty object; having no fields, it marshals
 * with no child content.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ackSnapshotResponse")
public class AckSnapshotResponse {


}
