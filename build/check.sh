#!/usr/bin/env bash
# Helper for parallel work: compiles the whole tree with javac into /tmp/chk-NAME (no Maven, so
# several can run at once) and writes javac's errors to /tmp/chk-NAME/errors.txt.
# Needs one `mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt`
# beforehand (target/aar-classes and target/classpath.txt). Usage: build/check.sh NAME [grep-pattern]
cd "$(dirname "$0")/.."
name=${1:-check}; out=/tmp/chk-$name
rm -rf "$out"; mkdir -p "$out/r-raw" "$out/classes"
pkgs=com.eb.baselibrary; res=()
for d in target/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rdir=$out/r-raw
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" --extra-packages "$pkgs" > "$out/aapt.txt" 2>&1; then
  echo "aapt failed (see $out/aapt.txt); using target/generated-sources/r"; rdir=target/generated-sources/r
fi
find src/main/java stubs -name '*.java' > "$out/sources.txt" 2>/dev/null
find "$rdir" -name R.java >> "$out/sources.txt"
javac -nowarn -Xmaxerrs 100000 -proc:none -source 8 -target 8 -encoding UTF-8 \
  -cp "$(cat target/classpath.txt):target/aar-classes" -d "$out/classes" @"$out/sources.txt" > "$out/errors.txt" 2>&1
echo "errors: $(grep -c ': error:' "$out/errors.txt") in $(grep ': error:' "$out/errors.txt" | cut -d: -f1 | sort -u | wc -l) files (full log $out/errors.txt)"
[ -n "${2:-}" ] && grep -A3 ': error:' "$out/errors.txt" | grep -A3 -E "$2" | head -200
exit 0
