/*
 * Wraps a repeated mapping element in a list that JAXB fills directly and that getMapping creates
 * empty on its first call, returning the same live list afterwards.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkspaceMappings", propOrder = { "mapping" })
public class WorkspaceMappings {

  protected List<WorkspaceMapping> mapping;


  public List<WorkspaceMapping> getMapping() {
    if (mapping == null) {
      mapping = new ArrayList<WorkspaceMapping>();
    }
    return this.mapping;
  }
}
