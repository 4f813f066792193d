#!/usr/bin/env bash
# Build helper, run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in
# target/aar-files, merges their res folders with the app's (tools/MergeRes.java), runs Debian's aapt to make the
# R classes and the resource APK that Robolectric reads (assets are read from their folder, so aapt never sees
# their names), and writes Robolectric's test_config.properties.
# Usage: tools/build-res.sh BASEDIR TARGET EXTRA_R_PACKAGES
set -euo pipefail
base=$1; target=$2; extra=$3
app=$base/src/main
aars=$target/aars
rm -rf "$aars" "$target/merged-res" "$target/generated-sources/r"
mkdir -p "$aars" "$target/generated-sources/r" "$target/android"
packages=$extra
res_dirs=("$app/res")
for f in "$target"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  if [[ -d $d/res ]]; then
    res_dirs+=("$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [[ -n $pkg ]] && packages=$packages:$pkg
  fi
done
java "$base/tools/MergeRes.java" "$target/merged-res" "${res_dirs[@]}"
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$target/merged-res" \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/android/resources.ap_"
cp "$app/AndroidManifest.xml" "$target/android/AndroidManifest.xml"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/android/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_merged_assets=$app/assets
PROPS
