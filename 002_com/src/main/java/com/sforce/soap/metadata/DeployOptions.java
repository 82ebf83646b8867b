/*
 * Settings object sent inside a Deploy request. The booleans have setters only, and runTests is
 * edited through the live list from its getter. Primitive fields are always marshalled, so an
 * untouched instance sends every flag as false.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeployOptions", propOrder = { "allowMissingFiles", "checkOnly", "ignoreWarnings", "purgeOnDelete", "rollbackOnError", "runTests", "singlePackage", "testLevel" })
public class DeployOptions
{

    protected boolean allowMissingFiles;
    protected boolean checkOnly;
    protected boolean ignoreWarnings;
    protected boolean purgeOnDelete;
    protected boolean rollbackOnError;
    // Created on the first getRunTests call; test names are added with getRunTests().add(name),
    // because there is no setter.
    protected List<String> runTests;
    protected boolean singlePackage;
    protected TestLevel testLevel;

    public void setAllowMissingFiles(boolean value) {
        this.allowMissingFiles = value;
    }

    public void setCheckOnly(boolean value) {
        this.checkOnly = value;
    }

    public void setIgnoreWarnings(boolean value) {
        this.ignoreWarnings = value;
    }

    public void setPurgeOnDelete(boolean value) {
        this.purgeOnDelete = value;
    }

    public void setRollbackOnError(boolean value) {
        this.rollbackOnError = value;
    }

    public List<String> getRunTests() {
        if (runTests == null) {
            runTests = new ArrayList<>();
        }
        return this.runTests;
    }

    public void setSinglePackage(boolean value) {
        this.singlePackage = value;
    }

    // testLevel stays null until this setter is called, and JAXB omits a null element when
    // marshalling.
    public void setTestLevel(TestLevel value) {
        this.testLevel = value;
    }
}
