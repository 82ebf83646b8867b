/*
 * JAXB wrapper for the compileTriggers response, whose result list becomes the return value of
 * ApexApi.compileTriggers.
 */
package com.sforce.soap.apex;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "compileTriggersResponse")
public class CompileTriggersResponse {

    protected List<CompileTriggerResult> result;

    public List<CompileTriggerResult> getResult() {
        // With no setter, a null list is created empty on first access, and later calls return
        // that same list object for callers to fill.
        if (result == null) {
            result = new ArrayList<CompileTriggerResult>();
        }
        return this.result;
    }

}
