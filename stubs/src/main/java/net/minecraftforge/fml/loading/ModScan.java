// Stand-in for FML's mod-file scan: lists the classes of the mod (the classpath root holding META-INF/mods.toml).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ModScan {
    public static final String MODS_TOML = "META-INF/mods.toml";
    private static List<Class<?>> classes;

    public static URL modsToml() {
        // Only the first mods.toml found is used, so one mod root is scanned; FML scans every mod
        // file.
        URL url = classLoader().getResource(MODS_TOML);
        if (url == null) throw new IllegalStateException(MODS_TOML + " is not on the classpath");
        return url;
    }

    static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ModScan.class.getClassLoader();
    }

    public static synchronized List<Class<?>> classes() {
        if (classes == null) {
            List<Class<?>> found = new ArrayList<>();
            for (String name : classNames(modsToml())) {
                try {
                    // Each class is loaded, though not initialized, to read its annotations; FML
                    // reads them from class bytes without loading the class.
                    found.add(Class.forName(name, false, classLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // a class whose dependencies are missing cannot be a mod entry point here
                }
            }
            classes = Collections.unmodifiableList(found);
        }
        return classes;
    }

    public static List<Class<?>> classesAnnotatedWith(Class<? extends Annotation> annotation) {
        List<Class<?>> out = new ArrayList<>();
        for (Class<?> c : classes()) {
            try {
                if (c.isAnnotationPresent(annotation)) out.add(c);
            } catch (LinkageError | RuntimeException e) {
                // unreadable annotations: skip the class
            }
        }
        return out;
    }

    private static List<String> classNames(URL toml) {
        List<String> names = new ArrayList<>();
        try {
            if (toml.getProtocol().equals("jar")) {
                Path jar = Paths.get(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
                try (JarFile jf = new JarFile(jar.toFile())) {
                    jf.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(n -> names.add(toName(n)));
                }
            } else {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(toName(root.relativize(p).toString().replace('\\', '/'))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        names.removeIf(n -> n.endsWith("module-info") || n.endsWith("package-info"));
        Collections.sort(names);
        return names;
    }

    private static String toName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
