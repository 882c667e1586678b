#!/bin/sh
# Stand-in for the regional services' PKI: makes a stand-in CA, the stand-in server's certificate (SANs = every
# hostname in stubs/server/hosts) and the app's client certificate (res/raw/salutelazio_client), valid 20 years.
# Run once from the repo root; the outputs are committed. Passwords come from stubs/server/settings.properties.
set -e
cd "$(dirname "$0")"
prop() { sed -n "s/^$1=//p" settings.properties; }
KS_PASS=$(prop server.keystore.password)
P12_PASS=$(prop client.p12.password)
RAW=../../src/main/res/raw
T=$(mktemp -d)
DAYS=7305
SAN=$(grep -v '^#' hosts | awk 'NF==2 {printf "%sDNS:%s", (n++ ? "," : ""), $2}')
openssl req -x509 -newkey rsa:2048 -nodes -keyout "$T/ca.key" -out "$T/ca.pem" -days $DAYS \
  -subj "/CN=Stand-in Regional Services CA" -addext "basicConstraints=critical,CA:TRUE" \
  -addext "keyUsage=critical,keyCertSign,cRLSign"
openssl req -newkey rsa:2048 -nodes -keyout "$T/srv.key" -out "$T/srv.csr" -subj "/CN=stand-in regional services"
printf "subjectAltName=%s\nextendedKeyUsage=serverAuth\nbasicConstraints=CA:FALSE\n" "$SAN" > "$T/srv.ext"
openssl x509 -req -in "$T/srv.csr" -CA "$T/ca.pem" -CAkey "$T/ca.key" -CAcreateserial -days $DAYS \
  -extfile "$T/srv.ext" -out "$T/srv.pem"
openssl req -newkey rsa:2048 -nodes -keyout "$T/cli.key" -out "$T/cli.csr" -subj "/CN=stand-in app client"
printf "extendedKeyUsage=clientAuth\nbasicConstraints=CA:FALSE\n" > "$T/cli.ext"
openssl x509 -req -in "$T/cli.csr" -CA "$T/ca.pem" -CAkey "$T/ca.key" -CAcreateserial -days $DAYS \
  -extfile "$T/cli.ext" -out "$T/cli.pem"
# server key store (PKCS12): key + chain; the server also trusts client certificates issued by ca.pem
openssl pkcs12 -export -name server -inkey "$T/srv.key" -in "$T/srv.pem" -certfile "$T/ca.pem" \
  -passout "pass:$KS_PASS" -out server.p12
cp "$T/ca.pem" ca.pem
# app resources: the CA as DER X.509, the client key + chain as PKCS12
mkdir -p "$RAW"
openssl x509 -in "$T/ca.pem" -outform DER -out "$RAW/cacert.der"
openssl pkcs12 -export -name client -inkey "$T/cli.key" -in "$T/cli.pem" -certfile "$T/ca.pem" \
  -passout "pass:$P12_PASS" -out "$RAW/salutelazio_client.p12"
chmod 644 server.p12 "$RAW/salutelazio_client.p12"
rm -rf "$T"
# OkHttp CertificatePinner value (sha256/ of the CA's public key), for R.string.pinning_signature
printf 'pin: sha256/%s\n' "$(openssl x509 -in ca.pem -pubkey -noout | openssl pkey -pubin -outform DER | openssl dgst -sha256 -binary | base64)"
