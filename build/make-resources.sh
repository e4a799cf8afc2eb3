#!/usr/bin/env bash
# Unpacks the aar dependencies that Maven copied to target/aars (their classes into target/classes,
# test-scope ones into target/test-classes), then makes R for the app, apputils.library and every
# aar with resources, and the resource apk with the config file that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aars/unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes/com/android/tools" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=(apputils.library)
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dest=$target/classes
    case $aar in
        */test/*) [ -e "$target/aars/main/$name.aar" ] && continue; dest=$target/test-classes ;;
    esac
    unzip -qo "$aar" -d "$work/$name"
    for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ "$dest" = "$target/classes" ] && [ -n "$(ls -A "$work/$name/res" 2>/dev/null)" ]; then
        res_args+=(-S "$work/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.dorrivik.lekste\n' "$target/resources.ap_" \
    > "$target/classes/com/android/tools/test_config.properties"
