#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to the output folder (where
# javac and surefire see them), their resources to aapt, which writes R for the app and for every
# library whose classes read their own R, and the resource apk that Robolectric reads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-x $out/generated-sources/r
mkdir -p $out/aar-x $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res_args=(-S src/main/res -S stubs/res)
packages=()
for aar in $out/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-x/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $out/classes -x 'META-INF/*' 2>/dev/null || true
    # Debian's aapt rejects a format on an android: attribute that the framework already defines
    # (constraintlayout's values): drop the format there.
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's#<attr format="[a-z|]+" name="(android:[A-Za-z]+)"/>#<attr name="\1"/>#g' "$dir/res/values/values.xml"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        # androidx.cardview keeps the R class of the first commit (ids pinned in public.xml)
        [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J $out/generated-sources/r --extra-packages "$extra" \
    -F $out/resources.ap_
top=$(pwd)
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/$out/resources.ap_
android_custom_package=com.syvotia.playerapp
PROPS
