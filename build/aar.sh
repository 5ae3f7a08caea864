#!/usr/bin/env bash
# Build step for the Android parts that Maven does not know: unpacks each AAR's classes into the
# class output, and compiles the app's res with the AARs' res through Debian's aapt into R.java
# (for the app and each resource package the code imports R from) and a packed resource file
# that Robolectric loads (com/android/tools/test_config.properties).
# Usage: aar.sh AAR_DIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
aars=$1 target=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir/classes" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dir/classes" -x 'META-INF/*'
    done
    python3 "$base/build/jetify.py" "$dir/classes"
    # -n: classes compiled from stubs/ that stand in for a library class are not overwritten.
    cp -rn "$dir/classes/." "$target/classes/"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# The route annotation processor, unpacked by Maven, is jetified as the Android build does, so that
# it takes AndroidX fragments for route targets.
[ -d "$target/processor" ] && python3 "$base/build/jetify.py" "$target/processor/com/alibaba/android/arouter/compiler"

# The packages whose R the project's code imports; they share the app's ids.
packages+=(com.branelio.module_widget com.branelio.module_user com.branelio.module_main com.branelio.module_device
  com.branelio.module_scene com.branelio.module_server com.branelio.module_fan01 com.branelio.device_settings
  com.branelio.device_switch01 com.branelio.device_neck01 com.branelio.device_moxibustion01
  com.branelio.wab.ble_color_light01 com.branelio.wab.device_smart_infrared01 com.branelio.wab.module_baidu_map
  com.branelio.wab.module_clock01 com.calsaza.module_shop com.quaterex.device_ble_colorlight01)
extra=$(IFS=:; echo "${packages[*]}")

apk=$target/resources.ap_
assets=() && [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.branelio.xincloud
PROPS
