/*
 * Binds a VisualizationPlugin element as Metadata, with JAXB using the fields directly and writing
 * children in propOrder sequence. Three strings are marked required and description is optional.
 * The two lists have no setters and are created empty on first access, so callers fill them
 * through the returned references.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisualizationPlugin", propOrder = { "description", "developerName", "icon", "masterLabel", "visualizationResources", "visualizationTypes" })
public class VisualizationPlugin extends Metadata {

  protected String description;
  // developerName, icon and masterLabel carry required=true, which shapes the schema mapping but
  // is not checked by these setters.
  @XmlElement(required = true)
  protected String developerName;
  @XmlElement(required = true)
  protected String icon;
  @XmlElement(required = true)
  protected String masterLabel;
  protected List<VisualizationResource> visualizationResources;
  protected List<VisualizationType> visualizationTypes;


  public String getDescription() {
    return description;
  }


  public void setDescription(String value) {
    this.description = value;
  }


  public String getDeveloperName() {
    return developerName;
  }


  public void setDeveloperName(String value) {
    this.developerName = value;
  }


  public String getIcon() {
    return icon;
  }


  public void setIcon(String value) {
    this.icon = value;
  }


  public String getMasterLabel() {
    return masterLabel;
  }


  public void setMasterLabel(String value) {
    this.masterLabel = value;
  }


  // Because the list is created lazily, an unmarshalled plugin with no resources still returns an
  // empty list here rather than null.
  public List<VisualizationResource> getVisualizationResources() {
    if (visualizationResources == null) {
      visualizationResources = new ArrayList<VisualizationResource>();
    }
    return this.visualizationResources;
  }


  public List<VisualizationType> getVisualizationTypes() {
    if (visualizationTypes == null) {
      visualizationTypes = new ArrayList<VisualizationType>();
    }
    return this.visualizationTypes;
  }
}
