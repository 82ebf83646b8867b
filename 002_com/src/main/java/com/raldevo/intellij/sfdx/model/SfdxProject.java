package com.raldevo.intellij.sfdx.model;

import com.google.gson.annotations.SerializedName;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedList;
import java.util.List;

public class SfdxProject {
  private static final String SOURCE_FORMAT = "source";
  private static final String METADATA_FORMAT = "metadata";
  public List<PackageDirectory> packageDirectories = new LinkedList();
  public String namespace;
  /**
   * The transient modifier keeps this file handle out of Gson serialization and deserialization.
   */
  public transient VirtualFile sfdxProjectFile;
  public String sfdcLoginUrl;
  public String sourceApiVersion;
  public String name;
  public SfdxProjectPlugins plugins;

  public boolean isMetadataFormat() {
    // This is metadata format only when plugins.raldeVo2.format equals "metadata",
    // ignoring case. A missing link in that chain, or any other value, means source format.
    return ((this.plugins != null) && (this.plugins.raldeVo2 != null) && (METADATA_FORMAT.equalsIgnoreCase(this.plugins.raldeVo2.format)));
  }

  public boolean isSourceFormat() {
    return !isMetadataFormat();
  }

  public static class PackageDirectory {
    /**
     * "default" is a Java keyword, so Gson maps that JSON key onto this field.
     */
    @SerializedName("default") public boolean isDefault;
    public String path;
  }

  public static class SfdxProjectPlugins {
    public RaldeVo2Plugin raldeVo2;
  }

  public static class RaldeVo2Plugin {
    public String format;
  }
}
