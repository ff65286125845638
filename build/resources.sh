#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes; target/test-libs for the test-only
# ones robolectric brings, monitor and espresso-idling-resource),
# links src/main/res with the AARs' res through aapt into R.java and a resource APK,
# and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p $t/classes $t/test-libs $t/generated-sources/r
res_args=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aar/$name/
  [ "$a" -nt "$d" ] && rm -rf "$d" && unzip -qo "$a" -d "$d"
  out=$t/classes
  case $name in monitor|espresso-idling-resource) out=$t/test-libs;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $out
  done
  [ -d "$d"res ] && res_args+=(-S "$d"res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ "$out" = $t/classes ] && pkgs+=("$p")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zennolor.BleLight
PROPS
