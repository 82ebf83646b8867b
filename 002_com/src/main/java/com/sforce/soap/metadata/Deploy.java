/*
 * Root element deploy, a request that carries a zipped package as bytes plus the DeployOptions
 * that govern it. XmlElement renames the elements to ZipFile and DeployOptions and fixes that
 * order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "zipFile", "deployOptions" })
@XmlRootElement(name = "deploy")
public class Deploy
{

    @XmlElement(name = "ZipFile", required = true)
    protected byte[] zipFile;
    @XmlElement(name = "DeployOptions", required = true)
    protected DeployOptions deployOptions;

    public byte[] getZipFile() {
        return zipFile;
    }

    // Stores the caller's array reference, so changes made to the array afterwards appear in the
    // marshalled request.
    public void setZipFile(byte[] value) {
        this.zipFile = value;
    }

    public DeployOptions getDeployOptions() {
        return deployOptions;
    }

    public void setDeployOptions(DeployOptions value) {
        this.deployOptions = value;
    }
}
