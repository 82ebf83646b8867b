/*
 * JAXB root element for the moreSnapshot request, carrying one required snapshotLocator string.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"snapshotLocator"
})
@XmlRootElement(name = "moreSnapshot")
public class MoreSnapshot {

	// Required by the schema; null until set, and JAXB reads and writes it directly as a field.
	@XmlElement(required = true)
	protected String snapshotLocator;

	public String getSnapshotLocator() {
		return snapshotLocator;
	}

	public void setSnapshotLocator(String value) {
		this.snapshotLocator = value;
	}
}
