"""Links the app's res with every library AAR's res through Debian's aapt (API 29 framework-res).

Writes R.java for the app package, R.java for each library package (the library's own symbols with
the linked ids), the resource package Robolectric reads, and its test_config.properties.
argv: aar dir, app res dir, manifest, framework-res.apk, work dir, R source dir, test config dir.
"""
import os, re, subprocess, sys, zipfile

aars, app_res, manifest, framework, work, gen, test_config = sys.argv[1:8]
APP_PACKAGE = "com.misarix.dzonefitnesshub"


def rewrite(path, subs):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = text
    for pattern, repl in subs:
        new = re.sub(pattern, repl, new)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def drop_android_attr_format(match):
    return re.sub(r'<attr(?=[^>]*name="android:)([^>]*?)\s+format="[^"]*"', r"<attr\1", match.group(0))


libraries = []
for name in sorted(os.listdir(aars)):
    if not name.endswith(".aar"):
        continue
    out = os.path.join(work, "aar", name[:-4])
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        entries = [e for e in aar.namelist() if e.startswith("res/") or e in ("R.txt", "AndroidManifest.xml")]
        aar.extractall(out, entries)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    res = os.path.join(out, "res")
    # aapt 10 reads the pre-aapt2 forms only.
    for root, _, files in os.walk(res):
        for f in files:
            path = os.path.join(root, f)
            folder = os.path.basename(root)
            if folder.startswith("values"):
                rewrite(path, [(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>')])
                with open(path, encoding="utf-8") as fh:
                    text = fh.read()
                new = re.sub(r"<declare-styleable[\s\S]*?</declare-styleable>", drop_android_attr_format, text)
                if new != text:
                    with open(path, "w", encoding="utf-8") as fh:
                        fh.write(new)
            elif folder.startswith("layout") or folder.startswith("menu"):
                rewrite(path, [(r'"@id/', '"@+id/')])
    libraries.append((package, out, res))

symbols = os.path.join(work, "symbols")
os.makedirs(symbols, exist_ok=True)
os.makedirs(gen, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", "21", "--target-sdk-version", "29", "-M", manifest, "-S", app_res]
for _, _, res in libraries:
    if os.path.isdir(res):
        command += ["-S", res]
command += ["-I", framework, "-J", gen, "--output-text-symbols", symbols,
            "-F", os.path.join(work, "resources.ap_")]
subprocess.run(command, check=True)

linked = {}
for line in open(os.path.join(symbols, "R.txt")):
    kind, type_, name, value = line.rstrip("\n").split(" ", 3)
    linked[(type_, name)] = (kind, value)

done = {APP_PACKAGE}
for package, out, _ in libraries:
    r_txt = os.path.join(out, "R.txt")
    if package in done or not os.path.exists(r_txt):
        continue
    done.add(package)
    types = {}
    for line in open(r_txt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in linked:
            types.setdefault(parts[1], []).append(parts[2])
    lines = ["package %s;" % package, "", "public final class R {"]
    for type_ in sorted(types):
        lines.append("  public static final class %s {" % type_)
        for name in sorted(set(types[type_])):
            kind, value = linked[(type_, name)]
            java_kind = "int[]" if kind == "int[]" else "int"
            lines.append("    public static final %s %s = %s;" % (java_kind, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")

os.makedirs(test_config, exist_ok=True)
with open(os.path.join(test_config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.abspath(manifest))
    f.write("android_merged_assets=%s\n" % os.path.abspath(os.path.join(work, "assets")))
    f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(work, "resources.ap_")))
    f.write("android_custom_package=%s\n" % APP_PACKAGE)
