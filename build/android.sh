#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs, makes R.java and the resource table with
# Debian's aapt, builds formulario.fnm from its SQL with sqlite3 and merges every asset into
# target/assets, the folder Robolectric reads (src/test/resources/.../test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=target
RES=""
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $T/classes; fi
  if [ -d "$dir/res" ]; then RES="$RES -S $dir/res"; fi
done
rm -rf $T/assets; cp -r src/main/assets $T/assets
sqlite3 $T/assets/formulario.fnm < src/main/sql/formulario.sql
cp $T/webjars/META-INF/resources/webjars/jquery/*/jquery.min.js $T/assets/
if [ ! -f $T/npm/package/src/jquery.collapse.js ]; then
  mkdir -p $T/npm
  (cd $T/npm && npm pack --silent jquery-collapse@1.1.2 >/dev/null && tar xzf jquery-collapse-1.1.2.tgz)
fi
cp $T/npm/package/src/jquery.collapse.js $T/assets/
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ -A $T/assets \
  --extra-packages com.google.android.material:androidx.appcompat:androidx.core:androidx.fragment

