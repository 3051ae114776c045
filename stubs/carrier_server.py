#!/usr/bin/env python3
"""Stand-in for the carrier's server (not the real one): answers every path the app's ApiClient calls,
computing each answer from the request and its own in-memory state. The pack catalogue comes from
catalogue.json beside this file. The PIN of each registration is printed to stdout, standing for the
SMS that short code 5555 would send.

    python3 stubs/carrier_server.py [port]      (default 8780; the app finds it through -Dpowerapp.server)
"""
import json
import os
import random
import secrets
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalogue.json")) as f:
    CATALOGUE = json.load(f)

pending = {}    # request_id -> (phone, pin)
tokens = {}     # token -> phone
purchases = {}  # phone -> {plan: (start, end)}
credits = {}    # phone -> free texts left today


def now():
    return int(time.time())


def registration(params):
    phone = params.get("phone", "")
    if not phone.isdigit() or len(phone) < 10:
        return {"http_response": 400, "response": "Please enter a valid mobile number."}
    pin = "%04d" % random.randint(0, 9999)
    pending[params["request_id"]] = (phone, pin)
    print("SMS from 5555 to %s: Your PowerApp code is: %s" % (phone, pin), flush=True)
    return {"http_response": 200, "request_id": params["request_id"]}


def verify(params):
    entry = pending.get(params.get("request_id"))
    if entry is None or entry[0] != params.get("phone"):
        return {"http_response": 409, "response": "This PIN has expired. Please register again."}
    if entry[1] != params.get("pin"):
        return {"http_response": 500, "response": "The PIN you entered is incorrect."}
    del pending[params["request_id"]]
    token = secrets.token_hex(16)
    tokens[token] = entry[0]
    credits.setdefault(entry[0], CATALOGUE["max_credits"])
    return {"http_response": 200, "phone": entry[0], "token": token, "carrier": "SMART", "in_apn": 1,
            "response": "Your number %s is now registered." % entry[0]}


def user_packs(phone):
    plans = [{"plan": name, "start_time": str(s), "end_time": str(e)}
             for name, (s, e) in purchases.get(phone, {}).items() if e > now()]
    return {"response": {"misc": CATALOGUE["misc"], "in_apn": 1, "curr_time": str(now()), "plans": plans}}


def buy(phone, params):
    plan = params.get("plan", "").upper()
    if not any(p["name"] == plan for p in CATALOGUE["packages"]):
        return {"http_response": 404, "request_id": params.get("request_id"), "msg": "Unknown pack %s." % plan}
    start = now()
    end = start + int(params.get("validity", "0"))
    purchases.setdefault(phone, {})[plan] = (start, end)
    return {"http_response": 200, "request_id": params.get("request_id"), "curr_time": str(start),
            "start_time": str(start), "end_time": str(end), "msg": "You are now subscribed to %s." % plan}


def packages(params):
    body = {k: v for k, v in CATALOGUE.items() if k not in ("misc", "max_credits")}
    return {"http_response": 200, "response": body}


def signed(path, phone, params):
    if path == "/users/get":
        return user_packs(phone)
    if path == "/users/put":
        return buy(phone, params)
    if path == "/users/delete":
        tokens.pop(params["_token"])
        purchases.pop(phone, None)
        return {"http_response": 200, "msg": "Your account has been deleted."}
    if path == "/feedback":
        return {"http_response": 200, "response": "Thank you for rating us %s stars." % params.get("rating")}
    return {"http_response": 200}  # /ack


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(parse_qs(urlparse(self.path).query))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.answer(parse_qs(self.rfile.read(length).decode()))

    def answer(self, query):
        params = {k: v[0] for k, v in query.items()}
        path = urlparse(self.path).path
        status, body = 200, None
        if path == "/phone/submit":
            body = registration(params)
        elif path == "/phone/verify":
            body = verify(params)
        elif path.endswith("/packages/get"):
            body = packages(params)
        elif path == "/get_credits":
            phone = params.get("phone", "")
            body = {"credits": credits.setdefault(phone, CATALOGUE["max_credits"]), "max_credits": CATALOGUE["max_credits"]}
        elif path == "/send_sms":
            sender = params.get("sender", "")
            left = credits.setdefault(sender, CATALOGUE["max_credits"])
            if left <= 0:
                status, body = 403, {"msg": "No free texts left today."}
            else:
                credits[sender] = left - 1
                print("Free text from %s to %s: %s" % (sender, params.get("recipient"), params.get("message")), flush=True)
                body = {"credits": left - 1}
        elif path in ("/users/get", "/users/put", "/users/delete", "/ack", "/feedback"):
            token = self.headers.get("Signature", "")
            if token not in tokens:
                body = {"http_response": 403, "response": "Your registration has expired. Please register again."}
            else:
                params["_token"] = token
                body = signed(path, tokens[token], params)
        else:
            status, body = 404, {"http_response": 404}
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        print("%s %s" % (self.command, self.path), flush=True)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8780
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("carrier stand-in listening on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
