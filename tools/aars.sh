#!/bin/bash
# Unzips each AAR that Maven copied into target/aar-files (runtime) and target/test-aar-files (test only)
# into target/aars/<name>/ and target/test-aars/<name>/, and rewrites <id name="x"/> (which aapt v1 rejects)
# into <item type="id" name="x"/>.
set -eu
target="$1"
rm -rf "$target/aars" "$target/test-aars"
mkdir -p "$target/aars" "$target/test-aars"
explode() { # aar dest
  local name; name=$(basename "$1" .aar)
  mkdir -p "$2/$name"
  unzip -qo "$1" -d "$2/$name"
  if [ -d "$2/$name/res" ]; then
    find "$2/$name/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' {} +
  fi
}
for f in "$target"/aar-files/*.aar; do explode "$f" "$target/aars"; done
for f in "$target"/test-aar-files/*.aar; do
  if [ ! -f "$target/aar-files/$(basename "$f")" ]; then explode "$f" "$target/test-aars"; fi
done
