// Part of the stand-in host: lists resources on the class path (folders and jars) whose path matches a pattern.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

public final class Classpath {
    private Classpath() {}

    public static List<String> find(String regex) {
        Pattern pattern = Pattern.compile(regex);
        TreeSet<String> found = new TreeSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            for (String path : list(Path.of(entry))) {
                if (pattern.matcher(path).matches()) found.add(path);
            }
        }
        return new ArrayList<>(found);
    }

    /** Every file path inside one class path entry, slash-separated. */
    public static List<String> list(Path entry) {
        try {
            if (Files.isDirectory(entry)) {
                try (Stream<Path> files = Files.walk(entry)) {
                    return files.filter(Files::isRegularFile).map(f -> entry.relativize(f).toString().replace(File.separatorChar, '/')).toList();
                }
            }
            if (!Files.isRegularFile(entry)) return List.of();
            try (ZipFile zip = new ZipFile(entry.toFile())) {
                return zip.stream().filter(e -> !e.isDirectory()).map(e -> e.getName()).toList();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
