package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExternalDataSourceType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ExternalDataSourceType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="contentHubItem"/>
 *     &lt;enumeration value="Datacloud"/>
 *     &lt;enumeration value="Datajourney"/>
 *     &lt;enumeration value="OpenSearch"/>
 *     &lt;enumeration value="ContentHubBox"/>
 *     &lt;enumeration value="ContentHubGDrive"/>
 *     &lt;enumeration value="ContentHubSharepointOneDrive"/>
 *     &lt;enumeration value="ContentHubSharepoint"/>
 *     &lt;enumeration value="ContentHubSharepointOffice365"/>
 *     &lt;enumeration value="ContentHubMock"/>
 *     &lt;enumeration value="ContentHubPerf"/>
 *     &lt;enumeration value="Ftest"/>
 *     &lt;enumeration value="Identity"/>
 *     &lt;enumeration value="Jigsaw"/>
 *     &lt;enumeration value="Salesforce"/>
 *     &lt;enumeration value="SfdcOrg"/>
 *     &lt;enumeration value="OData"/>
 *     &lt;enumeration value="OData4"/>
 *     &lt;enumeration value="Sharepoint"/>
 *     &lt;enumeration value="SharepointOnline"/>
 *     &lt;enumeration value="SimpleURL"/>
 *     &lt;enumeration value="Wrapper"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ExternalDataSourceType")
@XmlEnum
public enum ExternalDataSourceType {

    /**
     * The only wire value that starts with a lower-case letter. Matching is case-sensitive, so
     * "ContentHubItem" fails.
     */
    @XmlEnumValue("contentHubItem")
    CONTENT_HUB_ITEM("contentHubItem"),
    @XmlEnumValue("Datacloud")
    DATACLOUD("Datacloud"),
    @XmlEnumValue("Datajourney")
    DATAJOURNEY("Datajourney"),
    @XmlEnumValue("OpenSearch")
    OPEN_SEARCH("OpenSearch"),
    @XmlEnumValue("ContentHubBox")
    CONTENT_HUB_BOX("ContentHubBox"),
    /**
     * Constant names split on capitals and digits, as in ContentHubGDrive to CONTENT_HUB_G_DRIVE
     * and OData4 to O_DATA_4. Only the quoted string is written to XML.
     */
    @XmlEnumValue("ContentHubGDrive")
    CONTENT_HUB_G_DRIVE("ContentHubGDrive"),
    @XmlEnumValue("ContentHubSharepointOneDrive")
    CONTENT_HUB_SHAREPOINT_ONE_DRIVE("ContentHubSharepointOneDrive"),
    @XmlEnumValue("ContentHubSharepoint")
    CONTENT_HUB_SHAREPOINT("ContentHubSharepoint"),
    @XmlEnumValue("ContentHubSharepointOffice365")
    CONTENT_HUB_SHAREPOINT_OFFICE_365("ContentHubSharepointOffice365"),
    @XmlEnumValue("ContentHubMock")
    CONTENT_HUB_MOCK("ContentHubMock"),
    @XmlEnumValue("ContentHubPerf")
    CONTENT_HUB_PERF("ContentHubPerf"),
    @XmlEnumValue("Ftest")
    FTEST("Ftest"),
    @XmlEnumValue("Identity")
    IDENTITY("Identity"),
    @XmlEnumValue("Jigsaw")
    JIGSAW("Jigsaw"),
    @XmlEnumValue("Salesforce")
    SALESFORCE("Salesforce"),
    @XmlEnumValue("SfdcOrg")
    SFDC_ORG("SfdcOrg"),
    @XmlEnumValue("OData")
    O_DATA("OData"),
    @XmlEnumValue("OData4")
    O_DATA_4("OData4"),
    @XmlEnumValue("Sharepoint")
    SHAREPOINT("Sharepoint"),
    @XmlEnumValue("SharepointOnline")
    SHAREPOINT_ONLINE("SharepointOnline"),
    @XmlEnumValue("SimpleURL")
    SIMPLE_URL("SimpleURL"),
    @XmlEnumValue("Wrapper")
    WRAPPER("Wrapper");
    /**
     * Holds the exact wire text. value() returns it, and fromValue compares against it.
     */
    private final String value;

    ExternalDataSourceType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Linear scan over the 22 constants using exact, case-sensitive equality. Unknown text or null
     * throws IllegalArgumentException carrying the input.
     */
    public static ExternalDataSourceType fromValue(String v) {
        for (ExternalDataSourceType c: ExternalDataSourceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
