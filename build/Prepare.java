/*
 * Runs two build stages from the command line, each writing under a target folder. The aars stage
 * unpacks every AAR once: class jars go into one merged jar, keeping the first copy of each entry.
 * Resources are extracted per AAR, and each AAR with a manifest package gets one line in
 * aar-packages.txt. The app stage reads that list from DEPS, so aars must run there first. It
 * stages sources, copies and rewrites the app and AAR resources, runs aapt with every resource
 * folder and the R packages the code uses, and then points Robolectric's config at aapt's output.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build steps that Maven has no plugin for (run with `java build/Prepare.java MODE ...`):
 *
 *   aars TARGET            merges the classes.jar (and libs/*.jar) of every AAR in TARGET/aar into
 *                          TARGET/aar-classes.jar (Robolectric's test AARs into TARGET/aar-test-classes.jar) and lays out each AAR's res/ under TARGET/aar-res/NAME/res,
 *                          with its package in TARGET/aar-packages.txt
 *   app BASEDIR TARGET DEPS [LIST]  stages the sources named in build/sources.txt (and LIST) into TARGET/staged-src, rewrites
 *                          the AAR and app resources into a form Debian's aapt (v1) reads, runs aapt for R.java
 *                          and TARGET/resources.ap_, and writes Robolectric's test_config.properties
 */
