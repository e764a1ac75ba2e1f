#!/usr/bin/env bash
# Run by the build: unpacks the AARs of target/aars.txt into target/classes and links src/main/res with theirs
# by Debian's aapt into the R classes and target/resources.ap_, for Robolectric.
set -euo pipefail
BASEDIR=$(cd "$(dirname "$0")" && pwd); BUILDDIR=$BASEDIR/target
AARS="$BUILDDIR/aars"; GEN="$BUILDDIR/generated-sources/r"
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$BUILDDIR/classes" "$GEN"
packages="$EXTRA_PACKAGES"; res=(-S "$BASEDIR/src/main/res")
IFS=':' read -r -a aar_files < "$BUILDDIR/aars.txt" || true
for aar in "${aar_files[@]}"; do
  d="$AARS/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$BUILDDIR/classes"; fi; done
  if [ -d "$d/res" ]; then
    packages="$packages:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    # aapt2's <id name="x"/>, which aapt rejects, becomes <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$packages" -F "$BUILDDIR/resources.ap_"
mkdir -p "$BUILDDIR/test-classes/com/android/tools"
echo "android_resource_apk=$BUILDDIR/resources.ap_" > "$BUILDDIR/test-classes/com/android/tools/test_config.properties"
