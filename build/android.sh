#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path and
# links the app's resources with theirs through aapt: R classes and the resource package that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools $t/aar $t/generated-sources/r
res=()
packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # aapt v1 reads no <id> tag in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
    fi
    # The AARs that only tests use (see pom.xml) go to the test class path.
    out=$t/classes
    [ -e "$t/aars/main/$name.aar" ] || out=$t/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip cautions when a jar has no META-INF; it still fails on a real error.
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $framework -J $t/generated-sources/r --extra-packages "$extra" -F $t/mypasswords.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/mypasswords.ap_
android_custom_package=com.dramefen.mypasswords
PROPS
