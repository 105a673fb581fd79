#!/usr/bin/env bash
# Build step run by Maven (maven-antrun-plugin) before compiling: unpacks each AAR dependency,
# puts its classes on the class path and links the app's resources with those of the AARs
# through aapt, which writes R for the app and for every library package.
# Usage: android-build.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
classes=$target/classes; unpacked=$target/aar-unpacked; rdir=$target/generated-sources/r
mkdir -p "$classes" "$target/test-classes" "$unpacked" "$rdir"

res_args=(); packages=(com.syravan.androidclient.cognoanetwork)
unpack() { # <aar> <classes dir>
    local dir=$unpacked/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x "META-INF/*" && chmod -R u+rwX "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aar/*.aar; do unpack "$aar" "$classes"; done
for aar in "$target"/test-aar/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

aapt package -f -m --auto-add-overlay --non-constant-id \
    -J "$rdir" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
