/*
 * Binds the Queue XML type for JAXB and extends Metadata: with FIELD access the fields map
 * straight to elements in propOrder sequence, and the accessors serve Java callers only.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Queue", propOrder = {
    "doesSendEmailToMembers",
    "email",
    "name",
    "queueSobject"
})
public class Queue
    extends Metadata
{

    // Boxed Boolean, so null means the element is absent, and isDoesSendEmailToMembers may return
    // null, which throws if unboxed into a boolean.
    protected Boolean doesSendEmailToMembers;
    protected String email;
    @XmlElement(required = true)
    protected String name;
    protected List<QueueSobject> queueSobject;

    public Boolean isDoesSendEmailToMembers() {
        return doesSendEmailToMembers;
    }

    public void setDoesSendEmailToMembers(Boolean value) {
        this.doesSendEmailToMembers = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Creates the list on first call and then returns that same live list, so it never returns
    // null; with no setter, callers add entries to the returned list.
    public List<QueueSobject> getQueueSobject() {
        if (queueSobject == null) {
            queueSobject = new ArrayList<QueueSobject>();
        }
        return this.queueSobject;
    }

}
