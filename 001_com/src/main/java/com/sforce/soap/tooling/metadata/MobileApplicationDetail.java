package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.DevicePlatformType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MobileApplicationDetail complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MobileApplicationDetail", propOrder = {
    "applicationBinaryFile",
    "applicationBinaryFileName",
    "applicationBundleIdentifier",
    "applicationFileLength",
    "applicationIconFile",
    "applicationIconFileName",
    "applicationInstallUrl",
    "devicePlatform",
    "deviceType",
    "minimumOsVersion",
    "privateApp",
    "version"
})
public class MobileApplicationDetail
    extends Metadata
{

    // byte[] is bound as base64 text in the XML. The getter and setter pass the array itself, so a
    // caller who changes its contents changes this object.
    protected byte[] applicationBinaryFile;
    protected String applicationBinaryFileName;
    protected String applicationBundleIdentifier;
    // This is set independently of applicationBinaryFile. Nothing in this class keeps the two in
    // step. Because it is a boxed Integer, null means absent, which is distinct from 0.
    protected Integer applicationFileLength;
    protected String applicationIconFile;
    protected String applicationIconFileName;
    protected String applicationInstallUrl;
    // required = true shapes the schema, but marshalling does not enforce it without validation.
    // When devicePlatform is null the element is simply omitted.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected DevicePlatformType devicePlatform;
    // Unlike devicePlatform, this is free text rather than an enum, so any string is accepted.
    protected String deviceType;
    protected String minimumOsVersion;
    // A null value here means unset and is not written, which differs from an explicit false. JAXB
    // reads and writes the field directly, so the Boolean getter named isPrivateApp does not
    // affect binding.
    protected Boolean privateApp;
    // Like devicePlatform, this is required only at the schema level. A null version is dropped
    // from the output rather than rejected.
    @XmlElement(required = true)
    protected String version;

    /**
     * Gets the value of the applicationBinaryFile property.
     *
     * @return possible object is byte[]
     */
    public byte[] getApplicationBinaryFile() {
        return applicationBinaryFile;
    }

    /**
     * Sets the value of the applicationBinaryFile property.
     *
     * @param value allowed object is byte[]
     */
    public void setApplicationBinaryFile(byte[] value) {
        this.applicationBinaryFile = value;
    }

    /**
     * Gets the value of the applicationBinaryFileName property.
     *
     * @return possible object is String
     */
    public String getApplicationBinaryFileName() {
        return applicationBinaryFileName;
    }

    /**
     * Sets the value of the applicationBinaryFileName property.
     *
     * @param value allowed object is String
     */
    public void setApplicationBinaryFileName(String value) {
        this.applicationBinaryFileName = value;
    }

    /**
     * Gets the value of the applicationBundleIdentifier property.
     *
     * @return possible object is String
     */
    public String getApplicationBundleIdentifier() {
        return applicationBundleIdentifier;
    }

    /**
     * Sets the value of the applicationBundleIdentifier property.
     *
     * @param value allowed object is String
     */
    public void setApplicationBundleIdentifier(String value) {
        this.applicationBundleIdentifier = value;
    }

    /**
     * Gets the value of the applicationFileLength property.
     *
     * @return possible object is Integer
     */
    public Integer getApplicationFileLength() {
        return applicationFileLength;
    }

    /**
     * Sets the value of the applicationFileLength property.
     *
     * @param value allowed object is Integer
     */
    public void setApplicationFileLength(Integer value) {
        this.applicationFileLength = value;
    }

    /**
     * Gets the value of the applicationIconFile property.
     *
     * @return possible object is String
     */
    public String getApplicationIconFile() {
        return applicationIconFile;
    }

    /**
     * Sets the value of the applicationIconFile property.
     *
     * @param value allowed object is String
     */
    public void setApplicationIconFile(String value) {
        this.applicationIconFile = value;
    }

    /**
     * Gets the value of the applicationIconFileName property.
     *
     * @return possible object is String
     */
    public String getApplicationIconFileName() {
        return applicationIconFileName;
    }

    /**
     * Sets the value of the applicationIconFileName property.
     *
     * @param value allowed object is String
     */
    public void setApplicationIconFileName(String value) {
        this.applicationIconFileName = value;
    }

    /**
     * Gets the value of the applicationInstallUrl property.
     *
     * @return possible object is String
     */
    public String getApplicationInstallUrl() {
        return applicationInstallUrl;
    }

    /**
     * Sets the value of the applicationInstallUrl property.
     *
     * @param value allowed object is String
     */
    public void setApplicationInstallUrl(String value) {
        this.applicationInstallUrl = value;
    }

    /**
     * Gets the value of the devicePlatform property.
     *
     * @return possible object is {@link DevicePlatformType }
     */
    public DevicePlatformType getDevicePlatform() {
        return devicePlatform;
    }

    /**
     * Sets the value of the devicePlatform property.
     *
     * @param value allowed object is {@link DevicePlatformType }
     */
    public void setDevicePlatform(DevicePlatformType value) {
        this.devicePlatform = value;
    }

    /**
     * Gets the value of the deviceType property.
     *
     * @return possible object is String
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Sets the value of the deviceType property.
     *
     * @param value allowed object is String
     */
    public void setDeviceType(String value) {
        this.deviceType = value;
    }

    // The value is held as free text. No version format is checked here.
    public String getMinimumOsVersion() {
        return minimumOsVersion;
    }

    public void setMinimumOsVersion(String value) {
        this.minimumOsVersion = value;
    }

    /**
     * Gets the value of the privateApp property.
     *
     * @return possible object is Boolean
     */
    public Boolean isPrivateApp() {
        return privateApp;
    }

    /**
     * Sets the value of the privateApp property.
     *
     * @param value allowed object is Boolean
     */
    public void setPrivateApp(Boolean value) {
        this.privateApp = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is String
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is String
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
