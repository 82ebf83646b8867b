/*
 * JAXB-bound standard permission set: a required developer name, optional profile and
 * permission-set keys, and a list of setting values, written in that schema order.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StandardPermissionSet", propOrder = { "developerName", "profileKey", "settingValues",
		"standardPermissionSetKey" })
public class StandardPermissionSet {

	// Marked required for the schema, though the setter accepts null without any check.
	@XmlElement(required = true)
	protected String developerName;

	protected String profileKey;

	protected List<SettingValue> settingValues;

	protected String standardPermissionSetKey;

	public String getDeveloperName() {
		return this.developerName;
	}

	public void setDeveloperName(String value) {
		this.developerName = value;
	}

	public String getProfileKey() {
		return this.profileKey;
	}

	public void setProfileKey(String value) {
		this.profileKey = value;
	}

	public List<SettingValue> getSettingValues() {
		// There is no setter; the list is created on the first call and the same instance is
		// returned, so changes made through it are what gets marshalled.
		if (this.settingValues == null) {
			this.settingValues = new ArrayList<>();
		}
		return this.settingValues;
	}

	public String getStandardPermissionSetKey() {
		return this.standardPermissionSetKey;
	}

	public void setStandardPermissionSetKey(String value) {
		this.standardPermissionSetKey = value;
	}
}
