#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources (see pom.xml).

1. Explodes each AAR that maven-dependency-plugin copied to target/aars: its classes.jar and
   libs/*.jar are unpacked into target/classes, so they are on the compile and test class paths.
2. Copies each AAR's res/ to target/aar-res, rewritten where Debian's aapt (v1) can't read it.
3. Links src/main/res with them against Debian's framework-res.apk: com.ioniq.R and each library's
   R go to target/app-src, the resources apk that Robolectric reads to target/resources.ap_.
4. Copies the sources of src/main/java that build/excluded.txt does not name, and the stand-ins
   in stubs/, to target/app-src.
5. Merges the libraries' manifests into the app's (target/AndroidManifest.xml).
6. Writes com/android/tools/test_config.properties, which points Robolectric at the above.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AARS = os.path.join(TARGET, 'aars')
EXPLODED = os.path.join(TARGET, 'aar')
AAR_RES = os.path.join(TARGET, 'aar-res')
CLASSES = os.path.join(TARGET, 'classes')
APP_SRC = os.path.join(TARGET, 'app-src')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
JAVA = os.path.join(ROOT, 'src', 'main', 'java')
STUBS = os.path.join(ROOT, 'stubs')
EXCLUDED = os.path.join(ROOT, 'build', 'excluded.txt')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APK = os.path.join(TARGET, 'resources.ap_')
MERGED_MANIFEST = os.path.join(TARGET, 'AndroidManifest.xml')
ANDROID = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'


def explode(aar):
    """Unpacks one AAR and its jars; returns the folder it went to."""
    name = os.path.basename(aar)[:-len('.aar')]
    out = os.path.join(EXPLODED, name)
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if not entry.endswith('/') and not re.search(r'MANIFEST\.MF|\.(SF|RSA|DSA)$', entry):
                            z.extract(entry, CLASSES)
        open(stamp, 'w').close()
    return out


def package_of(exploded):
    with open(os.path.join(exploded, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def rewrite_values(text):
    """Rewrites the value constructs that aapt v1 rejects."""
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(match):
        seen, lines = set(), []
        for attr in re.findall(r'<attr\b[^>]*/>|<attr\b[^>]*[^/]>.*?</attr>',
                               re.sub(r'<!--.*?-->', '', match.group(2), flags=re.S), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                attr = re.sub(r'\s+format="[^"]*"', '', attr)
            lines.append(attr)
        return match.group(1) + '\n'.join(lines) + '</declare-styleable>'

    return re.sub(r'(<declare-styleable\b[^>]*[^/]>)(.*?)</declare-styleable>', styleable, text, flags=re.S)


def copy_res(exploded, name):
    """Copies an AAR's res/ to target/aar-res/NAME, rewritten for aapt v1; None if it has none."""
    src = os.path.join(exploded, 'res')
    if not os.path.isdir(src) or not os.listdir(src):
        return None
    out = os.path.join(AAR_RES, name)
    if os.path.isdir(out) and os.path.getmtime(out) > os.path.getmtime(os.path.join(exploded, '.done')):
        return out
    shutil.rmtree(out, ignore_errors=True)
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src, folder)):
                with open(os.path.join(src, folder, f), encoding='utf-8') as h:
                    for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', h.read(), re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        # Debian's framework-res is API 29: aapt can't link what only newer platforms define.
        if folder.startswith('navigation') or re.search(r'-v(3\d|[4-9]\d)\b', folder):
            continue
        os.makedirs(os.path.join(out, folder))
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(out, folder, f))
                continue
            with open(path, encoding='utf-8') as h:
                text = h.read()
            text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if folder.startswith('values'):
                text = rewrite_values(text)
            # android:lStar is API 31: dropped here, read through the library's own lStar attr.
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>|\s+android:lStar="[^"]*"', '', text)
            with open(os.path.join(out, folder, f), 'w', encoding='utf-8') as h:
                h.write(text)
    return out


def declared_ids(res_dirs):
    """The ids that library layouts declare with @+id/: aapt v1 links them only when declared."""
    names = set()
    for res in res_dirs:
        for folder, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml') and not os.path.basename(folder).startswith('values'):
                    with open(os.path.join(folder, f), encoding='utf-8') as h:
                        names.update(re.findall(r'@\+id/(\w+)', h.read()))
    return names


