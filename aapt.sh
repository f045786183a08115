#!/bin/sh
# Called by Maven (generate-sources) after the AARs were copied to target/aar and target/aar-test.
# Puts their classes on the class path and compiles all resources with aapt (R.java + resources.apk).
set -e
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
RES="" PKGS=com.peltero.cp:com.peltero.cp.base
for f in aar/*.aar aar-test/*.aar; do
  d=${f%.aar}; mkdir -p $d; (cd $d && jar xf ../../$f)
  case $f in aar/*) (cd classes && jar xf ../$d/classes.jar) ;; *) (cd test-classes && jar xf ../$d/classes.jar) ;; esac
  if [ -n "$(ls -A $d/res 2>/dev/null)" ] && [ "${f#aar/}" != "$f" ]; then   # library resources + its own R class
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $RES \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages $PKGS \
  -J generated-sources/r -F resources.apk
