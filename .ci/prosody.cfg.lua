-- The loopback XMPP server that .ci/run starts for the tests: c2s on 127.0.0.1:5222, BOSH on
-- http://127.0.0.1:5280/http-bind, in-band registration, group chat, pubsub and a SOCKS5 proxy.
local dir = os.getenv("PROSODY_DIR")
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
http_ports = { 5280 }
http_interfaces = { "127.0.0.1" }
https_ports = { }
modules_enabled = {
  "roster"; "saslauth"; "tls"; "disco"; "ping"; "register"; "vcard_legacy"; "private";
  "carbons"; "smacks"; "blocklist"; "pep"; "version"; "time"; "lastactivity"; "offline";
  "mam"; "csi_simple"; "bosh"; "http";
}
modules_disabled = { "s2s" }
-- CI machines may run the tests as root
run_as_root = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
authentication = "internal_plain"
cross_domain_bosh = true
VirtualHost "localhost"
  ssl = { key = dir .. "/localhost.key"; certificate = dir .. "/localhost.crt" }
Component "conference.localhost" "muc"
Component "pubsub.localhost" "pubsub"
Component "proxy.localhost" "proxy65"
  proxy65_address = "127.0.0.1"
  proxy65_ports = { 5000 }
