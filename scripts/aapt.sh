#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the main and test class paths, and runs Debian's aapt to make R and the resource apk
# (resources and assets) that Robolectric reads through com/android/tools/test_config.properties.
set -e
T=target
unpack() { # $1: folder of copied AARs, $2: classes folder
  for aar in $(find "$T/aars/$1" -name '*.aar' | sort); do
    d=$T/aar/$1/${aar#$T/aars/$1/}
    d=${d%.aar}
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
    mkdir -p "$2"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -x "META-INF/*" -d "$2" || [ $? = 11 ]; fi; done
    if [ "$1" = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):
    fi
  done
}
res=(); pkgs=
unpack main $T/classes
unpack test $T/test-classes
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs%:}" -J $T/generated-sources/r -F $T/resources.apk
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.mimebex.light.crown.photo.stickers
CONF
