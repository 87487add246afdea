#!/usr/bin/env bash
# Called by the pom (generate-sources) with the build directory. Unpacks the AARs that Maven
# copied to target/aars, puts their classes on the class path, merges assets, and runs aapt once
# to write R for nc.merchant and every library package plus the resource package Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
assets=$target/merged-assets
rm -rf "$target/aar" "$assets" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$assets" "$target/generated-sources/r"

resources=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  classes=$target/classes
  # androidx.test (monitor, idling resources) comes with Robolectric: test class path only
  case $package in androidx.test*) classes=$target/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  [ "$classes" = "$target/test-classes" ] && continue
  [ -d "$dir/res" ] && resources+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
  packages+=("$package")
done
cp -r "$base/src/main/assets/." "$assets/"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" -A "$assets" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=nc.merchant
EOF
