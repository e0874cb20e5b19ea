#!/usr/bin/env bash
# Stand-in server program (stubs/), not a real Bukkit server: builds the stand-in and DorraNo, puts
# target/DorraNo.jar into server/plugins/ and starts the server in server/ (git ignores it).
# TPS=5 bash stubs/start.sh runs 5 ticks a second instead of 20. The JVM trusts the update site
# stand-in's certificate (stubs/update-site.sh).
set -e
cd "$(dirname "$0")/.."
mvn -q -B -f stubs/pom.xml install
mvn -q -B package -DskipTests
mkdir -p server/plugins
cp target/DorraNo.jar server/plugins/
cd server
exec java -Djdk.net.hosts.file=../stubs/hosts -Dtps="${TPS:-20}" \
    -Djavax.net.ssl.trustStore=../stubs/target/update-site/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "../stubs/target/bukkit-standin.jar:../stubs/target/lib/*" standin.ServerMain
