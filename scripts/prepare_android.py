#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven leaves AARs off the class path and has no Android resource step, so this script:
1. unpacks the classes of each copied AAR into target/classes (test AARs into target/test-classes);
2. links src/main/res with the AARs' resources using Debian's aapt into target/resources.ap_,
   the resource apk that Robolectric reads;
3. writes one R class per AAR package from that link's ids (the app's own R.java is kept as it is);
4. compiles the native stand-in stubs/libmyapplication.c for this machine into target/native.
Usage: prepare_android.py TARGET_DIR JAVA_HOME
"""
import glob, os, re, shutil, subprocess, sys, zipfile

target, java_home = sys.argv[1], sys.argv[2]
base = os.path.dirname(target)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar_dir, classes_dir, skip=()):
    """Unpacks each AAR and its jars, but those named in skip; returns the unpacked folders."""
    folders = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        if os.path.basename(aar) in skip:
            continue
        dest = os.path.join(target, "aar-unpacked", os.path.basename(aar)[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(dest)
        jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
        for jar in filter(os.path.exists, jars):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
        folders.append(dest)
    return folders


def patch_res(res):
    """aapt v1 quirks: <id name=".."/> is refused, and android:lStar (API 31) is unknown to its framework."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def package_of(folder):
    manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, merged, out_dir):
    classes = {}
    for kind, name in names:
        if (kind, name) in merged:
            classes.setdefault(kind, []).append((name,) + merged[(kind, name)])
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(classes):
        lines.append("    public static final class %s {" % kind)
        for name, java_type, value in sorted(classes[kind]):
            final = "" if java_type == "int[]" else "final "
            lines.append("        public static %s%s %s = %s;" % (final, java_type, name, value))
        lines.append("    }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")


main_aars = unpack(os.path.join(target, "aars", "main"), os.path.join(target, "classes"))
unpack(os.path.join(target, "aars", "test"), os.path.join(target, "test-classes"),
       os.listdir(os.path.join(target, "aars", "main")))

res_dirs = [os.path.join(base, "src", "main", "res")]
for folder in main_aars:
    res = os.path.join(folder, "res")
    if os.path.isdir(res) and os.listdir(res):
        patch_res(res)
        res_dirs.append(res)

symbols_dir = os.path.join(target, "aapt")
os.makedirs(symbols_dir, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
       "-J", symbols_dir, "--output-text-symbols", symbols_dir,
       "-F", os.path.join(target, "resources.ap_")]
for res in res_dirs:
    cmd += ["-S", res]
subprocess.run(cmd, check=True)

merged = read_symbols(os.path.join(symbols_dir, "R.txt"))
r_dir = os.path.join(target, "generated-sources", "r")
shutil.rmtree(r_dir, ignore_errors=True)
for folder in main_aars:
    r_txt = os.path.join(folder, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
        write_r(package_of(folder), read_symbols(r_txt).keys(), merged, r_dir)

native_dir = os.path.join(target, "native")
os.makedirs(native_dir, exist_ok=True)
subprocess.run(["gcc", "-shared", "-fPIC", "-O2",
                "-I" + os.path.join(java_home, "include"), "-I" + os.path.join(java_home, "include", "linux"),
                "-o", os.path.join(native_dir, "libmyapplication.so"),
                os.path.join(base, "stubs", "libmyapplication.c")], check=True)
