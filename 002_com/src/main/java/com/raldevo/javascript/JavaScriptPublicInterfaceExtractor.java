package com.raldevo.javascript;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Copies each Aura library script into the resource tree with the bodies of top-level functions
 * emptied. For example, "function f(a) { return 1; }" becomes "function f(a) {}".
 */
public class JavaScriptPublicInterfaceExtractor {

    private static final String LINE_COMMENT = "//[^\\n]*";
    private static final String BLOCK_COMMENT = "/\\*(\\*[^/]|[^\\*])*?\\*/";
    private static final String STRING_LITERAL1 = "'([^'\\\\]|\\\\.)*'";
    private static final String STRING_LITERAL2 = "\"([^\"\\\\]|\\\\.)*\"";
    private static final String FUNCTION_START = "\\bfunction\\s*([a-zA-Z0-9_]+)?\\([^\\)]*\\)\\s*\\{";
    private static final String BLOCK_START = "\\{";
    private static final String BLOCK_END = "\\}";
    /**
     * Comments and string literals come before the brace alternatives, so braces inside them are
     * consumed whole and never counted. The function header comes before the bare "{", so it
     * swallows its own opening brace.
     */
    private static final Pattern TOKEN_PATTERN =
        Pattern.compile("(" + LINE_COMMENT + "|" + BLOCK_COMMENT + "|" + STRING_LITERAL1 + "|" + STRING_LITERAL2 + "|" +
                        FUNCTION_START + "|" + BLOCK_START + "|" + BLOCK_END + ")");

    /**
     * Paths are relative to lib/aura with '/' separators, matched against the path computed below.
     */
    private static final Set<String> BLACKLIST = new HashSet<String>(Arrays.asList("locker/InlineSafeEval.js",
                                                                                   "metrics/AuraMetricsService.js",
                                                                                   "polyfill/Promise.js"));

    public static void main(String[] args) throws IOException {
        final File auraLibDir = new File("lib/aura");
        final File auraResDir = new File("res/javascript/aura");
        List<File> auraLibFiles = new LinkedList<File>();
        FileUtil.collectMatchedFiles(auraLibDir, Pattern.compile(".*\\.js"), auraLibFiles);
        for (File auraLibFile : auraLibFiles) {
            // Canonical paths and a fixed '/' separator keep this comparable with the BLACKLIST
            // entries on every platform.
            final String relativePath =
                FileUtil.getRelativePath(PathUtil.getCanonicalPath(auraLibDir.getAbsolutePath()),
                                         PathUtil.getCanonicalPath(auraLibFile.getAbsolutePath()), '/');
            if (BLACKLIST.contains(relativePath)) {
                System.out.println("Warning: Skipping " + relativePath + ".");
                continue;
            }
            // No newline here; " Done." finishes the line once the file is written.
            System.out.print("Extracting public interface for " + relativePath + ".");
            final String body = FileUtil.loadFile(auraLibFile);
            final Matcher tokenMatcher = TOKEN_PATTERN.matcher(body);
            final StringBuilder strippedBody = new StringBuilder();
            int start = 0; // Start position for the next find/append.
            boolean inFunction = false; // True when we're inside a function.
            int blockCount = 0; // Count of nested blocks inside the function.
            // Text between tokens is appended only while outside a function. Inside one, it is
            // dropped because start still advances.
            while (tokenMatcher.find(start)) {
                final int matchStart = tokenMatcher.start();
                final int matchEnd = tokenMatcher.end(); // End position for the append.
                final String token = body.substring(matchStart, matchEnd);
                // Because function tokens include a trailing open curly brace, we have to
                // check "token.startsWith("function") && token.endsWith("{")" before we the
                // more general case of "token.equals("{")" to distinguish between function and
                // non-function blocks.
                if (token.startsWith("function") && token.endsWith("{")) {
                    if (inFunction) {
                        // This any local nested function, so it's not part of the public interface.
                        blockCount++;
                    } else {
                        // Appends the text since the last token plus the header up to its "{".
                        // Everything until the matching "}" is then dropped.
                        strippedBody.append(body.substring(start, matchEnd));
                        inFunction = true;
                    }
                } else {
                    // Because this is not the start of a function block, we want to append
                    // all non-function tokens, function state aside.
                    if (!inFunction) {
                        strippedBody.append(body.substring(start, matchEnd));
                    }
                    // Also keep track of open/close blocks so we can map the function scope.
                    switch (token) {
                        case "{":
                            if (inFunction) {
                                blockCount++;
                            }
                            break;
                        case "}":
                            if (inFunction) {
                                // Zero means this brace closes the outermost function, since
                                // nested blocks and nested function headers both incremented the
                                // count.
                                if (blockCount == 0) {
                                    inFunction = false;
                                    // Because this could be the end of a function block, we want to
                                    // make sure to append any closing functions tokens to the
                                    // strippedBody properly.
                                    strippedBody.append(token);
                                } else {
                                    blockCount--;
                                }
                            }
                            break;
                    }
                }
                // Move where we want to pick up with the next find.
                start = matchEnd;
            }
            // An remaining JavaScript after the last matched token.
            strippedBody.append(body.substring(start));
            // Write the stripped JavaScript to the same relative location inside of /res/javascript.
            final File auraResFile = new File(auraResDir, relativePath);
            FileUtil.writeToFile(auraResFile, strippedBody.toString());
            System.out.println(" Done.");
        }
    }
}
