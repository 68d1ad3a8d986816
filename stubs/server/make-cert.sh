#!/bin/sh
# Stand-in for the app's backend, for runs and tests: regenerates the routing hosts file from the
# app's sources and the self-signed certificate (tls.jks, key + trusted cert, password changeit).
set -e
cd "$(dirname "$0")"
ROOT=$(cd ../.. && pwd)

# 1. hosts: every host name in an http(s):// URL of the app's sources, plus localhost (IP literals skipped)
{
  echo localhost
  grep -rhoE 'https?://[^/"?:]+' "$ROOT/src/main/java" | sed -E 's#^https?://##' | grep -vE '^[0-9.]+$'
} | sort -u | sed 's/^/127.0.0.1 /' > hosts

# 2. certificate whose subjectAltName lists every host in the hosts file
SAN=$(awk '{printf "%sdns:%s", (NR > 1 ? "," : ""), $2}' hosts),ip:127.0.0.1
rm -f tls.jks tls.crt
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=backend stand-in, O=torbevel test" -ext "SAN=$SAN" \
  -keystore tls.jks -storetype JKS -storepass changeit -keypass changeit
# the same file is the apps' trust store: add the certificate as a trusted entry too
keytool -exportcert -rfc -alias backend -keystore tls.jks -storepass changeit -file tls.crt
keytool -importcert -noprompt -alias backend-ca -file tls.crt -keystore tls.jks -storepass changeit
echo "hosts: $(wc -l < hosts) names; tls.jks and tls.crt (PEM, for curl --cacert) written in $(pwd)"
