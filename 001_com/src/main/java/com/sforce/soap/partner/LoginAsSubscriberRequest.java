/*
 * JAXB binding for the LoginAsSubscriberRequest schema type, three string elements written in the
 * order impersonationUserName, packageNamespace, targetOrgId.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoginAsSubscriberRequest", propOrder = {
	"impersonationUserName",
	"packageNamespace",
	"targetOrgId"
})
public class LoginAsSubscriberRequest {

	// Nillable as well as required, so a null value is marshalled as an element with xsi:nil
	// rather than being left out.
	@XmlElement(required=true, nillable=true)
	protected String impersonationUserName;
	// Required but not nillable: if this is null, JAXB omits the element when marshalling.
	@XmlElement(required=true)
	protected String packageNamespace;
	// Same as packageNamespace: required, not nillable, omitted when null.
	@XmlElement(required=true)
	protected String targetOrgId;

	public String getImpersonationUserName() {
		return impersonationUserName;
	}

	public void setImpersonationUserName(String value) {
		this.impersonationUserName = value;
	}

	public String getPackageNamespace() {
		return packageNamespace;
	}

	public void setPackageNamespace(String value) {
		this.packageNamespace = value;
	}

	public String getTargetOrgId() {
		return targetOrgId;
	}

	public void setTargetOrgId(String value) {
		this.targetOrgId = value;
	}
}
