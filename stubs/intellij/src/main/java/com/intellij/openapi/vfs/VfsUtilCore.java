// Stand-in for the IntelliJ Platform: helpers on virtual files and URLs.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class VfsUtilCore {
    public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
        if (ancestor == null || file == null) return false;
        for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) {
            if (f.equals(ancestor)) return true;
        }
        return false;
    }

    public static String getRelativePath(VirtualFile file, VirtualFile ancestor) { return getRelativePath(file, ancestor, '/'); }

    public static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
        if (!isAncestor(ancestor, file, false)) return null;
        String relative = file.getPath().substring(ancestor.getPath().length());
        if (relative.startsWith("/")) relative = relative.substring(1);
        return relative.replace('/', separator);
    }

    public static File virtualToIoFile(VirtualFile file) { return new File(file.getPath()); }

    public static VirtualFile copyFile(Object requestor, VirtualFile file, VirtualFile toDir, String newName) throws IOException {
        return file.copy(requestor, toDir, newName);
    }

    public static String urlToPath(String url) {
        if (url == null) return "";
        int protocol = url.indexOf("://");
        return protocol < 0 ? url : url.substring(protocol + 3);
    }

    public static String loadText(VirtualFile file) throws IOException { return new String(file.contentsToByteArray(), file.getCharset()); }

    /** A java.net URL's external form ("file:/a", "jar:file:/a.jar!/b") as a virtual file URL ("file:///a", "jar:///a.jar!/b"). */
    public static String toIdeaUrl(String url) {
        if (url.startsWith("jar:file:")) return "jar://" + url.substring("jar:file:".length());
        if (url.startsWith("file:") && !url.startsWith("file://")) return "file://" + url.substring("file:".length());
        return url;
    }

    public static URL convertToURL(String url) {
        try {
            return new URL(url.startsWith("file://") ? "file:" + urlToPath(url) : url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static String convertFromUrl(URL url) {
        return "file".equals(url.getProtocol()) ? "file://" + url.getPath() : url.toExternalForm();
    }

    /**
     * Only visitFile steers this walk; IntelliJ's version also calls the visitor's
     * afterChildrenVisited and honors its options, such as not following symbolic links.
     */
    public static void visitChildrenRecursively(VirtualFile file, VirtualFileVisitor<?> visitor) {
        if (visitor.visitFile(file) && file.isDirectory()) {
            for (VirtualFile child : file.getChildren()) visitChildrenRecursively(child, visitor);
        }
    }

    /** Feeds root and, where filter accepts (a null filter accepts all), its descendants to iterator; false once iterator stops. */
    public static boolean iterateChildrenRecursively(VirtualFile root, VirtualFileFilter filter, com.intellij.openapi.roots.ContentIterator iterator) {
        if (filter != null && !filter.accept(root)) return true;
        if (!iterator.processFile(root)) return false;
        if (root.isDirectory()) {
            for (VirtualFile child : root.getChildren()) if (!iterateChildrenRecursively(child, filter, iterator)) return false;
        }
        return true;
    }

    static byte[] bytes(String text) { return text.getBytes(StandardCharsets.UTF_8); }
}
