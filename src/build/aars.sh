#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes, on the compile and test class paths, and their res/ is linked with
# src/main/res in one aapt run, which writes every R.java and the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
set -e
t=$PWD/target
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$t/classes"
    fi
    if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
        # aapt 10 reads <id name="…"/> in values only as <item type="id" name="…"/>
        sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values*/*.xml
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$t/resources.apk" "$PWD/src/main/AndroidManifest.xml" \
    > "$t/test-classes/com/android/tools/test_config.properties"
