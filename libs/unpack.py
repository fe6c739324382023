"""Unzips each AAR's classes.jar and libs/*.jar into one classes folder (argv: aar dir, out dir)."""
import io, os, sys, zipfile

aars, out = sys.argv[1], sys.argv[2]
for name in sorted(os.listdir(aars)):
    if not name.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    jar.extractall(out, [n for n in jar.namelist() if n != "META-INF/MANIFEST.MF"])
