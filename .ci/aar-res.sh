#!/bin/bash
# Unpacks every AAR/apklib that Maven copied to target/aar, puts its classes into target/classes
# and compiles src/main/res with their res into target/resources.ap_ and the R classes.
set -e
S=(); P=()
for a in target/aar/*.aar target/aar/*.apklib; do
  d=${a%.*}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fenbenex.xinlandelive
EOT
