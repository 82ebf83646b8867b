package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardFilter complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardFilter", propOrder = { "dashboardFilterOptions", "name" })
public class DashboardFilter {

	// Options are written before name, as propOrder fixes. Each list entry becomes one repeated
	// dashboardFilterOptions element.
	protected List<DashboardFilterOption> dashboardFilterOptions;
	// Required in the schema but not checked here. A null name is simply left out of the output.
	@XmlElement(required = true)
	protected String name;

	/**
	 * Gets the value of the dashboardFilterOptions property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
	 * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the dashboardFilterOptions property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDashboardFilterOptions().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DashboardFilterOption }
	 * 
	 * 
	 */
	public List<DashboardFilterOption> getDashboardFilterOptions() {
		// Lazily created, so the returned list is never null. Changes to it are changes to this
		// filter.
		if (dashboardFilterOptions == null) {
			dashboardFilterOptions = new ArrayList<DashboardFilterOption>();
		}
		return this.dashboardFilterOptions;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

}
