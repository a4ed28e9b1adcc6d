#!/usr/bin/env bash
# generate-sources step: lays out the sources that compile, unpacks the AARs and makes R with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java less the files that build/excluded-sources.txt still leaves out, and
#    the outside stand-ins in stubs/sdk.
rm -rf "$T/src" && mkdir -p "$T/src"
# javac's incremental step deletes the classes it made before; a file that moved from Java to
# Kotlin would lose the class kotlinc just made.
rm -rf "$T/maven-status/maven-compiler-plugin"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' -o -name '*.aidl' \) | sed 's|^\./||' | sort) > "$T/all-sources.txt"
grep -v '^\s*#' build/excluded-sources.txt | sed '/^\s*$/d' | sort > "$T/excluded.txt" || true
comm -23 "$T/all-sources.txt" "$T/excluded.txt" > "$T/included.txt"
(cd src/main/java && tar cf - -T "../../../$T/included.txt") | (cd "$T/src" && tar xf -)
[ -d stubs/sdk ] && cp -r stubs/sdk/. "$T/src/"

# 2. AARs: classes into target/classes (test ones into target/test-classes), res for aapt. Both
#    class folders start empty, so no class of a source that has gone stays on the class path.
rm -rf "$T/classes" "$T/test-classes" "$T/aar"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar"
RES_ARGS=()
PKGS=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out=$T/aar/$scope/$name
    if [ ! -d "$out" ]; then
      mkdir -p "$out" && unzip -qo "$aar" -d "$out"
      for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
      done
      # aapt1 does not know <id name="x"/>
      [ -d "$out/res" ] && { grep -rl '<id name=' "$out/res" || true; } | xargs -r sed -i 's|<id name=\("[^"]*"\)|<item type="id" name=\1|g'
    fi
    if [ $scope = main ] && [ -d "$out/res" ] && [ -f "$out/R.txt" ] && [ -s "$out/R.txt" ]; then
      # android.support's resources clash with androidx's, which carry the same names: its R
      # packages take the app's R.
      case $name in com.android.support.*) ;; *) RES_ARGS+=(-S "$out/res") ;; esac
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
  done
done

# 3. R for the app's package, every package the code imports R from, and the libraries'.
APP_PKGS=$(grep -v '^\s*#' build/r-packages.txt | sed '/^\s*$/d' | paste -sd: -)
LIB_PKGS=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r" "$T/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" -A "$T/assets" \
  -J "$T/generated-sources/r" --extra-packages "$APP_PKGS:$LIB_PKGS" -F "$T/resources.ap_"
