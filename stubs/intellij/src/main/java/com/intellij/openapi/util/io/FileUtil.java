// Stand-in for the IntelliJ Platform: file reading, writing, copying and path helpers on java.io.File.
package com.intellij.openapi.util.io;

import com.intellij.util.Processor;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FileUtil extends FileUtilRt {
    private FileUtil() {
    }

    public static String loadFile(File file) throws IOException { return Files.readString(file.toPath(), StandardCharsets.UTF_8); }
    public static String loadFile(File file, String encoding) throws IOException { return Files.readString(file.toPath(), Charset.forName(encoding)); }
    public static String loadFile(File file, Charset charset) throws IOException { return Files.readString(file.toPath(), charset); }
    public static byte[] loadFileBytes(File file) throws IOException { return Files.readAllBytes(file.toPath()); }
    public static byte[] loadBytes(InputStream in) throws IOException { return in.readAllBytes(); }

    public static void writeToFile(File file, String text) throws IOException { writeToFile(file, text.getBytes(StandardCharsets.UTF_8)); }

    public static void writeToFile(File file, byte[] bytes) throws IOException {
        createParentDirs(file);
        Files.write(file.toPath(), bytes);
    }

    public static boolean createParentDirs(File file) {
        File parent = file.getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    public static void copy(File from, File to) throws IOException {
        createParentDirs(to);
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }

    public static void copyDir(File from, File to) throws IOException {
        to.mkdirs();
        File[] children = from.listFiles();
        if (children == null) return;
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) copyDir(child, target);
            else copy(child, target);
        }
    }

    public static void rename(File from, File to) throws IOException { Files.move(from.toPath(), to.toPath()); }

    /** Renames within the same directory; false when that fails. */
    public static boolean rename(File source, String newName) {
        return source.renameTo(new File(source.getParentFile(), newName));
    }

    public static String sanitizeFileName(String name) { return name.replaceAll("[^A-Za-z0-9._-]", "_"); }
    public static String toCanonicalPath(String path) { return path == null ? null : toSystemIndependentName(Path.of(path).normalize().toString()); }
    public static boolean isAbsolute(String path) { return new File(path).isAbsolute() || path.startsWith("/"); }

    public static File findSequentNonexistentFile(File parent, String prefix, String extension) {
        String ext = extension.isEmpty() || extension.startsWith(".") ? extension : "." + extension;
        File candidate = new File(parent, prefix + ext);
        for (int i = 1; candidate.exists(); i++) candidate = new File(parent, prefix + i + ext);
        return candidate;
    }

    public static String getRelativePath(File base, File file) {
        String relative = getRelativePath(base.getAbsolutePath(), file.getAbsolutePath(), File.separatorChar);
        return relative == null ? null : relative.replace('/', File.separatorChar);
    }

    /**
     * Compares path segments case-sensitively on every system. The platform's three-argument form
     * instead follows the file system's case sensitivity, so on Windows "C:/A" and "c:/a/b" share
     * no prefix here and the result is null.
     */
    public static String getRelativePath(String basePath, String filePath, char separator) { return getRelativePath(basePath, filePath, separator, true); }

    public static String getRelativePath(String basePath, String filePath, char separator, boolean caseSensitive) {
        String base = toSystemIndependentName(basePath).replaceAll("/+$", "");
        String file = toSystemIndependentName(filePath);
        String[] b = base.isEmpty() ? new String[0] : base.split("/");
        String[] f = file.split("/");
        int common = 0;
        while (common < b.length && common < f.length && (caseSensitive ? b[common].equals(f[common]) : b[common].equalsIgnoreCase(f[common]))) common++;
        if (common == 0 && b.length > 0 && !(b[0].isEmpty() && f.length > 0 && f[0].isEmpty())) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = common; i < b.length; i++) sb.append("..").append(separator);
        for (int i = common; i < f.length; i++) sb.append(f[i]).append(i + 1 < f.length ? String.valueOf(separator) : "");
        String result = sb.toString();
        return result.endsWith(String.valueOf(separator)) ? result.substring(0, result.length() - 1) : result.isEmpty() ? "." : result;
    }

    public static boolean isAncestor(File ancestor, File file, boolean strict) { return isAncestor(ancestor.getAbsolutePath(), file.getAbsolutePath(), strict); }

    /**
     * The match is always case-sensitive, unlike the platform, which follows the file system's
     * case sensitivity. For example, "C:/Dir" is not an ancestor of "c:/dir/x" in this stub.
     */
    public static boolean isAncestor(String ancestor, String file, boolean strict) {
        String a = toSystemIndependentName(ancestor).replaceAll("/+$", "");
        String f = toSystemIndependentName(file);
        return f.equals(a) ? !strict : f.startsWith(a + "/");
    }

    public static boolean processFilesRecursively(File root, Processor<? super File> processor) {
        if (!processor.process(root)) return false;
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!processFilesRecursively(child, processor)) return false;
            }
        }
        return true;
    }

    public static void visitFiles(File root, Processor<? super File> processor) { processFilesRecursively(root, processor); }

    public static void collectMatchedFiles(File root, Pattern pattern, List<? super File> out) {
        processFilesRecursively(root, f -> {
            if (f.isFile() && pattern.matcher(f.getName()).matches()) out.add(f);
            return true;
        });
    }

    public static List<File> findFilesByMask(Pattern pattern, File dir) {
        List<File> result = new ArrayList<>();
        collectMatchedFiles(dir, pattern, result);
        return result;
    }
}
