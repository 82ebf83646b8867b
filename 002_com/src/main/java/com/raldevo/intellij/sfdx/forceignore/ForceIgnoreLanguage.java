/*
 * Defines a single shared ignore-file language for ForceIgnore files and ties it to the
 * ForceIgnore file type.
 */
package com.raldevo.intellij.sfdx.forceignore;

import com.raldevo.intellij.sfdx.forceignore.fileType.ForceIgnoreFileType;
import com.intellij.openapi.vcs.changes.ignore.lang.IgnoreLanguage;

import org.jetbrains.annotations.NotNull;

public final class ForceIgnoreLanguage extends IgnoreLanguage {
    public static final ForceIgnoreLanguage INSTANCE = new ForceIgnoreLanguage();

    /**
     * Private so INSTANCE stays the only instance; both strings go to the IgnoreLanguage
     * constructor.
     */
    private ForceIgnoreLanguage() {
        super("ForceIgnore", "forceignore");
    }

    @NotNull
    @Override
    public ForceIgnoreFileType getFileType() {
        ForceIgnoreFileType fileType = ForceIgnoreFileType.INSTANCE;
        return fileType;
    }
}
