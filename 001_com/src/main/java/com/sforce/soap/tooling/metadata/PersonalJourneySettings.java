package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PersonalJourneySettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonalJourneySettings", propOrder = {
    "enableExactTargetForSalesforceApps"
})
public class PersonalJourneySettings
    extends MetadataForSettings
{

    // Primitive, so it is always written. An absent element reads as false, the same as an
    // explicit false.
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
