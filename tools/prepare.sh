#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml): unpacks the AARs, makes R and the resource
# package with Debian's aapt, writes the source tree that is compiled (src/main/java less
# the files named in tools/excluded.txt) and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 1. AARs: resources under target/aar/<name>, classes into target/classes
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    # aapt 1 rejects <id name="x"/>
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.done"
  fi
done
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  tmp=$(mktemp -d); unzip -qo "$aar" classes.jar -d "$tmp"
  unzip -qo "$tmp/classes.jar" -d $T/test-classes; rm -rf "$tmp"
done

# 2. R and the resource package
res_args=(); pkgs=()
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# packages the code imports R from
pkgs+=(com.live.wallpaper.theme.background.launcher.free app.ads theme common com.moloco.sdk app.tools)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$extra"

# 3. The compiled source tree: src/main/java less the excluded files
rm -rf $T/src-main; mkdir -p $T/src-main
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's#^\./##' | sort > $T/all-sources.txt
{ grep -vE '^\s*(#|$)' tools/excluded.txt || true; } | awk '{print $1}' | sort > $T/excluded-sources.txt
comm -23 $T/all-sources.txt $T/excluded-sources.txt | while read -r f; do
  mkdir -p "$T/src-main/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/src-main/$f"
done

# 4. Robolectric's view of the app
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.widgetkit.widget.theme.wallpaper.icon.sceen.scape
EOF
