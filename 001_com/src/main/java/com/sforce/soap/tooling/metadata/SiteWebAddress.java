/*
 * JAXB-bound value object for the SiteWebAddress XML type. Its accessors only read and write the
 * fields, which are serialized in the fixed order certificate, domainName, primary.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiteWebAddress", propOrder = { "certificate", "domainName", "primary" })
public class SiteWebAddress {

	protected String certificate;

	@XmlElement(required = true)
	protected String domainName;

	// Primitive, so it reads false until set and is always written; unlike the String fields it
	// cannot express absence.
	protected boolean primary;

	public String getCertificate() {
		return this.certificate;
	}

	public void setCertificate(String value) {
		this.certificate = value;
	}

	public String getDomainName() {
		return this.domainName;
	}

	public void setDomainName(String value) {
		this.domainName = value;
	}

	public boolean isPrimary() {
		return this.primary;
	}

	public void setPrimary(boolean value) {
		this.primary = value;
	}
}