def fill_missing_fields(exploded):
    """Adds to a library's R the fields of its R.txt that the link left out (resources of newer
    platforms): a styleable index X_android_Y reads X_Y, anything else gets 0 or an empty array."""
    path = os.path.join(APP_SRC, *package_of(exploded).split('.'), 'R.java')
    if not os.path.exists(path):
        return
    with open(path, encoding='utf-8') as f:
        java = f.read()
    wanted = {}
    with open(os.path.join(exploded, 'R.txt'), encoding='utf-8') as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                wanted.setdefault(parts[1], []).append((parts[0], parts[2]))
    for kind, fields in wanted.items():
        match = re.search(r'public static final class %s \{' % kind, java)
        if not match:
            continue
        end = java.index('\n    }', match.end())
        body = java[match.end():end]
        have = set(re.findall(r'public static final int(?:\[\])? (\w+)', body))
        extra = []
        for form, name in fields:
            if name in have:
                continue
            if form == 'int[]':
                extra.append(f'        public static final int[] {name} = {{}};')
            else:
                alias = re.sub(r'_android_', '_', name)
                extra.append(f'        public static final int {name} = {alias if alias in have else 0};')
        if extra:
            java = java[:end] + '\n' + '\n'.join(extra) + java[end:]
    with open(path, 'w', encoding='utf-8') as f:
        f.write(java)


def merge_manifests(exploded_dirs):
    """The app's manifest with the components and meta-data of the libraries' manifests, as the
    Android build merges them: entries of the same name are one entry with all their children."""
    ET.register_namespace('android', ANDROID[1:-1])
    ET.register_namespace('tools', TOOLS[1:-1])
    manifest = ET.parse(MANIFEST).getroot()
    package = manifest.get('package')
    application = manifest.find('application')
    named = {(e.tag, e.get(ANDROID + 'name')): e for e in application}
    for exploded in exploded_dirs:
        path = os.path.join(exploded, 'AndroidManifest.xml')
        with open(path, encoding='utf-8') as f:
            text = f.read().replace('${applicationId}', package)
        library = ET.fromstring(text).find('application')
        for entry in (library if library is not None else []):
            if not isinstance(entry.tag, str) or entry.get(TOOLS + 'node') == 'remove':
                continue
            key = (entry.tag, entry.get(ANDROID + 'name'))
            if key in named:
                have = {(c.tag, c.get(ANDROID + 'name')) for c in named[key]}
                named[key].extend(c for c in entry if (c.tag, c.get(ANDROID + 'name')) not in have)
            else:
                named[key] = entry
                application.append(entry)
    for element in manifest.iter():
        for attribute in [a for a in element.attrib if a.startswith(TOOLS)]:
            del element.attrib[attribute]
    ET.ElementTree(manifest).write(MERGED_MANIFEST, encoding='utf-8', xml_declaration=True)


def copy_sources():
    excluded = set()
    if os.path.exists(EXCLUDED):
        with open(EXCLUDED, encoding='utf-8') as f:
            excluded = {l.strip() for l in f if l.strip() and not l.startswith('#')}
    shutil.rmtree(APP_SRC, ignore_errors=True)
    for folder, _, files in os.walk(JAVA):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), JAVA)
            if rel in excluded:
                continue
            os.makedirs(os.path.join(APP_SRC, os.path.dirname(rel)), exist_ok=True)
            shutil.copy(os.path.join(JAVA, rel), os.path.join(APP_SRC, rel))
    if os.path.isdir(STUBS):
        shutil.copytree(STUBS, APP_SRC, dirs_exist_ok=True)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    copy_sources()
    res_dirs, packages, exploded_dirs = [], [], []
    for aar in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if not aar.endswith('.aar'):
            continue
        exploded = explode(os.path.join(AARS, aar))
        exploded_dirs.append(exploded)
        res = copy_res(exploded, aar[:-len('.aar')])
        if res or os.path.exists(os.path.join(exploded, 'R.txt')):
            package = package_of(exploded)
            if package not in packages and package != 'com.ioniq':
                packages.append(package)
        if res:
            res_dirs.append(res)
    merge_manifests(exploded_dirs)
    ids = os.path.join(TARGET, 'lib-ids')
    os.makedirs(os.path.join(ids, 'values'), exist_ok=True)
    with open(os.path.join(ids, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<resources>\n')
        for name in sorted(declared_ids(res_dirs)):
            f.write(f'    <item type="id" name="{name}"/>\n')
        f.write('</resources>\n')
    res_dirs.append(ids)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', MERGED_MANIFEST, '-I', FRAMEWORK, '-J', APP_SRC, '-F', APK, '-S', RES]
    for res in res_dirs:
        command += ['-S', res]
    if os.path.isdir(ASSETS):
        command += ['-A', ASSETS]
    if packages:
        command += ['--extra-packages', ':'.join(packages)]
    result = subprocess.run(command)
    if result.returncode:
        sys.exit(result.returncode)
    for aar in os.listdir(EXPLODED):
        if os.path.exists(os.path.join(EXPLODED, aar, 'R.txt')):
            fill_missing_fields(os.path.join(EXPLODED, aar))
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={MERGED_MANIFEST}\n')
        f.write(f'android_merged_resources={RES}\n')
        f.write(f'android_merged_assets={ASSETS}\n')
        f.write(f'android_resource_apk={APK}\n')
        f.write('android_custom_package=com.ioniq\n')


if __name__ == '__main__':
    main()
