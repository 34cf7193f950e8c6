#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied every
# AAR (transitively) to target/aar-files/main (runtime scope) and target/aar-files/test (androidx.test.*):
#  1. unpacks each AAR and unzips its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#     -- Maven itself never puts an AAR on a class path
#  2. runs Debian's aapt over src/main/res + every AAR's res/ -> target/resources.ap_, R.java + R.txt for the app's
#     R package; then an R.java for every AAR's package from that AAR's R.txt (scripts/lib-r.awk)
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
#     (+ scripts/Jetify.java: support-library references in those classes -> androidx)
#  4. un-shades the Kotlin Android Extensions compiler plugin for kotlin-maven-plugin
#  5. links the sources in the build into target/src: src/main/java and stubs/java, less the files that
#     scripts/left-out/*.txt name (not compiling yet, or out for good), plus those under the -Dtry=... prefixes
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?build dir}; TRY=${3:-}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
log() { echo "[android-prebuild] $*" >&2; }

# --- 0. tools: Debian's aapt + framework-res.apk (API 29) ---------------------------------------
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ]; then
    log "installing aapt android-framework-res"
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -q aapt android-framework-res >/dev/null 2>&1 \
      || { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res >/dev/null; }
  else
    log "need: apt-get install -y aapt android-framework-res"; exit 1
  fi
fi

