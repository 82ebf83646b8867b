package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PersonalJourneySettings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PersonalJourneySettings">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="enableExactTargetForSalesforceApps" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonalJourneySettings", propOrder = {
    "enableExactTargetForSalesforceApps"
})
public class PersonalJourneySettings
    extends Metadata
{

    // Extends Metadata, whose fields are marshalled ahead of this one. The flag is a primitive: it
    // starts false and is always written, and an unset value cannot be told apart from an explicit
    // false.
    protected boolean enableExactTargetForSalesforceApps;

    /**
     * Gets the value of the enableExactTargetForSalesforceApps property.
     * 
     */
    public boolean isEnableExactTargetForSalesforceApps() {
        return enableExactTargetForSalesforceApps;
    }

    /**
     * Sets the value of the enableExactTargetForSalesforceApps property.
     * 
     */
    public void setEnableExactTargetForSalesforceApps(boolean value) {
        this.enableExactTargetForSalesforceApps = value;
    }

}
