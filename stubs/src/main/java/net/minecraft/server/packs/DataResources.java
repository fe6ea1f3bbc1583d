// Stand-in for Minecraft 1.20.1's data pack resource access (net.minecraft.server.packs); reads data/ from the classpath.
package net.minecraft.server.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Scans every data/<namespace>/<folder>/**.json on the classpath (directories and jars).
public final class DataResources {
    /**
     * Unlike the game's resource manager, reads every data folder on the classpath, with no pack
     * list, pack metadata or pack order.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DataResources.class);

    private DataResources() {}

    // id (namespace:path-without-.json) -> the file's JSON; when several roots hold the same id the last one wins.
    public static Map<ResourceLocation, JsonElement> listJson(String folder) {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>();
        listAllJson(folder).forEach((id, list) -> out.put(id, list.get(list.size() - 1)));
        return out;
    }

    // id -> the JSON of every file with that id, in classpath order.
    public static Map<ResourceLocation, List<JsonElement>> listAllJson(String folder) {
        Map<ResourceLocation, List<JsonElement>> out = new TreeMap<>();
        for (Path data : dataRoots()) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                            String rel = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                            ResourceLocation id = ResourceLocation.tryParse(strip(ns.getFileName().toString()) + ":" + rel.substring(0, rel.length() - 5));
                            if (id == null) continue;
                            try (Reader r = Files.newBufferedReader(file)) {
                                out.computeIfAbsent(id, k -> new ArrayList<>()).add(JsonParser.parseReader(r));
                            } catch (Exception e) {
                                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Couldn't list {}", data, e);
            }
        }
        return out;
    }

    private static String strip(String name) { return name.endsWith("/") ? name.substring(0, name.length() - 1) : name; }

    private static List<Path> dataRoots() {
        Set<URI> seen = new LinkedHashSet<>();
        Map<URI, Path> roots = new LinkedHashMap<>();
        try {
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                Path p = url.getProtocol().equals("jar") ? jarRoot(url.toURI()) : Path.of(url.toURI());
                if (p != null && seen.add(p.toUri())) roots.put(p.toUri(), p);
            }
        } catch (Exception e) {
            LOGGER.error("Couldn't scan the classpath for data", e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path p = Path.of(entry);
            Path data = null;
            if (Files.isDirectory(p)) data = p.resolve("data");
            else if (entry.endsWith(".jar") && Files.isRegularFile(p)) data = jarRoot(URI.create("jar:" + p.toUri() + "!/data"));
            if (data != null && Files.isDirectory(data) && seen.add(data.toUri())) roots.put(data.toUri(), data);
        }
        return new ArrayList<>(roots.values());
    }

    private static Path jarRoot(URI uri) {
        String s = uri.toString();
        URI jar = URI.create(s.substring(0, s.indexOf("!/")));
        FileSystem fs;
        try {
            fs = FileSystems.newFileSystem(jar, Map.of());
        } catch (FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(jar);
        } catch (IOException e) {
            return null;
        }
        return fs.getPath(s.substring(s.indexOf("!/") + 1));
    }
}
