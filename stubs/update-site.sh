#!/usr/bin/env bash
# Stand-in for the update site updates.example (stubs/): serves a folder over HTTP on port 80 of
# this machine, which stubs/hosts names. Usage: bash stubs/update-site.sh [folder]
exec python3 -m http.server 80 --bind 127.0.0.1 --directory "${1:-server/update-site}"
