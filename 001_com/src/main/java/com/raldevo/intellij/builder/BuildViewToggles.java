/*
 * Bean of four view filter flags that IntelliJ's XML serializer stores under the tag
 * BuildViewToggles, reading and writing it through the getter and setter pairs. Each flag is a
 * boxed Boolean, so null can mean "never set", which is kept apart from false. Equality and
 * hashing compare all four flags field by field, with nulls matched.
 */
package com.raldevo.intellij.builder;

import com.intellij.util.xmlb.annotations.Tag;

@Tag("BuildViewToggles")
public class BuildViewToggles {
  /**
   * All four flags start as null rather than false, so an untouched flag stays distinguishable
   * from one switched off.
   */
  private Boolean showLocalOnly = null;
  private Boolean showLocalAndServer = null;
  private Boolean showServerOnly = null;
  private Boolean showSubscribedOnly = null;

  public Boolean getShowLocalOnly() {
    return showLocalOnly;
  }

  public void setShowLocalOnly(Boolean showLocalOnly) {
    this.showLocalOnly = showLocalOnly;
  }

  public Boolean getShowLocalAndServer() {
    return showLocalAndServer;
  }

  public void setShowLocalAndServer(Boolean showLocalAndServer) {
    this.showLocalAndServer = showLocalAndServer;
  }

  public Boolean getShowServerOnly() {
    return showServerOnly;
  }

  public void setShowServerOnly(Boolean showServerOnly) {
    this.showServerOnly = showServerOnly;
  }

  public Boolean getShowSubscribedOnly() {
    return showSubscribedOnly;
  }

  public void setShowSubscribedOnly(Boolean showSubscribedOnly) {
    this.showSubscribedOnly = showSubscribedOnly;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BuildViewToggles that = (BuildViewToggles) o;

    // Two nulls count as equal, but a null and a non-null value do not.
    if (showLocalOnly != null ? !showLocalOnly.equals(that.showLocalOnly) : that.showLocalOnly != null) return false;
    if (showLocalAndServer != null ? !showLocalAndServer.equals(that.showLocalAndServer) : that.showLocalAndServer != null) return false;
    if (showServerOnly != null ? !showServerOnly.equals(that.showServerOnly) : that.showServerOnly != null) return false;
    if (showSubscribedOnly != null ? !showSubscribedOnly.equals(that.showSubscribedOnly) : that.showSubscribedOnly != null) return false;

    return true;
  }

  /**
   * Folds the four flags in declaration order with multiplier 31, a null counting as 0; with only
   * showLocalOnly set to TRUE (hash 1231) the result is 1231 × 31³ = 36672721, and all-null
   * toggles hash to 0.
   */
  @Override
  public int hashCode() {
    int result;
    result = (showLocalOnly != null ? showLocalOnly.hashCode() : 0);
    result = 31 * result + (showLocalAndServer != null ? showLocalAndServer.hashCode() : 0);
    result = 31 * result + (showServerOnly != null ? showServerOnly.hashCode() : 0);
    result = 31 * result + (showSubscribedOnly != null ? showSubscribedOnly.hashCode() : 0);
    return result;
  }
}
