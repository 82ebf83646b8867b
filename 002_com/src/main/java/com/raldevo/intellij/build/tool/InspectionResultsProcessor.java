/*
 * Command-line tool that takes exactly one directory argument, collects the JSON files found under
 * it, deletes those named ".descriptions.json", and rewrites every other one with its problems
 * list in a fixed sort order. Each file is parsed by Gson into the nested static classes, sorted
 * in memory, and serialized back over the same file. A failure in one file is printed to stderr
 * and the loop moves on to the next file. Problems with the argument or an empty result end the
 * run with exit status 1.
 */
package com.raldevo.intellij.build.tool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class InspectionResultsProcessor {

    /**
     * Compared with the bare file name, so a file with this name in any subdirectory is deleted
     * rather than sorted.
     */
    private static final String DESCRIPTIONS_JSON_FILENAME = ".descriptions.json";

    /**
     * Shared by parsing and writing; since nulls are not serialized, fields absent or null in the
     * input are also absent from the rewritten file.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    public static void main(String[] args) {

        // Zero or several arguments leave rootPath null, which isEmpty treats like an empty
        // string, so the run exits with status 1.
        String rootPath = args.length == 1 ? args[0] : null;

        if (StringUtil.isEmpty(rootPath)) {
            System.err.println("No root path specified.");
            System.exit(1);
        }

        File rootDir = new File(rootPath);

        if (!rootDir.exists() || !rootDir.isDirectory()) {
            System.err.println("The specified root path does not exist or is not a directory.");
            System.exit(1);
        }

        List<File> jsonFiles = new LinkedList<>();
        FileUtil.collectMatchedFiles(rootDir, Pattern.compile(".*?\\.json"), jsonFiles);

        if (jsonFiles.isEmpty()) {
            System.err.println("No JSON files found under specified root directory.");
            System.exit(1);
        }

        for (File jsonFile : jsonFiles) {
            // A failed delete only warns; in both cases the file is skipped and never parsed.
            if (DESCRIPTIONS_JSON_FILENAME.equals(jsonFile.getName())) {
                if (!jsonFile.delete())
                    System.err.println("Warning: Failed to delete file '" + jsonFile.getAbsolutePath() + "'.");
                continue;
            }
            processFile(jsonFile);
        }
    }

    /**
     * Reads, sorts and overwrites one file in place; any exception, such as unreadable or
     * malformed JSON, is caught below, and the file is then left unwritten.
     */
    private static void processFile(@NotNull File jsonFile) {
        try {
            System.out.println("Processing inspection results file '" + jsonFile.getAbsolutePath() + "'.");

            InspectionResultsFile inspectionResultsFile = GSON.fromJson(new FileReader(jsonFile), InspectionResultsFile.class);
            inspectionResultsFile.problems.sort((problem, otherProblem) -> {
                // sort the problems in a deterministic way

                // sort by file (alphabetically)
                int fileComparison = problem.file.compareTo(otherProblem.file);
                if (fileComparison != 0)
                    return fileComparison;

                // then sort by line (numerically)
                int lineDiff = problem.line - otherProblem.line;
                if (lineDiff != 0)
                    return lineDiff;

                // then sort by offset (numerically)
                int offsetDiff = problem.offset - otherProblem.offset;
                if (offsetDiff != 0)
                    return offsetDiff;

                // otherwise, sort by problem class id (alphabetically)
                int problemClassIdComparison = problem.problem_class.id.compareTo(otherProblem.problem_class.id);
                if (problemClassIdComparison != 0)
                    return problemClassIdComparison;

                // equal on all sort keys
                return 0;
            });

            // Only fields declared in the classes below are written, so JSON keys without a
            // matching field are dropped from the rewritten file.
            final String contents = GSON.toJson(inspectionResultsFile);

            FileUtil.writeToFile(jsonFile, contents);
        } catch (Exception e) {
            System.err.println("Failed to process file '" + jsonFile.getAbsolutePath() + "': " + e.getMessage());
        }
    }

    /**
     * The no-arg constructor gives an empty list when the input has no "problems" key, so sorting
     * still works.
     */
    public static class InspectionResultsFile {

        public List<InspectionResultsFileProblem> problems;

        public InspectionResultsFile() {
            problems = new LinkedList<>();
        }
    }

    /**
     * Field names are the JSON keys themselves, hence the snake_case and upper-case names;
     * renaming a field changes the key that is read and written.
     */
    public static class InspectionResultsFileProblem {

        public String file;
        public int line;
        public int offset;
        public int length;
        public String module;
        public InspectionResultsFileProblemClass problem_class;
        public InspectionResultsFileProblemEntryPoint entryPoint;
        public String highlighted_element;
        public String language;
        public String description;
    }

    public static class InspectionResultsFileProblemClass {

        public String name;
        public String id;
        public String severity;
        public String attribute_key;
    }

    public static class InspectionResultsFileProblemEntryPoint {

        public String TYPE;
        public String FQNAME;
    }
}
