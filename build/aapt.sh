#!/usr/bin/env bash
# Unpacks the AARs Maven copied: their classes (and libs/ jars) go to the class output folder, which is
# on the compile and test class paths. Then runs Debian's aapt over the app's manifest and res/ with the
# AARs' res/: writes R.java for the app, for its old package com.huangguan.live and for every library
# package, with constant ids (the code uses R.id in case labels), and packs the .ap_ Robolectric reads
# with the app's and the AARs' assets.
# Usage: aapt.sh <folder of .aar files> <classes folder> <R.java folder> <out .ap_> <framework-res.apk>
set -euo pipefail
aars=$1 classes=$2 gen=$3 out=$4 framework=$5
here=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$gen"
args=() packages=com.huangguan.live
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
  done
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  package=$(grep -ao 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$package"
done
rm -rf "$classes/META-INF"
# the app's assets and the AARs' (the date picker's fonts) in one folder, as the Android build merges them
assets=$(dirname "$out")/assets
rm -rf "$assets" && mkdir -p "$assets"
for dir in "$aars"/*/assets "$here/src/main/assets"; do
  [ -d "$dir" ] && cp -r "$dir"/. "$assets"/
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$here/src/main/AndroidManifest.xml" \
  -S "$here/src/main/res" "${args[@]}" -A "$assets" -I "$framework" \
  --extra-packages "$packages" -F "$out"
