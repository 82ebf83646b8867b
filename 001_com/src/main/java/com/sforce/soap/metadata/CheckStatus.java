/*
 * Request root element for checkStatus. It carries any number of async process ids, each
 * marshalled as a repeated asyncProcessId element.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "asyncProcessId"
})
@XmlRootElement(name = "checkStatus")
public class CheckStatus {

    protected List<String> asyncProcessId;

    // Lazily created and returned live. Add ids to this list, since there is no setter, and an
    // empty list sends no ids.
    public List<String> getAsyncProcessId() {
        if (asyncProcessId == null) {
            asyncProcessId = new ArrayList<String>();
        }
        return this.asyncProcessId;
    }

}
