#!/usr/bin/env bash
# Development aid: compiles src/main/java, stubs/sdk and the generated R classes into a private
# folder (default /tmp/quick-javac-$USER-$$) against the libraries that tools/android-prepare.sh
# unpacked, and prints javac's errors. Needs one `mvn generate-sources` first.
set -uo pipefail
cd "$(dirname "$0")/.."
out=${1:-/tmp/quick-javac-$$}
mkdir -p "$out"
cp=target/classes:$(cat target/jars-main.txt 2>/dev/null)
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out" -cp "$cp" \
  $(find src/main/java stubs/sdk target/generated-sources/r -name '*.java' 2>/dev/null) 2>&1 | grep -v '^Note:'
