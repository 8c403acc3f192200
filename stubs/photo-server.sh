#!/usr/bin/env bash
# Stand-in for the app's photo server (app_server_url, http://localhost:8080/): Python's
# http.server serves the project's own photos from src/main/res/drawable-nodpi under their
# resource entry names (photo_one.jpg, ...).
# Usage: stubs/photo-server.sh [COMMAND...]  serves while COMMAND runs, or until stopped.
cd "$(dirname "$0")/.." || exit 1
python3 -m http.server 8080 --bind 127.0.0.1 --directory src/main/res/drawable-nodpi >/dev/null 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
    python3 -c 'import socket; socket.create_connection(("127.0.0.1", 8080), 1)' 2>/dev/null && break
    sleep 0.1
done
if [ $# -gt 0 ]; then "$@"; else wait $server; fi
