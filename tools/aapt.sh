#!/bin/bash
# Links the app's res with every AAR's res using Debian's aapt (v1): writes R.java for the app package
# (final ids) and for each library package, and target/resources.ap_ for Robolectric.
set -eu
target="$1"; framework="$2"
res=(-S src/main/res)
pkgs=()
for d in "$target"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
