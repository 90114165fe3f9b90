#!/bin/sh
# Starts the replacement content server (stubs/) and then media365 in MicroEmulator's phone window.
set -e
cd "$(dirname "$0")"
TCP_PORT=${TCP_PORT:-7365}
HTTP_PORT=${HTTP_PORT:-7366}
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/test-classes media365.stub.ContentServer $TCP_PORT $HTTP_PORT stubs/data &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$HTTP_PORT -Dmedia365.smsLog=target/sms.log \
  -cp "target/test-classes:target/media365-1.0.0.jar:$(cat target/cp.txt)" \
  org.microemu.app.Main --impl org.microemu.cldc.file.FileSystem sms.SMS
