#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes into target/classes
# (test-scope AARs into target/test-aar-classes), and runs aapt to make R and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-aar-classes $t/generated-sources/aapt $t/aar-unpacked
res_args=()
packages=()
unpack() { # $1 aar, $2 classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$t/aar-unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in $t/aars/*.aar; do unpack "$aar" $t/classes; done
res_args_main=("${res_args[@]}"); packages_main=("${packages[@]}")
for aar in $t/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $t/test-aar-classes; done
res_args=("${res_args_main[@]}"); packages=("${packages_main[@]}")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J $t/generated-sources/aapt -F $t/classes/resources.ap_
