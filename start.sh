#!/bin/bash
# Starts XSBD as its users run it: the stand-in server from stubs/, then the MIDlet in
# MicroEmulator's window (under Xvfb when there is no display).
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mvn -B -q dependency:build-classpath -Dmdep.includeScope=provided -Dmdep.outputFile=target/classpath.txt
java -Dxsbd.accounts=target/accounts.properties -cp target/classes xsbd.standin.StandIn stubs/data &
server=$!
trap 'kill $server' EXIT
emulator="java -Djdk.net.hosts.file=stubs/hosts -Dxsbd.sms.log=target/sms.log \
 -cp $(grep -o '[^:]*microemulator[^:]*' target/classpath.txt):target/xsbd-1.1.10-phone.jar:target/xsbd-1.1.10.jar \
 org.microemu.app.Main vn.talribex.apps.core.XSBD"
if [ -n "$DISPLAY" ]; then $emulator; else xvfb-run -a -s '-screen 0 800x600x24' $emulator; fi
