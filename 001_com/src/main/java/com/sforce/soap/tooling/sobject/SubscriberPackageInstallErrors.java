/*
 * Holds a list of install errors for the JAXB-bound SubscriberPackageInstallErrors XML type; with
 * field access, JAXB reads and writes the errors field directly.
 */
package com.sforce.soap.tooling.sobject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubscriberPackageInstallErrors", propOrder = {
    "errors"
})
public class SubscriberPackageInstallErrors {

    protected List<SubscriberPackageInstallError> errors;

    public List<SubscriberPackageInstallError> getErrors() {
        // The list is created on first call, so callers never get null; the same list is returned
        // each time, and adding to it changes this object.
        if (errors == null) {
            errors = new ArrayList<SubscriberPackageInstallError>();
        }

        return this.errors;
    }

}
