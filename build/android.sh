#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and links the app's and the AARs' resources with aapt:
# library R classes into target/generated-sources/aapt, the binary resources into target/resources.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

# Each AAR's classes.jar and libs/*.jar go to target/classes (main) or target/test-classes (test only).
unpack() { # aar, class folder
    local name dir
    name=$(basename "$1" .aar)
    dir="$target/aar/$name"
    [ -d "$dir" ] && return
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    [ -d "$dir/res/values" ] || return 0
    # aapt 1 reads neither <id name="x"/> nor android: attributes newer than its framework.
    [ -f "$target/framework-attrs.txt" ] || aapt dump resources "$framework" 2>/dev/null \
        | grep -o ' android:attr/[A-Za-z_0-9]*' | sed 's/.*attr\///' | sort -u > "$target/framework-attrs.txt"
    for xml in "$dir"/res/values*/*.xml; do
        sed -i 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' "$xml"
        for attr in $(grep -o 'name="android:[A-Za-z_0-9]*"' "$xml" | sed 's/.*android:\(.*\)"/\1/' | sort -u); do
            grep -qx "$attr" "$target/framework-attrs.txt" && continue
            sed -i "s/name=\"android:$attr\"/name=\"android_$attr\"/g" "$xml"
            echo "$attr" >> "$target/local-attrs.txt"
        done
    done
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# The manifest that Robolectric loads also declares ComponentActivity, as ui-test-manifest does.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
    src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"

mkdir -p "$target/local-attrs/values"
{
    echo '<resources>'
    sort -u "$target/local-attrs.txt" 2>/dev/null | sed 's#.*#    <attr name="android_&" format="reference|string|integer|boolean|color|float|dimension|fraction"/>#'
    echo '</resources>'
} > "$target/local-attrs/values/attrs.xml"
resources=(-S src/main/res -S "$target/local-attrs")
packages=()
for aar in "$target"/aars/main/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resources+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
link=(aapt package -f --auto-add-overlay --no-version-vectors -I "$framework" -M "$target/AndroidManifest.xml" "${resources[@]}")
rm -rf "$target/generated-sources/aapt"
mkdir -p "$target/generated-sources/aapt"
"${link[@]}" -m --non-constant-id --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$target/generated-sources/aapt"
"${link[@]}" -F "$target/resources.apk"

# The committed R.java stays the app's own: aapt must give its ids the same values.
generated="$target/generated-sources/aapt/io/nordeza/assist/R.java"
grep -o 'public static int [A-Za-z_0-9]* = [0-9]*' src/main/java/io/nordeza/assist/R.java | while read -r _ _ _ name _ value; do
    actual=$(grep -o "public static int $name=0x[0-9a-f]*" "$generated" | head -1 | cut -d= -f2)
    if [ -z "$actual" ] || [ "$((actual))" != "$value" ]; then
        echo "aapt gives $name ${actual:-no id}, R.java says $value" >&2
        exit 1
    fi
done
rm "$generated"
