#!/usr/bin/env bash
# Starts the stub server (stubs/) on a loopback port and the MicroEmulator window on the app's JAD,
# the emulator's JVM using the stub as its HTTP proxy. Arguments after the port go to the stub
# (VER MSG URL: what its update check answers).
set -eu
cd "$(dirname "$0")"
PORT=${1:-8765}
[ $# -gt 0 ] && shift
mvn -q package -Dmaven.test.skip=true
mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/run.classpath
java stubs/LanmelixServer.java "$PORT" "$@" &
STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT
sleep 2
# Given the JAD alone the window would wait in its launcher; named by class, with the JAD's
# properties and the jar as its class path, the MIDlet starts at once.
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$(cat target/run.classpath)" \
  org.microemu.app.Main --propertiesjad target/lanmelix.jad --appclasspath target/lanmelix.jar com.lanmelix.app.LanmeLix
