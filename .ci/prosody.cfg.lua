-- Test XMPP server for the app's jobs: loopback only, in-band registration, MUC, proxy65, BOSH.
local dir = os.getenv("PROSODY_DIR") or "/tmp/prosody"
daemonize = false
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
http_ports = { 5280 }
http_interfaces = { "127.0.0.1" }
admins = { }
modules_enabled = {
  "roster"; "saslauth"; "tls"; "disco"; "private"; "vcard_legacy"; "vcard4"; "version";
  "uptime"; "time"; "ping"; "register"; "pep"; "blocklist"; "carbons"; "lastactivity";
  "bosh"; "posix"; "smacks"; "csi_simple"; "mam";
}
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
certificates = dir .. "/certs"
VirtualHost "localhost"
  ssl = { key = dir .. "/certs/localhost.key"; certificate = dir .. "/certs/localhost.crt" }
Component "conference.localhost" "muc"
Component "proxy.localhost" "proxy65"
  proxy65_address = "127.0.0.1"
  proxy65_ports = { 7777 }
