package com.raldevo.intellij.flow.settings.workspace;

import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings that represent the last settings used when exporting a flow diagram.
 */
public class ExportFlowDiagramWorkspaceSettings implements Comparable<ExportFlowDiagramWorkspaceSettings> {
    private static final String PNG_EXTENSION = "png";
    public static final String PNG_DOT_EXTENSION = "." + PNG_EXTENSION;
    public static final int DEFAULT_DPI = 150;
    private static final boolean DEFAULT_TRANSPARENT_BACKGROUND = true;

    /**
     * Get the flow diagram export settings associated with the current project.
     *
     * @param project The project to which the settings are associated.
     * @return The flow diagram export settings associated with the given project.
     */
    @NotNull
    public static ExportFlowDiagramWorkspaceSettings getSettings(@NotNull Project project) {
        return RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings()
                .getExportFlowDiagramWorkspaceSettings();
    }

    /**
     * Stored relative to the project directory. Null means no folder was chosen, and
     * getTargetDirectory then uses the project base directory.
     */
    private String projectDirRelativeTargetPath;
    /**
     * Kept with its leading dot to match PNG_DOT_EXTENSION, e.g. ".png".
     */
    private String lastFilenameExtension = PNG_DOT_EXTENSION;
    private int dpi = DEFAULT_DPI;
    private boolean transparentBackground = DEFAULT_TRANSPARENT_BACKGROUND;

    /**
     * Get the project-dir-relative path to the target folder.
     *
     * @return The project-dir-relative path to the target folder.
     */
    public String getProjectDirRelativeTargetPath() {
        return projectDirRelativeTargetPath;
    }

    /**
     * Set the project-dir-relative path to the target folder.
     *
     * @param projectDirRelativeTargetPath The project-dir-relative path to the target folder.
     */
    public void setProjectDirRelativeTargetPath(String projectDirRelativeTargetPath) {
        this.projectDirRelativeTargetPath = projectDirRelativeTargetPath;
    }

    /**
     * Get the target directory for the exported diagram, falling back to the project base directory.
     *
     * @param project The project for which the target directory is resolved.
     * @return The target folder or <code>null</code>.
     */
    @Nullable
    public VirtualFile getTargetDirectory(@NotNull Project project) {
        // Returns null only when the project has no base directory. A stored relative path that is
        // null, does not resolve, or resolves to a plain file falls back to the base directory
        // instead of failing.
        VirtualFile targetDir = IcProjectUtil.getBaseDir(project);
        if (targetDir != null && getProjectDirRelativeTargetPath() != null) {
            final VirtualFile relativeTargetDir = targetDir.findFileByRelativePath(getProjectDirRelativeTargetPath());
            if (relativeTargetDir != null && relativeTargetDir.isDirectory()) {
                targetDir = relativeTargetDir;
            }
        }
        return targetDir;
    }

    /**
     * Get the last file extension that the user used.
     *
     * @return The last file extension that the user used.
     */
    public String getLastFilenameExtension() {
        return lastFilenameExtension;
    }

    /**
     * Set the last file extension that the user used.
     *
     * @param lastFilenameExtension The last file extension that the user used.
     */
    public void setLastFilenameExtension(String lastFilenameExtension) {
        this.lastFilenameExtension = lastFilenameExtension;
    }

    /**
     * Get the last dots-per-inch (dpi) value set by the user.
     *
     * @return The last DPI value set by the user.
     */
    public int getDpi() {
        return dpi;
    }

    /**
     * Set the last dots-per-inch (dpi) value set by the user.
     *
     * @param dpi The last DPI value set by the user.
     */
    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    /**
     * Get the last transparentBackground value set by the user.
     *
     * @return The last transparentBackground value set by the user.
     */
    public boolean isTransparentBackground() {
        return transparentBackground;
    }

    /**
     * Set the last transparentBackground value set by the user.
     *
     * @param transparentBackground The last transparentBackground value set by the user.
     */
    public void setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
    }

    /**
     * equals, hashCode and compareTo must list the same fields, so a new setting has to be added
     * to all three.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact-class check means an instance of a subclass is never equal to an instance of
        // this class.
        if (obj == null || getClass() != obj.getClass()) return false;

        ExportFlowDiagramWorkspaceSettings that = (ExportFlowDiagramWorkspaceSettings) obj;

        return new EqualsBuilder()
                .append(this.projectDirRelativeTargetPath, that.projectDirRelativeTargetPath)
                .append(this.lastFilenameExtension, that.lastFilenameExtension)
                .append(this.dpi, that.dpi)
                .append(this.transparentBackground, that.transparentBackground)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd and rejects even values. The appended
        // fields must stay the same as those compared in equals.
        return new HashCodeBuilder(17, 37)
                .append(this.projectDirRelativeTargetPath)
                .append(this.lastFilenameExtension)
                .append(this.dpi)
                .append(this.transparentBackground)
                .toHashCode();
    }

    /**
     * Orders by the same four fields as equals, in the same sequence. A null path sorts before any
     * non-null path, and a false transparency flag sorts before true.
     */
    @Override
    public int compareTo(@NotNull ExportFlowDiagramWorkspaceSettings that) {
        return new CompareToBuilder()
                .append(this.projectDirRelativeTargetPath, that.projectDirRelativeTargetPath)
                .append(this.lastFilenameExtension, that.lastFilenameExtension)
                .append(this.dpi, that.dpi)
                .append(this.transparentBackground, that.transparentBackground)
                .toComparison();
    }

    @Override
    public String toString() {
        return "IcApexDocWorkspaceSettings{" +
                "projectDirRelativeTargetPath=" + projectDirRelativeTargetPath +
                ", lastFileExtension=" + lastFilenameExtension +
                ", dpi=" + dpi +
                ", transparentBackground=" + transparentBackground +
                '}';
    }
}
