#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): puts each unpacked AAR's classes.jar on
# the class path (target/classes, or target/test-classes for test-only AARs), links the app's res/ with every AAR's res/ through Debian's
# aapt, writes R for the app and each library package, the resource APK, and the
# test_config.properties through which Robolectric loads that APK.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" >/dev/null 2>&1 || true
    # aapt 1 knows ids only as <item type="id">
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
  fi
  marker=$T/classes/.aar-$(basename "$d")
  if [ -f "$d/classes.jar" ] && [ ! -e "$marker" ]; then
    unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || true
    touch "$marker"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests use (Robolectric's androidx.test): their classes go to test-classes
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do
  [ -e "$aar" ] && [ ! -e "$T/aars/$(basename "$aar")" ] || continue
  marker=$T/test-classes/.aar-$(basename "$aar" .aar)
  if [ ! -e "$marker" ]; then
    unzip -p "$aar" classes.jar > $T/test-aar.jar && unzip -qo $T/test-aar.jar -d $T/test-classes -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || true
    rm -f $T/test-aar.jar; touch "$marker"
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ganyu.jp.haihai.shg
PROPS
