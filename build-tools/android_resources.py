#!/usr/bin/env python3
"""Android build steps Maven has no plugin for. Maven runs `build` in generate-sources.

  android_resources.py build --basedir DIR --target DIR --aars FILE --package PKG [--name NAME]
    1. unpacks each AAR listed in FILE (written by dependency:build-classpath) into target/aar/
       and extracts its classes.jar (and libs/*.jar) into target/classes;
    2. copies src/main/res and each AAR's res/ to target/ with the rewrites Debian's aapt (v1,
       API 29 framework) needs: aapt2-only syntax, framework attrs newer than API 29, -v30+ folders,
       ids used before their @+id;
    3. runs aapt: target/NAME.ap_ and the app's R.java (target/generated-sources/r);
    4. writes one R.java per library package: the names of its R.txt with the app's values;
    5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
    Nothing is redone while its inputs are unchanged; generated files are rewritten only when
    their content changes, so javac does not recompile everything on each build.

  android_resources.py excludes [--basedir DIR]
    prints one <exclude> line per .java file under src/main/java (sorted), for the pom.
"""
import argparse
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_APK = "/usr/share/android-framework-res/framework-res.apk"
FRAMEWORK_API = 29  # the API level of Debian's framework-res.apk


def log(msg):
    print("[android_resources] " + msg, flush=True)


def write_if_changed(path, data):
    if isinstance(data, str):
        data = data.encode("utf-8")
    if os.path.exists(path):
        with open(path, "rb") as f:
            if f.read() == data:
                return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)
    return True


def tree_state(*paths):
    """Path, size and mtime of every file under the given files/folders."""
    items = []
    for p in paths:
        if os.path.isfile(p):
            items.append(p)
        for root, _dirs, files in os.walk(p):
            items += [os.path.join(root, f) for f in files]
    h = hashlib.sha1()
    for f in sorted(items):
        st = os.stat(f)
        h.update(("%s %d %d\n" % (f, st.st_size, st.st_mtime_ns)).encode())
    return h.hexdigest()


# ---------------------------------------------------------------- AARs

def aar_id(path):
    """artifact-version plus a hash of the full path (two groups may share an artifact name)."""
    stem = os.path.splitext(os.path.basename(path))[0]
    return stem + "-" + hashlib.sha1(path.encode()).hexdigest()[:6]


def unpack_aar(aar, dest):
    stamp = os.path.join(dest, ".unpacked")
    key = "%s %d %d" % (aar, os.path.getsize(aar), int(os.path.getmtime(aar)))
    if os.path.exists(stamp) and open(stamp).read() == key:
        return
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    with open(stamp, "w") as f:
        f.write(key)


def copy_classes(unpacked, name, classes_dir, services):
    """Extracts the AAR's classes.jar and libs/*.jar into classes_dir (once per clean build);
    META-INF/services files are collected in `services` and merged by the caller."""
    jars = [os.path.join(unpacked, "classes.jar")]
    libs = os.path.join(unpacked, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    stamp = os.path.join(classes_dir, "META-INF", "aar-classes", name)
    done = os.path.exists(stamp)
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.infolist():
                n = entry.filename
                if entry.is_dir():
                    continue
                if n.startswith("META-INF/services/"):
                    services.setdefault(n, []).append(z.read(n).decode("utf-8", "replace"))
                    continue
                if done or n.upper() == "META-INF/MANIFEST.MF" or n.endswith("module-info.class") \
                        or n.startswith("META-INF/versions/") or re.match(r"META-INF/.*\.(SF|RSA|DSA|EC)$", n, re.I):
                    continue
                z.extract(entry, classes_dir)
    write_if_changed(stamp, "")


def manifest_package(unpacked):
    path = os.path.join(unpacked, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'<manifest[^>]*\spackage="([^"]+)"', open(path, encoding="utf-8").read(), re.S)
    return m.group(1) if m else None


# ---------------------------------------------------------------- rewrites for aapt v1

_framework_attrs = None


def framework_attrs():
    """The attr names of the framework-res.apk given to aapt."""
    global _framework_attrs
    if _framework_attrs is None:
        out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK_APK], capture_output=True, text=True).stdout
        _framework_attrs = set(re.findall(r"android:attr/(\w+):", out))
    return _framework_attrs


