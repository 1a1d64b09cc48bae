#!/bin/sh
# Unzips the AAR dependencies (their classes into target/classes or target/test-classes) and runs aapt once,
# making R for the app package and each extra package, and target/resources.ap_ for Robolectric.
set -eu
BASE=$1; OUT=$2; EXTRA=${3:-}; R2PKGS=${4:-}
rm -rf "$OUT/aar" "$OUT/generated-sources/r"; mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/test-classes"
: > "$OUT/aar/main.list"
for kind in main test; do
  if [ $kind = main ]; then src=$OUT/aar-files; dst=$OUT/classes; else src=$OUT/aar-test-files; dst=$OUT/test-classes; fi
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    d=$OUT/aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      rc=0; unzip -qo "$j" -d "$dst" || rc=$?; [ $rc = 0 ] || [ $rc = 11 ] || exit $rc
    done
    if [ $kind = main ]; then echo "$d" >> "$OUT/aar/main.list"; fi
  done
done
set -- -S "$BASE/src/main/res"          # app first: first -S wins
PKGS=$EXTRA
for d in $(cat "$OUT/aar/main.list"); do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then set -- "$@" -S "$d/res"; fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  if [ -n "$p" ]; then PKGS=${PKGS:+$PKGS:}$p; fi
done
mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_" ${PKGS:+--extra-packages "$PKGS"} \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) "$@"
# ButterKnife's R2 (what its Gradle plugin makes for a library module): the same ids as R, as class R2.
for p in $(echo "$R2PKGS" | tr ':' ' '); do
  d=$OUT/generated-sources/r/$(echo "$p" | tr . /)
  sed 's/^public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
