#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory, after
# maven-dependency-plugin has copied every AAR dependency (transitive, any scope) to target/aar/.
#  1. explode each AAR into target/aar-exploded/<groupId.artifactId>/
#  2. unzip its classes.jar (and libs/*.jar) into target/classes: javac and surefire see them there
#  3. run Debian's aapt over src/main/res + every AAR's res/  ->  R.java for the app and for each
#     AAR package (same ids)  +  target/resources.ap_ (read by Robolectric via test_config.properties)
set -euo pipefail

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
X=$T/aar-exploded
GEN=$T/generated-sources/aapt

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes"

res_args=(-S src/main/res)          # first -S wins on overlaps: the app overrides libraries
packages=()
for aar in "$T"/aar/*.aar; do
  dir="$X/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$T/classes" || [ $? -eq 1 ]   # 1 = warning only (e.g. empty classes.jar)
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] || continue

  # AndroidX res/ is written for aapt2 and a newer framework; make it digestible for aapt 10:
  rm -rf "$dir"/res/*-v[3-9][0-9]*   # API 30+ variants may need framework resources newer than API 29
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
done

mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$GEN" -F "$T/resources.ap_"
