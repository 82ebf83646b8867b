/*
 * JAXB root element for moreSnapshotResponse, wrapping one SnapshotResult in its result element.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"result"
})
@XmlRootElement(name = "moreSnapshotResponse")
public class MoreSnapshotResponse {

	// Required by the schema; stays null until set or unmarshalled, and JAXB binds it directly.
	@XmlElement(required = true)
	protected SnapshotResult result;

	public SnapshotResult getResult() {
		return result;
	}

	public void setResult(SnapshotResult value) {
		this.result = value;
	}
}
