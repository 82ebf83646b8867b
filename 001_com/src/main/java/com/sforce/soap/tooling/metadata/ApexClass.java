package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ApexCodeUnitStatus;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ApexClass complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ApexClass">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="apiVersion" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="packageVersions" type="{http://soap.sforce.com/2006/04/metadata}PackageVersion" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="status" type="{http://soap.sforce.com/2006/04/metadata}ApexCodeUnitStatus"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexClass", propOrder = { "apiVersion", "packageVersions",
		"status" })
public class ApexClass extends Metadata {

	// A primitive double, so an unset apiVersion reads as 0.0. It is still written, because a
	// primitive cannot be left out.
	protected double apiVersion;
	// Starts null and is created on the first call to getPackageVersions. A null or empty list
	// writes no packageVersions elements.
	protected List<PackageVersion> packageVersions;
	// Required and written as a schema string. The setter does not reject null.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected ApexCodeUnitStatus status;

	/**
	 * Gets the value of the apiVersion property.
	 * 
	 */
	public double getApiVersion() {
		return apiVersion;
	}

	/**
	 * Sets the value of the apiVersion property.
	 * 
	 */
	public void setApiVersion(double value) {
		this.apiVersion = value;
	}

	/**
	 * Gets the value of the packageVersions property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the packageVersions property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPackageVersions().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PackageVersion }
	 * 
	 * 
	 */
	public List<PackageVersion> getPackageVersions() {
		// Lazy creation means the getter never returns null. Callers add to the returned list
		// because there is no setter.
		if (packageVersions == null) {
			packageVersions = new ArrayList<PackageVersion>();
		}
		return this.packageVersions;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link ApexCodeUnitStatus }
	 * 
	 */
	public ApexCodeUnitStatus getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *            allowed object is {@link ApexCodeUnitStatus }
	 * 
	 */
	public void setStatus(ApexCodeUnitStatus value) {
		this.status = value;
	}

}
