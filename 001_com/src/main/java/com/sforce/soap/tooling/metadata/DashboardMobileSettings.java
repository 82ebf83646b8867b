package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardMobileSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardMobileSettings", propOrder = { "enableDashboardIPadApp" })
public class DashboardMobileSettings {

	// A Boolean wrapper: null omits the element rather than writing false.
	protected Boolean enableDashboardIPadApp;

	/**
	 * Gets the value of the enableDashboardIPadApp property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isEnableDashboardIPadApp() {
		// May return null. Unboxing it directly in a condition throws NullPointerException.
		return enableDashboardIPadApp;
	}

	/**
	 * Sets the value of the enableDashboardIPadApp property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setEnableDashboardIPadApp(Boolean value) {
		this.enableDashboardIPadApp = value;
	}

}
