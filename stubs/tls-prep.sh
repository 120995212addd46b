#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-test-resources). Needs only the JDK's keytool.
# Makes a fresh self-signed certificate for the stand-in hosts every build (nothing checked in, nothing
# installed system-wide):
#   target/tls/standin.p12     key + cert   (the stand-in server's key store)
#   target/tls/standin.crt     the cert, PEM
#   target/tls/truststore.p12  that cert only, as a trusted entry -> -Djavax.net.ssl.trustStore
#   target/tls/hosts           src/test/standin.hosts + this machine's hostname -> -Djdk.net.hosts.file
#                              (the JDK then resolves ONLY from that file; the hostname keeps getLocalHost() working)
# STANDIN_IP (default 127.0.0.1) moves the stand-in hosts to another loopback address, so that two runs can
# each hold port 443 on this machine.
set -euo pipefail
out=${1:?outdir}; pass=${2:-changeit}; hosts_in=${4:-$(dirname "$0")/standin.hosts}
san=${3:-dns:messenger.example,dns:lumo.example,dns:app.example,dns:updates.example,dns:app-host.example,dns:pages.example,dns:i.ytimg.com,dns:localhost,ip:127.0.0.1}
rm -rf "$out"; mkdir -p "$out"
{ sed "/example/s/^127\.0\.0\.1 /${STANDIN_IP:-127.0.0.1} /" "$hosts_in"; h=$(hostname 2>/dev/null || true); if [ -n "$h" ]; then echo "127.0.0.1 $h"; fi; } > "$out/hosts"
keytool -genkeypair -noprompt -alias standin -keyalg EC -groupname secp256r1 -validity 3650 \
  -dname "CN=stand-in" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$out/standin.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -rfc -alias standin -keystore "$out/standin.p12" -storepass "$pass" -file "$out/standin.crt"
keytool -importcert -noprompt -alias standin -file "$out/standin.crt" \
  -storetype PKCS12 -keystore "$out/truststore.p12" -storepass "$pass"
