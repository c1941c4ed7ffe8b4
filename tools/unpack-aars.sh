#!/usr/bin/env bash
# Unpacks each AAR of $1 into $2/<name>/, then its classes.jar and libs/*.jar into $3 (the module's classes).
# aapt v1 fixes on each AAR's res: the aapt2 form <id name="x"/> becomes <item type="id" name="x"/>, and the
# API 31 attribute android:lStar (absent from framework-res API 29) becomes an app attribute android_lStar.
# Also: an AAR attr that restates an android: attribute with a format loses the format, and a forward @id/ in a layout
# becomes @+id/ (both aapt2-only forms); res for API 30 and later goes, as framework-res is API 29.
set -euo pipefail
src=$1 out=$2 classes=$3
mkdir -p "$out" "$classes"
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  [ -f "$dir/.unpacked" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && "$JAVA_HOME/bin/jar" xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$classes" && "$JAVA_HOME/bin/jar" xf "$j")
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr format="float" name="android_lStar"/>#g' \
      -e 's#android:lStar="[^"]*"##g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
      -e 's#"@id/#"@+id/#g' \
      -e '/<item name="android:lStar">/d'
  fi
  touch "$dir/.unpacked"
done
rm -f "$classes/META-INF/MANIFEST.MF"
