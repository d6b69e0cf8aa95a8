#!/bin/sh
# The start: builds, starts the server stand-in (stubs/server) for service.example on 127.0.0.1:443
# with the given settings (rewid= announcement= allowance= renew= port=), then runs the app on the
# device stand-in (stubs/device) under Robolectric, one user action a line from standard input.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
CP="target/classes:target/test-classes:target/monitor/classes.jar:$(cat target/classpath.txt)"
JVM="--add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=target/hosts -Djavax.net.ssl.trustStore=target/tls/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit -Dserver.keystore=target/tls/server.p12"
java $JVM -cp "$CP" server.Server "$@" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
java $JVM -cp "$CP" device.Start
