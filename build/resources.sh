#!/usr/bin/env bash
# Links the app's resources with those of its AAR libraries (Debian's aapt), writes R.java for the app
# and each library package, and unpacks the AARs' classes where the compile and test class paths see them.
# Run by Maven (generate-sources) after target/aar holds the AARs; OUT picks another output folder.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$OUT/aar-x" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar-x" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes"
res_args=() packages=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$OUT/aar-x/$name"
    unzip -qo "$aar" -d "$dir"
    case "$name" in
        androidx.test.*) classes="$OUT/test-classes" ;;
        *) classes="$OUT/classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$extra" \
    -F "$OUT/resources.ap_"