# --- 5. the source link tree (first: it is cheap) ---------------------------------------------------
rm -rf "$TARGET/src"; mkdir -p "$TARGET/src"
( cd "$BASEDIR/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort ) > "$TARGET/all-sources.txt"
cat "$BASEDIR"/scripts/left-out/*.txt | grep -v '^#'  | sed 's/[[:space:]].*//' | grep . | sort -u > "$TARGET/left-out.sorted" || true
comm -23 "$TARGET/all-sources.txt" "$TARGET/left-out.sorted" > "$TARGET/in-build.txt"
for p in ${TRY//,/ }; do grep "^$p" "$TARGET/all-sources.txt" >> "$TARGET/in-build.txt" || true; done
sort -u -o "$TARGET/in-build.txt" "$TARGET/in-build.txt"
link_tree() { # $1 = source root, stdin = relative paths
  while read -r f; do mkdir -p "$TARGET/src/$(dirname "$f")"; ln -sf "$1/$f" "$TARGET/src/$f"; done
}
link_tree "$BASEDIR/src/main/java" < "$TARGET/in-build.txt"
[ -d "$BASEDIR/stubs/java" ] && ( cd "$BASEDIR/stubs/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' ) | link_tree "$BASEDIR/stubs/java"
log "$(wc -l < "$TARGET/in-build.txt") of $(wc -l < "$TARGET/all-sources.txt") project files in the build"

# React Native 0.59.10 is served only inside its npm package (android/ Maven layout): cache it, add its AAR
RN=react-native-0.59.10
if [ ! -f "$TARGET/npm/$RN.aar" ]; then
  log "fetching $RN from the npm registry"
  mkdir -p "$TARGET/npm" && ( cd "$TARGET/npm" && npm pack --silent "${RN/-0/@0}" >/dev/null \
    && tar xzf "$RN.tgz" "package/android/com/facebook/react/react-native/0.59.10/$RN.aar" \
    && mv "package/android/com/facebook/react/react-native/0.59.10/$RN.aar" . && rm -rf package "$RN.tgz" )
fi
cp "$TARGET/npm/$RN.aar" "$TARGET/aar-files/main/com.facebook.react.$RN.aar"
# the Getui push SDK's jars are served only inside npm's react-native-getui
GT=react-native-getui-1.1.55
if [ ! -f "$TARGET/npm/$GT.ok" ]; then
  log "fetching $GT from the npm registry"
  ( cd "$TARGET/npm" && npm pack --silent "${GT/-1/@1}" >/dev/null && tar xzf "$GT.tgz" package/android/libs \
    && mv package/android/libs/*.jar . && rm -rf package "$GT.tgz" && touch "$GT.ok" )
fi

# --- 1. unpack AARs, put their classes onto the class path --------------------------------------
# a changed set of AARs (version bump) leaves stale classes behind: start over
fp=$( (ls "$TARGET/aar-files/main" "$TARGET/aar-files/test" "$TARGET"/npm/*.jar 2>/dev/null || true) | md5sum | cut -d' ' -f1)
if [ "$(cat "$TARGET/aars.fingerprint" 2>/dev/null)" != "$fp" ] || [ ! -d "$TARGET/classes/androidx" ] || [ ! -f "$TARGET/library-classes.txt" ]; then
  log "unpacking AARs"
  rm -rf "$TARGET/aars" "$TARGET/test-aars" "$TARGET/classes" "$TARGET/test-classes/androidx/test"
  unpack_aars() { # $1 = dir of .aar files, $2 = unpack root, $3 = destination classes dir
    local aar dir j; mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
      [ -f "$aar" ] || continue
      dir="$2/$(basename "$aar" .aar)"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$3"
      done
    done
    rm -f "$3/META-INF/MANIFEST.MF"
  }
  unpack_aars "$TARGET/aar-files/main" "$TARGET/aars" "$TARGET/classes"
  for j in "$TARGET"/npm/*.jar; do unzip -qo "$j" -d "$TARGET/classes"; done
  unpack_aars "$TARGET/aar-files/test" "$TARGET/test-aars" "$TARGET/test-classes"
  # some AARs were built against the OLD support library (SmartRefreshLayout 2.0.5, ButterKnife 8.8.1):
  # rewrite their references to androidx, as Gradle's Jetifier would
  java "$BASEDIR/scripts/Jetify.java" "$BASEDIR/scripts/jetifier-map.txt" "$TARGET/classes"
  ( cd "$TARGET/classes" && find . -type f | sort ) > "$TARGET/library-classes.txt"
  echo "$fp" > "$TARGET/aars.fingerprint"
fi
# the project's classes of an earlier build (a file may have left the build since): compile them anew
( cd "$TARGET/classes" && find . -type f | sort | comm -23 - "$TARGET/library-classes.txt" | xargs -r rm -f )

# --- 2. aapt: resources.ap_ + R.java ----------------------------------------------------------
LIB_RES=()
for root in "$TARGET"/aars/*; do
  [ -d "$root/res" ] && [ -n "$(ls -A "$root/res")" ] && LIB_RES+=("$root/res")
done
# aapt1 (Debian, API-29 framework) vs resources written for aapt2: sanitize a copy of the few res dirs that need it
#  - <attr format=".." name="android:alpha"/> in a declare-styleable (constraintlayout 2.x): aapt1 says
#    'Attribute "android:alpha" has already been defined' -> drop the format (framework attrs are references)
#  - <id name="x"/> (aapt2-only short form, androidx 1.4+/core 1.5+)  -> <item type="id" name="x"/>
#  - android:lStar (API 31, unknown to the API-29 framework-res.apk; core 1.5+) -> removed
RES_FIX='<attr format="[^"]*" name="android:|<id name=|android:lStar'
RES_ARGS=(-S "$BASEDIR/src/main/res")
rm -rf "$TARGET/aar-res"
for d in "${LIB_RES[@]}"; do
  if [ "${NO_RES_FIX:-}" != 1 ] && grep -rqsE "$RES_FIX" "$d"/values*; then
    fixed="$TARGET/aar-res/$(basename "$(dirname "$d")")/res"; mkdir -p "$fixed"; cp -r "$d"/. "$fixed"
    log "sanitizing $(basename "$(dirname "$d")") res for aapt1"
    find "$fixed" -name '*.xml' -exec sed -i -E \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#[[:space:]]*<attr name="android:lStar"[[:space:]]*/>##g' \
      -e 's#[[:space:]]+android:lStar="[^"]*"##g' {} +
    d="$fixed"
  fi
  RES_ARGS+=(-S "$d")
done
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
GEN="$TARGET/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" -F "$TARGET/resources.ap_" --output-text-symbols "$TARGET"
# R.java per library package, only with the symbols in that library's R.txt (ids from the app's R.txt)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
for root in "$TARGET"/aars/*; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$root/R.txt" ] || continue
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" -f "$BASEDIR/scripts/lib-r.awk" "$TARGET/R.txt" "$root/R.txt" > "$GEN/${pkg//.//}/R.java"
done

# the app's own modules share the app's resource table (as aapt --extra-packages would give them)
for pkg in com.jd.dh.model_check jd.cdyjy.jimcore ui.chat.list.core com.jd.jdh_chat com.jd.dh.model_common_ui com.jd.dh.model_base_core; do
  mkdir -p "$GEN/${pkg//.//}"
  sed "s/^package $APP_PKG;/package $pkg;/" "$GEN/${APP_PKG//.//}/R.java" > "$GEN/${pkg//.//}/R.java"
done

# --- 3. Robolectric "build system API" config (read by Robolectric 4.18.1's DefaultManifestFactory) ---------
CFG="$TARGET/test-classes/com/android/tools"; mkdir -p "$CFG"
{
  echo "android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$TARGET/resources.ap_"
} > "$CFG/test_config.properties"

# --- 4. Kotlin Android Extensions: un-shade the compiler plugin for kotlin-maven-plugin --------------
KAE_IN="$TARGET/kotlin-plugins/kotlin-android-extensions.jar"
KAE_OUT="$TARGET/kotlin-plugins/kotlin-android-extensions-unshaded.jar"
if [ -f "$KAE_IN" ] && { [ ! -f "$KAE_OUT" ] || [ "$KAE_IN" -nt "$KAE_OUT" ]; }; then
  java "$BASEDIR/scripts/Relocate.java" "$KAE_IN" "$KAE_OUT"
fi
