#!/usr/bin/env python3
# Stand-in for the app's servers (config/version, feedback, star-sign fortune, speed test, agreement pages),
# answering from stubs/server_data.json. Python 3 standard library only.
# Run: python3 stubs/server.py [--port 8765] [--data stubs/server_data.json] [--store <dir>]
# (listens on 127.0.0.1; feedback is appended to <store>/feedback.jsonl, store defaults to stubs/store/)
import argparse
import html
import json
import os
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
CHUNK = 64 * 1024
MAX_BYTES = 50 * 1024 * 1024


class Handler(BaseHTTPRequestHandler):
    data = {}
    store = ""

    def log_message(self, *args):
        pass

    def send(self, code, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False)).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            return json.loads(raw or b"{}")
        except ValueError:
            return {}

    def do_POST(self):
        path = urlparse(self.path).path
        if path == "/app/config":
            key = self.body().get("configKey")
            item = self.data["config"].get(key)
            if item is None:
                return self.send(200, {"code": 404, "message": "no config %s" % key, "data": None})
            return self.send(200, {"code": 200, "message": "ok", "data": dict(configKey=key, **item)})
        if path == "/app/feedback":
            content = self.body().get("content")
            if not content:
                return self.send(200, {"code": 400, "message": "empty content", "data": ""})
            os.makedirs(self.store, exist_ok=True)
            with open(os.path.join(self.store, "feedback.jsonl"), "a", encoding="utf-8") as f:
                f.write(json.dumps({"time": time.strftime("%Y-%m-%d %H:%M:%S"), "content": content},
                                   ensure_ascii=False) + "\n")
            return self.send(200, {"code": 200, "message": "ok", "data": "ok"})
        self.send(404, {"code": 404, "message": "not found", "data": None})

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == "/api/astro/fortune":
            if not query.get("appkey", [""])[0]:
                return self.send(200, {"msg": "appkey error"})
            sign = query.get("astroid", [""])[0]
            if sign not in self.data["fortune"]:
                return self.send(200, {"msg": "astroid error"})
            return self.send(200, {"msg": "ok", "result": self.data["fortune"][sign]})
        if url.path == "/app/ping":
            return self.send(200, "pong", "text/plain; charset=utf-8")
        if url.path == "/app/speed":
            try:
                size = min(max(int(query.get("bytes", ["0"])[0]), 0), MAX_BYTES)
            except ValueError:
                size = 0
            self.send_response(200)
            self.send_header("Content-Type", "application/octet-stream")
            self.send_header("Content-Length", str(size))
            self.end_headers()
            block = b"\0" * CHUNK
            while size > 0:
                self.wfile.write(block[:min(size, CHUNK)])
                size -= CHUNK
            return
        if url.path.startswith("/agreement/"):
            page = self.data["agreements"].get(url.path[len("/agreement/"):])
            if page is None:
                return self.send(404, "<h1>404</h1>", "text/html; charset=utf-8")
            title, text = (html.escape(s) for s in page)
            return self.send(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
                                  "<body><h1>%s</h1><p>%s</p></body></html>" % (title, title, text),
                             "text/html; charset=utf-8")
        if url.path == "/app/download":
            return self.send(200, "apk", "text/plain; charset=utf-8")
        self.send(404, {"code": 404, "message": "not found", "data": None})


def main():
    parser = argparse.ArgumentParser(description="Stub server for the app")
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--data", default=os.path.join(HERE, "server_data.json"))
    parser.add_argument("--store", default=os.path.join(HERE, "store"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.data = json.load(f)
    Handler.store = args.store
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("stub server on http://127.0.0.1:%d/" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
