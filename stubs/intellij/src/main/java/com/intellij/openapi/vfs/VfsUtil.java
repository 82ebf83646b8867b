// Stand-in for the IntelliJ Platform: more helpers on virtual files.
package com.intellij.openapi.vfs;

import com.intellij.util.Processor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VfsUtil extends VfsUtilCore {
    /**
     * This stub ignores refreshIfNeeded and looks the path up directly; the platform refreshes the
     * file system first when it does not yet know the file.
     */
    public static VirtualFile findFileByIoFile(File file, boolean refreshIfNeeded) {
        return VirtualFileManager.getInstance().getLocalFileSystem().findFileByPath(file.getAbsolutePath());
    }

    public static VirtualFile findFileByURL(java.net.URL url) { return VirtualFileManager.getInstance().findFileByUrl(convertFromUrl(url)); }

    public static VirtualFile createDirectoryIfMissing(String path) throws IOException {
        File directory = new File(path);
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("Cannot create " + path);
        return findFileByIoFile(directory, true);
    }

    public static VirtualFile createDirectoryIfMissing(VirtualFile parent, String relativePath) throws IOException {
        for (String name : relativePath.split("/")) {
            if (name.isEmpty()) continue;
            VirtualFile child = parent.findChild(name);
            parent = child != null ? child : parent.createChildDirectory(VfsUtil.class, name);
        }
        return parent;
    }

    public static VirtualFile getUserHomeDir() {
        return findFileByIoFile(new File(System.getProperty("user.home")), true);
    }

    public static boolean isAncestor(File ancestor, File file, boolean strict) { return com.intellij.openapi.util.io.FileUtil.isAncestor(ancestor, file, strict); }

    public static String fileToUrl(File file) { return "file://" + file.getAbsolutePath().replace(File.separatorChar, '/'); }

    public static VirtualFile findRelativeFile(VirtualFile base, String... path) {
        VirtualFile file = base;
        for (String part : path) {
            if (file == null) return null;
            file = file.findChild(part);
        }
        return file;
    }

    public static VirtualFile getCommonAncestor(VirtualFile file1, VirtualFile file2) {
        return getCommonAncestor(java.util.Arrays.asList(file1, file2));
    }

    public static VirtualFile getCommonAncestor(Collection<? extends VirtualFile> files) {
        VirtualFile common = null;
        for (VirtualFile file : files) {
            if (common == null) common = file;
            while (common != null && !isAncestor(common, file, false)) common = common.getParent();
        }
        return common;
    }

    public static List<VirtualFile> collectChildrenRecursively(VirtualFile root) {
        List<VirtualFile> result = new ArrayList<>();
        visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
            @Override public boolean visitFile(VirtualFile file) {
                result.add(file);
                return true;
            }
        });
        return result;
    }

    public static boolean processFilesRecursively(VirtualFile root, Processor<? super VirtualFile> processor) {
        if (!processor.process(root)) return false;
        if (root.isDirectory()) for (VirtualFile child : root.getChildren()) if (!processFilesRecursively(child, processor)) return false;
        return true;
    }

    /**
     * This stub always encodes as UTF-8; the platform encodes with the file's own charset.
     */
    public static void saveText(VirtualFile file, String text) throws IOException { file.setBinaryContent(bytes(text)); }

    /**
     * This stub does nothing; the platform marks the files dirty and refreshes them.
     */
    public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) {}
}
