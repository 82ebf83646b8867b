package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardMobileSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardMobileSettings", propOrder = {
    "durableId",
    "isDashboardIpadAppEnabled"
})
public class DashboardMobileSettings
    extends SObject
{

    // JAXB binds this field directly, so the wire name comes from the annotation. A renamed field
    // must also be renamed in propOrder, or the JAXB context fails to build.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "IsDashboardIpadAppEnabled", nillable = true)
    protected Boolean isDashboardIpadAppEnabled;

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
     * Gets the value of the isDashboardIpadAppEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDashboardIpadAppEnabled() {
        // May return null, because the element is nillable. Unboxing the result into a boolean
        // would then throw.
        return isDashboardIpadAppEnabled;
    }

    /**
     * Sets the value of the isDashboardIpadAppEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDashboardIpadAppEnabled(Boolean value) {
        this.isDashboardIpadAppEnabled = value;
    }

}
