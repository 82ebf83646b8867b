package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SoqlWhereCondition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SoqlWhereCondition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoqlWhereCondition")
@XmlSeeAlso({
    // JAXB learns these subclasses only through this list. A new condition type must be added here
    // to be marshalled and unmarshalled as itself rather than as this empty base.
    SoqlCondition.class,
    SoqlConditionGroup.class,
    SoqlNotCondition.class,
    SoqlSubQueryCondition.class
})
public class SoqlWhereCondition {


}
