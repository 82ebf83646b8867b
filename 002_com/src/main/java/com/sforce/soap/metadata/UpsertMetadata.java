/*
 * Request body for the upsertMetadata root element, holding a list of Metadata. The list is
 * created on first access, and callers add items to it directly because there is no setter.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "metadata" })
@XmlRootElement(name = "upsertMetadata")
public class UpsertMetadata
{

    protected List<Metadata> metadata;

    public List<Metadata> getMetadata() {
        if (metadata == null) {
            metadata = new ArrayList<>();
        }
        return this.metadata;
    }
}
