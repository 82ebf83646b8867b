/*
 * Runs the sfdx force:lightning:lint command over a set of Lightning JavaScript files and parses
 * its JSON output into LightningLintResult objects with Gson. The files' common ancestor decides
 * the target: a single file is passed by name together with its parent directory; otherwise the
 * whole ancestor directory is linted. The command runs in the project base directory. Null is
 * returned on a nonzero exit, empty output, cancellation or any other exception.
 */
package com.raldevo.intellij.lightning;

import com.google.gson.Gson;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.CommandLineUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningLintUtil {
  private LightningLintUtil() {
  }

  @Nullable
  public static LightningLintResult[] runLightningLint(@Nullable Project project, @NotNull String sfdxPath, @NotNull Collection<VirtualFile> lightningJavaScriptFiles) {
    VirtualFile commonAncestor = VfsUtil.getCommonAncestor(lightningJavaScriptFiles);
    if (commonAncestor != null) {
      String filename = null;
      // When the common ancestor is a file, its name goes to --files and its parent directory
      // becomes the lint root.
      if (!commonAncestor.isDirectory()) {
        filename = commonAncestor.getName();
        commonAncestor = commonAncestor.getParent();
      }
      String commonAncestorPath = commonAncestor.getPath();
      if (StringUtil.isNotEmpty(commonAncestorPath)) {
        try {
          String[] commandLine = StringUtil.isNotEmpty(filename)
              ? new String[]{sfdxPath, "force:lightning:lint", "--json", "--files", filename, commonAncestorPath}
              : new String[]{sfdxPath, "force:lightning:lint", "--json", commonAncestorPath};
          VirtualFile projectDir = project.getBaseDir();
          File workingDirectory = VfsUtil.virtualToIoFile(projectDir);
          CommandLineUtil.CommandLineResponse commandLineResponse = CommandLineUtil.runCommandLine(commandLine, workingDirectory, null);
          // Output is parsed only on exit code 0. A nonzero exit raises an event-log error
          // notification with the command's error output and returns null.
          if (commandLineResponse.exitCode == 0) {
            if (StringUtil.isNotEmpty(commandLineResponse.output)) {
              Gson gson = new Gson();
              return gson.fromJson(commandLineResponse.output, LightningLintResult[].class);
            }
          } else {
            RaldeVoNotificationUtil.notify(project, "Error running Lightning Lint", commandLineResponse.error, NotificationType.ERROR, RaldeVoNotificationUtil.EVENT_LOG);
          }
        } catch (ProcessCanceledException e) {
          // Do nothing
        } catch (Exception e) {
          // Any other failure, such as malformed JSON from Gson, goes to the shared error handler,
          // and null is returned.
          RaldeVoExceptionUtil.handleError(project, e);
        }
      }
    }
    return null;
  }

  /**
   * Gson fills these public fields by their JSON names: file is the linted path and result lists
   * its messages. The initialised list stays empty when the JSON has no result entry.
   */
  public static class LightningLintResult {
    public String file;
    public List<LightningLintFileResult> result = new LinkedList<LightningLintFileResult>();

    /**
     * One lint message, with position and severity as integers and the rest as the strings
     * reported by the lint tool.
     */
    public static class LightningLintFileResult {
      public String ruleId;
      public int severity;
      public String message;
      public int line;
      public int column;
      public String nodeType;
      public String source;
    }
  }
}
