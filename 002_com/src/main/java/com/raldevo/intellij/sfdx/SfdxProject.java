/*
 * Maps the fields of an sfdx-project.json file onto plain public fields.
 */
package com.raldevo.intellij.sfdx;

import com.google.gson.annotations.SerializedName;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedList;
import java.util.List;

/**
 * Deserialize the sfdx-project.json file
 */
@SuppressWarnings("WeakerAccess")
public class SfdxProject {

    /**
     * Gson skips transient fields, so this field is never read from or written to the JSON.
     */
    public transient VirtualFile sfdxProjectFile;

    public String namespace;
    public String sfdcLoginUrl;
    public String sourceApiVersion;
    public List<PackageDirectory> packageDirectories = new LinkedList<>();

    public static class PackageDirectory {
        public String path;
        /**
         * Maps the JSON key "default", which is a Java keyword, onto this field.
         */
        @SerializedName("default")
        public boolean isDefault;
    }
}
