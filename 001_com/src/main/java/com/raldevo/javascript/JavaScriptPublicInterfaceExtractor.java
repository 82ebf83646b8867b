/*
 * Copies every .js file under a source directory into a mirror tree. In each copy, the bodies of
 * JavaScript functions are emptied and all other text is kept. A single regex finds comments,
 * string literals, function headers and braces. A loop walks these tokens and copies the text
 * between them only while it is outside a function. It counts nested braces to find the brace that
 * closes the outermost function. Files whose relative path is in a fixed skip set are not copied.
 */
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
 * This utility strips out the private implementation details of JavaScript files.
 *
 * It uses a naive lexer to detect comments, strings, and blocks of JavaScript code inside of functions. Anything
 * inside of a function body is stripped from the file; the function declarations themselves and everything outside
 * of functions are kept.
 */
public class JavaScriptPublicInterfaceExtractor {
    private static final String LINE_COMMENT = "//[^\\n]*";
    private static final String BLOCK_COMMENT = "/\\*(\\*[^/]|[^\\*])*?\\*/";
    private static final String STRING_LITERAL1 = "'([^'\\\\]|\\\\.)*'";
    private static final String STRING_LITERAL2 = "\"([^\"\\\\]|\\\\.)*\"";
    /**
     * Matches the keyword, an optional name, a parameter list with no ')' inside it, and the
     * opening brace, so "function foo(a, b) {" is one token.
     */
    private static final String FUNCTION_START = "\\bfunction\\s*([a-zA-Z0-9_]+)?\\([^\\)]*\\)\\s*\\{";
    private static final String BLOCK_START = "\\{";
    private static final String BLOCK_END = "\\}";
    
    /**
     * Java tries the alternatives in order at each position, so comments and strings are taken
     * whole. Braces inside them are never counted.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("(" + LINE_COMMENT + "|" + BLOCK_COMMENT + "|"
                                                                 + STRING_LITERAL1 + "|" + STRING_LITERAL2 + "|"
                                                                 + FUNCTION_START + "|" + BLOCK_START + "|" 
                                                                 + BLOCK_END + ")");
    
    // Files that are skipped during extraction
    private static final Set<String> BLACKLIST =
        new HashSet<>(Arrays.asList("locker/InlineSafeEval.js", "metrics/AuraMetricsService.js",
                                    "polyfill/Promise.js"));

    public static void main(String[] args) throws IOException {
        // Both paths are resolved against the working directory.
        File javaScriptRootDir = new File("lib/aura");
        File destinationDir = new File("res/javascript/aura");

        List<File> fullJavaScriptFiles = new LinkedList<>();

        FileUtil.collectMatchedFiles(javaScriptRootDir, Pattern.compile(".*\\.js"), fullJavaScriptFiles);

        String sourceRootPath = PathUtil.getCanonicalPath(javaScriptRootDir.getAbsolutePath());

        for (File fullJavaScriptFile : fullJavaScriptFiles) {
            String fullJavaScriptFilePath = PathUtil.getCanonicalPath(fullJavaScriptFile.getAbsolutePath());

            // Uses '/' as the separator whatever the OS, so lookups in the skip set match on every
            // platform.
            String relativePath = FileUtil.getRelativePath(sourceRootPath, fullJavaScriptFilePath, '/');

            if (BLACKLIST.contains(relativePath)) {
                System.out.println("Warning: Skipping " + relativePath + ".");
                continue;
            }
            
            System.out.print("Extracting public interface for " + relativePath + ".");
            
            String fileContents = FileUtil.loadFile(fullJavaScriptFile);
            
            Matcher matcher = TOKEN_PATTERN.matcher(fileContents);

            StringBuilder strippedFileContentsBuilder = new StringBuilder();

            // The outermost function header sets this flag. The count tracks braces opened after
            // that header that are not yet closed.
            boolean insideFunction = false;
            int functionBlockCount = 0;
            int lastMatchEnd = 0;

            // find(int) resets the matcher and searches from that index. The text between the
            // previous token and this one is copied only when the branch below copies it.
            while (matcher.find(lastMatchEnd)) {
                int matchStart = matcher.start();
                int matchEnd = matcher.end();

                String matchText = fileContents.substring(matchStart, matchEnd);

                if (matchText.startsWith("function") && matchText.endsWith("{")) {
                    if (insideFunction) {
                        functionBlockCount += 1;
                    } else {
                        // Copies the gap text and the header up to and including its '{'. The body
                        // that follows is dropped.
                        strippedFileContentsBuilder.append(fileContents.substring(lastMatchEnd, matchEnd));

                        insideFunction = true;
                    }
                } else {
                    if (!insideFunction) {
                        // Outside a function, the gap text and the token (comment, string or
                        // brace) are copied verbatim.
                        strippedFileContentsBuilder.append(fileContents.substring(lastMatchEnd, matchEnd));
                    }

                    switch (matchText) {
                        case "{":
                            if (insideFunction) {
                                functionBlockCount += 1;
                            }

                            break;

                        case "}":
                            if (insideFunction) {
                                // For "f = function(x) { if (x) { y(); } }": the header sets the
                                // flag, the if's '{' makes the count 1, its '}' makes it 0. The
                                // last '}' ends the function, and only that brace is copied,
                                // giving "f = function(x) {}".
                                if (functionBlockCount == 0) {
                                    insideFunction = false;

                                    strippedFileContentsBuilder.append(matchText);
                                } else {
                                    functionBlockCount -= 1;
                                }
                            }

                            break;
                    }
                }

                lastMatchEnd = matchEnd;
            }

            // Copies the text after the last token. If a function was never closed, this tail
            // includes its unclosed body.
            strippedFileContentsBuilder.append(fileContents.substring(lastMatchEnd));

            File strippedFile = new File(destinationDir, relativePath);

            String strippedFileContents = strippedFileContentsBuilder.toString();

            FileUtil.writeToFile(strippedFile, strippedFileContents);
            
            System.out.println(" Done.");
        }
    }

}
