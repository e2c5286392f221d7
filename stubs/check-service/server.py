#!/usr/bin/env python3
"""Stand-in for the check service that the app asks about a scanned pack's code.

GET /check?code=<code> answers the code's product from drugs.json (an unknown code as not found);
GET /images/<file> serves a file from images/.
Run: python3 stubs/check-service/server.py [port]   (127.0.0.1, port 8080 by default)"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "drugs.json")) as f:
    PRODUCTS = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        image = os.path.join(HERE, "images", os.path.basename(url.path))
        if url.path == "/check":
            code = parse_qs(url.query).get("code", [""])[0]
            product = PRODUCTS.get(code)
            reply = {"codeFounded": product is not None, "checkResult": product is not None, "cis": code}
            reply.update(product or {})
            self.reply(200, "application/json", json.dumps(reply).encode())
        elif url.path.startswith("/images/") and os.path.isfile(image):
            with open(image, "rb") as f:
                self.reply(200, "image/png", f.read())
        else:
            self.reply(404, "text/plain", b"not found")

    def reply(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
