// Stand-in for the B4A runtime: files. A map is kept as a plain text file of key=value lines, and its
// values come back as strings.
package anywheresoftware.b4a.objects.streams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
    /** Not a folder: names the app's assets. */
    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getPath();
    }

    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
            lines.add(e.getKey() + "=" + e.getValue());
        }
        Files.write(Paths.get(dir, fileName), lines, StandardCharsets.UTF_8);
    }

    public static Map ReadMap(String dir, String fileName) throws IOException {
        Map map = new Map();
        map.Initialize();
        for (String line : Files.readAllLines(Paths.get(dir, fileName), StandardCharsets.UTF_8)) {
            int equals = line.indexOf('=');
            map.Put(line.substring(0, equals), line.substring(equals + 1));
        }
        return map;
    }
}
