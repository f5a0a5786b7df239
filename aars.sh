#!/usr/bin/env bash
# Run by antrun in generate-sources, right after dependency:copy-dependencies put every AAR in target/aars.
# Per AAR: classes.jar (+ libs/*.jar) -> target/classes; res/ -> one more aapt -S (overlay);
# manifest package -> --extra-packages if the library's code uses its own R. Then ONE aapt run:
# R.java for the app and those libraries (same ids) + the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/aapt
mkdir -p $T/aar $T/classes $T/generated-sources/aapt $T/test-classes/com/android/tools
S=(-S src/main/res) P=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -n "$(find "$d/res" -type f 2>/dev/null)" ]; then
    # aapt (v1) lacks aapt2's <id name=".."/> shorthand; API-29 framework-res lacks android:lStar (API 31),
    # so make it a private attr: R.styleable.ColorStateListItem_android_lStar must still exist.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
    S+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if grep -aq "${pkg//.//}/R\\$" <(unzip -p "$d/classes.jar"); then P+=("$pkg"); fi
done
rm -rf $T/aars   # consumed: copy-dependencies refills it next build, so no stale versions pile up
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/aapt -F $T/resources.ap_
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
echo "aars.sh: $(( ${#S[@]} / 2 - 1 )) library res dirs; R classes for: ${P[*]}"
