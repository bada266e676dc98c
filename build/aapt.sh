#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R with aapt.
set -euo pipefail
target=$1; frameworkRes=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-x"
resArgs=(); packages=com.dravitro.adlibrary
unpack() { # dir, classes dir, collect res
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); out="$target/aar-x/$name"
    if [ ! -d "$out" ]; then mkdir -p "$out"; unzip -qo "$aar" -d "$out"; fi
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    if [ "$3" = yes ] && [ -d "$out/res" ]; then
      resArgs+=(-S "$out/res")
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)"
    fi
  done
}
unpack "$target/aar" "$target/classes" yes
for aar in "$target"/aar-test/*.aar; do
  [ -e "$target/aar/$(basename "$aar")" ] && rm "$aar"
done
unpack "$target/aar-test" "$target/test-classes" no
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resArgs[@]}" "${assets[@]}" \
-I "$frameworkRes" -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.telvavex.bbkd
CFG
