#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res kept for aapt) and compiles all
# resources with Debian's aapt: R classes for the app, the SDK and every library package, and the
# resources apk + test_config.properties that Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/assets $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=com.galnoro.sdk
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(echo "${aar#$HOME/.m2/repository/}" | tr '/' '_')
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    # aapt v1 knows resources up to the framework-res it is given: drop newer qualified folders.
    [ -d "$d/res" ] && find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brilatec.qinjian
PROPS