public class Prepare {
    public static void main(String[] args) throws Exception {
        // args[0] picks the mode, and app reads three more paths; a fifth argument that is blank
        // or absent means no extra source list.
        if (args[0].equals("aars")) aars(Paths.get(args[1]));
        else if (args[0].equals("app")) app(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]),
                args.length > 4 && !args[4].isBlank() ? args[4] : null);
        else throw new IllegalArgumentException(args[0]);
    }

    // ---------------------------------------------------------------- AARs

    static void aars(Path target) throws IOException {
        Path aarDir = target.resolve("aar");
        Path resOut = target.resolve("aar-res");
        // Only the resource tree is cleared; the two jars and the package list are overwritten
        // whole below, so without this res files of an AAR that was since removed would stay.
        deleteTree(resOut);
        // Entry names already written to aar-classes.jar; mergeJar skips later copies, so among
        // duplicates the first AAR in sorted order wins.
        Set<String> seen = new HashSet<>();
        List<String> packages = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting by path makes the surviving duplicate the same on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // The test jar keeps its own name set because the two output jars are independent.
        Set<String> testSeen = new HashSet<>();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(target.resolve("aar-classes.jar")));
             ZipOutputStream testOut = new ZipOutputStream(Files.newOutputStream(target.resolve("aar-test-classes.jar")))) {
            for (Path aar : aars) {
                // The name without .aar keys the resource folder and the first column of
                // aar-packages.txt, e.g. foo.aar becomes foo.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                // Test support AARs feed aar-test-classes.jar only: just their classes.jar is
                // read, which they must contain, and no resources or package are recorded for
                // them.
                if (name.startsWith("monitor-") || name.startsWith("espresso-idling-resource-")) {
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        mergeJar(zip.getInputStream(zip.getEntry("classes.jar")), testOut, testSeen);
                    }
                    continue;
                }
                String pkg = null;
                boolean hasR = false;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        // The main classes.jar and every jar under libs/ are flattened into the
                        // same output jar.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            mergeJar(zip.getInputStream(e), out, seen);
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            // The entry keeps its res/ prefix, giving aar-res/NAME/res/..., the
                            // path app resolves.
                            Path dest = resOut.resolve(name).resolve(n);
                            Files.createDirectories(dest.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                            }
                        } else if (n.equals("AndroidManifest.xml")) {
                            String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                            // The first package attribute in the manifest text is taken, found by
                            // regex rather than by XML parsing.
                            Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                            if (mm.find()) pkg = mm.group(1);
                        } else if (n.equals("R.txt")) {
                            // A zero-length R.txt marks an AAR whose package needs no generated R;
                            // app reads this flag back as the string true.
                            hasR = zip.getInputStream(e).readAllBytes().length > 0;
                        }
                    }
                }
                // An AAR with no package attribute is left out of the list, so app neither copies
                // its resources nor asks for its R.
                if (pkg != null) packages.add(name + " " + pkg + " " + hasR);
            }
        }
        // Each line is NAME PACKAGE true|false, which app splits on single spaces.
        Files.write(target.resolve("aar-packages.txt"), packages);
    }

    /**
     * Copies the entries of one nested jar into out, skipping directories, META-INF signature
     * files and manifests, module-info classes and any name already in seen, since a repeated name
     * would make putNextEntry throw a ZipException.
     */
    static void mergeJar(InputStream jar, ZipOutputStream out, Set<String> seen) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||, so the META-INF test covers only the four suffixes;
            // seen.add comes last, so a name skipped for another reason is never recorded.
            if (e.isDirectory() || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA")
                    || n.endsWith(".DSA") || n.endsWith("MANIFEST.MF")) || n.endsWith("module-info.class")
                    || !seen.add(n)) continue;
            // Only the name is carried over; out computes method defaults, sizes and CRC as the
            // bytes are written.
            out.putNextEntry(new ZipEntry(n));
            // transferTo stops at the end of the current entry, since ZipInputStream reports end
            // of stream there.
            in.transferTo(out);
            out.closeEntry();
        }
    }

    // ---------------------------------------------------------------- app

    static void app(Path base, Path target, Path deps, String extraList) throws Exception {
        Path staged = target.resolve("staged-src");
        // stage clears staged-src first, so the count covers only this run's copies.
        int n = stage(base, staged, extraList);
        System.out.println("[prepare] staged " + n + " first-commit sources");

        Path resWork = target.resolve("res");
        // Resources are copied under TARGET/res and rewritten there, so the AAR extracts in DEPS
        // and the app's own src/main/res are never edited; clearing first drops stale rewritten
        // files.
        deleteTree(resWork);
        List<String[]> aars = new ArrayList<>();
        // Each element is [name, package, hasR] as aars wrote it.
        for (String line : Files.readAllLines(deps.resolve("aar-packages.txt"))) aars.add(line.split(" "));
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        Path appOut = resWork.resolve("app");
        // The app's folder comes first in resDirs and so first among aapt's -S arguments, ahead of
        // the AARs in their listed order.
        if (Files.isDirectory(appRes)) {
            copyRes(appRes, appOut);
            resDirs.add(appOut);
        }
        for (String[] a : aars) {
            Path src = deps.resolve("aar-res").resolve(a[0]).resolve("res");
            // An AAR with no res folder adds no -S argument.
            if (!Files.isDirectory(src)) continue;
            Path out = resWork.resolve(a[0]);
            copyRes(src, out);
            resDirs.add(out);
        }
        // All macros are gathered before any rewriting, so a reference in one folder resolves to a
        // definition in another; on a name clash the later folder in resDirs wins, since put
        // overwrites.
        for (Path d : resDirs) collectMacros(d, macros);
        for (Path d : resDirs) rewrite(d, macros);
        // This folder declares android_lStar, the name that rewrite and fixStyleable put in place
        // of android:lStar, so those references have an attribute to resolve to.
        Path extra = resWork.resolve("extra/values");
        Files.createDirectories(extra);
        Files.writeString(extra.resolve("lstar.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + "    <attr name=\"android_lStar\" format=\"float\"/>\n</resources>\n");
        resDirs.add(resWork.resolve("extra"));

        // The TreeSet merges packages used by staged sources and stubs with each AAR whose R.txt
        // had content, without repeats and in sorted order.
        Set<String> rPackages = new TreeSet<>(rPackagesOf(staged));
        rPackages.addAll(rPackagesOf(base.resolve("stubs")));
        for (String[] a : aars) if (a[2].equals("true")) rPackages.add(a[1]);
        String manifest = base.resolve("src/main/AndroidManifest.xml").toString();
        String appPackage = manifestPackage(Paths.get(manifest));
        // The manifest package already gets its R from aapt, so it is taken out of the extra list.
        rPackages.remove(appPackage);

        // Clearing the output removes R.java files of packages no longer requested.
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package folders in the -J directory, and -f overwrites existing
        // output.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest, "-I", "/usr/share/android-framework-res/framework-res.apk"));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --extra-packages takes a colon-separated list, and each package named gets its own
        // R.java.
        if (!rPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", rPackages)); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO puts aapt's messages in the build log; a nonzero exit stops before the config
        // is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric reads this file from the test classpath under com/android/tools.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // android_merged_assets is written even when src/main/assets does not exist.
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** build/sources.txt: one path under src/main/java a line (a folder takes all below it); "-path" leaves out. */
    static int stage(Path base, Path staged, String extraList) throws IOException {
        deleteTree(staged);
        Path src = base.resolve("src/main/java");
        List<String> in = new ArrayList<>(), out = new ArrayList<>();
        // Lines of the extra list are appended and can add includes or -path excludes; its path is
        // relative to base.
        List<String> lines = new ArrayList<>(Files.readAllLines(base.resolve("build/sources.txt")));
        if (extraList != null) lines.addAll(Files.readAllLines(base.resolve(extraList)));
        for (String line : lines) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // e.g. "- foo/Old.kt" puts foo/Old.kt in out, since the text after the dash is
            // stripped again.
            if (line.startsWith("-")) out.add(line.substring(1).strip()); else in.add(line);
        }
        int count = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Backslashes become slashes so patterns written with / also match on Windows.
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (!(rel.endsWith(".java") || rel.endsWith(".kt"))) continue;
                // Excludes win: with include foo/ and exclude foo/old, foo/A.java is copied but
                // foo/old/B.java is not.
                if (!matches(rel, in) || matches(rel, out)) continue;
                Path dest = staged.resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest);
                count++;
            }
        }
        return count;
    }

    /**
     * A pattern matches the path itself, anything under it as a folder with or without a trailing
     * slash, or everything when it is *; foo matches foo/Bar.java but not foobar/X.java, since the
     * prefix tested is foo/.
     */
    static boolean matches(String rel, List<String> patterns) {
        for (String p : patterns) {
            if (p.equals("*") || rel.equals(p) || rel.startsWith(p.endsWith("/") ? p : p + "/")) return true;
        }
        return false;
    }

    /**
     * Matches import x.y.R or import x.y.R.id and captures x.y; the semicolon is optional so
     * Kotlin imports match too.
     */
    static final Pattern IMPORT_R = Pattern.compile("^import\\s+([\\w.]+)\\.R(\\.\\w+)?\\s*;?\\s*$", Pattern.MULTILINE);
    static final Pattern PACKAGE = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
    /**
     * A qualified use such as a.b.R.string; the lookbehind keeps a match from starting inside a
     * longer name, and each package part must begin with a lowercase letter.
     */
    static final Pattern QUALIFIED_R = Pattern.compile("(?<![\\w.])([a-z][\\w]*(?:\\.[a-z][\\w]*)+)\\.R\\.(id|layout|string|color|drawable|mipmap|dimen|style|array|anim|raw|styleable|xml|attr|font|integer|bool)\\b");
    /**
     * Bare R.type use, which refers to the file's own package when no R is imported.
     */
    static final Pattern USES_R = Pattern.compile("(?<![\\w.])R\\.(id|layout|string|color|drawable|mipmap|dimen|style|array|anim|raw|styleable|xml|attr|font|ViewIds|integer|bool)\\b");

    /**
     * Gathers the packages whose R class .java and .kt files under dir refer to; a missing dir
     * gives an empty set.
     */
    static Set<String> rPackagesOf(Path dir) throws IOException {
        Set<String> out = new HashSet<>();
        if (!Files.isDirectory(dir)) return out;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String name = f.toString();
                if (!(name.endsWith(".java") || name.endsWith(".kt"))) continue;
                String text = Files.readString(f);
                Matcher m = IMPORT_R.matcher(text);
                boolean imported = false;
                while (m.find()) { out.add(m.group(1)); imported = true; }
                Matcher qm = QUALIFIED_R.matcher(text);
                while (qm.find()) if (!qm.group(1).startsWith("android")) out.add(qm.group(1));
                // A file that imports an R is taken to mean that one by bare R, so its own package
                // is added only when it imports none.
                if (!imported && USES_R.matcher(text).find()) {
                    Matcher pm = PACKAGE.matcher(text);
                    if (pm.find()) out.add(pm.group(1));
                }
            }
        }
        return out;
    }

    /**
     * A manifest without a package attribute stops the build here.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    // ---------------------------------------------------------------- resources for aapt v1

    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");

    /** Copies a res folder, leaving out configurations above API 29, which aapt v1 does not know. */
    static void copyRes(Path from, Path to) throws IOException {
        // Copies one level: the files directly inside each configuration folder, the
        // res/TYPE-QUALIFIERS/file layout.
        try (Stream<Path> s = Files.list(from)) {
            for (Path dir : (Iterable<Path>) s.filter(Files::isDirectory)::iterator) {
                Matcher m = VERSION.matcher(dir.getFileName().toString());
                // e.g. values-v31 or drawable-night-v33 are skipped, while values-v29 and layout
                // are kept; the number must be followed by - or the end of the name.
                if (m.find() && Integer.parseInt(m.group(1)) > 29) continue;
                Path dest = to.resolve(dir.getFileName().toString());
                Files.createDirectories(dest);
                try (Stream<Path> files = Files.list(dir)) {
                    // Files.copy without options fails on an existing target; each source gets its
                    // own fresh folder under the cleared resWork.
                    for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dest.resolve(f.getFileName()));
                }
            }
        }
    }

    /**
     * Only a macro whose body holds no markup matches; the stripped text becomes its value.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Macro definitions are read only from values* folders.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).strip());
        }
    }

    /**
     * Non-greedy with DOTALL, so each declare-styleable block matches on its own, across lines.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * An attr either self-closed or with a body up to its first </attr>.
     */
    static final Pattern ATTR_IN = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");

    /**
     * Rewrites each XML file in place, in a way that depends on its folder type.
     */
    static void rewrite(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String folder = f.getParent().getFileName().toString();
            String t = Files.readString(f), o = t;
            // Definitions are removed from every file, so no macro element reaches aapt.
            t = MACRO.matcher(t).replaceAll("");
            // Up to four passes resolve chains: @macro/a whose value is @macro/b needs two. An
            // unknown name stays as written, so then only the count ends the loop.
            for (int i = 0; i < 4 && t.contains("@macro/"); i++) {
                // quoteReplacement keeps any $ or \ in a macro value literal.
                t = MACRO_REF.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group(0))));
            }
            if (folder.startsWith("values")) {
                // <id name="x"/> and <id name="x"></id> both become <item type="id" name="x"/>.
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Only a number with a percent sign, like 50% or 10%p, becomes a fraction item;
                // 16dp or 0.5 do not match.
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-\\d.]+%p?)\\s*</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Each styleable block is handed whole to fixStyleable.
                t = STYLEABLE.matcher(t).replaceAll(sm -> Matcher.quoteReplacement(fixStyleable(sm.group())));
                // Style items that set android:lStar are pointed at the local attribute instead.
                t = t.replaceAll("<item name=\"android:lStar\">", "<item name=\"android_lStar\">");
            } else {
                // Outside values folders the attribute moves into the app namespace, and xmlns:app
                // is added beside the android namespace declaration when missing.
                if (t.contains("android:lStar")) {
                    t = t.replace("android:lStar", "app:android_lStar");
                    if (!t.contains("xmlns:app=")) {
                        t = t.replaceFirst("xmlns:android=\"http://schemas.android.com/apk/res/android\"",
                                "xmlns:android=\"http://schemas.android.com/apk/res/android\" xmlns:app=\"http://schemas.android.com/apk/res-auto\"");
                    }
                }
                // Layout references @id/ become @+id/, so an id first met as a reference is
                // created rather than left unresolved.
                if (folder.startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
            }
            // Only files whose text changed are written back.
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    /**
     * Rewrites one declare-styleable block. A repeated attr name is dropped after its first use,
     * android:lStar becomes a reference to android_lStar, and other android: attrs lose their
     * format attribute.
     */
    static String fixStyleable(String block) {
        Set<String> names = new HashSet<>();
        Matcher m = ATTR_IN.matcher(block);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1), attr = m.group();
            // names is per block: two <attr name="color"> in one block leave only the first.
            if (!names.add(name)) attr = "";
            else if (name.equals("android:lStar")) attr = "<attr name=\"android_lStar\"/>";
            else if (name.startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
            // The replacement is quoted, so a $ or \ in the attr text is kept literally.
            m.appendReplacement(sb, Matcher.quoteReplacement(attr));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Collects every .xml file at any depth before the stream closes, so callers can then write to
     * them.
     */
    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /**
     * Reverse path order puts children before their parent, so each folder is empty when deleted;
     * a missing path is left as is.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
