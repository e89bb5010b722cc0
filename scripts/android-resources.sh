#!/bin/bash
# Build step called by Maven (pom.xml, maven-antrun-plugin).
#   main: unpack the app's AARs, put their classes into target/classes, and make R and the
#         resources apk with Debian's aapt (the app's res first, then every AAR's res and assets).
#   test: put the classes of the test AARs into target/test-classes.
set -e
step=$1; target=$2; base=$3
cd "$base"
if [ "$step" = test ]; then
    for aar in "$target"/aar/test/*.aar; do
        [ -e "$aar" ] && [ ! -e "$target/aar/main/$(basename "$aar")" ] || continue
        d="$target/aar-unpacked-test/$(basename "$aar" .aar)"
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$target/test-classes" || { r=$?; [ $r = 1 ] || [ $r = 11 ]; }; }
    done
    exit 0
fi
mkdir -p "$target/classes" "$target/generated-sources/aapt" src/main/res
args=(-S src/main/res); [ -d src/main/assets ] && args+=(-A src/main/assets)
pkgs=()
for aar in "$target"/aar/main/*.aar; do
    [ -e "$aar" ] || continue
    d="$target/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d "$target/classes" || { r=$?; [ $r = 1 ] || [ $r = 11 ]; }; }
    done
    [ -d "$d/res" ] && args+=(-S "$d/res")
    [ -d "$d/assets" ] && args+=(-A "$d/assets")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != com.example.mytu2 ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
