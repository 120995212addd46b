#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources). Needs Debian's unzip, aapt, android-framework-res.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}/:
#     classes.jar + libs/*.jar -> target/classes (main AARs) or target/test-classes (test-only AARs)
#  2. runs aapt once over src/main/res + every AAR's res/ -> target/resources.ap_ (binary resources for
#     Robolectric) and R.java for the app package and for every library package (--extra-packages).
set -euo pipefail
base=${1:?basedir}; pkg=${2:?app package}; target=${4:-$base/target}
fw=${3:-/usr/share/android-framework-res/framework-res.apk}   # Debian android-framework-res (API 29)
x=$target/aar/x; gen=$target/generated-sources/r
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$target/classes" "$target/test-classes"
res=(-S "$base/src/main/res"); pkgs=()
for aar in "$target"/aar/test/*.aar; do            # aar/test holds all AARs, aar/main the main-scope ones
  n=$(basename "$aar" .aar); d=$x/$n
  unzip -qo "$aar" -d "$d"
  if [ -e "$target/aar/main/$n.aar" ]; then out=$target/classes; else out=$target/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that Debian's aapt (v1) rejects; android:lStar (API 31) is not in its API-29 framework-res
    { grep -rlZ -e '<id name=' -e 'android:lStar' "$d/res" || true; } | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -n "$p" ]; then pkgs+=("$p"); fi
done
pkgs+=(app)   # the code reads R both as me.twin.app.R and as app.R
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id --custom-package "$pkg" \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
