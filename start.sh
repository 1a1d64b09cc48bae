#!/usr/bin/env bash
# The app's start: builds, starts the stand-in server (stubs/standin/server) on a free loopback port,
# then runs the app under Robolectric as Android would (the manifest's Application, then its launcher
# activity, following each activity the app starts) and prints each screen reached. The server runs
# until the app run ends. Arguments are handed to the server, e.g. --seed-user 65-91234567:secret1:Alice:Acme
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/runtime-cp.txt >/dev/null
java -cp "target/classes:$(cat target/runtime-cp.txt)" standin.server.ApiServer --port 0 "$@" > target/standin.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for _ in $(seq 1 100); do
    URL=$(grep -o 'http://127.0.0.1:[0-9]*/' target/standin.log | head -1 || true)
    [ -n "$URL" ] && break
    sleep 0.1
done
[ -n "$URL" ] || { cat target/standin.log; exit 1; }
echo "stand-in server: $URL (log: target/standin.log)"
mvn -B -q surefire:test -Dtest=AppStartTest#startsFromTheLauncherToTheLoginScreen -Dstandin.url="$URL" -Dsurefire.failIfNoSpecifiedTests=false
