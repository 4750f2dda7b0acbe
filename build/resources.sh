#!/bin/bash
# Packs src/main/AndroidManifest.xml and src/main/res with Debian's aapt into target/resources.ap_,
# writes the R classes that no source file holds into target/generated-sources/r, and writes the
# Robolectric config that points at the manifest, the resource apk and the assets.
# Usage: build/resources.sh [project dir] [build dir]   (defaults: this script's parent dir, <project>/target)
set -e

PROJECT="${1:-$(cd "$(dirname "$0")/.." && pwd)}"
PROJECT="$(cd "$PROJECT" && pwd)"
cd "$PROJECT"
TARGET="${2:-$PROJECT/target}"

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$PROJECT/src/main/AndroidManifest.xml"
ASSETS="$PROJECT/src/main/assets"
APK="$TARGET/resources.ap_"
GEN_OUT="$TARGET/generated-sources/r"
CONFIG_DIR="$TARGET/test-classes/com/android/tools"
# R classes the code imports that no source file holds; aapt writes them from the same table.
EXTRA_PACKAGES=com.syvitix.tdxframework:com.syvitix.tdxhq

PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)

GEN_TMP=$(mktemp -d)
trap 'rm -rf "$GEN_TMP"' EXIT

mkdir -p "$TARGET"
ASSET_ARGS=()
if [ -d "$ASSETS" ]; then
    ASSET_ARGS=(-A "$ASSETS")
fi

aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -S "$PROJECT/src/main/res" \
    "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK" \
    -F "$APK" \
    -J "$GEN_TMP" \
    --extra-packages "$EXTRA_PACKAGES"

# Keep only the R classes of packages that no source file holds (the R files in src/main/java
# stay as they are and keep their fixed ids).
rm -rf "$GEN_OUT"
for R in $(cd "$GEN_TMP" && find . -name R.java); do
    REL="${R#./}"
    if [ ! -e "$PROJECT/src/main/java/$REL" ]; then
        mkdir -p "$GEN_OUT/$(dirname "$REL")"
        cp "$GEN_TMP/$REL" "$GEN_OUT/$REL"
    fi
done

mkdir -p "$CONFIG_DIR"
cat > "$CONFIG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PACKAGE
EOF
