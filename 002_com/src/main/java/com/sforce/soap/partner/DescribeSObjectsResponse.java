/*
 * Response wrapper element describeSObjectsResponse holding a list of DescribeSObjectResult
 * entries, created empty on first read and returned live for filling.
 */
package com.sforce.soap.partner;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.*;
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "describeSObjectsResponse")
public class DescribeSObjectsResponse {
  protected List<DescribeSObjectResult> result;
  public List<DescribeSObjectResult> getResult() { if (result == null) result = new ArrayList<>(); return result; }
}
