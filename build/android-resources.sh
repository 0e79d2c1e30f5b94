#!/usr/bin/env bash
# Android part of the Maven build, run in generate-sources: unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class paths (main AARs into target/classes, test-only
# ones into target/test-classes), and links our resources with the AARs' through Debian's aapt into
# R.java (ours, app.*'s com.qq.e.union.tools and each AAR's package) and target/resources.ap_ for Robolectric.
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=(-S "$base/src/main/res")
packages=(com.qq.e.union.tools)
for scope in main test; do
  classes=$out/classes
  [ "$scope" = test ] && classes=$out/test-classes
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ]; then
      # aapt 10 reads neither <id name="x"/> nor android:lStar (missing from framework-res 29).
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
        -e '/<attr name="android:lStar" *\/>/d' {} +
      res+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
  done
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
