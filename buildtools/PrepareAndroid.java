/*
 * Prepares an Android build in one pass of main. Class files from each AAR are unpacked into the
 * class output folders. Each main AAR's resources are copied and adjusted by copyRes and rewrite.
 * aapt then runs as a child process over the app's resources plus those copies, the generated
 * R.java files are patched, and a Robolectric config file is written. The AAR steps must finish
 * before aapt, because aapt reads the copied res folders and the package names that copyRes
 * returns. The aar-res and generated R folders are deleted first, so a run keeps no files left
 * from an earlier run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling.
 *
 * Maven puts no AAR on a class path, so this program:
 *  1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test AARs into
 *     target/test-classes), keeping META-INF/*.kotlin_module;
 *  2. copies each main AAR's res/ into target/aar-res, rewritten to the syntax Debian's aapt (v10)
 *     reads;
 *  3. runs aapt over src/main/res and those copies, writing the R classes to
 *     target/generated-sources/r and the resource table to target/resources.ap_;
 *  4. writes com/android/tools/test_config.properties for Robolectric.
 *
 * Usage: java PrepareAndroid.java <basedir> <aapt> <framework-res.apk> <r packages, colon-separated>
 */
public class PrepareAndroid {
    /** Library packages whose R classes the first commit holds, with their numeric ids. */
    static final Set<String> OWN_R = Set.of("androidx.cardview", "androidx.lifecycle.runtime",
            "com.google.android.play.corecommon", "com.torverel.ivorysdk.core");

