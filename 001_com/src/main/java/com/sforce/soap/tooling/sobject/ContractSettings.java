/*
 * Represents a ContractSettings record as a JAXB-bound subclass of SObject, holding
 * contract-related options as nillable fields with plain getters and setters. Its metadata field
 * uses the metadata package's class of the same simple name, so that type is written fully
 * qualified to keep it apart from this one. Nothing is validated or derived; values arrive from or
 * go to XML as they are.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the protected fields directly, and propOrder names them in the required
 * element order. The list must stay in step with the fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContractSettings", propOrder = {"autoCalculateEndDate", "autoExpirationDelay", "autoExpirationRecipient", "autoExpireContracts", "durableId", "fullName", "isContractHistoryTrackingEnabled", "metadata", "notifyOwnersOnContractExpiration"})
public class ContractSettings
    extends SObject
{

    @XmlElement(name = "AutoCalculateEndDate", nillable = true)
    protected Boolean autoCalculateEndDate;
    // The delay is kept as a String, not a number, so any parsing is left to callers and nothing
    // here checks its form.
    @XmlElement(name = "AutoExpirationDelay", nillable = true)
    protected String autoExpirationDelay;
    @XmlElement(name = "AutoExpirationRecipient", nillable = true)
    protected String autoExpirationRecipient;
    @XmlElement(name = "AutoExpireContracts", nillable = true)
    protected Boolean autoExpireContracts;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsContractHistoryTrackingEnabled", nillable = true)
    protected Boolean isContractHistoryTrackingEnabled;
    // Fully qualified because the simple name ContractSettings would resolve to this class inside
    // its own package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ContractSettings metadata;
    @XmlElement(name = "NotifyOwnersOnContractExpiration", nillable = true)
    protected Boolean notifyOwnersOnContractExpiration;

    // Boolean wrapper getter: it returns null when unset, and unboxing that null throws
    // NullPointerException. The other is-getters below behave the same way.
    public Boolean isAutoCalculateEndDate() {
        return autoCalculateEndDate;
    }

    public void setAutoCalculateEndDate(Boolean value) {
        this.autoCalculateEndDate = value;
    }

    public String getAutoExpirationDelay() {
        return autoExpirationDelay;
    }

    public void setAutoExpirationDelay(String value) {
        this.autoExpirationDelay = value;
    }

    public String getAutoExpirationRecipient() {
        return autoExpirationRecipient;
    }

    public void setAutoExpirationRecipient(String value) {
        this.autoExpirationRecipient = value;
    }

    public Boolean isAutoExpireContracts() {
        return autoExpireContracts;
    }

    public void setAutoExpireContracts(Boolean value) {
        this.autoExpireContracts = value;
    }

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public Boolean isIsContractHistoryTrackingEnabled() {
        return isContractHistoryTrackingEnabled;
    }

    public void setIsContractHistoryTrackingEnabled(Boolean value) {
        this.isContractHistoryTrackingEnabled = value;
    }

    public com.sforce.soap.tooling.metadata.ContractSettings getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.ContractSettings value) {
        this.metadata = value;
    }

    public Boolean isNotifyOwnersOnContractExpiration() {
        return notifyOwnersOnContractExpiration;
    }

    // Assigns the wrapper as given, so passing null marks the value unset and marshals it as a nil
    // element.
    public void setNotifyOwnersOnContractExpiration(Boolean value) {
        this.notifyOwnersOnContractExpiration = value;
    }

}
