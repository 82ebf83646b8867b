/*
 * JAXB-bound territory that extends RoleOrTerritory with an account access level and a parent
 * territory reference, both free-form strings written after the inherited elements.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Territory", propOrder = { "accountAccessLevel", "parentTerritory" })
public class Territory extends RoleOrTerritory {

	// Plain string, so any value is accepted here without validation.
	protected String accountAccessLevel;

	protected String parentTerritory;

	public String getAccountAccessLevel() {
		return this.accountAccessLevel;
	}

	public void setAccountAccessLevel(String value) {
		this.accountAccessLevel = value;
	}

	public String getParentTerritory() {
		return this.parentTerritory;
	}

	public void setParentTerritory(String value) {
		this.parentTerritory = value;
	}
}
