#!/usr/bin/env bash
# Unpacks each aar (classes into target/classes, res for aapt), then one aapt run makes R for the
# app and its libraries and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/aar-classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
res=() pkgs=com.eb.baselibrary
for aar in "$T"/aars/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/aar-classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
cp -r "$T/aar-classes/." "$T/classes/"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# -J into a scratch folder: only R.java files are kept (the app keeps its own Manifest.java).
rm -rf "$T/r-raw"; mkdir -p "$T/r-raw"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$T/r-raw" \
  --extra-packages "$pkgs" -F "$T/resources.apk"
(cd "$T/r-raw" && find . -name R.java | while read -r f; do mkdir -p "$T/generated-sources/r/$(dirname "$f")"; cp "$f" "$T/generated-sources/r/$f"; done)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.eb.lmh
PROPS
