/*
 * Command-line tool that copies each .js file under lib/aura to the same relative path under
 * res/javascript/aura. It keeps everything outside function bodies and empties each outermost body
 * to {}. One regular expression tokenizes the source. A scan loop copies the text between tokens
 * while outside a function and counts nested braces while inside one. Files in the skip set are
 * reported and left out.
 */
package com.raldevo.intellij.javascript.simple.tool;

import com.intellij.openapi.util.io.FileUtil;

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
 * Extracts the public interface from the JavaScript files under lib/aura into res/javascript/aura. The public
 * interface is defined as all JavaScript code that is NOT within a function block. Functions may
 * be public or private, but their internal logic will always remain private.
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
     * Comments and string literals are alternatives in the same pattern, so braces or the word
     * function inside them are consumed as part of that token and never counted as structure.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile(LINE_COMMENT + "|" + BLOCK_COMMENT + "|" + STRING_LITERAL1 + "|" + STRING_LITERAL2 + "|" + FUNCTION_START + "|" + BLOCK_START + "|" + BLOCK_END);

    /**
     * Paths are relative to lib/aura with '/' separators, matching how the loop builds
     * relativePath.
     */
    private static final Set<String> BLACKLIST = new HashSet<>(Arrays.asList("locker/InlineSafeEval.js", "metrics/AuraMetricsService.js", "polyfill/Promise.js"));

    public static void main(String[] args) throws IOException {
        File sourceDir = new File("lib/aura");
        File targetDir = new File("res/javascript/aura");

        List<File> files = new LinkedList<>();
        FileUtil.collectMatchedFiles(sourceDir, Pattern.compile(".*\\.js"), files);
        for (File file : files) {
            String relativePath = FileUtil.getRelativePath(FileUtil.toCanonicalPath(sourceDir.getAbsolutePath()), FileUtil.toCanonicalPath(file.getAbsolutePath()), '/');
            if (BLACKLIST.contains(relativePath)) {
                System.out.println("Warning: Skipping " + relativePath + ".");
                continue;
            }
            System.out.print("Extracting public interface for " + relativePath + ".");
            String source = FileUtil.loadFile(file);

            Matcher matcher = TOKEN_PATTERN.matcher(source);
            StringBuilder builder = new StringBuilder();
            // inFunction is 1 while inside an outermost function body. depth counts braces opened
            // within that body beyond its own opening brace.
            int inFunction = 0;
            int depth = 0;
            int position = 0;
            // Each search restarts at position, the end of the previous token, so the text between
            // tokens is copied or dropped together with the next token.
            while (matcher.find(position)) {
                int start = matcher.start();
                int end = matcher.end();
                String token = source.substring(start, end);
                // A function header, whose match already includes its opening brace. A nested
                // function only raises depth, so its body is dropped along with the outer one.
                if (token.startsWith("function") && token.endsWith("{")) {
                    if (inFunction != 0) {
                        ++depth;
                    } else {
                        // Copies the pending text plus the header and its brace, for example 'var
                        // a = function(x) {'.
                        builder.append(source, position, end);
                        inFunction = 1;
                    }
                } else {
                    if (inFunction == 0) {
                        builder.append(source, position, end);
                    }
                    switch (token) {
                        case "{":
                            if (inFunction != 0) {
                                ++depth;
                            }
                            break;
                        case "}":
                            if (inFunction != 0) {
                                if (depth == 0) {
                                    inFunction = 0;
                                    // Only the closing brace is kept. For example, 'var a =
                                    // function(x) { return {y:1}; };' becomes 'var a = function(x)
                                    // {};', because the object literal's braces took depth to 1
                                    // and back to 0 before this brace.
                                    builder.append(token);
                                } else {
                                    --depth;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                position = end;
            }
            // Copies the text after the last token unchanged.
            builder.append(source.substring(position));
            FileUtil.writeToFile(new File(targetDir, relativePath), builder.toString());
            System.out.println(" Done.");
        }
    }
}
