#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path,
# rewrites what Debian's aapt 1 can't read in their res, and has aapt make R and the resources apk.
# Arguments: the project folder, the target folder, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
aar=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r"
for f in "$aar"/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes"
  for j in "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
  fi
done
res=(-S "$base/src/main/res")
packages=com.jalrevio.safebutton
for d in "$aar"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2):$packages
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"
