#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would: unpacks each AAR's classes into target/classes
# (test-only AARs into target/test-classes), links the app's and the libraries' res/ with aapt2
# against Debian's framework-res.apk, and writes the R classes and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FW=/usr/share/android-framework-res/framework-res.apk
PKG=com.dorveria.imagesearch
GEN=$T/generated-sources/r
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

# unpack one AAR: $1 = aar file, $2 = classes dir; prints the unpacked folder
unpack() {
  local d="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$d/res.flat.zip"; fi
    [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || true; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x "META-INF/*" >/dev/null 2>&1 || true; done
  fi
  echo "$d"
}

IFS=: read -r -a MAIN <<< "$(cat "$T/aars-main.txt")"
IFS=: read -r -a ALL <<< "$(cat "$T/aars-test.txt")"
dirs=()
for a in "${MAIN[@]}"; do dirs+=("$(unpack "$a" "$T/classes")"); done
for a in "${ALL[@]}"; do
  case ":$(cat "$T/aars-main.txt"):" in *":$a:"*) ;; *) unpack "$a" "$T/test-classes" >/dev/null ;; esac
done

# link: every input an overlay, libraries in reverse class path order, the app last
flats=()
for ((i=${#dirs[@]}-1; i>=0; i--)); do [ -f "${dirs[$i]}/res.flat.zip" ] && flats+=(-R "${dirs[$i]}/res.flat.zip"); done
rm -f "$T/app-res.flat.zip"
aapt2 compile --dir src/main/res -o "$T/app-res.flat.zip"
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$FW" --auto-add-overlay \
  --no-version-vectors --custom-package "$PKG" --output-text-symbols "$T/R.txt" \
  --stable-ids src/main/aapt2-stable-ids.txt "${flats[@]}" -R "$T/app-res.flat.zip"

# R classes: final ids; the app's R has no styleable type (R$styleable.java is checked in)
writeR() { # $1 = package, $2 = symbol list of that package (R.txt form), $3 = skip styleable (1/0)
  local out="$GEN/${1//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$1" -v skip="$3" '
    FNR == NR { k = $2 " " $3; v = $4; for (i = 5; i <= NF; i++) v = v " " $i; m[k] = v; t[k] = $1; next }
    { k = $2 " " $3; if (!(k in m) || (skip && $2 == "styleable")) next; ty[$2] = 1; n[$2]++; e[$2, n[$2]] = k }
    END {
      print "package " pkg ";\npublic final class R {"
      for (y in ty) {
        print "  public static final class " y " {"
        for (i = 1; i <= n[y]; i++) { k = e[y, i]; split(k, p, " "); v = m[k]; if (t[k] == "int[]") v = "new int[] " v
          print "    public static final " t[k] " " p[2] " = " v ";" }
        print "  }"
      }
      print "}"
    }' "$T/R.txt" "$2" > "$out"
}
writeR "$PKG" "$T/R.txt" 1
for d in "${dirs[@]}"; do
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
  lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$lib" ] && [ "$lib" != "$PKG" ] && writeR "$lib" "$d/R.txt" 0
done

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$ROOT/src/main/AndroidManifest.xml" "$T/resources.ap_" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
