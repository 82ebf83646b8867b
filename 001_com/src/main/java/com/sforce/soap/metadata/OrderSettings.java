/*
 * Carries three optional order flags as a Metadata subclass. JAXB binds them from the fields in
 * propOrder order: enableNegativeQuantity, enableOrders, enableReductionOrders.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderSettings", propOrder = {
    "enableNegativeQuantity",
    "enableOrders",
    "enableReductionOrders"
})
public class OrderSettings
    extends Metadata
{

    // All three flags are Boolean wrappers, so each can be null. A null flag is not written, and
    // callers that unbox a getter result must check it for null first.
    protected Boolean enableNegativeQuantity;
    protected Boolean enableOrders;
    protected Boolean enableReductionOrders;

    public Boolean isEnableNegativeQuantity() {
        return enableNegativeQuantity;
    }

    public void setEnableNegativeQuantity(Boolean enableNegativeQuantity) {
        this.enableNegativeQuantity = enableNegativeQuantity;
    }

    public Boolean isEnableOrders() {
        return enableOrders;
    }

    public void setEnableOrders(Boolean enableOrders) {
        this.enableOrders = enableOrders;
    }

    public Boolean isEnableReductionOrders() {
        return enableReductionOrders;
    }

    public void setEnableReductionOrders(Boolean enableReductionOrders) {
        this.enableReductionOrders = enableReductionOrders;
    }

}
