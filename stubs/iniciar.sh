#!/bin/sh
# Starts the stand-in server (stubs/) in servidor/ with the plug-in: builds both, copies the jar into
# servidor/plugins/, then reads console lines from standard input.
set -e
cd "$(dirname "$0")/.."
mvn -q -f stubs/pom.xml install
mvn -q package
mkdir -p servidor/plugins
cp target/NormeNia-1.0.jar servidor/plugins/
cd servidor
exec java -jar ../stubs/target/bukkit-stand-in-1.0.jar
