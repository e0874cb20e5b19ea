#!/usr/bin/env bash
# Stand-in for the update site updates.example (stubs/): serves a folder over HTTPS on port 443 of
# this machine, which stubs/hosts names. The first run makes a self-signed certificate for
# updates.example and stubs/target/update-site/trust.p12, the trust store that stubs/start.sh and
# the tests hand to the JVM. Usage: bash stubs/update-site.sh [folder]
set -e
tls="$(cd "$(dirname "$0")" && pwd)/target/update-site"
if [ ! -f "$tls/trust.p12" ]; then
    mkdir -p "$tls"
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=updates.example \
        -addext subjectAltName=DNS:updates.example -keyout "$tls/key.pem" -out "$tls/cert.pem" 2>/dev/null
    keytool -importcert -noprompt -alias updates.example -file "$tls/cert.pem" \
        -keystore "$tls/trust.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
exec python3 -c '
import functools, http.server, ssl, sys
site = http.server.ThreadingHTTPServer(("127.0.0.1", 443), functools.partial(http.server.SimpleHTTPRequestHandler, directory=sys.argv[1]))
tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
tls.load_cert_chain(sys.argv[2] + "/cert.pem", sys.argv[2] + "/key.pem")
site.socket = tls.wrap_socket(site.socket, server_side=True)
site.serve_forever()' "${1:-server/update-site}" "$tls"
