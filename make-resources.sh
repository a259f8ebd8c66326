#!/bin/sh
# Unpacks the support library aars copied to target/aars (their classes go into target/classes, as an
# APK would carry them) and runs Debian's aapt once: R for the app and the support packages, and the
# resource package that Robolectric loads (named in test_config.properties).
set -e
cd "$(dirname "$0")"
base=$(pwd)
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
res=""
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "target/aar/$name"
    if [ -f "target/aar/$name/classes.jar" ]; then
        unzip -q -o "target/aar/$name/classes.jar" -d target/classes
    fi
    if [ -d "target/aar/$name/res" ]; then
        res="$res -S target/aar/$name/res"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.mirilix.app
PROPS
