/*
 * Request wrapper element describeSObjects carrying the object type names to describe; the getter
 * creates the required list lazily, so callers add names to it.
 */
package com.sforce.soap.partner;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sObjectType"})
@XmlRootElement(name = "describeSObjects")
public class DescribeSObjects {
  @XmlElement(required = true) protected List<String> sObjectType;
  public List<String> getSObjectType() { if (sObjectType == null) sObjectType = new ArrayList<>(); return sObjectType; }
}
