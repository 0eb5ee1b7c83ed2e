#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aar.
# AAR classes -> target/classes; R.java for the app and every library package -> target/generated-sources/r;
# binary resources (aapt) -> target/app.ap_; Robolectric's com/android/tools/test_config.properties.
set -eu
cd "$(dirname "$0")/.."
T=$PWD/target A=$PWD/target/aar
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
RES="" PKGS=""
for f in "$A"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  # androidx (pulled in by Firebase) re-declares the support-28 attrs, which aapt rejects: its res/ is left out
  case $d in */androidx.*) ;; *) if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi ;; esac
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -I "$FW" \
  --extra-packages "${PKGS#:}" -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
P
