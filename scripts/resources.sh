#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): unpacks the androidx and media3 .aar files that
# maven-dependency-plugin copied to target/aars, compiles the app's and the libraries' resources
# with Debian's aapt into the resource apk that Robolectric loads, writes the library R classes, and
# stops the build when aapt's ids differ from the committed R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN" "$T/aapt-r"
mkdir -p "$T/aar" "$GEN" "$T/aapt-r" "$T/classes" "$T/test-classes/com/android/tools"

overlays=()
packages=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for jar in "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    # Three constructs of the libraries' values that aapt 1 cannot read.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="dimension" name="(android:translation[XYZ])"/>#<attr name="\1"/>#' \
      -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' {} +
    overlays+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${overlays[@]}" \
  --extra-packages "$extra" -J "$T/aapt-r" -F "$T/resources.ap_"

# The app's own R stays as committed; every id it names for an existing resource must match.
aapt_r="$T/aapt-r/com/alrovo/loto100/R.java"
ids() { awk '/class [a-z_]+ *\{/ { split($0, a, "class "); split(a[2], b, " "); t = b[1] }
  /public static int [A-Za-z0-9_]+ *= *0x/ { gsub(/[;=]/, " "); print t "." $4, $5 }' "$1" | sort; }
join <(ids src/main/java/com/alrovo/loto100/R.java) <(ids "$aapt_r") \
  | awk '$2 != $3 { print "R.java and aapt disagree on " $1 ": " $2 " against " $3; bad = 1 } END { exit bad }'
rm "$aapt_r"
cp -r "$T/aapt-r/." "$GEN/"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.alrovo.loto100
PROPS
mkdir -p "$T/assets"
