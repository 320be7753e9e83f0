#!/bin/bash
# Makes the stand-in backend's TLS key (server.p12) and the trust store the app's JVM uses (trust.p12),
# for every name in the hosts file. Keeps existing files that are newer than the hosts file.
set -eu
out="$1"; hosts="$(dirname "$0")/hosts"
if [ -f "$out/server.p12" ] && [ -f "$out/trust.p12" ] && [ "$out/trust.p12" -nt "$hosts" ]; then exit 0; fi
mkdir -p "$out"; rm -f "$out/server.p12" "$out/trust.p12" "$out/server.cer"
san=$(grep -v '^#' "$hosts" | tr ' ' '\n' | grep -v '^127\.' | sed '/^$/d' | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend" \
  -ext "san=$san,ip:127.0.0.1" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -file "$out/server.cer"
keytool -importcert -noprompt -alias backend -file "$out/server.cer" -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
