#!/bin/bash
# Links the sources listed in sources.list into target/src, unpacks the AARs onto the class path
# and links the resources with Debian's aapt (R for the app and for every package that imports an R).
set -e
T=target; rm -rf $T/aarx $T/src $T/classes $T/aar-classes; mkdir -p $T/aarx $T/generated-sources/r $T/aar-classes $T/src $T/assets
grep -v '^\s*#' sources.list | while read -r f; do
  [ -z "$f" ] && continue
  rel=${f#src/main/java/}; mkdir -p "$T/src/$(dirname "$rel")"; ln -sfn "$PWD/$f" "$T/src/$rel"
done
for f in $T/aar/*.aar; do b=$(basename $f .aar); mkdir -p $T/aarx/$b; unzip -q -o $f -d $T/aarx/$b; done
S=""; P="com.evtarix.base.driver:unnamed"
for d in $T/aarx/*; do
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/aar-classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes -x 'META-INF/*'; done
  [ -d $d/res ] && S="$S -S $d/res" && P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -A $T/assets -F $T/resources.ap_