    /**
     * Expects the four arguments of the usage line; with fewer, args[...] throws before anything
     * is written.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String aapt = args[1];
        String frameworkRes = args[2];
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path mainAars = target.resolve("aars/main");
        Path testAars = target.resolve("aars/test");
        Path resOut = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // Sorted, so AARs are processed in name order; when two AARs hold the same class file, the
        // one later in that order overwrites the earlier one in target/classes.
        Set<String> mainNames = new TreeSet<>(list(mainAars));
        List<String> resDirs = new ArrayList<>();
        // The LinkedHashSet keeps the command-line packages first, in their given order, and drops
        // duplicates, e.g. "a:b:a" gives a, b. Packages found in AAR manifests are appended after
        // them.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(args[3].split(":")));
        // Cleared so that each AAR's copy holds only the files of its current archive.
        deleteTree(resOut);
        for (String name : mainNames) {
            Path aar = mainAars.resolve(name);
            unpackClasses(aar, classes);
            // An AAR whose manifest gives no package yields null. Its resources are still copied,
            // but they are not passed to aapt and no R class is made for it.
            String pkg = copyRes(aar, resOut.resolve(name.replace(".aar", "")));
            if (pkg != null) {
                // An AAR with no res entries gets no res folder, so only folders that exist are
                // passed to aapt with -S.
                if (Files.isDirectory(resOut.resolve(name.replace(".aar", "")).resolve("res"))) {
                    resDirs.add(resOut.resolve(name.replace(".aar", "")).resolve("res").toString());
                }
                // Packages in OWN_R are kept out of --extra-packages, so aapt writes no R class
                // for them.
                if (!OWN_R.contains(pkg)) packages.add(pkg);
            }
        }
        // Test AARs that are also main AARs are skipped, since their classes are already in
        // target/classes and would otherwise be copied again into target/test-classes.
        for (String name : list(testAars)) {
            if (!mainNames.contains(name)) unpackClasses(testAars.resolve(name), testClasses);
        }

        deleteTree(gen);
        Files.createDirectories(gen);
        // -m creates package folders under -J for the R files, -f overwrites existing output, and
        // --auto-add-overlay lets the later -S folders add resources that src/main/res does not
        // define.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Each AAR res folder gets its own -S, after src/main/res, in AAR name order.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app's own package is removed from the extra packages, whether it came from the
        // command line or from an AAR manifest.
        packages.remove("com.dordalin.nutritionapp");
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to this process's console, so its errors show in the build
        // log. A non-zero exit stops the run before any R file is patched.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // androidx.core reads ColorStateListItem_android_lStar, an API 31 attribute that the API 29
        // framework-res.apk lacks; it is dropped before aapt and given the app's own lStar index.
        try (Stream<Path> rs = Files.walk(gen)) {
            // Every R.java that aapt wrote, one per package, is checked and patched the same way.
            for (Path r : rs.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String s = Files.readString(r);
                Matcher m = Pattern.compile("public static final int ColorStateListItem_lStar\\s*=\\s*(\\d+);").matcher(s);
                // The field is added only when lStar is present and the android_ field is not, so
                // running the step twice still leaves a single copy.
                if (m.find() && !s.contains("ColorStateListItem_android_lStar")) {
                    // The new field goes right after the matched declaration with the same value,
                    // e.g. ColorStateListItem_lStar = 2; gains ColorStateListItem_android_lStar =
                    // 2;. Only the first match in a file is used.
                    s = s.substring(0, m.end()) + "\n        public static final int ColorStateListItem_android_lStar = "
                            + m.group(1) + ";" + s.substring(m.end());
                    Files.writeString(r, s);
                }
            }
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The manifest and resource paths are absolute, because base was made absolute at the
        // start.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.dordalin.nutritionapp\n");
    }

    /**
     * Returns the .aar file names in a folder, sorted. A missing folder gives an empty list, so a
     * build without test AARs still runs.
     */
    static List<String> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The inner jar is read as a stream straight from the AAR and is never written
                    // to disk.
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            // Directory entries, and META-INF files other than *.kotlin_module,
                            // are skipped; parent folders are created for each file instead.
                            if (c.isDirectory() || (cn.startsWith("META-INF/") && !cn.endsWith(".kotlin_module"))) continue;
                            Path f = out.resolve(cn);
                            Files.createDirectories(f.getParent());
                            // Files.copy reads the ZipInputStream only to the end of the current
                            // entry, so the next getNextEntry continues with the following file.
                            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /** Copies res/ of the AAR, rewritten for aapt v10; returns the AAR's package. */
    static String copyRes(Path aar, Path out) throws IOException {
        // Stays null unless the manifest has a package attribute. All entries are scanned, so the
        // manifest may come before or after the res entries.
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("AndroidManifest.xml")) {
                    // The first package="..." in the manifest text is taken.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                    if (m.find()) pkg = m.group(1);
                }
                if (!n.startsWith("res/") || e.isDirectory()) continue;
                // The folder directly under res/, such as values-v21 or layout, decides both the
                // version filter and whether the layout rewrite applies.
                String dir = n.split("/")[1];
                Matcher v = Pattern.compile("-v(\\d+)$").matcher(dir);
                // Folders qualified for API 30 or later are dropped: values-v31 and
                // values-night-v30 are skipped, while values-v29 is copied.
                if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                Path f = out.resolve(n);
                Files.createDirectories(f.getParent());
                // Only XML files go through rewrite; images and other files are copied byte for
                // byte.
                if (n.endsWith(".xml")) {
                    Files.writeString(f, rewrite(read(zip, e), dir));
                } else {
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return pkg;
    }

    /**
     * Text rewrites, applied in order to every XML file of an AAR's res.
     */
    static String rewrite(String s, String dir) {
        // <id name="x"/> becomes <item type="id" name="x"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Removes the declaration of the framework lStar attribute, the one whose index is
        // restored later in R.java.
        s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        // Strips format from references to android: attributes, in either attribute order, e.g.
        // <attr name="android:textColor" format="color"/> becomes <attr
        // name="android:textColor"/>.
        s = s.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
        s = s.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        // In layouts every @id/ reference becomes @+id/, so an id used only in a layout is created
        // there instead of being looked up.
        if (dir.startsWith("layout")) s = s.replaceAll("\"@id/", "\"@+id/");
        return s;
    }

    /**
     * Reads a whole entry as UTF-8 text.
     */
    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A missing path is ignored.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parents, e.g. a/b/c.xml before a/b
            // before a, so each folder is already empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
