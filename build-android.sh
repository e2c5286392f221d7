#!/usr/bin/env bash
# Run by exec-maven-plugin in phase initialize, cwd = project basedir, after
# maven-dependency-plugin (copy-dependencies, includeTypes=aar) copied every AAR into target/aars/.
set -euo pipefail
T=target; A=$T/aar; GEN=$T/generated-sources/aapt
APP_PKG=ru.cyvolor.homemedkit
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-stamps
# 1. unpack each AAR once: classes.jar (+ libs/*.jar) -> target/classes; res, manifest -> target/aar/<name>/
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$A/$n/
  [ -e "$T/aar-stamps/$n" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d $T/classes || [ $? -eq 1 ]; }
  done
  # aapt (v1) predates some aapt2 syntax used in AAR values: <id name="x"/> -> <item type="id" name="x"/>
  if [ -d "$d"res ]; then
    find "$d"res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # framework-res of Debian's aapt is API 29: android:lStar (API 31) is unknown -> drop it from styleables
    find "$d"res -path '*/values*/*.xml' -exec sed -i -E 's#<attr name="android:lStar"\s*/>##g' {} +
  fi
  touch "$T/aar-stamps/$n"
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/classes/module-info.class
# 2. resources: app res first, then every AAR's res as auto-added overlays
if [ "$T/resources.ap_" -nt pom.xml ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $A -newer $T/resources.ap_ -print -quit)" ]; then
  exit 0
fi
S=(); P=()
for d in $A/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && P+=("$pkg")
  [ -d "$d"res ] && S+=(-S "$d"res)
done
extra=$(printf '%s\n' "${P[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
rm -rf $GEN; mkdir -p $GEN
aapt package -f --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I $FW -F $T/resources.ap_ -m -J $GEN --extra-packages "$extra"
# the dropped android:lStar keeps its R field, aliased to the library's own lStar attr
find $GEN -name R.java -exec sed -i -E 's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar=\3;#' {} +
# 3. compile the libraries' R classes (the app's own R is hand-written in src/main/java)
mv $GEN/${APP_PKG//.//}/R.java $T/aapt-app-R.java.txt
# every resource that exists must have the id the hand-written R gives it (res/values/public.xml)
ids() { awk '/ class /{t=$5} match($0,/int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/){s=substr($0,RSTART+4,RLENGTH-4); gsub(/ /,"",s); print t"."s}' "$1" | sort -t= -k1,1; }
bad=$(join -t= <(ids src/main/java/${APP_PKG//.//}/R.java) <(ids $T/aapt-app-R.java.txt) | awk -F= '$2!=$3')
[ -z "$bad" ] || { echo "R.java ids differ from aapt's (name=R.java=aapt): $bad" >&2; exit 1; }
find $GEN -name R.java > $T/aapt-r-sources.txt
javac -nowarn -d $T/classes @$T/aapt-r-sources.txt
