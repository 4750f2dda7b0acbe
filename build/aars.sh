#!/usr/bin/env bash
# Maven puts no AAR on a class path: take each AAR's classes.jar and unpack its classes into the
# given output folder (target/classes or target/test-classes), which is on the class path.
set -e
src=$1; out=$2
mkdir -p "$out"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$src/classes.tmp.jar"
  unzip -q -o "$src/classes.tmp.jar" -d "$out"
done
rm -f "$src/classes.tmp.jar"
