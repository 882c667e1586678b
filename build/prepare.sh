#!/bin/bash
# Prepares what Maven can't do for an Android app: unpacks the AARs that the initialize phase copied to target/aars,
# lays the sources that are in the build (src/main/java and stubs/src, less README's "Out of the build" list) into
# target/src, relocates the Kotlin parcelize compiler plugin for the non-embeddable compiler, and runs Debian's aapt
# to make R and the resources apk that Robolectric loads. Argument 1: the build folder (target).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar $T/src $T/resources.ap_
mkdir -p $T/aar $T/src $T/classes

# 1. AARs: classes (and libs/*.jar) into target/classes, res and manifest kept per library
packages=()
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 doesn't know aapt2's <id name=.../>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# Robolectric's own test AARs
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do
  unzip -qo "$aar" classes.jar -d $T/test-aars/tmp && unzip -qo $T/test-aars/tmp/classes.jar -d $T/test-classes
done

# 2. Sources in the build: everything but README's "Out of the build" list
python3 build/sources.py "$T/src"

# 3. parcelize compiler plugin, relocated to the plain compiler's com.intellij packages
python3 build/relocate.py $T/plugins/kotlin-parcelize-compiler.jar $T/parcelize-plugin.jar

# The stand-in server's CA, trusted by the runs (surefire's javax.net.ssl.trustStore)
rm -f $T/standin-trust.p12
keytool -importcert -noprompt -alias standin -file stubs/server/ca.pem -keystore $T/standin-trust.p12 \
  -storetype PKCS12 -storepass standin >/dev/null 2>&1

# native-lib stand-in (stubs/native) for the run's -Djava.library.path=$T/native
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $T/native
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/native-lib.c -o $T/native/libnative-lib.so

# 4. R and the resources apk
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -J $T/src
