package com.raldevo.intellij.lightning;

import com.google.gson.Gson;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.CommandLineUtil;
import com.raldevo.util.CommandLineUtil$CommandLineResponse;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningLintUtil {

    private LightningLintUtil() {}

    //region public methods

    /**
     * <p>Runs the 'sfdx force:lightning:lint' using the provided sfdx path and lightning JavaScript files.</p>
     */
    @Nullable
    public static LightningLintUtil$LightningLintResult[] runLightningLint(@Nullable Project project, @NotNull String sfdxPath, @NotNull Collection<VirtualFile> lightningJavaScriptFiles) {
        // Null when the files share no common ancestor; callers then get no results.
        VirtualFile rootFilesDir = VfsUtil.getCommonAncestor(lightningJavaScriptFiles);

        // If we couldn't determine a common root, then return null
        if (rootFilesDir == null) {
            return null;
        }

        // if the rootFilesDir isn't a directory, then it's likely a JavaScript file, so get the parent directory
        // and note the file name to lint
        String fileNameToLint = null;
        // A single file is its own common ancestor, so lint its parent directory and restrict the
        // run to that file name with --files.
        if (!rootFilesDir.isDirectory()) {
            fileNameToLint = rootFilesDir.getName();
            rootFilesDir = rootFilesDir.getParent();
        }

        String rootFilesDirPath = rootFilesDir.getPath();
        if (StringUtil.isEmpty(rootFilesDirPath)) {
            return null;
        }

        try {
            // run the SFDX command line lint process
            String[] command = StringUtil.isNotEmpty(fileNameToLint) ?
                    new String[] {
                            sfdxPath, "force:lightning:lint",
                            "--json",
                            "--files", fileNameToLint,
                            rootFilesDirPath
                    } : new String[] {
                            sfdxPath, "force:lightning:lint",
                            "--json",
                            rootFilesDirPath
                    };

            // The lint process runs with the project base directory as its working directory.
            CommandLineUtil$CommandLineResponse commandLineResponse = CommandLineUtil.runCommandLine(command, VfsUtil.virtualToIoFile(project.getBaseDir()), null);

            // Only a zero exit code is parsed; a zero exit with empty output also ends in null.
            if (commandLineResponse.exitCode == 0) {
                if (StringUtil.isNotEmpty(commandLineResponse.output)) {
                    Gson gson = new Gson();
                    // The --json output is expected as an array with one result per linted file.
                    return gson.fromJson(commandLineResponse.output, LightningLintUtil$LightningLintResult[].class);
                }
            } else {
                RaldeVoNotificationUtil.notify(
                        project,
                        "Error running Lightning Lint",
                        commandLineResponse.error,
                        NotificationType.ERROR,
                        true
                );
            }
        } catch (com.intellij.openapi.progress.ProcessCanceledException ignore) {
            // nothing to do here
        } catch (Exception e) {
            // log any exception, but don't blow up
            RaldeVoExceptionUtil.handleError(project, e);
        }

        // Null covers every case without parsed results: no root, a failed or cancelled run, or
        // empty output.
        return null;
    }
    //endregion
}
