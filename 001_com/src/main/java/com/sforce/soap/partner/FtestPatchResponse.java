/*
 * JAXB root element for ftestPatchResponse, wrapping one SaveResult in its result element.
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
@XmlRootElement(name = "ftestPatchResponse")
public class FtestPatchResponse {

	// Required by the schema; stays null until set or filled by unmarshalling, and JAXB binds it
	// directly as a field.
	@XmlElement(required = true)
	protected SaveResult result;

	public SaveResult getResult() {
		return result;
	}

	public void setResult(SaveResult value) {
		this.result = value;
	}
}
