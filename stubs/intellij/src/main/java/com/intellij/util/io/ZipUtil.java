// Stand-in for the IntelliJ Platform: extracts zip archives.
package com.intellij.util.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BiPredicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    private ZipUtil() {
    }

    public static void extract(File zip, File outputDir, FilenameFilter filter) throws IOException {
        extract(zip.toPath(), outputDir.toPath(), filter == null ? null : (name, dir) -> filter.accept(dir.toFile(), name));
    }

    public static void extract(Path zip, Path outputDir, BiPredicate<? super String, ? super Path> filter) throws IOException {
        Path root = outputDir.toAbsolutePath().normalize();
        try (InputStream in = Files.newInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zin.getNextEntry()) != null; ) {
                Path target = root.resolve(entry.getName()).normalize();
                if (!target.startsWith(root)) throw new IOException("Zip entry outside the target directory: " + entry.getName());
                if (filter != null && !filter.test(target.getFileName().toString(), target.getParent())) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
