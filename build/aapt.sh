#!/usr/bin/env bash
# Unpacks the AARs Maven copied: their classes (and libs/ jars) go to the class output folder, which is
# on the compile and test class paths. Then runs Debian's aapt over the app's manifest and res/ with the
# AARs' res/: writes R.java for the app, for its old package com.huangguan.live and for every library
# package, with constant ids (the code uses R.id in case labels), and packs the .ap_ Robolectric reads.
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
assets=()
[ -d "$here/src/main/assets" ] && assets=(-A "$here/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$here/src/main/AndroidManifest.xml" \
  -S "$here/src/main/res" "${args[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$packages" -F "$out"
