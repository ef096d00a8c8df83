#!/usr/bin/env bash
# Makes what the Android Gradle plugin would: unpacks the AARs that Maven copied to target/aar, puts their
# classes on the classpath, runs Debian's aapt for R.java (the app's and each library's) and the resource
# package, and tells Robolectric where the manifest and resources are.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $t/aar-test/*.aar; do
  if [ ! -e "$t/aar/${aar##*/}" ]; then
    unzip -qo -p "$aar" classes.jar > $t/test.jar && unzip -qo $t/test.jar -d $t/test-classes -x 'META-INF/*'
  fi
done
rm -f $t/test.jar
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets ${extra:+--extra-packages "$extra"} -J $t/generated-sources/r -F $t/resources.ap_
top=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=br.com.peldafen.bibliasagrada.mulher_viva
P
