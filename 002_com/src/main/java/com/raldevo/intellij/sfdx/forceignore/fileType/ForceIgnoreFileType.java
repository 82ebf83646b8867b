/*
 * Defines the one shared file type for .forceignore files on top of the platform's ignore-file
 * support, bound to the ForceIgnore language.
 */
package com.raldevo.intellij.sfdx.forceignore.fileType;

import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreLanguage;
import com.intellij.openapi.vcs.changes.ignore.lang.IgnoreFileType;

public final class ForceIgnoreFileType extends IgnoreFileType {
    public static final String FORCE_IGNORE_FILE_EXTENSION = "forceignore";
    public static final String FORCE_IGNORE_FILE_NAME = ".forceignore";

    public static final ForceIgnoreFileType INSTANCE = new ForceIgnoreFileType();

    /**
     * Private, so INSTANCE is the only object and equals comparisons against it hold.
     */
    private ForceIgnoreFileType() {
        super(ForceIgnoreLanguage.INSTANCE);
    }

}
