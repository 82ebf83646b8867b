package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TabSetType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="TabSetType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UserDefined"/>
 *     &lt;enumeration value="Salesforce"/>
 *     &lt;enumeration value="Supportforce"/>
 *     &lt;enumeration value="Marketing"/>
 *     &lt;enumeration value="Content"/>
 *     &lt;enumeration value="Ideas"/>
 *     &lt;enumeration value="Community"/>
 *     &lt;enumeration value="CustomerLpu"/>
 *     &lt;enumeration value="PlatformLpu"/>
 *     &lt;enumeration value="InternalLpu"/>
 *     &lt;enumeration value="Collaboration"/>
 *     &lt;enumeration value="UserDefinedServicedesk"/>
 *     &lt;enumeration value="SampleServiceCloudConsole"/>
 *     &lt;enumeration value="Sites"/>
 *     &lt;enumeration value="LicensingAndProvisioning"/>
 *     &lt;enumeration value="ProfilePlatform"/>
 *     &lt;enumeration value="ProfilePlatformOthers"/>
 *     &lt;enumeration value="EnvironmentHub"/>
 *     &lt;enumeration value="ProfilePlatformNetworks"/>
 *     &lt;enumeration value="ProfilePlatformNetworksOthers"/>
 *     &lt;enumeration value="Work"/>
 *     &lt;enumeration value="AppLauncher"/>
 *     &lt;enumeration value="Insights"/>
 *     &lt;enumeration value="LightningSales"/>
 *     &lt;enumeration value="DataAssessment"/>
 *     &lt;enumeration value="LightningSalesConsole"/>
 *     &lt;enumeration value="LightningService"/>
 *     &lt;enumeration value="LightningDeveloperExperience"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "TabSetType")
@XmlEnum
public enum TabSetType {

    /**
     * Each constant's XML literal comes from its XmlEnumValue, not its Java name. Renaming a
     * constant leaves the wire format alone, but changing a literal breaks agreement with the
     * schema. Declaration order sets ordinal() and the order of values(), so inserting a constant
     * in the middle shifts every later ordinal.
     */
    @XmlEnumValue("UserDefined")
    USER_DEFINED("UserDefined"),
    @XmlEnumValue("Salesforce")
    SALESFORCE("Salesforce"),
    @XmlEnumValue("Supportforce")
    SUPPORTFORCE("Supportforce"),
    @XmlEnumValue("Marketing")
    MARKETING("Marketing"),
    @XmlEnumValue("Content")
    CONTENT("Content"),
    @XmlEnumValue("Ideas")
    IDEAS("Ideas"),
    @XmlEnumValue("Community")
    COMMUNITY("Community"),
    @XmlEnumValue("CustomerLpu")
    CUSTOMER_LPU("CustomerLpu"),
    @XmlEnumValue("PlatformLpu")
    PLATFORM_LPU("PlatformLpu"),
    @XmlEnumValue("InternalLpu")
    INTERNAL_LPU("InternalLpu"),
    @XmlEnumValue("Collaboration")
    COLLABORATION("Collaboration"),
    @XmlEnumValue("UserDefinedServicedesk")
    USER_DEFINED_SERVICEDESK("UserDefinedServicedesk"),
    @XmlEnumValue("SampleServiceCloudConsole")
    SAMPLE_SERVICE_CLOUD_CONSOLE("SampleServiceCloudConsole"),
    @XmlEnumValue("Sites")
    SITES("Sites"),
    @XmlEnumValue("LicensingAndProvisioning")
    LICENSING_AND_PROVISIONING("LicensingAndProvisioning"),
    @XmlEnumValue("ProfilePlatform")
    PROFILE_PLATFORM("ProfilePlatform"),
    @XmlEnumValue("ProfilePlatformOthers")
    PROFILE_PLATFORM_OTHERS("ProfilePlatformOthers"),
    @XmlEnumValue("EnvironmentHub")
    ENVIRONMENT_HUB("EnvironmentHub"),
    @XmlEnumValue("ProfilePlatformNetworks")
    PROFILE_PLATFORM_NETWORKS("ProfilePlatformNetworks"),
    @XmlEnumValue("ProfilePlatformNetworksOthers")
    PROFILE_PLATFORM_NETWORKS_OTHERS("ProfilePlatformNetworksOthers"),
    @XmlEnumValue("Work")
    WORK("Work"),
    @XmlEnumValue("AppLauncher")
    APP_LAUNCHER("AppLauncher"),
    @XmlEnumValue("Insights")
    INSIGHTS("Insights"),
    @XmlEnumValue("LightningSales")
    LIGHTNING_SALES("LightningSales"),
    @XmlEnumValue("DataAssessment")
    DATA_ASSESSMENT("DataAssessment"),
    @XmlEnumValue("LightningSalesConsole")
    LIGHTNING_SALES_CONSOLE("LightningSalesConsole"),
    @XmlEnumValue("LightningService")
    LIGHTNING_SERVICE("LightningService"),
    @XmlEnumValue("LightningDeveloperExperience")
    LIGHTNING_DEVELOPER_EXPERIENCE("LightningDeveloperExperience");
    /**
     * Holds the schema literal, for example "UserDefinedServicedesk" for USER_DEFINED_SERVICEDESK.
     * value() returns this literal, not name().
     */
    private final String value;

    TabSetType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * A linear scan over all 28 constants in declaration order.
     */
    public static TabSetType fromValue(String v) {
        for (TabSetType c: TabSetType.values()) {
            // Exact and case-sensitive, so "userdefined" or "USER_DEFINED" does not match.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unknown literal and for null, because equals on a null argument returns
        // false. The message is the input text.
        throw new IllegalArgumentException(v);
    }

}