MACRO = re.compile(r"\s*<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", re.S)
ID_REF = re.compile(r"@\+?id/([\w.]+)")
ID_DECL = re.compile(r"<item\s+type=\"id\"\s+name=\"([^\"]+)\"|<item\s+name=\"([^\"]+)\"\s+type=\"id\"")


def expand_macros(text, macros):
    """aapt2 <macro name="x">: aapt v1 has none, so each @macro/x becomes its value."""
    for _ in range(5):  # a macro may name another one
        new = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def keep_known(m):
    return m.group(0) if m.group(1) in framework_attrs() else ""


def rewrite_values(text):
    text = MACRO.sub("", text)
    # <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*(?:/>|>\s*</id>)", r'<item type="id" name="\1"/>', text)
    # <dimen>30%</dimen> (aapt2) -> a dimen item in fraction format
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*(-?[\d.]+%p?)\s*</dimen>",
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # a framework attr named with a format inside a styleable reads as a second definition
    text = re.sub(r"<attr\s[^>]*name=\"android:[^>]*>", lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
    # framework attrs newer than API 29 (android:lStar, ...): out of styleables and styles
    text = re.sub(r"\s*<attr\s+name=\"android:(\w+)\"\s*/>", keep_known, text)
    text = re.sub(r"\s*<attr\s+name=\"android:(\w+)\"\s*>.*?</attr>", keep_known, text, flags=re.S)
    text = re.sub(r"\s*<item\s+name=\"android:(\w+)\"[^>]*?(?:/>|>.*?</item>)", keep_known, text, flags=re.S)
    return text


def rewrite_xml(text):
    """Layouts, drawables, colors...: android:X="..." attributes that API 29 lacks are dropped."""
    return re.sub(r"\s+android:(\w+)=\"[^\"]*\"", keep_known, text)


def api_of(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def undeclared_ids(res_dir):
    """Ids used as @+id/x or @id/x but not declared in values/: aapt v1 wants the declaration
    before a file's first @id/x, and public.xml can pin only a declared id."""
    used, declared = set(), set()
    for root, _dirs, files in os.walk(res_dir):
        values = os.path.basename(root).startswith("values")
        for fn in files:
            if fn.endswith(".xml"):
                text = open(os.path.join(root, fn), encoding="utf-8", errors="replace").read()
                used.update(ID_REF.findall(text))
                if values:
                    declared.update(a or b for a, b in ID_DECL.findall(text))
    return sorted(used - declared)


def prepare_res(src_res, dest_res):
    """Copies a res/ folder to dest_res with the rewrites above."""
    shutil.rmtree(dest_res, ignore_errors=True)
    macros = {}
    for root, _dirs, files in os.walk(src_res):
        if os.path.basename(root).startswith("values"):
            for fn in files:
                if fn.endswith(".xml"):
                    macros.update(MACRO.findall(open(os.path.join(root, fn), encoding="utf-8").read()))
    macros = {k: v.strip() for k, v in macros.items()}
    for root, _dirs, files in os.walk(src_res):
        rel = os.path.relpath(root, src_res)
        folder = rel.split(os.sep)[0]
        if api_of(folder) > FRAMEWORK_API:
            continue  # e.g. color-v31 names @android:color/system_* that API 29 lacks
        for fn in files:
            src, dst = os.path.join(root, fn), os.path.join(dest_res, rel, fn)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not fn.endswith(".xml") or folder.startswith("raw"):
                shutil.copyfile(src, dst)
                continue
            with open(src, encoding="utf-8") as f:
                text = expand_macros(f.read(), macros)
            text = rewrite_values(text) if folder.startswith("values") else rewrite_xml(text)
            with open(dst, "w", encoding="utf-8") as f:
                f.write(text)
    ids = undeclared_ids(dest_res)
    if ids:
        write_if_changed(os.path.join(dest_res, "values", "zz_aapt1_ids.xml"), "<resources>\n%s</resources>\n"
                         % "".join('  <item type="id" name="%s"/>\n' % i for i in ids))


# ---------------------------------------------------------------- R classes

def read_symbols(r_txt):
    """R.txt -> {(type, name): (javatype, value)}, in file order."""
    syms = {}
    if os.path.exists(r_txt):
        for line in open(r_txt, encoding="utf-8"):
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                syms[(parts[1], parts[2])] = (parts[0], parts[3])
    return syms


def r_java(package, symbols):
    by_type = {}
    for (typ, name), (jtype, value) in symbols.items():
        by_type.setdefault(typ, []).append((name, jtype, value))
    out = ["/* Generated by build-tools/android_resources.py. */", "package %s;" % package, "",
           "public final class R {"]
    for typ in sorted(by_type):
        out.append("    public static final class %s {" % typ)
        for name, jtype, value in by_type[typ]:
            out.append("        public static final %s %s = %s;" % (jtype, name, value))
        out.append("    }")
    out.append("}")
    return "\n".join(out) + "\n"


def library_symbols(lib_r_txt, app_syms):
    """The names the library's code reads (its R.txt), with the values of the app's table."""
    lib = read_symbols(lib_r_txt)
    if not lib:
        return app_syms, []
    result, missing = {}, []
    for key, (jtype, _v) in lib.items():
        typ, name = key
        if key in app_syms:
            result[key] = app_syms[key]
            continue
        # index of a dropped framework attr, e.g. ColorStateListItem_android_lStar:
        # the same slot as the library attr of that name (ColorStateListItem_lStar)
        m = re.match(r"(.*)_android_(\w+)$", name) if typ == "styleable" else None
        if m and (typ, m.group(1) + "_" + m.group(2)) in app_syms:
            result[key] = app_syms[(typ, m.group(1) + "_" + m.group(2))]
            continue
        missing.append("%s/%s" % key)  # e.g. a resource only in a -v31 folder
        result[key] = (jtype, "{ }" if jtype == "int[]" else "0")
    return result, missing


# ---------------------------------------------------------------- steps

def build(args):
    basedir, target = os.path.abspath(args.basedir), os.path.abspath(args.target)
    classes_dir = os.path.join(target, "classes")
    manifest = os.path.join(basedir, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(basedir, "src", "main", "res")
    assets = os.path.join(basedir, "src", "main", "assets")
    apk = os.path.join(target, args.name + ".ap_")
    gen_dir = os.path.join(target, "generated-sources", "r")
    test_config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")

    aars = []
    if os.path.exists(args.aars):
        aars = [p for p in open(args.aars).read().strip().split(os.pathsep) if p.endswith(".aar")]

    # 1. AARs: unpacked, classes into target/classes
    libs, services = [], {}
    for aar in aars:
        name = aar_id(aar)
        unpacked = os.path.join(target, "aar", name)
        unpack_aar(aar, unpacked)
        copy_classes(unpacked, name, classes_dir, services)
        libs.append((name, unpacked))
    for path, texts in services.items():
        write_if_changed(os.path.join(classes_dir, path), "\n".join(t.strip() for t in texts) + "\n")

    if not os.path.exists(manifest):
        log("no src/main/AndroidManifest.xml: aapt and R classes skipped")
        return 0
    if shutil.which("aapt") is None or not os.path.exists(FRAMEWORK_APK):
        log("aapt or %s missing: apt-get install -y aapt android-framework-res" % FRAMEWORK_APK)
        return 1

    stamp = os.path.join(target, "aapt-inputs.sha1")
    inputs = tree_state(manifest, app_res, assets, os.path.abspath(__file__)) + " ".join(aars) + args.package
    if all(os.path.exists(p) for p in (stamp, apk, test_config, gen_dir)) and open(stamp).read() == inputs:
        return 0

    # 2. res folders for aapt (the app's first: the first -S wins)
    res_dirs = []
    if os.path.isdir(app_res):
        prepare_res(app_res, os.path.join(target, "aapt-res", "app"))
        res_dirs.append(os.path.join(target, "aapt-res", "app"))
    lib_info = []
    for name, unpacked in libs:
        res = os.path.join(unpacked, "res")
        has_res = os.path.isdir(res) and any(os.scandir(res))
        if has_res:
            dest = os.path.join(target, "aapt-res", name)
            if not os.path.exists(dest + ".done"):
                prepare_res(res, dest)
                open(dest + ".done", "w").close()
            res_dirs.append(dest)
        lib_info.append((manifest_package(unpacked), has_res, os.path.join(unpacked, "R.txt")))

    # 3. aapt
    symbols_dir, raw_r = os.path.join(target, "aapt-symbols"), os.path.join(target, "aapt-r")
    shutil.rmtree(raw_r, ignore_errors=True)
    os.makedirs(raw_r)
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK_APK,
           "-F", apk, "-J", raw_r, "--output-text-symbols", symbols_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    proc = subprocess.run(cmd, capture_output=True, text=True)
    if proc.returncode != 0:
        out = [l for l in (proc.stdout + proc.stderr).splitlines() if l.strip() and "ANDROID_AAPT_IGNORE" not in l]
        print("\n".join(out).replace(os.path.join(target, "aapt-res", "app"), "src/main/res (as rewritten in target/aapt-res/app)"),
              file=sys.stderr)
        log("aapt failed (exit %d)" % proc.returncode)
        return 1

    # 4. R classes: the app's as aapt wrote it, each library's from its R.txt
    app_syms = read_symbols(os.path.join(symbols_dir, "R.txt"))
    wanted = {}
    for root, _d, files in os.walk(raw_r):
        for fn in files:
            wanted[os.path.relpath(os.path.join(root, fn), raw_r)] = open(os.path.join(root, fn), "rb").read()
    missing_all = []
    for pkg, has_res, r_txt in lib_info:
        if not pkg or pkg == args.package or (not has_res and not read_symbols(r_txt)):
            continue
        syms, missing = library_symbols(r_txt, app_syms)
        missing_all += missing
        wanted[os.path.join(*pkg.split("."), "R.java")] = r_java(pkg, syms).encode()
    for rel, data in wanted.items():
        write_if_changed(os.path.join(gen_dir, rel), data)
    for root, _d, files in os.walk(gen_dir):
        for fn in files:
            if os.path.relpath(os.path.join(root, fn), gen_dir) not in wanted:
                os.remove(os.path.join(root, fn))

    # 5. Robolectric's test config (absolute paths of this checkout)
    props = "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
        manifest, apk, args.package)
    if os.path.isdir(assets):
        props += "android_merged_assets=%s\n" % assets
    write_if_changed(test_config, props)

    write_if_changed(stamp, inputs)
    log("%d AARs; aapt wrote %s and %d R classes (%d library R names absent from the table, set to 0)"
        % (len(aars), os.path.relpath(apk, basedir), len(wanted), len(missing_all)))
    return 0


def excludes(args):
    src = os.path.join(os.path.abspath(args.basedir), "src", "main", "java")
    files = []
    for root, _d, names in os.walk(src):
        files += [os.path.relpath(os.path.join(root, n), src).replace(os.sep, "/") for n in names if n.endswith(".java")]
    for f in sorted(files):
        print("                <exclude>%s</exclude>" % f)
    return 0


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    sub = ap.add_subparsers(dest="cmd", required=True)
    b = sub.add_parser("build")
    b.add_argument("--basedir", required=True)
    b.add_argument("--target", required=True)
    b.add_argument("--aars", required=True)
    b.add_argument("--package", required=True)
    b.add_argument("--name", default="app")
    e = sub.add_parser("excludes")
    e.add_argument("--basedir", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
    args = ap.parse_args()
    return build(args) if args.cmd == "build" else excludes(args)


if __name__ == "__main__":
    sys.exit(main())
