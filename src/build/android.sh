#!/usr/bin/env bash
# Build step (run by Maven): unpacks the AARs that Maven copied, their classes into the classes
# folder, and has Debian's aapt make R for the app and every library, and the resource APK that
# Robolectric reads. Usage: android.sh AAR_DIR CLASSES_DIR R_DIR APK
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4
root=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$classes" "$rdir"
res=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$rdir" -F "$apk"
