#!/usr/bin/env bash
# Unpacks each AAR in $1 into $1/<name>/ (for its res/) and its classes.jar and libs/*.jar into $2,
# since Maven puts no AAR on a class path.
set -euo pipefail
mkdir -p "$2"
for aar in "$1"/*.aar; do
    dir="${aar%.aar}"
    [ "$dir" -nt "$aar" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
done
rm -rf "$2/META-INF"
