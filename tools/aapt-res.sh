#!/usr/bin/env bash
# One aapt v1 run: R.java for the manifest package, for every AAR's package and for the app's module packages
# ($5, colon-separated), linking the app's res (first: it wins) and each AAR's res, and packing all resources
# with the assets into the file that Robolectric reads.
# Usage: aapt-res.sh MAIN_DIR AAR_DIR GEN_DIR OUT_AP EXTRA_PACKAGES
set -euo pipefail
main=$1 aars=$2 gen=$3 out=$4 extra=$5
framework=/usr/share/android-framework-res/framework-res.apk
args=(-S "$main/res")
pkgs=$extra
for dir in "$aars"/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
[ -d "$main/assets" ] && args+=(-A "$main/assets")
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$out")"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$pkgs" -F "$out"
