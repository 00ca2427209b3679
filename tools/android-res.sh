#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt into R.java and a resource apk for Robolectric, and
# unpacks the classes of the AAR dependencies onto the class path.
# Args: BASEDIR TARGETDIR [own packages that use the app's R, ':'-separated]
set -euo pipefail
BASE=$1; T=$2; IFS=: read -r -a PKGS <<< "${3:-}"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
X=$T/aars/exploded; mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"
explode() { d=$X/$(basename "$1" .aar); mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; done; }
RES_ARGS=(-S "$BASE/src/main/res")
for aar in "$T"/aars/main/*.aar; do explode "$aar" "$T/classes"; d=$X/$(basename "$aar" .aar)
  case $(basename "$aar") in androidx.*) continue;; esac
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$(unzip -p "$d/classes.jar" | grep -caF "${pkg//.//}/R\$")" != 0 ] && PKGS+=("$pkg"); done
for aar in "$T"/aars/all/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || explode "$aar" "$T/test-classes"; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
# Robolectric lists an asset folder from the apk's directory entries (files below a subfolder come
# out as "sub/file"), and aapt writes none: add them, so that list("h5") gives the module folders.
python3 - "$T/resources.ap_" "$BASE/src/main/assets" <<'PY'
import os, sys, zipfile
with zipfile.ZipFile(sys.argv[1], 'a') as z:
    for d, _, _ in os.walk(sys.argv[2]):
        rel = os.path.relpath(d, os.path.dirname(sys.argv[2]))
        if rel != 'assets':
            z.writestr(rel + '/', '')
PY
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
rm -f "$T/generated-sources/aapt/${PKG//.//}/Manifest.java"   # the app's own Manifest class holds the permission
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
