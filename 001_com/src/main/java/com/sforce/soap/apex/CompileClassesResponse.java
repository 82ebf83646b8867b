/*
 * JAXB wrapper for the compileClasses response, whose result list becomes the return value of
 * ApexApi.compileClasses.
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
@XmlRootElement(name = "compileClassesResponse")
public class CompileClassesResponse {

    protected List<CompileClassResult> result;

    public List<CompileClassResult> getResult() {
        // There is no setter: a null field is replaced here by an empty list, and callers add to
        // the live list that is returned.
        if (result == null) {
            result = new ArrayList<CompileClassResult>();
        }
        return this.result;
    }

}
