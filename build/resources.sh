#!/bin/bash
# Called by Maven (generate-sources): puts the unpacked AARs' classes on the class path, makes the
# bundled database from its SQL script, R and the resource apk with aapt, and Robolectric's
# test_config.properties.
set -e
target=target
mkdir -p $target/classes $target/assets $target/generated-sources/r $target/test-classes/com/android/tools
resources=() packages=()
for file in $target/aars/*.aar; do
    aar=${file%.aar}
    rm -rf $aar && unzip -qo $file -d $aar
    [ -f $aar/classes.jar ] && unzip -qo $aar/classes.jar -d $target/classes
    if [ -d $aar/res ] && [ -n "$(ls -A $aar/res)" ]; then
        resources+=(-S $aar/res)
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/AndroidManifest.xml))
    fi
done
rm -f $target/assets/database
sqlite3 $target/assets/database < src/main/database/database.sql
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r \
    -F $target/resources.apk -A $target/assets ${extra:+--extra-packages $extra}
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$target/assets
android_custom_package=george.android.eortologioAlpha
PROPERTIES
