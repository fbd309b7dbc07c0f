#!/usr/bin/env bash
# The start: the game-server stand-in on stubs/game (HTTP 8080, HTTPS 443), then the host stand-in
# with the plug-in pointed at it. Extra arguments go to the host, e.g. --config my.json --ticks 5.
set -e
cd "$(dirname "$0")/.."
mvn -B -q -Dstyle.color=never compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
JVM="-Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/localhost.p12"
java $JVM -cp "$CP" gameserver.GameServer stubs/game 8080 443 stubs/localhost.p12 changeit &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
java $JVM -cp "$CP" com.github.manolo8.garvibex.Main --instance http://127.0.0.1:8080/ --sid stand-in-sid --hero 1 --map 1 "$@"
