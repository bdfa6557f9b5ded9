#!/usr/bin/env bash
# Builds what the Android Gradle plugin would, for Robolectric tests under plain Maven:
#  1. the classes of every unpacked AAR (classes.jar, libs/*.jar) into target/classes
#  2. R.java for the app package and every library package, plus the compiled
#     resources apk, with Debian's aapt (v1) against Debian's framework-res.apk
#  3. com/android/tools/test_config.properties, which points Robolectric at them
# Usage: android-res.sh <basedir> <build dir> <dir of .aar files>
set -euo pipefail
base=$1; build=$2; aar_files=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
PDFJS_VERSION=${PDFJS_VERSION:-2.16.105}
gen=$build/generated-sources/r
apk=$build/resources.ap_
classes=$build/classes

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$classes" "$gen"
aars=$build/aars-unpacked
rm -rf "$aars"
for f in "$aar_files"/*.aar; do
  d=$aars/$(basename "$f" .aar)
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
done
res_args=(-S "$base/src/main/res")
pkgs=()
for dir in "$aars"/*/; do
  dir=${dir%/}
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  # aapt v1 does not know the <id name=".."/> values tag that newer AGP writes
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^/>]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# assets: the project's own, plus pdf.js from the npm registry for the PDF viewer page (not committed)
assets=$build/assets
rm -rf "$assets" && mkdir -p "$assets/pdfjs/build"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
pdfjs=$build/npm/pdfjs-dist-$PDFJS_VERSION.tgz
if [ ! -f "$pdfjs" ]; then
  mkdir -p "$build/npm" && (cd "$build/npm" && npm pack -q "pdfjs-dist@$PDFJS_VERSION" >/dev/null)
fi
tar -xzf "$pdfjs" -C "$assets/pdfjs/build" --strip-components=2 package/build/pdf.min.js package/build/pdf.worker.min.js
assets_args=(-A "$assets")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${assets_args[@]}" \
  -I "$framework" \
  -J "$gen" --extra-packages "$extra" \
  -F "$apk"
# the app keeps its own com.mirovel.fscloud.Manifest (the JPush permission)
rm -f "$gen/com/mirovel/fscloud/Manifest.java"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cfg=$build/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "android-res: ${#pkgs[@]} AARs, R for $app_pkg and: $extra"
