package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.VisualizationPlugin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__VisualizationPlugin complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="autogen__VisualizationPlugin">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="DeveloperName" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="MasterLabel" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{urn:metadata.tooling.soap.sforce.com}VisualizationPlugin" nillable="true" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__VisualizationPlugin", propOrder = {
    "description",
    "developerName",
    "durableId",
    "fullName",
    "masterLabel",
    "metadata"
})
public class AutogenVisualizationPlugin
    extends SObject
{

    // Element order follows propOrder rather than declaration order. Renaming a field without
    // updating that list makes JAXB reject the class.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    // Every element is nillable, so null is marshalled as xsi:nil instead of being omitted. Absent
    // and nil both read back as null.
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The wire name comes from the annotation. The Java name matters only for propOrder.
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // Held by reference, so the getter returns the exact VisualizationPlugin the setter received.
    @XmlElement(name = "Metadata", nillable = true)
    protected VisualizationPlugin metadata;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the developerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     * Sets the value of the developerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeveloperName(String value) {
        // JAXB assigns fields directly under field access, so this setter is not called while
        // unmarshalling.
        this.developerName = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link VisualizationPlugin }
     *     
     */
    public VisualizationPlugin getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link VisualizationPlugin }
     *     
     */
    public void setMetadata(VisualizationPlugin value) {
        // Passing null clears the value, which is then sent as nil.
        this.metadata = value;
    }

}
