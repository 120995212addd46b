#!/usr/bin/env bash
# Called by Maven (generate-sources): copies src/main/java into target/included-java, leaving out the
# files that match the patterns of pom.xml's <sources.excluded> (one a line, paths under src/main/java;
# `*` crosses folders; a line starting with `!` takes files back in; the last matching line wins).
set -euo pipefail
base=${1:?basedir}; patterns=${2:-}; src=$base/src/main/java; out=${3:-$base/target}/included-java
rm -rf "$out"; mkdir -p "$out"
mapfile -t pats < <(printf '%s\n' "$patterns" | sed -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//' | grep -v '^$' || true)
cd "$src"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort | while IFS= read -r f; do
  keep=1
  for p in "${pats[@]}"; do
    if [[ $p == !* ]]; then [[ $f == ${p#!} ]] && keep=1
    else [[ $f == $p ]] && keep=0; fi
  done
  if [ $keep = 1 ]; then mkdir -p "$out/$(dirname "$f")"; cp "$f" "$out/$f"; fi
done
