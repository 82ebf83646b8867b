/*
 * Runs the PMD command-line tool over Apex sources and reads its XML report into PmdResult
 * objects. runPmdApex points PMD at the nearest directory containing all the given files and runs
 * it from the folder of the PMD executable. It parses output only when PMD exits with code 4.
 * Other failures go to a notification or the shared error handler, and every path that does not
 * produce a parsed report returns null. The nested classes are JAXB bindings for the report's pmd,
 * file and violation elements.
 */
package com.raldevo.intellij.util;

import com.raldevo.util.CommandLineUtil;
import com.raldevo.util.CommandLineUtil.CommandLineResponse;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PMDApexUtil {

    private PMDApexUtil() {
        //restricted
    }

    public static @Nullable PmdResult runPmdApex(
            @Nullable Project project,
            @NotNull String pmdPath,
            @NotNull String rulesetPath,
            @NotNull Collection<VirtualFile> apexSourceFiles) {

        VirtualFile commonAncestor;
        String commonAncestorPath;
        // PMD is given one directory rather than a file list, so it scans everything under the
        // common ancestor; if there is no common ancestor or its path is empty, nothing runs and
        // null is returned.
        if ((commonAncestor = VfsUtil.getCommonAncestor(apexSourceFiles)) != null
                && StringUtil.isNotEmpty(commonAncestorPath = commonAncestor.getPath())) {

            try {

                String[] command;
                // A launcher named run.sh needs the pmd subcommand before the options; any other
                // path is run as the PMD executable itself.
                if (StringUtil.equals("run.sh", PathUtil.getFileName(pmdPath))) {
                    command = new String[]{pmdPath, "pmd", "-dir", commonAncestorPath, "-language", "apex", "-R", rulesetPath, "-f", "xml", "-no-cache"};
                } else {
                    command = new String[]{pmdPath, "-dir", commonAncestorPath, "-language", "apex", "-R", rulesetPath, "-f", "xml", "-no-cache"};
                }

                CommandLineResponse response;
                if ((response = CommandLineUtil.runCommandLine(
                        command,
                        new File(pmdPath).getParentFile(),
                        null)
                ).exitCode == 4) {
                    if (StringUtil.isNotEmpty(response.output)) {
                        // Every attribute of the root tag is stripped so it reads as a bare pmd
                        // element, which matches the unqualified root name PmdResult is bound to.
                        return RaldeVoXmlUtil.readXmlDocument(
                                response.output.replaceFirst("<pmd\\s[^>]*>", "<pmd>"),
                                PmdResult.class);
                    }
                } else if (response.exitCode != 0) {
                    // Any other non-zero exit code shows PMD's error stream in an error
                    // notification.
                    RaldeVoNotificationUtil.notify(
                            project,
                            "Error running PMD",
                            response.error,
                            NotificationType.ERROR,
                            true);
                }
                return null;

            } catch (ProcessCanceledException ex) {
                // Cancellation returns null without being reported as an error.
                return null;
            } catch (Exception ex) {
                RaldeVoExceptionUtil.handleError(project, ex);
                return null;
            }
        }
        return null;
    }

    @XmlRootElement(name = "pmd")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class PmdResult {

        @XmlAttribute
        public String version;

        @XmlAttribute
        public String timestamp;

        @XmlElement(name = "file")
        public List<PmdResultFile> files;

        /**
         * The lists start empty, so a report without file elements leaves an empty list rather
         * than null; the same holds for violations in PmdResultFile.
         */
        public PmdResult() {
            files = new LinkedList<>();
        }

        public static class PmdResultFile {

            @XmlAttribute
            public String name;

            @XmlElement(name = "violation")
            public List<PmdResultViolation> violations;

            public PmdResultFile() {
                violations = new LinkedList<>();
            }
        }

        public static class PmdResultViolation {

            @XmlAttribute
            public int beginline;

            @XmlAttribute
            public int endline;

            @XmlAttribute
            public int begincolumn;

            @XmlAttribute
            public int endcolumn;

            @XmlAttribute
            public String rule;

            @XmlAttribute
            public String ruleset;

            @XmlAttribute
            public String externalInfoUrl;

            @XmlAttribute
            public int priority;

            /**
             * The text content of the violation element becomes the message.
             */
            @XmlValue
            public String message;
        }
    }
}
