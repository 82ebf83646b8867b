package com.raldevo.intellij.apex.apexdoc.generator.velocity;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * File type for the IcApexDoc Velocity templates (*.vm) where the IDE has no Velocity file type of
 * its own.
 */
public class IcApexDocVelocityTemplateFileType implements FileType {

    public static final IcApexDocVelocityTemplateFileType INSTANCE = new IcApexDocVelocityTemplateFileType();

    @NotNull
    @Override
    public String getName() {
        return "IcApexDoc Velocity Template";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "IcApexDoc Velocity template";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "vm";
    }

    @Override
    public Icon getIcon() {
        return AllIcons.FileTypes.Text;
    }
}
