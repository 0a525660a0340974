# Stand-in for the ad-settings server that Constants.BASEURL names, which can't be had here.
# GET /?package=P answers the settings kept for P in ad_settings.json beside this file, 404 for a
# package it doesn't know. It listens on 127.0.0.1:80; stubs/hosts points the app's host name there.
import json
import os
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

SETTINGS_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "ad_settings.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        with open(SETTINGS_FILE) as f:
            settings = json.load(f)
        package = parse_qs(urlparse(self.path).query).get("package", [""])[0]
        if package not in settings:
            self.send_error(404)
            return
        body = json.dumps(settings[package]).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", 80), Handler).serve_forever()
