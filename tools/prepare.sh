#!/usr/bin/env bash
# Resource step, run before the main `mvn` call: fetches the Android libraries (.aar) named in
# tools/aars.list, unpacks them under target/aars/<artifact>/ (classes.jar, res/, AndroidManifest.xml)
# and runs Debian's aapt over the app's and the libraries' resources, which writes
# target/resources.ap_ and an R class per package under target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=target/aars
mkdir -p "$AARS" target/aar-files target/generated-sources/r

# One Maven call fetches every .aar, without their (type-less) transitive poms.
if [ ! -f target/aar-files/.done ] || [ tools/aars.list -nt target/aar-files/.done ]; then
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>local</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    grep -v '^#' tools/aars.list | while IFS=: read -r g a v; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
      echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done
    echo '</dependencies></project>'
  } > target/aars-pom.xml
  mvn -q -B -f target/aars-pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/target/aar-files"
  touch target/aar-files/.done
fi

packages=()
resdirs=()
grep -v '^#' tools/aars.list | while IFS=: read -r g a v; do
  dir="$AARS/$a"
  if [ ! -f "$dir/classes.jar" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "target/aar-files/$a-$v.aar" -d "$dir"
    # aapt v1 rejects <id name="…"/> in values.xml: write it as <item type="id" name="…"/>.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
done

for dir in "$AARS"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" -F target/resources.ap_ -J target/generated-sources/r \
  --extra-packages "$extra"
echo "prepare: R written for $(echo "$extra" | tr ':' '\n' | wc -l) library packages and the app"
