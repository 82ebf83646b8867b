/*
 * JAXB binding for the GetAccessInfoResult schema type, holding AccessMapping entries written as
 * repeated accessMap elements.
 */
package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetAccessInfoResult", propOrder = {
	"accessMap"
})
public class GetAccessInfoResult {

	@XmlElement(required = true)
	protected List<AccessMapping> accessMap;

	// Although the schema marks accessMap required, the field starts null; the first call creates
	// an empty list and every call returns that live list for adding entries.
	public List<AccessMapping> getAccessMap() {
		if (accessMap == null) {
			accessMap = new ArrayList<AccessMapping>();
		}
		return this.accessMap;
	}
}
