package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.DashboardComponentSize;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardComponentSection complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardComponentSection", propOrder = { "columnSize", "components" })
public class DashboardComponentSection {

	// Required in the schema, but nothing here enforces it. A section whose columnSize was never
	// set marshals with the element omitted, not with a default size.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected DashboardComponentSize columnSize;
	// List order is the order the components are written. There is no setter, so callers change it
	// only through getComponents().
	protected List<DashboardComponent> components;

	/**
	 * Gets the value of the columnSize property.
	 * 
	 * @return possible object is {@link DashboardComponentSize }
	 * 
	 */
	public DashboardComponentSize getColumnSize() {
		return columnSize;
	}

	/**
	 * Sets the value of the columnSize property.
	 * 
	 * @param value
	 *            allowed object is {@link DashboardComponentSize }
	 * 
	 */
	public void setColumnSize(DashboardComponentSize value) {
		this.columnSize = value;
	}

	/**
	 * Gets the value of the components property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
	 * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the components property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getComponents().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DashboardComponent }
	 * 
	 * 
	 */
	public List<DashboardComponent> getComponents() {
		// Created on first access, so the getter never returns null. An untouched section still
		// marshals with no components elements.
		if (components == null) {
			components = new ArrayList<DashboardComponent>();
		}
		return this.components;
	}

}
